/*
 * Generated binding that finds each view field of ActivityLvtuDetail by id under source, casts it
 * to its declared type, and wires six of those views to target.onClick through debouncing click
 * listeners. unbind nulls every bound field and removes the six listeners. Every id must exist in
 * the layout that initView returns, or the constructor throws.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.AllShowListView;
import cn.com.zenmerix.widget.BottomScrollView;
import cn.com.zenmerix.widget.HorizontalListView;

/**
 * T lets the binding accept ActivityLvtuDetail or a subclass; the superclass binding is
 * constructed first and is also unbound first.
 */
public class ActivityLvtuDetail_ViewBinding<T extends ActivityLvtuDetail> extends BaseActivity_ViewBinding<T> {
  /**
   * The six clickable views are kept only so unbind can clear their listeners.
   */
  private View viewBack;
  private View viewSend;
  private View viewMore;
  private View viewLike;
  private View viewComment;
  private View viewShare;

  @UiThread
  public ActivityLvtuDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description text goes into the exception message when the id is missing, naming both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.iv_lvtu_detail_back, "field 'iv_back' and method 'onClick'");
    // castView throws if the view it found is not an ImageView, so a type change in the layout
    // fails here, at bind time.
    target.iv_back = Utils.castView(view, R.id.iv_lvtu_detail_back, "field 'iv_back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops quick repeat taps before calling doClick, which forwards
    // every view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_lvtu_detail_send, "field 'ibtn_send' and method 'onClick'");
    target.ibtn_send = Utils.castView(view, R.id.ibtn_lvtu_detail_send, "field 'ibtn_send'", ImageButton.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handler are found and cast in one call, and nothing else is stored for
    // them.
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_lvtu_detail_comment, "field 'et_comment'", EditText.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_lvtu_detail_pic, "field 'iv_pic'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_lvtu_detail_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_lvtu_detail_name, "field 'tv_name'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_lvtu_detail_location, "field 'tv_location'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_lvtu_detail_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_lvtu_detail_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_lvtu_detail_more, "field 'btn_more' and method 'onClick'");
    target.btn_more = Utils.castView(view, R.id.btn_lvtu_detail_more, "field 'btn_more'", Button.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.hlv_all = Utils.findRequiredViewAsType(source, R.id.hlv_lvtu_detail_all, "field 'hlv_all'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.ll_lvtu_detail_like, "field 'll_like' and method 'onClick'");
    target.ll_like = Utils.castView(view, R.id.ll_lvtu_detail_like, "field 'll_like'", LinearLayout.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lvtu_detail_comment, "field 'll_comment' and method 'onClick'");
    target.ll_comment = Utils.castView(view, R.id.ll_lvtu_detail_comment, "field 'll_comment'", LinearLayout.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lvtu_detail_share, "field 'll_share' and method 'onClick'");
    target.ll_share = Utils.castView(view, R.id.ll_lvtu_detail_share, "field 'll_share'", LinearLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cb_like_num = Utils.findRequiredViewAsType(source, R.id.cb_lvtu_detail_like_num, "field 'cb_like_num'", CheckBox.class);
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_lvtu_detail_comment_num, "field 'tv_comment_num'", TextView.class);
    target.tv_share_num = Utils.findRequiredViewAsType(source, R.id.tv_lvtu_detail_share_num, "field 'tv_share_num'", TextView.class);
    target.lv_comment = Utils.findRequiredViewAsType(source, R.id.lv_lvtu_detail_comment, "field 'lv_comment'", AllShowListView.class);
    target.bs = Utils.findRequiredViewAsType(source, R.id.bs_lvtu_detail, "field 'bs'", BottomScrollView.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.rl_lvtu_detail_3, "field 'rl_like'", RelativeLayout.class);
  }

  /**
   * target is read into a local before super.unbind() runs and is used for all the clearing below.
   */
  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // Clearing the fields drops the activity's references to the views after unbinding.
    target.iv_back = null;
    target.ibtn_send = null;
    target.et_comment = null;
    target.iv_pic = null;
    target.iv_img = null;
    target.tv_name = null;
    target.tv_location = null;
    target.tv_time = null;
    target.tv_content = null;
    target.btn_more = null;
    target.hlv_all = null;
    target.ll_like = null;
    target.ll_comment = null;
    target.ll_share = null;
    target.cb_like_num = null;
    target.tv_comment_num = null;
    target.tv_share_num = null;
    target.lv_comment = null;
    target.bs = null;
    target.rl_like = null;

    // Removing the listeners drops the anonymous listeners that hold target. unbind must run only
    // once, because a second call would dereference the view fields already set to null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
