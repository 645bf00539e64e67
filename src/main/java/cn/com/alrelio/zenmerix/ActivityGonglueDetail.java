/*
 * Shows one guide passed as JSON in the launching intent: its title, its description, a header
 * image scaled to the screen width, the HTML body in a WebView, and a share action. Its recording
 * (luyin) plays through a bound TingShuoPlayService, and every playback action goes through that
 * service's binder. View tags record whether playback is on. A floating panel fans three buttons
 * out or back by animation, and its mode (0 hidden, 1 collapsed, 2 expanded) is stored in the
 * service so reopening the screen restores it. A Handler copies the binder's progress into the
 * circular bar every 500 ms until onDestroy.
 */
package cn.com.alrelio.zenmerix;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.GongLue;
import cn.com.alrelio.zenmerix.service.TingShuoPlayService;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CircleProgressBar;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;

import java.lang.reflect.Type;

public class ActivityGonglueDetail extends BaseActivity{

	@SettingInject(id=R.id.tv_gonglue_detail_title)
	TextView tvTitle;
	@SettingInject(id=R.id.tv_gonglue_detail_memo)
	TextView tvMemo;
	@SettingInject(id=R.id.wb_gonglue_detail_context)
	WebView wbContext;
	@SettingInject(id=R.id.iv_gonglue_detail_top)
	ImageView ivTop;
	@SettingInject(id=R.id.rl_gonglue_control_play)
	RelativeLayout rlControl;
	@SettingInject(id=R.id.cp_gonglue_control)
	CircleProgressBar cpGonglue;
	
	@SettingInject(id=R.id.iv_gonglue_detail_play,click="onClick")
	ImageView ivTopPlay;
	@SettingInject(id=R.id.iv_gonglue_detail_back,click="onClick")
	ImageView ivBack;
	@SettingInject(id=R.id.iv_gonglue_control_play,click="onClick")
	ImageView ivPlay;
	@SettingInject(id=R.id.iv_gonglue_control_resume,click="onClick")
	ImageView ivResume;
	@SettingInject(id=R.id.iv_gonglue_control_close,click="onClick")
	ImageView ivClose;
	@SettingInject(id=R.id.tv_share,click="onClick")
	TextView tvShare;
	
	/**
	 * Parsed once in onCreate; almost every handler dereferences it without a null check.
	 */
	private GongLue gongLue;
	/**
	 * Null until onServiceConnected runs; the button paths check it before use.
	 */
	private TingShuoPlayService.TingShuoPlayBinder tingShuoPlayBinder;
	private Context context;
	/**
	 * Message 1 reschedules itself every 500 ms, so the single send in initViews starts a loop
	 * that runs until onDestroy removes it; before the service binds, each pass only reschedules.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(tingShuoPlayBinder!=null){
					int progress=tingShuoPlayBinder.getProgress();
					cpGonglue.setProgress(progress);
				}
				sendEmptyMessageDelayed(1, 500);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonglue_detail);
		context=this;
		
		// The guide arrives as JSON under "strGonglue"; initViews reads its title, pic, desc and
		// content, so the extra must parse to a non-null object.
		Intent intent=getIntent();
		String strGonglue=intent.getStringExtra("strGonglue");
		Type type = new TypeToken<GongLue>(){}.getType();
		gongLue=(GongLue)JsonUtil.fromJsonToObject(strGonglue, type);
		
		initViews();
	}
	
	/**
	 * Fills the share dialog with the app name, the guide description as text and the server URL
	 * plus pic as the image; the caller checks pic first, so the image URL is never the bare base
	 * URL.
	 */
	private void Share() {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(Constance.HTTP_URL);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(gongLue.getDesc_());
		//分享网络图片
		oks.setImageUrl(Constance.HTTP_URL+gongLue.getPic());
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(Constance.HTTP_URL);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(Constance.HTTP_URL);
		// 启动分享GUI
		oks.show(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_gonglue_detail_back:
			finish();
			break;
		case R.id.tv_share:
			// Sharing needs a non-empty pic; otherwise a notice is shown through App.showSingleton
			// instead.
			if (gongLue != null && gongLue.getPic() != null && !gongLue.getPic().equals("")) {
				Share();
			}else{
				App.showSingleton("暂无数据，无法分享");
			}
			break;
		case R.id.iv_gonglue_detail_play:
			playGonglue();
			break;
		// The tag on this button is the local play flag: "close" means it shows the stop icon.
		// playOrClose gets true when the tag is set, then the tag and icon flip. The header button
		// changes only when the service's current URL is this guide's recording, because the
		// service may hold another URL.
		case R.id.iv_gonglue_control_play:
			if(tingShuoPlayBinder!=null){
				tingShuoPlayBinder.playOrClose(v.getTag()!=null);
				if(v.getTag()==null){
					if(gongLue.getLuyin().equals(tingShuoPlayBinder.getUrl())){
						ivTopPlay.setTag("close");
						ivTopPlay.setImageResource(R.drawable.iv_gonglue_stop);
					}
					v.setTag("close");
					ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);
				}else{
					if(gongLue.getLuyin().equals(tingShuoPlayBinder.getUrl())){
						ivTopPlay.setTag(null);
						ivTopPlay.setImageResource(R.drawable.iv_play_gonglue);
					}
					v.setTag(null);
					ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
				}
			}
			break;
		case R.id.iv_gonglue_control_resume:
			if(tingShuoPlayBinder!=null){
				tingShuoPlayBinder.restart();
			}
			break;
		// Mode 0 makes a later screen hide the panel. Clearing cpGonglue's tag makes the next tap
		// on the progress bar expand again. closeControl(400) returns the three buttons to their
		// start offsets.
		case R.id.iv_gonglue_control_close:
			if(tingShuoPlayBinder!=null){
				tingShuoPlayBinder.setControlState(0);
				rlControl.setVisibility(View.GONE);
				tingShuoPlayBinder.stop();
				cpGonglue.setTag(null);
				if(gongLue.getLuyin().equals(tingShuoPlayBinder.getUrl())){
					ivTopPlay.setTag(null);
					ivTopPlay.setImageResource(R.drawable.iv_play_gonglue);
					ivPlay.setTag(null);
				}
				closeControl(400);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 开始播放攻略
	 */
	private void playGonglue() {
		// With ivPlay untagged, this guide's recording starts fresh, mode 1 shows the panel
		// collapsed and both buttons get the stop icon. With it tagged, playOrClose(true) is
		// called and both buttons revert to the play icon.
		if(tingShuoPlayBinder!=null){
			if(ivPlay.getTag()==null){
				tingShuoPlayBinder.setControlState(1);
				ivPlay.setTag("close");
				ivTopPlay.setTag("close");
				ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);
				rlControl.setVisibility(View.VISIBLE);
				tingShuoPlayBinder.play(gongLue.getLuyin());
				ivTopPlay.setImageResource(R.drawable.iv_gonglue_stop);
			}else{
				ivTopPlay.setTag(null);
				tingShuoPlayBinder.playOrClose(true);
				ivPlay.setTag(null);
				ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
				ivTopPlay.setImageResource(R.drawable.iv_play_gonglue);
			}
		}
	}
	
	/**
	 * @param duration 动画时长
	 */
	private void openControl(long duration) {
		// Offsets are converted from dp so the fan-out distance looks the same on every density.
		// Each button spins 360*3 = 1080 degrees while moving. Duration 0 puts the buttons
		// straight at their end positions.
		int dpWidth80=DensityUtil.dip2px(this, 80);
		int dpWidth50=DensityUtil.dip2px(this, 50);
		
		// 关闭按钮旋转三圈，向右移动80
		ObjectAnimator played=new ObjectAnimator();
		played=ObjectAnimator.ofFloat(ivClose,"rotation",0f,360f*3);
		ObjectAnimator animatorX=new ObjectAnimator();
		animatorX=ObjectAnimator.ofFloat(ivClose,"translationX",0,dpWidth80);
		AnimatorSet set=new AnimatorSet().setDuration(duration);
		set.playTogether(played,animatorX);
		set.start();
		
		// 继续按钮旋转三圈，向右移动50，向上移动50
		ObjectAnimator played1=new ObjectAnimator();
		played1=ObjectAnimator.ofFloat(ivResume,"rotation",0f,360f*3);
		ObjectAnimator animatorX1=new ObjectAnimator();
		animatorX1=ObjectAnimator.ofFloat(ivResume,"translationX",0,dpWidth50);
		ObjectAnimator animatorY1=new ObjectAnimator();
		animatorY1=ObjectAnimator.ofFloat(ivResume,"translationY",0,-dpWidth50);
		AnimatorSet set1=new AnimatorSet().setDuration(duration);
		set1.playTogether(played1,animatorX1,animatorY1);
		set1.start();
		
		// 播放按钮旋转三圈，向上移动80
		ObjectAnimator played2=new ObjectAnimator();
		played2=ObjectAnimator.ofFloat(ivPlay,"rotation",0f,360f*3);
		ObjectAnimator animatorY2=new ObjectAnimator();
		animatorY2=ObjectAnimator.ofFloat(ivPlay,"translationY",0,-dpWidth80);
		AnimatorSet set2=new AnimatorSet().setDuration(duration);
		set2.playTogether(played2,animatorY2);
		set2.start();
	}
	
	/**
	 * 控制按钮反向旋转并移回原位
	 */
	private void closeControl(long duration) {
		// Exact reverse of openControl: the same dp offsets animate back to 0 and rotation runs
		// from 1080 back to 0, so from an expanded panel it restores the original layout; duration
		// 0 snaps at once.
		int dpWidth80=DensityUtil.dip2px(this, 80);
		int dpWidth50=DensityUtil.dip2px(this, 50);
		
		ObjectAnimator played=new ObjectAnimator();
		played=ObjectAnimator.ofFloat(ivClose,"rotation",360f*3,0f);
		ObjectAnimator animatorX=new ObjectAnimator();
		animatorX=ObjectAnimator.ofFloat(ivClose,"translationX",dpWidth80,0);
		AnimatorSet set=new AnimatorSet().setDuration(duration);
		set.playTogether(played,animatorX);
		set.start();
		
		ObjectAnimator played1=new ObjectAnimator();
		played1=ObjectAnimator.ofFloat(ivResume,"rotation",360f*3,0f);
		ObjectAnimator animatorX1=new ObjectAnimator();
		animatorX1=ObjectAnimator.ofFloat(ivResume,"translationX",dpWidth50,0);
		ObjectAnimator animatorY1=new ObjectAnimator();
		animatorY1=ObjectAnimator.ofFloat(ivResume,"translationY",-dpWidth50,0);
		AnimatorSet set1=new AnimatorSet().setDuration(duration);
		set1.playTogether(played1,animatorX1,animatorY1);
		set1.start();
		
		ObjectAnimator played2=new ObjectAnimator();
		played2=ObjectAnimator.ofFloat(ivPlay,"rotation",360f*3,0f);
		ObjectAnimator animatorY2=new ObjectAnimator();
		animatorY2=ObjectAnimator.ofFloat(ivPlay,"translationY",-dpWidth80,0);
		AnimatorSet set2=new AnimatorSet().setDuration(duration);
		set2.playTogether(played2,animatorY2);
		set2.start();
	}
	
	//开启听说播放服务
	private void startTingshuoService() {
		// setPackage limits the action intent to this app, which bindService requires for implicit
		// intents on Android 5.0 and later; BIND_AUTO_CREATE creates the service if it is not
		// running.
		Intent intentService = new Intent("cn.com.alrelio.zenmerix.service.tingshuoPlay");
		intentService.setPackage(getPackageName());
		bindService(intentService, conn, Context.BIND_AUTO_CREATE);
	}
	
	private void initViews() {
		
		// Started before binding so the progress loop is already running when the binder arrives.
		handler.sendEmptyMessage(1);
		initHtml();
		
		startTingshuoService();
		
		tvTitle.setText(gongLue.getTitle());
		tvMemo.setText(gongLue.getDesc_());
		
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)ivTop.getLayoutParams();
		// The header height is three fifths of Constance.width, with integer division done first:
		// a width of 1080 gives 216*3 = 648 px.
		params.height=(Constance.width/5)*3;
		ivTop.setLayoutParams(params);
		
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		bitmapUtils.display(ivTop, Constance.HTTP_URL+gongLue.getPic());
		
		// cpGonglue's tag records whether the buttons are fanned out: null expands them and sets
		// mode 2, "close" collapses them and sets mode 1.
		cpGonglue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cpGonglue.getTag() == null) {
					openControl(400);
					tingShuoPlayBinder.setControlState(2);
					cpGonglue.setTag("close");
				}else{
					closeControl(400);
					tingShuoPlayBinder.setControlState(1);
					cpGonglue.setTag(null);
				}
			}
		});
	}
	
	private ServiceConnection conn =  new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Restores the panel from the service's stored mode: 0 hides it, 1 shows it collapsed,
			// and any other value expands it and tags cpGonglue so the next tap collapses.
			// Duration 0 makes the layout appear already in place.
			tingShuoPlayBinder=(TingShuoPlayService.TingShuoPlayBinder)service;
			if (tingShuoPlayBinder != null) {
				int controlState=tingShuoPlayBinder.getControlState();
				int state=tingShuoPlayBinder.getState();
				if (controlState==0) {
					rlControl.setVisibility(View.GONE);
				} else{
					rlControl.setVisibility(View.VISIBLE);
					if (controlState==1) {
						closeControl(0);
					} else {
						openControl(0);
						cpGonglue.setTag("close");
					}
				}
				
				// The control button shows stop only when state 1 belongs to this guide's
				// recording; state 2 shows the play icon.
				if (state==1 && gongLue.getLuyin().equals(tingShuoPlayBinder.getUrl())) {
					ivPlay.setTag("close");
					ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);
				} else if (state==2) {
					ivClose.setTag(null);
					ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
				}
				
				String url=tingShuoPlayBinder.getUrl();
				// The header button shows stop when this guide's recording is current and the
				// state is 1 or 3.
				if (gongLue.getLuyin().equals(url) && (state==1 || state==3)) {
					ivTopPlay.setTag("close");
					ivTopPlay.setImageResource(R.drawable.iv_gonglue_stop);
				}
			}
		}
	};
	
	private void initHtml() {
		String html=gongLue.getContent();
		// Using the server URL as the base lets relative image and link paths in the HTML content
		// resolve against it.
		wbContext.loadDataWithBaseURL(Constance.HTTP_URL, html, "text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing message 1 ends the self-rescheduling progress loop; unbinding releases the
		// connection opened in initViews.
		handler.removeMessages(1);
		unbindService(conn);
	}
}
