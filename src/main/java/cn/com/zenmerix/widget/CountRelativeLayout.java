/*
 * Provides a quantity picker with minus and plus buttons around a count label. The label's text is
 * the only store of the count: each click parses it, writes the new value back, then passes it to
 * the optional listener.
 */
package cn.com.zenmerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

/**
 * 数量选择
 */
public class CountRelativeLayout extends RelativeLayout {
    private Context context;
    private View rootView;
    private TextView tvReduce, tvCount, tvAdd;
    protected int index = 0;
    private LayoutInflater inflater;
    private OnCountListener onCountListener;
    /**
     * One listener serves both buttons and tells them apart by view id; any view that is not the
     * add button counts as reduce.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The label must hold decimal integer text, or valueOf throws NumberFormatException;
            // setCount writes its text there directly.
            int count = Integer.valueOf(tvCount.getText().toString());
            if (id == R.id.tv_count_add) {
                tvCount.setText("" + (count + 1));
            } else if (count != 1) {
                tvCount.setText("" + (count - 1));
            }
            if (onCountListener != null) {
                // getCount returns the label text just written, which is parsed again to an int.
                onCountListener.onCountListener(Integer.valueOf(getCount()));
            }
        }
    };

    public CountRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.ly_count, null);
        tvReduce = (TextView) rootView.findViewById(R.id.tv_count_reduce);
        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        tvAdd = (TextView) rootView.findViewById(R.id.tv_count_add);
        tvAdd.setOnClickListener(listener);
        tvReduce.setOnClickListener(listener);
        addView(rootView);
    }

    public String getCount() {
        return tvCount.getText().toString();
    }

    public void setCount(String count) {
        tvCount.setText(count);
    }

    public void setOnCountListener(OnCountListener l) {
        this.onCountListener = l;
    }

    /**
     * 数量选择监听
     */
    public interface OnCountListener {
        void onCountListener(int count);
    }


}
