package jp.co.fieldsystem.drawgllogic;

/** (x, y) is the top-left corner, in the y-down frame of Camera2D. */
public class Rectangle {
	public final float x, y, width, height;
	
	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
