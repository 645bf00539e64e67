/*
 * Read-only bean with getters only; every value, luyin included, is returned exactly as stored,
 * with no parsing or checks here.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * An audio travel guide.
 */
public class GongLue {

	private int id;
	private String title;
	private String desc_;
	private String pic;
	private String luyin;
	private String content;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc_() {
		return desc_;
	}

	public String getPic() {
		return pic;
	}

	public String getLuyin() {
		return luyin;
	}

	public String getContent() {
		return content;
	}
}
