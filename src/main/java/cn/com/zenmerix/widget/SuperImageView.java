/*
 * Lets the user drag the image: each move adds the raw finger change since the last event to the
 * translation, so the position is held in translation rather than in layout.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动的图片，位置记在translationX/Y中
 */
public class SuperImageView extends ImageView {
    private float lastX, lastY;

    public SuperImageView(Context context) {
        this(context, null);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view moves under the finger, and
                // view-local coordinates would shift with each translation.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                // fall through
            case MotionEvent.ACTION_DOWN:
                // DOWN and every MOVE record the point that the next MOVE measures from.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }
}
