/*
 * Builds the "failed" end-of-level overlay: a darkening full-size backdrop, a centred result panel
 * with a title, and two buttons below it. Each button fires a MessageEvent carrying HOME or RETRY
 * on this group, so whoever listens on the dialog decides what happens next.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.ui.NButton;

public class GameOver extends Group{
	
	public static final int HOME = 1;
	public static final int RETRY = 2;

	private final Image dialogBg;

	public GameOver(float w,float h) {
		setSize(w, h);
		// Transform is off, so children draw in parent coordinates without a pushed matrix;
		// scaling or rotating this group would not affect them.
		setTransform(false);
		
		NinePatch blackPatch = new NinePatch(GaneshaGame.getRegion("out/black_rect"),2,2,2,2);
		Image bg = new Image(blackPatch);
		bg.setSize(w,h);
		addActor(bg);
		
		NinePatch resultPatch = new NinePatch(GaneshaGame.getRegion("out/result_bg"),32,32,32,32);
		dialogBg = new Image(resultPatch);
		dialogBg.setSize(550,330);
		addActor(dialogBg);
		
		// Centres the 550x330 panel; with w=800 its x is (800-550)/2 = 125.
		dialogBg.setX((getWidth() - dialogBg.getWidth())/2);
		dialogBg.setY((getHeight() - dialogBg.getHeight())/2);
		
		Image title = GaneshaGame.createImage("out/failed");
		addActor(title);
		title.setY(dialogBg.getTop() - title.getHeight() - 40);
		title.setX((getWidth() - title.getWidth())/2);
		
		NButton doneBtn = new NButton(GaneshaGame.createImage("out/done_btn"));
		addActor(doneBtn);
		// The right edge of the done button sits 30 px left of centre and the retry button starts
		// 30 px right of it, leaving a 60 px gap.
		doneBtn.setX(getWidth()/2 - 30 - doneBtn.getWidth());
		// Button bottoms sit 40 px below the panel's bottom edge.
		doneBtn.setY(dialogBg.getY() - 40);
		doneBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				// fire runs on the enclosing dialog, not on the button, so listeners attached to
				// the dialog receive the code.
				fire(new MessageEvent(HOME));
			}
		});
		
		NButton retryBtn = new NButton(GaneshaGame.createImage("out/retry_btn"));
		addActor(retryBtn);
		retryBtn.setX(getWidth()/2 + 30);
		retryBtn.setY(doneBtn.getY());
		retryBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				fire(new MessageEvent(RETRY));
			}
		});
		
	}
	
	
	
}
