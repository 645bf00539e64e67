/*
 * Lets the logged-in user type a card number and post it, with the stored jym value, to bindCard.
 * A reply of "1" leads to a second request that fetches the member, stores it, posts an event on
 * the default EventBus and replaces this screen with ActivityCardInfo. Any other reply, or a
 * network error, shows a failure toast and stays on this screen. Clicks reach onClick through the
 * matching view-binding class.
 */
package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * Binds a one-card number to the logged-in member. Once bound, the member is reloaded and the
 * card screen opens in place of this one.
 */
public class ActivityBindCard extends BaseActivity {
	@BindView(R.id.tv_tool_left)
	ImageView tvLeft;
	@BindView(R.id.tv_all_title_name)
	TextView tvName;
	@BindView(R.id.et_card_no)
	EditText etCardNo;
	/**
	 * Opened in onCreate and read for jym by both requests.
	 */
	SharedPreferences sp;

	@Override
	@OnClick(value = { R.id.tv_tool_left, R.id.btn_bind_card })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tool_left:
				finish();
				break;
			case R.id.btn_bind_card:
				bindCard();
				break;
		}
	}

	@Override
	protected int initView() {
		return R.layout.activity_bind_card;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These views are used right after super.onCreate, so they must already be bound by then.
		tvLeft.setVisibility(View.VISIBLE);
		tvName.setVisibility(View.VISIBLE);
		sp = getSharedPreferences("mimi", Activity.MODE_PRIVATE);
		tvName.setCompoundDrawablePadding(0);
		tvName.setCompoundDrawables(null, null, null, null);
		tvName.setText("绑定一卡通");
	}

	/**
	 * Reply "1" means bound; anything else means the card is bound already or the login is gone.
	 */
	private void bindCard() {
		String cardNo = etCardNo.getText().toString().trim();
		// The input is trimmed first, so text of only spaces also stops here and no request is
		// sent.
		if (cardNo.equals("")) {
			App.showSingleton("请输入卡号");
			return;
		}
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym", sp.getString("jym", ""));
		params.put("card_no", cardNo);
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "bindCard", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						App.showSingleton("绑定失败");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// removeNull maps a null body to "", which counts as a failure like any
						// reply other than "1".
						if (StringUtil.removeNull(t).equals("1")) {
							App.showSingleton("绑定成功");
							getPersonInfo();
						} else {
							App.showSingleton("绑定失败");
						}
					}
				});
	}

	private void getPersonInfo() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym", sp.getString("jym", ""));
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getMemberInfo", params,
				new AjaxCallBack<Object>() {
					// Only onSuccess is overridden, so a network failure here shows nothing and
					// the screen stays open.
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// A reply of "0" is skipped. Any other text is parsed as a Member, and
							// a parse error is swallowed by the catch below with no message.
							if (!StringUtil.removeNull(t).equals("0")) {
								Type type = new TypeToken<Member>() {
								}.getType();
								Member member = (Member) JsonUtil
										.fromJsonToObject(
												StringUtil.removeNull(t), type);
								if (member != null) {
									DBUtil.updateMeber(member);
									// The database is updated before this event goes out and
									// before the screen closes.
									EventBus.getDefault().post(new MyEvent(2147483645));
									startActivity(new Intent(ActivityBindCard.this, ActivityCardInfo.class));
									finish();
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}
}
