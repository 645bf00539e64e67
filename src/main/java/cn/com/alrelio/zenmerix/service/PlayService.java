/*
 * Bound service that plays one audio at a time through a MediaPlayer. Each play releases the
 * previous player, builds a new one and prepares it asynchronously; the prepared flag gates pause,
 * resume, progress and seek until playback really starts. Completion, an error, a failed setup or
 * an empty url all end in the same play-end broadcast.
 */
package cn.com.alrelio.zenmerix.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.util.Constance;

/**
 * Plays the audio of a commentary point (its luyin) or of an address, and broadcasts
 * "jieshuo_play_end" when it is over. Progress is in percent.
 */
public class PlayService extends Service {

	/**
	 * Null whenever nothing is playing; release is the only place that clears it.
	 */
	private MediaPlayer player;
	/**
	 * Set only in onPrepared and cleared first in release, so any method that checks it first
	 * never touches a null or unprepared player.
	 */
	private boolean prepared;
	/**
	 * A single binder is returned to every client, so all clients control the same player.
	 */
	private final PlayBinder binder = new PlayBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Releases the player so audio stops and native resources are freed when the service goes
		// away.
		release();
		super.onDestroy();
	}

	public class PlayBinder extends Binder {

		public void play(Jieshuo jieshuo) {
			// A commentary point with no luyin falls into the empty-url branch below.
			play(jieshuo.getLuyin());
		}

		/** url is absolute or a path under HTTP_URL. */
		public void play(String url) {
			// Releasing first stops any earlier audio, even when the new url turns out to be
			// empty.
			release();
			// A blank url still broadcasts the end, so a listener waiting to advance is not left
			// hanging.
			if (url == null || url.trim().equals("")) {
				App.showSingleton("暂无语音讲解");
				playEnd();
				return;
			}
			// e.g. "audio/1.mp3" becomes HTTP_URL + "audio/1.mp3"; anything starting with http is
			// used as given.
			if (!url.startsWith("http")) {
				url = Constance.HTTP_URL + url;
			}
			player = new MediaPlayer();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The flag is raised before start, so progress reads made right after
					// onPrepared already use the player.
					prepared = true;
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playEnd();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true marks the error as handled, so the completion listener is not
					// called as well and the end is broadcast only once.
					release();
					playEnd();
					return true;
				}
			});
			try {
				player.setDataSource(url);
				// Asynchronous preparation keeps a network fetch off the calling thread; playback
				// begins in onPrepared.
				player.prepareAsync();
			} catch (Exception e) {
				// A bad url or source fails here and ends the same way as a playback error.
				release();
				playEnd();
			}
		}

		public void pause(int flag) {
			// The prepared check short-circuits before player is read, which matters after release
			// has set it to null.
			if (prepared && player.isPlaying()) {
				player.pause();
			}
		}

		public void resume() {
			if (prepared && !player.isPlaying()) {
				player.start();
			}
		}

		public void stop(int flag) {
			// Releasing discards the player, so after stop only a new play can produce sound;
			// resume does nothing.
			release();
		}

		public int getProgress() {
			// A zero or unknown duration returns 0, which also keeps the division below from
			// dividing by zero.
			if (!prepared || player.getDuration() <= 0) {
				return 0;
			}
			// e.g. 30000 ms played of 120000 ms gives 30000 * 100 / 120000 = 25; integer division
			// rounds down, and the product fits an int only for positions below 21474837 ms.
			return player.getCurrentPosition() * 100 / player.getDuration();
		}

		public void seekTo(int progress) {
			if (prepared) {
				// e.g. progress 25 of a 120000 ms track seeks to 120000 * 25 / 100 = 30000 ms;
				// before preparation the request is ignored.
				player.seekTo(player.getDuration() * progress / 100);
			}
		}
	}

	private void playEnd() {
		Intent intent = new Intent("jieshuo_play_end");
		// Limited to this app's package, so only its own receivers get the end broadcast.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void release() {
		// The flag is cleared before the player is released, so no guarded method uses a player
		// that is being torn down.
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
