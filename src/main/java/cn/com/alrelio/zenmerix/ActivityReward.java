/*
 * Splits a reward among members, in tenths. The amount arrives as the "money" extra, and the
 * members come from "wdpllist" for the "id" extra. Tapping a member opens a percent list running
 * from 0% up to that member's share plus the part not yet given. Picking a row records the share
 * in map, keyed by member id, and recomputes left. Sending needs all ten tenths given out. It then
 * turns each share into an amount and posts them as JSON to "wenDaJiangli". A reply of "1" posts a
 * MyEvent on the default EventBus and closes the screen.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnItemClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterReward;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityReward extends BaseActivity {
	@BindView(R.id.reward_money)
	TextView tv_money;
	@BindView(R.id.reward_cancel)
	TextView tv_cancel;
	@BindView(R.id.reward_send)
	TextView tv_send;
	@BindView(R.id.reward_listview)
	ListView listview; // 创建者列表
	@BindView(R.id.reward_percent)
	ListView lv_percent; // 选择百分比
	@BindView(R.id.reward_rl)
	RelativeLayout rl_layout;

	AdapterReward adapter;
	private String param_id;

	ArrayList<Member> list = new ArrayList<>();
	/**
	 * Choosing 0% removes a member's entry, so only positive shares are stored.
	 */
	Map<Integer, Integer> map = new HashMap<Integer, Integer>(); // [用户id,比例(0-10)]
	/**
	 * Always recomputed by caculate() as 10 minus the sum of the map values; it is never adjusted
	 * step by step.
	 */
	private int left = 10; // 剩余未选的比例
	private float money;
	/**
	 * Id of the member whose share is being edited. A member tap sets it, and the next percent tap
	 * reads it.
	 */
	private int create_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		ViewUtils.inject(this);
		param_id = getIntent().getStringExtra("id");
		// The adapter receives map as well, so member rows can show their current share.
		adapter = new AdapterReward(list, this, map);
		listview.setAdapter(adapter);
		// Float.parseFloat throws if the extra is missing or not a number, so setup stops there.
		money = Float.parseFloat(getIntent().getStringExtra("money"));
		tv_money.setText(getIntent().getStringExtra("money"));
		loadData();
	}

	@Override
	public int initView() {
		return R.layout.activity_reward;
	}

	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", param_id);
		http.post(Constance.HTTP_REQUEST_URL + "wdpllist", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(ActivityReward.this, "连接失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Type types = new TypeToken<List<Member>>() {
							}.getType();
							// Rows are appended without clearing, and loadData runs only once,
							// from init().
							list.addAll((List<Member>) JsonUtil
									.fromJsonToObject(
											StringUtil.removeNull(t), types));
							adapter.notifyDataSetChanged();
							Log.i("aha", StringUtil.removeNull(t));
						} catch (Exception e) {
						}
					}
				});

	}

	@OnItemClick(R.id.reward_listview)
	public void onMemberClick(int position) {
		lv_percent.setVisibility(View.VISIBLE);
		create_user = list.get(position).getId();

		int n = 0; // 当前用户已有百分比
		if (map.containsKey(create_user)) {
			n = map.get(create_user);
		}
		// left must be current before the percent adapter is sized from it.
		caculate();
		// Row position equals tenths. With left 3 and n 2 there are 6 rows, 0% to 50%, and row 2
		// is highlighted. So no choice can push the total past ten tenths.
		lv_percent.setAdapter(new PercentAdapter(n, left));
	}

	@OnItemClick(R.id.reward_percent)
	public void onPercentClick(int position) {
		// Row 0 means no share, so the entry is dropped rather than stored as zero.
		if (position == 0) {
			map.remove(create_user);
		} else {
			map.put(create_user, position);
		}
		caculate();
		lv_percent.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 计算剩余未选择的比例
	 */
	private void caculate() {
		// Example: with shares of 3 and 5 stored, left becomes 10 - 3 - 5 = 2.
		left = 10;
		if (!map.isEmpty()) {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				left = left - entry.getValue();
			}
			Log.i("aha", "left:" + left);
		}
	}

	@OnClick({ R.id.reward_rl, R.id.reward_cancel, R.id.reward_send })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reward_rl:
			lv_percent.setVisibility(View.GONE);
			break;
		case R.id.reward_cancel:
			finish();
			break;
		case R.id.reward_send:
			// Send is disabled while a request may be in flight. It is enabled again when the
			// split is incomplete, when the request fails, or when any reply arrives.
			tv_send.setClickable(false);
			send();
			break;
		}

	}

	private void send() {
		// Shares are capped by the percent list, so left never drops below zero; a nonzero value
		// means tenths are still unassigned.
		if (left != 0) { // 如果没有全部分配完
			tv_send.setClickable(true);
			Toast.makeText(this, "奖金未完全分配！", Toast.LENGTH_SHORT).show();
		} else {
			// 计算实际发放的金额
			Map<Integer, Float> reward = new HashMap<>();

			Iterator<Integer> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				int i = iterator.next();
				if (map.get(i) > 0) {
					// A share of 3 tenths with money 50 gives 3 * 50 / 10 = 15.0.
					reward.put(i, map.get(i) * money / 10);
				}
			}

			BaseHttp http = new BaseHttp();
			AjaxParams params = new AjaxParams();
			params.put("sid", App.deviceId);
			params.put("id", param_id);
			Type type = new TypeToken<Map<Integer, Float>>() {
			}.getType();
			// The amounts go as one JSON object that maps member id to amount.
			params.put("reward", JsonUtil.toJsonString(reward, type));
			http.post(Constance.HTTP_REQUEST_URL + "wenDaJiangli", params,
					new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							tv_send.setClickable(true);
							Toast.makeText(ActivityReward.this, "连接失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								tv_send.setClickable(true);
								// Only the exact reply "1" counts as success; any other reply
								// shows the failure notice and the screen stays open.
								if (StringUtil.removeNull(t).equals("1")) {
									Toast.makeText(ActivityReward.this, "发奖金成功",
											Toast.LENGTH_SHORT).show();
									EventBus.getDefault().post(new MyEvent(1, ""));
									finish();
							} else {
								Toast.makeText(ActivityReward.this, "发奖金失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
		}

	}

	/**
	 * Lists the share choices for one member, with rows for 0% through the member's own share plus
	 * what is unassigned.
	 */
	public class PercentAdapter extends BaseAdapter {
		int left;
		int selected;

		public PercentAdapter(int selected, int left) {
			this.selected = selected;
			this.left = left;
		}

		@Override
		public int getCount() {
			// The extra row is the 0% choice.
			return left + selected + 1;
		}

		@Override
		public Object getItem(int position) {
			return selected;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityReward.this).inflate(
						R.layout.list_item_percent, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.list_item_reward_percent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Highlighting by position works because position equals tenths.
			if (position == selected) { // 已选择的比例高亮
				holder.tv.setBackgroundResource(R.color.green);
			} else {
				holder.tv.setBackgroundResource(R.color.transparent);
			}
			ViewGroup.LayoutParams params = holder.tv.getLayoutParams();
			// Each row is one eleventh of Constance.height, so all eleven rows, 0% to 100%,
			// roughly fill that height.
			params.height = Constance.height / 11;
			holder.tv.setLayoutParams(params);
			holder.tv.setText(position * 10 + "%");
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}

	}
}
