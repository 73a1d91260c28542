/*
 * Covers a w-by-h area with a black backdrop and centers a 550 by 330 dialog holding optional text
 * and a ready button. Clicking the button fires a MessageEvent carrying CLOSE from this group, so
 * listeners on it or its ancestors decide how to dismiss it; addImage lays an image over the
 * text's spot.
 */
package com.bravivik.ganesha.ui;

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

public class InstructionText extends Group
{
	private TextArea ta;
	
	public static final int CLOSE = 1;
	
	public InstructionText( float w , float h,String text)
	{
		setTransform(false);
		
		setSize(w,h);
		
		NinePatch patch = new NinePatch(GaneshaGame.getRegion("out/black_rect"), 1, 1, 1, 1);
		Image bg = new Image(patch);
		bg.setSize(w, h);
		addActor(bg);
		
		
		NinePatch dialogPatch = new NinePatch(GaneshaGame.getRegion("out/result_bg"), 31, 31, 31, 31);
		Image dialogBg = new Image(dialogPatch);
		dialogBg.setSize(550, 330);
		addActor(dialogBg);
		
		dialogBg.setX((getWidth() - dialogBg.getWidth()) / 2);
		dialogBg.setY((getHeight() - dialogBg.getHeight()) / 2);
		
		
		if(text != null)
		{
			ta = Util.createTextArea(450, 200,text, GaneshaGame.font32, new Color(0x263010FF));
			addActor(ta);
			ta.setX((getWidth() - ta.getWidth()) / 2);
			// The text sits 80 units above the dialog's bottom edge.
			ta.setY(dialogBg.getY() + 80);
		}
		
		final NButton readyBtn = new NButton(GaneshaGame.createImage("out/ready_btn"));
		addActor(readyBtn);
		// The button is placed 40 units below the dialog's bottom edge, then centered
		// horizontally.
		readyBtn.setY(dialogBg.getY() - 40);
		readyBtn.setX((getWidth() - readyBtn.getWidth()) /2);
		
		readyBtn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(CLOSE));
			}
		});
		
	}

	/**
	 * Requires the constructor's text to be non-null, since the image takes the text area's
	 * position.
	 */
	public void addImage(Image image)
	{
		addActor(image);
		image.setX(ta.getX());
		image.setY(ta.getY());
	}
	
}
