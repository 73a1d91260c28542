/*
 * Top-level game object that loads assets, then moves between the intro, level list and level
 * screens, and reports progress to a host Callback through integer codes. create queues every
 * asset and shows Preload, and render then advances loading each frame. Once loading finishes it
 * fills the static atlas, media and fonts that the other classes read, then opens the first
 * screen. Each show method builds a screen and registers a callback whose codes decide the next
 * screen, and each hide method disposes the current one. Level progress is stored through the
 * static Data object.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.GdxGame;
import com.melvevio.games.Media;
import com.melvevio.games.StageGame;
import com.bravivik.ganesha.screens.Intro;
import com.bravivik.ganesha.screens.LevelList;
import com.bravivik.ganesha.screens.Preload;

public class GaneshaGame extends GdxGame{
	/**
	 * Codes passed to Callback.sendMessage so the host can react, for example by exiting or
	 * showing ads.
	 */
	public static final int EXIT = -1;
	public static final int READY = 0;
	public static final int SHOW_LEVEL_ADS = 2;
	public static final int ASSETS_COMPLETED = 3;
	public static final int START_PLAY = 4;
	public static final int END_PLAY = 5;

	private static final String TAG = "GaneshaGame";
	/**
	 * Set only once loading finishes in render, so getRegion, createImage and getAtlas must not be
	 * used before then.
	 */
	private static TextureAtlas atlas;
	public static Media media;
	public static Data data;
	/**
	 * Filled by createFonts from the asset manager after loading.
	 */
	public static BitmapFont font24,font32,font32b,font56;
	/**
	 * When true, loading skips the intro and opens level -1, leaving a level exits the app, and
	 * pause does not flush data.
	 */
	public static boolean tester = false;
	public static final boolean UNLOCK_ALL = false;
	public static boolean webMode = false;
	
	public static Image createImage(String regionName){
		return new Image(getRegion(regionName));
	}
	
	public static TextureRegion getRegion(String name){
		return atlas.findRegion(name);
	}
	
	public static TextureAtlas getAtlas() {
		return atlas;
	}
	
	/**
	 * Wraps the whole texture as a region starting at (0,0) and copies it into the named atlas
	 * region in place, so anything already drawing that region object shows the new texture. The
	 * name must exist in the atlas.
	 */
	public static void updateTexture(String region,Texture tex){
		Gdx.app.log(TAG, "change texture of " + region);
		Gdx.app.log(TAG, "tex = " + tex);
		
		TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(tex, 0, 0, tex.getWidth(), tex.getHeight());
		atlas.findRegion(region).setRegion(atlasRegion);
	}
	
	private com.bravivik.ganesha.Callback callback;
	public GaneshaGame(com.bravivik.ganesha.Callback callback) {
		this.callback = callback;
	}
	
	private AssetManager assetManager;
	private boolean loadAssets;
	private Intro intro;
	private LevelList levelList;
	private Level level;
	/**
	 * Id of the level currently shown, used by the level callback for RETRY, NEXT and progress
	 * updates.
	 */
	private int lastLevelId;
	
	@Override
	public void create() {
		super.create();
		
		Gdx.input.setCatchBackKey(true);//prevent back to original act
		data = new Data();
		StageGame.setAppSize(800, 480);
		
		assetManager = new AssetManager();
		// These calls only queue the assets; render loads them step by step.
		assetManager.load("images/pack.atlas",TextureAtlas.class);
		assetManager.load("sounds/button.ogg",Sound.class);
		assetManager.load("sounds/coin.ogg",Sound.class);
		assetManager.load("sounds/hit.ogg",Sound.class);
		assetManager.load("sounds/jump.ogg",Sound.class);
		assetManager.load("sounds/explosion.ogg",Sound.class);
		assetManager.load("sounds/gem.ogg",Sound.class);
		assetManager.load("sounds/put_fireball.ogg",Sound.class);
		assetManager.load("sounds/special_item.ogg",Sound.class);
		assetManager.load("sounds/spring.ogg",Sound.class);
		
		assetManager.load("musics/music1.ogg",Music.class);
		assetManager.load("musics/music2.ogg",Music.class);
		assetManager.load("musics/failed.ogg",Music.class);
		
		BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
		// Font glyph pages are taken as regions from the pack atlas instead of separate texture
		// files.
		param.atlasName = "images/pack.atlas";
		assetManager.load("fonts/font24.fnt",BitmapFont.class,param);
		assetManager.load("fonts/font32.fnt",BitmapFont.class,param);
		assetManager.load("fonts/font32b.fnt",BitmapFont.class,param);
		assetManager.load("fonts/font56.fnt",BitmapFont.class,param);
		
		// Tells render to keep pumping the asset manager.
		loadAssets = true;
		
		setScreen(new Preload());
		
		// READY is sent right away, before any asset has loaded.
		callback.sendMessage(GaneshaGame.READY);
	}

	private void onAssetsCompleted(){
		
		callback.sendMessage(GaneshaGame.ASSETS_COMPLETED);
		
		// Tester builds go straight to level -1 without the intro.
		if(GaneshaGame.tester)
			showLevel(-1);
		else
			showIntro();
	}
	
	private void createFonts(){
		font24 = assetManager.get("fonts/font24.fnt",BitmapFont.class);
		font32 = assetManager.get("fonts/font32.fnt",BitmapFont.class);
		font32b = assetManager.get("fonts/font32b.fnt",BitmapFont.class);
		font56 = assetManager.get("fonts/font56.fnt",BitmapFont.class);
	}
	
	private void showIntro(){
		intro = new Intro();
		setScreen(intro);
		intro.setCallback(new StageGame.Callback() {
			public void call(int code) {
				// PLAY opens the level list and BACK asks the host to exit.
				if(code == Intro.PLAY){
					hideIntro();
					showLevelList();
				}else if(code == Intro.BACK){
					callback.sendMessage(EXIT);
				}
			}
			public void call(int code,int value) {
				
			}
		});
		
		// media exists here because this path only runs after loading has created it.
		media.playMusic("music1.ogg");
	}
	
	private void hideIntro(){
		intro.dispose();
		intro = null;
	}
	
	private void showLevelList(){
		if(!GaneshaGame.tester){
			levelList = new LevelList();
			setScreen(levelList);
			levelList.setCallback(new StageGame.Callback() {
				public void call(int code) {
					if(code == LevelList.BACK){
						hideLevelList();
						showIntro();
					}
				}
				public void call(int code,int value) {
					if(code == LevelList.SELECT_ICON){
						hideLevelList();
						showLevel(value);
					}
				}
			});
			
			media.playMusic("music1.ogg");
		}else{
			// In tester mode, leaving a level ends the app instead of showing the list.
			setScreen(null);
			Gdx.app.exit();
		}
	}
	
	private void hideLevelList(){
		levelList.dispose();
		levelList = null;
	}
	
	private void showLevel(int levelId){
		
		level = new Level(levelId);
		// Only these levels get an instruction text; levels 8 and 10 share the same one.
		if(levelId == 1)
			level.setInstruction("Collect all coins and gems to get 3 stars");
		else if(levelId == 3)
			level.setInstruction("Beware, someone is following you");
		else if(levelId == 5)
			level.setInstruction("Enemies are getting stronger");
		else if(levelId == 7)
			level.setInstruction("Do not touch the fire");
		else if(levelId == 8)
			level.setInstruction("Avoid falling object by sliding");
		else if(levelId == 10)
			level.setInstruction("Avoid falling object by sliding");
		else if(levelId == 11)
			level.setInstruction("Some enemies can shoot you from behind");
		
		// The host is told play starts before the level becomes the screen.
		callback.sendMessage(GaneshaGame.START_PLAY);
		
		setScreen(level);
		level.setCallback(new StageGame.Callback() {
			// RETRY restarts the same level, HOME returns to the list, LEVEL_COMPLETED records
			// finishing, NEXT advances (or returns to the list after the last level), LEVEL_FAILED
			// only notifies the host.
			public void call(int code) {
				if(code == Level.RETRY){
					hideLevel();
					showLevel(lastLevelId);
					
				}else if(code == Level.HOME){
					hideLevel();
					showLevelList();
					
					callback.sendMessage(GaneshaGame.END_PLAY);

				}else if(code == Level.LEVEL_COMPLETED){
					int nextLevel = lastLevelId+1;
					// Progress only grows: if lastLevelId is 4 and stored progress is 4, nextLevel
					// 5 is saved; replaying level 2 gives 3, which is not above 4, so nothing
					// changes. Finishing the last level saves nothing, because nextLevel exceeds
					// numLevels.
					if(nextLevel <= LevelList.numLevels){
						if(nextLevel > data.getLevelProgress())updateProgress(nextLevel);
					}
					callback.sendMessage(GaneshaGame.END_PLAY);
					
				}else if(code == Level.NEXT){
					int nextLevel = lastLevelId+1;
					hideLevel();
					// Choosing NEXT after the last level returns to the list.
					if(nextLevel > LevelList.numLevels){
						showLevelList();
					}else{
						showLevel(nextLevel);
					}
				}else if(code == Level.LEVEL_FAILED){
					callback.sendMessage(GaneshaGame.END_PLAY);
				}
			}
			public void call(int code,int value) {
				
			}
		});
		
		// Assigned after the callback is registered. The callbacks read it later, so it always
		// names the level on screen, including for the restart on RETRY.
		lastLevelId = levelId;
		
		media.stopMusic("music1.ogg");
		media.playMusic("music2.ogg");
	}
	
	private void updateProgress(int nextLevel) {
		data.setLevelProgress(nextLevel);
	}
	
	private void hideLevel(){
	
		// SHOW_LEVEL_ADS is sent whenever a level is left, including on retry and next.
		callback.sendMessage(GaneshaGame.SHOW_LEVEL_ADS);
		
		level.dispose();
		level = null;
		
		media.stopMusic("music2.ogg");
	}
	
	@Override
	public void pause(){
		// Data is flushed when the app pauses, unless in tester mode.
		if(!tester)data.flush();
		super.pause();
	}
	
	@Override
	public void render(){
		super.render();
		// assetManager.update loads part of the queue and returns true once everything is loaded.
		if(loadAssets){
			if(assetManager.update()){
				// Cleared first so this setup block runs only once.
				loadAssets = false;
				// The atlas is assigned before onAssetsCompleted, because the screens built there
				// call getRegion.
				atlas = assetManager.get("images/pack.atlas",TextureAtlas.class);
				
				media = new Media(assetManager,"sounds","musics");
				// Restores the saved mute setting before any music starts.
				if(data.isMuted()){
					media.setMute(true);
				}
				
				createFonts();
				
				onAssetsCompleted();	
			}
		}
	}
	
	/**
	 * Implemented by the host platform to receive the codes defined above.
	 */
	public static interface Callback{
		
		void sendMessage(int code);
		
	}
}
