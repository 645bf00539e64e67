/*
 * Lists zones saved for offline use; each row shows picture, name and memo and has an open and a
 * delete action. Open serialises the zone to JSON and starts one of two guide screens, chosen by
 * whether all four bound coordinates are present. Delete removes the zone through DBUtil, drops it
 * from the list, redraws and broadcasts "download_done". The list is the caller's own reference,
 * stored without copying, so deletions made here change it for the caller too.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityZone2;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.map.view.Map2Activity;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.alrelio.zenmerix.util.StringUtils;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 已下载（离线）景区：打开离线导览，或删除离线包
 */
public class AdapterCacheZone extends BaseAdapter {
	private Context context;
	private List<Zone> list;
	/**
	 * Screen width in pixels; it is used only to size the row picture.
	 */
	private int width;

	public AdapterCacheZone(Context context, List<Zone> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_cache_zone, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_cache_zone_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_cache_zone_name);
			holder.tvMemo = (TextView) convertView.findViewById(R.id.tv_cache_zone_memo);
			holder.tvOpen = (TextView) convertView.findViewById(R.id.tv_cache_zone_open);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_cache_zone_delete);
			// The picture is sized once when the row is inflated, not on reuse. With a width of
			// 1080 it is 360 by 270.
			holder.ivPic.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 4));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Zone zone = list.get(position);
		holder.tvName.setText(zone.getName());
		holder.tvMemo.setText(zone.getMemo());
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + zone.getPic(), holder.ivPic, App.normalOption);
		// Listeners are replaced on every bind, so a recycled row acts on the zone it now shows,
		// not the one it was created for.
		holder.tvOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(zone);
			}
		});
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBUtil.deleteDownload(zone.getId());
				// This removes by equality, not by position, so the captured zone is the entry
				// taken out even if positions have shifted since binding.
				list.remove(zone);
				notifyDataSetChanged();
				// 离线景区变了，各列表重新读取
				context.sendBroadcast(new Intent("download_done"));
			}
		});
		return convertView;
	}

	/**
	 * 有边界的景区用地图导览
	 */
	private void open(Zone zone) {
		Type type = new TypeToken<Zone>() {
		}.getType();
		// All four strings must be non-blank; a single blank value sends the zone to ActivityZone2
		// instead of Map2Activity.
		boolean bounds = !StringUtils.isBlank(zone.getNorthj()) && !StringUtils.isBlank(zone.getNorthw())
				&& !StringUtils.isBlank(zone.getSouthj()) && !StringUtils.isBlank(zone.getSouthw());
		Intent intent = new Intent(context, bounds ? Map2Activity.class : ActivityZone2.class);
		// The target screen gets the whole zone as JSON under "zonestr", with "isDownload" set to
		// true.
		intent.putExtra("zonestr", JsonUtil.toJsonString(zone, type));
		intent.putExtra("isDownload", true);
		context.startActivity(intent);
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvName;
		TextView tvMemo;
		TextView tvOpen;
		TextView tvDelete;
	}
}
