/*
 * Binds GongLue items to rows that show a title, a description, an image half the given width tall
 * and a play/stop button for the item's recording. urlMap, shared with the caller, holds under
 * "url" the recording marked as playing. The row whose recording equals that value gets the stop
 * icon and the tag "close". The button asks for playback with a "play_gonglue" broadcast carrying
 * the URL. When the button is tagged it sends "pause_gonglue" instead and resets its own icon.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.GongLue;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterGonglue extends BaseAdapter {

	private Context context;
	private List<GongLue> listGonglue = new ArrayList<GongLue>();
	private int width;
	/**
	 * The constructor replaces this initializer and keeps the caller's map by reference, so later
	 * changes to it appear on the next bind.
	 */
	private Map<String, String> urlMap = new HashMap<String, String>();

	public AdapterGonglue(Context context, List<GongLue> listGonglue,
			int width, Map<String, String> urlMap) {
		super();
		this.urlMap = urlMap;
		this.context = context;
		this.listGonglue = listGonglue;
		this.width = width;
	}

	@Override
	public int getCount() {
		return listGonglue.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		final GongLue gongLue = listGonglue.get(position);
		ViewHolder holder = null;
		if (v == null) {
			v = View.inflate(context, R.layout.list_item_gonglue, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) v.findViewById(R.id.iv_gonglue_pic);
			holder.ivListen = (ImageView) v.findViewById(R.id.iv_play_gonglue);
			holder.tvName = (TextView) v.findViewById(R.id.tv_gonglue_title);
			holder.tvMemo = (TextView) v.findViewById(R.id.tv_gonglue_memo);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Attached again on every bind so the click captures the item now at this position.
		holder.ivListen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 播放语音,并修改界面状态
				if (v.getTag() == null) {
					Intent intent =new Intent("play_gonglue");
					intent.putExtra("url", gongLue.getLuyin());
					context.sendBroadcast(intent);
				} else {
					context.sendBroadcast(new Intent("pause_gonglue"));
					v.setTag(null);
					((ImageView) v).setImageResource(R.drawable.iv_play_gonglue);
					
				}

			}
		});

		if (gongLue.getLuyin().equals(urlMap.get("url"))) {
			holder.ivListen.setTag("close");
			holder.ivListen.setImageResource(R.drawable.iv_gonglue_stop);
		} else {
			holder.ivListen.setTag(null);
			holder.ivListen.setImageResource(R.drawable.iv_play_gonglue);
		}
		holder.tvName.setText(gongLue.getTitle());
		holder.tvMemo.setText(gongLue.getDesc_());

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivPic.getLayoutParams();
		// Height is half the width, e.g. 720 gives 360. The cast requires the image's parent to be
		// a RelativeLayout.
		params.height = width / 2;
		holder.ivPic.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + gongLue.getPic(), holder.ivPic,
				App.normalOption);
		return v;
	}

	class ViewHolder {
		ImageView ivListen;
		ImageView ivPic;
		TextView tvName;
		TextView tvMemo;
	}

}
