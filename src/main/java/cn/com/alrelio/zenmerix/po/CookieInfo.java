package cn.com.alrelio.zenmerix.po;

/**
 * The referrer of this install, sent with every order.
 */
public class CookieInfo {

	private int tjmember;
	private int tjuser;

	public int getTjmember() {
		return tjmember;
	}

	public int getTjuser() {
		return tjuser;
	}
}
