package cn.com.alrelio.zenmerix.util;

/**
 * Checks of what the user types.
 */
public class MD5 {

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNum(String tel) {
		return tel != null && tel.matches("1[3-9]\\d{9}");
	}
}
