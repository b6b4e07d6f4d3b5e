package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the refresh-layout interface under its short name
 * ({@code RefreshLayout}), handed to the refresh listener.
 */
public interface i {
}
