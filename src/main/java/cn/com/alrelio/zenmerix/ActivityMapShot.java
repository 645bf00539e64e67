/*
 * Full-screen preview of an image file whose path arrives in the "path" intent extra. The cancel
 * button closes the screen; the share button opens the one-key share dialog for that image with a
 * fixed caption.
 */
package cn.com.alrelio.zenmerix;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.zenmerix.brief.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ActivityMapShot extends BaseActivity {

	String path;

	@BindView(R.id.btn_map_cancel)
	Button btnCancel;

	@BindView(R.id.btn_map_share)
	Button btnShare;

	@BindView(R.id.iv_show_img)
	ImageView iv;

	@OnClick({ R.id.btn_map_cancel, R.id.btn_map_share })
	void onclick(View v) {
		switch (v.getId()) {
		case R.id.btn_map_share:
			shareImage();
			break;
		case R.id.btn_map_cancel:
			this.finish();

			break;
		}
	}

	private void shareImage() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(null);
		oks.setTitleUrl(null);
		// The same file path shown in the preview is passed as the image to share.
		oks.setImagePath(path);
		

		oks.setText("我在这儿");

		oks.setSite("");
		// 分享地址
		oks.setSiteUrl("");
		// 启动分享
		oks.show(this);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform,
				Platform.ShareParams paramsToShare) {
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("path");
		// The views are read right after super.onCreate, so they must be bound by then. If the
		// file cannot be decoded, decodeFile returns null and the view shows no image.
		iv.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	@Override
	protected int initView() {
		return R.layout.activity_map_shot;
	}

}
