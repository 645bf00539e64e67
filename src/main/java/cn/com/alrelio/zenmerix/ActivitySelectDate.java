/*
 * Lists timeLeng consecutive days starting today, each labelled year-month-day plus weekday, and
 * returns the tapped day to the caller. The days list and the adapter's names list are filled in
 * the same loop, so one list position indexes both. Rows before beforeDay are disabled and drawn
 * grey. A tap on an enabled row finishes with result code 34 and that day's Calendar under
 * "pickedDate".
 */
package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期：从今天起共timeLeng天，前beforeDay天不可选（需提前预订）；返回34，"pickedDate"为所选日期
 */
public class ActivitySelectDate extends Activity {

	/**
	 * Indexed by DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through Saturday as
	 * 7.
	 */
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private final List<Calendar> days = new ArrayList<Calendar>();
	private int beforeDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);
		((TextView) findViewById(R.id.tv_all_title_name)).setText("选择日期");
		findViewById(R.id.tv_tool_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		int timeLeng = getIntent().getIntExtra("timeLeng", 60);
		beforeDay = getIntent().getIntExtra("beforeDay", 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < timeLeng; i++) {
			// A fresh instance per row keeps the current time of day, and add with DATE rolls over
			// month and year ends; i = 1 on the last day of December gives January 1 of the next
			// year.
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DATE, i);
			days.add(day);
			// MONTH is zero-based, hence the +1, so month index 2 prints as 3; months and days are
			// not zero-padded.
			names.add(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE)
					+ " " + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
		}
		ListView lv = (ListView) findViewById(R.id.lv_select_date);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
			@Override
			public boolean isEnabled(int position) {
				// ListView does not deliver item clicks for rows the adapter reports as disabled,
				// so onItemClick only sees positions >= beforeDay; with the default 0 every row is
				// selectable.
				return position >= beforeDay;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView may hand back a recycled row, so the colour is set for both states
				// every time; otherwise a reused grey row could stay grey.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(isEnabled(position) ? Color.BLACK : Color.LTGRAY);
				return tv;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Calendar is Serializable, so it goes into the extra as it is; position indexes
				// days directly.
				setResult(34, new Intent().putExtra("pickedDate", days.get(position)));
				finish();
			}
		});
	}
}
