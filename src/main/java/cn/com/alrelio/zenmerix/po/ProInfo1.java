/*
 * Read-only record of one product with its picture, short description, price and the two integers
 * coupon_max and pre_day. Only getters exist.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A product with its HTML description (memo).
 */
public class ProInfo1 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pic;
	private String desc_;
	private String memo;
	/**
	 * A double, like the prices in the other product records.
	 */
	private double price;
	private int coupon_max;
	private int pre_day;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getDesc_() {
		return desc_;
	}

	public String getMemo() {
		return memo;
	}

	public double getPrice() {
		return price;
	}

	public int getCoupon_max() {
		return coupon_max;
	}

	public int getPre_day() {
		return pre_day;
	}
}
