/*
 * Shows a list of zones in one of two modes chosen by the type string. "全部景区" fetches the zones of
 * App.city from the server into listZone, and "离线景区" reads downloaded zones from the local
 * database into downloadList, reloading them on each "download_done" broadcast. Tapping a row
 * serializes its Zone to JSON and opens ActivityZoneDetail. onCreateView binds the download
 * service and registers the receiver; onDestroyView unregisters the receiver and onDestroy unbinds
 * the service.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.ActivityZoneDetail;
import cn.com.alrelio.zenmerix.adapter.AdapterZone;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.service.DownloadService;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentFindZoneItem extends Fragment {
	SuperListView lvZone;
	Context context;
	private AdapterZone adapter;
	/**
	 * Each mode keeps its own list; the click handler indexes the list that matches type.
	 */
	private List<Zone> listZone = new ArrayList<Zone>();
	private List<Zone> downloadList = new ArrayList<Zone>();
	private int width;
	private DownloadService.DownloadBinder downloadBinder;
	String type;
	View contentView;

	public FragmentFindZoneItem() {
		super();
	}

	/**
	 * type is also kept in the arguments, which the system hands back to a fragment it recreates
	 * through the no-argument constructor; onCreateView takes both again from there and the host.
	 */
	@SuppressLint("ValidFragment")
	public FragmentFindZoneItem(Context context, String type) {
		super();
		this.context = context;
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		context = getActivity();
		type = getArguments().getString("type");
		contentView = LayoutInflater.from(context).inflate(R.layout.fragment_find_zone_item, null);
		findView();
		// 获得service对象，建立连接
		Intent intent = new Intent("cn.com.alrelio.zenmerix.service.download");
		// Naming this app's package makes the intent explicit, which bindService requires on newer
		// Android versions, where an implicit intent throws.
		intent.setPackage(context.getPackageName());
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);

		width = Constance.width;
		lvZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos indexes listZone directly, so rows must follow the list order; the size
				// check returns before get(pos) when the list is empty.
				if (type.equals("全部景区")) {
					if (listZone.size() == 0)
						return;
					Zone zone = listZone.get(pos);
					// The TypeToken carries the Zone type to the JSON serializer.
					Type zoneType = new TypeToken<Zone>() {
					}.getType();
					String zoneJson = JsonUtil.toJsonString(zone, zoneType);
					Intent intent = new Intent(context, ActivityZoneDetail.class);
					intent.putExtra("zonestr", zoneJson);
					context.startActivity(intent);
				} else if (type.equals("离线景区")) {
					if (downloadList.size() == 0)
						return;
					Zone zone = downloadList.get(pos);
					Type zoneType = new TypeToken<Zone>() {
					}.getType();
					String zoneJson = JsonUtil.toJsonString(zone, zoneType);
					Intent intent = new Intent(context, ActivityZoneDetail.class);
					intent.putExtra("zonestr", zoneJson);
					// Marks the detail screen's zone as coming from the offline list.
					intent.putExtra("isDownload", true);
					context.startActivity(intent);
				}
			}
		});

		// Any other type value loads nothing, and the list stays as inflated.
		if (type.equals("全部景区"))
			loadZoneData(App.city);
		else if (type.equals("离线景区"))
			initLocalData();

		// 注册接收广播，更新离线景区
		IntentFilter filter = new IntentFilter("download_done");
		// Registered on every view creation and paired with the unregister in onDestroyView.
		getActivity().registerReceiver(receiver, filter);

		return contentView;
	}

	private void findView() {
		lvZone = (SuperListView) contentView.findViewById(R.id.lv_fragment_item_find_zone);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A finished download reloads the offline page's list from the database.
			if (intent.getAction().equals("download_done") && type.equals("离线景区")) {
				initLocalData();
			}
		}
	};

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only if the service's onBind returns a DownloadBinder; any other
			// binder throws ClassCastException.
			downloadBinder = (DownloadService.DownloadBinder) service;
		}
	};

	@Override
	public void onDestroyView() {
		// context is the activity set in onCreateView, the same one that registered the receiver.
		context.unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unbindService(conn);
	}

	protected void loadZoneData(final String city) {
		// The adapter wraps listZone itself, so the addAll in onSuccess fills the same list the
		// adapter shows.
		adapter = new AdapterZone(context, width, listZone, 1);
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("city", city);
		http.post(Constance.HTTP_REQUEST_URL + "getJingdianByCity", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// A parse failure is swallowed, and the list stays in its loading state.
				try {
					// A null or empty response changes nothing, so the loading state also remains.
					if (t != null && !"".equals(t)) {
						listZone.clear();
						listZone.addAll(JsonUtil.getList(t.toString(), Zone.class));
						if (listZone.size() == 0) {
							// An empty result shows a fail state whose click repeats the request
							// for the same city.
							lvZone.loadFail(0, "暂无数据", "稍后再试", "", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadZoneData(city);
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
				// A network failure shows a fail state with the same retry.
				lvZone.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadZoneData(city);
					}
				});
			}
		});
		// The loading state is set after the request is issued; the callbacks replace it with a
		// success or fail state.
		lvZone.loading();
	}

	private void initLocalData() {
		// Clearing first keeps repeated broadcasts from adding the same zones twice.
		downloadList.clear();
		downloadList.addAll(DBUtil.getZoneHaveDownload(getActivity()));
		if (downloadList.size() == 0) {
			lvZone.loadFail(0, "本地暂无数据", "请连接网络缓存数据", "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offline mode cannot fetch, so the click only shows a message pointing to the
					// full list.
					App.showSingleton("请切换到全部景区缓存景区数据");
				}
			});
		} else {
			lvZone.loadSuccess();
			adapter = new AdapterZone(context, width, downloadList, 2);
			lvZone.setAdapter(adapter);
		}
	}
}
