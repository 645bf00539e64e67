/*
 * Shows LvTu posts with a name, a place, a like count and a rounded image, and sends like or
 * unlike to dosaveZan when the row's NetCheckBox changes. Each item's iszan value decides the box
 * state. Binding sets the box from iszan with the listener detached, and the listener sends a
 * request only when the new state differs from iszan. A successful response changes the count and
 * iszan on the item itself and posts a MYEVENT_LVTU_LIKE event carrying it. A failure flips the
 * box back.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.LvTu;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.NetCheckBox;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AdapterGuangChang extends BaseAdapter {

	private Context context;
	private List<LvTu> listLvTus;
	private LayoutInflater inflater;
	private int width;
	/**
	 * Reassigned on every getView call, so when a callback runs this field may point to a
	 * different row.
	 */
	private ViewHolder holder = null;

	class ViewHolder {
		ImageView ivPic;
		TextView tvLocation;
		NetCheckBox ncbZan;
		TextView tvName;
	}

	public AdapterGuangChang(Context context, List<LvTu> listLvTus, int width) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.width = width;
		this.listLvTus = listLvTus;
	}

	@Override
	public int getCount() {
		return listLvTus.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, not the item's server id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LvTu lvTu = listLvTus.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_guangchang, null);

			holder = new ViewHolder();
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.ncbZan = (NetCheckBox) convertView.findViewById(R.id.ncb_zan);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 回调里要操作的是本行的控件,不能用随每次绑定变化的字段
		final ViewHolder rowHolder = holder;
		holder.tvLocation.setText(lvTu.getDidian());

		ViewGroup.LayoutParams params = holder.ivPic.getLayoutParams();

		holder.tvName.setText(lvTu.getName());
		holder.tvLocation.setText(lvTu.getDidian());
		holder.ncbZan.setText(lvTu.getZan() + "");
		// Integer division happens before the multiplication, e.g. width 1080 gives 135 × 4.5 =
		// 607, and widths 1000 to 1007 all give 562.
		params.height = (int) (width / 8 * 4.5);
		holder.ivPic.setLayoutParams(params);
		
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + lvTu.getImg(), holder.ivPic, App.roundedOption);
		// 复用的控件上还挂着上一条数据的监听,先去掉再设置选中状态
		holder.ncbZan.setOnCheckedChangeListener(null);
		// Only "1" checks the box; "0", null or any other value leaves it unchecked.
		if ("1".equals(lvTu.getIszan())) {
			holder.ncbZan.setChecked(true);
		} else {
			holder.ncbZan.setChecked(false);
		}
		holder.ncbZan
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							final boolean isChecked) {
						// Examples of no change are iszan "1" with the box checked, or "0" with it
						// unchecked. Any iszan other than "1" or "0" always counts as a change and
						// sends a request.
						if (("1".equals(lvTu.getIszan()) && isChecked)
								|| ("0".equals(lvTu.getIszan()) && !isChecked)) {
						} else {
							// Blocks further taps until a callback makes the box clickable again,
							// so only one request is in flight per row.
							rowHolder.ncbZan.setClickable(false);
							BaseHttp http = new BaseHttp();
							AjaxParams params = new AjaxParams();
							params.put("sid", App.deviceId);
							// A like sends status "0" and an unlike sends "1". The device id is
							// always sent, and mid only when a member is logged in.
							params.put("status", isChecked ? "0" : "1");
							Member member = DBUtil.getLoginMeber();
							if (member != null) {
								params.put("mid", "" + member.getId());
							}
							params.put("lid", "" + lvTu.getId());
							http.post(Constance.HTTP_REQUEST_URL
									+ "dosaveZan", params,
									new AjaxCallBack<Object>() {

										@Override
										public void onFailure(Throwable t,
												int errorNo, String strMsg) {
											super.onFailure(t, errorNo, strMsg);
											rowHolder.ncbZan.setClickable(true);
											// On failure the count and iszan stay unchanged and
											// the checkbox goes back, which iszan already matches,
											// so no request is sent; the event still carries the
											// unchanged item.
											rowHolder.ncbZan.setChecked(!isChecked);
											EventBus.getDefault()
													.post(new MyEvent(
															Constance.MYEVENT_LVTU_LIKE,
															lvTu));
										}

										@Override
										public void onSuccess(Object t) {
											super.onSuccess(t);
											rowHolder.ncbZan.setClickable(true);
											// The response body is not inspected: any success
											// moves the count by one, e.g. 12 becomes 13 on a
											// like, and iszan follows the box.
											if (isChecked) {
												lvTu.setZan(lvTu.getZan() + 1);
												lvTu.setIszan("1");
											} else {
												lvTu.setZan(lvTu.getZan() - 1);
												lvTu.setIszan("0");
											}
											rowHolder.ncbZan.setText(lvTu.getZan()
													+ "");
											EventBus.getDefault()
													.post(new MyEvent(
															Constance.MYEVENT_LVTU_LIKE,
															lvTu));
										}

									});
						}

					}
				});

		return convertView;
	}

}
