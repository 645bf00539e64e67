/*
 * Each page view is tagged with its jieshuo's id. getItemPosition maps that tag back to an index
 * in the current list, so after updateData the pager can keep, move or drop pages. The detail
 * button serializes the item to JSON and opens ActivityJieshuoDetail with the extra "jieshuostr".
 * Play and stop pass the item and the tapped view to whichever listener is set at the time of the
 * tap.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityJieshuoDetail;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.map.listener.MyLocationSource;
import cn.com.alrelio.zenmerix.map.listener.MyRouteSearchListener;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.amap.api.services.route.RouteSearch;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pager of jieshuo cards. Play and stop taps are handed to listeners set by the caller, and
 * updateData swaps the list.
 */
public class MyJieshuoPageAdapter extends PagerAdapter {

	/**
	 * The list is held as given. It may be null, which counts as zero pages.
	 */
	List<Jieshuo> jieshuos;
	Context context;

	// 路线
	RouteSearch routeSearch;

	public interface BtnPlayListener {
		void btnPlayOnClick(Jieshuo jieshuo, View view);
	}
	BtnPlayListener mPlayListener;

	public void setmPlayListener(BtnPlayListener mPlayListener) {
		this.mPlayListener = mPlayListener;
	}

	public void setmStopListener(BtnStopListener mStopListener) {
		this.mStopListener = mStopListener;
	}

	BtnStopListener mStopListener;

	public interface BtnStopListener {
		void btnStopOnClick(Jieshuo jieshuo, View view);
	}

	public MyJieshuoPageAdapter(Context c,
			List<Jieshuo> jieshuos, RouteSearch routeSearch,
			MyLocationSource myLocationSource,
			MyRouteSearchListener myRouteSearchListener) {
		this.context = c;
		this.jieshuos = jieshuos;

	}

	@Override
	public int getCount() {
		return jieshuos != null ? jieshuos.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		if (null == object || jieshuos == null) {
			return POSITION_UNCHANGED;
		}
		// The cast expects the page's tag to be the Integer id set in instantiateItem. For
		// example, a page tagged 7 whose item now sits at index 2 returns 2, and the pager moves
		// it. If no item has that id, POSITION_NONE makes the pager destroy the page.
		Integer id = (Integer) ((View) (object)).getTag();
		if (id == null) {
			return POSITION_UNCHANGED;
		}

		for (int i = 0; i < jieshuos.size(); i++) {
			if (id.equals(jieshuos.get(i).getId()))
				return i;
		}

		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = null;
		// With a null or empty list, no view is added and null is returned as the key.
		if (jieshuos != null && jieshuos.size() != 0) {
			final Jieshuo jieshuo = jieshuos.get(position);
			view = LayoutInflater.from(context).inflate(
					R.layout.yuyin_play_view_layout, null);
			// This tag is what getItemPosition later reads to find the page again.
			view.setTag(jieshuo.getId());

			TextView tv = (TextView) view.findViewById(R.id.tv_jieshuo_name);
			TextView tvContent = (TextView) view
					.findViewById(R.id.tv_jieshuo_content);
			// 到这儿去
			ImageView ivHere = (ImageView) view.findViewById(R.id.iv_get_here);
			// 图文详解
			ImageView ivTw = (ImageView) view.findViewById(R.id.iv_tw);
			// 开始语音讲解
			ImageView ivPlay = (ImageView) view.findViewById(R.id.iv_play);
			// 停止语音讲解
			ImageView ivStop = (ImageView) view.findViewById(R.id.iv_stop);
			// 图片
			ImageView iv = (ImageView) view.findViewById(R.id.iv_jieshuo_img);

			tv.setText(jieshuo.getName());
			// 简介
			tvContent.setText(jieshuo.getMemo());

			ImageLoader.getInstance().displayImage(
					Constance.HTTP_URL + jieshuo.getPic(), iv,
					App.normalOption);
			tv.setClickable(true);

			ivTw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ActivityJieshuoDetail.class);
					// The TypeToken captures the Jieshuo type for JsonUtil's serializer.
					Type type = new TypeToken<Jieshuo>() {
					}.getType();
					intent.putExtra("jieshuostr", JsonUtil.toJsonString(jieshuo, type));
					context.startActivity(intent);
				}
			});
			ivHere.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			ivPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The null check means a play tap before setmPlayListener is called is
					// ignored. Stop works the same way.
					if (mPlayListener != null) {
						mPlayListener.btnPlayOnClick(jieshuo, v);
					}
				}
			});
			ivStop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mStopListener != null) {
						mStopListener.btnStopOnClick(jieshuo, v);
					}
				}
			});
			view.setTag(jieshuo.getId());
			container.addView(view);
		}

		return view;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This looks for the given page among the pager's children. It removes the page only if it
		// holds iv_jieshuo_img, which every page inflated above contains.
		if (object != null) {
			ViewGroup viewPager = container;
			int count = viewPager.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = viewPager.getChildAt(i);
				if (childView == object) {
					ImageView iv = (ImageView) childView
							.findViewById(R.id.iv_jieshuo_img);
					if (iv != null) {
						viewPager.removeView(childView);
					}
					break;
				}
			}
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	/**
	 * A null list is ignored and the old list is kept. notifyDataSetChanged makes the pager call
	 * getItemPosition for each live page.
	 */
	public void updateData(List<Jieshuo> jieshuos) {
		if (null != jieshuos) {

			this.jieshuos = jieshuos;
			this.notifyDataSetChanged();

		}
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState below ignores whatever it receives.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
