/*
 * Full-screen modal telling the player how many stars a level needs. A stretched dark rectangle
 * covers the given size, and a 550 by 330 nine-patch panel is centred on it. The star icon,
 * message and OK button are placed relative to that panel. Pressing OK fires a MessageEvent with
 * CLOSE, leaving removal to the listener.
 */
package com.bravivik.ganesha.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.games.Util;
import com.melvevio.ui.NButton;
import com.bravivik.ganesha.GaneshaGame;

public class NoStarsDialog extends Group {
	public static final int CLOSE = 1;
	
	private final NButton okBtn;
	
	public NoStarsDialog(float w,float h, int stars) {
		setSize(w,h);
		setTransform(false);
		
		// The insets of 2 here and 32 for the panel keep the image borders unstretched, while the
		// middle fills the requested size.
		NinePatch patch = new NinePatch(GaneshaGame.getRegion("out/black_rect"),2,2,2,2);
		Image bg = new Image(patch);
		bg.setSize(w, h);
		addActor(bg);
		
		NinePatch dlgPatch = new NinePatch(GaneshaGame.getRegion("out/result_bg"),32,32,32,32);
		Image dlg = new Image(dlgPatch);
		dlg.setSize(550,330);
		addActor(dlg);
		dlg.setX((getWidth() - dlg.getWidth())/2);
		dlg.setY((getHeight() - dlg.getHeight())/2);
		
		Image starCount = GaneshaGame.createImage("out/star_count");
		addActor(starCount);
		starCount.setY(dlg.getTop() - starCount.getHeight() - 20);
		starCount.setX((getWidth() - starCount.getWidth()) / 2);
		
		String text = "Need " + stars + " stars to enter this level";
		
		TextArea ta = Util.createTextArea(450, 140, text , GaneshaGame.font32, new Color(0x263010FF));
		addActor(ta);
		ta.setX((getWidth() - ta.getWidth()) / 2);
		// The text box bottom sits 80 above the panel bottom, leaving room below for the button.
		ta.setY(dlg.getY() + 80);
		
		okBtn = new NButton(GaneshaGame.createImage("out/ok_btn"));
		addActor(okBtn);
		okBtn.setX((getWidth() - okBtn.getWidth())/2);
		// Puts the button's bottom 40 below the panel's bottom edge.
		okBtn.setY(dlg.getY() - 40);
		okBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(CLOSE));
			}
		});
	}
}
