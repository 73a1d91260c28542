/*
 * Level-cleared panel. It shows a dimmed backdrop, a dialog with coin and gem counts, three star
 * slots, and a done button that fires MessageEvent(HOME). Call setData after constructing it: that
 * lights the first star and, after 0.5 s, starts step 1. In step 1 act counts coins up one at a
 * time, and in step 2 it counts gems. Each fully collected set lights another star, and when the
 * gems finish the done button fades in.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;
import com.melvevio.games.Delayer;
import com.melvevio.games.Util;
import com.melvevio.ui.NButton;

public class GameCompleted extends Group
{
	private int numCoins;
	private int numGems;
	private int totalCoins;
	private int totalGems;
	private float time;
	/**
	 * 0 while waiting for the delay, 1 counting coins, 2 counting gems, 3 finished.
	 */
	private int step =0;
	
	public final static int HOME = 1;
	public final static int NEXT = 2;
	
	private Delayer delayer = new Delayer(null);
	private int coinCount =0;
	private int gemCount=0;
	
	/**
	 * The next star slot to light, from 1 to 3; each addStar moves it on.
	 */
	private int starId =1;
	
	private final Image dialogBg;
	private Table table;
	private final Label coinLabel;
	private final Label gemLabel;
	private Image starOff2;
	private Image starOff1;
	private Image starOff3;
	
	private final NButton doneBtn;
	
	public GameCompleted(float w,float h)
	{
		setSize(w, h);
		// Children are drawn without this group's transform.
		setTransform(false);
		
		NinePatch patch = new NinePatch(GaneshaGame.getRegion("out/black_rect"),2,2,2,2);
		Image bg = new Image(patch);
		bg.setSize(w, h);
		addActor(bg);
		
		
		patch = new NinePatch(GaneshaGame.getRegion("out/result_bg"),32,32,32,32);
		dialogBg = new Image(patch);
		dialogBg.setSize(550, 330);
		addActor(dialogBg);
		
		dialogBg.setX((getWidth() - dialogBg.getWidth())/2);
		dialogBg.setY((getHeight() - dialogBg.getHeight())/2);
	
		Image title = GaneshaGame.createImage("out/cleared");
		addActor(title);
		title.setY(dialogBg.getTop() - title.getHeight() - 20);
		title.setX((getWidth() - title.getWidth())/2);
		
		
		table = new Table();
		table.defaults().padTop(12);
		
		Image coinIcon = GaneshaGame.createImage("out/result_coin");
		
		table.add(coinIcon);
		coinLabel = Util.createLabel("", GaneshaGame.font24, new Color(0x7ca42fff));
		coinLabel.setAlignment(Align.right);
		table.add(coinLabel).right().width(150);
		table.row();
		
		Image gemIcon = GaneshaGame.createImage("out/result_gem");
		
		table.add(gemIcon);
		gemLabel = Util.createLabel("", GaneshaGame.font24,new Color(0x7ca42fff));
		gemLabel.setAlignment(Align.right);
		table.add(gemLabel).right().width(150);
		
		addActor(table);
		
		starOff2 = GaneshaGame.createImage("out/result_star_off");
		addActor(starOff2);
		starOff2.setX((getWidth() - starOff2.getWidth())/2);
		// The middle star sits 50 px above the dialog's bottom, with the side stars 75 px to its
		// left and right.
		starOff2.setY(dialogBg.getY() + 50);
		
		starOff1 = GaneshaGame.createImage("out/result_star_off");
		addActor(starOff1);
		starOff1.setY(starOff2.getY());
		starOff1.setX(starOff2.getX() - 75);
		
		starOff3 = GaneshaGame.createImage("out/result_star_off");
		addActor(starOff3);
		starOff3.setY(starOff2.getY());
		starOff3.setX(starOff2.getX() + 75);
		
		doneBtn = new NButton(GaneshaGame.createImage("out/done_btn"));
		addActor(doneBtn);
		doneBtn.setX((getWidth() - doneBtn.getWidth())/2);
		doneBtn.setY(dialogBg.getY() - 40);
		
		// Fully transparent until the gem count finishes.
		doneBtn.setColor(1, 1, 1, 0);
		
		doneBtn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(HOME));
			}
		});
	}
	
	public void setData(int coins,int totalCoins,int gems,int totalGems)
	{
		numCoins =  coins;
		numGems = gems;
		
		this.totalCoins = totalCoins;
		this.totalGems = totalGems;
		
		// The labels start at 0; act counts them up toward the collected amounts.
		coinLabel.setText("0 of " + totalCoins);
		gemLabel.setText("0 of "+ totalGems);
		
		// Packed before centering, since the table's width depends on the label text.
		table.pack();
		table.setX((getWidth() - table.getWidth() )/2);
		table.setY(dialogBg.getY() + 142);
		
		// The first star is given just for clearing the level.
		addStar();
		
		delayer.addDelay(0.5f, new Delayer.Listener() {
			
			@Override
			public void onDelay() {
				step = 1;
				time =0;
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		delayer.update(delta);
		
		if(step==1)
		{
			time+=delta;
			// Counts on each frame that falls in the second half of every 0.2 s window. At about
			// 60 fps that is roughly 6 frames per window, around 30 steps a second.
			if(time % 0.2f > 0.1f)
			{
				countCoins();
			}
		}else if(step==2)
		{
			time+=delta;
			if(time % 0.2f > 0.1f)
			{
				countGems();
			}
		}
	}

	private void countCoins() {
		
		// With no coins the count is skipped and no star is given.
		if(numCoins==0)
		{
			time =0;
			step++;
		}
		else
		{
			coinCount++;
			coinLabel.setText(coinCount + " of "+ totalCoins);
			
			// Example: with 12 of 12 collected, the count stops at 12 and lights the next star;
			// with 8 of 12 it stops at 8 with no star.
			if(coinCount == numCoins)
			{
				if(numCoins==totalCoins)
				{
					addStar();
				}
				time = 0;
				step++;
			}
		}
	}
	
	private void countGems()
	{
		if(numGems==0)
		{
			time = 0;
			step++;
			// The done button fades in over 0.3 s whether or not any gems were collected.
			doneBtn.addAction(Actions.alpha(1, 0.3f));
		}
		else
		{
			gemCount++;
			gemLabel.setText(gemCount + " of "+ totalGems);
			
			if(gemCount == numGems)
			{
				if(numGems==totalGems)
				{
					addStar();
				}
				time = 0;
				step++;
				doneBtn.addAction(Actions.alpha(1, 0.3f));
			}
		}
	}
	
	private void addStar()
	{
		Image star = GaneshaGame.createImage("out/result_star_on");
		
		if(starId==1)
		{
			star.setPosition(starOff1.getX(),starOff1.getY());
		}else if(starId==2)
		{
			star.setPosition(starOff2.getX(),starOff2.getY());
		}else if(starId==3)
		{
			star.setPosition(starOff3.getX(),starOff3.getY());
		}
		
		addActor(star);
		star.setScale(1.5f);
		star.setColor(1, 1, 1, 0);
		
		// The star starts at 1.5 times its size, scaled from its bottom-left corner. For a width
		// of 40, d = (60 - 40) / 2 = 10; shifting by -10 centres the large star on its slot. It
		// then shrinks back to 1, fades in and slides +10 together over 0.5 s. Width is used for
		// both axes.
		float d = (star.getWidth()*1.5f - star.getWidth())/2;
		
		star.moveBy(-d, -d);
		star.addAction(Actions.scaleTo(1,1,0.5f,Interpolation.fade));
		star.addAction(Actions.alpha(1, 0.5f));
		star.addAction(Actions.moveBy(d,d,0.5f,Interpolation.fade));
		
		starId++;
	}

}
