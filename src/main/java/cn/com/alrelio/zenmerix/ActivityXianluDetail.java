package cn.com.alrelio.zenmerix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityXianluDetail extends BaseActivity {
	ImageView ivRoadZhuSu;
	ImageView ivRouteTicket;
	ImageView ivXLXQ;
	ImageView ivXiangQing;
	TextView tvDetailItem;
	TextView tvRouteCare;
	TextView tvShare;
	TextView tvTitle;
	TextView tvXianLuName;
	WebView wv;
	public void OnClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
