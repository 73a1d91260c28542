/*
 * An Enemy1 that comes back after a fireball hit. hitFireball saves its position, velocity and
 * slide state and dies; update counts reviveTime down and, once it runs out while the hero lives,
 * revive restores the saved state in place. Off screen its speed is 1000, in view its original
 * speed.
 */
package com.bravivik.ganesha;

import com.melvevio.games.spriter.SpriterClip;

public class Enemy3 extends Enemy1 {

	private float dieX,dieY,dieVX,dieVY;
	private boolean dieSlide;
	private float reviveTime;
	protected float origSpeed;

	public Enemy3(Level level, float speed) {
		super(level, speed);
		
		origSpeed = speed;
		edgeUpdateLimRatio = 100;
	}
	
	@Override
	protected SpriterClip createClip() {
		return new SpriterClip("scml/z3.scml",GaneshaGame.getAtlas());
	}
	
	@Override
	public void hitFireball() {
		dieX = getX();
		dieY = getY();
		dieVX = v.x;
		dieVY = v.y;
		dieSlide = sliding;
		
		// Enemy1.die removes heroListener, so it is added back to keep recording moves while dead.
		super.die();
		
		// listen hero
		level.getHero().addListener(heroListener);
		
		reviveTime = 1.3f;
	}
	
	// stays in the level so it can revive
	@Override
	protected void onRemove() {
	}

	@Override
	public void update(float delta) {
		
		if(hasDied)
		{
			// Counts down every frame while dead; revival waits as long as the hero is dead.
			reviveTime -=delta;
			if(reviveTime <=0 && level.getHero().hasDied()==false)
			{
				revive();
			}
		}
		
		if(inView==false)
		{
			speed = 1000;
		}
		else
		{
			speed = origSpeed;
		}
		
		super.update(delta);
	}
	
	private void revive()
	{
		setPosition(dieX, dieY);
		setV(dieVX, dieVY);
		setSlide(dieSlide);
		
		// Cleared before setAnimation, whose hasDied guard would otherwise ignore the call.
		hasDied = false;
		
		setNoCollision(false);
		setNoLandCollision(false);
		
		if(dieSlide)
		{
			setAnimation(SLIDE);
		}
		else {
			setAnimation(RUN);
		}
	}
	
}
