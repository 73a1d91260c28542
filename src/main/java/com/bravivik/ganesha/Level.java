/*
 * Runs one playable level: it loads a Tiled map chosen by the level id and turns its named objects
 * into the hero, pickups, enemies, hazards and a finish zone. After that, the per-frame update and
 * the collision callback drive play. An int state moves from PLAY to PAUSE, COMPLETED or FAILED.
 * Pausing, failing and completing each act only from PLAY, so the first outcome wins. Outcomes go
 * to the owner as call() codes. Short-lived effects come from pools and go back to them on
 * removal. create defers build by 0.2 s, and update does nothing until build has set PLAY.
 */
package com.bravivik.ganesha;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageListener;
import com.melvevio.games.Delayer;
import com.melvevio.games.Util;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.games.tiled.TileLayer;
import com.melvevio.ui.NButton;
import com.bravivik.ganesha.ui.CoinCounter;
import com.bravivik.ganesha.ui.FireballButton;
import com.bravivik.ganesha.ui.GemCounter;
import com.bravivik.ganesha.ui.InstructionText;

public class Level extends World {

    private static final String TAG = "Level";
    /**
     * Internal states. state starts at 0, which matches no branch in update, pauseLevel or
     * resumeLevel, so input and the world are ignored until build sets PLAY.
     */
    private static final int PLAY = 2;
    private static final int PAUSE = 3;
    private static final int COMPLETED = 4;
    private static final int FAILED = 5;
    /**
     * Codes sent through call() to whoever owns the level. They are a separate set from the
     * private states above, even where the numbers coincide.
     */
    public static final int RETRY = 1;
    public static final int HOME = 2;
    public static final int NEXT = 3;
    public static final int LEVEL_COMPLETED = 4;
    public static final int LEVEL_FAILED = 5;
    /**
     * Map size in pixels, computed in build as tile count times tile size; for example, 200 tiles
     * of 32 px gives 6400. It is the camera boundary and the exit threshold while COMPLETED.
     */
    private int levelWidth, levelHeight;

    private int state = 0;
    private int numCoins = 0;

    private Hero hero;
    private CoinCounter coinCounter;
    private GemCounter gemCounter;

    private FireballButton fireballBtn;
    private ImageButton downBtn, upBtn;

    private GameOver gameOverDialog;
    private GameCompleted gameCompletedDialog;
    private TiledMap tiledMap;
    private boolean fittingCamera = false;
    private float camOX;
    /**
     * Hit, Explosion and CloudTrail receive their own pool so they can return themselves. Fireball
     * and EnemyBullet do not, and this class frees them. Referring to poolHit inside its own
     * initializer works because newObject only runs later, from the constructor, once the field is
     * assigned.
     */
    private Pool<Hit> poolHit = new Pool<Hit>() {
        @Override
        protected Hit newObject() {
            return new Hit(poolHit);
        }
    };

    private Pool<Fireball> poolFireball = new Pool<Fireball>() {
        @Override
        protected Fireball newObject() {
            return new Fireball();
        }
    };

    private Pool<Explosion> poolExplosion = new Pool<Explosion>() {
        @Override
        protected Explosion newObject() {
            return new Explosion(poolExplosion);
        }
    };

    private Pool<CloudTrail> poolCloudTrail = new Pool<CloudTrail>() {
        @Override
        protected CloudTrail newObject() {
            return new CloudTrail(poolCloudTrail);
        }
    };

    private Pool<EnemyBullet> poolBullets = new Pool<EnemyBullet>() {
        @Override
        protected EnemyBullet newObject() {
            return new EnemyBullet();
        }
    };

    /**
     * -1 means not yet set. It records the stage actor count after the first named map object is
     * created.
     */
    private int firstObjZ = -1;
    private int levelId;
    /**
     * Seconds of magnet left: set to 10 on pickup, counted down in update, and the magnet is
     * removed when it reaches zero or below.
     */
    private float magnetTime;
    private Entity finish;
    /**
     * Mirrors the coin and gem entities still in the world, so pullCoins scans only coins.
     * addCoin/removeCoin and addGem/removeGem keep the mirror in step.
     */
    private Array<Coin> coins = new Array<Coin>();
    private Array<Gem> gems = new Array<Gem>();
    /**
     * Counted while the map is parsed. showCompletedDialog compares them with numCoins and numGems
     * to award stars.
     */
    private int totalCoins;
    private int totalGems;
    private MessageListener heroListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor actor) {
            // On ON_DIE the camera stops following and the music stops. Failure is reported 1.5 s
            // later; failed() ignores it if the level has left PLAY by then.
            if (message == Hero.ON_DIE) {
                camController.followObject(null);
                GaneshaGame.media.stopMusic("music2.ogg");
                delayCall(1.5f, new Delayer.Listener() {
                    @Override
                    public void onDelay() {
                        failed();
                    }
                });
            } else if (message == Hero.ON_REACH_CASTLE) {
                // Every EnemyBullet currently in the entity list is told to explode once the hero
                // reaches the castle.
                for (Entity ent : getEntityList()) {
                    if (ent instanceof EnemyBullet) {
                        ((EnemyBullet) ent).explode();
                    }
                }
            }
        }
    };

    private MessageListener enemyListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor actor) {
            // Registered only on enemies, through addEnemy, so the cast holds. On REMOVE the
            // listener is detached so the removed enemy sends nothing further here.
            Enemy enemy = (Enemy) actor;
            if (message == Enemy.REMOVE) {
                removeEntity(enemy);
                enemy.removeListener(enemyListener);
            } else if (message == Enemy4.DROP_EGG) {
                Enemy4.Egg egg = ((Enemy4) enemy).getEgg();
                // Positions are centre-based, as in createObject, so placing the egg's centre half
                // its height below the enemy's bottom puts the egg's top edge at that bottom.
                egg.setPosition(enemy.getX(), enemy.getBottom() - egg.getHeight() / 2);
                addEntity(egg);
            } else if (message == Enemy5.FIRE_BULLET) {
                // The bullet comes from the pool and starts at the firing enemy's right edge, at
                // its vertical centre.
                EnemyBullet bullet = poolBullets.obtain();
                bullet.setX(actor.getRight());
                bullet.setY(actor.getY());
                addEnemyBullet(bullet);
            }
        }
    };
    private MessageListener bulletListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor actor) {
            // The explosion is skipped when the bullet has skipDraw set. The listener is detached
            // before the bullet goes back to the pool, so a reused bullet carries no stale
            // listener.
            EnemyBullet bullet = (EnemyBullet) actor;
            if (message == EnemyBullet.ON_REMOVE) {
                if (!bullet.skipDraw) {
                    addExplosion(bullet.getX(), bullet.getY());
                }
                removeEnemyBullet(bullet);
            }
        }
    };
    private Array<Coin> tmpCoins = new Array<Coin>();
    /**
     * Jump input state kept across frames. counting is true while up is held, pressedTime is how
     * long it has been held, and allowDoubleJump permits one double jump per ground jump.
     */
    private boolean counting;
    private float pressedTime;
    private boolean jumpBtnHasReleased = true;
    private boolean allowDoubleJump = true;
    /**
     * One image is reused for every fireball pickup animation; animateFireBall restarts it each
     * time.
     */
    private Image fireballAnim = GaneshaGame.createImage("fireball_single");
    private Delayer.Listener completeListener = new Delayer.Listener() {
        @Override
        public void onDelay() {
            showCompletedDialog();
        }
    };
    /**
     * Countdown in seconds until the next cloud trail puff while the hero flies.
     */
    private float trailTime;
    private int numGems = 0;
    private Image pleaseWait;
    /**
     * Stays null unless setInstruction is called before build; build fills in a default only when
     * it is null.
     */
    private String instructionText;

    /**
     * Each pool is handed to Util.initPool with its own count. poolFireball is not among them, so
     * it grows on demand through obtain.
     */
    public Level(int levelId) {
        this.levelId = levelId;

        Util.initPool(2, poolHit);
        Util.initPool(20, poolCloudTrail);
        Util.initPool(1, poolBullets);
        Util.initPool(1, poolExplosion);
    }

    /**
     * Stops the two tracks that the end dialogs may have started, then releases the map's
     * resources before the base class disposes the world.
     */
    @Override
    public void dispose() {
        GaneshaGame.media.stopMusic("failed.ogg");
        GaneshaGame.media.stopMusic("music1.ogg");
        tiledMap.dispose();
        super.dispose();
    }

    /**
     * Shows only the wait image here; the heavy map loading in build runs 0.2 s later, and build
     * removes the image when done.
     */
    @Override
    protected void create() {

        pleaseWait = GaneshaGame.createImage("out/please_wait");
        addOverlayChild(pleaseWait);
        centerActorXY(pleaseWait);

        delayCall(0.2f, new Delayer.Listener() {
            @Override
            public void onDelay() {
                build();
            }
        });
    }

    /**
     * Builds the level from the map, creates the dialogs and the on-screen controls, enters PLAY
     * and then opens the instruction overlay, which pauses again until it is closed.
     */
    private void build() {

        final Image background = GaneshaGame.createImage("bgs/level_bg2");
        addBackground(background, true, false);

        tiledMap = loadTMX();
        MapProperties prop = tiledMap.getProperties();
        // Standard Tiled map properties: width and height in tiles, tilewidth and tileheight in
        // pixels.
        int mapWidth = prop.get("width", Integer.class);
        int mapHeight = prop.get("height", Integer.class);
        int tilePixelWidth = prop.get("tilewidth", Integer.class);
        int tilePixelHeight = prop.get("tileheight", Integer.class);

        levelWidth = mapWidth * tilePixelWidth;
        levelHeight = mapHeight * tilePixelHeight;

        TileLayer tileLayer = null;

        // id is the index in the map's layer list and grows for every layer. Consecutive tile
        // layers share one TileLayer actor. An object layer ends the run, so the next tile layer
        // gets a new actor added after that layer's objects. For example, layers [tiles, tiles,
        // objects, tiles] give one TileLayer for ids 0 and 1, objects from layer 2, and a second
        // TileLayer for id 3.
        int id = 0;
        for (MapLayer layer : tiledMap.getLayers()) {
            if (layer instanceof TiledMapTileLayer) {

                if (tileLayer == null) {
                    tileLayer = new TileLayer(camera, tiledMap, id, batch);
                    addChild(tileLayer);
                } else {
                    tileLayer.addLayerId(id);
                }
            } else {
                tileLayer = null;

                if (layer.getObjects().getCount() > 0) {
                    for (MapObject object : layer.getObjects()) {
                        createObject(object);
                    }
                }
            }
            id++;
        }

        if (hero != null) {
            addEntity(hero);
        }

        // Both end dialogs are built once here and added to the overlay only by failed() or
        // showCompletedDialog. Their button messages are passed to the owner as call codes.
        gameOverDialog = new GameOver(getWidth(), getHeight());
        gameOverDialog.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                if (message == GameOver.RETRY)
                    call(RETRY);
                if (message == GameOver.HOME)
                    call(HOME);
            }
        });

        gameCompletedDialog = new GameCompleted(getWidth(), getHeight());
        gameCompletedDialog.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                if (message == GameCompleted.NEXT)
                    call(NEXT);
                if (message == GameCompleted.HOME)
                    call(HOME);
            }
        });


        // The camera is confined to the map. It first looks 50 px ahead of the hero and then
        // follows with the same 50 px offset, so the view does not jump when following starts.
        camController.setBoundary(new Rectangle(0, 0, levelWidth, levelHeight));
        camController.lookAt(hero.getX() + 50, hero.getY());
        camController.followObject(hero, 50, 0);

        Gdx.app.log(TAG, "total coins = " + totalCoins);
        Gdx.app.log(TAG, "total gems = " + totalGems);

        // Top-right corner with an 8 px margin.
        NButton pauseBtn = new NButton(GaneshaGame.createImage("pause_btn"));
        addOverlayChild(pauseBtn);
        pauseBtn.setX(getWidth() - pauseBtn.getWidth() - 8);
        pauseBtn.setY(getHeight() - pauseBtn.getHeight() - 8);
        pauseBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pauseLevel();
            }
        });

        coinCounter = new CoinCounter();
        addOverlayChild(coinCounter);
        coinCounter.setY(getHeight() - coinCounter.getHeight() - 12);
        coinCounter.setX(12);

        gemCounter = new GemCounter();
        addOverlayChild(gemCounter);
        gemCounter.setY(coinCounter.getY());
        gemCounter.setX(coinCounter.getRight() + 10);

        // The down button sits bottom-left and the up button bottom-right. The fireball button
        // sits above the up button and stays hidden until a fireball is collected.
        downBtn = new ImageButton(new TextureRegionDrawable(GaneshaGame.getRegion("down_btn")),
                new TextureRegionDrawable(GaneshaGame.getRegion("down_btn_down")));
        addOverlayChild(downBtn);
        downBtn.setPosition(20, 20);

        upBtn = new ImageButton(new TextureRegionDrawable(GaneshaGame.getRegion("up_btn")),
                new TextureRegionDrawable(GaneshaGame.getRegion("up_btn_down")));
        addOverlayChild(upBtn);
        upBtn.setPosition(getWidth() - upBtn.getWidth() - 20, 20);

        fireballBtn = new FireballButton();
        addOverlayChild(fireballBtn);
        fireballBtn.setPosition(getWidth() - fireballBtn.getWidth() - 20, upBtn.getTop() + 20);
        fireballBtn.setVisible(false);
        // Each visible button grants one drop: it is hidden again as soon as the fireball is
        // placed.
        fireballBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dropFireball();
                fireballBtn.setVisible(false);
            }
        });

        removeOverlayChild(pleaseWait);

        state = PLAY;


        // In web mode the touch buttons turn fully transparent but stay in place; keys A, D and
        // SPACE drive the hero instead.
        if (GaneshaGame.webMode) {
            upBtn.setColor(1, 1, 1, 0);
            downBtn.setColor(1, 1, 1, 0);
        }
        // The default text is used only when the level has no instruction image and no text was
        // set beforehand; otherwise the text is empty.
        if (instructionText == null) {
            if (GaneshaGame.getRegion("out/ins_level" + levelId) == null)
                setInstruction("Collect all coins and gems to get 3 stars");
            else
                setInstruction("");
        }
        showInstructionText();

    }

    /**
     * The dropped fireball is marked unpickable. heroHitObject then ignores it, while enemyHit
     * reacts only to unpickable fireballs, so only dropped fireballs damage enemies.
     */
    private void dropFireball() {
        if (!hero.hasDied()) {
            Fireball fireball = poolFireball.obtain();
            fireball.setPosition(hero.getX(), hero.getY());
            addEntity(fireball);
            fireball.setUnPickable();
            GaneshaGame.media.playSound("put_fireball.ogg");
        }
    }

    private void showInstructionText() {
        // Pauses with no dialog and without stopping music. Closing the overlay calls resumeLevel,
        // which restarts the level music.
        pauseLevel(false, false);

        final InstructionText ins = new InstructionText(getWidth(), getHeight(), instructionText);
        addOverlayChild(ins);

        String region = "out/ins_level" + levelId;
        // Web mode looks for a separate image whose name ends in _web, and no image is added when
        // the region is missing.
        if (GaneshaGame.webMode) region += "_web";
        if (GaneshaGame.getRegion(region) != null)
            ins.addImage(GaneshaGame.createImage(region));

        ins.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                if (message == InstructionText.CLOSE) {
                    removeOverlayChild(ins);
                    resumeLevel();
                }
            }
        });
    }

    private void pauseLevel() {
        pauseLevel(true, true);
    }

    /**
     * Acts only from PLAY, so repeated pause requests do nothing. The paused dialog removes itself
     * on any message before resuming or sending HOME.
     */
    private void pauseLevel(boolean withDialog, boolean mute) {
        if (state == PLAY) {
            state = PAUSE;
            pauseWorld();

            if (withDialog) {
                final PausedDialog dialog = new PausedDialog(getWidth(), getHeight());
                addOverlayChild(dialog);
                dialog.addListener(new MessageListener() {
                    @Override
                    protected void receivedMessage(int message, Actor actor) {

                        removeOverlayChild(dialog);

                        if (message == PausedDialog.RESUME) {
                            resumeLevel();
                        } else if (message == PausedDialog.QUIT) {
                            call(HOME);
                        }
                    }
                });
            }
            if (mute)
                GaneshaGame.media.stopMusic("music2.ogg");
        }
    }

    /**
     * Public so other code holding the level can spawn a pooled hit effect at a world position.
     */
    public void addHit(float x, float y) {
        Hit hit = poolHit.obtain();
        hit.setPosition(x, y);
        addEntity(hit);
    }

    /**
     * Acts only from PAUSE and restarts the level music that pauseLevel may have stopped.
     */
    private void resumeLevel() {
        if (state == PAUSE) {
            state = PLAY;
            resumeWorld();
            GaneshaGame.media.playMusic("music2.ogg");
        }
    }

    /**
     * Positions are centre-based. Most objects are centred on the rectangle horizontally and rest
     * their bottom on its bottom edge; for example, rect (100, 64, 32x32) with hero height 80
     * gives (116, 104). Coins, gems, magnets, spikes and the finish are centred in the rectangle.
     * rect is null for objects that are not rectangles. Unnamed objects become solid land the size
     * of their rectangle.
     */
    private void createObject(MapObject object) {
        Rectangle rect = null;
        if (object instanceof RectangleMapObject) {
            rect = ((RectangleMapObject) object).getRectangle();
        }

        String name = object.getName();
        if (name != null) {
            if (name.equals("hero")) {
                hero = new Hero(this);
                hero.setPosition(rect.x + rect.width / 2, rect.y + hero.getHeight() / 2);
                addEntity(hero);
                hero.addListener(heroListener);
            } else if (name.equals("fireball")) {
                Fireball fireball = poolFireball.obtain();
                fireball.setPosition(rect.x + rect.width / 2, rect.y + fireball.getHeight() / 2);
                addEntity(fireball);

            } else if (name.equals("spring")) {
                Spring spring = new Spring();
                spring.setPosition(rect.x + rect.width / 2, rect.y + spring.getHeight() / 2);
                // The spring is added as land and then moved to index 0 of the stage root, so it
                // draws behind the other actors.
                addLand(spring, true);
                stage.getRoot().addActorAt(0, spring);

            } else if (name.equals("cloud")) {

                // The value is parsed through toString, so the distance property may be stored as
                // text or as a number.
                int distance = Integer.parseInt(object.getProperties().get("distance").toString());
                Cloud cloud = new Cloud(distance);
                cloud.setPosition(rect.x + rect.width / 2, rect.y + cloud.getHeight() / 2);
                addEntity(cloud);
            } else if (name.equals("coin")) {

                Coin coin = new Coin(this);
                coin.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
                addCoin(coin);
                totalCoins++;

            } else if (name.equals("gem")) {
                Gem gem = new Gem();
                gem.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
                addGem(gem);
                totalGems++;
            } else if (name.equals("magnet")) {
                Magnet magnet = new Magnet();
                magnet.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
                addEntity(magnet);
            } else if (name.equals("enemy1")) {
                Enemy1 enemy = new Enemy1(this, 300);
                enemy.setPosition(rect.x + rect.width / 2, rect.y + enemy.getHeight() / 2);
                addEnemy(enemy);
            } else if (name.equals("enemy2")) {
                Enemy2 enemy = new Enemy2(this, 350);
                enemy.setPosition(rect.x + rect.width / 2, rect.y + enemy.getHeight() / 2);
                addEnemy(enemy);
            } else if (name.equals("enemy3")) {
                Enemy3 enemy = new Enemy3(this, 350);
                enemy.setPosition(rect.x + rect.width / 2, rect.y + enemy.getHeight() / 2);
                addEnemy(enemy);
            } else if (name.equals("enemy4")) {
                Enemy4 enemy = new Enemy4(this);
                enemy.setPosition(rect.x + rect.width / 2, rect.y + enemy.getHeight() / 2);
                addEnemy(enemy);
            } else if (name.equals("enemy5")) {
                Enemy5 enemy = new Enemy5(this, 350);
                enemy.setPosition(rect.x + rect.width / 2, rect.y + enemy.getHeight() / 2);
                addEnemy(enemy);
            } else if (name.equals("spike")) {
                Spike spike = new Spike();
                spike.setSize(rect.width, rect.height);
                spike.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
                addLand(spike, true);
            } else if (name.equals("fire")) {
                Fire fire = new Fire();
                fire.setPosition(rect.x + rect.width / 2, rect.y + fire.getHeight() / 2);
                addEntity(fire);
            } else if (name.equals("finish")) {
                // A bare entity with no gravity and no land collision, used only as a trigger.
                // update measures the distance to it, and heroHitObject completes the level when
                // the hero touches it.
                finish = new Entity();
                finish.setSize(rect.width, rect.height);
                finish.setX(rect.x + rect.width / 2);
                finish.setY(rect.y + rect.height / 2);
                finish.noGravity = true;
                finish.setNoLandCollision(true);
                addEntity(finish);
            }
            // Set once, after the first named object; unnamed land objects never set it.
            if (firstObjZ == -1) firstObjZ = stage.getActors().size;
        } else {
            Entity ent = new Entity();
            ent.setSize(rect.width, rect.height);
            ent.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
            addLand(ent, true);
        }
    }

    private void addCoin(Coin coin) {
        addEntity(coin);
        coins.add(coin);
    }

    private void removeCoin(Coin coin) {
        removeEntity(coin);
        // Removal is by identity (true), matching the exact instance that was collected.
        coins.removeValue(coin, true);
    }

    private void addGem(Gem gem) {
        addEntity(gem);
        gems.add(gem);
    }

    private void removeGem(Gem gem) {
        removeEntity(gem);
        gems.removeValue(gem, true);
    }

    private void addCloudTrail(float x, float y) {
        CloudTrail trail = poolCloudTrail.obtain();
        trail.setPosition(x, y);
        addEntity(trail);
    }

    private void addEnemy(Enemy enemy) {
        addEntity(enemy);
        enemy.addListener(enemyListener);
    }

    private void addEnemyBullet(EnemyBullet bullet) {
        addEntity(bullet);
        bullet.addListener(bulletListener);
    }

    private void removeEnemyBullet(EnemyBullet bullet) {
        removeEntity(bullet);
        bullet.removeListener(bulletListener);
        poolBullets.free(bullet);
    }

    /**
     * Loads tiled/level<id>.tmx with mipmapped textures: MipMapLinearNearest when minified, Linear
     * when magnified. Returns null when GaneshaGame.tester is set.
     */
    private TiledMap loadTMX() {
        String file = "tiled/level" + levelId + ".tmx";
        TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        params.generateMipMaps = true;
        params.textureMinFilter = Texture.TextureFilter.MipMapLinearNearest;
        params.textureMagFilter = Texture.TextureFilter.Linear;

        TiledMap map = null;
        if (!GaneshaGame.tester)
            map = new TmxMapLoader().load(file, params);

        return map;
    }

    @Override
    protected void update(float delta) {

        // Only PLAY and COMPLETED do work here; PAUSE, FAILED and the initial 0 leave the frame
        // alone.
        if (state == PLAY) {
            if (!hero.hasDied()) {
                boolean jumpBtn, downPressed;

                jumpBtn = Gdx.input.isKeyPressed(Input.Keys.A) || upBtn.isPressed();
                downPressed = Gdx.input.isKeyPressed(Input.Keys.D) || downBtn.isPressed();

                // Within 480 px of the finish, input is cleared and reachCastle is called every
                // frame. For example, finish x 6000 and hero x 5530 give 470, which is under 480.
                if (finish.getX() - hero.getX() < 480) {
                    jumpBtn = downPressed = false;
                    hero.reachCastle();
                }

                controlHero(delta, jumpBtn, downPressed);

                // One trail puff every 0.1 s while flying, 40 px behind the hero and 10 px below
                // its bottom.
                if (hero.isFlying()) {
                    trailTime -= delta;
                    if (trailTime < 0) {
                        trailTime = 0.1f;
                        addCloudTrail(hero.getX() - 40, hero.getBottom() - 10);
                    }
                }
                if (Gdx.input.isKeyPressed(Input.Keys.L) && fireballBtn.isVisible()) {
                    dropFireball();
                    fireballBtn.setVisible(false);
                }

                if(GaneshaGame.webMode) {
                    if (Gdx.input.isKeyPressed(Input.Keys.SPACE) && fireballBtn.isVisible()) {
                        dropFireball();
                        fireballBtn.setVisible(false);
                    }
                }
            }

            // This runs even after the hero has died; failed() ignores the call unless the level
            // is still in PLAY, so calling it every frame is harmless.
            if (hero.getTop() < 0) {
                failed();
            }


            if (magnetTime > 0) {
                magnetTime -= delta;
                pullCoins();
                if (magnetTime <= 0) {
                    hero.removeMagnet();
                }
            }

            // Eases the follow offset toward camOX: down at 160 px/s or up at 120 px/s, snapping
            // to camOX on overshoot. For example, an offset of 50 toward 0 with delta 0.1 becomes
            // 34.
            if (fittingCamera) {
                float curOX = camController.getFollowOffsetX();
                if (camOX < curOX) {
                    float sp = -160;
                    float newOX = curOX + sp * delta;
                    camController.setFollowOffsetX(newOX);
                    if (newOX < camOX) {
                        fittingCamera = false;
                        camController.setFollowOffsetX(camOX);
                    }
                } else {
                    float sp = 120;
                    float newOX = curOX + sp * delta;
                    camController.setFollowOffsetX(newOX);
                    if (newOX > camOX) {
                        fittingCamera = false;
                        camController.setFollowOffsetX(camOX);
                    }
                }
            }
        } else if (state == COMPLETED) {
            // Once the hero is 40 px past the map's right edge, the camera stops following and the
            // world is paused.
            if (hero.getLeft() > levelWidth + 40) {
                camController.followObject(null);
                pauseWorld();
            }
        }
    }


    /**
     * Compares squared distances against a radius of 280 px, so no square root is needed. For
     * example, dx 200 and dy 150 give 62500, below 78400, so the coin is magnetized.
     */
    private void pullCoins() {
        float dx, dy;
        float dist2 = 280 * 280;
        for (Coin coin : coins) {
            dx = coin.getX() - hero.getX();
            dy = coin.getY() - hero.getY();
            if (dx * dx + dy * dy < dist2) {
                coin.magnetize();
            }
        }
    }

    /**
     * While flying, input goes to handleFly. Otherwise, the first frame of a press jumps if
     * grounded, and holding past 0.15 s while airborne gives one double jump. Releasing clears
     * allowDoubleJump, so a fresh press made in the air never double jumps. Up takes priority over
     * down, and sliding happens only while down is held alone.
     */
    private void controlHero(float delta, boolean up, boolean down) {
        if (hero.isFlying()) {
            hero.handleFly(up, down);
        } else {
            if (up) {
                if (!counting) {
                    pressedTime = 0;
                    counting = true;

                    if (!hero.isInAir()) {
                        allowDoubleJump = true;
                        hero.jump();
                    }
                } else {
                    pressedTime += delta;
                    if (pressedTime > 0.15f) {
                        if (allowDoubleJump && hero.isInAir()) {
                            hero.doubleJump();
                            allowDoubleJump = false;
                        }
                    }
                }
                hero.setSliding(false);
            } else if (down) {
                hero.setSliding(true);
            } else {
                if (counting) {
                    counting = false;
                    allowDoubleJump = false;
                }
                hero.setSliding(false);
            }
        }
    }

    /**
     * Hero collisions are handled first. Among other pairs, only those with an enemy are handled,
     * and all remaining pairs are ignored.
     */
    @Override
    public void onCollide(Entity entA, Entity entB, float delta) {
        if (entA == hero) heroHitObject(entB);
        else if (entB == hero) heroHitObject(entA);
        else {
            if (entA instanceof Enemy) {
                enemyHit((Enemy) entA, entB);
            } else if (entB instanceof Enemy) {
                enemyHit((Enemy) entB, entA);
            }
        }
    }

    private void enemyHit(Enemy enemy, Entity object) {
        if (object instanceof Fireball) {
            Fireball fireball = (Fireball) object;
            if (!fireball.isPickable()) {
                removeEntity(object);
                poolFireball.free(fireball);
                enemy.hitFireball();
                addExplosion(object.getX(), object.getY());
                GaneshaGame.media.playSound("explosion.ogg");
            }
        }
    }

    private void addExplosion(float x, float y) {
        Explosion exp = poolExplosion.obtain();
        exp.setPosition(x, y);
        addEntity(exp);
    }

    public Hero getHero() {
        return hero;
    }

    /**
     * The finish completes the level and pickups are collected. Enemies, eggs and bullets kill the
     * hero unless the level is COMPLETED, while fire kills in any state. A hit effect appears
     * midway between the two; for example, hero (100, 50) and enemy (140, 70) give (120, 60).
     */
    private void heroHitObject(Entity object) {
        if (object == finish) {
            hero.onFinish();
            completed();
        } else if (object instanceof Coin) {
            numCoins++;
            coinCounter.setValue(numCoins);
            GaneshaGame.media.playSound("coin.ogg");
            removeCoin((Coin) object);
        } else if (object instanceof Gem) {
            numGems++;
            gemCounter.setValue(numGems);
            GaneshaGame.media.playSound("gem.ogg");
            removeGem((Gem) object);
        } else if (object instanceof Cloud) {
            removeEntity(object);
            hero.startFly(((Cloud) object).distance);
        } else if (object instanceof Fireball) {
            if (((Fireball) object).isPickable()) {
                removeEntity(object);
                // Stage coordinates are converted to overlay coordinates because the animation
                // image lives in the overlay. The button reappears after 1 s, when the flight
                // ends.
                animateFireBall(getStageToOverlayX(object.getX()), getStageToOverlayY(object.getY()));
                poolFireball.free((Fireball) object);
                delayCall(1, new Delayer.Listener() {
                    @Override
                    public void onDelay() {
                        fireballBtn.setVisible(true);
                    }
                });
                GaneshaGame.media.playSound("special_item.ogg");
            }
        } else if (object instanceof Magnet) {
            removeEntity(object);
            magnetTime = 10;
            hero.addMagnet();
            GaneshaGame.media.playSound("special_item.ogg");
        } else if (object instanceof Enemy) {
            if (state != COMPLETED) {
                Enemy enemy = (Enemy) object;
                addHit(hero.getX() + (enemy.getX() - hero.getX()) / 2, hero.getY() + (enemy.getY() - hero.getY()) / 2);
                hero.die();
                enemy.attack();
                GaneshaGame.media.playSound("hit.ogg");
            }
        } else if (object instanceof Enemy4.Egg) {
            if (state != COMPLETED) {
                hero.die();
                GaneshaGame.media.playSound("hit.ogg");
                addHit(hero.getX() + (object.getX() - hero.getX()) / 2, hero.getY() + (object.getY() - hero.getY()) / 2);
            }
        } else if (object instanceof EnemyBullet) {
            if (state != COMPLETED) {
                hero.die();
                ((EnemyBullet) object).explode();
                GaneshaGame.media.playSound("hit.ogg");
            }
        } else if (object instanceof Fire) {
            hero.die();
            addHit(hero.getX() + (object.getX() - hero.getX()) / 2, hero.getY() + (object.getY() - hero.getY()) / 2);
            GaneshaGame.media.playSound("hit.ogg");
        }
    }

    /**
     * Centres the image on the pickup point and moves it to the button's centre over 1 s.
     * clearActions lets a second pickup restart the move, and the image is removed after the same
     * 1 s.
     */
    private void animateFireBall(float x, float y) {
        fireballAnim.setPosition(x - fireballAnim.getWidth() / 2, y - fireballAnim.getHeight() / 2);
        addOverlayChild(fireballAnim);
        fireballAnim.clearActions();
        fireballAnim.addAction(Actions.moveTo(
                fireballBtn.getX() + fireballBtn.getWidth() / 2 - fireballAnim.getWidth() / 2,
                fireballBtn.getY() + fireballBtn.getHeight() / 2 - fireballAnim.getHeight() / 2,
                1));
        delayCall(1, new Delayer.Listener() {
            @Override
            public void onDelay() {
                removeOverlayChild(fireballAnim);
            }
        });
    }


    /**
     * Acts only from PLAY. It reports LEVEL_FAILED, freezes the world and camera, shows the
     * game-over dialog and swaps to the failure music.
     */
    private void failed() {
        if (state == PLAY) {
            state = FAILED;
            call(LEVEL_FAILED);
            pauseWorld();
            camController.followObject(null);
            addOverlayChild(gameOverDialog);
            GaneshaGame.media.stopMusic("music2.ogg");
            GaneshaGame.media.playMusic("failed.ogg");
        }
    }

    /**
     * Acts only from PLAY. The world freezes right away, and the dialog comes 1 s later through
     * the shared completeListener.
     */
    private void completed() {
        if (state == PLAY) {
            state = COMPLETED;
            pauseWorld();
            delayCall(1f, completeListener);
        }

    }

    private void showCompletedDialog() {
        call(LEVEL_COMPLETED);
        gameCompletedDialog.setData(numCoins, totalCoins, numGems, totalGems);
        // One star for finishing, plus one for every coin and one for every gem. For example, 18
        // of 20 coins and 3 of 3 gems give 2 stars. A level with no gems counts as having all of
        // them, since 0 equals 0.
        int stars = 1;
        if (numCoins == totalCoins) stars++;
        if (numGems == totalGems) stars++;

        addOverlayChild(gameCompletedDialog);
        GaneshaGame.data.setStars(levelId, stars);
        // Progress is set to the level after this one.
        GaneshaGame.data.setLevelProgress(levelId + 1);
        GaneshaGame.media.stopMusic("music2.ogg");
        GaneshaGame.media.playMusic("music1.ogg");
    }

    private void heroTrigger() {
        if (state == PLAY) {
            if (hero.hasDied()) {

            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // ESC and BACK pause with the dialog. P toggles pause without the dialog but stops the
        // music. The key is then passed to the base class in every case.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            pauseLevel();
        } else if (keycode == Input.Keys.P) {
            if (state == PAUSE) {
                resumeLevel();
            } else {
                pauseLevel(false, true);
            }
        }
        return super.keyDown(keycode);
    }

    /**
     * Must be called before build runs to replace the default text, since build checks only for
     * null.
     */
    public void setInstruction(String text) {
        instructionText = text;
    }
}
