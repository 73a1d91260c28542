package com.melvevio.games;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

/**
 * Calls listeners after their delays. Given a stage, it counts whenever that stage acts; without
 * one, its owner calls update.
 */
public class Delayer {
	public interface Listener {
		void onDelay();
	}

	private final Array<Listener> listeners = new Array<Listener>();
	private final Array<Float> times = new Array<Float>();

	public Delayer(Stage stage) {
		if (stage != null) {
			stage.addActor(new Actor() {
				@Override
				public void act(float delta) {
					update(delta);
				}
			});
		}
	}

	public void addDelay(float seconds, Listener listener) {
		listeners.add(listener);
		times.add(seconds);
	}

	public void update(float delta) {
		// Listeners may add new delays, which wait for the next update.
		int i = 0, n = listeners.size;
		while (i < n) {
			float t = times.get(i) - delta;
			if (t <= 0) {
				Listener listener = listeners.removeIndex(i);
				times.removeIndex(i);
				n--;
				listener.onDelay();
			} else {
				times.set(i++, t);
			}
		}
	}
}
