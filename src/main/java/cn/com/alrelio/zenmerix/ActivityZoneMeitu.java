/*
 * Shows a pull-to-refresh list of scenic pictures fetched from the queryBeautifulPicList endpoint,
 * ten per page. In initlv, a pull-down resets page to 1 and calls loadData, which replaces lists,
 * and a pull-up calls loadDataMore, which appends the next page. Both methods share lists and the
 * one adapter built over it. Tapping an item opens ActivityMeiTuDetail with that item. A city
 * returned from another screen updates the title and reloads.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import cn.com.alrelio.zenmerix.adapter.AdapterZoneMeitu;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ZoneMeiTu;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityZoneMeitu extends BaseActivity {
    /**
     * The only backing list for the adapter: loadData clears and refills it, loadDataMore appends
     * to it, and item clicks index into it by position.
     */
    List<ZoneMeiTu> lists;

    @BindView(R.id.tv_zone_meitu)
    TextView tvCity;
    @BindView(R.id.iv_zone_meitu_back)
    ImageView ivBack;
    /**
     * Bound to both the back icon and the title text, but only the back icon's id has a case. The
     * back icon closes the screen with a slide animation; a title click falls through and does
     * nothing.
     */
    @Override
    @OnClick({R.id.iv_zone_meitu_back,R.id.tv_zone_meitu})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_zone_meitu_back:
                finish();
                overridePendingTransition(R.anim.anim_left_slide_in,R.anim.anim_left_slide_out);
                break;
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_zone_meitu;
    }

    AdapterZoneMeitu adapter;

    @BindView(R.id.lv_zone_meitu)
    SuperListView lv;
    @BindView(R.id.rl_zone_meitu)
    PullToRefreshLayout rlt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCity.setText("景区美图");
        tvCity.setCompoundDrawables(null, null, null, null);
        initlv();

    }

    /**
     * page starts at 1. Refresh sets it back to 1, and load-more raises it before the request and
     * lowers it again when that request fails or the page comes back empty. Example: with pages 1
     * to 3 loaded, load-more asks for 4; if 4 is empty, page returns to 3, so the next load-more
     * asks for 4 again.
     */
    int page=1;
    private void initlv() {
        // The adapter is created over lists here but is attached to lv only when loadData receives
        // a non-empty page.
        lists=new ArrayList<>();
        adapter=new AdapterZoneMeitu(this,lists);
        rlt.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page=1;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadDataMore();
            }
        });
        rlt.autoRefresh();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it=new Intent(context, ActivityMeiTuDetail.class);
                // The position is used directly as an index into lists, so the rows shown must
                // match lists in order.
                it.putExtra("meitu",lists.get(position));
                startActivity(it);
                overridePendingTransition(R.anim.anim_left_slide_in,R.anim.anim_left_slide_out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 15 with result code 10 carries a city. The city becomes the title and
        // the static App.city, and then loadData runs again with the current page value.
        if(requestCode==15&&resultCode==10){
            String city = data.getStringExtra("city");
            tvCity.setText(city);
            App.city=tvCity.getText().toString();
            loadData();
        }
    }

    /**
     * Requests the page number already stored in page (onLoadMore raises it before calling here)
     * and appends the rows to lists.
     */
    private void loadDataMore() {
        BaseHttp http=new BaseHttp();
        AjaxParams params=new AjaxParams();
        params.put("type","景点美图");
        params.put("page",page+"");
        params.put("pageSize","10");
        http.post(Constance.HTTP_REQUEST_URL_BIZ+"queryBeautifulPicList", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undo the increment so the next load-more asks for the same page again.
                page--;
                rlt.loadmoreFinish(1);
            }
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject j=new JSONObject(StringUtil.removeNull(t));
                    JSONArray arr = j.getJSONArray("beautifulPic");
                    List<ZoneMeiTu> list=JsonUtil.getList(arr.toString(), ZoneMeiTu.class);
                    lists.addAll(list);
                    // An empty page leaves lists unchanged, shows an "all loaded" toast, steps
                    // page back, and finishes load-more with 10 instead of the 0 used for a page
                    // with rows.
                    if(list.size()==0){
                        AppUtil.showToastMsg(ActivityZoneMeitu.this, "亲，数据加载完毕");
                        page--;
                        // The null checks cover a reply that arrives after unbind has set the
                        // bound views to null.
                        if(rlt!=null) {
                            rlt.loadmoreFinish(10);
                        }
                    }else{
                        if(adapter!=null)
                            adapter.notifyDataSetChanged();
                        if(rlt!=null)
                            rlt.loadmoreFinish(0);
                    }
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Replaces lists with the page stored in page, parsing the beautifulPic array through a Gson
     * TypeToken for List<ZoneMeiTu>. The refresh indicator is finished with 0 after a parsed
     * reply, empty or not, and with 1 after a network failure.
     */
    private void loadData() {
        BaseHttp http=new BaseHttp();
        AjaxParams params=new AjaxParams();
        params.put("type","景点美图");
        params.put("page",page+"");
        params.put("pageSize","10");
        http.post(Constance.HTTP_REQUEST_URL_BIZ+"queryBeautifulPicList", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    Type types = new TypeToken<List<ZoneMeiTu>>() {}.getType();
                    lists.clear();
                    JSONObject j=new JSONObject(StringUtil.removeNull(o));
                    JSONArray arr = j.getJSONArray("beautifulPic");
                    lists.addAll((List<ZoneMeiTu>) JsonUtil.fromJsonToObject(arr.toString(), types));
                    // Example: a reply of {"beautifulPic":[]} takes this branch and shows the "no
                    // pictures" state; tapping it shows the loading view and calls loadData again.
                    if(lists.size()==0){
                        if(lv!=null)
                            lv.loadFail(0, "暂无美图", "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lv.loading();
                                    loadData();
                                }
                            });
                        if(rlt!=null)
                            rlt.refreshFinish(0);
                    }else{
                        if(lv!=null) {
                            lv.loadSuccess();
                            // This runs on every non-empty refresh and always attaches the same
                            // adapter object created in initlv.
                            lv.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        if(rlt!=null)
                            rlt.refreshFinish(0);
                    }
                }catch (Exception e){
                    Log.v("123",e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if(lv!=null)
                    lv.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                if(rlt!=null)
                    rlt.refreshFinish(1);
            }
        });
    }

}
