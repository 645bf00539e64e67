// Stand-in for ShareSDK's Platform: a platform nobody is signed in to, so removing its account leaves nothing behind and asking for its user fails.
package cn.sharesdk.framework;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private PlatformActionListener listener;

	public void removeAccount(boolean removeCookie) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		if (listener != null) {
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account authorized"));
		}
	}

	public static class ShareParams {
	}
}
