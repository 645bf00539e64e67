package cn.com.alrelio.http;

/**
 * Receives the outcome of a request on the main thread: the body on success, or the HTTP status
 * (0 when no answer came) on failure.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
