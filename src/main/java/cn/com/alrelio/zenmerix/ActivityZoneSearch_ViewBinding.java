/*
 * Butter Knife view binding for ActivityZoneSearch. The constructor looks up each required view by
 * id, casts it and stores it on the activity. It also sends clicks on the back and search icons to
 * the activity's OnClick through debouncing listeners. unbind sets the activity's view fields to
 * null and removes those listeners, which is why the activity's network callbacks check slv for
 * null.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityZoneSearch_ViewBinding<T extends ActivityZoneSearch> extends BaseActivity_ViewBinding<T> {
    /**
     * The two clickable views are held here so that unbind can remove their listeners.
     */
    private View tvToolLeftView;
    private View ivSearchView;

    @UiThread
    public ActivityZoneSearch_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredView fails with the quoted field and method names if the layout lacks this
        // id.
        View view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
        tvToolLeftView = view;
        // Debouncing drops quick repeat taps, so one tap leads to one OnClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_my_input_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'OnClick'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_zone_search, "field 'pullRefresh'", PullToRefreshLayout.class);
        target.slv = Utils.findRequiredViewAsType(source, R.id.slv_zone_search, "field 'slv'", SuperListView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind, so the fields can still be cleared whatever the
        // base class does with its own reference.
        T target = this.target;

        super.unbind();
        target.ivBack = null;
        target.etContent = null;
        target.ivSearch = null;
        target.pullRefresh = null;
        target.slv = null;

        // Removing the listeners stops later taps from reaching an activity whose views are
        // already null.
        tvToolLeftView.setOnClickListener(null);
        tvToolLeftView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
    }
}
