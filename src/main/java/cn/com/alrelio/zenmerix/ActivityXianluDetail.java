/*
 * Shows a route passed as a ProductSpecal in "zone": name, description and picture appear at once,
 * and the HTML body comes later from merchantpro. The header offers back, share through
 * OnekeyShare, and follow. Follow posts the route to dosaveProcart as a cart item of type 线路攻略 and
 * needs a logged-in member with a jym. Other icons open the ticket list, or ActivityDinnerLive
 * filtered by 餐饮 or 酒店. Every action reads ps, which is set in onCreate.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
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
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production1;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 线路详情：extra "zone" 为线路，可分享、关注（我的关注），并可查看门票、美食、住宿
 */
public class ActivityXianluDetail extends BaseActivity {

	@BindView(R.id.tv_tool_left)
	ImageView ivBack;
	@BindView(R.id.tv_all_title_name)
	TextView tvTitle;
	@BindView(R.id.tv_all_right)
	TextView tvShare;
	@BindView(R.id.tv_xianlu_guanzhu)
	TextView tvRouteCare;
	@BindView(R.id.iv_xianlu_buy_ticket)
	ImageView ivRouteTicket;
	@BindView(R.id.iv_xiangqing)
	ImageView ivXiangQing;
	@BindView(R.id.iv_xianlu_zhusu)
	ImageView ivRoadZhuSu;
	@BindView(R.id.wv_ziyouxing)
	WebView wv;
	@BindView(R.id.tv_route_memo)
	TextView tvDetailItem;
	@BindView(R.id.tv_road_name)
	TextView tvXianLuName;
	ProductSpecal ps;

	/**
	 * Each of the six ids has its own case; iv_xianlu_food takes clicks here but has no bound
	 * field because only its click is used.
	 */
	@OnClick({R.id.tv_tool_left, R.id.tv_all_right, R.id.tv_xianlu_guanzhu, R.id.iv_xianlu_buy_ticket, R.id.iv_xianlu_food, R.id.iv_xianlu_zhusu})
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tool_left:
				finish();
				break;
			case R.id.tv_all_right:
				share();
				break;
			case R.id.tv_xianlu_guanzhu:
				guanZhu();
				break;
			case R.id.iv_xianlu_buy_ticket:
				startActivity(new Intent(this, ActivityTicketList.class));
				break;
			case R.id.iv_xianlu_food:
				goActivityDinnerLive("餐饮");
				break;
			case R.id.iv_xianlu_zhusu:
				goActivityDinnerLive("酒店");
				break;
		}
	}

	@Override
	protected int initView() {
		return R.layout.activity_xianlu_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be a ProductSpecal; every later read of ps assumes it is non-null.
		ps = (ProductSpecal) getIntent().getSerializableExtra("zone");
		tvTitle.setText("线路详情");
		tvXianLuName.setText(ps.getName());
		tvDetailItem.setText(ps.getDesc_());
		// The picture path is relative and gets the HTTP_URL prefix.
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + ps.getPic(), ivXiangQing, App.normalOption);
		loadDetail();
	}

	/**
	 * 线路的图文介绍
	 */
	private void loadDetail() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", ps.getId() + "");
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantpro", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// The reply is one JSON object; wrapping it in brackets lets getList parse it
					// as a one-element list, and the first item's pro memo holds the HTML body.
					List<Production1> listPro = JsonUtil.getList("[" + StringUtil.removeNull(t) + "]", Production1.class);
					// Relative paths inside the memo resolve against HTTP_REQUEST_URL_BIZ.
					wv.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, listPro.get(0).getPro().getMemo(), "text/html", "utf-8", null);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 关注线路：以线路攻略类型加入购物车，未登录时先登录
	 */
	private void guanZhu() {
		Member member = DBUtil.getLoginMeber();
		// Both a member and its jym are needed; otherwise the login popup opens with no gravity at
		// offset 0,0, anchored through ivBack's window.
		if (member == null || member.getJym() == null) {
			new PopWindowLogin(context).showAtLocation(ivBack, Gravity.NO_GRAVITY, 0, 0);
			return;
		}
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		// Following is stored as a cart entry with count 1 and type 线路攻略, keyed by the route id
		// and the member's jym.
		params.put("count", "1");
		params.put("proid", ps.getId() + "");
		params.put("type", "线路攻略");
		params.put("jym", member.getJym());
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "dosaveProcart", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("关注失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Only the exact reply "1" counts as success; any other value, including a
				// non-String one, shows the failure notice.
				if ("1".equals(t)) {
					// Checked because the reply can arrive after the bound views have been
					// cleared.
					if (tvRouteCare != null) {
						tvRouteCare.setText("已关注");
					}
					App.showSingleton("关注成功");
				} else {
					App.showSingleton("关注失败");
				}
			}
		});
	}

	private void share() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(ps.getName());
		// The title link, page URL and site URL all point to the HTTP_URL root; only the title,
		// text and image come from this route.
		oks.setTitleUrl(Constance.HTTP_URL);
		oks.setText(ps.getDesc_());
		oks.setImageUrl(Constance.HTTP_URL + ps.getPic());
		oks.setUrl(Constance.HTTP_URL);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(Constance.HTTP_URL);
		oks.show(this);
	}

	private void goActivityDinnerLive(String type) {
		Intent i = new Intent(this, ActivityDinnerLive.class);
		i.putExtra("type", type);
		startActivity(i);
	}
}
