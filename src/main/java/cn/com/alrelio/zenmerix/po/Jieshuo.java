/*
 * Read-only Serializable bean with getters only, so a commentary point can be put into an Intent
 * or Bundle as a Serializable.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A commentary point of a zone (jid) with its audio (luyin).
 */
public class Jieshuo implements Serializable {

	/**
	 * Fixed at 1L so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int jid;
	private String name;
	private String pic;
	private String desc_;
	private String memo;
	private String luyin;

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

	public String getDesc_() {
		return desc_;
	}

	public String getMemo() {
		return memo;
	}

	public String getLuyin() {
		return luyin;
	}
}
