/*
 * Binds ActivityDinnerOrder's views from the inflated layout into its fields, each looked up as
 * required so that a missing id fails at bind time rather than later. The pay and back views both
 * forward to the activity's OnClick through debouncing listeners. Their references are kept so
 * that unbind can detach those listeners and clear every field.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityDinnerOrder_ViewBinding<T extends ActivityDinnerOrder> extends BaseActivity_ViewBinding<T> {
  private View payForDinnerView;

  private View payBackView;

  @UiThread
  public ActivityDinnerOrder_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.etTotalPrice = Utils.findRequiredViewAsType(source, R.id.et_total_price, "field 'etTotalPrice'", EditText.class);
    target.etNoDiscount = Utils.findRequiredViewAsType(source, R.id.et_no_discount, "field 'etNoDiscount'", EditText.class);
    target.etDetailOrder = Utils.findRequiredViewAsType(source, R.id.et_detail_order, "field 'etDetailOrder'", EditText.class);
    // Found once and used both as the tvPayForDinner field and as a click source; the description
    // string names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_pay_for_dinner, "field 'tvPayForDinner' and method 'OnClick'");
    target.tvPayForDinner = Utils.castView(view, R.id.tv_pay_for_dinner, "field 'tvPayForDinner'", TextView.class);
    payForDinnerView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, which limits
    // duplicate pay requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvDinnerPlace = Utils.findRequiredViewAsType(source, R.id.tv_dinner_place, "field 'tvDinnerPlace'", TextView.class);
    target.tvZheKou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tvZheKou'", TextView.class);
    target.rlDinnerOrder = Utils.findRequiredViewAsType(source, R.id.rl_dinner_order, "field 'rlDinnerOrder'", RelativeLayout.class);
    target.tvSj = Utils.findRequiredViewAsType(source, R.id.tv_shi_ji, "field 'tvSj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_dinner_pay_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_dinner_pay_back, "field 'ivBack'", ImageView.class);
    payBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the fields below are cleared on the bound
    // activity whatever the base class does with its own reference.
    T target = this.target;
    super.unbind();

    target.etTotalPrice = null;
    target.etNoDiscount = null;
    target.etDetailOrder = null;
    target.tvPayForDinner = null;
    target.tvDinnerPlace = null;
    target.tvZheKou = null;
    target.rlDinnerOrder = null;
    target.tvSj = null;
    target.ivBack = null;

    // Detaching the listeners stops the anonymous classes from keeping the activity reachable
    // after unbinding.
    payForDinnerView.setOnClickListener(null);
    payForDinnerView = null;
    payBackView.setOnClickListener(null);
    payBackView = null;
  }
}
