/*
 * Shows the logged-in member's orders for one status in a paged list with pull-to-refresh.
 * onCreate reads the status from the intent and calls init(), which attaches the adapter over
 * listorder, sets the refresh listeners and fetches page 1 when the list is empty. loadData()
 * posts page, status and jym, parses the JSON reply into ProOrder3 items and adds them to
 * listorder; a page-1 reply replaces the list. Pulling down resets page to 1, reaching the bottom
 * increments it, and a matching MyEvent clears everything and runs init() again.
 */
package cn.com.alrelio.zenmerix;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterMyOrderNew;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityMyOrder extends BaseActivity {
    boolean isSameJym = true;
    SharedPreferences sp;
    Member user;

    /**
     * Bound to the back image; the id check means only that view finishes the activity.
     */
    @OnClick(R.id.iv_my_order2_back)
    public void OnClick(View v) {
        if (v.getId() == R.id.iv_my_order2_back) {
            finish();
        }
    }

    @BindView(R.id.iv_my_order2_back)
    ImageView ivOrder2Back;

    @BindView(R.id.lrl_my_order)
    RefreshLayout rl;
    @BindView(R.id.lv_my_order2)
    ListView lv;
    AdapterMyOrderNew adapterOrder;
    Member mem;
    List<ProOrder3> listorder = new ArrayList<>();
    /**
     * The 1-based page for the next request. Both listeners change it, and the callbacks read it
     * to decide whether to replace or append.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mem stays null unless a logged-in member with a jym exists; loadData() then sends an
        // empty jym, which the server answers with its no-data body.
        if (DBUtil.getLoginMeber() != null&&DBUtil.getLoginMeber().getJym()!=null) {

            mem = DBUtil.getLoginMeber();
        }
        // This is null if the intent has no "status" extra, and it is passed as is to the status
        // parameter.
        type = getIntent().getStringExtra("status");
        init();
    }

    String type = null;

    private void init() {
        rl.setChildView(lv);
        adapterOrder = new AdapterMyOrderNew(context,listorder);
        lv.setAdapter(adapterOrder);
        addListeners();

        // Only an empty list triggers a fetch, so running init() again after clearing listorder
        // reloads page 1.
        if (listorder.size() == 0) {
            loadData();
        }

    }


    private void addListeners() {
        //载入更多
        rl.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                loadData();
            }
        });
        //下拉刷新
        rl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
    }

    @SuppressLint("NewApi")
    private void loadData() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("page", "" + page);
        params.put("status", type);
        params.put("jym", mem == null ? "" : mem.getJym());

        http.post(Constance.HTTP_REQUEST_URL_BIZ + "userOrderList", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t,int errorNo, String strMsg) {
                App.showSingleton("获取数据失败");
                // rl is null once the views are unbound, so a reply that arrives after that throws
                // here and is swallowed, leaving only the toast.
                try {
                    rl.setLoading(false);
                    if (page == 1) {
                        rl.setRefreshing(false);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    rl.setLoading(false);
                    // A plain "0" body means no data; it also stops the refresh spinner, whichever
                    // page was asked for.
                    if (StringUtil.removeNull(t).equals("0")) {
                        rl.setRefreshing(false);
                        App.showSingleton("暂无数据");
                    } else {
                        // Page 1 replaces the list, so a pull-down refresh does not duplicate
                        // rows; later pages append.
                        if (page == 1) {
                            rl.setRefreshing(false);
                            listorder.clear();
                        }

                        Type typeS = new TypeToken<List<ProOrder3>>() {
                        }.getType();
                        List<ProOrder3> temp = (List<ProOrder3>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), typeS);
                        // An empty page after the first means the end was reached; an empty page 1
                        // means there are no orders.
                        if (temp.size() == 0) {
                            if (page > 1) {
                                App.showSingleton("数据加载完毕");
                            } else {
                                App.showSingleton("暂无数据");
                            }
                        } else {
                            listorder.addAll(temp);
                            initList();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    protected void initList() {
        adapterOrder.notifyDataSetChanged();
    }

    @Override
    protected int initView() {
        return R.layout.activity_my_order2;
    }

    @Override
    @Subscribe
    public void onEventMainThread(MyEvent e) {
        // order list update event: reload from the first state
        if (e.getId() == 2147483646) {
            // Clearing first makes init() see an empty list and fetch page 1 again; init() also
            // builds a new adapter and sets the listeners again.
            listorder.clear();
            page = 1;
            init();
        }
    }
}
