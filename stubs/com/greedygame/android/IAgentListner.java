// Stand-in for the GreedyGame SDK's agent listener (the SDK itself can't be had); only the callbacks the game uses.
package com.greedygame.android;

import java.util.ArrayList;

public interface IAgentListner {
	public void onProgress(float value);
	public void onInit(GreedyGameAgent.OnINIT_EVENT event);
	public void onDownload(boolean status);
	public void unAvailablePermissions(ArrayList<String> permissions);
}
