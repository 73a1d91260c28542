/*
 * Starts the libGDX game and connects it to the RevMob and GreedyGame ad layers. The game reports
 * its progress as Callback codes, which are queued onto the Handler. The ad wrapper therefore
 * exists only after READY, and any SHOW_LEVEL_ADS code before that is ignored. The GGame agent is
 * built in onCreate, delivers replacement textures to GaneshaGame.updateTexture, receives its unit
 * list once assets complete, and follows the activity's pause, resume and destroy.
 */
package com.bravivik.ganesha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.melvevio.GGame;
import com.melvevio.games.StageGame;
import com.bravivik.android.ads.FullAds;
import com.bravivik.android.ads.RevmobAds;

public class AndroidLauncher extends AndroidApplication {
	
	private GaneshaGame game;
	
	private static final String TAG = "AndoridLauncher";
	private FullAds ads;
	
	
	private static final String GG_ADHEAD = "float-1662";
	
	private GGame greedy;
	
	/**
	 * Receives codes sent by the game. READY makes the ad wrapper, ASSETS_COMPLETED starts the ad
	 * agent, SHOW_LEVEL_ADS shows a fullscreen ad and EXIT exits. START_PLAY and END_PLAY do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			// game ready
			if (msg.what == GaneshaGame.READY) {
				onGameReady();
			}
			// show GreedyGame
			else if (msg.what == GaneshaGame.ASSETS_COMPLETED) {
				AndroidLauncher.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						initGG();
						
					}
				});
				
			}
			// show fullscreen ad
			else if (msg.what == GaneshaGame.SHOW_LEVEL_ADS) {
				if (ads != null) ads.show();
				
			}
			else if (msg.what == GaneshaGame.START_PLAY) {
	
				
			}
			else if (msg.what == GaneshaGame.END_PLAY) {
		
				
			}
			// exit
			else if (msg.what == GaneshaGame.EXIT) {
				Gdx.app.exit();
				
			}
		};
	};

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		
		
		game = new GaneshaGame(new Callback() {
			
			@Override
			public void sendMessage(int i) {
				Gdx.app.log(TAG,"sendMessage = " +i);
				
				// Posting through the Handler moves the code from whatever thread the game calls
				// on to the looper the Handler was bound to when the activity was constructed, the
				// main thread.
				handler.sendEmptyMessage(i);
			}
		});
	        
	 
		
		initialize(game, config);
		
		// GGame adds its float layout with addContentView, so it must come after initialize has
		// set the game view; otherwise setting that view would replace the layout.
		greedy = new GGame(this, GG_ADHEAD, new GGame.Listener() {
	        	
	        	@Override
	        	public void updateTexture(String textureName,Texture texture) {
	        		GaneshaGame.updateTexture(textureName,texture);
	        		
	        	}

				@Override
				public void onUnitClicked(boolean inside) {
					
				}
	         });   
		
		greedy.setDebug(true);
		
	}
	
	private void initGG() {
		// The cast assumes the current screen is a StageGame when ASSETS_COMPLETED arrives; any
		// other screen makes it throw.
		StageGame screen = (StageGame) game.getScreen();
		float gameW = screen.getWidth();
		float gameH = screen.getHeight();
		
		// The point is given in game units; setAdHeadPosition turns it into pixels using the
		// screen-to-game width ratio.
		greedy.setAdHeadPosition(75, 240, gameW, gameH);
		
		// Paths are relative to the asset root. GGame.init strips prefixes such as "bgs/" before
		// handing bare names to the agent, and adds them back, without the extension, when it
		// reports textures: "bgs/level_bg2.png" is reported as "bgs/level_bg2".
		String[] units =  {
				"cloud.png",
				"coin_box_coin.png",
				"coin_box_gem.png",
				"coin.png",
				"dragon_egg.png",
				"dragon.png",
				"fireball_single.png",
				"fireball.png",
				"gem.png",
				"hanoman_arm_left.png",
				"hanoman_arm_right.png",
				"hanoman_body.png",
				"hanoman_head.png",
				"hanoman_leg_left.png",
				"hanoman_leg_right.png",
				"hanoman_slide.png",
				"hanoman_tail.png",
				"magnet.png",
				"magnet2.png",
				"z1_arm_left.png",
				"z1_arm_right.png",
				"z1_body.png",
				"z1_head.png",
				"z1_leg_left.png",
				"z1_leg_right.png",
				"z2_arm_left.png",
				"z2_arm_right.png",
				"z2_body.png",
				"z2_head.png",
				"z2_leg_left.png",
				"z2_leg_right.png",
				"z3_arm_left.png",
				"z3_arm_right.png",
				"z3_body.png",
				"z3_head.png",
				"z3_leg_left.png",
				"z3_leg_right.png",
				"out/hanoman_intro.png",
				"out/result_coin.png",
				"out/result_gem.png",
				"bgs/intro_bg.png",
				"bgs/level_bg2.png",
				
		};
		

        greedy.init(units);
		
		
	}
	
	private void onGameReady() {
		ads = new RevmobAds(this);
		// With auto-load the wrapper requests an ad as soon as its session starts and again after
		// every dismissal.
		ads.setAutoLoad(true);
		
	}

	@Override
	protected void onPause() {
		
		if (greedy != null) greedy.onPause();
		
		super.onPause();
	}
	
	@Override	
	protected void onResume() {
		
		if (greedy != null) greedy.onResume();
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if (greedy != null) greedy.onDestroy();
		
		super.onDestroy();
	}

	
}
