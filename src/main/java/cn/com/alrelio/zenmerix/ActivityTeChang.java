/*
 * Lists 特产 products for the current city beside a column of tags, and adds a product to the
 * server-side cart with a fly-to-cart animation. initData posts to merchantPros and passes the
 * parsed list through handler. Its handleMessage filters that list into tempData, builds the
 * content adapter over tempData and wires the tag and item listeners. Tag taps refill tempData in
 * place, so the adapter and the click handler share one filtered list. Adding to the cart or
 * opening it from the bottom bar requires a logged-in member; otherwise a login popup drops below
 * the title.
 */
package cn.com.alrelio.zenmerix;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterTechanContent;
import cn.com.alrelio.zenmerix.adapter.AdapterTechanTag;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.BottomBar;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityTeChang extends BaseActivity implements
		AdapterTechanContent.AddCartListener {
	@BindView(R.id.tv_tool_left)
	ImageView ivBack;
	@BindView(R.id.tv_all_title_name)
	TextView tvTitle;
	@BindView(R.id.bottombar)
	BottomBar bar;
	@BindView(R.id.lv_tag)
	ListView lvTag;
	@BindView(R.id.lv_content)
	ListView lvContent;
	@BindView(R.id.rl_toolbar)
	RelativeLayout rlTool;
	@BindView(R.id.rl)
	RelativeLayout rl;
	AdapterTechanContent contentAdapter;
	AdapterTechanTag tagAdapter;
	List<ProductSpecal> list;
	/**
	 * Scratch buffer that getPosTan fills with the x,y point for each animation frame.
	 */
	private float[] mCurrentPosition = new float[2];
	private PathMeasure mPathMeasure;
	/**
	 * Filtered view of list that contentAdapter and the item-click handler both index; it is only
	 * cleared and refilled, so both keep seeing the current filter.
	 */
	List<ProductSpecal> tempData = new ArrayList<ProductSpecal>();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			list = (List<ProductSpecal>) msg.obj;
			if (tempData.size() != 0) {
				tempData.clear();
			}
			// An empty or unreadable reply gives a null list, which shows no items.
			if (list != null) {
				for (ProductSpecal p : list) {
					// Before any tag is picked, only products whose desc_ equals the 特惠秒杀 label
					// are shown, and null entries are skipped.
					if (p!=null&&p.getDesc_().equals("特惠秒杀")) {
						tempData.add(p);
					}
				}
			}
			contentAdapter = new AdapterTechanContent(tempData, ActivityTeChang.this);
			contentAdapter.setAddListener(ActivityTeChang.this);
			lvContent.setAdapter(contentAdapter);
			// tagAdapter exists by now because onCreate creates it before calling initData.
			tagAdapter.setmListener(new AdapterTechanTag.OnSelectTagListener() {
				@Override
				public void onSelect(String tag) {
					if (tempData.size() != 0) {
						tempData.clear();
					}
					// The adapter is notified after clearing and again after refilling, so a null
					// list leaves the content list empty.
					contentAdapter.notifyDataSetChanged();
					if (list != null) {
						for (ProductSpecal sp : list) {
                            if (sp!=null&&sp.getDesc_().equals(tag)) {
                                tempData.add(sp);
                            }
                        }
						contentAdapter.notifyDataSetChanged();
					}
				}
			});
			lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
					// position indexes tempData, the filtered list, not the full list.
					ProductSpecal p= tempData.get(position);
					Intent intent=new Intent(context,ActivityBuyDetail.class);
					intent.putExtra("proinfo", JsonUtil.getJson(p));
					context.startActivity(intent);
				}
			});
		}
	};

	@Override
	@OnClick({ R.id.tv_tool_left, R.id.bottombar })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tool_left:
			finish();
			break;
		case R.id.bottombar:
			// Opening the cart needs a member, since ActivityShoppingCart uses the member's jym to
			// fetch it.
			if (DBUtil.getLoginMeber()==null) {
				PopWindowLogin pop=new PopWindowLogin(this);
				pop.showAsDropDown(tvTitle);
			}else {
				Intent intent= new Intent(this,ActivityShoppingCart.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int initView() {
		return R.layout.activity_techang;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setCompoundDrawablePadding(0);
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setText("特产");
		bar.setBarTvVisible(View.GONE);
		tvTitle.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);

		String[] tags = getResources().getStringArray(R.array.techan_arr);
		tagAdapter = new AdapterTechanTag(tags, this);
		lvTag.setAdapter(tagAdapter);
		initData();
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("type", "特产");
		// With no city record for App.city, the city parameter is sent empty rather than left out.
		if(DBUtil.getCity(App.city)!=null)
		{
			params.put("city", DBUtil.getCity(App.city).getBianhao());
		}else
		{
			params.put("city", "");
		}
		// Only page 1 is requested, with a page size of 100, and no later page is fetched.
		params.put("page", "1");
		params.put("pagesize", "100");
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantPros", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
                                           String strMsg) {
						try {
							App.show("无法获取推荐产品列表");
						} catch (Exception e) {
						}
					}

					@Override
					public void onSuccess(Object t) {
						Log.v("123", "json:" + StringUtil.removeNull(t));
						try {
							Type types = new TypeToken<List<ProductSpecal>>() {}.getType();
							// If parsing throws, the exception is swallowed and no message reaches
							// handler, so the content list is never set up.
							list = (List<ProductSpecal>) JsonUtil.fromJsonToObject(
									StringUtil.removeNull(t), types);
							Message msg = new Message();
							msg.obj = list;
							handler.sendMessage(msg);

						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	public void addOnClick(ImageView iv, ProductSpecal p) {
		// Anonymous users get the login popup instead of a cart request.
		if (DBUtil.getLoginMeber()==null) {
			PopWindowLogin pop=new PopWindowLogin(this);
			pop.showAsDropDown(tvTitle);
		}else {
			saveProCart(p, iv);
		}

	}

	private void saveProCart(ProductSpecal pro, final ImageView iv) {
		// The non-cancelable spinner stays up until the request ends; it is cancelled on both
		// success and failure.
		final ProgressDialog pbarDialog = new ProgressDialog(context);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setCancelable(false);
		pbarDialog.setMessage("加入购物车...");
		pbarDialog.show();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		Member member=DBUtil.getLoginMeber();
		params.put("count", "1");
		params.put("proid", pro.getId()+"");
		params.put("type", "特产");
		// member is non-null here because addOnClick calls this only after a login check.
		params.put("jym", member.getJym());
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "dosaveProcart", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						pbarDialog.cancel();
						try {
							// Only a reply whose text is exactly 1 starts the animation; any other
							// reply leaves the bar count unchanged.
							if (t.toString().equals("1")) {
								addShoppingCart(iv);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
                                             String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pbarDialog.cancel();
					}
				});
	}

	protected void addShoppingCart(final ImageView iv) {
		// A copy of the tapped image is added to rl at its top-left, 100 by 100 pixels, so its
		// translations act as positions inside rl.
		final ImageView goods = new ImageView(this);
		goods.setImageDrawable(iv.getDrawable());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
		rl.addView(goods, params);

		int[] parentLocation = new int[2];
		rl.getLocationInWindow(parentLocation);

		int startLoc[] = new int[2];
		iv.getLocationInWindow(startLoc);
		int endLoc[] = new int[2];

		bar.getLocationInWindow(endLoc);

		// Coordinates are made relative to rl by subtracting its window origin. Example: with rl
		// at (0,200), an 80 by 80 image at (40,500) starts at (80,340), and a bar at (0,1800) that
		// is 1000 wide gives an end of (200,1600).
		float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
		float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;

		float toX = endLoc[0] - parentLocation[0] + bar.getWidth() / 5;
		float toY = endLoc[1] - parentLocation[1];

		Path path = new Path();
		path.moveTo(startX, startY);
		// The control point sits midway in x at the start height, so the path leaves level and
		// bends down into the bar; for the example above it is (140,340).
		path.quadTo((startX + toX) / 2, startY, toX, toY);
		mPathMeasure = new PathMeasure(path, false);

		// The path length is tweened linearly over 300 ms, and each value is turned back into an
		// x,y point on the curve.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,
				mPathMeasure.getLength());
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				mPathMeasure.getPosTan(value, mCurrentPosition, null);

				goods.setTranslationX(mCurrentPosition[0]);
				goods.setTranslationY(mCurrentPosition[1]);
			}
		});

		valueAnimator.start();

		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The bar count goes up only when the flight ends, and the temporary copy is then
				// removed from rl.
				bar.add();
				rl.removeView(goods);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
}
