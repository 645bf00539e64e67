package cn.com.alrelio.zenmerix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.zenmerix.widget.ScrollDisabledListView;
import cn.com.zenmerix.widget.StarView;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityZhuSuDetail extends BaseActivity {
	ImageView ivBack;
	ImageView ivZhuSu;
	ImageView ivZhuSuByCar;
	ScrollDisabledListView lv;
	StarView rbZhuSu;
	TextView tvTitle;
	TextView tvZhuSuAdd;
	TextView tvZhuSuPh;
	TextView tvZhuSuPinFenNum;
	TextView tvZhuSuPingLunNum;
	TextView tvZhuSuTitle;
	WebView wvZhuSu;
	@Override
	public void onClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
