// Stand-in for Umeng share SHARE_MEDIA (com.umeng.umsdk:share-core): not served; the platforms
// are services that are not rebuilt. Only the platforms the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    GENERIC("GENERIC", "umeng_socialize_generic"),
    QQ("QQ", "umeng_socialize_qq"),
    WEIXIN("微信", "umeng_socialize_wechat"),
    WEIXIN_CIRCLE("朋友圈", "umeng_socialize_wxcircle"),
    SINA("新浪", "umeng_socialize_sina");

    private final String showWord;
    private final String icon;

    SHARE_MEDIA(String showWord, String icon) {
        this.showWord = showWord;
        this.icon = icon;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mIcon = icon;
        platform.mPlatform = this;
        return platform;
    }
}
