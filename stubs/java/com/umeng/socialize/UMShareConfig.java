// Stand-in for Umeng share UMShareConfig (com.umeng.umsdk:share-core): not served; a sign-in
// service that is not rebuilt. Keeps the one setting the app makes.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
