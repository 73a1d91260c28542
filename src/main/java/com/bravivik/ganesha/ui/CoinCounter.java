/*
 * Draws a boxed number: the background image fixes the group's size, an icon sits at the left and
 * setValue right-aligns the text.
 */
package com.bravivik.ganesha.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;
import com.bravivik.ganesha.GaneshaGame;

public class CoinCounter extends Group
{
	private Label label;
	
	public CoinCounter()
	{
		setTransform(false);
		
		Image bg =  GaneshaGame.createImage("coin_box_bg");
		addActor(bg);
		
		// Set before createIcon and setValue, since both center vertically from getHeight();
		// without it they would be placed against a zero height.
		setSize(bg.getWidth(),bg.getHeight());
		
		createIcon();
			
		label = Util.createLabel("", GaneshaGame.font24, new Color(0x7F3125FF));
		addActor(label);
		
		setValue(0);
	}

	protected void createIcon()
	{
		Image icon = GaneshaGame.createImage("coin_box_coin");
		addActor(icon);
		icon.setY( (getHeight() - icon.getHeight()) / 2);
		icon.setX(12);
	}
	
	public void setValue(int value)
	{
		label.setText(""+value);
		label.pack();
		label.setY( (getHeight() - label.getHeight()) / 2);
		// Right-aligns with a 12-unit margin, so wider values grow leftward.
		label.setX(getWidth() - label.getWidth() - 12);
	}
}
