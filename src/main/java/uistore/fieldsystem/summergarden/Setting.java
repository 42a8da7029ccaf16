package uistore.fieldsystem.summergarden;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.AlertDialog;
import android.os.Bundle;

import jp.co.fieldsystem.billing.BillingPreferencesEdit;
import jp.co.fieldsystem.drawgllogic.GLGame;
import jp.co.fieldsystem.drawgllogic.GLScreen;
import store.Store;

/** The app's start: the settings menu. */
public class Setting extends GLGame {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The free layout's full height: banner, menu and footer.
		menuHeight = 2104.0f;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public GLScreen getStartScreen() {
		// The screen reads the stored billing state itself.
		return new MainMenuScreen(this, false);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		Assets.load(this);
	}
	
	/** Called on the GL thread when a free user taps a paid-only control. */
	public void showPlayDialog() {
		runOnUiThread(() -> new AlertDialog.Builder(this)
				.setMessage(R.string.play_message)
				.setPositiveButton(R.string.play_buy, (dialog, which) -> startPurchase())
				.setNegativeButton(R.string.play_close, null)
				.show());
	}
	
	public void startPurchase() {
		if (Store.purchase("license_key")) {
			new BillingPreferencesEdit(this).writeProductIdStatus("license_key", true);
			setScreen(new MainMenuScreen(this, true));
		}
	}
}
