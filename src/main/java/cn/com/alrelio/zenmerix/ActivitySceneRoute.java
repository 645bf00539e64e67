/*
 * Draws a driving route from the device's current position to a destination given as "x" and "y"
 * extras. onCreate parses the destination, marks it on the map and starts a single high-accuracy
 * location request. onLocationChanged turns that fix into a drive route query.
 * onDriveRouteSearched draws the first path and shows its distance and time. The status text goes
 * from locating, to planning, to a result or an error. Lifecycle calls are forwarded to the
 * MapView, and the location client is stopped on destroy.
 */
package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.zenmerix.brief.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * 去景点的路线：从当前位置到 "x"（纬度）、"y"（经度）的驾车路线
 */
public class ActivitySceneRoute extends Activity implements AMapLocationListener, RouteSearch.OnRouteSearchListener {

	ImageView ivBack;
	TextView tvTitle;
	TextView tvInfo;
	MapView mapView;
	AMap aMap;
	AMapLocationClient locationClient;
	RouteSearch routeSearch;
	/**
	 * Destination set once in onCreate and read by both the location and route callbacks.
	 */
	LatLonPoint end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_route);
		// This extends plain Activity, so views are looked up by hand; the back button is the
		// toolbar's left view.
		ivBack = (ImageView) findViewById(R.id.tv_tool_left);
		tvTitle = (TextView) findViewById(R.id.tv_all_title_name);
		tvInfo = (TextView) findViewById(R.id.tv_scene_route_info);
		mapView = (MapView) findViewById(R.id.mv_scene_route);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText(getIntent().getStringExtra("name"));
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		try {
			// x is read as latitude and y as longitude. A missing or non-numeric value ends the
			// screen before the marker, route search or location client are created.
			end = new LatLonPoint(Double.parseDouble(getIntent().getStringExtra("x")),
					Double.parseDouble(getIntent().getStringExtra("y")));
		} catch (Exception e) {
			App.showSingleton("坐标错误");
			finish();
			return;
		}
		LatLng target = new LatLng(end.getLatitude(), end.getLongitude());
		aMap.addMarker(new MarkerOptions().position(target).title(getIntent().getStringExtra("name")));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 12));
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		tvInfo.setText("正在定位...");
		locationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Asks for a single fix; its callback starts the route search.
		option.setOnceLocation(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location or a non-zero error code stops here with 定位失败, and no route is
		// requested.
		if (location == null || location.getErrorCode() != 0) {
			tvInfo.setText("定位失败");
			return;
		}
		LatLonPoint start = new LatLonPoint(location.getLatitude(), location.getLongitude());
		tvInfo.setText("正在规划路线...");
		// Uses the default driving strategy, with no waypoints or avoid areas, from the current
		// fix to end.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(start, end),
				RouteSearch.DrivingDefault, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int code) {
		// 1000 is the route service's success code; an empty path list is also treated as not
		// found.
		if (code != 1000 || result == null || result.getPaths() == null || result.getPaths().size() == 0) {
			tvInfo.setText("未找到路线");
			return;
		}
		// Only the first returned path is drawn.
		DrivePath path = result.getPaths().get(0);
		PolylineOptions line = new PolylineOptions().width(12).color(Color.rgb(46, 125, 50));
		// The line runs from the search start, through every step's polyline points in order, to
		// the destination, so its ends reach the marker even if the steps stop short.
		if (result.getStartPos() != null) {
			line.add(new LatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude()));
		}
		for (DriveStep step : path.getSteps()) {
			for (LatLonPoint p : step.getPolyline()) {
				line.add(new LatLng(p.getLatitude(), p.getLongitude()));
			}
		}
		line.add(new LatLng(end.getLatitude(), end.getLongitude()));
		aMap.addPolyline(line);
		// Distance is in meters and duration in seconds: 12345 m and 1500 s show 全程12.3公里，约25分钟. A
		// 30 s trip divides down to 0 and is raised to 1 minute.
		tvInfo.setText("全程" + String.format("%.1f", path.getDistance() / 1000) + "公里，约"
				+ Math.max(1, path.getDuration() / 60) + "分钟");
	}

	/**
	 * Only driving routes are requested, so the bus, walk and ride callbacks have nothing to
	 * handle.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int code) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int code) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int code) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the early return in onCreate for bad coordinates, where no
		// location client is created.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		mapView.onDestroy();
	}
}
