package com.melvevio.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Wraps an actor as a button that shrinks a little while pressed. Touches still reach the wrapped
 * actor's own listeners first.
 */
public class NButton extends Group {
	private final ClickListener pressListener = new ClickListener();

	public NButton(Actor actor) {
		addActor(actor);
		setSize(actor.getWidth(), actor.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		addListener(pressListener);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setScale(pressListener.isVisualPressed() ? 0.9f : 1f);
	}
}
