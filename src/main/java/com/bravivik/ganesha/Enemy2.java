/*
 * An Enemy1 that behaves the same but builds its animation from the z2 Spriter file.
 */
package com.bravivik.ganesha;

import com.melvevio.games.spriter.SpriterClip;

public class Enemy2 extends Enemy1 {

	public Enemy2(Level level, float speed) {
		super(level, speed);
		
	}

	@Override
	protected SpriterClip createClip() {
		return new SpriterClip("scml/z2.scml",GaneshaGame.getAtlas());
	}
}
