package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import store.Store;
import uistore.fieldsystem.summergarden.Action;
import uistore.fieldsystem.summergarden.Setting;
import uistore.fieldsystem.summergarden.Shortcut;

/**
 * The start under Robolectric, the Android host here: it launches Setting as the system would,
 * plays the GL thread with a GL10 stand-in (the GPU is not rebuilt: it hands out texture names,
 * records the sprites of each glDrawElements and draws nothing), dispatches a touch script's
 * events to the GL view, starts the app's own activities that the app asks for, and prints what
 * the app did. Run: java stubs.start.Start [SCRIPT], a script line being "down|move|up|cancel X Y"
 * in the view's pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public Setting setting;
	public GLSurfaceView view;
	/** The last frame's sprites, each {texture, x, y, alpha, u, v} of its top-left vertex. */
	public final List<float[]> drawn = new ArrayList<float[]>();
	/** The scroll that the last frame was drawn at (present's addY), in world units. */
	public float scrollY;
	public final List<Intent> started = new ArrayList<Intent>();
	int textures, bound;
	FloatBuffer vertices;
	
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "glGenTextures":
					for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[(Integer) args[2] + i] = ++textures;
					break;
				case "glBindTexture":
					bound = (Integer) args[1];
					break;
				case "glTranslatef":
					scrollY = -(Float) args[1];
					break;
				case "glVertexPointer":
					vertices = (FloatBuffer) args[3];
					break;
				case "glDrawElements":
					for (int i = 0; i < (Integer) args[1] / 6 * 32; i += 32) {
						drawn.add(new float[] {bound, vertices.get(i), vertices.get(i + 1), vertices.get(i + 5), vertices.get(i + 6), vertices.get(i + 7)});
					}
				}
				return null;
			});
	
	public static void main(String[] args) {
		if (args.length > 0 && !args[0].isEmpty()) System.setProperty("start.script", args[0]);
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		// The GL view's own thread waits for a surface that never comes.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
	
	@Test
	public void run() throws Exception {
		open();
		String script = System.getProperty("start.script");
		if (script != null) {
			for (String line : Files.readAllLines(Paths.get(script))) {
				String[] word = line.trim().split("\\s+");
				if (word.length < 3) continue;
				int action = List.of("down", "up", "move", "cancel").indexOf(word[0]);
				touch(action, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
			}
		}
		report();
	}
	
	/** Launches Setting, gives it a surface of the GL view's size and draws a frame. */
	public Start open() {
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		view = (GLSurfaceView) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
		setting.onSurfaceCreated(gl, null);
		setting.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		frame();
		return this;
	}
	
	/** One MotionEvent to the GL view, in its pixels, then a frame. */
	public void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}
	
	public void frame() {
		drawn.clear();
		setting.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(setting).getNextStartedActivity()) != null) {
			started.add(intent);
			if (Shortcut.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
				Robolectric.buildActivity(Shortcut.class, intent).setup();
			}
		}
	}
	
	void report() {
		System.out.println("GL view: " + view.getWidth() + "x" + view.getHeight());
		System.out.println("settings:");
		new TreeMap<String, Object>(setting.getSharedPreferences(Action.SHARED_PREFS_NAME, 0).getAll())
				.forEach((key, value) -> System.out.println("  " + key + "=" + value));
		System.out.println("activities started:");
		for (Intent intent : started) {
			System.out.println("  " + intent.getAction() + " " + intent.getData() + " " + intent.getComponent());
		}
		System.out.println("dialogs:");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("  " + shadowOf(alert).getMessage() + " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ "] [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		System.out.println("purchases: " + Store.asked);
		System.out.println("pinned shortcuts:");
		for (ShortcutInfo shortcut : setting.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
			System.out.println("  " + shortcut.getShortLabel() + " -> " + shortcut.getIntent().getComponent());
		}
		Map<Integer, Integer> sprites = new TreeMap<Integer, Integer>();
		for (float[] sprite : drawn) sprites.merge((int) sprite[0], 1, Integer::sum);
		System.out.println("last frame: sprites by texture name " + sprites);
	}
}
