/*
 * Binds the group-search screen's views to the activity's fields and routes clicks on the back and
 * search icons to the activity's onClick. Each lookup is required, so a missing id fails at bind
 * time with the field named in the message. unbind clears the fields and detaches both listeners.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivitySearchGroup_ViewBinding<T extends ActivitySearchGroup> extends BaseActivity_ViewBinding<T> {
  private View backView;
  private View searchView;

  @UiThread
  public ActivitySearchGroup_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_search_group_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_search_group_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the listener after ivBack is set to null.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_group, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search_group, "field 'ivSearch'", ImageView.class);
    searchView = view;
    // The debouncing listener filters out rapid repeat taps, so a double tap is less likely to
    // start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_search_name, "field 'etGroupName'", EditText.class);
  }

  @Override
  public void unbind() {
    // Taken into a local before super.unbind(), so clearing the fields does not depend on what the
    // superclass leaves in this.target.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.ivSearch = null;
    target.etGroupName = null;

    // Removing the listeners drops the views' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
