/*
 * Merchant detail filled one setter at a time, one per key read. Only name, pic, memo_ and desc_
 * have getters, so those four are the only values another class can read back from an instance.
 * Every other field has a setter only.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A merchant detail as read key by key from merchantDetail.
 */
public class ZoneGongLue {

	/**
	 * id, type, address, area, tel, linkman, username, password, certid, cert_pic, create_date,
	 * jindu, weidu, active and the four doubles are written by setters but have no getters here.
	 */
	private int id;
	private String name;
	private String type;
	private String pic;
	private String memo_;
	private String desc_;
	private String address;
	private String area;
	private String tel;
	private String linkman;
	private String username;
	private String password;
	private String certid;
	private String cert_pic;
	private String create_date;
	private String jindu;
	private String weidu;
	/**
	 * The four money fields are doubles and start at 0.0 until set, so a key that is missing
	 * leaves them at zero.
	 */
	private double price;
	private double price_market;
	private double discount_custom;
	private double discount_zenmerix;
	/**
	 * An int flag that stays 0 unless setActive is called.
	 */
	private int active;

	/**
	 * No getter matches this setter, so the id cannot be read back through this class.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * The getter and setter keep the trailing underscore of memo_, so a bean-style reader sees the
	 * property under that name.
	 */
	public String getMemo_() {
		return memo_;
	}

	public void setMemo_(String memo_) {
		this.memo_ = memo_;
	}

	public String getDesc_() {
		return desc_;
	}

	public void setDesc_(String desc_) {
		this.desc_ = desc_;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCertid(String certid) {
		this.certid = certid;
	}

	public void setCert_pic(String cert_pic) {
		this.cert_pic = cert_pic;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setJindu(String jindu) {
		this.jindu = jindu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPrice_market(double price_market) {
		this.price_market = price_market;
	}

	public void setDiscount_custom(double discount_custom) {
		this.discount_custom = discount_custom;
	}

	public void setDiscount_zenmerix(double discount_zenmerix) {
		this.discount_zenmerix = discount_zenmerix;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
