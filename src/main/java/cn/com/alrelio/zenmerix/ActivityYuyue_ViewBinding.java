/*
 * Looks up ActivityYuyue's five required views in source, assigns them to its fields, and keeps
 * the two clickable views so their listeners can be removed later. unbind clears the fields first
 * and then detaches those listeners. Both clicks go to the same target.onClick, which has to tell
 * them apart by view id.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

/**
 * Binds ActivityYuyue's views and forwards the back and pay clicks to target.onClick.
 */
public class ActivityYuyue_ViewBinding<T extends ActivityYuyue> extends BaseActivity_ViewBinding<T> {
    /**
     * Held only so unbind can remove the listeners after the target's fields are cleared.
     */
    private View ivBackView;
    private View tvPayView;

    @UiThread
    public ActivityYuyue_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // Found and cast in two steps because the same view serves as both the field value and the
        // owner of the click listener.
        view = Utils.findRequiredView(source, R.id.iv_yuyue_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_yuyue_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that take no click are found and cast in one call.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        tvPayView = view;
        // The debouncing listener drops rapid repeat taps, so a burst of taps on pay reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    }

    @Override
    public void unbind() {
        // Copied before super.unbind so the field clearing below does not depend on what the base
        // class does with this.target.
        T target = this.target;

        super.unbind();

        target.ivBack = null;
        target.tvName = null;
        target.tvMemo = null;
        target.tvPay = null;
        target.etMoney = null;

        // These fields are nulled right after use, so a second unbind call would fail here; unbind
        // must run only once.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
    }
}
