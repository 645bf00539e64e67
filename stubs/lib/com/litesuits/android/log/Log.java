// Stand-in for LiteSuits' Log: v hands on to android.util.Log.v.
package com.litesuits.android.log;

public class Log {

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}
}
