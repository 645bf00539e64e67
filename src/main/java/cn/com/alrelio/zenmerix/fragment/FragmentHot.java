/*
 * Shows a paged list of LvTu items in a SuperListView, fetched from "guanzhulist" when the type
 * argument equals "关注" and from "lvtulistByZan" otherwise. onCreate reads the type from the
 * arguments and registers with EventBus. onCreateView measures the screen width, builds the
 * adapter over the shared list, and wires load-more, refresh, item clicks and a "fatie_success"
 * receiver before calling loadData. loadData and refreshData clear the list, put the list view
 * into its loading state and fetch page 1; when the request fails or returns no items, they show a
 * retry prompt instead. loadMoreData appends the page held in the shared counter, and like events
 * patch loaded items in place.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.annotation.SuppressLint;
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

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.ActivityLvtuDetail;
import cn.com.alrelio.zenmerix.adapter.AdapterHot;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.LvTu;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 热度
 * 
 */
public class FragmentHot extends Fragment {

	/**
	 * Page number sent as "page"; reloads reset it to 1, and each load-more raises it by one and
	 * lowers it again on failure or an empty result.
	 */
	protected int page = 1;
	private SuperListView lvHot;
	private AdapterHot adapter;
	/**
	 * The same instance is given to the adapter, so it is only cleared and appended in place.
	 */
	private List<LvTu> listLvTus = new ArrayList<LvTu>();
	private int width;
	/**
	 * Chooses the endpoint in every request method through type.equals, so it must be non-null
	 * before the first load.
	 */
	private String type;
	private RefreshLayout rlHotcontain;

	public FragmentHot() {

	}

	/**
	 * type is also kept in the arguments, which the system hands back to an instance it
	 * recreates through the no-argument constructor; onCreate takes it from there.
	 */
	@SuppressLint("ValidFragment")
	public FragmentHot(String type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hot, container,
				false);

		// 获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		findViews(rootView);
		adapter = new AdapterHot(getActivity(), width, listLvTus);
		addListeners();
		loadData();

		return rootView;
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding "type"; they are only set by the one-argument constructor,
		// and getArguments() returns null when none were set.
		type = getArguments().getString("type");
		EventBus.getDefault().register(this);
	}

	@Subscribe
	public void onEventMainThread(MyEvent e) {
		if (e.getId() == Constance.MYEVENT_LVTU_LIKE) {
			LvTu lvTu = (LvTu) e.getObj();
			LvTu lvTu2 = getLvtuById(lvTu.getId());
			if (lvTu != null && lvTu2 != null) {
				lvTu2.setIszan(lvTu.getIszan());
				lvTu2.setZan(lvTu.getZan());
				lvTu2.setPinglun(lvTu.getPinglun());
				lvTu2.setFenxiang(lvTu.getFenxiang());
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
		// Pairs with registerReceiver in addListeners, which runs on every onCreateView, so each
		// view creation and teardown registers and unregisters once.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void addListeners() {
		rlHotcontain.setChildView(lvHot);
		rlHotcontain.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// Raised before the request so loadMoreData sends the next page; its callbacks
				// undo this on failure or an empty page.
				page++;
				// 开始加载信息
				loadMoreData();

			}
		});
		rlHotcontain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData();

			}
		});

		lvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listLvTus directly, which matches the list view because its
				// adapter reads that same list.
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
		IntentFilter filter = new IntentFilter();
		filter.addAction("fatie_success");
		// Registered on the host activity for "fatie_success", which triggers a full reload, and
		// unregistered with the view in onDestroyView.
		getActivity().registerReceiver(receiver, filter);

	}

	/**
	 * 加载更多数据
	 */
	protected void loadMoreData() {

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");
		String endpoint = "";

		// The same choice is made in refreshData and loadData: a type of "关注" selects guanzhulist,
		// and any other value selects lvtulistByZan.
		if (type.equals("关注")) {
			endpoint = "guanzhulist";
		} else {
			endpoint = "lvtulistByZan";
		}
		Member member = DBUtil.getLoginMeber();
		if (null != member) {
			params.put("mid", member.getId() + "");
		}
		http.post(Constance.HTTP_REQUEST_URL + endpoint, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoes the increment from onLoad and ends the loading state so the same
						// page can be requested again.
						page--;
						rlHotcontain.setLoading(false);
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
							// on the last page with items, e.g. page 5 returning nothing leaves
							// page at 4.
							if (pageLvTus.size() == 0) {
								App.showSingleton("亲，数据加载完毕");
								page--;
							} else {
								adapter.notifyDataSetChanged();
							}
							rlHotcontain.setLoading(false);
						} catch (Exception e1) {

						}
					}
				});

	}

	protected void refreshData() {
		page = 1;
		listLvTus.clear();
		adapter.notifyDataSetChanged();
		// Puts the list view into its loading state; loadSuccess or loadFail in the callbacks
		// replaces it.
		lvHot.loading();

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");

		String endpoint = "";

		if (type.equals("关注")) {
			endpoint = "guanzhulist";

		} else {
			endpoint = "lvtulistByZan";
		}
		Member member = DBUtil.getLoginMeber();
		if (null != member) {
			params.put("mid", member.getId() + "");
		}
		http.post(Constance.HTTP_REQUEST_URL + endpoint, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Stops the refresh spinner before showing the retry prompt, whose button
						// reloads page 1.
						rlHotcontain.setRefreshing(false);

						super.onFailure(t, errorNo, strMsg);
						// The retry button calls loadData, which starts again at page 1.
						lvHot.loadFail(0, "网络连接失败", "稍后再试", "",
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
							// Called before parsing, so the loading state is left before the empty
							// check below can switch to the "暂无数据" prompt.
							lvHot.loadSuccess();
							rlHotcontain.setRefreshing(false);
							String res = t.toString();
							Type types = new TypeToken<List<LvTu>>() {
							}.getType();
							List<LvTu> pageLvTus = (List<LvTu>) JsonUtil.fromJsonToObject(
									res, types);
							listLvTus.addAll(pageLvTus);

							// Checks the whole list, which was cleared before the request, so this
							// is true when page 1 came back empty.
							if (listLvTus.size() == 0) {
								lvHot.loadFail(0, "暂无数据", "稍后再试", "",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												loadData();

											}
										});
							} else {
								lvHot.loadSuccess();
								// Setting the adapter here binds the list view to the refilled
								// list.
								lvHot.setAdapter(adapter);
							}
						} catch (Exception e1) {

						}
					}
				});
	}

	/**
	 * 加载数据
	 */
	protected void loadData() {
		// Clears the list and starts again at page 1, so a view built again after load-more
		// shows the first page and pages on from there.
		page = 1;
		listLvTus.clear();
		adapter.notifyDataSetChanged();
		lvHot.loading();

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");

		String endpoint = "";

		if (type.equals("关注")) {
			endpoint = "guanzhulist";

		} else {
			endpoint = "lvtulistByZan";
		}
		Member member = DBUtil.getLoginMeber();
		if (null != member) {
			params.put("mid", member.getId() + "");
		}
		http.post(Constance.HTTP_REQUEST_URL + endpoint, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Unlike refreshData, there is no spinner to stop; the retry prompt calls
						// loadData again, which clears the list and resets page to 1.
						super.onFailure(t, errorNo, strMsg);
						lvHot.loadFail(0, "网络连接失败", "稍后再试", "",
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
							lvHot.loadSuccess();
							String res = t.toString();
							Type types = new TypeToken<List<LvTu>>() {
							}.getType();
							List<LvTu> pageLvTus = (List<LvTu>) JsonUtil.fromJsonToObject(
									res, types);
							listLvTus.addAll(pageLvTus);

							if (listLvTus.size() == 0) {
								lvHot.loadFail(0, "暂无数据", "稍后再试", "",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												loadData();

											}
										});
							} else {
								lvHot.loadSuccess();
								lvHot.setAdapter(adapter);
							}
						} catch (Exception e1) {

						}
					}
				});
	}

	private void findViews(View rootView) {
		rlHotcontain = (RefreshLayout) rootView
				.findViewById(R.id.rl_hot_contain);
		// Must run before addListeners and loadData, which both use these two views.
		lvHot = (SuperListView) rootView.findViewById(R.id.lv_hot);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("fatie_success")) {
				// A "fatie_success" broadcast leads to a full reload through loadData, which
				// starts again at page 1 under the current type.
				page = 1;
			}
			loadData();

		}
	};
}
