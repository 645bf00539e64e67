/*
 * Full-screen pop-up offering two sex choices. It marks the current choice in green, passes the
 * tapped choice's text to the listener and then closes itself. A tap anywhere else on the layout
 * also closes it without calling the listener.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

/**
 * 选择性别对话框
 */
public class PopWindowSelectSex extends PopupWindow
{
	private View conentView;		//popwindow的界面
	/**
	 * Called without a null check on every choice tap, so the constructor must receive a non-null
	 * listener.
	 */
	private OnSelectSexChangeListener listener;

	public PopWindowSelectSex(Context context, String sex, OnSelectSexChangeListener l)
	{
		this.listener = l;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popwindow_select_sex, null);
		TextView tvMan = (TextView) conentView.findViewById(R.id.tv_sex_man);
		TextView tvWoman = (TextView) conentView.findViewById(R.id.tv_sex_woman);
		// The member's current sex is shown in green.
		int green = context.getResources().getColor(R.color.green);
		// Matches the two literal labels exactly; any other or null sex leaves both choices
		// uncoloured.
		if ("男".equals(sex)) {
			tvMan.setTextColor(green);
		} else if ("女".equals(sex)) {
			tvWoman.setTextColor(green);
		}
		// One listener serves both choices and reads the label of whichever view was tapped.
		View.OnClickListener select = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value sent is the view's displayed text, so it only matches the labels above
				// if the layout's texts equal them.
				listener.onSelectChange(((TextView) v).getText().toString());
				// Closes after the listener returns, so the listener can still use the window if
				// needed.
				dismiss();
			}
		};
		tvMan.setOnClickListener(select);
		tvWoman.setOnClickListener(select);
		this.setContentView(conentView);
		// Focusable so the pop-up receives the back key and its own taps.
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		// Filling the screen makes the root view the backdrop that the click listener below treats
		// as an outside tap.
		this.setHeight(LayoutParams.MATCH_PARENT);
		// A tap on the backdrop outside the choices closes the window.
		conentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The one callback the pop-up needs; it receives the chosen label text.
	 */
	public interface OnSelectSexChangeListener
	{
		public void onSelectChange(String sex);
	}
}
