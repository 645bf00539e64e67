/*
 * Connects ActivityGroupDetail's annotated fields to views from the source layout and routes
 * clicks on the back icon and the join row to target.onClick. The constructor looks up every view
 * as required, casts it to the field type, and keeps the two clickable views so that unbind can
 * later detach their listeners. unbind reverses this by clearing every bound field on the target
 * and removing both click listeners.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityGroupDetail_ViewBinding<T extends ActivityGroupDetail> extends BaseActivity_ViewBinding<T> {
  /**
   * The view holds a click listener, so it is kept until unbind can remove that listener.
   */
  private View ivBackView;

  private View rlJoinActiveView;

  @UiThread
  public ActivityGroupDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The view is looked up once and then used for both the field and the click handler; the
    // description string names both uses.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks before it forwards the
    // view to onClick, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvCreateActive = Utils.findRequiredViewAsType(source, R.id.tv_create_active, "field 'tvCreateActive'", TextView.class);
    target.ivTuanTour = Utils.findRequiredViewAsType(source, R.id.iv_tuan_tour, "field 'ivTuanTour'", ImageView.class);
    target.tvGanshou = Utils.findRequiredViewAsType(source, R.id.tv_ganshou, "field 'tvGanshou'", TextView.class);
    target.wView = Utils.findRequiredViewAsType(source, R.id.wv_detail, "field 'wView'", WebView.class);
    target.svTourDetail = Utils.findRequiredViewAsType(source, R.id.sv_tour_detail, "field 'svTourDetail'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_join_active, "field 'rlJoin' and method 'onClick'");
    target.rlJoin = Utils.castView(view, R.id.rl_join_active, "field 'rlJoin'", RelativeLayout.class);
    rlJoinActiveView = view;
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

    // Clearing the fields drops the target's references to the views.
    target.iv_back = null;
    target.tv_title = null;
    target.tvCreateActive = null;
    target.ivTuanTour = null;
    target.tvGanshou = null;
    target.wView = null;
    target.svTourDetail = null;
    target.rlJoin = null;

    // Listeners are removed from the kept views so that they no longer call back into the target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlJoinActiveView.setOnClickListener(null);
    rlJoinActiveView = null;
  }
}
