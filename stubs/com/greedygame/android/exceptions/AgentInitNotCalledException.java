// Stand-in for the GreedyGame SDK's exception (the SDK itself can't be had): a head ad was asked
// for before the agent's init.
package com.greedygame.android.exceptions;

public class AgentInitNotCalledException extends Exception {
	
	public AgentInitNotCalledException() {
		super("GreedyGameAgent.init was not called");
	}

}
