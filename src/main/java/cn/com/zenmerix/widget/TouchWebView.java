/*
 * A WebView that asks its parent chain not to intercept on the first touch of a gesture, so the
 * page gets the rest of the gesture instead of an enclosing scroller.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 列表中的网页，触摸时不让父控件拦截
 */
public class TouchWebView extends WebView {

    public TouchWebView(Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Asked on DOWN because parents clear this request at the start of each new gesture,
            // so it is renewed every time.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
