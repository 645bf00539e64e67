package cn.com.alrelio.zenmerix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityGuiderDetail extends BaseActivity {
	ImageView ivBack;
	ImageView ivPic;
	TextView tvGuiderJianjie;
	TextView tvGuiderName;
	TextView tvGuiderPrice;
	TextView tvOrder;
	WebView wvGuider;
	public void OnClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
