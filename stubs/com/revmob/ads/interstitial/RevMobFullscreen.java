// Stand-in for the RevMob SDK's fullscreen ad (the SDK itself can't be had). Showing it shows
// nothing on screen: the ad is closed at once, reported on the main thread.
package com.revmob.ads.interstitial;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

public class RevMobFullscreen {
	
	private RevMobAdsListener listener;
	
	public RevMobFullscreen(RevMobAdsListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		RevMob.post(new Runnable() {
			
			@Override
			public void run() {
				listener.onRevMobAdDismissed();
			}
		});
	}

}
