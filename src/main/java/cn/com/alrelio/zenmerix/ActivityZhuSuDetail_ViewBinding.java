/*
 * Binds the hotel detail screen's views from its inflated layout to the activity's fields, and
 * sends taps on three of them (back, drive-there and phone) to the activity's single onClick
 * method. Every lookup is required, so a layout missing any of these ids fails at bind time rather
 * than later. unbind reverses the work by clearing each bound field and detaching the three
 * listeners.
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

public class ActivityZhuSuDetail_ViewBinding<T extends ActivityZhuSuDetail> extends BaseActivity_ViewBinding<T> {

    /**
     * Kept only so unbind can detach the click listener; views without a listener need no
     * reference here.
     */
    private View ivBackView;
    private View ivZhuSuByCarView;
    private View tvZhuSuPhView;

    @UiThread
    public ActivityZhuSuDetail_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredView fails with the quoted description in its message if the id is absent.
        // The view is cast in a separate step so the same reference can also receive the listener.
        View view = Utils.findRequiredView(source, R.id.tv_tool_left, "field 'ivBack' and method 'onClick'");
        //返回按钮
        target.ivBack = Utils.castView(view, R.id.tv_tool_left, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on back does not run
        // onClick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // All three clickable views call this same method, which has to tell them
                        // apart by v.
                        target.onClick(v);
                    }
                });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title_name, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_zhu_su_car_nav, "field 'ivZhuSuByCar' and method 'onClick'");
        //车到主宿
        target.ivZhuSuByCar = Utils.castView(view, R.id.iv_zhu_su_car_nav, "field 'ivZhuSuByCar'", ImageView.class);
        ivZhuSuByCarView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        //listview显示信息
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv_zhuSu, "field 'lv'", ScrollDisabledListView.class);
        //主宿图片
        target.ivZhuSu = Utils.findRequiredViewAsType(source, R.id.iv_zhusu, "field 'ivZhuSu'", ImageView.class);
        //主宿评分
        target.rbZhuSu = Utils.findRequiredViewAsType(source, R.id.rb_zhusu_pinfen, "field 'rbZhuSu'", StarView.class);
        //主宿评分数值
        target.tvZhuSuPinFenNum = Utils.findRequiredViewAsType(source, R.id.tv_pinfen_num, "field 'tvZhuSuPinFenNum'", TextView.class);
        //主宿地址
        target.tvZhuSuAdd = Utils.findRequiredViewAsType(source, R.id.tv_zhusu_address, "field 'tvZhuSuAdd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_zhusu_phone, "field 'tvZhuSuPh' and method 'onClick'");
        //主宿电话
        target.tvZhuSuPh = Utils.castView(view, R.id.tv_zhusu_phone, "field 'tvZhuSuPh'", TextView.class);
        tvZhuSuPhView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        //主宿评论数量
        target.tvZhuSuPingLunNum = Utils.findRequiredViewAsType(source, R.id.tv_zhusu_pinglun_num, "field 'tvZhuSuPingLunNum'", TextView.class);
        //主宿简介
        target.wvZhuSu = Utils.findRequiredViewAsType(source, R.id.wv_zhusu, "field 'wvZhuSu'", WebView.class);
        //主宿名称
        target.tvZhuSuTitle = Utils.findRequiredViewAsType(source, R.id.tv_zhusu_title, "field 'tvZhuSuTitle'", TextView.class);
    }

    /**
     * Must follow a completed bind and run at most once, because the last steps dereference the
     * saved views and then set them to null.
     */
    @Override
    public void unbind() {
        // Copied before super.unbind() so the fields below stay reachable through a local,
        // whatever the base class does to this.target.
        T target = this.target;
        super.unbind();

        target.ivBack = null;
        target.tvTitle = null;
        target.ivZhuSuByCar = null;
        target.lv = null;
        target.ivZhuSu = null;
        target.rbZhuSu = null;
        target.tvZhuSuPinFenNum = null;
        target.tvZhuSuAdd = null;
        target.tvZhuSuPh = null;
        target.tvZhuSuPingLunNum = null;
        target.wvZhuSu = null;
        target.tvZhuSuTitle = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // no longer hold on to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivZhuSuByCarView.setOnClickListener(null);
        ivZhuSuByCarView = null;
        tvZhuSuPhView.setOnClickListener(null);
        tvZhuSuPhView = null;
    }
}
