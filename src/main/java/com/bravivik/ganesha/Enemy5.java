package com.bravivik.ganesha;

import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Mainline;
import com.brashmonkey.spriter.Player;

/**
 * Enemy3 that fires FIRE_BULLET and plays ATTACK2 every 3 s while activated and on the ground,
 * until the hero finishes.
 */
public class Enemy5 extends Enemy3 {

	public static final int FIRE_BULLET = 50001;

	private float attackTime;

	protected static final String ATTACK2 = "attack2";

	/**
	 * Kept here because Enemy3's copy follows the hero.
	 */
	private float origSpeed;

	public Enemy5(Level level, float speed) {
		super(level, speed);

		origSpeed = speed;

		clip.addListener(new Player.PlayerListener() {

			@Override
			public void preProcess(Player player) {

			}

			@Override
			public void postProcess(Player player) {

			}

			@Override
			public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {

			}

			@Override
			public void animationFinished(Animation animation) {
				if (animation.name.equals(ATTACK2)) {
					setAnimation(RUN);
				}
			}

			@Override
			public void animationChanged(Animation oldAnim, Animation newAnim) {

			}
		});

	}

	@Override
	public void update(float delta) {
		super.update(delta);

		Hero hero = level.getHero();

		// Within 270 px behind a living hero it matches the hero's speed. It sets the speed that
		// Enemy3 picks in view, so it applies from the next frame.
		if (hero.getX() - getX() <= 270 && hero.hasDied() == false) {
			super.origSpeed = hero.speed;
		} else {
			super.origSpeed = origSpeed;
		}

		if (activated && heroHasFinished == false) {
			attackTime -= delta;

			// attackTime starts at 0, so the first shot comes on the first grounded frame. While
			// it is sliding or airborne the timer stays at or below 0 and fires as soon as it can.
			if (attackTime <= 0) {
				if (sliding==false && isInAir()==false) {
					setAnimation(ATTACK2);
					attackTime = 3;
					fireEvent(FIRE_BULLET);
				}
			}

		}
	}
}
