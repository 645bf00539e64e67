/*
 * Read-only record of one group tour with id, name, picture, price and memo. Only getters exist.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A group tour.
 */
public class TuanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pic;
	/**
	 * Held as a double.
	 */
	private double price;
	private String memo;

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

	public String getMemo() {
		return memo;
	}
}
