/*
 * Fills the ten view fields of ActivityConfirmOrder from the inflated source view. The back icon,
 * the order button and the buy-address row also get a ButterKnife debouncing listener, which
 * filters rapid repeat clicks and forwards each click to the activity's onClick. Those three views
 * are kept in fields so unbind can null the bound fields and then remove their listeners.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.ScrollDisabledListView;

public class ActivityConfirmOrder_ViewBinding<T extends ActivityConfirmOrder> extends BaseActivity_ViewBinding<T> {
  /**
   * The three clickable views are held only so unbind can detach their listeners.
   */
  private View ivBackView;

  private View tvOrderView;

  private View ltBuyAddressView;

  @UiThread
  public ActivityConfirmOrder_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    // findRequiredView and castView are split here because the same view both fills a field and
    // takes a click listener; the message names both for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_confirm_order_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_confirm_order_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
    // step.
    target.lvConfirmOrder = Utils.findRequiredViewAsType(source, R.id.lv_confirm_order, "field 'lvConfirmOrder'", ScrollDisabledListView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_order, "field 'tvOrder' and method 'onClick'");
    target.tvOrder = Utils.castView(view, R.id.tv_confirm_order, "field 'tvOrder'", TextView.class);
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_get_person, "field 'tvPerson'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_get_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    target.tvBuyAddress = Utils.findRequiredViewAsType(source, R.id.tv_buy_address, "field 'tvBuyAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_buy_address, "field 'ltBuyAddress' and method 'onClick'");
    // The buy-address row is a RelativeLayout, so the whole row is the click target.
    target.ltBuyAddress = Utils.castView(view, R.id.rl_buy_address, "field 'ltBuyAddress'", RelativeLayout.class);
    ltBuyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShiJiZhifu = Utils.findRequiredViewAsType(source, R.id.tv_shi_fu, "field 'tvShiJiZhifu'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind, and the fields below are cleared through
    // that copy.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.lvConfirmOrder = null;
    target.tvAll = null;
    target.tvOrder = null;
    target.tvPerson = null;
    target.tvPhoneNum = null;
    target.tvDiscountMoney = null;
    target.tvBuyAddress = null;
    target.ltBuyAddress = null;
    target.tvShiJiZhifu = null;

    // Removing the listeners stops these views from calling onClick on an unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    ltBuyAddressView.setOnClickListener(null);
    ltBuyAddressView = null;
  }
}
