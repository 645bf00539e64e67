package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.widget.PopupWindow;
import cn.com.alrelio.zenmerix.adapter.SpinerAdapter;

// SKELETON: compile-only placeholder, to be written for real.
public class SpinerPopWindow extends PopupWindow {
	public SpinerPopWindow(Context p0) {}
	public void setAdatper(SpinerAdapter p0) {}
	public void setItemListener(SpinerAdapter.IOnItemSelectListener p0) {}
}
