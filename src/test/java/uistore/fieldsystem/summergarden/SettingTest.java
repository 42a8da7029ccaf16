/*
 * Drives Setting through Start under Robolectric: each test seeds the billing and settings
 * preferences, opens a fresh activity, sends taps and drags, and checks the last frame's sprites,
 * stored settings, dialogs, started intents and store requests. Free-user positions are the paid
 * ones shifted down by A. Each open rereads what earlier taps stored, so tests reopen to switch
 * between the free and paid layouts.
 */
package uistore.fieldsystem.summergarden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.fieldsystem.billing.BillingPreferencesEdit;
import jp.co.fieldsystem.drawgllogic.Texture;
import jp.co.fieldsystem.drawgllogic.TextureRegion;
import store.Store;
import stubs.start.Start;

/** The settings screen as a user works it, through Setting as the start runs it. Coordinates in world units. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Example: bump's sprite sits at y 638 for paid users and at 638 + 194 = 832 for free ones.
	 */
	static final float A = 194.0f; // the free layout's offset
	Start app;
	
	@Before
	public void store() {
		// Store's request record and confirm switch are static, so each test starts with nothing
		// asked and purchases refused.
		Store.asked.clear();
		Store.confirmPurchases(false);
	}
	
	void open() {
		// A new Setting each time, drawn once, so it rereads what is stored.
		app = new Start().open();
	}
	
	void paid(String productId) {
		// Marks the product bought the same way Setting.startPurchase stores it.
		new BillingPreferencesEdit(RuntimeEnvironment.getApplication()).writeProductIdStatus(productId, true);
	}
	
	SharedPreferences prefs() {
		// The file the screen keeps its settings in; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Action.SHARED_PREFS_NAME, 0);
	}
	
	float uiper() {
		// Pixels per world unit, as GLGraphics.getUiper computes it; a view 1080 pixels wide gives
		// 1.5.
		return app.view.getWidth() / 720.0f;
	}
	
	void touch(int type, float x, float y) {
		// World units to view pixels minus the current scroll, so a world point stays the same
		// target after a drag: at uiper 1.5 and scroll 300, world y 904 becomes (904 - 300) * 1.5
		// = 906 pixels.
		app.touch(type, x * uiper(), (y - app.scrollY) * uiper());
	}
	
	void tap(float x, float y) {
		// Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; 2 is ACTION_MOVE and 3
		// ACTION_CANCEL.
		touch(0, x, y);
		touch(1, x, y);
	}
	
	/** A drag of 400 pixels at the left edge: up scrolls down the menu. */
	void drag(boolean up) {
		// Raw pixels, not world units: Input scrolls by (405 - 5) / uiper, clamped to the menu's
		// range.
		app.touch(0, 10, up ? 405 : 5);
		app.touch(2, 10, up ? 5 : 405);
		app.touch(1, 10, up ? 5 : 405);
	}
	
	int count(Texture texture) {
		int n = 0;
		// sprite[0] is the bound texture name that Start recorded, held as a float.
		for (float[] sprite : app.drawn) if (sprite[0] == texture.textureId) n++;
		return n;
	}
	
	/** The last frame's sprite drawn at (x, y) from region, or null. */
	float[] at(float x, float y, TextureRegion region) {
		for (float[] s : app.drawn) {
			// A region is told apart by its texture and by the u1, v1 at the sprite's top-left
			// vertex.
			if (s[0] == region.texture.textureId && s[1] == x && s[2] == y && s[4] == region.u1 && s[5] == region.v1) return s;
		}
		return null;
	}
	
	float alpha(float x, float y, TextureRegion region) {
		// Index 3 is the vertex alpha; a sprite that is not drawn throws NullPointerException, so
		// this also checks that it is drawn.
		return at(x, y, region)[3];
	}
	
	int dialogs() {
		// Counts every dialog shown since the test began, across reopens.
		return ShadowDialog.getShownDialogs().size();
	}
	
	@Test
	public void opensFreeLayoutUnlessBought() {
		open();
		// 46 tex1 sprites and 4 tex2 ones, with a tex1 sprite first and a tex2 sprite at index 46.
		assertEquals(46, count(Assets.tex1));
		assertEquals(4, count(Assets.tex2));
		assertTrue(app.drawn.get(0)[0] == Assets.tex1.textureId && app.drawn.get(46)[0] == Assets.tex2.textureId);
		assertEquals(1.0f, alpha(0, 0, Assets.forPlay[1]), 0);
		// locks on the paid-only controls, bench's at its own height
		assertEquals(1.0f, alpha(134, 1336 + A, Assets.lockparts), 0);
		assertEquals(0.3f, alpha(204, 638 + A, Assets.mbBumb), 0);
		// Bought ids are not reset between rounds, so the first round has only subscriptions001
		// and the second has both; either gives the paid layout, with 3 fewer tex1 sprites, no
		// banner and no offset.
		for (String productId : new String[] {"subscriptions001", "license_key"}) {
			paid(productId);
			open();
			assertEquals(43, count(Assets.tex1));
			assertNull(at(0, 0, Assets.forPlay[1]));
			assertEquals(1.0f, alpha(204, 638, Assets.mbBumb), 0);
		}
	}
	
	@Test
	public void languagePicksTheSpriteSet() {
		String[] languages = {"ja", "fr", "ko"};
		// fr is neither ja nor ko, so it takes index 1.
		for (int lang = 0; lang < 3; lang++) {
			Locale.setDefault(new Locale(languages[lang]));
			open();
			assertEquals(1.0f, alpha(0, 0, Assets.forPlay[lang]), 0);
			assertEquals(1.0f, alpha(104, 400 + A, Assets.soundDesc[lang]), 0);
			assertEquals(1.0f, alpha(14, 1455 + A, Assets.forSC[lang]), 0);
		}
	}
	
	@Test
	public void reopeningShowsTheStoredChoices() {
		paid("license_key");
		prefs().edit().putBoolean("timelinkFlag", true).putBoolean("noonFlag", true).commit();
		open();
		assertEquals(1.0f, alpha(461, 907, Assets.mbAuto), 0); // timelinkFlag wins over noonFlag
		assertEquals(0.3f, alpha(108, 907, Assets.mbNoon), 0);
		tap(110, 710); // cherry
		tap(614, 710); // close
		// After the drag, touch subtracts the new scroll, so the same world coordinates still hit.
		drag(true);
		tap(360, 979); // night
		tap(87, 1296); // bench
		open();
		assertEquals(0.3f, alpha(204, 638, Assets.mbBumb), 0);
		assertEquals(1.0f, alpha(35, 638, Assets.mbCherry), 0);
		assertEquals(1.0f, alpha(542, 638, Assets.mbClose), 0);
		assertEquals(1.0f, alpha(288, 907, Assets.mbNight), 0);
		assertEquals(0.3f, alpha(461, 907, Assets.mbAuto), 0);
		// mbRain is the sprite under the bench tap point; that one bench tap turned bench off,
		// which dims it.
		assertEquals(0.3f, alpha(0, 1173, Assets.mbRain), 0);
	}
	
	@Test
	public void storedSoundTypeOtherThanZeroReadsAsOne() {
		// A stored 7 draws the second choice as chosen, just as a 1 would.
		prefs().edit().putBoolean("soundFlag", true).putInt("soundType", 7).commit();
		open();
		assertEquals(1.0f, alpha(482, 491 + A, Assets.soundchoice[1]), 0);
		assertEquals(1.0f, alpha(83, 472 + A, Assets.soundbutton[1]), 0);
		tap(377, 513 + A); // all sounds
		assertEquals(0, prefs().getInt("soundType", -1));
	}
	
	@Test
	public void windowSetsLeafForPaidAndAsksFreeToBuy() {
		open();
		tap(110, 710 + A); // cherry: a free user's leaf is already on
		assertEquals(1.0f, alpha(35, 638 + A, Assets.mbCherry), 0);
		assertEquals(0, dialogs());
		tap(276, 710 + A); // bump
		// A free user's bump tap shows the play dialog and stores nothing.
		assertEquals(1, dialogs());
		assertTrue(prefs().getBoolean("leafFlag", true));
		paid("license_key");
		open();
		tap(110, 710);
		assertTrue(prefs().getBoolean("leafFlag", false));
		tap(276, 710);
		assertFalse(prefs().getBoolean("leafFlag", true));
		// Still 1: the paid bump tap showed no new dialog.
		assertEquals(1, dialogs());
	}
	
	@Test
	public void shojiOpensAndClosesForPaidOnly() {
		open();
		tap(448, 710 + A); // open: nothing
		assertEquals(0, dialogs());
		tap(614, 710 + A); // close
		assertEquals(1, dialogs());
		assertFalse(prefs().contains("doorOpenFlag"));
		paid("license_key");
		open();
		tap(614, 710);
		assertFalse(prefs().getBoolean("doorOpenFlag", true));
		tap(448, 710);
		assertTrue(prefs().getBoolean("doorOpenFlag", false));
	}
	
	@Test
	public void sceneTimeForPaidOnly() {
		open();
		drag(true);
		tap(180, 979 + A); // noon: nothing
		assertEquals(0, dialogs());
		tap(360, 979 + A);
		tap(538, 979 + A);
		assertEquals(2, dialogs());
		assertTrue(prefs().getAll().isEmpty());
		paid("license_key");
		open();
		drag(true);
		tap(360, 979); // night
		// Night stores both timelinkFlag and noonFlag as false.
		assertFalse(prefs().getBoolean("timelinkFlag", true) || prefs().getBoolean("noonFlag", true));
		tap(538, 979); // auto
		assertTrue(prefs().getBoolean("timelinkFlag", false));
		tap(180, 979); // noon
		assertFalse(prefs().getBoolean("timelinkFlag", true));
		assertTrue(prefs().getBoolean("noonFlag", false));
	}
	
	@Test
	public void optionsToggleBenchAndToroForPaidOnly() {
		open();
		drag(true);
		tap(241, 1296 + A); // light
		tap(388, 1316 + A); // mizuba
		tap(522, 1296 + A); // hana
		// Light, mizuba and hana toggle for free users too, and the first tap stores false.
		assertFalse(prefs().getBoolean("lightFlag", true) || prefs().getBoolean("mizubaFlag", true) || prefs().getBoolean("hanaFlag", true));
		assertEquals(0.3f, alpha(152, 1175 + A, Assets.mbLight), 0);
		tap(241, 1296 + A);
		assertTrue(prefs().getBoolean("lightFlag", false));
		tap(87, 1296 + A); // bench
		tap(647, 1308 + A); // toro
		assertEquals(2, dialogs());
		// Bench and toro are paid-only: two dialogs, and neither key is written.
		assertFalse(prefs().contains("benchFlag") || prefs().contains("toroFlag"));
		paid("license_key");
		open();
		drag(true);
		tap(87, 1296);
		tap(647, 1308);
		assertFalse(prefs().getBoolean("benchFlag", true) || prefs().getBoolean("toroFlag", true));
		tap(87, 1296);
		assertTrue(prefs().getBoolean("benchFlag", false));
	}
	
	@Test
	public void soundTypeChangesOnlyWhileSoundIsOn() {
		open();
		tap(562, 513 + A); // only furin, sound off
		assertFalse(prefs().contains("soundType"));
		tap(173, 510 + A); // sound
		assertTrue(prefs().getBoolean("soundFlag", false));
		tap(562, 513 + A);
		assertEquals(1, prefs().getInt("soundType", 0));
		tap(377, 513 + A);
		assertEquals(0, prefs().getInt("soundType", 1));
		tap(173, 510 + A);
		assertFalse(prefs().getBoolean("soundFlag", true));
		assertEquals(0.3f, alpha(350, 503 + A, Assets.mojiallsounds), 0);
	}
	
	@Test
	public void shortcutBandPinsAShortcutToSetting() {
		open();
		drag(true);
		tap(360, 1539 + A);
		// Start records this intent and launches Shortcut with it, which pins the shortcut checked
		// below.
		assertEquals(Shortcut.class.getName(), app.started.get(0).getComponent().getClassName());
		assertEquals("android.intent.action.CREATE_SHORTCUT", app.started.get(0).getAction());
		List<ShortcutInfo> pinned = app.setting.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals(Setting.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
	}
	
	@Test
	public void footerLinksOpenTheirPages() {
		open();
		drag(true);
		drag(true);
		tap(180, 1777 + A);
		tap(540, 1777 + A);
		List<String> pages = new ArrayList<String>();
		for (Intent intent : app.started) pages.add(intent.getAction() + " " + intent.getData());
		// Started in tap order, each an ACTION_VIEW whose data is the app's string resource.
		assertEquals(List.of(Intent.ACTION_VIEW + " " + app.setting.getString(R.string.flauncher),
				Intent.ACTION_VIEW + " " + app.setting.getString(R.string.uistore)), pages);
	}
	
	@Test
	public void upgradeAsksTheStoreAndOnlyAConfirmedPurchaseUnlocks() {
		open();
		tap(360, 97); // banner
		tap(276, 710 + A); // bump: the play dialog
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One request from the banner and one from the dialog's buy button, both refused.
		assertEquals(List.of("license_key not bought", "license_key not bought"), Store.asked);
		assertEquals(46, count(Assets.tex1));
		assertFalse(new BillingPreferencesEdit(app.setting).readProductIdStatus("license_key"));
		Store.confirmPurchases(true);
		tap(360, 97);
		assertTrue(new BillingPreferencesEdit(app.setting).readProductIdStatus("license_key"));
		// A confirmed purchase stores license_key and swaps in the paid layout without a reopen.
		assertEquals(43, count(Assets.tex1));
		tap(614, 710); // close now works
		assertFalse(prefs().getBoolean("doorOpenFlag", true));
	}
	
	@Test
	public void dragScrollsBetweenTopAndBottomAndTapsNothing() {
		open();
		// The lowest scroll, menuHeight minus the view's height in world units: a 480 x 800 view
		// gives 2104 - 720 * 800 / 480 = 904.
		float bottom = 2104 - 720.0f * app.view.getHeight() / app.view.getWidth();
		touch(0, 173, 510 + A); // on sound
		// Moving 200 pixels up from a press on the sound button scrolls by 200 / uiper and disarms
		// the press.
		app.touch(2, 173 * uiper(), (510 + A) * uiper() - 200);
		app.touch(1, 173 * uiper(), (510 + A) * uiper() - 200);
		assertEquals(200 / uiper(), app.scrollY, 0.01f);
		assertFalse(prefs().contains("soundFlag"));
		drag(true);
		// Each 400-pixel drag adds 400 / uiper; at 480 wide that is 600 a drag, so 300 + 600 + 600
		// passes 904 and is clamped there.
		drag(true);
		assertEquals(bottom, app.scrollY, 0.01f);
		for (int i = 0; i < 3; i++) drag(false);
		assertEquals(0, app.scrollY, 0);
	}
	
	@Test
	public void touchRules() {
		open();
		// only inside: just right of the sound button's edge, then just left of it
		tap(265, 510 + A);
		assertFalse(prefs().contains("soundFlag"));
		tap(261, 510 + A);
		assertTrue(prefs().contains("soundFlag"));
		// a drag out disarms, and sliding back does not re-arm; a cancel disarms
		touch(0, 377, 513 + A);
		touch(2, 700, 513 + A);
		touch(2, 377, 513 + A);
		touch(1, 377, 513 + A);
		touch(0, 562, 513 + A);
		touch(3, 562, 513 + A);
		touch(1, 562, 513 + A);
		// Sound is on after the earlier tap, so an armed choice would have written soundType.
		assertFalse(prefs().contains("soundType"));
		// an edge shared by two controls arms both
		drag(true);
		drag(true);
		tap(360, 1777 + A);
		// x 360 is on the edge that the two footer links share, so one tap starts both pages.
		assertEquals(2, app.started.size());
	}
}
