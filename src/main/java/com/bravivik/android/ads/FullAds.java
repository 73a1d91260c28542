package com.bravivik.android.ads;

import android.app.Activity;

/**
 * Base of the fullscreen ad wrappers. The wrapper reports to the listener and, with autoLoad set,
 * asks for the next ad after one closes.
 */
public abstract class FullAds {
	
	public interface Listener {
		public void onCached();
		public void onFailed();
		public void onClosed();
	}
	
	protected Activity activity;
	protected Listener listener;
	protected boolean autoLoad = false;
	
	public FullAds(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Turning auto-load on asks for the first ad at once. A wrapper whose session has not started
	 * yet only defers that load.
	 */
	public void setAutoLoad(boolean flag) {
		autoLoad = flag;
		if (flag && !isLoaded()) load();
	}
	
	public abstract void load();
	
	public abstract void show();
	
	public abstract boolean isLoaded();

}
