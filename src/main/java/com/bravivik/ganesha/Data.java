/*
 * Persists the mute flag, the highest unlocked level (default 1) and the best stars per stage (key
 * "crt" plus stage). Both setters only raise a stored value, so setStars(3, 2) after three stars
 * leaves 3.
 */
package com.bravivik.ganesha;

import com.melvevio.DataManager;

public class Data {
	
	private final DataManager manager = new DataManager("ganesha5", false);
	
	public Data() {
		
		
	}
	
	public void flush() {
		manager.flush();
	}
	
	public boolean isMuted() {
		return manager.getBoolean("im", false);
	}
	public void setMute(boolean mute) {
		manager.setBoolean("im", mute);
	}
	
	public int getLevelProgress() {
		return manager.getInt("lp",1);
	}
	
	public void setLevelProgress(int progress) {
		if (getLevelProgress() < progress) {
			manager.saveInt("lp", progress);
		}
	}

	public int getStars(int stage) {
		String key = "crt" + stage;
		
		return manager.getInt(key, 0);
	}
	
	public void setStars(int stage,int stars) {
		String key = "crt" + stage;
		
		if (getStars(stage) < stars) {
			manager.saveInt(key, stars);
		}
	}
}
