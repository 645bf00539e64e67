package cn.com.alrelio.zenmerix.po;

/**
 * The detail of one product.
 */
public class Production1 {

	private ProInfo1 pro;

	public ProInfo1 getPro() {
		return pro;
	}
}
