/*
 * Looks up the shopping cart screen's views in source, assigns them to the target's fields and
 * sends clicks on the back icon and the settle button to target.onClick. Every lookup is required,
 * so the constructor needs the fully inflated layout. unbind undoes the work: it clears the
 * fields, then detaches both click listeners, and it can run only once.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityShoppingCart_ViewBinding<T extends ActivityShoppingCart> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the click listeners after the target's fields are cleared.
   */
  private View viewIvBack;
  private View viewTvJiesuan;

  @UiThread
  public ActivityShoppingCart_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description string is what Butter Knife puts in its exception when the id is missing or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_shopping_cart_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_shopping_cart_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so one burst of taps reaches
    // target.onClick once; onClick tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no click are found and cast in one call, with no local reference kept.
    target.lvShoppingCart = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'lvShoppingCart'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_jiesuan, "field 'tvJiesuan' and method 'onClick'");
    target.tvJiesuan = Utils.castView(view, R.id.tv_jiesuan, "field 'tvJiesuan'", TextView.class);
    viewTvJiesuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind runs, so clearing the fields below does not depend on
    // what the base class does with this.target.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.lvShoppingCart = null;
    target.tvJiesuan = null;
    target.tvAll = null;
    target.cbAll = null;

    // The listener fields are nulled here, so a second unbind call would fail on this line; unbind
    // must run at most once.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvJiesuan.setOnClickListener(null);
    viewTvJiesuan = null;
  }
}
