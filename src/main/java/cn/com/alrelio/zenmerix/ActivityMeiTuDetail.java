package cn.com.alrelio.zenmerix;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityMeiTuDetail extends BaseActivity {
	ImageView ivBack;
	TextView tvTiltle;
	WebView wv;
	@Override
	protected int initView() { return 0; }
}
