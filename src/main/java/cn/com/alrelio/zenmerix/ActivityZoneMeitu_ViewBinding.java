/*
 * Binds ActivityZoneMeitu's refresh layout, list, back icon and title text to its fields by id,
 * throwing with the quoted description when a required view is missing. The back icon and the
 * title each get a DebouncingOnClickListener that forwards to the activity's onClick, which tells
 * them apart by view id. unbind clears the four fields and removes both listeners; after that, the
 * activity's null checks on lv and rlt skip any late replies.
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
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityZoneMeitu_ViewBinding<T extends ActivityZoneMeitu> extends BaseActivity_ViewBinding<T> {
  /**
   * Both clicked views are kept so that unbind can remove their listeners.
   */
  private View viewIvZoneMeituBack;
  private View viewTvZoneMeitu;

  @UiThread
  public ActivityZoneMeitu_ViewBinding(final T target, View source) {
    super(target, source);

    target.rlt = Utils.findRequiredViewAsType(source, R.id.rl_zone_meitu, "field 'rlt'", PullToRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv_zone_meitu, "field 'lv'", SuperListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_zone_meitu_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_zone_meitu_back, "field 'ivBack'", ImageView.class);
    viewIvZoneMeituBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zone_meitu, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tv_zone_meitu, "field 'tvCity'", TextView.class);
    viewTvZoneMeitu = view;
    // The title is clickable as well, but the activity's onClick acts only on the back icon's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityZoneMeitu target = (ActivityZoneMeitu) this.target;

    // The superclass is unbound first; then this class clears its own fields and listeners.
    super.unbind();

    target.rlt = null;
    target.lv = null;
    target.ivBack = null;
    target.tvCity = null;

    viewIvZoneMeituBack.setOnClickListener(null);
    viewIvZoneMeituBack = null;
    viewTvZoneMeitu.setOnClickListener(null);
    viewTvZoneMeitu = null;
  }
}
