/*
 * Shows the logged-in member's cart of 特产 products, lets them tick items, change counts or delete
 * them, and sends the ticked items to order confirmation. loadData fetches the cart from
 * getCartPros into proInfos. initViews then binds AdapterShoppingCart and the select-all box, and
 * a BUY_SUCCESS event repeats that fetch. Each row reads and writes its ProductSpecal directly, so
 * the isChose and count values on the items in proInfos are the state that updateAllPrice,
 * updateChecked, getChose and the select-all listener share. The isAllChange flag lets
 * updateChecked move the select-all box without that listener rewriting every item.
 */
package cn.com.alrelio.zenmerix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CountRelativeLayout;
import cn.com.zenmerix.widget.CustomDialog;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 *
 */
public class ActivityShoppingCart extends BaseActivity{
    @BindView(R.id.iv_shopping_cart_back)
    ImageView ivBack;
	@BindView(R.id.lv_shopping_cart)
	ListView lvShoppingCart;
	@BindView(R.id.tv_jiesuan)
	TextView tvJiesuan;
	@BindView(R.id.tv_all)
	TextView tvAll;
	@BindView(R.id.cb_all)
	CheckBox cbAll;
	private AdapterShoppingCart adapter;
	private LayoutInflater inflater;
	/**
	 * Replaced by each successful load; the adapter reads this field on every call, so it sees the
	 * new list once it is rebound or notified.
	 */
	private List<ProductSpecal> proInfos = new ArrayList<ProductSpecal>();
	SharedPreferences sp;

	@Override
	protected int initView() {
		return R.layout.activity_shopping_cart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp=getSharedPreferences("mimi", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(context);
		adapter = new AdapterShoppingCart();
		loadData();
	}
	@Override
	@Subscribe
	public void onEventMainThread(MyEvent e){
		super.onEventMainThread(e);
		// After a purchase the cart is fetched again from the server rather than edited locally.
		if(e.getId()==Constance.BUY_SUCCESS){
			loadData();
		}
	}
	private void loadData() {
		BaseHttp http=new BaseHttp();
		AjaxParams params=new AjaxParams();
		// The member's jym picks whose cart is fetched; ActivityTeChang opens this screen only
		// when DBUtil.getLoginMeber() is non-null.
		params.put("jym", DBUtil.getLoginMeber().getJym());
		params.put("type", "特产");
		http.post(Constance.HTTP_REQUEST_URL_BIZ+"getCartPros", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// If getList throws, the exception is swallowed, proInfos stays as this
					// cleared list and initViews is not run.
					proInfos.clear();
					proInfos=JsonUtil.getList(t.toString(),ProductSpecal.class);
					initViews();
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}

	private void initViews() {

		lvShoppingCart.setAdapter(adapter);
		cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
				// A direct tap on the box, with the flag true, ticks or unticks every item;
				// updateChecked clears the flag first so that its own change skips this loop, and
				// the flag is restored afterwards either way.
				if (isAllChange) {
					for (final ProductSpecal proInfo : proInfos) {
						proInfo.setIsChose(isChecked);
						adapter.notifyDataSetChanged();
					}
				}
				isAllChange = true;
			}

		});
	}
	/**
	 * Gate read by the select-all listener; it is true except while updateChecked is unticking
	 * cbAll.
	 */
	boolean isAllChange = true;

	@Override
	@OnClick({R.id.iv_shopping_cart_back,R.id.tv_jiesuan})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shopping_cart_back:
			finish();
			break;
		case R.id.tv_jiesuan:
			goActivityConfirmOrder();
			break;
		default:
			break;
		}
	}


	

	public class AdapterShoppingCart extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the field, so a removed item or a reassigned list shows up on
			// the next notifyDataSetChanged.
			return proInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final ProductSpecal proInfo = proInfos.get(position);
			final ViewHolder viewHolder;
			if (view == null) {
				// A recycled row view is reused as is; its widgets are looked up again and every
				// listener is replaced below, so no row keeps callbacks bound to another
				// position's item.
				view = inflater.inflate(R.layout.list_item_shopping_cart, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			ImageLoader.getInstance().displayImage(Constance.HTTP_URL+proInfo.getPic(), viewHolder.ivPic);
			viewHolder.ivDelete = (ImageView) view
					.findViewById(R.id.iv_delete);
			viewHolder.tvMarkerPrice = (TextView) view.findViewById(R.id.tv_marker_price);
			viewHolder.tvName.setText(proInfo.getName());
			// With the pattern #.00 a price of 12.5 shows as 12.50 and 0.5 as .50, since the
			// integer part is optional.
			NumberFormat format=new DecimalFormat("#.00");
			viewHolder.tvPrice.setText(""+format.format(proInfo.getPrice()));
			viewHolder.tvMarkerPrice.setText("原价:￥"+format.format(proInfo.getPrice_other()));
			viewHolder.tvMarkerPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			viewHolder.tvMarkerPrice.setTextColor(Color.parseColor("#d0d0d0"));
			viewHolder.crlGoods = (CountRelativeLayout) view.findViewById(R.id.crl_goods);
			viewHolder.cb = (CheckBox) view.findViewById(R.id.cb_goods);
			viewHolder.tvLubi=(TextView)view.findViewById(R.id.tv_lubi);
			// Shows this product's coupon_max beside the member's discountquan, read from DBUtil
			// for each row.
			viewHolder.tvLubi.setText("可抵扣使用¥"+ proInfo.getCoupon_max() +"，我的小鹿币¥"+DBUtil.getLoginMeber().getDiscountquan());

			viewHolder.crlGoods
					.setOnCountListener(new CountRelativeLayout.OnCountListener() {

						@Override
						public void onCountListener(int count) {
							proInfo.setCount(count);
							// The total changes only when the row is ticked, because
							// updateAllPrice sums ticked items alone.
							if (viewHolder.cb.isChecked()) {
								updateAllPrice();
							}

						}
					});

			viewHolder.cb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
							// isChose must be written first, because updateAllPrice and
							// updateChecked read the flag from proInfos, not from the checkbox.
							proInfo.setIsChose(isChecked);
							updateAllPrice();
							updateChecked();

						}
					});
			viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row's checkbox is passed so the dialog can tell whether the deleted item
					// was part of the total.
					tipDel(proInfos, proInfo, viewHolder.cb);
				}
			});
			// Count and tick are applied after the new listeners are set, so any state change here
			// writes to this row's own item; setChecked with the value the box already has fires
			// no listener.
			viewHolder.crlGoods.setCount(""+proInfo.getCount());
			viewHolder.cb.setChecked(proInfo.getIsChose());

			return view;
		}

		class ViewHolder {
			ImageView ivPic;
			TextView tvName;
			TextView tvPrice;
			TextView tvMarkerPrice;
			TextView tvLubi;
			CountRelativeLayout crlGoods;
			CheckBox cb;
			ImageView ivDelete;
		}
	}

	private void tipDel(final List<ProductSpecal> list, final ProductSpecal p,
			final CheckBox cb) {
		// The button set as negative, labelled cart_ok, performs the delete; the positive one,
		// cart_cancel, only closes the dialog.
		new CustomDialog.Builder(this)
				.setTitle(R.string.title_cart)
				.setMessage(R.string.message_cart)
				.setNegativeButton(R.string.cart_ok,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
                                                int which) {
								// The item leaves proInfos before the server replies, so the row
								// and total change even if deleteCartPros fails; the total needs
								// recomputing only when the removed item was ticked.
								list.remove(p);
								deleteGoods(p.getId());
								if (cb.isChecked()) {
									updateAllPrice();
								}

								adapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.cart_cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
                                                int which) {
								dialog.dismiss();
							}
						}).create().show();

	}

	/**
	 * 去确定订单页面
	 */
	private void goActivityConfirmOrder() {
		Intent intent = new Intent(context,
				ActivityConfirmOrder.class);
		// This local list holds only ticked items with a non-zero count, and an empty result shows
		// a toast instead of opening the next screen.
		List<ProductSpecal> proInfos= getChose();
		if (proInfos.size()==0) {
			App.showSingleton("亲,未选择商品");
		}else {
			Type types = new TypeToken<List<ProInfo1>>() {}.getType();
			// The chosen items travel as one JSON string under the proinfos extra.
			String str = JsonUtil.toJsonString(proInfos,types);
			intent.putExtra("proinfos", str);
			startActivity(intent);
		}

	}

	/**
	 * 已经选择的商品
	 */
	private List<ProductSpecal> getChose() {
		// Example: A (ticked, count 2), B (ticked, count 0) and C (unticked, count 1) give [A].
		List<ProductSpecal> chosen = new ArrayList<>();
		for (ProductSpecal proInfo : proInfos) {
			if (proInfo.getIsChose()) {
				if (proInfo.getCount() != 0) {
					chosen.add(proInfo);
				}
			}
		}

		return chosen;
	}
	
	/**
	 * 购物车 删除商品
	 */
	private void deleteGoods(Integer id) {
		DBUtil.getLoginMeber();
		
		BaseHttp http=new BaseHttp();
		AjaxParams params=new AjaxParams();
		params.put("jym", DBUtil.getLoginMeber().getJym());
		params.put("proid", id+"");
		http.post(Constance.HTTP_REQUEST_URL_BIZ+"deleteCartPros", params, new AjaxCallBack<Object>() {
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showLong("亲，网络连接失败");
			};
			public void onSuccess(Object t) {
				super.onSuccess(t);
				App.showLong("删除成功");
			};
		});
	}

	/**
	 * 单个的checkbox 改变更新全选
	 */
	protected void updateChecked() {
		// i counts the ticked items seen so far, so it can equal proInfos.size() only on the last
		// item and only when every item is ticked.
		int i = 0;
		for (final ProductSpecal proInfo : proInfos) {
			if (proInfo.getIsChose()) {
				i = i + 1;
			}
			// Clearing isAllChange before unticking cbAll makes its listener skip the bulk update,
			// so the other items keep their ticks.
			if (!proInfo.getIsChose()) {
				isAllChange = false;
				cbAll.setChecked(false);
				// An already unchecked cbAll fires no listener, which would leave the flag cleared.
				isAllChange = true;
			}
			// Example with three items all ticked: i reaches 3 on the third pass and cbAll is
			// ticked with the flag set, so its listener re-ticks items that are already ticked.
			if (i == proInfos.size()) {
				isAllChange = true;
				cbAll.setChecked(true);
			}
			if (i==0) {
				isAllChange=true;
			}
		}
	}

	protected void updateAllPrice() {
		// Example: ticked items with count 2 at 12.5 and count 1 at 3 give 28, shown as 总计:¥28.00.
		float sum = 0;
		for (ProductSpecal proInfo : proInfos) {
			if (proInfo.getIsChose()) {
				sum = (float) (sum + proInfo.getCount() * proInfo.getPrice());
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// The prefix 总计:¥ takes indices 0 to 3, so the dark span covers 总计, the red span runs from
		// ¥ to the end, and the 1.2 size span enlarges only the amount, from index 4.
		SpannableString spanText = new SpannableString("总计:¥" + df.format(sum));
		spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1d1d1d")),
				0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
		spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ed0000")),
				3, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
		spanText.setSpan(new RelativeSizeSpan(1.0f), 0, 3,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new RelativeSizeSpan(1.2f), 4, spanText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvAll.setText("");
		tvAll.append(spanText);
	}
}
