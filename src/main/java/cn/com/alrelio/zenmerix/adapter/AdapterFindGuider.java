/*
 * Lists ProductSpecal entries with picture, name, price and description using lv_luxian_item rows.
 * A new row is inflated only when convertView is null, and its ViewHolder travels as the view's
 * tag so later binds skip the lookups. The picture URL is Constance.HTTP_URL plus the product's
 * pic path, loaded with App.normalOption.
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
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.EllipsizeText;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterFindGuider extends BaseAdapter {



	private LayoutInflater inflater;

	private Context context;

	private List<ProductSpecal> listGuider;

	public AdapterFindGuider(Context context,List<ProductSpecal> listGuider) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.listGuider = listGuider;
	}

	@Override
	public int getCount() {
		return listGuider.size();
	}

	@Override
	public Object getItem(int i) {
		// No row object is exposed; getItem gives null for any index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids follow row order and change if the list is reordered.
		return position;
	}

	class ViewHolder {
		ImageView iv;

		TextView tvName;

		EllipsizeText tvDesc;

		TextView tvPrice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ProductSpecal pro = listGuider.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_luxian_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_xianlu);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_xianlu_title);
			holder.tvDesc = (EllipsizeText) convertView
					.findViewById(R.id.tv_xinalu_ganshou);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_xianlu_price_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL+pro.getPic(), holder.iv,
				App.normalOption);
		// Appending an empty string turns the price into text before it is shown.
		holder.tvPrice.setText(pro.getPrice() + "");
		
		holder.tvName.setText(pro.getName());
		// The description is set only when present; a null description leaves the view's current
		// text in place.
		if(pro.getDesc_()!=null){
			holder.tvDesc.setText(pro.getDesc_() + "");
		}

		return convertView;
	}
}
