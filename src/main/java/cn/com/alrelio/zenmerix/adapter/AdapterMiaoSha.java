/*
 * Supplies flash-sale pages to a JDAdverView; each page is a layout whose grid is bound to an
 * AdapterMiaoshaSec built from that page's data object.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.JDAdverView;

import java.util.List;

public class AdapterMiaoSha implements AdapterJD {

	private List<Object> mDatas;
	
	public AdapterMiaoSha(List<Object> mDatas){
		this.mDatas=mDatas;
	}
	
	@Override
	public int getCount() {
		// With no data list it still reports three pages, and getItem then gives null for each of
		// them.
		return mDatas==null?3:mDatas.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDatas==null?null:mDatas.get(pos);
	}

	@Override
	public View getView(JDAdverView parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_miaosha1, null);
	}

	@Override
	public void setItem(View view, Object obj) {
		GridView gv=(GridView)view.findViewById(R.id.gv_miaosha);
		gv.setAdapter(new AdapterMiaoshaSec(obj));
	}

}
