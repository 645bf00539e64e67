/*
 * Binds the room detail activity's WebView field to the view wv_room after the base binding runs.
 * unbind() clears that field, so the activity no longer holds the view.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityRoomDetail_ViewBinding<T extends ActivityRoomDetail> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ActivityRoomDetail_ViewBinding(T target, View source) {
    super(target, source);

    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_room, "field 'wv'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.wv = null;
  }
}
