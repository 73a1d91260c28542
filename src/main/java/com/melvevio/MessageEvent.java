package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * A scene2d event that carries a message code from the actor that fires it to its listeners.
 */
public class MessageEvent extends Event {
	public final int message;

	public MessageEvent(int message) {
		this.message = message;
	}
}
