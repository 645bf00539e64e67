/*
 * Binds the title, grid and back views from the inflated layout into the target activity's fields,
 * and sends back-view clicks to target.onClick through a debouncing listener. unbind clears those
 * fields and detaches the listener.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityJieshuo_ViewBinding<T extends ActivityJieshuo> extends BaseActivity_ViewBinding<T> {
  /**
   * The back view is kept here so that unbind can remove its click listener.
   */
  private View ivBackView;

  @UiThread
  public ActivityJieshuo_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description string goes into the error that findRequiredView raises when the layout
    // lacks this id.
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
    target.gvJieshuo = Utils.findRequiredViewAsType(source, R.id.gv_jishuo, "field 'gvJieshuo'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    // Nulling the fields lets the views be collected once the activity is gone.
    target.ivBack = null;
    target.tvTitle = null;
    target.gvJieshuo = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
