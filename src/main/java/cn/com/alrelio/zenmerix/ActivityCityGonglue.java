/*
 * Shows a pull-to-refresh list of guides for the city held in App.city, fetched ten at a time from
 * the getSimpleTravelGuideByCity endpoint. A refresh or a returned city choice resets page to 1
 * and calls loadData, which replaces the list. Load-more raises page and calls loadDataMore, which
 * appends to it. Both requests turn App.city into a code through DBUtil.getCity and share the
 * lists, adapter and page fields. Tapping the city label opens ActivitySelectCity, and only a
 * reply with request code 15 and result code 10 changes the city.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterRecomment;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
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

public class ActivityCityGonglue extends BaseActivity {
    @BindView(R.id.iv_city_gonglue_back)
    ImageView ivBack;
    @BindView(R.id.lv_city_gonelue)
    SuperListView lv;
    @BindView(R.id.tv_city_gonglue)
    TextView tvCity;
    @BindView(R.id.rl_city_gonelue)
    PullToRefreshLayout rlt;
    /**
     * lists is filled in place with clear and addAll after initlv hands it to the adapter, and
     * each change is followed by notifyDataSetChanged.
     */
    AdapterRecomment adapter;
    List<ProductSpecal> lists;

    @Override
    @OnClick({R.id.iv_city_gonglue_back, R.id.tv_city_gonglue})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_city_gonglue_back:
                finish();
                // Called after finish so the closing screen uses the left-slide animation pair.
                overridePendingTransition(R.anim.anim_left_slide_in,R.anim.anim_left_slide_out);
                break;
            case R.id.tv_city_gonglue:
                Intent it = new Intent(this, ActivitySelectCity.class);
                // Request code 15 is what onActivityResult checks before it reads the chosen city.
                startActivityForResult(it,15);
                break;
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_city_gonglue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCity.setText(App.city);
        initlv();
    }

    /**
     * 初始化listview
     */
    private void initlv() {
        lists=new ArrayList<>();
        // The adapter is built here but is set on lv only when loadData gets a non-empty page.
        adapter = new AdapterRecomment(this, lists);
        rlt.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                loadData();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request is sent, so loadDataMore asks for the next page; for
                // example, after a refresh page goes from 1 to 2.
                page++;//页数加1
                loadDataMore();
            }
        });
        // initlv issues no request of its own; the first list depends on this call.
        rlt.autoRefresh();//自动刷新

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 15 && resultCode == 10) {// 返回选择的区域信息
            tvCity.setText(data.getStringExtra("city"));
            // App.city is a static field read by both loaders through DBUtil.getCity, so it is set
            // before loadData runs.
            App.city = tvCity.getText().toString();
            page = 1;
            loadData();
        }
    }
    /**
     * Pages start at 1. loadDataMore lowers it again when a page comes back empty or fails.
     */
    int page = 1;//页数

    /**
     * 加载更多的数据
     */
    private void loadDataMore() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "线路攻略");
        params.put("pageSize", "10");
        params.put("page",page + "");
        // A city with no DBUtil match is sent as an empty code rather than left out.
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city","");
        }
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "getSimpleTravelGuideByCity", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The page was not loaded, so the next load-more asks for it again.
                page--;
                // loadmoreFinish receives 1 on failure, 10 when a page comes back empty and 0 when
                // rows were added.
                rlt.loadmoreFinish(1);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    List<ProductSpecal> items = JsonUtil.getList(t.toString(), ProductSpecal.class);
                    // Appending before the size check is harmless, because an empty page adds
                    // nothing and only a non-empty one triggers notifyDataSetChanged. Example:
                    // after a refresh, page 2 returns nothing, so page drops back to 1 and the
                    // next pull asks for page 2 again.
                    lists.addAll(items);
                    if (items.size() == 0) {
                        AppUtil.showToastMsg(ActivityCityGonglue.this, "亲，数据加载完毕");
                        page--;
                        if (rlt != null) {
                            rlt.loadmoreFinish(10);
                        }
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (rlt != null) {
                            rlt.loadmoreFinish(0);
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading or adding the reply goes through onFailure,
                    // which also undoes the page increment.
                    onFailure(e, 0, e.getMessage());
                }

            }
        });
    }

    private void loadData() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "线路攻略");
        params.put("page", page + "");
        params.put("pageSize", "10");
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city","");
        }
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "getSimpleTravelGuideByCity", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // The TypeToken carries the generic List<ProductSpecal> type into
                    // JsonUtil.fromJsonToObject, which a plain class literal cannot express.
                    Type types = new TypeToken<List<ProductSpecal>>() {
                    }.getType();
                    // Clearing first makes this a replacement of the whole list, not an append.
                    lists.clear();
                    lists.addAll((List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(o), types));
                    if (lists.size() == 0) {
                        // Notifying even when the reply is empty removes rows left from an earlier
                        // load. The retry shows lv's loading state before it requests again.
                        adapter.notifyDataSetChanged();
                        if (lv != null) {
                            lv.loadFail(0, "暂无攻略", "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lv.loading();
                                    loadData();
                                }
                            });
                        }
                        if (rlt != null) {
                            // An empty reply still ends the refresh with 0, the same code as a
                            // filled page; only onFailure passes 1.
                            rlt.refreshFinish(0);
                        }

                    } else {
                        if (lv != null) {
                            lv.loadSuccess();
                            // setAdapter runs on every non-empty refresh; the first such call is
                            // what attaches the adapter.
                            lv.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        if (rlt != null) {
                            rlt.refreshFinish(0);
                        }
                    }
                } catch (Exception e) {
                    // An unreadable reply has already emptied the list: show it and offer a retry.
                    adapter.notifyDataSetChanged();
                    onFailure(e, 0, e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (lv != null) {
                    // The retry calls loadData with the current page value, without resetting it.
                    lv.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
                if (rlt != null) {
                    rlt.refreshFinish(1);
                }
            }
        });
    }
}
