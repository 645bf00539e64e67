/*
 * Lists products of one fixed type for the current city in a pull-to-refresh list that also pages
 * in more rows. init wires the list, its divider, the adapter and the refresh and load listeners.
 * Each listener waits 500 ms and then posts the same request, which differs only in the page sent
 * and in how results are merged. doRefresh clears the shared list and starts again at page 1,
 * while doLoad appends and advances page. The city is kept in App.city. Picking a new city in
 * ActivitySelectCity stores it there and runs init again. A failed or empty refresh swaps the list
 * for a failure panel, and its refresh text re-runs init.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterSelectXianLu1;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Merchant;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.LinearRefreshLayout;
import cn.com.zenmerix.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectXianlu extends BaseActivity {

    @BindView(R.id.iv_select_xianlu_back)
    ImageView ivBack;
    @BindView(R.id.lrl_xianlu)
    LinearRefreshLayout mrl;
    @BindView(R.id.rv_xianlu)
    RecyclerView rv;
    @BindView(R.id.tv_select_xianlu_city)
    TextView tvXianLuCity;
    @BindView(R.id.ll_xianlu_fail)
    LinearLayout lyXianLuFail;
    @BindView(R.id.tv_xianlu_fail_jianyi)
    TextView tvXianLuFailSugestion;
    @BindView(R.id.tv_xianlu_refresh)
    TextView tvXianLuFresh;
    /**
     * Request code sent to ActivitySelectCity, checked again in onActivityResult.
     */
    private final int REQUEST_CODE_XIANLU = 13;
    /**
     * Result code the city picker must return before its "city" extra is applied.
     */
    private final int RESPONSE_CODE_XIANLU = 10;
    /**
     * Next page doLoad will request. A refresh resets it to 1 and sets it to 2 after a non-empty
     * result; each non-empty load adds one.
     */
    private int page = 1;
    private Merchant mXianLu;

    /**
     * Butter Knife routes clicks on the three listed views here. Each id is tested on its own, so
     * one click triggers at most one branch.
     */
    @Override
    @OnClick({R.id.iv_select_xianlu_back, R.id.tv_select_xianlu_city, R.id.tv_xianlu_refresh})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_select_xianlu_back) {
            finish();
        }
        if (v.getId() == R.id.tv_select_xianlu_city) {
            Intent it = new Intent(this, ActivitySelectCity.class);
            startActivityForResult(it, REQUEST_CODE_XIANLU);
        }
        if (v.getId() == R.id.tv_xianlu_refresh) {
            init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to a default city when none is set, so the label and the request always carry
        // a city name.
        if (App.city == null || App.city.equals("")) {
            App.city = "张家界市";
        }
        tvXianLuCity.setText(App.city);
        init();
    }

    @Override
    protected int initView() {
        return R.layout.activity_select_xianlu;
    }

    AdapterSelectXianLu1 adapter;
    int tid;
    /**
     * Owned by this activity and shown by the adapter. Refresh clears it, and both requests append
     * to it, so notifyDataSetChanged must follow every change.
     */
    List<ProductSpecal> list = new ArrayList<ProductSpecal>();

    private void init() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // The divider height is 15 dp converted to pixels for the current screen density.
        rv.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 15), getResources().getColor(R.color.divide_gray_color)));
        mrl.setRecyclerView(rv, llm);
        mrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts 500 ms after the pull gesture fires; doLoad below uses the
                // same delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doRefresh();
                    }
                }, 500);
            }
        });

        mrl.setOnLoadListener(new LinearRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doLoad();
                    }
                }, 500);
            }
        });
        adapter = new AdapterSelectXianLu1(list, context);
        rv.setAdapter(adapter);
        //自动刷新
        mrl.setAutoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city is applied only when both codes match, so backing out of the picker with
        // another result leaves the current city and list unchanged.
        if (requestCode == REQUEST_CODE_XIANLU && RESPONSE_CODE_XIANLU == resultCode) {
            tvXianLuCity.setText(data.getStringExtra("city"));
            // App.city is read back from the label so that later requests in both doRefresh and
            // doLoad use the picked city.
            App.city = tvXianLuCity.getText().toString();
            init();
        }
    }

    /**
     * 加载更多
     */
    private void doLoad() {

        // The loading indicator is cleared before the request is sent, not when the response
        // arrives.
        mrl.setLoading(false);
        final BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        // The server gets the city's code found by DBUtil for the city name, or an empty string
        // when DBUtil finds no match. doRefresh builds the same parameters.
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city", "");
        }
        params.put("type", "自由行");
        params.put("page", page + "");
        params.put("client", "1");
        params.put("jindu", App.jingdu + "");
        params.put("weidu", App.weidu + "");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // New rows are appended after the ones already shown. page advances only when
                    // this response holds rows. For example, if page is 3 and the reply holds 10
                    // items, the next load asks for page 4. An empty reply shows a message and
                    // keeps page at 3, so the same page is asked for again.
                    list.addAll(JsonUtil.getList(StringUtil.removeNull(t), ProductSpecal.class));
                    List<ProductSpecal> tem = JsonUtil.getList(StringUtil.removeNull(t), ProductSpecal.class);
                    adapter.notifyDataSetChanged();
                    if (tem != null && tem.size() > 0) {
                        page++;
                    } else if (tem != null && tem.size() == 0) {
                        App.showSingleton("无更多数据");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 刷新
     */
    private void doRefresh() {
        // Page and list are reset before the request, and the adapter told, so the response
        // replaces the old results instead of appending to them.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        final BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city", "");
        }
        params.put("type", "自由行");
        params.put("page", page + "");
        params.put("client", "1");
        params.put("jindu", App.jingdu + "");
        params.put("weidu", App.weidu + "");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Unlike doLoad, a failed refresh hides the list and shows the failure panel with
                // a retry message.
                super.onFailure(t, errorNo, strMsg);
                adapter.notifyDataSetChanged();
                // The binding's unbind sets mrl to null, so a reply that arrives after the views
                // are released skips the UI changes.
                if (mrl != null) {

                    mrl.setRefreshing(false);
                    mrl.setVisibility(View.GONE);
                    lyXianLuFail.setVisibility(View.VISIBLE);
                    tvXianLuFailSugestion.setText("访问网络失败,请重试！");
                }

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    mrl.setVisibility(View.VISIBLE);
                    lyXianLuFail.setVisibility(View.GONE);
                    mrl.setRefreshing(false);
                    list.addAll(JsonUtil.getList(StringUtil.removeNull(t), ProductSpecal.class));
                    adapter.notifyDataSetChanged();
                    // The list was cleared before this request, so its size here is the size of
                    // this reply alone. With rows, the next load asks for page 2. With none, the
                    // failure panel shows with the refresh text changed, and page stays at 1.
                    if (list != null && list.size() > 0) {
                        page = 2;
                    } else if (list != null && list.size() == 0) {
                        App.showSingleton("暂时没数据");
                        mrl.setVisibility(View.GONE);
                        lyXianLuFail.setVisibility(View.VISIBLE);
                        tvXianLuFresh.setText("暂时没有数据!");
                        page = 1;
                    }
                } catch (Exception e) {
                    // A reply that is no product list fails as a lost connection does.
                    onFailure(e, 0, null);
                }
            }
        });
    }
}
