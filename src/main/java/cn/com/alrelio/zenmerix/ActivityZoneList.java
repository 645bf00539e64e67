/*
 * Lists the scenic spots of the city held in App.city and opens a map or detail screen for the one
 * tapped. onCreate passes a single listZone to AdapterNewZone and starts a refresh. onRefresh
 * calls loadZoneData, which posts the device id and city to getJingdianByCity and replaces
 * listZone's contents with the parsed Zone list. The refresh finishes with 0 on success or 1
 * through onFailure. Tapping the title opens ActivitySelectCity for a result, and a result code of
 * 10 replaces App.city and refreshes again; load-more finishes at once, so the list is a single
 * page.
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
import cn.com.alrelio.zenmerix.adapter.AdapterNewZone;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.map.view.Map2Activity;
import cn.com.alrelio.zenmerix.po.Zone;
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

/**
 * 景点列表
 */
public class ActivityZoneList extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_tool_left)
    ImageView ivBack;
    @BindView(R.id.tv_all_title_name)
    TextView tvTitleName;
    /**
     * Request code for the city picker; onActivityResult acts only when this code comes back.
     */
    private final static int REQUEST_CITY_CODE = 23;
    @BindView(R.id.pull_zone_list)
    PullToRefreshLayout prl;
    @BindView(R.id.slv_zone_list)
    SuperListView slv;
    AdapterNewZone adapter;
    /**
     * Passed to the adapter in onCreate; loadZoneData changes it in place and then calls
     * notifyDataSetChanged, and never assigns a new list.
     */
    List<Zone> listZone;

    @Override
    protected int initView() {
        return R.layout.activity_zone_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setVisibility(View.VISIBLE);
        // The title shows the current city and also acts as the button that opens the city picker.
        tvTitleName.setText(App.city);
        listZone = new ArrayList<Zone>();
        adapter = new AdapterNewZone(listZone, this);
        prl.setType(PullToRefreshLayout.ListViewType.all);
        prl.setOnRefreshListener(this);
        slv.setAdapter(adapter);
        // The refresh listener and adapter are set before this call, so the first load has a
        // handler and a list to fill.
        prl.autoRefresh();
        slv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Zone zone = listZone.get(position);
                // Map2Activity is chosen only when all four of Northj, Northw, Southj and Southw
                // are non-null and non-blank after trimming; e.g. a Southw of "  " sends the zone
                // to ActivityZone2 instead.
                if(zone.getNorthj()!=null&&!zone.getNorthj().trim().equals("") && zone.getNorthw()!=null&&!zone.getNorthw().trim().equals("") &&
                        zone.getSouthj()!=null&&zone.getSouthw()!=null&&!zone.getSouthj().trim().equals("") && !zone.getSouthw().trim().equals(""))
                {
                    Type type = new TypeToken<Zone>(){}.getType();
                    // The Zone travels as a JSON string under "zonestr", so the receiving screen
                    // must parse it back.
                    String str = JsonUtil.toJsonString(zone, type);
                    // Both branches send the same extras except isDownload, which reflects whether
                    // DBUtil reports this zone id as downloaded; the else branch below follows the
                    // same rule.
                    if(DBUtil.zoneHaveDownload(zone.getId()))
                    {
                        Intent i = new Intent(ActivityZoneList.this, Map2Activity.class);
                        i.putExtra("zonestr", str);
                        i.putExtra("isDownload", true);
                        startActivity(i);
                        overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
                    }
                    else
                    {
                        Intent i = new Intent(ActivityZoneList.this, Map2Activity.class);
                        i.putExtra("zonestr", str);
                        i.putExtra("isDownload", false);
                        startActivity(i);
                        overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
                    }
                }
                else {
                    Type type = new TypeToken<Zone>(){}.getType();
                    if(DBUtil.zoneHaveDownload(zone.getId()))
                    {
                        String str = JsonUtil.toJsonString(zone, type);
                        Intent i = new Intent(ActivityZoneList.this, ActivityZone2.class);
                        i.putExtra("zonestr", str);
                        i.putExtra("isDownload", true);
                        startActivity(i);
                        overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
                    }
                    else
                    {
                        String str = JsonUtil.toJsonString(zone, type);
                        Intent i = new Intent(ActivityZoneList.this, ActivityZone2.class);
                        i.putExtra("zonestr", str);
                        i.putExtra("isDownload", false);
                        startActivity(i);
                        overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_tool_left, R.id.tv_all_title_name})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tool_left:
                finish();
                // The slide animation is set right after finish so it applies to the closing
                // transition.
                overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
                break;
            case R.id.tv_all_title_name:
                Intent i = new Intent(this, ActivitySelectCity.class);
                startActivityForResult(i, REQUEST_CITY_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //返回activity
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from the picker counts; any other code, such as backing out of the
        // picker, keeps the current city. data is read without a null check, so the picker must
        // return an intent with a "city" extra whenever it uses code 10.
        if (requestCode == REQUEST_CITY_CODE && resultCode == 10) {
            //城市标签名
            App.city = data.getStringExtra("city");
            tvTitleName.setText(App.city);
            prl.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reads App.city at refresh time, so a city chosen in the picker takes effect on the next
        // refresh.
        loadZoneData(App.city);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No paging: load-more ends at once with status 0 and nothing is appended.
        prl.loadmoreFinish(0);
    }

    protected void loadZoneData(String city) {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        // The request carries the device id as sid and the city name as city.
        params.put("sid", App.deviceId);
        params.put("city", city);
        http.post(Constance.HTTP_REQUEST_URL + "getJingdianByCity", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    // The comparison matches when the reply is an empty String; that case goes to
                    // onFailure below, like a null reply.
                    if (t != null && !"".equals(t)) {
                        // Clearing first makes each refresh replace the list rather than append to
                        // it.
                        if (!listZone.isEmpty()) {
                            listZone.clear();
                        }
                        List<Zone> list = JsonUtil.getList(StringUtil.removeNull(t), Zone.class);
                        listZone.addAll(list);
                        // An empty result still counts as success: the message is shown, the
                        // adapter is told the list is now empty, and the refresh finishes with 0,
                        // not 1.
                        if (listZone.size() == 0) {
                            App.showSingleton("暂无数据");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (prl != null) {
                                prl.refreshFinish(0);
                            }
                        } else {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (prl != null) {
                                prl.refreshFinish(0);
                            }
                        }

                    } else {
                        onFailure(null, 0, "");
                    }
                } catch (Exception e) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onFailure(e, 0, e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                App.showSingleton("网络有状况");//连接失败
                // Status 1 marks the refresh as failed, as opposed to 0 on success.
                if (prl != null)
                    prl.refreshFinish(1);//刷新失败
            }
        });
    }
}
