/*
 * Wraps its first inflated child with a header bar above it and a footer bar below it, and
 * onLayout shifts all three by pullDownY minus pullUpY. dispatchTouchEvent turns half of each
 * finger move into pull distance and moves between the states. Releasing past one bar height
 * starts a refresh or a load and calls the listener. back() animates the pull distances to rest,
 * stopping at one bar height while refreshing or loading. The caller ends an operation with
 * refreshFinish or loadmoreFinish, which shows the result for one second before the layout returns
 * to INIT and collapses.
 */
package cn.com.zenmerix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器，内容为布局中的第一个子控件
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * DONE means a result text is showing and hide is pending; drags still move the bars but no
     * longer change their text.
     */
    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2,
            RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;

    public enum ListViewType {
        /** 可下拉刷新和上拉加载 */
        all,
        /** 只能下拉刷新 */
        down
    }

    private int state = INIT;
    private ListViewType type = ListViewType.all;
    private OnRefreshListener listener;
    private View content;
    private LinearLayout header, footer;
    /**
     * 50dp: the pull distance that arms a release, and where the content rests during a refresh or
     * load.
     */
    private final int barHeight;
    /**
     * pullDownY and pullUpY are non-negative pixel offsets of the content; lastY is the previous
     * touch Y.
     */
    private float pullDownY, pullUpY, lastY;
    private ValueAnimator animator;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            changeState(INIT);
            back();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is child 0 because the bars are added after inflation.
        content = getChildAt(0);
        header = bar();
        footer = bar();
        changeState(INIT);
    }

    private LinearLayout bar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.addView(new ProgressWheel(getContext()));
        TextView tv = new TextView(getContext());
        tv.setPadding(barHeight / 5, 0, 0, 0);
        bar.addView(tv);
        // RelativeLayout params only size the bar; its position is set in onLayout, outside the
        // content.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        return bar;
    }

    private static void show(LinearLayout bar, boolean wheel, String text) {
        // Child 0 is the wheel and child 1 the text, matching the order in bar().
        bar.getChildAt(0).setVisibility(wheel ? VISIBLE : GONE);
        ((TextView) bar.getChildAt(1)).setText(text);
    }

    private void changeState(int s) {
        state = s;
        switch (s) {
            case INIT:
                // INIT resets both bars; every other case changes only the bar it concerns.
                show(header, false, "下拉刷新");
                show(footer, false, "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                show(header, false, "释放立即刷新");
                break;
            case REFRESHING:
                show(header, true, "正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                show(footer, false, "释放立即加载");
                break;
            case LOADING:
                show(footer, true, "正在加载...");
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    public void setType(ListViewType type) {
        this.type = type;
    }

    /**
     * 显示刷新头并回调onRefresh，可在任意线程调用
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // Drops a pending hide so a finished result cannot reset the new REFRESHING state.
                removeCallbacks(hide);
                // Clears any footer pull so back() moves to the header-only rest position.
                pullUpY = 0;
                changeState(REFRESHING);
                back();
                if (listener != null) {
                    listener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    /**
     * @param result 0 成功，1 失败，其他为无数据
     */
    public void refreshFinish(int result) {
        // Any result other than 0 or 1, e.g. 2 or -1, shows the no-data text.
        finish(header, result == 0 ? "刷新成功" : result == 1 ? "刷新失败" : "暂无数据");
    }

    /**
     * @param result 0 成功，1 失败，其他为没有更多数据
     */
    public void loadmoreFinish(int result) {
        finish(footer, result == 0 ? "加载成功" : result == 1 ? "加载失败" : "没有更多数据");
    }

    /**
     * Sets DONE without changeState so the result text stays; the earlier hide is replaced, so the
     * text lasts one second from the latest finish.
     */
    private void finish(LinearLayout bar, String text) {
        show(bar, false, text);
        state = DONE;
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }

    /**
     * 滑回：刷新或加载中停在头部或尾部，否则收起
     */
    private void back() {
        if (animator != null) {
            // Cancelled so two animators do not write the pull fields at the same time.
            animator.cancel();
        }
        // Starts from wherever the drag stopped: released at pullDownY 120 in REFRESHING with
        // barHeight 100, it slides to 100 in 200 ms; from 80 in INIT it slides to 0.
        final float fromDown = pullDownY, fromUp = pullUpY;
        final float toDown = state == REFRESHING ? barHeight : 0;
        final float toUp = state == LOADING ? barHeight : 0;
        animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = (Float) a.getAnimatedValue();
                pullDownY = fromDown + (toDown - fromDown) * f;
                pullUpY = fromUp + (toUp - fromUp) * f;
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved so the content moves at half the finger speed, e.g. a 60px drag adds 30
                // to the pull.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A pull-down already showing continues; a new one starts only on a downward move
                // with no footer pull showing, no load running and the content scrolled to its
                // top.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && !content.canScrollVertically(-1))) {
                    // Clamped at 0 so dragging back past the start leaves no negative offset.
                    pullDownY = Math.max(0, pullDownY + dy);
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // Only INIT and RELEASE_TO_REFRESH switch at the threshold; REFRESHING and
                        // DONE keep their text while dragged.
                        changeState(pullDownY >= barHeight ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (type == ListViewType.all && (pullUpY > 0
                        || (dy < 0 && state != REFRESHING && !content.canScrollVertically(1)))) {
                    // dy is negative when pulling up, so subtracting it grows pullUpY; with type
                    // down this branch is never taken.
                    pullUpY = Math.max(0, pullUpY - dy);
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(pullUpY >= barHeight ? RELEASE_TO_LOAD : INIT);
                    }
                }
                if (pullDownY > 0 || pullUpY > 0) {
                    requestLayout();
                    // 拉动时子控件不再响应本次触摸
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the threshold starts the operation; a shorter pull just collapses
                // through back().
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // back() runs after the state change so it rests at barHeight for the new
                // REFRESHING or LOADING state.
                if (pullDownY > 0 || pullUpY > 0) {
                    back();
                }
                break;
        }
        // Children still get the event, possibly turned into a cancel, and returning true keeps
        // this layout receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: pullDownY 30 and pullUpY 0 move the content down 30px; with barHeight 50 the
        // header spans -20 to 30, so its lower 30px show.
        int top = content.getTop() + (int) (pullDownY - pullUpY);
        int bottom = top + content.getMeasuredHeight();
        header.layout(0, top - barHeight, r - l, top);
        content.layout(content.getLeft(), top, content.getRight(), bottom);
        footer.layout(0, bottom, r - l, bottom + barHeight);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
