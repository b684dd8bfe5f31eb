// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (library not served here).
package com.scwang.smartrefresh.layout.constant;

/** How a header/footer moves while shown; the stand-in shows them all the same way. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
