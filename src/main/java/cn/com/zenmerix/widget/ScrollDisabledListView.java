/*
 * Only forwards both constructors to its parent type and adds no behavior of its own.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的列表，高度撑开显示全部条目
 */
public class ScrollDisabledListView extends AllShowListView {

    public ScrollDisabledListView(Context context) {
        this(context, null);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
