/*
 * Shows a two-column, pull-to-refresh grid of specialty products from the server's merchantPros
 * endpoint, under a header whose ad banner shows the first items of a refresh. A refresh
 * (doRefresh) resets paging to page 1, replaces list_sp and rebuilds the adapter over it. A
 * load-more (doLoad) appends the next page to that same list and advances page. The fields page,
 * list_sp, adapter and fillAd are shared by these callbacks, so the adapter must always wrap the
 * current list_sp. Choosing a city in ActivitySelectCity stores it in App.city, which both
 * requests turn into a city code through DBUtil, and then runs init() again to reload.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterBuy;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.popwindow.SelectCityPopWindow;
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

public class ActivityBuy extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.grl)
    GridRefreshLayout grl;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_shopping_cart)
    ImageView ivShoppingCart;
    @BindView(R.id.tv_city)
    TextView tv_city;

    SelectCityPopWindow cityWindow;

    private AdapterBuy adapter;
    /**
     * Next page number to request. It is 1 after a refresh and goes up only when a reply holds at
     * least one item, so after an empty page the same page is asked for again.
     */
    int page = 1;
    String city = "全国";
    /**
     * Filled from getCitylist by initCitys. It keeps its previous contents if the request fails or
     * the reply does not parse.
     */
    List<City> citys = new ArrayList<City>();
    /**
     * Backing list for the grid. doRefresh replaces this reference, which is why it also builds a
     * new adapter.
     */
    List<ProductSpecal> list_sp = new ArrayList<ProductSpecal>();

    View header;
    private AdView adview;
    /**
     * Request code sent to ActivitySelectCity, plus the result code that screen must return for
     * the chosen city to be applied.
     */
    private final int BUY_ACTIVITY_CITY_REQU_CODE = 11;
    private final int BUY_ACTIVITY_CITY_REP_CODE = 10;

    @Override
    protected int initView() {
        return R.layout.activity_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to a fixed default city when none is stored, so the label and both requests
        // always have a city name.
        if (App.city == null || App.city.equals("")) {
            App.city = "张家界市";
        }
        tv_city.setText(App.city);
        init();
        initCitys();
    }

    private void init() {
        // Two cells per row; the SpanSizeLookup below makes the header span both.
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        grl.setRecyclerView(rv, glm);
        grl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh starts 500 ms after the gesture. The Handler is created on the
                // thread running onRefresh, so doRefresh runs on that thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doRefresh();
                    }
                }, 500);
            }
        });

        grl.setOnLoadListener(new GridRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                doLoad();
            }
        });
        // Inflated once per init() call. doRefresh reuses this same header when it rebuilds the
        // adapter.
        header = LayoutInflater.from(this).inflate(R.layout.header_buy, null);
        adview = (AdView) header.findViewById(R.id.adview);

        adapter = new AdapterBuy(list_sp, context, header);
        rv.setAdapter(adapter);

        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header position takes the full span count (2), so the ad header fills its row
                // while each product takes one cell.
                return adapter.isHeader(position) ? glm.getSpanCount() : 1;
            }
        });

        grl.setAutoRefresh();
    }

    /**
     * True until the banner has been filled once. onActivityResult sets it back to true so the
     * first refresh for a new city refills the banner.
     */
    boolean fillAd = true;

    /**
     * Fills the banner with at most the first three items of list. For example, 5 items give 3
     * pictures and 2 items give 2. An empty list returns before fillAd is cleared, so the next
     * refresh tries again.
     */
    protected void setAd(List<ProductSpecal> list) {
        if (fillAd) {
            int n = list.size();
            if (n == 0)
                return;
            if (n >= 3)
                n = 3;
            // A separate list captured by the click listener, so banner position i opens the item
            // shown at i even if list_sp changes later.
            final List<ProductSpecal> shownItems = new ArrayList<ProductSpecal>();
            List<String> picUrls = new ArrayList<String>();
            for (int i = 0; i < n; i++) {
                picUrls.add(Constance.HTTP_URL + list.get(i).getPic());
                shownItems.add(list.get(i));
            }
            adview.setData(picUrls, new AdView.MyOnClickListener() {

                @Override
                public void onClick(int position, View view) {
                    Intent intent = new Intent(context, ActivityBuyDetail.class);
                    // The chosen item is passed to the detail screen as JSON under "proinfo".
                    intent.putExtra("proinfo", JsonUtil.getJson(shownItems.get(position)));
                    context.startActivity(intent);
                }

            });
        }
        // Reached when at least one item was shown, or when fillAd was already false.
        fillAd = false;
    }

    /**
     * Posts the device id to getCitylist and parses the reply into citys. Parse errors are
     * swallowed.
     */
    private void initCitys() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("sid", App.deviceId);
        http.post(Constance.HTTP_REQUEST_URL + "getCitylist", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Type types = new TypeToken<List<City>>() {
                    }.getType();
                    citys = (List<City>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                } catch (Exception e) {
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll, R.id.iv_shopping_cart})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll:
                openCity();
                break;
            case R.id.iv_shopping_cart://点击购物车
                goActivityShoppingCart();
                break;
            default:
                break;
        }
    }
    protected void openRegisterAndLogin() {
        PopWindowLogin window = new PopWindowLogin(context);
        window.showAtLocation(iv_back, Gravity.NO_GRAVITY, 0, 0);

    }

    private void goActivityShoppingCart() {
        // Opening the cart needs a logged-in member. Otherwise the login popup opens at the
        // top-left of the back button's window.
        if (DBUtil.getLoginMeber() != null) {
            Intent intent = new Intent(context, ActivityShoppingCart.class);
            startActivity(intent);

        }else{
            openRegisterAndLogin();
        }
    }

    private void openCity() {
        Intent it = new Intent(context,ActivitySelectCity.class);
        startActivityForResult(it,BUY_ACTIVITY_CITY_REQU_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Both codes must match. Any other result, including backing out of the picker, keeps the
        // current city.
        if(requestCode==BUY_ACTIVITY_CITY_REQU_CODE){
            if(responseCode==BUY_ACTIVITY_CITY_REP_CODE){
                tv_city.setText(data.getStringExtra("city"));
                // Copied into App.city so that doLoad and doRefresh send the new city's code.
                App.city =tv_city.getText().toString();
                fillAd =true;
                // Rebuilds the grid setup, listeners, header and adapter, then starts a fresh
                // refresh for the new city.
                init();
            }
        }
    }

    private void doLoad() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "特产");
        // A city name DBUtil does not know sends an empty city code.
        if (DBUtil.getCity(App.city)!=null)
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        else
            params.put("city", "");

        params.put("page", page + "");
        params.put("client", "1");
        // Load-more also sends a client flag and the stored coordinates, which doRefresh does not
        // send.
        params.put("weidu", App.weidu+"");
        params.put("jindu", App.jingdu+"");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        try {
                            App.show("无法获取推荐产品列表");
                            grl.setLoading(false);
                        } catch (Exception ex) {}
                    }

                    @Override
                    public void onSuccess(Object t) {
                        try {
                            Type types = new TypeToken<List<ProductSpecal>>() {
                            }.getType();
                            List<ProductSpecal> temp = (List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                            // An empty page leaves page unchanged. It shows "no data" on page 1
                            // and "all loaded" on later pages.
                            if (temp.size() == 0) {
                                if (page == 1)
                                    App.showSingleton("暂无数据");
                                else
                                    App.showSingleton("数据加载完毕");
                            } else {
                                page++;
                                // Appends in place, so the current adapter, which wraps list_sp,
                                // shows the new rows after notifyDataSetChanged.
                                list_sp.addAll(temp);
                            }

                            adapter.notifyDataSetChanged();
                            grl.setLoading(false);
                        } catch (Exception ex) {
                            // Parse errors take the same path as a network failure, which also
                            // stops the loading indicator.
                            onFailure(ex, 0, ex.getMessage());
                        }
                    }
                });
    }

    private void doRefresh() {
        // Empties the grid before the request so old rows disappear while the refresh runs.
        list_sp.clear();
        adapter.notifyDataSetChanged();
        // Reset before the request is built, so a refresh always asks for page 1.
        page = 1;
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "特产");
        if (DBUtil.getCity(App.city)!=null)
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        else
            params.put("city", "");
        params.put("page", page + "");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        try {
                            App.show("无法获取推荐产品列表");
                            grl.setRefreshing(false);
                        } catch (Exception ex) {}
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Log.v("123", "json:" + StringUtil.removeNull(t));
                        try {
                            Type types = new TypeToken<List<ProductSpecal>>() {
                            }.getType();
                            // Replaces the list reference instead of filling the old list, so a
                            // new adapter is built below.
                            list_sp = (List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                            // An empty reply is an empty list.
                            if (list_sp == null)
                                list_sp = new ArrayList<ProductSpecal>();
                            if (list_sp.size() == 0) {
                                App.showSingleton("暂无数据");
                            } else
                                page++;

                            // Fills the banner only while fillAd is set, which is the first
                            // successful refresh after init or after a city change.
                            setAd(list_sp);

                            // The new adapter wraps the new list_sp. Later doLoad calls append to
                            // this same list.
                            adapter = new AdapterBuy(list_sp, context, header);
                            rv.setAdapter(adapter);

                            grl.setRefreshing(false);
                        } catch (Exception ex) {
                            onFailure(ex, 0, ex.getMessage());
                        }
                    }
                });
    }
}
