/*
 * A bullet that flies right at 500 px/s without gravity. It fires ON_REMOVE when it hits a wall,
 * when explode is called, or when it is skipped from updates.
 */
package com.bravivik.ganesha;

import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.spriter.SpriterClip;

public class EnemyBullet extends Entity {
	
	public final static int ON_REMOVE = 1;

	public EnemyBullet()
	{
		setRadius(10);
		SpriterClip clip = new SpriterClip("scml/bullet.scml",GaneshaGame.getAtlas());
		clip.playAnimation("run");
		
		setClip(clip);
		
		noGravity = true;
	}
	
	@Override
	protected void hitWall(Entity ent) {
		super.hitWall(ent);
		fireEvent(ON_REMOVE);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		// Set after super.update, so speed is forced back to 500 every frame.
		setVX(500);
	}
	
	public void explode()
	{
		fireEvent(ON_REMOVE);
	}
	
	@Override
	public void onSkipUpdate() {
		super.onSkipUpdate();
		
		fireEvent(ON_REMOVE);
	}
}
