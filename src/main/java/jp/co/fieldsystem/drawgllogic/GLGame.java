/*
 * Activity base that owns one GLSurfaceView, renders on its GL thread and hands each frame to the
 * current GLScreen. onCreate builds the view, GLGraphics and Input; onSurfaceCreated gives
 * GLGraphics the GL context and starts the screen; onDrawFrame runs update, then present with the
 * elapsed seconds and Input's scroll. The screen field is volatile so a swap made on one thread is
 * seen by the other.
 */
package jp.co.fieldsystem.drawgllogic;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;

public abstract class GLGame extends Activity implements Game, Renderer {
	GLSurfaceView glView;
	GLGraphics glGraphics;
	Input input;
	volatile GLScreen screen;
	long startTime;
	/** The menu's height in world units, how far it scrolls; set it before onCreate. */
	protected float menuHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		glGraphics = new GLGraphics(glView);
		// Input copies menuHeight here, so a subclass must set it before calling super.onCreate.
		input = new Input(glGraphics, menuHeight);
		glView.setOnTouchListener(input);
		setContentView(glView);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		// The screen's camera takes the view's size, which is known by now.
		if (screen == null) screen = getStartScreen();
		screen.resume();
		startTime = System.nanoTime();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Nanoseconds to seconds: 16,000,000 ns gives 0.016.
		float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
		startTime = System.nanoTime();
		screen.update(deltaTime);
		// update may have set another screen: that one is drawn.
		screen.present(deltaTime, input.getScrollY());
	}
	
	@Override
	public void onPause() {
		glView.onPause();
		if (screen != null) {
			screen.pause();
			// Dispose only when the activity is finishing; a plain pause keeps the screen for
			// onResume.
			if (isFinishing()) screen.dispose();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		if (screen != null) screen.resume();
	}
	
	public abstract GLScreen getStartScreen();
	
	public void setScreen(GLScreen screen) {
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}
	
	public GLGraphics getGLGraphics() {
		return glGraphics;
	}
	
	@Override
	public Input getInput() {
		return input;
	}
}
