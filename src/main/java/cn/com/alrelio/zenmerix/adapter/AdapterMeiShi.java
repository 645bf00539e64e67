package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityDinnerDetail;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DistanceUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 美食列表，点击进入餐厅详情
 */
public class AdapterMeiShi extends BaseAdapter {

	private Context context;
	private List<Merchant1> list;

	public AdapterMeiShi(List<Merchant1> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_merchant, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Merchant1 m = list.get(position);
		holder.show(m);
		holder.tvPrice.setText("人均¥" + (int) m.getPrice());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ActivityDinnerDetail.class);
				it.putExtra("dinner", m);
				context.startActivity(it);
			}
		});
		return convertView;
	}

	/**
	 * 商家列表的一行，美食、住宿、门票共用
	 */
	static class ViewHolder {
		ImageView ivPic;
		TextView tvName;
		TextView tvAddress;
		TextView tvPrice;
		TextView tvDistance;

		ViewHolder(View v) {
			ivPic = (ImageView) v.findViewById(R.id.iv_merchant_pic);
			tvName = (TextView) v.findViewById(R.id.tv_merchant_name);
			tvAddress = (TextView) v.findViewById(R.id.tv_merchant_address);
			tvPrice = (TextView) v.findViewById(R.id.tv_merchant_price);
			tvDistance = (TextView) v.findViewById(R.id.tv_merchant_distance);
		}

		void show(Merchant1 m) {
			ImageLoader.getInstance().displayImage(Constance.HTTP_URL + m.getPic(), ivPic, App.normalOption);
			tvName.setText(m.getName());
			tvAddress.setText(m.getAddress());
			// 没有定位或商家没有坐标时不显示距离
			if (App.jingdu != 0 && App.weidu != 0 && m.getJindu() != null && !m.getJindu().equals("")
					&& m.getWeidu() != null && !m.getWeidu().equals("")) {
				tvDistance.setText(DistanceUtil.Distance(App.jingdu, App.weidu,
						Double.valueOf(m.getJindu()), Double.valueOf(m.getWeidu())) + "km");
			} else {
				tvDistance.setText("");
			}
		}
	}
}
