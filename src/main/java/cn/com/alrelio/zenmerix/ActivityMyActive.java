/*
 * Shows the logged-in user's 专车 bookings grouped by activity name in an expandable list. loadData
 * posts to userOrderList with the saved jym token. show then keeps only 专车 orders, groups them by
 * name in first-seen order, and builds one header per name with one child row (date, money and
 * status) per booking. Without a login, no request is made and a login popup appears.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的活动：参加过的专车、团，按活动分组，每组列出每次预订
 */
public class ActivityMyActive extends BaseActivity {
	ExpandableListView eplvMyActivite;
	ImageView ivBack;

	/**
	 * Labels indexed by order status 0 to 4; status 9 is handled separately as refunded.
	 */
	private static final String[] STATUS = {"待付款", "已付款", "已确认", "已完成", "已评价"};

	List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
	List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();

	@Override
	protected int initView() {
		return R.layout.activity_my_active;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in member nothing is fetched; the login popup is shown below the back
		// button instead.
		if (DBUtil.getLoginMeber() == null) {
			App.showSingleton("请登录！");
			PopWindowLogin pop = new PopWindowLogin(this);
			pop.showAsDropDown(ivBack);
		} else {
			loadData();
		}
	}

	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("page", "1");
		params.put("status", "-1");
		// Always requests page 1 with status -1, identified by the jym token from the "mimi"
		// preferences, or an empty string if none is stored.
		params.put("jym", getSharedPreferences("mimi", MODE_PRIVATE).getString("jym", ""));
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "userOrderList", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("获取网络数据失败，请重试");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				List<ProOrder3> orders = JsonUtil.getList(StringUtil.removeNull(t), ProOrder3.class);
				// A null list is turned into an empty one, so show still runs and reports that
				// there are no activities.
				show(orders == null ? new ArrayList<ProOrder3>() : orders);
			}
		});
	}

	private void show(List<ProOrder3> orders) {
		// LinkedHashMap keeps activities in the order their first booking appears in the reply.
		Map<String, List<Map<String, String>>> byName = new LinkedHashMap<String, List<Map<String, String>>>();
		for (ProOrder3 o : orders) {
			// Orders of any other type are skipped and never form a group.
			if (!o.getType().equals("专车")) {
				continue;
			}
			if (!byName.containsKey(o.getName())) {
				byName.put(o.getName(), new ArrayList<Map<String, String>>());
			}
			Map<String, String> child = new HashMap<String, String>();
			child.put("date", o.getCreate_date());
			// For example, pay money 88 with status 1 gives "¥88  已付款", and status 9 gives "¥88
			// 已退款".
			child.put("info", "¥" + o.getPay_money() + "  " + (o.getStatus() == 9 ? "已退款" : STATUS[o.getStatus()]));
			byName.get(o.getName()).add(child);
		}
		if (byName.isEmpty()) {
			App.showSingleton("暂无活动");
		}
		for (Map.Entry<String, List<Map<String, String>>> e : byName.entrySet()) {
			Map<String, String> group = new HashMap<String, String>();
			// The header shows the booking count, e.g. "Name（3）" for three orders with that name.
			// groups and children grow together, so their indexes stay aligned as the adapter
			// requires.
			group.put("name", e.getKey() + "（" + e.getValue().size() + "）");
			groups.add(group);
			children.add(e.getValue());
		}
		eplvMyActivite.setAdapter(new SimpleExpandableListAdapter(this,
				groups, android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
				children, android.R.layout.simple_expandable_list_item_2, new String[]{"date", "info"},
				new int[]{android.R.id.text1, android.R.id.text2}));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
