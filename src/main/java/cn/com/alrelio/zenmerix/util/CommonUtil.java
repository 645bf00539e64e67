/*
 * Forwards to DistanceUtil, which returns kilometres with one decimal as text.
 */
package cn.com.alrelio.zenmerix.util;

/**
 * Shared helpers.
 */
public class CommonUtil {

	public static String Distance(double lng1, double lat1, double lng2, double lat2) {
		return DistanceUtil.Distance(lng1, lat1, lng2, lat2);
	}
}
