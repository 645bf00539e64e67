/*
 * Binds ActivityNews's list and refresh layout by id. Taps on the back view, which is not stored
 * in any field, go through a debouncing listener to target.onClick. unbind() clears both fields
 * and removes that listener.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityNews_ViewBinding<T extends ActivityNews> extends BaseActivity_ViewBinding<T> {
    private View backView;

    @UiThread
    public ActivityNews_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.lvNews = Utils.findRequiredViewAsType(source, R.id.lv_news, "field 'lvNews'", SuperListView.class);
        target.rlNewsContainer = Utils.findRequiredViewAsType(source, R.id.rl_news_contain, "field 'rlNewsContainer'", RefreshLayout.class);
        // Only the click method needs this view, so it is looked up as a plain View with no cast.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.lvNews = null;
        target.rlNewsContainer = null;

        // Once lvNews and rlNewsContainer are null, the null checks in ActivityNews's catch blocks
        // skip the failure handling.
        backView.setOnClickListener(null);
        backView = null;
    }
}
