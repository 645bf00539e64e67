package cn.com.alrelio.zenmerix.popwindow;

import android.widget.PopupWindow;

// SKELETON: compile-only placeholder, to be written for real.
public class PopwindowQrCode extends PopupWindow {

}
