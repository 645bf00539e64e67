/*
 * Shows a pull-to-refresh, paged list of products from the merchantPros endpoint for the city held
 * in App.city, and lets the user pick another city on a separate screen. onCreate fills in a
 * default city, then initViews sets the refresh listener and an adapter over listTuanInfos before
 * the first loadData call. A refresh or a new city resets page to 1 and calls loadData, which
 * replaces the list; a load-more raises page and calls loadDataMore, which appends the next page.
 * Both loaders post the same type, page and city parameters, change the one list the adapter
 * reads, and then notify the adapter.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterGroup;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.popwindow.SelectCityPopWindow;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityOrderVisit extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_select_city)
    TextView tvSelCity;
    @BindView(R.id.lv_group)
    SuperListView lvGroup;
    @BindView(R.id.rl_group_contain)
    PullToRefreshLayout pullGroupContainer;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.iv_tour_group_back)
    ImageView ivBack;
    private String status = "1";
    /**
     * The adapter holds this same list, so the loaders clear it or append to it in place and then
     * notify; assigning a new list object here would leave the adapter showing stale rows.
     */
    private List<ProductSpecal> listTuanInfos = new ArrayList<>();
    List<City> citys = new ArrayList<>();
    private AdapterGroup adapterGroup;
    private SelectCityPopWindow cityWindow;
    /**
     * The 1-based page sent with each request. onLoadMore raises it before loadDataMore runs, and
     * loadDataMore lowers it again on failure or an empty page: if page 4 comes back empty after
     * page 3, page returns to 3, so the next load-more asks for 4 again.
     */
    private int page = 1;

    @Override
    protected int initView() {
        return R.layout.activity_zhuanche;
    }

    /**
     * Handles the two clicks the binding forwards here. Back closes the screen; the city label
     * opens the selection screen with request code 1, which onActivityResult checks for.
     */
    @Override
    @OnClick({R.id.tv_select_city, R.id.iv_tour_group_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tour_group_back:
                finish();
                break;
            case R.id.tv_select_city:
                Intent it = new Intent(this, ActivitySelectCity.class);
                startActivityForResult(it, 1);
                break;
        }
    }

    /**
     * 查询专车更多
     */
    private void loadDataMore() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "专车");
        params.put("page", "" + page);
        // When the city is unknown, the request still sends the city key, with an empty value.
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city", "");
        }
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros",
                params, new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Undoes the increment made in onLoadMore, so the failed page is requested
                        // again on the next load-more.
                        page--;
                        pullGroupContainer.loadmoreFinish(1);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            List<ProductSpecal> pageTuanInfos = JsonUtil.getList(t.toString(), ProductSpecal.class);
                            // New rows go after the ones already loaded; an empty page means there
                            // is no more data to fetch.
                            listTuanInfos.addAll(pageTuanInfos);
                            if (pageTuanInfos.size() == 0) {
                                AppUtil.showToastMsg(context, "亲，数据加载完毕");
                                page--;
                                pullGroupContainer.loadmoreFinish(10);
                            } else {
                                adapterGroup.notifyDataSetChanged();
                                pullGroupContainer.loadmoreFinish(0);
                            }
                        } catch (Exception e) {
                            // A reply that is no product list fails as a lost connection does,
                            // unless the views are already unbound.
                            if (pullGroupContainer != null) {
                                onFailure(e, 0, null);
                            }
                        }
                    }
                });
    }

    /**
     * 查询专车列表
     */
    private void loadData() {
        // Puts the list into its loading state; each reply below moves it to either the success
        // state or the fail state.
        lvGroup.loading();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "专车");
        params.put("page", "" + page);
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city", "");
        }
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros",
                params, new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The binding sets the views to null on unbind, so a reply that arrives
                        // after the screen is gone skips the list update.
                        if (lvGroup != null) {
                            lvGroup.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry reposts with the current page and the current
                                    // city.
                                    loadData();
                                }
                            });
                        }
                        pullGroupContainer.refreshFinish(1);

                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            // A TypeToken keeps the list's element type, which erasure would
                            // otherwise lose, so the JSON is parsed into ProductSpecal objects.
                            Type types = new TypeToken<List<ProductSpecal>>() {
                            }.getType();
                            // The list is cleared before parsing, so a reply that fails to parse
                            // leaves it empty; the catch block then pushes that empty list to the
                            // adapter.
                            listTuanInfos.clear();
                            listTuanInfos.addAll((List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types));
                            // An empty reply shows an empty-state message with a retry action
                            // instead of a blank list.
                            if (listTuanInfos.size() == 0) {
                                lvGroup.loadFail(0, "暂无专车", "等待筹备", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData();
                                    }
                                });
                                pullGroupContainer.refreshFinish(0);
                            } else {
                                lvGroup.loadSuccess();
                                // The adapter is attached only after a non-empty load; later
                                // refreshes set the same adapter again.
                                lvGroup.setAdapter(adapterGroup);
                                adapterGroup.notifyDataSetChanged();
                                pullGroupContainer.refreshFinish(0);
                            }
                        } catch (Exception e) {
                            if (pullGroupContainer != null) {
                                adapterGroup.notifyDataSetChanged();
                                onFailure(e, 0, null);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or empty city falls back to a fixed default, so the first request always has a
        // city name to look up.
        if (App.city == null || App.city.equals("")) {
            App.city = "张家界市";
        }
        // tvSelCity is used right after super.onCreate, so view binding must be finished by that
        // point.
        tvSelCity.setText(App.city);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a reply to request code 1 from onClick that carries result code 10 is handled; any
        // other result leaves the current city and list as they are.
        if (requestCode == 1 && resultCode == 10) {
            String city = intent.getStringExtra("city");
            tvSelCity.setText(city);
            // The chosen city is stored in App.city, which both loaders read, and the list
            // restarts from page 1.
            App.city = tvSelCity.getText().toString();
            page = 1;
            loadData();
        }
    }

    private void initViews() {
        // The listener and the adapter are set up before the first load, because the reply
        // callbacks use adapterGroup.
        pullGroupContainer.setOnRefreshListener(this);
        adapterGroup = new AdapterGroup(context, listTuanInfos);
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down always restarts from the first page and replaces the whole list.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page++;
        loadDataMore();
    }
}
