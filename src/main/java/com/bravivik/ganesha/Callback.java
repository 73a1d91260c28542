package com.bravivik.ganesha;

/**
 * The launcher forwards these codes to its handler, which acts on them later.
 */
public interface Callback {
	
	/** sends a message code from the game to the platform layer
	 * 
	 * */
	public void sendMessage(int what);
	

}
