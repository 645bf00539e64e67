package cn.com.alrelio.zenmerix;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import cn.com.alrelio.zenmerix.base.BaseActivity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityMyActive extends BaseActivity {
	ExpandableListView eplvMyActivite;
	ImageView ivBack;
	@Override
	public void onClick(View p0) {}
	@Override
	protected int initView() { return 0; }
}
