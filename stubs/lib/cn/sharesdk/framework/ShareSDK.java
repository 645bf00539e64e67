// Stand-in for ShareSDK's ShareSDK: starting and stopping do nothing, and each platform it hands out has no signed-in account.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
