/*
 * Adds load-more to a swipe-to-refresh layout: setListView hooks the list's scrolling, records the
 * last visible position, and calls onLoad when scrolling stops on the adapter's last item.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

//复写SwipeRefreshLayout
public class MyRefreshLayout extends SwipeRefreshLayout{
    /**
     * Last visible position from the latest scroll; -1 before any scroll.
     */
    private int lastItem=-1;
    private OnLoadListener mOnLoadListener;
    public MyRefreshLayout(Context context) {
        this(context,null);
    }

    public interface OnLoadListener{
        void onLoad();
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadLister(OnLoadListener listener){
        mOnLoadListener = listener;
    }

    private ListView lv;
    public void setListView(ListView lv){
        this.lv = lv;
        // Replaces any scroll listener already on the list.
        this.lv.setOnScrollListener(new MListener());
    }

    private class MListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // onLoad fires when scrolling stops with the
            // adapter's last item visible, so an adapter and a load listener must both be set.
            if(scrollState ==SCROLL_STATE_IDLE && lastItem+1 == lv.getAdapter().getCount()){  //最后条目滚到到焦点
                mOnLoadListener.onLoad();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With 20 items and position 19 visible, 19 + 1 == 20 meets the idle check.
            lastItem = lv.getLastVisiblePosition();



        }

    }
}
