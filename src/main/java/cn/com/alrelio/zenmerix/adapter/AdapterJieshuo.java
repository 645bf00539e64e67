/*
 * Fills a grid with Jieshuo items; each cell shows a picture loaded from the server path and a
 * name. Cells have no click handling of their own, and recycled cells reuse a ViewHolder stored in
 * the tag.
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
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 讲解点宫格：图片和名称
 */
public class AdapterJieshuo extends BaseAdapter {
	private List<Jieshuo> list;
	private Context context;

	public AdapterJieshuo(List<Jieshuo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the adapter can be built before data arrives.
		// getItem and getView still need a real list once the count is non-zero.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_jieshuo, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_jieshuo_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_jieshuo_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Jieshuo jieshuo = list.get(position);
		holder.tvName.setText(jieshuo.getName());
		// The stored picture path is relative, so Constance.HTTP_URL is put in front of it before
		// loading.
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + jieshuo.getPic(), holder.ivPic, App.normalOption);
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvName;
	}
}
