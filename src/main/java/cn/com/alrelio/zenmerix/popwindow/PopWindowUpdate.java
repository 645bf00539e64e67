/*
 * Shows a full-screen, focusable popup telling the user a newer version exists and, on
 * confirmation, hands the download to a service binder supplied by the caller. The constructor
 * inflates the layout, fills in the version text and wires two click paths: a tap on the root view
 * only dismisses, while the update button first calls downloadAndInstall and then dismisses.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.service.DownloadService;
import cn.com.zenmerix.brief.R;

/**
 * 版本更新对话框类
 */
public class PopWindowUpdate extends PopupWindow 
{
	private Context context;                //使用此popwindow的activity
	private View conentView;        //popwindow的界面
	/**
	 * Must be non-null before the update button is tapped, since downloadAndInstall calls it
	 * directly; it is only stored here.
	 */
	protected DownloadService.DownloadBinder binder; //下载更新用的service的binder
	
	//版本更新窗口
	public PopWindowUpdate(Context context, String latestVersion,DownloadService.DownloadBinder binder) {
		
		this.context = context;
		this.binder = binder;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//设置layout和关闭监听器
		conentView = inflater.inflate(R.layout.popwindow_update_version, null);
		conentView.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
            	dismiss();
            }  
        });
		
		//set the size ,focusable and contempview for popwindow
		this.setContentView(conentView);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
						
		//显示最新版本提示
		TextView tvVersionTishi = (TextView) conentView.findViewById(R.id.tv_version_tishi);
		tvVersionTishi.setText("亲，检测到小鹿智游最新版本是"+latestVersion+",是否更新？更新后会有更多有趣玩法噢。");
		
		//给立即更新按钮设置监听
		Button butUpdateVersion = (Button) conentView.findViewById(R.id.but_update_version);
		butUpdateVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadAndInstall();
				// The request is passed to the binder first, then the popup closes.
				dismiss();
			}
		});
	}

	/**
	 * 下载新版apk并提示安装
	 */
	protected void downloadAndInstall() {
		String link = "zenmerix.apk";
		// The binder receives a fixed file-name string, not the latestVersion shown in the prompt,
		// so the version value only affects the text.
		binder.updateVersion(link);
	}
	
	
}
