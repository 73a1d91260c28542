package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Named preferences. Unless autoFlush is set, values reach storage only on flush().
 */
public class DataManager {
	private final Preferences prefs;
	private final boolean autoFlush;

	public DataManager(String name, boolean autoFlush) {
		prefs = Gdx.app.getPreferences(name);
		this.autoFlush = autoFlush;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
		if (autoFlush) flush();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInteger(key, defValue);
	}

	public void saveInt(String key, int value) {
		prefs.putInteger(key, value);
		if (autoFlush) flush();
	}

	public void flush() {
		prefs.flush();
	}
}
