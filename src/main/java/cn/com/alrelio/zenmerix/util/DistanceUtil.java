package cn.com.alrelio.zenmerix.util;

import java.text.DecimalFormat;

/**
 * The distance between two points given as longitude, latitude.
 */
public class DistanceUtil {

	private static final double EARTH_RADIUS_KM = 6378.137;

	/** The great-circle distance in km, with one decimal. */
	public static String Distance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return new DecimalFormat("0.0").format(s * EARTH_RADIUS_KM);
	}
}
