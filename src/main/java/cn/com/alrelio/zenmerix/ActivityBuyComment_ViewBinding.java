/*
 * Binds ActivityBuyComment's views by id and sends clicks on the back and submit views to its
 * OnClick method. unbind clears the bound fields and removes both click listeners. Each required
 * lookup fails with a message naming the field if its id is not in the layout.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.StarView;

public class ActivityBuyComment_ViewBinding<T extends ActivityBuyComment> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can remove the click listeners it set.
   */
  private View viewIvBack;

  private View viewTvCommentCom;

  @UiThread
  public ActivityBuyComment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_buy_comment_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_buy_comment_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Uses ButterKnife's debouncing listener, which drops a repeat click that comes before the
    // previous one's debounce ends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.svComment = Utils.findRequiredViewAsType(source, R.id.rb_buy_comment, "field 'svComment'", StarView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_buy_comment, "field 'etComment'", EditText.class);
    target.tvCommentPrice = Utils.findRequiredViewAsType(source, R.id.tv_comment_sale_price, "field 'tvCommentPrice'", TextView.class);
    target.tvsaleName = Utils.findRequiredViewAsType(source, R.id.tv_comment_sale_name, "field 'tvsaleName'", TextView.class);
    target.tvSaleCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_comment_count, "field 'tvSaleCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_comment_commit, "field 'tvCommentCom' and method 'OnClick'");
    target.tvCommentCom = Utils.castView(view, R.id.tv_buy_comment_commit, "field 'tvCommentCom'", TextView.class);
    viewTvCommentCom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind() runs, so this method still has the activity whose fields it
    // clears.
    T target = this.target;
    super.unbind();

    target.ivBack = null;
    target.svComment = null;
    target.etComment = null;
    target.tvCommentPrice = null;
    target.tvsaleName = null;
    target.tvSaleCommentCount = null;
    target.tvCommentCom = null;

    // Removing the listeners drops the views' references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCommentCom.setOnClickListener(null);
    viewTvCommentCom = null;
  }
}
