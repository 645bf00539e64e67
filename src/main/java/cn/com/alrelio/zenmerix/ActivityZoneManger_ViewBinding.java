/*
 * Connects ActivityZoneManger's title, back and list views to its fields by id. Back-button clicks
 * reach the activity's OnClick through a debouncing listener. unbind clears those fields and the
 * listener, so the activity stops holding the views.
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
import cn.com.zenmerix.widget.SuperListView;

public class ActivityZoneManger_ViewBinding<T extends ActivityZoneManger> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View viewTvToolLeft;

  @UiThread
  public ActivityZoneManger_ViewBinding(final T target, View source) {
    super(target, source);

    // A required lookup throws with the quoted field description if the layout lacks the id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    viewTvToolLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.slv = Utils.findRequiredViewAsType(source, R.id.slv_zone, "field 'slv'", SuperListView.class);
  }

  @Override
  public void unbind() {
    // Cast back to the concrete class to reach its package-private fields.
    ActivityZoneManger target = (ActivityZoneManger) this.target;

    super.unbind();

    target.tvTitle = null;
    target.ivBack = null;
    target.slv = null;

    viewTvToolLeft.setOnClickListener(null);
    viewTvToolLeft = null;
  }
}
