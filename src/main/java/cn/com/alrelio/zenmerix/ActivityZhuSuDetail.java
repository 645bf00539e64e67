/*
 * Shows one lodging merchant from the "zhusu" extra. Name, address, phone and picture appear at
 * once. loadData then fetches merchantDetail and fills the description WebView, the room list, the
 * comments and the average score. RoomAdapter draws the rooms: tapping a row opens
 * ActivityRoomDetail, and the book button opens ActivityEditAll with type 1. The static helpers
 * showScore, navigate, call and showComments use only their arguments, so other screens can call
 * them.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.ProComment;
import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.ScrollDisabledListView;
import cn.com.zenmerix.widget.StarView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 住宿详情：房型、评分、地址、电话、评论
 */
public class ActivityZhuSuDetail extends BaseActivity {
	ImageView ivBack;
	ImageView ivZhuSu;
	ImageView ivZhuSuByCar;
	ScrollDisabledListView lv;
	StarView rbZhuSu;
	TextView tvTitle;
	TextView tvZhuSuAdd;
	TextView tvZhuSuPh;
	TextView tvZhuSuPinFenNum;
	TextView tvZhuSuPingLunNum;
	TextView tvZhuSuTitle;
	WebView wvZhuSu;

	Merchant1 merchant;
	/**
	 * Refilled in place and never replaced, so the adapter keeps reading the same list.
	 */
	List<ProInfo1> rooms = new ArrayList<ProInfo1>();
	/**
	 * Declared as ArrayList because showComments puts it into an Intent as a Serializable extra.
	 */
	ArrayList<ProComment> comments = new ArrayList<ProComment>();
	/**
	 * Made together with the activity; it reads rooms and touches views only when the list asks
	 * for rows.
	 */
	RoomAdapter adapter = new RoomAdapter();

	@Override
	protected int initView() {
		return R.layout.activity_zhusu_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchant = (Merchant1) getIntent().getSerializableExtra("zhusu");
		tvTitle.setText("住宿详情");
		tvZhuSuTitle.setText(merchant.getName());
		tvZhuSuAdd.setText(merchant.getAddress());
		tvZhuSuPh.setText(merchant.getTel());
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + merchant.getPic(), ivZhuSu, App.normalOption);
		// Registers the activity itself; onClick tells its targets apart by view id.
		tvZhuSuPingLunNum.setOnClickListener(this);
		lv.setAdapter(adapter);
		loadData();
	}

	/**
	 * 加载商家详情：简介、房型和评论
	 */
	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", "" + merchant.getId());
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantDetail", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("获取网络数据失败，请重试");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// org.json's getString and getJSONArray throw when a key is missing, so a
					// reply without "desc_", "pros" or "comments" stops at that step and skips
					// everything after it.
					JSONObject o = new JSONObject(StringUtil.removeNull(t));
					wvZhuSu.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, o.getString("desc_"), "text/html", "utf-8", null);
					rooms.clear();
					rooms.addAll(JsonUtil.getList(o.getJSONArray("pros").toString(), ProInfo1.class));
					comments.clear();
					comments.addAll(JsonUtil.getList(o.getJSONArray("comments").toString(), ProComment.class));
					// The score is computed from the comments just loaded, so the star bar and the
					// text agree with the count shown next.
					tvZhuSuPinFenNum.setText(showScore(comments, rbZhuSu));
					tvZhuSuPingLunNum.setText(comments.size() + "条评论");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 评分为评论分数的平均值，返回评分文字
	 */
	static String showScore(List<ProComment> comments, StarView star) {
		// No comments gives zero stars and a notice instead of an average, which also avoids the
		// float 0/0 that would produce NaN.
		if (comments.size() == 0) {
			star.setStar(0);
			return "暂无评分";
		}
		float sum = 0;
		for (ProComment c : comments) {
			sum += c.getScore();
		}
		// Scores 4, 5 and 5 sum to 14; 14/3 ≈ 4.67 rounds to 5 stars, and the text shows "4.7分".
		star.setStar(Math.round(sum / comments.size()));
		return String.format("%.1f分", sum / comments.size());
	}

	/**
	 * 用地图导航到商家
	 */
	static void navigate(android.content.Context context, Merchant1 m) {
		Intent it = new Intent(context, ActivitySelectMap.class);
		// x carries weidu and y carries jindu, the same names the ticket screen uses for latitude
		// and longitude.
		it.putExtra("x", m.getWeidu());
		it.putExtra("y", m.getJindu());
		context.startActivity(it);
	}

	static void call(android.content.Context context, String tel) {
		// A null or empty number shows a notice instead of opening the dialler.
		if (tel == null || tel.equals("")) {
			App.showSingleton("暂无电话");
			return;
		}
		// ACTION_DIAL only opens the dialler with the number filled in and does not place the
		// call, so no call permission is needed.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	static void showComments(android.content.Context context, String title, ArrayList<ProComment> comments) {
		Intent it = new Intent(context, ActivityZhuSuPingLun.class);
		it.putExtra("title", title);
		// ProComment has to be Serializable for the list to pass through this extra.
		it.putExtra("data", comments);
		context.startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tool_left:
				finish();
				break;
			case R.id.iv_zhu_su_car_nav:
				navigate(this, merchant);
				break;
			case R.id.tv_zhusu_phone:
				call(this, merchant.getTel());
				break;
			case R.id.tv_zhusu_pinglun_num:
				// Before loadData finishes, this passes an empty list.
				showComments(this, merchant.getName() + "的评论", comments);
				break;
		}
	}

	/**
	 * 房型列表：点击查看房间详情，预订进入填写订单
	 */
	class RoomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rooms.size();
		}

		@Override
		public Object getItem(int position) {
			return rooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_room, null);
			}
			// The (int) cast below cuts off the fraction, so 199.9 shows as ¥199/晚, unlike the
			// rounding on the ticket screen.
			final ProInfo1 room = rooms.get(position);
			ImageLoader.getInstance().displayImage(Constance.HTTP_URL + room.getPic(),
					(ImageView) convertView.findViewById(R.id.iv_room_pic), App.normalOption);
			((TextView) convertView.findViewById(R.id.tv_room_name)).setText(room.getName());
			((TextView) convertView.findViewById(R.id.tv_room_desc)).setText(room.getDesc_());
			((TextView) convertView.findViewById(R.id.tv_room_price)).setText("¥" + (int) room.getPrice() + "/晚");
			// The listeners are set again on every getView because a recycled row may now show
			// another room; each one captures this position's room.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, ActivityRoomDetail.class);
					it.putExtra("proInfo", room);
					startActivity(it);
				}
			});
			// The book button has its own listener, so tapping it books the room rather than
			// opening the room detail.
			convertView.findViewById(R.id.tv_room_book).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, ActivityEditAll.class);
					it.putExtra("m", merchant);
					it.putExtra("type", 1);
					it.putExtra("proInfo", room);
					startActivity(it);
				}
			});
			return convertView;
		}
	}
}
