/*
 * Lists News items with picture, title and date, and opens ActivityZenmerixKuibao with the tapped
 * item as JSON. One LayoutInflater is created in the constructor and reused for every row. Rows
 * are recycled through a ViewHolder in the tag.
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

import cn.com.alrelio.zenmerix.ActivityZenmerixKuibao;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.News;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 快报列表：图片、标题和日期，点一条打开快报详情
 */
public class AdapterNewsSec extends BaseAdapter {
	private Context context;
	private List<News> listNews;
	private LayoutInflater inflater;

	class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvTime;
	}

	public AdapterNewsSec(Context context, List<News> listNews) {
		this.context = context;
		this.listNews = listNews;
		// The inflater is kept for the adapter's life, so getView does not fetch one for each row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listNews.size();
	}

	@Override
	public Object getItem(int position) {
		return listNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_news, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_news_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final News news = listNews.get(position);
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + news.getPic(),
				holder.ivPic, App.normalOption);
		holder.tvTitle.setText(news.getTitle());
		// Only the text before the first space is shown, so a create_date of "A B" displays "A"; a
		// value with no space is shown whole.
		holder.tvTime.setText(news.getCreate_date().split(" ")[0]);
		// The listener is set again on every bind, so a recycled row opens the item it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityZenmerixKuibao.class);
				// The news goes across as a JSON string under "news" rather than as an object
				// extra.
				intent.putExtra("news", JsonUtil.getJson(news));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
