/*
 * A short-lived pooled puff that fades out and hands itself back to its pool. reset picks a random
 * frame, a lifetime of 0.5 to 0.75 seconds and a random rotation. update lowers alpha with the
 * time left; once that drops below zero, it removes the entity from the world and frees it. A
 * skipped update does the same.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class CloudTrail extends Entity implements Pool.Poolable{
	
	
	private float time;
	private float fullTime;
	private Image[] images;
	
	
	private Pool<CloudTrail> pool;
	public CloudTrail(Pool<CloudTrail> pool) {
		
		this.pool = pool;
		
		noGravity = true;
		setNoCollision(true);
		setNoLandCollision(true);
		
		images = new Image[] {
				GaneshaGame.createImage("cloud_trail1"),
				GaneshaGame.createImage("cloud_trail2"),
				GaneshaGame.createImage("cloud_trail3"),
				GaneshaGame.createImage("cloud_trail4")				
		};
		
		reset();
		
	}

	@Override
	public void update(float delta) {
		
		super.update(delta);
		
		time -= delta;
		// Alpha is the share of life left: 0.3 of 0.6 seconds gives 0.5.
		setColor(1, 1, 1, time / fullTime);
		
		if (time < 0) {
			world.removeEntity(this);	
			pool.free(this);
		}
		
	}
	
	@Override
	public void onSkipUpdate() {
		world.removeEntity(this);	
		pool.free(this);
	};
	
	
	@Override
	public void reset() {
		
		setImage(images[(int) (Math.random() * images.length)]);
		
		time =(float) (0.5 + 0.25 * Math.random());
		fullTime = time;
		
		setRotation((float) (360 * Math.random()));
	}


	
}
