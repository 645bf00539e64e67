/*
 * Binds ActivityMyOrder2's pager, tab strip, back image and title text by id from source. Clicks
 * on the back image pass through a debouncing listener to target.OnClick. unbind() clears the four
 * fields and removes that listener.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityMyOrder2_ViewBinding<T extends ActivityMyOrder2> extends BaseActivity_ViewBinding<T> {
    private View backView;

    @UiThread
    public ActivityMyOrder2_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'vp'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tab_order, "field 'tabs'", TabLayout.class);
        // The same view is both stored as ivBack and given the click listener, so this layout id
        // must point to an ImageView or the cast fails.
        view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitile'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind(), so its fields can still be cleared if the base
        // class drops its own reference.
        T target = this.target;

        super.unbind();

        target.vp = null;
        target.tabs = null;
        target.ivBack = null;
        target.tvTitile = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
