/*
 * Builds help-request rows that show a reward amount, a title and a rounded image, with a solved
 * state for status 1. Every call inflates a fresh view: list_item_help1 for the first position and
 * list_item_help for the rest. Because of this the passed-in view is never reused, and nothing
 * needs resetting between items.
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
import cn.com.alrelio.zenmerix.po.Help;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterHelp extends BaseAdapter {
	private Context context;
	private int width;
	private List<Help> listHelp;
	private LayoutInflater inflater;

	class ViewHolder {
		ImageView img;
		TextView tvReward;
		TextView tvSolved;
		TextView tvMoney;
		ImageView ivPic;
		TextView tvMemo;

	}

	public AdapterHelp(Context context, List<Help> listHelp, int width) {
		this.context = context;
		this.width = width;
		this.listHelp = listHelp;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listHelp.size();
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
	public View getView(int position, View v, ViewGroup arg2) {
		final Help help = listHelp.get(position);
		if (position == 0) {
			v = inflater.inflate(R.layout.list_item_help1, null);
		} else {
			v = inflater.inflate(R.layout.list_item_help, null);
		}
		ViewHolder holder = new ViewHolder();
		holder.img = (ImageView) v.findViewById(R.id.iv_help_circle_bg);
		holder.tvReward = (TextView) v.findViewById(R.id.tv_help_1);
		holder.tvSolved = (TextView) v.findViewById(R.id.tv_help_2);
		holder.tvMoney = (TextView) v.findViewById(R.id.tv_help_money);
		holder.ivPic = (ImageView) v.findViewById(R.id.iv_help_pic);
		holder.tvMemo = (TextView) v.findViewById(R.id.tv_help_memo);

		// Shows only the part before the first dot, e.g. "12.50" gives "12" and "8" stays "8".
		holder.tvMoney.setText(help.getTmoney().split("\\.")[0]);
		holder.tvMemo.setText(help.getTitle());
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + help.getImgurl(), holder.ivPic,
				App.roundedOption);
		// Status 1 hides the amount and reward label, shows the solved label and sets the green
		// circle. Other statuses keep the layout's defaults because the view is new.
		if (help.getStatus() == 1) {
			holder.tvMoney.setVisibility(View.GONE);
			holder.tvReward.setVisibility(View.GONE);
			holder.tvSolved.setVisibility(View.VISIBLE);
			holder.img
					.setBackgroundResource(R.drawable.circle_help_money_green);
		}

		return v;
	}

}
