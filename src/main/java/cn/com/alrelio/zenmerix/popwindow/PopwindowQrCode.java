package cn.com.alrelio.zenmerix.popwindow;

import android.widget.PopupWindow;

/**
 * A pop-up for an order's QR code; ActivityGroupDetail keeps one but draws its code itself.
 */
public class PopwindowQrCode extends PopupWindow {

}
