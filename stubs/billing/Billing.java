// Stand-in for the phone operator's billing (purchase) service, which cannot be had here.
// It charges nothing and answers unpaid; only a test's own call to setPaid changes that.
package billing;

public final class Billing {

	private static boolean paid;

	// charges billing point `point`; true when the purchase went through
	public static boolean pay(int point) {
		return paid;
	}

	public static void setPaid(boolean value) {
		paid = value;
	}
}
