/*
 * Feedback form: the user types up to 140 characters and submits them with the device model, brand
 * and SDK level to "dosaveLiuyan". The submit view is disabled while the request runs and
 * re-enabled in both callbacks. A trimmed reply of "1" counts as success.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.BaseActivity;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.annotation.view.SettingInject;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;

public class ActivityLiuyan extends BaseActivity {
	
  @SettingInject(id=R.id.et_liuyan_content)  
  EditText etContext;
  
  @SettingInject(click="backClick",id=R.id.tv_tool_left)  
  ImageView ivBack;
  
  @SettingInject(click="liuyanClick",id=R.id.tv_liuyan_submit)  
  TextView tvLiuyan;
  
  TextView tvTitle;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this window feature before setContentView adds any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_liuyan);
		// The length filter caps the text at 140 characters as it is typed, so no check is needed
		// at submit time.
		InputFilter[] filters={new InputFilter.LengthFilter(140)};
		etContext.setFilters(filters);
		
		ivBack.setVisibility(View.VISIBLE);
		
		// The title is looked up by hand because it has no SettingInject annotation.
		tvTitle=(TextView)findViewById(R.id.tv_all_title_name);
		tvTitle.setText("吐槽我们");
		
		tvTitle.setCompoundDrawablePadding(0);
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setVisibility(View.VISIBLE);
		
	}

	public void liuyanClick(View v) {
		
		final String content=etContext.getText().toString();
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  
		// 手机型号  
		String mtype = android.os.Build.MODEL;  
		// 手机品牌  
		String mtyb = android.os.Build.BRAND;  
		// Android版本号  
		int sys = android.os.Build.VERSION.SDK_INT;  
		
		if(content.equals("")){
			AppUtil.showToastMsg(this, "内容不能为空");
		}else{
			
			final ProgressDialog pbarDialog=new ProgressDialog(this);
			pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pbarDialog.setMessage("提交中...");
			pbarDialog.setCancelable(false);
			pbarDialog.show();
			// This blocks repeat submits until a callback runs.
			tvLiuyan.setClickable(false);
			BaseHttp http=new BaseHttp();
			AjaxParams params=new AjaxParams();
			params.put("sid", App.deviceId);
			// The phone number is taken from the logged-in member's record.
			params.put("tel", DBUtil.getLoginMeber().getTel());
			// The device details are appended with spaces; for example, content "hi" on model "X",
			// brand "Y", SDK 28 sends "hi X Y 28".
			params.put("memo", content+" "+mtype+" "+mtyb+" "+sys);
			
			http.post(Constance.HTTP_REQUEST_URL+"dosaveLiuyan", params, new AjaxCallBack<Object>(){
	
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					tvLiuyan.setClickable(true);
					AppUtil.showToastMsg(ActivityLiuyan.this, "留言失败");
					super.onFailure(t, errorNo, strMsg);
					pbarDialog.dismiss();
					// On failure, the message is shown both as a toast and through
					// App.showSingleton.
					App.showSingleton("留言失败");
				}
	
				@Override
				public void onSuccess(Object t) {
					tvLiuyan.setClickable(true);
					pbarDialog.dismiss();
					if(t.toString().trim().equals("1")){
					AppUtil.showToastMsg(ActivityLiuyan.this, "留言成功");
					}else{
						AppUtil.showToastMsg(ActivityLiuyan.this, "留言失败");
					}
					super.onSuccess(t);
				}
				
			});
		}
			
	}
	public void backClick(View v) {
		finish();
		overridePendingTransition(R.anim.photo_dialog_in_anim, R.anim.photo_dialog_out_anim);
	}
}
