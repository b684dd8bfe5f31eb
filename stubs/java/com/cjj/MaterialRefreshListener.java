// Stand-in for cjj MaterialRefreshLayout's MaterialRefreshListener (library not served here).
package com.cjj;

/** Told when the user pulls to refresh or to load more, and when the refresh state ends. */
public abstract class MaterialRefreshListener {
    public void onfinish() {
    }

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
