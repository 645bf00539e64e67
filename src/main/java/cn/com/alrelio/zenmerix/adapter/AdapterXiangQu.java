package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of zones, each with a button that adds the zone to pkList, the caller's shared selection
 * list. The list is changed here, not copied.
 */
public class AdapterXiangQu extends BaseAdapter {
	private List<Zone> list;
	private List<Zone> pkList;
	private LayoutInflater inflater;
	private int width;
	private Context context;

	public AdapterXiangQu(Context c, int width, List<Zone> list,
			List<Zone> pkList) {
		inflater = LayoutInflater.from(c);
		this.width = width;
		this.context = c;
		this.list = list;
		this.pkList = pkList;
	}

	@Override
	public int getCount() {

		// The row count is fixed at five, so list must hold at least five zones, or list.get below
		// throws.
		return 5;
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
	public View getView(int position, View v, ViewGroup parent) {
		final Zone zone = list.get(position);
		if (v == null) {
			v = inflater.inflate(R.layout.list_item_xiangqu, null);
		}
		ViewHolder holder = new ViewHolder();
		holder.tvName = (TextView) v.findViewById(R.id.tv_xiangqu_name);
		holder.ivPic = (ImageView) v.findViewById(R.id.iv_xiangqu_pic);
		holder.ivPk = (ImageView) v.findViewById(R.id.iv_xiangqu_pk);
		holder.tvName.setText(zone.getName());
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + zone.getPic(), holder.ivPic,
				App.roundedOption);

		holder.ivPk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pkList.add(zone);
				// This broadcast lets the screen that shows pkList refresh. The action string must
				// match its receiver.
				context.sendBroadcast(new Intent("xiangqu_lv_updata"));
				AdapterXiangQu.this.notifyDataSetChanged();
			}
		});
		// setOnClickListener above makes recycled rows clickable again, so only zones already in
		// pkList end up unclickable.
		for (Zone z : pkList) {
			if (zone.equals(z)) {
				holder.ivPk.setClickable(false);
			}
		}
		ViewGroup.LayoutParams params = holder.ivPic.getLayoutParams();
		// The picture height is half the given width, e.g. width 720 gives a 360-pixel-tall image.
		params.height = width / 2;
		holder.ivPic.setLayoutParams(params);

		return v;
	}

	class ViewHolder {
		TextView tvName;
		ImageView ivPk;
		ImageView ivListen;
		ImageView ivPic;
	}
}
