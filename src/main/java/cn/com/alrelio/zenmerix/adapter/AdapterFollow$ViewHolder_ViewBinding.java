/*
 * Binds the three views of an AdapterFollow.ViewHolder by id and releases them again. The
 * constructor looks up each id in source, requiring it to exist and to match the given type, and
 * assigns it to the holder's field. unbind clears those fields and the stored target.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenmerix.brief.R;

public class AdapterFollow$ViewHolder_ViewBinding<T extends AdapterFollow.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterFollow$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.follow_item_name, "field 'tv'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.tv = null;
    target.btn = null;

    this.target = null;
  }
}
