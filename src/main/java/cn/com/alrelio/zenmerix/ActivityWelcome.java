/*
 * Splash screen: fades ivChange from transparent to opaque over SHOW_MILLIS, and a delayed task
 * opens MainActivity just as the fade ends. It then finishes itself, so Back from MainActivity
 * does not come back here.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.zenmerix.brief.R;

/**
 * The launcher screen: shows its picture, fades in the second one, then hands over to
 * MainActivity.
 */
public class ActivityWelcome extends BaseActivity {

	/**
	 * Used for both the fade length and the handoff delay, so changing it keeps the two in step.
	 */
	private static final int SHOW_MILLIS = 2000;

	ImageView ivNormal;
	ImageView ivChange;

	@Override
	protected int initView() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(SHOW_MILLIS);
		ivChange.startAnimation(fadeIn);
		// The Handler belongs to the main thread's looper, so the Runnable that starts
		// MainActivity runs on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(ActivityWelcome.this, MainActivity.class));
				finish();
			}
		}, SHOW_MILLIS);
	}
}
