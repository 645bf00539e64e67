/*
 * Binds the follow screen's back image, refresh layout and list view from a root view onto the
 * activity's fields. Clicks on the back image are sent to the activity's onClick through a
 * listener that drops rapid repeat clicks. unbind runs the base binding's unbind first, then
 * clears those fields and detaches the click listener, so the activity keeps no references to its
 * views.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout2;

public class ActivityFollow_ViewBinding<T extends ActivityFollow> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener from the same view after the target's field has
   * been cleared.
   */
  private View ivBackView;

  @UiThread
  public ActivityFollow_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws with this description if source has no view with that id.
    view = Utils.findRequiredView(source, R.id.iv_follow_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_follow_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'refreshLayout'", RefreshLayout2.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.follow_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    // Local copy of the target taken before super.unbind() runs, and used for the clearing below.
    T target = this.target;

    super.unbind();
    target.iv_back = null;
    target.refreshLayout = null;
    target.listView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
