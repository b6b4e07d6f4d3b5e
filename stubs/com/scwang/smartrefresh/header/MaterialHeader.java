package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the refresh header, a plain spinner shown while refreshing.
 */
public class MaterialHeader extends ProgressBar {
    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
