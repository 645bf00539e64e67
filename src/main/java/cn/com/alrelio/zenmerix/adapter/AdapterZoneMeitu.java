/*
 * Lists a zone's ZoneMeiTu pictures, each row a large image with its name, recycled through a
 * ViewHolder kept in the tag. Rows have no click handling in this adapter.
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
import cn.com.alrelio.zenmerix.po.ZoneMeiTu;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 景区美图列表：大图和名称
 */
public class AdapterZoneMeitu extends BaseAdapter {
	private Context context;
	private List<ZoneMeiTu> list;

	public AdapterZoneMeitu(Context context, List<ZoneMeiTu> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the list supplies the root's layout
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_zone_meitu, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_meitu_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_meitu_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZoneMeiTu meitu = list.get(position);
		holder.tvName.setText(meitu.getName());
		// The name is set before the image request, so the text shows at once while ImageLoader
		// loads the picture.
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + meitu.getPic(), holder.ivPic, App.normalOption);
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvName;
	}
}
