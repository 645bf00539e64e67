/*
 * Binds Comment records to list rows built from list_item_help_info, one per record in list order.
 * getView inflates a new row on every call and fills in the avatar, name, date and the comment's
 * desc_ text, all inside a try block.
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
import cn.com.alrelio.zenmerix.po.Comment;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterComment extends BaseAdapter {

	private Context context;

	private List<Comment> list;

	private LayoutInflater inflater;

	public AdapterComment(Context context, List<Comment> list) {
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
		// The id is 0 for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is caught and dropped. The method then returns whatever
		// convertView holds: the new, partly filled row if inflation succeeded, or the incoming
		// view otherwise.
		try {
			Comment comment = list.get(position);
			convertView = inflater.inflate(R.layout.list_item_help_info, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.help_info_item_pic);
			holder.name = (TextView) convertView.findViewById(R.id.help_info_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.help_info_item_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.help_info_item_content);

			ImageLoader.getInstance().displayImage(
					Constance.HTTP_URL + comment.getImgurl(),
					holder.imageView, App.circleOption);
			holder.name.setText(comment.getName());
			// Shows the part of create_date before its first space; a date with no space stays
			// whole.
			holder.time.setText(comment.getCreate_date().split(" ")[0]);
			holder.content.setText(comment.getDesc_());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;

		TextView name;

		TextView time;

		TextView content;
	}
}
