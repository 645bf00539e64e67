/*
 * A checkbox that will not toggle without a network connection: performClick shows a notice and
 * returns false before calling the parent, so the checked state stays as it was.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.util.NetWorkHelper;

public class NetCheckBox extends AppCompatCheckBox {
    public NetCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private Context context;
    @Override
    public boolean performClick() {
        if (!NetWorkHelper.isNetWorkAvailble(context)) {
            App.showSingleton("亲，连接网络");
            return false;
        }
        return super.performClick();
    }
}
