// Stand-in for Umeng share UMAuthListener (com.umeng.umsdk:share-core): not served; a sign-in
// service that is not rebuilt. The callbacks the app implements; UMShareAPI calls them on the
// main thread.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
