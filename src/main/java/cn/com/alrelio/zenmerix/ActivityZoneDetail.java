/*
 * Shows one zone passed in as JSON: its title, summary, HTML description in a WebView, picture,
 * and an audio button backed by a bound PlayService. Whether the zone is activated comes either
 * from the local DB and price, or from a server check whose "1" answer is saved locally. The
 * activate button fetches the zone again and opens the payment screen, and a result of 1 or the
 * activation broadcast triggers the check again. bindService and registerReceiver in onCreate are
 * paired with unbindService and unregisterReceiver in onDestroy. The other buttons open comment,
 * route, ticket, narration and guide screens, passing the zone along.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.map.view.Map2Activity;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.service.PlayService;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

public class ActivityZoneDetail extends BaseActivity {
	
	@SettingInject(id = R.id.tv_zone_title)
	TextView tvTitle;
	@SettingInject(click = "onClick",id = R.id.iv_zone_detail_back)
	ImageView ivBack;
	@SettingInject(id = R.id.tv_zone_memo)
	TextView tvZoneMemo;
	@SettingInject(id = R.id.wb_gonglue)
	WebView wbGonglue;
	@SettingInject(click = "onClick",id = R.id.tv_jihuo_zone)
	TextView tvJihuo;
	@SettingInject(click = "onClick",id = R.id.tv_comment)
	TextView tvComment;
	@SettingInject(click = "onClick",id = R.id.tv_go)
	TextView tvGo;
	@SettingInject(click = "onClick",id = R.id.tv_in_nav)
	TextView tvNav;
    @SettingInject(click = "onClick",id = R.id.tv_tuijian)
    TextView tvTuijian;
    @SettingInject(click = "onClick",id = R.id.tv_jieshuo)
    TextView tvJieshuo;
	@SettingInject(id = R.id.iv_zone_pic)
	ImageView ivPic;
	@SettingInject(click ="onClick", id = R.id.iv_play)
	ImageView ivPlay;
	@SettingInject(id = R.id.lt_gonglue_img)
	LinearLayout ltGlImg;
	@SettingInject(id = R.id.lt_gl_tag)
	LinearLayout ltGlTag;
	@SettingInject(id = R.id.lt_btn)
	LinearLayout ltBtn;
    /**
     * Parsed from "zonestr" in onCreate; every handler dereferences it, so the extra must hold a
     * valid Zone.
     */
    private Zone zone;
    private boolean flag;
    private boolean isDownload;//是否是下载的数据

	/**
	 * Stays null until onServiceConnected runs, so playZone and onDestroy check it before use.
	 */
	protected PlayService.PlayBinder playBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zone_detail);
		Type type = new TypeToken<Zone>() {
		}.getType();
		zone = (Zone) JsonUtil.fromJsonToObject(getIntent().getStringExtra("zonestr"), type);
		flag = getIntent().getBooleanExtra("flag", false);
		// Passed unchanged to the narration and guide screens.
		isDownload = getIntent().getBooleanExtra("isDownload",false);
		initViews();
		//注册广播接收
		IntentFilter filter = new IntentFilter("com.xiaolua.com.jihuo");
		registerReceiver(reiceive, filter);
	}

	private void initViews() {
		if(flag){
			ltBtn.setVisibility(View.GONE);
			ltGlImg.setVisibility(View.GONE);
			ltGlTag.setVisibility(View.GONE);
		}
		//判断是否已购买
		if(DBUtil.zoneIsPay(zone.getId())||zone.getPrice()==0){
			tvJihuo.setClickable(false);
			tvJihuo.setText("已激活");
		}else{
			checkJiHuo();
		}
		// Hiding the play button when there is no audio source keeps playZone's empty-source
		// branch from being reached by a tap.
		if (zone.getGongluesrc() == null || zone.getGongluesrc().equals("")) {
			ivPlay.setVisibility(View.GONE);
		}
		tvTitle.setText(zone.getName());
		tvZoneMemo.setText(zone.getMemo());
		String html = "";
		// Prefers simple_desc and falls back to desc_; the CSS caps image width at 100% so
		// pictures in the description fit the WebView width.
		if(zone.getSimple_desc() != null && !zone.getSimple_desc().equals(""))
			html = "<html><head><style>img{max-width:100%;height:auto !important;width:auto !important;};</style></head><body style='margin:5; padding:5;'>"+zone.getSimple_desc()+"</body></html>";
		else 
			html = "<html><head><style>img{max-width:100%;height:auto !important;width:auto !important;};</style></head><body style='margin:5; padding:5;'>"+zone.getDesc_()+"</body></html>";
		// The server base URL lets relative image and link paths inside the description HTML load
		// from the server.
		wbGonglue.loadDataWithBaseURL(Constance.HTTP_URL, html,"text/html" , "UTF-8",null);
		//修改图片控件的大小
		ViewGroup.LayoutParams params = ivPic.getLayoutParams();
		// Picture height is half of Constance.width, e.g. 1080 gives 540.
		params.height = Constance.width/2;
		ivPic.setLayoutParams(params);

		//设置图片
		if(zone.getSimple_pic() != null && !zone.getSimple_pic().equals(""))
			ImageLoader.getInstance().displayImage(Constance.HTTP_URL+zone.getSimple_pic(), ivPic, App.normalOption);
		else ImageLoader.getInstance().displayImage(Constance.HTTP_URL+zone.getPic(), ivPic, App.normalOption);

		Intent intent = new Intent("cn.com.alrelio.zenmerix.service.play");
		// Setting the package makes the service intent explicit, which Android requires for
		// bindService on newer versions.
		intent.setPackage(getPackageName());
		bindService(intent, conn, BIND_AUTO_CREATE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jihuo_zone://按钮激活景点
			goActivityPayZone();
			break;
		case R.id.iv_zone_detail_back:
			finish();
			this.overridePendingTransition(R.anim.anim_left_slide_in,R.anim.anim_left_slide_out);
			break;
		case R.id.iv_play:
			playZone();
			break;
		case R.id.tv_in_nav:
			goActivityZone();
			break;
		case R.id.tv_tuijian:
			goActivityTuijian();
			break;
        case R.id.tv_jieshuo:
            goActivityJieshuo();
            break;
        case R.id.tv_comment:
            goActivityComment();
            break;
		case R.id.tv_go:
			goActivityRoute();
			break;
		}
	}

	private void goActivityJieshuo(){
        Intent intent = new Intent(this,ActivityJieshuo.class);
        Type type = new TypeToken<Zone>() {
        }.getType();
        String zoneStr = JsonUtil.toJsonString(zone, type);
        intent.putExtra("zonestr", zoneStr);
		intent.putExtra("isDownload",isDownload);
        startActivity(intent);
    }

	/**
	 * 播放介绍语音
	 */
	private void playZone() {
		if (zone.getGongluesrc() == null || zone.getGongluesrc().equals("")) {
			AppUtil.showToastMsg(this, "暂无景点语音介绍");
		}else if(playBinder!=null){
			// The button's tag stores the play state: a null tag means the audio is idle, so a tap
			// plays and sets the tag to "play", and the next tap pauses and clears it.
			if(ivPlay.getTag()==null){
				playBinder.play(zone.getGongluesrc());
				ivPlay.setImageResource(R.drawable.iv_stop);
				ivPlay.setTag("play");
			}else{
				playBinder.pause(1);
				ivPlay.setImageResource(R.drawable.iv_play);
				ivPlay.setTag(null);
			}
		}
	}

	/**
	 * 进入景点支付购买页面
	 */
	private void goActivityPayZone() {
		// The dialog cannot be cancelled and the button is disabled until the request ends, which
		// blocks a second activation request.
		final ProgressDialog pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setCancelable(false);
		pbarDialog.setMessage("激活景点...");
		pbarDialog.show();
		tvJihuo.setClickable(false);
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid",App.deviceId);
		params.put("id",""+zone.getId());
		http.post(Constance.HTTP_REQUEST_URL+"getJingdianById",params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				tvJihuo.setClickable(true);
				pbarDialog.dismiss();
				App.showSingleton("操作失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try{
				Type type = new TypeToken<Zone>() {
				}.getType();
			    // This local zone shadows the field and holds the server's current name, price and
			    // id for the payment screen.
			    Zone zone = (Zone) JsonUtil.fromJsonToObject(t.toString(), type);
					Intent intent = new Intent(ActivityZoneDetail.this,
							ActivityPayZone.class);
					intent.putExtra("name", zone.getName());
					intent.putExtra("memo", zone.getMemo());
					intent.putExtra("money", ""+zone.getPrice());
					intent.putExtra("id", zone.getId());
					startActivityForResult(intent,1);
				}catch(Exception e){}
				tvJihuo.setClickable(true);
				pbarDialog.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result code 1 from ActivityPayZone makes the screen ask the server
		// for the activation state again.
		if(requestCode==1&&resultCode==1){
			checkJiHuo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 打开登录界面
	 */
	protected void openRegisterAndLogin() {
		PopWindowLogin window = new PopWindowLogin(this);
		// Shows the login popup at the window's top-left, using ivBack only as the anchor view for
		// the window.
		window.showAtLocation(ivBack, Gravity.NO_GRAVITY, 0, 0);
	}

	private void goActivityComment() {
		Intent intent = new Intent(this,ActivitySceneComment.class);
		intent.putExtra("jid",""+zone.getId());
		startActivity(intent);
	}

	private void goActivityRoute() {
		Intent intent = new Intent(this,ActivitySceneRoute.class);
		intent.putExtra("name",zone.getName());
		// The latitude goes under "x" and the longitude under "y".
		intent.putExtra("x",zone.getLatitude());
		intent.putExtra("y",zone.getLongitude());
		startActivity(intent);
	}

	private void goActivityTuijian() {
		Intent intent = new Intent(this,ActivityZoneTicket.class);
		// This screen gets the Zone object itself rather than the JSON string the other screens
		// receive.
		intent.putExtra("model",zone);
		startActivity(intent);
	}

	/**
	 * 进入导览页面
	 */
	private void goActivityZone() {
		//判断景点边界
		if(zone.getNorthj()==null || zone.getNorthj().trim().equals("") || zone.getNorthw() == null || zone.getNorthw().trim().equals("")
				|| zone.getSouthj() == null || zone.getSouthw()== null || zone.getSouthj().trim().equals("") || zone.getSouthw().trim().equals("")){
			// Reached when any of the four boundary values is null or blank; only when all four
			// are present does the else branch open Map2Activity.
			Type type = new TypeToken<Zone>() {
			}.getType();
			String zoneStr = JsonUtil.toJsonString(zone, type);
			Intent intent = new Intent(ActivityZoneDetail.this,
					ActivityZone.class);
			intent.putExtra("zonestr", zoneStr);
			intent.putExtra("isDownload",isDownload);
			startActivity(intent);
		}else{
			Type type = new TypeToken<Zone>() {
			}.getType();
			String zoneStr = JsonUtil.toJsonString(zone, type);
			Intent intent = new Intent(ActivityZoneDetail.this,
					Map2Activity.class);
			intent.putExtra("zonestr", zoneStr);
			intent.putExtra("isDownload",isDownload);
			startActivity(intent);
		}


	}

	/**
	 * Disconnection leaves playBinder at its last value; only onServiceConnected assigns it.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playBinder = (PlayService.PlayBinder) service;
		}
	};

	/**
	 * Re-runs the activation check when the activation broadcast arrives, so the button state
	 * refreshes without reopening the screen.
	 */
	BroadcastReceiver reiceive  = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.xiaolua.com.jihuo".equals(intent.getAction())){
				checkJiHuo();
			}
		}
	};
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 服务可能尚未连接
		if (playBinder != null) {
			// stop(1) halts the zone audio before the service is unbound.
			playBinder.stop(1);
		}
		unbindService(conn);
		unregisterReceiver(reiceive);
	}
	
	private void checkJiHuo() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		// The key joins the device id and zone id with a hyphen, e.g. device "abc" and zone 42
		// give "abc-42".
		params.put("key", App.deviceId+"-"+zone.getId());
		http.post(Constance.HTTP_REQUEST_URL_BIZ+"checkJihuo", params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("获取数据失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try{
				if(t.toString().equals("1")){//已激活 修改本地缓存
					// Once saved, later openings find the zone through DBUtil.zoneIsPay and skip
					// this server call.
					DBUtil.setPamenet(zone.getId(),zone.getName());// 保存到本地数据库
					tvJihuo.setText("已激活");
					tvJihuo.setClickable(false);
				}else{
					// Any answer other than "1" shows the activate button enabled again.
					tvJihuo.setText("激活");
					tvJihuo.setClickable(true);
				}}catch(Exception e){}
			}
		});
	}
}
