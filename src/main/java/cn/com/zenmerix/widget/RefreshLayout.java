/*
 * Adds a load-more callback to swipe-to-refresh for any AbsListView. watch installs a scroll
 * listener that calls onLoad when the list comes to rest unable to scroll further down, unless a
 * refresh is showing or a load is still marked as running. isLoading turns true with each onLoad,
 * and the caller clears it with setLoading(false) so the next load can fire. Subclasses reuse
 * watch for their own list types.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新，列表滑到底部时加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(ListView lv) {
        watch(lv);
    }

    /**
     * 监听列表滚动，停在底部时加载
     */
    protected void watch(AbsListView view) {
        // Replaces any scroll listener the list already had, since an AbsListView holds a single
        // one.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !view.canScrollVertically(1)
                        && !isRefreshing() && !isLoading && mOnLoadListener != null) {
                    // Set before calling out so repeated idle states at the bottom do not start
                    // overlapping loads.
                    isLoading = true;
                    mOnLoadListener.onLoad();
                }
            }

            // Nothing is done per scroll step; only the change to idle matters.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnLoadListener(OnLoadListener l) {
        mOnLoadListener = l;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * 上拉加载接口
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
