/*
 * Lists the zones in the pkList passed in, showing each zone's name and price with a delete icon.
 * The adapter keeps that list itself, not a copy. A delete removes the zone from it, broadcasts
 * "xiangqu_gl_updata" so another screen can refresh, and redraws this list.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.zenmerix.brief.R;

import java.util.List;

public class AdapterXiangQuPk extends BaseAdapter {
	private List<Zone> list;
	private LayoutInflater inflater;
	private Context context;

	public AdapterXiangQuPk(Context c, List<Zone> pkList) {
		inflater = LayoutInflater.from(c);
		this.context = c;
		this.list = pkList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		if (v == null) {
			v = inflater.inflate(R.layout.gl_item_xiangqu, null);
		}
		ViewHolder holder = new ViewHolder();
		holder.tvName = (TextView) v.findViewById(R.id.tv_xiangqu_name);
		holder.tvPrice = (TextView) v.findViewById(R.id.tv_xiangqu_price);
		holder.ivDelete = (ImageView) v.findViewById(R.id.iv_xiangqu_delete);
		holder.tvName.setText(list.get(position).getName());
		// The price is shown after a yuan sign, e.g. a price of 120 shows as ¥120.
		holder.tvPrice.setText("¥" + list.get(position).getPrice());

		holder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This removes by the index captured when the row was bound. notifyDataSetChanged
				// below rebinds the rows, so later taps use fresh indices.
				list.remove(position);
				context.sendBroadcast(new Intent("xiangqu_gl_updata"));
				AdapterXiangQuPk.this.notifyDataSetChanged();
			}
		});
		return v;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvPrice;
		ImageView ivDelete;
	}
}
