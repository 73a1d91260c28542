// Stand-in for the GreedyGame SDK's agent (the SDK itself can't be had). No server: the campaign
// is whatever files lie in the active folder, <app files dir>/greedygame/active.
package com.greedygame.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class GreedyGameAgent {
	
	public enum OnINIT_EVENT { CAMPAIGN_NOT_AVAILABLE, CAMPAIGN_FOUND, CAMPAIGN_CACHED }
	
	public enum FETCH_TYPE { DOWNLOAD_BY_PATH }
	
	// Read by FloatAdLayout, which may fetch a head ad only after init.
	static boolean initCalled = false;
	
	private Activity activity;
	private IAgentListner listener;
	private boolean debug = false;
	
	public GreedyGameAgent(Activity activity, IAgentListner listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * Reports, on the main thread, a cached campaign when the active folder holds files, else no
	 * campaign.
	 */
	public void init(String[] units, FETCH_TYPE fetchType) {
		initCalled = true;
		String[] files = new File(getActivePath()).list();
		final OnINIT_EVENT event = files != null && files.length > 0 ? OnINIT_EVENT.CAMPAIGN_CACHED : OnINIT_EVENT.CAMPAIGN_NOT_AVAILABLE;
		if (debug) Log.d("GreedyGameAgent", "init " + units.length + " units: " + event);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				listener.onInit(event);
			}
		});
	}
	
	public void setDebug(boolean flag) {
		debug = flag;
	}
	
	public String getActivePath() {
		return new File(activity.getFilesDir(), "greedygame/active").getPath();
	}
	
	// Nothing runs in the background here, so there is nothing to pause or resume.
	public void onResume(String name) {
	}
	
	public void onPause(String name) {
	}

}
