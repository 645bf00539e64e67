/*
 * Holds the text, resource id, click listener and drawable of one dialog entry as public fields.
 */
package cn.com.zenmerix.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogItem {
    public CharSequence text;
    public int resourceId;
    public View.OnClickListener listener;
    public Drawable drawable;
}
