/*
 * Binds the views of the order detail layout to the fields of an ActivityOrderDetail and releases
 * them again. The constructor looks up each id in source and assigns the matching field; Utils
 * throws if a required view is missing or has the wrong type. The back icon also gets a click
 * listener that forwards to target.OnClick. unbind clears the same fields and detaches that
 * listener, so both methods must list the same views.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityOrderDetail_ViewBinding<T extends ActivityOrderDetail> extends BaseActivity_ViewBinding<T> {

    /**
     * Kept so unbind can remove the click listener from the back icon after the target's field has
     * been cleared.
     */
    private View ivOrderDetailBackView;

    @UiThread
    public ActivityOrderDetail_ViewBinding(final T target, View source) {
        super(target, source);
        // The back icon is first looked up as a plain View because it serves both the ivBack field
        // and the click listener; the description string names both in any missing-view error.
        View view = Utils.findRequiredView(source, R.id.iv_order_detail_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_order_detail_back, "field 'ivBack'", ImageView.class);
        ivOrderDetailBackView = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, so a double
        // tap on back calls OnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_pro_type, "field 'tvType'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.llOName = Utils.findRequiredViewAsType(source, R.id.ll_order_name, "field 'llOName'", LinearLayout.class);
        target.tvOName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOName'", TextView.class);
        target.llMName = Utils.findRequiredViewAsType(source, R.id.ll_merchant_name, "field 'llMName'", LinearLayout.class);
        target.tvMName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMName'", TextView.class);
        target.llBuyer = Utils.findRequiredViewAsType(source, R.id.ll_buyer, "field 'llBuyer'", LinearLayout.class);
        target.tvBuyer = Utils.findRequiredViewAsType(source, R.id.tv_buyer, "field 'tvBuyer'", TextView.class);
        target.llTMoney = Utils.findRequiredViewAsType(source, R.id.ll_toatal_money, "field 'llTMoney'", LinearLayout.class);
        target.tvTMoney = Utils.findRequiredViewAsType(source, R.id.tv_toatal_money, "field 'tvTMoney'", TextView.class);
        target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_order_date, "field 'llDate'", LinearLayout.class);
        target.tvODate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvODate'", TextView.class);
        target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tvCount'", TextView.class);
        target.llUseTime = Utils.findRequiredViewAsType(source, R.id.ll_user_time, "field 'llUseTime'", LinearLayout.class);
        target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_user_time, "field 'tvUseTime'", TextView.class);
        target.llMAdd = Utils.findRequiredViewAsType(source, R.id.ll_merchant_address, "field 'llMAdd'", LinearLayout.class);
        target.tvMAdd = Utils.findRequiredViewAsType(source, R.id.tv_merchant_add, "field 'tvMAdd'", TextView.class);
        target.llGetAdd = Utils.findRequiredViewAsType(source, R.id.ll_get_address, "field 'llGetAdd'", LinearLayout.class);
        target.tvGetAdd = Utils.findRequiredViewAsType(source, R.id.tv_get_add, "field 'tvGetAdd'", TextView.class);
        // line is declared as a plain View, so no cast is needed.
        target.line = Utils.findRequiredView(source, R.id.view_devider, "field 'line'");
        target.rlFun = Utils.findRequiredViewAsType(source, R.id.rl_fun, "field 'rlFun'", RelativeLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        // llParent must be bound here, since setListener in the activity attaches its click
        // handler to it.
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind() runs, so the fields below can still be cleared
        // whatever the superclass does with its own reference.
        T target = this.target;

        super.unbind();
        target.ivBack = null;
        target.tvType = null;
        target.tvStatus = null;
        target.llOName = null;
        target.tvOName = null;
        target.llMName = null;
        target.tvMName = null;
        target.llBuyer = null;
        target.tvBuyer = null;
        target.llTMoney = null;
        target.tvTMoney = null;
        target.llDate = null;
        target.tvODate = null;
        target.llCount = null;
        target.tvCount = null;
        target.llUseTime = null;
        target.tvUseTime = null;
        target.llMAdd = null;
        target.tvMAdd = null;
        target.llGetAdd = null;
        target.tvGetAdd = null;
        target.line = null;
        target.rlFun = null;
        target.tvCancel = null;
        target.tvPay = null;
        target.llParent = null;

        // Detaching the listener drops its reference to the target, so the released view can no
        // longer call OnClick.
        ivOrderDetailBackView.setOnClickListener(null);
        ivOrderDetailBackView = null;
    }
}
