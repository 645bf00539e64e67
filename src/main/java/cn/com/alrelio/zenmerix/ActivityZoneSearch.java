/*
 * Shows a searchable list of zones and opens one of them on tap. onCreate first shows whatever
 * result the caller passed in the "text" and "json" extras. After that, the search icon or an
 * editor action sends the typed name to the server and replaces the list contents with the reply.
 * zoneList is shared by the adapter, the search callback and the item click handler, so the
 * position of a tapped row indexes straight into it. Each tap turns the Zone into JSON and opens a
 * map screen or a plain zone screen, depending on whether its four corner values are present.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityZoneSearch extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_tool_left) ImageView ivBack;
    @BindView(R.id.et_my_input_content) EditText etContent;
    @BindView(R.id.iv_search) ImageView ivSearch;
    @BindView(R.id.pull_zone_search) PullToRefreshLayout pullRefresh;
    @BindView(R.id.slv_zone_search) SuperListView slv;
    /**
     * Built once in onCreate over zoneList and reattached after each successful search.
     */
    AdapterNewZone adapter;
    /**
     * The one list instance handed to the adapter; it is only cleared and refilled, never
     * reassigned, so the adapter and the click handler always see the same rows.
     */
    List<Zone> zoneList = new ArrayList<>();
    /**
     * Last search text, taken from the "text" extra in onCreate (null when that extra is absent)
     * and from the input on each editor action.
     */
    String text = "";

    /**
     * Bound to both the back icon and the search icon; the comparison is against exactly "", so
     * input of only spaces still starts a search.
     */
    @OnClick({R.id.iv_search, R.id.tv_tool_left})
    void OnClick(View v) {
        switch (v.getId()){
            case R.id.tv_tool_left:
                finish();
                break;
            case R.id.iv_search:
                if("".equals(etContent.getText().toString())) {
                    App.showSingleton("搜索内容不能为空");
                } else {
                    searchQurry();
                }

                break;
        }
    }


    /**
     * Shows the loading state, then posts the current input as jdName with an empty city; the
     * reply decides between the empty, result and failure views.
     */
    private void searchQurry() {
        slv.loading();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("city", "");
        params.put("jdName", etContent.getText().toString());
        http.post(Constance.HTTP_REQUEST_URL + "getJDByCityAndJdname", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                String result = StringUtil.removeNull(o);
                List<Zone> temp = JsonUtil.getList(result, Zone.class);
                // The response can arrive after the view binding is released, and unbind sets slv
                // to null, so each branch checks it first. A body that is no zone list is shown as
                // a failure, as in onCreate.
                if(temp == null) {
                    onFailure(null, 0, result);
                } else if(temp.size() == 0 && slv != null) {
                    slv.setTvRefresh(View.GONE);
                    // The click listener here does nothing, so the empty view offers no retry; the
                    // user has to search again.
                    slv.loadFail(0, "暂无数据", "未搜索", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if(temp.size() != 0 && slv != null) {
                    slv.loadSuccess();
                    // Clearing first makes a search replace the old rows rather than append to
                    // them: 5 old rows and 2 new ones leave 2.
                    if(zoneList.size() != 0) {
                        zoneList.clear();
                    }
                    zoneList.addAll(temp);
                    // Reattaching the same adapter makes the list redraw from the refilled
                    // zoneList.
                    slv.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if(slv == null) {
                    return;
                }
                slv.setTvRefresh(View.GONE);
                // As in the empty case, this view's click listener does nothing, so recovery is by
                // searching again.
                slv.loadFail(0, "加载失败", "检查网络", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Reinstalls the same search-on-editor-action behaviour that onCreate sets up,
                // replacing the earlier listener on the input.
                etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        text = etContent.getText().toString();
                        if("".equals(etContent.getText().toString())) {
                            App.showSingleton("搜索内容不能为空");
                        } else {
                            searchQurry();
                        }
                        // Returning false leaves the action unconsumed, so the editor still runs
                        // its default handling.
                        return false;
                    }
                });
            }
        });
    }


    @Override
    protected int initView() {
        return R.layout.activity_zone_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields marked @BindView are used straight after this call, so they must already be bound
        // when it returns.
        super.onCreate(savedInstanceState);
        pullRefresh.setType(PullToRefreshLayout.ListViewType.all);
        pullRefresh.setOnRefreshListener(this);
        // Null when the caller sent no "text" extra; that case is checked first below and selects
        // the not-searched view.
        text = getIntent().getStringExtra("text");
        String json = getIntent().getStringExtra("json");
        slv.setTvRefresh(View.GONE);
        adapter = new AdapterNewZone(zoneList, this);
        // The adapter reads zoneList, so later in-place changes show after notifyDataSetChanged or
        // a new setAdapter.
        slv.setAdapter(adapter);

        slv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Zone zone = zoneList.get(position);
                // 四至坐标齐全时打开地图页
                if(zone.getNorthj() != null && !zone.getNorthj().trim().equals("") &&
                        zone.getNorthw() != null && !zone.getNorthw().trim().equals("") &&
                        zone.getSouthj() != null && zone.getSouthw() != null &&
                        !zone.getSouthj().trim().equals("")&& !zone.getSouthw().trim().equals("")) {
                    // Both branches send the same extras: the zone as JSON under "zonestr" and
                    // isDownload false; only the target screen differs.
                    Type type = new TypeToken<Zone>() {
                    }.getType();
                    String str = JsonUtil.toJsonString(zone, type);
                    Intent intent = new Intent(ActivityZoneSearch.this, Map2Activity.class);
                    intent.putExtra("zonestr", str);
                    intent.putExtra("isDownload", false);
                    startActivity(intent);
                } else {
                    // Used when any of the four corner values is null or blank after trimming; for
                    // example, southw "  " lands here.
                    Type type = new TypeToken<Zone>() {
                    }.getType();
                    String str = JsonUtil.toJsonString(zone, type);
                    Intent intent = new Intent(ActivityZoneSearch.this, ActivityZone2.class);
                    intent.putExtra("zonestr", str);
                    intent.putExtra("isDownload", false);
                    startActivity(intent);
                }
            }
        });

        // Any editor action, whatever its actionId, records the text and runs the same empty check
        // and search as the search icon.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                text = etContent.getText().toString();
                if("".equals(etContent.getText().toString())) {
                    App.showSingleton("搜索内容不能为空");
                } else {
                    searchQurry();
                }
                return false;
            }
        });

        // The extras decide the first view. If text is null, json is ignored. Otherwise json "-1"
        // means no related data, "0" means a failed load, and any other value is parsed as a zone
        // list. For example, text "lake" with json "0" fills the input with "lake" and shows the
        // network failure view.
        if(text == null) {slv.loadFail(0, "暂无数据", "未搜索", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else if("-1".equals(json)) {
            slv.setTvRefresh(View.GONE);
            etContent.setText(text);
            slv.loadFail(0, "无相关数据", "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if("0".equals(json)) {
            slv.setTvRefresh(View.GONE);
            etContent.setText(text);
            slv.loadFail(0, "加载数据失败", "检查网络", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // A reply that does not parse into a zone list is shown as a failed load, the same as
            // json "0".
            List<Zone> temp = JsonUtil.getList(json, Zone.class);
            if(temp == null) {
                slv.setTvRefresh(View.GONE);
                etContent.setText(text);
                slv.loadFail(0, "加载数据失败", "检查网络", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                // zoneList is still empty here, so the parsed zones become the whole list.
                zoneList.addAll(temp);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pulling loads nothing here; the gesture is ended at once so the indicator is released.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Loading more is likewise ended at once without fetching anything.
        pullToRefreshLayout.loadmoreFinish(0);
    }
}
