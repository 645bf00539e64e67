/*
 * Butter Knife view binding for ActivityZone. The constructor looks up each required view by id,
 * casts it to its declared type and stores it on the activity. Clicks on the back icon, the
 * download row, tvMoni and tvNav all go to the activity's single onClick, which tells them apart
 * by the view passed in. tvName, tvDownload, ivAutoNav and rlZoneMap are only bound. unbind nulls
 * every field and removes the four listeners, so the activity's views must not be used after it.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityZone_ViewBinding<T extends ActivityZone> extends BaseActivity_ViewBinding<T> {
    /**
     * The four clickable views are kept here only so that unbind can remove their listeners.
     */
    private View ivZoneBackView;
    private View lyDownloadView;
    private View tvMoniView;
    private View tvNavView;

    @UiThread
    public ActivityZone_ViewBinding(final T target, View source) {
        super(target, source);

        // The description names both the field and the method, so a missing id is reported for
        // both.
        View view = Utils.findRequiredView(source, R.id.iv_zone_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_zone_back, "field 'ivBack'", ImageView.class);
        ivZoneBackView = view;
        // Debouncing drops quick repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views get no listener; a wrong view type fails in the cast at bind time.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_zone_name, "field 'tvName'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ly_download, "field 'lyDownload' and method 'onClick'");
        target.lyDownload = Utils.castView(view, R.id.ly_download, "field 'lyDownload'", LinearLayout.class);
        lyDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_moni, "field 'tvMoni' and method 'onClick'");
        target.tvMoni = Utils.castView(view, R.id.tv_moni, "field 'tvMoni'", TextView.class);
        tvMoniView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nav, "field 'tvNav' and method 'onClick'");
        target.tvNav = Utils.castView(view, R.id.tv_nav, "field 'tvNav'", TextView.class);
        tvNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivAutoNav and rlZoneMap are bound without click handling.
        target.ivAutoNav = Utils.findRequiredViewAsType(source, R.id.iv_auto_nav, "field 'ivAutoNav'", ImageView.class);
        target.rlZoneMap = Utils.findRequiredViewAsType(source, R.id.rl_zone_map, "field 'rlZoneMap'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied before super.unbind so the fields can still be cleared afterwards.
        T target = this.target;

        super.unbind();
        target.ivBack = null;
        target.tvName = null;
        target.tvDownload = null;
        target.lyDownload = null;
        target.tvMoni = null;
        target.tvNav = null;
        target.ivAutoNav = null;
        target.rlZoneMap = null;

        // Listeners are removed after the fields are nulled, so a later tap cannot call onClick on
        // the unbound activity.
        ivZoneBackView.setOnClickListener(null);
        ivZoneBackView = null;
        lyDownloadView.setOnClickListener(null);
        lyDownloadView = null;
        tvMoniView.setOnClickListener(null);
        tvMoniView = null;
        tvNavView.setOnClickListener(null);
        tvNavView = null;
    }
}
