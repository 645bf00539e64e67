/*
 * Lodging rows built on AdapterMeiShi, priced from a starting figure, that open
 * ActivityZhuSuDetail on tap.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;

import cn.com.alrelio.zenmerix.ActivityZhuSuDetail;
import cn.com.alrelio.zenmerix.po.Merchant1;

import java.util.List;

/**
 * 住宿列表，点击进入住宿详情
 */
public class AdapterZhuSu extends AdapterMeiShi {

	public AdapterZhuSu(Context context, List<Merchant1> list) {
		// Arguments come in as context then list and are handed to the parent in its
		// list-then-context order.
		super(list, context);
	}

	@Override
	protected String price(Merchant1 m) {
		return "¥" + (int) m.getPrice() + "起";
	}

	@Override
	protected Intent open(Merchant1 m) {
		// The merchant is passed under the key "zhusu".
		return new Intent(context, ActivityZhuSuDetail.class).putExtra("zhusu", m);
	}
}
