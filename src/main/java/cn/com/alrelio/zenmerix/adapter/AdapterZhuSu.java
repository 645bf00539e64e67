package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.alrelio.zenmerix.ActivityZhuSuDetail;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.zenmerix.brief.R;

import java.util.List;

/**
 * 住宿列表，点击进入住宿详情
 */
public class AdapterZhuSu extends BaseAdapter {

	private Context context;
	private List<Merchant1> list;

	public AdapterZhuSu(Context context, List<Merchant1> list) {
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
		AdapterMeiShi.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_merchant, null);
			holder = new AdapterMeiShi.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AdapterMeiShi.ViewHolder) convertView.getTag();
		}
		final Merchant1 m = list.get(position);
		holder.show(m);
		holder.tvPrice.setText("¥" + (int) m.getPrice() + "起");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ActivityZhuSuDetail.class);
				it.putExtra("zhusu", m);
				context.startActivity(it);
			}
		});
		return convertView;
	}
}
