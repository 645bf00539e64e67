package cn.com.alrelio.zenmerix;

import android.webkit.WebView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityRoomDetail extends BaseActivity {
	WebView wv;
	@Override
	protected int initView() { return 0; }
}
