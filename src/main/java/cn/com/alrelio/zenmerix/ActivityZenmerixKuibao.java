package cn.com.alrelio.zenmerix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityZenmerixKuibao extends BaseActivity {
	ImageView ivBack;
	WebView wvKuaiBao;
	@Override
	public void onClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
