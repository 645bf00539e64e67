package cn.com.alrelio.zenmerix.jsutil;

import android.content.Context;

// SKELETON: compile-only placeholder, to be written for real.
public class JavaScriptObject {
	public JavaScriptObject(Context p0) {}
}
