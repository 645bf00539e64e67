/*
 * Looks up the rank screen's list, refresh layout and back image by id and stores them in the
 * activity's fields. A tap on a list item is passed to onItemClick with only its position. A tap
 * on the back image goes through a debouncing listener to onClick. unbind() clears the three
 * fields and detaches both listeners, using the two views kept for that.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityRank_ViewBinding<T extends ActivityRank> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind() can remove the item listener.
   */
  private View viewLvRank;

  private View viewIvRankBack;

  @UiThread
  public ActivityRank_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // If the view is missing, findRequiredView fails with an error naming the field and method
    // given in this string.
    view = Utils.findRequiredView(source, R.id.lv_rank, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.lv_rank, "field 'listView'", SuperListView.class);
    viewLvRank = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_rank_container, "field 'rl'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_rank_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_rank_back, "field 'iv_back'", ImageView.class);
    viewIvRankBack = view;
    // The debouncing listener passes on a single tap from a quick burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.listView = null;
    target.rl = null;
    target.iv_back = null;

    ((AdapterView<?>) viewLvRank).setOnItemClickListener(null);
    viewLvRank = null;
    viewIvRankBack.setOnClickListener(null);
    viewIvRankBack = null;
  }
}
