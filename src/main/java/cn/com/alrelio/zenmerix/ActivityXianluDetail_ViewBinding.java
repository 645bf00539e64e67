/*
 * Binds the ActivityXianluDetail layout to the activity's fields and sends clicks from six views
 * to its OnClick method. The constructor finds each view by id and casts it to the declared type.
 * For each of the six clickable views it also stores the view in its own field so unbind can
 * detach the listener. unbind first nulls the ten target fields, then clears and drops the six
 * listener views. It works only once, because the stored views are null after the first call.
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

public class ActivityXianluDetail_ViewBinding<T extends ActivityXianluDetail> extends BaseActivity_ViewBinding<T> {
  /**
   * Six fields like this one hold the clicked views solely so unbind can remove their listeners.
   */
  private View backView;

  private View shareView;

  private View routeCareView;

  private View routeTicketView;

  private View roadZhuSuView;

  private View foodView;

  @UiThread
  public ActivityXianluDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The back control uses the id tv_tool_left but is cast to ImageView. castView throws if the
    // view under that id is of another type.
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener here calls OnClick with a capital O, the name the target declares. That
        // method receives the clicked view, so it can tell the six sources apart by id.
        target.OnClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_right, "field 'tvShare' and method 'OnClick'");
    target.tvShare = Utils.castView(view, R.id.tv_all_right, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xianlu_guanzhu, "field 'tvRouteCare' and method 'OnClick'");
    target.tvRouteCare = Utils.castView(view, R.id.tv_xianlu_guanzhu, "field 'tvRouteCare'", TextView.class);
    routeCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_xianlu_buy_ticket, "field 'ivRouteTicket' and method 'OnClick'");
    target.ivRouteTicket = Utils.castView(view, R.id.iv_xianlu_buy_ticket, "field 'ivRouteTicket'", ImageView.class);
    routeTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivXiangQing = Utils.findRequiredViewAsType(source, R.id.iv_xiangqing, "field 'ivXiangQing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_xianlu_zhusu, "field 'ivRoadZhuSu' and method 'OnClick'");
    target.ivRoadZhuSu = Utils.castView(view, R.id.iv_xianlu_zhusu, "field 'ivRoadZhuSu'", ImageView.class);
    roadZhuSuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_ziyouxing, "field 'wv'", WebView.class);
    target.tvDetailItem = Utils.findRequiredViewAsType(source, R.id.tv_route_memo, "field 'tvDetailItem'", TextView.class);
    target.tvXianLuName = Utils.findRequiredViewAsType(source, R.id.tv_road_name, "field 'tvXianLuName'", TextView.class);
    // The food button is looked up only to attach a listener and gets no target field. Because of
    // that, unbind clears only foodView for it.
    view = Utils.findRequiredView(source, R.id.iv_xianlu_food, "method 'OnClick'");
    foodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so the field clearing below keeps a reference.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.tvTitle = null;
    target.tvShare = null;
    target.tvRouteCare = null;
    target.ivRouteTicket = null;
    target.ivXiangQing = null;
    target.ivRoadZhuSu = null;
    target.wv = null;
    target.tvDetailItem = null;
    target.tvXianLuName = null;

    // Detaching the listeners releases the anonymous classes that capture the target.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    routeCareView.setOnClickListener(null);
    routeCareView = null;
    routeTicketView.setOnClickListener(null);
    routeTicketView = null;
    roadZhuSuView.setOnClickListener(null);
    roadZhuSuView = null;
    foodView.setOnClickListener(null);
    foodView = null;
  }
}
