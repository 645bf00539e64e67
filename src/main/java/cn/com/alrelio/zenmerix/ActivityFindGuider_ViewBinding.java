/*
 * Binds the back icon, the city label, the refresh layout and the list to fields of
 * ActivityFindGuider, and sends taps on the first two to its Onclick method. unbind reverses this
 * by clearing the fields and removing the click listeners.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityFindGuider_ViewBinding<T extends ActivityFindGuider> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View viewIvBack;

  private View viewTvFindGuider;

  @UiThread
  public ActivityFindGuider_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // If the id is missing from the layout, this fails with a message naming both the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.iv_select_guider_back, "field 'ivBack' and method 'Onclick'");
    target.ivBack = Utils.castView(view, R.id.iv_select_guider_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_guider, "field 'tvFindGuider' and method 'Onclick'");
    target.tvFindGuider = Utils.castView(view, R.id.tv_find_guider, "field 'tvFindGuider'", TextView.class);
    viewTvFindGuider = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.rlGuider = Utils.findRequiredViewAsType(source, R.id.rl_guider_contain, "field 'rlGuider'", RefreshLayout.class);
    target.svGuider = Utils.findRequiredViewAsType(source, R.id.lv_guider, "field 'svGuider'", SuperListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The base class unbinds first, then this class's own fields are set to null.
    super.unbind();

    target.ivBack = null;
    target.tvFindGuider = null;
    target.rlGuider = null;
    target.svGuider = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvFindGuider.setOnClickListener(null);
    viewTvFindGuider = null;
  }
}
