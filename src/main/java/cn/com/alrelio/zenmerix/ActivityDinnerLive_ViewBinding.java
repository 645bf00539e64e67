/*
 * Binds the dinner live activity's root layout, footer, scroll layout, map and list views from the
 * source view to its fields. Clicks on the back image and one text view go to the activity's
 * OnClick. The base binding is set up first. unbind then clears the fields and removes the two
 * click listeners through the references saved during construction.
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

import cn.com.alrelio.scrolllayout.ContentListView;
import cn.com.alrelio.scrolllayout.ScrollLayout;
import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

import com.amap.api.maps.MapView;

public class ActivityDinnerLive_ViewBinding<T extends ActivityDinnerLive> extends BaseActivity_ViewBinding<T> {
    
    /**
     * Saved so unbind can detach the listeners after the activity fields are nulled.
     */
    private View ivBackView;
    private View tvChiZhuView;
    
    @UiThread
    public ActivityDinnerLive_ViewBinding(final T target, View source) {
        super(target, source);
        
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'relativeLayout'", RelativeLayout.class);
        target.llTextFoot = Utils.findRequiredViewAsType(source, R.id.ll_text_foot, "field 'llTextFoot'", LinearLayout.class);
        target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'mScrollLayout'", ScrollLayout.class);
        target.textFoot = Utils.findRequiredViewAsType(source, R.id.text_foot, "field 'textFoot'", TextView.class);
        target.mvChiZhu = Utils.findRequiredViewAsType(source, R.id.mv_where_play, "field 'mvChiZhu'", MapView.class);
        // A missing id or a wrong view type fails here with the quoted field name, instead of
        // leaving a null field.
        View view = Utils.findRequiredView(source, R.id.iv_select_where_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_select_where_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_where_play, "field 'tvChiZhu' and method 'OnClick'");
        target.tvChiZhu = Utils.castView(view, R.id.tv_where_play, "field 'tvChiZhu'", TextView.class);
        tvChiZhuView = view;
        // Both listeners route to the same OnClick, so the activity tells the back image from the
        // text view by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.lvChiZhu = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'lvChiZhu'", ContentListView.class);
    }
    
    @Override
    public void unbind() {
        // The target is captured before the base unbind runs, so the clearing below uses this
        // local reference.
        T target = this.target;
        
        super.unbind();
        target.relativeLayout = null;
        target.llTextFoot = null;
        target.mScrollLayout = null;
        target.textFoot = null;
        target.mvChiZhu = null;
        target.ivBack = null;
        target.tvChiZhu = null;
        target.lvChiZhu = null;
        
        // Detached through the saved references, since target.ivBack and target.tvChiZhu were
        // nulled above.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvChiZhuView.setOnClickListener(null);
        tvChiZhuView = null;
    }
}
