// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (library not served here).
package com.scwang.smartrefresh.layout.api;

/** A view shown below the content while a load-more runs (implemented by View subclasses). */
public interface RefreshFooter {
}
