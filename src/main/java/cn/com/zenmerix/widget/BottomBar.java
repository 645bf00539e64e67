package cn.com.zenmerix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

/**
 * 购物车底部栏：图标、文字和数量角标
 */
public class BottomBar extends RelativeLayout {
    private ImageView ivBar;
    private TextView tvBar, tvCount;
    private int count = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ivBar = new ImageView(context);
        ivBar.setImageResource(R.drawable.bar_car);
        ll.addView(ivBar, new LinearLayout.LayoutParams((int) (28 * density), (int) (28 * density)));
        tvBar = new TextView(context);
        tvBar.setVisibility(GONE);
        ll.addView(tvBar);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(ll, lp);

        tvCount = new TextView(context);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setTextSize(10);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setMinWidth((int) (16 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * density);
        tvCount.setBackground(bg);
        tvCount.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(CENTER_HORIZONTAL);
        lp.leftMargin = (int) (24 * density);
        addView(tvCount, lp);
    }

    /**
     * 购物车数量加一
     */
    public void add() {
        count++;
        tvCount.setText(String.valueOf(count));
        tvCount.setVisibility(VISIBLE);
    }

    public void setBarTvVisible(int visibility) {
        tvBar.setVisibility(visibility);
    }

    /**
     * @param color 颜色串，如"#010101"
     * @param size  字号，sp
     */
    public void setBarTvText(String text, String color, int size) {
        tvBar.setText(text);
        tvBar.setTextColor(Color.parseColor(color));
        tvBar.setTextSize(size);
    }

    public void setIvBarImageResource(int resId) {
        ivBar.setImageResource(resId);
    }
}
