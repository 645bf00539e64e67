/*
 * Fills the four view fields of ActivityCityGonglue from the inflated source view. Clicks on the
 * back icon and the city label go to the activity's onClick through ButterKnife's debouncing
 * listener, which filters rapid repeat clicks. The two clickable views are kept so unbind can
 * detach their listeners and null every bound field.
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

public class ActivityCityGonglue_ViewBinding<T extends ActivityCityGonglue> extends BaseActivity_ViewBinding<T> {
  private View ivBackView;

  private View tvCityView;

  @UiThread
  public ActivityCityGonglue_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws when the id is missing or the view is of another type, so a
    // layout lacking any of these views fails at bind time.
    target.rlt = Utils.findRequiredViewAsType(source, R.id.rl_city_gonelue, "field 'rlt'", PullToRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv_city_gonelue, "field 'lv'", SuperListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_city_gonglue_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_city_gonglue_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_gonglue, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city_gonglue, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind runs, and the clearing below uses that copy.
    T target = this.target;
    super.unbind();

    target.rlt = null;
    target.lv = null;
    target.ivBack = null;
    target.tvCity = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
  }
}
