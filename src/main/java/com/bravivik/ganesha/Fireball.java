/*
 * A fireball pickup kept in a pool: reset makes it pickable again when reused. When it is skipped
 * from updates after being picked up, it is hidden and stops colliding.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.Clip;

public class Fireball extends PickItem implements Pool.Poolable {

	public Fireball() {
		setRadius(16);
		
		Clip clip = new Clip(GaneshaGame.getRegion("fireball"), 50, 60);
		clip.setFPS(8);
		clip.playAllFrames(true);
		setClip(clip);
		
		contentOffsetY = 10;
		
		reset();
	}

	
	@Override
	public void onSkipUpdate() {
		super.onSkipUpdate();
		
		if(isPickable()==false)
		{
			setNoCollision(true);
			setVisible(false);
		}
	}


	@Override
	public void reset() {
		setPickable();
	}

}
