package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;

/**
 * A StageGame whose entities fall under gravity, stand on land and touch each other. Each frame,
 * while not paused, it moves them, reports each touching pair once to onCollide, then calls update.
 */
public abstract class World extends StageGame {
	private static final float GRAVITY = 1500;
	private static final float EPSILON = 0.01f;

	private final Array<Entity> entities = new Array<Entity>();
	private final Array<Entity> lands = new Array<Entity>();
	private boolean paused;
	public final CameraController camController = new CameraController();

	/**
	 * Adds the entity to the world and on top of the stage. Adding it again only brings it to the
	 * top: it still moves once a frame.
	 */
	public void addEntity(Entity entity) {
		if (!entities.contains(entity, true)) {
			entities.add(entity);
			entity.setWorld(this);
		}
		stage.addActor(entity);
	}

	public void removeEntity(Entity entity) {
		entities.removeValue(entity, true);
		entity.remove();
	}

	public Array<Entity> getEntityList() {
		return entities;
	}

	/**
	 * Land stays where it is put and stops the entities that meet it; visible land is also drawn on
	 * the stage.
	 */
	public void addLand(Entity land, boolean visible) {
		lands.add(land);
		land.setWorld(this);
		if (visible) stage.addActor(land);
	}

	public boolean isHole(float x, float y) {
		for (Entity land : lands) {
			if (x > land.getLeft() && x < land.getRight() && y > land.getBottom() && y < land.getTop()) return false;
		}
		return true;
	}

	public void pauseWorld() {
		paused = true;
	}

	public void resumeWorld() {
		paused = false;
	}

	public float getStageToOverlayX(float x) {
		return x - (camera.position.x - camera.viewportWidth / 2);
	}

	public float getStageToOverlayY(float y) {
		return y - (camera.position.y - camera.viewportHeight / 2);
	}

	/** Called each frame after the entities have moved, while the world is not paused. */
	protected void update(float delta) {
	}

	/** Called once a frame for each pair of entities that touch. */
	public void onCollide(Entity entA, Entity entB, float delta) {
	}

	@Override
	protected void actStage(float delta) {
		if (!paused) {
			stage.act(delta);
			step(delta);
			update(delta);
		}
		camController.update();
	}

	private void step(float delta) {
		float viewLeft = camera.position.x - camera.viewportWidth / 2;
		float viewRight = viewLeft + camera.viewportWidth;
		float viewBottom = camera.position.y - camera.viewportHeight / 2;
		float viewTop = viewBottom + camera.viewportHeight;
		Entity[] list = entities.toArray(Entity.class);
		for (Entity ent : list) {
			if (!entities.contains(ent, true)) continue;
			float lim = camera.viewportWidth * ent.edgeUpdateLimRatio;
			boolean inRange = ent.getX() > viewLeft - lim && ent.getX() < viewRight + lim;
			if (inRange) {
				ent.skipUpdate = false;
			} else if (!ent.skipUpdate) {
				ent.skipUpdate = true;
				ent.onSkipUpdate();
			}
			float tol = ent.drawEdgeTol;
			ent.inView = ent.getRight() > viewLeft - tol && ent.getLeft() < viewRight + tol
					&& ent.getTop() > viewBottom - tol && ent.getBottom() < viewTop + tol;
			ent.skipDraw = !ent.inView;
			if (!entities.contains(ent, true)) continue;
			ent.update(delta);
			if (!ent.skipUpdate && entities.contains(ent, true)) move(ent, delta);
		}
		for (int i = 0; i < list.length; i++) {
			if (!canTouch(list[i])) continue;
			for (int j = i + 1; j < list.length; j++) {
				if (touch(list[i], list[j]) && canTouch(list[j])) {
					onCollide(list[i], list[j], delta);
					if (!canTouch(list[i])) break;
				}
			}
		}
	}

	private boolean canTouch(Entity ent) {
		return !ent.hasNoCollision() && !ent.skipUpdate && ent.isVisible() && entities.contains(ent, true);
	}

	private static boolean overlap(Entity a, Entity b) {
		return a.getRight() - b.getLeft() > EPSILON && b.getRight() - a.getLeft() > EPSILON
				&& a.getTop() - b.getBottom() > EPSILON && b.getTop() - a.getBottom() > EPSILON;
	}

	/** Boxes and circles touch when they overlap; a circle is tested against a box's nearest point. */
	private static boolean touch(Entity a, Entity b) {
		if (!overlap(a, b)) return false;
		if (a.getRadius() > 0 && b.getRadius() > 0) {
			float r = a.getRadius() + b.getRadius();
			float dx = a.getX() - b.getX(), dy = a.getY() - b.getY();
			return dx * dx + dy * dy < r * r;
		}
		Entity circle = a.getRadius() > 0 ? a : b.getRadius() > 0 ? b : null;
		if (circle == null) return true;
		Entity box = circle == a ? b : a;
		float dx = circle.getX() - MathUtils.clamp(circle.getX(), box.getLeft(), box.getRight());
		float dy = circle.getY() - MathUtils.clamp(circle.getY(), box.getBottom(), box.getTop());
		return dx * dx + dy * dy < circle.getRadius() * circle.getRadius();
	}

	/**
	 * Moves on x, then on y, pushing the entity out of any land it enters: moving sideways into
	 * land is a wall, falling onto it is landing, rising into it is a ceiling.
	 */
	private void move(Entity ent, float delta) {
		if (!ent.noGravity) ent.v.y -= GRAVITY * delta;
		ent.setX(ent.getX() + ent.v.x * delta);
		if (!ent.hasNoLandCollision() && ent.v.x != 0) {
			for (Entity land : lands) {
				if (land == ent || !overlap(ent, land)) continue;
				if (ent.v.x > 0) ent.setX(land.getLeft() - ent.getWidth() / 2);
				else ent.setX(land.getRight() + ent.getWidth() / 2);
				ent.v.x = -ent.v.x * ent.restitution;
				ent.hitWall(land);
				break;
			}
		}
		Entity wasOn = ent.standOn;
		ent.standOn = null;
		ent.setY(ent.getY() + ent.v.y * delta);
		if (ent.hasNoLandCollision() || ent.v.y == 0) return;
		for (Entity land : lands) {
			if (land == ent || !overlap(ent, land)) continue;
			if (ent.v.y < 0) {
				ent.setY(land.getTop() + ent.getHeight() / 2);
				ent.v.y = -ent.v.y * ent.restitution;
				ent.standOn = land;
				if (land != wasOn) ent.hitLand(land);
			} else {
				ent.setY(land.getBottom() - ent.getHeight() / 2);
				ent.v.y = 0;
				ent.hitCeil(land);
			}
			break;
		}
	}

	/**
	 * Keeps the camera on the followed entity, shifted by the follow offset, and inside the
	 * boundary.
	 */
	public class CameraController {
		private Entity target;
		private float offsetX, offsetY;
		private Rectangle boundary;

		public void followObject(Entity entity) {
			target = entity;
		}

		public void followObject(Entity entity, float offsetX, float offsetY) {
			target = entity;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		public float getFollowOffsetX() {
			return offsetX;
		}

		public void setFollowOffsetX(float offsetX) {
			this.offsetX = offsetX;
		}

		public void setBoundary(Rectangle boundary) {
			this.boundary = boundary;
		}

		public void lookAt(float x, float y) {
			float halfW = camera.viewportWidth / 2, halfH = camera.viewportHeight / 2;
			if (boundary != null) {
				x = MathUtils.clamp(x, boundary.x + halfW, Math.max(boundary.x + halfW, boundary.x + boundary.width - halfW));
				y = MathUtils.clamp(y, boundary.y + halfH, Math.max(boundary.y + halfH, boundary.y + boundary.height - halfH));
			}
			camera.position.set(x, y, 0);
			camera.update();
		}

		void update() {
			if (target != null) lookAt(target.getX() + offsetX, target.getY() + offsetY);
		}
	}
}
