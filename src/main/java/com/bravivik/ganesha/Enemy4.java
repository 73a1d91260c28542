/*
 * A flying enemy: no gravity, no land collision, drifting left at 50 px/s with a looping wing
 * animation. It fires DROP_EGG once, when the hero is ahead of it by at most 150 px; the Egg is
 * built up front and exposed through getEgg. Fireballs do not affect it, and once it is skipped
 * with the hero past it, it calls onRemove.
 */
package com.bravivik.ganesha;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Enemy4 extends Enemy {
	
	public final static int DROP_EGG = 40001;
	
	private Egg egg;
	
	private Level level;
	private Clip clip;
	
	private boolean weaponFired;
	
	public Enemy4(Level level) {
		this.level = level;
		setSize(60, 30);
		
		egg = new Egg();
		
		setNoLandCollision(true);
		
		noGravity = true;
		
		clip = new Clip(GaneshaGame.getRegion("dragon"), 120, 80);
		setClip(clip);
		clip.setFPS(12);
		// Frames 0-1-2-3-2-1 loop back and forth.
		clip.playFrames(new int[]{0,1,2,3,2,1}, true);
		
	}
	
	public Egg getEgg()
	{
		return egg;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		setVX(-50);
		
		if(skipUpdate && level.getHero().getX() > getX())
		{
			onRemove();
		}
		
		if(weaponFired==false)
		{
			float dx = getX() - level.getHero().getX();
			
			// Example: enemy x 500, hero x 400 gives dx 100, so the egg drops; dx 0 or less means
			// the hero has passed.
			if(dx> 0 && dx <= 150)
			{
				weaponFired = true;
				fireEvent(DROP_EGG);
			}
		}
	}
	
	@Override
	public void hitFireball() {
	}
	
	public static class Egg extends Entity
	{
		public Egg()
		{
			setRadius(14);
			setImage(GaneshaGame.createImage("dragon_egg"));
		}
	}

}
