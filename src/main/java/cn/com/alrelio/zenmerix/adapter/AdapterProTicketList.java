/*
 * Lists ticket merchants with picture, name, address and a starting price. Rows have no click
 * handling here and are recycled through a ViewHolder in the tag.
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
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 景区附近的门票商家：图片、名称、地址、起价
 */
public class AdapterProTicketList extends BaseAdapter {
	private List<Merchant1> list;
	private Context context;

	public AdapterProTicketList(List<Merchant1> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_pro_ticket, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_ticket_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_ticket_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_ticket_address);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_ticket_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Merchant1 m = list.get(position);
		holder.tvName.setText(m.getName());
		holder.tvAddress.setText(m.getAddress());
		// DecimalFormat("#") rounds to a whole number using half-even rounding, so 58.6 shows
		// "¥59起" and 58.5 shows "¥58起". AdapterTicketList instead casts to int, which shows 58 for
		// both. A new formatter is built on each bind.
		holder.tvPrice.setText("¥" + new DecimalFormat("#").format(m.getPrice()) + "起");
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + m.getPic(), holder.ivPic, App.normalOption);
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvName;
		TextView tvAddress;
		TextView tvPrice;
	}
}
