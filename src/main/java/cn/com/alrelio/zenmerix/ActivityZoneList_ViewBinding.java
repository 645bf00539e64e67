/*
 * Binds ActivityZoneList's back icon, title, pull-to-refresh layout and list view by id. The back
 * icon and the title forward debounced clicks to target.onClick, and both are kept privately for
 * unbind. unbind clears the four fields and detaches the two listeners, and because it
 * dereferences the kept views it can run only once after the constructor.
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
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityZoneList_ViewBinding<T extends ActivityZoneList> extends BaseActivity_ViewBinding<T> {
  private View viewTvToolLeft;

  private View viewTvAllTitleName;

  @UiThread
  public ActivityZoneList_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    viewTvToolLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view also acts as a button, so it gets both a field and a listener, while the
    // refresh layout and list below get fields only.
    view = Utils.findRequiredView(source, R.id.tv_all_title_name, "field 'tvTitleName' and method 'onClick'");
    target.tvTitleName = Utils.castView(view, R.id.tv_all_title_name, "field 'tvTitleName'", TextView.class);
    viewTvAllTitleName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.prl = Utils.findRequiredViewAsType(source, R.id.pull_zone_list, "field 'prl'", PullToRefreshLayout.class);
    target.slv = Utils.findRequiredViewAsType(source, R.id.slv_zone_list, "field 'slv'", SuperListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.tvTitleName = null;
    target.prl = null;
    target.slv = null;

    // Listener removal uses the views saved in the constructor, because the target fields were
    // just set to null.
    viewTvToolLeft.setOnClickListener(null);
    viewTvToolLeft = null;
    viewTvAllTitleName.setOnClickListener(null);
    viewTvAllTitleName = null;
  }
}
