/*
 * Title screen that lays out a background, a title, a play button, a character image and a link
 * button, and reports choices to its owner through call() with PLAY or BACK. create() places the
 * actors once, and the character slides in one second after creation. show() replays the entrance
 * each time the screen appears: the title drops in from above, and both buttons fade in after half
 * a second. The link button opens a fixed web address.
 */
package com.bravivik.ganesha.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.games.Delayer;
import com.melvevio.games.StageGame;
import com.melvevio.ui.NButton;
import com.bravivik.ganesha.GaneshaGame;

public class Intro extends StageGame {
	public static final int PLAY = 1;
	public static final int BACK = 2;
	
	private Image title;
	private NButton playBtn;
	private NButton fbBtn;
	
	private Image ganesha;
	
	@Override
	protected void create() {
		addBackground(GaneshaGame.createImage("bgs/intro_bg"),true,false);
		
		title = GaneshaGame.createImage("out/title");
		addChild(title);
		title.setX(getWidth() - title.getWidth() - 40);
		title.setY(getHeight() - title.getHeight() - 35);
		
		playBtn = new NButton(GaneshaGame.createImage("out/play_btn"));
		addChild(playBtn);
		centerActorX(playBtn);
		playBtn.setY(20);
		playBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GaneshaGame.media.playSound("button.ogg");
				call(PLAY);
			}
		});
		
		ganesha = GaneshaGame.createImage("out/hanoman_intro");
		addChild(ganesha);
		// Starts fully past the left edge, so the delayed moveTo to x = 30 slides the image into
		// view.
		ganesha.setX(-ganesha.getWidth() - 20);
		ganesha.setY(getHeight() - ganesha.getHeight() - 4);
		
		delayCall(1, new Delayer.Listener(){
			@Override
			public void onDelay() {
				ganesha.addAction(Actions.moveTo(30,ganesha.getY(),0.5f,Interpolation.sineOut));
			}
		});
		
		fbBtn = new NButton(GaneshaGame.createImage("out/fb"));
		addChild(fbBtn);
		fbBtn.setPosition(getWidth()- fbBtn.getWidth() - 20,20);
		// Kept at zero alpha so the button is invisible until the delayed fade in show() brings it
		// to full alpha.
		fbBtn.setColor(1,1,1,0);
		fbBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("http://www.facebook.com/examplestudio");
			}
		});
	}

	@Override
	public void show() {
		super.show();
		
		// Saves the resting Y from create(), moves the title above the top edge, then animates it
		// back down to that Y with an overshooting swing.
		float y = title.getY();
		title.setY(getHeight());
		
		title.addAction(Actions.moveTo(title.getX(),y,0.5f,Interpolation.swingOut));
		playBtn.setColor(1,1,1,0);
		
		delayCall(0.5f, new Delayer.Listener() {
			@Override
			public void onDelay() {
				playBtn.addAction(Actions.alpha(1,0.5f));
				fbBtn.addAction(Actions.alpha(1,0.5f));
			}
		});
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Escape on desktop and the back key both leave the screen, and the event is consumed so
		// the parent does not also handle it.
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			call(BACK);
			return true;
		}
		return super.keyDown(keycode);
	}
	@Override
	public void dispose() {
		super.dispose();
	}
}
