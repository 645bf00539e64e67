/*
 * Binds the ActivityZenmerixKuibao layout's back image and web view to the activity, and sends
 * back clicks to its onClick. unbind nulls both fields and then detaches and drops the stored back
 * view.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityZenmerixKuibao_ViewBinding<T extends ActivityZenmerixKuibao> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the back view's click listener.
   */
  private View backView;

  @UiThread
  public ActivityZenmerixKuibao_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_kuai_bao_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_kuai_bao_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wvKuaiBao = Utils.findRequiredViewAsType(source, R.id.wv_kuai_bao, "field 'wvKuaiBao'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.wvKuaiBao = null;

    // Clearing the listener drops the anonymous class that captures the target. This call must
    // happen once, since backView is null afterwards.
    backView.setOnClickListener(null);
    backView = null;
  }
}
