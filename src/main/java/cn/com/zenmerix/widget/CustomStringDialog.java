package cn.com.zenmerix.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 文字直接传入的CustomDialog
 */
public class CustomStringDialog extends CustomDialog {

    CustomStringDialog(Context context, String title, String message,
                       String positive, OnClickListener onPositive,
                       String negative, OnClickListener onNegative) {
        super(context, title, message, positive, onPositive, negative, onNegative);
    }

    public static class Builder {
        private final Context context;
        private String title, message, positive, negative;
        private DialogInterface.OnClickListener onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener l) {
            positive = text;
            onPositive = l;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener l) {
            negative = text;
            onNegative = l;
            return this;
        }

        public CustomStringDialog create() {
            return new CustomStringDialog(context, title, message, positive, onPositive, negative, onNegative);
        }
    }
}
