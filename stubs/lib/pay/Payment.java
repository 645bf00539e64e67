// Stand-in for a payment service: no money can be taken here, so every payment answers unpaid unless a test sets paid.
package pay;

public class Payment {

	/** The answer every payment gets; only test code sets it. */
	public static boolean paid;

	/** Pays money (yuan) for subject; true when it was paid. */
	public static boolean pay(String subject, String money) {
		return paid;
	}
}
