/*
 * Lists itinerary days, one row per ProInfo1, each with a day number, a day label and the item's
 * memo rendered as HTML in a TouchWebView. Rows are recycled through the XingChengViewHolder kept
 * in the view tag. Every bind reconfigures the web view and reloads its page. The one-argument
 * constructor leaves list null, so getCount and getView need the two-argument form.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.TouchWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AdapterTuanXingCheng extends BaseAdapter {

	Context mcontext;
	List<ProInfo1> list;

	public AdapterTuanXingCheng(Context mcontext, List<ProInfo1> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	public AdapterTuanXingCheng(Context mcontext) {
		super();
		this.mcontext = mcontext;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		XingChengViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_list_xingcheng2, null);
			holder = new XingChengViewHolder();
			holder.tvDayFlag = (TextView) convertView
					.findViewById(R.id.tv_day_flag);
			holder.tvDayNum = (TextView) convertView
					.findViewById(R.id.tv_day_num);
			holder.wvVisitInfo = (TouchWebView) convertView
					.findViewById(R.id.wv_visit_info);
			convertView.setTag(holder);
		} else {
			holder = (XingChengViewHolder) convertView.getTag();
		}

		// The day number is position + 1; days 1 to 10 get a fixed label, and from day 11 on no
		// case matches, so the label keeps whatever text the view already had.
		switch (position + 1) {
		case 1:
			holder.tvDayNum.setText("第一天");
			break;
		case 2:
			holder.tvDayNum.setText("第二天");
			break;
		case 3:
			holder.tvDayNum.setText("第三天");
			break;
		case 4:
			holder.tvDayNum.setText("第四天");
			break;
		case 5:
			holder.tvDayNum.setText("第五天");
			break;
		case 6:
			holder.tvDayNum.setText("第六天");
			break;
		case 7:
			holder.tvDayNum.setText("第七天");
			break;
		case 8:
			holder.tvDayNum.setText("第八天");
			break;
		case 9:
			holder.tvDayNum.setText("第九天");
			break;
		case 10:
			holder.tvDayNum.setText("第十天");
			break;
		default:
			break;
		}
		// Numeric day flag, so position 0 shows "1".
		holder.tvDayFlag.setText("" + (position + 1));

		// A wide viewport with overview mode scales the page to the view's width, and the zoom
		// buttons are hidden.
		holder.wvVisitInfo.getSettings().setUseWideViewPort(true);
		holder.wvVisitInfo.getSettings().setLoadWithOverviewMode(true);
		holder.wvVisitInfo.getSettings().setDisplayZoomControls(false);
		// The memo goes into the body unescaped, so it renders as HTML; relative links in it
		// resolve against Constance.HTTP_REQUEST_URL_BIZ.
		holder.wvVisitInfo
				.loadDataWithBaseURL(
						Constance.HTTP_REQUEST_URL_BIZ,
						"<html><body>"
								+ list.get(position).getMemo()
								+ "</body></html>",
						"text/html", "utf-8", null);

		return convertView;
	}

	/**
	 * Returns value URL-encoded as UTF-8, for example "a b&c" becomes "a+b%26c", or "" when the
	 * encoding exception is caught.
	 */
	private String fmtString(String value) {

		String notice = "";
		try {
			notice = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}

		return notice;
	}

	class XingChengViewHolder {
		TextView tvDayFlag;
		TextView tvDayNum;
		TouchWebView wvVisitInfo;

	}
}
