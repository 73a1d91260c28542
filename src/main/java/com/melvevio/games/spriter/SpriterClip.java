/*
 * Loads a Spriter file once per path and plays its first entity, with images taken from a texture
 * atlas. update advances the player by the frame time and the speed scale; draw places, turns,
 * scales and flips it, then hands it to an inner drawer. That drawer draws each part through the
 * batch given to the latest draw call, in that batch's colour.
 */
package com.melvevio.games.spriter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.Drawer;
import com.brashmonkey.spriter.FileReference;
import com.brashmonkey.spriter.Loader;
import com.brashmonkey.spriter.Player;
import com.brashmonkey.spriter.SCMLReader;
import com.brashmonkey.spriter.Timeline;

/**
 * Plays a Spriter file whose images are the atlas regions named like its files, without the
 * extension and folder.
 */
public class SpriterClip {
	/**
	 * Parsed data is shared across clips of the same path, so each file is read once while every
	 * clip keeps its own Player.
	 */
	private static final ObjectMap<String, Data> cache = new ObjectMap<String, Data>();

	private final Player player;
	private final Loader<TextureRegion> loader;
	private final ClipDrawer drawer;
	private float speedScale = 1;
	private Batch batch;

	public SpriterClip(String scmlPath, final TextureAtlas atlas) {
		Data data = cache.get(scmlPath);
		if (data == null) {
			data = new SCMLReader(Gdx.files.internal(scmlPath).read()).getData();
			cache.put(scmlPath, data);
		}
		player = new Player(data.getEntity(0));
		loader = new Loader<TextureRegion>(data) {
			@Override
			protected TextureRegion loadResource(FileReference ref) {
				// The file name loses its folder and extension, so "parts/arm.png" looks up the
				// region "arm".
				String name = this.data.getFile(ref).name;
				name = name.substring(name.lastIndexOf('/') + 1);
				int dot = name.lastIndexOf('.');
				return atlas.findRegion(dot < 0 ? name : name.substring(0, dot));
			}
		};
		// The root path is left empty because loadResource finds regions by name alone.
		loader.load("");
		drawer = new ClipDrawer(loader);
	}

	public void playAnimation(String name) {
		player.setAnimation(name);
		player.setTime(0);
	}

	public void addListener(Player.PlayerListener listener) {
		player.addListener(listener);
	}

	public void setSpeedScale(float scale) {
		speedScale = scale;
	}

	public void update(float delta) {
		// The player's speed is whole milliseconds per update: a 1/60 s frame at scale 1 rounds to
		// 17.
		player.speed = Math.round(delta * 1000 * speedScale);
		player.update();
	}

	/**
	 * Draws with the clip's origin at x, y, in the batch's current colour.
	 */
	public void draw(Batch batch, float x, float y, float scaleX, float scaleY, float rotation) {
		// Kept for ClipDrawer, whose draw gets only the object and uses this batch.
		this.batch = batch;
		player.setPosition(x, y);
		player.setAngle(rotation);
		// Size comes from scaleY alone; the sign of scaleX only sets the facing.
		player.setScale(Math.abs(scaleY));
		// flipX toggles, so it is called only when scaleX's sign and the player's facing differ.
		if ((scaleX < 0) != (player.flippedX() < 0)) player.flipX();
		drawer.draw(player);
	}

	private class ClipDrawer extends Drawer<TextureRegion> {
		ClipDrawer(Loader<TextureRegion> loader) {
			super(loader);
		}

		@Override
		public void draw(Timeline.Key.Object object) {
			TextureRegion region = loader.get(object.ref);
			// Parts with no matching atlas region are skipped.
			if (region == null) return;
			float w = region.getRegionWidth(), h = region.getRegionHeight();
			// Pivot fractions times the region size give the origin: a 40×20 region with pivot
			// (0.5, 0) turns about (20, 0).
			float ox = w * object.pivot.x, oy = h * object.pivot.y;
			float r = batch.getColor().r, g = batch.getColor().g, b = batch.getColor().b, a = batch.getColor().a;
			batch.setColor(r, g, b, a * object.alpha);
			batch.draw(region, object.position.x - ox, object.position.y - oy, ox, oy, w, h,
					object.scale.x, object.scale.y, object.angle);
			// Restores the colour so the next part's alpha is not multiplied twice.
			batch.setColor(r, g, b, a);
		}

		/**
		 * Ignored so the colour set by the entity stays on the batch.
		 */
		@Override
		public void setColor(float r, float g, float b, float a) {
		}

		@Override
		public void line(float x1, float y1, float x2, float y2) {
		}

		@Override
		public void rectangle(float x, float y, float width, float height) {
		}

		@Override
		public void circle(float x, float y, float radius) {
		}
	}
}
