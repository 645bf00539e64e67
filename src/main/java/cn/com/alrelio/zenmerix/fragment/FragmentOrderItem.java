/*
 * Shows one order status's orders for the logged-in member in a pull-to-refresh list, paging
 * through the userOrderList endpoint. The status comes in through the constructor and is sent with
 * the page number and the member's jym on every request. loadData fills listorder from scratch for
 * a refresh, loadDataMore appends the next page, and both feed the same adapter. MyEvent
 * 2147483646 reloads from page 1. DBUtil must hold a logged-in member before the view is created,
 * because both loaders read its jym.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterMyOrderNew;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the status is passed through a constructor argument.
 */
@SuppressLint("ValidFragment")
public class FragmentOrderItem extends Fragment implements
        PullToRefreshLayout.OnRefreshListener {
    AdapterMyOrderNew adapter;
    SuperListView slv;
    View contentView;
    PullToRefreshLayout lrl;
    /**
     * The same list instance is given to the adapter in initSeting, so it is only cleared and
     * refilled, never reassigned.
     */
    List<ProOrder3> listorder = new ArrayList<ProOrder3>();
    /**
     * 1-based page counter: onRefresh resets it to 1, onLoadMore raises it before the request, and
     * a failed load more lowers it again.
     */
    int page = 1;

    /**
     * Sent as the "status" parameter; it does not change after construction.
     */
    int type;

    public FragmentOrderItem(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_order_item, null);
        lrl = (PullToRefreshLayout) contentView.findViewById(R.id.rlt);
        slv = (SuperListView) contentView.findViewById(R.id.mlv_order_item);
        EventBus.getDefault().register(this);
        lrl.setOnRefreshListener(this);
        // The adapter must exist before loadData, whose reply calls notifyDataSetChanged on it.
        initSeting();
        loadData(type);
        return contentView;
    }

    /**
     * Requests the page that onLoadMore has already advanced to and appends the rows.
     */
    private void loadDataMore(final int type) {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("page", "" + page);
        params.put("status", "" + type);
        params.put("jym", DBUtil.getLoginMeber().getJym());
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "userOrderList", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        App.showSingleton("获取数据失败");
                        // The failed page is asked for again by the next load more.
                        page--;
                        try {
                            // Three result codes are used here: 0 after rows were added, 1 on
                            // failure, and 10 when the reply was "0" or an empty list.
                            lrl.loadmoreFinish(1);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(Object t) {
                        try {
                            if (StringUtil.removeNull(t).equals("0")) {
                                App.showSingleton("无更多数据");
                                lrl.loadmoreFinish(10);
                            } else {
                                Type types = new TypeToken<List<ProOrder3>>() {
                                }.getType();
                                List<ProOrder3> temp = (List<ProOrder3>) JsonUtil
                                        .fromJsonToObject(
                                                StringUtil.removeNull(t),
                                                (types));
                                if (temp.size() == 0) {
                                    App.showSingleton("数据加载完毕");
                                    lrl.loadmoreFinish(10);
                                } else {
                                    // Appends, so pages build up: two pages of 10 rows give 20
                                    // rows in the list.
                                    listorder.addAll(temp);
                                    initList();
                                    lrl.loadmoreFinish(0);
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void initSeting() {

        adapter = new AdapterMyOrderNew(getActivity(), listorder);
        slv.setAdapter(adapter);
    }

    /**
     * Replaces the list with the reply for the current page. A failure leaves listorder as it was
     * and shows a retry view over the list.
     */
    private void loadData(final int type) {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("page", "" + page);
        params.put("status", "" + type);
        params.put("jym", DBUtil.getLoginMeber().getJym());
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "userOrderList", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // slv is only non-null once onCreateView has run.
                        if (slv != null) {
                            slv.loadFail(0, "加载失败", "检查网络连接", "",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            lrl.autoRefresh();
                                            // The retry click requests the same status again with
                                            // whatever page is current.
                                            loadData(type);
                                        }
                                    });
                            lrl.refreshFinish(0);
                        }

                    }

                    @Override
                    public void onSuccess(Object t) {
                        try {
                            // The rows are cleared before the body is checked, so both a "0" reply
                            // and a parsed list start from an empty list.
                            if (listorder.size() != 0) {
                                listorder.clear();
                                initList();
                            }
                            if (StringUtil.removeNull(t).equals("0")) {
                                slv.loadFail(0, "暂无数据", "等待洽谈", "",
                                        new View.OnClickListener() {//空视图的点击事件
                                            @Override
                                            public void onClick(View v) {
                                                lrl.autoRefresh();
                                                loadData(type);
                                            }
                                        });
                                lrl.refreshFinish(0);
                            } else {
                                Type types = new TypeToken<List<ProOrder3>>() {
                                }.getType();
                                List<ProOrder3> temp = (List<ProOrder3>) JsonUtil
                                        .fromJsonToObject(
                                                StringUtil.removeNull(t),
                                                (types));
                                listorder.addAll(temp);
                                // A parsed but empty list shows the same empty view as a "0"
                                // reply.
                                if (listorder.size() == 0) {
                                    slv.loadFail(0, "暂无数据", "等待洽谈", "",
                                            new View.OnClickListener() {//空视图的点击事件
                                                @Override
                                                public void onClick(View v) {
                                                    lrl.autoRefresh();
                                                    loadData(type);
                                                }
                                            });
                                    lrl.refreshFinish(0);
                                } else {
                                    // The refresh finishes before the list is switched to its
                                    // loaded state and redrawn.
                                    lrl.refreshFinish(0);
                                    slv.loadSuccess();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                });
    }

    /**
     * Redraws the adapter from listorder, which it shares.
     */
    protected void initList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Back to page 1 so loadData's reply replaces the rows instead of adding a later page.
        page = 1;
        loadData(type);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page++;
        loadDataMore(type);
    }

    @Subscribe
    public void onEventMainThread(MyEvent e) {
        // Reloads from page 1, and loadData's reply clears the rows gathered by earlier load-more
        // calls.
        if (e.getId() == 2147483646) {
            page = 1;
            loadData(type);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so each view lifetime has one registration.
        EventBus.getDefault().unregister(this);
    }

}
