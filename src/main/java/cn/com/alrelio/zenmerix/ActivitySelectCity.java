/*
 * Lists the city names from DBUtil.getCitys. Tapping a name both sets the result and broadcasts
 * the same name under action cn.com.xiaolua.select_city, so a caller waiting for a result and any
 * receiver of that action both get the choice. The screen then closes.
 */
package cn.com.alrelio.zenmerix;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;

/**
 * Picks a city from those the app knows; returns resultCode 10 with the name in "city".
 */
public class ActivitySelectCity extends BaseActivity {

	@Override
	protected int initView() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_all_title_name)).setText("选择城市");
		findViewById(R.id.tv_tool_left).setOnClickListener(this);
		// Final so the click listener can map a tapped position back to its name; positions match
		// because names follows the order of getCitys.
		final List<String> names = new ArrayList<String>();
		for (City city : DBUtil.getCitys()) {
			names.add(city.getName());
		}
		ListView lvCity = (ListView) findViewById(R.id.lv_city);
		lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(10, new Intent().putExtra("city", names.get(position)));
				sendBroadcast(new Intent("cn.com.xiaolua.select_city").putExtra("city", names.get(position)));
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the toolbar's back view is registered with this listener, so any click closes the
		// screen.
		finish();
	}
}
