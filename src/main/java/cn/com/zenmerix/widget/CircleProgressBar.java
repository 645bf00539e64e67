/*
 * Draws a circular progress badge over the image: a filled disc, an inner disc, a full light ring
 * and a green arc for progress, with a short label centred on top. All geometry uses a fixed 40 dp
 * square anchored at the top left, not the view's measured size. setProgress stores a percent
 * value, where 100 is a full circle, and requests a redraw.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.com.alrelio.zenmerix.util.DensityUtil;

/**
 * 音频播放进度
 */
public class CircleProgressBar extends AppCompatImageView {
    private Paint mPaint;
    private int progress;
    private int offset;
    private int width;
    private Context context;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Inset of the inner disc and the rings from the outer edge, 5 dp in pixels.
        offset = DensityUtil.dip2px(context, 5);
        width = DensityUtil.dip2px(context, 40);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        // Maps percent to degrees; for example, 25 gives 90 degrees.
        float angle = getProgress() * 360f / 100;
        mPaint.setColor(Color.parseColor("#aa555555"));
        mPaint.setStyle(Paint.Style.FILL);
        // 中心原点
        canvas.drawCircle(width / 2, width / 2, width / 2, mPaint);
        mPaint.setColor(Color.parseColor("#aa4f5356"));
        canvas.drawCircle(width / 2, width / 2, width / 2 - offset, mPaint);
        mPaint.setColor(Color.parseColor("#aaeeeeee"));
        mPaint.setStyle(Paint.Style.STROKE);
        // 底层轨道
        canvas.drawArc(new RectF(offset, offset,
                        width - offset, width - offset),
                0f, 360, false, mPaint);
        // 进度轨道
        mPaint.setColor(Color.GREEN);
        // Starts at -90 degrees, the top, and sweeps clockwise by angle.
        canvas.drawArc(new RectF(offset, offset,
                        width - offset, width - offset),
                -90f, angle, false, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(DensityUtil.dip2px(context, 10));
        mPaint.setStrokeWidth(0);
        String text = "听说";
        float textWidth = mPaint.measureText(text);
        // Centres the text horizontally; the baseline sits a quarter of the text width below the
        // middle to bring the text near the vertical centre.
        canvas.drawText(text, width / 2 - textWidth / 2.0f, width / 2 + textWidth / 4.0f, mPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

}
