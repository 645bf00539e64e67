/*
 * Renders the HTML memo of the room passed in the serializable "proInfo" extra in a WebView,
 * resolving relative links against the biz base URL.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.webkit.WebView;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

/**
 * 房间详情，显示房型的图文介绍
 */
public class ActivityRoomDetail extends BaseActivity {
	WebView wv;

	@Override
	protected int initView() {
		return R.layout.activity_room_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is fetched here; the memo carried in the extra is the whole description.
		ProInfo1 room = (ProInfo1) getIntent().getSerializableExtra("proInfo");
		wv.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, room.getMemo(), "text/html", "utf-8", null);
	}
}
