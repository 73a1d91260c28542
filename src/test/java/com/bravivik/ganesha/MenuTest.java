/*
 * Checks the intro, the level list and the saved data in the running game; toLevelList and icon
 * also serve LevelTest. The game loads the ganesha5 preferences at start and writes them on pause,
 * so a second toLevelList in one test starts a new launcher that sees what the first one saved.
 */
package com.bravivik.ganesha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.bravivik.ganesha.screens.Intro;
import com.bravivik.ganesha.screens.LevelIcon;
import com.bravivik.ganesha.screens.LevelList;
import com.bravivik.ganesha.screens.NoStarsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intro, the level list and the saved data. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ganesha5", 0);
	}

	static GameDriver toLevelList() {
		GameDriver driver = GameDriver.start();
		assertTrue(driver.until(Intro.class, 60));
		// The 1.5 s waits let the intro and then the list appear before play is tapped and the
		// screen checked.
		driver.seconds(1.5f).tap("out/play_btn").seconds(1.5f);
		assertTrue(driver.screen() instanceof LevelList);
		return driver;
	}

	static LevelIcon icon(GameDriver driver, int id) {
		// Each child of the list's Table is a Group holding a LevelIcon first; no match gives
		// null, which a later tap fails on.
		for (Actor a : driver.find(com.badlogic.gdx.scenes.scene2d.ui.Table.class).getChildren()) {
			LevelIcon icon = (LevelIcon) ((Group) a).getChild(0);
			if (icon.id == id) return icon;
		}
		return null;
	}

	@Test
	public void introPlayOpensTheListFbOpensTheStudioPageBackEndsTheApp() {
		GameDriver driver = GameDriver.start();
		assertTrue(driver.until(Intro.class, 60));
		driver.seconds(1.5f).tap("out/fb");
		// Robolectric records the started VIEW intent instead of opening it.
		Intent intent = shadowOf(driver.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().contains("facebook.com"));

		// Back on the intro finishes the activity.
		driver.key(KeyEvent.KEYCODE_BACK);
		assertTrue(driver.activity.isFinishing());
	}

	@Test
	public void aNewListOpensLevelOneOnlyAndLevelEightWantsTwelveStars() {
		GameDriver driver = toLevelList();
		assertNotNull(driver.find("out/icon"));
		// Level 2 is locked on a new list, so its tap leaves the list showing.
		driver.tap(icon(driver, 2)).seconds(0.5f);
		assertTrue(driver.screen() instanceof LevelList);
		driver.key(KeyEvent.KEYCODE_BACK).seconds(1);
		assertTrue(driver.screen() instanceof Intro);

		// Progress 8 but only 3 stars: level 8 brings the no-stars dialog, while level 7 starts.
		prefs().edit().putInt("lp", 8).putInt("crt1", 3).commit();
		driver = toLevelList();
		driver.tap(icon(driver, 8)).frame();
		assertNotNull(driver.find(NoStarsDialog.class));
		driver.tap("out/ok_btn");
		assertNull(driver.find(NoStarsDialog.class));
		assertTrue(driver.screen() instanceof LevelList);
		driver.tap(icon(driver, 7)).seconds(0.5f);
		assertTrue(driver.screen() instanceof Level);
	}

	@Test
	public void muteFlipsIsSavedAndSurvivesARestart() throws Exception {
		GameDriver driver = toLevelList();
		Music music1 = driver.music("music1.ogg");
		assertTrue(music1.isPlaying());
		driver.tap("out/mute_off_btn");
		assertTrue(GaneshaGame.data.isMuted());
		assertFalse(music1.isPlaying());
		assertNotNull(driver.find("out/mute_on_btn"));
		driver.pause();
		// Pausing writes the mute flag to the preferences.
		assertTrue(prefs().getBoolean("im", false));

		// The new launcher reads it back, so the music stays off until unmuted.
		driver = toLevelList();
		assertNotNull(driver.find("out/mute_on_btn"));
		assertFalse(driver.music("music1.ogg").isPlaying());
		driver.tap("out/mute_on_btn");
		assertFalse(GaneshaGame.data.isMuted());
		assertTrue(driver.music("music1.ogg").isPlaying());
	}

	@Test
	public void progressAndStarsOnlyRiseAndReachThePreferencesOnPause() throws Exception {
		GameDriver driver = GameDriver.start();
		assertTrue(driver.until(Intro.class, 60));
		// Lower values after higher ones are ignored, and nothing reaches the preferences before
		// pause.
		GaneshaGame.data.setStars(4, 2);
		GaneshaGame.data.setStars(4, 1);
		GaneshaGame.data.setLevelProgress(5);
		GaneshaGame.data.setLevelProgress(3);
		assertEquals(2, GaneshaGame.data.getStars(4));
		assertEquals(5, GaneshaGame.data.getLevelProgress());
		assertEquals(1, prefs().getInt("lp", 1));
		driver.pause();
		assertEquals(5, prefs().getInt("lp", 1));
		assertEquals(2, prefs().getInt("crt4", 0));
	}
}
