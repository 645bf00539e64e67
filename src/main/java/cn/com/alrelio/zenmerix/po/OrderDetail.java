/*
 * Mutable bean with a getter and setter per field, so an order line can be built up field by
 * field; money is a float and is not derived from amount here.
 */
package cn.com.alrelio.zenmerix.po;

/**
 * One product line of an order being placed.
 */
public class OrderDetail {

	private int proid;
	private int amount;
	private float money;

	public int getProid() {
		return proid;
	}

	public void setProid(int proid) {
		this.proid = proid;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}
}
