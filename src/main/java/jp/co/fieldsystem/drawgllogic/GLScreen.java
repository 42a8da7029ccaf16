/*
 * Base for the screens that GLGame drives: update then present each frame, pause and resume with
 * the activity, dispose when replaced or finishing.
 */
package jp.co.fieldsystem.drawgllogic;

public abstract class GLScreen {
	protected final Game game;
	protected final GLGame glGame;
	protected final GLGraphics glGraphics;
	
	public GLScreen(Game game) {
		this.game = game;
		// game must be a GLGame, or this cast throws.
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
	
	public abstract void update(float deltaTime);
	
	/** addY is the scroll position in world units. */
	public abstract void present(float deltaTime, float addY);
	
	public abstract void pause();
	
	public abstract void resume();
	
	public abstract void dispose();
}
