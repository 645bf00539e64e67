package cn.com.alrelio.zenmerix;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import com.amap.api.maps.MapView;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityPoi extends BaseActivity {
	MapView mMapView;
	@Override
	protected int initView() { return 0; }
}
