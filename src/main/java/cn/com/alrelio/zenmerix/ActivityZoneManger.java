/*
 * Lists the zones that DBUtil reports as already downloaded and keeps that list current while the
 * screen is open. A receiver for the "download_done" broadcast is registered in onCreate,
 * unregistered in onDestroy, and reruns the same load as onCreate. Each load refills the single
 * localList and then either shows an empty-state message in the SuperListView or attaches a new
 * AdapterCacheZone over that list. The back button closes the screen with a slide animation.
 */
package cn.com.alrelio.zenmerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.adapter.AdapterCacheZone;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityZoneManger extends BaseActivity {
    @BindView(R.id.tv_all_title_name)
    TextView tvTitle;
    @BindView(R.id.tv_tool_left)
    ImageView ivBack;
    @BindView(R.id.slv_zone)
    SuperListView slv;
    AdapterCacheZone adapter;
    /**
     * Each load clears and refills this one list in place, so the adapter built from it sees the
     * current contents.
     */
    private List<Zone> localList=new ArrayList<>();
    @OnClick({R.id.tv_tool_left})
    void OnClick(View v) {
        switch (v.getId()){
            case R.id.tv_tool_left:
                finish();
                overridePendingTransition(R.anim.anim_left_slide_in,R.anim.anim_left_slide_out);
                break;
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_zone_manager;
    }

    /**
     * The filter passed to registerReceiver matches only "download_done", so a finished download
     * reloads the list while this activity is registered.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("download_done")){
                initLocalData();
            }
        }
    };

    /**
     * Clearing first makes a reload replace the rows rather than append to them. With zero rows,
     * the refresh text is hidden and a "no local data" message appears whose tap does nothing.
     * Otherwise a new adapter replaces any earlier one on the list view.
     */
    private void initLocalData(){
        localList.clear();
        localList.addAll(DBUtil.getZoneHaveDownload(this));
        if(localList.size()==0){
            slv.setTvRefresh(View.INVISIBLE);
            slv.loadFail(0, "本地暂无数据", "请连接网络缓存数据", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            adapter=new AdapterCacheZone(context,localList, App.getScreenWidth());
            slv.setAdapter(adapter);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are first used after super.onCreate returns.
        super.onCreate(savedInstanceState);
        tvTitle.setText("景区管理");
        tvTitle.setCompoundDrawablePadding(0);
        tvTitle.setCompoundDrawables(null, null, null, null);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        IntentFilter filter=new IntentFilter("download_done");
        // Pairs with unregisterReceiver in onDestroy, so the receiver is removed when the activity
        // goes away.
        registerReceiver(receiver,filter);
        initLocalData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
