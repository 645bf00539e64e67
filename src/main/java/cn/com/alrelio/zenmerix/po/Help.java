/*
 * Read-only bean with getters only; no method of the class changes a field.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A help request with its bounty (tmoney); status 1 once rewarded.
 */
public class Help {

	private int id;
	private int mid;
	private String name;
	private String imgurl;
	private String title;
	private String memo;
	/**
	 * The bounty is held as text, so any arithmetic on it needs parsing first.
	 */
	private String tmoney;
	/**
	 * Defaults to 0 when never set, since it is a primitive int.
	 */
	private int status;
	private String create_date;
	private String city;

	public int getId() {
		return id;
	}

	public int getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getTitle() {
		return title;
	}

	public String getMemo() {
		return memo;
	}

	public String getTmoney() {
		return tmoney;
	}

	public int getStatus() {
		return status;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getCity() {
		return city;
	}
}
