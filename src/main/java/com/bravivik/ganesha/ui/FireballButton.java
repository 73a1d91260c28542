/*
 * A fireball button that shows a three-second countdown over itself and hides once it runs out.
 * Making it visible restarts the count, act ticks it down each frame, and the label is re-laid out
 * only when the displayed whole second changes; web mode swaps in a different image, size and
 * label offset.
 */
package com.bravivik.ganesha.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.Util;
import com.bravivik.ganesha.GaneshaGame;

public class FireballButton extends ImageButton
{
	private float time;
	private int sec;
	private Label label;
	/**
	 * Second last shown; reset to 0 on becoming visible, so the first act afterwards always
	 * redraws the label.
	 */
	private int lastSec;
	
	
	
	public FireballButton()
	{
		super(
				new TextureRegionDrawable(GaneshaGame.getRegion("fireball_btn")),
				new TextureRegionDrawable(GaneshaGame.getRegion("fireball_btn_down"))
			);
		
		if(GaneshaGame.webMode)
		{
			ImageButtonStyle style = new ImageButtonStyle();
			style.imageUp = new TextureRegionDrawable(GaneshaGame.getRegion("fireball_btn_web"));
			style.imageDown = new TextureRegionDrawable(GaneshaGame.getRegion("fireball_btn_web"));
			
			setStyle(style);
			setSize(GaneshaGame.getRegion("fireball_btn_web").getRegionWidth(), GaneshaGame.getRegion("fireball_btn_web").getRegionHeight());
		}
		
		label = Util.createLabel("3", GaneshaGame.font32b, new Color(0x000000FF));
		
		addActor(label);
		
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if(visible)
		{
			time = 3;
			sec = 3;
			lastSec = 0;
		}
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
	
		if(isVisible())
		{	
			time -=delta;
			// Rounds up, so with time at 2.4 the label shows 3, and it reads 0 only once time
			// reaches 0 or below, which hides the button.
			sec = MathUtils.ceil(time);
			
			if(sec != lastSec)
			{
				lastSec = sec;
				label.setText(sec+"");
				label.pack();
				
				label.setX((getWidth() - label.getWidth()) /2);
				label.setY(16);
				
				if(GaneshaGame.webMode)
				{
					label.setX((getWidth() - label.getWidth()) /2  - 10);
					label.setY(55);
				}
				
				
				if(sec <= 0)
					setVisible(false);
			}
		}
	}
	
}
