/*
 * Connects ActivityGuanZhu's fields to views from the source layout and sends clicks on the left
 * toolbar icon to the target's OnClick. The clickable view is kept so that unbind can detach its
 * listener after it clears the three bound fields.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityGuanZhu_ViewBinding<T extends ActivityGuanZhu> extends BaseActivity_ViewBinding<T> {
  private View tvToolLeftView;

  @UiThread
  public ActivityGuanZhu_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // One lookup serves both the ivBack field and the click handler, and the cast uses ImageView.
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    tvToolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The title and the list are bound without listeners; the activity attaches its own item click
    // listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
    target.lvGuanZhu = Utils.findRequiredViewAsType(source, R.id.lv_guan_zhu, "field 'lvGuanZhu'", SuperListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.ivBack = null;
    target.tvTitle = null;
    target.lvGuanZhu = null;

    // Detaching the listener stops later clicks from reaching a target that is being unbound.
    tvToolLeftView.setOnClickListener(null);
    tvToolLeftView = null;
  }
}
