/*
 * Drop-down list in a pop-up that sizes itself to its content. A tap on a row closes the window
 * and then reports the row position to the item listener, if one is set. The adapter and listener
 * are supplied after construction through the two setters.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.alrelio.zenmerix.adapter.SpinerAdapter;
import cn.com.zenmerix.brief.R;

/**
 * 下拉选择框，点选一项后关闭并通知监听
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private SpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		// Inflated with no parent, so the wrap-content size below decides the window size.
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A transparent background lets the window handle outside touches and the back key while
		// drawing only the list.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mListView = (ListView) view.findViewById(R.id.lv_spiner);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Must be called before the window is shown, or the list is empty.
	 */
	public void setAdatper(SpinerAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/**
	 * Optional; with no listener a row tap only closes the window.
	 */
	public void setItemListener(SpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Closes before notifying, so a listener that opens another window does not have this one
		// still on top.
		dismiss();
		if (mItemSelectListener != null) {
			// Only the row position is passed; the listener looks the item up in its own data.
			mItemSelectListener.onItemClick(pos);
		}
	}
}
