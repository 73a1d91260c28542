package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation cut from a strip of equal frames, read left to right and top to bottom.
 */
public class Clip {
	public final float width, height;
	private final Array<TextureRegion> frames = new Array<TextureRegion>();
	private int[] sequence;
	private boolean loop;
	private float fps = 12;
	private float time;

	public Clip(TextureRegion region, int frameW, int frameH) {
		width = frameW;
		height = frameH;
		// split returns rows of frames, so adding them row by row numbers them left to right, then
		// top to bottom.
		for (TextureRegion[] row : region.split(frameW, frameH)) frames.addAll(row);
		playAllFrames(true);
	}

	public void setFPS(float fps) {
		this.fps = fps;
	}

	/**
	 * Replaces the frame order and restarts the clock, so the new sequence begins at its first
	 * step.
	 */
	public void playFrames(int[] sequence, boolean loop) {
		this.sequence = sequence;
		this.loop = loop;
		time = 0;
	}

	public void playAllFrames(boolean loop) {
		int[] all = new int[frames.size];
		for (int i = 0; i < all.length; i++) all[i] = i;
		playFrames(all, loop);
	}

	public void update(float delta) {
		time += delta;
	}

	private TextureRegion getFrame() {
		// Picks a frame from the time since the last playFrames. Looping wraps the step; a
		// one-shot holds the last step. With fps 12 and 10 steps, time 1.0 gives step 12: looping
		// shows step 2, one-shot step 9.
		int i = (int) (time * fps);
		i = loop ? i % sequence.length : Math.min(i, sequence.length - 1);
		return frames.get(sequence[i]);
	}

	/**
	 * Draws the current frame centred on x, y.
	 */
	public void draw(Batch batch, float x, float y, float scaleX, float scaleY, float rotation) {
		// The origin is half the frame size, so scale and rotation turn the frame about its
		// centre.
		batch.draw(getFrame(), x - width / 2, y - height / 2, width / 2, height / 2, width, height, scaleX, scaleY, rotation);
	}
}
