/*
 * Builds the pause overlay: a full-size dark backdrop, a centred 550x330 result panel with a
 * "paused" title, and two buttons. Quit and continue fire a MessageEvent carrying QUIT or RESUME
 * on this group, and whoever listens on the dialog handles the choice.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.ui.NButton;

public class PausedDialog extends Group{
	
	public static final int QUIT = 1;
	public static final int RESUME = 2;

	private final Image dialogBg;

	public PausedDialog(float w,float h) {
		setSize(w, h);
		// Transform is off, so children draw in parent coordinates and this group's scale or
		// rotation would not affect them.
		setTransform(false);
		
		NinePatch blackPatch = new NinePatch(GaneshaGame.getRegion("out/black_rect"),2,2,2,2);
		Image bg = new Image(blackPatch);
		bg.setSize(w,h);
		addActor(bg);
		
		NinePatch resultPatch = new NinePatch(GaneshaGame.getRegion("out/result_bg"),32,32,32,32);
		dialogBg = new Image(resultPatch);
		dialogBg.setSize(550,330);
		addActor(dialogBg);
		
		// Centred: with an 800x480 size the panel lands at (125, 75).
		dialogBg.setX((getWidth() - dialogBg.getWidth())/2);
		dialogBg.setY((getHeight() - dialogBg.getHeight())/2);
		
		Image title = GaneshaGame.createImage("out/paused");
		addActor(title);
		title.setY(dialogBg.getTop() - title.getHeight() - 40);
		title.setX((getWidth() - title.getWidth())/2);
		
		NButton quitBtn = new NButton(GaneshaGame.createImage("out/quit_btn"));
		addActor(quitBtn);
		// The quit button ends 35 px left of centre and resume starts 35 px right of it, a 70 px
		// gap; both sit 40 px below the panel bottom.
		quitBtn.setX(getWidth()/2 - quitBtn.getWidth() - 35);
		quitBtn.setY(dialogBg.getY() - 40);
		quitBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				// Fired on the dialog rather than the button, so the dialog's listeners get the
				// code.
				fire(new MessageEvent(QUIT));
			}
		});
		
		NButton resumeBtn = new NButton(GaneshaGame.createImage("out/continue_btn"));
		addActor(resumeBtn);
		resumeBtn.setX(getWidth()/2 + 35);
		resumeBtn.setY(quitBtn.getY());
		resumeBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				fire(new MessageEvent(RESUME));
			}
		});
		
	}
	
	
	
}
