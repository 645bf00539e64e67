/*
 * Plays a recording through one MediaPlayer that the service owns. Clients bind to get the binder
 * and drive it, while the player's callbacks update the shared state field. play only starts
 * asynchronous preparation, so playback begins in onPrepared, and only if state is still 3. A stop
 * or pause issued while buffering therefore keeps the recording from starting.
 */
package cn.com.alrelio.zenmerix.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.util.Constance;

/**
 * 听说播放服务：播放攻略的录音
 * state 0：停止 1：播放 2：暂停 3：缓冲中；controlState 0：关闭 1：图标形式 2：播放暂停面板
 */
public class TingShuoPlayService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private MediaPlayer player;
	private String url;
	private int state;
	private int controlState;
	private TingShuoPlayBinder binder = new TingShuoPlayBinder();

	public class TingShuoPlayBinder extends Binder {

		/**
		 * 播放新的录音，相对路径取自服务器
		 */
		public void play(String url) {
			TingShuoPlayService.this.url = url;
			// reset returns the player to its idle state, the only state in which setDataSource is
			// accepted, whatever was playing before.
			player.reset();
			try {
				// A relative path such as "a/b.mp3" becomes HTTP_URL + "a/b.mp3"; anything
				// starting with "http", https included, is used as given.
				player.setDataSource(url.startsWith("http") ? url : Constance.HTTP_URL + url);
				state = 3;
				player.prepareAsync();
			} catch (Exception e) {
				state = 0;
				App.showSingleton("无法播放该录音");
			}
		}

		/**
		 * @param isPlaying true 暂停，false 继续播放
		 */
		public void playOrClose(boolean isPlaying) {
			// Pausing while buffering (state 3) only sets state 2 without calling pause, so
			// onPrepared will not start playback. Resuming acts only from state 2.
			if (isPlaying) {
				if (state == 1) {
					player.pause();
				}
				state = 2;
			} else if (state == 2) {
				player.start();
				state = 1;
			}
		}

		/**
		 * 从头播放
		 */
		public void restart() {
			if (state == 1 || state == 2) {
				player.seekTo(0);
				player.start();
				state = 1;
			}
		}

		public void stop() {
			player.reset();
			state = 0;
		}

		public boolean isPlaying() {
			return state == 1;
		}

		/**
		 * 播放进度，0-100
		 */
		public int getProgress() {
			if (state != 1 && state != 2) {
				return 0;
			}
			int duration = player.getDuration();
			// The long multiplication keeps position * 100 from overflowing an int. A position of
			// 90000 ms in 180000 ms gives 50, and an unknown duration of 0 or less gives 0.
			return duration > 0 ? (int) (player.getCurrentPosition() * 100L / duration) : 0;
		}

		public int getState() {
			return state;
		}

		public String getUrl() {
			return url;
		}

		public int getControlState() {
			return controlState;
		}

		public void setControlState(int controlState) {
			TingShuoPlayService.this.controlState = controlState;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (state == 3) {
			mp.start();
			state = 1;
		}
	}

	/**
	 * 播完停在结尾，继续播放时从头开始
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		state = 2;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		state = 0;
		App.showSingleton("无法播放该录音");
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion, which would set state back to 2.
		return true;
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
