/*
 * Grid adapter for one page of flash-sale products, showing picture, current price and a
 * struck-through old price. The page's data arrives as an untyped object and is cast to a product
 * list, and null gives an empty grid. No context is stored, so inflation uses the parent's
 * context.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.graphics.Paint;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀一页的商品格子，obj为该页的商品列表，为空时不显示商品
 */
public class AdapterMiaoshaSec extends BaseAdapter {

	private List<ProductSpecal> datas;

	@SuppressWarnings("unchecked")
	public AdapterMiaoshaSec(Object obj) {
		// The cast is unchecked. A non-list object fails here, while a list holding other types
		// fails only when an element is read in getView.
		datas = obj == null ? new ArrayList<ProductSpecal>() : (List<ProductSpecal>) obj;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_miaosha_sec, null);
		}
		ProductSpecal p = datas.get(position);
		// With no ViewHolder, the three children are looked up again on every bind.
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tvPriceOld = (TextView) convertView.findViewById(R.id.tv_price_old);
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + p.getPic(), iv, App.normalOption);
		tvPrice.setText("¥" + p.getPrice());
		tvPriceOld.setText("¥" + p.getPrice_other());
		// setFlags replaces every paint flag with these two, which gives the strike-through while
		// keeping anti-aliasing.
		tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}
}
