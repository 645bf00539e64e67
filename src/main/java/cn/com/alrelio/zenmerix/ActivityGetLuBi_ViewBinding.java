/*
 * Looks up the coupon screen's four views in source by id and assigns them to the activity's
 * fields. A lookup throws, naming the field, if a view is missing or of another type. unbind runs
 * the base binding's unbind, then nulls the same four fields. No listeners are attached here,
 * since ActivityGetLuBi sets its own in onCreate.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityGetLuBi_ViewBinding<T extends ActivityGetLuBi> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ActivityGetLuBi_ViewBinding(T target, View source) {
    super(target, source);

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_getbubi_back, "field 'ivBack'", ImageView.class);
    target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl_getlubi, "field 'lrl'", RefreshLayout.class);
    target.slv = Utils.findRequiredViewAsType(source, R.id.rv_getlubi, "field 'slv'", SuperListView.class);
    target.tvLuBiCity = Utils.findRequiredViewAsType(source, R.id.tv_lubi_city, "field 'tvLuBiCity'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.ivBack = null;
    target.lrl = null;
    target.slv = null;
    target.tvLuBiCity = null;
  }
}
