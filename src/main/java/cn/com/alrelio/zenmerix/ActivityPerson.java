/*
 * Shows the logged-in member's profile and lets the user change avatar, nickname, sex, area,
 * signature, birthday or password, or log out. The member read in onCreate is the shared state,
 * and initViews paints it into the rows. Sex, birthday and area edits each post one attribute to
 * updateMember. A "0" reply broadcasts "person_change1", and the receiver then calls loadData to
 * fetch the member again, store it and rerun initViews. Avatar changes go through photo selection,
 * a file upload on a worker thread and an updateMember call, with mHandler reporting back on the
 * UI thread.
 */
package cn.com.alrelio.zenmerix;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.popwindow.PopWindowSelectSex;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.alrelio.zenmerix.util.UploadUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CustomDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityPerson extends BaseActivity {

	@SettingInject(id = R.id.iv_person_back, click = "onClick")
	ImageView ivBack;

	@SettingInject(id = R.id.rl_person_pic, click = "onClick")
	RelativeLayout rlPic;
	@SettingInject(id = R.id.iv_person_pic, click = "onClick")
	ImageView ivPic;

	@SettingInject(id = R.id.rl_person_account, click = "onClick")
	RelativeLayout rlAccount;
	@SettingInject(id = R.id.tv_person_account)
	TextView tvAccount;

	@SettingInject(id = R.id.rl_person_name, click = "onClick")
	RelativeLayout rlName;
	@SettingInject(id = R.id.tv_person_name)
	TextView tvName;

	@SettingInject(id = R.id.rl_person_sex, click = "onClick")
	RelativeLayout rlSex;
	@SettingInject(id = R.id.tv_person_sex)
	TextView tvSex;

	@SettingInject(id = R.id.rl_person_area, click = "onClick")
	RelativeLayout rlArea;
	@SettingInject(id = R.id.tv_person_area)
	TextView tvArea;

	@SettingInject(id = R.id.rl_person_signature, click = "onClick")
	RelativeLayout rlSignature;
	@SettingInject(id = R.id.tv_person_signature)
	TextView tvSignature;

	@SettingInject(id = R.id.rl_person_birthday, click = "onClick")
	RelativeLayout rlBirth;
	@SettingInject(id = R.id.tv_person_birthday)
	TextView tvBirth;

	@SettingInject(id = R.id.rl_person_pwd, click = "onClick")
	RelativeLayout rlPwd;

	@SettingInject(id = R.id.tv_person_quit, click = "onClick")
	TextView tvQuit;
	/**
	 * Holds this activity, so the HTTP callbacks can use it for toasts and broadcasts.
	 */
	private Context context;
	/**
	 * Current member, replaced wholesale by loadData after each successful fetch. Every request
	 * reads its id, and initViews dereferences it directly, so it must be non-null once onCreate
	 * has run.
	 */
	private Member member;

	private final int QuiteCode = 546;
	/**
	 * Birthday picker, rebuilt by every initViews call.
	 */
	private DatePickerDialog dialog;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		// This preference file is wiped on logout in showQuitDialog.
		sp = getSharedPreferences("mimi", MODE_PRIVATE);// 读取数据
		context = this;
		// Must run before initViews, which reads this member's fields.
		member = DBUtil.getLoginMeber();
		initViews();
		// Internal refresh signal: each successful attribute update sends this action, and the
		// receiver reloads the member from the server.
		IntentFilter filter = new IntentFilter("person_change1");
		this.registerReceiver(receiver, filter);
	}

	private void initViews() {

		// The avatar address is the server base plus the stored relative path; uploadHeadPic
		// stores that path as upload/ plus the returned file name.
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + member.getImgurl(), ivPic,
				App.circleOption);

		// Null and empty values both show the placeholder text, and the same test repeats for sex,
		// signature and area.
		if (member.getName() != null && !member.getName().equals("")) {
			tvName.setText(member.getName());
		} else {
			tvName.setText("未设置");
		}

		if (member.getSex() != null && !member.getSex().equals("")) {
			tvSex.setText(member.getSex());
		} else {
			tvSex.setText("未设置");
		}

		if (member.getQianming() != null && !member.getQianming().equals("")) {
			tvSignature.setText(member.getQianming());
		} else {
			tvSignature.setText("未设置");
		}

		if (member.getArea() != null && !member.getArea().equals("")) {
			tvArea.setText(member.getArea());
		} else {
			tvArea.setText("未设置");
		}

		// Stored birthdays carry a time part, e.g. "1992-03-20 00:00:00", which is shown as
		// "1992-3-20": Calendar.MONTH is zero-based, hence the +1, and the ints are not
		// zero-padded. If parsing fails, the row keeps whatever text it had before.
		if (member.getBirthday() != null && !member.getBirthday().equals("")) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = df.parse(member.getBirthday());
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(date);
				tvBirth.setText(cal1.get(Calendar.YEAR) + "-"
						+ ((cal1.get(Calendar.MONTH)) + 1) + "-"
						+ cal1.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			tvBirth.setText("未设置");
		}

		// The account row shows the phone number as is, with no placeholder for an empty value.
		tvAccount.setText(member.getTel());
		/***
		 * 选择日期
		 */
		// 设置监听器
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

			// The listener and the dialog built after it are recreated on each initViews call. The
			// dialog always opens on 20 March 1992, because the month argument 2 is zero-based,
			// not on the member's birthday.
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based, so picking 5 March 1992 sends "1992-3-5": date only,
				// with no zero padding.
				changeBirth(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

			}
		};

		// 创建对话框
		dialog = new DatePickerDialog(context, listener, 1992, 02, 20);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_person_back:
			finish();
			overridePendingTransition(R.anim.anim_left_slide_in,
					R.anim.anim_left_slide_out);
			break;
		// The avatar row and the image itself both open the photo picker.
		case R.id.rl_person_pic:
			getPicFromContent(R.id.rl_person_pic);
			break;
		case R.id.iv_person_pic:
			getPicFromContent(R.id.rl_person_pic);
			break;
		case R.id.rl_person_name:
			goActivityChangPersonInfo("修改昵称", "name", member.getName());
			break;
		case R.id.rl_person_sex:
			showSexPopWindown();
			break;
		case R.id.rl_person_area:
			goActivityChoseArea(R.id.rl_person_area);
			break;
		case R.id.rl_person_signature:
			goActivityChangPersonInfo("修改签名", "qianming", member.getQianming());
			break;
		case R.id.rl_person_birthday:
			openDate();
			break;
		case R.id.rl_person_pwd:
			// Unlike nickname and signature, password editing passes an empty current value.
			goActivityChangPersonInfo("修改密码", "pwd", "");
			break;
		case R.id.tv_person_quit:
			quit(QuiteCode);
			break;

		}
	}

	private void openDate() {
		dialog.show();
	}

	private void showSexPopWindown() {
		PopWindowSelectSex.OnSelectSexChangeListener listener = new PopWindowSelectSex.OnSelectSexChangeListener() {

			@Override
			public void onSelectChange(String sex) {
				changeSex(sex);
			}
		};
		// Passes the current sex to the popup; the chosen value comes back through the listener
		// and is posted by changeSex.
		PopWindowSelectSex windowSelectSex = new PopWindowSelectSex(context,
				member.getSex(), listener);
		// Centered in the window, so the account row only supplies the window token, not the
		// position.
		windowSelectSex.showAtLocation((View) findViewById(R.id.rl_person_account),
				Gravity.CENTER, 0, 0);
	}

	protected void changeSex(final String sex) {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", member.getId() + "");
		params.put("attr", "sex");
		params.put("val", sex);
		final ProgressDialog pbarDialog = new ProgressDialog(context);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setMessage("提交中...");
		// Not cancelable, so the screen stays blocked until a callback dismisses it.
		pbarDialog.setCancelable(false);
		pbarDialog.show();
		// The reply body is read as a status string: "0" means success, "1" means the account is
		// missing, and any other value just closes the spinner with no message.
		http.post(Constance.HTTP_REQUEST_URL + "updateMember", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							String res = t.toString();
							if (res.equals("0")) {
								AppUtil.showToastMsg(context, "修改成功");
								Intent intent = new Intent(
										"person_change1");
								// The refresh goes through the broadcast instead of calling
								// loadData directly, so every registered receiver of this action
								// reacts.
								context.sendBroadcast(intent);
							} else if (res.equals("1")) {
								AppUtil.showToastMsg(context, "账户不存在");
							}
							pbarDialog.dismiss();
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pbarDialog.dismiss();
						App.showSingleton("修改失败");
					}
				});
	}

	/**
	 * Besides a successful avatar upload, this is the only caller of loadData. It is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("person_change1")) {
				loadData();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Same request and status handling as changeSex, with attr birthday and the date string built
	 * by the picker listener.
	 */
	protected void changeBirth(final String birth) {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", member.getId() + "");
		params.put("attr", "birthday");
		params.put("val", birth);

		final ProgressDialog pbarDialog = new ProgressDialog(context);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setMessage("提交中...");
		pbarDialog.setCancelable(false);
		pbarDialog.show();
		http.post(Constance.HTTP_REQUEST_URL + "updateMember", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							String res = t.toString();
							if (res.equals("0")) {
								AppUtil.showToastMsg(context, "修改成功");
								Intent intent = new Intent(
										"person_change1");
								context.sendBroadcast(intent);
							} else if (res.equals("1")) {
								AppUtil.showToastMsg(context, "账户不存在");
							}
							pbarDialog.dismiss();
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pbarDialog.dismiss();
						App.showSingleton("修改失败");
					}
				});
	}

	private void goActivityChoseArea(int id) {
		Intent intent = new Intent(context, ActivityChoseArea.class);
		// The row id doubles as the request code, and onActivityResult also requires the result
		// code to equal it before reading the "res" extra.
		startActivityForResult(intent, id);
	}

	/***
	 * 修改信息
	 */
	private void goActivityChangPersonInfo(String title, String attr, String val) {
		// Started without a result, so an edited value reaches this screen only through a later
		// refresh. The extras id, attr and val tell the edit screen which attribute it changes and
		// its current value.
		Intent intent = new Intent(context, ActivityChangePersonInfo.class);
		intent.putExtra("id", member.getId());
		intent.putExtra("title", title);
		intent.putExtra("attr", attr);
		intent.putExtra("val", val);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_left_slide_in,
				R.anim.anim_left_slide_out);
	}

	/***
	 * 退出登陆
	 */
	private void quit(int tvPersonQuit) {
		showQuitDialog();
	}

	/***
	 * 获取图片
	 */
	private void getPicFromContent(int id) {
		try {
			Intent intent = new Intent(this, AcivitySelectPhoto.class);
			// Request code 10 is matched in onActivityResult together with the
			// clip_picture_iv_back result code, whose "res" extra holds the local image path.
			startActivityForResult(intent, 10);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Each branch is chosen by request code. The pic row id goes to clipPicture, 10 to the
		// upload, and the area row id to changeArea. Results matching no branch are ignored.
		if (requestCode == R.id.rl_person_pic) {
			clipPicture(intent);
		} else if (requestCode == 10
				&& resultCode == R.id.clip_picture_iv_back) {
			uploadHeadPic(intent.getExtras().getString("res"));
		} else if (requestCode == R.id.rl_person_area
				&& resultCode == R.id.rl_person_area) {
			changeArea(intent.getExtras().getString("res"));
		}
	}

	private void changeArea(final String val) {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", member.getId() + "");
		params.put("attr", "area");
		params.put("val", val);
		// Unlike changeSex, no progress dialog is shown and a failure stays silent; a "0" reply
		// still triggers the refresh broadcast.
		http.post(Constance.HTTP_REQUEST_URL + "updateMember", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							String res = t.toString();
							if (res.equals("0")) {
								AppUtil.showToastMsg(context, "修改成功");
								Intent intent = new Intent(
										"person_change1");
								context.sendBroadcast(intent);
							} else if (res.equals("1")) {
								AppUtil.showToastMsg(context, "账户不存在");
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
	}

	/***
	 * 上传个人头像，修改
	 */
	private void uploadHeadPic(final String imgPath) {
		final ProgressDialog pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setCancelable(false);
		pbarDialog.show();
		pbarDialog.setMessage("提交中...");

		// The upload runs on its own thread, off the UI thread. Outcomes are passed to mHandler as
		// message 1 or 2 so the toasts appear on the UI thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				String res = null;
				try {
					res = UploadUtil.uploadFile(new File(imgPath),
							Constance.HTTP_REQUEST_URL + "uploadPic");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null result, whether from an exception or from uploadFile itself, counts as
				// failure.
				if (res == null) {
					mHandler.sendEmptyMessage(1);
					pbarDialog.dismiss();
				} else {
					BaseHttp http = new BaseHttp();
					AjaxParams params = new AjaxParams();
					params.put("sid", App.deviceId);
					params.put("id", member.getId() + "");
					params.put("attr", "imgurl");
					// The returned file name is stored with an upload/ prefix, the relative form
					// initViews appends to Constance.HTTP_URL.
					params.put("val", "upload/" + res);
					http.post(Constance.HTTP_REQUEST_URL + "updateMember",
							params, new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);

							// Any successful HTTP reply counts as success here; the body is not
							// checked against "0".
							mHandler.sendEmptyMessage(2);

							pbarDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							mHandler.sendEmptyMessage(1);
							pbarDialog.dismiss();
						}
					});
				}
			}

		}.start();

	}

	/**
	 * Created during activity construction on the main thread, so it runs on the main looper.
	 * Message 1 shows a failure toast; message 2 reloads the member, then shows success.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				AppUtil.showToastMsg(context, "上传失败");
				break;
			case 2:
				loadData();
				AppUtil.showToastMsg(context, "上传成功");
				break;
			}
		}
	};

	protected void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", member.getId() + "");
		http.post(Constance.HTTP_REQUEST_URL + "getMemberById", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							String res = t.toString();
							// A "0" body means no member was returned; anything else is parsed as
							// Member JSON.
							if (!res.equals("0")) {
								Type type = new TypeToken<Member>() {
								}.getType();
								Member loadedMember = (Member) JsonUtil
										.fromJsonToObject(res, type);
								// If parsing yields null, the old member is kept, but initViews
								// and the event below still run.
								if (loadedMember != null) {
									member = loadedMember;
									// Saved locally and announced with "person_change", an action
									// this screen does not listen for, so the reload never
									// triggers itself again.
									DBUtil.updateMeber(member);
									Intent intent = new Intent(
											"person_change");
									context.sendBroadcast(intent);
								}
								// Besides refreshing the rows, this also replaces the date dialog.
								initViews();
								EventBus.getDefault().post(
										new MyEvent(2147483645));
							}
						} catch (Exception e) {
						}
					}
				});

	}

	private void clipPicture(Intent intent) {

		if (intent != null) {
			// 得到图片的uri
			String[] proj = { MediaStore.Images.Media.DATA };
			Uri uri = intent.getData();
			ContentResolver cr = getContentResolver();
			// Resolves the picked content URI to a file path through the MediaStore DATA column,
			// then passes the path to the clip screen with request code 1.
			Cursor cursor = cr.query(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			Intent clipIntent = new Intent(this, ActivityClipPicture.class);
			clipIntent.putExtra("path", cursor.getString(column_index));
			startActivityForResult(clipIntent, 1);
			cursor.close();
		}
	}

	/**
	 * 退出登录
	 */
	private void showQuitDialog() {
		new CustomDialog.Builder(this)
		.setTitle(R.string.title_alert)
		.setMessage(R.string.exit_message)
		.setPositiveButton(R.string.quit,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						// Logs out the member held here, clears the preferences, then logs out
						// whichever member DBUtil reports next, in that order.
						DBUtil.quit(context, member);
						sp.edit().clear().commit();
						DBUtil.quit(context, DBUtil.getLoginMeber());
						// ShareSDK is started only to drop the stored WeChat authorization, then
						// stopped again.
						ShareSDK.initSDK(context);
						Platform wechat = ShareSDK
								.getPlatform(Wechat.NAME);
						wechat.removeAccount(true);
						ShareSDK.stopSDK(context);
						// The starting activity receives 123 here, while a plain back press leaves
						// the default RESULT_CANCELED.
						setResult(123);
						EventBus.getDefault().post(
								new MyEvent(2147483645));
						finish();
					}
				}).setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).create().show();
	}
}
