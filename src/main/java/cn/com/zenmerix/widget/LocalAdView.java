/*
 * Shows drawable resources as an endlessly swipeable, auto-advancing image pager with a row of
 * indicator dots. setData fills the dot row, installs an adapter whose page positions map back
 * onto the resource list by modulo, and starts a 3000 ms timer on the handler. Each tick moves one
 * page forward, and when the scroll settles to idle the timer is posted again, so the chain keeps
 * itself going. Touching the pager cancels the timer until the finger lifts. Page views leaving
 * the pager go into a pool that the adapter reuses for new pages.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.List;

public class LocalAdView extends LinearLayout {

    /**
     * Holds one indicator dot per resource, rebuilt by setData.
     */
    private LinearLayout ll;
    public interface MyOnClickListener{
        void onClick(int position,View v);
    }

    private MyOnClickListener listener;
    /**
     * Resource ids to show; null until setData, which autoTask checks before advancing.
     */
    private List<Integer> list_res;

    private Context context;

    private Handler handler = new Handler();

    /**
     * Pool of page views released by destroyItem and taken back by instantiateItem.
     */
    private List<ImageView> list_iv;
    /**
     * Dots in the same order as list_res, so a page index modulo the size picks its dot.
     */
    private List<ImageView> list_nav;
    public LocalAdView(Context context) {
        this(context, null);
    }

    private ViewPager vp;

    public LocalAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_ad, this);
        ll = (LinearLayout) findViewById(R.id.ll);
        vp = (ViewPager) findViewById(R.id.vp);
        vp.addOnPageChangeListener(new MyPageChangeListener());
        vp.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_UP, such as a press or drag, cancels the pending
                // tick; lifting the finger restarts the full delay.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startImageTimerTask();
                        break;
                    default:
                        stopImageTimerTask();
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
    }

    public void setData(List<Integer> list,MyOnClickListener listener){
        // Clearing the old dots keeps repeated setData calls from stacking indicators.
        ll.removeAllViews();
        this.list_res = list;
        this.listener = listener;
        list_nav = new ArrayList<>();
        list_iv = new ArrayList<>();
        boolean first = true;
        LinearLayout.LayoutParams params;
        for (int resId : list_res) {
            ImageView iv = new ImageView(context);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is in pixels and spaces the dots apart.
            params.leftMargin = 30;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(params);
            iv.setBackgroundResource(R.drawable.iv_n);
            // Only the first dot gets the selected background, matching page 0, which is shown
            // after the adapter is set.
            if (!first) {
            } else {
                first = false;
                iv.setBackgroundResource(R.drawable.iv_p);
            }
            list_nav.add(iv);
            ll.addView(iv);
        }

        vp.setAdapter(new MyPagerAdapter());
        startImageTimerTask();

    }
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A near-unbounded count lets the pager keep moving forward without reaching an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {
            // The list must be non-empty. With three images, position 7 gives 7 % 3 = 1, the
            // second image.
            final int resId = list_res.get(position % list_res.size());

            ImageView imageView;
            // A view is created only when the pool is empty; reused views keep the click listener
            // set when they were made.
            if (list_iv.isEmpty()) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tapped page is the one shown, whatever position the view was built for.
                        listener.onClick(vp.getCurrentItem() % list_res.size(),v);
                    }
                });
            } else {
                imageView = list_iv.remove(0);
            }
            imageView.setTag(resId);
            container.addView(imageView);
            imageView.setImageResource(resId);
            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ImageView view = (ImageView) object;
            // The container is the pager itself, so the page is removed there and pooled for the
            // next instantiateItem.
            vp.removeView(view);
            list_iv.add(view);

        }

    }

    private final class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // Only the idle state reposts the tick; this is how each automatic advance
                // schedules the next one.
                case ViewPager.SCROLL_STATE_IDLE:
                    startImageTimerTask();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * position 当前位置
         */
        @Override
        public void onPageSelected(int position) {
            // Uses the same modulo mapping as the adapter, so the highlighted dot tracks the real
            // image.
            int pos = position % list_nav.size();
            int i = 0;
            for (ImageView iv : list_nav) {
                if (pos == i) {
                    iv.setBackgroundResource(R.drawable.iv_p);
                } else {
                    iv.setBackgroundResource(R.drawable.iv_n);
                }
                i++;
            }

        }
    }
    private void startImageTimerTask() {
        // Removing first keeps at most one pending tick, so repeated starts from touch, idle and
        // setData do not speed up the scrolling.
        stopImageTimerTask();
        // 开始图片滚动
        handler.postDelayed(autoTask, 3000);
    }
    /** 停止图片滚动任务 */
    private void stopImageTimerTask() {
        handler.removeCallbacks(autoTask);
    }
    private Runnable autoTask = new Runnable() {

        @Override
        public void run() {
            if(list_res!=null){
                // Advances by one page; the idle callback that follows reposts this task.
                vp.setCurrentItem(vp.getCurrentItem()+1);
            }
        }
    };
}
