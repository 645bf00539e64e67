/*
 * Product record whose catalogue fields are read-only, while count, isChose and useDiscount have
 * setters, so a cart screen can change only those three on a shared instance.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A product (specialty, route, guide, car...); count and isChose are cart state.
 */
public class ProductSpecal implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pic;
	private double price;
	/**
	 * A second double price beside price; the class does not relate the two.
	 */
	private double price_other;
	private String desc_;
	private int coupon_max;
	private int count;
	private boolean isChose;
	private boolean useDiscount;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public double getPrice() {
		return price;
	}

	public double getPrice_other() {
		return price_other;
	}

	public String getDesc_() {
		return desc_;
	}

	public int getCoupon_max() {
		return coupon_max;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Named getIsChose rather than isIsChose, so a bean-style reader sees the property as isChose.
	 */
	public boolean getIsChose() {
		return isChose;
	}

	public void setIsChose(boolean isChose) {
		this.isChose = isChose;
	}

	public boolean isUseDiscount() {
		return useDiscount;
	}

	public void setUseDiscount(boolean useDiscount) {
		this.useDiscount = useDiscount;
	}
}
