/*
 * Binds ActivityMyOrder's back image, refresh layout and list by id. The back image's clicks reach
 * target.OnClick through a debouncing listener, and unbind() nulls the three fields and removes
 * that listener.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;

public class ActivityMyOrder_ViewBinding<T extends ActivityMyOrder> extends BaseActivity_ViewBinding<T> {
    private View backView;

    @UiThread
    public ActivityMyOrder_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_my_order2_back, "field 'ivOrder2Back' and method 'OnClick'");
        target.ivOrder2Back = Utils.castView(view, R.id.iv_my_order2_back, "field 'ivOrder2Back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // rl and lv must both be bound before ActivityMyOrder.init() runs, because init() links
        // them through rl.setChildView(lv).
        target.rl = Utils.findRequiredViewAsType(source, R.id.lrl_my_order, "field 'rl'", RefreshLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv_my_order2, "field 'lv'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.ivOrder2Back = null;
        target.rl = null;
        target.lv = null;

        // After this, network callbacks still in flight in ActivityMyOrder find rl null, and their
        // try blocks absorb the resulting exception.
        backView.setOnClickListener(null);
        backView = null;
    }
}
