/*
 * Looks up the reward screen's three text views, two list views and relative layout by id, and
 * stores them in the activity's fields. Item taps on the member list go to onMemberClick, and item
 * taps on the percent list go to onPercentClick; each gets only the position. Clicks on cancel,
 * send and the layout are not wired here; the activity takes them through the xUtils OnClick
 * annotation and ViewUtils.inject. unbind() nulls every field and removes both item listeners,
 * using the two list views kept for that.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityReward_ViewBinding<T extends ActivityReward> extends BaseActivity_ViewBinding<T> {
  /**
   * Both list views are kept only so unbind() can detach their item listeners.
   */
  private View viewRewardListview;

  private View viewRewardPercent;

  @UiThread
  public ActivityReward_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.reward_money, "field 'tv_money'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.reward_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.reward_send, "field 'tv_send'", TextView.class);
    // If the view is missing, findRequiredView fails with an error that names the field and method
    // in this string.
    view = Utils.findRequiredView(source, R.id.reward_listview, "field 'listview' and method 'onMemberClick'");
    target.listview = Utils.castView(view, R.id.reward_listview, "field 'listview'", ListView.class);
    viewRewardListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onMemberClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.reward_percent, "field 'lv_percent' and method 'onPercentClick'");
    target.lv_percent = Utils.castView(view, R.id.reward_percent, "field 'lv_percent'", ListView.class);
    viewRewardPercent = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPercentClick(p2);
      }
    });
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.reward_rl, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.tv_money = null;
    target.tv_cancel = null;
    target.tv_send = null;
    target.listview = null;
    target.lv_percent = null;
    target.rl_layout = null;

    ((AdapterView<?>) viewRewardListview).setOnItemClickListener(null);
    viewRewardListview = null;
    ((AdapterView<?>) viewRewardPercent).setOnItemClickListener(null);
    viewRewardPercent = null;
  }
}
