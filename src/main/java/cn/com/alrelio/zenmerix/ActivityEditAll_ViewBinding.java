/*
 * Binds the views of an ActivityEditAll screen into the activity's fields and sends taps on five
 * of them to its OnClick method, then undoes all of it in unbind. The constructor runs on the UI
 * thread after the base binding. It looks up each id in the source view, checks the view's type
 * and assigns it straight onto the target, so those target fields cannot be private. The five
 * clickable views are also kept in this object so that unbind can detach their listeners. unbind
 * clears every field the constructor set, so it pairs with exactly one constructor call.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CountRelativeLayout;

/**
 * ActivityEditAll 子类绑定
 */
public class ActivityEditAll_ViewBinding<T extends ActivityEditAll> extends BaseActivity_ViewBinding<T> {

    /**
     * Views that got a click listener, kept only so unbind can remove the listener; each is null
     * before the constructor and after unbind.
     */
    private View viewBack;
    /**
     * The start-date picker view, held for the same reason.
     */
    private View viewStartSelect;
    /**
     * The end-date picker view, held for the same reason.
     */
    private View viewEndSelectDate;
    /**
     * The row with id rl_select_youhui_item, held for the same reason.
     */
    private View viewSelectYouHui;
    /**
     * The commit view, held for the same reason.
     */
    private View viewCommit;


    /**
     * Each lookup uses Butterknife's required-view helpers, which throw when the id is absent from
     * source or the view has a different type. A layout that lacks any of these ids therefore
     * fails here, before the activity uses a single field.
     */
    @UiThread
    public ActivityEditAll_ViewBinding(final T target, View source) {
        super(target, source);

        target.tvName=Utils.findRequiredViewAsType(source,R.id.tv_name,"field 'tvName'", TextView.class);
        target.tvTitle=Utils.findRequiredViewAsType(source,R.id.tv_all_title_name,"field 'tvTitle'", TextView.class);
        // Clickable views take two steps: find the plain View once, then cast it for the field.
        // The same View object then serves as the field, the kept reference and the listener
        // owner.
        View view=Utils
                .findRequiredView(source,R.id.tv_tool_left,"field 'ivBack' and method 'OnClick'");
        target.ivBack=Utils.castView(view,R.id.tv_tool_left,"field 'ivBack'", ImageView.class);
        // Kept so unbind can detach exactly this listener later.
        viewBack=view;
        // All five listeners call the same target.OnClick with the tapped view, so the activity
        // must tell them apart by id. DebouncingOnClickListener drops rapid repeat taps, so a
        // double tap gives one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvDesc=Utils.findRequiredViewAsType(source,R.id.tv_desc,"field 'tvDesc'",TextView.class);
        target.tvPrice=Utils.findRequiredViewAsType(source,R.id.tv_price,"field 'tvPrice'", TextView.class);
        target.rlStart=Utils.findRequiredViewAsType(source,R.id.rl_start_edit,"field 'rlStart'", RelativeLayout.class);
        target.tvStart=Utils.findRequiredViewAsType(source,R.id.tv_start_edit,"field 'tvStart'", TextView.class);

        // The local view variable is reused for each clickable view; it is assigned to its holding
        // field before being overwritten.
        view=Utils.findRequiredView(source,R.id.tv_start_select_date,"field 'tvStartSelect' and method 'OnClick'");
        target.tvStartSelect=Utils.castView(view,R.id.tv_start_select_date,"field 'tvStartSelect'", TextView.class);
        viewStartSelect=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.ivLine3=Utils.findRequiredViewAsType(source,R.id.iv_line3,"field 'ivLine3'", ImageView.class);

        target.rlEndEdit=Utils.findRequiredViewAsType(source,R.id.rl_end_edit,"field 'rlEndEdit'", RelativeLayout.class);
        target.tvEndEdit=Utils.findRequiredViewAsType(source,R.id.tv_end_edit,"field 'tvEndEdit'", TextView.class);

        view= Utils
                .findRequiredView(source,R.id.tv_end_select_date,"field 'tvEndSelectDate' and method 'OnClick'");
        target.tvEndSelectDate=Utils.castView(view,R.id.tv_end_select_date,"field 'tvEndSelectDate'", TextView.class);
        viewEndSelectDate=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        target.ivLine1=Utils.findRequiredViewAsType(source,R.id.iv_line1,"field 'ivLine1'", ImageView.class);

        target.rlEidtNum=Utils.findRequiredViewAsType(source,R.id.rl_edit_num,"field 'rlEidtNum'", RelativeLayout.class);
        target.tvEditNum=Utils.findRequiredViewAsType(source,R.id.tv_edit_num,"field 'tvEditNum'", TextView.class);
        // Bound like the others; only its declared type differs.
        target.crl=Utils.findRequiredViewAsType(source,R.id.crl,"field 'crl'", CountRelativeLayout.class);

        target.ivLine2=Utils.findRequiredViewAsType(source,R.id.iv_line2,"field 'ivLine2'", ImageView.class);
        target.rlDayNumEdit=Utils.findRequiredViewAsType(source,R.id.rl_day_num_edit,"field 'rlDayNumEdit'", RelativeLayout.class);
        target.tvDayNumText=Utils.findRequiredViewAsType(source,R.id.tv_day_num_text,"field 'tvDayNumText'", TextView.class);
        target.tvDayNum=Utils.findRequiredViewAsType(source,R.id.tv_day_num,"field 'tvDayNum'", TextView.class);

        // A whole RelativeLayout row is clickable here, not just a text view.
        view=Utils
                .findRequiredView(source,R.id.rl_select_youhui_item,"field 'rlSelectYouHui' and method 'OnClick'");
        target.rlSelectYouHui=Utils.castView(view,R.id.rl_select_youhui_item,"field 'rlSelectYouHui'", RelativeLayout.class);
        viewSelectYouHui=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvYhPrice=Utils.findRequiredViewAsType(source,R.id.tv_yh_price,"field 'tvYhPrice'", TextView.class);
        target.cbyh=Utils.findRequiredViewAsType(source,R.id.cb_yh,"field 'cbyh'", CheckBox.class);
        target.etPhone=Utils.findRequiredViewAsType(source,R.id.et_phone,"field 'etPhone'", EditText.class);
        target.etName=Utils.findRequiredViewAsType(source,R.id.et_name,"field 'etName'", EditText.class);
        target.ltSfz=Utils.findRequiredViewAsType(source,R.id.lt_sfz,"field 'ltSfz'", LinearLayout.class);
        target.etSfz=Utils.findRequiredViewAsType(source,R.id.et_sfz,"field 'etSfz'", EditText.class);

        target.tvSum=Utils.findRequiredViewAsType(source,R.id.tv_sum,"field 'tvSum'", TextView.class);
        // The commit view is the last clickable one; its taps go to the same OnClick as the
        // others.
        view=Utils.findRequiredView(source,R.id.tv_commit,"field 'tvCommit' and method 'OnClick'");
        target.tvCommit=Utils.castView(view,R.id.tv_commit,"field 'tvCommit'", TextView.class);
        viewCommit=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        target.tvVisitorTitle=Utils.findRequiredViewAsType(source,R.id.tv_visitor_title,"field 'tvVisitorTitle'", TextView.class);
        target.tvEditNumText=Utils.findRequiredViewAsType(source,R.id.tv_edit_num_text,"field 'tvEditNumText'", TextView.class);
        target.tvDecs2=Utils.findRequiredViewAsType(source,R.id.tv_desc2,"field 'tvDecs2'", TextView.class);
        target.tvMyLubi=Utils.findRequiredViewAsType(source,R.id.tv_my_lubi,"field 'tvMyLubi'", TextView.class);
    }


    /**
     * Clears every field the constructor set and every listener it added, so the activity no
     * longer holds these views.
     */
    @Override
    public void unbind() {
        // target is captured before super.unbind(), so the clearing below does not depend on what
        // the base class does with the field.
        T target=this.target;

        super.unbind();
        target.tvName=null;
        target.tvTitle=null;
        target.ivBack=null;
        target.tvDesc=null;
        target.tvPrice=null;
        target.rlStart=null;
        target.tvStart=null;
        target.tvStartSelect=null;
        target.ivLine3=null;
        target.rlEndEdit=null;
        target.tvEndEdit=null;
        target.tvEndSelectDate=null;
        target.ivLine1=null;
        target.rlEidtNum=null;
        target.tvEditNum=null;
        target.crl=null;
        target.ivLine2=null;
        target.rlDayNumEdit=null;
        target.tvDayNumText=null;
        target.tvDayNum=null;
        target.rlSelectYouHui=null;
        target.tvYhPrice=null;
        target.cbyh=null;
        target.etPhone=null;
        target.etName=null;
        target.ltSfz=null;
        target.etSfz=null;
        target.tvSum=null;
        target.tvCommit=null;
        target.tvVisitorTitle=null;
        target.tvEditNumText=null;
        target.tvDecs2=null;
        target.tvMyLubi=null;

        // Detaching listeners stops them calling OnClick on the activity after unbinding. A second
        // unbind would find these references already null.
        viewBack.setOnClickListener(null);
        viewBack=null;
        viewStartSelect.setOnClickListener(null);
        viewStartSelect=null;
        viewEndSelectDate.setOnClickListener(null);
        viewEndSelectDate=null;
        viewSelectYouHui.setOnClickListener(null);
        viewSelectYouHui=null;
        viewCommit.setOnClickListener(null);
        viewCommit=null;

    }
}
