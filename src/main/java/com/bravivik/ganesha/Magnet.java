/*
 * Pickup that shows the magnet image; its floating and pickable behaviour come from PickItem.
 */
package com.bravivik.ganesha;

public class Magnet extends PickItem{
	
	public Magnet(){
		setImage(GaneshaGame.createImage("magnet"));
	}
}
