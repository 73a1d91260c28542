/*
 * Draws chosen layers of a tiled map as a single stage actor, so the tiles fall between the actors
 * drawn before and after it. Layer ids are drawn in the order they were added.
 */
package com.melvevio.games.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IntArray;

/**
 * Draws the map's tile layers given by id, in the stage's drawing order, through the camera.
 */
public class TileLayer extends Actor {
	private final OrthographicCamera camera;
	private final OrthogonalTiledMapRenderer renderer;
	private final IntArray layerIds = new IntArray();

	public TileLayer(OrthographicCamera camera, TiledMap map, int layerId, Batch batch) {
		this.camera = camera;
		renderer = new OrthogonalTiledMapRenderer(map, batch);
		addLayerId(layerId);
	}

	public void addLayerId(int layerId) {
		layerIds.add(layerId);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The renderer works on the same batch and runs its own begin and end, so the stage's
		// drawing pauses here and resumes after.
		batch.end();
		// Set on each draw so the visible tiles follow camera moves.
		renderer.setView(camera);
		renderer.render(layerIds.toArray());
		batch.begin();
	}
}
