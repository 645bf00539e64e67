package cn.com.zenmerix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容加两个按钮的对话框
 */
public class CustomDialog extends Dialog {

    CustomDialog(Builder b) {
        super(b.context);
        Context context = b.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(b.title);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(tvTitle);
        TextView tvMessage = new TextView(context);
        tvMessage.setText(b.message);
        tvMessage.setPadding(0, pad, 0, pad);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        addButton(buttons, b.positive, b.onPositive, BUTTON_POSITIVE, pad);
        addButton(buttons, b.negative, b.onNegative, BUTTON_NEGATIVE, pad);
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, CharSequence text, final OnClickListener l, final int which, int pad) {
        if (text == null) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad, 0, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(CustomDialog.this, which);
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public static class Builder {
        final Context context;
        CharSequence title, message, positive, negative;
        DialogInterface.OnClickListener onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener l) {
            positive = context.getText(text);
            onPositive = l;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener l) {
            negative = context.getText(text);
            onNegative = l;
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(this);
        }
    }
}
