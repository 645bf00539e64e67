/*
 * Lists zones with picture, name, memo and a download button. A zone counts as downloaded when the
 * adapter has type 2 or DBUtil reports it. Otherwise the button starts the download service with
 * the zone as JSON and marks itself busy. The picture height is derived from the given width.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 景区列表：图片、名称、简介和离线包下载。type 1 为在线景区，2 为已下载的离线景区
 */
public class AdapterZone extends BaseAdapter {
	private Context context;
	private int width;
	private List<Zone> list;
	private int type;

	public AdapterZone(Context context, int width, List<Zone> list, int type) {
		this.context = context;
		this.width = width;
		this.list = list;
		this.type = type;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_zone, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_zone_item_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_zone_item_name);
			holder.tvMemo = (TextView) convertView.findViewById(R.id.tv_zone_item_memo);
			holder.tvDownload = (TextView) convertView.findViewById(R.id.tv_zone_item_download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Zone zone = list.get(position);
		holder.tvName.setText(zone.getName());
		holder.tvMemo.setText(zone.getMemo());
		ViewGroup.LayoutParams params = holder.ivPic.getLayoutParams();
		// With a width of 1080 the picture is 540 tall; its width stays as the layout sets it.
		params.height = width / 2;
		holder.ivPic.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + zone.getPic(), holder.ivPic, App.normalOption);

		// In type 2, DBUtil is not consulted at all.
		if (type == 2 || DBUtil.zoneHaveDownload(zone.getId())) {
			holder.tvDownload.setText("已下载");
			// The listener is removed because a recycled row may still carry one from a zone that
			// was not yet downloaded.
			holder.tvDownload.setOnClickListener(null);
			holder.tvDownload.setClickable(false);
		} else {
			holder.tvDownload.setText("下载");
			// setOnClickListener also makes the view clickable again, undoing a
			// setClickable(false) left over from an earlier row.
			holder.tvDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 后台下载离线包，完成后广播 download_done
					Intent intent = new Intent("cn.com.alrelio.zenmerix.service.download");
					// An action alone makes an implicit service intent, which startService rejects
					// from Android 5.0 on; naming the package makes it acceptable.
					intent.setPackage(context.getPackageName());
					intent.putExtra("zonestr", JsonUtil.getJson(zone));
					context.startService(intent);
					((TextView) v).setText("下载中");
					// This label and disabled state exist only on the view; the next bind of this
					// row recomputes them from type and DBUtil.
					v.setClickable(false);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvName;
		TextView tvMemo;
		TextView tvDownload;
	}
}
