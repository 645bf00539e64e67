/*
 * Shows the zones of the current city (App.city) in a pull-to-refresh list and opens the detail
 * screen for a tapped zone. onCreate wires the list to an adapter over listZone and starts a
 * refresh, and onRefresh posts the city code to the server. The response replaces the contents of
 * that same list object, so the adapter only needs notifying. Tapping the title opens city
 * selection, and a matching result stores the new city in App.city and refreshes again. Load-more
 * finishes at once.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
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
import cn.com.alrelio.zenmerix.adapter.AdapterSimpleNew;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市景点列表界面
 *
 */
public class ActivityZoneDec extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * 选择城市 请求标示
     */
    private static final int REQUEST_CITY_CODE = 23;
    /**
     * 返回按钮
     */
    @BindView(R.id.tv_tool_left)
    ImageView ivBack;
    /**
     * 当前城市名称
     */
    @BindView(R.id.tv_all_title_name)
    TextView tvTitleName;
    /**
     * 包含list的下拉刷新控件
     */
    @BindView(R.id.pull_zone_list)
    PullToRefreshLayout prl;
    /**
     * 景点列表
     */
    @BindView(R.id.slv_zone_list)
    SuperListView slv;

    /**
     * Built in onCreate over the listZone instance, so refilling that list and calling
     * notifyDataSetChanged is all a reload needs; assigning a new list to listZone would detach it
     * from the adapter.
     */
    AdapterSimpleNew  adapter;
    /**
     * 景点数据集合
     */
    List<Zone> listZone;
    @Override
    protected int initView() {
        // Layout id handed to BaseActivity; the @BindView fields below must exist in this layout.
        return R.layout.activity_zone_list;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setVisibility(View.VISIBLE);
        tvTitleName.setText(App.city);
        listZone = new ArrayList<Zone>();
        adapter = new AdapterSimpleNew(listZone, this);
        prl.setType(PullToRefreshLayout.ListViewType.all);
        // The listener is set before autoRefresh, because onRefresh is the only place that starts
        // loadZoneData.
        prl.setOnRefreshListener(this);
        slv.setAdapter(adapter);
        prl.autoRefresh();
        slv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listZone directly, which works because the adapter displays
                // that same list in the same order.
                Zone zone = listZone.get(position);
                Intent intent = new Intent(ActivityZoneDec.this,ActivityZoneDetail.class);
                // The zone travels as a JSON string under "zonestr", which ActivityZoneDetail
                // parses back in its onCreate.
                intent.putExtra("zonestr", JsonUtil.getJson(zone));
                // ActivityZoneDetail reads this as its flag and, when true, hides its button bar
                // and guide image and tag rows.
                intent.putExtra("flag",true);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
            }
        });
    }

	@Override
    @OnClick({ R.id.tv_tool_left, R.id.tv_all_title_name})
	public void onClick(View v) {
		switch(v.getId()){
            case R.id.tv_tool_left://返回
                finish();
                overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
                break;
            case R.id.tv_all_title_name://选择城市名称
                Intent intent = new Intent(ActivityZoneDec.this,ActivitySelectCity.class);
                startActivityForResult(intent, REQUEST_CITY_CODE);
                break;
			default:
                break;
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from the city picker is acted on; any other result keeps the current
        // city and list.
        if (requestCode ==REQUEST_CITY_CODE && resultCode == 10){
            App.city = data.getStringExtra("city");
            tvTitleName.setText(App.city);
            prl.autoRefresh();
        }
    }

    /**
     * 获取城市景点数据
     */
    protected void loadZoneData( String city) {
        BaseHttp http = new BaseHttp();
        AjaxParams ajaxParams = new AjaxParams();
        // A city name that DBUtil cannot resolve is sent as an empty city code rather than
        // skipping the request.
        if (DBUtil.getCity(App.city) != null){
            ajaxParams.put("city", DBUtil.getCity(App.city).getBianhao());
        }else{
            ajaxParams.put("city", "");
        }
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "getSimpleJingdianByCity",ajaxParams,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object t) {
                try {
                    // A null or empty response leaves the current list as it is and ends the
                    // refresh as a failure.
                    if (t != null && !"".equals(t)) {
                        // Clearing happens before parsing, so a parse exception below leaves the
                        // list empty, which is why the catch still notifies the adapter.
                        if (!listZone.isEmpty()) {
                            listZone.clear();
                        }
                        // StringUtil.removeNull is applied to the raw response before it is parsed
                        // into Zone objects.
                        listZone.addAll(JsonUtil.getList(StringUtil.removeNull(t),Zone.class));
                        // An empty array still counts as success: the list is shown empty with a
                        // no-data message, and the refresh ends with code 0.
                        if (listZone.size() == 0) {
                            App.showSingleton("暂无数据");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (prl != null) {
                                prl.refreshFinish(0);
                            }
                        }else {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (prl != null) {
                                prl.refreshFinish(0);
                            }
                        }
                    } else {
                        // Calls this callback's own onFailure, so the failure message and
                        // refreshFinish(1) run just as they do for a network error.
                        onFailure(null, 0, "");
                    }
                }catch(Exception e){
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onFailure(e, 0, e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Both network errors and parse errors end here with the same message and refresh
                // code 1, while success paths use code 0.
                App.showSingleton("网络有状况");
                if (prl != null) {
                    prl.refreshFinish(1);
                }
            }
        });
    }

    /**
     * 自定义listview 下拉刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadZoneData(App.city);
    }

    /**
     * 加载更多数据
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more ends immediately with code 0; the whole city list arrives in one request, so
        // there is no further page to fetch.
        prl.loadmoreFinish(0);
    }
}
