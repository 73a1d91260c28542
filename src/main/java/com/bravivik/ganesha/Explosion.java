/*
 * Plays the explosion strip once as a world entity that neither collides nor falls, then takes
 * itself out of the world and back into its pool. The pool's free calls reset, so each reuse
 * starts with a rewound clip and a full timer.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * A pooled explosion that plays its frames once, then removes itself and returns to its pool.
 */
public class Explosion extends Entity implements Pool.Poolable{
	
	private static final float FPS = 16;
	private final Pool<Explosion> pool;
	private final Clip clip;
	private final int numFrames;
	private float time;

	public Explosion(Pool<Explosion> pool){
		this.pool = pool;
		setNoCollision(true);
		setNoLandCollision(true);
		noGravity = true;
		
		TextureRegion region = GaneshaGame.getRegion("explosion");
		clip = new Clip(region, 64, 64);
		clip.setFPS(FPS);
		setClip(clip);
		// A strip 512 px wide gives 8 frames, so reset sets the timer to 8 / 16 = 0.5 s.
		numFrames = region.getRegionWidth() / 64;
		reset();
	}

	@Override
	public void update(float delta){
		time -= delta;
		if(time < 0){
			world.removeEntity(this);
			pool.free(this);
		}
	}

	@Override
	public void reset() {
		clip.playAllFrames(false);
		time = numFrames / FPS;
	}
}
