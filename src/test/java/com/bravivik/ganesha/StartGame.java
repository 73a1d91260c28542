package com.bravivik.ganesha;

import static org.junit.Assert.assertTrue;

import com.bravivik.ganesha.screens.Intro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (not a test; run it by name): AndroidLauncher under Robolectric with the driver, printing
 * Android's log, the game's lines among it, until the intro shows, or for -Dstart.seconds=N seconds of game time.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		String seconds = System.getProperty("start.seconds", "");
		GameDriver driver = GameDriver.start(true);
		if (!seconds.isEmpty()) driver.seconds(Float.parseFloat(seconds));
		else assertTrue("the intro shows", driver.until(Intro.class, 60));
	}
}
