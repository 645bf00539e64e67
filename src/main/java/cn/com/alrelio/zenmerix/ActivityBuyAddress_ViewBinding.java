/*
 * Binds ActivityBuyAddress to its layout. The back icon and the confirm text become fields and
 * forward clicks to target.onClick. The four address, detail, name and phone fields are looked up
 * by id. Each lookup fails if its id is absent or of another type. unbind() clears all six fields
 * and removes both listeners, after which the views no longer call into the activity.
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

public class ActivityBuyAddress_ViewBinding<T extends ActivityBuyAddress> extends BaseActivity_ViewBinding<T> {
  private View viewIvBack;
  private View viewTvConfirm;

  @UiThread
  public ActivityBuyAddress_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_buy_address_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_buy_address_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click that follows too quickly, so one tap leads to one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four are bound without listeners; the typed lookup requires each id to be an EditText.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailAddress'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind(), so the clearing below acts on this activity.
    T target = this.target;
    super.unbind();

    target.iv_back = null;
    target.tvConfirm = null;
    target.etAddress = null;
    target.etDetailAddress = null;
    target.etName = null;
    target.etTel = null;

    // Listeners are removed before the view references are dropped, since the views can't be
    // reached afterwards.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
