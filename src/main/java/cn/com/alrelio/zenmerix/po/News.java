/*
 * Read-only bean with getters only; id is a primitive int, 0 when never set, and create_date is
 * plain text.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A news bulletin.
 */
public class News {

	private int id;
	private String title;
	private String content;
	private String pic;
	private String create_date;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPic() {
		return pic;
	}

	public String getCreate_date() {
		return create_date;
	}
}
