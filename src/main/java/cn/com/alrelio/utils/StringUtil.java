package cn.com.alrelio.utils;

/**
 * String helpers.
 */
public class StringUtil {

	/** "" for null, else the object's text. */
	public static String removeNull(Object o) {
		return o == null ? "" : o.toString();
	}
}
