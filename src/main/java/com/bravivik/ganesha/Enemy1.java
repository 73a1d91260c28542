/*
 * An enemy that chases the hero by repeating the hero's recorded moves. On its first act it adds
 * heroListener to the hero. Each jump, slide or drop message the hero sends while at or ahead of
 * the enemy is queued as a pooled HeroTrail. Each update, updateTarget takes the oldest trail and,
 * once the enemy's x reaches it, performs the same move at that spot and returns the trail to the
 * pool. The enemy stays hidden, and gets no running speed, until activated by the hero being far
 * enough ahead. Dying, or the hero's ON_FINISHED or ON_DIE message, removes the listener.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageListener;
import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Mainline;
import com.brashmonkey.spriter.Player;
import com.melvevio.games.Util;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.spriter.SpriterClip;

public class Enemy1 extends Enemy {

	protected static final String JUMP ="jump";
	protected static final String RUN ="run";
	protected static final String SLIDE ="slide";
	protected static final String DIE ="die";
	protected static final String ATTACK ="attack";
	protected SpriterClip clip;
	protected String curAnimation;
	
	
	/**
	 * Set on the hero's ON_REACH_CASTLE message.
	 */
	protected boolean heroHasFinished;
	/**
	 * Makes the hero hookup in act happen once, on the first frame.
	 */
	private boolean listenerHasSet =false;
	
	/**
	 * One recorded hero move: where the hero was when it sent ON_JUMP to ON_JUMP_DOWN. reset clears
	 * only event, because x and y are set again on every obtain.
	 */
	protected static class HeroTrail implements Pool.Poolable{
		public float x,y;
		public int event;

		@Override
		public void reset() {
			event = 0;
		}
		
	}
	
	/**
	 * Trails are obtained in heroListener and freed in updateTarget after they are reached.
	 */
	private Pool<HeroTrail> poolTrail = new Pool<HeroTrail>(){

		@Override
		protected HeroTrail newObject() {
			return new HeroTrail();
		}
		
	};
	
	/**
	 * FIFO queue: updateTarget always takes index 0, the oldest recorded move.
	 */
	protected Array<HeroTrail> trails = new Array<HeroTrail>();
	/**
	 * The trail being run toward; null when the queue is empty.
	 */
	protected HeroTrail target;
	/**
	 * Standing height (60), restored by setSlide(false).
	 */
	private float normalH;
	/**
	 * The hero's slide state at its last move message sent while it was behind the enemy; activate
	 * applies it so the enemy starts in the same pose.
	 */
	private boolean heroSlideBefore;
	
	protected boolean activated = false;
	
	public Enemy1(Level level,float speed)
	{
		this.level = level;
		
		edgeUpdateLimRatio = 2;
		drawEdgeTol = 100;
		
		setSize(36, 60);
		normalH = getHeight();
		
		contentY = 3;
		this.speed=speed;
		
		// Called from the constructor, so a subclass override runs before that subclass's own
		// fields are initialised.
		clip = createClip();
		
		setClip(clip);
		
		clip.playAnimation(RUN);
		
		// Returns to RUN when ATTACK ends; until then update holds horizontal speed at 0.
		clip.addListener(new Player.PlayerListener() {
			
			@Override
			public void preProcess(Player player) {
				
			}
			
			@Override
			public void postProcess(Player player) {
				
			}
			
			@Override
			public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {
				
			}
			
			@Override
			public void animationFinished(Animation animation) {
				if (animation.name.equals(ATTACK)) {
					setAnimation(RUN);
				}
			}
			
			@Override
			public void animationChanged(Animation oldAnim, Animation newAnim) {
				
			}
		});
		
		restitution = 0.0f;
		
		// -1 is the facing used for positive vx, as set in update.
		setScaleX(-1);
		
		Util.initPool(10, poolTrail);
		
		activated = false;
		setVisible(false);
	}
	
	protected SpriterClip createClip()
	{
		return new SpriterClip("scml/z1.scml",GaneshaGame.getAtlas());
	}
	
	protected Level level;
	
	protected void activate()
	{
		activated = true;
		setVisible(true);
		if(heroSlideBefore)
		{
			setSlide(true);
		}
	}
	
	@Override
	protected void hitWall(Entity ent) {
		die();
	}
	
	@Override
	public void attack() {
			setAnimation(ATTACK);
	}
	
	protected void setAnimation(String name)
	{
		if (hasDied) return;
		// Reference comparison works because callers pass the shared constants; asking for the
		// current animation does not restart it.
		if (name != curAnimation) {
				curAnimation = name;
				clip.playAnimation(name);
			}
	
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// First frame only: if the hero has already passed the enemy, it activates at once.
		if(listenerHasSet==false)
		{
			listenerHasSet = true;
			
			level.getHero().addListener(heroListener);
			
			if(level.getHero().getX() > getX())
			{
				activate();
			}
		}
		
		// Example: level width 800 activates the enemy once the hero's x exceeds the enemy's x +
		// 440.
		if(activated==false && level.getHero().getX() > (getX() + level.getWidth()/2 + 40))
		{
			activate();
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if(hasDied) return;
		
		// The whole body has dropped below y 0.
		if(getTop() <= 0)
		{
			die();
		}
		else
		{
			if(curAnimation==ATTACK)
			{
				setVX(0);
			}
			else if (activated) {
				// While airborne behind a living hero it takes the hero's speed; otherwise its
				// own.
				if(isInAir() && level.getHero().hasDied()==false)
				{
					setVX(level.getHero().speed);
				}
				else
				{
					setVX(speed);
				}
			}
			
			// A living hero is never left behind: the enemy's x is clamped back to the hero's.
			if(activated && level.getHero().getX() < getX() && level.getHero().hasDied()==false)
			{
				setX(level.getHero().getX());
			}
			
			// Facing follows the sign of vx; at zero the last facing is kept.
			if(v.x<0)
			{
				setScaleX(1);
			}
			else if(v.x>0)
			{
				setScaleX(-1);
			}
			
			updateTarget();
		}
	}
	
	protected void jump(float vy)
	{
		setVY(vy);
		setAnimation(JUMP);
		if(inView)
		{
			GaneshaGame.media.playSound("jump.ogg");
		}
	}
	
	
	@Override
	protected void hitLand(Entity ent) {
		// While sliding, landing keeps the slide animation; otherwise it ends JUMP with RUN.
		if (ent instanceof Spike) {
			die();
		}
		else if (sliding) {
			
		}
		else
		{
			setAnimation(RUN);
		}
	}
	
	// replays the hero's recorded moves once the enemy reaches the spot
	private void updateTarget()
	{
		// A target counts as reached once the enemy's x is at or past it. If the enemy is 100 px
		// or more off vertically (e.g. target y 200, enemy y 320), the move is dropped but still
		// consumed.
		if(target!=null && target.x <= getX())
		{
			if (Math.abs(getY() - target.y) < 100) {
				// Snaps onto the recorded spot so the move starts exactly where the hero made it.
				setX(target.x);
				
				// Event codes are the hero's message codes: ON_JUMP jumps (800 and triggers a
				// Spring underfoot, else 450), ON_DOUBLE_JUMP jumps 550, ON_SLIDE and
				// ON_STOP_SLIDE start and end a slide, ON_JUMP_DOWN makes the fall at least 250
				// fast.
				if (target.event == Hero.ON_JUMP) {
					if(standOn instanceof Spring)
					{
						jump(800);
						((Spring)standOn).activate();
					}
					else
					{
						jump(450);
					}
				}
				else if (target.event == Hero.ON_DOUBLE_JUMP) {
					jump(550);
				}
				else if(target.event == Hero.ON_SLIDE)
				{
					setSlide(true);
				}
				else if(target.event == Hero.ON_STOP_SLIDE)
				{
					setSlide(false);
				}
				else if(target.event == Hero.ON_JUMP_DOWN)
				{
					if(v.y >-250)
					{
						setVY(-250);
					}
				}
				
				
				setY(target.y);
			}
			
			poolTrail.free(target);
			target = null;
		}
		
		// Takes the next move in the same frame the previous one was consumed.
		if(target==null && trails.size >0)
		{
			target = trails.removeIndex(0);
		}
	}
	
	/**
	 * Entering a slide: height 60 becomes 30, dh = (60 - 30) / 2 = 15, y drops by 15 and the
	 * sprite is offset up by 15. Leaving computes dh from the current height before restoring it,
	 * so the same 15 is undone.
	 */
	protected void setSlide(boolean slide)
	{
		if(slide)
		{
			if(sliding==false)
			{
				setHeight(30);
				float dh = (normalH - getHeight())/2;
				setY(getY()-dh);
				
				contentOffsetY = dh;
				
				setAnimation(SLIDE);
				sliding = true;
			}
		}
		else
		{
			if(sliding==true)
			{
				float dh = (normalH - getHeight())/2;
				setY(getY()+dh);
				setSize(getWidth(), normalH);
				
				contentOffsetY = 0;
				
				setAnimation(RUN);
				sliding = false;
			}
		}
	}
	
	
	protected boolean sliding;
	
	protected MessageListener heroListener = new MessageListener()
	{
		@Override
		protected void receivedMessage(int message,Actor actor) {
			// Trails store the sender's position. While the hero is behind the enemy, only its
			// slide state is noted.
			if(message == Hero.ON_JUMP || message == Hero.ON_DOUBLE_JUMP || message == Hero.ON_SLIDE
					|| message == Hero.ON_STOP_SLIDE || message == Hero.ON_JUMP_DOWN)
			{
				if (level.getHero().getX() >= getX()) {
					HeroTrail t = poolTrail.obtain();
					t.x = actor.getX();
					t.y = actor.getY();
					t.event = message;
					trails.add(t);
				}
				else
				{
					heroSlideBefore = level.getHero().isSliding();
				}
			} else if(message == Hero.ON_FINISHED)
			{
				// The hero is done: stop listening, drop all queued moves and run on at 300.
				level.getHero().removeListener(heroListener);
				trails.clear();
				
				target = null;
				
				speed = 300;
			}
			else if(message == Hero.ON_REACH_CASTLE)
			{
				heroHasFinished = true;
			}
			else if(message == Hero.ON_DIE)
			{
				level.getHero().removeListener(heroListener);
			}
		}
	};
	
	@Override
	public void hitFireball() {
		die();
	}
	
	@Override
	public void die() {
		
		// Runs before super.die, while the hasDied guard in setAnimation still lets it through.
		setAnimation(DIE);
		level.getHero().removeListener(heroListener);
		if(inView)
		{
			GaneshaGame.media.playSound("hit.ogg");
		}
		super.die();
	}

}
