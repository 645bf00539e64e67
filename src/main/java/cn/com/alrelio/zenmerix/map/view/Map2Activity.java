/*
 * Extends the zone screen by limiting the inherited map to the zone's bounding box and opening the
 * camera on it.
 */
package cn.com.alrelio.zenmerix.map.view;

import cn.com.alrelio.zenmerix.ActivityZone;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 有边界的景区导览：地图限定在景区边界内（northj/northw 为东北角经纬度，southj/southw 为西南角）
 */
public class Map2Activity extends ActivityZone {

	@Override
	protected void setUpMap() {
		super.setUpMap();
		// The zone strings are parsed with Double.valueOf, which throws on null or non-numeric
		// text; the box is given southwest corner first, and newLatLngBounds uses padding 0.
		LatLngBounds bounds = new LatLngBounds(
				new LatLng(Double.valueOf(zone.getSouthw()), Double.valueOf(zone.getSouthj())),
				new LatLng(Double.valueOf(zone.getNorthw()), Double.valueOf(zone.getNorthj())));
		aMap.setMapStatusLimits(bounds);
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
	}
}
