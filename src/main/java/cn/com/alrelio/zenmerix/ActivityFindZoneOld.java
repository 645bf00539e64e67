/*
 * Shows scenic zones for a city, lets the user pick another city from a province/city tree or
 * search zones by name, and tries to read the device's city through the AMap location client.
 * onCreate picks a default city, sets up location and views, then requests the zones for that
 * city. Every zone request clears and refills the shared listZone, and each result ends in
 * loadSuccess or loadFail on lvZone. The city tree is filled once from a colon/comma string into
 * shengs and citys. groupPos/childPos mark the picked city for highlighting. Location starts in
 * initViews, and a delayed handler message checks the label after 5000 ms.
 */
package cn.com.alrelio.zenmerix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.adapter.AdapterZone;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.service.DownloadService;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives AMap fixes through onLocationChanged. The injected click handlers all name
 * onClick.
 */
public class ActivityFindZoneOld extends BaseActivity implements
		AMapLocationListener {

	@SettingInject(id = R.id.lv_zone)
	SuperListView lvZone;

	@SettingInject(click = "onClick", id = R.id.iv_zone_back)
	ImageView ivBack;

	@SettingInject(click = "onClick", id = R.id.iv_find_zone)
	ImageView ivFind;

	@SettingInject(id = R.id.et_find_zone)
	EditText etFind;

	@SettingInject(id = R.id.tv_zone_location)
	TextView tvCity;

	@SettingInject(id = R.id.eplv_city)
	ExpandableListView eplvCity;

	/**
	 * Built once in initViews around listZone. The loaders attach it to lvZone only when a result
	 * has arrived.
	 */
	private AdapterZone adapter;

	/**
	 * Copied from Constance.width. Zone items are built at two thirds of it with integer division,
	 * so 1080 gives 1080 / 3 * 2 = 720.
	 */
	private int width;

	private Context context;

	@SettingInject(click = "onClick", id = R.id.ly_location)
	LinearLayout lyLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// A fallback city, so that neither the label nor the first zone request uses a null or
		// empty city.
		if (App.city == null || App.city.equals("")) {
			App.city = "张家界市";
		}
		width = Constance.width;
		setContentView(R.layout.activity_find_zone);
		// Must come before initViews: initViews calls location(), which does nothing while
		// mLocationClient is still null.
		initLocation();
		initViews();
		loadZoneData(App.city);// 获取当前景区list
	}

	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	private void initLocation() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// Asks for repeated fixes every 5000 ms, but onLocationChanged destroys the client after
		// its first callback.
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(5000);
		mLocationClient.setLocationOption(mLocationOption);
		// onCreate has set a city by now: the label starts from it until a fix replaces it.
		tvCity.setText("当前位置:" + App.city);
	}

	/**
	 * 获取广告
	 */
	private void loadGuanggao() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3600 * 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sid", App.deviceId);
		http.send(HttpRequest.HttpMethod.GET, Constance.HTTP_REQUEST_URL
				+ "getGuanggaoList", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				lvZone.loadFail(0, "加载失败", "检查网络连接", "",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadGuanggao();// 加载广告
							}
						});
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (responseInfo.result != null && !responseInfo.result.equals("")) {
						listZone.clear();
						Type type = new TypeToken<List<Zone>>() {
						}.getType();
						listZone.addAll(JsonUtil.getList(responseInfo.result,
								Zone.class));
						if (listZone.size() == 0) {
							lvZone.loadFail(0, "暂无数据", "稍后再试", "",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											loadGuanggao();// 加载广告
										}
									});
						} else {
							lvZone.loadSuccess();
							lvZone.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		lvZone.loading();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Caps search input at 10 characters.
		etFind.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		// Binds the download service by action, limited to this package. onDestroy unbinds the
		// same conn, so this bind has to happen once per creation.
		Intent intent = new Intent("cn.com.alrelio.zenmerix.service.download");
		intent.setPackage(getPackageName());
		context.bindService(intent, conn, context.BIND_AUTO_CREATE);
		cityAdapter = new CityAdapter();
		adapter = new AdapterZone(context, width / 3 * 2, listZone, 1);
		eplvCity.setAdapter(cityAdapter);
		eplvCity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Remembers the picked city so getChildView paints it in the highlight color.
				// notifyDataSetChanged makes the tree redraw.
				groupPos = groupPosition;
				childPos = childPosition;
				cityAdapter.notifyDataSetChanged();
				// Group and child positions index citys directly, so a child of group 1 reads
				// citys.get(1).
				loadZoneData(citys.get(groupPosition)[childPosition]);
				return false;
			}
		});
		location();
		lvZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes listZone directly. The zone is serialized to JSON
				// and sent as the "zonestr" extra.
				Zone zone = listZone.get(position);
				Type temp = new TypeToken<Zone>() {
				}.getType();
				String zonestr = JsonUtil.toJsonString(zone, temp);
				Intent intent = new Intent(context, ActivityZoneDetail.class);
				intent.putExtra("zonestr", zonestr);
				context.startActivity(intent);
			}
		});
		loadCity();
	}

	/**
	 * Starts the fix and posts message 1 after 5000 ms. The handler uses it as a timeout check on
	 * the label.
	 */
	private void location() {
		if (mLocationClient != null) {
			mLocationClient.startLocation();
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	/**
	 * Dispatches by view id for the views whose SettingInject names this method.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zone_back:
			finish();
			break;
		case R.id.iv_find_zone:
			findZone();
			break;
		case R.id.ly_location:
			location();
			break;
		default:
			break;
		}
	}

	/**
	 * 查找景区
	 */
	private void findZone() {
		String name = etFind.getText().toString();
		// Empty text only shows a toast and sends no request.
		if (name.equals("")) {
			AppUtil.showToastMsg(this, "景区内容不能为空");
		} else {
			BaseHttp http = new BaseHttp();
			AjaxParams params = new AjaxParams();
			params.put("sid", App.deviceId);
			params.put("name", name);
			http.post(Constance.HTTP_REQUEST_URL + "jingdianlist", params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							try {
								// On a null or empty response the old listZone is kept, but the
								// adapter is still set and the size check still runs.
								if (t != null && !"".equals(t)) {
									listZone.clear();
									Type type = new TypeToken<List<Zone>>() {
									}.getType();
									listZone.addAll(JsonUtil.getList(
											t.toString(), Zone.class));
									// Covers the case where the adapter was never created. It
									// wraps the same listZone.
									if (adapter == null) {
										adapter = new AdapterZone(context,
												width / 3 * 2, listZone, 1);
									}
								}
								lvZone.setAdapter(adapter); // 如果没有数据时仍然要刷新
								if (listZone.size() == 0) {
									lvZone.loadFail(0, "", "",
											"", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													findZone();
												}
											});
								} else {
									lvZone.loadSuccess();
								}
								// Search results do not belong to a city, so -1 clears any
								// highlighted child in the tree.
								groupPos = -1;
								childPos = -1;
								cityAdapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							lvZone.loadFail(0, "", "", "",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											findZone();
										}
									});
						}
					});
			lvZone.loading();
		}
	}

	private List<Zone> listZone = new ArrayList<Zone>();

	private String[] shengs = {};

	private List<String[]> citys = new ArrayList<String[]>();

	private CityAdapter cityAdapter;

	private int groupPos = -1;

	private int childPos = -1;

	/**
	 * Fetches the zones for one city. `city` is final so that the retry listeners can reuse it.
	 */
	protected void loadZoneData(final String city) {

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("city", city);
		http.post(Constance.HTTP_REQUEST_URL + "getJingdianByCity", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						try {
							// A null or empty response skips both loadSuccess and loadFail, so the
							// loading state set below stays on screen.
							if (t != null && !"".equals(t)) {
								listZone.clear();
								// listZone is cleared and refilled in place rather than
								// reassigned. The list object passed to AdapterZone stays the one
								// being filled.
								listZone.addAll(JsonUtil.getList(t.toString(),
										Zone.class));
								if (listZone.size() == 0) {
									lvZone.loadFail(0, "暂无数据", "稍后再试", "",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													loadZoneData(city);// 加载景区数据
												}
											});
								} else {
									lvZone.loadSuccess();
									lvZone.setAdapter(adapter);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						lvZone.loadFail(0, "加载失败", "检查网络连接", "",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										loadZoneData(city);// 加载景区数据
									}
								});
					}
				});
		// Runs right after the post is issued. The callbacks arrive later and replace this state
		// with success or failure.
		lvZone.loading();
	}

	/**
	 * 加载省、市
	 */
	protected void loadCity() {
		HttpUtils http = new HttpUtils();
		// The city list may be answered from cache for 24 hours. A failure is ignored, which
		// leaves the tree empty.
		http.configCurrentHttpCacheExpiry(24 * 3600 * 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sid", App.deviceId);
		http.send(HttpRequest.HttpMethod.GET, Constance.HTTP_REQUEST_URL + "citylist",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The first colon part holds the provinces and each later part holds
							// one province's cities. For example, "P1,P2:c1,c2:c3" gives shengs
							// [P1,P2] and citys [[c1,c2],[c3]].
							String[] ss = responseInfo.result.split("[:]");
							shengs = ss[0].split("[,]");
							// Starts at 1 because part 0 is the province list. citys is only
							// appended to, and only initViews calls this method.
							for (int i = 1; i < ss.length; i++) {
								citys.add(ss[i].split("[,]"));
							}
							cityAdapter.notifyDataSetChanged();
							// Expands every group, so all cities show without tapping a province.
							for (int i = 0; i < citys.size(); i++) {
								eplvCity.expandGroup(i);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Renders shengs as groups and citys rows as children, with both indexed by position.
	 */
	public class CityAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns null. getChildView reads citys itself and never goes through this.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tv_city, null);
			}
			((TextView) convertView).setText(citys.get(groupPosition)[childPosition]);
			// Only the child matching groupPos/childPos gets the highlight color. A recycled view
			// is reset to black, so an old highlight does not carry over.
			if (groupPosition == groupPos && childPosition == childPos) {
				((TextView) convertView).setTextColor(0xffc86d58);
			} else {
				((TextView) convertView).setTextColor(Color.BLACK);
			}
			((TextView) convertView).setBackgroundColor(0xffeeeeee);
			((TextView) convertView).setPadding(0, 0, 0, 0);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Requires a citys row for every group index below shengs.length, or get throws.
			return citys.get(groupPosition).length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			// Group count comes from shengs alone, while child counts come from citys.
			return shengs.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tv_city, null);
			}
			((TextView) convertView).setText(shengs[groupPosition]);
			((TextView) convertView).setBackgroundColor(Color.WHITE);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which stay stable because the data is loaded once.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A non-zero error code shows the failure label instead of the city. The client is
		// destroyed after this first callback whatever the outcome.
		String city = amapLocation.getCity();
		tvCity.setText(amapLocation.getErrorCode() == 0 ? "定位位置:" + city : "定位失败");
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}

	/**
	 * Handles the 5000 ms check posted by location(): only an empty or failed label is set to the
	 * failure text and stops the client.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (tvCity.getText().toString().equals("") || tvCity.getText().toString().equals("定位失败")) {
				tvCity.setText("定位失败");
				if (mLocationClient != null) {
					mLocationClient.stopLocation();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client before destroying it, then releases the service bound in initViews.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		unbindService(conn);
	}

	private DownloadService.DownloadBinder downloadBinder;
	/**
	 * Keeps the binder handed back once the bind from initViews connects.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			downloadBinder = (DownloadService.DownloadBinder) service;
		}
	};
}
