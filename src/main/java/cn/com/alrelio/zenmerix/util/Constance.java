package cn.com.alrelio.zenmerix.util;

/**
 * The server's addresses, derived from one setting (the system property "zenmerix.server",
 * this machine by default), the event ids and the screen size.
 */
public class Constance {

	/** The server's web root; the one setting that points the app at its backend. */
	public static String HTTP_URL = System.getProperty("zenmerix.server", "http://127.0.0.1:8080/");
	public static String HTTP_REQUEST_URL = HTTP_URL + "app/";
	public static String HTTP_REQUEST_URL_BIZ = HTTP_URL + "biz/";

	public static int MYEVENT_LVTU_LIKE = 100;
	public static int MYEVENT_XIANGQU_ADD = 101;
	public static int MYEVENT_XIANGQU_LOCATION = 102;
	public static int BUY_SUCCESS = 103;

	public static int width;
	public static int height;
	/** The user's position, 0 when unknown. */
	public static double latitude;
	public static double longitude;
}
