/*
 * Lists SceneComment entries as rows with a round avatar, the author's name, the date part of the
 * creation time and the comment text.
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
import cn.com.alrelio.zenmerix.po.SceneComment;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterSceneComment extends BaseAdapter {
	private Context context;
	private List<SceneComment> list;
	private LayoutInflater inflater;

	// 自定义构造方法，主要对ListView的容器等进行初始化
	public AdapterSceneComment(Context context,List<SceneComment> list) {
		this.context=context;
		this.list = list;
		inflater=LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SceneComment comment = list.get(position);
		// convertView is ignored and a new row is inflated on every call, so nothing from a
		// previous row is carried over.
		View view=inflater.inflate(R.layout.list_item_help_info, null);
		ViewHolder holder=new ViewHolder();
		holder.imageView=(ImageView) view.findViewById(R.id.help_info_item_pic);
		holder.name=(TextView) view.findViewById(R.id.help_info_item_name);
		holder.time=(TextView) view.findViewById(R.id.help_info_item_time);
		holder.content=(TextView) view.findViewById(R.id.help_info_item_content);
		
		
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL+comment.getImgurl(), holder.imageView,App.circleOption);
		
		holder.name.setText(comment.getName());
		// Keeps the text before the first space, so a "date time" value shows only its date part.
		// A value without a space is shown whole, and a null create_date throws a
		// NullPointerException here.
		holder.time.setText(comment.getCreate_date().split(" ")[0]);
		holder.content.setText(comment.getContent());
		
		return view;
	}
	
	class ViewHolder{
		ImageView imageView;
		TextView name;
		TextView time;
		TextView content;
	}
}
