/*
 * Entity with no behaviour of its own; Hero checks for this type when landing and dies on it.
 */
package com.bravivik.ganesha;

import com.melvevio.games.platformerLib.Entity;

public class Spike extends Entity{

	public Spike() {
		
	}
}
