/*
 * Shows one private car product from the serialized "tuanInfo" extra and lets the user book one
 * unit of it. onCreate fills the name, price and picture, and loadData fetches the product's HTML
 * description into the WebView. The join button first checks for a logged-in member and a stored
 * jym token, then calls confirmOrder. confirmOrder posts to saveorder and reports success only
 * when the reply's flag is true.
 */
package cn.com.alrelio.zenmerix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.OrderParam;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production1;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 专车详情，预订一份
 */
public class ActivityOrderVisitDetail extends BaseActivity {
	LinearLayout button;
	ImageView iv_back;
	RelativeLayout rlJoin;
	ScrollView svTourDetail;
	TextView tvCreateActive;
	TextView tvName;
	TextView tvPrice;
	ImageView ivTuanTour;
	TextView tv_title;
	WebView wView;

	ProductSpecal pro;
	SharedPreferences sp;

	@Override
	protected int initView() {
		return R.layout.activity_zhuanche_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "mimi" preferences hold the jym token, which both gates booking and is sent with the
		// order.
		sp = getSharedPreferences("mimi", MODE_PRIVATE);
		// The product must come in the "tuanInfo" extra; every view and request reads from it.
		pro = (ProductSpecal) getIntent().getSerializableExtra("tuanInfo");
		tv_title.setText("专车详情");
		tvName.setText(pro.getName());
		tvPrice.setText("¥" + pro.getPrice());
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + pro.getPic(), ivTuanTour, App.normalOption);
		loadData();
	}

	/**
	 * 加载专车的图文介绍
	 */
	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", "" + pro.getId());
		// Fetches the full product by id; its pro memo is HTML rendered against the biz base URL,
		// and any parse error leaves the WebView blank.
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantpro", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("获取网络数据失败，请重试");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					Production1 p = JsonUtil.getObject(StringUtil.removeNull(t), Production1.class);
					wView.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, p.getPro().getMemo(), "text/html", "utf-8", null);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_join_active:
				// Booking needs both a logged-in member and a non-empty jym token; if either is
				// missing, the login popup appears instead.
				if (DBUtil.getLoginMeber() == null || sp.getString("jym", "").equals("")) {
					PopWindowLogin pop = new PopWindowLogin(this);
					pop.showAsDropDown(iv_back);
				} else {
					confirmOrder();
				}
				break;
		}
	}

	/**
	 * 预订一份专车
	 */
	private void confirmOrder() {
		// The button stays disabled until the request returns, so repeated taps cannot send a
		// second order; both callbacks turn it back on.
		rlJoin.setClickable(false);
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym", sp.getString("jym", ""));
		params.put("tel", "");
		params.put("proid", "" + pro.getId());
		params.put("name", pro.getName());
		params.put("sfz", "");
		// Sends the unit price as money, with amount fixed at 1 and tel and sfz left empty.
		params.put("money", "" + pro.getPrice());
		params.put("amount", "1");
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "saveorder", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				rlJoin.setClickable(true);
				App.showSingleton("提交订单失败！");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				rlJoin.setClickable(true);
				try {
					OrderParam op = JsonUtil.getObject(StringUtil.removeNull(t), OrderParam.class);
					// Only a parsed reply with flag true counts as success; a false flag or any
					// exception falls through to the failure toast.
					if (op.getFlag()) {
						App.showSingleton("预订成功，请到我的订单付款");
						return;
					}
				} catch (Exception e) {
				}
				App.showSingleton("提交订单失败！");
			}
		});
	}
}
