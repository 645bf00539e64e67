package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;

/**
 * A merchant as listed near a route.
 */
public class Merchant implements Serializable {

	private static final long serialVersionUID = 1L;
}
