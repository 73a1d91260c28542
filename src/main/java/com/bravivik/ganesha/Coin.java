/*
 * A spinning coin that floats with no gravity or land collision. magnetize aims it at the level's
 * hero, while the hero is alive, at speed 400. The angle comes from atan2 of the hero's position
 * minus the coin's.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.math.MathUtils;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Coin extends Entity{
	
	private Level level;

	public Coin(Level level) {
		
		this.level = level;
		setRadius(10);
		
		Clip clip = new Clip(GaneshaGame.getRegion("coin"), 36, 36);
		setClip(clip);
		clip.setFPS(12);
		clip.playAllFrames(true);
		
		setNoLandCollision(true);
		noGravity = true;
		
		setScale(0.7f);
		
	
	}
	
	public void magnetize() {
		Hero hero = level.getHero();
		
		if (!hero.hasDied() ) {
			float rad = MathUtils.atan2(hero.getY() - getY(), hero.getX() - getX());
			setVRad(400, rad);
			
		}
		
		
	}
	

}
