/*
 * Lists bulletins in pages of five, fetched from the kuaibaoList endpoint. onCreate starts the
 * first request through loadData(), then links the list to the refresh layout and creates the
 * adapter in addListeners(). loadData() shows the list's loading state, fills listNews and
 * attaches the adapter once data arrives. Reaching the bottom increments page, and loadDataMore()
 * appends the next page, stepping page back when the request fails or the page is empty. Pulling
 * down only stops the spinner.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterNewsSec;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.News;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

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

public class ActivityNews extends BaseActivity {
	@BindView(R.id.lv_news)
	SuperListView lvNews;
	private AdapterNewsSec adapter;
	@BindView(R.id.rl_news_contain)
	RefreshLayout rlNewsContainer;
	private List<News> listNews = new ArrayList<News>();
	/**
	 * Last page requested by loadDataMore(); loadData() always asks for page 1 and leaves this
	 * field untouched.
	 */
	protected int page = 1;

	@Override
	protected int initView() {
		return R.layout.activity_news;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The request is asynchronous, so the adapter created later in addListeners() exists
        // before the success callback sets it on the list.
        loadData();
		initViews();
		addListeners();
	}

	private void addListeners() {
		rlNewsContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				page++;
				loadDataMore();
			}
		});
		rlNewsContainer
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh sends no request; it only ends the spinner.
						rlNewsContainer.setRefreshing(false);

					}
				});
		adapter = new AdapterNewsSec(context, listNews);
	}

	protected void loadDataMore() {
		HttpUtils http = new HttpUtils();
		// 1000 * 3600 = 3,600,000 ms, one hour of cache expiry for this HttpUtils instance.
		http.configCurrentHttpCacheExpiry(1000 * 3600);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sid", App.deviceId);
		params.addBodyParameter("city","0559");
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("pagesize", "5");
		http.send(HttpRequest.HttpMethod.POST, Constance.HTTP_REQUEST_URL + "kuaibaoList",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						// Undoing the increment from onLoad makes the next scroll retry the same
						// page. For example, if page 3 fails, page returns to 2 and the next load
						// asks for 3 again.
						page--;
						rlNewsContainer.setLoading(false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Type types = new TypeToken<List<News>>() {
							}.getType();
							List<News> pageNews = (List<News>) JsonUtil.fromJsonToObject(
									StringUtil.removeNull(responseInfo.result),
									types);
							listNews.addAll(pageNews);
							if(pageNews.size()==0){
								AppUtil.showToastMsg(context,"亲，没有更多公告了");
								// An empty page also steps back, so a later scroll asks for that
								// page again instead of skipping past it.
								page--;
							}else{
								adapter.notifyDataSetChanged();
							}

							rlNewsContainer.setLoading(false);
						} catch (Exception e) {
							// A reply that is no bulletin list fails as a lost connection does, unless
							// the views are already unbound.
							if (rlNewsContainer != null) {
								onFailure(new HttpException(null, e), null);
							}
						}
					}
				});
	}

	private void initViews() {
		rlNewsContainer.setChildView(lvNews);
		new AdapterNewsSec(context, listNews);
	}

	private void loadData() {
		lvNews.loading();
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 3600);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sid", App.deviceId);
		params.addBodyParameter("city","0559");
		// The first load is fixed to page 1, with the same page size of five as loadDataMore().
		params.addBodyParameter("page","1");
		params.addBodyParameter("pagesize", "5");
		http.send(HttpRequest.HttpMethod.POST,Constance.HTTP_REQUEST_URL + "kuaibaoList", params,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception,String message) {
					// The retry button calls loadData() again, which appends to listNews rather
					// than replacing it.
					lvNews.loadFail(0, "加载失败", "检查网络连接", "",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadData();
								}
							});
								}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Type types = new TypeToken<List<News>>() {
							}.getType();
							listNews.addAll(
									(List<News>) (JsonUtil.fromJsonToObject(
											StringUtil.removeNull(responseInfo.result),
											types)));
							// The size of the whole list is checked, not just this reply, so a
							// retry shows data if any earlier reply added items.
							if (listNews.size() == 0)
									{
										lvNews.loadFail(0, "暂无数据", "稍后再试", "",
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														loadData();
													}
												});
									}
									else
									{
										lvNews.loadSuccess();
										lvNews.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									}
							}
					catch (Exception e) {
						if (lvNews != null) {
							onFailure(new HttpException(null, e), null);
						}
					}
						}
					});
			}

@Override
	@OnClick({R.id.iv_back})
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.iv_back:
						finish();
						break;
					default:
						break;
				}
			}

}
