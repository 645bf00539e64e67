/*
 * Rotates a vertical strip of adapter items one page at a time. At most two item views are kept as
 * children and only the first is visible. On each flip both slide up by one child height, then the
 * old top view is recycled as the new bottom one and filled with the item after the next.
 * setAdapter builds the children and schedules the first flip, and attaching to or detaching from
 * a window restarts or cancels the timer. position holds the adapter index of the item now on top.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.alrelio.zenmerix.adapter.AdapterJD;

/**
 * 上下翻动的广告条，每次显示适配器的一页
 */
public class JDAdverView extends LinearLayout {
    /**
     * Milliseconds between flips, counted from the end of the previous slide, since the next flip
     * is posted from the end action.
     */
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;
    private AdapterJD adapter;
    private int position;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            final View first = getChildAt(0);
            final View second = getChildAt(1);
            // The first child's height is the slide distance, so both children move up by exactly
            // one page.
            float h = first.getHeight();
            first.animate().translationY(-h).setDuration(DURATION);
            second.animate().translationY(-h).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Worked example with 3 items: top shows item 0 and bottom item 1; position
                    // becomes 1, the old top moves to the bottom and gets item 2; the next round
                    // gives position 2 with item 0 at the bottom.
                    position = (position + 1) % adapter.getCount();
                    removeViewAt(0);
                    // Translations are reset before the reorder so the moved children sit at their
                    // layout positions without a visible jump.
                    first.setTranslationY(0);
                    second.setTranslationY(0);
                    adapter.setItem(first, adapter.getItem((position + 1) % adapter.getCount()));
                    addView(first);
                    postDelayed(flip, INTERVAL);
                }
            });
        }
    };

    public JDAdverView(Context context) {
        this(context, null);
    }

    public JDAdverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(AdapterJD adapter) {
        // Cancels a pending flip before the children it reads are replaced.
        removeCallbacks(flip);
        removeAllViews();
        this.adapter = adapter;
        position = 0;
        // No more than two views are built however many items exist; with one item there is no
        // second child and start() schedules nothing.
        for (int i = 0; i < Math.min(2, adapter.getCount()); i++) {
            View view = adapter.getView(this);
            adapter.setItem(view, adapter.getItem(i));
            addView(view);
        }
        start();
    }

    private void start() {
        removeCallbacks(flip);
        if (getChildCount() > 1) {
            postDelayed(flip, INTERVAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 只露出一页
        if (getChildCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // When the parent does not fix the height, the measured height is the first child plus
            // padding, e.g. a 40px child with 8px top and bottom padding gives 56px, which keeps
            // the second child below the visible area.
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
