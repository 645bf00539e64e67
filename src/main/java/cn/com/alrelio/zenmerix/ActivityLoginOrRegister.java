/*
 * Inflates the login layout as its content view and adds no behavior of its own.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;

import cn.com.alrelio.BaseActivity;
import cn.com.zenmerix.brief.R;

public class ActivityLoginOrRegister extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

}
