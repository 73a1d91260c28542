/*
 * Runs the game from its launcher under Robolectric to check fullscreen ads, replaced art and the
 * head banner view. The first test records the ad wrapper's listener calls while it plays into
 * level 1 and quits to the level list. The second writes small PNG files where the game reads
 * campaign art, then checks that the matching regions leave the atlas pages and that the head view
 * sits in place and goes on pause. The third checks that without those files nothing moves off the
 * atlas and no head view exists.
 */
package com.bravivik.ganesha;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ObjectSet;
import com.bravivik.android.ads.FullAds;
import com.bravivik.ganesha.screens.Intro;
import com.bravivik.ganesha.screens.LevelList;
import com.greedygame.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Fullscreen ads, branded art, the head ad and the exit, through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void levelExitShowsTheLoadedAdAndTheNextLoadsAfterItCloses() throws Exception {
		GameDriver d = GameDriver.start();
		FullAds ads = get(AndroidLauncher.class, d.activity, "ads");
		assertTrue("loaded once the session started", ads.isLoaded());
		List<String> heard = new ArrayList<>();
		Field listener = FullAds.class.getDeclaredField("listener");
		listener.setAccessible(true);
		// The proxy records each listener call by method name and replaces whatever listener the
		// wrapper held.
		listener.set(ads, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {FullAds.Listener.class},
				(proxy, method, args) -> heard.add(method.getName())));
		assertTrue(d.until(Intro.class, 60));
		d.seconds(1);
		d.tap("out/play_btn");
		d.seconds(1.2f);
		d.tap("out/icon"); // the one open icon, level 1
		d.seconds(0.5f);
		d.tap("out/ready_btn");
		// Pausing and quitting from the level leads back to the level list.
		d.tap("pause_btn");
		d.tap("out/quit_btn");
		assertTrue(d.screen() instanceof LevelList);
		// The ad shown on leaving reports closed, then the next one reports cached.
		assertEquals("shown, closed, next loaded", List.of("onClosed", "onCached"), heard);
		assertTrue(ads.isLoaded());
		// a second code 2 comes while the first ad is open and nothing is loaded: it does nothing
		Callback game = get(GaneshaGame.class, d.game(), "callback");
		game.sendMessage(GaneshaGame.SHOW_LEVEL_ADS);
		game.sendMessage(GaneshaGame.SHOW_LEVEL_ADS);
		// Runs the work posted to the main thread so both messages take effect before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("onClosed", "onCached", "onClosed", "onCached"), heard);
	}

	@Test
	@Config(qualifiers = "+xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCampaignReplacesItsUnitsRegionsAndShowsTheHeadAdUntilPause() throws Exception {
		GameDriver d = GameDriver.start();
		File active = new File(d.activity.getFilesDir(), "greedygame/active");
		// The file names match the regions "coin" and "bgs/intro_bg" without their folders.
		png(new File(active, "coin.png"), 8, 8);
		png(new File(active, "intro_bg.png"), 12, 6);
		assertTrue(d.until(Intro.class, 60));
		d.frames(2);
		ObjectSet<Texture> pages = GaneshaGame.getAtlas().getTextures();
		assertTrue("gem keeps the page", pages.contains(GaneshaGame.getRegion("gem").getTexture()));
		Texture coin = GaneshaGame.getRegion("coin").getTexture(), bg = GaneshaGame.getRegion("bgs/intro_bg").getTexture();
		// Both replaced regions now sit on textures of their own, whose widths match the 8 and 12
		// pixel files.
		assertFalse(pages.contains(coin) || pages.contains(bg));
		assertEquals(8, coin.getWidth());
		assertEquals(12, bg.getWidth());
		View head = d.activity.findViewById(R.id.gg_head_bannerview);
		assertEquals("xhdpi: 1600 px wide, scale 2", 150, head.getX(), 0);
		assertEquals(480, head.getY(), 0);
		d.pause();
		assertNull(d.activity.findViewById(R.id.gg_head_bannerview));
		d.resume();
		assertNotNull(d.activity.findViewById(R.id.gg_head_bannerview));
	}

	@Test
	public void withNoCampaignNothingChanges() throws Exception {
		GameDriver d = GameDriver.start();
		assertTrue(d.until(Intro.class, 60));
		d.frames(2);
		assertNull(d.activity.findViewById(R.id.gg_head_bannerview));
		for (String name : new String[] {"coin", "bgs/intro_bg"})
			assertTrue(GaneshaGame.getAtlas().getTextures().contains(GaneshaGame.getRegion(name).getTexture()));
	}

	/**
	 * Writes a blank ARGB image of w by h pixels as a PNG, creating the folders it needs.
	 */
	private static void png(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Reads a private field declared on c from object o by reflection.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T get(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
