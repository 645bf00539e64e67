/*
 * Lets a GridView use the inherited load-more watcher, which fires onLoad when the grid stops at
 * its bottom.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 网格的下拉刷新，滑到底部时加载更多
 */
public class RefreshLayout3 extends RefreshLayout {

    public RefreshLayout3(Context context) {
        this(context, null);
    }

    public RefreshLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(GridView gv) {
        watch(gv);
    }
}
