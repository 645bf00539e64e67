/*
 * Binds ProductSpecal items to rows showing picture, name, description and price. Tapping a row
 * opens ActivityOrderVisitDetail, with the tapped item passed in the intent under "tuanInfo". Rows
 * are recycled through a ViewHolder kept in the view's tag, so the four child lookups run only
 * when a view is first inflated.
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

import cn.com.alrelio.zenmerix.ActivityOrderVisitDetail;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专车列表，点击进入专车详情
 */
public class AdapterGroup extends BaseAdapter {

	private Context context;
	private List<ProductSpecal> list;

	public AdapterGroup(Context context, List<ProductSpecal> list) {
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
			// The row is inflated without a parent, so the layout's root layout parameters are not
			// applied here and the list supplies its own.
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_luxian_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_xianlu);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_xianlu_title);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_xinalu_ganshou);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_xianlu_price_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductSpecal pro = list.get(position);
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + pro.getPic(), holder.iv, App.normalOption);
		holder.tvName.setText(pro.getName());
		holder.tvDesc.setText(pro.getDesc_());
		// Concatenation turns the price into its plain string form, with no currency sign and no
		// rounding.
		holder.tvPrice.setText("" + pro.getPrice());
		// The listener is set on each bind and captures the current item, so a recycled row opens
		// the product it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ActivityOrderVisitDetail.class);
				it.putExtra("tuanInfo", pro);
				context.startActivity(it);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tvName;
		TextView tvDesc;
		TextView tvPrice;
	}
}
