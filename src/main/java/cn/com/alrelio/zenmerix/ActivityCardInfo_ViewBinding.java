/*
 * Binds ActivityCardInfo's toolbar arrow, title and WebView from the source view and routes arrow
 * clicks to target.onClick; unbind clears those fields and removes the listener.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityCardInfo_ViewBinding<T extends ActivityCardInfo> extends BaseActivity_ViewBinding<T> {
  /**
   * The arrow view is kept so unbind can remove its click listener.
   */
  private View viewTvLeft;

  @UiThread
  public ActivityCardInfo_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_tool_left, "field 'tvLeft'", ImageView.class);
    viewTvLeft = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, so one
    // tap triggers one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvName'", TextView.class);
    target.mwv = Utils.findRequiredViewAsType(source, R.id.wv_card_info, "field 'mwv'", WebView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target for the field clearing that follows super.unbind().
    T target = this.target;

    super.unbind();
    target.tvLeft = null;
    target.tvName = null;
    target.mwv = null;

    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
  }
}
