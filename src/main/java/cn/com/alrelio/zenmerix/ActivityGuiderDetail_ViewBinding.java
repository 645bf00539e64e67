/*
 * Connects ActivityGuiderDetail's fields to views from the source layout and sends clicks from the
 * back icon and the guider button to the target's OnClick. The back icon and five content views
 * fill fields. The guider button is looked up only to receive a click listener, so no field is set
 * for it. Both clickable views are kept so that unbind can remove their listeners after it clears
 * the fields.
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

public class ActivityGuiderDetail_ViewBinding<T extends ActivityGuiderDetail> extends BaseActivity_ViewBinding<T> {
  private View ivGuiderDetailBackView;

  private View rlGuiderButtonView;

  @UiThread
  public ActivityGuiderDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // One lookup serves both the ivBack field and the click handler; the cast checks that it is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_guider_detail_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_guider_detail_back, "field 'ivBack'", ImageView.class);
    ivGuiderDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These content views only fill fields and get no listeners here.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_guider_pic, "field 'ivPic'", ImageView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order_guider, "field 'tvOrder'", TextView.class);
    target.wvGuider = Utils.findRequiredViewAsType(source, R.id.wv_guider, "field 'wvGuider'", WebView.class);
    target.tvGuiderName = Utils.findRequiredViewAsType(source, R.id.tv_guider_name, "field 'tvGuiderName'", TextView.class);
    target.tvGuiderPrice = Utils.findRequiredViewAsType(source, R.id.tv_guider_price, "field 'tvGuiderPrice'", TextView.class);
    target.tvGuiderJianjie = Utils.findRequiredViewAsType(source, R.id.tv_guider_jianjie, "field 'tvGuiderJianjie'", TextView.class);
    // Bound for its click alone; it gets no field, so this kept reference is the only way unbind
    // can reach it.
    view = Utils.findRequiredView(source, R.id.rl_guider_button, "method 'OnClick'");
    rlGuiderButtonView = view;
    // Both clickable views forward to the same OnClick, which has to tell them apart by view id.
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

    // Only fields set in the constructor are cleared; the button never had a field.
    target.ivBack = null;
    target.ivPic = null;
    target.tvOrder = null;
    target.wvGuider = null;
    target.tvGuiderName = null;
    target.tvGuiderPrice = null;
    target.tvGuiderJianjie = null;

    // Both listeners are detached, and the kept references are dropped.
    ivGuiderDetailBackView.setOnClickListener(null);
    ivGuiderDetailBackView = null;
    rlGuiderButtonView.setOnClickListener(null);
    rlGuiderButtonView = null;
  }
}
