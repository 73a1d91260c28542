package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Named preferences. Values set are read back at once; unless autoFlush is set, they reach storage
 * only on flush().
 */
public class DataManager {
	private final Preferences prefs;
	private final boolean autoFlush;
	// Android's preferences show values put only after they are flushed.
	private final ObjectMap<String, Object> values = new ObjectMap<String, Object>();

	public DataManager(String name, boolean autoFlush) {
		prefs = Gdx.app.getPreferences(name);
		this.autoFlush = autoFlush;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return values.containsKey(key) ? (Boolean) values.get(key) : prefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		values.put(key, value);
		prefs.putBoolean(key, value);
		if (autoFlush) flush();
	}

	public int getInt(String key, int defValue) {
		return values.containsKey(key) ? (Integer) values.get(key) : prefs.getInteger(key, defValue);
	}

	public void saveInt(String key, int value) {
		values.put(key, value);
		prefs.putInteger(key, value);
		if (autoFlush) flush();
	}

	public void flush() {
		prefs.flush();
	}
}
