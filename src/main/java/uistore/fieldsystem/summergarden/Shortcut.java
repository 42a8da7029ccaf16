/*
 * Builds a shortcut with id "setting", the app's name and icon and an ACTION_MAIN intent for
 * Setting, asks the launcher to pin it, and finishes without showing anything.
 */
package uistore.fieldsystem.summergarden;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Bundle;

/** Pins a launcher shortcut that opens Setting, then finishes. */
public class Shortcut extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "setting")
				.setShortLabel(getString(R.string.app_name))
				.setIcon(Icon.createWithResource(this, R.drawable.icon))
				.setIntent(new Intent(Intent.ACTION_MAIN).setClass(this, Setting.class))
				.build();
		// The null callback means no IntentSender is told whether pinning succeeded.
		getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
		finish();
	}
}
