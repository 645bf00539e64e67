/*
 * Binds a list of XiangQu items into list_item_xiangqu rows showing the item's name, an image
 * loaded from Constance.HTTP_URL plus its pic path, and a distance label. The distance compares
 * the static device position held in Constance with each item's own longitude and latitude
 * strings. When no position is known or the coordinates can't be parsed, the distance icon and
 * text are hidden.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.XiangQu;
import cn.com.alrelio.zenmerix.util.CommonUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterXiangQu2 extends BaseAdapter {

	List<XiangQu> list = new ArrayList<XiangQu>();
	Context c;

	public AdapterXiangQu2(List<XiangQu> list, Context c) {
		this.list = list;
		this.c = c;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so this adapter has no stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.list_item_xiangqu,
					null);
		}
		// A new holder is built and all views are looked up on every call. It is never stored as a
		// tag, so recycled rows repeat the findViewById calls.
		ViewHolder holder = new ViewHolder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_xiangqu_name);
		holder.tvDistance = (TextView) convertView
				.findViewById(R.id.tv_xiangqu_distance);
		holder.ivDistance = (ImageView) convertView
				.findViewById(R.id.iv_xiangqu_distance);
		holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_xiangqu_pic);
		ViewGroup.LayoutParams params = holder.ivPic.getLayoutParams();
		// The image height is half the static screen width, e.g. a Constance.width of 1080 gives
		// 540.
		params.height = Constance.width / 2;
		holder.ivPic.setLayoutParams(params);
		XiangQu xq = list.get(position);
		holder.tvName.setText(xq.getName());
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + xq.getPic(), holder.ivPic,
				App.roundedOption);
		try {
			// Both coordinates exactly 0.0 counts as no location yet. The thrown exception reuses
			// the catch below, which also receives the error from parseDouble when an item's
			// coordinate is null or not numeric.
			if (Constance.longitude == 0.0 && Constance.latitude == 0.0)
				throw new Exception();
			// Visibility is set back to VISIBLE on each bind because a recycled row may still have
			// these views GONE.
			holder.ivDistance.setVisibility(View.VISIBLE);
			holder.tvDistance.setVisibility(View.VISIBLE);
			double x1 = Constance.longitude;
			double y1 = Constance.latitude;
			double x2 = Double.parseDouble(xq.getLongitude());
			double y2 = Double.parseDouble(xq.getLatitude());
			holder.tvDistance.setText(CommonUtil.Distance(x1, y1, x2, y2)
					+ "km");
		} catch (Exception e) {
			holder.ivDistance.setVisibility(View.GONE);
			holder.tvDistance.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvDistance;
		ImageView ivDistance;
		ImageView ivListen;
		ImageView ivPic;
	}
}
