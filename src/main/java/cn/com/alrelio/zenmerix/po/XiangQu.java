package cn.com.alrelio.zenmerix.po;

/**
 * A zone a member wants to go to, with the count of members who want to.
 */
public class XiangQu extends Zone {

	private String xiangqu;

	public String getXiangqu() {
		return xiangqu;
	}
}
