/*
 * A spring entity that floats in place without gravity or land collision and shows a Spriter clip.
 * activate() plays the bounce animation and a sound, and a clip listener switches back to the idle
 * animation once the bounce finishes.
 */
package com.bravivik.ganesha;

import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Mainline;
import com.brashmonkey.spriter.Player;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.spriter.SpriterClip;

public class Spring extends Entity {
	private SpriterClip clip;
	
	public Spring() {
		noGravity = true;
		setNoLandCollision(true);
		
		setSize(80,40);
		
		clip = new SpriterClip("scml/spring.scml", GaneshaGame.getAtlas());
		setClip(clip);
		
		clip.playAnimation("normal");
		
		clip.addListener(new Player.PlayerListener() {
			
			@Override
			public void postProcess(Player player) {
			}
			
			@Override
			public void preProcess(Player player) {
			}
			
			@Override
			public void animationChanged(Animation prev, Animation next) {
			}

			@Override
			public void animationFinished(Animation animation) {
				// return to the idle animation once the bounce has played
				if (animation.name.equals("active")) {
					clip.playAnimation("normal");
				} 
			}

			@Override
			public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {
			}
			
		});
	}
	
	/**
	 * Starts the bounce. Callers need no reset, because the animationFinished listener added in
	 * the constructor plays "normal" again once "active" ends.
	 */
	public void activate() {
		clip.playAnimation("active");
		
		GaneshaGame.media.playSound("spring.ogg");
	}
}
