/*
 * Shows the explanation points of one zone in a grid and opens a point's detail screen, unless the
 * zone's free trial has ended and it is unpaid. onCreate reads the zone from the "zonestr" JSON
 * extra and the isDownload flag, then loadData fills jieShuoList from the local database or from
 * the server; the grid adapter is set only once that list is ready. A click either starts the
 * detail screen for the tapped entry, passing it as JSON, or fetches the zone again from the
 * server and opens the payment screen.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.adapter.AdapterJieshuo;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 解说记录
 */
public class ActivityJieshuo extends BaseActivity {
	@BindView(R.id.gv_jishuo)
	GridView gvJieshuo;
	@BindView(R.id.tv_all_title_name)
	TextView tvTitle;
	@BindView(R.id.tv_tool_left)
	ImageView ivBack;
	/**
	 * Parsed from the intent in onCreate; later steps read its id, name and price.
	 */
	private Zone zone;
	private List<Jieshuo> jieShuoList;
	/**
	 * True when the zone's content is stored locally; it picks the data source here and is
	 * forwarded to the detail screen.
	 */
	private boolean isDownload;
	@Override
	protected int initView() {
		return R.layout.activity_jieshuo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Type type = new TypeToken<Zone>() {
		}.getType();
		zone = (Zone) JsonUtil.fromJsonToObject(getIntent().getStringExtra("zonestr"), type);
		isDownload=getIntent().getBooleanExtra("isDownload",false);
		tvTitle.setText(zone.getName());
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setCompoundDrawablePadding(0);
		tvTitle.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		loadData();
		addListeners();
	}

	private void addListeners() {
		gvJieshuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Jieshuo jieshuo=jieShuoList.get(position);
				// All three conditions must hold to block the click: for example a zone with price
				// 0 always opens the detail, as does a paid zone even after its free trial has
				// ended.
				if (DBUtil.freeIsEnd(zone.getId(), zone.getName())&&!DBUtil.zoneIsPay(zone.getId())&&zone.getPrice()!=0) {
					AppUtil.showToastMsg(context, "亲，试用结束了,请激活景点");
					goActivityPayZone();
				}else {
					Type type = new TypeToken<Jieshuo>() {
					}.getType();
					Intent intent = new Intent(context, ActivityJieshuoDetail.class);
					intent.putExtra("jieshuostr", JsonUtil.toJsonString(jieshuo, type));
					intent.putExtra("isDownload", isDownload);
					startActivity(intent);
					// Reached only after the detail screen has been started, so a blocked click
					// never gets here.
					DBUtil.consumeFree(zone.getId());
				}
			}
		});
	}

	private void loadData() {
		if (isDownload) {
			// Offline path: the list comes from DBUtil by zone id, with no network request.
			jieShuoList=DBUtil.getJieshuoList(zone.getId());
			gvJieshuo.setAdapter(new AdapterJieshuo(jieShuoList, context));
		}else {
			BaseHttp http = new BaseHttp();
			AjaxParams params = new AjaxParams();
			params.put("sid", App.deviceId);
			params.put("jid", "" + zone.getId());
			// Sends the device id as sid and the zone id as jid; if the response cannot be parsed
			// as a list of Jieshuo, the grid gets no adapter, so no click can reach the unset
			// list.
			http.post(Constance.HTTP_REQUEST_URL + "getJieShuoDianByJid", params, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						jieShuoList = JsonUtil.getList(t.toString(), Jieshuo.class);
						gvJieshuo.setAdapter(new AdapterJieshuo(jieShuoList, context));
					} catch (Exception e) {
					}
				}
			});
		}
	}
	private void  goActivityPayZone() {
		// Not cancelable, so the screen stays blocked while the request runs; both the failure
		// path and the success path dismiss it.
		final ProgressDialog pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setCancelable(false);
		pbarDialog.setMessage("激活景点...");
		pbarDialog.show();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("id", "" + zone.getId());
		http.post(Constance.HTTP_REQUEST_URL + "getJingdianById", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pbarDialog.dismiss();
				App.showSingleton("操作失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					Type type = new TypeToken<Zone>() {
					}.getType();
					// This local Zone from the response shadows the field and supplies the name,
					// memo, price and id for the payment screen; the price is sent as a string.
					Zone zone = (Zone) JsonUtil.fromJsonToObject(t.toString(), type);
					Intent intent = new Intent(context,ActivityPayZone.class);
					intent.putExtra("name", zone.getName());
					intent.putExtra("memo", zone.getMemo());
					intent.putExtra("money", "" + zone.getPrice());
					intent.putExtra("id",zone.getId());

					// Request code 1 lets the payment screen's result come back to this activity.
					startActivityForResult( intent,1);
					pbarDialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
	}
	@Override
	@OnClick(R.id.tv_tool_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tool_left:
			finish();
			break;
		}
	}

}
