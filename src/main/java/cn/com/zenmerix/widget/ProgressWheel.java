/*
 * Draws a 270-degree arc that turns 12 degrees each time it draws and asks for a redraw about
 * every 16 ms while visible; its default size is a 28dp square.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的加载圈
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff2aa7e8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 28dp unless the parent's spec limits it, e.g. AT_MOST 20px gives 20.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset of half the stroke keeps the stroke from being clipped at the edges, and the
        // shorter side keeps the arc circular.
        float half = paint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        rect.set(half, half, side - half, side - half);
        canvas.drawArc(rect, angle, 270, false, paint);
        // Advanced after drawing, so 30 draws make a full turn (30 × 12 = 360).
        angle = (angle + 12) % 360;
        // Once the view is not visible the redraw loop stops; any later draw starts it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
