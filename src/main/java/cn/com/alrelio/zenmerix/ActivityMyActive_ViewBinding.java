/*
 * Binds the my-activities screen to ActivityMyActive. The back image is stored in ivBack, and its
 * clicks go through a debouncing listener to target.onClick; the expandable list is stored in
 * eplvMyActivite. unbind() clears both fields and detaches the listener.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityMyActive_ViewBinding<T extends ActivityMyActive> extends BaseActivity_ViewBinding<T> {
    private View backView;

    @UiThread
    public ActivityMyActive_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_my_active_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_my_active_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.eplvMyActivite = Utils.findRequiredViewAsType(source, R.id.eplv_my_active, "field 'eplvMyActivite'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.ivBack = null;
        target.eplvMyActivite = null;

        // Clearing the listener drops the anonymous listener's hold on target, so the activity is
        // no longer reachable through the back view.
        backView.setOnClickListener(null);
        backView = null;
    }
}
