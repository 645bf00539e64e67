/*
 * Binds ActivityBuy's views. The back icon, the shopping-cart icon and the ll container forward
 * clicks to target.onClick, while grl, rv and tv_city are only looked up into fields. Each view is
 * found by id and type-checked, and a missing or mismatched id fails. unbind() nulls the five
 * fields and detaches the three listeners registered here.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.GridRefreshLayout;

public class ActivityBuy_ViewBinding<T extends ActivityBuy> extends BaseActivity_ViewBinding<T> {
  private View viewIvBack;
  private View viewLl;
  private View viewIvShoppingCart;

  @UiThread
  public ActivityBuy_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // grl must be a GridRefreshLayout and rv a RecyclerView; otherwise the lookup fails, naming
    // the quoted field.
    target.grl = Utils.findRequiredViewAsType(source, R.id.grl, "field 'grl'", GridRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_shopping_cart, "field 'ivShoppingCart' and method 'onClick'");
    target.ivShoppingCart = Utils.castView(view, R.id.iv_shopping_cart, "field 'ivShoppingCart'", ImageView.class);
    viewIvShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    // ll has no field in the activity; its view is held here only so unbind() can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll, "method 'onClick'");
    viewLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.iv_back = null;
    target.grl = null;
    target.rv = null;
    target.ivShoppingCart = null;
    target.tv_city = null;

    // All three click sources are detached, including ll, which the activity never held.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLl.setOnClickListener(null);
    viewLl = null;
    viewIvShoppingCart.setOnClickListener(null);
    viewIvShoppingCart = null;
  }
}
