/*
 * Runs a settings menu for the wallpaper, drawn with OpenGL: the constructor decides between a
 * free and a paid layout, and initialize loads the saved settings into state flags and per-icon
 * alpha values. Each call to update hit-tests the pending touch events against fixed rectangles,
 * using a press, move and release cycle. Only a completed tap changes state, and each change is
 * committed to SharedPreferences straight away. present then draws every sprite from the current
 * flags and alphas. In the free layout the whole menu is shifted down by 194 units to make room
 * for a purchase banner, and several choices show a lock and open a dialog instead of changing
 * anything.
 */
package uistore.fieldsystem.summergarden;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import jp.co.fieldsystem.billing.BillingPreferencesEdit;
import jp.co.fieldsystem.drawgllogic.Camera2D;
import jp.co.fieldsystem.drawgllogic.GLScreen;
import jp.co.fieldsystem.drawgllogic.Game;
import jp.co.fieldsystem.drawgllogic.Input;
import jp.co.fieldsystem.drawgllogic.OverlapTester;
import jp.co.fieldsystem.drawgllogic.Rectangle;
import jp.co.fieldsystem.drawgllogic.Vector2;
import jp.co.fieldsystem.livewallpaper_lib_drawlogic.SpriteBatcherAlpha;

/**
 * A screen whose state lives entirely in fields. The constructor sets them up once, initialize
 * syncs them from preferences, and update and present read and write them on every frame.
 */
public class MainMenuScreen extends GLScreen {
	
	//Preference
	SharedPreferences prefs = null ;
	/**
	 * Created once in the constructor and reused for every change; each handler calls commit right
	 * after its put calls, so a setting is written as soon as its tap completes.
	 */
	SharedPreferences.Editor prefsEditor = null ;
	
	float touchUiPer = 1.0f;
	
	/**
	 * Camera with a world 720 units wide and a height taken from glGraphics, so every rectangle
	 * and sprite coordinate in this class is in these world units, not in screen pixels.
	 */
	Camera2D guiCam;
	/**
	 * Holds the sprites for one texture at a time; present opens two batches in turn, one for tex1
	 * and one for tex2.
	 */
	SpriteBatcherAlpha batcher;
	
	/**
	 * Reused for every touch event so that no new object is allocated per event; it holds world
	 * coordinates only after touchToWorld has run.
	 */
	Vector2 touchPoint;
	
	/**
	 * The tap rectangles are built in the constructor with addSpace added to y, so they move down
	 * together with the sprites that present draws.
	 */
	Rectangle bumbBounds;
	Rectangle cherryBounds;
	Rectangle openBounds;
	Rectangle closeBounds;
	Rectangle noonBounds;
	Rectangle nightBounds;
	Rectangle autoBounds;
	Rectangle benchBounds;
	Rectangle lightBounds;
	Rectangle mizubaBounds;
	Rectangle hanaBounds;
	Rectangle toroBounds;
	Rectangle soundBounds;
	Rectangle soundAllBounds;
	Rectangle soundFurinBounds;
	Rectangle SCBounds;
	Rectangle finalBounds;
	Rectangle uiBounds;
	/**
	 * Created only in the free layout and left null otherwise, which is why every use in update is
	 * wrapped in a thisFreeFlag check.
	 */
	Rectangle forPlayBounds;
	
	/**
	 * True when neither the constructor argument nor the stored purchase records show a purchase;
	 * it selects the layout, the locks and which handlers act.
	 */
	boolean thisFreeFlag = true;
	final float knum = 0.5892256f;
	/**
	 * Either 0 or 194; every y coordinate below the banner adds it, so the banner and the menu
	 * never overlap.
	 */
	float addSpace = 0.0f;
	
	/**
	 * Each flag arms one button. ACTION_DOWN inside its rectangle sets it, ACTION_MOVE outside
	 * clears it, and ACTION_UP acts only if the flag is still set and the release point is inside
	 * too. UP and CANCEL clear every flag.
	 */
	boolean bumbTouchFlag = false;
	boolean cherryTouchFlag = false;
	boolean openTouchFlag = false;
	boolean closeTouchFlag = false;
	boolean noonTouchFlag = false;
	boolean nightTouchFlag = false;
	boolean autoTouchFlag = false;
	boolean benchTouchFlag = false;
	boolean lightTouchFlag = false;
	boolean mizubaTouchFlag = false;
	boolean hanaTouchFlag = false;
	boolean toroTouchFlag = false;
	boolean soundTouchFlag = false;
	boolean forPlayTouchFlag = false;
	
	boolean SCTouchFlag = false;
	boolean uiTouchFlag = false;
	boolean finalTouchFlag = false;
	
	boolean soundAllTouchFlag = false;
	boolean soundFurinTouchFlag = false;
	
	/**
	 * In-memory copies of the saved settings; handlers update them together with the preference
	 * write so that present can draw without reading preferences.
	 */
	boolean isLeafNow = true;
	boolean isShojiOpenNow = true;
	/**
	 * 0 means noon, 1 night and 2 linked to the clock; initialize maps the timelinkFlag and
	 * noonFlag preferences onto these three values.
	 */
	int isTimeNow = 0;
	boolean isBenchNow = true;
	boolean isLightNow = true;
	boolean isMizubaNow = true;
	boolean isHanaNow = true;
	boolean isToroNow = true;
	
	/**
	 * 0 means muted and 1 means sound on, mirroring the soundFlag preference.
	 */
	int soundValue = 0;
	int soundType = 0; //0-AllSounds 1-OnlyFurin
	
	/**
	 * Passed to drawSprite as the opacity of each icon: 1.0 marks the active or enabled choice and
	 * 0.3 dims the others. Paired icons such as bumb and cherry always hold opposite values.
	 */
	float bumbAl = 1.0f;
	float cherryAl = 0.3f;
	float shojiOpenAl = 1.0f;
	float shojiCloseAl = 0.3f;
	float noonAl = 1.0f;
	float nightAl = 1.0f;
	float autoAl = 1.0f;
	float benchAl = 1.0f;
	float lightAl = 1.0f;
	float mizubaAl = 1.0f;
	float hanaAl = 1.0f;
	float toroAl = 1.0f;
	float soundAl = 1.0f;
	
	//Ui:アイコン位置（スクリプトでオーバーレイさせているのが対象）
	float lockX[] = new float[]{
			639.0f,  //0 leaf
			136.0f,  //1 cherry
			306.0f,  //2 bump
			478.0f,  //3 open
			638.0f,  //4 close
			210.0f,  //5 noon
			393.0f,  //6 night
			571.0f,  //7 auto
			134.0f,  //8 benchR
			248.0f,  //9 lightR
			399.0f,  //10 mizubaR
			525.0f,  //11 hanaR
			649.0f,  //12 hotaruR
	};
	/**
	 * Indexed in step with lockX. present draws lock icons at exactly these points, and selection
	 * marks at x−4 with either y−100 (leaf, shoji and time rows) or y+6 (option row), so one table
	 * serves both kinds of marker.
	 */
	float lockY[] = new float[]{
			439.0f,  //0 leaf
			740.0f,  //1 cherry
			740.0f,  //2 bump
			740.0f,  //3 open
			740.0f,  //4 close
			1012.0f,  //5 noon
			1012.0f,  //6 night
			1012.0f,  //7 auto
			1336.0f,  //8 benchR
			1295.0f,  //9 lightR
			1340.0f,  //10 mizubaR
			1297.0f,  //11 hanaR
			1340.0f,  //12 hotaruR
	};
	
	//多言語対応のためのIndex
	int nowLang = 0;
	
	//色情報
	//ボタン用
	int selectCol = 0xffa0cfff;
	
	/**
	 * If the caller reports no purchase, the stored billing records are checked as well. A
	 * purchase found in either place gives the paid layout with no banner and no locks.
	 */
	public MainMenuScreen(Game game, boolean isMoneyUser) {
		super(game);
		
		//リワード処理（お金をかけてない人対応）
		if (!isMoneyUser) {
			BillingPreferencesEdit prefLocal = new BillingPreferencesEdit(glGame.getApplicationContext()) ;
			// The second key is read only when the first one shows no purchase, so either record
			// on its own is enough.
			isMoneyUser = prefLocal.readProductIdStatus("license_key") ;
			if (!isMoneyUser) isMoneyUser = prefLocal.readProductIdStatus("subscriptions001") ;
		}
		if (isMoneyUser) {
			thisFreeFlag = false;
			addSpace = 0.0f;
		} else {
			thisFreeFlag = true;
			// 194 equals the height of forPlayBounds and of the banner sprites in present.
			// Example: the cherry rectangle moves from y 635 to 829 in the free layout.
			addSpace = 194.0f;
			
			forPlayBounds = new Rectangle(0, 0, 720.0f, 194.0f);
		}
		
		//Preference
		prefs = glGame.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE ) ;
		// All later reads and writes go through this one preferences file, named by
		// Action.SHARED_PREFS_NAME.
		prefsEditor = prefs.edit() ;
		
		// Width is fixed at 720 while height follows the drawing area, so taller screens show more
		// of the menu rather than scaling it.
		guiCam = new Camera2D(glGraphics, 720.0f, glGraphics.getAreaHeight(), 1.0f);
		batcher = new SpriteBatcherAlpha(glGraphics.getGL(), 100);
		
		touchPoint = new Vector2();
		
		//bounds
		bumbBounds = new Rectangle(201, 635.0f + addSpace, 150, 150);
		cherryBounds = new Rectangle(35, 635.0f + addSpace, 150, 150);
		openBounds = new Rectangle(373, 635.0f + addSpace, 150, 150);
		closeBounds = new Rectangle(539, 635.0f + addSpace, 150, 150);
		noonBounds = new Rectangle(105, 904.0f + addSpace, 150, 150);
		nightBounds = new Rectangle(285, 904.0f + addSpace, 150, 150);
		autoBounds = new Rectangle(463, 904.0f + addSpace, 150, 150);
		
		// The five option rectangles tile the full 720 width with no gaps: 0–175, 175–307,
		// 307–469, 469–575 and 575–720, so a tap anywhere on that row hits exactly one option.
		benchBounds = new Rectangle(0, 1190.0f + addSpace, 175, 212);
		lightBounds = new Rectangle(175, 1190.0f + addSpace, 132, 212);
		mizubaBounds = new Rectangle(307, 1230.0f + addSpace, 162, 172);
		hanaBounds = new Rectangle(469, 1190.0f + addSpace, 106, 212);
		toroBounds = new Rectangle(575, 1214.0f + addSpace, 145, 188);
		
		soundBounds = new Rectangle(83, 472.0f + addSpace, 180, 77); //ミュートON/OFF
		soundAllBounds = new Rectangle(297, 491.0f + addSpace, 160, 45); //すべての音
		soundFurinBounds = new Rectangle(482, 491.0f + addSpace, 160, 45); //風鈴だけの音
		
		// Spans the full width; a completed tap calls createShortcut.
		SCBounds = new Rectangle(0, 1454.0f + addSpace, 720, 170); //ショートカットを作る
		
		// finalBounds and uiBounds split the footer into two halves at x 360, and each one opens
		// its own link.
		finalBounds = new Rectangle(0, 1644.0f + addSpace, 360, 266);
		uiBounds = new Rectangle(360, 1644.0f + addSpace, 360, 266);
		
		//言語に応じて処理
		if (Locale.getDefault().getLanguage().equals("ja")) {
			// The language picks the index used for the per-language sprite arrays forPlay,
			// soundDesc and forSC: 0 for Japanese, 2 for Korean and 1 for every other language.
			nowLang = 0;
		} else {
			if (Locale.getDefault().getLanguage().equals("ko")) {
				nowLang = 2;
			} else {
				nowLang = 1;
			}
		}
		
		//詳細設定に利用
		touchUiPer = glGraphics.getUiper();
		
		//初期設定
		initialize();
	}
	
	/**
	 * Resets every touch flag, then fills the state and alpha fields from preferences. The free
	 * branch reads only the light, mizuba, hana and sound keys; the paid branch reads them all.
	 */
	private void initialize() {
		bumbTouchFlag = false;
		cherryTouchFlag = false;
		openTouchFlag = false;
		closeTouchFlag = false;
		noonTouchFlag = false;
		nightTouchFlag = false;
		autoTouchFlag = false;
		benchTouchFlag = false;
		lightTouchFlag = false;
		mizubaTouchFlag = false;
		hanaTouchFlag = false;
		toroTouchFlag = false;
		soundTouchFlag = false;
		forPlayTouchFlag = false;
		SCTouchFlag = false;
		uiTouchFlag = false;
		finalTouchFlag = false;
		soundAllTouchFlag = false;
		soundFurinTouchFlag = false;
		
		if (thisFreeFlag) {
			//----------フリーバージョン用
			//お金をかけてない人用設定
			bumbAl = 0.3f;
			// In the free layout the saved leaf, door, time, bench and toro values are not read.
			// Those fields keep their declared defaults (leaf on, door open, noon), so the free
			// screen always shows cherry, open and noon as the active choices.
			cherryAl = 1.0f;
			shojiOpenAl = 1.0f;
			shojiCloseAl = 0.3f;
			noonAl = 1.0f;
			nightAl = 0.3f;
			autoAl = 0.3f;
			benchAl = 0.3f;
			toroAl = 0.3f;
			
			//もともと設定済みの状態のまま（light・mizuba・hana）
			isLightNow = prefs.getBoolean("lightFlag", true);
			// These three options can be toggled in the free layout too, so their saved values are
			// loaded just as in the paid branch.
			isMizubaNow = prefs.getBoolean("mizubaFlag", true);
			isHanaNow = prefs.getBoolean("hanaFlag", true);
			
			//サウンドに関する設定もする
			if (prefs.getBoolean("soundFlag", false)) {
				soundValue = 1;
			} else {
				soundValue = 0;
			}
			
			if (isLightNow) {
				lightAl = 1.0f;
			} else {
				lightAl = 0.3f;
			}
			if (isMizubaNow) {
				mizubaAl = 1.0f;
			} else {
				mizubaAl = 0.3f;
			}
			if (isHanaNow) {
				hanaAl = 1.0f;
			} else {
				hanaAl = 0.3f;
			}
			
			// Any stored value other than 0 becomes 1, which keeps soundType within the two values
			// present knows how to draw.
			if (prefs.getInt("soundType", 0) == 0) soundType = 0;
			else soundType = 1;
		} else {
			//----------フルバージョン用
			isLeafNow = prefs.getBoolean("leafFlag", false);
			// Defaults when a key is missing: leaf off, door open, every option on, sound off and
			// noon, unless timelinkFlag is set.
			isShojiOpenNow = prefs.getBoolean("doorOpenFlag", true);
			isBenchNow = prefs.getBoolean("benchFlag", true);
			isLightNow = prefs.getBoolean("lightFlag", true);
			isMizubaNow = prefs.getBoolean("mizubaFlag", true);
			isHanaNow = prefs.getBoolean("hanaFlag", true);
			isToroNow = prefs.getBoolean("toroFlag", true);
			
			if (prefs.getBoolean("soundFlag", false)) {
				soundValue = 1;
			} else {
				soundValue = 0;
			}
			//昼・夜・自動の設定
			if (prefs.getBoolean("timelinkFlag", false)) { //link
				// timelinkFlag is checked before noonFlag. Example: with timelinkFlag true and
				// noonFlag true, isTimeNow becomes 2 and the stored noonFlag is ignored.
				isTimeNow = 2;
			} else { //day or night
				if (prefs.getBoolean("noonFlag", true)) { //Noon
					isTimeNow = 0;
				} else { //Night
					isTimeNow = 1;
				}
			}
			
			//現在設定状態に応じてアルファ調整
			if (isLeafNow) { //オルタネートなのでtrueなら窓全開、falseなら網戸
				bumbAl = 0.3f;
				cherryAl = 1.0f;
			} else {
				bumbAl = 1.0f;
				cherryAl = 0.3f;
			}
			if (isShojiOpenNow) { //trueなら、窓全開での障子
				shojiOpenAl = 1.0f;
				shojiCloseAl = 0.3f;
			} else {
				shojiOpenAl = 0.3f;
				shojiCloseAl = 1.0f;
			}
			
			// Exactly one of the three time icons gets full alpha, matching the single mark that
			// present draws.
			if (isTimeNow == 0) { //昼
				noonAl = 1.0f;
				nightAl = 0.3f;
				autoAl = 0.3f;
			} else {
				if (isTimeNow == 1) { //夜
					noonAl = 0.3f;
					nightAl = 1.0f;
					autoAl = 0.3f;
				} else { //自動
					noonAl = 0.3f;
					nightAl = 0.3f;
					autoAl = 1.0f;
				}
			}
			
			if (isBenchNow) {
				benchAl = 1.0f;
			} else {
				benchAl = 0.3f;
			}
			if (isLightNow) {
				lightAl = 1.0f;
			} else {
				lightAl = 0.3f;
			}
			if (isMizubaNow) {
				mizubaAl = 1.0f;
			} else {
				mizubaAl = 0.3f;
			}
			if (isHanaNow) {
				hanaAl = 1.0f;
			} else {
				hanaAl = 0.3f;
			}
			if (isToroNow) {
				toroAl = 1.0f;
			} else {
				toroAl = 0.3f;
			}
			if (prefs.getInt("soundType", 0) == 0) soundType = 0;
			else soundType = 1;
		}
		// Derived after both branches, so the sound labels and radio marks are dimmed in either
		// layout whenever sound is muted.
		if (soundValue == 0) soundAl = 0.3f;
		else soundAl = 1.0f;
	}
	
	/**
	 * Handles every queued touch event in order, so one frame can hold a whole press and release
	 * and still complete a tap.
	 */
	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		int len = touchEvents.size();
		for(int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			// Converts the screen position into the world units of the rectangles; without this
			// step hit tests would compare pixels with world units.
			guiCam.touchToWorld(touchPoint); //カメラのトランスフォーム
			
			//タッチしたとき
			if (event.type == MotionEvent.ACTION_DOWN) {
				// Each rectangle is tested on its own rather than in an if-else chain, so one DOWN
				// arms every button whose rectangle contains the point.
				if(OverlapTester.pointInRectangle(bumbBounds, touchPoint)) {
					bumbTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(cherryBounds, touchPoint)) {
					cherryTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(openBounds, touchPoint)) {
					openTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(closeBounds, touchPoint)) {
					closeTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(noonBounds, touchPoint)) {
					noonTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(nightBounds, touchPoint)) {
					nightTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(autoBounds, touchPoint)) {
					autoTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(benchBounds, touchPoint)) {
					benchTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(lightBounds, touchPoint)) {
					lightTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(mizubaBounds, touchPoint)) {
					mizubaTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(hanaBounds, touchPoint)) {
					hanaTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(toroBounds, touchPoint)) {
					toroTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(soundBounds, touchPoint)) {
					soundTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(soundAllBounds, touchPoint)) {
					soundAllTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(soundFurinBounds, touchPoint)) {
					soundFurinTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(SCBounds, touchPoint)) {
					SCTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(finalBounds, touchPoint)) {
					finalTouchFlag = true;
				}
				if(OverlapTester.pointInRectangle(uiBounds, touchPoint)) {
					uiTouchFlag = true;
				}
				// forPlayBounds exists only in the free layout, so this test must stay inside the
				// guard.
				if(thisFreeFlag) {
					if(OverlapTester.pointInRectangle(forPlayBounds, touchPoint)) {
						forPlayTouchFlag = true;
					}
				}
			}
			
			//タッチダウン状態のまま移動した
			if(event.type == MotionEvent.ACTION_MOVE){
				// MOVE only ever clears flags. A finger that leaves a button and comes back does
				// not re-arm it, so that release does nothing.
				if(!OverlapTester.pointInRectangle(bumbBounds, touchPoint)) bumbTouchFlag = false;
				if(!OverlapTester.pointInRectangle(cherryBounds, touchPoint)) cherryTouchFlag = false;
				if(!OverlapTester.pointInRectangle(openBounds, touchPoint)) openTouchFlag = false;
				if(!OverlapTester.pointInRectangle(closeBounds, touchPoint)) closeTouchFlag = false;
				if(!OverlapTester.pointInRectangle(noonBounds, touchPoint)) noonTouchFlag = false;
				if(!OverlapTester.pointInRectangle(nightBounds, touchPoint)) nightTouchFlag = false;
				if(!OverlapTester.pointInRectangle(autoBounds, touchPoint)) autoTouchFlag = false;
				if(!OverlapTester.pointInRectangle(benchBounds, touchPoint)) benchTouchFlag = false;
				if(!OverlapTester.pointInRectangle(lightBounds, touchPoint)) lightTouchFlag = false;
				if(!OverlapTester.pointInRectangle(mizubaBounds, touchPoint)) mizubaTouchFlag = false;
				if(!OverlapTester.pointInRectangle(hanaBounds, touchPoint)) hanaTouchFlag = false;
				if(!OverlapTester.pointInRectangle(toroBounds, touchPoint)) toroTouchFlag = false;
				if(!OverlapTester.pointInRectangle(soundBounds, touchPoint)) soundTouchFlag = false;
				if(!OverlapTester.pointInRectangle(soundAllBounds, touchPoint)) soundAllTouchFlag = false;
				if(!OverlapTester.pointInRectangle(soundFurinBounds, touchPoint)) soundFurinTouchFlag = false;
				if(!OverlapTester.pointInRectangle(SCBounds, touchPoint)) SCTouchFlag = false;
				if(!OverlapTester.pointInRectangle(finalBounds, touchPoint)) finalTouchFlag = false;
				if(!OverlapTester.pointInRectangle(uiBounds, touchPoint)) uiTouchFlag = false;
				
				if(thisFreeFlag) {
					if(!OverlapTester.pointInRectangle(forPlayBounds, touchPoint)) forPlayTouchFlag = false;
				}
			}
			
			//タッチアップ
			if (event.type == MotionEvent.ACTION_UP) {
				//leaf オルタネート処理をここでする
				if(OverlapTester.pointInRectangle(cherryBounds, touchPoint) && cherryTouchFlag) {
					//お金をかけてなくても挙動する
					if(!isLeafNow){
						// Reached only when the release is inside cherry and cherry was armed on
						// DOWN. It works in both layouts and does nothing if leaf is already on.
						bumbAl = 0.3f;
						cherryAl = 1.0f;
						prefsEditor.putBoolean("leafFlag", true);
						prefsEditor.commit();
						isLeafNow = true;
					}
				}
				// In the free layout bumb opens the purchase dialog instead of switching, so leaf
				// cannot be turned off there.
				if(OverlapTester.pointInRectangle(bumbBounds, touchPoint) && bumbTouchFlag) {
					if (thisFreeFlag) {
						showPlayDialog();
					} else {
						if(isLeafNow && !thisFreeFlag){ //お金をかけてない場合は、一応処理させない（寂しい？）
							bumbAl = 1.0f;
							cherryAl = 0.3f;
							prefsEditor.putBoolean("leafFlag", false);
							prefsEditor.commit();
							isLeafNow = false;
						}
					}
				}
				//shoji オルタネート処理をここでする
				if(OverlapTester.pointInRectangle(openBounds, touchPoint) && openTouchFlag) {
					// Acts only in the paid layout and only while the door is closed. A
					// free-layout tap stays silent because open is already the fixed free default.
					if(!isShojiOpenNow && !thisFreeFlag){
						shojiOpenAl = 1.0f;
						shojiCloseAl = 0.3f;
						prefsEditor.putBoolean("doorOpenFlag", true);
						prefsEditor.commit();
						isShojiOpenNow = true;
					}
				}
				if(OverlapTester.pointInRectangle(closeBounds, touchPoint) && closeTouchFlag) {
					if (thisFreeFlag) {
						showPlayDialog();
					} else {
						if(isShojiOpenNow){ //お金をかけてない場合は、一応処理させない（寂しい？）
							shojiOpenAl = 0.3f;
							shojiCloseAl = 1.0f;
							prefsEditor.putBoolean("doorOpenFlag", false);
							prefsEditor.commit();
							isShojiOpenNow = false;
						}
					}
				}
				
				//simulation time オルタネート処理をここでする
				if(OverlapTester.pointInRectangle(noonBounds, touchPoint) && noonTouchFlag) {
					// Both keys are written because initialize checks timelinkFlag first; leaving
					// it true would bring back auto on the next load.
					if(isTimeNow != 0 && !thisFreeFlag) {
						noonAl = 1.0f;
						nightAl = 0.3f;
						autoAl = 0.3f;
						prefsEditor.putBoolean("timelinkFlag", false);
						prefsEditor.putBoolean("noonFlag", true);
						prefsEditor.commit();
						isTimeNow = 0;
					}
				}
				if(OverlapTester.pointInRectangle(nightBounds, touchPoint) && nightTouchFlag) {
					if (thisFreeFlag) {
						showPlayDialog();
					} else {
						if(isTimeNow != 1){
							noonAl = 0.3f;
							nightAl = 1.0f;
							autoAl = 0.3f;
							prefsEditor.putBoolean("timelinkFlag", false);
							prefsEditor.putBoolean("noonFlag", false);
							prefsEditor.commit();
							isTimeNow = 1;
						}
					}
				}
				if(OverlapTester.pointInRectangle(autoBounds, touchPoint) && autoTouchFlag) {
					if (thisFreeFlag) {
						showPlayDialog();
					} else {
						if(isTimeNow != 2){
							noonAl = 0.3f;
							nightAl = 0.3f;
							autoAl = 1.0f;
							// Only timelinkFlag is written; noonFlag keeps its old value, which
							// initialize ignores while the link flag is true.
							prefsEditor.putBoolean("timelinkFlag", true);
							prefsEditor.commit();
							isTimeNow = 2;
						}
					}
				}
				
				//オルタネートに対応（offにすると薄くなる）
				if(OverlapTester.pointInRectangle(benchBounds, touchPoint) && benchTouchFlag) {
					// Bench is locked in the free layout; in the paid layout each completed tap
					// flips it and saves the new value.
					if (thisFreeFlag) {
						showPlayDialog();
					} else {
						if(!isBenchNow){
							benchAl = 1.0f;
							prefsEditor.putBoolean("benchFlag", true);
							prefsEditor.commit();
							isBenchNow = true;
						} else {
							benchAl = 0.3f;
							prefsEditor.putBoolean("benchFlag", false);
							prefsEditor.commit();
							isBenchNow = false;
						}
					}
				}
				// Light, mizuba and hana toggle in both layouts with no lock check, which matches
				// initialize loading them in the free branch.
				if(OverlapTester.pointInRectangle(lightBounds, touchPoint) && lightTouchFlag) {
					if(!isLightNow){
						lightAl = 1.0f;
						prefsEditor.putBoolean("lightFlag", true);
						prefsEditor.commit();
						isLightNow = true;
					} else {
						lightAl = 0.3f;
						prefsEditor.putBoolean("lightFlag", false);
						prefsEditor.commit();
						isLightNow = false;
					}
				}
				if(OverlapTester.pointInRectangle(mizubaBounds, touchPoint) && mizubaTouchFlag) {
					if(!isMizubaNow){
						mizubaAl = 1.0f;
						prefsEditor.putBoolean("mizubaFlag", true);
						prefsEditor.commit();
						isMizubaNow = true;
					} else {
						mizubaAl = 0.3f;
						prefsEditor.putBoolean("mizubaFlag", false);
						prefsEditor.commit();
						isMizubaNow = false;
					}
				}
				if(OverlapTester.pointInRectangle(hanaBounds, touchPoint) && hanaTouchFlag) {
					if(!isHanaNow){
						hanaAl = 1.0f;
						prefsEditor.putBoolean("hanaFlag", true);
						prefsEditor.commit();
						isHanaNow = true;
					} else {
						hanaAl = 0.3f;
						prefsEditor.putBoolean("hanaFlag", false);
						prefsEditor.commit();
						isHanaNow = false;
					}
				}
				// Locked like bench; only the paid layout flips and saves it.
				if(OverlapTester.pointInRectangle(toroBounds, touchPoint) && toroTouchFlag) {
					if (thisFreeFlag) {
						showPlayDialog();
					} else {
						if(!isToroNow){
							toroAl = 1.0f;
							prefsEditor.putBoolean("toroFlag", true);
							prefsEditor.commit();
							isToroNow = true;
						} else {
							toroAl = 0.3f;
							prefsEditor.putBoolean("toroFlag", false);
							prefsEditor.commit();
							isToroNow = false;
						}
					}
				}
				
				//サウンドに関する設定
				if(OverlapTester.pointInRectangle(soundBounds, touchPoint) && soundTouchFlag) {
					// soundValue stays 0 or 1 because it indexes Assets.soundbutton when drawing.
					if (soundValue == 0) {
						// Muting leaves soundType untouched, so the earlier all-sounds or
						// furin-only choice comes back when sound is turned on again.
						prefsEditor.putBoolean("soundFlag", true);
						prefsEditor.commit();
						soundValue = 1;
						soundAl = 1.0f;
					} else {
						prefsEditor.putBoolean("soundFlag", false);
						prefsEditor.commit();
						soundValue = 0;
						soundAl = 0.3f;
					}
				}
				// Acts only while sound is on and the other type is selected; while muted, both
				// radio choices ignore taps.
				if(OverlapTester.pointInRectangle(soundAllBounds, touchPoint) && soundAllTouchFlag) {
					if(soundValue == 1 && soundType == 1) {
						soundType = 0;
						prefsEditor.putInt("soundType", 0);
						prefsEditor.commit();
					}
				}
				if(OverlapTester.pointInRectangle(soundFurinBounds, touchPoint) && soundFurinTouchFlag) {
					if(soundValue == 1 && soundType == 0) {
						soundType = 1;
						prefsEditor.putInt("soundType", 1);
						prefsEditor.commit();
					}
				}
				
				//ショートカットを作る
				if(OverlapTester.pointInRectangle(SCBounds, touchPoint) && SCTouchFlag) {
					// A completed tap on the footer row starts the shortcut request; failures are
					// handled inside createShortcut.
					createShortcut();
				}
				
				//リンク先ジャンプ
				if(OverlapTester.pointInRectangle(finalBounds, touchPoint) && finalTouchFlag) {
					// The target is read from a string resource and opened with ACTION_VIEW, so
					// the system chooses which app handles it.
					final Uri uri = Uri.parse(glGame.getString(R.string.flauncher));
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					glGame.startActivity(intent);
				}
				
				//ui
				if(OverlapTester.pointInRectangle(uiBounds, touchPoint) && uiTouchFlag) {
					final Uri uri = Uri.parse(glGame.getString(R.string.uistore));
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					glGame.startActivity(intent);
				}
				
				//リワード
				if(thisFreeFlag) {
					// The banner tap hands off to the purchase flow on the hosting activity, which
					// must be a Setting for the cast to work.
					if(OverlapTester.pointInRectangle(forPlayBounds, touchPoint) && forPlayTouchFlag) {
						//お金かけましょうのトリガー
						((Setting)glGame).startPurchase();
					}
				}
				
				// Clearing every flag after each UP makes the next gesture start unarmed and
				// removes the pressed tint that present draws for the SC, ui, final and banner
				// buttons.
				bumbTouchFlag = false;
				cherryTouchFlag = false;
				openTouchFlag = false;
				closeTouchFlag = false;
				noonTouchFlag = false;
				nightTouchFlag = false;
				autoTouchFlag = false;
				benchTouchFlag = false;
				lightTouchFlag = false;
				mizubaTouchFlag = false;
				hanaTouchFlag = false;
				toroTouchFlag = false;
				soundTouchFlag = false;
				soundAllTouchFlag = false;
				soundFurinTouchFlag = false;
				forPlayTouchFlag = false;
				SCTouchFlag = false;
				uiTouchFlag = false;
				finalTouchFlag = false;
			}
			//キャンセル
			if (event.type == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture disarms every button without running any action.
				bumbTouchFlag = false;
				cherryTouchFlag = false;
				openTouchFlag = false;
				closeTouchFlag = false;
				noonTouchFlag = false;
				nightTouchFlag = false;
				autoTouchFlag = false;
				benchTouchFlag = false;
				lightTouchFlag = false;
				mizubaTouchFlag = false;
				hanaTouchFlag = false;
				toroTouchFlag = false;
				soundTouchFlag = false;
				soundAllTouchFlag = false;
				soundFurinTouchFlag = false;
				forPlayTouchFlag = false;
				SCTouchFlag = false;
				uiTouchFlag = false;
				finalTouchFlag = false;
			}
		}
	}
	
	/**
	 * Casts the game to Setting; if the hosting object is of any other type, this throws
	 * ClassCastException.
	 */
	private void showPlayDialog() {
		//Dialogを出す
		((Setting)glGame).showPlayDialog() ;
	}
	
	//ショートカットを作る
	private void createShortcut() {
		// Builds an explicit intent whose class name is the preferences name plus ".Shortcut" and
		// whose package is that of glGame.
		final Intent shortcutCreateIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
		shortcutCreateIntent.setClassName(glGame, Action.SHARED_PREFS_NAME + ".Shortcut");
		
		try{
			// ActivityNotFoundException is caught and dropped, so when no such activity exists the
			// tap simply does nothing.
			glGame.startActivity(shortcutCreateIntent);
		}
		catch(ActivityNotFoundException e){
		}
	}
	
	//本描画部分
	@Override
	public void present(float deltaTime, float addY) {
		// Draws the whole menu in two texture batches, tex1 for the icons and tex2 for the text
		// and link images. Every y coordinate includes addSpace, and the whole frame is shifted by
		// addY.
		GL10 gl = glGraphics.getGL();
		
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for textures whose colour is already
		// multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Moves the whole frame up by addY after the camera matrices are set, so the menu scrolls
		// as one piece.
		gl.glTranslatef(0.0f, -addY, 0.0f); //えせwallpaperOffset
		
		batcher.beginBatch(Assets.tex1);
		
		if(thisFreeFlag){
			// The free-layout banner fills the 194-unit strip that addSpace reserves.
			batcher.drawSprite(0, 0, 720, 194, Assets.blackbg);
			
			if(forPlayTouchFlag){
				// While the banner is pressed it is drawn tinted with selectCol; otherwise it is
				// drawn untinted.
				batcher.drawSprite(0, 0, 720, 194, selectCol, Assets.forPlay[nowLang]);
			} else {
				batcher.drawSprite(0, 0, 720, 194, Assets.forPlay[nowLang]);
			}
		}
		
		batcher.drawSprite(0, 320.0f + addSpace, 720, 1107, Assets.choicebg);
		
		//header
		batcher.drawSprite(0, 0 + addSpace, 720, 320, Assets.head);
		
		//sound
		batcher.drawSprite(277, 350.0f + addSpace, 161, 23, Assets.mojisound);
		batcher.drawSprite(252, 510.0f + addSpace, 42, 4, Assets.dotlineL);
		
		batcher.drawSprite(83, 472.0f + addSpace, 180, 77, Assets.soundbutton[soundValue]);
		
		// Both sound labels use soundAl, so they fade to 0.3 while sound is muted.
		batcher.drawSprite(350, 503.0f + addSpace, 106, 25, soundAl, Assets.mojiallsounds);
		batcher.drawSprite(539, 503.0f + addSpace, 106, 25, soundAl, Assets.mojionlyfurin);
		
		// soundchoice[1] marks the chosen type. Example: soundType 0 puts [1] at x 297 (all
		// sounds) and [0] at x 482 (furin only).
		if(soundType == 0){
			batcher.drawSprite(297, 491.0f + addSpace, 45, 45, soundAl, Assets.soundchoice[1]);
			batcher.drawSprite(482, 491.0f + addSpace, 45, 45, soundAl, Assets.soundchoice[0]);
		} else {
			batcher.drawSprite(297, 491.0f + addSpace, 45, 45, soundAl, Assets.soundchoice[0]);
			batcher.drawSprite(482, 491.0f + addSpace, 45, 45, soundAl, Assets.soundchoice[1]);
		}
		
		
		//window close
		batcher.drawSprite(181, 708.0f + addSpace, 25, 4, Assets.dotlineS);
		batcher.drawSprite(114, 596.0f + addSpace, 154, 29, Assets.mojiback);
		batcher.drawSprite(204, 638.0f + addSpace, 150, 178, bumbAl, Assets.mbBumb);
		batcher.drawSprite(35, 638.0f + addSpace, 144, 183, cherryAl, Assets.mbCherry);
		
		// Free layout: a lock over bump. Paid layout: the mark above the active choice. Example:
		// with leaf on, the mark sits at x 132, y 640.
		if(thisFreeFlag){
			batcher.drawSprite(lockX[2], lockY[2] + addSpace, 35, 41, Assets.lockparts);
		} else {
			if(isLeafNow){ //leaf
				batcher.drawSprite(lockX[1] - 4, lockY[1] - 100 + addSpace, 45, 47, Assets.selectparts);
			} else {
				batcher.drawSprite(lockX[2] - 4, lockY[2] - 100 + addSpace, 45, 47, Assets.selectparts);
			}
		}
		
		
		//shoji
		batcher.drawSprite(519, 708.0f + addSpace, 25, 4, Assets.dotlineS);
		batcher.drawSprite(498, 596.0f + addSpace, 65, 29, Assets.mojishoji);
		batcher.drawSprite(376, 638.0f + addSpace, 144, 183, shojiOpenAl, Assets.mbOpen);
		batcher.drawSprite(542, 638.0f + addSpace, 144, 178, shojiCloseAl, Assets.mbClose);
		
		// Same pattern as the leaf row, with the lock over close and the mark on open or close
		// depending on isShojiOpenNow.
		if(thisFreeFlag){
			batcher.drawSprite(lockX[4], lockY[4] + addSpace, 35, 41, Assets.lockparts);
		} else {
			if(isShojiOpenNow){ //shojiOpen
				batcher.drawSprite(lockX[3] - 4, lockY[3] - 100 + addSpace, 45, 47, Assets.selectparts);
			} else {
				batcher.drawSprite(lockX[4] - 4, lockY[4] - 100 + addSpace, 45, 47, Assets.selectparts);
			}
		}
		
		//scene
		batcher.drawSprite(254, 978.0f + addSpace, 33, 4, Assets.dotline);
		batcher.drawSprite(432, 978.0f + addSpace, 33, 4, Assets.dotline);
		batcher.drawSprite(325, 868.0f  + addSpace, 74, 23, Assets.mojiscene);
		batcher.drawSprite(108, 907.0f + addSpace, 144, 186, noonAl, Assets.mbNoon);
		batcher.drawSprite(288, 907.0f + addSpace, 144, 186, nightAl, Assets.mbNight);
		batcher.drawSprite(461, 907.0f + addSpace, 162, 186, autoAl, Assets.mbAuto);
		
		// Night and auto are locked in the free layout, while noon keeps full alpha and no mark.
		if(thisFreeFlag){
			batcher.drawSprite(lockX[6], lockY[6] + addSpace, 35, 41, Assets.lockparts);
			batcher.drawSprite(lockX[7], lockY[7] + addSpace, 35, 41, Assets.lockparts);
		} else {
			// isTimeNow indexes the mark position: 0 uses slot 5, 1 slot 6 and anything else slot
			// 7.
			if(isTimeNow == 0){
				batcher.drawSprite(lockX[5] - 4, lockY[5] - 100 + addSpace, 45, 47, Assets.selectparts);
			} else if(isTimeNow == 1){
				batcher.drawSprite(lockX[6] - 4, lockY[6] - 100 + addSpace, 45, 47, Assets.selectparts);
			} else {
				batcher.drawSprite(lockX[7] - 4, lockY[7] - 100 + addSpace, 45, 47, Assets.selectparts);
			}
		}
		
		//option
		batcher.drawSprite(262, 1148.0f + addSpace, 196, 29, Assets.mojioption);
		batcher.drawSprite(0, 1173.0f + addSpace, 202, 233, benchAl, Assets.mbRain);
		batcher.drawSprite(311, 1244.0f + addSpace, 150, 139, mizubaAl, Assets.mbZabton);
		batcher.drawSprite(481, 1190.0f + addSpace, 88, 194, hanaAl, Assets.mbFurin);
		batcher.drawSprite(152, 1175.0f + addSpace, 196, 231, lightAl, Assets.mbLight);
		batcher.drawSprite(566, 1214.0f + addSpace, 133, 148, toroAl, Assets.mbHotaru);
		
		//lockやチェックを描く
		if(thisFreeFlag){
			// Bench and toro get locks in the free layout, while light, mizuba and hana get marks
			// because they can still be toggled there.
			batcher.drawSprite(lockX[8], lockY[8] + addSpace, 35, 41, Assets.lockparts);
			batcher.drawSprite(lockX[12], lockY[12] + addSpace, 35, 41, Assets.lockparts);
			if(isLightNow)batcher.drawSprite(lockX[9] - 4, lockY[9] + 6 + addSpace, 45, 47, Assets.selectparts);
			if(isMizubaNow)batcher.drawSprite(lockX[10] - 4, lockY[10] + 6 + addSpace, 45, 47, Assets.selectparts);
			if(isHanaNow)batcher.drawSprite(lockX[11] - 4, lockY[11] + 6 + addSpace, 45, 47, Assets.selectparts);
		} else {
			// Each enabled option gets a mark 4 units left of and 6 units above its lock point;
			// disabled options get none and are dimmed by their alpha.
			if(isBenchNow)batcher.drawSprite(lockX[8] - 4, lockY[8] + 6 + addSpace, 45, 47, Assets.selectparts);
			if(isLightNow)batcher.drawSprite(lockX[9] - 4, lockY[9] + 6 + addSpace, 45, 47, Assets.selectparts);
			if(isMizubaNow)batcher.drawSprite(lockX[10] - 4, lockY[10] + 6 + addSpace, 45, 47, Assets.selectparts);
			if(isHanaNow)batcher.drawSprite(lockX[11] - 4, lockY[11] + 6 + addSpace, 45, 47, Assets.selectparts);
			if(isToroNow)batcher.drawSprite(lockX[12] - 4, lockY[12] + 6 + addSpace, 45, 47, Assets.selectparts);
		}
		
		//footer
		batcher.drawSprite(0, 1427.0f + addSpace, 720, 512, Assets.blackbg);
		// The separators are drawn after the row content and the footer background, so they lie on
		// top of the section edges.
		batcher.drawSprite(0, 318.0f + addSpace, 720, 38, Assets.separater);
		batcher.drawSprite(0, 569.0f + addSpace, 720, 38, Assets.separater);
		batcher.drawSprite(0, 839.0f + addSpace, 720, 38, Assets.separater);
		batcher.drawSprite(0, 1112.0f + addSpace, 720, 38, Assets.separater);
		batcher.drawSprite(0, 1425.0f + addSpace, 720, 38, Assets.separater);
		
		// The batch must be ended before the next texture is bound; tex1 and tex2 cannot share one
		// batch.
		batcher.endBatch();
		
		//文字画像
		batcher.beginBatch(Assets.tex2);
		
		//左止まりのサウンドの説明文
		batcher.drawSprite(104, 400.0f + addSpace, 512, 64, Assets.soundDesc[nowLang]);
		
		//ショートカットを作る
		if(SCTouchFlag){
			// Pressed-state tint for the shortcut row, driven by SCTouchFlag, which update clears
			// on release.
			batcher.drawSprite(14, 1455.0f + addSpace, 696, 167, selectCol, Assets.forSC[nowLang]);
		} else {
			batcher.drawSprite(14, 1455.0f + addSpace, 696, 167, Assets.forSC[nowLang]);
		}
		
		//UIストアへ
		if(uiTouchFlag){
			// The link image is 354 wide starting at x 359, which sits inside uiBounds (360–720)
			// almost exactly.
			batcher.drawSprite(359, 1643.0f + addSpace, 354, 267, selectCol, Assets.uiLink);
		} else {
			batcher.drawSprite(359, 1643.0f + addSpace, 354, 267, Assets.uiLink);
		}
		
		//☆ Tapのリンクボタン
		if(finalTouchFlag){
			// Drawn from y 1616, 28 units above finalBounds, and 373 wide, so the image reaches a
			// little past its tap area at the top and into the right half.
			batcher.drawSprite(0, 1616.0f + addSpace, 373, 294, selectCol, Assets.finalLink);
		} else {
			batcher.drawSprite(0, 1616.0f + addSpace, 373, 294, Assets.finalLink);
		}
		
		batcher.endBatch();
		
		// Blending is switched off after drawing, while GL_TEXTURE_2D is left on.
		gl.glDisable(GL10.GL_BLEND);
		
	}
	
	/**
	 * Left empty because every change has already been committed to preferences when it was made,
	 * so nothing needs saving here.
	 */
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		
	}
}
