/*
 * Connects ActivityBindCard to its layout. It looks up the back icon, the title and the card field
 * by id into the activity's fields. Clicks on the back icon and the bind button go to
 * target.onClick through a listener that drops repeated clicks. unbind() reverses both steps.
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

public class ActivityBindCard_ViewBinding<T extends ActivityBindCard> extends BaseActivity_ViewBinding<T> {
  private View viewTvLeft;

  private View viewBtnBindCard;

  @UiThread
  public ActivityBindCard_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails with this text when the id is missing, so each of these views must
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_tool_left, "field 'tvLeft'", ImageView.class);
    viewTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvName'", TextView.class);
    target.etCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'etCardNo'", EditText.class);
    // The bind button has no field; only its view is kept, so unbind() can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_bind_card, "method 'onClick'");
    viewBtnBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), so the fields below are cleared on the same activity.
    T target = this.target;

    super.unbind();
    target.tvLeft = null;
    target.tvName = null;
    target.etCardNo = null;

    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewBtnBindCard.setOnClickListener(null);
    viewBtnBindCard = null;
  }
}
