/*
 * Read-only bean: getters only, with no setters or constructor, so no method of the class changes
 * its fields.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A recommended business.
 */
public class Business {

	private int id;
	private String name;
	private String pic;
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

	public String getMemo() {
		return memo;
	}
}
