/*
 * Reuses AdapterXianLu's rows for city routes and adds a tap that opens ActivityXianluDetail,
 * passing the row's ProductSpecal under "zone".
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.alrelio.zenmerix.ActivityXianluDetail;
import cn.com.alrelio.zenmerix.po.ProductSpecal;

import java.util.List;

/**
 * 城市线路攻略列表，点击打开线路详情
 */
public class AdapterRecomment extends AdapterXianLu {

	public AdapterRecomment(Context mContext, List<ProductSpecal> datas) {
		super(mContext, datas);
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		v = super.getView(position, v, arg2);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, ActivityXianluDetail.class);
				// The item is read from datas at tap time, using the position captured when the
				// row was bound.
				intent.putExtra("zone", datas.get(position));
				mContext.startActivity(intent);
			}
		});
		return v;
	}
}
