// Stand-in for youth banner 1.x's BannerConfig (library not served here).
package com.youth.banner;

/** Style and indicator-position constants of the banner. */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
