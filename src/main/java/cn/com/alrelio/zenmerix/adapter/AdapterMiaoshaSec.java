package cn.com.alrelio.zenmerix.adapter;

import android.view.View;
import android.widget.BaseAdapter;

// SKELETON: compile-only placeholder, to be written for real.
public class AdapterMiaoshaSec extends BaseAdapter {
	public AdapterMiaoshaSec(Object p0) {}
	@Override
	public int getCount() { return 0; }
	@Override
	public Object getItem(int p0) { return null; }
	@Override
	public long getItemId(int p0) { return 0; }
	@Override
	public View getView(int p0, View p1, android.view.ViewGroup p2) { return null; }
}
