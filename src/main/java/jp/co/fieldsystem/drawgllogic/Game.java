/*
 * Gives screens the touch Input; GLGame implements it.
 */
package jp.co.fieldsystem.drawgllogic;

public interface Game {
	public Input getInput();
}
