/*
 * Butter Knife binding for ActivitySelectXianlu. After the base binding runs, it finds each
 * annotated view by id and assigns it to the activity's field. It then sends clicks on the back
 * icon, the city label and the refresh text to target.onClick. Those three views are also kept
 * here so unbind can detach their listeners after it sets every bound field back to null.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.LinearRefreshLayout;

public class ActivitySelectXianlu_ViewBinding<T extends ActivitySelectXianlu> extends BaseActivity_ViewBinding<T> {
  /**
   * These view fields exist only so that unbind can remove the click listeners it set.
   */
  private View viewIvSelectXianluBack;

  private View viewTvSelectXianluCity;

  private View viewTvXianluRefresh;

  @UiThread
  public ActivitySelectXianlu_ViewBinding(final T target, View source) {
    // The base binding assigns the base class's fields before this class's own fields are bound.
    super(target, source);

    View view;
    // findRequiredView fails with this description if the layout has no view with this id, so
    // every id listed here must exist in activity_select_xianlu.
    view = Utils.findRequiredView(source, R.id.iv_select_xianlu_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_select_xianlu_back, "field 'ivBack'", ImageView.class);
    viewIvSelectXianluBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the city label opens
    // only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mrl = Utils.findRequiredViewAsType(source, R.id.lrl_xianlu, "field 'mrl'", LinearRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_xianlu, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_xianlu_city, "field 'tvXianLuCity' and method 'onClick'");
    target.tvXianLuCity = Utils.castView(view, R.id.tv_select_xianlu_city, "field 'tvXianLuCity'", TextView.class);
    viewTvSelectXianluCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lyXianLuFail = Utils.findRequiredViewAsType(source, R.id.ll_xianlu_fail, "field 'lyXianLuFail'", LinearLayout.class);
    target.tvXianLuFailSugestion = Utils.findRequiredViewAsType(source, R.id.tv_xianlu_fail_jianyi, "field 'tvXianLuFailSugestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_xianlu_refresh, "field 'tvXianLuFresh' and method 'onClick'");
    target.tvXianLuFresh = Utils.castView(view, R.id.tv_xianlu_refresh, "field 'tvXianLuFresh'", TextView.class);
    viewTvXianluRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the fields below can still be cleared
    // even if the base clears its own reference.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.mrl = null;
    target.rv = null;
    target.tvXianLuCity = null;
    target.lyXianLuFail = null;
    target.tvXianLuFailSugestion = null;
    target.tvXianLuFresh = null;

    // Removing the listeners stops released views from calling back into the activity after
    // unbind.
    viewIvSelectXianluBack.setOnClickListener(null);
    viewIvSelectXianluBack = null;
    viewTvSelectXianluCity.setOnClickListener(null);
    viewTvSelectXianluCity = null;
    viewTvXianluRefresh.setOnClickListener(null);
    viewTvXianluRefresh = null;
  }
}
