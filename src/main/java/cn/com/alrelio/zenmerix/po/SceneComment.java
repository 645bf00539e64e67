/*
 * Read-only record of one comment on a zone: name, image url, text and a string date.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A comment on a zone.
 */
public class SceneComment {

	private String name;
	private String imgurl;
	private String content;
	private String create_date;

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}
}
