/*
 * Lets a user enter a dinner bill at a merchant and submit it as a discounted-payment order. The
 * merchant arrives as a serialized MerInfo extra, and its discount rate drives two things: the
 * live payable preview and the amount sent with the order. Two text watchers recompute the preview
 * whenever either amount field changes. Pressing pay first requires a logged-in member, then posts
 * getMemberInfo; each callback path that finishes records in isSameJym whether the session still
 * holds and sends message 1 to the handler. The handler then either validates the amounts and
 * calls confirmOrder, which posts saveOrderYouhuifu, or opens the login popup.
 */
package cn.com.alrelio.zenmerix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import cn.com.alrelio.zenmerix.po.MerInfo;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.YouHuiFuParams;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class ActivityDinnerOrder extends BaseActivity {

	@BindView(R.id.et_total_price)
	EditText etTotalPrice;
	@BindView(R.id.et_no_discount)
	EditText etNoDiscount;
	@BindView(R.id.et_detail_order)
	EditText etDetailOrder;
	@BindView(R.id.tv_pay_for_dinner)
	TextView tvPayForDinner;
	/**
	 * Merchant passed in by the caller; its discount is used as a multiplier, so 0.8 means paying
	 * 80 percent of the discountable part.
	 */
	MerInfo mer;
	@BindView(R.id.tv_dinner_place)
	TextView tvDinnerPlace;
	@BindView(R.id.tv_zhekou)
	TextView tvZheKou;
	@BindView(R.id.rl_dinner_order)
	RelativeLayout rlDinnerOrder;
	SharedPreferences sp;
	@BindView(R.id.tv_shi_ji)
	TextView tvSj;
	@BindView(R.id.iv_dinner_pay_back)
	ImageView ivBack;
	/**
	 * Amounts as text, set and normalized by the handler so that empty or "." becomes "0";
	 * confirmOrder relies on them being set first.
	 */
	String totalMoney;
	String noDiscountMoney;
	/**
	 * Created anew on each pay click; the member-info callbacks post message 1 here to continue
	 * the flow.
	 */
	Handler handler;
	/**
	 * Starts true and is written by the member-info callbacks; false after a forced logout, which
	 * makes the handler show the login popup instead of ordering.
	 */
	boolean isSameJym = true;

	@SuppressLint("NewApi")
	@OnClick({R.id.tv_pay_for_dinner, R.id.iv_dinner_pay_back })
	void OnClick(View view) {
		if (view.getId() == R.id.tv_pay_for_dinner) {
			// A missing member, or one without a jym, counts as logged out, so the login popup is
			// shown and no request is made.
			if (DBUtil.getLoginMeber() == null
					|| DBUtil.getLoginMeber().getJym() == null) {
				PopWindowLogin pop = new PopWindowLogin(this);
				pop.showAsDropDown(ivBack);
			} else {
				// The request is asynchronous and its callbacks reach the handler assigned just
				// below, so nothing is validated until a response arrives.
				getPersonInfo();
				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 1) {
							if (isSameJym) {
								if (etTotalPrice.getText().toString().trim()
										.equals("")) {
									App.showSingleton("请填写消费总金额");

								} else {
									totalMoney = etTotalPrice.getText()
											.toString();
									noDiscountMoney = etNoDiscount.getText()
											.toString();
									noDiscountMoney = noDiscountMoney.trim();

									// An empty field or a lone "." counts as "0". The
									// non-discounted part may equal the total but not exceed it.
									if (totalMoney == null
											|| totalMoney.equals("") || totalMoney.equals(".")) {
										totalMoney = "0";
									}
									if (noDiscountMoney == null
											|| noDiscountMoney.equals("") || noDiscountMoney.equals(".")) {
										noDiscountMoney = "0";
									}
									// Example: total "100" with non-discounted "120" is rejected
									// here; "100" with "100" passes, since only strictly greater
									// is refused.
									if (Double.valueOf(totalMoney) < Double
											.valueOf(noDiscountMoney)) {
										App.showSingleton("不优惠金额不能大于总金额！");
									} else {
										confirmOrder();
									}
								}
							} else {
								openRegisterAndLogin();
							}
						}
					}
				};
			}
		}
		if (view.getId() == R.id.iv_dinner_pay_back) {
			finish();
			overridePendingTransition(R.anim.anim_left_slide_in,
					R.anim.anim_left_slide_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("mimi", Context.MODE_PRIVATE);
		mer = (MerInfo) getIntent().getSerializableExtra("merInfo");
		if (mer != null) {
			if (mer.getDiscount_custom() != 0.0f) {
				// The rate is multiplied by 10 for display, so 0.8f shows as "8.0折扣".
				tvZheKou.setText(mer.getDiscount_custom() * 10 + "折扣");
			} else {
				tvZheKou.setText("无折扣");
			}
		}
		// A field left empty when it loses focus is filled with "0", which also fires its text
		// watcher.
		etTotalPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etTotalPrice.getText().toString().equals("")) {
						etTotalPrice.setText("0");
						
					} 
				}
			}
		});
		etNoDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etNoDiscount.getText().toString().equals("")) {
						etNoDiscount.setText("0");
						
						
					} 
				}
			}
		});
		etTotalPrice.addTextChangedListener(textWatch1);
		etNoDiscount.addTextChangedListener(textWatch2);
	}

	private void confirmOrder() {
		// Non-cancelable spinner that both request callbacks dismiss.
		final ProgressDialog pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setCancelable(false);
		pbarDialog.setMessage("提交订单...");
		pbarDialog.show();
		BaseHttp http = new BaseHttp();

		AjaxParams params = new AjaxParams();
		params.put("jym", DBUtil.getLoginMeber().getJym());
		params.put("tel", DBUtil.getLoginMeber().getTel());
		params.put("mid", mer.getId() + "");
		params.put("name", mer.getName());
		// Referral ids come from the first stored cookie only when it holds a nonzero tjmember;
		// otherwise both are sent as "0".
		if (DBUtil.getCookie() != null && DBUtil.getCookie().size() != 0
				&& DBUtil.getCookie().get(0).getTjmember() != 0) {
			params.put("tjmember", DBUtil.getCookie().get(0).getTjmember() + "");
			params.put("tjuser", DBUtil.getCookie().get(0).getTjuser() + "");

		} else {
			params.put("tjmember", "0");
			params.put("tjuser", "0");
		}
		// Example: total 100, non-discounted 20, rate 0.8 gives (100 - 20) * 0.8 + 20 = 84.0 after
		// two-decimal rounding.
		if (!noDiscountMoney.equals("") && !noDiscountMoney.equals(null)
				&& !noDiscountMoney.equals("0") && mer.getDiscount_custom() != 0.0f) {
			params.put("money",
					parseTo((Double.valueOf(totalMoney) - Double.valueOf(noDiscountMoney))
							* mer.getDiscount_custom() + Double
									.valueOf(noDiscountMoney)) + "");
		} else {
			// With no non-discounted part the whole total is discounted: total 100 at rate 0.85
			// sends 85.0, and with rate 0 the typed total is sent unchanged.
			if (mer.getDiscount_custom() == 0.0f) {
				params.put("money", totalMoney);
			} else {
				params.put("money", parseTo(Double.valueOf(totalMoney)
						* mer.getDiscount_custom())
						+ "");
			}
		}
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "saveOrderYouhuifu", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							pbarDialog.cancel();
							tvPayForDinner.setClickable(true);
						} catch (Exception e) {
						}
					}

					@Override
					public void onSuccess(Object t) {
						try {
							pbarDialog.cancel();
							super.onSuccess(t);
							tvPayForDinner.setClickable(true);
							// A result other than 1 is reported as failure; parse errors fall into
							// the catch below and show no message.
							YouHuiFuParams pa = JsonUtil.getObject(StringUtil.removeNull(t),
									YouHuiFuParams.class);
							if (pa.getResult() != 1) {
								App.showSingleton("提交订单失败！");
							}
						} catch (Exception e) {
						}

					}
				});

	}

	@Override
	protected int initView() {
		return R.layout.activity_dinner_order;
	}

	private TextWatcher textWatch1 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Computes the same figure that confirmOrder sends. Empty or "." counts as 0, and a
		// non-discounted part above the total only triggers a warning while the preview is still
		// written.
		@Override
		public void afterTextChanged(Editable s) {
			Double totalNum = 0d;
			Double nodiscountNum = 0d;
			if (!etTotalPrice.getText().toString().equals("") && !etTotalPrice.getText().toString().equals(".")) {
				totalNum = Double.valueOf(etTotalPrice.getText().toString());
			} else {
				if(etTotalPrice.getText().toString().equals("")){
					totalNum = 0d;
				}
			}
			if (!etNoDiscount.getText().toString().equals("") && !etNoDiscount.getText().toString().equals(".")) {
				nodiscountNum = Double.valueOf(etNoDiscount.getText().toString());
			} else {
				if(etTotalPrice.getText().toString().equals("")){
					nodiscountNum = 0d;
				}
			}
			if (totalNum < nodiscountNum) {
				App.showSingleton("消费总金额必须大于不优惠金额！");
			}
			if (mer.getDiscount_custom() != 0.0f) {
				tvSj.setText(parseTo((totalNum - nodiscountNum)
						* mer.getDiscount_custom() + nodiscountNum) + "");
			} else {
				tvSj.setText(totalNum + "");
			}
		}
	};

	private TextWatcher textWatch2 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Mirrors textWatch1, so editing either field refreshes the preview in tvSj.
		@Override
		public void afterTextChanged(Editable s) {
			Double totalNum = 0d;
			Double nodiscountNum = 0d;
			if (!etTotalPrice.getText().toString().equals("") && !etTotalPrice.getText().toString().equals(".")) {
				totalNum = Double.valueOf(etTotalPrice.getText().toString());
			} else {
				if(etTotalPrice.getText().toString().equals("")){
					totalNum = 0d;
				}
			}
			if (!etNoDiscount.getText().toString().equals("") && !etNoDiscount.getText().toString().equals(".")) {
				nodiscountNum = Double.valueOf(etNoDiscount.getText().toString());
			} else {
				if(etTotalPrice.getText().toString().equals("")){
					nodiscountNum = 0d;
				}
			}
			if (totalNum < nodiscountNum) {
				App.showSingleton("消费总金额必须大于不优惠金额！");
			}
			if (mer.getDiscount_custom() == 0.0f) {
				tvSj.setText(totalNum + "");
			} else {
				tvSj.setText(parseTo((totalNum - nodiscountNum)
						* mer.getDiscount_custom() + nodiscountNum)
						+ "");
			}
		}
	};

	// Rounds to two decimal places, half up
	private double parseTo(double sum) {
		// The BigDecimal is built from the double's exact binary value, so an input such as 2.675,
		// stored slightly below that, rounds to 2.67 rather than 2.68.
		BigDecimal bigDecimal;
		bigDecimal = new BigDecimal(sum);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	protected void openRegisterAndLogin() {
		PopWindowLogin window = new PopWindowLogin(context);
		window.showAtLocation(ivBack, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Checks that the stored session is still valid by posting the jym saved in the "mimi"
	 * preferences; each path that sends message 1 sets or keeps isSameJym before sending.
	 */
	private void getPersonInfo() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym", sp.getString("jym", ""));
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getMemberInfo", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A 500 status is treated as an expired login. The local member is quit,
						// saved preferences are cleared, the WeChat authorization is removed and a
						// MyEvent is broadcast, and then the handler resumes with isSameJym false.
						if (errorNo == 500) {
							isSameJym = false;
							App.showSingleton("登录过期请重新登录");
							DBUtil.quit(ActivityDinnerOrder.this, DBUtil.getLoginMeber());
							sp.edit().clear().commit();
							ShareSDK.initSDK(ActivityDinnerOrder.this);
							Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
							weixin.removeAccount(true);
							ShareSDK.stopSDK(ActivityDinnerOrder.this);
							EventBus.getDefault().post(
									new MyEvent(2147483645));
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							// Other failures leave isSameJym at its previous value, so the handler
							// may still go on to validate and order.
							App.showSingleton("获取数据失败");
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// A body of "0" means the server no longer accepts this member, and
							// the same logout sequence runs.
							if (StringUtil.removeNull(t).equals("0")) {
								DBUtil.quit(ActivityDinnerOrder.this, DBUtil.getLoginMeber());
								sp.edit().clear().commit();
								ShareSDK.initSDK(ActivityDinnerOrder.this);
								Platform weixin = ShareSDK
										.getPlatform(Wechat.NAME);
								weixin.removeAccount(true);
								ShareSDK.stopSDK(ActivityDinnerOrder.this);
								EventBus.getDefault().post(
										new MyEvent(2147483645));
								isSameJym = false;
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Type type = new TypeToken<Member>() {
								}.getType();
								Member member = (Member) JsonUtil
										.fromJsonToObject(
												StringUtil.removeNull(t), type);
								// If parsing yields null, or an exception is caught below, no
								// message is sent and the pay click ends without feedback.
								if (member != null) {
									DBUtil.updateMeber(member);
									// "123" only stands in for a missing key. A stored jym that
									// differs from the returned member's triggers logout, while an
									// absent one keeps the session.
									if (!sp.getString("jym", "123").equals(
											"123")
											&& !sp.getString("jym", "123")
													.equals(member.getJym())) {
										DBUtil.quit(ActivityDinnerOrder.this, member);
										sp.edit().clear().commit();
										ShareSDK.initSDK(ActivityDinnerOrder.this);
										Platform weixin = ShareSDK
												.getPlatform(Wechat.NAME);
										weixin.removeAccount(true);
										ShareSDK.stopSDK(ActivityDinnerOrder.this);
										EventBus.getDefault().post(
												new MyEvent(2147483645));
										isSameJym = false;

									} else {
										isSameJym = true;
									}
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);
								}
							}

						} catch (Exception e) {
						}
					}
				});
	}

}
