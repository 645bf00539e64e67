/*
 * Read-only bean with getters only; create_date is kept as text and not parsed here.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A comment on a travel note.
 */
public class Comment {

	private String name;
	private String imgurl;
	private String desc_;
	private String create_date;

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getDesc_() {
		return desc_;
	}

	public String getCreate_date() {
		return create_date;
	}
}
