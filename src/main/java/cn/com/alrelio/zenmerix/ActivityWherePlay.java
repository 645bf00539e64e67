/*
 * Shows a map of one city's scenic-spot merchants under a slide-up panel that lists route guides
 * for the same city, and lets the user switch city. onCreate and a returned city choice run the
 * same chain: initZone fetches merchants, sorts them by weidu, draws markers and schedules camera
 * moves; initGoneLueSize fetches the route count for the footer; init and initGoneLue page route
 * guides into the list. Delayed camera steps and list refreshes go through the handler by message
 * code, and the panel's scroll callbacks recentre the map whenever it settles. The device location
 * is polled briefly and written into App's shared coordinates, which each of the three requests
 * sends along.
 */
package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.scrolllayout.ContentListView;
import cn.com.alrelio.scrolllayout.ScrollLayout;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterZiYouXingGonglue;
import cn.com.alrelio.zenmerix.adapter.ZoneInfoWindowAdapter;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.alrelio.zenmerix.util.ScreenUtil;
import cn.com.zenmerix.brief.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's location source, its own location listener, the list's load-more callback and
 * the click handler for the back icon and the city label.
 */
public class ActivityWherePlay extends Activity implements LocationSource,AMapLocationListener,ContentListView.OnLoadMore,View.OnClickListener {
     private MapView mvWhere = null;
     AMap amap;
     TextView tvWherePlay;
     Marker mMarker;
     ProgressDialog pbarDialog;
     RelativeLayout relativeLayout;
     ImageView ivBack;
     /**
      * Merchants of the current city; initZone replaces it with the parsed response and refills it
      * in weidu order, and the info window adapter, handler message 103 and the scroll callbacks
      * all read it.
      */
     List<Merchant1> temp = new ArrayList<Merchant1>();
    /**
     * Route guides backing the list adapter; page 1 replaces its contents and later pages append
     * to it.
     */
    List<ProductSpecal> datas = new ArrayList<ProductSpecal>();
    AdapterZiYouXingGonglue adapter;
    ContentListView lvWhere;
    int ListViewScrollDis=0;
    ScrollLayout mScrollLayout;
    TextView textFoot;
    LinearLayout llTextFoot;
     /**
      * Merchants sorted by weidu, used to find the map midpoint; it keeps the last successful
      * result until another one arrives.
      */
     Merchant1[] arr;
     /**
      * Same array object as arr, because sortByJinDu sorts its argument in place and returns it.
      */
     Merchant1[] aByJinDu;
     /**
      * Last settled panel state; the marker click handler collapses the panel only when this is
      * OPENED.
      */
     private ScrollLayout.Status mcurrentStatus;
    /**
     * Request code for the city picker; onActivityResult reloads only when it comes back with
     * RESPONSE_CODE_WHERE.
     */
    final int REQUEST_CODE_WHERE=103;
    final int RESPONSE_CODE_WHERE=10;
     /**
      * One marker per merchant that has both coordinates, so it can be shorter than temp and its
      * indexes need not match temp's.
      */
     private List<Marker> mList = new ArrayList<Marker>();
     /**
      * Set by the map through activate; onLocationChanged forwards fixes only once it is set.
      */
     private LocationSource.OnLocationChangedListener mListener;
     private AMapLocationClient mLocationClient = null;
     private AMapLocationClientOption mLocationOption = null;
     Handler handlerLocation;
     /**
      * Last own-location fix; stays 0 until the first fix, in which case initZone uses App's
      * coordinates instead.
      */
     private double jindu;
     private double weidu;
     double juli;
     /**
      * Set when a second tap on a marker collapses the panel, so the EXIT callback zooms to
      * mMarker instead of the midpoint; cleared there.
      */
     boolean isClicked;
    /**
     * Route page last requested; loadMore advances it and init resets it to 1.
     */
    int page=1;
    boolean isRunOnActivity=false;
    /**
     * Must run right after setContentView, since every later step uses these views; the back icon
     * and city label both route to onClick.
     */
    private void findView(){
        relativeLayout = (RelativeLayout) findViewById(R.id.root);
        llTextFoot = (LinearLayout) findViewById(R.id.ll_text_foot);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        textFoot = (TextView) findViewById(R.id.text_foot);
        ivBack = (ImageView) findViewById(R.id.iv_select_where_back);
        tvWherePlay = (TextView) findViewById(R.id.tv_where_play);
        lvWhere = (ContentListView) findViewById(R.id.list_view);
        mvWhere = (MapView)findViewById(R.id.mv_where_play);
        ivBack.setOnClickListener(this);
        tvWherePlay.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_where_play);
        findView();
        // The MapView must receive onCreate before getMap is called, and the lifecycle methods
        // below forward to it as well.
        mvWhere.onCreate(savedInstanceState);
        pbarDialog = new ProgressDialog(this);
        if (amap == null) {
            amap = mvWhere.getMap();
        }
        if (amap != null) {
            // setUpMap registers this activity as location source before initLocation and location
            // start the client; location does nothing unless initLocation has created it first.
            setUpMap();
            initLocation();
            location();
            // Falls back to a fixed default city name when none is known, so the label and the
            // city lookup always have a value.
            if (App.city == null || App.city.equals("")) {
                App.city = "张家界市";
            }
            tvWherePlay.setText("" + App.city);
            // Starts three asynchronous requests: markers for the map, the route count for the
            // footer, and the first route page via init; initScrollLayout then opens the panel.
            initZone(2, 1);
            initGoneLueSize();
            init();
            initScrollLayout();
            // Whenever the map finishes loading it jumps to a fixed point at zoom 18, replacing
            // any camera set before then; later moves from message 103 can still override it.
            amap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    LatLng localLatLng = new LatLng(31.83224, 117.138282);
                    amap.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng,18));
                }
            });
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if(requestCode == REQUEST_CODE_WHERE) {
            if(responseCode == RESPONSE_CODE_WHERE) {
                isRunOnActivity=true;
                App.city=data.getStringExtra("city");
                tvWherePlay.setText(App.city);
                initZone(2,1);
                initGoneLueSize();
                init();
                initScrollLayout();

            }
        }
    }
    /**
     * 显示地点
     */
    private void initZone(int flag, int tag) {
        // Loads all scenic-spot merchants of the city in one request (page 0, size 1000);
        // amap.clear removes earlier markers, including those of a previous city, before the reply
        // arrives.
        pbarDialog.show();
        amap.clear();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", "景点攻略");
        // An unknown city sends an empty city value.
        if (DBUtil.getCity(App.city) != null) {
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        } else {
            params.put("city", "");
        }
        params.put("page", "0");
        params.put("pagesize", "1000");
        // App's coordinates come from onLocationChanged, so a request sent before the first fix
        // carries whatever App held before.
        params.put("jindu", App.jingdu + "");
        params.put("weidu", App.weidu + "");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantlist", params, new AjaxCallBack<Object>(){
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                pbarDialog.dismiss();
                // Still posts message 103, which recentres on arr from the last successful load,
                // or does nothing if none has loaded yet.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = 103;
                        handler.sendMessage(msg);
                    }
                }, 700);
                App.showSingleton( "获取数据失败");
            }
            @Override
            public void onSuccess(Object t) {
                try {
                    Type types = new TypeToken<List<Merchant1>>(){}.getType();
                    // temp is reassigned to the parsed list; a null or empty result takes the else
                    // branch below.
                    temp = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                    pbarDialog.dismiss();
                    if (temp != null && temp.size()!= 0) {
                        // Copies to an array, sorts it by weidu, then rebuilds temp in that order
                        // so temp, arr and aByJinDu share one ordering.
                        arr=new Merchant1[temp.size()];
                        for(int i=0;i<arr.length;i++){
                            arr[i]=temp.get(i);
                        }
                        sort(arr);
                        aByJinDu=sortByJinDu(arr);
                        temp.clear();
                        for (int i=0;i<arr.length;i++){
                            temp.add(i,arr[i]);
                        }
                        mList.clear();
                        for (int i = 0; i < temp.size(); i++) {
                            Merchant1 merchant= temp.get(i);
                            // Merchants missing either coordinate get no marker; coordinates are
                            // parsed with Double.valueOf, so a non-numeric value throws and the
                            // catch below ends this callback.
                            if (temp.get(i).getWeidu()!=null&&!temp.get(i).getWeidu().equals("")&&temp.get(i).getJindu()!=null&&!temp.get(i).getJindu().equals("")) {
                                LatLng latLng =new LatLng(Double.valueOf(temp.get(i).getWeidu()),Double.valueOf(temp.get(i).getJindu()));
                                // Each marker's icon is drawn from a freshly inflated marker
                                // layout, anchored at its centre.
                                View view= LayoutInflater.from(ActivityWherePlay.this).inflate(R.layout.zone_marker_layout,null);
                                Marker mar = amap.addMarker(new MarkerOptions()
                                        .anchor(0.5f, 0.5f)
                                        .position(latLng)
                                        .title(temp.get(i).getName())
                                        .icon(BitmapDescriptorFactory
                                                .fromView(view))
                                        .draggable(false));
                                mList.add(mar);
                            }
                        }
                        // Centres first on the own-location fix at zoom 18, falling back to App's
                        // coordinates while no fix has arrived; message 103, posted 700 ms later,
                        // then pulls the view out to the whole set.
                        if(jindu==0){
                            jindu=App.jingdu;
                        }
                        if(weidu==0){
                            weidu=App.weidu;
                        }
                        LatLng marker1 = new LatLng(weidu,jindu);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                        amap.moveCamera(CameraUpdateFactory.zoomTo(18f));

                        //获取数据成功后让地图显示出优秀数据
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 103;
                                handler.sendMessage(msg);
                            }
                        }, 700);

                        // Two-tap rule: a tap on a marker whose info window is hidden shows it; a
                        // tap on a marker whose window is already shown, while the panel is
                        // OPENED, records it in mMarker and collapses the panel, and
                        // onScrollFinished then zooms to it. Anything else returns false and
                        // leaves the click unconsumed.
                        amap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                for (int i = 0; i < mList.size(); i++) {
                                    if (marker.equals(mList.get(i)) && !marker.isInfoWindowShown()) {
                                        marker.showInfoWindow();
                                        return true;
                                    } else if (marker.equals(mList.get(i)) && marker.isInfoWindowShown() && mcurrentStatus == ScrollLayout.Status.OPENED) {
                                        isClicked = true;
                                        mMarker = mList.get(i);
                                        mScrollLayout.setToExit();
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                        amap.setInfoWindowAdapter(new ZoneInfoWindowAdapter(ActivityWherePlay.this, temp, mList, ""));
                    }else {
                        // With no merchants, arr keeps its earlier value, so message 103 recentres
                        // on the previous data if any.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 103;
                                handler.sendMessage(msg);
                            }
                        }, 700);
                    }
                } catch (Exception e) {


                }
            }
        });
    }
    /**
     * Fetches route guides with page 1 and size 1000 only to count them for the footer label; on
     * failure the label shows zero. The list itself is filled separately by initGoneLue.
     */
    private void initGoneLueSize() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("page","1");
        params.put("pagesize","1000");
        params.put("type","线路攻略");
        if (DBUtil.getCity(App.city)!= null){
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        }else {
            params.put("city", "");
        }
        params.put("jindu", App.jingdu+"");
        params.put("weidu", App.weidu+"");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params,new AjaxCallBack<Object>(){
            @Override
            public void onFailure(Throwable t,int errorNo,String strMsg){
                App.show("无法获取攻略信息");
                try {
                    textFoot.setText("总共0线路攻略");
                }catch(Exception e){}
            }
            @Override
            public void onSuccess(Object t){
                try {
                    Type types = new TypeToken<List<ProductSpecal>>(){}.getType();
                    List<ProductSpecal> temp = (List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                    // A null parse result throws here and is caught, leaving the label unchanged.
                    textFoot.setText("总共" + temp.size() + "线路攻略");
                }catch(Exception e){
                }
            }
        });
    }
    /**
     * Loads one page of route guides into datas without sending a page size. Dividers are hidden
     * while loading and set to 1 dp on success; page 1 replaces the list, a later empty page ends
     * loading with an all-loaded notice, and non-empty pages post message 104 to refresh the
     * adapter.
     */
    private void initGoneLue(final int page){
        lvWhere.setDividerHeight(0);
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("page",page+"");
        params.put("type","线路攻略");
        if (DBUtil.getCity(App.city)!= null){
            params.put("city", DBUtil.getCity(App.city).getBianhao());
        }else {
            // Unlike initZone and initGoneLueSize, an unknown city sends a fixed code here rather
            // than an empty value.
            params.put("city", "0744");
        }
        params.put("jindu", App.jingdu+"");
        params.put("weidu", App.weidu+"");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params,new AjaxCallBack<Object>(){
            @Override
            public void onFailure(Throwable t,int errorNo,String strMsg){
                App.show("无法获取攻略信息");
                try {
                    lvWhere.setDividerHeight(0);
                    // onLoadComplete takes the list out of its loading state on failure as well.
                    lvWhere.onLoadComplete();
                }catch(Exception e){}

            }
            @Override
            public void onSuccess(Object t){
                try {
                    lvWhere.setDividerHeight(ScreenUtil.dip2px(ActivityWherePlay.this,1));
                    if(page==1){
                        datas.clear();
                        Type types = new TypeToken<List<ProductSpecal>>(){}.getType();
                        List<ProductSpecal> temp = (List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                        if(temp.size()==0){
                            lvWhere.setDividerHeight(0);
                            App.showSingleton("暂无数据");
                        }else {
                            lvWhere.setDividerHeight(ScreenUtil.dip2px(ActivityWherePlay.this,1));
                            datas.addAll(temp);
                            Message msg = new Message();
                            msg.what = 104;
                            handler.sendMessage(msg);
                        }

                    }else{
                        Type types = new TypeToken<List<ProductSpecal>>(){}.getType();
                        List<ProductSpecal> temp = (List<ProductSpecal>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                        if(temp.size()==0){
                            lvWhere.onLoadComplete();
                            App.showSingleton("数据加载完毕");
                        }else {
                            datas.addAll(temp);
                            lvWhere.onLoadComplete();
                            Message msg = new Message();
                            msg.what = 104;
                            handler.sendMessage(msg);
                        }
                    }
                }catch(Exception e){

                }

            }
        });
    }
    /**
     * 定位自己当前位置
     */
    private void location() {
        // Starts the client, then message 101 stops it 5 s later; with the 5000 ms interval set in
        // initLocation this leaves about one update interval.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            Message msg = new Message();
            msg.what = 101;
            handler.sendMessageDelayed(msg, 5000);// 延时关闭定位服务
        }
    }
    /**
     * 初始化定位
     */
    private void initLocation() {
        // Configures continuous high-accuracy updates every 5000 ms, delivered to
        // onLocationChanged; location() cuts them off after 5 s.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        mLocationOption.setNeedAddress(true);// 设置是否返回地址信息
        mLocationOption.setOnceLocation(false);// 设置是否只定位一次
        mLocationOption.setWifiActiveScan(true);// 设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);// 设置是否允许模拟位置
        mLocationOption.setInterval(5000);// 设置定位间隔
        mLocationClient.setLocationOption(mLocationOption);// 给定位客户端对象设置定位参数
    }
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置定位的图标
        // Both colours have alpha 0, so the accuracy circle is invisible and only the custom icon
        // shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(1.0f);// 设置定位蓝点精度圆圈的边框宽度的方法。
        amap.setMyLocationStyle(myLocationStyle);
        amap.setLocationSource(this);// 设置定位监听
        amap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        amap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }
    @Override
    public void onLocationChanged(AMapLocation location) {// 当定位位置发生变化时，会被调用
        // Fixes are ignored until the map has called activate; forwarding to mListener moves the
        // map's location dot.
        if (location != null && mListener != null) {
            mListener.onLocationChanged(location);
            jindu = location.getLongitude();
            weidu = location.getLatitude();
            // Only when the fix reports no city is a zero coordinate replaced by a fixed point.
            if (location.getCity() == null) {
                if (jindu == 0) {
                    jindu = 117.138282;
                }
                if (weidu == 0) {
                    weidu = 31.832242;
                }
            }
            // Publishing to App makes this fix the jindu and weidu sent by every later request.
            App.weidu = weidu;
            App.jingdu = jindu;
        }
    }
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // A null listener leaves the previous one in place.
        if (listener != null) {
            mListener = listener;
        }
    }
    @Override
    public void deactivate() {
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause, resume, save and destroy keeps the MapView in step with the activity.
        mvWhere.onPause();
     }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvWhere.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        mvWhere.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvWhere!= null) {
            mvWhere.onDestroy();
        }
        // Stops updates before destroying the client, covering the case where message 101 has not
        // fired yet.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();// 停止定位
            mLocationClient.onDestroy();// 销毁定位客户端
        }
    }
    /**
     * Runs on the main thread and sequences the delayed steps by code: 101 stops location, 102
     * nudges the camera, 103 fits the camera to the loaded merchants, 104 refreshes the route
     * list.
     */
    private Handler handler= new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:// 定位结束，关闭服务
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                    }
                    break;
                case 102:
                    if(mvWhere!=null){
                        // Takes the screen point at half the width and three quarters of the
                        // height plus 50 dp and centres the camera there; e.g. a 1000 px tall map
                        // at 3x density gives y = 750 + 150 = 900, so content moves up 400 px.
                        int y = mvWhere.getHeight()* 3/4+ ScreenUtil.dip2px(ActivityWherePlay.this, 50);
                        int x = mvWhere.getWidth() / 2;
                        LatLng ne = amap.getProjection().fromScreenLocation(new Point(x,y));
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(ne));
                    }
                    break;
                case 103:
                    if (arr!=null&&aByJinDu!=null) {
                        if (arr[0].getWeidu()!=null&&!arr[0].getWeidu().equals("")&&arr[arr.length-1].getWeidu()!=null&&!arr[arr.length-1].getWeidu().equals("")&&aByJinDu[aByJinDu.length-1].getJindu()!=null&&!aByJinDu[aByJinDu.length-1].getJindu().equals("")&&!aByJinDu[aByJinDu.length-1].getJindu().equals("")&&aByJinDu[0].getJindu()!=null&&!aByJinDu[0].getJindu().equals("")){
                            // Midpoint of the first and last merchant in weidu order; since
                            // aByJinDu is arr, the jindu also comes from those same two merchants.
                            // E.g. weidu 29.0 and 29.4 give 29.2.
                            LatLng marker1 = new LatLng(Double.valueOf(arr[0].getWeidu())/2+Double.valueOf(arr[arr.length-1].getWeidu())/2,Double.valueOf(aByJinDu[0].getJindu())/2+Double.valueOf(aByJinDu[aByJinDu.length-1].getJindu())/2);
                            amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                            if (temp != null && temp.size() != 0) {
                                // A middle merchant without coordinates leaves the camera on the
                                // midpoint above.
                                if (temp.get(temp.size()/ 2).getWeidu()!=null&&!temp.get(temp.size()/ 2).getWeidu().equals("")&&temp.get(temp.size()/ 2).getJindu()!=null&&!temp.get(temp.size()/ 2).getJindu().equals("")) {
                                    // Index size/2 is the median by weidu, e.g. index 2 of 5
                                    // entries, and also index 2 of 4.
                                    LatLng marker = new LatLng(Double.valueOf(temp.get(temp.size()/ 2).getWeidu()),Double.valueOf(temp.get(temp.size()/ 2).getJindu()));
                                    amap.moveCamera(CameraUpdateFactory.changeLatLng(marker));
                                }
                                /*缩放地图*/
                                amap.moveCamera(CameraUpdateFactory.zoomTo(8.5f));
                                // Message 102 follows 200 ms later to shift the view after the
                                // zoom.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Message msg= new Message();
                                        msg.obj = temp;
                                        msg.what = 102;
                                        handler.sendMessage(msg);
                                    }
                                }, 200);
                            }
                        }
                    }
                    break;
                case 104:
                    // When the list reports its last item equal to its total, the footer view is
                    // removed before the adapter redraws.
                    if(lvWhere.getLastItem()==lvWhere.getTotalItem()) {
                        lvWhere.removeFooterView(lvWhere.getFooter());
                    }
                    adapter.notifyDataSetChanged();
                default:
                    break;
            }
        };
    };
    private void init(){
        // A new list, e.g. of a newly picked city, pages on from page 1.
        page=1;
        datas.clear();
        lvWhere.setLoadMoreListen(this);
        adapter=new AdapterZiYouXingGonglue(ActivityWherePlay.this,datas);
        lvWhere.setAdapter(adapter);
        // initGoneLue(1) clears datas again on success, so the list is replaced rather than
        // appended to.
        initGoneLue(1);
    }
    /**
     * 初始化scrollLayout
     */
    private void initScrollLayout() {
        // Panel offsets: min 0, max 80% of screen height minus 50 dp, exit 100 dp; e.g. a 2000 px
        // screen at 3x density gives a max of 1600 - 150 = 1450 px.
        mScrollLayout.setMinOffset(0);
        mScrollLayout.setMaxOffset((int)(ScreenUtil.getScreenHeight(ActivityWherePlay.this)* 0.8) - ScreenUtil.dip2px(
                ActivityWherePlay.this, 50));
        mScrollLayout.setExitOffset(ScreenUtil.dip2px(ActivityWherePlay.this, 100));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangeListener);
        // Setting exit then open leaves the panel opened; mcurrentStatus is set directly below so
        // the marker click check sees OPENED at once.
        mScrollLayout.setToExit();
        mScrollLayout.setToOpen();
        //初始化mScrollLayout当前状态
        mcurrentStatus=ScrollLayout.Status.OPENED;
        // The background starts fully transparent; onScrollProgressChanged sets its alpha from
        // then on.
        mScrollLayout.getBackground().setAlpha(0);
        // Tapping the root layout slides the panel out; tapping the footer bar opens it again.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollLayout.scrollToExit();
            }
        });
        llTextFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollLayout.setToOpen();
            }
        });
    }
    private ScrollLayout.OnScrollChangedListener mOnScrollChangeListener=new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onChildScroll(int top) {
            }
            @Override
            public void onScrollProgressChanged(float currentProgress) {
                if (currentProgress >= 0) {
                    // Alpha falls as progress rises: progress 0.4 gives 102, so alpha 153, and
                    // progress 1 or more gives 0. Negative progress leaves alpha unchanged.
                    float precent = 255 * currentProgress;
                    if (precent > 255) {
                        precent = 255;
                    } else if (precent < 0) {
                        precent = 0;
                    }
                    mScrollLayout.getBackground().setAlpha(255 - (int) precent);
                }
            }
            @Override
            public void onScrollFinished(ScrollLayout.Status currentStatus) {
                // Records the settled state for the marker click handler, then adjusts the camera
                // per state; each branch needs merchants loaded and coordinates on both ends of
                // arr.
                mcurrentStatus=currentStatus;
                if (currentStatus.equals(ScrollLayout.Status.EXIT)&&temp!=null&&temp.size()!=0&&arr!=null&&aByJinDu!=null&&arr[0].getWeidu()!=null&&!arr[0].getWeidu().equals("")&&
                        arr[arr.length - 1].getWeidu()!=null&&!arr[arr.length - 1].getWeidu().equals("")&&
                        aByJinDu[aByJinDu.length-1].getJindu()!=null&&!aByJinDu[aByJinDu.length-1].getJindu().equals("")&&
                        aByJinDu[aByJinDu.length-1].getJindu()!=null&&aByJinDu[0].getJindu()!=null&&!aByJinDu[0].getJindu().equals("")) {
                    // After a marker's second tap, zooms to that marker at 16 and re-shows its
                    // window below; otherwise frames the whole set at zoom 9.5.
                    if(isClicked==true){
                        /** 移动到选中的标记 */
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(mMarker.getPosition()));
                        /** 缩放地图 */
                        amap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                        isClicked=false;
                    }else{
                        LatLng marker1 = new LatLng(Double.valueOf(arr[0].getWeidu())/2+Double.valueOf(arr[arr.length-1].getWeidu())/2,Double.valueOf(aByJinDu[0].getJindu())/2+Double.valueOf(aByJinDu[aByJinDu.length-1].getJindu())/2);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                        amap.moveCamera(CameraUpdateFactory.zoomTo(9.5f));
                    }
                    // All info windows are hidden first, then only mMarker's is shown again and
                    // mMarker is cleared, so a later exit does not reselect it.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isInfoWindowShown()) {
                            mList.get(i).hideInfoWindow();
                        }
                    }
                    if (mMarker != null) {
                        mMarker.showInfoWindow();
                        mMarker = null;
                    }
                }
                // Opening the panel frames the median merchant at 8.5, nudges the view with
                // message 102 after 400 ms and hides any info windows.
                if (currentStatus.equals(ScrollLayout.Status.OPENED)&&temp!=null&&temp.size()!=0&&arr[0].getWeidu()!=null&&!arr[0].getWeidu().equals("")&&
                        arr[arr.length-1].getWeidu()!=null&&!arr[arr.length-1].getWeidu().equals("")&&aByJinDu[aByJinDu.length-1].getJindu()!=null&&!aByJinDu[aByJinDu.length-1].getJindu().equals("")&&
                        !aByJinDu[aByJinDu.length-1].getJindu().equals("")&&aByJinDu[0].getJindu()!=null&&!aByJinDu[0].getJindu().equals("")) {
                    // A middle merchant without coordinates keeps the camera where it is.
                    if (temp.get(temp.size() / 2).getWeidu()!=null&&!temp.get(temp.size() / 2).getWeidu().equals("")&&temp.get(temp.size() / 2).getJindu()!=null&&!temp.get(temp.size() / 2).getJindu().equals("")) {
                        LatLng marker = new LatLng(Double.valueOf(temp.get(temp.size() / 2).getWeidu()),Double.valueOf(temp.get(temp.size() / 2).getJindu()));
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker));
                    }
                    amap.moveCamera(CameraUpdateFactory.zoomTo(8.5f));
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Message msg= new Message();
                            msg.obj = temp;
                            msg.what = 102;
                            handler.sendMessage(msg);
                        }
                    }, 400);
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isInfoWindowShown()) {
                            mList.get(i).hideInfoWindow();
                        }
                    }
                }
                // Closing recentres on the midpoint at the current zoom and hides info windows.
                if (currentStatus.equals(ScrollLayout.Status.CLOSED)&&temp!=null&&temp.size()!=0&&arr!=null&&aByJinDu!=null){
                    if(arr[0].getWeidu()!=null&&!arr[0].getWeidu().equals("")&&arr[arr.length-1].getWeidu()!=null&&!arr[arr.length-1].getWeidu().equals("")&&aByJinDu[aByJinDu.length-1].getJindu()!=null&&!aByJinDu[aByJinDu.length-1].getJindu().equals("")&&!aByJinDu[aByJinDu.length-1].getJindu().equals("")&&aByJinDu[0].getJindu()!=null&&!aByJinDu[0].getJindu().equals("")){
                        LatLng marker1 = new LatLng(Double.valueOf(arr[0].getWeidu())/2+Double.valueOf(arr[arr.length-1].getWeidu())/2,Double.valueOf(aByJinDu[0].getJindu())/2+Double.valueOf(aByJinDu[aByJinDu.length-1].getJindu())/2);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isInfoWindowShown()) {
                            mList.get(i).hideInfoWindow();
                        }
                    }
                }
            }
        };
    @Override
    public void loadMore() {
        // Called by the list when scrolled to its end; advances page before requesting it.
        page++;
        initGoneLue(page);

    }
    /**
     * 按纬度冒泡排序
     */
    public  void sort(Merchant1[] a) {
        // Ascending bubble sort by weidu, in place. A pair is compared only when both weidu
        // strings are non-empty, so an entry without weidu is never moved and nothing passes it:
        // [30, "", 29] stays as it is. Non-numeric weidu throws NumberFormatException.
        for (int i = a.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (a[j+1].getWeidu()!=null&&!a[j+1].getWeidu().equals("")&&a[j].getWeidu()!=null&&!a[j].getWeidu().equals("")){
                    if (Double.valueOf(a[j + 1].getWeidu()) < Double.valueOf(a[j].getWeidu())) {
                        Merchant1 temp = a[j];
                        a[j] = a[j + 1];
                        a[j + 1] = temp;
                    }
                }
            }
        }
    }
    /**
     * 按纬度冒泡排序，返回传入的同一数组
     */
    public  Merchant1[] sortByJinDu(Merchant1[] c) {
        // Compares weidu exactly as sort does; called on arr just after sort, it finds nothing to
        // swap and returns arr itself.
        for(int y=c.length-1;y>0;y--){
            for(int z=0;z<y;z++){
                if (c[z+1].getWeidu()!=null&&!c[z+1].getWeidu().equals("")&&c[z].getWeidu()!=null&&!c[z].getWeidu().equals("")){
                    if (Double.valueOf(c[z+1].getWeidu())<Double.valueOf(c[z].getWeidu())){
                        Merchant1 mch= c[z];
                        c[z] = c[z+1];
                        c[z+1] = mch;
                    }
                }
            }
        }
        return c;
    }
    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the city label opens the city picker, whose result
        // arrives in onActivityResult.
        if(v.getId()==R.id.iv_select_where_back){
            finish();
        }
        if(v.getId()==R.id.tv_where_play){
            Intent it=new Intent(ActivityWherePlay.this, ActivitySelectCity.class);
            startActivityForResult(it,REQUEST_CODE_WHERE);
        }
    }
}
