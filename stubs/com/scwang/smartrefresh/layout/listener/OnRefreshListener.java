// Stand-in for SmartRefreshLayout 1.x (not served here): told when the user has pulled down to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.i;

public interface OnRefreshListener {
    void onRefresh(i refreshLayout);
}
