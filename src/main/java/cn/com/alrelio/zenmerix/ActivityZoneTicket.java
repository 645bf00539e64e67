/*
 * Lists ticket items related to a zone's location. The Zone comes from the "model" extra. loadData
 * posts coordinates to getRelativeProsByGps, using the zone's own values when both are positive
 * and the app's current location otherwise. It refills the shared list from the reply and shows
 * the result, an empty view or a failure view; the last two offer a reload on tap. Swipe refresh
 * and those taps call loadData again. A tap on any row opens the ticket screen for the same zone.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterProTicketList;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:景区门票
 */
public class ActivityZoneTicket extends BaseActivity {
    @BindView(R.id.lrl) RefreshLayout lrl;
    @BindView(R.id.rv) SuperListView rv;
    @BindView(R.id.tv_ticket_city) TextView tvTicketCity;
    SharedPreferences sp;
    AdapterProTicketList adapter;
    /**
     * Backing list for the adapter; it is cleared and refilled on each reply.
     */
    List<Merchant1> list = new ArrayList<Merchant1>();
    int page=1;
    /**
     * Null if the "model" extra is missing; loadData then throws inside its try block and sends no
     * coordinates.
     */
    Zone zone;

    @Override
    protected int initView() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("zone_mimi", MODE_PRIVATE);

        zone = (Zone) getIntent().getSerializableExtra("model");
        tvTicketCity.setText("景区门票");
        // Clears all four compound drawables so the title shows as plain text.
        tvTicketCity.setCompoundDrawables(null, null, null, null);
        initViews();
        addListeners();
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    public void back(View v) {
        finish();
    }

    private void initViews() {
        // The request is posted before the adapter is created on the next lines; the adapter is
        // used only in the reply callbacks.
        loadData();
        lrl.setChildView(rv);
        adapter = new AdapterProTicketList(list, context);

    }
    private void loadData() {
        rv.loading();
        BaseHttp baseHttp=new BaseHttp();
        AjaxParams params=new AjaxParams();
        try{
            // Both values must parse as numbers above zero. For example, latitude "30.5" with
            // longitude "0" falls back to the current location. A null zone, a null value or a
            // non-numeric string throws; the catch below swallows it and leaves the params empty
            // or partly filled.
            if (Double.valueOf(zone.getLatitude()) > 0 && Double.valueOf(zone.getLongitude()) > 0) {
                //景区坐标
                params.put("jindu",zone.getLongitude());
                params.put("weidu",zone.getLatitude());
            } else {
                //当前定位
                params.put("jindu", ""+ App.jingdu);
                // App.jingdu and App.weidu are turned into strings by concatenation with "".
                params.put("weidu", "" + App.weidu);
            }
        }catch (Exception e) {

        }

        baseHttp.post(Constance.HTTP_REQUEST_URL_BIZ+"getRelativeProsByGps", params, new AjaxCallBack<Object>() {
            int i=0;

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The callback can run after unbind has set rv to null, so the failure view is
                // shown only while rv is still bound.
                if(rv!=null)
                    rv.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try{
                    // The TypeToken keeps the List<Merchant1> element type so the JSON parse
                    // returns Merchant1 items.
                    Type types = new TypeToken<List<Merchant1>>() {
                    }.getType();
                    list.clear();
                    // If parsing fails, the emptied list is shown and the failure view offers a
                    // reload, as when the request fails.
                    list.addAll((List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types));
                    i++;
                    if(list.size()==0){
                        // An empty reply shows the "暂无门票" view; tapping it reloads.
                        rv.loadFail(0,"暂无门票","等待洽谈","",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        rv.loadSuccess();
                        // Attaches the adapter once there are rows, then notifies so they draw
                        // from the refilled list.
                        rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }catch(Exception e){
                    // Notifies first so the list view matches the list just cleared, then routes
                    // to the failure view with its reload.
                    adapter.notifyDataSetChanged();
                    onFailure(e, 0, e.getMessage());
                }
            }
        });
    }
    private void addListeners() {
        lrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is hidden at once; rv.loading in loadData shows progress
                // instead.
                lrl.setRefreshing(false);
                page = 1;
                loadData();
            }
        });
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored: every row opens ActivityTicketShow with this screen's
                // zone.
                Intent it=new Intent(context, ActivityTicketShow.class);
                it.putExtra("zone",zone);
                context.startActivity(it);
                // Sets the slide animation for the activity just started.
                overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
            }
        });
    }
}
