/*
 * A vertical sheet that keeps its content shifted down by scrollY = -top, where top is the
 * distance from the layout's top edge. It moves the content between two or three stops, either by
 * drag or by a 300 ms animation. Touch interception decides when a drag belongs to the sheet
 * rather than to the ContentListView inside. onTouchEvent clamps the drag, and on release settle()
 * picks the next stop in the drag direction. Every move goes through scrollTo, which reports
 * progress, top and newly reached stops to the listener.
 */
package cn.com.alrelio.scrolllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-up sheet. Its content is scrolled down by an offset from the top: minOffset when OPENED,
 * the screen height minus maxOffset when CLOSED and the screen height minus exitOffset at EXIT.
 * Touches above the content fall through to the views below.
 */
public class ScrollLayout extends FrameLayout {

	public enum Status {
		EXIT, OPENED, CLOSED
	}

	/**
	 * All three are distances from the top, not scroll values; scrollY is always their negative.
	 */
	private int minOffset, maxOffset, exitOffset;
	private boolean isSupportExit, allowHorizontalScroll;
	private Status status;
	private OnScrollChangedListener listener;
	private ContentListView content;
	private ValueAnimator animator;
	private final int touchSlop;
	private float downX, downY, lastY;
	private boolean dragging, movedUp;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// callers fade the background with the scroll progress
		if (getBackground() == null) {
			setBackgroundColor(Color.BLACK);
		}
	}

	private int screenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/** Offset from the top when fully open. */
	public void setMinOffset(int offset) {
		minOffset = offset;
	}

	/** Height left visible when closed. */
	public void setMaxOffset(int offset) {
		// Stores a top distance: a screen of 1920 and a visible height of 400 give maxOffset 1520.
		// The screen height is read at the time of the call.
		maxOffset = screenHeight() - offset;
	}

	/** Height left visible at exit. */
	public void setExitOffset(int offset) {
		exitOffset = screenHeight() - offset;
	}

	public void setIsSupportExit(boolean isSupportExit) {
		this.isSupportExit = isSupportExit;
	}

	public void setAllowHorizontalScroll(boolean allow) {
		allowHorizontalScroll = allow;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		listener = l;
	}

	void setContent(ContentListView content) {
		this.content = content;
	}

	public void setToOpen() {
		stop();
		scrollTo(0, -minOffset);
	}

	public void setToExit() {
		if (isSupportExit) {
			stop();
			scrollTo(0, -exitOffset);
		}
	}

	public void scrollToExit() {
		if (isSupportExit) {
			smoothTo(exitOffset);
		}
	}

	private void stop() {
		if (animator != null) {
			animator.cancel();
		}
	}

	private void smoothTo(int offset) {
		stop();
		animator = ValueAnimator.ofInt(getScrollY(), -offset).setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				scrollTo(0, (Integer) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Equal min and max would divide by zero below; without a listener there is nothing to
		// report.
		if (listener == null || maxOffset == minOffset) {
			return;
		}
		int top = -y;
		if (top <= maxOffset) {
			// The progress is 0 when fully open and 1 when closed: with min 0 and max 1520, a top
			// of 760 gives 0.5. Past the closed stop the second formula applies; with exit 1820 it
			// gives -1 at the exit stop.
			listener.onScrollProgressChanged((float) (top - minOffset) / (maxOffset - minOffset));
		} else {
			listener.onScrollProgressChanged((float) (top - maxOffset) / (maxOffset - exitOffset));
		}
		listener.onChildScroll(top);
		// Only an exact stop counts. Between stops s is null and the last status stands, so
		// onScrollFinished fires each time a different stop is reached.
		Status s = top == minOffset ? Status.OPENED : top == maxOffset ? Status.CLOSED
				: isSupportExit && top == exitOffset ? Status.EXIT : null;
		if (s != null && s != status) {
			status = s;
			listener.onScrollFinished(s);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press above the content (y less than top) is refused, so the whole gesture goes to the
		// views behind this layout.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < -getScrollY()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX, dy = ev.getY() - downY;
				// Moves under the touch slop, or mostly sideways ones when horizontal scrolling is
				// allowed, leave the gesture to the children.
				if (Math.abs(dy) < touchSlop || (allowHorizontalScroll && Math.abs(dx) > Math.abs(dy))) {
					break;
				}
				// fully open: the list scrolls, unless it is at its top and pulled down
				if (-getScrollY() <= minOffset && (dy < 0 || (content != null && content.canScrollVertically(-1)))) {
					break;
				}
				// lastY restarts here, so onTouchEvent measures from the point where the sheet
				// took over.
				dragging = true;
				lastY = ev.getY();
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				stop();
				// Claiming the DOWN keeps the rest of the gesture coming here; it also halts a
				// running animation so the finger catches the sheet.
				return true;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				if (dy != 0) {
					// Remembers the last nonzero direction, which settle() uses on release.
					movedUp = dy < 0;
				}
				int bottom = isSupportExit ? exitOffset : maxOffset;
				// Clamps to the stops: with min 0 and bottom 1520, a top of 1500 and a dy of 50
				// give 1520.
				int top = Math.max(minOffset, Math.min(bottom, (int) (-getScrollY() + dy)));
				scrollTo(0, -top);
				dragging = true;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					settle();
				}
				dragging = false;
				return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Moves on to the next state in the direction of the drag. */
	private void settle() {
		int top = -getScrollY();
		// Stops in top order; the exit stop is included only when exit is supported.
		int[] stops = isSupportExit ? new int[]{minOffset, maxOffset, exitOffset} : new int[]{minOffset, maxOffset};
		int target = movedUp ? minOffset : stops[stops.length - 1];
		for (int s : stops) {
			// Going up picks the largest stop at or above the sheet, and going down the smallest
			// stop at or below it. With stops 0, 1520 and 1820 and a top of 900, up gives 0 and
			// down gives 1520.
			if (movedUp && s <= top && s > target || !movedUp && s >= top && s < target) {
				target = s;
			}
		}
		smoothTo(target);
	}

	public interface OnScrollChangedListener {
		void onScrollProgressChanged(float currentProgress);

		void onScrollFinished(Status currentStatus);

		void onChildScroll(int top);
	}
}
