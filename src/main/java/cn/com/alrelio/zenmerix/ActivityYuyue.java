/*
 * Shows a Business passed in as JSON and reacts to the back and pay controls. onCreate parses the
 * intent extra "business" and then fills tvName from it. onClick closes the screen, or reads the
 * amount typed into etMoney.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Business;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActivityYuyue extends BaseActivity {


	private Business business;
	@BindView(R.id.iv_yuyue_back)
	ImageView ivBack;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_memo)
	TextView tvMemo;

	@BindView(R.id.tv_pay)
	TextView tvPay;

	@BindView(R.id.et_money)
	EditText etMoney;

	@Override
	protected int initView() {
		return R.layout.activity_yuyue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The anonymous TypeToken subclass captures the full type so the JSON helper knows which
		// class to build.
		Type type = new TypeToken<Business>() {
		}.getType();
		business = (Business) JsonUtil.fromJsonToObject(getIntent().getStringExtra("business"), type);
		// initViews needs both business and the bound tvName, so it runs after the parse and after
		// super.onCreate.
		initViews();
	}

	private void initViews() {
		tvName.setText(business.getName());
	}

	@OnClick({R.id.iv_yuyue_back, R.id.tv_pay})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_yuyue_back:
				finish();
				break;
			case R.id.tv_pay:
				pay();
				break;
		}
	}

	private void pay() {
		String money = etMoney.getText().toString();
		// Only an exactly empty entry or the text "0" shows the message. An entry such as "00" or
		// "0.5" passes this check.
		if (money == null || money.equals("") || money.equals("0")) {
			App.show("金额不能为空和0");
		}


	}


}
