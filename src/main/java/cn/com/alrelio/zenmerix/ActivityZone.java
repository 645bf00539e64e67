/*
 * Guide screen for one scenic area, built around an AMap view and a pager of commentary points.
 * zone is parsed from the "zonestr" JSON. The points come from the local database when isDownload
 * is set and from getJieShuoDianByJid otherwise. Playback goes through PlayService's binder, which
 * is bound in onCreate, stopped in onDestroy and then unbound. A broadcast receiver handles
 * "download_done" by refreshing the download state and "jieshuo_play_end" by moving the simulated
 * tour on. The tour depends on moni, the pager position and jieshuos together, and every play
 * passes the trial and payment check in playJieshuo.
 */
package cn.com.alrelio.zenmerix;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.adapter.MyJieshuoPageAdapter;
import cn.com.alrelio.zenmerix.adapter.ZoneDaolanWindowInfoAdapter;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.map.listener.MyLocationSource;
import cn.com.alrelio.zenmerix.map.listener.MyRouteSearchListener;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.service.PlayService;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.alrelio.zenmerix.util.StringUtils;
import cn.com.zenmerix.brief.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 景区导览：景区地图、讲解点卡片（播放、停止、图文）、离线包下载、模拟导览和步行导航。
 */
public class ActivityZone extends BaseActivity {
	ImageView ivBack;
	TextView tvName;
	TextView tvDownload;
	LinearLayout lyDownload;
	TextView tvMoni;
	TextView tvNav;
	ImageView ivAutoNav;
	RelativeLayout rlZoneMap;

	protected Zone zone;
	protected boolean isDownload;
	protected AMap aMap;
	private MapView mapView;
	private ViewPager vpJieshuo;
	/**
	 * Starts empty so moni() before loading reports no points; showJieshuo replaces it with a new
	 * list.
	 */
	private List<Jieshuo> jieshuos = new ArrayList<Jieshuo>();
	MyJieshuoPageAdapter adapter;
	/**
	 * Null until the service connects; every use checks for null, so a play request before then
	 * does nothing.
	 */
	private PlayService.PlayBinder playBinder;
	private MyLocationSource locationSource;
	private RouteSearch routeSearch;
	private MyRouteSearchListener routeListener;
	/** 模拟导览中 */
	private boolean moni;

	@Override
	protected int initView() {
		return R.layout.activity_zone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Type type = new TypeToken<Zone>() {
		}.getType();
		// The zone arrives as JSON text, and download() sends it to the download service the same
		// way.
		zone = (Zone) JsonUtil.fromJsonToObject(getIntent().getStringExtra("zonestr"), type);
		isDownload = getIntent().getBooleanExtra("isDownload", false);
		tvName.setText(zone.getName());
		showDownload();
		vpJieshuo = (ViewPager) findViewById(R.id.vp_jieshuo);
		findViewById(R.id.tv_map_shot).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.mv_zone);
		// MapView needs each lifecycle call forwarded: onCreate here with the saved bundle, and
		// onResume, onPause, onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		setUpMap();

		// setPackage keeps this implicit service intent inside the app, which newer Android
		// versions require before they will bind a service.
		Intent intent = new Intent("cn.com.alrelio.zenmerix.service.play");
		intent.setPackage(getPackageName());
		// BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
		// through conn.
		bindService(intent, conn, BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter("download_done");
		filter.addAction("jieshuo_play_end");
		// Registered here and unregistered in onDestroy; both calls must stay paired.
		registerReceiver(receiver, filter);
		// Must come after setUpMap, because showJieshuo hands routeSearch, locationSource and
		// routeListener to the adapter, and those are created there.
		loadData();
	}

	/**
	 * 景区标注、定位和路线
	 */
	protected void setUpMap() {
		// The marker is added only when both coordinates are non-blank; Double.valueOf throws on
		// text that is not a number.
		if (!StringUtils.isBlank(zone.getLatitude()) && !StringUtils.isBlank(zone.getLongitude())) {
			LatLng latLng = new LatLng(Double.valueOf(zone.getLatitude()), Double.valueOf(zone.getLongitude()));
			Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(zone.getName()));
			List<Zone> zones = new ArrayList<Zone>();
			zones.add(zone);
			List<Marker> markers = new ArrayList<Marker>();
			markers.add(marker);
			// The adapter gets parallel one-element lists, so the zone at index 0 goes with the
			// marker at index 0.
			aMap.setInfoWindowAdapter(new ZoneDaolanWindowInfoAdapter(this, zones, markers));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		}
		// Location and route search are set up even without zone coordinates, because navigate()
		// and the pages use them.
		locationSource = new MyLocationSource(getApplicationContext());
		aMap.setLocationSource(locationSource);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		routeSearch = new RouteSearch(this);
		routeListener = new MyRouteSearchListener(aMap);
		routeSearch.setRouteSearchListener(routeListener);
	}

	private void loadData() {
		if (isDownload) {
			// Downloaded zones read their points from the database at once, with no network
			// request.
			showJieshuo(DBUtil.getJieshuoList(zone.getId()));
			return;
		}
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("jid", "" + zone.getId());
		http.post(Constance.HTTP_REQUEST_URL + "getJieShuoDianByJid", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("讲解点加载失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// The reply text is parsed as a JSON array of points.
					showJieshuo(JsonUtil.getList(t.toString(), Jieshuo.class));
				} catch (Exception e) {
				}
			}
		});
	}

	private void showJieshuo(List<Jieshuo> list) {
		jieshuos = list;
		// A new adapter is built on each load instead of notifying the old one, so the listeners
		// below are set again each time.
		adapter = new MyJieshuoPageAdapter(context, jieshuos, routeSearch, locationSource, routeListener);
		adapter.setmPlayListener(new MyJieshuoPageAdapter.BtnPlayListener() {
			@Override
			public void btnPlayOnClick(Jieshuo jieshuo, View view) {
				playJieshuo(jieshuo);
			}
		});
		adapter.setmStopListener(new MyJieshuoPageAdapter.BtnStopListener() {
			@Override
			public void btnStopOnClick(Jieshuo jieshuo, View view) {
				// Clearing moni before stopping means the receiver will not move on to the next
				// point when playback ends.
				stopMoni();
				if (playBinder != null) {
					playBinder.stop(1);
				}
			}
		});
		vpJieshuo.setAdapter(adapter);
	}

	/**
	 * 播放一个讲解点；试用结束且未激活的收费景区转去支付
	 */
	private void playJieshuo(Jieshuo jieshuo) {
		// Payment is demanded only when all three hold: the free trial has ended, the zone is
		// unpaid, and its price is non-zero. A zone priced 0 always plays.
		if (DBUtil.freeIsEnd(zone.getId(), zone.getName()) && !DBUtil.zoneIsPay(zone.getId()) && zone.getPrice() != 0) {
			// Ends any simulated tour so it does not continue behind the payment screen.
			stopMoni();
			App.showSingleton("亲，试用结束了,请激活景点");
			Intent intent = new Intent(context, ActivityPayZone.class);
			intent.putExtra("name", zone.getName());
			intent.putExtra("memo", zone.getMemo());
			intent.putExtra("money", "" + zone.getPrice());
			intent.putExtra("id", zone.getId());
			// Opened with request code 1.
			startActivityForResult(intent, 1);
		} else if (playBinder != null) {
			playBinder.play(jieshuo);
			// The play is recorded through consumeFree only when playback actually started on the
			// binder.
			DBUtil.consumeFree(zone.getId());
		}
	}

	private void showDownload() {
		tvDownload.setText(isDownload ? "已下载" : "下载离线包");
		// Once a zone is downloaded, its download row stops taking taps.
		lyDownload.setEnabled(!isDownload);
	}

	private void download() {
		Type type = new TypeToken<Zone>() {
		}.getType();
		Intent intent = new Intent("cn.com.alrelio.zenmerix.service.download");
		intent.setPackage(getPackageName());
		intent.putExtra("zonestr", JsonUtil.toJsonString(zone, type));
		startService(intent);
		// Stays disabled until a "download_done" broadcast arrives and the database confirms this
		// zone.
		tvDownload.setText("下载中...");
		lyDownload.setEnabled(false);
	}

	private void moni() {
		// Acts as a toggle: a second tap stops the tour and the current playback.
		if (moni) {
			stopMoni();
			if (playBinder != null) {
				playBinder.stop(1);
			}
		} else if (jieshuos == null || jieshuos.size() == 0) {
			App.showSingleton("暂无讲解点");
		} else {
			moni = true;
			tvMoni.setText("停止模拟");
			ivAutoNav.setVisibility(View.VISIBLE);
			// The tour starts at the page now shown, not at the first point.
			playJieshuo(jieshuos.get(vpJieshuo.getCurrentItem()));
		}
	}

	private void stopMoni() {
		moni = false;
		tvMoni.setText("模拟导览");
		ivAutoNav.setVisibility(View.GONE);
	}

	/**
	 * 从当前位置步行到景区
	 */
	private void navigate() {
		// Null until MyLocationSource has its first fix, hence the wait notice.
		AMapLocation location = locationSource.getLocation();
		if (location == null) {
			App.showSingleton("正在定位，请稍后再试");
		} else if (StringUtils.isBlank(zone.getLatitude()) || StringUtils.isBlank(zone.getLongitude())) {
			App.showSingleton("暂无景区位置");
		} else {
			LatLonPoint from = new LatLonPoint(location.getLatitude(), location.getLongitude());
			LatLonPoint to = new LatLonPoint(Double.valueOf(zone.getLatitude()), Double.valueOf(zone.getLongitude()));
			// The walking route is calculated asynchronously and delivered to routeListener, set
			// in setUpMap.
			routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(from, to)));
		}
	}

	/**
	 * 地图截图，去分享
	 */
	private void mapShot() {
		aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
			@Override
			public void onMapScreenShot(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				// A fixed file name in the cache directory, so each shot overwrites the last one.
				File file = new File(getCacheDir(), "map_shot.png");
				try {
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless, so Android ignores the quality value of 100 here.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} catch (Exception e) {
					App.showSingleton("截图失败");
					return;
				}
				Intent intent = new Intent(context, ActivityMapShot.class);
				// Only the file path is passed, and the next screen reads the image from it.
				intent.putExtra("path", file.getPath());
				startActivity(intent);
			}

			@Override
			public void onMapScreenShot(Bitmap bitmap, int status) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zone_back:
			finish();
			break;
		case R.id.ly_download:
			download();
			break;
		case R.id.tv_moni:
			moni();
			break;
		case R.id.tv_nav:
			navigate();
			break;
		case R.id.tv_map_shot:
			mapShot();
			break;
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("download_done")) {
				// The database is checked because a "download_done" broadcast may belong to a
				// different zone's download.
				if (DBUtil.zoneHaveDownload(zone.getId())) {
					isDownload = true;
					showDownload();
				}
			} else if (intent.getAction().equals("jieshuo_play_end") && moni) {
				// 模拟导览：播完一个接着下一个
				int next = vpJieshuo.getCurrentItem() + 1;
				// With 3 points and the pager on index 2, next is 3, which is not below 3, so the
				// tour stops after the last point.
				if (next < jieshuos.size()) {
					vpJieshuo.setCurrentItem(next);
					playJieshuo(jieshuos.get(next));
				} else {
					stopMoni();
				}
			}
		}
	};

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works because the service runs in this process and returns its PlayBinder.
			playBinder = (PlayService.PlayBinder) service;
		}
	};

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
		// Playback is stopped before unbinding so audio does not keep going after the screen
		// closes.
		if (playBinder != null) {
			playBinder.stop(1);
		}
		unbindService(conn);
		unregisterReceiver(receiver);
		// Stops location updates started through setMyLocationEnabled.
		locationSource.deactivate();
		mapView.onDestroy();
		super.onDestroy();
	}
}
