/*
 * Binds the two image views of the ActivityWelcome layout to ivNormal and ivChange, and nulls both
 * on unbind. Neither view gets a click handler, so no listener state is kept.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityWelcome_ViewBinding<T extends ActivityWelcome> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ActivityWelcome_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if either id is missing from source or its view is not an ImageView.
    target.ivNormal = Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'ivNormal'", ImageView.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.ivNormal = null;
    target.ivChange = null;
  }
}
