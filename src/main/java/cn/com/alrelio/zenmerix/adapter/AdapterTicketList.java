/*
 * Ticket merchant rows built on AdapterMeiShi, with a starting-price label and a tap that opens
 * ActivityTicketShow.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;

import cn.com.alrelio.zenmerix.ActivityTicketShow;
import cn.com.alrelio.zenmerix.po.Merchant1;

import java.util.List;

/**
 * 门票商家列表，点击进入门票详情
 */
public class AdapterTicketList extends AdapterMeiShi {

	public AdapterTicketList(List<Merchant1> list, Context context) {
		super(list, context);
	}

	@Override
	protected String price(Merchant1 m) {
		// The cast truncates, so 58.9 shows "¥58起".
		return "¥" + (int) m.getPrice() + "起";
	}

	@Override
	protected Intent open(Merchant1 m) {
		// The merchant is passed under the key "zone".
		return new Intent(context, ActivityTicketShow.class).putExtra("zone", m);
	}
}
