/*
 * Stores one boolean per product id in the app-private preferences file named "billing"; an id
 * never written reads as false.
 */
package jp.co.fieldsystem.billing;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored billing state: which product ids have been bought. */
public class BillingPreferencesEdit {
	static final String PREFS_NAME = "billing";
	final SharedPreferences prefs;
	
	public BillingPreferencesEdit(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public boolean readProductIdStatus(String productId) {
		return prefs.getBoolean(productId, false);
	}
	
	public void writeProductIdStatus(String productId, boolean status) {
		// commit writes synchronously, so a read right after this call already sees the new
		// status.
		prefs.edit().putBoolean(productId, status).commit();
	}
}
