package store;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here; a device build puts
 * the store's billing library in its place. It answers unpaid: only a test's own call to
 * confirmPurchases makes it confirm.
 */
public final class Store {
	private static boolean confirms;
	/** Each purchase asked and the answer, for the start's report. */
	public static final List<String> asked = new ArrayList<String>();
	
	public static synchronized void confirmPurchases(boolean confirm) {
		confirms = confirm;
	}
	
	public static synchronized boolean purchase(String productId) {
		asked.add(productId + (confirms ? " bought" : " not bought"));
		return confirms;
	}
}
