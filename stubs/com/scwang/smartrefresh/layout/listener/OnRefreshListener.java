package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.i;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): called when the user pulls the content down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh(i refreshLayout);
}
