/*
 * Converts dp to pixels, rounding to the nearest pixel: 3 dp at density 1.5 gives 5.
 */
package cn.com.alrelio.zenmerix.util;

import android.content.Context;

/**
 * Converts dp to pixels.
 */
public class DensityUtil {

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
