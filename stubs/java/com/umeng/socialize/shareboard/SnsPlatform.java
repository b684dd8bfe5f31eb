// Stand-in for Umeng share SnsPlatform (com.umeng.umsdk:share-core): not served; a share service
// that is not rebuilt. A platform's label, icon drawable name and SHARE_MEDIA.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mShowWord;
    public String mIcon;
    public SHARE_MEDIA mPlatform;
}
