/*
 * Feeds a list of LvTu posts into rows that show a 4:3 cover image, the poster's round avatar,
 * text fields and like, comment and share counts. Each row's like toggle posts to the dosaveZan
 * endpoint. Its share button opens a OnekeyShare sheet, and a completed share is posted to
 * fenxiang. Both paths update the shared LvTu object in place and broadcast a MYEVENT_LVTU_LIKE
 * event on the default EventBus so other screens can refresh from it. Image URLs are built by
 * prefixing Constance.HTTP_URL to the stored paths.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.LvTu;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.NetCheckBox;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class AdapterHot extends BaseAdapter {
	/**
	 * Built once from the constructor's context and used to inflate every row.
	 */
	private LayoutInflater inflater;// 視圖容器
	/**
	 * Row width in pixels handed in by the caller; getView derives the cover image height from it.
	 */
	private int width;
	private Context context;
	/**
	 * Held by reference: the like and share callbacks change these LvTu objects, so the caller's
	 * list sees the new counts.
	 */
	private List<LvTu> listLvTus;
	

	// 自定义构造方法，主要对ListView的容器等进行初始化
	public AdapterHot(Context context,int width,List<LvTu> listLvTus) {
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.width=width;
		this.listLvTus=listLvTus;
		
	}

	@Override
	public int getCount() {
		return listLvTus.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers must read items from the list they passed in rather than
		// through this adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			final ViewHolder holder=new ViewHolder();
			final LvTu lvTu=listLvTus.get(position);
			// A new row is inflated on every call and convertView is not reused, so the listeners
			// attached below always start on a fresh view and never pile up on a recycled one.
			convertView = inflater.inflate(R.layout.list_item_hot, null);
			holder.ivHotPic=(ImageView)convertView.findViewById(R.id.iv_hot_pic);
			holder.ivMeberPic=(ImageView)convertView.findViewById(R.id.iv_meber_pic);
			holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tvLocation=(TextView)convertView.findViewById(R.id.tv_location);
			holder.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
			holder.tvMemo=(TextView)convertView.findViewById(R.id.tv_memo);
			holder.ncbZan=(NetCheckBox)convertView.findViewById(R.id.rb_zan);
			holder.rbComment=(RadioButton)convertView.findViewById(R.id.rb_comment);
			holder.ncbFenxiang=(NetCheckBox)convertView.findViewById(R.id.rb_fenxiang);
			
			ViewGroup.LayoutParams params=holder.ivHotPic.getLayoutParams();
			// Integer division runs before the multiply, giving a 4:3 image: a width of 1080 gives
			// 270*3 = 810, and 1079 gives 269*3 = 807.
			params.height=width/4*3;
			holder.ivHotPic.setLayoutParams(params);
			
			ImageLoader.getInstance().displayImage(Constance.HTTP_URL+lvTu.getImg(),holder.ivHotPic,App.roundedOption);
			ImageLoader.getInstance().displayImage(Constance.HTTP_URL+lvTu.getImgurl(),holder.ivMeberPic,App.circleOption);
			holder.tvName.setText(lvTu.getName());
			holder.tvLocation.setText(lvTu.getDidian());
			holder.tvTime.setText(lvTu.getCreate_date());
			holder.tvMemo.setText(lvTu.getMemo());
			holder.ncbZan.setText(""+lvTu.getZan());
			holder.rbComment.setText(""+lvTu.getPinglun());
			holder.ncbFenxiang.setText(""+lvTu.getFenxiang());
			// Only the exact string "1" marks the post as liked by this user; any other value,
			// including null, leaves the toggle unchecked.
			if("1".equals(lvTu.getIszan())){
				holder.ncbZan.setChecked(true);
			}else{
				holder.ncbZan.setChecked(false);
			}
			// Attached after setChecked above, so setting the initial state in this method does
			// not fire a request.
			holder.ncbZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
					// Skips the request when the new checked state already matches the stored
					// iszan, e.g. iszan "1" and checked true; an iszan that is neither "0" nor "1"
					// never matches, so it always sends.
					if( ("1".equals(lvTu.getIszan())&&isChecked)||  ("0".equals(lvTu.getIszan())&&!isChecked)){
						return ;
					}
					// Blocks further taps until the request finishes; both callbacks turn clicking
					// back on.
					holder.ncbZan.setClickable(false);
					BaseHttp http = new BaseHttp();
					AjaxParams params = new AjaxParams();
					params.put("sid", App.deviceId);
					// The server value is the inverse of isChecked: checking sends 0 (like) and
					// unchecking sends 1 (cancel).
					params.put("status", isChecked?"0":"1");// 0 赞 1 取消
					Member member=DBUtil.getLoginMeber();
					// Without a logged-in member the request identifies the user only by the
					// device id in sid.
					if(member!=null){ 
						params.put("mid", ""+member.getId());
					}
					params.put("lid",""+lvTu.getId());
					http.post(Constance.HTTP_REQUEST_URL + "dosaveZan", params, new AjaxCallBack<Object>(){

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							holder.ncbZan.setClickable(true);
							// The LvTu is left unchanged on failure, but the event still fires so
							// listeners can redraw from the stored counts.
							EventBus.getDefault().post(new MyEvent(Constance.MYEVENT_LVTU_LIKE,lvTu));
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							holder.ncbZan.setClickable(true);
							// Counts change only after the server accepts, e.g. zan 5 becomes 6
							// with iszan "1" on a like, or 4 with iszan "0" on a cancel.
							if(isChecked){ 
								lvTu.setZan(lvTu.getZan()+1);
								lvTu.setIszan("1");
							}else{ 
								lvTu.setZan(lvTu.getZan()-1);
								lvTu.setIszan("0");
							}
							holder.ncbZan.setText(""+lvTu.getZan());
							EventBus.getDefault().post(new MyEvent(Constance.MYEVENT_LVTU_LIKE,lvTu));
						}
						
					});
					
				}
				
			});
			
			
			holder.ncbFenxiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goShareActivity(lvTu,holder.ncbFenxiang);				
				}
			});
			
			
		} catch (Exception e) {
			
		}
		return convertView;
	}

	/**
	 * Configures and shows the share sheet with the post's memo and image; only a completed share
	 * is acted on, while cancel and error do nothing.
	 */
	private void goShareActivity(final LvTu lvTu,final NetCheckBox ncbFenxiang){
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(context.getString(R.string.app_name));
		
		oks.setTitleUrl(Constance.HTTP_URL);
		oks.setText(lvTu.getMemo());
		oks.setImageUrl(Constance.HTTP_URL+lvTu.getImg());
		oks.setUrl(Constance.HTTP_URL);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(Constance.HTTP_URL);
		oks.show(context);
		oks.setCallback(new PlatformActionListener(){

			@Override
			public void onCancel(Platform platform, int action) {
				
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				
				// Fires as soon as the platform reports completion, before the server is told, and
				// fires again below once the server accepts the share.
				EventBus.getDefault().post(new MyEvent(Constance.MYEVENT_LVTU_LIKE,lvTu));
				BaseHttp http=new BaseHttp();
				AjaxParams params=new AjaxParams();
				params.put("sid", App.deviceId);
				params.put("lid", ""+lvTu.getId());
				http.post(Constance.HTTP_REQUEST_URL+"fenxiang", params, new AjaxCallBack<Object>(){
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The local share count goes up only on server success; the row's share
						// label is not rewritten here, so it shows the new count when the row is
						// next drawn.
						lvTu.setFenxiang(lvTu.getFenxiang()+1);
						EventBus.getDefault().post(new MyEvent(Constance.MYEVENT_LVTU_LIKE,lvTu));
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				
			}
			
			
			
		});
		
	}

	class ViewHolder{
		ImageView ivHotPic;
		ImageView ivMeberPic;
		TextView tvName;
		TextView tvLocation;
		TextView tvTime;
		TextView tvMemo;
		NetCheckBox ncbZan;
		NetCheckBox ncbFenxiang;
		RadioButton rbComment;

	}
}
