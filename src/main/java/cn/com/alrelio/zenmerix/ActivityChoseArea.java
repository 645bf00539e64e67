/*
 * Lets the user pick a city from a list the server sends, grouped under initial letters. loadCity
 * posts the device id to citylist and splits the reply text. The first ":"-separated segment lists
 * the letters, and each later segment lists one letter's cities, in the same order. Only after
 * that reply does initViews build a letter index and an ExpandableListView with every group
 * expanded. Tapping a city returns its text to the caller, and tapping a letter scrolls to its
 * group.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.EasyCache;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityChoseArea extends BaseActivity {
	/**
	 * The default letters are replaced by the server's list before any view is built from them.
	 */
	private String[] groupData = { "A", "B", "C", "D", "E", "F", "G", "H", "J",
			"K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
	/**
	 * Entry i holds the cities for groupData[i], so it needs at least as many entries as there are
	 * letters, or the adapter indexes past its end.
	 */
	private List<String[]> childrenData = new ArrayList<String[]>();
	private LayoutInflater inflater;
	@SettingInject(id = R.id.city_listview_shouzimu, itemClick = "itemClick")
	ListView lvShouzimu;
	private TextView tvTitle;
	private ExpandableListView eplvArea;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chose_area);
		ImageView ivBack = (ImageView) findViewById(R.id.tv_tool_left);
		tvTitle = (TextView) findViewById(R.id.tv_all_title_name);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("选择地区");
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setCompoundDrawablePadding(0);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The lists get their adapters only inside the success callback; if the request fails, no
		// adapter is set.
		loadCity();
	}

	private void initViews() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_item_shouzimu, groupData);
		lvShouzimu.setAdapter(adapter);
		eplvArea = (ExpandableListView) findViewById(R.id.eplv_area);
		eplvArea.setAdapter(new ExpandableAdapter());
		for (int i = 0; i < groupData.length; i++) {
			eplvArea.expandGroup(i);
		}
		// Consuming group clicks keeps every group expanded.
		eplvArea.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		eplvArea.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				@SuppressWarnings("unused")
				String nickName = EasyCache.get(ActivityChoseArea.this)
						.getAsString("accountid");
				// Child rows are the plain TextViews built by createView, so this cast holds.
				String res = ((TextView) v).getText().toString();
				Intent intent = getIntent();
				intent.putExtra("res", res);
				// The result code passed back is a view id rather than RESULT_OK, and the caller
				// must check for that value.
				setResult(R.id.rl_person_area, intent);
				finish();
				return false;
			}
		});
	}

	protected void loadCity() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		http.post(Constance.HTTP_REQUEST_URL + "citylist", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							// Example: "A,B:a1,a2:b1" gives groupData ["A","B"] and childrenData
							// [["a1","a2"],["b1"]].
							String[] s = t.toString().split("[:]");
							groupData = s[0].split("[,]");
							for (int i = 1; i < s.length; i++) {
								childrenData.add(s[i].split("[,]"));
							}
							initViews();
							for (int i = 0; i < groupData.length; i++) {
								eplvArea.expandGroup(i);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private class ExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childrenData.get(groupPosition)[childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new TextView is built on each call; convertView is never reused.
			return createView(childrenData.get(groupPosition)[childPosition],
					"市");
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childrenData.get(groupPosition).length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupData[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return groupData.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			return createView(groupData[groupPosition], "字母");
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Builds one row: type "字母" gives letter headers at 16sp, anything else gives city rows at
		 * 20sp, both with 5dp of vertical padding.
		 */
		private View createView(String content, String type) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(ActivityChoseArea.this);
			text.setLayoutParams(layoutParams);
			text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			text.setText(content);
			text.setTextColor(Color.BLACK);
			text.setPadding(0, DensityUtil.dip2px(ActivityChoseArea.this, 5), 0,
					DensityUtil.dip2px(ActivityChoseArea.this, 5));
			if (type.equals("字母")) {
				text.setTextSize(16);
			} else {
				text.setTextSize(20);
			}
			return text;
		}
	}

	/**
	 * The letter list and the groups both come from groupData, so a letter's position is also its
	 * group index.
	 */
	public void itemClick(AdapterView<?> view, View v, int position, long l) {
		eplvArea.setSelectedGroup(position);
	}
}
