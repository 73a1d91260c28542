/*
 * A level-select tile showing the level number over an unlocked or locked background, with an
 * optional row of three stars. setLock chooses which background is visible, dims the label and
 * disables touch when locked. setStars adds the star row once the saved count is known. A capture
 * listener retargets every event to the tile, so click handlers can read the LevelIcon from
 * event.getTarget(). The minimum star count is only stored here for callers to check.
 */
package com.bravivik.ganesha.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;
import com.bravivik.ganesha.GaneshaGame;

public class LevelIcon extends Group {
	public int id;
	
	private Image bg;
	private Image bgLocked;
	private Label label;
	
	private int minStars;
	
	public LevelIcon(int id) {
		setTransform(false);
		
		this.id = id;
		
		bg = GaneshaGame.createImage("out/icon");
		addActor(bg);
		setSize(bg.getWidth(), bg.getHeight());
		
		bgLocked = GaneshaGame.createImage("out/icon_locked");
		addActor(bgLocked);
		
		label = Util.createLabel(id + "", GaneshaGame.font56, new Color(0x000000FF));
		addActor(label);
		// Centred, then shifted 10 down. setStars moves the label to 5 above centre, so it clears
		// the star row that sits at the bottom.
		label.setPosition((getWidth() - label.getWidth()) /2, (getHeight() - label.getHeight()) /2 - 10);
		
		setLock(true);
		
		// make the icon itself the target of any event hitting its children
		this.addCaptureListener(new EventListener() {
			@Override
			public boolean handle(Event e) {
				// The capture phase runs before the children see the event. Retargeting here means
				// listeners see the tile itself, not the image or label that was hit.
				e.setTarget(LevelIcon.this);
				return true;
			}
		});
	}
	
	public void setStars(int num) {
		// Zero leaves the tile with no star row. Once zero is ruled out, any value other than 1 or
		// 2 shows three lit stars.
		if (num == 0) return;
		Group starActors = new Group();
		starActors.setTransform(false);
		
		Image s1,s2,s3;
		if (num == 1) {
			s1 = GaneshaGame.createImage("out/star_on");
			s2 = GaneshaGame.createImage("out/star_off");
			s3 = GaneshaGame.createImage("out/star_off");
		} else if (num == 2) {
			s1 = GaneshaGame.createImage("out/star_on");
			s2 = GaneshaGame.createImage("out/star_on");
			s3 = GaneshaGame.createImage("out/star_off");
		} else {
			s1 = GaneshaGame.createImage("out/star_on");
			s2 = GaneshaGame.createImage("out/star_on");
			s3 = GaneshaGame.createImage("out/star_on");
		}
		starActors.addActor(s1);
		starActors.addActor(s2);
		s2.setX(s1.getRight());
		starActors.addActor(s3);
		s3.setX(s2.getRight());
		
		// The stars are laid edge to edge, so the group width is the third star's right edge. For
		// example, three 40-wide stars give a width of 120, which is centred on the tile.
		starActors.setSize(s3.getRight(),s1.getHeight());
		
		addActor(starActors);
		starActors.setX((getWidth() - starActors.getWidth())/2);
		label.setY((getHeight() - label.getHeight()) /2 + 5);
	}
	
	public void setLock(boolean lock) {
		if (lock) {
			bg.setVisible(false);
			bgLocked.setVisible(true);
			label.setColor(1,1,1,0.3f);
			setTouchable(Touchable.disabled);
		} else {
			bg.setVisible(true);
			bgLocked.setVisible(false);
			label.setColor(1,1,1,1);			
			setTouchable(Touchable.enabled);
		}
	}
	
	public void setMinStars(int min) {
		this.minStars = min;
	}
	
	public int getMinStars() {
		return this.minStars;
	}
}
