package cn.com.alrelio.zenmerix.po;

/**
 * The reply to a discount payment.
 */
public class YouHuiFuParams {

	private int result;

	public int getResult() {
		return result;
	}
}
