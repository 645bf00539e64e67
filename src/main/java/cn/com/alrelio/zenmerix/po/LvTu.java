/*
 * Mostly read-only bean: only the counters zan, pinglun, fenxiang and the iszan value have
 * setters, so they can be updated in place while the other fields stay as loaded.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A travel note with its author (name, imgurl) and counters.
 */
public class LvTu {

	private int id;
	private int mid;
	private String img;
	private String imgurl;
	private String name;
	private String didian;
	private String create_date;
	private String memo;
	/**
	 * Counters are primitive ints, 0 when never set.
	 */
	private int zan;
	private int pinglun;
	private int fenxiang;
	/**
	 * Held as a String, not a boolean, so callers compare its text.
	 */
	private String iszan;

	public int getId() {
		return id;
	}

	public int getMid() {
		return mid;
	}

	public String getImg() {
		return img;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getName() {
		return name;
	}

	public String getDidian() {
		return didian;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getMemo() {
		return memo;
	}

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public int getPinglun() {
		return pinglun;
	}

	public void setPinglun(int pinglun) {
		this.pinglun = pinglun;
	}

	public int getFenxiang() {
		return fenxiang;
	}

	public void setFenxiang(int fenxiang) {
		this.fenxiang = fenxiang;
	}

	public String getIszan() {
		return iszan;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}
}
