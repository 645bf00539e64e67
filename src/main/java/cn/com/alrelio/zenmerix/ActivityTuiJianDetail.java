/*
 * Shows a recommended business passed in as JSON under the "business" extra. Its HTML memo goes
 * into a WebView, its name and picture into the header, and its comments into an AllShowListView
 * loaded page by page from businessPingjialist. loadData refills the shared listComments from the
 * current page, while loadDataMore appends the next page after BottomScrollView reports the
 * bottom. Booking and commenting need a logged-in member; otherwise a login popup opens. A
 * successful comment resets page to 1 and reloads.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.adapter.AdapterBusinessComment;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Business;
import cn.com.alrelio.zenmerix.po.BusinessComment;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.AllShowListView;
import cn.com.zenmerix.widget.BottomScrollView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表项详情
 */
public class ActivityTuiJianDetail extends BaseActivity {

	@BindView(R.id.iv_tuijian_detail_back)
	ImageView ivBack;
	@BindView(R.id.wb_tuijian_detail_memo)
	WebView wbMemo;
	@BindView(R.id.tv_tuijian_yuyue)
	TextView tvYuyue;
	@BindView(R.id.lv_tuijian_comment)
	AllShowListView lvComment;
	@BindView(R.id.et_tuijian_comment)
	EditText etComment;
	@BindView(R.id.iv_tuijian_comment)
	ImageView ivSendComment;
	@BindView(R.id.tv_tuijian_detail_name)
	TextView tvName;
	@BindView(R.id.tv_tuijian_address)
	TextView tvAddress;
	@BindView(R.id.iv_tuijian_detail_pic)
	ImageView ivTuijianPic;//推荐项图片
	@BindView(R.id.sv_tuijian_detail)
	BottomScrollView svTuijian;
	
	/**
	 * Created once in initViews over listComments, so it shows whatever that list holds each time
	 * it is re-attached.
	 */
	private AdapterBusinessComment adapter;
	private Business business;
	/**
	 * Next page to request. It starts at 1, is incremented before each scroll-triggered load, and
	 * is reset to 1 after a successful comment.
	 */
	private int page = 1;
	/**
	 * Shared by both loaders and the adapter: loadData clears it and loadDataMore appends to it.
	 */
	private List<BusinessComment> listComments = new ArrayList<BusinessComment>();

	@Override
	protected int initView() {
		return R.layout.activity_tuijian_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Type type = new TypeToken<Business>() {}.getType();
		// The JSON extra is parsed back with a Gson TypeToken. initViews and loadData both
		// dereference business, so the extra is required.
		business= (Business) JsonUtil.fromJsonToObject(getIntent().getStringExtra("business"), type);
		initViews();
		loadData();
	}
	/**
	 * 加载评论数据
	 */
	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", "" + business.getId());
		params.put("page", "" + page);
		// The list is cleared before the request is sent. It stays empty while the request is
		// pending and after a failed request.
		listComments.clear();
		http.post(Constance.HTTP_REQUEST_URL+"businessPingjialist", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				AppUtil.showToastMsg(context, "网络连接失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try{
					Type types= new TypeToken<List<BusinessComment>>() {}.getType();
					// A reply that fails to parse, or parses to null, throws into the empty catch
					// and leaves the list as cleared.
					listComments.addAll((List<BusinessComment>) JsonUtil.fromJsonToObject(t.toString(), types));
					// Re-setting the same adapter makes the list rebuild its rows from
					// listComments.
					lvComment.setAdapter(adapter);
				}catch(Exception e){}
			}
			
		});
	}
	private void initViews() {
		wbMemo.loadDataWithBaseURL(Constance.HTTP_URL, business.getMemo(), "text/html", "UTF-8", null);
		tvName.setText(business.getName());
		adapter = new AdapterBusinessComment(context, listComments);
		// page is raised before the request, so the first scroll to the bottom asks for page 2.
		// setBottom(true) marks a load in progress, and loadDataMore resets it with
		// setBottom(false).
		svTuijian.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener() {
                page++;
                svTuijian.setBottom(true);
                loadDataMore();
            }
        });
		// Only the height of the existing LayoutParams is changed, to half of Constance.width,
		// e.g. 540 for a width of 1080. The value takes effect when the view is next laid out.
		ViewGroup.LayoutParams params = ivTuijianPic.getLayoutParams();
		params.height = Constance.width/2;
		etComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL + business.getPic(), ivTuijianPic);
	}

    protected void loadDataMore() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("pid", "" + business.getId());
        params.put("page", "" + page);
        http.post(Constance.HTTP_REQUEST_URL+"businessPingjialist", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                AppUtil.showToastMsg(context, "网络连接失败");
                svTuijian.setBottom(false);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try{
                    Type types= new TypeToken<List<BusinessComment>>() {}.getType();
                    List<BusinessComment> pageComments = (List<BusinessComment>) JsonUtil.fromJsonToObject(t.toString(), types);
                    listComments.addAll(pageComments);
                    // An empty page adds nothing and only shows a "no more comments" toast. The
                    // list is re-attached only when rows arrived.
                    if(pageComments.size()==0) {
                        AppUtil.showToastMsg(context, "没有更多评论");
                    }else{
                        lvComment.setAdapter(adapter);
                    }
                    svTuijian.setBottom(false);
                }catch(Exception e){}
            }

        });
    }
	
	@Override
	@OnClick({ R.id.iv_tuijian_detail_back, R.id.tv_tuijian_yuyue,R.id.iv_tuijian_comment })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tuijian_detail_back://返回
			finish();
			break;
		case R.id.tv_tuijian_yuyue://预约
			goActivityYuyue();
			break;
		case R.id.iv_tuijian_comment://发送评论
			sendComment();
			break;
		default:
			break;
		}
	}
	private void goActivityYuyue() {
		Member member = DBUtil.getLoginMeber();
		// Without a logged-in member, the login popup opens instead of the booking screen.
		if (member == null) {
			openRegisterAndLogin();
		}else{
			Intent intent = new Intent(context, ActivityYuyue.class);
			Type type = new TypeToken<Business>() {}.getType();
			// The business is serialized back to JSON and passed on under the same "business" key.
			String str = JsonUtil.toJsonString(business, type);
			intent.putExtra("business", str);
	        startActivity(intent);
		}
	}
	/**
	 * 发送评论 对项目
	 */
	private void sendComment() {
		Member member = DBUtil.getLoginMeber();
		if (member == null) {
			openRegisterAndLogin();
		}else{
			// The send icon is disabled while a comment is in flight. It is re-enabled on empty
			// input and in both callbacks, so one tap sends one comment.
			ivSendComment.setClickable(false);
			String comment = etComment.getText().toString();
			if (comment.equals("")) {
				AppUtil.showToastMsg(context, "评论内容不能为空");
				ivSendComment.setClickable(true);
			}else{
				//显示弹出层提醒
                final ProgressDialog pbarDialog = new ProgressDialog(this);
                pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pbarDialog.setMessage("提交中...");
                // Non-cancelable, so the user cannot dismiss the spinner before the request
                // answers.
                pbarDialog.setCancelable(false);
                pbarDialog.show();
				BaseHttp http = new BaseHttp();
				AjaxParams params = new AjaxParams();
				params.put("content", comment);
				params.put("pid", "" + business.getId());
				params.put("mid", "" + member.getId());
				http.post(Constance.HTTP_REQUEST_URL+"dosaveBusinessPingjia", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						AppUtil.showToastMsg(context, "网络连接失败");
						ivSendComment.setClickable(true);
						pbarDialog.dismiss();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try{
							pbarDialog.dismiss();
							ivSendComment.setClickable(true);
							// Only the reply "1" counts as success. loadData then clears
							// listComments and refetches page 1, so the new comment can appear.
							if (t.toString().equals("1")) {
								AppUtil.showToastMsg(context, "评价成功");
								page=1;
								loadData();
							}else{
								AppUtil.showToastMsg(context, "评价失败");
							}
						}catch(Exception e){}
					}
				});
			}
		}
	}
	protected void openRegisterAndLogin() {
		PopWindowLogin window = new PopWindowLogin(this);
		// ivBack only supplies the window token. NO_GRAVITY with offsets 0, 0 places the popup at
		// that window's top-left.
		window.showAtLocation(ivBack, Gravity.NO_GRAVITY, 0, 0);
	}

}
