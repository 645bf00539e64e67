package cn.com.alrelio.zenmerix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityZone extends BaseActivity {
	ImageView ivAutoNav;
	ImageView ivBack;
	LinearLayout lyDownload;
	RelativeLayout rlZoneMap;
	TextView tvDownload;
	TextView tvMoni;
	TextView tvName;
	TextView tvNav;
	@Override
	public void onClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
