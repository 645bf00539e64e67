/*
 * Shows a banner of images that pages on its own. setData fills a row of indicator dots, one per
 * URL, and gives the ViewPager an adapter with a near-endless page count that maps each page to a
 * URL by position modulo the list size. A Handler moves to the next page every 3 seconds. Touching
 * the pager cancels the pending move, and lifting the finger or the pager coming to rest schedules
 * it again. Page views leave the pager into list_iv on destroy and are taken back from it on the
 * next instantiate, so only a few ImageViews exist at once.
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdView extends LinearLayout {

    private Context context;
    private List<String> list_url;
    /**
     * Indicator dots in URL order; the dot at the current page index has the iv_p background and
     * the rest have iv_n.
     */
    private List<ImageView> list_nav;
    /**
     * Pool of page views removed by destroyItem, which instantiateItem reuses before building new
     * ones.
     */
    private List<ImageView> list_iv;
    private LinearLayout ll;
    private ViewPager vp;
    private MyOnClickListener listener;

    /**
     * Posts to the looper of the thread that builds the view, so autoTask runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            // Before setData runs there is no adapter, so the tick does nothing.
            if(list_url != null){
                // Moving one page forward fires the page listener, which updates the dots; the
                // next tick is scheduled by that listener once the scroll settles to idle, not by
                // this task.
                vp.setCurrentItem(vp.getCurrentItem() + 1);
            }
        }
    };

    public AdView(Context context) {
        this(context,null);
    }
    public AdView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_ad, this);
        ll = (LinearLayout) findViewById(R.id.ll);
        vp = (ViewPager) findViewById(R.id.vp);
        vp.addOnPageChangeListener(new MyPageChangeListener());
        // Returns false so the ViewPager still receives every touch and can swipe; any action
        // other than ACTION_UP, including DOWN, MOVE and CANCEL, cancels the pending tick.
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        startImageTimerTask();
                        break;
                    default:
                        stopImageTimerTask();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the banner content. Pages and dots are indexed modulo list.size(), so the list
     * should hold at least one URL. The listener gets the URL index and the tapped view.
     */
    public void setData(List<String> list, MyOnClickListener l){
        // Clears the dots left from an earlier call before new ones are added; the page pool is
        // replaced with an empty one below.
        ll.removeAllViews();
        list_url = list;
        listener = l;
        list_nav = new ArrayList<>();
        list_iv = new ArrayList<>();

        boolean first = true;
        for(String s : list_url){
            ImageView iv = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // This 30 is in pixels, not dp.
            params.leftMargin = 30;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(params);
            iv.setBackgroundResource(R.drawable.iv_n);
            // Only the first dot starts selected, matching page 0 of the new adapter.
            if(first == true){
                first = false;
                iv.setBackgroundResource(R.drawable.iv_p);
            }
            list_nav.add(iv);
            ll.addView(iv);
        }

        vp.setAdapter(new MyPagerAdapter());
        // Starts the 3 second cycle; the stop inside startImageTimerTask drops any tick still
        // pending from an earlier setData.
        startImageTimerTask();
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the banner seem endless; with 3 URLs, page 7 shows URL
            // 7 % 3 = 1.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = list_url.get(position % list_url.size());
            ImageView imageView;
            // A fresh view is built only when the pool is empty; otherwise the oldest pooled view
            // is taken.
            if(list_iv.isEmpty()){
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else{
                imageView = list_iv.remove(0);
            }
            // recycled views need the listener for their new position
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the pager page, so the reported index is folded back into the
                    // list; for example, page 5 with 3 URLs reports 2.
                    listener.onClick(position % list_url.size(), v);
                }
            });

            imageView.setTag(url);
            container.addView(imageView);
            // Loads the URL into the view through the shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(url,imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object ;
            // The page goes back into the pool for the next instantiateItem.
            vp.removeView(view);
            list_iv.add(view);
        }
    }

    private final class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state){
            // Each time a swipe or an automatic move comes to rest, the next tick is scheduled.
            if (state == ViewPager.SCROLL_STATE_IDLE){
                startImageTimerTask();
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int pos) {
            // Folds the page number to a dot index; for example, page 4 with 3 dots selects dot 1.
            pos = pos % list_nav.size();
            int index = 0;
            for(ImageView iv :list_nav){
                if(pos == index){
                    iv.setBackgroundResource(R.drawable.iv_p);
                }else{
                    iv.setBackgroundResource(R.drawable.iv_n);
                }
                index++;
            }
        }
    }

    private void startImageTimerTask() {
        // Cancelling first leaves at most one autoTask pending, so repeated calls do not speed up
        // paging.
        stopImageTimerTask();
        handler.postDelayed(autoTask ,3000);
    }
    private void stopImageTimerTask() {
        handler.removeCallbacks(autoTask);
    }

    /**
     * Receives the list index of the tapped image and its view.
     */
    public interface MyOnClickListener{
        void onClick(int position, View view);
    }
}
