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
  private View view2131690096;

  private View view2131690167;

  private View view2131690169;

  private View view2131690166;

  private View view2131689817;

  private View view2131690168;

  @UiThread
  public ActivityZoneGongLueDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    view2131690096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_xianlu_buy_ticket, "field 'ivRouteTicket' and method 'OnClick'");
    target.ivRouteTicket = Utils.castView(view, R.id.iv_xianlu_buy_ticket, "field 'ivRouteTicket'", ImageView.class);
    view2131690167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivXiangQing = Utils.findRequiredViewAsType(source, R.id.iv_xiangqing, "field 'ivXiangQing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_xianlu_zhusu, "field 'ivRoadZhuSu' and method 'OnClick'");
    target.ivRoadZhuSu = Utils.castView(view, R.id.iv_xianlu_zhusu, "field 'ivRoadZhuSu'", ImageView.class);
    view2131690169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_ziyouxing, "field 'wv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_xianlu_guanzhu, "field 'tvGuanZhu' and method 'OnClick'");
    target.tvGuanZhu = Utils.castView(view, R.id.tv_xianlu_guanzhu, "field 'tvGuanZhu'", TextView.class);
    view2131690166 = view;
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
    view2131689817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_xianlu_food, "method 'OnClick'");
    view2131690168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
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

    view2131690096.setOnClickListener(null);
    view2131690096 = null;
    view2131690167.setOnClickListener(null);
    view2131690167 = null;
    view2131690169.setOnClickListener(null);
    view2131690169 = null;
    view2131690166.setOnClickListener(null);
    view2131690166 = null;
    view2131689817.setOnClickListener(null);
    view2131689817 = null;
    view2131690168.setOnClickListener(null);
    view2131690168 = null;
  }
}
