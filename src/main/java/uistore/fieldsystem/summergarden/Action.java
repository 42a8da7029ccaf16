package uistore.fieldsystem.summergarden;

public class Action {
	/** The settings file's name, also the package that declares Shortcut (see MainMenuScreen). */
	public static final String SHARED_PREFS_NAME = "uistore.fieldsystem.summergarden";
}
