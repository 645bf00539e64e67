/*
 * Binds ActivityBuyDetail's annotated fields to views in the given source view and sends clicks on
 * the back button, buy button, add-to-cart button and cart bar to the activity's onClick. The
 * constructor looks each id up with Utils.findRequiredView or findRequiredViewAsType, which fail
 * when the id is absent or the view has a different type. unbind reverses the work: it nulls every
 * bound field and detaches the four click listeners.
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
import cn.com.zenmerix.widget.AllShowListView;
import cn.com.zenmerix.widget.BottomBar;
import cn.com.zenmerix.widget.BottomScrollView;

public class ActivityBuyDetail_ViewBinding<T extends ActivityBuyDetail> extends BaseActivity_ViewBinding<T> {
  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewIvBuyDetailBack;
  private View viewTvBuy;
  private View viewTvShoppingCart;
  private View viewBarCar;

  @UiThread
  public ActivityBuyDetail_ViewBinding(final T target, View source) {
    // The base class binds its own fields before this class binds the subclass ones.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_buy_detail_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_buy_detail_back, "field 'ivBack'", ImageView.class);
    viewIvBuyDetailBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it
    // after the first one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivShoppingCart = Utils.findRequiredViewAsType(source, R.id.iv_shopping_cart, "field 'ivShoppingCart'", ImageView.class);
    target.ivShoppingCartAdd = Utils.findRequiredViewAsType(source, R.id.iv_shopping_cart_add, "field 'ivShoppingCartAdd'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_buy_detail_name, "field 'tvName'", TextView.class);
    target.tvPrce = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrce'", TextView.class);
    target.tvPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'tvPriceOld'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping_cart, "field 'tvShoppingCart' and method 'onClick'");
    target.tvShoppingCart = Utils.castView(view, R.id.tv_shopping_cart, "field 'tvShoppingCart'", TextView.class);
    viewTvShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv_buy_detail, "field 'sv'", BottomScrollView.class);
    target.lvBuyComment = Utils.findRequiredViewAsType(source, R.id.lv_buy_comment, "field 'lvBuyComment'", AllShowListView.class);
    target.ivBuyDetailPic = Utils.findRequiredViewAsType(source, R.id.iv_buy_detail_pic, "field 'ivBuyDetailPic'", ImageView.class);
    target.wbBuyDetailMemo = Utils.findRequiredViewAsType(source, R.id.web_buy_detail_memo, "field 'wbBuyDetailMemo'", WebView.class);
    view = Utils.findRequiredView(source, R.id.bar_car, "field 'barCar' and method 'onClick'");
    target.barCar = Utils.castView(view, R.id.bar_car, "field 'barCar'", BottomBar.class);
    viewBarCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the target available for the clearing below after super.unbind() runs.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.ivShoppingCart = null;
    target.ivShoppingCartAdd = null;
    target.tvName = null;
    target.tvPrce = null;
    target.tvPriceOld = null;
    target.tvBuy = null;
    target.tvShoppingCart = null;
    target.sv = null;
    target.lvBuyComment = null;
    target.ivBuyDetailPic = null;
    target.wbBuyDetailMemo = null;
    target.barCar = null;

    // Each listener is removed so the views no longer hold a reference back to the activity.
    viewIvBuyDetailBack.setOnClickListener(null);
    viewIvBuyDetailBack = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvShoppingCart.setOnClickListener(null);
    viewTvShoppingCart = null;
    viewBarCar.setOnClickListener(null);
    viewBarCar = null;
  }
}
