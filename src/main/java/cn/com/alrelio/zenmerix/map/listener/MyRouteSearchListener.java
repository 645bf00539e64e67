/*
 * Only the walking callback does anything; the bus, drive and ride callbacks are empty. The route
 * field holds the one polyline this listener owns on the map.
 */
package cn.com.alrelio.zenmerix.map.listener;

import android.graphics.Color;

import cn.com.alrelio.zenmerix.base.App;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the first walking route found on the map, in place of the previous one.
 */
public class MyRouteSearchListener implements RouteSearch.OnRouteSearchListener {
	private AMap aMap;
	private Polyline route;

	public MyRouteSearchListener(AMap aMap) {
		this.aMap = aMap;
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int code) {
		// Any failure code, null result or empty path list shows a toast and leaves the current
		// polyline on the map.
		if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null
				|| result.getPaths().isEmpty()) {
			App.showSingleton("路线规划失败");
			return;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		// Only the first path is drawn; step polylines are joined in order, each LatLonPoint
		// turned into a LatLng of latitude then longitude.
		for (WalkStep step : result.getPaths().get(0).getSteps()) {
			for (LatLonPoint point : step.getPolyline()) {
				points.add(new LatLng(point.getLatitude(), point.getLongitude()));
			}
		}
		// Removing the old line only after a good result means a failed search never blanks the
		// map.
		if (route != null) {
			route.remove();
		}
		route = aMap.addPolyline(new PolylineOptions().addAll(points).width(12).color(Color.rgb(46, 125, 50)));
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int code) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int code) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int code) {
	}
}
