/*
 * Shows merchants of one kind, chosen by type, both as markers on an AMap map and as a paged list
 * in a ScrollLayout panel laid over the map. onCreateView wires the views, the map's location
 * layer and the location client, then waits for a layout pass. The message that pass sends to
 * sizeHangler starts the full merchant request that builds the markers, the first paged list
 * request and the panel setup. The full request fills temp, arr and aByJinDu, which the panel
 * status callbacks and handler messages 103 and 104 read to frame the map around the merchants'
 * spread. Location fixes update App.weidu and App.jingdu, which both requests send as parameters.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.scrolllayout.ContentListView;
import cn.com.alrelio.scrolllayout.ScrollLayout;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterMeiShi;
import cn.com.alrelio.zenmerix.adapter.AdapterZhuSu;
import cn.com.alrelio.zenmerix.adapter.ZoneInfoWindowAdapter;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentAllMap extends Fragment implements LocationSource,AMapLocationListener, ContentListView.OnLoadMore {
	MapView mvAll;
	ScrollLayout scrolllayout;
	ContentListView lv;
    //声明AMapLocationClient类对象
    AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    AMapLocationClientOption mLocationOption = null;
	/**
	 * Backing list shared by whichever adapter init installs, filled one page at a time by
	 * initChiZhu.
	 */
	List<Merchant1> datas = new ArrayList<Merchant1>();
	/**
	 * Full merchant set from initAllChiZhu, rebuilt in ascending weidu order. The panel callbacks
	 * treat a non-empty temp as the sign that arr and aByJinDu are ready.
	 */
	List<Merchant1> temp = new ArrayList<Merchant1>();
	AdapterMeiShi adapterMeiShi = null;
	AdapterZhuSu adapterZhuSu = null;
	final int REQUEST_CODE_CHIZHU=101;
	final int RESPONSE_CODE_CHIZHU=10;
	AMap aMap;
	double jindu;
	double weidu;
	int type;
	private int containerHeight;
	View view;
	TextView textFoot;
	ScrollLayout.Status mcurrentStatus;
	LinearLayout llTextFoot;
	TextView tvTitle;
	ProgressDialog pbarDialog;
	/**
	 * temp's entries sorted in place by weidu. Its first and last entries give the weidu bounds
	 * used for every midpoint.
	 */
	Merchant1 arr[];
	/**
	 * Same entries sorted by jindu. Its first and last entries give the jindu bounds of the
	 * midpoint.
	 */
	Merchant1 aByJinDu[];
	RelativeLayout relativeLayout;

	/**
	 * type selects the request's type parameter, the list adapter, the marker layout and the
	 * footer text, with 2 and 3 handled as distinct cases.
	 */
	public FragmentAllMap(int type){
		this.type=type;
	}
	/**
	 * 获取内容区域。
	 */
	private void getSizeViewTreeObserver() {
		// The root's height is known only after layout, so it is read in a one-shot listener that
		// removes itself on first call.
		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// initScroll needs this value to compute the panel's exit offset.
				containerHeight = view.getHeight();

			}
		});

	}
	int lltextHeight=0;
	/**
	 * Also a one-shot layout listener, but it then drives the rest of the setup through
	 * sizeHangler.
	 */
	private void getSizeTopView() {
		ViewTreeObserver observer = llTextFoot.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				llTextFoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				 lltextHeight = llTextFoot.getHeight();
				// Sending a message defers the heavy setup until the current layout pass has
				// finished, by which time the root's listener (registered first) has recorded
				// containerHeight.
				sizeHangler.sendEmptyMessage(1);
			}
		});

	}
	private Handler sizeHangler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Fires the full marker request first, then the paged list, then the panel geometry
			// that reads containerHeight.
			initAllChiZhu(2, 1);
			init();
			initScroll();

			// Until the map finishes loading, it starts on a fixed coordinate at street-level zoom
			// 18. Later camera moves from the marker request override it.
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					LatLng localLatLng = new LatLng(31.83224, 117.138282);
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng, 18));
				}
			});
		}
	};
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The map view must receive onCreate with the saved state before getMap is called, so aMap
		// is valid for setUpMap.
		view=inflater.inflate(R.layout.fragment_all_map,null);
		mvAll=(MapView)view.findViewById(R.id.mv_all);
		mvAll.onCreate(savedInstanceState);
		aMap = mvAll.getMap();
		getSizeViewTreeObserver();
		pbarDialog = new ProgressDialog(getActivity());
		scrolllayout = (ScrollLayout)view. findViewById(R.id.scroll_down_layout);
		lv = (ContentListView)view.findViewById(R.id.list_view);
		llTextFoot = (LinearLayout)view. findViewById(R.id.ll_text_foot);
		textFoot = (TextView) view.findViewById(R.id.text_foot);
		relativeLayout=(RelativeLayout)view.findViewById(R.id.root);
		// Must follow the findViewById calls, since the listener reads llTextFoot.
		getSizeTopView();
		setUpMap();
		initLocation();
		// The client is configured first and then started. location also schedules the stop.
		location();
		return view;
	}

	private void initScroll() {
		scrolllayout.setMinOffset(0);
		// The panel can rise to 80% of the screen minus 76dp. For example, with a 2000px screen
		// and 50dp and 26dp at 150px and 78px, the result is 1600 - 150 - 78 = 1372.
		scrolllayout.setMaxOffset((int) (App.getScreenHeight() * 0.8 - DensityUtil.dip2px(getActivity(), 50)-DensityUtil.dip2px(getActivity(), 26)));
		// Exit offset leaves the panel 20dp beyond the area covered by the root. For example, with
		// a 2000px screen, containerHeight 1800 and 20dp at 60px, it is 200 + 60 = 260.
		scrolllayout.setExitOffset(App.getScreenHeight() - containerHeight + DensityUtil.dip2px(getActivity(), 20));
		scrolllayout.setIsSupportExit(true);
		scrolllayout.setAllowHorizontalScroll(true);
		scrolllayout.setOnScrollChangedListener(mOnScrollChangeListener);
		// Exit is set before open, so the panel starts in its opened state.
		scrolllayout.setToExit();
		scrolllayout.setToOpen();
		// Starts fully transparent. onScrollProgressChanged then derives the alpha from scroll
		// progress.
		scrolllayout.getBackground().setAlpha(0);

		// Tapping the background area sends the panel out of view. Tapping the footer brings it
		// back.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrolllayout.scrollToExit();
			}
		});
		llTextFoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrolllayout.setToOpen();
			}
		});
	}

	/**
	 * Resets the list and installs the adapter for type 3 or type 2 before requesting page 1. Any
	 * other type leaves the list without an adapter.
	 */
	private void init() {
		datas.clear();
		lv.setLoadMoreListen(this);

		if (type == 3) {
			adapterMeiShi = new AdapterMeiShi(datas, getActivity());
			lv.setAdapter(adapterMeiShi);
		}
		else if (type==2) {
			adapterZhuSu=new AdapterZhuSu(getActivity(),datas);
			lv.setAdapter(adapterZhuSu);
		}
		initChiZhu(1);
	}
	/**
	 * High-accuracy continuous updates every 5000ms with address lookup. The address is needed
	 * because onLocationChanged checks getCity.
	 */
	private void initLocation() {
		mLocationClient=new AMapLocationClient(getContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(this);
		//初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//获取地址信息
		mLocationOption.setNeedAddress(true);
		//设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(false);
		/**
		 * 设置是否强制刷新WIFI，默认为强制刷新。每次定位主动刷新WIFI模块会提升WIFI定位精度，
		 * 但相应的会多付出一些电量消耗。
		 */
		mLocationOption.setWifiActiveScan(true);
		//设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒,默认为2000ms
		mLocationOption.setInterval(5000);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);

	}
	private void location() {
		if (mLocationClient != null){
			//开始定位
			mLocationClient.startLocation();
			Message msg = new Message();
			msg.what = 101;
			// Message 101 stops the client after 5 seconds, which ends the continuous updates set
			// up in initLocation.
			handler.sendMessageDelayed(msg, 5000);

		}
	}
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		// The circle stroke and fill use alpha 0, so only the custom icon shows. Setting this as
		// the location source routes fixes through activate and onLocationChanged.
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

	}


	/**
	 * The map view needs each lifecycle step forwarded. onCreate is forwarded in onCreateView and
	 * onDestroy in onDestroyView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mvAll.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mvAll.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mvAll.onSaveInstanceState(outState);
	}

	/**
	 * Markers added by initAllChiZhu, one per merchant that has both coordinates, so it can be
	 * shorter than temp.
	 */
	private List<Marker> mList = new ArrayList<Marker>();
	private ScrollLayout.OnScrollChangedListener mOnScrollChangeListener = new ScrollLayout.OnScrollChangedListener() {
		@Override
		public void onChildScroll(int top) {

		}
		@Override
		public void onScrollProgressChanged(float currentProgress) {
            // Background alpha falls as progress rises. For example, progress 0.4 gives 255 * 0.4
            // = 102 and alpha 153, while progress 1.2 gives 306, clamped to 255, and alpha 0.
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
            scrolllayout.getBackground().setAlpha(255 - (int) (precent));
			}
		}

		@Override
		public void onScrollFinished(ScrollLayout.Status currentStatus) {
			// Each settled state reframes the map around the midpoint of the merchants' weidu and
			// jindu bounds and hides any open info window.
			mcurrentStatus = currentStatus;

			// Guards against an empty or unparsed result before arr and aByJinDu are indexed.
			if (currentStatus.equals(ScrollLayout.Status.EXIT) && temp.size() != 0 && arr != null
					&& aByJinDu != null && arr.length > 0 && aByJinDu.length > 0) {
				//判断指示文不为空，从而保证程序的健壮性
				 if (!arr[0].getWeidu().equals("") && !arr[0].getWeidu().equals(null)&& !arr[arr.length - 1].getWeidu().equals("") &&
						 !arr[arr.length - 1].getWeidu().equals(null)&&
						 !aByJinDu[aByJinDu.length - 1].getJindu().equals("") && !aByJinDu[aByJinDu.length - 1].getJindu().equals("")
						 && !aByJinDu[aByJinDu.length - 1].getJindu().equals(null) && !aByJinDu[0].getJindu().equals(null) && !aByJinDu[0].getJindu().equals("") )
				 {
				//判断是否为点击的那个点， isClicked为true时，地图移到该点，mMarker标记的是点击的那个点
				if (isClicked) {
					// A marker clicked with its window open sends the panel to exit, so this
					// branch centres on that marker at zoom 16, then clears the flag so later
					// exits use the midpoint.
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(mMarker.getPosition()));//移动到那个点
					aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//将地图放大到16

					isClicked = false;//isclicked复位
				} else{
					// Midpoint of the bounds, with each end halved and then summed. For example,
					// weidu 31.7 and 31.9 give 31.85 + 15.95 = 31.8.
					LatLng marker1 = new LatLng((Double.valueOf(arr[0].getWeidu()) / 2) + (Double.valueOf(arr[arr.length - 1].getWeidu()) / 2),
							(Double.valueOf(aByJinDu[0].getJindu()) / 2) + (Double.valueOf(aByJinDu[aByJinDu.length - 1].getJindu()) / 2));
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));//移动到那个点
					aMap.moveCamera(CameraUpdateFactory.zoomTo(10.5f));//将地图缩放到10.5
				}
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isInfoWindowShown()) {
						mList.get(i).hideInfoWindow();
					}
				}
			  }
			}
			// Opened panel: zoom out to 8.7, then after 700ms message 103 shifts the view so the
			// merchants sit in the part of the map above the panel.
			if (currentStatus.equals(ScrollLayout.Status.OPENED)&&temp.size() != 0 &&
					!arr[0].getWeidu().equals("") && !arr[0].getWeidu().equals(null)&& !arr[arr.length-1].getWeidu().equals("") &&
					!arr[arr.length-1].getWeidu().equals(null)&&
					!aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals("")
					&& !aByJinDu[aByJinDu.length-1].getJindu().equals(null)
					&& !aByJinDu[0].getJindu().equals(null)
					&& !aByJinDu[0].getJindu().equals("")) {
				LatLng marker1 = new LatLng((Double.valueOf(arr[0].getWeidu()) / 2) + (Double.valueOf(arr[arr.length-1].getWeidu()) / 2),
						(Double.valueOf(aByJinDu[0].getJindu()) / 2) + (Double.valueOf(aByJinDu[aByJinDu.length-1].getJindu()) / 2));
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(8.7f));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.obj = temp;
						msg.what = 103;
						handler.sendMessage(msg);
					}
				}, 700);
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isInfoWindowShown()) {
						mList.get(i).hideInfoWindow();
					}
				}
			}
			// Closed panel: same midpoint framing as exit, at zoom 10.5.
			if (currentStatus.equals(ScrollLayout.Status.CLOSED)&&temp.size() != 0 && arr!=null&&aByJinDu!=null){
				if (!arr[0].getWeidu().equals("") && !arr[0].getWeidu().equals(null)&& !arr[arr.length-1].getWeidu().equals("") &&
						!arr[arr.length-1].getWeidu().equals(null)&&
						!aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals("")
						&& !aByJinDu[aByJinDu.length-1].getJindu().equals(null)
						&& !aByJinDu[0].getJindu().equals(null)
						&& !aByJinDu[0].getJindu().equals("")) {
				LatLng marker1 = new LatLng((Double.valueOf(arr[0].getWeidu()) / 2) + (Double.valueOf(arr[arr.length-1].getWeidu()) / 2),
						(Double.valueOf(aByJinDu[0].getJindu()) / 2) + (Double.valueOf(aByJinDu[aByJinDu.length-1].getJindu()) / 2));
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(10.5f));
				}
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isInfoWindowShown()) {
						mList.get(i).hideInfoWindow();
					}
				}
			}
		}
	};
	int page = 1;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mvAll.onDestroy();
	}

	@Override
	public void loadMore() {
        // The field page advances here. initChiZhu receives it as a parameter, which its callback
        // then reads.
        page++;
        initChiZhu(page);
	}

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                	// Fired 5 seconds after startLocation by location.
                	if (mLocationClient!=null){
						mLocationClient.stopLocation();
					}
                    break;
				case 102:
					// Message 102 is sent after datas changes. Once the last visible item is the
					// last item, the load-more footer is removed before the adapter refreshes.
					if(((String) msg.obj).equals("酒店")) {
						if (lv.getLastItem() == lv.getTotalItem()) {
							lv.removeFooterView(lv.getFooter());
						}
						adapterZhuSu.notifyDataSetChanged();
					}
					else if(((String) msg.obj).equals("餐饮")) {
						if (lv.getLastItem() == lv.getTotalItem()) {
							lv.removeFooterView(lv.getFooter());
						}
						adapterMeiShi.notifyDataSetChanged();
					}
					break;
                case 103:
                	if (mvAll!=null){
						// Picks the screen point at mid-width and 50dp below three quarters of the
						// height, then makes it the new centre. For example, with height 1600 and
						// 50dp at 150px, y = 1350, so content at the old centre (800) moves 550px
						// higher.
						int y = DensityUtil.dip2px(getActivity(), 50) + (int) (mvAll.getHeight() * 3.0f / 4.0f);
						int x = mvAll.getWidth() / 2;

						LatLng ne=aMap.getProjection().fromScreenLocation(new  Point(x,y));

						aMap.moveCamera(CameraUpdateFactory.changeLatLng(ne));

					}
					break;
				case 104:
					// Runs 700ms after initAllChiZhu finishes. It moves the camera only when arr
					// and aByJinDu hold a sorted result.
					if(arr!=null&&aByJinDu!=null&&!arr[0].getWeidu().equals("") && !arr[0].getWeidu().equals(null)&& !arr[arr.length-1].getWeidu().equals("") &&
							!arr[arr.length-1].getWeidu().equals(null)&&
							!aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals("")
							&& !aByJinDu[aByJinDu.length-1].getJindu().equals(null)
							&& !aByJinDu[0].getJindu().equals(null)
							&& !aByJinDu[0].getJindu().equals("") ) {
						LatLng marker1 = new LatLng((Double.valueOf(arr[0].getWeidu()) / 2) + (Double.valueOf(arr[arr.length-1].getWeidu())/2),
								(Double.valueOf(aByJinDu[0].getJindu()) / 2) + (Double.valueOf(aByJinDu[aByJinDu.length-1].getJindu())/2));


						aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
						aMap.moveCamera(CameraUpdateFactory.zoomTo(10.5f));
						LatLng marker2 = new LatLng((Double.valueOf(arr[0].getWeidu()) / 2) + (Double.valueOf(arr[arr.length-1].getWeidu())/2),
								(Double.valueOf(aByJinDu[0].getJindu()) / 2) + (Double.valueOf(aByJinDu[aByJinDu.length-1].getJindu())/2));

						aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker2));
						// The camera ends on the midpoint at zoom 8.7, the same framing the
						// opened-panel state uses, and message 103 follows after 400ms.
						aMap.moveCamera(CameraUpdateFactory.zoomTo(8.7f));
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Message msg = new Message();
								msg.obj = temp;
								msg.what = 103;
								handler.sendMessage(msg);
							}
						}, 400);
					}

					break;
				case 105:
					if(msg.what==105){

							if (scrolllayout!=null){
								// Opens the panel when the message is received.
								scrolllayout.setToOpen();
							}
					}
					break;
                default:
                    break;
            }

        }

    };
	//判断是否为点击的点
	boolean isClicked=false;
	//点击的点
	private Marker mMarker;

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		// The map hands its listener here. onLocationChanged forwards each fix to it, which draws
		// the location marker. deactivate keeps nothing to release.
		mListener = onLocationChangedListener;
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
	}
	private LocationSource.OnLocationChangedListener mListener;

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Nothing is stored until the map has called activate, so early fixes are dropped.
		if (aMapLocation != null && mListener != null) {
			mListener.onLocationChanged(aMapLocation);
			jindu = aMapLocation.getLongitude();
			weidu = aMapLocation.getLatitude();
			// A fix without a city clears App.isDingWeiSucess, and zero coordinates fall back to a
			// fixed default point.
			if (aMapLocation.getCity() == null) {
				App.isDingWeiSucess = false;
				if (jindu == 0) {
					jindu = 117.138282;
				}
				if (weidu == 0) {
					weidu = 31.832242;
				}
			} else {
				if (App.isDingWeiSucess) {
					App.isDingWeiSucess = true;
				}
			}
			// Shared values that both merchant requests send as the jindu and weidu parameters.
			App.weidu=weidu;
			App.jingdu=jindu;
		}
	}
	/**
	 * Requests one page of the list. Page 1 replaces datas and any later page appends to it. An
	 * empty later page ends loading with a notice, and the adapter refresh is always posted as
	 * message 102.
	 */
	private void initChiZhu(int page){
		lv.setDividerHeight(0);
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("page", ""+page);
		if (type==2) {
			params.put("type","酒店");
		}
		else if (type==3){
			params.put("type","美食");
		}
		params.put("city", "0551");
        params.put("jindu",""+App.jingdu);
        params.put("weidu",""+App.weidu);
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantlist", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				App.showSingleton("访问网络获取数据失败");
				try{
					lv.setDividerHeight(0);
					lv.onLoadComplete();
				}catch (Exception e){
				}
			}
			@Override
			public void onSuccess(Object t) {
				try {
					lv.setDividerHeight(DensityUtil.dip2px(getActivity(),1));
					// page here is the method parameter captured by the callback, not the field.
					if (page == 1) {
						datas.clear();
						Type types = new TypeToken<List<Merchant1>>() {
						}.getType();
						// This local list is separate from the field temp, which holds the full
						// marker set.
						List<Merchant1> temp = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
						if (temp.size() == 0) {
							lv.setDividerHeight(0);
							App.showSingleton("暂无数据");
						}
						else {
							lv.setDividerHeight(DensityUtil.dip2px(getActivity(),1));
							datas.addAll(temp);
							Message msg = new Message();
							msg.what = 102;
							msg.obj = type == 2 ? "酒店" : "餐饮";
							handler.sendMessage(msg);
						}
					} else {
						Type types = new TypeToken<List<Merchant1>>() {
						}.getType();
						List<Merchant1> temp = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
						if (temp.size() == 0) {
							lv.onLoadComplete();
							App.showSingleton("数据加载完毕");
						} else {
							datas.addAll(temp);
							lv.onLoadComplete();
							Message msg = new Message();
							msg.what = 102;
							msg.obj = type == 2 ? "酒店" : "餐饮";
							handler.sendMessage(msg);
						}
					}
				}catch (Exception e){

				}
			}
		});
	}
	/**
	 * Fetches up to 1000 merchants in one request (page 0, pagesize 1000), clears the map, then
	 * rebuilds the markers, the footer count and the info window adapter.
	 */
	private void initAllChiZhu(int flag,int tag){
		pbarDialog.show();
		aMap.clear();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		if (type==2) {
			params.put("type","酒店");
		}
		else if (type==3){
			params.put("type","美食");
		}
		params.put("city", "0551");
		params.put("page", "0");
		params.put("pagesize", "1000");
        params.put("jindu",""+App.jingdu);
        params.put("weidu",""+App.weidu);
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantlist", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the footer shows a zero count, and message 104 after 700ms reframes
				// the map only if an earlier result left arr and aByJinDu set.
				pbarDialog.dismiss();
				App.show("无法获取景区信息");
				try{
					if (type==2) {
						textFoot.setText("总共0酒店");
					}
					else if (type==3){
						textFoot.setText("总共0美食");
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Message msg=new Message();
							msg.what=104;
							handler.sendMessage(msg);
						}
					},700);
				}catch (Exception e){
				}
			}
			@Override
			public void onSuccess(Object t) {
				try {
					Type types = new TypeToken<List<Merchant1>>() {
					}.getType();
					 // Assigns the field temp, which the panel callbacks and the info window
					 // adapter read.
					 temp = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
					pbarDialog.dismiss();

					// The null and empty results are handled the same way: zero count, no divider,
					// and message 104 after 700ms.
					if (temp == null || temp.size() == 0) {
						if (temp == null) {
							pbarDialog.dismiss();
							if (type==2) {
								textFoot.setText("总共0酒店");
							}
							else {
								textFoot.setText("总共0美食");
							}
							lv.setDividerHeight(0);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Message msg=new Message();
									msg.what=104;
									handler.sendMessage(msg);
								}
							},700);
						} else if (temp.size() == 0) {
							pbarDialog.dismiss();
							if (type==2) {
								textFoot.setText("总共0酒店");
							}
							else {
								textFoot.setText("总共0美食");
							}
							lv.setDividerHeight(0);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Message msg=new Message();
									msg.what=104;
									handler.sendMessage(msg);
								}
							},700);
						}
					}
					else {
						//排序
						arr = new Merchant1[temp.size()];
						for (int i = 0; i < arr.length; i++) {
							arr[i] = temp.get(i);
						}
						// sort orders arr in place by weidu ascending. sortByJinDu orders a copy
						// by jindu, so aByJinDu's ends are the westmost and eastmost merchants.
						sort(arr);
						// arr's order is fixed first. temp is then refilled in that order, so the
						// info window adapter and the markers share it.
						aByJinDu = sortByJinDu(arr.clone());
						temp.clear();
					    for (int i=0;i<arr.length;i++){
							temp.add(i,arr[i]);
						}

						//生成标记点
						mList.clear();

						for (int i = 0; i < temp.size(); i++) {
							Merchant1 merchant = temp.get(i);
							// Entries missing either coordinate get no marker.
							if (temp.get(i).getWeidu().equals("")||temp.get(i).getJindu().equals("")||
									temp.get(i).getJindu().equals(null)||temp.get(i).getWeidu().equals(null)){
							}
							else {
								LatLng markLatLng = new LatLng(Double.valueOf(temp.get(i).getWeidu()), Double.valueOf(temp.get(i).getJindu()));
								View view = null;
								if (type == 2) {
									view = LayoutInflater.from(getActivity()).inflate(R.layout.marker_layout_zhusu, null);
								} else if (type == 3) {
									view = LayoutInflater.from(getActivity()).inflate(R.layout.marker_layout_dinner, null);
								}

								Marker mar = aMap.addMarker(new MarkerOptions()
										.anchor(0.5f, 0.5f)
										.position(markLatLng)
										.title(temp.get(i).getName())
										.icon(BitmapDescriptorFactory.fromView(view))
										.draggable(false));
								mList.add(mar);
							}

						}
						// Before any location fix, the merchant view opens on the shared App
						// position at zoom 18. Message 104 then zooms out to cover all merchants
						// after 700ms.
						if (jindu==0)jindu=App.jingdu;
						if (weidu==0)weidu=App.weidu;
						LatLng marker1 = new LatLng(weidu, jindu);
						aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
						aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

						//0.7秒后调整地图视野
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Message msg=new Message();
								msg.what=104;
								handler.sendMessage(msg);
							}
						},700);

				       //点击marker的事件监听
						aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
							@Override
							public boolean onMarkerClick(Marker marker) {
								for (int i = 0; i < mList.size(); i++) {
									if (marker.equals(mList.get(i)) && marker.isInfoWindowShown() == false) {
										marker.showInfoWindow();

										return true;
									} else if (marker.equals(mList.get(i)) && marker.isInfoWindowShown() == true) {

										mMarker = mList.get(i);
										isClicked = true;
										scrolllayout.setToExit();

									}
								}
								return false;
							}
						});
						// Receives temp and mList together, so windows can be matched to
						// merchants.
						ZoneInfoWindowAdapter adapter = new ZoneInfoWindowAdapter(getActivity(),temp, mList,type==2?"酒店":"美食");

						aMap.setInfoWindowAdapter(adapter);
						if (type==2) {
							textFoot.setText("总共" + temp.size() + "酒店");
						}
						else {
							textFoot.setText("总共" + temp.size() + "美食");
						}
					}
				}catch (Exception e){

				}
				}
		});
	}
	/**
	 * This is a bubble sort by jindu ascending, taking O(n²) compares for up to 1000 entries.
	 * Pairs where either jindu is empty are not compared or swapped.
	 */
	public Merchant1[] sortByJinDu(Merchant1[] a) {
		for (int i = a.length - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if(!a[j+1].getJindu().equals("")&&!a[j+1].getJindu().equals(null)&&!a[j].getJindu().equals("")&&!a[j].getJindu().equals(null))
				{
					if (Double.valueOf(a[j+1].getJindu())  < Double.valueOf(a[j].getJindu()) ) {
						Merchant1 temp = a[j];
						a[j] = a[j + 1];
						a[j + 1] = temp;
					}
				}
			}
		}
		return a;
	}
	/**
	 * In-place bubble sort ascending by weidu. Pairs where either value is empty are skipped. For
	 * example, [31.9, 31.7, 31.8] becomes [31.7, 31.8, 31.9] after the first pass.
	 */
	public void sort(Merchant1[] a) {
		for (int i = a.length - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if(!a[j+1].getWeidu().equals("")&&!a[j+1].getWeidu().equals(null)&&!a[j].getWeidu().equals("")&&!a[j].getWeidu().equals(null))
				{
					if (Double.valueOf(a[j+1].getWeidu())  < Double.valueOf(a[j].getWeidu()) ) {
						Merchant1 temp = a[j];
						a[j] = a[j + 1];
						a[j + 1] = temp;
					}
				}
			}
		}

	}




}
