/*
 * Plays the real game through GameDriver: each test seeds saved progress and stars in shared
 * preferences, reaches the level list through MenuTest, opens levels by their icons, then feeds
 * keys, touches and fixed 1/60 s frames while reading the hero and the shown actors and texts.
 * Escape then Quit brings a test back to the list, so several levels run in one launch.
 */
package com.bravivik.ganesha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bravivik.ganesha.screens.LevelList;
import com.bravivik.ganesha.ui.FireballButton;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Playing, pickups, hazards, pause and the finish, each level opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	private GameDriver driver;

	/** Opens the list with the levels up to progress open; from level 8 on, with 12 stars saved. */
	private void list(int progress) {
		// commit writes these before the launcher starts; crt3 to crt5 give 9 stars, and crt2 adds
		// 3 from progress 8 on, making 12.
		RuntimeEnvironment.getApplication().getSharedPreferences("ganesha5", 0).edit().putInt("lp", progress)
				.putInt("crt2", progress < 8 ? 0 : 3).putInt("crt3", 3).putInt("crt4", 3).putInt("crt5", 3).commit();
		driver = MenuTest.toLevelList();
	}

	/** From the list, once its icons are in: taps the icon, waits for the map, closes the instruction with Ready. */
	private Hero play(int id) {
		// Returns the hero of whatever screen is current; if it is not a Level, the cast in level
		// throws ClassCastException.
		driver.seconds(1).tap(MenuTest.icon(driver, id)).seconds(0.5f).tap("out/ready_btn");
		return level().getHero();
	}

	private Level level() {
		return (Level) driver.screen();
	}

	/**
	 * Checks the condition before each frame and once more for the result; maxSeconds times 60
	 * caps the frames, so 5 s is at most 300.
	 */
	private boolean runUntil(BooleanSupplier done, float maxSeconds) {
		for (int i = Math.round(maxSeconds * 60); i > 0 && !done.getAsBoolean(); i--) driver.frame();
		return done.getAsBoolean();
	}

	private int adRequests() {
		int n = 0;
		// ShadowLog keeps every line of the test, so callers compare counts before and after a
		// step rather than the total.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndoridLauncher")) if (item.msg.equals("sendMessage = 2")) n++;
		return n;
	}

	@Test
	public void theLevelWaitsInstructsThenTheHeroRunsJumpsDoubleJumpsSlidesAndCounts() throws Exception {
		list(1);
		driver.tap(MenuTest.icon(driver, 1));
		assertNotNull(driver.find("out/please_wait"));
		driver.seconds(0.5f);
		assertTrue(driver.texts().contains("Collect all coins and gems to get 3 stars"));
		Hero hero = level().getHero();
		float x = hero.getX();
		driver.seconds(0.5f);
		assertEquals(x, hero.getX(), 0);
		driver.tap("out/ready_btn").seconds(0.5f);
		// Thirty frames after Ready, over 100 px means more than 200 px/s.
		assertTrue(hero.getX() > x + 100);
		assertTrue(driver.music("music2.ogg").isPlaying());

		float ground = hero.getY(), top = ground;
		// Three frames of A give a low jump of 50 to 80 px, while 20 frames on up_btn reach over
		// 120, so height grows with the hold.
		driver.hold(KeyEvent.KEYCODE_A, 3);
		for (int i = 0; i < 60; i++, driver.frame()) top = Math.max(top, hero.getY());
		assertTrue(top > ground + 50 && top < ground + 80);
		assertEquals(ground, hero.getY(), 0.01f);
		top = ground;
		driver.hold("up_btn", 20);
		for (int i = 0; i < 90; i++, driver.frame()) top = Math.max(top, hero.getY());
		assertTrue(top > ground + 120);

		// D halves the hero from 60 to 30 while held; a touch held low left at 40, 40 slides as
		// well.
		driver.keyDown(KeyEvent.KEYCODE_D);
		assertEquals(30, hero.getHeight(), 0);
		driver.keyUp(KeyEvent.KEYCODE_D);
		assertEquals(60, hero.getHeight(), 0);
		driver.down(40, 40);
		assertTrue(hero.isSliding());
		driver.up(40, 40);
		assertFalse(hero.isSliding());
		assertFalse(driver.texts().get(0).equals("0"));
	}

	@Test
	public void theFinishCountsTheResultSavesStarsAndProgressAndOpensTheNextLevel() {
		list(1);
		Hero hero = play(1);
		assertTrue(runUntil(() -> driver.find("out/cleared") != null, 15));
		assertTrue(hero.getX() > 2700);
		driver.seconds(3);
		List<String> texts = driver.texts();
		assertTrue(texts.contains("26 of 26"));
		assertTrue(texts.contains("3 of 3"));
		assertEquals(3, driver.count("out/result_star_on"));
		// The game's data already holds the 3 stars and progress 2 before Done is tapped.
		assertEquals(3, GaneshaGame.data.getStars(1));
		assertEquals(2, GaneshaGame.data.getLevelProgress());
		int ads = adRequests();
		driver.tap("out/done_btn").seconds(1);
		assertEquals(ads + 1, adRequests());
		assertTrue(driver.screen() instanceof LevelList);
		assertTrue(driver.texts().contains("3"));
		// With progress 2 the list shows two out/icon images and level 1's three stars.
		assertEquals(2, driver.count("out/icon"));
		assertEquals(3, driver.count("out/star_on"));
	}

	@Test
	public void magnetFireballCloudAndSpringDoTheirWork() {
		list(15);
		Hero hero = play(9);
		assertTrue(runUntil(() -> hero.getX() > 1220, 5));
		assertTrue(driver.texts().contains("11"));
		driver.key(KeyEvent.KEYCODE_ESCAPE).tap("out/quit_btn");

		play(5);
		assertTrue(runUntil(() -> driver.find(FireballButton.class) != null, 5));
		// L fires: the button goes at once and returns only after every Enemy2 is gone, then
		// counts 3, 2, 1 a second apart and disappears.
		driver.key(KeyEvent.KEYCODE_L);
		assertNull(driver.find(FireballButton.class));
		assertTrue(runUntil(() -> !level().getEntityList().select(e -> e instanceof Enemy2).iterator().hasNext(), 5));
		assertTrue(runUntil(() -> driver.find(FireballButton.class) != null, 5));
		Label count = (Label) driver.find(FireballButton.class).getChildren().peek();
		for (String left : new String[] {"3", "2", "1"}) {
			assertEquals(left, count.getText().toString());
			driver.seconds(1);
		}
		assertNull(driver.find(FireballButton.class));
		driver.key(KeyEvent.KEYCODE_ESCAPE).tap("out/quit_btn");

		Hero flier = play(6);
		assertTrue(runUntil(flier::isFlying, 5));
		assertTrue(runUntil(() -> flier.getY() >= 400, 2));
		assertTrue(runUntil(() -> !flier.isFlying(), 6));
		driver.key(KeyEvent.KEYCODE_ESCAPE).tap("out/quit_btn");

		Hero jumper = play(4);
		// Two short jumps at x 730 and 1140, then the hero must stand on a Spring within 2 s.
		for (int x : new int[] {730, 1140}) {
			assertTrue(runUntil(() -> jumper.getX() > x, 5));
			driver.hold(KeyEvent.KEYCODE_A, 3);
		}
		assertTrue(runUntil(() -> jumper.standOn instanceof Spring, 2));
		driver.keyDown(KeyEvent.KEYCODE_A);
		// Jumping from a spring sets the upward speed in v above 700 in the one frame keyDown
		// runs.
		assertTrue(jumper.v.y > 700);
	}

	@Test
	public void everyHazardKillsAndTheGameOverDialogRetriesOrReturns() throws Exception {
		list(15);
		// level, hero x where a jump comes first (0: none), where the hero ends: at the far side of a hole, at a
		// spike, caught by a chaser, in fire, under an egg, shot from behind, fallen below the map
		int[][] runs = {{2, 0, 1038}, {4, 0, 782}, {5, 0, 1710}, {7, 0, 865}, {8, 760, 1525}, {11, 0, 900}, {6, 650, 1140}};
		// Each run ends with Done on the failed dialog, one more log line apiece, 7 in all.
		int ads = adRequests();
		for (int[] run : runs) {
			Hero hero = play(run[0]);
			if (run[1] > 0) {
				assertTrue(runUntil(() -> hero.getX() > run[1], 5));
				driver.hold(KeyEvent.KEYCODE_A, run[0] == 6 ? 20 : 3);
			}
			// A top below 0 also ends the wait, for the run that falls below the map.
			assertTrue(runUntil(() -> hero.hasDied() || hero.getTop() < 0, 15));
			assertEquals(run[2], hero.getX(), 20);
			if (run[0] == 11) {
				// the shooter closes in, then keeps the hero's pace 270 px behind
				Enemy5 shooter = (Enemy5) level().getEntityList().select(e -> e instanceof Enemy5).iterator().next();
				assertEquals(270, hero.getX() - shooter.getX(), 5);
			}
			driver.seconds(1.6f);
			assertNotNull(driver.find("out/failed"));
			assertTrue(driver.music("failed.ogg").isPlaying());
			driver.tap("out/done_btn").seconds(1);
			assertTrue(driver.screen() instanceof LevelList);
		}
		assertEquals(ads + runs.length, adRequests());
		play(7);
		// Five seconds on level 7 end in the fire, and Retry reopens it with its instruction,
		// adding one more line.
		driver.seconds(5).tap("out/retry_btn").seconds(0.5f);
		assertTrue(driver.texts().contains("Do not touch the fire"));
		assertEquals(ads + runs.length + 1, adRequests());
		Hero hero = level().getHero();
		driver.tap("out/ready_btn");
		// Long jumps below x 2000 and a short one at 2360 carry the hero to the finish.
		for (int x : new int[] {770, 1370, 1970, 2360}) {
			assertTrue(runUntil(() -> hero.getX() > x, 5));
			driver.hold(KeyEvent.KEYCODE_A, x < 2000 ? 20 : 3);
		}
		assertTrue(runUntil(() -> driver.find("out/cleared") != null, 5));
	}

	@Test
	public void pauseByButtonEscapeBackAndPThenContinueOrQuit() {
		list(1);
		Hero hero = play(1);
		driver.tap("pause_btn");
		float x = hero.getX();
		assertNotNull(driver.find("out/paused"));
		driver.seconds(1);
		assertEquals(x, hero.getX(), 0.01f);
		driver.tap("out/continue_btn").seconds(0.5f);
		assertNull(driver.find("out/paused"));
		assertTrue(hero.getX() > x + 100);

		driver.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(driver.find("out/paused"));
		driver.tap("out/continue_btn");
		driver.key(KeyEvent.KEYCODE_P);
		x = hero.getX();
		driver.seconds(1);
		assertEquals(x, hero.getX(), 0.01f);
		assertNull(driver.find("out/paused"));
		driver.key(KeyEvent.KEYCODE_P).seconds(0.5f);
		assertTrue(hero.getX() > x + 100);

		driver.key(KeyEvent.KEYCODE_ESCAPE).tap("out/quit_btn").seconds(1);
		assertTrue(driver.screen() instanceof LevelList);
	}

	@Test
	public void everyMapBuildsWithTheHeroGroundAndFinish() {
		list(15);
		// All 15 maps: half a second after Ready each hero stands on ground past x 300.
		for (int id = 1; id <= 15; id++) {
			Hero hero = play(id);
			driver.seconds(0.5f);
			assertFalse(hero.isInAir());
			assertTrue(hero.getX() > 300);
			driver.key(KeyEvent.KEYCODE_ESCAPE).tap("out/quit_btn");
		}
	}
}
