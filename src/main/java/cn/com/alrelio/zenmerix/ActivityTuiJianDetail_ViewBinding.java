/*
 * Binds the views of the ActivityTuiJianDetail layout to the activity's fields and sends clicks on
 * three of them to its onClick. The constructor looks each view up in source by id and casts it to
 * the widget type. It keeps its own reference to each clickable view so unbind can detach the
 * listeners later. unbind nulls every view field and then clears the three listener views. It must
 * run only once, because a second call would dereference backView after it has been set to null.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.AllShowListView;
import cn.com.zenmerix.widget.BottomScrollView;

public class ActivityTuiJianDetail_ViewBinding<T extends ActivityTuiJianDetail> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the back view's listener. commentView and yuyueView serve the
   * same purpose for their views.
   */
  private View backView;

  private View commentView;

  private View yuyueView;

  @UiThread
  public ActivityTuiJianDetail_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws an exception quoting this description if the id is not in source.
    // The layout must therefore contain every id used here.
    view = Utils.findRequiredView(source, R.id.iv_tuijian_detail_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_tuijian_detail_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener passes a click to doClick only while no earlier click is pending,
    // so a quick double tap reaches target.onClick once. target is final so this anonymous class
    // can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_tuijian_detail_name, "field 'tvName'", TextView.class);
    target.wbMemo = Utils.findRequiredViewAsType(source, R.id.wb_tuijian_detail_memo, "field 'wbMemo'", WebView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_tuijian_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tuijian_comment, "field 'ivSendComment' and method 'onClick'");
    target.ivSendComment = Utils.castView(view, R.id.iv_tuijian_comment, "field 'ivSendComment'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTuijianPic = Utils.findRequiredViewAsType(source, R.id.iv_tuijian_detail_pic, "field 'ivTuijianPic'", ImageView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_tuijian_comment, "field 'etComment'", EditText.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lv_tuijian_comment, "field 'lvComment'", AllShowListView.class);
    target.svTuijian = Utils.findRequiredViewAsType(source, R.id.sv_tuijian_detail, "field 'svTuijian'", BottomScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_tuijian_yuyue, "field 'tvYuyue' and method 'onClick'");
    target.tvYuyue = Utils.castView(view, R.id.tv_tuijian_yuyue, "field 'tvYuyue'", TextView.class);
    yuyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the clearing below does not depend
    // on this.target afterwards.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.tvName = null;
    target.wbMemo = null;
    target.tvAddress = null;
    target.ivSendComment = null;
    target.ivTuijianPic = null;
    target.etComment = null;
    target.lvComment = null;
    target.svTuijian = null;
    target.tvYuyue = null;

    // Removing each listener drops the anonymous class that holds the target, so these views no
    // longer keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    yuyueView.setOnClickListener(null);
    yuyueView = null;
  }
}
