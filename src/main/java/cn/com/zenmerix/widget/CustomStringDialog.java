package cn.com.zenmerix.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 文字直接传入的CustomDialog
 */
public class CustomStringDialog extends CustomDialog {

    CustomStringDialog(Builder b) {
        super(b);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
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

        @Override
        public CustomStringDialog create() {
            return new CustomStringDialog(this);
        }
    }
}
