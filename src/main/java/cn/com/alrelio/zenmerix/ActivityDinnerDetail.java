package cn.com.alrelio.zenmerix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.zenmerix.widget.ScrollDisabledListView;
import cn.com.zenmerix.widget.StarView;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityDinnerDetail extends BaseActivity {
	ImageView ivBack;
	ImageView ivByCar;
	ImageView ivMeiShi;
	ScrollDisabledListView lvPingLun;
	StarView rbPinFenShow;
	TextView tvAddress;
	TextView tvMeiShiDist;
	TextView tvMeiShiPrice;
	TextView tvMeiShiTitle;
	TextView tvPhoneNum;
	TextView tvPingLunNum;
	TextView tvTitle;
	TextView tvYouHuiFu;
	WebView wvCaiPin;
	@Override
	public void onClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
