// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (library not served here).
package com.scwang.smartrefresh.layout.api;

/** A view shown above the content while a refresh runs (implemented by View subclasses). */
public interface RefreshHeader {
}
