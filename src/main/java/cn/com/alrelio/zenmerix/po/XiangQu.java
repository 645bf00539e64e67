package cn.com.alrelio.zenmerix.po;

/**
 * A zone a member wants to go to, with the count of members who want to.
 */
public class XiangQu {

	private int id;
	private String name;
	private String pic;
	private String xiangqu;
	private String latitude;
	private String longitude;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getXiangqu() {
		return xiangqu;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
