/*
 * A home-screen fragment that lists the zones for the current city (App.city) in a pull-to-refresh
 * list, with two header views holding shortcut buttons and a local ad strip, plus a search box.
 * The city can change through a broadcast, an EventBus MyEvent with id 1, or the city picker's
 * result. Each of these sets the title and calls autoRefresh, which leads to onRefresh. onRefresh
 * then loads zones from the server, or from the zones DBUtil has stored when offline. listZone is
 * shared with the adapter and is only cleared and refilled in place before notifyDataSetChanged.
 * onCreate must run before onCreateView, because the city_data prefs it opens are read there.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.ActivityBindCard;
import cn.com.alrelio.zenmerix.ActivityCardInfo;
import cn.com.alrelio.zenmerix.ActivityCityGonglue;
import cn.com.alrelio.zenmerix.ActivityJihuoZone;
import cn.com.alrelio.zenmerix.ActivitySelectCity;
import cn.com.alrelio.zenmerix.ActivityZone2;
import cn.com.alrelio.zenmerix.ActivityZoneDec;
import cn.com.alrelio.zenmerix.ActivityZoneList;
import cn.com.alrelio.zenmerix.ActivityZoneManger;
import cn.com.alrelio.zenmerix.ActivityZoneMeitu;
import cn.com.alrelio.zenmerix.ActivityZoneSearch;
import cn.com.alrelio.zenmerix.HelperActivity;
import cn.com.alrelio.zenmerix.adapter.AdapterNewZone;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.map.view.Map2Activity;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.alrelio.zenmerix.util.NetWorkHelper;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.LocalAdView;
import cn.com.zenmerix.widget.MyListView;
import cn.com.zenmerix.widget.MySpinnerDialog;
import cn.com.zenmerix.widget.PullToRefreshLayout;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * InflateParams is suppressed because findViews inflates both list headers with a null parent.
 */
@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class FragmentMain extends Fragment implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	TextView tvDaoMore;
	EditText etSearch;
	ImageView ivDaolan,ivSearch;
	Button btnZoneDec,btnJihuo,btnNooteBook,btnGonglue,btnZoneMeiTu;
	TextView tvTitle;
	/**
	 * This view sits in the root layout and is shown by the scroll listener in initlv once the
	 * first header has scrolled away.
	 */
	View hideView;
	MyListView lv;
	/**
	 * The "mimi" prefs are opened in onCreateView; getPersonInfo reads the "jym" key from them.
	 */
	private SharedPreferences sp;
	private SharedPreferences sp2;
	/**
	 * The "city_data" prefs hold "count" and "date", both written by a successful zone load;
	 * onCreateView compares "date" with today to decide whether to fetch the city list.
	 */
	SharedPreferences spCityData;
	/**
	 * The search progress dialog is created in findViews and closed by dialogHandler after 1.5 s,
	 * or in onStop.
	 */
	MySpinnerDialog tipDialog;
	Handler handler;
private ImageView ivAddZone;
	private List<Zone> downloadList=new ArrayList<Zone>();
	/**
	 * onActivityResult acts on this request code only when the result code is 10.
	 */
	private final int REQUEST_CODE_FRAGMENT=105;
	View rootView;
 	PullToRefreshLayout pullRefresh;
 	LinearLayout lttool;
	View firstView;//listview顶部item的部分布局
	View secondView;//listview顶部item的部分布局
	/**
	 * The adapter is built over the same listZone instance, so edits to that list show up after
	 * notifyDataSetChanged.
	 */
	AdapterNewZone adapter;
	LocalAdView lAdView;
	/**
	 * imgs is filled from img in findViews and handed to lAdView.
	 */
	List<Integer> imgs;
	int[] img = {
			R.drawable.banner,
			R.drawable.zone1,
			R.drawable.zone2
	};// 跟随图片的数据源
	/**
	 * listZone is created once in initlv and never reassigned, only cleared and refilled; row
	 * index equals list position minus the two headers.
	 */
	List<Zone> listZone;
	public FragmentMain() {
		super();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	boolean isSameJym=false;//是否同一个登录者
	@Override
	public void onDestroy() {
		// The receiver and the EventBus subscription are registered in onCreate and released here.
		getActivity().unregisterReceiver(cityReiceive);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * The same instance must be passed to registerReceiver and unregisterReceiver, so it is held
	 * as a field.
	 */
	private BroadcastReceiver cityReiceive=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action here must match the filter registered in onCreate. The extra "city"
			// updates both the title and App.city before the reload.
			if(intent.getAction().equals("cn.com.xiaolua.select_city")){
				tvTitle.setText(intent.getStringExtra("city"));
				App.city=intent.getStringExtra("city");
				// The null check covers a broadcast that arrives before onCreateView has found the
				// views.
				if(pullRefresh!=null)
					pullRefresh.autoRefresh();
			}
		}};
	/**
	 * citys holds the list most recently parsed by initCitys.
	 */
	List<City> citys;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The prefs are opened here rather than in onCreateView because onCreateView reads the
		// "date" key.
		spCityData = getActivity().getSharedPreferences("city_data", Context.MODE_PRIVATE);
		de.greenrobot.event.EventBus.getDefault().register(this);
		getActivity().registerReceiver(cityReiceive, new IntentFilter("cn.com.xiaolua.select_city"));
	}
	@Subscribe
	public void onEventBackground(MyEvent e) {
		// Only events with id 1 are handled; any other id is ignored. Both view references are
		// null-checked because the event can arrive before onCreateView.
		if(e.getId()==1){
			if(tvTitle!=null){
				tvTitle.setText(App.city);
			}
			if(pullRefresh!=null)
				pullRefresh.autoRefresh();
		}		
	}
	/**
	 * Posts the stored "jym" to getMemberInfo. A reply of "0" does nothing; any other reply is
	 * parsed as a Member and stored through DBUtil. The screen then opens card binding or card
	 * info, depending on the stored member's card number. Any exception, such as malformed JSON,
	 * is swallowed, so nothing opens.
	 */
	private void getPersonInfo(){
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym",sp.getString("jym", ""));
		http.post(Constance.HTTP_REQUEST_URL_BIZ+"getMemberInfo", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try{
					if(!StringUtil.removeNull(t).equals("0")){
						Member member = null;
						member = (Member) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), new TypeToken<Member>(){}.getType());
						if(member!=null)
							DBUtil.updateMeber(member);
						// The choice reads the member back from DBUtil, not the parsed object, so
						// a null parse falls back to whatever member was stored before.
						if(DBUtil.getLoginMeber().getCard_no()==null){
							Intent intent = new Intent(getActivity(),ActivityBindCard.class);
							getActivity().startActivity(intent);
						}else{
							Intent intent = new Intent(getActivity(),ActivityCardInfo.class);
							getActivity().startActivity(intent);
						}
					}
				}catch(Exception e){
				}
			}
		});
	}
	@Override
	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false lets the fragment manager attach the view to the container.
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// findViews must run first, since addListeners, initlv and initViews all dereference the
		// views it assigns.
		findViews(rootView);
		
		sp = getActivity().getSharedPreferences("mimi", Context.MODE_PRIVATE);	
		addListeners();
		// An empty query shows a toast and returns false, so the editor action is not consumed;
		// otherwise the search runs and the action is consumed.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean res = false;
				text = etSearch.getText().toString();
				if("".equals(etSearch.getText().toString())){
					App.showSingleton("搜索内容不能为空");
					res = false;
				}else{
					searchQurry();
					res = true;
				}
				return res;
			}
			
		});
		// The title shows the same App.city value that onRefresh passes to loadZoneData.
		tvTitle.setText(App.city);
		tvTitle.setVisibility(View.VISIBLE);
		// initlv creates listZone and the adapter before initViews, because initViews may call
		// autoRefresh, which fills listZone.
		initlv();
		initViews();
	 
		
		long times = System.currentTimeMillis();
		Date d = new Date(times);
		// The stored date is compared with today formatted as yyyy-MM-dd. The default "" never
		// matches, so the city list is fetched on first run. It is also fetched on any day when no
		// zone load has yet succeeded.
		if(!spCityData.getString("date", "").equals(new SimpleDateFormat("yyyy-MM-dd").format(d))){
		
			initCitys();
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are the two headers, so position 2 maps to listZone.get(0);
				// taps on the headers are ignored.
				if(position>1){
					Zone zone = listZone.get(position-2);
						// If all four corner coordinates are non-null and non-blank, the zone
						// opens in Map2Activity; otherwise it opens in ActivityZone2. Every path
						// sends the zone as JSON in "zonestr", with "isDownload" taken from
						// DBUtil.zoneHaveDownload, and uses the same slide transition.
						if(zone.getNorthj() != null &&
							!zone.getNorthj().trim().equals("") &&
							zone.getNorthw() != null &&
							!zone.getNorthw().trim().equals("") &&
							zone.getSouthj() != null &&
							!zone.getSouthj().trim().equals("") &&
							zone.getSouthw() != null &&
							!zone.getSouthw().trim().equals("")){
							String json=null;
							Type type = new TypeToken<Zone>(){}.getType();
							json=JsonUtil.toJsonString(zone, type);
							boolean isDownload=DBUtil.zoneHaveDownload(zone.getId());
							if(isDownload){
								Intent intent = new Intent(getActivity(), Map2Activity.class);
								intent.putExtra("zonestr",json);
								intent.putExtra("isDownload",true);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
							}else{
								Intent intent = new Intent(getActivity(), Map2Activity.class);
								intent.putExtra("zonestr",json);
								intent.putExtra("isDownload",false);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
							}
						}else{
							String json=null;
							Type type = new TypeToken<Zone>(){}.getType();
							
							boolean isDownload=DBUtil.zoneHaveDownload(zone.getId());
							if(isDownload){
								json=JsonUtil.toJsonString(zone, type);
								Intent intent = new Intent(getActivity(), ActivityZone2.class);
								intent.putExtra("zonestr", json);
								intent.putExtra("isDownload", true);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
							}else{
								json=JsonUtil.toJsonString(zone, type);
								Intent intent = new Intent(getActivity(), ActivityZone2.class);
								intent.putExtra("zonestr", json);
								intent.putExtra("isDownload", false);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
							}
						}
				}
			}	
		});

		return rootView;
	}
	/**
	 * The query is saved in text so the callbacks send the same string to ActivityZoneSearch. The
	 * request has an empty city and the query as jdName.
	 */
	private void searchQurry(){
		text = etSearch.getText().toString();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("city", "");
		params.put("jdName",etSearch.getText().toString());
		http.post(Constance.HTTP_REQUEST_URL+"getJDByCityAndJdname", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				String str = StringUtil.removeNull(o);
				List<Zone> list = JsonUtil.getList(str, Zone.class);
				Intent intent = new Intent(getActivity(),ActivityZoneSearch.class);
				intent.putExtra("text", text);
				// An empty result list is sent as json "-1", and a network failure as json "0", so
				// ActivityZoneSearch can tell them apart from a real JSON payload.
				if(list.size()==0){
					intent.putExtra("json","-1");
				}else if(list.size()!=0){
					intent.putExtra("json", str);
				}
				getActivity().startActivity(intent);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Intent intent = new Intent(getActivity(),ActivityZoneSearch.class);
				intent.putExtra("text", text);
				intent.putExtra("json","0");
				getActivity().startActivity(intent);
			}
			
		});
	}
	/**
	 * The fragment always registers as the refresh listener, but auto-refreshes only the first
	 * time, because isFirst lives on the fragment instance and survives view recreation.
	 */
	protected void initViews() {
		if(pullRefresh!=null){
			pullRefresh.setOnRefreshListener(this);
			if(isFirst){
				pullRefresh.autoRefresh();
				isFirst=false;
			}
		}
	}
	boolean isFirst=true;
	/**
	 * Posts the device id and city. On failure it shows a toast and ends the refresh with code 1.
	 * On a non-empty reply it replaces listZone's contents, stores the count and today's date,
	 * notifies the adapter and ends the refresh with code 0.
	 */
	protected void loadZoneData(String city) {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("city", city);
		http.post(Constance.HTTP_REQUEST_URL+"getJingdianByCity", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("网络有状况");
				if(pullRefresh!=null)
					pullRefresh.refreshFinish(1);
			}

			@Override
			public void onSuccess(Object t) {
				try{
					// A null or empty reply leaves the list, the prefs and the refresh state as
					// they were.
					if(t!=null&&!"".equals(t)){
						if(!listZone.isEmpty()){
							listZone.clear();
						}
						listZone.addAll(JsonUtil.getList(StringUtil.removeNull(t), Zone.class));
						spCityData.edit().putInt("count", listZone.size()).commit();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						long times = System.currentTimeMillis();
						Date d = new Date(times);
						String dateStr =sdf.format(d);
						spCityData.edit().putString("date", dateStr).commit();
						// Both branches notify the adapter and end the refresh with code 0; an
						// empty list only adds the "no data" toast.
						if(listZone.size()==0){
							App.showSingleton("暂无数据");
							if(adapter!=null)
								adapter.notifyDataSetChanged();
							if(pullRefresh!=null)
								pullRefresh.refreshFinish(0);
						}else{
							if(adapter!=null)
								adapter.notifyDataSetChanged();
							if(pullRefresh!=null)
								pullRefresh.refreshFinish(0);
						}
					}
				}catch(Exception e){
				}
			}
		});
		
	}

	/**
	 * Every clickable view shares this fragment's onClick, which dispatches on the view id.
	 */
	private void addListeners() {
		tvTitle.setOnClickListener(this);
		tvDaoMore.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		btnJihuo.setOnClickListener(this);
		btnGonglue.setOnClickListener(this);
		btnNooteBook.setOnClickListener(this);
		btnZoneDec.setOnClickListener(this);
		btnZoneMeiTu.setOnClickListener(this);
		ivDaolan.setOnClickListener(this);
		IntentFilter filter = new IntentFilter("download_done");
		filter.addAction("location");

		tvTitle.setOnClickListener(this);
	}
	private void initlv() {
		listZone=new ArrayList<Zone>();
			adapter = new AdapterNewZone(listZone, getActivity());
			// The headers are added before setAdapter, which older ListView versions require;
			// together they make up the two positions skipped by the item click handler.
			lv.addHeaderView(firstView);
			lv.addHeaderView(secondView);
			
			// This tv_dao_more lives in the inflated second header, so it needs its own listener,
			// separate from the root-layout view handled in onClick.
			TextView tv = (TextView) secondView.findViewById(R.id.tv_dao_more);
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),ActivityZoneManger.class);
					getActivity().startActivity(intent);
				}
			});
			lv.setAdapter(adapter);
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			
					
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// The first visible position is 1 or more once header 0 has scrolled off the
					// screen; hideView is shown from then on and hidden again at the top.
					if(view.getFirstVisiblePosition()>=1){
						hideView.setVisibility(View.VISIBLE);
					}else{
						hideView.setVisibility(View.GONE);
					}
				}
			
		});
	}
	
	/**
	 * Root views are found by id, the two headers are inflated, and the shortcut buttons and ad
	 * view are taken from the first header. The pull layout is then set to the down type.
	 */
	private void findViews(View rootView) {
		lv = (MyListView) rootView.findViewById(R.id.lv_main);
		hideView =  rootView.findViewById(R.id.second_layout);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title_name);
		ivSearch = (ImageView) rootView.findViewById(R.id.iv_search);
		etSearch = (EditText) rootView.findViewById(R.id.et_input_content);
		lttool = (LinearLayout) rootView.findViewById(R.id.lt_main);
		tvDaoMore = (TextView) rootView.findViewById(R.id.tv_dao_more);
		secondView = LayoutInflater.from(getActivity()).inflate(R.layout.second_layout, null);
		firstView = LayoutInflater.from(getActivity()).inflate(R.layout.first_layout, null);
		pullRefresh=(PullToRefreshLayout)rootView.findViewById(R.id.pullrefresh);
		btnGonglue = (Button) firstView.findViewById(R.id.btn_play_stratege);
		btnNooteBook = (Button) firstView.findViewById(R.id.btn_nootebook);
		btnJihuo = (Button) firstView.findViewById(R.id.btn_jihuo);
		btnZoneDec = (Button) firstView.findViewById(R.id.btn_zone_description);
		btnZoneMeiTu = (Button) firstView.findViewById(R.id.btn_zone_meitu);
		ivDaolan = (ImageView) firstView.findViewById(R.id.iv_mid_blanner);
		lAdView = (LocalAdView) firstView.findViewById(R.id.localView);
		imgs = new ArrayList<Integer>();
		// The int[] is copied element by element into a List<Integer> for LocalAdView.setData.
		for (int i = 0; i < img.length; i++) {
			imgs.add(img[i]);
		}
		lAdView.setData(imgs,listener);
		pullRefresh.setType(PullToRefreshLayout.ListViewType.down);
		tipDialog = new MySpinnerDialog(getActivity());
	}
	/**
	 * The click handler is empty, so taps on an ad image do nothing.
	 */
	LocalAdView.MyOnClickListener listener=new LocalAdView.MyOnClickListener() {

		@Override
		public void onClick(int position, View view) {
		}
	};
	int type=0;
	/**
	 * text holds the last query and is read inside the search callbacks.
	 */
	String text;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			text = etSearch.getText().toString();
			// An empty query opens ActivityZoneSearch with no extras instead of searching.
			if("".equals(text)){
				Intent intent = new Intent(getActivity(),ActivityZoneSearch.class);
				getActivity().startActivity(intent);
				break;
			}
			// Dismissal is scheduled 1500 ms after showing, whether or not the search has
			// returned. The width is 185 dp converted to pixels.
			if(tipDialog!=null){
				tipDialog.show();
				tipDialog.setTvShowText("正在搜索中...");
				tipDialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 185), WindowManager.LayoutParams.WRAP_CONTENT);
				dialogHandler.sendEmptyMessageDelayed(1, 1500);
				searchQurry();
			}
				break;
		case R.id.btn_zone_description:
				goActivity(1);
			break;
		case R.id.btn_play_stratege:
			goActivity(2);
			break;
		case R.id.btn_jihuo:
			goActivity(3);
			break;
		case R.id.btn_zone_meitu:
			goActivity(4);
			break;
		case R.id.btn_nootebook:
			goActivity(5);
			break;
		case R.id.iv_mid_blanner:
			goActivity(6);
			break;
		// The picker is started from the fragment, so its result comes back to this fragment's
		// onActivityResult.
		case R.id.tv_title_name:
			Intent intent = new Intent(getActivity(), ActivitySelectCity.class);
			startActivityForResult(intent, REQUEST_CODE_FRAGMENT);
			break;
		case R.id.tv_dao_more:
			Intent managerIntent = new Intent(getActivity(),ActivityZoneManger.class);
			getActivity().startActivity(managerIntent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 105 with result code 10 is handled; the picked name is read from the "city"
		// extra.
		if (requestCode == REQUEST_CODE_FRAGMENT && resultCode == 10) {
			App.city=data.getStringExtra("city");
			if(tvTitle!=null)
			tvTitle.setText(data.getStringExtra("city"));
			if(pullRefresh!=null)
				pullRefresh.autoRefresh();
		}
	}

	/**
	 * The fragment's own startActivity is followed by the slide transition on the host activity.
	 */
	private void startMyActivity(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition( R.anim.anim_left_slide_in,
				R.anim.anim_left_slide_out);
	}

	/**
	 * Codes 1 to 6 each map to one screen, and any other value does nothing. The intent variable
	 * is declared in case 1 and reused by later cases, which is legal because every case assigns
	 * it before use.
	 */
	private void goActivity(int type) {
		switch (type) {
		case 1:
			Intent intent = new Intent(getActivity(), ActivityZoneDec.class);
			startMyActivity(intent);
			break;
		case 2:
			intent = new Intent(getActivity(), ActivityCityGonglue.class);
			startMyActivity(intent);
			break;
		case 3:
			intent = new Intent(getActivity(), ActivityJihuoZone.class);
			startMyActivity(intent);
			break;
		case 4:
			intent = new Intent(getActivity(), ActivityZoneMeitu.class);
			startMyActivity(intent);
			break;
		case 5:
			intent = new Intent(getActivity(), HelperActivity.class);
			startMyActivity(intent);
			break;
		case 6:
			intent = new Intent(getActivity(), ActivityZoneList.class);
			startMyActivity(intent);
			break;
		}
	}
	
	/**
	 * A missing login opens the login popup. A member with a non-empty card number goes straight
	 * to card info. Otherwise getPersonInfo refreshes the member before choosing.
	 */
	private void openOneCardActivity(Intent intent) {
		if(DBUtil.getLoginMeber()==null){//打开开 注册/登录 界面
			openRegisterAndLogin();
		}else if(DBUtil.getLoginMeber().getCard_no()!=null&&!"".equals(DBUtil.getLoginMeber().getCard_no())){
			Intent cardIntent = new Intent(getActivity(), ActivityCardInfo.class);
			getActivity().startActivity(cardIntent);
		}else{
			getPersonInfo();	
		}
	}
	protected void openRegisterAndLogin() {
		PopWindowLogin window = new PopWindowLogin(getActivity());
		// The popup is anchored to the title view at offset 0,0 with no gravity.
		window.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// With the network up, data always comes from the server. Offline, stored zones fill the
		// list; if there are none, the server call still runs, and its failure path ends the
		// refresh with code 1.
		if(NetWorkHelper.isNetWorkAvailble(getActivity()))
		loadZoneData(App.city);
		else{
			List<Zone> list=DBUtil.getZoneHaveDownload(getActivity());
			if(list.size()==0){
				loadZoneData(App.city);
			}else{
				if(listZone.size()!=0){
					listZone.clear();
				}
				listZone.addAll(list);
				if(adapter!=null)
					adapter.notifyDataSetChanged();
				if(pullRefresh!=null)
					pullRefresh.refreshFinish(0);
			}
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// There is no paging, so load-more ends at once with code 0.
		if(pullRefresh!=null)
			pullRefresh.loadmoreFinish(0);
	}
	/**
	 * Fetches the city list with no parameters, parses it as List<City> and passes it to
	 * DBUtil.insertAll. Failures are ignored, and no date is written here, so it is retried on
	 * each view creation until a zone load succeeds that day.
	 */
	private void initCitys(){
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		http.post(Constance.HTTP_REQUEST_URL+"getCitylist", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try{
					Type types = new TypeToken<List<City>>(){}.getType();
					citys = (List<City>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t),types);
					DBUtil.insertAll(citys);
				}catch(Exception e){
					
				}
			}
		});
	}
	
	/**
	 * Any message dismisses the dialog if it is showing. The Handler binds to the Looper of the
	 * thread that constructs the fragment.
	 */
	private Handler dialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(tipDialog!=null&&tipDialog.isShowing())
			tipDialog.dismiss();
		}
	};
	
	@Override
	public void onStop() {
		super.onStop();
		// Closing the dialog here stops a pending search dialog from outliving the visible screen.
		if(tipDialog!=null&&tipDialog.isShowing())
			tipDialog.dismiss();
	}
}
