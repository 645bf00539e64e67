/*
 * Holds one order being placed: the buyer's contact fields, the member id mid, a float money
 * total, the tjmember and tjuser ids and the OrderDetail lines. Every field has a getter and a
 * setter, so a bean-style mapper can both read and fill it.
 */
package cn.com.alrelio.zenmerix.po;

import java.util.List;

/**
 * An order being placed, sent as JSON.
 */
public class OrderVo {

	private String jym;
	private String tel;
	private String address;
	private String sfz;
	private int mid;
	private String name;
	/**
	 * A float, unlike the double prices in the product classes, so totals carry only float
	 * precision.
	 */
	private float money;
	private int tjmember;
	private int tjuser;
	/**
	 * Stays null until setList is called, and the getter hands back the same list reference, so
	 * callers share it.
	 */
	private List<OrderDetail> list;

	public String getJym() {
		return jym;
	}

	public void setJym(String jym) {
		this.jym = jym;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSfz() {
		return sfz;
	}

	public void setSfz(String sfz) {
		this.sfz = sfz;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getTjmember() {
		return tjmember;
	}

	public void setTjmember(int tjmember) {
		this.tjmember = tjmember;
	}

	public int getTjuser() {
		return tjuser;
	}

	public void setTjuser(int tjuser) {
		this.tjuser = tjuser;
	}

	public List<OrderDetail> getList() {
		return list;
	}

	public void setList(List<OrderDetail> list) {
		this.list = list;
	}
}
