/*
 * Shows a paged grid of LvTu items fetched by POST from the "lvtulist" endpoint, and keeps every
 * loaded item in one list that the adapter reads. onCreateView measures the screen width, finds
 * the views, builds the adapter over that list, and wires load-more, pull-to-refresh, item clicks
 * and a "fatie_success" receiver before loading page 1. loadData and refreshData clear the list
 * and fetch page 1, while loadMoreData appends the page held in the shared page counter. The load
 * listener raises that counter before a request, and a failure or an empty page lowers it again.
 * Like events from EventBus patch matching items in place, from onCreate until onDestroy.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.ActivityLvtuDetail;
import cn.com.alrelio.zenmerix.adapter.AdapterGuangChang;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.LvTu;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout3;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场
 * 
 */
public class FragmentGuangChang extends Fragment {
	/**
	 * Page number sent as "page"; reloads reset it to 1, and each load-more raises it by one and
	 * lowers it again on failure or an empty result, so the next attempt asks for the same page.
	 */
	protected int page = 1;
	/**
	 * The same instance is handed to the adapter, so it is cleared and appended in place and never
	 * replaced.
	 */
	private List<LvTu> listLvTus = new ArrayList<LvTu>();
	private GridView gvGuangchang;
	private AdapterGuangChang adapter;
	private int width;
	private RefreshLayout3 rlGuangchangContainer;

	public FragmentGuangChang() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_guangchang,
				container, false);

		// 获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		findViews(rootView);
		// Built before addListeners and loadData because both use it; the grid only receives it
		// once a page-1 request returns items.
		adapter = new AdapterGuangChang(getActivity(), listLvTus, width);
		addListeners();
		loadData();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's lifetime rather than the view's, matched by unregister in
		// onDestroy, so events can arrive while no view exists.
		EventBus.getDefault().register(this);
	}

	@Subscribe
	public void onEventMainThread(MyEvent e) {
		if (e.getId() == Constance.MYEVENT_LVTU_LIKE) {
			LvTu lvTu = (LvTu) e.getObj();
			LvTu lvTu2 = getLvtuById(lvTu.getId());
			if (lvTu2 != null) {
				lvTu2.setIszan(lvTu.getIszan());
				lvTu2.setZan(lvTu.getZan());
				lvTu2.setPinglun(lvTu.getPinglun());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Linear search returning the first item with this id, or null when none is loaded.
	 */
	private LvTu getLvtuById(int id) {
		for (LvTu lvTu : listLvTus) {
			if (id == lvTu.getId()) {
				return lvTu;
			}
		}
		return null;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver in addListeners, which runs on every onCreateView, so
		// each view creation and teardown registers and unregisters once.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void addListeners() {

		rlGuangchangContainer.setChildView(gvGuangchang);
		rlGuangchangContainer.setOnLoadListener(new RefreshLayout3.OnLoadListener() {

			@Override
			public void onLoad() {
				// Raised before the request so loadMoreData sends the next page; its callbacks
				// undo this on failure or an empty page.
				page++;
				// 开始加载更多
				loadMoreData();

			}
		});
		rlGuangchangContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData();

			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("fatie_success");
		// Registered on the host activity for "fatie_success" broadcasts only, and unregistered
		// with the view in onDestroyView.
		getActivity().registerReceiver(receiver, filter);

		gvGuangchang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes listLvTus directly, which matches the grid because its adapter
				// reads that same list.
				LvTu lvTu = listLvTus.get(position);
				Type type = new TypeToken<LvTu>() {
				}.getType();
				// The item is serialised to JSON and passed to the detail activity under the
				// "lvtu" extra.
				String str = JsonUtil.toJsonString(lvTu, type);
				Intent intent = new Intent(getActivity(),
						ActivityLvtuDetail.class);
				intent.putExtra("lvtu", str);
				getActivity().startActivity(intent);

			}
		});
	}

	/**
	 * 加载更多数据
	 */
	protected void loadMoreData() {

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");
		Member member = DBUtil.getLoginMeber();
		if (null != member) {
			params.put("mid", member.getId() + "");
		}
		http.post(Constance.HTTP_REQUEST_URL + "lvtulist", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoes the increment from onLoad and ends the loading state so the user
						// can try the same page again.
						page--;
						rlGuangchangContainer.setLoading(false);
						App.showSingleton("亲，网络连接失败");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Type types = new TypeToken<List<LvTu>>() {
							}.getType();
							// The response is passed through StringUtil.removeNull before being
							// parsed as a list of LvTu.
							List<LvTu> pageLvTus = (List<LvTu>) JsonUtil
									.fromJsonToObject(StringUtil.removeNull(t),
											types);
							listLvTus.addAll(pageLvTus);

							// An empty page means nothing more to load; stepping back keeps page
							// on the last page that had items, e.g. page 4 returning nothing
							// leaves page at 3.
							if (pageLvTus.size() == 0) {
								App.showSingleton("亲，数据加载完毕");
								page--;
							} else {
								adapter.notifyDataSetChanged();
							}
							rlGuangchangContainer.setLoading(false);
						} catch (Exception e1) {

						}

					}
				});

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A "fatie_success" broadcast leads to a full reload through loadData, which starts
			// again at page 1.
			if (intent.getAction().equals("fatie_success")) {
				page = 1;
			}
			loadData();

		}
	};

	/**
	 * 刷新广场数据
	 */
	protected void refreshData() {
		page = 1;
		// Clearing and redrawing before the request leaves the grid empty while page 1 is fetched.
		listLvTus.clear();
		adapter.notifyDataSetChanged();

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");
		Member member = DBUtil.getLoginMeber();
		if (null != member) {
			params.put("mid", member.getId() + "");
		}
		http.post(Constance.HTTP_REQUEST_URL + "lvtulist", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Only the spinner is stopped; the list stays empty because it was cleared
						// before the request.
						rlGuangchangContainer.setRefreshing(false);
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							rlGuangchangContainer.setRefreshing(false);

							String res = t.toString();
							Type types = new TypeToken<List<LvTu>>() {
							}.getType();
							List<LvTu> pageLvTus = (List<LvTu>) JsonUtil.fromJsonToObject(
									res, types);
							listLvTus.addAll(pageLvTus);

							// Checks the whole list, which was cleared before the request, so this
							// is true when page 1 returned items; setting the adapter again binds
							// the grid to the refilled list.
							if (listLvTus.size() != 0) {
								gvGuangchang.setAdapter(adapter);
							}
						} catch (Exception e1) {

						}
					}

				});

	}

	/**
	 * 加载广场数据
	 */
	protected void loadData() {
		// Clears the list and starts again at page 1, so a view built again after load-more
		// shows the first page and pages on from there.
		page = 1;
		listLvTus.clear();
		adapter.notifyDataSetChanged();

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");
		Member member = DBUtil.getLoginMeber();
		if (null != member) {
			params.put("mid", member.getId() + "");
		}
		http.post(Constance.HTTP_REQUEST_URL + "lvtulist", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Unlike refreshData, there is no spinner to stop here, and the cleared
						// list stays empty with no message.
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							String res = t.toString();
							Type types = new TypeToken<List<LvTu>>() {
							}.getType();
							List<LvTu> pageLvTus = (List<LvTu>) JsonUtil.fromJsonToObject(
									res, types);
							listLvTus.addAll(pageLvTus);

							if (listLvTus.size() != 0) {
								gvGuangchang.setAdapter(adapter);
							}
						} catch (Exception e1) {

						}
					}

				});
	}

	private void findViews(View rootView) {
		// Must run before addListeners and loadData, which both use these two views.
		gvGuangchang = (GridView) rootView.findViewById(R.id.gv_guangchang);
		rlGuangchangContainer = (RefreshLayout3) rootView
				.findViewById(R.id.rl_guangchang_contain);
	}
}
