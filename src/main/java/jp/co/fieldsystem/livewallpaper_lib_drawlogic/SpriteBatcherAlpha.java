/*
 * Builds quads on the CPU in verticesBuffer, then endBatch copies them to a direct buffer and
 * issues one indexed draw with vertex, colour and texture arrays. Call beginBatch, then any
 * drawSprite calls, then endBatch.
 */
package jp.co.fieldsystem.livewallpaper_lib_drawlogic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.fieldsystem.drawgllogic.Texture;
import jp.co.fieldsystem.drawgllogic.TextureRegion;

/**
 * Queues sprites of one texture and draws them with one glDrawElements. A vertex is x, y, the
 * colour r, g, b, a and u, v; (x, y) of a sprite is its top-left corner.
 */
public class SpriteBatcherAlpha {
	/**
	 * Floats per vertex: 2 position, 4 colour, 2 texture; the stride is 8 * 4 = 32 bytes.
	 */
	static final int VERTEX_SIZE = 8;
	
	final GL10 gl;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;
	
	public SpriteBatcherAlpha(GL10 gl, int maxSprites) {
		this.gl = gl;
		// Four vertices per sprite, so maxSprites 100 gives 3200 floats. Queuing more than
		// maxSprites sprites before endBatch throws ArrayIndexOutOfBoundsException.
		verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
		// Direct and in native order so GL can read it; 4 bytes per float.
		vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// The indices never change: sprite i uses vertices 4i to 4i+3 as triangles (0,1,2) and
		// (2,3,0), so sprite 1 gives 4,5,6,6,7,4.
		for (int i = 0, j = 0; i < maxSprites; i++, j += 4) {
			indices.put(new short[] {(short) j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), (short) j});
		}
	}
	
	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}
	
	public void endBatch() {
		vertices.clear();
		// Only the floats written in this batch are copied.
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		// Colour starts 2 floats into each vertex and u, v at 6, all read with the same 32-byte
		// stride.
		vertices.position(2);
		gl.glColorPointer(4, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		vertices.position(6);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		indices.position(0);
		// Six indices per queued sprite; with none queued, nothing is drawn.
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
	
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		addSprite(x, y, width, height, 1.0f, 1.0f, 1.0f, 1.0f, region);
	}
	
	/** The alpha fades the sprite under the premultiplied blend. */
	public void drawSprite(float x, float y, float width, float height, float alpha, TextureRegion region) {
		addSprite(x, y, width, height, alpha, alpha, alpha, alpha, region);
	}
	
	/** color is ARGB, such as a tint for a pressed button. */
	public void drawSprite(float x, float y, float width, float height, int color, TextureRegion region) {
		// Example: 0x80FF0000 gives r 1, g 0, b 0 and a 128 / 255, about 0.5; >>> keeps the alpha
		// byte from being sign-extended.
		addSprite(x, y, width, height, ((color >> 16) & 0xff) / 255.0f, ((color >> 8) & 0xff) / 255.0f,
				(color & 0xff) / 255.0f, (color >>> 24) / 255.0f, region);
	}
	
	/**
	 * Corners go top-left, top-right, bottom-right, bottom-left to match the index pattern, and
	 * u1, v1 lands on (x, y).
	 */
	void addSprite(float x, float y, float width, float height, float r, float g, float b, float a, TextureRegion region) {
		addVertex(x, y, r, g, b, a, region.u1, region.v1);
		addVertex(x + width, y, r, g, b, a, region.u2, region.v1);
		addVertex(x + width, y + height, r, g, b, a, region.u2, region.v2);
		addVertex(x, y + height, r, g, b, a, region.u1, region.v2);
		numSprites++;
	}
	
	void addVertex(float x, float y, float r, float g, float b, float a, float u, float v) {
		float[] buffer = verticesBuffer;
		buffer[bufferIndex++] = x;
		buffer[bufferIndex++] = y;
		buffer[bufferIndex++] = r;
		buffer[bufferIndex++] = g;
		buffer[bufferIndex++] = b;
		buffer[bufferIndex++] = a;
		buffer[bufferIndex++] = u;
		buffer[bufferIndex++] = v;
	}
}
