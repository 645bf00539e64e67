/*
 * Read-only Serializable bean with getters only.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A merchant (restaurant, lodging, ticket office...) with its position.
 */
public class Merchant1 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String type;
	private String pic;
	private String address;
	private String tel;
	private String memo;
	private String desc_;
	/**
	 * A primitive double, 0.0 when never set.
	 */
	private double price;
	/**
	 * Longitude and latitude are kept as strings, unlike App's double jingdu and weidu, so placing
	 * a merchant on a map needs parsing first.
	 */
	private String jindu;
	private String weidu;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPic() {
		return pic;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getMemo() {
		return memo;
	}

	public String getDesc_() {
		return desc_;
	}

	public double getPrice() {
		return price;
	}

	public String getJindu() {
		return jindu;
	}

	public String getWeidu() {
		return weidu;
	}
}
