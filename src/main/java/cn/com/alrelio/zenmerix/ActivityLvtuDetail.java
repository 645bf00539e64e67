/*
 * Shows one post, passed as JSON in the "lvtu" intent extra, fills the header and counter views
 * from it, then asks the server for the members who liked it and for the first page of comments.
 * Scrolling to the bottom loads the next comment page; page and cList are shared by refreshComment
 * and send, which starts the list over after a comment is saved. Like, comment and share actions
 * post to the server and change the local LvTu counters and views only after a success, then post
 * the changed LvTu on EventBus. Every request sends App.deviceId as sid and the post id as lid.
 */
package cn.com.alrelio.zenmerix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.adapter.AdapterComment;
import cn.com.alrelio.zenmerix.adapter.AdapterLike;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Comment;
import cn.com.alrelio.zenmerix.po.LvTu;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.AllShowListView;
import cn.com.zenmerix.widget.BottomScrollView;
import cn.com.zenmerix.widget.HorizontalListView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * init reads the injected views right after super.onCreate returns, so they must already be bound
 * by then; every id is mapped in ActivityLvtuDetail_ViewBinding.
 */
public class ActivityLvtuDetail extends BaseActivity {

	@BindView(R.id.iv_lvtu_detail_back)
	ImageView iv_back;
	@BindView(R.id.ibtn_lvtu_detail_send)
	ImageButton ibtn_send;
	@BindView(R.id.et_lvtu_detail_comment)
	EditText et_comment;

	@BindView(R.id.iv_lvtu_detail_pic)
	ImageView iv_pic;
	@BindView(R.id.iv_lvtu_detail_img)
	ImageView iv_img;
	@BindView(R.id.tv_lvtu_detail_name)
	TextView tv_name; // 姓名
	@BindView(R.id.tv_lvtu_detail_location)
	TextView tv_location; // 位置
	@BindView(R.id.tv_lvtu_detail_time)
	TextView tv_time; // 时间
	@BindView(R.id.tv_lvtu_detail_content)
	TextView tv_content; // 内容
	@BindView(R.id.btn_lvtu_detail_more)
	Button btn_more;
	@BindView(R.id.hlv_lvtu_detail_all)
	HorizontalListView hlv_all;

	@BindView(R.id.ll_lvtu_detail_like)
	LinearLayout ll_like;
	@BindView(R.id.ll_lvtu_detail_comment)
	LinearLayout ll_comment;
	@BindView(R.id.ll_lvtu_detail_share)
	LinearLayout ll_share;
	@BindView(R.id.cb_lvtu_detail_like_num)
	CheckBox cb_like_num;
	@BindView(R.id.tv_lvtu_detail_comment_num)
	TextView tv_comment_num;
	@BindView(R.id.tv_lvtu_detail_share_num)
	TextView tv_share_num; // 分享数

	@BindView(R.id.lv_lvtu_detail_comment)
	AllShowListView lv_comment;
	@BindView(R.id.bs_lvtu_detail)
	BottomScrollView bs;
	@BindView(R.id.rl_lvtu_detail_3)
	RelativeLayout rl_like;
	

	/**
	 * Recreated with the new list on each non-empty like response rather than updated in place.
	 */
	AdapterLike adapterLike;
	List<Member> mList = new ArrayList();
	
	/**
	 * Raw JSON text of the last non-empty like list; it stays null until such a response arrives.
	 */
	String param;
	
	
	AdapterComment adapterComment;
	/**
	 * Next comment page to request. It starts at 1, advances only when a page returns at least one
	 * comment, and goes back to 1 after a comment is saved.
	 */
	int page = 1;
	/**
	 * All comments loaded so far, across pages; it is changed in place with addAll and clear, and
	 * adapterComment is notified after each append.
	 */
	List<Comment> cList = new ArrayList();

	@Override
	protected int initView() {
		return R.layout.activity_lvtu_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first, because both loaders read lvtu.getId() and the comment callback
		// uses adapterComment, which init creates. Any exception is caught here, so if init
		// throws, for example on a null lvtu, neither request starts and the activity stays open.
		try {
			init();
			refreshLike();
			refreshComment();
		} catch (Exception e) {

		}
	}

	private void init() {

		// Every later method reads this object, and the callbacks change its counters in place, so
		// it is the single source for the counts shown.
		lvtu = JsonUtil.getObject(getIntent().getStringExtra("lvtu"),
				LvTu.class);

		ImageLoader il = ImageLoader.getInstance();
		// Both image paths are joined to Constance.HTTP_URL; the second image uses the circular
		// display options.
		il.displayImage(Constance.HTTP_URL + lvtu.getImg(), iv_pic,
				App.normalOption);
		il.displayImage(Constance.HTTP_URL + lvtu.getImgurl(), iv_img,
				App.circleOption);
		tv_name.setText(lvtu.getName());
		tv_location.setText(lvtu.getDidian());
		tv_time.setText(lvtu.getCreate_date());
		tv_content.setText(lvtu.getMemo());
		// Appending "" makes a string; handing a plain int to setText would be read as a string
		// resource id.
		cb_like_num.setText(lvtu.getZan() + "");
		// Iszan "1" means the post is already liked. liked mirrors the checkbox and is flipped only
		// after the server confirms a like change.
		liked = lvtu.getIszan().equals("1");
		cb_like_num.setChecked(liked);
		tv_comment_num.setText(lvtu.getPinglun() + "");
		tv_share_num.setText(lvtu.getFenxiang() + "");

		// Fires when the scroll view reaches its end and loads the next comment page.
		bs.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

			@Override
			public void onScrollBottomListener() {
				// Set to true while the next page loads; both refreshComment callbacks set it back
				// to false.
				bs.setBottom(true);

				refreshComment();
			}

		});
		
		// Created here, before onCreate first calls refreshComment, so the first response always
		// finds an adapter to notify.
		adapterComment = new AdapterComment(context, cList);
		lv_comment.setAdapter(adapterComment);

	}
	
	
	/**
	 * 刷新点赞
	 */
	protected void refreshLike() {
		// Always asks for page 1 of the likers; the like row is hidden when the request fails or
		// the list comes back null or empty.
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("lid", "" + lvtu.getId());
		params.put("page", "1");
		http.post(Constance.HTTP_REQUEST_URL + "getMemberByZan", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						try {

							rl_like.setVisibility(View.GONE);

						} catch (Exception e) {

						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						try {

							// Replaces mList with the parsed response rather than appending to it,
							// since only page 1 is ever requested.
							mList = JsonUtil.getList(t.toString(),
									Member.class);

							if (mList == null || mList.isEmpty()) {
								rl_like.setVisibility(View.GONE);	
							} else {
								rl_like.setVisibility(View.VISIBLE);	
								adapterLike = new AdapterLike(mList, context);
								hlv_all.setAdapter(adapterLike);
								
								param = t.toString();
							}

						} catch (Exception e) {

						}
					}
				});
	}

	/**
	 * Requests the page held in page. A non-empty result is appended to cList and page advances;
	 * an empty one shows a no-more-comments message and leaves page alone, so the next scroll asks
	 * for the same page again. Example: page 1 returns 10 comments and page becomes 2; page 2
	 * returns none and page stays 2.
	 */
	protected void refreshComment() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("lid", "" + lvtu.getId());
		params.put("page", "" + page);
		http.post(Constance.HTTP_REQUEST_URL + "pinglunlist", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						try {
							bs.setBottom(false);
							App.show("连接失败");
						} catch (Exception e) {

						}

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							bs.setBottom(false);

							List<Comment> temp = JsonUtil.getList(t.toString(),
									Comment.class);
							if (temp != null && temp.size() > 0) {

								page++;
								cList.addAll(temp);

								adapterComment.notifyDataSetChanged();
							} else {
								App.show("没有更多评论了");
							}

						} catch (Exception e) {

						}
					}
				});
	}

	/**
	 * Handles taps from the six views wired in the binding class, choosing the action by view id.
	 */
	@Override
	@OnClick({ R.id.ibtn_lvtu_detail_send, R.id.iv_lvtu_detail_back,
			R.id.btn_lvtu_detail_more, R.id.ll_lvtu_detail_like,
			R.id.ll_lvtu_detail_share, R.id.ll_lvtu_detail_comment })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_lvtu_detail_back:

			finish();

			break;
		case R.id.ibtn_lvtu_detail_send:

			send();
			break;
		case R.id.btn_lvtu_detail_more:

			Intent intent = new Intent(this, ActivityFollow.class);
			// Passes the post id to ActivityFollow under the key "id".
			intent.putExtra("id", lvtu.getId());
			startActivity(intent);
			break;
		case R.id.ll_lvtu_detail_like:

			like();
			break;
		case R.id.ll_lvtu_detail_comment:

			// Opens the keyboard for the comment field; the text itself is sent later by the send
			// button.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			break;
		case R.id.ll_lvtu_detail_share:

			goShareActivity();

			break;

		default:
			break;
		}
	}

	/**
	 * 评论
	 */
	private void send() {
		// Disabled at once to block repeat submits; it is enabled again on the empty-input path
		// and in both request callbacks.
		ibtn_send.setClickable(false);

		String temp = et_comment.getText().toString().trim();
		// The field is cleared before the emptiness check and before the request, so the typed
		// text is gone even if the request fails.
		et_comment.setText("");
		if (temp.isEmpty()) {
			ibtn_send.setClickable(true);
			App.show("评论不能为空");
		} else {

			BaseHttp http = new BaseHttp();
			AjaxParams params = new AjaxParams();
			params.put("sid", App.deviceId);
			// mid is sent only when a logged-in member is found; otherwise the request carries no
			// member id.
			Member member = DBUtil.getLoginMeber();
			if (member != null) {
				params.put("mid", member.getId() + "");
			}

			params.put("lid", lvtu.getId() + "");
			params.put("content", temp);
			http.post(Constance.HTTP_REQUEST_URL + "dosavePinglun", params,
					new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);

							try {
								ibtn_send.setClickable(true);
								App.show("连接失败");
							} catch (Exception e) {

							}

						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								ibtn_send.setClickable(true);
								App.show("评论成功");
								// Reloads comments from the first page: page and cList are reset
								// before refreshComment runs, so the new comment appears in a
								// fresh list instead of after the pages already shown.
								page = 1;
								cList.clear();
								refreshComment();

								// The comment count goes up by one locally, and the updated LvTu
								// is posted on EventBus under Constance.MYEVENT_LVTU_LIKE, the
								// same event type used after likes and shares.
								lvtu.setPinglun(lvtu.getPinglun() + 1);
								tv_comment_num.setText(lvtu.getPinglun() + "");
								EventBus.getDefault().post(new MyEvent(
										Constance.MYEVENT_LVTU_LIKE, lvtu));

							} catch (Exception e) {

							}
						}
					});
			// The keyboard is hidden right after the request is sent, without waiting for the
			// result; peekDecorView returns null when the window has no decor view yet.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

		}
	}

	/**
	 * Set in init from the intent extra and read by every request builder.
	 */
	LvTu lvtu;

	boolean liked;

	/**
	 * 点赞或取消点赞
	 */
	private void like() {

		// The like row stays disabled until either callback runs, so a second tap cannot send
		// another request with the same status.
		ll_like.setClickable(false);

		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		// Sends the current state, not the wanted one: "1" while the post is liked, and the
		// success branch then treats the request as removing the like.
		params.put("status", liked ? "1" : "0");
		Member member = DBUtil.getLoginMeber();
		if (member != null) {
			params.put("mid", member.getId() + "");
		}
		params.put("lid", lvtu.getId() + "");
		http.post(Constance.HTTP_REQUEST_URL + "dosaveZan", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						try {
							ll_like.setClickable(true);

						} catch (Exception e) {

						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						try {
							ll_like.setClickable(true);

							// The checkbox and counts change only on success. With zan 5 and liked
							// true, zan becomes 4 and iszan becomes "0".
							cb_like_num.setChecked(!liked);

							if (liked) {
								lvtu.setZan(lvtu.getZan() - 1);
								lvtu.setIszan("0");
							} else {
								lvtu.setZan(lvtu.getZan() + 1);
								lvtu.setIszan("1");
							}
							liked = !liked;
							cb_like_num.setText(lvtu.getZan() + "");
							// Reloads the likers so the like row matches the new state.
							refreshLike();
							EventBus.getDefault().post(
									new MyEvent(Constance.MYEVENT_LVTU_LIKE,
											lvtu));

						} catch (Exception e) {

						}
					}
				});
	}

	/**
	 * 转发分享
	 */
	private void goShareActivity() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(context.getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(Constance.HTTP_URL);
		// text是分享文本
		oks.setText(lvtu.getMemo());
		
		 // The shared image is the post picture under the server base URL, while title, link and
		 // site all use the base URL itself.
		 oks.setImageUrl(Constance.HTTP_URL+lvtu.getImg());
		// url是分享内容的链接
		oks.setUrl(Constance.HTTP_URL);
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(Constance.HTTP_URL);

		// 启动分享GUI
		oks.show(context);
		// Only onComplete does anything: it reports the share to the server, and the share count
		// rises by one once the server confirms. Errors and cancels change nothing.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				// 出错

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				// 成功

				BaseHttp http = new BaseHttp();
				AjaxParams params = new AjaxParams();
				params.put("sid", App.deviceId);
				params.put("lid", "" + lvtu.getId());
				http.post(Constance.HTTP_REQUEST_URL + "fenxiang", params,
						new AjaxCallBack<Object>() {

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);

								// Same pattern as likes: the local count, then the label, then an
								// EventBus post with the updated LvTu.
								lvtu.setFenxiang(lvtu.getFenxiang() + 1);
								tv_share_num.setText(lvtu.getFenxiang() + "");
								EventBus.getDefault().post(
										new MyEvent(Constance.MYEVENT_LVTU_LIKE,
												lvtu));

							}

						});

			}

			@Override
			public void onCancel(Platform platform, int action) {

			}

		});
	}

}
