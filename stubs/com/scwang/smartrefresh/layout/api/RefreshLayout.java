// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here), RefreshLayout: the
// refresh layout as its listeners see it; finishRefresh = finish the refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
