/*
 * Shows a pull-to-refresh list of the members returned by getMemberByZan for the id passed in the
 * intent. A refresh asks for page 1 and swaps in a new list and adapter, and a load-more asks for
 * `page` and appends to that list. Both requests send the device id, the lid, and the member id
 * when a member is logged in. Failures stop the spinner and show a toast.
 */
package cn.com.alrelio.zenmerix;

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
import cn.com.alrelio.zenmerix.adapter.AdapterFollow;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout2;

import java.util.ArrayList;
import java.util.List;

public class ActivityFollow extends BaseActivity{
    @BindView(R.id.iv_follow_back)
    ImageView iv_back;
    @BindView(R.id.swipe_container)
    RefreshLayout2 refreshLayout;
    @BindView(R.id.follow_list)
    ListView listView;
    public AdapterFollow adapter;
    public List<Member> list=new ArrayList<Member>();
     /**
      * Read from the "id" extra, and 0 when it is absent.
      */
     int lid;
    @Override
    protected int initView() {
        return R.layout.activity_follow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run first, since refresh uses refreshLayout and the adapter it sets up.
        init();
        refresh();
    }

    @OnClick({R.id.iv_follow_back})
    @Override
    public void onClick(View v) {
        finish();
    }
    private void init(){
        lid=getIntent().getIntExtra("id",0);
        // Pull-down reloads page 1, and the layout's load callback fetches the next page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout2.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData();
            }
        });
        adapter=new AdapterFollow(list,context);
        listView.setAdapter(adapter);
    }
    /**
     * The page number the next loadData request sends.
     */
    int  page=1;
    @Override
    protected void refresh() {
        isLoading();
        refreshLayout.autoRefresh();
        refreshData();
    }

    private void refreshData(){
        BaseHttp http=new BaseHttp();
        AjaxParams params=new AjaxParams();
        params.put("sid", App.deviceId);
        params.put("lid",""+lid);
        Member member=DBUtil.getLoginMeber();
        // mid is sent only when a member is logged in locally.
        if(member!=null){
            params.put("mid",""+member.getId());
        }
        params.put("page","1");
        http.post(Constance.HTTP_REQUEST_URL + "getMemberByZan", params,new AjaxCallBack<Object>(){
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try{
                    refreshLayout.setRefreshing(false);
                    isFailed();
                    App.show("连接失败");
                }catch (Exception e){}
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try{
                    refreshLayout.setRefreshing(false);
                    isFinished();
                    // Replaces `list` with a new object and gives it a new adapter, so later
                    // appends in loadData land in the list on screen.
                    list=JsonUtil.getList(t.toString(),Member.class);
                    // An empty result keeps the previous adapter on screen and leaves page
                    // unchanged.
                    if(list!=null&&list.size()!=0){
                        // page 1 was loaded, so the next load asks for page 2
                        page=2;
                        adapter=new AdapterFollow(list,context);
                        listView.setAdapter(adapter);
                    }
                }catch (Exception e){}
            }
        });
    }
    private void loadData(){
        BaseHttp http=new BaseHttp();
        AjaxParams params=new AjaxParams();
        params.put("sid", App.deviceId);
        params.put("lid",""+lid);
        Member member=DBUtil.getLoginMeber();
        if(member!=null){
            params.put("mid",""+member.getId());
        }
        params.put("page", page+"");
        http.post(Constance.HTTP_REQUEST_URL + "getMemberByZan", params,new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try{
                    refreshLayout.setRefreshing(false);
                    isFailed();
                    App.show("连接失败");
                }catch (Exception e){}
            }
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try{
                    refreshLayout.setRefreshing(false);
                    isFinished();
                    List<Member> temp=JsonUtil.getList(t.toString(),Member.class);
                    // On an empty page the counter does not move, so the next load asks for the
                    // same page again.
                    if(temp==null||temp.size()==0){
                        App.show("没有更多数据了");
                    }else{
                        // After a refresh page is 2. A non-empty load of page 2 moves it to 3, and
                        // those rows are appended and redrawn.
                        page++;
                        list.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                }
            }
        });
    }
}
