/*
 * Sends a UTF-8 urlencoded POST on a new thread for each call and reads the whole reply as text.
 * It then posts either onSuccess or onFailure to the main looper, so callbacks may touch views.
 * read() turns any stream into a string and is shared with the file cache.
 */
package cn.com.alrelio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;

/**
 * Posts a form on a worker thread and hands the body, as a String, to the callback on the main
 * thread.
 */
public class BaseHttp {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unchecked")
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays 0 until a response code arrives, so connection and write failures report
				// errorNo 0.
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write((params == null ? "" : params.getParamString()).getBytes("UTF-8"));
					out.close();
					status = conn.getResponseCode();
					// Any non-2xx status fails. For example, 404 / 100 = 4, so onFailure gets
					// errorNo 404 and the message "HTTP 404".
					if (status / 100 != 2) {
						throw new IOException("HTTP " + status);
					}
					final String body = read(conn.getInputStream());
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							// With a null callBack the request still runs, but its outcome is
							// dropped.
							if (callBack != null) {
								// T is erased here, so the callback receives the body String
								// whatever T it declares.
								callBack.onSuccess((T) body);
							}
						}
					});
				} catch (final IOException e) {
					final int errorNo = status;
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onFailure(e, errorNo, e.getMessage());
							}
						}
					});
				}
			}
		}).start();
	}

	/** The whole stream as UTF-8 text; closes it. */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
