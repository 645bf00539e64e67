/*
 * Connects ActivityZoneGongLueDetail to its layout. The constructor looks up each required view in
 * source and stores it in the matching field of target. For the five clickable fields plus
 * iv_xianlu_food, it attaches a DebouncingOnClickListener that forwards to target.OnClick. The
 * views carrying listeners are also kept privately so unbind can detach the listeners and then
 * clear those references and the target's view fields. unbind dereferences the kept views, so it
 * can run only once after the constructor.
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

public class ActivityZoneGongLueDetail_ViewBinding<T extends ActivityZoneGongLueDetail> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove this click listener; the other View fields below serve the same
   * purpose for their ids.
   */
  private View viewTvToolLeft;

  private View viewIvXianluBuyTicket;

  private View viewIvXianluZhusu;

  private View viewTvXianluGuanzhu;

  private View viewTvShare;

  private View viewIvXianluFood;

  @UiThread
  public ActivityZoneGongLueDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description string names the field and method, so a missing id produces an error saying
    // which binding failed; findRequiredView fails rather than returning null.
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    viewTvToolLeft = view;
    // The debouncing listener suppresses a click that follows too closely after one already
    // handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_xianlu_buy_ticket, "field 'ivRouteTicket' and method 'OnClick'");
    target.ivRouteTicket = Utils.castView(view, R.id.iv_xianlu_buy_ticket, "field 'ivRouteTicket'", ImageView.class);
    viewIvXianluBuyTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views with no click handler, like this image, are fetched and cast in one call.
    target.ivXiangQing = Utils.findRequiredViewAsType(source, R.id.iv_xiangqing, "field 'ivXiangQing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_xianlu_zhusu, "field 'ivRoadZhuSu' and method 'OnClick'");
    target.ivRoadZhuSu = Utils.castView(view, R.id.iv_xianlu_zhusu, "field 'ivRoadZhuSu'", ImageView.class);
    viewIvXianluZhusu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_ziyouxing, "field 'wv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_xianlu_guanzhu, "field 'tvGuanZhu' and method 'OnClick'");
    target.tvGuanZhu = Utils.castView(view, R.id.tv_xianlu_guanzhu, "field 'tvGuanZhu'", TextView.class);
    viewTvXianluGuanzhu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvDetailItem = Utils.findRequiredViewAsType(source, R.id.tv_route_memo, "field 'tvDetailItem'", TextView.class);
    target.tvXianLuName = Utils.findRequiredViewAsType(source, R.id.tv_road_name, "field 'tvXianLuName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'OnClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // iv_xianlu_food has no field in the activity, so it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_xianlu_food, "method 'OnClick'");
    viewIvXianluFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind, and all the clearing below goes through
    // that local.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.ivRouteTicket = null;
    target.ivXiangQing = null;
    target.ivRoadZhuSu = null;
    target.wv = null;
    target.tvGuanZhu = null;
    target.tvDetailItem = null;
    target.tvXianLuName = null;
    target.tvShare = null;

    // Listeners are removed before the references are dropped, so these views no longer hold
    // anonymous classes that refer to target.
    viewTvToolLeft.setOnClickListener(null);
    viewTvToolLeft = null;
    viewIvXianluBuyTicket.setOnClickListener(null);
    viewIvXianluBuyTicket = null;
    viewIvXianluZhusu.setOnClickListener(null);
    viewIvXianluZhusu = null;
    viewTvXianluGuanzhu.setOnClickListener(null);
    viewTvXianluGuanzhu = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewIvXianluFood.setOnClickListener(null);
    viewIvXianluFood = null;
  }
}
