/*
 * Binds a list of BusinessComment records to list rows, one row per record in list order. getView
 * inflates a new list_item_help_info row on every call, leaving convertView unused, and fills its
 * avatar, name, date and content from the record at that position. The avatar URL is
 * Constance.HTTP_URL followed by the record's image path, loaded through the shared ImageLoader
 * with App.circleOption.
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
import cn.com.alrelio.zenmerix.po.BusinessComment;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterBusinessComment extends BaseAdapter {

	private Context context;

	private List<BusinessComment> list;

	private LayoutInflater inflater;

	public AdapterBusinessComment(Context context, List<BusinessComment> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Every row reports id 0, so ids don't distinguish one row from another.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessComment comment = list.get(position);
		View v = inflater.inflate(R.layout.list_item_help_info, null);
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) v.findViewById(R.id.help_info_item_pic);
		holder.name = (TextView) v.findViewById(R.id.help_info_item_name);
		holder.time = (TextView) v.findViewById(R.id.help_info_item_time);
		holder.content = (TextView) v
				.findViewById(R.id.help_info_item_content);
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + comment.getImgurl(), holder.imageView,
				App.circleOption);
		holder.name.setText(comment.getName());
		// Keeps only the text before the first space of the creation date, so a value "A B" shows
		// "A"; a value with no space is shown whole.
		holder.time.setText(comment.getCreate_date().split(" ")[0]);
		holder.content.setText(comment.getContent());
		return v;
	}

	class ViewHolder {
		ImageView imageView;

		TextView name;

		TextView time;

		TextView content;
	}
}
