// Stand-in for Umeng share UMImage (com.umeng.umsdk:share-core): not served. A thumbnail given by
// URL or by resource id, kept as given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /**
     * The resource id is dropped in this stub.
     */
    public UMImage(Context context, int resId) {
        this.url = null;
    }

    /** The image URL, or null for a resource image. */
    public String toUrl() {
        return url;
    }
}
