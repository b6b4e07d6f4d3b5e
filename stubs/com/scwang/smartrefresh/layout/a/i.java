// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here), R8 name layout.a.i: the
// refresh layout as its listeners see it; s = finish the refresh.
package com.scwang.smartrefresh.layout.a;

public interface i {
    i s();
}
