/*
 * Binds the load-failure views of a BaseActivity into its fields and sends clicks on the reload
 * button to target.reload. The constructor looks each view up by id in source; the optional
 * lookups leave a field null when the layout lacks that view. unbind clears the fields and the
 * listener again and may run only once per binding.
 */
package cn.com.alrelio.zenmerix.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.ProgressWheel;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  private View viewLoadFailReload;

  @UiThread
  public BaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rl_fail = Utils.findOptionalViewAsType(source, R.id.load_fail, "field 'rl_fail'", RelativeLayout.class);
    // The reload button is fetched once so that the same View both fills btn_reload and receives
    // the click listener.
    View view = source.findViewById(R.id.load_fail_reload);
    target.btn_reload = Utils.castView(view, R.id.load_fail_reload, "field 'btn_reload'", Button.class);
    // A listener is attached, and later detached, only when the layout contains the button.
    if (view != null) {
      viewLoadFailReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.reload(clickedView);
        }
      });
    }
    target.tv_text = Utils.findOptionalViewAsType(source, R.id.load_fail_text, "field 'tv_text'", TextView.class);
    target.pw_wheel = Utils.findOptionalViewAsType(source, R.id.load_fail_progress, "field 'pw_wheel'", ProgressWheel.class);
    target.iv_icon = Utils.findOptionalViewAsType(source, R.id.load_fail_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_fail = null;
    target.btn_reload = null;
    target.tv_text = null;
    target.pw_wheel = null;
    target.iv_icon = null;

    // Clearing the listener drops the button's reference to the listener, which holds target.
    if (viewLoadFailReload != null) {
      viewLoadFailReload.setOnClickListener(null);
      viewLoadFailReload = null;
    }

    // With target null, a second unbind call fails the check above with IllegalStateException.
    this.target = null;
  }
}
