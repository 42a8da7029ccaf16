package jp.co.fieldsystem.drawgllogic;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Takes the view's touches on the UI thread and hands them to the GL thread. A vertical drag
 * scrolls the menu with the finger; each event's y is the finger's y plus the scroll as it stood
 * when the finger went down, so it points at what is drawn under the finger at the start.
 */
public class Input implements OnTouchListener {
	public static class TouchEvent {
		/** The MotionEvent action: ACTION_DOWN, ACTION_UP, ACTION_MOVE or ACTION_CANCEL. */
		public int type;
		public float x, y;
	}
	
	final GLGraphics glGraphics;
	final float menuHeight;
	final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	float scrollY, downScrollY, downY;
	
	Input(GLGraphics glGraphics, float menuHeight) {
		this.glGraphics = glGraphics;
		this.menuHeight = menuHeight;
	}
	
	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = event.getActionMasked();
		float uiper = glGraphics.getUiper();
		if (touchEvent.type == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			downScrollY = scrollY;
		} else if (touchEvent.type == MotionEvent.ACTION_MOVE) {
			float maxY = Math.max(0.0f, menuHeight - glGraphics.getAreaHeight());
			scrollY = Math.min(maxY, Math.max(0.0f, downScrollY + (downY - event.getY()) / uiper));
		}
		touchEvent.x = event.getX();
		touchEvent.y = event.getY() + downScrollY * uiper;
		touchEvents.add(touchEvent);
		return true;
	}
	
	/** The events since the last call, in order. */
	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> events = new ArrayList<TouchEvent>(touchEvents);
		touchEvents.clear();
		return events;
	}
	
	/** The scroll position in world units. */
	synchronized float getScrollY() {
		return scrollY;
	}
}
