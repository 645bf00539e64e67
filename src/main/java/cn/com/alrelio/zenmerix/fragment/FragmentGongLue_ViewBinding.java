/*
 * Binds a FragmentGongLue's views from its source view: rlControl is assigned to the target, and
 * four image views share one debouncing click listener that forwards to target.onClick. unbind
 * clears the field and every listener and can run only once.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenmerix.brief.R;

public class FragmentGongLue_ViewBinding<T extends FragmentGongLue> implements Unbinder {
  protected T target;

  private View ivBackView;
  private View ivPlayView;
  private View ivCloseView;
  private View ivResumeView;

  @UiThread
  public FragmentGongLue_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired calls fail when the id is absent, and the quoted description names the
    // field or method in that error.
    target.rlControl = Utils.findRequiredViewAsType(source, R.id.rl_gonglue_control_play, "field 'rlControl'", RelativeLayout.class);
    // One listener instance serves all four views, so target.onClick must tell them apart by the
    // clicked view; rapid repeat taps are collapsed by the debouncing base.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    ivBackView = Utils.findRequiredView(source, R.id.iv_gonglue_back, "method 'onClick'");
    ivBackView.setOnClickListener(listener);
    ivPlayView = Utils.findRequiredView(source, R.id.iv_gonglue_control_play, "method 'onClick'");
    ivPlayView.setOnClickListener(listener);
    ivCloseView = Utils.findRequiredView(source, R.id.iv_gonglue_control_close, "method 'onClick'");
    ivCloseView.setOnClickListener(listener);
    ivResumeView = Utils.findRequiredView(source, R.id.iv_gonglue_control_resume, "method 'onClick'");
    ivResumeView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call hits the check above instead of touching views
    // already released.
    this.target = null;

    target.rlControl = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivResumeView.setOnClickListener(null);
    ivResumeView = null;
  }
}
