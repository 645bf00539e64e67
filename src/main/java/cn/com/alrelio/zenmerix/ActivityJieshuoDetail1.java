/*
 * Shows the detail page for one narration item and plays its audio through a bound play service.
 * onCreate parses the item from the "jieshuostr" intent extra and binds the service, which starts
 * playback as soon as it connects. It then asks the server for the full record, wires the
 * checkbox, seek bar and broadcast receiver, and starts a one-second handler loop that copies
 * playback progress onto the seek bar. The checkbox and seek bar both drive the binder, and a
 * "jieshuo_play_end" broadcast unchecks the box. onDestroy pauses playback, unregisters the
 * receiver, unbinds the service and stops the loop.
 */
package cn.com.alrelio.zenmerix;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.service.PlayService;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

public class ActivityJieshuoDetail1 extends BaseActivity{
	
    @SettingInject(id=R.id.tv_jieshuo_title)
    TextView tvTitle;
	
    @SettingInject(id=R.id.iv_pic)
    ImageView ivPic;
    
    @SettingInject(id=R.id.wb_jieshuo_content)
    WebView wbContent;
    
    @SettingInject(id=R.id.cb_play)
    CheckBox cbPlay;
    
    @SettingInject(id=R.id.sb_play)
    SeekBar sbPlay;
    
    @SettingInject(click="onClick",id=R.id.iv_jieshuo_detail_back)
    ImageView ivBack;
    
    /**
     * The item being shown and played. It is first parsed from the launching intent, then replaced
     * by the server's copy when loadData succeeds.
     */
    private Jieshuo jieshuo;
    
    /**
     * Stays null until onServiceConnected runs, so every use checks it for null first.
     */
    protected PlayService.PlayBinder playBinder;
    
    /**
     * The handler re-posts message 1 after every message it handles, whatever its what, so one
     * call to sendEmptyMessage(1) starts a loop with a one-second period that runs until onDestroy
     * removes it.
     */
    private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Progress is copied only while the box shows playing and the service is bound,
				// but the loop keeps running either way.
				if(cbPlay.isChecked()&&playBinder!=null){
			        sbPlay.setProgress(playBinder.getProgress());
				}
				break;

			default:
				break;
			}
			sendEmptyMessageDelayed(1, 1000);
		}
	};
	
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// This is the only registered action acted on. Unchecking the box also fires the
			// checkbox listener, which calls pause(1).
			if(intent.getAction().equals("jieshuo_play_end")){
				cbPlay.setChecked(false);
			}
		}
	};
	
	private ServiceConnection conn=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playBinder=(PlayService.PlayBinder)service;
			// Playback of the current item starts as soon as the connection arrives, without
			// waiting for the checkbox.
			playBinder.play(jieshuo);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jieshuo_detail1);
		Type type = new TypeToken<Jieshuo>() {}.getType();
		// This must run before loadData, which reads jieshuo.getId() to build its request.
		jieshuo=(Jieshuo)JsonUtil.fromJsonToObject(getIntent().getStringExtra("jieshuostr"), type);
		Intent intent=new Intent("cn.com.alrelio.zenmerix.service.play");
		// Limiting the action to this app's package lets the implicit service intent resolve, and
		// BIND_AUTO_CREATE creates the service if it is not already running.
		intent.setPackage(getPackageName());
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		
		loadData();
		addListners();
		// The loop starts now, but its ticks do nothing until the binder arrives.
		handler.sendEmptyMessage(1);
	}
	
	private void addListners() {
		IntentFilter filter=new IntentFilter();
		filter.addAction("find_blue_tooth");
		filter.addAction("jieshuo_play_end");
		filter.addAction("download_map_end");
		filter.addAction("download_map_fail");
		filter.addAction("tishi_end");
		filter.addAction("tishi_end1");
		filter.addAction("gps_location");
		registerReceiver(receiver, filter);
		
		sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// This is true only while the user's finger is on the bar, so the handler's own
			// setProgress calls never feed back into seekTo.
			private boolean start;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				start=false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				start=true;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				
				if(playBinder!=null&&start){
					playBinder.seekTo(progress);
				}
				
			}
		});
		
		cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Toggles made before the service connects change only the box, not playback.
				if(playBinder!=null){
					if(isChecked){
					playBinder.resume();
					}else{
					playBinder.pause(1);
					}
				}
			}
		});
	}
	
	private void loadData() {
		BaseHttp http=new BaseHttp();
		
		AjaxParams params=new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", jieshuo.getId()+"");
		// Fetches the full record by id. A body of "0" keeps the intent's item and leaves the
		// views unfilled, and any parse or view error is swallowed the same way.
		http.post(Constance.HTTP_REQUEST_URL+"getJieshuodianById", params, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					String res=t.toString();
					if(!res.equals("0")){
						Type type = new TypeToken<Jieshuo>() {}.getType();
						jieshuo=(Jieshuo)JsonUtil.fromJsonToObject(res, type);
						initViews();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jieshuo_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is paused before unbinding, while the binder is still connected; a screen
		// closed before the connection completed has nothing to pause.
		if(playBinder!=null){
			playBinder.pause(1);
		}
		// Releases the receiver registered in addListners and the connection bound in onCreate. It
		// also removes the pending tick so the loop stops rescheduling itself.
		unregisterReceiver(receiver);
		unbindService(conn);
		handler.removeMessages(1);
	}

	private void initViews() {
		tvTitle.setText(jieshuo.getName());
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL+jieshuo.getPic(), ivPic);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)ivPic.getLayoutParams();
		// The picture is made half as tall as Constance.width; a width of 1080 gives a height of
		// 540.
		params.height=Constance.width/2;
		ivPic.setLayoutParams(params);
		// Relative links and images inside the HTML description resolve against HTTP_URL.
		wbContent.loadDataWithBaseURL(Constance.HTTP_URL, jieshuo.getDesc_(), "text/html", "UTF-8", null);
	}

}
