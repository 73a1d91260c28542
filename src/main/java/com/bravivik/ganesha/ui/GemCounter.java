/*
 * A CoinCounter with a gem icon; the parent constructor calls createIcon after sizing.
 */
package com.bravivik.ganesha.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.bravivik.ganesha.GaneshaGame;

public class GemCounter extends CoinCounter
{
	@Override
	protected void createIcon()
	{
		Image icon = GaneshaGame.createImage("coin_box_gem");
		addActor(icon);
		icon.setY( (getHeight() - icon.getHeight()) / 2);
		icon.setX(12);
	}

}
