/*
 * Shows a two-column product grid, fed by the "merchantPros" endpoint, under a header whose AdView
 * carousels up to three products, plus a cart button. A pull-to-refresh waits 500 ms, resets
 * paging, fetches page 1 and builds a new AdapterBuy around the parsed list. Scrolling to the end
 * runs doLoad, which requests the current page and appends to that same list. page always names
 * the next page to ask for and advances only when a response has items. The cart button opens the
 * cart for a logged-in member and otherwise shows the login popup.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.ActivityBuyDetail;
import cn.com.alrelio.zenmerix.ActivityShoppingCart;
import cn.com.alrelio.zenmerix.adapter.AdapterBuy;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.AdView;
import cn.com.zenmerix.widget.GridRefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 特产
 */
public class FragmentTeChan extends Fragment implements View.OnClickListener {

	
	/**
	 * Rows shown in the grid. doRefresh replaces it with the parsed response and doLoad appends to
	 * it.
	 */
	List<ProductSpecal> list_sp = new ArrayList<ProductSpecal>();
	View view,header;
	TextView tvTitle;
	AdView adview;
	ImageView ivCar;
	AdapterBuy adapter;
	RecyclerView rcv;
	GridRefreshLayout grl;
	/**
	 * Next page to request. doRefresh sets it to 1 and each non-empty response adds one, so a
	 * refresh that returns items leaves 2 for the following doLoad.
	 */
	int page;
	private final int BUY_ACTIVITY_CITY_REQU_CODE = 11;
	private final int BUY_ACTIVITY_CITY_REP_CODE = 10;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_techan, null);
		grl = (GridRefreshLayout) view.findViewById(R.id.grl);
		rcv = (RecyclerView) view.findViewById(R.id.rv);
		tvTitle = (TextView) view.findViewById(R.id.tv_all_title_name);
		ivCar = (ImageView) view.findViewById(R.id.iv_shopping_cart);
		
		
		tvTitle.setText("特产");

		ivCar.setImageResource(R.drawable.iv_shopping_cart);

		ivCar.setOnClickListener(this);
		init();

		return view;
	}

	private void init() {

		
		// Two columns per row; the span lookup below makes the header row take both.
		final GridLayoutManager glm=new GridLayoutManager(getActivity(),2);
		
		
		grl.setRecyclerView(rcv, glm);
		// 设置监听器
		grl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The Handler uses the looper of the thread that called onRefresh, so doRefresh
				// runs there 500 ms later.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						doRefresh();
					}
				}, 500);
			}
		});

		// 设置加载监听器
		grl.setOnLoadListener(new GridRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				doLoad();
			}
		});

		// The header is inflated once and handed to every adapter doRefresh creates, so the AdView
		// inside keeps its banners across refreshes.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.header_buy, null);
		adview = (AdView) header.findViewById(R.id.adview);
		
		adapter = new AdapterBuy(list_sp, getActivity(),header);
		rcv.setAdapter(adapter);
		// 头部占满一整行
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			
			@Override
			public int getSpanSize(int position) {
				
				// The header position gets the full span count (2) and each product gets 1, so
				// products sit two to a row below a full-width header.
				return adapter.isHeader(position)? glm.getSpanCount():1;
			}
		});

		grl.setAutoRefresh();
	}
	/**
	 * Stays true until setAd gets a non-empty list; an empty list returns early and leaves it set,
	 * so the next refresh tries again.
	 */
	boolean needAd=true;
	protected void setAd(final List<ProductSpecal> list) {
		
		if(needAd){
			int n=list.size();
			if(n==0){
				return;
			}
			// At most the first three products become banners: 5 products give 3 banners, 2 give
			// 2.
			if(n>=3){
				n=3;
			}
			final List<ProductSpecal> adProducts=new ArrayList<>();
			List<String> adUrls=new ArrayList<>();
			for(int i=0;i<n;i++){
				adUrls.add(Constance.HTTP_URL+list.get(i).getPic());
				adProducts.add(list.get(i));
			}
			adview.setData(adUrls,new AdView.MyOnClickListener() {
				
				@Override
				public void onClick(int position, View view) {
					Intent intent = new Intent(getActivity(),
							ActivityBuyDetail.class);
					// adProducts is a private copy of the banner products, so a click position
					// maps to the same product that supplied that banner even after list_sp is
					// replaced.
					intent.putExtra("proinfo", JsonUtil.getJson(adProducts.get(position)));
					startActivity(intent);
				}
			});
			
		}
		needAd= false;
	}
	@Override
	public void onClick(View v) {
		goActivityShoppingCart();
	}

	protected void openRegisterAndLogin() {
		PopWindowLogin p = new PopWindowLogin(getActivity());
		p.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 0);
	}

	private void goActivityShoppingCart() {
		// A stored login member is taken as logged in; without one the login popup is anchored on
		// the title view.
		if (DBUtil.getLoginMeber() != null) {
			Intent intent = new Intent(getActivity(),
					ActivityShoppingCart.class);
			startActivity(intent);
		} else {
			openRegisterAndLogin();
		}
	}

	private void doLoad() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("type", "特产");
		params.put("city", "0551");

		params.put("page", "" + page);
		params.put("client", "1");
		// Unlike doRefresh, the load request also sends a client flag and the App.weidu and
		// App.jingdu values.
		params.put("weidu", App.weidu+"");
		params.put("jindu", App.jingdu+"");
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						try {
							App.show("获取数据失败");
							grl.setLoading(false);
						} catch (Exception e) {
						}
					}

					@Override
					public void onSuccess(Object t) {
						
						try {
							Type type = new TypeToken<List<ProductSpecal>>() {
							}.getType();
							List<ProductSpecal> temp =(List<ProductSpecal>) JsonUtil
											.fromJsonToObject(
													StringUtil.removeNull(t), type);

							// page is left unchanged on an empty result, so the next load asks for
							// the same page again.
							if (temp.size() == 0) {
								if(page==1){
									App.showSingleton("暂无数据");
								}else{
									App.showSingleton("无更多数据");
								}
								
							} else {
								page++;
								list_sp.addAll(temp);
								
							}
							// After a refresh, list_sp is the list the current adapter was built
							// on, so appending to it and notifying shows the new rows.
							adapter.notifyDataSetChanged();
							grl.setLoading(false);
						} catch (Exception e) {
						}

					}
				});

	}
	private void doRefresh() {
		list_sp.clear();
		// Paging restarts from the first page; a successful non-empty response moves page to 2.
		page = 1;
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("type", "特产");
		params.put("city", "0551");

		params.put("page", "" + page);
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						try {
							App.show("获取数据失败");
							grl.setRefreshing(false);
						} catch (Exception e) {
						}
					}

					@Override
					public void onSuccess(Object t) {
						
						try {
							Type type = new TypeToken<List<ProductSpecal>>() {
							}.getType();
							// list_sp is replaced rather than filled, which is why a new adapter
							// is built over it below.
							list_sp=(List<ProductSpecal>) JsonUtil
											.fromJsonToObject(
													StringUtil.removeNull(t), type);

							if (list_sp.size() == 0) {
								App.showSingleton("暂无数据");
							} else {
								page++;
							}
							// Called on every refresh, but the banners are set only once (see
							// needAd).
							setAd(list_sp);
							adapter = new AdapterBuy(list_sp, getActivity(),header);
							rcv.setAdapter(adapter);
							grl.setRefreshing(false);
							
						} catch (Exception e) {
						}
					}
				});
	}
}
