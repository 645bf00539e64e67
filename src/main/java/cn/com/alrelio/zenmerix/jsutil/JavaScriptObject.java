/*
 * Holds a Context and a main-looper Handler; each @JavascriptInterface method hands its UI work to
 * that handler.
 */
package cn.com.alrelio.zenmerix.jsutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * 网页中通过 myobj 调用的方法，在主线程执行
 */
public class JavaScriptObject {
	Context mContext;
	Handler handler = new Handler(Looper.getMainLooper());

	public JavaScriptObject(Context mContext) {
		this.mContext = mContext;
	}

	@JavascriptInterface
	public void showToast(final String msg) {
		// WebView invokes interface methods on a background thread, and a Toast needs a looper
		// thread, hence the post.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
