// Stand-in for the RevMob SDK's session (the SDK itself can't be had). No server: the session
// starts at once and every answer is posted to the main thread, as the SDK would answer.
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMob {
	
	private static RevMob session;
	
	public static RevMob session() {
		return session;
	}
	
	public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener) {
		session = new RevMob();
		post(new Runnable() {
			
			@Override
			public void run() {
				listener.onRevMobSessionIsStarted();
			}
		});
		return session;
	}
	
	/**
	 * The ad is reported received once the main thread runs.
	 */
	public RevMobFullscreen createFullscreen(Activity activity, final RevMobAdsListener listener) {
		post(new Runnable() {
			
			@Override
			public void run() {
				listener.onRevMobAdReceived();
			}
		});
		return new RevMobFullscreen(listener);
	}
	
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

}
