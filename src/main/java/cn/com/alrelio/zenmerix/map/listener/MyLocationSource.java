/*
 * Bridges the AMap location client to a map's location layer: activate starts a client once and
 * deactivate stops and discards it, so the next activate builds a fresh one. Each successful
 * result is stored, copied into App.jingdu and App.weidu, and passed on to the map listener if one
 * is attached.
 */
package cn.com.alrelio.zenmerix.map.listener;

import android.content.Context;

import cn.com.alrelio.zenmerix.base.App;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;

/**
 * The map's location layer: locates every 5 s while the layer is active and keeps the last fix.
 */
public class MyLocationSource implements LocationSource, AMapLocationListener {
	private Context context;
	private OnLocationChangedListener mListener;
	private AMapLocationClient mLocationClient;
	private AMapLocation location;

	public MyLocationSource(Context context) {
		this.context = context;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// A repeat activate only swaps the listener and leaves the running client as it is.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(context);
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setInterval(5000);
			mLocationClient.setLocationOption(option);
			mLocationClient.setLocationListener(this);
			mLocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			// Nulling the client lets a later activate create and start a new one.
			mLocationClient = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Failed or null results are dropped, so the stored location and App coordinates keep the
		// last good values.
		if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
			return;
		}
		location = aMapLocation;
		App.jingdu = aMapLocation.getLongitude();
		App.weidu = aMapLocation.getLatitude();
		if (mListener != null) {
			mListener.onLocationChanged(aMapLocation);
		}
	}

	/** The last fix, or null before the first one. */
	public AMapLocation getLocation() {
		return location;
	}
}
