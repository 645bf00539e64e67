/*
 * Builds a list footer with a progress wheel and a hint label, plus methods to switch between a
 * loading state and a failed state. It gives itself AbsListView layout params, full width and
 * wrapping height, so it can be added to a list view.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

/**
 * 条目尾部布局
 */

public class Footer extends LinearLayout {
    ProgressWheel pw;
    TextView tv;
    View view;

    public Footer(Context context) {
        this(context, null);
    }

    public Footer(Context context, AttributeSet attr) {
        super(context, attr);
        //设置容器
        view = LayoutInflater.from(context).inflate(R.layout.footer_tour_detail, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        //查找控件
        pw = (ProgressWheel) view.findViewById(R.id.pw);
        tv = (TextView) view.findViewById(R.id.tv);
        //添加布局
        addView(view);
    }

    /**
     * Shows both the wheel and the label, leaving the label text as it was.
     */
    public void loading() {
        pw.setVisibility(VISIBLE);
        tv.setVisibility(VISIBLE);
    }

    public void loading(String hint) {
        loading();
        tv.setText(hint);
    }

    public void loadFail(String hint) {
        // Hides the wheel but keeps the label, so only the hint remains.
        pw.setVisibility(GONE);
        tv.setVisibility(VISIBLE);
        tv.setText(hint);
    }
}
