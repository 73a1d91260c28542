package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A screen on an app-sized stage, with an overlay stage above it for the HUD and dialogs. create()
 * runs once, on the first show(). Delays count with the overlay, so they go on while a world is
 * paused.
 */
public abstract class StageGame implements Screen {
	private static float appWidth = 800, appHeight = 480;

	public interface Callback {
		void call(int code);

		void call(int code, int value);
	}

	protected final SpriteBatch batch = new SpriteBatch();
	protected final OrthographicCamera camera = new OrthographicCamera();
	protected final Stage stage = new Stage(new StretchViewport(appWidth, appHeight, camera), batch);
	private final Stage overlay = new Stage(new StretchViewport(appWidth, appHeight), batch);
	private final Group background = new Group();
	private final Delayer delayer = new Delayer(overlay);
	private Callback callback;
	private boolean created;

	public static void setAppSize(float width, float height) {
		appWidth = width;
		appHeight = height;
	}

	protected abstract void create();

	public float getWidth() {
		return appWidth;
	}

	public float getHeight() {
		return appHeight;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected void call(int code) {
		if (callback != null) callback.call(code);
	}

	protected void call(int code, int value) {
		if (callback != null) callback.call(code, value);
	}

	/**
	 * stretch fits the actor to the screen; a background that does not scroll stays on screen
	 * behind the stage while the camera moves.
	 */
	public void addBackground(Actor actor, boolean stretch, boolean scroll) {
		if (stretch) actor.setSize(getWidth(), getHeight());
		(scroll ? stage.getRoot() : background).addActorAt(0, actor);
	}

	public void addChild(Actor actor) {
		stage.addActor(actor);
	}

	public void addOverlayChild(Actor actor) {
		overlay.addActor(actor);
	}

	public void removeOverlayChild(Actor actor) {
		actor.remove();
	}

	public void centerActorX(Actor actor) {
		actor.setX((getWidth() - actor.getWidth()) / 2);
	}

	public void centerActorXY(Actor actor) {
		centerActorX(actor);
		actor.setY((getHeight() - actor.getHeight()) / 2);
	}

	public void delayCall(float seconds, Delayer.Listener listener) {
		delayer.addDelay(seconds, listener);
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public void show() {
		if (!created) {
			created = true;
			create();
		}
		Gdx.input.setInputProcessor(new InputMultiplexer(overlay, stage, new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				return StageGame.this.keyDown(keycode);
			}
		}));
	}

	/**
	 * Moves the stage on by delta; a world overrides it to step its entities.
	 */
	protected void actStage(float delta) {
		stage.act(delta);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		actStage(delta);
		overlay.act(delta);

		overlay.getViewport().apply();
		batch.setProjectionMatrix(overlay.getCamera().combined);
		batch.begin();
		background.draw(batch, 1);
		batch.end();
		stage.getViewport().apply();
		stage.draw();
		overlay.getViewport().apply();
		overlay.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		overlay.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
		overlay.dispose();
		batch.dispose();
	}
}
