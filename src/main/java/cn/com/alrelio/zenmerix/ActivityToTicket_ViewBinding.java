/*
 * Binds ActivityToTicket's back icon, QR image and name label from the inflated layout source. It
 * routes back-icon clicks to target.onClick through a debouncing listener. unbind clears those
 * fields and detaches the listener that the constructor set.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityToTicket_ViewBinding<T extends ActivityToTicket> extends BaseActivity_ViewBinding<T> {
  private View ivBackView;

  @UiThread
  public ActivityToTicket_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The quoted description names the field and method in the failure report if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_toticket_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_toticket_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The anonymous listener holds the target activity, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivEr = Utils.findRequiredViewAsType(source, R.id.iv_er, "field 'ivEr'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the fields below are cleared
    // through that copy.
    T target = this.target;
    super.unbind();
    target.ivBack = null;
    target.ivEr = null;
    target.tvName = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

  }
}
