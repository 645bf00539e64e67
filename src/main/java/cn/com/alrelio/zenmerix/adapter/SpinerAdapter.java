/*
 * Feeds a list of strings to a drop-down and marks one index as selected; refreshData swaps the
 * list and the selection together and redraws.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表，选中的一项高亮
 */
public class SpinerAdapter extends BaseAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context context;
	private List<String> datas = new ArrayList<String>();
	/**
	 * Index drawn in the highlight colour; an index past the end of the list highlights no row.
	 */
	private int selectIndex = -1;

	public SpinerAdapter(Context context, List<String> datas) {
		this.context = context;
		refreshData(datas, 0);
	}

	/**
	 * Keeps a reference to the given list, not a copy; a negative index is clamped, so
	 * refreshData(list, -1) selects row 0.
	 */
	public void refreshData(List<String> datas, int selIndex) {
		this.datas = datas;
		selectIndex = selIndex < 0 ? 0 : selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int pos) {
		return datas.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Rows are recycled: only a missing row is inflated, and text and colour are reset every
		// time so a reused row never keeps another row's highlight.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_spiner_item);
		tv.setText(datas.get(pos));
		tv.setTextColor(pos == selectIndex ? Color.parseColor("#00A5EF") : Color.parseColor("#1d1d1d"));
		return convertView;
	}
}
