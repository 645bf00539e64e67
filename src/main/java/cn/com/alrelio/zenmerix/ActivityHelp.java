package cn.com.alrelio.zenmerix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.zenmerix.widget.RefreshLayout2;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityHelp extends BaseActivity {
	ImageView ivBack;
	ImageView ivPublish;
	LinearLayout lyOpenCity;
	ListView mListView;
	RefreshLayout2 mRefreshLayout;
	RelativeLayout rl_title;
	TextView tvCity;
	@Override
	public void onClick(View p0) {}
	public void onItemClick(int p0) {}
	@Override
	protected int initView() { return 0; }
}
