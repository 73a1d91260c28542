/*
 * Starts the game once and checks that Preload shows first, that the intro follows within 60 s of
 * game time, and that the launcher's log tag then holds exactly the messages sendMessage = 0 and
 * sendMessage = 3, in that order.
 */
package com.bravivik.ganesha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravivik.ganesha.screens.Intro;
import com.bravivik.ganesha.screens.Preload;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void preloadReportsReadyThenAssetsCompletedThenTheIntroShows() {
		GameDriver driver = GameDriver.start();
		assertTrue(driver.screen() instanceof Preload);
		assertTrue(driver.until(Intro.class, 60));
		List<String> codes = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndoridLauncher")) codes.add(item.msg);
		assertEquals(List.of("sendMessage = 0", "sendMessage = 3"), codes);
	}
}
