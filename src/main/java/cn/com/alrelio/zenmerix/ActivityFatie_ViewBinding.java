/*
 * Binds the five ActivityFatie views and routes taps on four of them to the activity's onClick,
 * then undoes this in unbind. The constructor fills the target fields directly from the source
 * view. unbind clears those fields and removes the four listeners through the views kept here.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityFatie_ViewBinding<T extends ActivityFatie> extends BaseActivity_ViewBinding<T> {

    /**
     * Each of these four holds a view with a listener, so unbind can detach it; each is null after
     * unbind.
     */
    private View viewIvBack;

    private View viewTvFatie;

    private View viewTvLocation;

    private View viewIvPic;

    /**
     * The required-view helpers throw if an id is missing or has the wrong type. The four
     * listeners share target.onClick, which switches on the view id.
     */
    @UiThread
    public ActivityFatie_ViewBinding(final T target, View source) {
        super(target, source);

        View view= Utils.findRequiredView(source, R.id.iv_fatie_back,"field 'ivBack' and method 'onClick'");

        target.ivBack=Utils.castView(view,R.id.iv_fatie_back,"field 'ivBack'", ImageView.class);
        viewIvBack=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view=Utils.findRequiredView(source, R.id.tv_fatie,"field 'tvFatie' and method 'onClick'");
        target.tvFatie=Utils.castView(view, R.id.tv_fatie,"field 'tvFatie'", TextView.class);
        viewTvFatie=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The description field takes input only, so it gets no listener and no kept reference.
        target.etLvtuDesc=Utils.findRequiredViewAsType(source, R.id.et_lvtu_desc,"field 'etLvtuDesc'", EditText.class);

        view= Utils.findRequiredView(source, R.id.tv_lvtu_location,"field 'tvLvtulocation' and method 'onClick'");
        target.tvLvtulocation=Utils.castView(view,R.id.tv_lvtu_location,"field 'tvLvtulocation'", TextView.class);
        viewTvLocation=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view=Utils.findRequiredView(source,R.id.iv_lvtu_pic,"field 'ivPic' and method 'onClick'");
        target.ivPic=Utils.castView(view,R.id.iv_lvtu_pic,"field 'ivPic'", ImageView.class);
        viewIvPic=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * target is captured before super.unbind(), so the fields can be cleared regardless of what
     * the base class does.
     */
    @Override
    public void unbind() {
        T target=this.target;

        super.unbind();
        target.ivBack=null;
        target.tvFatie=null;
        target.etLvtuDesc=null;
        target.tvLvtulocation=null;
        target.ivPic=null;


        // Removing the listeners stops them reaching the activity; a second unbind would find
        // these references already null.
        viewIvBack.setOnClickListener(null);
        viewIvBack=null;
        viewTvFatie.setOnClickListener(null);
        viewTvFatie=null;
        viewTvLocation.setOnClickListener(null);
        viewTvLocation=null;
        viewIvPic.setOnClickListener(null);
        viewIvPic=null;

    }
}
