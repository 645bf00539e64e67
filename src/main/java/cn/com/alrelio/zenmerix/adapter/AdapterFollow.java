/*
 * Lists members with avatar, name and a follow button, and toggles following through the server.
 * getView recycles rows through a ViewHolder kept in the view's tag, and its click listener picks
 * follow or unfollow by comparing the button's current text with "关注". Both requests post sid, the
 * logged-in member's id as mid when one exists, and the listed member's id as bid. They update the
 * button only when the response text is "1".
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterFollow extends BaseAdapter {

	List<Member> list;

	Context context;

	public AdapterFollow(List<Member> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	class ViewHolder {

		@BindView(R.id.iv_pic)
		ImageView iv;

		@BindView(R.id.follow_item_name)
		TextView tv;

		@BindView(R.id.iv_follow)
		Button btn;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null ;
		if (v == null) {
			v = View.inflate(context, R.layout.list_item_follow, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Member m = list.get(position);
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + m.getImgurl(), holder.iv,
				App.circleOption);

		holder.tv.setText(m.getName());
		// A final copy so the click listener can reach this row's holder.
		final ViewHolder h = holder;
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button text is the only follow state kept here; it must match exactly, so
				// any other text, including the one set after following, leads to unfollow.
				if (h.btn.getText().toString().equals("关注")) {
					follow(m.getId(), h);
				} else {
					unfollow(m.getId(), h);
				}
			}
		});
		return v;
	}

	public void follow(int id, final ViewHolder holder) {
		// Disabled until the server answers, so repeated taps send no further requests meanwhile;
		// both callbacks enable it again.
		holder.btn.setClickable(false);
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		Member member = DBUtil.getLoginMeber();
		// Without a logged-in member, mid is left out and only sid and bid are sent.
		if (member != null) {
			params.put("mid", "" + member.getId());
		}
		params.put("bid", "" + id);
		http.post(Constance.HTTP_REQUEST_URL + "dosaveGuanzhu", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {

						super.onFailure(t, errorNo, strMsg);
						try {
							holder.btn.setClickable(true);
							App.show("连接失败");
						} catch (Exception e) {
						}

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							holder.btn.setClickable(true);
							// Any response other than "1" leaves the text and background
							// unchanged, with the button enabled again.
							if (t.toString().equals("1")) {
								holder.btn.setText("已关注");
								holder.btn.setBackgroundResource(R.color.transparent);
								App.show("关注成功");
							} 

						} catch (Exception e) {
						}

					}
				});
	}

	public void unfollow(int id, final ViewHolder holder) {

		// Same request shape as follow, sent to delGuanzhu; on success it restores the "关注" text
		// and the bg_corners background, so the next tap follows again.
		holder.btn.setClickable(false);
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		Member member = DBUtil.getLoginMeber();
		if (member != null) {
			params.put("mid", "" + member.getId());
		}
		params.put("bid", "" + id);
		http.post(Constance.HTTP_REQUEST_URL + "delGuanzhu", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {

						super.onFailure(t, errorNo, strMsg);
						try {
							holder.btn.setClickable(true);
							App.show("连接失败");
						} catch (Exception e) {
						}

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							holder.btn.setClickable(true);
							if (t.toString().equals("1")) {
								holder.btn.setText("关注");
								holder.btn.setBackgroundResource(R.drawable.bg_corners);
								App.show("取消关注");
							}

						} catch (Exception e) {
						}

					}
				});
	}

}
