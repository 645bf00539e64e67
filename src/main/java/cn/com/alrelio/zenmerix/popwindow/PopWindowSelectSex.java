package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.widget.PopupWindow;

// SKELETON: compile-only placeholder, to be written for real.
public class PopWindowSelectSex extends PopupWindow {
	public PopWindowSelectSex(Context p0, String p1, PopWindowSelectSex.OnSelectSexChangeListener p2) {}
	public interface OnSelectSexChangeListener {
		void onSelectChange(String p0);
	}
}
