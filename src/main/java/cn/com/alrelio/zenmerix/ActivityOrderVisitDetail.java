package cn.com.alrelio.zenmerix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityOrderVisitDetail extends BaseActivity {
	LinearLayout button;
	ImageView iv_back;
	RelativeLayout rlJoin;
	ScrollView svTourDetail;
	TextView tvCreateActive;
	TextView tvName;
	TextView tvPrice;
	ImageView tvTuanTour;
	TextView tv_title;
	WebView wView;
	@Override
	public void onClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
