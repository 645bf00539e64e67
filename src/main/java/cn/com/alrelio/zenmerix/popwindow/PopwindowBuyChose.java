/*
 * Popup for choosing a quantity of one product and then either adding it to the cart on the server
 * or going straight to order confirmation, depending on the type string given to the constructor.
 * ButterKnife binds the view fields and the click handler to the inflated layout, after which the
 * name and picture are filled in. On confirm, both paths read the count from the counter widget
 * and reject "0". The cart path posts amount, product id and the logged-in member's jym and shows
 * a blocking spinner until the reply arrives. The order path serialises the product into an intent
 * extra.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.ActivityConfirmOrder;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CountRelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PopwindowBuyChose extends PopupWindow 
{
	private Context context;                //使用此popwindow的activity
	private View conentView;        //popwindow的界面
	private ProductSpecal proInfo;
	/**
	 * Compared against the literal "加入购物车" in onClick; that value selects the cart path and any
	 * other value selects immediate purchase.
	 */
	private String type;
	
	@BindView(R.id.iv_pic)
	ImageView ivPic;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.crl_goods)
	CountRelativeLayout crlGoods;
	@BindView(R.id.tv_price)
	TextView tvPrice;
	@BindView(R.id.tv_confirm)
	TextView tvConfirm;
	@BindView(R.id.iv_close)
	ImageView ivClose;
	
	/**
	 * 购买的商品详细信息
	 * @param context
	 * @param merchant
	 */
	public PopwindowBuyChose(Context context,ProductSpecal merchant,String type) {
		
		this.context = context;
		this.proInfo = merchant;
		this.type = type;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//设置layout和关闭监听器
		conentView = inflater.inflate(R.layout.popwindow_buychose, null);
		// Must run before the setText below, because it is what fills the @BindView fields;
		// without it tvName would be null.
		ButterKnife.bind(this,conentView);
		
		//set the size ,focusable and contempview for popwindow
		this.setContentView(conentView);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		
		tvName.setText(merchant.getName());
		// The image URL is the HTTP_URL prefix plus the product's relative pic path.
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL+merchant.getPic(), ivPic, App.normalOption);
		
	}
	
	@OnClick({R.id.tv_confirm,R.id.iv_close})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_confirm:
				// type must be non-null here, since equals is called on it.
				if(type.equals("加入购物车"))
				{
					saveProCart();
				}
				else
					goActivityConfirmOrder();
				break;
			case R.id.iv_close:
				this.dismiss();
				break;
		}
	}
	
	
	/**
	 * 立即购买
	 */
	private void goActivityConfirmOrder()
	{
		String count = crlGoods.getCount();
		// The count is compared as a string, so only the exact text "0" is rejected;
		// Integer.valueOf below throws on text that is not a whole number.
		if(count.equals("0")) {
			App.showSingleton("亲,商品数量不能为0");
		}else {
			Intent intent = new Intent(context, ActivityConfirmOrder.class); 
			List<ProductSpecal> proInfos = new ArrayList<>();
			// The count is written into the proInfo object itself before it is wrapped in a
			// one-element list, so that object keeps the chosen count afterwards.
			proInfo.setCount(Integer.valueOf(count));
			proInfos.add(proInfo);
			// The anonymous TypeToken subclass keeps the generic List<ProductSpecal> type for
			// Gson; the receiving activity reads the JSON under the "proinfos" key.
			Type types = new TypeToken<List<ProductSpecal>>(){}.getType();
			String str = JsonUtil.toJsonString(proInfos, types);
			intent.putExtra("proinfos", str);
			context.startActivity(intent);
			
		}
	}
	
	/**
	 * 加入购物车
	 */
	private void saveProCart()
	{
		String count = crlGoods.getCount();
		if(count.equals("0")) {
			App.showSingleton("亲,商品数量不能为0");
		}else {
			final ProgressDialog pbarDialog = new ProgressDialog(context);
			pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancellable, so the user cannot dismiss the spinner; it is closed only in
			// onSuccess or onFailure below.
			pbarDialog.setCancelable(false);
			pbarDialog.setMessage("加入购物车...");
			pbarDialog.show();
			
			BaseHttp http = new BaseHttp();
			//约定好指令
			AjaxParams params = new AjaxParams();
			Member member = DBUtil.getLoginMeber();
			params.put("amount", count);//购物车数量
			params.put("proid", proInfo.getId()+"");
			// getLoginMeber's result is dereferenced without a check, so this path needs a stored
			// login.
			params.put("jym", member.getJym());
			
			http.post(Constance.HTTP_REQUEST_URL_BIZ+"dosaveProcart", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					pbarDialog.cancel();
					try {
						String result = t.toString();
						// Only a reply of exactly "1" counts as success and closes the popup; any
						// other reply just removes the spinner and leaves the popup open.
						if(result.equals("1")) {
							AppUtil.showToastMsg(context, "加入成功");
							dismiss();
						}
					}
					catch(Exception e)
					{
						
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On failure only the spinner is closed; the popup stays open so the user can
					// try again.
					pbarDialog.cancel();
				}
			});
		}
	}
}
