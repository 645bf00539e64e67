/*
 * A ListView with a footer built in code that holds two panels: a spinner with loading text, and a
 * failure panel with an image, a title, a message and retry text. loading, loadSuccess and
 * loadFail choose which panel shows, or neither. Both panels start hidden, so the footer has no
 * height until one is shown. The failure panel itself is the click target for the listener passed
 * to loadFail.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带加载中、加载失败尾部的列表
 */
public class SuperListView extends ListView {
    private LinearLayout llLoading, llFail;
    private ImageView ivFail;
    private TextView tvTitle, tvMessage, tvRefresh;

    public SuperListView(Context context) {
        this(context, null);
    }

    public SuperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        // Full width, with the height of whichever panel is visible.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // The loading panel is added to the footer first and the failure panel second.
        llLoading = new LinearLayout(context);
        llLoading.setGravity(Gravity.CENTER);
        llLoading.setPadding(pad, pad, pad, pad);
        llLoading.addView(new ProgressWheel(context));
        TextView tvLoading = new TextView(context);
        tvLoading.setText("加载中...");
        tvLoading.setPadding(pad / 2, 0, 0, 0);
        llLoading.addView(tvLoading);
        footer.addView(llLoading);

        llFail = new LinearLayout(context);
        llFail.setOrientation(LinearLayout.VERTICAL);
        llFail.setGravity(Gravity.CENTER_HORIZONTAL);
        llFail.setPadding(pad, pad * 2, pad, pad * 2);
        ivFail = new ImageView(context);
        tvTitle = new TextView(context);
        // The single-argument setTextSize takes sp, so this is 16sp.
        tvTitle.setTextSize(16);
        tvMessage = new TextView(context);
        tvRefresh = new TextView(context);
        tvRefresh.setPadding(pad, pad / 2, pad, pad / 2);
        llFail.addView(ivFail);
        llFail.addView(tvTitle);
        llFail.addView(tvMessage);
        llFail.addView(tvRefresh);
        footer.addView(llFail);

        llLoading.setVisibility(GONE);
        llFail.setVisibility(GONE);
        // Added as not selectable, so a tap on the footer row is not a list item click; the
        // failure panel's own listener still receives it.
        addFooterView(footer, null, false);
        // 无适配器时尾部也能显示
        setAdapter(null);
    }

    public void loading() {
        llFail.setVisibility(GONE);
        llLoading.setVisibility(VISIBLE);
    }

    /**
     * Hides both panels and leaves the footer empty.
     */
    public void loadSuccess() {
        llLoading.setVisibility(GONE);
        llFail.setVisibility(GONE);
    }

    /**
     * @param imgRes  图片，0 为不显示
     * @param refresh 刷新提示，空时为"点击重新加载"
     */
    public void loadFail(int imgRes, String title, String message, String refresh, View.OnClickListener l) {
        llLoading.setVisibility(GONE);
        llFail.setVisibility(VISIBLE);
        if (imgRes == 0) {
            // Hidden rather than cleared, so the image takes no space.
            ivFail.setVisibility(GONE);
        } else {
            ivFail.setVisibility(VISIBLE);
            ivFail.setImageResource(imgRes);
        }
        tvTitle.setText(title);
        tvMessage.setText(message);
        // A null or empty message hides its line, so the title sits directly above the retry text.
        tvMessage.setVisibility(message == null || message.isEmpty() ? GONE : VISIBLE);
        tvRefresh.setText(refresh == null || refresh.isEmpty() ? "点击重新加载" : refresh);
        // Each call replaces the previous retry action.
        llFail.setOnClickListener(l);
    }

    /**
     * 设置刷新提示的可见性
     */
    public void setTvRefresh(int visibility) {
        tvRefresh.setVisibility(visibility);
    }
}
