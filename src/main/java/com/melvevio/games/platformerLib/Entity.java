package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.spriter.SpriterClip;

/**
 * A body in a World, placed by its centre: x and y are the centre, and its box (setSize) or circle
 * (setRadius) lies around it. The World moves it by v, with gravity unless noGravity, and stops it
 * at land, telling it through hitLand, hitWall and hitCeil.
 */
public class Entity extends Actor {
	public final Vector2 v = new Vector2();
	public boolean noGravity;
	public float restitution;
	/** The land it stands on; null while in the air. */
	public Entity standOn;
	protected World world;

	/** It is updated while within this many view widths beyond the camera's view. */
	protected float edgeUpdateLimRatio = 0.5f;
	/** It is drawn while within this many pixels beyond the camera's view. */
	protected float drawEdgeTol = 50;
	protected boolean inView = true;
	public boolean skipDraw;
	public boolean skipUpdate;

	/** Content is drawn at the centre, raised by contentY and contentOffsetY. */
	protected float contentY, contentOffsetY;

	private float radius;
	private boolean noLandCollision, noCollision;
	private Image image;
	private Clip clip;
	private SpriterClip spriterClip;

	public void setRadius(float radius) {
		this.radius = radius;
		setSize(radius * 2, radius * 2);
	}

	public float getRadius() {
		return radius;
	}

	public void setVX(float vx) {
		v.x = vx;
	}

	public void setVY(float vy) {
		v.y = vy;
	}

	public void setV(float vx, float vy) {
		v.set(vx, vy);
	}

	/** Sets the velocity from a speed and an angle in radians. */
	public void setVRad(float speed, float rad) {
		v.set(speed * MathUtils.cos(rad), speed * MathUtils.sin(rad));
	}

	public void setNoLandCollision(boolean flag) {
		noLandCollision = flag;
	}

	public boolean hasNoLandCollision() {
		return noLandCollision;
	}

	public void setNoCollision(boolean flag) {
		noCollision = flag;
	}

	public boolean hasNoCollision() {
		return noCollision;
	}

	public boolean isInAir() {
		return standOn == null;
	}

	/** True where no land is at x, y. */
	public boolean isHole(float x, float y) {
		return world.isHole(x, y);
	}

	public float getLeft() {
		return getX() - getWidth() / 2;
	}

	@Override
	public float getRight() {
		return getX() + getWidth() / 2;
	}

	@Override
	public float getTop() {
		return getY() + getHeight() / 2;
	}

	public float getBottom() {
		return getY() - getHeight() / 2;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public void update(float delta) {
	}

	/** Told once each time it leaves the update range. */
	public void onSkipUpdate() {
	}

	protected void hitLand(Entity land) {
	}

	protected void hitWall(Entity land) {
	}

	protected void hitCeil(Entity land) {
	}

	public void fireEvent(int code) {
		fire(new MessageEvent(code));
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setClip(Clip clip) {
		this.clip = clip;
	}

	public void setClip(SpriterClip clip) {
		spriterClip = clip;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (clip != null) clip.update(delta);
		if (spriterClip != null) spriterClip.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!skipDraw) drawContent(batch, parentAlpha);
	}

	protected void drawContent(Batch batch, float parentAlpha) {
		float x = getX(), y = getY() + contentY + contentOffsetY;
		Color c = getColor();
		if (image != null) {
			image.setColor(c);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			image.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
			image.setScale(getScaleX(), getScaleY());
			image.setRotation(getRotation());
			image.draw(batch, parentAlpha);
			return;
		}
		float old = batch.getPackedColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		if (clip != null) clip.draw(batch, x, y, getScaleX(), getScaleY(), getRotation());
		if (spriterClip != null) spriterClip.draw(batch, x, y, getScaleX(), getScaleY(), getRotation());
		batch.setPackedColor(old);
	}
}
