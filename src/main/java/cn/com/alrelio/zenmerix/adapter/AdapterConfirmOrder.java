/*
 * Shows the products of an order being confirmed, one row per ProductSpecal, and lets the user
 * toggle a per-product discount checkbox. Rows are recycled through a ViewHolder stored as the
 * view's tag. Each bind writes the product's useDiscount flag into the checkbox while no listener
 * is attached. It then attaches a listener that reports changes to an optional OnCbChangeListener
 * and writes the new state back to the product.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterConfirmOrder extends BaseAdapter {

	private Context context;

	private List<ProductSpecal> proInfos;

	private LayoutInflater inflater;

	/**
	 * Optional and set through setmListener; when it is null, checkbox changes are still saved on
	 * the product but reported to no one.
	 */
	OnCbChangeListener mListener ;

	/**
	 * True until the first change is reported to mListener and false after that for the adapter's
	 * lifetime, so the listener can tell the first reported change from later ones; it stays true
	 * while no listener is set.
	 */
	boolean isClickFlag = true ;


	public AdapterConfirmOrder(Context context, List<ProductSpecal> proInfos) {
		super();
		this.context = context;
		this.proInfos = proInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return proInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed; getItem gives null for any position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	public void setmListener(OnCbChangeListener mListener) {
		this.mListener = mListener;
	}

	class ViewHolder {

		ImageView ivPic;

		TextView tvName;

		TextView tvPrice;

		TextView tvCount;

		TextView tvLubi;

		CheckBox cbLubi;

	}
	/**
	 * Receives the checkbox, its product, the new checked state and whether this is the first
	 * reported change.
	 */
	public interface OnCbChangeListener {
		void OnChange(CheckBox cb,ProductSpecal proInfo, boolean mIsCkecked, boolean isFlag);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductSpecal proInfo = proInfos.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_confirm_order, null);
			viewHolder = new ViewHolder();
			viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			viewHolder.tvLubi = (TextView) convertView.findViewById(R.id.tv_dis_lubi);
			viewHolder.cbLubi = (CheckBox) convertView.findViewById(R.id.cb_lubi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CheckBox cb = viewHolder.cbLubi;
		viewHolder.tvCount.setText("×" + proInfo.getCount());
		viewHolder.tvPrice.setText("¥" + proInfo.getPrice());
		viewHolder.tvName.setText(proInfo.getName());
		// Shows the usable coin total for the whole line: coupon_max 5 with count 3 gives 15 after
		// the fixed label.
		viewHolder.tvLubi.setText("可使用鹿币:"
				+ proInfo.getCoupon_max()*proInfo.getCount());

		// The checked state is applied after the previous row's listener is removed and before
		// this row's listener is attached, so this programmatic change calls no listener.
		viewHolder.cbLubi.setOnCheckedChangeListener(null);
		if (proInfo.isUseDiscount()) {
			viewHolder.cbLubi.setChecked(true);
		} else {
			viewHolder.cbLubi.setChecked(false);
		}
		ImageLoader.getInstance().displayImage(
				Constance.HTTP_URL + proInfo.getPic(), viewHolder.ivPic,
				App.normalOption);
		viewHolder.cbLubi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isCkecked) {
				if (mListener != null) {
					mListener.OnChange(cb,proInfo, isCkecked, isClickFlag);
					// Cleared only after the listener has run, so that first call still sees true.
					isClickFlag = false;
				}
				// Kept on the product, so the row shows it again when it is bound anew.
				proInfo.setUseDiscount(cb.isChecked());
			}
		});
		return convertView;
	}

}
