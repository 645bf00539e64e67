/*
 * Shows a paged list of ticket merchants for the current city, with pull-to-refresh, load-more and
 * a city picker. onCreate sets a default city, then initViews builds the adapter over the shared
 * list and calls loadData. loadData resets to page 1 and replaces the list with the first page,
 * while onLoadMore raises page and loadDataMore appends the next one. Both requests send the same
 * fixed type, the page and the city code looked up from App.city. A picked city or a matching
 * event starts a fresh loadData.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterTicketList;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;
import com.litesuits.android.log.Log;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityTicketList extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

    @BindView(R.id.rv)
    SuperListView rv;
    @BindView(R.id.tv_ticket_city)
    TextView tvTicketCity;
    @BindView(R.id.pullrefresh)
    PullToRefreshLayout pullRefresh;

    AdapterTicketList adapter;
    /**
     * Shared with the adapter: loadData clears and refills it and loadDataMore appends to it, so
     * the adapter is notified after each change.
     */
    List<Merchant1> list = new ArrayList<>();
    private final int REQUEST_CODE_TICKET=21;
    private final int RESPONSE_CODE_TICKET=10;
    /**
     * One-based page counter. loadData resets it to 1, and a load-more raises it first and lowers
     * it again if that page fails or comes back empty, so the same page is asked for on the next
     * pull.
     */
    int  page=1;
    @OnClick(R.id.tv_ticket_city)
    void OnClick(View view){
        switch (view.getId()){
            case R.id.tv_ticket_city:
                Intent it = new Intent(this,ActivitySelectCity.class);
                // The picked city comes back in onActivityResult, which acts only on this request
                // code paired with result code 10.
                startActivityForResult(it,REQUEST_CODE_TICKET);
                break;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raised before the request is built, because loadDataMore copies page into the page
        // parameter.
        page++;
        loadDataMore();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadData();
    }


    private void loadDataMore(){
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type","门票");
        params.put("page",""+page);
        Log.v("123","city"+(DBUtil.getCity(App.city)!=null?DBUtil.getCity(App.city).getBianhao():""));
        // When App.city has no match in the local city table, an empty city code is sent.
        if(DBUtil.getCity(App.city)!=null){
            params.put("city",DBUtil.getCity(App.city).getBianhao());
        }else {
            params.put("city", "");
        }
        http.post(Constance.HTTP_REQUEST_URL_BIZ+"merchantlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the increment from onLoadMore. For example, with page 1 loaded, a failed
                // load-more moves page to 2 and then back to 1.
                page--;
                if(pullRefresh!=null) {
                    pullRefresh.loadmoreFinish(1);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    List<Merchant1> pageList = JsonUtil.getList(t.toString(), Merchant1.class);
                    list.addAll(pageList);
                    // An empty page means there is nothing more to load: a toast is shown, page is
                    // stepped back, and loadmoreFinish gets code 10 rather than 0.
                    if (pageList.size() == 0) {
                        AppUtil.showToastMsg(context,"亲，数据加载完毕");
                        page--;
                        pullRefresh.loadmoreFinish(10);
                    } else {
                        adapter.notifyDataSetChanged();
                        pullRefresh.loadmoreFinish(0);
                    }
                }catch (Exception e){
                    // Parse errors go through onFailure, so they end the load-more the same way as
                    // a network failure.
                    onFailure(e, 0, e.getMessage());
                }
            }
        });
    }

    private void loadData(){
        rv.loading();
        page=1;
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type","门票");
        params.put("page",""+page);
        if(DBUtil.getCity(App.city)!=null){
            params.put("city",DBUtil.getCity(App.city).getBianhao());
        }else {
            params.put("city", "");
        }
        http.post(Constance.HTTP_REQUEST_URL_BIZ+"merchantlist", params, new AjaxCallBack<Object>() {
            int i=0;

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if(rv!=null) {
                    rv.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          loadData();
                        }
                    });
                    pullRefresh.refreshFinish(1);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.v("123","result--->"+ StringUtil.removeNull(t));
                try {
                    Type types = new TypeToken<List<Merchant1>>() {}.getType();
                    // The list is cleared only once a response arrives, so the old rows stay
                    // visible while the request is pending.
                    list.clear();
                    list.addAll((List) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types));
                    i++;
                    // An empty first page shows the empty-state view, whose button retries
                    // loadData, and ends the refresh with code 10.
                    if (list.size() == 0) {
                        rv.loadFail(0, "暂无门票", "等待洽谈", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               loadData();
                            }
                        });
                        pullRefresh.refreshFinish(10);
                    } else {
                        rv.loadSuccess();
                        rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        pullRefresh.refreshFinish(0);

                    }
                }catch (Exception e){
                    adapter.notifyDataSetChanged();
                    onFailure(e, 0, e.getMessage());
                }
            }
        });
    }

    @Override
    protected int initView() {
        return R.layout.activity_ticket_list;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty App.city is replaced with a fixed default city, so the label and the
        // request's city lookup have a name to use.
        if(App.city==null||App.city.equals("")){
            App.city = "张家界市";
        }
        tvTicketCity.setText(App.city);
        initViews();

    }


    private void initViews() {
        pullRefresh.setOnRefreshListener(this);
        pullRefresh.setType(PullToRefreshLayout.ListViewType.all);

        adapter = new AdapterTicketList(list,context);
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_TICKET&&resultCode==RESPONSE_CODE_TICKET){
            tvTicketCity.setText(data.getStringExtra("city"));
            // App.city is copied from the label so the next request looks up the newly picked
            // city.
            App.city = tvTicketCity.getText().toString();
            loadData();
        }
    }

    public void back(View v) {
        finish();
    }


    @Override
    @Subscribe
    public void onEventMainThread(MyEvent e) {
        super.onEventMainThread(e);
        // Only events with this id reload the list; every event still reaches the base handler
        // first.
        if (e.getId() == 2147483547) {
            loadData();
        }
    }

}
