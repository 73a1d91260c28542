// Stand-in for the RevMob SDK's ad listener (the SDK itself can't be had); only the callbacks the game uses.
package com.revmob;

public interface RevMobAdsListener {
	public void onRevMobSessionIsStarted();
	public void onRevMobAdReceived();
	public void onRevMobAdNotReceived(String error);
	public void onRevMobAdDismissed();
}
