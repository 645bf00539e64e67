package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import cn.com.alrelio.zenmerix.po.Zone;
import java.util.List;

// SKELETON: compile-only placeholder, to be written for real.
public class AdapterZone extends BaseAdapter {
	public AdapterZone(Context p0, int p1, List<Zone> p2, int p3) {}
	@Override
	public int getCount() { return 0; }
	@Override
	public Object getItem(int p0) { return null; }
	@Override
	public long getItemId(int p0) { return 0; }
	@Override
	public View getView(int p0, View p1, android.view.ViewGroup p2) { return null; }
}
