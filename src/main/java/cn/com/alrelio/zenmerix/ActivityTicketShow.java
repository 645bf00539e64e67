/*
 * Shows one ticket-selling merchant: picture, name, address, HTML description and the list of its
 * tickets. The "zone" extra picks the path. A Merchant1 is loaded by id right away. Anything else
 * is treated as a Zone, whose coordinates go to getRelativeProsByGps, and the first merchant
 * returned is loaded. Both paths end in loadMerchant, which fills merchant and pros for
 * ProAdapter. Tapping a ticket opens ActivityEditAll with type 3, the ticket and the merchant.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 门票详情：售票商家的介绍和门票，"zone" 为商家或景区（景区时取最近的售票商家）
 */
public class ActivityTicketShow extends BaseActivity {
	ImageView iv;
	TextView tv_name;
	TextView tvTitle;
	ImageView ivLeft;
	WebView wv;
	RelativeLayout rlAdd;
	ListView lv;

	Merchant1 merchant;
	/**
	 * Refilled in place and never replaced, so the ProAdapter made in onCreate keeps reading the
	 * same list.
	 */
	List<ProInfo1> pros = new ArrayList<ProInfo1>();
	ProAdapter adapter;

	@Override
	protected int initView() {
		return R.layout.activity_ticket_show;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ProAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(ActivityTicketShow.this, ActivityEditAll.class);
				it.putExtra("type", 3);
				// merchant is assigned before pros is filled in the same callback, so any row that
				// can be tapped already has a merchant to pass along.
				it.putExtra("proInfo", pros.get(position));
				it.putExtra("m", merchant);
				startActivity(it);
				overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
			}
		});
		// The extra must be a non-null Merchant1 or Zone; any other value fails the cast on the
		// next branch.
		Serializable zoneExtra = getIntent().getSerializableExtra("zone");
		if (zoneExtra instanceof Merchant1) {
			tvTitle.setText(((Merchant1) zoneExtra).getName());
			loadMerchant(((Merchant1) zoneExtra).getId());
		} else {
			Zone zone = (Zone) zoneExtra;
			tvTitle.setText(zone.getName());
			// tv_name shows the zone's name only until loadMerchant replaces it with the
			// merchant's name.
			tv_name.setText(zone.getName());
			loadNearest(zone);
		}
	}

	/**
	 * Closes the screen with the same slide animation used when opening the ticket editor.
	 */
	public void OnClick(View v) {
		finish();
		overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
	}

	/**
	 * 景区附近最近的售票商家
	 */
	private void loadNearest(Zone zone) {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		// The longitude goes under "jindu" and the latitude under "weidu".
		params.put("jindu", zone.getLongitude());
		params.put("weidu", zone.getLatitude());
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getRelativeProsByGps", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("加载失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// The reply is parsed as a JSON array of merchants; only the first element is
					// used, so the server's order decides which merchant is shown.
					List<Merchant1> list = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t),
							new TypeToken<List<Merchant1>>() {
							}.getType());
					// An empty array shows a notice and loads nothing; a parse error falls into
					// the catch below and shows nothing.
					if (list.size() == 0) {
						App.showSingleton("暂无门票");
					} else {
						loadMerchant(list.get(0).getId());
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 商家详情和它的门票
	 */
	private void loadMerchant(int id) {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", "" + id);
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantDetail", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("加载失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// The same body is parsed twice: once into Merchant1 for the header, and once
					// as a JSONObject to pull out the "pros" array.
					String body = StringUtil.removeNull(t);
					merchant = JsonUtil.getObject(body, Merchant1.class);
					tv_name.setText(merchant.getName());
					((TextView) rlAdd.findViewById(R.id.tv_ticket_show_address)).setText("地址：" + merchant.getAddress());
					ImageLoader.getInstance().displayImage(Constance.HTTP_URL + merchant.getPic(), iv, App.normalOption);
					// The style rule limits images to the WebView width and keeps their aspect
					// ratio, so wide pictures in the description do not cause horizontal
					// scrolling.
					String html = "<html><head><style>img{max-width:100%;height:auto !important;width:auto !important;};</style></head><body style='margin:5; padding:5;'>"
							+ merchant.getDesc_() + "</body></html>";
					// Relative image and link paths in the description resolve against
					// HTTP_REQUEST_URL_BIZ.
					wv.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, html, "text/html", "utf-8", null);
					// clear and addAll keep the list instance the adapter holds, and the single
					// notifyDataSetChanged below redraws the list once.
					pros.clear();
					pros.addAll(JsonUtil.getList(new JSONObject(body).getJSONArray("pros").toString(), ProInfo1.class));
					// The notice comes after the merchant details are already shown, so a merchant
					// with no tickets still gets its page.
					if (pros.size() == 0) {
						App.showSingleton("暂无门票");
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}

	class ProAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pros.size();
		}

		@Override
		public Object getItem(int position) {
			return pros.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityTicketShow.this).inflate(R.layout.list_item_ticket_pro, null);
			}
			// DecimalFormat("#") rounds the price to a whole number with no grouping; 39.5 shows
			// as ¥40 and 0 shows as ¥0.
			ProInfo1 pro = pros.get(position);
			((TextView) convertView.findViewById(R.id.tv_pro_name)).setText(pro.getName());
			((TextView) convertView.findViewById(R.id.tv_pro_desc)).setText(pro.getDesc_());
			((TextView) convertView.findViewById(R.id.tv_pro_price)).setText("¥" + new DecimalFormat("#").format(pro.getPrice()));
			return convertView;
		}
	}
}
