/*
 * Shows a paging banner with a row of radio buttons as page indicators, filled either from a list
 * of zones or from an array of drawable ids. The zone variant loads remote images, reports the
 * zone under the current page when tapped, and starts a Handler loop that moves one page every 4
 * seconds. The drawable variant shows local images and reveals the tvInto button on its last page.
 * index is shared by the Handler and the page listener, so after a manual swipe the next automatic
 * move starts from the page the user chose. The loop stops on detach and resumes on attach when
 * zones are shown.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏
 */
public class AdvertiserRelativeLayout extends RelativeLayout {
    private Context context;
    private View rootView;
    private ViewPager vpPager;
    private RadioGroup rgTopGroup;
    /**
     * The page the banner shows; the Handler advances it, and onPageSelected overwrites it after a
     * swipe.
     */
    protected int index = 0;
    private LayoutInflater inflater;
    /**
     * Zones in page order; it stays empty unless initPageView(List) gets a non-empty list, and the
     * click guards rely on that.
     */
    private List<Zone> list = new ArrayList<Zone>();
    private OnPageClickListener listener;
    /**
     * Opens the zone at the current page. Only pages built from zones have one.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Pages built from drawables have no zone, so a tap on them is ignored.
            if (listener != null && list.size() != 0) {
                // Pages are built one per zone in list order, so the current item is the zone's
                // index.
                listener.onPageClickListener(list.get(vpPager.getCurrentItem()));
            }
        }
    };
    /**
     * Message 1 is the rotation tick; this class only ever sends it with a 4000 ms delay.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Scheduling the next tick before moving keeps the loop running until
            // removeMessages(1) cancels it.
            handler.sendEmptyMessageDelayed(1, 4000);
            // 动态改变当前广告栏位置
            if (res != null) {
                index = (index + 1) % 3;
            } else {
                // Wraps around; for example, with 3 zones index 2 becomes 0.
                index = (index + 1) % list.size();
            }
            // setCurrentItem fires onPageSelected, which checks the matching radio button.
            vpPager.setCurrentItem(index);
        }
    };
    private TextView tvInto;
    private int[] res;// 引导界面图片资源

    public AdvertiserRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.rl_advertise, null);
        vpPager = (ViewPager) rootView.findViewById(R.id.vp_adver);
        rgTopGroup = (RadioGroup) rootView.findViewById(R.id.rg_top);
        tvInto = (TextView) rootView.findViewById(R.id.tv_into_app);
        // Indicators are for display only; their selection follows the pager.
        rgTopGroup.setClickable(false);
        // A tap anywhere on the banner frame also opens the current zone, with the same guard as
        // clickListener.
        rootView.findViewById(R.id.rl_adver).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null && list.size() != 0) {
                    listener.onPageClickListener(list.get(vpPager.getCurrentItem()));
                }
            }
        });
        addView(rootView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The rotation stopped at detach goes on again when zones are shown.
        if (list.size() != 0 && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 4000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No ticks are handled while the view is detached.
        handler.removeMessages(1);
    }

    public void setPageClickListener(OnPageClickListener l) {
        this.listener = l;
    }

    /**
     * The listener goes to tvInto, the button shown on the last drawable page.
     */
    public void setClickListener(View.OnClickListener listener) {
        tvInto.setOnClickListener(listener);
    }

    /**
     * 初始化广告栏
     */
    public void initPageView(List<Zone> l) {
        // An empty list changes nothing: no pages, indicators or tick are set up.
        if (l.size() != 0) {
            this.list = l;
            final List<ImageView> pageViews = new ArrayList<ImageView>();
            // 10 dp converted to pixels, used as the left padding of each indicator.
            int padding = DensityUtil.dip2px(context, 10);
            for (int i = 0; i < list.size(); i++) {
                ImageView ivTop = (ImageView) inflater.inflate(R.layout.iv_main_top, null);
                ivTop.setOnClickListener(clickListener);
                // Zone pictures are paths joined to Constance.HTTP_URL and shown with
                // App.roundedOption.
                ImageLoader.getInstance().displayImage(Constance.HTTP_URL + list.get(i).getPic(), ivTop, App.roundedOption);
                pageViews.add(ivTop);

                RadioButton radioButton = new RadioButton(context);
                radioButton.setButtonDrawable(R.drawable.rb_advertiser);
                // Not clickable, so only a page change can check this indicator.
                radioButton.setClickable(false);
                radioButton.setPadding(padding, 0, 0, 0);
                rgTopGroup.addView(radioButton);
            }
            ((RadioButton) rgTopGroup.getChildAt(0)).setChecked(true);

            // All page views are built above, so the adapter only adds and removes the same
            // instances by position.
            vpPager.setAdapter(new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public int getCount() {
                    return pageViews.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(pageViews.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(pageViews.get(position));
                    return pageViews.get(position);
                }

                @Override
                public int getItemPosition(Object object) {
                    return super.getItemPosition(object);
                }
            });
            vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    ((RadioButton) rgTopGroup.getChildAt(position)).setChecked(true);
                    // Keeping index in step with swipes makes the next tick move on from the page
                    // now shown.
                    index = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // 延时4秒进行广告栏的切换
            handler.sendEmptyMessageDelayed(1, 4000);
        }
    }

    /**
     * 初始化广告栏
     */
    public void initPageView(int[] r) {
        // Kept for the page listener, which compares the page against the last drawable index.
        res = r;
        final List<ImageView> pageViews = new ArrayList<ImageView>();
        int padding = DensityUtil.dip2px(context, 10);
        for (int i = 0; i < res.length; i++) {
            ImageView ivTop = (ImageView) inflater.inflate(R.layout.iv_main_top, null);
            ivTop.setOnClickListener(clickListener);
            // Local drawables are set directly, with no loader, unlike the zone pages.
            ivTop.setImageResource(res[i]);
            pageViews.add(ivTop);

            RadioButton radioButton = new RadioButton(context);
            radioButton.setButtonDrawable(R.drawable.rb_advertiser);
            radioButton.setClickable(false);
            radioButton.setPadding(padding, 0, 0, 0);
            rgTopGroup.addView(radioButton);
        }
        ((RadioButton) rgTopGroup.getChildAt(0)).setChecked(true);

        vpPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
        });
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgTopGroup.getChildAt(position)).setChecked(true);
                // tvInto appears only on the last page (for 3 images, page 2) and hides on any
                // other.
                if (position == (res.length - 1)) {
                    tvInto.setVisibility(View.VISIBLE);
                } else {
                    tvInto.setVisibility(View.GONE);
                }
                // index follows the page here too.
                index = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 广告栏点击监听事件
     */
    public interface OnPageClickListener {
        /**
         * Receives the zone behind the tapped page.
         */
        void onPageClickListener(Zone zone);
    }


}
