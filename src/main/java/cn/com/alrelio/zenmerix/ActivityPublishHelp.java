/*
 * Inflates activity_publish_help as the content view after base setup, and adds no handlers or
 * state of its own.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;

import cn.com.alrelio.BaseActivity;
import cn.com.zenmerix.brief.R;

/***
 * 发布帮助的页面
 */
public class ActivityPublishHelp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_help);
	}

}
