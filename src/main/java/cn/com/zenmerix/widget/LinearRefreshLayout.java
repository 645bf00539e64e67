/*
 * Adds a load-more callback to swipe-to-refresh for a RecyclerView with a linear layout manager.
 * The scroll listener from setRecyclerView fires onLoad when the list stops with its last item
 * visible, unless a refresh or a load is in progress. isLoading turns true when onLoad fires and
 * stays true until the caller clears it with setLoading(false). setAutoRefresh shows the spinner
 * and calls the stored refresh listener itself.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 线性列表的下拉刷新，滑到底部时加载更多
 */
public class LinearRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;

    public LinearRefreshLayout(Context context) {
        this(context, null);
    }

    public LinearRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener l) {
        // A copy is kept because setRefreshing(true) does not trigger the refresh listener, so
        // setAutoRefresh has to call it directly.
        mOnRefreshListener = l;
        super.setOnRefreshListener(l);
    }

    public void setOnLoadListener(OnLoadListener l) {
        mOnLoadListener = l;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * 显示刷新圈并回调刷新
     */
    public void setAutoRefresh() {
        // Posted to the view's message queue, so the spinner and the callback run on the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    public void setRecyclerView(RecyclerView rv, final LinearLayoutManager llm) {
        rv.setLayoutManager(llm);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Passes when the last visible position reaches count minus one, e.g. position 19
                // of 20 items; an empty list also passes, since -1 >= 0 - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && llm.findLastVisibleItemPosition() >= llm.getItemCount() - 1
                        && !isRefreshing() && !isLoading && mOnLoadListener != null) {
                    // Set before the callback so further idle events at the bottom start no new
                    // load until setLoading(false).
                    isLoading = true;
                    mOnLoadListener.onLoad();
                }
            }
        });
    }

    /**
     * 上拉加载接口
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
