/*
 * A floating 65 by 12 PickItem with no gravity that keeps the given distance value.
 */
package com.bravivik.ganesha;

public class Cloud extends PickItem{

	public int distance;
	public Cloud(int distance) {
		
		this.distance = distance;
		
		setNoLandCollision(true);
		noGravity = true;
		setSize(65, 12);
		
		setImage(GaneshaGame.createImage("cloud"));
		
	}

}
