/*
 * Lists help requests for one city, page by page, and keeps the list in step with city changes,
 * new posts and paid bonuses. refreshData replaces the shared list with page 1, and loadData
 * appends the next page on pull-up; both post to helplist with the device id, city and page. The
 * city starts as App.city and changes through ActivitySelectCity. Publishing needs a logged-in
 * member, and tapping a row leads to bonus payout only for the member who posted it. Events with
 * id 1 trigger a full reload.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterHelp;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Help;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.popwindow.PublishHelpPopWindow;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout2;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 求助：一个城市的求助列表，可换城市、发布求助；求助者点自己的求助给回答的人分奖金
 */
public class ActivityHelp extends BaseActivity {

	/**
	 * Request code for the city picker; onActivityResult acts on it only when the result code is
	 * also 10.
	 */
	private static final int REQUEST_CODE_CITY = 209;

	@BindView(R.id.iv_help_back)
	ImageView ivBack;
	@BindView(R.id.iv_help_publish)
	ImageView ivPublish;
	@BindView(R.id.ly_open_city)
	LinearLayout lyOpenCity;
	@BindView(R.id.tv_help_city)
	TextView tvCity;
	@BindView(R.id.swipe_container)
	RefreshLayout2 mRefreshLayout;
	@BindView(R.id.rl_help_title)
	RelativeLayout rl_title;
	@BindView(R.id.help_list)
	ListView mListView;

	AdapterHelp adapter;
	/**
	 * Backing list shared with the adapter; refreshData replaces its contents and loadData appends
	 * to it, each followed by notifyDataSetChanged.
	 */
	List<Help> list = new ArrayList<Help>();
	String city;
	/**
	 * Next page to request. It starts at 1, refreshData resets it to 1, and each non-empty reply
	 * advances it, so after a first page the next pull-up asks for page 2.
	 */
	int page = 1;

	@Override
	protected int initView() {
		return R.layout.activity_help;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		city = App.city;
		tvCity.setText(city);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		mRefreshLayout.setOnLoadListener(new RefreshLayout2.OnLoadListener() {
			@Override
			public void onLoad() {
				loadData();
			}
		});
		adapter = new AdapterHelp(context, list, App.getScreenWidth());
		mListView.setAdapter(adapter);
		refresh();
	}

	@Override
	protected void refresh() {
		// Shows the base class's loading state and the spinner before fetching page 1;
		// refreshData's success path later calls isFinished and its failure path calls isFailed.
		isLoading();
		mRefreshLayout.autoRefresh();
		refreshData();
	}

	@Override
	@OnClick({ R.id.iv_help_back, R.id.iv_help_publish, R.id.ly_open_city })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_help_back:
			finish();
			break;
		case R.id.iv_help_publish:
			// 发布求助要先登录
			if (DBUtil.getLoginMeber() == null) {
				new PopWindowLogin(this).showAtLocation(rl_title, Gravity.NO_GRAVITY, 0, 0);
			} else {
				// The publish popup is given the known city list from DBUtil.
				new PublishHelpPopWindow(this, DBUtil.getCitys()).showAtLocation(rl_title,
						Gravity.NO_GRAVITY, 0, 0);
			}
			break;
		case R.id.ly_open_city:
			startActivityForResult(new Intent(this, ActivitySelectCity.class), REQUEST_CODE_CITY);
			break;
		default:
			break;
		}
	}

	@OnItemClick(R.id.help_list)
	public void onItemClick(int position) {
		Help help = list.get(position);
		Member member = DBUtil.getLoginMeber();
		// Status 1 is checked first, so even the poster cannot open payout twice. Otherwise only
		// the logged-in member whose id matches the help's mid may open ActivityReward with the
		// help's id and total money.
		if (help.getStatus() == 1) {
			App.showSingleton("奖金已发放");
		} else if (member == null || member.getId() != help.getMid()) {
			App.showSingleton("只有求助者可以分配奖金");
		} else {
			Intent intent = new Intent(this, ActivityReward.class);
			intent.putExtra("id", help.getId() + "");
			intent.putExtra("money", help.getTmoney());
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 is what ActivitySelectCity sets when a city is tapped; backing out or any
		// other result leaves the city unchanged.
		if (requestCode == REQUEST_CODE_CITY && resultCode == 10) {
			city = data.getStringExtra("city");
			tvCity.setText(city);
			refresh();
		}
	}

	/**
	 * 发布了求助或发完奖金后刷新
	 */
	@Override
	@Subscribe
	public void onEventMainThread(MyEvent e) {
		super.onEventMainThread(e);
		// Only events with id 1 reload the list; the base class still gets every event first.
		if (e.getId() == 1) {
			refresh();
		}
	}

	private void refreshData() {
		// Resetting page before building params means this request always asks for page 1, however
		// far the user has scrolled.
		page = 1;
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("city", city);
		params.put("page", page + "");
		http.post(Constance.HTTP_REQUEST_URL + "helplist", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mRefreshLayout.setRefreshing(false);
				isFailed();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					mRefreshLayout.setRefreshing(false);
					Type types = new TypeToken<List<Help>>() {
					}.getType();
					List<Help> temp = (List<Help>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
					list.clear();
					list.addAll(temp);
					// An empty first page keeps page at 1, so a later pull-up asks for page 1
					// again.
					if (list.size() == 0) {
						App.showSingleton("暂无求助");
					} else {
						page++;
					}
					adapter.notifyDataSetChanged();
					// Parsing errors are swallowed by the empty catch; the spinner has already
					// been stopped at the top of the try.
					isFinished();
				} catch (Exception e) {
				}
			}
		});
	}

	private void loadData() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		params.put("city", city);
		params.put("page", page + "");
		http.post(Constance.HTTP_REQUEST_URL + "helplist", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the load-more footer stops and a toast shows; the list and page
				// stay as they were.
				mRefreshLayout.setLoading(false);
				App.showSingleton("连接失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					mRefreshLayout.setLoading(false);
					Type types = new TypeToken<List<Help>>() {
					}.getType();
					List<Help> temp = (List<Help>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
					// An empty page leaves page and the list unchanged, so the next pull-up
					// repeats the same page number.
					if (temp.size() == 0) {
						App.showSingleton("没有更多求助了");
					} else {
						page++;
						list.addAll(temp);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
