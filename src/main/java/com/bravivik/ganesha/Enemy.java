/*
 * The base for enemies that walk at speed, starting at -80. hitWall reverses them only when the
 * wall is on the side they head toward, so repeated contact cannot flip them back. update fires
 * REMOVE whenever their top is below zero. die stops them and turns off collisions.
 */
package com.bravivik.ganesha;

import com.melvevio.games.platformerLib.Entity;

public abstract class Enemy extends Entity {
	
	
	public static final int REMOVE = 1;
	
	protected boolean hasDied;
	protected float speed = -80;
	public Enemy() {
		
		restitution = 0;
	}
	
	public void attack() {
		
	}
	
	public abstract void hitFireball();
	
	public void die() {
		hasDied = true;
		setNoCollision(true);
		setNoLandCollision(true);
		
		setVX(0);
	}
	
	@Override
	public void update(float delta) {
		if (getTop() < 0) {
			onRemove();
		}
	}
	
	protected void onRemove() {
		fireEvent(REMOVE);
	}
	
	
	@Override
	protected void hitWall(Entity ent) {
		
		if (ent.getX() < getX() && speed < 0) {
			speed = Math.abs(speed);
			setVX(speed);
		}
		else if (ent.getX() > getX() && speed > 0){
			speed = -Math.abs(speed);
			setVX(speed);
		}
	}
	
	

}
