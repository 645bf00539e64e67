/*
 * Binds ActivityMapShot's two buttons and its image view from the given root view. Clicks on both
 * buttons go to the activity's onclick through debouncing listeners, and unbind reverses all of
 * this so the activity no longer holds the views.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityMapShot_ViewBinding<T extends ActivityMapShot> extends BaseActivity_ViewBinding<T> {
	/**
	 * These views are kept so unbind can detach the click listeners from the same views.
	 */
	private View btnCancelView;
	private View btnShareView;

	@UiThread
	public ActivityMapShot_ViewBinding(final T target, View source) {
		super(target, source);

		View view;
		// findRequiredView throws an exception naming the field if the id is absent from the
		// layout.
		view = Utils.findRequiredView(source, R.id.btn_map_cancel, "field 'btnCancel' and method 'onclick'");
		target.btnCancel = Utils.castView(view, R.id.btn_map_cancel, "field 'btnCancel'", Button.class);
		btnCancelView = view;
		// The debouncing listener drops clicks that arrive in quick succession before forwarding
		// to onclick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_map_share, "field 'btnShare' and method 'onclick'");
		target.btnShare = Utils.castView(view, R.id.btn_map_share, "field 'btnShare'", Button.class);
		btnShareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
		target.iv = Utils.findRequiredViewAsType(source, R.id.iv_show_img, "field 'iv'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;

		super.unbind();
		target.btnCancel = null;
		target.btnShare = null;
		target.iv = null;

		// The listeners are removed before the view references are dropped, so the views no longer
		// call back into the activity.
		btnCancelView.setOnClickListener(null);
		btnCancelView = null;
		btnShareView.setOnClickListener(null);
		btnShareView = null;
	}
}
