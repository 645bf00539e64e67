package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import cn.com.alrelio.zenmerix.po.News;
import java.util.List;

// SKELETON: compile-only placeholder, to be written for real.
public class AdapterNewsSec extends BaseAdapter {
	public AdapterNewsSec(Context p0, List<News> p1) {}
	@Override
	public int getCount() { return 0; }
	@Override
	public Object getItem(int p0) { return null; }
	@Override
	public long getItemId(int p0) { return 0; }
	@Override
	public View getView(int p0, View p1, android.view.ViewGroup p2) { return null; }
}
