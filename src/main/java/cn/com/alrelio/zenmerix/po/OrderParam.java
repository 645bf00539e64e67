package cn.com.alrelio.zenmerix.po;

/**
 * The reply to an order: flag and the (possibly new) member.
 */
public class OrderParam {

	private boolean flag;
	private Member member;

	public boolean getFlag() {
		return flag;
	}

	public Member getMember() {
		return member;
	}
}
