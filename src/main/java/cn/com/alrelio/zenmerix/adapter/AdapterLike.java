/*
 * Shows the members who liked something; each row holds a picture from the member's image url and
 * the member's name. The row is inflated only for a new view, and its two children are cached in a
 * ViewHolder.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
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

import java.util.List;

/**
 * 点赞的人：头像和昵称排成一行
 */
public class AdapterLike extends BaseAdapter {

	List<Member> list;

	Context context;

	public AdapterLike(List<Member> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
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
		// Every row reports the same id, 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = View.inflate(context, R.layout.list_item_like, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) v.findViewById(R.id.iv_like_pic);
			holder.tv = (TextView) v.findViewById(R.id.tv_like_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		Member m = list.get(position);
		// Member pictures load with App.circleOption rather than the normalOption used for
		// pictures in the other lists.
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + m.getImgurl(), holder.iv,
				App.circleOption);
		holder.tv.setText(m.getName());
		return v;
	}
}
