/*
 * Read-only description of a scenic zone: texts, pictures, grade, a count, its position, the four
 * map bounds, a price and the audio path. XiangQu extends it and inherits every getter.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A scenic zone; the four bounds frame its guide map, gongluesrc is its guide audio.
 */
public class Zone implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String memo;
	private String pic;
	private String simple_pic;
	private String desc_;
	private String simple_desc;
	private String grade;
	/**
	 * A string, not a number, so callers must parse it before doing arithmetic.
	 */
	private String lcount;
	/**
	 * Latitude, longitude and the four bounds below are all strings, so each reader parses them
	 * itself; a blank or null value is passed through unchanged.
	 */
	private String latitude;
	private String longitude;
	private String northj;
	private String northw;
	private String southj;
	private String southw;
	/**
	 * The only numeric field besides id.
	 */
	private double price;
	private String gongluesrc;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMemo() {
		return memo;
	}

	public String getPic() {
		return pic;
	}

	public String getSimple_pic() {
		return simple_pic;
	}

	public String getDesc_() {
		return desc_;
	}

	public String getSimple_desc() {
		return simple_desc;
	}

	public String getGrade() {
		return grade;
	}

	public String getLcount() {
		return lcount;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getNorthj() {
		return northj;
	}

	public String getNorthw() {
		return northw;
	}

	public String getSouthj() {
		return southj;
	}

	public String getSouthw() {
		return southw;
	}

	public double getPrice() {
		return price;
	}

	public String getGongluesrc() {
		return gongluesrc;
	}
}
