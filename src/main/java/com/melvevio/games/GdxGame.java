package com.melvevio.games;

import com.badlogic.gdx.Game;

/**
 * Base of the game: a libGDX Game whose screens are StageGames.
 */
public abstract class GdxGame extends Game {

	@Override
	public void create() {
	}
}
