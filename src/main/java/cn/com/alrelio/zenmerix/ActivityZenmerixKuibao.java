/*
 * Shows one news item. The "news" extra holds JSON that is parsed into News, and its title, as an
 * h3 heading, is put in front of its HTML content. The result is loaded into the WebView with
 * HTTP_URL as the base, so relative resources resolve there. The back icon finishes the screen.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.News;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

/**
 * 一条快报：从列表带来的"news"，标题和正文以网页显示
 */
public class ActivityZenmerixKuibao extends BaseActivity {

	@BindView(R.id.iv_kuai_bao_back)
	ImageView ivBack;

	@BindView(R.id.wv_kuai_bao)
	WebView wvKuaiBao;

	@Override
	protected int initView() {
		return R.layout.activity_zenmerix_kuaibao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra carries JSON text, not a Serializable, so the sender has to write News as JSON
		// with matching field names.
		News news = JsonUtil.getObject(getIntent().getStringExtra("news"), News.class);
		String html = "<h3>" + news.getTitle() + "</h3>" + news.getContent();
		wvKuaiBao.loadDataWithBaseURL(Constance.HTTP_URL, html, "text/html", "utf-8", null);
	}

	@Override
	@OnClick(R.id.iv_kuai_bao_back)
	public void onClick(View v) {
		// Bound both as the base-class click handler and through @OnClick; ids other than the back
		// icon are ignored.
		switch (v.getId()) {
			case R.id.iv_kuai_bao_back:
				finish();
				break;
			default:
				break;
		}
	}
}
