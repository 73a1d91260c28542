/*
 * Tests World alone: before each test the game reaches the intro, then a World that creates
 * nothing and counts collisions becomes the screen, its camera aimed at 400, 240, the middle of
 * the 800x480 view. Bodies count the world's callbacks and the driver's fixed frames advance it.
 */
package com.melvevio.games.platformerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravivik.ganesha.GameDriver;
import com.bravivik.ganesha.screens.Intro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The world's rules, on a bare World shown in the running game. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	private GameDriver driver;
	/**
	 * Raised by onCollide and by the delayed call.
	 */
	private int collisions, delays;
	private World world;

	private World newWorld() {
		return new World() {
			@Override
			protected void create() {
			}

			@Override
			public void onCollide(Entity a, Entity b, float delta) {
				collisions++;
			}
		};
	}

	/** Counts what the world tells it. */
	static class Body extends Entity {
		int lands, walls, ceils, skips;

		Body(float x, float y) {
			setSize(20, 20);
			setPosition(x, y);
		}

		@Override
		protected void hitLand(Entity land) {
			lands++;
		}

		@Override
		protected void hitWall(Entity land) {
			walls++;
		}

		@Override
		protected void hitCeil(Entity land) {
			ceils++;
		}

		@Override
		public void onSkipUpdate() {
			skips++;
		}
	}

	private Entity land(float x, float y, float w, float h) {
		Entity land = new Entity();
		land.setSize(w, h);
		land.setPosition(x, y);
		world.addLand(land, false);
		return land;
	}

	@Before
	public void showWorld() {
		driver = GameDriver.start();
		assertTrue(driver.until(Intro.class, 60));
		world = newWorld();
		driver.game().setScreen(world);
		world.camController.lookAt(400, 240);
	}

	@Test
	public void landStopsFallsWallsAndCeilingsAndLeavesHoles() {
		// Positions are centres: the 100 px ground at y 50 spans 0 to 100, where the faller's
		// bottom settles, and the block's left edge is 480.
		Entity ground = land(400, 50, 800, 100);
		Entity block = land(500, 130, 40, 60);
		Entity roof = land(100, 300, 100, 20);
		Body faller = new Body(300, 200), runner = new Body(420, 110), riser = new Body(100, 200);
		runner.setVX(200);
		riser.noGravity = true;
		// Without gravity the riser climbs at 300 px/s until its top meets the roof's bottom at
		// 290.
		riser.setVY(300);
		world.addEntity(faller);
		world.addEntity(runner);
		world.addEntity(riser);
		driver.seconds(1);

		assertEquals(ground, faller.standOn);
		assertFalse(faller.isInAir());
		assertEquals(100, faller.getBottom(), 0.01f);
		assertEquals(1, faller.lands);
		assertEquals(1, runner.walls);
		assertEquals(block.getLeft(), runner.getRight(), 0.01f);
		assertEquals(1, riser.ceils);
		assertEquals(roof.getBottom(), riser.getTop(), 0.01f);
		// The point 300, 150 is open air, while 300, 50 lies inside the ground.
		assertTrue(faller.isHole(300, 150));
		assertFalse(faller.isHole(300, 50));
	}

	@Test
	public void farEntitiesStopAndAreToldOnceAndTouchingPairsAreReportedOncePerFrame() {
		// far starts at x 2000, past the view's edge, and must neither move nor be told more than
		// once.
		Body far = new Body(2000, 300), near = new Body(300, 300), other = new Body(305, 305);
		far.noGravity = near.noGravity = other.noGravity = true;
		far.setVX(-100);
		world.addEntity(far);
		world.addEntity(near);
		world.addEntity(other);
		// Added twice, near still moves 60 px in 60 frames, and its pair with other is reported
		// once per frame, 60 in all.
		world.addEntity(near);
		near.setVX(60);
		other.setVX(60);
		driver.frames(60);

		assertEquals(2000, far.getX(), 0);
		assertEquals(1, far.skips);
		assertEquals(360, near.getX(), 0.1f);
		assertEquals(60, collisions);
		other.setNoCollision(true);
		driver.frames(10);
		assertEquals(60, collisions);
	}

	@Test
	public void aPausedWorldStandsStillWhileItsDelaysCount() {
		Body body = new Body(300, 300);
		world.addEntity(body);
		world.pauseWorld();
		// Delays queued while paused still fire: 0.5 s passes within the second of frames.
		world.delayCall(0.5f, () -> delays++);
		driver.seconds(1);
		assertEquals(300, body.getY(), 0);
		assertEquals(1, delays);
		world.resumeWorld();
		// Two frames after resuming the body falls with nothing under it.
		driver.frames(2);
		assertTrue(body.getY() < 300);
		assertNull(body.standOn);
	}
}
