/*
 * Shows a paged list of comments for the item named by the "jid" intent extra and lets a logged-in
 * member post a new one. onCreate runs init to set up listeners and the adapter, then refresh,
 * which starts the pull-to-refresh spinner and calls refreshData. refreshData reloads from page 1
 * into the shared list, and loadData appends the next page. Both post sid, jid and page to
 * "pingjialist" and move the page counter on only when a non-empty page comes back. send posts to
 * "dosavePingjia" and on success reloads the list from page 1.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterSceneComment;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.SceneComment;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout2;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivitySceneComment extends BaseActivity{

	@BindView(R.id.btn_scene_comment_back)
	ImageView iv_back;
	@BindView(R.id.btn_scene_comment_send)
	ImageButton btn_send;	
	@BindView(R.id.et_scene_comment_text)
	EditText et_text;
	
	@BindView(R.id.scene_comment_list)
	ListView listView;
	@BindView(R.id.swipe_container)
	RefreshLayout2 rl;
	/**
	 * Built in init over the same lists instance, so each change to lists is followed by
	 * notifyDataSetChanged to keep the ListView in step.
	 */
	AdapterSceneComment adapter;
	
	PopWindowLogin window;
	Member member;
	
	/**
	 * Request parameters are kept as strings because AjaxParams.put is given string values;
	 * param_jid is read once in init and reused by all three requests.
	 */
	String param_text;
	String param_mid;
	String param_jid;	
	String param_page;
	
	/**
	 * The adapter's backing list: code here only clears it or appends to it and never reassigns
	 * it, since the adapter holds this exact instance.
	 */
	List<SceneComment> lists=new ArrayList<>();

	/**
	 * Number of the next page to request, not the last page received: after a non-empty page 1 it
	 * becomes 2, so the next loadData asks for page 2.
	 */
	int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must come first because refreshData calls adapter.notifyDataSetChanged, and adapter
		// is only created in init.
		init();
		refresh();
	}
	@Override
	protected int initView() {
		return R.layout.activity_scene_comment;
	}
	private void init() {
		try {
			param_jid =getIntent().getStringExtra("jid");
			
		} catch (Exception e) {
			App.show("未知错误");
			// finish() only schedules closing, so init still carries on below and sets up the
			// listeners and adapter.
			finish();
		}
		//刷新控件监听
		rl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
				
			}
		});
		
		rl.setOnLoadListener(new RefreshLayout2.OnLoadListener() {
			@Override
			public void onLoad() {
				
				// Pulling up appends the page held in page without clearing what is already shown.
				loadData();
				
			}
		});
		adapter=new AdapterSceneComment(this,lists);
		listView.setAdapter(adapter);
	}
	@Override
	protected void refresh() {
		isLoading();
		// refreshData is called directly after autoRefresh starts the spinner, so the request does
		// not wait on the refresh listener.
		rl.autoRefresh();
		refreshData();
	}
	@OnClick
	(
		{
			R.id.btn_scene_comment_back,
			R.id.btn_scene_comment_send
		}
	)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scene_comment_back:
			finish();
			break;
		case R.id.btn_scene_comment_send:
			
			// Disabled before send so a second tap cannot post twice. The no-member, empty-text,
			// failure and success branches each turn it back on.
			btn_send.setClickable(false);
			send();
			break;
		default:
			break;
		}		
	}
	private void send() {
		// Read fresh on each tap, so a login done through the popup counts on the next tap.
		member=DBUtil.getLoginMeber();
		if(member==null){
			openRegisterAndLogin();
			btn_send.setClickable(true);
		}
		else{
			param_mid=member.getId()+"";
			param_text=et_text.getText().toString().trim();
			// Text that is only whitespace trims to "" and is turned down here without a request.
			if(param_text==null||param_text.isEmpty()){
				App.show("评论不能为空");
				btn_send.setClickable(true);
			}
			else{
				final ProgressDialog pbarDialog=new ProgressDialog(ActivitySceneComment.this);
				pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pbarDialog.setMessage("提交中...");
				// Cannot be cancelled by the user; only the request callbacks dismiss it.
				pbarDialog.setCancelable(false);
				pbarDialog.show();
				BaseHttp http=new BaseHttp();
				AjaxParams params=new AjaxParams();
				params.put("sid", App.deviceId);
				params.put("mid", param_mid);
				params.put("jid", param_jid);
				params.put("content", param_text);
				http.post(Constance.HTTP_REQUEST_URL+"dosavePingjia", params, new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							App.show("评论失败");
							btn_send.setClickable(true);
							pbarDialog.dismiss();
						} catch (Exception e) {
							
						}
					};
					@Override
					public void onSuccess(Object t) {
						try {
							App.show("评论成功");
							// Reloads from page 1, so the page counter starts over along with the
							// list.
							rl.autoRefresh();
							refreshData();
							btn_send.setClickable(true);
							pbarDialog.dismiss();
						} catch (Exception e) {
						
						}
					}
				});
				//清空评论输入框
				et_text.setText("");
				// The input is cleared and the keyboard hidden as soon as the post is queued,
				// without waiting for the reply, so text typed before a failed post is not kept.
				// peekDecorView gives null if the window has no decor yet, and then there is no
				// token to hide the keyboard with.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}
	/**
	 * 刷新数据
	 */
	protected void refreshData() {
		// Resets to page 1 and empties the list before the request, telling the adapter at once.
		page=1;
		lists.clear();
		adapter.notifyDataSetChanged();
		param_page=page+"";
		BaseHttp http=new BaseHttp();
		AjaxParams params=new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("jid", param_jid);
		params.put("page", param_page);
		http.post(Constance.HTTP_REQUEST_URL+"pingjialist", params, new AjaxCallBack<Object>() {
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					// The list was already emptied before the request, so this notify just shows
					// the empty list.
					rl.setRefreshing(false);
					adapter.notifyDataSetChanged();
					isFailed();
				} catch (Exception e) {
				
				}
			};
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					
					rl.setRefreshing(false);
					// The TypeToken subclass keeps the element type of List<SceneComment>, which
					// List.class alone would erase.
					java.lang.reflect.Type types=new TypeToken<List<SceneComment>>() {}.getType();
					// A null parse result makes addAll throw, and the catch below sends that into
					// onFailure.
					lists.addAll((List<SceneComment>)JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types));
					// An empty first page leaves page at 1; a non-empty one moves it to 2.
					if(lists.size()==0){
						App.showSingleton("暂无数据");
					}
					else
					{
						page++;
					}
					adapter.notifyDataSetChanged();
					isFinished();
				} catch (Exception e) {
					// A reply that is no comment list fails as a lost connection does.
					onFailure(e, 0, null);
				}
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	protected void loadData() {		
		
		// Uses the current page unchanged: refreshData or an earlier loadData has already moved it
		// past the last page received.
		param_page=page+"";
		BaseHttp http=new BaseHttp();
		AjaxParams params=new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("jid", param_jid);
		params.put("page", param_page);
		http.post(Constance.HTTP_REQUEST_URL+"pingjialist", params, new AjaxCallBack<Object>() {
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					App.showSingleton("连接失败");
					rl.setLoading(false);
				} catch (Exception e) {
					
				}
				
			};
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					java.lang.reflect.Type types=new TypeToken<List<SceneComment>>() {}.getType();
					List<SceneComment> list=(List<SceneComment>)JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
					// A null or empty page leaves page as it is, so the next pull asks for the
					// same page again.
					if(list==null||list.size()==0){
						App.showSingleton("没有更多数据了");
					}
					else
					{
						lists.addAll(list);
						page++;
					}
					adapter.notifyDataSetChanged();
					rl.setLoading(false);
				} catch (Exception e) {
					// A reply that cannot be parsed shows the same "connection failed" toast and
					// stops the loading indicator.
					onFailure(e, 0, null);
				}
			}
		});
	}	
	/**
	 * 登录+注册 弹出框
	 */
	protected void openRegisterAndLogin() {
		// A new popup is built on each call and placed at the top-left of the refresh layout,
		// offset 0,0, with no gravity.
		window=new PopWindowLogin(this);
		window.showAtLocation(rl, Gravity.NO_GRAVITY, 0, 0);
	}
}
