/*
 * Shows the logged-in member's card page in a WebView and keeps navigation and the back action
 * tied to that page. onCreate loads the page with the member id and URL-encoded card number from
 * DBUtil.getLoginMeber() as query parameters. The WebViewClient sends payment-scheme links to
 * other apps and reloads every other link in the same view with a Referer header. A JSHook
 * instance is exposed to page script as "hello"; the toolbar back arrow calls the same back
 * routine, so page and toolbar share one exit path. onDestroy tears the WebView down.
 */
package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ActivityCardInfo extends BaseActivity {
	@BindView(R.id.tv_tool_left)
	ImageView tvLeft;
	@BindView(R.id.tv_all_title_name)
	TextView tvName;
	@BindView(R.id.wv_card_info)
	WebView mwv;
	SharedPreferences sp;
	/**
	 * Back arrow first runs the shared back routine, then posts a MyEvent with a fixed code when
	 * the member has no card number, null or empty.
	 */
	@Override
	@OnClick(value = { R.id.tv_tool_left })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tool_left:
				jsHook.showAndroid();
				if(DBUtil.getLoginMeber().getCard_no()==null||DBUtil.getLoginMeber().getCard_no().equals("")){
					EventBus.getDefault().post(new MyEvent(2147483645));
				}
				break;

		}
	}

	@Override
	protected int initView() {
		return R.layout.activity_card_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvLeft.setVisibility(View.VISIBLE);
		tvName.setVisibility(View.VISIBLE);
		sp = getSharedPreferences("mimi", Activity.MODE_PRIVATE);
		tvName.setCompoundDrawablePadding(0);
		tvName.setCompoundDrawables(null, null, null, null);
		tvName.setText("我的一卡通");
		mwv.setVerticalScrollBarEnabled(true);
		mwv.setHorizontalScrollBarEnabled(true);
		WebSettings webSettings = mwv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("Referer", "http://www.cardportal.example");
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mwv.setWebChromeClient(new WebChromeClient());
		// Only the card number is URL-encoded; the member id is appended as its raw value.
		mwv.loadUrl("https://www.cardportal.example/oneCardTong?memId="+ DBUtil.getLoginMeber().getId()+"&cardNo="+Uri.encode(DBUtil.getLoginMeber().getCard_no()));
		mwv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				Log.v("123", "url--->" + url);
				// contains() matches the Alipay scheme anywhere in the URL, while the WeChat
				// branch only matches it as a prefix.
				if (url.contains("alipays://platformapi")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));

					startActivity(intent);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("Referer", "http://www.cardportal.example");
					view.loadUrl(url, map);
				}
				return true;
			}
		});
		// Created before registration so that both page script and onClick use the same instance.
		jsHook=new JSHook();
		mwv.addJavascriptInterface(jsHook,"hello");
	}
	JSHook jsHook;
	class JSHook{
		@JavascriptInterface
		public void javaMethod(String msg)
		{
			App.show("123"+msg);
		}

		@JavascriptInterface
		public void showAndroid() {
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		        mwv.evaluateJavascript("back()", new ValueCallback<String>() {
		            @Override
		            public void onReceiveValue(String value) {
		                if("1".equals(value)){
		                    finish();
		                }else if("0".equals(value)){

		                }else{
		                    mwv.goBackOrForward(-2);
		                }
		            }
		        });
		    }else{
		        // Before KITKAT only WebView history is used: step back one page, or close and
		        // destroy the view when there is none.
		        if(mwv.canGoBack()){
		            mwv.goBack();
		        }else {
		            finish();
						mwv.destroy();
		        }
		    }
		}
	}
	private void getPersonInfo() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym", sp.getString("jym", ""));
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getMemberInfo", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						mwv.stopLoading();
						mwv.removeAllViews();
						mwv.destroy();
						mwv = null;
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							if (StringUtil.removeNull(t).equals("0")) {
								App.showSingleton("验证码过期");
								DBUtil.quit(ActivityCardInfo.this, DBUtil.getLoginMeber());
							} else {
								Type type = new TypeToken<Member>() {
								}.getType();
								Member member = (Member) JsonUtil
										.fromJsonToObject(
												StringUtil.removeNull(t), type);
								if (member != null) {
									DBUtil.updateMeber(member);
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		mwv.stopLoading();
		mwv.removeAllViews();
		mwv.destroy();
		mwv = null;
		super.onDestroy();
	}
}
