/*
 * Lists coupons a member can claim and lets them claim one after a fresh login check. Rows come
 * only from the coupon list of the first LuBiYouHui. A coupon shows as claimed when its id also
 * appears in that element's record list. Tapping a row's button runs checkLogin, which sends
 * getMemberInfo and installs the shared handler that the response callbacks message. A confirmed
 * login leads to getCoupon, an expired, missing or mismatched login opens the login popup under
 * ivBack, and a network failure shows a toast.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.LuBiYouHui;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class AdapterGetLuBi extends BaseAdapter {

	List<LuBiYouHui> list;// 两个集合 一个是优惠券的信息 一个是交换记录
	Context context;
	private Handler handler;
	SharedPreferences sp;
	ImageView ivBack;
	boolean isSameJym = false;
	/**
	 * Message codes the handler switches on; OVER_LOGIN and NOT_LOGIN both open the login popup
	 * and differ only in which response produced them.
	 */
	private static final int OVER_LOGIN = 0;
	private static final int NOT_LOGIN = 1;
	private static final int LOGIN = 2;
	private static final int NET_PROBLEM = 3;
	/**
	 * Replaced by a new popup on every tap, so the handler shows the popup created by the latest
	 * tap.
	 */
	PopWindowLogin pop = null;

	public AdapterGetLuBi(List<LuBiYouHui> list, Context context,
			ImageView ivBack) {
		super();
		this.list = list;
		this.context = context;
		this.ivBack = ivBack;
		// The "mimi" preferences hold the jym that getPersonInfo sends, and every logout path
		// clears them completely.
		sp = context.getSharedPreferences("mimi", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// A null or empty outer list gives zero rows; otherwise the count is the size of the first
		// element's coupon list, and any further elements are ignored.
		if (list != null && list.size() != 0) {
			return list.get(0).getClist().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		TextViewHolder holder = null;
		if (v == null) {

			v = LayoutInflater.from(context).inflate(R.layout.lv_item_get_bubi,
					null);
			holder = new TextViewHolder();
			holder.btn_get = (Button) v.findViewById(R.id.btn_get);
			holder.tv_name = (TextView) v.findViewById(R.id.elt_pro_name);
			holder.tv_name.setMaxLines(2);
			holder.tv_price = (TextView) v.findViewById(R.id.tv_value);
			holder.tv_show = (TextView) v.findViewById(R.id.tv_show);
			holder.tv_at_list_cost = (TextView) v
					.findViewById(R.id.tv_at_least_cost);
			holder.iv = (ImageView) v.findViewById(R.id.iv_lubi_pro);
			v.setTag(holder);
		} else {
			holder = (TextViewHolder) v.getTag();
		}

		// Every field reads coupon `position` from the first element, the same list getCount
		// sized.
		holder.tv_name.setText(list.get(0).getClist().get(position).getType()
				+ "-" + list.get(0).getClist().get(position).getName());
		holder.tv_at_list_cost.setText("满"
				+ list.get(0).getClist().get(position).getSmoney() + "可用");
		holder.tv_price.setText(""
				+ list.get(0).getClist().get(position).getMoney());
		// Reset to unclaimed before the loop because a recycled row may still show another
		// coupon's claimed state.
		holder.tv_show.setText("未领取");
		holder.btn_get.setEnabled(true);
		for (int i = 0; i < list.get(0).getRlist().size(); i++) {
			// Ids are compared as ints, e.g. coupon id 7 with records 3 and 7 ends disabled with
			// 已领取, while coupon id 5 stays enabled.
			if (list.get(0).getClist().get(position).getId() == list.get(0)
					.getRlist().get(i).getId()) {
				holder.tv_show.setText("已领取");
				holder.btn_get.setEnabled(false);
			}
		}

		if (list.get(0).getRlist().size() == 0) {
			holder.tv_show.setText("未领取");
			holder.btn_get.setEnabled(true);
		}
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL
						+ list.get(0).getClist().get(position).getPic(),
				holder.iv, App.normalOption);

		// Set again on every bind so the click uses the coupon this view shows now, not the one it
		// was first built for.
		holder.btn_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkLogin(list.get(0).getClist().get(position).getId());
			}
		});
		return v;
	}

	class TextViewHolder {
		public TextView tvDate;
		public TextView tv_name;
		public TextView tv_price;
		public TextView tv_show;
		public TextView tv_at_list_cost;
		public Button btn_get;
		public ImageView iv;
	}

	/**
	 * Starts the member request first, then replaces the shared popup and handler. The
	 * getPersonInfo callbacks post to whatever handler is stored when they respond, and the
	 * no-argument Handler handles messages on the thread that created it.
	 */
	private void checkLogin(final int id) {
		getPersonInfo();
		pop = new PopWindowLogin(context);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OVER_LOGIN:
					pop.showAsDropDown(ivBack);
					break;

				case NOT_LOGIN:
					pop.showAsDropDown(ivBack);
					break;
				case LOGIN:
					getCoupon(id);
					break;
				case NET_PROBLEM:
					App.showSingleton("网络状况欠佳稍后再试");
					break;
				default:
					break;
				}
			};
		};
	}

	/**
	 * 查询当前会员是否在别处登录
	 */
	private void getPersonInfo() {
		// Sends the stored jym; when the key is absent an empty string is sent.
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym", sp.getString("jym", ""));

		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getMemberInfo", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Status 500 is taken as an expired login. The local member row, all
						// preferences and the WeChat authorization are dropped, an event is
						// posted, and the popup is requested.
						if (errorNo == 500) {
							isSameJym = false;
							App.showSingleton("登录过期请重新登录");
							// 删除数据库
							DBUtil.quit(context, DBUtil.getLoginMeber());
							// 清除登陆信息
							sp.edit().clear().commit();
							// 清除微信信息
							ShareSDK.initSDK(context);
							Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
							weChat.removeAccount(true);
							ShareSDK.stopSDK(context);

							// 通知消息list页面登录状态改变
							EventBus.getDefault().post(new MyEvent(2147483645));
							Message msg = new Message();
							msg.what = OVER_LOGIN;
							handler.sendMessage(msg);
						} else {
							App.showSingleton("访问网络获取数据失败");
							Message msg = new Message();
							msg.what = NET_PROBLEM;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// A body of "0" runs the same teardown as an expired login but sends
							// NOT_LOGIN.
							if (StringUtil.removeNull(t).equals("0")) {
								// 删除数据库
								DBUtil.quit(context, DBUtil.getLoginMeber());
								// 清除登陆信息
								sp.edit().clear().commit();
								// 清除微信信息
								ShareSDK.initSDK(context);
								Platform weChat = ShareSDK
										.getPlatform(Wechat.NAME);
								weChat.removeAccount(true);
								ShareSDK.stopSDK(context);
								EventBus.getDefault().post(new MyEvent(2147483645));
								isSameJym = false;
								Message msg = new Message();
								msg.what = NOT_LOGIN;
								handler.sendMessage(msg);
							} else {
								Type type = new TypeToken<Member>() {
								}.getType();
								// The parsed member is saved locally before its jym is checked.
								Member member = (Member) JsonUtil
										.fromJsonToObject(
												StringUtil.removeNull(t), type);
								// A null parse result sends no message, so the tap gets no visible
								// response; an exception in this block is caught below with the
								// same effect.
								if (member != null) {
									// 对本地的会员资料进行更新
									DBUtil.updateMeber(member);
									// The login counts as valid when preferences hold no jym
									// (getString returns the default "123") or the stored jym
									// equals the server's; only then is LOGIN sent, otherwise the
									// member is logged out and OVER_LOGIN follows.
									if (sp.getString("jym", "123").equals("123")
											|| sp.getString("jym", "123")
													.equals(member.getJym())) {
										isSameJym = true;
										Message msg = new Message();
										msg.what = LOGIN;
										handler.sendMessage(msg);
									} else {
										// 删除数据库
										DBUtil.quit(context, member);
										// 清除登陆信息
										sp.edit().clear().commit();
										// 清除微信信息
										ShareSDK.initSDK(context);
										Platform weChat = ShareSDK
												.getPlatform(Wechat.NAME);
										weChat.removeAccount(true);
										ShareSDK.stopSDK(context);
										EventBus.getDefault().post(
												new MyEvent(2147483645));
										isSameJym = false;
										Message msg = new Message();
										msg.what = OVER_LOGIN;
										handler.sendMessage(msg);
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});

	}

	/**
	 * Claims the coupon for the local member row that getPersonInfo just refreshed. The adapter's
	 * list is not changed here, so the row stays unclaimed until the caller reloads the data after
	 * the event.
	 */
	private void getCoupon(int id) {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("cid", "" + id);
		params.put("jym", DBUtil.getLoginMeber().getJym());
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getcoupon", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						App.showSingleton("访问网路获取数据失败");
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Only a body of "1" counts as success; any other text, including an empty
						// body, shows 操作失败.
						if (StringUtil.removeNull(t).equals("1")) {
							App.showSingleton("操作成功");
							EventBus.getDefault()
									.post(new MyEvent(2147483547));// 发通知进行刷新
						} else {
							App.showSingleton("操作失败");
						}
					}
				});
	}

}
