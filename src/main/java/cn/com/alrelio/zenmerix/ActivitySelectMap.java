/*
 * Shows a list of two map apps and hands the coordinates this screen was started with to whichever
 * app the user taps. onCreate reads the "x" and "y" extras from the launching intent. If either is
 * blank, it shows a message and closes at once without wiring item clicks. Otherwise the first row
 * calls openAMap and any other row calls openBaiduMap. Each opener checks that its app is
 * installed, builds a deep-link URI from the coordinates and starts it through App.getContext().
 */
package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.alrelio.zenmerix.adapter.SelectAdapter;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.StringUtils;
import cn.com.zenmerix.brief.R;

public class ActivitySelectMap extends Activity implements View.OnClickListener{

    Button btn;
    ListView lv;
    String[] mapName ={"高德地图","百度地图"};
    String lat,lng;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map);
        btn = (Button) findViewById(R.id.btn_cancel);
        lv = (ListView) findViewById(R.id.lv_select_map);
        SelectAdapter adapter=new SelectAdapter(mapName,this);
        lv.setAdapter(adapter);
        btn.setOnClickListener(this);
        // "x" is treated as latitude and "y" as longitude, and both openers take them in that
        // order.
        lat=getIntent().getStringExtra("x");
        lng=getIntent().getStringExtra("y");

        if (StringUtils.isBlank(lat) || StringUtils.isBlank(lng)) {
            App.showSingleton("坐标错误");
            finish();
        } else {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the first entry of mapName, so the row order in the adapter
                    // must match the order of these two branches.
                    if (position==0){
                        openAMap(lat,lng);

                    }else {
                       openBaiduMap(lat,lng);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, and it closes the screen
        // without launching anything.
        switch (v.getId()){

            case R.id.btn_cancel:
                finish();
                break;
        }
    }


    /***
     * 打开高德地图，展示位置
     *
     * @param latitude
     *            导航终点纬度
     * @param longitude
     *            导航终点经度
     */
    public void openAMap(String latitude, String longitude) {
        // An empty coordinate only logs and does nothing, so this method can be called directly
        // without the check in onCreate.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            if (!AppUtil.isInstalledApk(getApplicationContext(), "com.autonavi.minimap")) {
                App.showSingleton("请先安装高德导航后再试");
            } else {
                // 高德导航
                String version = AppUtil.getAppVersionName(getApplicationContext(), "com.autonavi.minimap");
                // Compared number by number, so 10.0 is newer than 4.1.3; only an older version
                // gets the upgrade prompt instead of a launch.
                String[] have = version.split("\\D+"), need = "4.1.3".split("\\.");
                int older = 0;
                // The loop stops at the first part that differs. Missing or empty parts of the
                // installed version count as 0. For "4.1", parts 4 and 1 match, then 3 is compared
                // with 0, giving older = 1, so the upgrade prompt shows. For "4.2.0", 1 is
                // compared with 2, giving -1, so the app launches.
                for (int k = 0; k < need.length && older == 0; k++) {
                    older = Long.valueOf(need[k]).compareTo(k < have.length && !have[k].isEmpty() ? Long.valueOf(have[k]) : 0L);
                }
                if (older > 0) {
                    App.showSingleton("请升级您的高德导航后再试");
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The launch goes through App.getContext() rather than this Activity, and
                    // Android needs this flag to start an Activity from a non-Activity context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    // Binds the intent to the package whose install and version were checked
                    // above.
                    i.setPackage("com.autonavi.minimap");
                    String packageName = getApplicationContext().getPackageName();
                    String appname = AppUtil.getAppNameByPackageName(getApplicationContext(), packageName);
                    String uri = StringUtils.format("androidamap://navi?sourceApplication={0}&lat={1}&lon={2}&dev=1&style=2", appname, latitude,
                            longitude);
                    Log.v("123", "uri is " + uri);
                    i.setData(Uri.parse(uri));
                    App.getContext().startActivity(i);
                }
            }
        } else {
            Log.v("123", "location is null");
        }
    }

    /***
     * 打开百度地图，展示位置
     *
     * @param latitude
     *            导航终点纬度
     * @param longitude
     *            导航终点经度
     */
    public void openBaiduMap(String latitude, String longitude) {
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            if (!AppUtil.isInstalledApk(getApplicationContext(), "com.baidu.BaiduMap")) {
                App.showSingleton("请先安装百度导航后再试");
            } else {
                // Unlike openAMap, no action, category or package is set; only the URI and the
                // NEW_TASK flag go with it.
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The destination is passed as one "lat,lng" pair, for example
                // location=29.1,110.4.
                String uri = StringUtils.format("baidumap://map/navi?location={0},{1}", latitude, longitude);
                Log.v("123", "uri is " + uri);
                i.setData(Uri.parse(uri));
                App.getContext().startActivity(i);
            }
        } else {
            Log.v("123", "location is null");
        }
    }
}
