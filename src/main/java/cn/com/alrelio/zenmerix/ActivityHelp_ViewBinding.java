/*
 * Binds the help screen's views to fields of the target activity and wires its clicks, then undoes
 * both on unbind. The constructor looks up each view in source, casts it to the field's type and
 * stores it on the target. The back, publish and open-city views forward debounced clicks to
 * target.onClick, and the list forwards item clicks to target.onItemClick. The private view fields
 * keep those four views so unbind can clear their listeners after the target's fields are nulled.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout2;

public class ActivityHelp_ViewBinding<T extends ActivityHelp> extends BaseActivity_ViewBinding<T> {
  /**
   * Hold the views that received listeners, apart from the target's fields, so unbind() can still
   * reach each one to detach its listener.
   */
  private View ivBackView;
  private View ivPublishView;
  private View lyOpenCityView;
  private View mListViewView;

  @UiThread
  public ActivityHelp_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails with an error quoting this description if the layout lacks the id, so
    // a renamed id shows up at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.iv_help_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_help_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener keeps rapid repeat taps from each reaching onClick; back, publish
    // and open-city all share the one target.onClick, which tells them apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help_publish, "field 'ivPublish' and method 'onClick'");
    target.ivPublish = Utils.castView(view, R.id.iv_help_publish, "field 'ivPublish'", ImageView.class);
    ivPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_help_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_open_city, "field 'lyOpenCity' and method 'onClick'");
    target.lyOpenCity = Utils.castView(view, R.id.ly_open_city, "field 'lyOpenCity'", LinearLayout.class);
    lyOpenCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout2.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_help_title, "field 'rl_title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.help_list, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.help_list, "field 'mListView'", ListView.class);
    mListViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken into a local before super.unbind() so the target's fields can still be cleared
    // afterwards.
    T target = this.target;

    super.unbind();
    target.ivBack = null;
    target.ivPublish = null;
    target.tvCity = null;
    target.lyOpenCity = null;
    target.mRefreshLayout = null;
    target.rl_title = null;
    target.mListView = null;

    // Removing the listeners stops these views from holding the anonymous classes that capture
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    lyOpenCityView.setOnClickListener(null);
    lyOpenCityView = null;
    ((AdapterView<?>) mListViewView).setOnItemClickListener(null);
    mListViewView = null;
  }
}
