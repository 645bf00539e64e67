/*
 * Plain mutable bean with a getter and setter for each field, so any field can be filled or
 * changed after construction.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * A shipping address kept on the phone, one per member token.
 */
public class Address {

	private String name;
	private String tel;
	private String city;
	private String address;
	/**
	 * The member token this address belongs to, the same kind of value as Member's jym.
	 */
	private String jym;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getJym() {
		return jym;
	}

	public void setJym(String jym) {
		this.jym = jym;
	}
}
