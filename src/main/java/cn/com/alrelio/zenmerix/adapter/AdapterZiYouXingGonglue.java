/*
 * Route guide rows taken unchanged from AdapterXianLu; this subclass adds no behaviour of its own.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;

import cn.com.alrelio.zenmerix.po.ProductSpecal;

import java.util.List;

/**
 * 线路攻略列表，行的点击由列表处理
 */
public class AdapterZiYouXingGonglue extends AdapterXianLu {

	public AdapterZiYouXingGonglue(Context mContext, List<ProductSpecal> datas) {
		super(mContext, datas);
	}
}
