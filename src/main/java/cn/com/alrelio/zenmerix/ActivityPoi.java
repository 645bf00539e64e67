/*
 * Shows where one scenic zone is on a map. The zone arrives as a JSON string and is parsed into a
 * Zone. Its name becomes the title and, if it has coordinates, a marker with the zone's memo. The
 * lifecycle overrides forward each callback to the MapView, which needs them to draw and release
 * properly.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.alrelio.zenmerix.util.StringUtils;
import cn.com.zenmerix.brief.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 景点位置：地图上标出景点
 */
public class ActivityPoi extends BaseActivity {
	MapView mMapView;

	@Override
	protected int initView() {
		return R.layout.activity_poi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Type type = new TypeToken<Zone>() {
		}.getType();
		// The zone is passed as a JSON string in "zonestr" and parsed through JsonUtil with a
		// TypeToken, not as a serializable extra.
		Zone zone = (Zone) JsonUtil.fromJsonToObject(getIntent().getStringExtra("zonestr"), type);
		TextView tvTitle = (TextView) findViewById(R.id.tv_all_title_name);
		tvTitle.setText(zone.getName());
		findViewById(R.id.tv_tool_left).setOnClickListener(this);
		// MapView's onCreate must run before getMap; the overrides below forward resume, pause,
		// save and destroy to it in step.
		mMapView.onCreate(savedInstanceState);
		AMap aMap = mMapView.getMap();
		// Both coordinates must be non-blank strings; otherwise no marker is placed and the camera
		// stays at the map's default view.
		if (!StringUtils.isBlank(zone.getLatitude()) && !StringUtils.isBlank(zone.getLongitude())) {
			LatLng latLng = new LatLng(Double.valueOf(zone.getLatitude()), Double.valueOf(zone.getLongitude()));
			aMap.addMarker(new MarkerOptions().position(latLng).title(zone.getName()).snippet(zone.getMemo()))
					.showInfoWindow();
			// Centers the camera on the zone at zoom level 16, with the marker's info window
			// already open.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tool_left:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
