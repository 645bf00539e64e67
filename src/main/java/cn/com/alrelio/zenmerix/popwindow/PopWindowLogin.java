/*
 * Full-screen pop-up that takes a phone number and password and posts them to the login or
 * register endpoint. A member in the reply goes through loginSuccess, which ends by closing the
 * window. A separate button starts WeChat authorization through ShareSDK, whose callbacks go
 * through the handler back to the UI, where the outcome is shown and, on success, a flag is kept
 * in the same prefs. The prefs object and the handler are shared by both paths.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 登录+注册 弹出框
 * A member returned by login or register is stored with DBUtil, its jym goes to prefs "mimi",
 * and MyEvent 2147483645 tells the screens that the login state changed.
 */
public class PopWindowLogin extends PopupWindow implements View.OnClickListener {
	/**
	 * Used for every toast, for the prefs and for the ShareSDK calls, so it must outlive the
	 * pop-up while a request is in flight.
	 */
	private Context context;
	private View conentView;
	private EditText etTel;
	private EditText etPwd;
	/**
	 * Opened once in the constructor and shared by loginSuccess and the WeChat handler.
	 */
	private SharedPreferences sp;

	/**
	 * These three what-codes link the ShareSDK listener to the switch in the handler; each
	 * listener callback sends exactly one of them.
	 */
	private static final int WEIXIN_COMPLETE = 0;
	private static final int WEIXIN_ERROR = 1;
	private static final int WEIXIN_CANCEL = 2;

	/**
	 * ShareSDK reports on its own thread; the outcome is shown from here.
	 */
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that built the pop-up, so the toasts and prefs writes
		// happen there, not on the SDK's thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WEIXIN_COMPLETE:
				// commit writes synchronously before the toast, so the flag is on disk by the time
				// the user is told to log in with the phone number.
				sp.edit().putBoolean("isWeiXin", true).commit();
				AppUtil.showToastMsg(context, "微信授权成功,请用手机号登录");
				break;
			case WEIXIN_ERROR:
				AppUtil.showToastMsg(context, "微信授权失败");
				break;
			case WEIXIN_CANCEL:
				AppUtil.showToastMsg(context, "已取消微信授权");
				break;
			}
		}
	};

	public PopWindowLogin(Context context) {
		this.context = context;
		// Same file name and mode as the other readers of jym, so a jym written here is seen by
		// them.
		sp = context.getSharedPreferences("mimi", Context.MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params come from the window size set
		// below.
		conentView = inflater.inflate(R.layout.activity_login, null);
		etTel = (EditText) conentView.findViewById(R.id.et_login_tel);
		etPwd = (EditText) conentView.findViewById(R.id.et_login_pwd);
		conentView.findViewById(R.id.btn_login).setOnClickListener(this);
		conentView.findViewById(R.id.btn_register).setOnClickListener(this);
		conentView.findViewById(R.id.tv_login_weixin).setOnClickListener(this);
		conentView.findViewById(R.id.iv_login_close).setOnClickListener(this);
		this.setContentView(conentView);
		// Focusable so the two EditTexts can take keyboard input inside the pop-up.
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		// Filling the screen makes the layout itself act as the backdrop.
		this.setHeight(LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			submit("login");
			break;
		case R.id.btn_register:
			submit("register");
			break;
		case R.id.tv_login_weixin:
			loginWeiXin();
			break;
		case R.id.iv_login_close:
			dismiss();
			break;
		}
	}

	/**
	 * action is the endpoint: "login" answers "0" for a wrong phone or password, "register"
	 * answers "2" for a phone already registered. Both answer the member otherwise.
	 */
	private void submit(final String action) {
		// The phone is trimmed but the password is not, so spaces in a password are sent as typed.
		String tel = etTel.getText().toString().trim();
		String pwd = etPwd.getText().toString();
		// Blocks the request when either field is empty; a phone of only spaces is empty after the
		// trim.
		if (tel.equals("") || pwd.equals("")) {
			AppUtil.showToastMsg(context, "手机号和密码不能为空");
			return;
		}
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		// The device id goes with every login and register call.
		params.put("sid", App.deviceId);
		params.put("tel", tel);
		params.put("password", pwd);
		// The action string becomes the last path segment, e.g. HTTP_REQUEST_URL followed by
		// "login".
		http.post(Constance.HTTP_REQUEST_URL + action, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Turns a null reply into a string so the equals checks below cannot
						// throw.
						String res = StringUtil.removeNull(t);
						// The "2" check comes first; for login that reply is also reported as a
						// phone already registered.
						if (res.equals("2")) {
							AppUtil.showToastMsg(context, "该手机号已注册");
						} else if (res.equals("0")) {
							// For register a "0" reply is reported as a failed registration rather
							// than a wrong password.
							AppUtil.showToastMsg(context, action.equals("login") ? "手机号或密码错误" : "注册失败");
						} else {
							// Any other reply is parsed as a Member; if parsing throws or yields
							// null, no toast is shown and the window stays open.
							try {
								Type type = new TypeToken<Member>() {
								}.getType();
								Member member = (Member) JsonUtil.fromJsonToObject(res, type);
								if (member != null) {
									loginSuccess(member, action.equals("login") ? "登录成功" : "注册成功");
								}
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Transport failures show one network toast whichever action was sent.
						AppUtil.showToastMsg(context, "网络连接失败");
					}
				});
	}

	/**
	 * Order matters: the member is stored and its jym committed before the event is posted, so any
	 * screen reacting to the event already finds the new login state. Closing comes last.
	 */
	private void loginSuccess(Member member, String msg) {
		DBUtil.updateMeber(member);
		sp.edit().putString("jym", member.getJym()).commit();
		AppUtil.showToastMsg(context, msg);
		EventBus.getDefault().post(new MyEvent(2147483645));
		dismiss();
	}

	private void loginWeiXin() {
		// Initialized on each tap before the platform is looked up, since getPlatform relies on
		// the SDK being set up.
		ShareSDK.initSDK(context);
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		weChat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// The listener may run off the UI thread, so it only sends a what-code and lets
				// the handler do the UI work.
				handler.sendEmptyMessage(WEIXIN_COMPLETE);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				handler.sendEmptyMessage(WEIXIN_ERROR);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				handler.sendEmptyMessage(WEIXIN_CANCEL);
			}
		});
		// With a null argument this starts authorization and the user lookup; the result comes
		// back only through the listener set above.
		weChat.showUser(null);
	}
}
