package com.bravivik.ganesha;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.bravivik.ganesha.screens.Preload;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's part under Robolectric: no GL thread runs there, so this starts AndroidLauncher and calls the
 * renderer of its game view itself (surface created, changed to 800x480, then one draw per frame with a
 * fixed delta), idling the main looper by the same time between frames. Touches take game coordinates
 * (800x480, y up); keys take Android key codes.
 */
public class GameDriver {
	public static final int W = 800, H = 480;
	public static final float DELTA = 1 / 60f;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final View view;
	private final AndroidGraphics graphics;
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString")
					? ((Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "")
					: null);
	private final Field deltaTime;
	private Screen shown;

	/** Starts the launcher; with log, Android's log (the game's Gdx.app.log lines among it) goes to stdout. */
	public static GameDriver start(boolean log) {
		if (log) ShadowLog.stream = System.out;
		return new GameDriver();
	}

	public static GameDriver start() {
		return start(false);
	}

	private GameDriver() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A button looks pressed for 0.1 s of real time after release; frames here run faster than that.
		ClickListener.visualPressedDuration = 0;
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		deltaTime = field("deltaTime");
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, W, H);
		ShadowLooper.idleMainLooper();
		noteScreen();
	}

	public GaneshaGame game() {
		return (GaneshaGame) activity.getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	/** Draws one frame of DELTA seconds, then idles the main looper by as much. */
	public GameDriver frame() {
		// Runnables run inside onDrawFrame after it measured the delta and before render: set it there.
		activity.postRunnable(() -> {
			try {
				deltaTime.setFloat(graphics, DELTA);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper((long) (DELTA * 1000), TimeUnit.MILLISECONDS);
		noteScreen();
		return this;
	}

	private void noteScreen() {
		Screen now = screen();
		if (now != shown && now != null) System.out.println("[driver] screen " + now.getClass().getSimpleName());
		shown = now;
	}

	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) frame();
		return this;
	}

	public GameDriver seconds(float s) {
		return frames(Math.round(s / DELTA));
	}

	/**
	 * Runs frames until the screen is of the given class or the seconds run out; true if it showed. The assets
	 * load on their own thread, so while Preload shows, each frame also waits 5 ms of real time.
	 */
	public boolean until(Class<? extends Screen> screen, float maxSeconds) {
		for (int i = Math.round(maxSeconds / DELTA); i > 0 && !screen.isInstance(screen()); i--) {
			if (screen() instanceof Preload) LockSupport.parkNanos(5_000_000);
			frame();
		}
		return screen.isInstance(screen());
	}

	/** Screen pixels of a point given in game coordinates (y up). */
	public float screenX(float x) {
		return x * view.getWidth() / W;
	}

	public float screenY(float y) {
		return (H - y) * view.getHeight() / H;
	}

	public GameDriver down(float x, float y) {
		return motion(MotionEvent.ACTION_DOWN, x, y);
	}

	public GameDriver drag(float x, float y) {
		return motion(MotionEvent.ACTION_MOVE, x, y);
	}

	public GameDriver up(float x, float y) {
		return motion(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap at a point in game coordinates: down, a frame, up, a frame. */
	public GameDriver touch(float x, float y) {
		return down(x, y).up(x, y);
	}

	private GameDriver motion(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, screenX(x), screenY(y), 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		return frame();
	}

	public GameDriver keyDown(int code) {
		return keyEvent(KeyEvent.ACTION_DOWN, code);
	}

	public GameDriver keyUp(int code) {
		return keyEvent(KeyEvent.ACTION_UP, code);
	}

	/** A key press: down, a frame, up, a frame. */
	public GameDriver key(int code) {
		return keyDown(code).keyUp(code);
	}

	private GameDriver keyEvent(int action, int code) {
		long t = SystemClock.uptimeMillis();
		view.dispatchKeyEvent(new KeyEvent(t, t, action, code, 0));
		return frame();
	}

	/**
	 * Pauses the activity. The backend's pause is a frame that the view's own GL thread draws (it runs queued
	 * events here too) after it has let the activity go on: a marker queued behind it tells when it is done.
	 */
	public GameDriver pause() throws InterruptedException {
		controller.pause();
		CountDownLatch done = new CountDownLatch(1);
		((GLSurfaceView) view).queueEvent(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the GL thread did not pause");
		return this;
	}

	/** Resumes the activity; the game hears it on the next frame. */
	public GameDriver resume() {
		controller.resume();
		return frame();
	}

	private static Field field(String name) {
		try {
			Field f = AndroidGraphics.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every shown actor, the overlay's first, then the stage's. */
	public List<Actor> actors() {
		List<Actor> out = new ArrayList<>();
		for (InputProcessor p : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
			if (p instanceof Stage) collect(((Stage) p).getRoot(), out);
		}
		return out;
	}

	private static void collect(Actor a, List<Actor> out) {
		if (!a.isVisible()) return;
		out.add(a);
		if (a instanceof Group) for (Actor child : ((Group) a).getChildren()) collect(child, out);
	}

	private static boolean draws(Actor a, String region) {
		Drawable d = a instanceof Image ? ((Image) a).getDrawable()
				: a instanceof ImageButton ? ((ImageButton) a).getStyle().imageUp : null;
		return d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() == GaneshaGame.getRegion(region);
	}

	/** The first shown actor drawing the named atlas region; null if none. */
	public Actor find(String region) {
		for (Actor a : actors()) if (draws(a, region)) return a;
		return null;
	}

	/** How many shown actors draw the named region. */
	public int count(String region) {
		int n = 0;
		for (Actor a : actors()) if (draws(a, region)) n++;
		return n;
	}

	/** The first shown actor of the type; null if none. */
	public <T extends Actor> T find(Class<T> type) {
		for (Actor a : actors()) if (type.isInstance(a)) return type.cast(a);
		return null;
	}

	/** Every text shown. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		for (Actor a : actors()) {
			if (a instanceof Label) out.add(((Label) a).getText().toString());
			if (a instanceof TextField) out.add(((TextField) a).getText());
		}
		return out;
	}

	/** A tap on the middle of an actor shown on the overlay or a screen-fixed stage. */
	public GameDriver tap(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		return touch(p.x, p.y);
	}

	/** A tap on the shown actor drawing the named region. */
	public GameDriver tap(String region) {
		Actor a = find(region);
		if (a == null) throw new AssertionError("nothing shows " + region);
		return tap(a);
	}

	/** The game's loaded music of that name. */
	public Music music(String name) throws ReflectiveOperationException {
		Field f = GaneshaGame.class.getDeclaredField("assetManager");
		f.setAccessible(true);
		return ((AssetManager) f.get(game())).get("musics/" + name, Music.class);
	}

	/** Holds a touch on the shown actor drawing the named region for n frames. */
	public GameDriver hold(String region, int n) {
		Vector2 p = find(region).localToStageCoordinates(new Vector2(20, 20));
		return down(p.x, p.y).frames(n).up(p.x, p.y);
	}

	/** Holds a key for n frames. */
	public GameDriver hold(int code, int n) {
		return keyDown(code).frames(n).keyUp(code);
	}
}
