// Stand-in for Umeng share UMShareListener (com.umeng.umsdk:share-core): not served; sharing is a
// service that is not rebuilt. The callbacks the app implements; ShareAction calls them on the main
// thread, and only when a test hands it a result (ShareAction.pickForTest).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
