package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.widget.PopupWindow;

// SKELETON: compile-only placeholder, to be written for real.
public class PopWindowLogin extends PopupWindow {
	public PopWindowLogin(Context p0) {}
}
