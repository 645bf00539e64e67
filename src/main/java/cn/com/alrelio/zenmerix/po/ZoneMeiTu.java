package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A picture of a zone with its HTML text (memo).
 */
public class ZoneMeiTu implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int jid;
	private String name;
	private String pic;
	private String memo;

	public int getId() {
		return id;
	}

	public int getJid() {
		return jid;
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
