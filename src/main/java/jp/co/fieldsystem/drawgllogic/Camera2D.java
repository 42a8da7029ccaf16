/*
 * Sets the GL viewport to the whole view with an orthographic projection spanning frustumWidth by
 * frustumHeight world units times zoom, and maps view pixels into those same units.
 */
package jp.co.fieldsystem.drawgllogic;

import javax.microedition.khronos.opengles.GL10;

/** Origin at the top left, y down. */
public class Camera2D {
	final GLGraphics glGraphics;
	final float frustumWidth, frustumHeight, zoom;
	
	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight, float zoom) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		this.zoom = zoom;
	}
	
	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom frustumHeight * zoom and top 0 make y grow downward.
		gl.glOrthof(0, frustumWidth * zoom, frustumHeight * zoom, 0, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	/** View pixels to world units, in place. */
	public void touchToWorld(Vector2 touch) {
		// Example: a view 1080 wide, frustumWidth 720 and zoom 1 turn touch x 540 into 540 / 1080
		// * 720 = 360.
		touch.x = touch.x / glGraphics.getWidth() * frustumWidth * zoom;
		touch.y = touch.y / glGraphics.getHeight() * frustumHeight * zoom;
	}
}
