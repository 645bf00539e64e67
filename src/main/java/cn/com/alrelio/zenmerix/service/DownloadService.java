package cn.com.alrelio.zenmerix.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;

/**
 * Downloads in the background: a new version of the app into the app's files, and a zone's
 * offline package (the zone and its commentary) into DBUtil, then broadcasts "download_done".
 * A zone download is asked for by starting the service with the extra "zonestr" (Zone JSON).
 */
public class DownloadService extends Service {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("zonestr") != null) {
			Zone zone = JsonUtil.getObject(intent.getStringExtra("zonestr"), Zone.class);
			downloadZone(zone.getId());
		}
		return START_NOT_STICKY;
	}

	public class DownloadBinder extends Binder {

		/** Downloads HTTP_URL + name into the app's files. */
		public void updateVersion(final String name) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = open(Constance.HTTP_URL + name);
						OutputStream out = new FileOutputStream(new File(getFilesDir(), name));
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						out.close();
						in.close();
					} catch (IOException e) {
						// the next update check offers it again
					}
				}
			}).start();
		}
	}

	private void downloadZone(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = open(Constance.HTTP_URL + "offline/" + id);
					JSONObject pack = new JSONObject(BaseHttp.read(in));
					final Zone zone = JsonUtil.getObject(pack.getJSONObject("zone").toString(), Zone.class);
					@SuppressWarnings("unchecked")
					final List<Jieshuo> jieshuos = (List<Jieshuo>) JsonUtil.fromJsonToObject(
							pack.getJSONArray("jieshuo").toString(), new TypeToken<List<Jieshuo>>() {
							}.getType());
					handler.post(new Runnable() {
						@Override
						public void run() {
							DBUtil.saveDownload(zone, jieshuos);
							sendBroadcast(new Intent("download_done"));
						}
					});
				} catch (Exception e) {
					// nothing is stored, so the zone stays online only
				}
			}
		}).start();
	}

	private static InputStream open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() / 100 != 2) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		return conn.getInputStream();
	}
}
