/*
 * Binds the list, city label and pull-to-refresh layout of an ActivityTicketList to its fields,
 * and routes taps on the city label to its OnClick method. The tapped view is kept in a field so
 * unbind can remove its listener after clearing the bound fields.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityTicketList_ViewBinding<T extends ActivityTicketList> extends BaseActivity_ViewBinding<T> {
  private View viewTvTicketCity;

  @UiThread
  public ActivityTicketList_ViewBinding(final T target, View source) {
    super(target, source);

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", SuperListView.class);
    View view;
    // One lookup fills tvTicketCity and receives the debounced listener, so a missing view fails
    // with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.tv_ticket_city, "field 'tvTicketCity' and method 'OnClick'");
    target.tvTicketCity = Utils.castView(view, R.id.tv_ticket_city, "field 'tvTicketCity'", TextView.class);
    viewTvTicketCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pullrefresh, "field 'pullRefresh'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.rv = null;
    target.tvTicketCity = null;
    target.pullRefresh = null;

    // Removing the listener drops the reference the anonymous listener holds to the activity.
    viewTvTicketCity.setOnClickListener(null);
    viewTvTicketCity = null;
  }
}
