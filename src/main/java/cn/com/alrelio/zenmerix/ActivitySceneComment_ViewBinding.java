/*
 * Binds the comment screen's views to the activity's fields and sends clicks on the back and send
 * buttons to the activity's onClick; unbind reverses this. The constructor runs before the
 * activity uses the fields, and each lookup is required, so a layout without one of these ids
 * fails at bind time with the field and method named in the message.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout2;

public class ActivitySceneComment_ViewBinding<T extends ActivitySceneComment> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can detach the click listeners after the target fields are set to null.
   */
  private View backView;
  private View sendView;

  @UiThread
  public ActivitySceneComment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_scene_comment_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.btn_scene_comment_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // The debouncing listener filters out rapid repeat taps before they reach onClick. This comes
    // on top of the send button being made unclickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scene_comment_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_scene_comment_send, "field 'btn_send'", ImageButton.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_scene_comment_text, "field 'et_text'", EditText.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'rl'", RefreshLayout2.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.scene_comment_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    // Taken into a local before super.unbind(), so clearing the fields below does not depend on
    // what the superclass leaves in this.target.
    T target = this.target;
    super.unbind();

    target.iv_back = null;
    target.btn_send = null;
    target.et_text = null;
    target.rl = null;
    target.listView = null;

    // Detaching the listeners drops their references to the target, so the views no longer reach
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
