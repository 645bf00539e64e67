/*
 * Lists businesses from the "businesslist" endpoint for the city id and type given to the
 * constructor or restored from arguments. loadData clears the list and requests the current page,
 * driving SuperListView through its loading, failure and success states with retry buttons.
 * Scrolling to the end raises page and runs loadDataMore, which appends results and steps page
 * back on failure or an empty page. A refresh resets page to 1, starts the location client when
 * one exists and reloads. The first non-null fix stops location updates and reloads again. Tapping
 * a row sends that business as JSON to the detail activity.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.ActivityTuiJianDetail;
import cn.com.alrelio.zenmerix.adapter.AdapterTuijian;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Business;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentTuijian extends Fragment implements AMapLocationListener {
	private RefreshLayout rlTuijianContainer;
	private SuperListView lvTuijian;
	private AdapterTuijian adapterTuijian;
	private List<Business> listBusinesses = new ArrayList<Business>();
	private int width;
	/**
	 * Last page requested. onLoad adds one before loadDataMore and failure or an empty page
	 * subtracts it again: after page 1, a scroll asks for 2, and an empty reply leaves page at 1.
	 */
	protected int page = 1;
	private String id;
	private String type;
	/**
	 * Null until initLocation runs; onDestroy and the refresh listener check for that.
	 */
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;
	private AMapLocation location = null;

	public FragmentTuijian() {
	}

	/**
	 * type and id are kept in fields and in the arguments, from which a fragment that the system
	 * recreates through the no-argument constructor takes them back.
	 */
	@SuppressLint("ValidFragment")
	public FragmentTuijian(String type, String id) {
		this.type = type;
		this.id = id;
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getString("type");
			id = getArguments().getString("id");
		}
		View rootView = inflater.inflate(R.layout.fragment_tuijian, container,
				false);
		// Views must be found before initViews, which uses them and starts the first loadData;
		// listeners are attached last.
		findViews(rootView);
		initViews();
		addListeners();

		return rootView;
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			// Releases the location client when one was created.
			mLocationClient.onDestroy();
		}
		super.onDestroy();
	}

	private void initLocation() {
		// 初始化定位
		mLocationClient = new AMapLocationClient(getContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否需要显示地址信息
		mLocationOption.setNeedAddress(true);
		// 设置为连续定位
		mLocationOption.setOnceLocation(false);
		// 设置是否主动扫描wifi
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔，单位毫秒
		mLocationOption.setInterval(5000);

		mLocationClient.setLocationOption(mLocationOption);
	}

	private void loadData() {
		lvTuijian.loading();
		// Emptying the list and notifying before the request lets the loading state replace old
		// rows; the request uses the current page, which refresh sets to 1.
		listBusinesses.clear();
		adapterTuijian.notifyDataSetChanged();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		// The id passed at construction is sent as the city parameter and the device id as sid.
		params.put("city", id);
		params.put("type", type);
		params.put("page", "" + page);
	
		http.post(Constance.HTTP_REQUEST_URL + "businesslist",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Retry repeats loadData with the same page.
						lvTuijian.loadFail(0, "加载失败", "检查网络连接", "",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										loadData();
									}
								});
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Type type = new TypeToken<List<Business>>() {
							}.getType();
							// Results go into the list the adapter was built on in initViews, so
							// no new adapter is needed.
							listBusinesses.addAll((List<Business>) JsonUtil
									.fromJsonToObject(t.toString(), type));
							if (listBusinesses.size() == 0) {
								lvTuijian.loadFail(0, "暂无数据", "稍后再试", "",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												loadData();
											}
										});
							} else {
								lvTuijian.loadSuccess();
								// The adapter is attached to the list view only after a non-empty
								// load.
								lvTuijian.setAdapter(adapterTuijian);
							}
						} catch (Exception e) {
							// A parse error is shown like a network failure, with the same retry
							// button.
							onFailure(e, 0, e.getMessage());
						}

					}
				});

	}

	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels is handed to the adapter.
		width = dm.widthPixels;
		rlTuijianContainer.setChildView(lvTuijian);
		adapterTuijian = new AdapterTuijian(getActivity(), width, listBusinesses);

		loadData();
	}

	private void addListeners() {
		rlTuijianContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Increment first so loadDataMore sends the next page number.
				page++;
				loadDataMore();
			}
		});
		rlTuijianContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe indicator is cleared at once; loadData shows its own loading state in
				// the list view.
				rlTuijianContainer.setRefreshing(false);
				
				page=1;
				if (mLocationClient != null) {
					mLocationClient.startLocation();
				}
				loadData();
			}
		});
		lvTuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long rowId) {
				goActivityTuiJianDetail(position);
			}
		});
	}

	protected void goActivityTuiJianDetail(int pos) {
		Intent intent = new Intent(getActivity(), ActivityTuiJianDetail.class);
		Type type = new TypeToken<Business>() {
		}.getType();
		// Serialized with the Business type and passed under the "business" key.
		String str = JsonUtil.toJsonString(listBusinesses.get(pos), type);
		intent.putExtra("business", str);
		startActivity(intent);
	}

	protected void loadDataMore() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("city", id);
		params.put("type", type);
		params.put("page", "" + page);
		http.post(Constance.HTTP_REQUEST_URL + "businesslist",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoes the increment from onLoad so the next scroll asks for the same
						// page.
						page--;
						rlTuijianContainer.setLoading(false);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Type types = new TypeToken<List<Business>>() {
							}.getType();
							List<Business> listBusiness = (List<Business>) JsonUtil
									.fromJsonToObject(
											StringUtil.removeNull(t), types);
							// Appended before the size check; an empty page adds nothing.
							listBusinesses.addAll(listBusiness);
							if (listBusiness.size() == 0) {
								AppUtil.showToastMsg(getActivity(), "亲，没有更多推荐了");
								page--;
							} else {
								adapterTuijian.notifyDataSetChanged();
							}
							rlTuijianContainer.setLoading(false);
						} catch (Exception e) {
							// Parse errors go through onFailure, which also steps page back and
							// ends the loading state.
							onFailure(e, 0, e.getMessage());
						}
					}

				});
	}

	private void findViews(View rootView) {
		lvTuijian = (SuperListView) rootView.findViewById(R.id.lv_tuijian);
		rlTuijianContainer = (RefreshLayout) rootView
				.findViewById(R.id.rl_tuijian_contain);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		// Null fixes are ignored. The first real fix stops continuous updates, so each
		// startLocation leads to one reload.
		if (location != null) {
			this.location = location;
			if (mLocationClient != null) {
				mLocationClient.stopLocation();
			}
			loadData();
		}
	}

}
