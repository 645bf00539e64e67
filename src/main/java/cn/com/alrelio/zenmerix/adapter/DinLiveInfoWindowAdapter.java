/*
 * Supplies AMap info-window content for merchant markers: the marker's title inside
 * infowindow_layout, plus a tap handler that opens a detail screen. type picks the target. "餐饮"
 * opens ActivityDinnerDetail with extra "dinner", "酒店" opens ActivityZhuSuDetail with extra
 * "zhusu", and any other value does nothing on tap. The merchant is found through markerlist,
 * which runs parallel to list.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityDinnerDetail;
import cn.com.alrelio.zenmerix.ActivityZhuSuDetail;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.zenmerix.brief.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 地图marker点击page
 */
public class DinLiveInfoWindowAdapter implements
		AMap.InfoWindowAdapter {
	Context context;
	List<Merchant1> list;
	String type;
	List<Marker> markerlist;

	public DinLiveInfoWindowAdapter(Context context, List<Merchant1> list,
			String type, List<Marker> markerlist) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.markerlist = markerlist;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null lets AMap draw its default window frame and ask getInfoContents for the
		// inner view.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// A fresh view is inflated for each request, so the click listener is tied to the marker
		// being shown.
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

				// type must be non-null here, or equals throws.
				if (type.equals("餐饮")) {
					Intent it = new Intent(context,
							ActivityDinnerDetail.class);
					Merchant1 merchant=null;
					// list and markerlist are parallel: marker i belongs to merchant i and is
					// matched by title. The first equal title wins. If nothing matches, merchant stays
					// null. markerlist must be at least as long as list.
					for(int i=0;i<list.size();i++){
						//如果点击的marker跟当前marker一样
						if(markerlist.get(i).getTitle().equals(marker.getTitle())){
							merchant=list.get(i);
							break;
						}
					
					}
					
					it.putExtra("dinner", merchant);
					context.startActivity(it);
				} else if (type.equals("酒店")) {
					Intent it = new Intent(context,
							ActivityZhuSuDetail.class);
					// This is the same title lookup as the dining branch. When no title matches,
					// merchant stays null and is put into the extra as null.
					Merchant1 merchant=null;
					for(int i=0;i<list.size();i++){
						//如果点击的marker跟当前marker一样
						if(markerlist.get(i).getTitle().equals(marker.getTitle())){
							merchant=list.get(i);
							break;
						}
					
					}
					it.putExtra("zhusu", merchant);
					context.startActivity(it);
				}

			}

		});
	}
}
