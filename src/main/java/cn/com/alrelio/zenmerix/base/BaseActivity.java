/*
 * Base screen lifecycle: onCreate sets the layout from initView(), binds views and registers with
 * the default EventBus, and onDestroy undoes both in reverse order. Subclasses override refresh,
 * onClick and onEventMainThread as needed; the load-state methods do nothing when the layout has
 * no fail panel.
 */
package cn.com.alrelio.zenmerix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.ProgressWheel;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * A screen whose layout comes from initView(), bound by ButterKnife and registered for events,
 * with the optional load-failure views (load_fail) that isLoading/isFailed/isFinished switch.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public Context context;

	RelativeLayout rl_fail;
	Button btn_reload;
	TextView tv_text;
	ProgressWheel pw_wheel;
	ImageView iv_icon;

	private Unbinder unbinder;

	/** The layout of this screen. */
	protected abstract int initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The content view must exist before ButterKnife.bind, which looks the bound views up in
		// it.
		setContentView(initView());
		unbinder = ButterKnife.bind(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
		super.onDestroy();
	}

	/** Loads the screen's data again. */
	protected void refresh() {
	}

	/**
	 * Takes a View so a layout's android:onClick attribute can name it; it simply delegates to
	 * refresh.
	 */
	public void reload(View v) {
		refresh();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Gives every subclass at least one subscriber method, which EventBus needs for register to
	 * succeed.
	 */
	@Subscribe
	public void onEventMainThread(MyEvent e) {
	}

	public void isLoading() {
		showFail(true, "加载中...", View.VISIBLE, View.GONE);
	}

	public void isFailed() {
		showFail(true, "加载失败", View.GONE, View.VISIBLE);
	}

	public void isFinished() {
		showFail(false, null, View.GONE, View.GONE);
	}

	/**
	 * Sets panel, wheel and failure views in one place: isLoading shows the wheel only, isFailed
	 * shows icon and reload button only, isFinished hides them all; a null text leaves the label
	 * unchanged.
	 */
	private void showFail(boolean shown, String text, int wheel, int failed) {
		if (rl_fail == null) {
			return;
		}
		rl_fail.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (tv_text != null && text != null) {
			tv_text.setText(text);
		}
		if (pw_wheel != null) {
			pw_wheel.setVisibility(wheel);
		}
		if (iv_icon != null) {
			iv_icon.setVisibility(failed);
		}
		if (btn_reload != null) {
			btn_reload.setVisibility(failed);
		}
	}
}
