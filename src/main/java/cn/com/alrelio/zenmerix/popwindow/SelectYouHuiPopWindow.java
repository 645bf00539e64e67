/*
 * Full-screen popup listing coupon amounts in a grid, using the same layout as the city selector;
 * tapping a cell reports that coupon's money value as text to the caller's listener and closes the
 * popup. The adapter reads the outer youhuilist directly, and a tap on the root view dismisses
 * without calling the listener.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.po.YouhHuiInfo;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券对话框
 */
public class SelectYouHuiPopWindow extends PopupWindow {
	private View conentView;        //popwindow的界面
	private OnSelectChangeListener1 listener;
	private GridView gvCity;
	/**
	 * Used as is when the constructor gets null, so getCount returns 0 and the grid is empty.
	 */
	private List<YouhHuiInfo> youhuilist = new ArrayList<>();

	public SelectYouHuiPopWindow(Context context, List<YouhHuiInfo> list, OnSelectChangeListener1 l) {
		this.listener = l;
		youhuilist = list == null ? youhuilist : list;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//设置layout和关闭监听器
		conentView = inflater.inflate(R.layout.popwindow_select_city, null);
		// Same layout and grid id as SelectCityPopWindow, which is why the grid field keeps the
		// city name.
		gvCity = (GridView) conentView.findViewById(R.id.gv_city);
		gvCity.setAdapter(new YouHuiInfoAdapter(context));
		gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// String concatenation turns the money value into text, e.g. 5 becomes "5",
				// without the ¥ prefix shown in the cell.
				listener.onSelectChange("" + youhuilist.get(position).getMoney());
				dismiss();
			}
		});
		//set the size and focusable for popwindow
		this.setContentView(conentView);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);

		// Background taps close the popup without a callback.
		conentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	/**
	 * GridView优惠券适配器类
	 */
	public class YouHuiInfoAdapter extends BaseAdapter {
		private Context context;

		public YouHuiInfoAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return youhuilist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(context);
			tv.setTextSize(15);
			tv.setTextColor(0xff555555);
			tv.setGravity(Gravity.CENTER);
			// Shows the amount after a ¥ sign, e.g. money 10 is drawn as ¥10.
			tv.setText("¥" + youhuilist.get(position).getMoney());
			int padding = DensityUtil.dip2px(context, 5);
			tv.setPadding(0, padding, 0, padding);

			return tv;
		}
	}


	/**
	 * Same shape as SelectCityPopWindow.OnSelectChangeListener but a separate type, so a listener
	 * written for one cannot be passed to the other.
	 */
	public interface OnSelectChangeListener1 {
		public void onSelectChange(String text);
	}
}
