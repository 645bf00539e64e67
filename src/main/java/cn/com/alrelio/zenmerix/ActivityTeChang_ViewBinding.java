/*
 * Binds the views of an ActivityTeChang layout to its fields and wires two click handlers, on top
 * of what the base binding does. The constructor finds each required view in the source view and
 * casts it to the field's type. It keeps the two clicked views in private fields so that unbind
 * can later detach their listeners after clearing every bound field.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.BottomBar;

public class ActivityTeChang_ViewBinding<T extends ActivityTeChang> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the listener it set on the back view.
   */
  private View viewTvToolLeft;

  private View viewBottombar;

  @UiThread
  public ActivityTeChang_ViewBinding(final T target, View source) {
    super(target, source);

    target.lvTag = Utils.findRequiredViewAsType(source, R.id.lv_tag, "field 'lvTag'", ListView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    View view;
    // One lookup fills ivBack and also receives the listener, so a missing id fails here with a
    // message naming both uses.
    view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
    viewTvToolLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottombar, "field 'bar' and method 'onClick'");
    target.bar = Utils.castView(view, R.id.bottombar, "field 'bar'", BottomBar.class);
    viewBottombar = view;
    // Bottom bar taps go to the same onClick as the back view, so the activity must tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTool = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlTool'", RelativeLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.lvTag = null;
    target.lvContent = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.bar = null;
    target.rlTool = null;
    target.rl = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // listener objects.
    viewTvToolLeft.setOnClickListener(null);
    viewTvToolLeft = null;
    viewBottombar.setOnClickListener(null);
    viewBottombar = null;
  }
}
