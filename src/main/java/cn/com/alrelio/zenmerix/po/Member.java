/*
 * Read-only Serializable bean with getters only, so a member can be passed between screens as a
 * Serializable extra; no method here changes it.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A member; jym is the session token issued at login.
 */
public class Member implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Read only through getJym; this class never issues or refreshes it.
	 */
	private String jym;
	private String tel;
	private String name;
	private String imgurl;
	private String sex;
	private String qianming;
	private String area;
	private String birthday;
	private String card_no;
	/**
	 * A primitive int, 0 when never set.
	 */
	private int discountquan;

	public int getId() {
		return id;
	}

	public String getJym() {
		return jym;
	}

	public String getTel() {
		return tel;
	}

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getSex() {
		return sex;
	}

	public String getQianming() {
		return qianming;
	}

	public String getArea() {
		return area;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCard_no() {
		return card_no;
	}

	public int getDiscountquan() {
		return discountquan;
	}
}
