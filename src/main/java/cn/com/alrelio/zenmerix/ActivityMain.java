/*
 * Hosts the app's three main tabs as fragments, switched by a bottom radio group, and starts the
 * background work tied to this screen. On creation it records the screen size, shows the first
 * tab, registers an update receiver and a one-shot connectivity receiver, fetches a referrer
 * cookie if none is stored, and listens for call-state changes. The first connectivity broadcast
 * triggers a version check. If the server reports a newer version, a notification is posted;
 * tapping it broadcasts back to this activity, which then binds the download service to fetch the
 * new package. Tab state lives in index and currentTabIndex, and back presses are counted in
 * backTimes.
 */
package cn.com.alrelio.zenmerix;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.fragment.FragmentFind;
import cn.com.alrelio.zenmerix.fragment.FragmentFindZone;
import cn.com.alrelio.zenmerix.fragment.FragmentMain;
import cn.com.alrelio.zenmerix.fragment.FragmentMy;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.CookieInfo;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.service.DownloadService;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityMain extends FragmentActivity {

	private FragmentMain fragmentMain;
	private FragmentFindZone fragmentFindZone;
	private FragmentMy fragmentPerson;
	private FragmentFind fragmentFind;
	private RadioGroup radioGroup;
	/**
	 * Tab fragments by position: 0 is home, 1 is the discover zone and 2 is personal. The radio
	 * ids map onto these indexes in onCheckedChanged.
	 */
	private Fragment[] fragments;
	/**
	 * Tab requested by the latest radio selection. change() compares it with currentTabIndex,
	 * which is the tab currently shown.
	 */
	private int index;
	private int currentTabIndex;
	/**
	 * Back presses seen within the current three-second window; mHandler resets it to 0.
	 */
	private int backTimes = 0;
	WebView webview;
	List<City> citys;
	private FragmentTransaction ft;
	private Context context;
	PopWindowLogin window;
	String version;
	public ActivityMain() {
		// This transaction is used only once, to add the first tab in initEvents; each later
		// switch opens its own.
		this.ft = getSupportFragmentManager().beginTransaction();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		init();
	}

	private void init() {
		setContentView(R.layout.activity_main);
		// 获取手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is published through static fields on Constance so other code can read
		// it.
		Constance.width = dm.widthPixels;
		Constance.height = dm.heightPixels;
		initViews();
		initEvents();
		initBroadcast();
		List<CookieInfo> list = DBUtil.getCookie();
		// The referrer cookie is requested only when the local store holds none.
		if(list.size()==0){
			getTuiJianCookie();
		}
		initPhoneListener();
	}

	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.rg_main);
		// Checking the first button here selects the home tab before initEvents attaches the
		// change listener, so change() does not run.
		RadioButton rb = (RadioButton) radioGroup.getChildAt(0);
		rb.setChecked(true);
		currentTabIndex = 0;
	}

	public void goPersonFragment() {
		// Selecting the third button fires the change listener, which switches to the personal
		// tab.
		RadioButton rb = (RadioButton) radioGroup.getChildAt(2);
		rb.setChecked(true);
	}

	// 返回键，判断用户退出
	private Handler mHandler = new Handler() {
		// Runs three seconds after the first back press and closes the window in which a second
		// press would exit.
		public void handleMessage(Message msg) {
			backTimes = 0;
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				backTimes++;
				// Example: the first press makes backTimes 1, shows the hint and consumes the key.
				// A second press within three seconds makes it 2 and falls through to the default
				// back handling, which closes the activity. After the delay the count returns to
				// 0.
				if (backTimes == 1) {
					App.showSingleton("亲,再按一次退出应用");
					mHandler.sendEmptyMessageDelayed(1, 3000);
					return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initEvents() {
		// 初始化fragment相关
		this.fragmentMain = new FragmentMain();
		this.fragmentPerson = new FragmentMy();
		this.fragmentFindZone = new FragmentFindZone();
		this.fragments = new Fragment[] { fragmentMain, fragmentFindZone,
			fragmentPerson };
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);// 更改切换fragment时动画
		// Only the home fragment is added up front; each other tab's fragment is added the first
		// time that tab is shown.
		ft.add(R.id.main_container, fragmentMain).show(fragmentMain).commit();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_main1:// 首页
						index = 0;
						break;
					case R.id.rb_main2:// 发现
						index = 1;
						break;
					case R.id.rb_main3:// 我
						index = 2;
						break;
				}

				// An id outside the three cases leaves index unchanged, so change() keeps the
				// previous tab.
				change();
			}
		});
	}

	protected void openRegisterAndLogin() {
		window = new PopWindowLogin(this);
		window.showAtLocation(this.radioGroup, Gravity.NO_GRAVITY, 0, 0);
	}

	protected void change() {
		// Hiding and showing keeps each fragment's view and state alive between switches instead
		// of replacing it.
		if (currentTabIndex != index) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				ft.add(R.id.main_container, fragments[index]);
			}
			ft.show(fragments[index]).commit();
		}

		((RadioButton) radioGroup.getChildAt(currentTabIndex)).setChecked(false);
		((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
		// The shown tab is recorded last so the next call hides the right fragment.
		currentTabIndex = index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code equal to the quit button's id sends the user back to the home tab.
		if (resultCode == R.id.tv_person_quit) {
			((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		}
	}



	private void initPhoneListener() {
		TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tpm.listen(new MyPhoneStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing posts MyEvent(1) and idle posts MyEvent(0) on the default EventBus; the
			// off-hook state posts nothing.
			switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:// 有电话进来时
					EventBus.getDefault().post(new MyEvent(1));
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					EventBus.getDefault().post(new MyEvent(0));
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Action string shared by the notification's PendingIntent and the receiver that starts the
	 * download.
	 */
	private String PENDINGiNTENT = "pendingintent";

	private void initBroadcast() {
		// 版本更新用的广播
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(PENDINGiNTENT);
		// This receiver stays registered until onDestroy unregisters it.
		registerReceiver(receiver, filter2);
		// 当网络切换时用的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						ConnectivityManager.CONNECTIVITY_ACTION)) {
					// Unregistering inside the callback makes the update check run at most once
					// per activity instance.
					unregisterReceiver(this);
					checkUpdate();
				}
			}
		}, filter);
	}

	// 通知版本更新的广播
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(PENDINGiNTENT)) {
				// BIND_AUTO_CREATE creates the download service if needed, and setPackage limits
				// the intent to this app. The work continues in conn.onServiceConnected.
				bindService(new Intent(
								"cn.com.alrelio.zenmerix.service.download")
								.setPackage(getPackageName()), conn,
						Context.BIND_AUTO_CREATE);
			}
		}
	};
	String newVersion = "0";

	private void checkUpdate() {
		Intent intent = new Intent(PENDINGiNTENT);
		int requestCode = 0;
		// Tapping the notification sends this broadcast, which the receiver above turns into a
		// service bind.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				requestCode, intent, 0);
		version = loadVersion();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("key", "version");
		// The server answers with the latest version number as plain text.
		http.post(Constance.HTTP_REQUEST_URL + "getSysConfig", params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo,
					                      String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					};

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						newVersion = t.toString();
						try {
							// Both versions are compared as numbers. For example, local 12 and
							// server 13 gives 12.0 < 13.0, so the notification is posted. A
							// non-numeric value throws NumberFormatException, which is caught and
							// logged.
							if (Double.valueOf(version) < Double
									.valueOf(newVersion)) {
								NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
								NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
										ActivityMain.this);
								mBuilder.setContentTitle("小鹿智游")
										// 设置通知栏标题
										.setContentText("亲，检测到小鹿智游最新版本是"
												+ newVersion + ",是否更新？") // 设置通知栏显示内容
										.setContentIntent(pendingIntent)
										// 设置通知栏点击意图
										.setTicker("小鹿需要更新")
										// 通知首次出现在通知栏，带上升动画效果的
										.setWhen(System.currentTimeMillis())//
										// 通知产生的时间，会在通知信息里显示
										.setAutoCancel(true)
										// 设置这个标志当用户单击面板就可以让通知将自动取消
										.setSmallIcon(
												R.drawable.ic_launcher);// 设置通知小ICON
								// The fixed id 321 makes a repeat notice replace the previous one.
								manager.notify(321, mBuilder.build());
							}
						} catch (Exception e) {
							Log.d("123", e.getLocalizedMessage());
						}
					}
				});
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		// Asks the service, through its binder, to run the update with the file name zenmerix.apk.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			((DownloadService.DownloadBinder) service)
					.updateVersion("zenmerix.apk");
		}
	};

	private String loadVersion() {
		PackageManager pm = context.getPackageManager();
		PackageInfo pinfo;
		String s = "";
		try {
			pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// The integer versionCode, not the version name, is what checkUpdate compares with the
			// server's value.
			s = pinfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Returns an empty string if the package lookup fails.
		return s;

	}

	@Override
	protected void onDestroy() {
		// Clears this app's notifications, including the update notice, and then releases the
		// update receiver registered in initBroadcast.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void getTuiJianCookie() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getTuijianren", params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo,
					                      String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					};

					@Override
					public void onSuccess(Object t) {
						try {
							// A response of "0" means there is no referrer to store.
							if (!t.toString().equals("0")) {
								Type type = new TypeToken<CookieInfo>() {
								}.getType();
								// The JSON object is taken from the first '{' onward, skipping any
								// leading text. With no '{' present, indexOf returns -1, substring
								// throws, and the empty catch leaves the store untouched.
								int index = t.toString().indexOf("{");
								String str = t.toString().substring(index);
								CookieInfo info = (CookieInfo) JsonUtil.fromJsonToObject(str,
										type);
								DBUtil.saveCookie(info);
							}
						} catch (Exception e) {
						}

					}
				});
	}

}
