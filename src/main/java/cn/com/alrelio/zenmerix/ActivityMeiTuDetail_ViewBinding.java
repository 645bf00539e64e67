/*
 * Binds ActivityMeiTuDetail's title text, back image and web view from the root view to the
 * target's fields. Each lookup requires the id to exist with the expected type. unbind sets those
 * fields back to null after the base class unbinds.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

public class ActivityMeiTuDetail_ViewBinding<T extends ActivityMeiTuDetail> extends BaseActivity_ViewBinding<T> {
	@UiThread
	public ActivityMeiTuDetail_ViewBinding(T target, View source) {
		super(target, source);

		// The description string names the field, so a missing or mistyped view is reported by
		// that name.
		target.tvTiltle = Utils.findRequiredViewAsType(source, R.id.tv_meitu_name, "field 'tvTiltle'", TextView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_meitu_detail_back, "field 'ivBack'", ImageView.class);
		target.wv = Utils.findRequiredViewAsType(source, R.id.wv_meitu, "field 'wv'", WebView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;

		super.unbind();
		target.tvTiltle = null;
		target.ivBack = null;
		target.wv = null;
	}
}
