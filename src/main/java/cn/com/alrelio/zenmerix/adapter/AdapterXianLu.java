/*
 * ListView adapter for ProductSpecal route items, inflating the same lv_luxian_item layout as
 * AdapterSelectXianLu1. Each row shows a picture, a name, a description and a price. Rows are
 * recycled through an XianLuViewHolder kept in the view tag.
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterXianLu extends BaseAdapter {
	Context mContext;
	List<ProductSpecal> datas;

	public AdapterXianLu(Context mContext, List<ProductSpecal> datas) {
		super();
		this.mContext = mContext;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// datas must be non-null; its size is the row count.
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
        XianLuViewHolder viewHolder;
        
		if(v == null){
			// A null parent leaves the inflated root without parent layout params.
			v = LayoutInflater.from(mContext).inflate(R.layout.lv_luxian_item, null);
	        viewHolder = new XianLuViewHolder();
	        viewHolder.iv = (ImageView) v.findViewById(R.id.iv_xianlu);
	        viewHolder.tvName = (TextView) v.findViewById(R.id.tv_xianlu_title);
	        viewHolder.tvDesc = (TextView) v.findViewById(R.id.tv_xinalu_ganshou);
	        viewHolder.tvPrice = (TextView)v.findViewById(R.id.tv_xianlu_price_text);
			v.setTag(viewHolder);
		}else {
			viewHolder = (XianLuViewHolder)v.getTag();
		}
		// The image address is Constance.HTTP_URL followed by the item's pic path, loaded with
		// App.normalOption.
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL+datas.get(position).getPic(),viewHolder.iv,App.normalOption);
		viewHolder.tvName.setText(datas.get(position).getName());
		viewHolder.tvDesc.setText(datas.get(position).getDesc_());
		// Concatenation prints the price in Java's default number text, so 99.0 shows as "99.0",
		// unlike the truncated whole number in AdapterSelectXianLu1.
		viewHolder.tvPrice.setText(datas.get(position).getPrice()+"");
		return v;
	}
	
	class XianLuViewHolder {
		
		ImageView iv;
		TextView tvName,tvDesc;
		TextView tvPrice;
		
	}

}
