/*
 * Activates scenic zones from a code and password that the user enters. Tapping the activate text
 * posts both to "jihuoAll". The status replies "fail", "activated" and "noexist" each show a
 * toast; any other reply is parsed as a zone list. Each parsed zone is stored locally, a purchase
 * record is posted through doSaveErweima, and the screen finishes with result 1. Any exception
 * that jiehuoZone throws on the calling thread is sent to "dosaveYiChang" together with the device
 * id and, when logged in, the member's phone.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityJihuoZone extends BaseActivity {
	@BindView(R.id.tv_tool_left)
	ImageView ivBack;
	@BindView(R.id.tv_all_title_name)
	TextView tvTitle;
	
	@BindView(R.id.tv_jihuo_zone)
	TextView tvJihuo;
	
	@BindView(R.id.et_jihuo_ma)
	EditText etJihuoma;
	@BindView(R.id.et_jihuo_pwd)
	EditText etJihuoPwd;

	
	@Override
	protected int initView() {
		return R.layout.activity_jihuo_zone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setCompoundDrawablePadding(0);
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setText("激活景点");
		tvTitle.setVisibility(View.VISIBLE);
		
		ivBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	@OnClick({R.id.tv_tool_left,R.id.tv_jihuo_zone})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jihuo_zone:
			try {
				jiehuoZone();
			} catch (final Exception e) {
					BaseHttp http=new BaseHttp();
					
					Member member=DBUtil.getLoginMeber();
					AjaxParams params=new AjaxParams();
					params.put("sid", App.deviceId);
					if(member!=null){
					params.put("tel", member.getTel());
					}
					params.put("content", e.getMessage()+e.getCause());
					http.post(Constance.HTTP_REQUEST_URL+"dosaveYiChang", params, new AjaxCallBack<Object>(){
			
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
			
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
						}
					});
			}
			break;
		case R.id.tv_tool_left:
			finish();
			overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
			break;
		default:
			break;
		}
	}
	
	private void jiehuoZone() {
		final String jihuoma=etJihuoma.getText().toString();
		final String jihuoPwd=etJihuoPwd.getText().toString();
		// Only a completely empty code is rejected; whitespace passes, and the password may be
		// empty.
		if(jihuoma.equals("")){
			App.showSingleton("激活码不能为空");
		}else{
			ProgressDialog pbarDialog=new ProgressDialog(this);
			pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pbarDialog.setMessage("激活中...");
			// The spinner cannot be cancelled, so the screen stays blocked until one of the
			// callbacks dismisses it.
			pbarDialog.setCancelable(false);
			pbarDialog.show();

			BaseHttp http=new BaseHttp();
			AjaxParams params=new AjaxParams();
			params.put("sid", App.deviceId);
			params.put("jhkey", jihuoma);
			params.put("pwd", jihuoPwd);
			http.post(Constance.HTTP_REQUEST_URL+"jihuoAll", params, new AjaxCallBack<Object>(){
	
				@Override
				public void onSuccess(Object t) {
					pbarDialog.dismiss();
					// A null reply only dismisses the dialog and shows nothing.
					if(t!=null){
						try {
							if(t.equals("fail")){
								AppUtil.showToastMsg(context, "激活失败");
							}else if(t.equals("activated")){
								AppUtil.showToastMsg(context, "激活码已被使用");
							}else if(t.equals("noexist")){
								AppUtil.showToastMsg(context, "激活码不存在");
							}else{
							Type type = new TypeToken<List<Zone>>() {}.getType();
							String res=t.toString();
								// Any other reply is read as a JSON list of zones; a parse error
								// lands in the catch below, with no message shown.
								List<Zone> zones=(List<Zone>)JsonUtil.fromJsonToObject(res, type);
								for(Zone zone2:zones){
									// Each activated zone's id and name are recorded locally
									// before the purchase record is sent.
									DBUtil.setPamenet(zone2.getId(),zone2.getName());
										
									}
								doSaveErweima(zones,jihuoma);
								App.showSingleton("亲,激活成功,开始小鹿陪伴之旅");
								// Result code 1 tells the calling screen that activation
								// succeeded.
								setResult(1);
								finish();
							}
							
						} catch (Exception e) {
							Log.e("", "");
						}
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					AppUtil.showToastMsg(context, "激活失败");
					pbarDialog.dismiss();
				}
			});
		}
	
	}

	/**
	 * Posts a purchase record for the activated zones, paid by activation code, and ignores the
	 * reply. Zone ids are joined without a separator and prices are summed; for example, ids 3 and
	 * 12 priced 10.0 and 5.5 send zoneid "312" and tmoney "15.5".
	 */
	protected void doSaveErweima(final List<Zone> zones, String erweima) {
		String id="";
		double price=0;
		for(Zone zone:zones){
			id+=zone.getId();
			price+=zone.getPrice();
		}
		BaseHttp http=new BaseHttp();
		AjaxParams params=new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("zoneid", id);
		params.put("erweima", erweima);
		Member member=DBUtil.getLoginMeber();
		// uid is sent only when a member is logged in.
		if(member!=null){
		params.put("uid", member.getId()+"");
		}
		params.put("pay_type", "激活码");
		params.put("tmoney", price+"");
		
		http.post(Constance.HTTP_REQUEST_URL+"doSaveErweima", params, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
			}
			
		});
	}

}
