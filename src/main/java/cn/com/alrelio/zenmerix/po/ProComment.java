/*
 * Read-only record of one comment on a merchant: author name, image url, text, creation date and a
 * score. The class has getters only and never sets its own fields.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A comment on a merchant.
 */
public class ProComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String imgurl;
	private String content;
	/**
	 * The date is kept as the string it arrived as, not parsed.
	 */
	private String create_date;
	private int score;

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

	public int getScore() {
		return score;
	}
}
