/*
 * Supplies AMap info-window content for merchant markers: the marker's title, plus a tap handler
 * that opens a detail screen picked by type. "酒店" goes to ActivityZhuSuDetail with extra "zhusu",
 * "餐饮" goes to ActivityDinnerDetail with extra "dinner", and any other value goes to
 * ActivityZoneGongLueDetail with extra "zone". The merchant is matched by comparing its name with
 * the marker's title, so markerlist plays no part in the lookup. If no name matches, the extra is
 * null.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityDinnerDetail;
import cn.com.alrelio.zenmerix.ActivityZhuSuDetail;
import cn.com.alrelio.zenmerix.ActivityZoneGongLueDetail;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.zenmerix.brief.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 地图marker点击page
 */
public class ZoneInfoWindowAdapter implements
		AMap.InfoWindowAdapter {
	Context context;
	List<Merchant1> list;
	List<Marker> markerlist;
	String type;
	public ZoneInfoWindowAdapter(Context context, List<Merchant1> list,
			List<Marker> markerlist,String type) {
		this.context = context;
		this.list = list;
		this.markerlist = markerlist;
		this.type=type;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null lets AMap draw its default frame and call getInfoContents.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = LayoutInflater.from(context).inflate(
				R.layout.infowindow_layout, null);
		render(marker, infoContent);
		return infoContent;
	}

	private void render(final Marker marker, View infoContent) {
		String title = marker.getTitle();
		TextView tv = (TextView) infoContent.findViewById(R.id.tv_marker_name);
		tv.setText(title);
		infoContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it;
				// type must be non-null. The final else catches every other value, so it is always
				// assigned before startActivity.
				if (type.equals("酒店")) {
					 it = new Intent(context,ActivityZhuSuDetail.class);
					Merchant1 merchant=null;
					// The merchant whose name is the marker's title; the first equal name wins.
					for(int i=0;i<list.size();i++){
						//如果点击的marker跟当前marker一样
						if(list.get(i).getName().equals(marker.getTitle())){
							merchant=list.get(i);
							break;
						}
					
					}
					it.putExtra("zhusu", merchant);
				} else if(type.equals("餐饮")){
					 it = new Intent(context,ActivityDinnerDetail.class);
					Merchant1 merchant=null;
					// This is the same name lookup as the hotel branch. Each merchant's name must
					// be non-null, or equals throws.
					for(int i=0;i<list.size();i++){
						//如果点击的marker跟当前marker一样
						if(list.get(i).getName().equals(marker.getTitle())){
							merchant=list.get(i);
							break;
						}
					
					}
					it.putExtra("dinner", merchant);
				}else {
					it = new Intent(context,ActivityZoneGongLueDetail.class);
					Merchant1 merchant=null;
					// The matched merchant is passed under the extra "zone" for the
					// strategy-detail screen.
					for(int i=0;i<list.size();i++){
						//如果点击的marker跟当前marker一样
						if(list.get(i).getName().equals(marker.getTitle())){
							merchant=list.get(i);
							break;
						}
					
					}
					it.putExtra("zone", merchant);
				}
				// Each branch above sets it, so one activity is started per tap.
				context.startActivity(it);
			
			}
			

		});
	}
}
