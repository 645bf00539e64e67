package cn.com.alrelio.zenmerix.service;

import android.app.Service;
import android.os.Binder;

// SKELETON: compile-only placeholder, to be written for real.
public class TingShuoPlayService extends Service {
	public class TingShuoPlayBinder extends Binder {
		public int getControlState() { return 0; }
		public int getProgress() { return 0; }
		public int getState() { return 0; }
		public String getUrl() { return null; }
		public void play(String p0) {}
		public void playOrClose(boolean p0) {}
		public void restart() {}
		public void setControlState(int p0) {}
		public void stop() {}
		public boolean isPlaying() { return false; }
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent p0) { return null; }
}
