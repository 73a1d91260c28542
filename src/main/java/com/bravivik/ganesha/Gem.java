/*
 * Round pickup with radius 15 that shows the gem image and hangs in place, ignoring gravity and
 * land collision.
 */
package com.bravivik.ganesha;

import com.melvevio.games.platformerLib.Entity;

public class Gem extends Entity{
	
	public Gem(){
		setRadius(15);
		setImage(GaneshaGame.createImage("gem"));
		noGravity = true;
		setNoLandCollision(true);
	}
}
