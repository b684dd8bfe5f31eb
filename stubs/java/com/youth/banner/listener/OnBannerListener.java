// Stand-in for youth banner 1.x's OnBannerListener (library not served here).
package com.youth.banner.listener;

/** Told the index (into the images the app set) of the banner image the user clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
