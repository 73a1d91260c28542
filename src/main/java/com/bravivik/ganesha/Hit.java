/*
 * Short hit effect taken from a Pool that ignores collisions and gravity. It removes itself from
 * the world after 0.1 s and returns to its pool, and reset restarts that timer when the pool
 * reuses it.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class Hit extends Entity implements Pool.Poolable{
	
	private float time;
	private Pool<Hit> pool;

	public Hit(Pool<Hit> pool){
		this.pool = pool;
		setNoCollision(true);
		setNoLandCollision(true);
		noGravity = true;
		setImage(GaneshaGame.createImage("hit"));
		// Sets the first 0.1 s lifetime for a new instance.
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
		time = 0.1f;
	}
	
}
