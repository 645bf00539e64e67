/*
 * Binds the comment screen's back button, title, list and two no-data views to the activity's
 * fields, and sends back taps to its OnClick method. Each lookup is required, so a layout lacking
 * any of these ids fails during binding rather than on first use. unbind clears the five fields
 * and detaches the single listener. It should run only once, since ivBackView is null afterwards.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityZhuSuPingLun_ViewBinding<T extends ActivityZhuSuPingLun> extends BaseActivity_ViewBinding<T> {

    /**
     * Held only so unbind can remove this view's listener.
     */
    private View ivBackView;

    @UiThread
    public ActivityZhuSuPingLun_ViewBinding(final T target, View source) {
        super(target, source);

        View view = Utils.findRequiredView(source, R.id.iv_pinglun_show_back, "field 'ivBack' and method 'OnClick'");
        //返回
        target.ivBack = Utils.castView(view, R.id.iv_pinglun_show_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Calls the capitalised OnClick declared in the activity, not a framework
                        // callback. The debouncing wrapper drops rapid repeat taps first.
                        target.OnClick(v);
                    }
                });
        //评论标题
        target.tvShowTitle = Utils.findRequiredViewAsType(source, R.id.tv_pinglun_show_title, "field 'tvShowTitle'", TextView.class);
        //listview显示信息
        target.lvShow = Utils.findRequiredViewAsType(source, R.id.lv_pinglun_show, "field 'lvShow'", SuperListView.class);
        //无评论时显示的
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_pinglun_no_data, "field 'rlNoData'", RelativeLayout.class);
        //无评论时显示的
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_pinglun_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the fields can still be cleared through the local copy.
        T target = this.target;
        super.unbind();

        target.ivBack = null;
        target.tvShowTitle = null;
        target.lvShow = null;
        target.rlNoData = null;
        target.tvNoData = null;

        // Detaching drops the listener that captures target, so the button no longer keeps the
        // activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
