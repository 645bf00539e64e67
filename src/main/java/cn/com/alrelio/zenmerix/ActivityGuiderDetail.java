/*
 * Shows one guide from the serialized "guiderInfo" extra: name, daily price, intro text and
 * picture go straight into the views. loadData then fetches the guide's HTML description from
 * merchantpro and shows it in the WebView. Tapping the back view closes the screen, and the
 * booking button opens ActivityEditAll with type 4 and the guide object.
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
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production1;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 导游详情，可预约导游
 */
public class ActivityGuiderDetail extends BaseActivity {
	ImageView ivBack;
	ImageView ivPic;
	TextView tvGuiderJianjie;
	TextView tvGuiderName;
	TextView tvGuiderPrice;
	TextView tvOrder;
	WebView wvGuider;

	ProductSpecal guider;

	@Override
	protected int initView() {
		return R.layout.activity_guider_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later step reads fields from this object, so it is set before the text views and
		// loadData use it.
		guider = (ProductSpecal) getIntent().getSerializableExtra("guiderInfo");
		tvGuiderName.setText(guider.getName());
		// A price of 300 gives "¥300/天", a per-day rate.
		tvGuiderPrice.setText("¥" + guider.getPrice() + "/天");
		tvGuiderJianjie.setText(guider.getDesc_());
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + guider.getPic(), ivPic, App.normalOption);
		loadData();
	}

	/**
	 * 加载导游的图文介绍
	 */
	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", "" + guider.getId());
		// Posts the guide's id to merchantpro; the reply's nested pro memo is HTML, rendered
		// against the biz base URL so relative links resolve.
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
					Production1 pro = JsonUtil.getObject(StringUtil.removeNull(t), Production1.class);
					// Any parse failure, or a null pro, is swallowed by the empty catch, leaving
					// the WebView blank.
					wvGuider.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, pro.getPro().getMemo(), "text/html", "utf-8", null);
				} catch (Exception e) {
				}
			}
		});
	}

	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.iv_guider_detail_back:
				finish();
				break;
			case R.id.rl_guider_button:
				Intent it = new Intent(this, ActivityEditAll.class);
				// Hands ActivityEditAll type 4 together with the whole guide object under
				// "proInfo".
				it.putExtra("type", 4);
				it.putExtra("proInfo", guider);
				startActivity(it);
				break;
		}
	}
}
