/*
 * Hooks the load-more watcher onto the first ListView child found during layout, so no
 * setChildView call is needed; autoRefresh shows the spinner without calling any listener.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自动找到内部列表的刷新控件，可显示刷新圈
 */
public class RefreshLayout2 extends RefreshLayout {
    /**
     * Once a list is found the loop is skipped, so the watcher is installed once rather than on
     * every layout pass.
     */
    private boolean hasList = false;

    public RefreshLayout2(Context context) {
        this(context, null);
    }

    public RefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; !hasList && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                hasList = true;
                watch((ListView) getChildAt(i));
            }
        }
    }

    /**
     * 只显示刷新圈，数据由调用者加载
     */
    public void autoRefresh() {
        // Unlike a user swipe, this does not call the refresh listener.
        setRefreshing(true);
    }
}
