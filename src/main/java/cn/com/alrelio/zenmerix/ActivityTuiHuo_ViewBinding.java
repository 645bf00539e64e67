/*
 * Wires ActivityTuiHuo's six bound views from the layout source. The back icon, submit text and
 * dropdown layout each get a debouncing click listener that forwards to target.OnClick, which then
 * dispatches on the view id. tvReason, tvTuiHuoTotal and etContent are only looked up and cast.
 * The three clickable views are also kept in private fields, so unbind can detach their listeners
 * after clearing the target's fields.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityTuiHuo_ViewBinding<T extends ActivityTuiHuo> extends BaseActivity_ViewBinding<T> {
  private View ivBackView;

  private View tvSubmitView;

  private View btDropDownView;

  @UiThread
  public ActivityTuiHuo_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description string names the field and method in the failure if the id is missing.
    // castView reports a view of the wrong type the same way.
    view = Utils.findRequiredView(source, R.id.iv_tuihuo_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_tuihuo_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, which limits rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These three views have no click handling, so only their fields are assigned.
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvReason'", TextView.class);
    target.tvTuiHuoTotal = Utils.findRequiredViewAsType(source, R.id.tv_tuihuo_total, "field 'tvTuiHuoTotal'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_liuyan_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_tuihuo_submit, "field 'tvTuiHuoSubmit' and method 'OnClick'");
    target.tvTuiHuoSubmit = Utils.castView(view, R.id.tv_tuihuo_submit, "field 'tvTuiHuoSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_dropdown, "field 'btDropDoun' and method 'OnClick'");
    target.btDropDoun = Utils.castView(view, R.id.bt_dropdown, "field 'btDropDoun'", LinearLayout.class);
    btDropDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the six fields below are cleared
    // through that copy.
    T target = this.target;
    super.unbind();
    target.ivBack = null;
    target.tvReason = null;
    target.tvTuiHuoTotal = null;
    target.etContent = null;
    target.tvTuiHuoSubmit = null;
    target.btDropDoun = null;

    // Removing each listener drops the anonymous wrapper that holds the target activity, so the
    // views no longer reference it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    btDropDownView.setOnClickListener(null);
    btDropDownView = null;
  }
}
