/*
 * Lists ProComment entries in the help-info row layout: commenter picture, name, date and content.
 * Children are found by id on every bind instead of through a cached holder.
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
import cn.com.alrelio.zenmerix.po.ProComment;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商家评论列表
 */
public class AdapterProComment extends BaseAdapter {

	private Context context;
	private List<ProComment> list;

	public AdapterProComment(Context context, List<ProComment> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			// The help-info layout is reused, so the ids looked up below are that layout's own
			// ids.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_help_info, null);
		}
		ProComment comment = list.get(position);
		// Commenter pictures use the circle display options. The date shown keeps only the part of
		// create_date before the first space, so "A B" shows as "A".
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + comment.getImgurl(),
				(ImageView) convertView.findViewById(R.id.help_info_item_pic), App.circleOption);
		((TextView) convertView.findViewById(R.id.help_info_item_name)).setText(comment.getName());
		((TextView) convertView.findViewById(R.id.help_info_item_time)).setText(comment.getCreate_date().split(" ")[0]);
		((TextView) convertView.findViewById(R.id.help_info_item_content)).setText(comment.getContent());
		return convertView;
	}
}
