/*
 * Binds the activate text, back image, title and the two input fields from the inflated layout
 * into ActivityJihuoZone. Clicks on both the activate text and the back image go to target.onClick
 * through debouncing listeners. unbind nulls every bound field and detaches both listeners.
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

public class ActivityJihuoZone_ViewBinding<T extends ActivityJihuoZone> extends BaseActivity_ViewBinding<T> {
  /**
   * Both clickable views are kept here so that unbind can remove their listeners.
   */
  private View tvJihuoView;

  private View ivBackView;

  @UiThread
  public ActivityJihuoZone_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // This string describes the field and method in the error that findRequiredView raises when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_jihuo_zone, "field 'tvJihuo' and method 'onClick'");
    target.tvJihuo = Utils.castView(view, R.id.tv_jihuo_zone, "field 'tvJihuo'", TextView.class);
    tvJihuoView = view;
    // The debouncing listener hands both views' clicks to the same onClick, which then switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
    target.etJihuoma = Utils.findRequiredViewAsType(source, R.id.et_jihuo_ma, "field 'etJihuoma'", EditText.class);
    target.etJihuoPwd = Utils.findRequiredViewAsType(source, R.id.et_jihuo_pwd, "field 'etJihuoPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind runs, so the fields can still be cleared
    // afterward.
    T target = (T) this.target;

    super.unbind();
    target.tvJihuo = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.etJihuoma = null;
    target.etJihuoPwd = null;

    // Clearing the listeners drops the anonymous classes that hold the target activity.
    tvJihuoView.setOnClickListener(null);
    tvJihuoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
