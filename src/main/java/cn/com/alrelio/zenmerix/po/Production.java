package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A product as listed by a merchant.
 */
public class Production implements Serializable {

	private static final long serialVersionUID = 1L;
}
