package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑到底部时回调的ScrollView
 */
public class BottomScrollView extends ScrollView {
    private OnScrollToBottomListener listener;
    private boolean isBottom = false;

    public BottomScrollView(Context context) {
        this(context, null);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 为true时到底部不再回调，加载结束后设回false
     */
    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener l) {
        listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!isBottom && listener != null && t > oldt && getChildCount() > 0
                && t + getHeight() - getPaddingBottom() >= getChildAt(0).getBottom()) {
            listener.onScrollBottomListener();
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener();
    }
}
