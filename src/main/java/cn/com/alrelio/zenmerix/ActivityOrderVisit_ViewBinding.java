/*
 * Butter Knife binding for ActivityOrderVisit. It fills the activity's view fields from source and
 * sends clicks on the city label and the back icon to the activity's onClick. unbind sets those
 * fields to null and removes both listeners, which is why the activity's network callbacks check
 * lvGroup and pullGroupContainer for null before using them.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityOrderVisit_ViewBinding<T extends ActivityOrderVisit> extends BaseActivity_ViewBinding<T> {
  private View tvSelCityView;

  private View ivTourGroupBackView;

  @UiThread
  public ActivityOrderVisit_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The label is both a bound field and a click source, so it goes through findRequiredView and
    // castView rather than findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_select_city, "field 'tvSelCity' and method 'onClick'");
    target.tvSelCity = Utils.castView(view, R.id.tv_select_city, "field 'tvSelCity'", TextView.class);
    tvSelCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvGroup = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lvGroup'", SuperListView.class);
    target.pullGroupContainer = Utils.findRequiredViewAsType(source, R.id.rl_group_contain, "field 'pullGroupContainer'", PullToRefreshLayout.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_tour_group_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_tour_group_back, "field 'ivBack'", ImageView.class);
    ivTourGroupBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Same order as the other binding: take target into a local, let the base unbind run, then
    // clear the fields and the listeners.
    T target = this.target;
    super.unbind();

    target.tvSelCity = null;
    target.lvGroup = null;
    target.pullGroupContainer = null;
    target.rgGroup = null;
    target.ivBack = null;

    // The stored views make it possible to remove the listeners even though the target fields are
    // already null.
    tvSelCityView.setOnClickListener(null);
    tvSelCityView = null;
    ivTourGroupBackView.setOnClickListener(null);
    ivTourGroupBackView = null;
  }
}
