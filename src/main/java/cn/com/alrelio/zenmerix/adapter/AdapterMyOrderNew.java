/*
 * Lists ProOrder3 orders and hands each row's whole rendering to the single OrderViewItem inside
 * the row, through its setData.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.OrderViewItem;

import java.util.List;

public class AdapterMyOrderNew extends BaseAdapter {

	Context mcontext;
	List<ProOrder3> datas;
	SharedPreferences sp;
	final ProgressDialog pbarDialog;
	
	public AdapterMyOrderNew (Context mcontext, List<ProOrder3>datas){
		this.mcontext=mcontext;
		this.datas=datas;
		// Besides storing its arguments, the constructor opens the private huowustatus preferences
		// and prepares a spinner dialog the user cannot dismiss, with an order-submitting message.
		sp= mcontext.getSharedPreferences("huowustatus", Context.MODE_PRIVATE);
		pbarDialog= new ProgressDialog(mcontext);
		 pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 pbarDialog.setCancelable(false);
		 pbarDialog.setMessage("提交订单中...");
	
		}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final MyOrder2ViewHolder holder;
		
           // Holder pattern: a row is inflated once, its OrderViewItem is cached in the tag, and
           // recycled rows reuse it without another lookup.
           if(convertView == null){
			
			convertView= LayoutInflater.from(mcontext).inflate(R.layout.item_list_order, null);
			
			holder= new MyOrder2ViewHolder();
			
			holder.ovi=(OrderViewItem) convertView.findViewById(R.id.my_ovi);
           
			
			convertView.setTag(holder);
		}else {
			
			holder= (MyOrder2ViewHolder)convertView.getTag();
		}
		
		// setData runs on every call, for new and recycled rows alike, so a reused row never keeps
		// the previous order's content.
		holder.ovi.setData(datas.get(position)); 	
		    return convertView ;
	}
	
	class MyOrder2ViewHolder {
		OrderViewItem ovi;
	
	}
	
}
