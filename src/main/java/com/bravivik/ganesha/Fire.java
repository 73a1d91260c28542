/*
 * A fire entity with a 40x40 body that plays its fire frames in a loop at 8 fps, with no gravity
 * or land collision.
 */
package com.bravivik.ganesha;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Fire extends Entity {

	public Fire() {

		Clip clip = new Clip(GaneshaGame.getRegion("fire"), 52, 100);
		clip.setFPS(8);
		clip.playAllFrames(true);
		setClip(clip);
		
		setSize(40, 40);
		contentY = -getHeight()/2 + clip.height/2; 
		
		noGravity = true;
		setNoLandCollision(true);
	}
}
