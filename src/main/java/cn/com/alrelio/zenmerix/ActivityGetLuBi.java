/*
 * Shows a list of coupons fetched from the server for the current city and logged-in member, with
 * pull-to-refresh, a city picker, and reloads on certain bus events. onCreate wires the click
 * listeners, shows App.city or a fallback name, registers the refresh listener, then initViews
 * starts the first load and attaches an adapter built over the shared list field. loadData posts
 * the member code and city code to the couponlist endpoint. On success it refills list in place so
 * the existing adapter sees the new rows. On failure or an empty result the list view shows a
 * message whose retry action calls loadData again.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterGetLuBi;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.LuBiYouHui;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityGetLuBi extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.iv_getbubi_back)
	ImageView ivBack;
	// 下拉刷新
	@BindView(R.id.lrl_getlubi)
	RefreshLayout lrl;
	@BindView(R.id.rv_getlubi)
	SuperListView slv;
	@BindView(R.id.tv_lubi_city)
	TextView tvLuBiCity;
	List<LuBiYouHui> data;
	AdapterGetLuBi adapter;
	// 优惠列表
	List<LuBiYouHui> list = new ArrayList<LuBiYouHui>();
	int page = 1;
	@Override
	protected int initView() {
		return R.layout.activity_get_lubi;
	}

	@Override
	public void onClick(View v) {
		// Both id checks below run on every click, and at most one can match.
		super.onClick(v);
		if (v.getId() == R.id.iv_getbubi_back) {
			finish();
		}
		if (v.getId() == R.id.tv_lubi_city) {
			Intent it = new Intent(ActivityGetLuBi.this, ActivitySelectCity.class);
			// The result is acted on in onActivityResult only when the picker answers with
			// RESPONSE_CODE_LUBI.
			startActivityForResult(it, REQUEST_CODE_LUBI);

		}
	}
	private final int REQUEST_CODE_LUBI = 208;
	private final int RESPONSE_CODE_LUBI = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ivBack.setOnClickListener(this);
		tvLuBiCity.setOnClickListener(this);
		// A fixed city name is shown when App.city is null or empty.
		if (App.city != null && !App.city.equals("")) {
			tvLuBiCity.setText(App.city);
		} else {
			tvLuBiCity.setText("张家界");
		}
		addListener();
		initViews();
	}

	private void addListener() {
		// 设置下拉刷新
		lrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe indicator is hidden at once; slv.loading() in loadData shows progress
				// instead.
				lrl.setRefreshing(false);
				loadData();
			}
		});

	}

	private void initViews() {
		loadData();
		lrl.setChildView(slv);
		if (list != null) {
			adapter = new AdapterGetLuBi(list, context, ivBack);
		}
		slv.setAdapter(adapter);
	}

	private void loadData() {
		slv.loading();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		// Member code "0" is sent when no member is logged in or the member's code is null or
		// empty.
		if (DBUtil.getLoginMeber() != null && DBUtil.getLoginMeber().getJym() != null && !DBUtil.getLoginMeber().getJym().equals(""))
			params.put("jym", DBUtil.getLoginMeber().getJym());
		else
			params.put("jym", "0");
		// City code is looked up from App.city; a fixed code is sent when the lookup returns null.
		if (DBUtil.getCity(App.city) != null)
			params.put("city", DBUtil.getCity(App.city).getBianhao());
		else
			params.put("city", "0744");
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "couponlist", params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (slv != null) {
							slv.loadFail(0, "加载失败", "检查网络连接", "",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											loadData();
										}
									});
						}
					}

					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// TypeToken keeps the generic type List<LuBiYouHui> so the JSON parser
							// can build typed elements.
							Type types = new TypeToken<List<LuBiYouHui>>() {}.getType();
							list.clear();
							// Response text is wrapped in brackets so a single JSON object parses
							// as a one-element list, e.g. {"clist":[...]} becomes
							// [{"clist":[...]}].
							list.addAll((List<LuBiYouHui>) JsonUtil.fromJsonToObject("["+StringUtil.removeNull(t)+"]", types));
							// Only the first element's clist decides between showing the list and
							// the empty message.
							if (list.get(0).getClist() != null
									&& list.get(0).getClist().size() != 0) {
								slv.loadSuccess();
								slv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								slv.loadFail(0, "暂无优惠券", "欢迎使用", "",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												loadData();
											}
										});
							}

						} catch (Exception e) {
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
									Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Both the request and the response codes must match; any other result only reaches super.
		if (requestCode == REQUEST_CODE_LUBI && responseCode == RESPONSE_CODE_LUBI) {
			tvLuBiCity.setText(data.getStringExtra("city"));
			// App.city is read back from the view, so the global matches the text shown and the
			// reload uses the new city.
			App.city = tvLuBiCity.getText().toString();
			loadData();
		}
	}
	@Override
	@Subscribe
	public void onEventMainThread(MyEvent e) {
		super.onEventMainThread(e);
		// Reloads the list for either of these two event ids; other events only reach super.
		if (e.getId() == 2147483547 || e.getId() == 2147483645) {
			loadData();
		}
	}
}
