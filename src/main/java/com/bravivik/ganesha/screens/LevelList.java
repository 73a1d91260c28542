/*
 * Level-select screen that builds a 3 by 5 grid of level tiles numbered 1 to 15. Tiles up to the
 * saved progress are unlocked, their saved stars are summed, and the total is shown at the top.
 * Clicking a tile either opens a dialog, when the level needs more stars than the total, or
 * reports the level with call(SELECT_ICON, id). The back button and back keys report BACK. show()
 * slides the grid up, and the other controls fade in after half a second.
 */
package com.bravivik.ganesha.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageListener;
import com.melvevio.games.Delayer;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;
import com.melvevio.ui.NButton;
import com.bravivik.ganesha.GaneshaGame;

public class LevelList extends StageGame {
	public static final int BACK = 1;
	public static final int SELECT_ICON = 2;

	public int worldId;
	private Table table;

	/**
	 * Sum of stars over the unlocked levels. It is filled while create() builds the grid and
	 * compared against a tile's minimum in iconListener.
	 */
	private int numStars;
	private Group totalStars;

	private NButton backBtn;
	private MuteBtn muteBtn;

	public static int numLevels;

	@Override
	protected void create() {
		addBackground(GaneshaGame.createImage("bgs/intro_bg"), true, false);

		backBtn = new NButton(GaneshaGame.createImage("out/back_btn"));
		addChild(backBtn);
		backBtn.setPosition(12, getHeight() - backBtn.getHeight() - 12);
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GaneshaGame.media.playSound("button.ogg");
				call(BACK);
			}
		});

		// The inner MuteBtn is kept as a field so show() can fade it, while the NButton wrapper is
		// what is added to the stage.
		muteBtn = new MuteBtn();
		NButton mute = new NButton(muteBtn);

		addChild(mute);
		mute.setPosition(getWidth() - mute.getWidth() - 12, getHeight()
				- mute.getHeight() - 12);

		table = new Table();
		table.defaults().pad(5);

		int rows = 3;
		int cols = 5;
		// Tiles numbered up to this value are unlocked. For example, progress 3 unlocks tiles 1 to
		// 3 and locks 4 to 15.
		int progress = GaneshaGame.data.getLevelProgress();

		int n = 1;

		for (int k = 0; k < rows; k++) {
			for (int i = 0; i < cols; i++) {

				LevelIcon icon = new LevelIcon(n);
				NButton btn = new NButton(icon);
				table.add(btn);
				// The listener goes on the tile rather than the button, so the target it receives
				// is the LevelIcon that iconListener casts.
				icon.addListener(iconListener);
				if (n <= progress) {
					icon.setLock(false);
					int stars = GaneshaGame.data.getStars(n);
					numStars += stars;
					icon.setStars(stars);
				} else {
					icon.setLock(true);
					// Both the tile and its wrapper are made untouchable, so a locked level takes
					// no clicks.
					btn.setTouchable(Touchable.disabled);
				}

				// Level 8 is the only gated level, and it needs 12 stars in total across the
				// unlocked levels.
				if (n == 8) {
					icon.setMinStars(12);
				}
				n++;
			}
			table.row();
		}
		table.pack();
		addChild(table);
		centerActorXY(table);

		// The grid rests 40 below centre, leaving space for the star total at the top. show()
		// moves it away from this spot and back each time.
		table.moveBy(0, -40);

		totalStars = new Group();
		totalStars.setTransform(false);
		Image star = GaneshaGame.createImage("out/star_count");
		totalStars.addActor(star);

		Label label = Util.createLabel(numStars + "", GaneshaGame.font32,	new Color(0x411713FF));
		totalStars.addActor(label);
		label.setX(star.getX() +  (star.getWidth() - label.getWidth()) / 2);
		label.setY(star.getY() + (star.getHeight() - label.getHeight()) / 2 - 2);

		totalStars.setSize(star.getWidth(), star.getHeight());
		addChild(totalStars);
		centerActorX(totalStars);
		totalStars.setY(getHeight() - totalStars.getHeight() - 6);
	}

	@Override
	public void show() {
		super.show();

		table.setColor(1, 1, 1, 0);
		// Drops the grid 200 and slides it back up by the same 200, so it ends where create() left
		// it.
		table.moveBy(0, -200);

		table.addAction(Actions.moveBy(0, 200, 1, Interpolation.swingOut));
		table.addAction(Actions.alpha(1, 0.5f));

		backBtn.setColor(1, 1, 1, 0);
		muteBtn.setColor(1, 1, 1, 0);
		totalStars.setColor(1, 1, 1, 0);

		delayCall(0.5f, new Delayer.Listener() {
			@Override
			public void onDelay() {
				backBtn.addAction(Actions.alpha(1, 0.5f));
				muteBtn.addAction(Actions.alpha(1, 0.5f));
				totalStars.addAction(Actions.alpha(1, 0.5f));
			}
		});
	}

	private ClickListener iconListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The LevelIcon capture listener has already set the tile as the target, so the cast
			// reads the tile that was clicked.
			final LevelIcon icon = (LevelIcon) event.getTarget();
			// For example, clicking level 8 with 10 stars gives 12 > 10, so the dialog opens and
			// no level is selected.
			if (icon.getMinStars() > numStars) {
				final NoStarsDialog dialog = new NoStarsDialog(getWidth(),
						getHeight(), icon.getMinStars());
				addOverlayChild(dialog);
				dialog.addListener(new MessageListener() {
					@Override
					protected void receivedMessage(int msg, Actor sender) {
						if (msg == NoStarsDialog.CLOSE) {
							// The dialog is removed only when its CLOSE message arrives from the
							// OK button.
							removeOverlayChild(dialog);
						}
					}
				});
				return;
			}
			call(SELECT_ICON, icon.id);
			GaneshaGame.media.playSound("button.ogg");
		}
	};

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			GaneshaGame.media.playSound("button.ogg");
			call(BACK);
			return true;
		}
		return super.keyDown(keycode);
	}
}
