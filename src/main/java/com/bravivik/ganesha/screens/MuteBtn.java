/*
 * Toggle that stacks two images and shows one per mute state, starting from the saved setting. A
 * click flips the saved state and writes the new value to both the saved data and the audio. The
 * constructor only syncs the images.
 */
package com.bravivik.ganesha.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravivik.ganesha.GaneshaGame;

public class MuteBtn extends Group {
	private final Image on;
	private final Image off;

	public MuteBtn() {
		setTransform(false);

		on = GaneshaGame.createImage("out/mute_on_btn");
		addActor(on);
		setSize(on.getWidth(), on.getHeight());
		off = GaneshaGame.createImage("out/mute_off_btn");
		addActor(off);
		
		addListener(listener);
		
		if (GaneshaGame.data.isMuted()) {
			// Passing false means construction only sets the images and writes nothing back to
			// data or audio.
			setMute(true, false);
		} else {
			setMute(false, false);
		}
	}

	private ClickListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			GaneshaGame.media.playSound("button.ogg");
			setMute(! GaneshaGame.data.isMuted(), true);
		}
	};
	
	private void setMute(boolean mute, boolean updateData) {
		// The mute image is shown for true. The toggle reads its state from saved data, not from
		// which image is visible.
		if (mute) {
			on.setVisible(true);
			off.setVisible(false);
		} else  {
			on.setVisible(false);
			off.setVisible(true);
		}
		if (updateData) {
			GaneshaGame.data.setMute(mute);
			GaneshaGame.media.setMute(mute);
		}
	}
}
