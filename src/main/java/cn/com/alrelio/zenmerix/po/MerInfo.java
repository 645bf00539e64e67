/*
 * Read-only Serializable bean; discount_custom is a float, so amounts computed from it carry float
 * rounding.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A merchant taking discount payments.
 */
public class MerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private float discount_custom;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getDiscount_custom() {
		return discount_custom;
	}
}
