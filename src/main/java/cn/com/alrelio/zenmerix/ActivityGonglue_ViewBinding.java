/*
 * Connects an ActivityGonglue instance to views found in a source view: eight fields are looked up
 * by id and cast to their types, and the back, play, resume and close buttons route clicks to the
 * activity's onClick. The four clickable views are also kept here, so unbind can detach their
 * listeners after it nulls every bound field.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CircleProgressBar;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityGonglue_ViewBinding<T extends ActivityGonglue> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View ivBackView;
  private View ivPlayView;
  private View ivResumeView;
  private View ivCloseView;

  @UiThread
  public ActivityGonglue_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType fails when the id is missing or the view has another type, and it
    // names the field in the message.
    target.lvGonglue = Utils.findRequiredViewAsType(source, R.id.lv_gonglue, "field 'lvGonglue'", SuperListView.class);
    target.rlControl = Utils.findRequiredViewAsType(source, R.id.rl_gonglue_control_play, "field 'rlControl'", RelativeLayout.class);
    target.rlGonglueContainer = Utils.findRequiredViewAsType(source, R.id.rl_gonglue_contain, "field 'rlGonglueContainer'", RefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_gonglue_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_gonglue_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps reach
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gonglue_control_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_gonglue_control_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gonglue_control_resume, "field 'ivResume' and method 'onClick'");
    target.ivResume = Utils.castView(view, R.id.iv_gonglue_control_resume, "field 'ivResume'", ImageView.class);
    ivResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gonglue_control_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_gonglue_control_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cpGonglue is bound without a listener here.
    target.cpGonglue = Utils.findRequiredViewAsType(source, R.id.cp_gonglue_control, "field 'cpGonglue'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    // Nulls the activity's view fields and clears the four listeners, so no view references stay
    // behind after unbind.
    T target = this.target;
    super.unbind();

    target.lvGonglue = null;
    target.rlControl = null;
    target.rlGonglueContainer = null;
    target.ivBack = null;
    target.ivPlay = null;
    target.ivResume = null;
    target.ivClose = null;
    target.cpGonglue = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivResumeView.setOnClickListener(null);
    ivResumeView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
