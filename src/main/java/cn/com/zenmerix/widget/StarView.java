/*
 * Draws five stars in a row, filling the first star of them orange and the rest gray, and lets
 * touches choose a rating from 1 to 5 by horizontal position. Each star sits in a square cell of
 * side size(), so star i is centered at size * i + size / 2. setStar clamps its value to 0 to 5
 * and redraws.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分，点击或滑动选择星数
 */
public class StarView extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int star = 0;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    /**
     * The cell side is the height or a fifth of the width, whichever is smaller, e.g. 300×40 gives
     * 40 and 100×40 gives 20.
     */
    private float size() {
        return Math.min(getHeight(), getWidth() / (float) COUNT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // Asks for a height of 24dp and a width of five times that.
        setMeasuredDimension(resolveSize(size * COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the cell size is 0, and touches are declined then.
        if (size() <= 0) {
            return false;
        }
        // With size 40, x = 95 gives 95 / 40 → 2, so star 3; x past 200 clamps to 5 and negative x
        // to 1, so a touch never gives 0.
        int s = Math.max(1, Math.min(COUNT, (int) (event.getX() / size()) + 1));
        if (s != star) {
            star = s;
            invalidate();
        }
        // Each touch is consumed so a drag keeps updating the rating.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = size();
        // 0.45 of the cell leaves a margin between neighboring stars.
        float r = size * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            float cx = size * i + size / 2, cy = size / 2;
            path.reset();
            // Ten points 36 degrees apart, alternating between radius r and 0.4r and starting
            // straight up at -π/2, trace a five-pointed star.
            for (int k = 0; k < 10; k++) {
                double a = Math.PI * k / 5 - Math.PI / 2;
                float rk = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rk * Math.cos(a)), y = cy + (float) (rk * Math.sin(a));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // Stars with an index below star are filled, e.g. star 3 fills indices 0, 1 and 2.
            paint.setColor(i < star ? 0xffffa200 : 0xffdddddd);
            canvas.drawPath(path, paint);
        }
    }
}
