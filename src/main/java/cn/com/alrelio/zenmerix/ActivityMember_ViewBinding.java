/*
 * Binds the member screen's views to ActivityMember. The constructor looks each view up by id in
 * source, casts it and stores it in the target's fields, and it sends the back image's clicks to
 * target.onClick. unbind() undoes this by clearing the same fields and detaching the click
 * listener. It dereferences backView, so it must run after the constructor and only once.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.HorizontalListView;

public class ActivityMember_ViewBinding<T extends ActivityMember> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind() can remove the click listener from the back image; in this binding, the
     * back image is the only view that gets a listener.
     */
    private View backView;

    @UiThread
    public ActivityMember_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // A missing id makes findRequiredView throw, and the quoted description names the field
        // and method in the error message.
        view = Utils.findRequiredView(source, R.id.iv_member_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_member_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // The debouncing listener collapses rapid repeat taps, so target.onClick sees one click
        // per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_person_area, "field 'tvArea'", TextView.class);
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_person_signature, "field 'tvSignature'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_person_birthday, "field 'tvBirthday'", TextView.class);
        target.hzLv = Utils.findRequiredViewAsType(source, R.id.hzLv, "field 'hzLv'", HorizontalListView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so its fields can still be
        // cleared if the base class drops its own reference.
        T target = this.target;

        super.unbind();

        target.ivBack = null;
        target.ivPic = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvAge = null;
        target.tvArea = null;
        target.tvSignature = null;
        target.tvBirthday = null;
        target.hzLv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
