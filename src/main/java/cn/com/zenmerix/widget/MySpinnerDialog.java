/*
 * Shows a title-less dialog with a spinning ProgressWheel and a message beside it, built in code;
 * setTvShowText changes the message at any time after construction.
 */
package cn.com.zenmerix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载圈加提示文字的对话框
 */
public class MySpinnerDialog extends Dialog {
    private final TextView tvShow;

    public MySpinnerDialog(Context context) {
        super(context);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, e.g. 32 px at density 2, used for the outer padding and the gap before
        // the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressWheel(context));
        tvShow = new TextView(context);
        tvShow.setPadding(pad, 0, 0, 0);
        root.addView(tvShow);
        setContentView(root);
    }

    public void setTvShowText(String text) {
        tvShow.setText(text);
    }
}
