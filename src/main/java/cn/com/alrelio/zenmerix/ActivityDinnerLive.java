/*
 * Shows hotel or dining merchants for the current city both as markers on an AMap map and as a
 * paged list inside a draggable ScrollLayout sheet. onCreate reads the "type" extra, starts
 * location tracking and then runs two separate loads: initAllChiZhu fetches up to 1000 merchants
 * in one request to draw markers, and init/initChiZhu fetch list pages into datas, with loadMore
 * moving to the next page. Both requests send App.city's code and the App.jingdu/App.weidu
 * coordinates, which onLocationChanged keeps updating. Marker data is sorted by latitude into arr
 * and by longitude into aByJinDu, and the midpoint of their extremes is where the camera centres
 * after loads and sheet moves. Camera moves and list refreshes go through handler messages 101 to
 * 105, several of them posted after a delay, and choosing a new city in ActivitySelectCity reruns
 * both loads.
 */
package cn.com.alrelio.zenmerix;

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

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.scrolllayout.ContentListView;
import cn.com.alrelio.scrolllayout.ScrollLayout;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterMeiShi;
import cn.com.alrelio.zenmerix.adapter.AdapterZhuSu;
import cn.com.alrelio.zenmerix.adapter.ZoneInfoWindowAdapter;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Merchant1;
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
import com.amap.api.maps.Projection;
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
 * Acts as the map's LocationSource so the blue dot is fed from this activity's own
 * AMapLocationClient, and as ContentListView.OnLoadMore so scrolling the list to its end requests
 * the next page.
 */
public class ActivityDinnerLive extends BaseActivity implements LocationSource, AMapLocationListener , ContentListView.OnLoadMore {
    @BindView(R.id.iv_select_where_back)
    ImageView ivBack;
    @BindView(R.id.tv_where_play)
    TextView tvChiZhu;
    @BindView(R.id.mv_where_play)
    MapView mvChiZhu;
    AMap amap ;
    @BindView(R.id.root)   RelativeLayout relativeLayout;
    @BindView(R.id.scroll_down_layout)  ScrollLayout mScrollLayout;
    @BindView(R.id.text_foot)  TextView textFoot;
    @BindView(R.id.ll_text_foot)  LinearLayout llTextFoot;
    @BindView(R.id.list_view) ContentListView lvChiZhu ;

    /**
     * Result of the marker load, rewritten in latitude order after a non-empty response and
     * replaced by an empty list on a null one; the footer count, the info window adapter and the
     * scroll listener's size checks all read it.
     */
    List<Merchant1> temp = new ArrayList<>();

    /**
     * Rows of the list, shared by both adapters; init clears it, and initChiZhu replaces it on
     * page 1 and appends to it on later pages.
     */
    List<Merchant1> datas = new ArrayList<>();

    /**
     * Both adapters wrap the same datas list; init decides which one the list view shows, based on
     * type.
     */
    AdapterMeiShi adapterMeiShi = new AdapterMeiShi(datas , this);
    AdapterZhuSu adapterZhuSu = new AdapterZhuSu(this , datas);

    /**
     * Markers added in temp's order, skipping merchants with an empty latitude or longitude, so
     * the click listener can check whether a tapped marker is one of this screen's markers.
     */
    private List<Marker> mList = new ArrayList<Marker>();
    /**
     * Set when a marker whose info window is already open is tapped; the next EXIT finish of the
     * sheet uses it to zoom onto mMarker instead of the midpoint, then clears it.
     */
    boolean isClicked = false;
    /**
     * The request code OnClick passes to startActivityForResult when it opens the city picker;
     * onActivityResult checks for it.
     */
    final int REQUEST_CODE_CHIZHU = 101 ;
    /**
     * Result code the city picker must return for onActivityResult to accept its "city" extra.
     */
    final int RESPONSE_CODE_CHIZHU = 10 ;
    private Marker mMarker;
    /**
     * Longitude and latitude of the latest fix from onLocationChanged; they stay 0 until a fix
     * arrives, in which case initAllChiZhu falls back to App.jingdu and App.weidu.
     */
    private double jindu ;
    private double weidu ;
    /**
     * The two checks are independent: the back arrow closes the screen and the city label opens
     * the picker, whose result arrives in onActivityResult.
     */
    @OnClick({R.id.iv_select_where_back,R.id.tv_where_play})
    public void OnClick(View v){
        if(v.getId() == R.id.iv_select_where_back){
            finish();
        }
        if(v.getId() == R.id.tv_where_play){
            Intent it = new Intent(this , ActivitySelectCity.class);
            startActivityForResult(it, REQUEST_CODE_CHIZHU);
        }
    }
    /**
     * Created in initLocation and started by location(); handler message 101 stops it 5 s later,
     * and onDestroy stops and destroys it.
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Listener the map hands over in activate; until it is set, onLocationChanged ignores every
     * fix, including the coordinates it would store.
     */
    private OnLocationChangedListener mListener;
    double juli;
    ProgressDialog pbarDialog;
    private AMapLocationClientOption mLocationOption = null;
    boolean isRun = true;
    /**
     * The order of these steps matters: the MapView must receive onCreate with the saved state
     * before getMap, type must be read before initAllChiZhu and init because both branch on it,
     * and initLocation must run before location(), which does nothing while the client is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pbarDialog = new ProgressDialog(ActivityDinnerLive.this);
        mvChiZhu = (MapView)  findViewById(R.id.mv_where_play);
        mvChiZhu.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type") ;
        amap = mvChiZhu.getMap();
        setUpMap();

        initLocation() ;
        location() ;

       // Falls back to a fixed city name when none is set, so the label and the DBUtil city lookup
       // in both requests always have a value.
       if(App.city == null || App.city.equals("")){
            App.city = "张家界市" ;
       }
        tvChiZhu.setText(""+ App.city);

        // Marker load first, then the list's page 1 request, then the sheet setup; the two network
        // requests are independent and may finish in either order.
        initAllChiZhu(2 , 1);
        init();
        initScroll() ;
        // Once the map has loaded, the camera jumps to a fixed coordinate at zoom 18; message 104,
        // posted 700 ms after the marker load finishes, moves it to the merchants' midpoint if any
        // merchants arrived.
        amap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLng localLatLng = new LatLng(31.832240, 117.138282);
                amap.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng, 18.0f));
            }
        });
    }

    /**
     * Screen mode from the intent: "酒店" selects the hotel marker layout, adapter and footer
     * wording, "餐饮" the dining ones; the footer treats every value other than "酒店" as dining.
     */
    String type ;
    boolean isRunOnActivity = false ;
    /**
     * Only the picker's request/result pair is handled, and the "city" extra is read straight from
     * data; the new city then reruns the marker load, resets the list to page 1 and sets up the
     * sheet again.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if(requestCode == REQUEST_CODE_CHIZHU && responseCode ==  RESPONSE_CODE_CHIZHU){
            isRunOnActivity = true ;
            App.city = data.getStringExtra("city");
            tvChiZhu.setText(App.city);
            initAllChiZhu(2 , 1);
            init() ;
            initScroll() ;
        }
    }


    /**
     * Merchants in ascending latitude, so arr[0] and the last entry give the latitude span used
     * for centring; null while a load is in flight or after an empty result.
     */
    Merchant1[] arr ;
    /**
     * Shallow clone of arr sorted by longitude, holding the same Merchant1 objects in a different
     * order, so its first and last entries give the longitude span.
     */
    Merchant1[] aByJinDu;
    /**
     * Shows the progress dialog, clears the map and posts one request for up to 1000 merchants,
     * then draws their markers and wires the marker click and info window handling. Every outcome,
     * failure and empty result included, posts message 104 after 700 ms, which recentres the
     * camera only when arr and aByJinDu were rebuilt.
     */
    private void initAllChiZhu(int flag , int tag){
        pbarDialog.show();
        //  找到了当前页面已经显示了的标记,先从地图移除
        amap.clear();
        // Nulling both arrays makes message 104 and the scroll listener skip recentring until this
        // load produces new data.
        arr = null;
        aByJinDu = null;
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", type);
        // The city goes out as the code of DBUtil's record for App.city; a city unknown to DBUtil
        // sends an empty string.
        if(DBUtil.getCity(App.city) != null){
            params.put("city",DBUtil.getCity(App.city).getBianhao());
        }else{
            params.put("city","");
        }
        // Page 0 with a page size of 1000 asks for every merchant at once for the markers; the
        // list pages separately through initChiZhu.
        params.put("page", 0+"");
        params.put("pagesize", 1000+"");
        params.put("jindu", App.jingdu+"");
        params.put("weidu", App.weidu+"");
        http.post(Constance.HTTP_REQUEST_URL_BIZ+"merchantlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                pbarDialog.dismiss();
                App.show("无法获取景区信息");
                // The footer shows a zero count on failure, and the 104 message still posted here
                // finds arr null and does nothing.
                try {
                    if(type.equals("酒店")){
                        textFoot.setText("总共0酒店");
                    }else{
                        textFoot.setText("总共0美食");
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message() ;
                            msg.what = 104 ;
                            handler.sendMessage(msg);
                        }
                    }, 700);
                }catch (Exception e){
                }
            }

            @Override
            public void onSuccess(Object result) {
                try{
                    // The TypeToken carries the generic List<Merchant1> type into JsonUtil, and
                    // StringUtil.removeNull is applied to the raw result before parsing.
                    Type types = new TypeToken<List<Merchant1>>() {
                    }.getType();
                    temp = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(result), types);
                    pbarDialog.dismiss();
                    // Three outcomes: a non-empty list draws markers, a null parse result becomes
                    // an empty list, and an empty list only resets the footer.
                    if(temp != null && temp.size() != 0){
                        // Copied into an array so the two bubble sorts can reorder it in place.
                        arr = new Merchant1[temp.size()];
                        for(int i = 0 ; i <arr.length ; i ++){
                            arr[i] =  temp.get(i) ;
                        }
                        sort(arr);
                        // Cloned before the longitude sort so that arr keeps its latitude order.
                        aByJinDu = sortByJinDu(arr.clone());
                        // temp is refilled from arr, so from here on temp, mList and the info
                        // window adapter all see merchants in ascending latitude.
                        temp.clear();
                        for(int i = 0 ; i <arr.length ; i ++){
                            temp.add(i , arr[i]);
                        }
                        // amap.clear() above already removed the old markers from the map; this
                        // drops the stale references to them.
                        mList.clear();
                        // 在地图上添加marker来显示所有的商家信息
                        Merchant1 merchant;
                        for (int i = 0; i < temp.size(); i++) {
                            merchant = temp.get(i);
                            // Merchants with an empty latitude or longitude get no marker; a value
                            // that is not a number makes Double.valueOf throw, and the outer catch
                            // then ends the rest of this method silently.
                            if(!temp.get(i).getWeidu().equals("") && !temp.get(i).getJindu().equals("") && !temp.get(i).getJindu().equals(null) && !temp.get(i).getWeidu().equals(null)){
                                // LatLng takes latitude first, so weidu holds latitude and jindu
                                // holds longitude throughout this class.
                                LatLng ll_meishi_mark = new LatLng(Double.valueOf(temp.get(i).getWeidu()), Double.valueOf(temp.get(i).getJindu()));
                                View view = null ;
                                // The marker icon is the inflated layout for the screen's type,
                                // hotel or dining.
                                if(type.equals("酒店")){
                                    view = LayoutInflater.from(ActivityDinnerLive.this).inflate(R.layout.marker_layout_zhusu, null);
                                }else if(type.equals("餐饮")){
                                    view = LayoutInflater.from(ActivityDinnerLive.this).inflate(R.layout.marker_layout_dinner, null);
                                }
                                Marker mar = amap.addMarker(new MarkerOptions()
                                        .anchor(0.5f, 0.5f)
                                        .position(ll_meishi_mark)
                                        .title(temp.get(i).getName())
                                        .icon(BitmapDescriptorFactory.fromView(view))
                                        .draggable(false));
                                mList.add(mar);
                            }
                        }

                        // Without a fix yet, the App coordinates are used, and the camera first
                        // centres on the user at zoom 18.
                        if (jindu == 0) {
                            jindu = App.jingdu;
                        }
                        if(weidu == 0){
                            weidu = App.weidu ;
                        }
                        LatLng marker1 = new LatLng(weidu, jindu);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                        amap.moveCamera(CameraUpdateFactory.zoomTo(18));

                        // 700 ms later, message 104 moves the camera to the merchants' midpoint
                        // and zooms out.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message() ;
                                msg.what = 104 ;
                                handler.sendMessage(msg) ;
                            }
                        } ,700) ;


                        // A first tap on one of this screen's markers opens its info window and
                        // consumes the event. A second tap while the window is open records the
                        // marker in mMarker, sets isClicked and drops the sheet to its exit
                        // position, so that onScrollFinished with EXIT zooms to it. Every other
                        // case returns false, which leaves the tap to the map's default handling.
                        amap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker maker) {
                                for(int i = 0 ; i < mList.size() ; i ++){
                                    if (maker.equals(mList.get(i)) && maker.isInfoWindowShown() == false) {
                                        maker.showInfoWindow();
                                        return true;
                                    }else if(maker.equals(mList.get(i)) && maker.isInfoWindowShown() == true){
                                         mMarker = mList.get(i) ; // 设置当前mark的一个引用
                                         isClicked = true ;
                                         mScrollLayout.setToExit();
                                    }
                                }
                                return false;
                            }
                        });

                        // The adapter receives temp, mList and type, so it must be replaced after
                        // every load that rebuilds them.
                        ZoneInfoWindowAdapter adapter = new ZoneInfoWindowAdapter(ActivityDinnerLive.this, temp , mList , type);
                        amap.setInfoWindowAdapter(adapter);

                        // The count covers every merchant in temp, including those drawn without a
                        // marker.
                        if(type.equals("酒店")){
                            textFoot.setText("总共" + temp.size() + "酒店");
                        } else {
                            textFoot.setText("总共" + temp.size() + "美食");
                        }

                    }else if(temp == null){
                        // An empty list replaces null so the temp.size() calls in the scroll
                        // listener do not throw.
                        temp = new ArrayList<>();
                        pbarDialog.dismiss();
                        if(type.equals("酒店")){
                            textFoot.setText("总共0酒店");
                        }else{
                            textFoot.setText("总共0美食");
                        }
                        lvChiZhu.setDividerHeight(0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message() ;
                                msg.what = 104 ;
                                handler.sendMessage(msg) ;
                            }
                        }, 700) ;

                    }else if(temp.size() == 0){
                        // temp stays empty and arr stays null, so the 104 message posted below
                        // leaves the camera where it is.
                        pbarDialog.dismiss();
                        if(type.equals("酒店")){
                            textFoot.setText("总共0酒店");
                        }else{
                            textFoot.setText("总共0美食");
                        }
                        lvChiZhu.setDividerHeight(0);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message() ;
                                msg.what = 104 ;
                                handler.sendMessage(msg) ;
                            }
                        }, 700) ;
                    }
                }catch (Exception e){

                }
            }
        });
    }
    /**
     * Last list page requested; init resets it to 1 and loadMore increments it before each
     * request.
     */
    int page = 1 ;
    /**
     * Fetches one list page; the parameter shadows the field. Page 1 replaces datas, and later
     * pages append to it and end the load-more state. Any non-empty page sends message 102, which
     * refreshes the adapter on the handler.
     */
    private void initChiZhu(int page){
        lvChiZhu.setDividerHeight(0);
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        // No page size is sent here, unlike the marker request, so each list page has whatever
        // default size the server uses.
        params.put("page", page+"");
        params.put("type", type);
        if(DBUtil.getCity(App.city) != null){
            params.put("city",DBUtil.getCity(App.city).getBianhao());
        }else{
            params.put("city","");
        }
        params.put("jindu", App.jingdu+"");
        params.put("weidu", App.weidu+"");
        http.post(Constance.HTTP_REQUEST_URL_BIZ+"merchantlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                App.showSingleton("访问网络获取数据失败");
                try{
                    lvChiZhu.setDividerHeight(0);
                    lvChiZhu.onLoadComplete();
                }catch (Exception e){

                }
            }

            @Override
            public void onSuccess(Object result) {
                try{
                    lvChiZhu.setDividerHeight(ScreenUtil.dip2px(context, 1));
                    // This local list shadows the field temp, so list pages never disturb the
                    // marker data.
                    List<Merchant1> temp;
                    // On page 1, datas is cleared only once the response arrives.
                    if (page==1) {
                        // 初始化列表数据
                        datas.clear();
                        Type types = new TypeToken<List<Merchant1>>() {}.getType();
                        temp = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(result), types);
                        // An empty first page removes the dividers and shows a toast instead of
                        // refreshing the adapter.
                        if (temp.size() == 0) {
                            lvChiZhu.setDividerHeight(0);
                            App.showSingleton("暂无数据");
                        } else {
                            lvChiZhu.setDividerHeight(ScreenUtil.dip2px(context, 1));
                            datas.addAll(temp);
                            // msg.obj carries the type so the handler notifies the adapter
                            // matching it.
                            Message msg = new Message();
                            msg.what = 102;
                            msg.obj = type;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Type types = new TypeToken<List<Merchant1>>() {}.getType();
                        temp = (List<Merchant1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(result), types);
                        // An empty later page ends the loading footer and reports that everything
                        // is loaded, but page keeps its increment, so a further loadMore asks for
                        // the page after it.
                        if (temp.size() == 0) {
                            lvChiZhu.onLoadComplete();
                            App.showSingleton("数据加载完毕");
                        } else {
                            datas.addAll(temp);
                            lvChiZhu.onLoadComplete();
                            Message msg = new Message();
                            msg.what = 102;
                            msg.obj = type;
                            handler.sendMessage(msg);
                        }
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Layout resource for this screen, returned to BaseActivity.
     */
    @Override
    protected int initView() {
        return R.layout.activity_where_play;
    }

    /**
     * Starts the 5-second location updates and queues message 101 to stop them after 5000 ms, so
     * only the fixes within that window reach onLocationChanged.
     */
    private void location(){
        if (null != mLocationClient){
            mLocationClient.startLocation();
            Message msg = new Message() ;
            msg.what = 101 ;
            handler.sendMessageDelayed(msg , 5000) ;
        }
    }

    /**
     * setNeedAddress(true) is what lets onLocationChanged use getCity() to tell whether a fix
     * resolved to a place.
     */
    private void initLocation(){
        mLocationClient = new AMapLocationClient(getApplicationContext());     //初始化定位
        mLocationClient.setLocationListener(this);     //设置定位回调监听
        mLocationOption = new AMapLocationClientOption();       //初始化定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);        //设置定位模式为高精度模式
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);     //设置不只定位一次
        mLocationOption.setWifiActiveScan(true);        //设置强制刷新WIFI
        mLocationOption.setMockEnable(false);       //设置不允许模拟位置
        mLocationOption.setInterval(5000);  //设置定位间隔,单位毫秒
        mLocationClient.setLocationOption(mLocationOption);     //给定位客户端对象设置定位参数

    }
    /**
     * Transparent stroke and fill hide the accuracy circle around the custom icon, and registering
     * this activity as the LocationSource makes the map call activate once my-location display is
     * enabled below.
     */
    private void setUpMap(){
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));       //设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0 , 0 , 0 , 0));        //设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));        //设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);      //设置圆形的边框粗细
        amap.setMyLocationStyle(myLocationStyle);       //将自定义的 myLocationStyle 对象添加到地图上
        amap.setLocationSource(this);       //设置定位监听
        amap.getUiSettings().setMyLocationButtonEnabled(false);     //隐藏默认定位按钮
        amap.setMyLocationEnabled(true);        //启动显示定位蓝点
    }
    /**
     * Forwards each fix to the map's blue dot and stores its coordinates, both locally and in App
     * for the next merchant requests.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && mListener != null){
            mListener.onLocationChanged(aMapLocation);
            jindu = aMapLocation.getLongitude();
            weidu = aMapLocation.getLatitude();
            // When a fix has no city, the success flag is cleared and any coordinate that is
            // exactly 0 is replaced by a fixed fallback value, one axis at a time.
            if(aMapLocation.getCity() ==  null){
                App.isDingWeiSucess = false;
                if(jindu == 0)
                {
                    jindu = 117.138282 ;
                }
                if(weidu == 0){
                    weidu = 31.832242 ;
                }
            }else if(App.isDingWeiSucess){
                App.isDingWeiSucess = true ;
            }
            App.weidu = weidu ;
            App.jingdu = jindu ;
        }
    }
    /**
     * A null listener keeps the previous one.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Nothing to release here: the location client is stopped by message 101 and in onDestroy.
     */
    @Override
    public void deactivate() {
    }

    /**
     * The MapView needs the activity's lifecycle forwarded to it; onPause, onSaveInstanceState,
     * onResume and onDestroy each do that.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mvChiZhu.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvChiZhu.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvChiZhu.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvChiZhu != null) {
            mvChiZhu.onDestroy();
        }

        // Stops updates before destroying the client; it is null only if initLocation never ran.
        if(null != mLocationClient){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
    /**
     * Resets the list to page 1, registers this activity for load-more, sets the adapter that
     * matches type and requests page 1; for any other type no adapter is set.
     */
    private void init() {
        //初始化数据
        datas.clear();
        page = 1;
        lvChiZhu.setLoadMoreListen(this);
        if(type.equals("酒店")){
            adapterMeiShi = new AdapterMeiShi(datas , this);
            lvChiZhu.setAdapter(adapterZhuSu);
        }else if(type.equals("餐饮")){
            adapterZhuSu = new AdapterZhuSu(this , datas);
            lvChiZhu.setAdapter(adapterMeiShi);
        }
        initChiZhu(1);
    }
    /**
     * The sheet can move from the top (offset 0) down to 80% of the screen height minus 50 dp,
     * with an exit position 100 dp high. For example, a 2000 px screen at density 3 gives 1600 −
     * 150 = 1450 px.
     */
    private void initScroll(){
        //默认弹出列表
        mScrollLayout.setMinOffset(0);
        mScrollLayout.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.8)- ScreenUtil.dip2px(this, 50));
        mScrollLayout.setExitOffset(ScreenUtil.dip2px(this, 100));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangeListener);
        // Setting exit and then open makes the sheet start fully open.
        mScrollLayout.setToExit();
        mScrollLayout.setToOpen();
        // The background starts fully transparent; onScrollProgressChanged changes it as the sheet
        // moves.
        mScrollLayout.getBackground().setAlpha(0);

        // Tapping the root layout scrolls the sheet to exit with an animation, and tapping the
        // footer opens it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollLayout.scrollToExit();
            }
        });
        llTextFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollLayout.setToOpen();
            }
        });

    }
    /**
     * Called by ContentListView; because page is incremented first, the first load-more asks for
     * page 2.
     */
    @Override
    public void loadMore() {
        page ++ ;
        initChiZhu(page);
    }
    /**
     * Runs on the thread that creates the activity. Message codes: 101 stops location, 102
     * refreshes the list, 103 offsets the camera, 104 centres on the merchants and 105 opens the
     * sheet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if(null != mLocationClient){
                        mLocationClient.stopLocation();
                    }
                    break;
                // The footer is removed when getLastItem equals getTotalItem, and only the adapter
                // matching the type in msg.obj is notified.
                case 102:
                    if(((String)msg.obj).equals("酒店")){
                        if(lvChiZhu.getLastItem() == lvChiZhu.getTotalItem()){
                            lvChiZhu.removeFooterView(lvChiZhu.getFooter());
                        }
                        adapterZhuSu.notifyDataSetChanged();
                    }else if(((String)msg.obj).equals("餐饮")){
                        if(lvChiZhu.getLastItem() == lvChiZhu.getTotalItem()){
                            lvChiZhu.removeFooterView(lvChiZhu.getFooter());
                        }
                        adapterMeiShi.notifyDataSetChanged();
                    }
                    break;
                // Moves the camera so that the screen point half-way across and 50 dp below three
                // quarters of the map's height becomes the centre.
                case 103:
                    //把地图中心移到视图水平中点、高度3/4再往下50dp处对应的位置
                    if(mvChiZhu != null){
                        // For example, a map 1200 px high at density 3 gives y = 150 + 900 = 1050,
                        // which is 450 px below the view's centre, so the content shifts up by 450
                        // px.
                        int y = ScreenUtil.dip2px(ActivityDinnerLive.this ,50) +  (int)(mvChiZhu.getHeight()* 3.0f/4) ;
                        int x = mvChiZhu.getWidth()/2 ;
                        Projection prjo =  amap.getProjection();
                        LatLng ne = prjo.fromScreenLocation(new Point(x, y));
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(ne));
                    }
                    break;
                // Skipped until a load has built arr and aByJinDu, or when either extreme entry
                // lacks a coordinate.
                case 104:
                    // 把地图中心移到所有标记范围的中点
                    if(arr == null || aByJinDu == null){
                        break;
                    }
                    if(arr[0].getWeidu().equals("") || arr[0].getWeidu().equals(null) || arr[arr.length-1].getWeidu().equals("") ||  arr[arr.length-1].getWeidu().equals(null)
                            || aByJinDu[aByJinDu.length-1].getJindu().equals("") || aByJinDu[aByJinDu.length-1].getJindu().equals(null) || aByJinDu[0].getJindu().equals(null) || aByJinDu[0].getJindu().equals("")){
                        break ;
                    }
                        // Each extreme is halved and then summed, giving the midpoint: latitudes
                        // 29.0 and 29.4 with longitudes 110.2 and 110.6 give (29.2, 110.4). The
                        // camera ends at zoom 8.7 after the second pair of moves below.
                        LatLng marker1 = new LatLng(Double.valueOf(arr[0].getWeidu()) / 2.0 + Double.valueOf(arr[arr.length - 1].getWeidu()) / 2.0, Double.valueOf(aByJinDu[0].getJindu()) / 2.0 + Double.valueOf(aByJinDu[aByJinDu.length - 1].getJindu()) / 2.0);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                        amap.moveCamera(CameraUpdateFactory.zoomTo(10.5f));

                        LatLng marker2 = new LatLng(Double.valueOf(arr[0].getWeidu()) / 2.0 + Double.valueOf(arr[arr.length - 1].getWeidu()) / 2.0, Double.valueOf(aByJinDu[0].getJindu()) / 2.0 + Double.valueOf(aByJinDu[aByJinDu.length - 1].getJindu()) / 2.0);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker2));
                        amap.moveCamera(CameraUpdateFactory.zoomTo(8.7f));

                        // After 400 ms, message 103 offsets the centred view.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message() ;
                                msg.obj = temp ;
                                msg.what = 103 ;
                                handler.sendMessage(msg) ;
                            }
                        } ,400) ;
                    break;
                // Opens the sheet when the layout is bound; falls through to default, which only
                // breaks.
                case 105 :
                    if(msg.what == 105 ){
                        if(null != mScrollLayout){
                            mScrollLayout.setToOpen();
                        }
                    }
				default:
					break;
			}
		}
	};
    private ScrollLayout.Status mcurrentStatus ;
    /**
     * Fades the sheet's background while it moves and recentres the camera when it settles. EXIT
     * zooms to a tapped marker at 16 or to the midpoint at 10.5; OPENED goes to the midpoint at
     * 8.7 and then offsets it through message 103 after 700 ms; CLOSED goes to the midpoint at
     * 10.5.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangeListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if(currentProgress >= 0){
                // Progress maps linearly to opacity: 0.4 gives 102, so the alpha becomes 153, and
                // progress of 1 or more clamps to 255, which gives alpha 0.
                float precent = 255 * currentProgress;
                if(precent > 255){
                    precent = 255;
                }else if(precent < 0){
                    precent = 0;
                }
                mScrollLayout.getBackground().setAlpha(255 - (int) precent);
            }
        }
        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            mcurrentStatus = currentStatus ;
            if(currentStatus.equals(ScrollLayout.Status.EXIT)){
                // Recentring needs a non-empty temp, both sorted arrays and coordinates on their
                // extreme entries; without them, a tapped marker is not zoomed to either.
                if(temp.size() != 0 && arr != null && aByJinDu != null && arr.length > 0 && aByJinDu.length > 0){
                    if(!arr[0].getWeidu().equals("") && !arr[0].getWeidu().equals(null) && !arr[arr.length-1].getWeidu().equals("") && !arr[arr.length-1].getWeidu().equals(null)
                            && !aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals(null)
                            && !aByJinDu[0].getJindu().equals(null) && !aByJinDu[0].getJindu().equals("")){
                        // Zooms to the marker recorded by the second tap in onMarkerClick, then
                        // clears the flag so the next exit goes to the midpoint.
                        if (isClicked) {
                            amap.moveCamera(CameraUpdateFactory.changeLatLng(mMarker.getPosition()));
                            amap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
                            isClicked = false;
                        } else {
                            LatLng marker1 = new LatLng(Double.valueOf(arr[0].getWeidu()) / 2.0 + Double.valueOf(arr[arr.length - 1].getWeidu()) / 2.0, Double.valueOf(aByJinDu[0].getJindu()) / 2.0 + Double.valueOf(aByJinDu[aByJinDu.length - 1].getJindu()) / 2.0);
                            amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                            amap.moveCamera(CameraUpdateFactory.zoomTo(10.5f));
                        }
                        // Hides every open info window once the camera has moved.
                        for(int i = 0 ;i < mList.size() ;i ++){
                            if(mList.get(i).isInfoWindowShown()){
                                mList.get(i).hideInfoWindow();
                            }
                        }
                    }
                }
            }
            // arr is only built from a non-empty result, so index 0 exists whenever it is
            // non-null.
            if(currentStatus.equals(ScrollLayout.Status.OPENED) && temp.size() != 0 && arr != null && aByJinDu != null){
                if(!arr[0].getWeidu().equals("") && !arr[0].getWeidu().equals(null) && !arr[arr.length-1].getWeidu().equals("") && !arr[arr.length-1].getWeidu().equals(null)
                        && !aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals(null)
                        && !aByJinDu[0].getJindu().equals(null) && !aByJinDu[0].getJindu().equals("")){
                        LatLng marker1 = new LatLng(Double.valueOf(arr[0].getWeidu()) / 2.0 + Double.valueOf(arr[arr.length - 1].getWeidu()) / 2.0, Double.valueOf(aByJinDu[0].getJindu()) / 2.0 + Double.valueOf(aByJinDu[aByJinDu.length - 1].getJindu()) / 2.0);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                        amap.moveCamera(CameraUpdateFactory.zoomTo(8.7f));
                        // After 700 ms, the same offset as in message 104 lifts the view.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message() ;
                                msg.obj = temp ;
                                msg.what = 103 ;
                                handler.sendMessage(msg) ;
                            }
                        } ,700) ;
                    for(int i = 0 ;i < mList.size() ;i ++){
                        if(mList.get(i).isInfoWindowShown()){
                            mList.get(i).hideInfoWindow();
                        }
                    }
                }
            }
            // When the sheet closes, the camera recentres at zoom 10.5 if the extremes have
            // coordinates; open info windows are hidden either way.
            if(currentStatus.equals(ScrollLayout.Status.CLOSED)){
                if(temp.size() != 0 && arr != null && aByJinDu != null){
                if(!arr[0].getWeidu().equals("") && !arr[0].getWeidu().equals(null) && !arr[arr.length-1].getWeidu().equals("") && !arr[arr.length-1].getWeidu().equals(null)
                        && !aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals("") && !aByJinDu[aByJinDu.length-1].getJindu().equals(null)
                        && !aByJinDu[0].getJindu().equals(null) && !aByJinDu[0].getJindu().equals("")){
                        LatLng marker1 = new LatLng(Double.valueOf(arr[0].getWeidu()) / 2.0 + Double.valueOf(arr[arr.length - 1].getWeidu()) / 2.0, Double.valueOf(aByJinDu[0].getJindu()) / 2.0 + Double.valueOf(aByJinDu[aByJinDu.length - 1].getJindu()) / 2.0);
                        amap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                        amap.moveCamera(CameraUpdateFactory.zoomTo(10.5f));
                    }

                    for(int i = 0 ;i < mList.size() ;i ++){
                        if(mList.get(i).isInfoWindowShown()){
                            mList.get(i).hideInfoWindow();
                        }
                    }
                }
            }
        }
        // Raw scroll positions are not used.
        @Override
        public void onChildScroll(int top) {
        }
    };
    /**
     * Bubble sort in place by ascending numeric latitude; a pair is swapped only when both
     * latitudes are non-empty and the later one is smaller. For example, "29.3","29.1","29.2"
     * becomes "29.1","29.2","29.3". A value that is not a number throws NumberFormatException to
     * the caller.
     */
    public void sort(Merchant1[] merchants){
        for (int i= merchants.length - 1; i > 0; i--)
        {
            for (int j = 0; j < i; j++)
            {
                if(!merchants[j + 1].getWeidu().equals("") && !merchants[j + 1].getWeidu().equals(null) && !merchants[j].getWeidu().equals("") && !merchants[j].getWeidu().equals(null) && Double.valueOf(merchants[j + 1].getWeidu()) < Double.valueOf(merchants[j].getWeidu()))
                {
                    Merchant1 temp = merchants[j];
                    merchants[j] = merchants[j+1];
                    merchants[j+1] = temp;
                }
            }
        }
    }
    /**
     * Same bubble sort by ascending longitude, applied in place to the array passed in, which is
     * also the one returned.
     */
    public  Merchant1[] sortByJinDu(Merchant1[] merchants){
        for (int i= merchants.length - 1; i > 0; i--)
        {
            for (int j = 0; j < i; j++)
            {
                if(!merchants[j + 1].getJindu().equals("") && !merchants[j + 1].getJindu().equals(null) && !merchants[j].getJindu().equals("") && !merchants[j].getJindu().equals(null) && Double.valueOf(merchants[j + 1].getJindu()) < Double.valueOf(merchants[j].getJindu()))
                {
                    Merchant1 temp = merchants[j];
                    merchants[j] = merchants[j+1];
                    merchants[j+1] = temp;
                }
            }
        }
        return merchants;
    }

}
