/*
 * Single-choice list of tag strings in which the row at checkPosition is drawn as selected and
 * every other row as normal. Tapping a row stores its position and reports its tag text to the
 * OnSelectTagListener, if one is set. It then redraws all rows so the highlight moves. The first
 * tag starts out selected.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

public class AdapterTechanTag extends BaseAdapter {

	Context context;
	String[] datas;
	OnSelectTagListener mListener;
	/**
	 * Index into datas of the highlighted tag; 0 selects the first tag before any tap.
	 */
	private int checkPosition = 0;

	public AdapterTechanTag(String[] datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		TagViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.techan_tag_item, null);
			holder = new TagViewHolder();
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_tag);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_tag);
			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}
		holder.tv.setText(datas[position]);
		// Both branches set the background and the text color, because a recycled row may still
		// carry the other state.
		if (position == checkPosition) {
			holder.rl.setBackgroundResource(R.drawable.rl_tag_selected_bg);
			holder.tv.setTextColor(Color.parseColor("#00A5EF"));
		} else {
			holder.rl.setBackgroundResource(R.drawable.rl_tag_normal_bg);
			holder.tv.setTextColor(Color.parseColor("#0C0C0C"));
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The position is stored before notifyDataSetChanged, so the redraw highlights the
				// new row.
				checkPosition = position;
				if (mListener != null) {
					mListener.onSelect(datas[position]);
				}
				// Triggers getView for the visible rows, which repaints both the old and the new
				// selection.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class TagViewHolder {
		RelativeLayout rl;
		TextView tv;

	}

	/**
	 * Can be set at any time; the field is read when a tap happens.
	 */
	public void setmListener(OnSelectTagListener mListener) {
		this.mListener = mListener;
	}

	public interface OnSelectTagListener {
		public void onSelect(String tagName);
	}

}
