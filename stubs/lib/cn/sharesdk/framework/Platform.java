// Stand-in for ShareSDK's Platform: a platform nobody is signed in to, so removing its account leaves nothing behind.
package cn.sharesdk.framework;

public class Platform {

	public void removeAccount(boolean removeCookie) {
	}

	public static class ShareParams {
	}
}
