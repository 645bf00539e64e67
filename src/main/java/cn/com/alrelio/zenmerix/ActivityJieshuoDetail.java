/*
 * Plays and displays one explanation point. It shows the entry passed in as JSON, then refreshes
 * it from the server and renders its HTML description in a WebView. When the content is
 * downloaded, it binds to the play service, which starts playback on connect. It also registers a
 * receiver and control listeners, and starts a once-per-second handler loop that moves the seek
 * bar to the player's progress. The check box and seek bar send resume, pause and seek to the
 * binder, a play-end broadcast unchecks the box, and onDestroy undoes the binding, receiver and
 * loop.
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

public class ActivityJieshuoDetail extends BaseActivity {
	@SettingInject(click="onClick",id=R.id.iv_jieshuo_detail_back)
	ImageView ivBack;
	@SettingInject(id=R.id.wb_jieshuo_content)
	WebView wbContent;
	@SettingInject(id=R.id.iv_pic)
	ImageView ivPic;
	@SettingInject(id=R.id.tv_jieshuo_title)
	TextView tvTitle;
	@SettingInject(id=R.id.sb_play)
	SeekBar sbPlay;
	@SettingInject(id=R.id.cb_play)
	CheckBox cbPlay;
	/**
	 * Boxed Boolean, set in onCreate from the intent extra with a false default before any read.
	 */
	Boolean isDownload;
	private Jieshuo jieshuo;
	/**
	 * Null until onServiceConnected runs; the listeners check for that before calling it.
	 */
	protected PlayService.PlayBinder playBinder;

	/**
	 * After handling any message it posts message 1 again 1000 ms later, so the loop runs until
	 * onDestroy removes pending messages; while the box is unchecked the seek bar is left alone.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				if (cbPlay.isChecked()) {
					sbPlay.setProgress(playBinder.getProgress());
				}
				break;
			}
			sendEmptyMessageDelayed(1, 1000);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jieshuo_detail1);
		Type type = new TypeToken<Jieshuo>() {
		}.getType();
		jieshuo = (Jieshuo) JsonUtil.fromJsonToObject(getIntent().getStringExtra("jieshuostr"), type);
		isDownload=getIntent().getBooleanExtra("isDownload",false);
		tvTitle.setText(jieshuo.getName());
		// The picture path is relative and is prefixed with the server base URL.
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL+jieshuo.getPic(), ivPic, App.normalOption);
		if (isDownload) {
			Intent newIntent = new Intent("cn.com.alrelio.zenmerix.service.play");
			newIntent.setPackage(getPackageName());
			// The action plus setPackage limits the bind to a service inside this app's package;
			// BIND_AUTO_CREATE creates the service if it is not running.
			this.bindService(newIntent, conn, BIND_AUTO_CREATE);
			addListners();
			handler.sendEmptyMessage(1);
		}else {
			// Without local content there is no playback, so the play controls are hidden and the
			// handler loop is never started.
			sbPlay.setVisibility(View.GONE);
			cbPlay.setVisibility(View.GONE);
		}
		loadData();
	}


	private void addListners() {
		IntentFilter filter = new IntentFilter();
		// Several actions are registered, but onReceive reacts only to jieshuo_play_end.
		filter.addAction("find_blue_tooth");
		filter.addAction("jieshuo_play_end");
		filter.addAction("download_map_end");
		filter.addAction("download_map_fail");
		filter.addAction("tishi_end");
		filter.addAction("line_tishi_end");
		filter.addAction("gps_location");
		registerReceiver(receiver, filter);
		sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// True only while the user drags; onProgressChanged also fires for the handler's
			// setProgress calls, and this flag keeps those from being sent back as seekTo.
			private boolean start;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				start = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				start = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (playBinder != null && start) {
					playBinder.seekTo(progress);
				}
			}
		});
		// Unchecking, including by the play-end receiver, calls pause(1) on the binder; checking
		// calls resume.
		cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (playBinder != null) {
					if (isChecked)
						playBinder.resume();
					else
						playBinder.pause(1);
				}
			}
		});
	}

	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", "" + jieshuo.getId());
		http.post(Constance.HTTP_REQUEST_URL + "getJieshuodianById", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					String res = t.toString();
					// A response of "0" counts as no record, leaving the entry from the intent in
					// place and the WebView empty.
					if (!res.equals("0")) {
						Type type = new TypeToken<Jieshuo>() {
						}.getType();
						jieshuo = (Jieshuo) JsonUtil.fromJsonToObject(res, type);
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
		}
	}

	private void initViews() {
		// Using HTTP_URL as the base URL lets relative links and images inside the HTML
		// description resolve against the server.
		wbContent.loadDataWithBaseURL(Constance.HTTP_URL, jieshuo.getDesc_(), "text/html", "UTF-8", null);
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("jieshuo_play_end")) {
				cbPlay.setChecked(false);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isDownload) {
			// the service may not be connected yet when the screen is closed quickly
			if (playBinder != null) {
				playBinder.pause(1);
			}
			// Done only when isDownload, matching the bind and register in onCreate; unbinding or
			// unregistering something never bound or registered would throw.
			unbindService(conn);
			unregisterReceiver(receiver);
		}
		// Stops the per-second loop so no pending message touches views after destruction.
		handler.removeMessages(1);
	};
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Plays whichever jieshuo is current when the connection arrives, which may already be
			// the one refreshed by loadData.
			playBinder = (PlayService.PlayBinder) service;
			playBinder.play(jieshuo);
		}
	};

}
