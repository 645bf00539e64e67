/*
 * Adds nothing to ListView: both constructors pass straight through, so it behaves as a plain
 * list.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 首页列表，放在PullToRefreshLayout中
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
