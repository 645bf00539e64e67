package cn.com.alrelio.zenmerix.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public class ScreenUtil {

	public static int dip2px(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
