/*
 * Shows one scenic photo entry from the serializable "meitu" extra: its name as the title, and its
 * picture followed by its HTML memo in a WebView. Back closes the screen with a left slide
 * animation.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ZoneMeiTu;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

/**
 * 景区美图详情：图片和介绍
 */
public class ActivityMeiTuDetail extends BaseActivity {
	ImageView ivBack;
	TextView tvTiltle;
	WebView wv;

	@Override
	protected int initView() {
		return R.layout.activity_meitu_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZoneMeiTu meitu = (ZoneMeiTu) getIntent().getSerializableExtra("meitu");
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_left_slide_in, R.anim.anim_left_slide_out);
			}
		});
		tvTiltle.setText(meitu.getName());
		// The inline style caps images at the page width while keeping their aspect ratio; the
		// picture path is used as given and resolved against HTTP_URL, the base URL.
		String html = "<html><head><style>img{max-width:100%;height:auto !important;width:auto !important;};</style></head><body style='margin:5; padding:5;'>"
				+ "<img src=\"" + meitu.getPic() + "\"/>" + meitu.getMemo() + "</body></html>";
		wv.loadDataWithBaseURL(Constance.HTTP_URL, html, "text/html", "UTF-8", null);
	}
}
