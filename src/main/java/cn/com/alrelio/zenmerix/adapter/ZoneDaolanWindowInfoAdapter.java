/*
 * Supplies AMap info-window content that shows a zone marker's title in infowindow_layout. On tap
 * it builds an intent for ActivityZhuSuDetail and looks up the zone whose marker, at the same
 * index in markers, has the tapped marker's title.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityZhuSuDetail;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.zenmerix.brief.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class ZoneDaolanWindowInfoAdapter implements AMap.InfoWindowAdapter{
	Context context;
	List<Zone>zones;
	List<Marker> markers;
	
	
	public ZoneDaolanWindowInfoAdapter(Context context, List<Zone> zones,
			List<Marker> markers) {
		super();
		this.context = context;
		this.zones = zones;
		this.markers = markers;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null lets AMap use its default frame around getInfoContents.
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
				Intent it = new Intent(context,
						ActivityZhuSuDetail.class);
				// markers must be at least as long as zones, since index i is read from both. The
				// first equal title wins.
				for(int i=0;i<zones.size();i++){
					//如果点击的marker跟当前marker一样
					if(markers.get(i).getTitle().equals(marker.getTitle())){
						Zone z=zones.get(i);
						break;
					}
				
				}
			}});
	}
}
