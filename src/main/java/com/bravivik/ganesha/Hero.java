/*
 * Player entity that runs right at a fixed speed and reacts to input and collisions. Jump, double
 * jump, slide and fly change its velocity, animation and state flags, and each action reports a
 * code through fireEvent. update applies the run speed every frame, drives the fly climb and
 * blinks the sprite after death. die freezes everything, and its died flag makes it run only once.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.spriter.SpriterClip;

public class Hero extends Entity{
	
	public static final int ON_DIE = 1;
	public static final int ON_JUMP = 2;
	public static final int ON_DOUBLE_JUMP = 3;
	public static final int ON_SLIDE = 4;
	public static final int ON_STOP_SLIDE = 5;
	public static final int ON_JUMP_DOWN = 6;
	public static final int ON_FINISHED = 7;
	public static final int ON_REACH_CASTLE = 8;
	
	/**
	 * setAnimation compares names with ==, so callers pass these constants.
	 */
	private static final String RUN = "run",JUMP = "jump",SLIDE = "slide",JUMP2 = "jump2",FLY = "fly";
	/**
	 * Horizontal velocity in pixels per second, applied on every update while alive.
	 */
	public float speed = 300;

	private Level level;
	
	private Image magnet;
	
	public Hero(Level level){
		this.level = level;
		setSize(36,60);
		// Standing height, kept so a slide can be undone.
		normalH = getHeight();
		
		magnet = GaneshaGame.createImage("magnet2");
		removeMagnet();
		
		clip = new SpriterClip("scml/hanoman.scml",GaneshaGame.getAtlas());
		setClip(clip);
		
		setAnimation(RUN);
		restitution = 0;
		// Offsets the sprite relative to the collision box; sliding saves and replaces this value.
		contentOffsetY = -7;
		
		edgeUpdateLimRatio = 2;
		
		startRun();
	}
	
	private SpriterClip clip;
	private String curAnimation = null;
	
	private void setAnimation(String animation) {
		// Skips replaying the animation already running, and after death the last animation stays.
		if(animation == curAnimation)return;
		if(died)return;
		curAnimation = animation;
		clip.playAnimation(animation);
	}
	
	private boolean died = false;
	private float normalH;
	private boolean sliding = false;
	private float offsetY;
	
	public boolean started = false;
	private boolean allowDoubleJump = true;
	
	protected void hitLand(Entity ent){
		if(ent instanceof Spike){
			die();
			
		}else{
			
			if(isFlying())stopFly();
			// A slide requested in mid-air only set the flag, so on landing the forced call
			// applies the low slide pose.
			if(sliding){
				if(curAnimation != SLIDE)
					setSliding(sliding,true);
			}else if(speed > 0)
				setAnimation(RUN);
			
			// Touching land re-arms the double jump.
			allowDoubleJump = true;
		}
	}
	
	@Override
	protected void drawContent(Batch batch,float parentAlpha){
		super.drawContent(batch, parentAlpha);
		if(magnet.isVisible()){
			magnet.setX(getX() - magnet.getWidth()/2);
			magnet.setY(getTop() + 20);
			magnet.draw(batch, parentAlpha);
		}
	}
	
	private boolean blinking;
	private float blinkTime;
	
	@Override
	public void update(float delta){
		if(hasDied()){
			if(blinking){
				// blinkTime starts at 0, wraps to 0.3 on the first frame and counts down; 0.1
				// gives cnt 0 and alpha 0.2, while 0.2 gives cnt 1 and full alpha, so the sprite
				// flickers every 0.15 s.
				blinkTime -= delta;
				if(blinkTime < 0)blinkTime = 0.3f;
				int cnt = (int)(blinkTime/0.15f);
				if(cnt == 0)
					setColor(1, 1, 1,0.2f);
				else
					setColor(1, 1, 1, 1);
			}
		}else{
			setVX(speed);
			
			if(flying){
				// Phase 0 climbs at 200 until y reaches 400, then phase 1 holds altitude and hands
				// vertical control to handleFly.
				if(flyPhase == 0){
					if(getY() < 400){
						setVY(200);
					}else{
						flyPhase = 1;
						setVY(0);
					}
				}

				flyTime -= delta;
				if(flyTime < 0)stopFly();
				
			}else if(isInAir()){
				// Running off a ledge switches RUN to JUMP; other air animations are left alone.
				if(curAnimation == RUN){
					setAnimation(JUMP);
				}
			}	
		}
	}
		
	@Override
	protected void hitWall(Entity ent){
		die();
		// Adds the hit effect at the hero's right edge, where the wall was struck.
		level.addHit(getRight(),getY());
	}
	
	@Override
	protected void hitCeil(Entity ent){
		super.hitCeil(ent);
		die();
	}
	
	public boolean hasStarted(){
		return started;
	}
	
	private boolean hasReachCastle = false;
	
	private void startRun(){
		speed = 300;
		started = true;
		setAnimation(RUN);
	}
	
	public void die(){
		// Turns off gravity and all collisions and sets the animation speed to 0, so the body
		// freezes in place.
		if(!died){
			blinking = true;
			died = true;
			speed = 0;
			setVX(0);
			setVY(0);
			noGravity = true;
			setNoLandCollision(true);
			setNoCollision(true);
			clip.setSpeedScale(0);
			
			GaneshaGame.media.playSound("hit.ogg");
			fireEvent(ON_DIE);
		}
	}
	public boolean hasDied(){
		return died;
	}
	
	public void jump(){
		if(!isInAir()){
			setAnimation(JUMP);
			// A spring launches at 800 instead of 450 and removes the double jump for that flight.
			if(this.standOn instanceof Spring){
				allowDoubleJump = false;
				((Spring)this.standOn).activate();
				setVY(800);
			}else{
				setVY(450);
			}
			fireEvent(ON_JUMP);
			
			GaneshaGame.media.playSound("jump.ogg");
		}
	}
	
	public void doubleJump(){
		// Works only while rising (v.y > 0) and once per landing.
		if(allowDoubleJump && !(v.y <= 0)){
			allowDoubleJump = false;
			setAnimation(JUMP2);
			setVY(550);
			fireEvent(ON_DOUBLE_JUMP);
			
			GaneshaGame.media.playSound("jump.ogg");
		}
	}
	
	public void stomp(){
	}
	
	
	public void setSliding(boolean sliding){
		setSliding(sliding,false);
	}
	
	public void setSliding(boolean sliding,boolean forced){
		
		if((this.sliding != sliding) || forced){
			this.sliding = sliding;
			// In the air a slide becomes a fast drop capped at -250 and returns with the flag set;
			// the pose is applied when the hero lands.
			if(sliding && isInAir()){
				if(v.y > -250){
					setVY(-250);
					fireEvent(ON_JUMP_DOWN);
				}
				return;
			}
			
			if(sliding){
				
				setHeight(30);
				// With normalH 60 and slide height 30, dh is 15, the y shift is 15, and the
				// content offset becomes 15-8 = 7.
				float dh = (normalH - getHeight())/2;
				setY(getY() - dh);
				
				offsetY = contentOffsetY;
				contentOffsetY = (dh - 8);
				
				setAnimation(SLIDE);
				fireEvent(ON_SLIDE);
				
			}else{
				
				// dh comes from the slide height before the full height is restored, so it matches
				// the shift made on entering the slide.
				float dh = (normalH - getHeight())/2;
				setY(getY() + dh);
				
				setSize(getWidth(), normalH);
				contentOffsetY = offsetY;
				
				setAnimation(RUN);
				fireEvent(ON_STOP_SLIDE);
				
				// After standing up, the hero dies if isHole returns false at x and the restored
				// top.
				if(!isHole(getX(),getTop())){
					die();
				}
			}
		}
	}
	
	private boolean flying;
	private float flyTime;	
	private int flyPhase;
	
	public void startFly(int distance){
		flying = true;
		flyPhase = 0;
		noGravity = true;
		
		setAnimation(FLY);
		// Flight lasts for distance tiles of 40 px at the current speed: distance 30 gives
		// 1200/300 = 4 s.
		float dist = distance*40;
		flyTime = dist/speed;
		
	}
	
	public void stopFly(){
		flying = false;
		noGravity = false;
		setVY(0);
		setAnimation(JUMP);
	}
	
	public boolean isFlying(){
		return flying;
	}
	
	public void handleFly(boolean up,boolean down){
		
		// Input is ignored while climbing; in phase 1 vertical speed is 0 unless a key is held,
		// and down wins when both are held.
		if(flyPhase == 0){
			//climb
		}else if(flyPhase == 1){
			setVY(0);
			if(up){
				setVY(200);
			}
			if(down){
				setVY(-200);
			}
		}
	}
	
	public void removeMagnet(){
		magnet.setVisible(false);
	}
	
	public void addMagnet(){
		magnet.setVisible(true);
	}
	
	public void onFinish(){
		setSliding(false);
		setAnimation(RUN);
		
		fireEvent(ON_FINISHED);
	}
	
	public boolean isSliding(){
		return sliding;
	}
	
	public void reachCastle(){
		// ON_REACH_CASTLE fires only the first time.
		if(hasReachCastle == false){
			hasReachCastle = true;
			fireEvent(ON_REACH_CASTLE);
		}
	}
	
}
