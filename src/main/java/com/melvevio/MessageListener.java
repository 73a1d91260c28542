package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Hands the code of each MessageEvent, with the actor that fired it, to receivedMessage. Other
 * events pass untouched.
 */
public abstract class MessageListener implements EventListener {

	@Override
	public boolean handle(Event event) {
		if (!(event instanceof MessageEvent)) return false;
		receivedMessage(((MessageEvent) event).message, event.getTarget());
		return true;
	}

	protected abstract void receivedMessage(int message, Actor actor);
}
