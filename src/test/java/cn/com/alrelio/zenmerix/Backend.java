package cn.com.alrelio.zenmerix;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import server.BackendServer;

/**
 * The backend replacement for the tests: started once per JVM on a free port of this machine,
 * and the app's server setting pointed at it.
 */
public final class Backend {

	private static BackendServer server;

	private Backend() {
	}

	/** Starts the server if needed; call before any app class reads util.Constance. */
	public static synchronized BackendServer start() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("zenmerix.server", server.url());
		}
		return server;
	}

	/** Posts a form (key, value, key, value...) to a REQ endpoint, as the app does; returns the body. */
	public static String post(String endpoint, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(start().url() + endpoint).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return BaseHttp.read(conn.getInputStream());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Logs a member in as the login pop-up does: the server's member stored locally, its jym in prefs. */
	public static Member login(String tel, String password) {
		Member member = JsonUtil.getObject(post("app/login", "tel", tel, "password", password), Member.class);
		DBUtil.updateMeber(member);
		RuntimeEnvironment.getApplication().getSharedPreferences("mimi", Context.MODE_PRIVATE).edit()
				.putString("jym", member.getJym()).commit();
		return member;
	}

	/**
	 * Runs run with every request of the app sent to path instead of its endpoint, then restores the
	 * addresses: "offline/1?" answers a zone object, no list; "biz/merchantDetail?id=0&" an empty body;
	 * "none?" fails with 404.
	 */
	public static void answering(String path, Runnable run) {
		String req = Constance.HTTP_REQUEST_URL, biz = Constance.HTTP_REQUEST_URL_BIZ;
		Constance.HTTP_REQUEST_URL = Constance.HTTP_REQUEST_URL_BIZ = Constance.HTTP_URL + path;
		try {
			run.run();
		} finally {
			Constance.HTTP_REQUEST_URL = req;
			Constance.HTTP_REQUEST_URL_BIZ = biz;
		}
	}

	/** Runs the main looper until done holds (a condition that throws does not hold yet), for at most ten seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			RuntimeException notYet = null;
			try {
				if (done.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				notYet = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting", notYet);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Scrolls lv to its last row and stops there, which asks for the next page. */
	public static void scrollToEnd(ListView lv) {
		while (lv.canScrollVertically(1)) {
			lv.scrollListBy(lv.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The panel under a list that says a page could not be loaded; a tap asks again. */
	public static View failPanel(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(1);
	}
}
