/*
 * Binds seven required views of an ActivityTicketShow layout to its fields and routes taps on the
 * back view to its OnClick method. Because every lookup is required, a layout missing any of these
 * ids fails in the constructor rather than later. unbind clears every bound field, then removes
 * the one listener through the view kept in viewTvToolLeft.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityTicketShow_ViewBinding<T extends ActivityTicketShow> extends BaseActivity_ViewBinding<T> {
  private View viewTvToolLeft;

  @UiThread
  public ActivityTicketShow_ViewBinding(final T target, View source) {
    super(target, source);

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
    View view;
    // The view with id tv_tool_left is cast to ImageView for ivLeft. The same instance carries the
    // listener, so unbind can reach it without a second lookup.
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivLeft' and method 'OnClick'");
    target.ivLeft = Utils.castView(view, R.id.tv_tool_left, "field 'ivLeft'", ImageView.class);
    viewTvToolLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_info, "field 'wv'", WebView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.iv = null;
    target.tv_name = null;
    target.tvTitle = null;
    target.ivLeft = null;
    target.wv = null;
    target.rlAdd = null;
    target.lv = null;

    viewTvToolLeft.setOnClickListener(null);
    viewTvToolLeft = null;
  }
}
