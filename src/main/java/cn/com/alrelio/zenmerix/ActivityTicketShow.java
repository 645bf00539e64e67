package cn.com.alrelio.zenmerix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityTicketShow extends BaseActivity {
	ImageView iv;
	ImageView ivLeft;
	ListView lv;
	RelativeLayout rlAdd;
	TextView tvTitle;
	TextView tv_name;
	WebView wv;
	public void OnClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
