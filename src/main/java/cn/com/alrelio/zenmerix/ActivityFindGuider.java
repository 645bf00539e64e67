/*
 * Shows a pageable, pull-to-refresh list of guides for the city in App.city, fetched by POST to
 * the "merchantPros" endpoint with the city code and coordinates. loadData requests the current
 * page and replaces GuiderInfoList, while loadDataMore appends the next page to it. The adapter
 * and the item-click handlers share GuiderInfoList. Tapping the city label opens
 * ActivitySelectCity, and its result sets App.city and reloads from page 1.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterFindGuider;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
* 国内导游查找页面
* 这里可以选择当前地区导游
* **/
public class ActivityFindGuider extends BaseActivity {
    /**
     * Request code used when opening the city picker, and checked again in onActivityResult.
     */
    static final int REQUEST_CODE_GUIDER = 0x57;//87
    /**
     * Result code compared in onActivityResult; a match on either code, with non-null data,
     * triggers a reload.
     */
    static final int RESPONSE_CODE_GUIDER = 0x0A;//10
    AdapterFindGuider adapterGuider;
    @BindView(R.id.iv_select_guider_back)
    ImageView ivBack;//返回按钮
    @BindView(R.id.tv_find_guider)
    TextView tvFindGuider;//查找导游条件
    @BindView(R.id.rl_guider_contain)
    RefreshLayout rlGuider;//带下拉刷新的列表
    @BindView(R.id.lv_guider)
    SuperListView svGuider;//导游列表
    /**
     * Passed to AdapterFindGuider by reference, so clearing or appending here changes what the
     * list shows once notifyDataSetChanged runs; click handlers index into it by position.
     */
    List<ProductSpecal> GuiderInfoList = new ArrayList<>();//导游信息列表
    /**
     * 1-based page number sent with each request; refresh and a new city reset it to 1, and
     * load-more raises it before the request and lowers it back on failure or on an empty page.
     */
    int page = 1;//导游列表页数

    @OnClick(value = {R.id.iv_select_guider_back, R.id.tv_find_guider})
    void Onclick(View v) {
        // The two id checks are independent ifs; a view id matches at most one of them.
        if (v.getId() == R.id.iv_select_guider_back) {
            finish();
        }
        if (v.getId() == R.id.tv_find_guider) {//点击查找区域进入城市选择页面
            Intent it = new Intent(ActivityFindGuider.this, ActivitySelectCity.class);
            startActivityForResult(it, REQUEST_CODE_GUIDER);
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_find_guider;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //未获取到城市时默认使用张家界
        if (App.city == null || App.city.equals("")) {
            App.city = "张家界";
        }
        tvFindGuider.setText(App.city);
        initViews();//初始化数据
        addListeners();//添加监听
        //导游列表点击后进入导游详情页
        svGuider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent it = new Intent(ActivityFindGuider.this, ActivityGuiderDetail.class);
                it.putExtra("guiderInfo", GuiderInfoList.get(pos));
                startActivity(it);
            }
        });
    }

    //添加监听器
    private void addListeners() {
        //添加刷新和加载更多监听器
        rlGuider.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once because loadData shows its own loading state
                // through svGuider.loading().
                rlGuider.setRefreshing(false);
                page = 1;
                loadData();
            }
        });
        rlGuider.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Raised before the request, so after page 1 is shown this call asks for page 2.
                page++;
                loadDataMore();
            }
        });
        //导游列表点击后进入导游详情页
        svGuider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent intent = new Intent(context, ActivityGuiderDetail.class);
                intent.putExtra("guiderInfo", GuiderInfoList.get(pos));
                startActivity(intent);
            }
        });
    }

    //加载更多数据
    private void loadDataMore() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "导游");
        params.put("page", page + "");
        // Sends the code that DBUtil finds for the city name, or an empty string when no match is
        // found.
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city", "");
        }
        params.put("jindu", App.jingdu + "");
        params.put("weidu", App.weidu + "");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undo the page++ from onLoad so this page is requested again next time; an
                // unreadable reply ends here too.
                page--;
                rlGuider.setLoading(false);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    List<ProductSpecal> guiders = JsonUtil.getList(t.toString(), ProductSpecal.class);
                    GuiderInfoList.addAll(guiders);
                    // An empty reply means nothing is left to load, so page goes back one; the
                    // next load-more asks for the same number again.
                    if (guiders.size() == 0) {
                        AppUtil.showToastMsg(context, "亲，数据加载完毕");
                        page--;
                    } else {
                        adapterGuider.notifyDataSetChanged();
                    }
                    // Clears the load-more footer on success, whether or not rows arrived.
                    rlGuider.setLoading(false);
                } catch (Exception e) {
                    onFailure(e, 0, e.getMessage());
                }
            }
        });
    }

    //加载数据
    private void loadData() {
        // Puts the list into its loading state until loadSuccess or loadFail replaces it.
        svGuider.loading();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "导游");
        params.put("page", page + "");
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city", "");
        }
        params.put("jindu", App.jingdu + "");
        params.put("weidu", App.weidu + "");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params, new AjaxCallBack<Object>() {
            int i = 0;

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (svGuider != null) {
                    svGuider.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The TypeToken keeps the generic List<ProductSpecal> type so the JSON array
                    // becomes typed elements.
                    Type types = new TypeToken<List<ProductSpecal>>() {
                    }.getType();
                    // Clearing before adding makes this a replace, not an append, so a refresh or
                    // a city change never shows stale rows.
                    GuiderInfoList.clear();
                    GuiderInfoList.addAll((List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types));
                    i++;
                    // An empty first page shows a "no guides" state whose retry calls loadData
                    // again with the current page.
                    if (GuiderInfoList.size() == 0) {
                        svGuider.loadFail(0, "暂无导游", "等待筹备", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        svGuider.loadSuccess();
                        // The adapter is attached only after a non-empty reply.
                        svGuider.setAdapter(adapterGuider);
                        adapterGuider.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // An unreadable reply has already emptied the list: show it and offer a retry.
                    adapterGuider.notifyDataSetChanged();
                    onFailure(e, 0, e.getMessage());
                }
            }
        });
    }

    //初始化数据
    private void initViews() {
        loadData();
        // Gives the refresh layout the list it wraps for its pull and load-more handling.
        rlGuider.setChildView(svGuider);
        adapterGuider = new AdapterFindGuider(context, GuiderInfoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Handles only a result that carries data and matches the request or result code.
        if (data != null && (requestCode == REQUEST_CODE_GUIDER || responseCode == RESPONSE_CODE_GUIDER)) {
            String city = data.getStringExtra("city");
            // Stored in the static App.city, which both loaders read to look up the city code.
            App.city = city;
            tvFindGuider.setText(city);
            // Starts again from the first page for the new city, and loadData replaces the list.
            page = 1;
            loadData();
            addListeners();
        }
    }
}
