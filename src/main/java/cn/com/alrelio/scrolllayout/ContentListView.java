/*
 * A ListView that appends its own footer of spinner and label and watches its scrolling. When
 * scrolling settles with the last row, the footer, in view, it calls OnLoadMore once; the
 * isLoading flag then blocks further calls until onLoadComplete resets it. On attach it registers
 * itself with the nearest enclosing ScrollLayout, which uses it to decide whether a vertical drag
 * belongs to the list or to the sheet.
 */
package cn.com.alrelio.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The list inside a ScrollLayout. It asks for the next page when scrolling stops with its footer in
 * view, and shows the footer's spinner until onLoadComplete.
 */
public class ContentListView extends ListView implements AbsListView.OnScrollListener {

	private final LinearLayout footer;
	private final ProgressBar progress;
	private final TextView text;
	private OnLoadMore loadMore;
	private boolean isLoading;
	private int lastItem, totalItem;

	public ContentListView(Context context) {
		this(context, null);
	}

	public ContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12dp in pixels, used as the footer padding; the spinner is twice that, square.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(pad, pad, pad, pad);
		progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setVisibility(GONE);
		footer.addView(progress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		text = new TextView(context);
		text.setText("上拉加载更多");
		text.setPadding(pad, 0, 0, 0);
		footer.addView(text);
		// Added as not selectable, so the footer does not act as a row; it still counts in
		// totalItemCount.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only the nearest ScrollLayout ancestor gets this list; with no such ancestor, nothing is
		// registered.
		for (ViewParent p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof ScrollLayout) {
				((ScrollLayout) p).setContent(this);
				break;
			}
		}
	}

	public void setLoadMoreListen(OnLoadMore loadMore) {
		this.loadMore = loadMore;
	}

	public View getFooter() {
		return footer;
	}

	/** One past the last visible position. */
	public int getLastItem() {
		return lastItem;
	}

	/** Rows in the list, footer included. */
	public int getTotalItem() {
		return totalItem;
	}

	public void onLoadComplete() {
		isLoading = false;
		progress.setVisibility(GONE);
		text.setText("上拉加载更多");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible 10, 8 visible and 18 in total give lastItem 18, equal to
		// totalItem, meaning the footer is on screen.
		lastItem = firstVisibleItem + visibleItemCount;
		totalItem = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isLoading keeps a second idle scroll from asking for the same page again before
		// onLoadComplete.
		if (scrollState == SCROLL_STATE_IDLE && lastItem == totalItem && !isLoading && loadMore != null) {
			isLoading = true;
			progress.setVisibility(VISIBLE);
			text.setText("正在加载...");
			loadMore.loadMore();
		}
	}

	public interface OnLoadMore {
		void loadMore();
	}
}
