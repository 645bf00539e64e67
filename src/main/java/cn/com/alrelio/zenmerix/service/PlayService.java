package cn.com.alrelio.zenmerix.service;

import android.app.Service;
import android.os.Binder;
import cn.com.alrelio.zenmerix.po.Jieshuo;

// SKELETON: compile-only placeholder, to be written for real.
public class PlayService extends Service {
	public class PlayBinder extends Binder {
		public int getProgress() { return 0; }
		public void play(Jieshuo p0) {}
		public void resume() {}
		public void seekTo(int p0) {}
		public void pause(int p0) {}
		public void play(String p0) {}
		public void stop(int p0) {}
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent p0) { return null; }
}
