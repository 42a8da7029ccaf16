package jp.co.fieldsystem.drawgllogic;

public class OverlapTester {
	/** Every edge counts as inside, so a point on an edge that two rectangles share is in both. */
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.x <= p.x && r.x + r.width >= p.x && r.y <= p.y && r.y + r.height >= p.y;
	}
}
