/*
 * Read-only record of one order with its id bid, status, type, dates, paid money, amount, address,
 * member id and product id. Only getters exist.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * An order of any kind; status 0 unpaid, 1 paid, 2 confirmed, 3/4 done, 9 refunded.
 */
public class ProOrder3 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bid;
	/**
	 * A plain int; nothing in this class limits it to the codes listed above.
	 */
	private int status;
	private String type;
	private String name;
	/**
	 * Both dates here are strings as received, not parsed.
	 */
	private String create_date;
	private double pay_money;
	private int amount;
	private String use_date;
	private String address;
	private int mid;
	private int pro_id;

	public String getBid() {
		return bid;
	}

	public int getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public double getPay_money() {
		return pay_money;
	}

	public int getAmount() {
		return amount;
	}

	public String getUse_date() {
		return use_date;
	}

	public String getAddress() {
		return address;
	}

	public int getMid() {
		return mid;
	}

	public int getPro_id() {
		return pro_id;
	}
}
