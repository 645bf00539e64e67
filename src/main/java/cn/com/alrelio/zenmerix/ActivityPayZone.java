/*
 * Shows a scenic zone's name, memo and price from intent extras and activates the zone once
 * payment succeeds. pay asks Payment.pay to charge the name and money. On success it records the
 * zone locally, notifies the server, sets result code 1 and closes the screen. If payment fails,
 * the user stays on the screen.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;

import pay.Payment;

/**
 * 景点支付激活：付款成功后景点记为已激活，结果码 1
 */
public class ActivityPayZone extends BaseActivity {
	private String name;
	private String money;
	private int id;

	@Override
	protected int initView() {
		return R.layout.activity_pay_zone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("name");
		money = getIntent().getStringExtra("money");
		// An absent id becomes 0, which is then stored and sent as the zone id.
		id = getIntent().getIntExtra("id", 0);
		((TextView) findViewById(R.id.tv_all_title_name)).setText("激活景点");
		((TextView) findViewById(R.id.tv_pay_zone_name)).setText(name);
		((TextView) findViewById(R.id.tv_pay_zone_memo)).setText(getIntent().getStringExtra("memo"));
		((TextView) findViewById(R.id.tv_pay_zone_money)).setText("￥" + money);
		findViewById(R.id.tv_tool_left).setOnClickListener(this);
		findViewById(R.id.tv_pay_zone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tool_left:
			finish();
			break;
		case R.id.tv_pay_zone:
			pay();
			break;
		}
	}

	private void pay() {
		// When Payment.pay returns false, no result is set and the screen stays open, so the
		// caller sees no activation.
		if (!Payment.pay(name, money)) {
			App.showSingleton("支付未完成");
			return;
		}
		// The local record and result 1 are written without waiting for the server: the
		// doSaveErweima post has an empty callback, and its outcome is never checked.
		DBUtil.setPamenet(id, name);
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("zoneid", "" + id);
		Member member = DBUtil.getLoginMeber();
		if (member != null) {
			params.put("uid", member.getId() + "");
		}
		params.put("pay_type", "在线支付");
		params.put("tmoney", money);
		http.post(Constance.HTTP_REQUEST_URL + "doSaveErweima", params, new AjaxCallBack<Object>() {
		});
		App.showSingleton("支付成功，景点已激活");
		setResult(1);
		finish();
	}
}
