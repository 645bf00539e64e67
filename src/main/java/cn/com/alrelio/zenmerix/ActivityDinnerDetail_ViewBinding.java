/*
 * Wires the dinner detail activity's fields to views found in the given source view, and sends
 * clicks from four of those views to the activity's single onClick handler. The constructor runs
 * on the UI thread after the base binding is built. It looks up each required view by resource id,
 * casts it to the field's type, and keeps the four clickable views in private fields. unbind
 * reverses this: it clears every bound field, then detaches and drops the four click listeners.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.ScrollDisabledListView;
import cn.com.zenmerix.widget.StarView;

public class ActivityDinnerDetail_ViewBinding<T extends ActivityDinnerDetail> extends BaseActivity_ViewBinding<T> {
    
    /**
     * Clickable views are kept here, apart from the activity's fields, so unbind can still remove
     * their listeners after those fields have been cleared.
     */
    private View ivBackView;
    private View tvYouHuiFuView;
    private View ivByCarView;
    private View tvPhoneNumView;
    
    @UiThread
    public ActivityDinnerDetail_ViewBinding(final T target, View source) {
        super(target, source);
        
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // so a removed or renamed view shows up here rather than as a later null. The same local
        // is reused for each clickable view.
        View view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // All four listeners call the same target.onClick, so the activity must tell the views
        // apart by the view it is passed. The debouncing base collapses rapid repeated clicks into
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_you_hui_fu, "field 'tvYouHuiFu' and method 'onClick'");
        target.tvYouHuiFu = Utils.castView(view, R.id.tv_you_hui_fu, "field 'tvYouHuiFu'", TextView.class);
        tvYouHuiFuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_car_nav, "field 'ivByCar' and method 'onClick'");
        target.ivByCar = Utils.castView(view, R.id.iv_car_nav, "field 'ivByCar'", ImageView.class);
        ivByCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Non-clickable views are found and type-checked in one call and need no saved reference.
        target.ivMeiShi = Utils.findRequiredViewAsType(source, R.id.iv_meishi, "field 'ivMeiShi'", ImageView.class);
        target.tvMeiShiTitle = Utils.findRequiredViewAsType(source, R.id.tv_meishi_title, "field 'tvMeiShiTitle'", TextView.class);
        target.tvMeiShiDist = Utils.findRequiredViewAsType(source, R.id.tv_meishi_distance, "field 'tvMeiShiDist'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_meishi_phone_num, "field 'tvPhoneNum' and method 'onClick'");
        target.tvPhoneNum = Utils.castView(view, R.id.tv_meishi_phone_num, "field 'tvPhoneNum'", TextView.class);
        tvPhoneNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMeiShiPrice = Utils.findRequiredViewAsType(source, R.id.tv_meishi_price, "field 'tvMeiShiPrice'", TextView.class);
        target.wvCaiPin = Utils.findRequiredViewAsType(source, R.id.wv_caipin, "field 'wvCaiPin'", WebView.class);
        target.rbPinFenShow = Utils.findRequiredViewAsType(source, R.id.rb_pingfen_show, "field 'rbPinFenShow'", StarView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_jiudian_address, "field 'tvAddress'", TextView.class);
        target.tvPingLunNum = Utils.findRequiredViewAsType(source, R.id.tv_pinglun_num, "field 'tvPingLunNum'", TextView.class);
        target.lvPingLun = Utils.findRequiredViewAsType(source, R.id.lv_pinglun, "field 'lvPingLun'", ScrollDisabledListView.class);
    }
    
    @Override
    public void unbind() {
        // The target is read into a local before the base unbind, so the field clearing below does
        // not depend on this.target after that call.
        T target = this.target;
        
        super.unbind();
        target.ivBack = null;
        target.tvTitle = null;
        target.tvYouHuiFu = null;
        target.ivByCar = null;
        target.ivMeiShi = null;
        target.tvMeiShiTitle = null;
        target.tvMeiShiDist = null;
        target.tvPhoneNum = null;
        target.tvMeiShiPrice = null;
        target.wvCaiPin = null;
        target.rbPinFenShow = null;
        target.tvAddress = null;
        target.tvPingLunNum = null;
        target.lvPingLun = null;
        
        // Listeners are removed through the saved views rather than the activity fields, which are
        // already null at this point.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvYouHuiFuView.setOnClickListener(null);
        tvYouHuiFuView = null;
        ivByCarView.setOnClickListener(null);
        ivByCarView = null;
        tvPhoneNumView.setOnClickListener(null);
        tvPhoneNumView = null;
    }
}
