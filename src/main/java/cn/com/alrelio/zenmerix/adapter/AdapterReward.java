/*
 * Lists members with a circular avatar, a name and a percentage looked up by member id, recycling
 * rows through a ViewHolder kept in the view tag.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterReward extends BaseAdapter {
	ArrayList<Member> list = new ArrayList<Member>();
	/**
	 * Maps a member id to a count that getView scales by ten to show a percentage; the constructor
	 * replaces it with the caller's map.
	 */
	Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	Context context;

	// 自定义构造方法，主要对ListView的容器等进行初始化
	public AdapterReward(ArrayList<Member> list, Context context, Map<Integer, Integer> map) {
		this.list = list;
		this.map = map;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh holder is allocated on each call, but for a recycled view it is immediately
		// replaced by the one stored in the tag.
		ViewHolder holder = new ViewHolder();

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_help_reward, null);
			holder.iv = (ImageView) view.findViewById(R.id.item_help_reward_pic);
			holder.name = (TextView) view.findViewById(R.id.item_help_reward_name);
			holder.percent = (TextView) view.findViewById(R.id.item_help_reward_percent);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Member member = list.get(position);
		holder.name.setText(member.getName());
		if (map.containsKey(member.getId())) {
			// Each unit counts as ten percent, so a stored 7 shows as "70%"; members missing from
			// the map show "0%".
			holder.percent.setText((map.get(member.getId())) * 10 + "%");
		} else {
			holder.percent.setText("0%");
		}

		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + member.getImgurl(), holder.iv,
				App.circleOption);
		return view;
	}

	static class ViewHolder {
		ImageView iv;
		TextView name;
		TextView percent;
	}
}
