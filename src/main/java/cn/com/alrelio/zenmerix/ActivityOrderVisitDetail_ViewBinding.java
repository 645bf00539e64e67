/*
 * Butter Knife binding for ActivityOrderVisitDetail. The constructor finds each required view in
 * source, casts it into the matching target field, and forwards clicks on the back icon and on the
 * join layout to target.onClick. The two clickable views are also kept in this object's own
 * fields, so that unbind can remove their listeners after it has set every target field to null.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityOrderVisitDetail_ViewBinding<T extends ActivityOrderVisitDetail> extends BaseActivity_ViewBinding<T> {
  private View ivBackView;

  private View rlJoinActiveView;

  @UiThread
  public ActivityOrderVisitDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another one, so a single
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvCreateActive = Utils.findRequiredViewAsType(source, R.id.tv_create_active, "field 'tvCreateActive'", TextView.class);
    target.ivTuanTour = Utils.findRequiredViewAsType(source, R.id.iv_tuan_tour, "field 'ivTuanTour'", ImageView.class);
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
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_zhuanche_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_zhuanche_price, "field 'tvPrice'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.ll_button_container, "field 'button'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), so the fields below can still be cleared
    // even if the base class drops its own reference.
    T target = this.target;
    super.unbind();

    target.iv_back = null;
    target.tv_title = null;
    target.tvCreateActive = null;
    target.ivTuanTour = null;
    target.wView = null;
    target.svTourDetail = null;
    target.rlJoin = null;
    target.tvName = null;
    target.tvPrice = null;
    target.button = null;

    // Removing the listeners stops a late click from calling onClick on an unbound activity whose
    // fields are now null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlJoinActiveView.setOnClickListener(null);
    rlJoinActiveView = null;
  }
}
