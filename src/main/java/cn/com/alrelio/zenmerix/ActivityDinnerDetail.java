/*
 * Shows a restaurant's details: name, address, phone, average price, picture and distance, a dish
 * description in a WebView, and a list of comments with their score. The header is filled at once
 * when the intent carries the merchant, and again when merchantDetail answers. That reply also
 * supplies merInfo, the description and the comments. onClick then opens the discount-payment
 * screen, navigation, dialling or the full comment list; the actions that need a merchant or
 * merInfo do nothing until those are loaded.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterProComment;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.MerInfo;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.ProComment;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DistanceUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.ScrollDisabledListView;
import cn.com.zenmerix.widget.StarView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 美食详情：菜品、评分、地址、电话、评论，优惠付
 */
public class ActivityDinnerDetail extends BaseActivity {
	ImageView ivBack;
	ImageView ivByCar;
	ImageView ivMeiShi;
	ScrollDisabledListView lvPingLun;
	StarView rbPinFenShow;
	TextView tvAddress;
	TextView tvMeiShiDist;
	TextView tvMeiShiPrice;
	TextView tvMeiShiTitle;
	TextView tvPhoneNum;
	TextView tvPingLunNum;
	TextView tvTitle;
	TextView tvYouHuiFu;
	WebView wvCaiPin;

	Merchant1 merchant;
	MerInfo merInfo;
	int id;
	ArrayList<ProComment> comments = new ArrayList<ProComment>();
	AdapterProComment adapter;

	@Override
	protected int initView() {
		return R.layout.activity_dinner_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("美食详情");
		// 从地图进入时带商家，从订单进入时只带商家id
		merchant = (Merchant1) getIntent().getSerializableExtra("dinner");
		// Without a merchant, the id comes from the "id" extra, defaulting to 0, and the header
		// stays empty until the reply arrives.
		id = merchant != null ? merchant.getId() : getIntent().getIntExtra("id", 0);
		if (merchant != null) {
			show();
		}
		adapter = new AdapterProComment(context, comments);
		lvPingLun.setAdapter(adapter);
		// Only the comment count is wired here; tapping it opens the full comment list.
		tvPingLunNum.setOnClickListener(this);
		loadData();
	}

	private void show() {
		tvMeiShiTitle.setText(merchant.getName());
		tvAddress.setText(merchant.getAddress());
		tvPhoneNum.setText(merchant.getTel());
		// The cast drops the fraction: 35.8 shows as 人均¥35.
		tvMeiShiPrice.setText("人均¥" + (int) merchant.getPrice());
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + merchant.getPic(), ivMeiShi, App.normalOption);
		// Distance needs both device coordinates to be nonzero and the merchant's longitude and
		// latitude to be non-empty; otherwise the label keeps its previous text.
		if (App.jingdu != 0 && App.weidu != 0 && !"".equals(merchant.getJindu()) && !"".equals(merchant.getWeidu())) {
			tvMeiShiDist.setText(DistanceUtil.Distance(App.jingdu, App.weidu,
					Double.valueOf(merchant.getJindu()), Double.valueOf(merchant.getWeidu())) + "km");
		}
	}

	/**
	 * 加载商家详情：菜品介绍和评论
	 */
	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		// The id is sent as text; 0 is sent when neither extra was given.
		params.put("id", "" + id);
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantDetail", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("获取网络数据失败，请重试");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// A missing key or bad JSON stops the remaining steps without a message, and the
				// steps already done stay applied.
				try {
					String body = StringUtil.removeNull(t);
					JSONObject o = new JSONObject(body);
					// Both objects are read from the same JSON body. merInfo is null until this
					// point, so the discount button does nothing before the reply.
					merchant = JsonUtil.getObject(body, Merchant1.class);
					merInfo = JsonUtil.getObject(body, MerInfo.class);
					show();
					// desc_ is HTML loaded with the business URL as its base, so its relative
					// links resolve there.
					wvCaiPin.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, o.getString("desc_"), "text/html", "utf-8", null);
					comments.clear();
					// The list is replaced, not appended to, so a repeat load does not duplicate
					// comments.
					comments.addAll(JsonUtil.getList(o.getJSONArray("comments").toString(), ProComment.class));
					// The label pairs the count with whatever showScore returns for these comments
					// and the star view.
					tvPingLunNum.setText("评论(" + comments.size() + ")  " + ActivityZhuSuDetail.showScore(comments, rbPinFenShow));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tool_left:
				finish();
				break;
			case R.id.tv_you_hui_fu:
				if (merInfo != null) {
					Intent it = new Intent(this, ActivityDinnerOrder.class);
					it.putExtra("merInfo", merInfo);
					startActivity(it);
				}
				break;
			case R.id.iv_car_nav:
				if (merchant != null) {
					ActivityZhuSuDetail.navigate(this, merchant);
				}
				break;
			case R.id.tv_meishi_phone_num:
				if (merchant != null) {
					ActivityZhuSuDetail.call(this, merchant.getTel());
				}
				break;
			case R.id.tv_pinglun_num:
				// The title is built from the name label at tap time, so it matches the name
				// currently shown.
				ActivityZhuSuDetail.showComments(this, tvMeiShiTitle.getText() + "的评论", comments);
				break;
		}
	}
}
