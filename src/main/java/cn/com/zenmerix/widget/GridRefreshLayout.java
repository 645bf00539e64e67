/*
 * Adds bottom load-more to a SwipeRefreshLayout wrapping a RecyclerView with a grid layout.
 * setRecyclerView attaches a scroll listener. When scrolling stops with the last item visible and
 * neither a refresh nor a load is running, it sets isLoading and calls the load listener.
 * isLoading stays set until the caller calls setLoading(false), so each load needs that call
 * before the next can start. Both listeners must be set before the auto methods run or a scroll
 * reaches the end, since their fields start null.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 网格上啦刷新，默认底部加载
 */
public class GridRefreshLayout extends SwipeRefreshLayout {
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;

    /**
     * True from the start of a load until setLoading(false); while true, the scroll listener calls
     * no onLoad.
     */
    private boolean isLoading = false;
    private boolean loadable = false;

    public GridRefreshLayout(Context context) {
        this(context, null);
    }

    public GridRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 自动刷新
     */
    public void setAutoRefresh() {
        // Runs after 1 ms on the view's queue, so mOnRefreshListener must be set by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        }, 1);
    }

    /**
     * 自动加载
     */
    public void setAutoLoad() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Marks a load as running so the scroll listener does not start another.
                setLoading(true);
                mOnLoadListener.onLoad();
            }
        }, 1);
    }

    /**
     * 设置RecyclerView
     */
    public void setRecyclerView(RecyclerView rv, GridLayoutManager glm) {
        mRecyclerView = rv;
        mGridLayoutManager = glm;
        mRecyclerView.setLayoutManager(glm);
        // The scroll listener reads both fields set here, so rv needs an adapter before any scroll
        // stops.
        mRecyclerView.addOnScrollListener(new MOnScrollListener());
    }

    /**
     * 设置刷新监听，为空时使用空监听
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
        // A null listener is swapped for a no-op one, so later calls through the field never hit
        // null.
        if (mOnRefreshListener == null) {
            mOnRefreshListener = new OnRefreshListener() {
                @Override
                public void onRefresh() {
                }
            };
        }
        super.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * 设置加载监听，为空时使用空监听
     */
    public void setOnLoadListener(OnLoadListener l) {
        mOnLoadListener = l;
        // As with refresh, null becomes a no-op listener so onLoad can always be called.
        if (mOnLoadListener == null) {
            mOnLoadListener = new OnLoadListener() {
                @Override
                public void onLoad() {
                }
            };
        }
    }

    /**
     * 设置加载
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * 监听
     */
    private class MOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // With an empty adapter, total is 0 and findLastVisibleItemPosition returns -1, which
            // still meets last >= total - 1 and triggers a load.
            int total = mRecyclerView.getAdapter().getItemCount();
            int last = mGridLayoutManager.findLastVisibleItemPosition();
            //滑到最底部
            if (newState == RecyclerView.SCROLL_STATE_IDLE && last >= total - 1) {
                if (!isRefreshing() && !isLoading) {
                    isLoading = true;
                    mOnLoadListener.onLoad();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    }

    /**
     * 上拉加载接口
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
