/*
 * Loads a PNG asset into a new GL texture with linear filtering and keeps its pixel size for
 * TextureRegion's coordinates. It needs the GL context in GLGraphics, so build it after
 * onSurfaceCreated has called setGL.
 */
package jp.co.fieldsystem.drawgllogic;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

/** A PNG from the app's assets, uploaded on the GL thread. */
public class Texture {
	final GLGraphics glGraphics;
	public final int textureId;
	public final int width, height;
	
	public Texture(GLGame glGame, String fileName) {
		glGraphics = glGame.getGLGraphics();
		GL10 gl = glGraphics.getGL();
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		Bitmap bitmap;
		try (InputStream in = glGame.getAssets().open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing or unreadable asset ends as an unchecked exception naming the file.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
		// texImage2D fills whichever texture is bound, so the bind must come first.
		bind();
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// The size is read before recycle frees the bitmap.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		bitmap.recycle();
	}
	
	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
