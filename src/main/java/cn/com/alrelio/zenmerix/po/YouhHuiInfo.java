package cn.com.alrelio.zenmerix.po;

/**
 * A coupon usable on an order.
 */
public class YouhHuiInfo {

	private int id;
	private String name;
	private double money;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getMoney() {
		return money;
	}
}
