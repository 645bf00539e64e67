// Stand-in for xUtils 2's HttpUtils: sends the params as a UTF-8 form body with HttpURLConnection on a worker thread and answers on the main thread.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private long currentHttpCacheExpiry;

	public void configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
		// The expiry is only kept and no response is ever cached, whereas xUtils serves a repeated
		// GET from its cache until that expiry passes.
		this.currentHttpCacheExpiry = currentHttpCacheExpiry;
	}

	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// Each call starts its own thread, whereas xUtils runs requests on a shared thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					if (params != null) {
						byte[] body = params.toFormBody().getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					final int code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						final String msg = code + " " + conn.getResponseMessage();
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new HttpException(msg, null), msg);
							}
						});
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						bytes.write(buf, 0, n);
					}
					in.close();
					final String result = bytes.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
