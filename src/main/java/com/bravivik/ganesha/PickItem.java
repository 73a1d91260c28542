/*
 * Base for collectible items. While pickable, an item ignores gravity and land collision and bobs
 * 32 px up and down with sine easing, with each 0.5 s move queued as an action. Making it
 * unpickable stops the bobbing and lets it fall onto land.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;

public class PickItem extends Entity{
	
	protected boolean pickable;
	
	public PickItem(){
		setPickable();
	}

	public boolean isPickable() {
		return pickable;
	}
	
	/**
	 * Clears the bob actions and zeroes velocity so the item drops straight down under gravity.
	 */
	public void setUnPickable(){
		noGravity = false;
		setNoLandCollision(false);
		pickable = false;
		clearActions();
		setV(0, 0);
	}
	
	public void setPickable(){
		noGravity = true;
		setNoLandCollision(true);
		pickable = true;
	}
	
	@Override
	public void setWorld(World world){
		super.setWorld(world);
		
		// The bob baseline is captured only when the item joins a world, so its y must be set
		// before then.
		if(world != null)origY = getY();
		moveUp();
	}
	
	private float origY;
	
	private void moveUp(){
		addAction(Actions.moveTo(getX(), origY + 32, 0.5f,Interpolation.sine));
	}
	
	private void moveDown(){
		addAction(Actions.moveTo(getX(), origY, 0.5f,Interpolation.sine));
	}
	
	@Override
	public void update(float delta){
		super.update(delta);
		
		if(pickable){
			// Once a move action finishes, the item heads the other way, depending on whether it
			// is above the baseline.
			if(getActions().size == 0){
				if(getY() > origY){
					moveDown();
				}else{
					moveUp();
				}
			}
		}
	}
}
