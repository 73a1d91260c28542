/*
 * Wraps a RevMob fullscreen ad behind load, show and isLoaded. The constructor reuses an existing
 * session or starts one with the shared listener. A load requested before the session starts is
 * only flagged, then replayed by onSessionStart. Listener callbacks mark the ad received, drop the
 * fullscreen object on failure, and reload after dismissal when autoLoad is set. show displays an
 * ad only when it is both created and received, then clears both, so another load is needed.
 */
package com.bravivik.android.ads;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevmobAds extends FullAds{
	
	private static final String TAG = "RevmobAds";
	private RevMob revmob;
	private RevMobFullscreen fullscreen;
	private boolean adIsLoaded = false;
	private boolean sessionStarted = false;
	private boolean loadButSessionNotStarted = false;
	
	private RevMobAdsListener revMobAdsListener = new RevMobAdsListener() {
		
		@Override
		public void onRevMobSessionIsStarted() {
			Gdx.app.log(TAG, "onRevMobSessionIsStarted");
			RevmobAds.this.onSessionStart();
		}

		@Override
		public void onRevMobAdReceived() {
			Gdx.app.log(TAG, "onRevMobAdReceived");
			adIsLoaded = true;
			if (listener != null) listener.onCached();
			
		}
		
		@Override
		public void onRevMobAdNotReceived(String error) {
			Gdx.app.log(TAG, "onRevMobAdNotReceived" + " ,=" + error);
			fullscreen = null;
			if (listener != null) listener.onFailed();
			
		}
		
		@Override
		public void onRevMobAdDismissed() {
			if (listener != null) listener.onClosed();
			
			if (autoLoad) load();
			
		}
		
		
	};

	public RevmobAds(Activity activity) {
		super(activity);
		Gdx.app.log(TAG, "init");
		
		if (RevMob.session() != null) {
			revmob = RevMob.session();
			// With a session already present, startWithListener is never called, so the listener
			// cannot report the start and it is handled directly here.
			onSessionStart();
		}
		else {
			revmob = RevMob.startWithListener(activity, revMobAdsListener);
		}
	}
	
	@Override
	public void load() {
		Gdx.app.log(TAG, "load ...");
		
		if (!sessionStarted) {
			Gdx.app.log(TAG, ".. waiting session to be started");

			loadButSessionNotStarted = true;
		}
		else {
			fullscreen = revmob.createFullscreen(activity, revMobAdsListener);
			adIsLoaded = false;
			
		}
	}

	@Override
	public void show() {
		Gdx.app.log(TAG, "show");
		if (fullscreen != null) {
			if (adIsLoaded) {
				fullscreen.show();
				fullscreen = null;
				adIsLoaded = false;
			}
			else {
				Gdx.app.log(TAG, "not yet loaded");
			}
		}
		
	}
	
	private void onSessionStart() {
		sessionStarted = true;
		
		if (autoLoad || loadButSessionNotStarted) {
			loadButSessionNotStarted = false;
			load();
		}
	}
	
	@Override
	public boolean isLoaded() {
		return adIsLoaded;
	}

}
