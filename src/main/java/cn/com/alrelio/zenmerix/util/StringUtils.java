package cn.com.alrelio.zenmerix.util;

import java.text.MessageFormat;

/**
 * String checks and {0}-style formatting.
 */
public class StringUtils {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String format(String pattern, String a, String b) {
		return MessageFormat.format(pattern, a, b);
	}

	public static String format(String pattern, String a, String b, String c) {
		return MessageFormat.format(pattern, a, b, c);
	}
}
