/*
 * Shows one product, passed in as JSON in the "proinfo" intent extra: its name, current price,
 * struck-through old price and picture, plus an HTML description fetched from the server into a
 * WebView. The back button closes the screen. The cart bar, add-to-cart and buy buttons first need
 * a stored member with a jym, then re-check the session through getPersonInfo. That callback
 * records the result in isSameJym and messages the handler that onClick installed for the clicked
 * button. The handler then opens the cart screen, posts the product to the cart and plays a
 * fly-to-cart animation, or opens order confirmation with a count of one; otherwise a login popup
 * appears.
 */
package cn.com.alrelio.zenmerix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production1;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.popwindow.PopwindowBuyChose;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.AllShowListView;
import cn.com.zenmerix.widget.BottomBar;
import cn.com.zenmerix.widget.BottomScrollView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityBuyDetail extends BaseActivity {
	@BindView(R.id.iv_buy_detail_back)ImageView ivBack;
	@BindView(R.id.iv_shopping_cart)ImageView ivShoppingCart;
	@BindView(R.id.iv_shopping_cart_add)ImageView ivShoppingCartAdd;
	@BindView(R.id.tv_buy_detail_name)TextView tvName;
	@BindView(R.id.tv_price)TextView tvPrce;
	@BindView(R.id.tv_price_old)TextView tvPriceOld;

	@BindView(R.id.tv_buy)TextView tvBuy;
	@BindView(R.id.tv_shopping_cart)TextView tvShoppingCart;
	@BindView(R.id.sv_buy_detail)BottomScrollView sv;
	/**评论*/
	@BindView(R.id.lv_buy_comment)AllShowListView lvBuyComment;
	@BindView(R.id.iv_buy_detail_pic)ImageView ivBuyDetailPic;
	@BindView(R.id.web_buy_detail_memo)WebView wbBuyDetailMemo;
	/**
	 * Product decoded in onCreate; the detail request, the add-to-cart request and the
	 * confirm-order payload all read it.
	 */
	private ProductSpecal pro;
	/**
	 * Filled by initData; only its first element's memo is ever used.
	 */
	private List<Production1> proDetail;
	@BindView(R.id.bar_car)BottomBar barCar;

	SharedPreferences sp;
	/**
	 * Replaced on each click of the cart bar, add-to-cart or buy button, so the message from
	 * getPersonInfo reaches the action of the most recent click.
	 */
	private Handler handler;
	/**
	 * Starts true; getPersonInfo sets it false on a 500 failure, a "0" reply or a jym mismatch,
	 * and true when the jym matches.
	 */
	boolean isSameJym=true;//判断登陆是否已过期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These preferences hold the jym token that getPersonInfo sends; they are cleared whenever
		// the session is found invalid.
		sp=getSharedPreferences("mimi", Context.MODE_PRIVATE);
		pro=JsonUtil.getObject(getIntent().getStringExtra("proinfo"), ProductSpecal.class);
		barCar.setIvBarImageResource(R.drawable.bar_car);
		barCar.setBarTvVisible(View.VISIBLE);
		barCar.setBarTvText("购物车", "#010101", 12);
		// Must run after pro is set, since both the labels and the detail request read it.
		initViews();
	}

	private void initViews() {
		// Only starts the request; the labels below are filled at once and the description arrives
		// later.
		initData();
		tvName.setText(pro.getName());
		tvPrce.setText("￥"+pro.getPrice());
		tvPriceOld.setText("原价:￥"+pro.getPrice_other());
		// setFlags replaces all the paint's flags, so anti-aliasing has to be set again alongside
		// the strike-through.
		tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
		tvPriceOld.setTextColor(Color.parseColor("#d0d0d0"));
		// The picture path is relative and is prefixed with Constance.HTTP_URL.
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL+pro.getPic(), ivBuyDetailPic, App.normalOption);
	}

	@Override
	protected int initView() {
		return R.layout.activity_buy_detail;
	}

	@OnClick({R.id.iv_buy_detail_back,R.id.bar_car,R.id.tv_shopping_cart,R.id.tv_buy})
	@Override
	public void onClick(View v) {
		// Back always works; any other button with no stored member, or a member without a jym,
		// goes to the login popup in the else branch.
		if(v.getId()==R.id.iv_buy_detail_back||(DBUtil.getLoginMeber()!=null&&DBUtil.getLoginMeber().getJym()!=null)){
			switch (v.getId()) {
			case R.id.iv_buy_detail_back:
				finish();
				break;
			case R.id.bar_car:
				if(DBUtil.getLoginMeber()!=null&&DBUtil.getLoginMeber().getJym()!=null){
					getPersonInfo();
					// Assigned after the request starts; handleMessage runs when getPersonInfo's
					// callback sends what=1, then chooses the cart screen or login by isSameJym.
					handler=new Handler(){
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							if(isSameJym){
								goActivityShoppingCart();
							}else{
								openRegisterAndLogin();
							}
						};
					};
				}else{
					openRegisterAndLogin();
				}
				break;
			case R.id.tv_shopping_cart:
				if(DBUtil.getLoginMeber()!=null&&DBUtil.getLoginMeber().getJym()!=null){
					// Same check-then-act pattern as the cart bar, ending in saveProCart.
					getPersonInfo();
					handler=new Handler(){
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							if(isSameJym){
								saveProCart();
							}else{
								openRegisterAndLogin();
							}
						};
					};
				}else{
					openRegisterAndLogin();
				}
				break;
			case R.id.tv_buy:
				if(DBUtil.getLoginMeber()!=null&&DBUtil.getLoginMeber().getJym()!=null){
					// Same pattern again, ending in goActivityConfirmOrder.
					getPersonInfo();
					handler=new Handler(){
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							if(isSameJym){
								goActivityConfirmOrder();
							}else{
								openRegisterAndLogin();
							}
						};
					};
				}else{
					openRegisterAndLogin();
				}
				break;
			default:
				break;
			}
		}else{//该登录直接登录
			openRegisterAndLogin();
		}
	}
	/**
	 * 获取当前会员信息，检查登录是否过期，结果通过handler通知
	 */
	private void getPersonInfo() {
		BaseHttp http=new BaseHttp();
		AjaxParams params=new AjaxParams();
		// Sends the stored jym, or an empty string if none is stored.
		params.put("jym", sp.getString("jym", ""));
		http.post(Constance.HTTP_REQUEST_URL_BIZ+"getMemberInfo", params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only status 500 counts as an expired session: the member is logged out,
				// preferences are cleared, a MyEvent with code Integer.MAX_VALUE-2 is posted, and
				// the handler proceeds with isSameJym false. Other failures only show a toast and
				// send no message, so the clicked action never runs.
				if(errorNo==500){
					isSameJym=false;
					App.showSingleton("登录过期请重新登录");
					DBUtil.quit(ActivityBuyDetail.this,DBUtil.getLoginMeber());
					sp.edit().clear().commit();
					EventBus.getDefault().post(new MyEvent(Integer.MAX_VALUE-2));
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}else{
					App.showSingleton("获取数据失败");
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try{
					// A body of "0" means not logged in and is handled like the 500 case.
					if(StringUtil.removeNull(t).equals("0")){
						App.showSingleton("未登录");
						DBUtil.quit(ActivityBuyDetail.this,DBUtil.getLoginMeber());
						sp.edit().clear().commit();
						EventBus.getDefault().post(new MyEvent(Integer.MAX_VALUE-2));
						isSameJym=false;
						Message msg=new Message();
						msg.what=1;
						handler.sendMessage(msg);
						return;
					}
					Type type=new TypeToken<Member>(){}.getType();
					Member member=(Member) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), type);
					// If the body does not decode to a Member, no message is sent and the clicked
					// action never runs.
					if(member!=null){
						DBUtil.updateMeber(member);
						// "123" is only a default marking an absent jym, so logout happens only
						// when a jym is stored and differs from the server's. Example: stored "a"
						// and server "b" gives logout and false; nothing stored gives true.
						if((!sp.getString("jym", "123").equals("123")) && (!sp.getString("jym", "123").equals(member.getJym()))){
							DBUtil.quit(ActivityBuyDetail.this,member);
							sp.edit().clear().commit();
							EventBus.getDefault().post(new MyEvent(Integer.MAX_VALUE-2));
							isSameJym=false;
						}else{
							isSameJym=true;
						}
						Message msg=new Message();
						msg.what=1;
						handler.sendMessage(msg);
					}
				}catch(Exception e){
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void goActivityConfirmOrder() {
		if(DBUtil.getLoginMeber()==null||DBUtil.getLoginMeber().getJym()==null){
			PopWindowLogin pop=new PopWindowLogin(this);
			pop.showAsDropDown(ivBack, Gravity.CENTER, 0, 0);
		}
		Intent intent=new Intent(context,ActivityConfirmOrder.class);
		List<ProductSpecal> proInfos=new ArrayList<ProductSpecal>();
		// The single product goes out with count 1 as a one-element list, serialized with the
		// List<ProductSpecal> type, which is the form the "proinfos" extra carries.
		pro.setCount(1);
		proInfos.add(pro);
		Type types=new TypeToken<List<ProductSpecal>>(){}.getType();
		intent.putExtra("proinfos", JsonUtil.toJsonString(proInfos, types));
		context.startActivity(intent);
	}

	private void saveProCart() {
		// A non-cancelable spinner blocks input until the request ends; both callbacks cancel it.
		final ProgressDialog pbarDialog = new ProgressDialog(context);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setCancelable(false);
		pbarDialog.setMessage("加入购物车...");
		pbarDialog.show();

		BaseHttp http=new BaseHttp();
		AjaxParams params=new AjaxParams();
		// Reached only when isSameJym is true, after onClick found a stored member with a jym.
		Member member=DBUtil.getLoginMeber();
		params.put("count", "1");
		params.put("proid", "" + pro.getId());
		params.put("type", "特产");
		params.put("jym", member.getJym());

		http.post(Constance.HTTP_REQUEST_URL_BIZ + "dosaveProcart", params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				pbarDialog.cancel();
				try{
					// Only a reply of exactly "1" counts as success and triggers the animation;
					// any other reply just closes the dialog.
					if( t.toString().equals("1") ){
						AppUtil.showToastMsg(context, "加入成功");
						addShoppingCart();
					}
				}catch(Exception e){}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pbarDialog.cancel();
			}
		});
	}

	/**
	 * 加入购物车动画
	 */
	protected void addShoppingCart() {
		ivShoppingCartAdd.setVisibility(View.VISIBLE);
		// getLocationInWindow fills the array as [x, y] in window coordinates.
		int []picLocation=new int[2];//左边距，顶部的距离
		ivBuyDetailPic.getLocationInWindow(picLocation);
		int []cartLocation=new int[2];//左边距，顶部的距离
		barCar.getLocationInWindow(cartLocation);

		ObjectAnimator translatex=new ObjectAnimator();
		// The window positions of the picture and of the cart bar become the start and end
		// translation values. For example, a picture at (0, 120) and a bar at (540, 1800) move the
		// overlay from 0 to 540 in x and from 120 to 1800 in y over 800 ms while it fades out.
		translatex=ObjectAnimator.ofFloat(ivShoppingCartAdd, "translationX", picLocation[0],cartLocation[0]);
		ObjectAnimator translatey=new ObjectAnimator();
		translatey=ObjectAnimator.ofFloat(ivShoppingCartAdd, "translationY", picLocation[1],cartLocation[1]);
		ObjectAnimator alpha=ObjectAnimator.ofFloat(ivShoppingCartAdd, "alpha", 1f,0f);
		AnimatorSet animSet = new AnimatorSet().setDuration(800);
		animSet.playTogether(translatex,translatey,alpha);
		animSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The cart count rises only when the animation ends, and the overlay is then
				// hidden again.
				barCar.add();//更新购物车数量
				ivShoppingCartAdd.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		animSet.start();
	}

	protected void openRegisterAndLogin() {
		PopWindowLogin window=new PopWindowLogin(context);
		// NO_GRAVITY with zero offsets places the popup at the window's top-left corner.
		window.showAtLocation(ivBack, Gravity.NO_GRAVITY, 0, 0);		
	}
	private void openBuyChose(String type) {
		PopwindowBuyChose popwindow = new PopwindowBuyChose(context,pro,type);
		popwindow.showAtLocation(ivBack, Gravity.NO_GRAVITY, 0, 0);
	}

	private void goActivityShoppingCart() {
		Intent intent=new Intent(context,ActivityShoppingCart.class);
		startActivity(intent);
	}

	private void initData() {
		BaseHttp http=new BaseHttp();
		final AjaxParams params=new AjaxParams();
		// The detail request is keyed only by product id.
		params.put("id",pro.getId()+"");//根据商品ID获取详细信息
		http.post(Constance.HTTP_REQUEST_URL_BIZ+"merchantpro", params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				App.showSingleton("获取数据失败！");
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try{
					Type types=new TypeToken<List<Production1>>(){}.getType();
					// The reply is a single JSON object; wrapping it in brackets makes a
					// one-element array, so it decodes as List<Production1>, and element 0's
					// product memo goes into the page.
					JSONArray array = new JSONArray("["+StringUtil.removeNull(t).toString()+"]");
					proDetail = (List<Production1>) JsonUtil.fromJsonToObject(StringUtil.removeNull(array.toString()),types);
					// The inline style caps image width at the WebView width and keeps the aspect
					// ratio.
					String html="<html><head><style>img{max-width:100%;height:auto !important;width:auto !important;};</style></head><body style='margin:5; padding:5;'>"+proDetail.get(0).getPro().getMemo()+"</body></html>";
					// The base URL lets relative image links in the memo resolve against
					// Constance.HTTP_URL.
					wbBuyDetailMemo.loadDataWithBaseURL(Constance.HTTP_URL,html,"text/html", "UTF-8",null); 
				}catch(Exception e){
				}
			}
		});
	}
}
