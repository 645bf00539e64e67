/*
 * Shows a paged ranking of XiangQu items fetched from the "xiangqulist" endpoint, sending the
 * device id and a page counter with each request. refresh() empties the rows and asks for page 1.
 * When the reply is not empty, the rows are appended and page advances. When it is empty or fails,
 * the list view shows a failure state, and tapping it reruns init(). loadData() runs on pull-up
 * and appends the next page. Tapping a row turns that item into JSON and opens ActivityZoneDetail
 * with it. The list is handed to the adapter, and each change to it is followed by
 * notifyDataSetChanged.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterRank;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.XiangQu;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityRank extends BaseActivity {

	/**
	 * Rows on screen, in server order; row position maps straight to an index here when a row is
	 * tapped.
	 */
	List<XiangQu> list = new ArrayList<XiangQu>();
	AdapterRank adapter;
	/**
	 * Next page to request. It advances only after a non-empty reply, so a failed or empty load
	 * asks for the same page again. For example, after a good first refresh it is 2, and the next
	 * pull-up asks for page 2.
	 */
	int page = 1;

	@BindView(R.id.lv_rank)
	SuperListView listView;
	@BindView(R.id.rl_rank_container)
	RefreshLayout rl;
	@BindView(R.id.iv_rank_back)
	ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected int initView() {
		return R.layout.activity_rank;
	}

	@OnClick({R.id.iv_rank_back})
	@Override
	public void onClick(View v) {
		finish();
	}

	private void init() {
		// Puts the list into its loading state before the first request returns.
		listView.loading();
		rl.setChildView(listView);
		rl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		rl.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			
			@Override
			public void onLoad() {
				loadData();
			}
		});
		// The adapter must exist before refresh() runs, because refresh() calls
		// notifyDataSetChanged on it at once.
		adapter = new AdapterRank(list, this);
		listView.setAdapter(adapter);
		refresh();
	}

	@OnItemClick(R.id.lv_rank)
	public void onItemClick(int position) {
		XiangQu xq = list.get(position);
		// The item's exact type is passed so JsonUtil writes it as a single XiangQu.
		Type type = new TypeToken<XiangQu>() {
		}.getType();
		String str = JsonUtil.toJsonString(xq, type);
		Intent intent = new Intent(ActivityRank.this, ActivityZoneDetail.class);
		intent.putExtra("zonestr", str);
		startActivity(intent);
	}

	@Override
	protected void refresh() {
		// Paging restarts from the first page on every refresh, whether it comes from a swipe,
		// from init() or from a retry tap.
		page = 1;
		// The list is emptied at once, and the adapter told, so no layout or tap meets stale rows.
		list.clear();
		adapter.notifyDataSetChanged();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");
		http.post(Constance.HTTP_REQUEST_URL + "xiangqulist", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							listView.loadFail(0, "加载失败", "检查网络连接", "",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Retrying runs the whole setup again: the listeners
											// are set anew, a new adapter is built over the same
											// list, and a fresh refresh follows.
											init();
										}
									});
							rl.setRefreshing(false);
						} catch (Exception e) {
						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// The spinner stops before parsing, so it stops even if parsing
							// throws.
							rl.setRefreshing(false);
							Type types = new TypeToken<List<XiangQu>>(){}.getType();
							List<XiangQu> temp = (List<XiangQu>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
							// An empty first page shows the same failure state as a lost
							// connection.
							if (temp == null||temp.size() == 0) {
								listView.loadFail(0, "加载失败", "检查网络连接", "",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												init();
											}
										});
							} else {
								listView.loadSuccess();
								page++;
								list.addAll(temp);
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A reply that is no ranking fails as a lost connection does.
							onFailure(e, 0, null);
						}
					}
				});
	}

	/**
	 * Appends the page named by page without clearing. A failed or empty reply leaves page
	 * unchanged, so the next pull asks again.
	 */
	protected void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("page", page + "");
		http.post(Constance.HTTP_REQUEST_URL + "xiangqulist", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							App.showSingleton("连接失败");
							// The load indicator is stopped on failure as well, so the next pull
							// can start a new load.
							rl.setLoading(false);
						} catch (Exception e) {
						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							rl.setLoading(false);
							Type types = new TypeToken<List<XiangQu>>(){}.getType();
							List<XiangQu> temp = (List<XiangQu>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
							// An empty page only shows a notice; the rows already shown stay.
							if (temp == null||temp.size() == 0) {
								App.showSingleton("没有更多数据了");
							} else {
								page++;
								list.addAll(temp);
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
				});
	}

}
