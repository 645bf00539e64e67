/*
 * Edits one member attribute chosen by the intent extras "id", "title", "attr" and "val", and
 * saves it through the updateMember endpoint. For attr "pwd" two masked fields take the old and
 * new password, each limited to 15 characters. Other attributes show one field filled with val,
 * limited to 5 characters for "name" and 20 for "qianming". On a reply of "0" the screen
 * broadcasts "person_change1" and closes, so other screens can refresh. Views and their click
 * handler are injected by name through @SettingInject.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

public class ActivityChangePersonInfo extends BaseActivity {
	/**
	 * Taken from the "id" extra, -1 when absent, and sent as a string with each update.
	 */
	private int id;
	private String title;
	private String attr;
	private String val;
	@SettingInject(id = R.id.tv_change_person_info_title)
	TextView tvTitle;
	@SettingInject(id = R.id.ly_info2)
	LinearLayout lyInfo2;
	@SettingInject(id = R.id.tv_info1)
	EditText etInfo1;
	@SettingInject(id = R.id.tv_info2)
	EditText etInfo2;
	@SettingInject(click = "onClick", id = R.id.tv_change_person_info_sava)
	TextView tvSava;
	private Context context;
	@SettingInject(click = "onClick", id = R.id.iv_change_person_info_back)
	ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_person_info);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", -1);
		title = intent.getStringExtra("title");
		attr = intent.getStringExtra("attr");
		val = intent.getStringExtra("val");
		context = this;
		initViews();
	}

	private void initViews() {
		tvTitle.setText(title);
		// The "attr" extra is required, since equals is called on it directly here and in sava().
		if (attr.equals("pwd")) {
			lyInfo2.setVisibility(View.VISIBLE);
			etInfo1.setHint("原始密码");
			etInfo2.setHint("重置密码");
			etInfo1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			etInfo2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Each field gets a one-element filter array, which replaces any filters the layout
			// set.
			etInfo1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					15) });
			etInfo2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					15) });
		} else {
			etInfo1.setText(val);
			if (attr.equals("name")) {
				etInfo1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						5) });
			} else if (attr.equals("qianming")) {
				etInfo1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						20) });
			}
		}
	}

	/**
	 * Handles both injected views: back closes the screen with a slide animation, save submits.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_change_person_info_back:
			finish();
			overridePendingTransition(R.anim.anim_left_slide_in,
					R.anim.anim_left_slide_out);
			break;
		case R.id.tv_change_person_info_sava:
			sava();
			break;
		}
	}

	/**
	 * Both branches reject empty input before any request is sent. Only the non-password branch
	 * shows a progress dialog.
	 */
	private void sava() {
		if (attr.equals("pwd")) {
			String oldPwd = etInfo1.getText().toString();
			String newPwd = etInfo2.getText().toString();
			if (oldPwd.equals("") || newPwd.equals("")) {
				AppUtil.showToastMsg(context, "密码不能为空");
				return;
			}
			BaseHttp http = new BaseHttp();
			AjaxParams params = new AjaxParams();
			params.put("sid", App.deviceId);
			params.put("id", id + "");
			params.put("attr", attr);
			// The new password goes out as "val" and the old one as "pwd", with the same "attr"
			// key used by the other branch.
			params.put("val", newPwd);
			params.put("pwd", oldPwd);
			http.post(Constance.HTTP_REQUEST_URL + "updateMember", params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {

							super.onSuccess(t);
							try {
								// Reply codes: "0" means saved, "1" means no such account, "2"
								// means a wrong old password; any other reply leaves the screen
								// open without a message.
								String res = t.toString();
								if (res.equals("0")) {
									AppUtil.showToastMsg(context, "修改成功");
									Intent intent = new Intent("person_change1");
									context.sendBroadcast(intent);
									finish();
								} else if (res.equals("1")) {
									AppUtil.showToastMsg(context, "账户不存在");
								} else if (res.equals("2")) {
									AppUtil.showToastMsg(context, "原始密码输入错误");
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});

		} else {
			String info1 = etInfo1.getText().toString();
			if (info1.equals("")) {
				AppUtil.showToastMsg(context, "输入不能为空");
				return;
			}
			// The dialog cannot be cancelled, so both callbacks below dismiss it.
			final ProgressDialog pbarDialog = new ProgressDialog(this);
			pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pbarDialog.setMessage("提交中...");
			pbarDialog.setCancelable(false);
			pbarDialog.show();
			BaseHttp http = new BaseHttp();
			AjaxParams params = new AjaxParams();
			params.put("sid", App.deviceId);
			params.put("id", id + "");
			params.put("attr", attr);
			params.put("val", info1);
			http.post(Constance.HTTP_REQUEST_URL + "updateMember", params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {

							super.onSuccess(t);
							String res = t.toString();
							if (res.equals("0")) {
								AppUtil.showToastMsg(context, "修改成功");
								Intent intent = new Intent("person_change1");
								context.sendBroadcast(intent);
								finish();
							} else if (res.equals("1")) {
								AppUtil.showToastMsg(context, "账户不存在");
							}
							pbarDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							pbarDialog.dismiss();
							App.showSingleton("提交失败");
							super.onFailure(t, errorNo, strMsg);
						}

					});
		}

	}
}
