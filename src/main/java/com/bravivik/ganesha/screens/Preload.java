package com.bravivik.ganesha.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.StageGame;

/**
 * Shows only the logo, centred.
 */
public class Preload extends StageGame {
	private Texture tex;

	@Override
	protected void create() {
		tex = new Texture(Gdx.files.internal("logo.png"));
		// Linear filtering keeps the logo smooth when scaled to the stage.
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		Image img = new Image(tex);
		addChild(img);
		centerActorXY(img);
	}

	// Shown only once, so the logo is released when the next screen replaces it.
	@Override
	public void hide() {
		tex.dispose();
	}
}
