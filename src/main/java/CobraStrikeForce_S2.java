/*
 * A MIDlet that runs a side-scrolling helicopter game. The constructor loads every image, the
 * looping MIDI music and the bitmap fonts, then builds fixed-size object pools. startApp restores
 * the saved high-score table, shows a GameCanvas and schedules a GameTask every 40 ms, and
 * pauseApp cancels that timer. Effects, shots, soldiers, trees, towers and relics live in arrays
 * where null marks a free slot: the add and spawn methods fill the first free slot, and each draw
 * method both renders and advances its objects once per frame. A type of -7 frees a slot on the
 * next pass, and other negative types step through the blast frames. Shared flags such as frame,
 * shaking, bossTime and bossActive link the draw methods: drawBoss sets bossActive, drawBackground
 * reads it, and startBoss freezes the scenery when a boss appears.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class CobraStrikeForce_S2 extends MIDlet
{
    // state: 1 menu screens, 2 play, 3 game over, 4 tally; screenState -2 is the loading bar.
    int state = 1;
    int screenState = -2;
    int menuIndex;
    int page;
    int pageCount;
    boolean newGame = false;
    /**
     * Private, and reached from other classes through isBossTime and setBossTime. While it is
     * true, drawSoldiers blocks every turret and drawRelics stops relics drifting.
     */
    private boolean bossTime = false;
    private VolumeControl volumeControl;
    Boss boss;
    /**
     * startBoss increments this before building each Boss, so the first boss is built with type 1,
     * the second with 2, and so on.
     */
    int bossType = 0;
    /**
     * startBoss acts only when this is 1 and then resets it to 0, so each time it is set to 1 at
     * most one boss is created.
     */
    int bossSpawned = 0;
    int volume = 5;
	private Timer timer;
    private GameTask gameTask;
    Display display;
    GameCanvas canvas;
    HighScoreCanvas scorecardScreen;
    GameOverScreen gameOverScreen;
    Relic relics[];
    int score;
    int scores[] = new int[5];
    boolean musicStopped = false;
    boolean paused = false;
    /**
     * While set, drawBullets keeps blast shots looping between two frames and scatters them around
     * random points instead of letting them finish.
     */
    boolean shaking = false;
    /**
     * drawBackground reads this and stops scrolling the foreground tree strip while it is true.
     */
    boolean bossActive = false;
    /**
     * These are the names for the five table rows; playerScores holds the matching values at the same
     * index.
     */
    String topNames[] = {
        "A", "B", "C", "D", "E"
    };
    /**
     * These are all zero until startApp parses a saved table into them.
     */
    int playerScores[] = new int[5];
    String playerName;
    String playerEmail;
    int index;
    int pos;
    public int difficulty = 1;
    public int offsetX = -2;
    public int offsetY = 0;
    /**
     * Bounds checks read these, but many drawing formulas use the literal 128 instead of
     * screenWidth.
     */
    int screenWidth = 128;
    int screenHeight = 160;
    int loadProgress = 0;
    int menuTicks = 0;
    int frame = 0;
    int skyScrollA = 0;
    int frontScrollA = 0;
    int skyScrollB = 128;
    int waveGroundX = 0;
    int cloudSkyX = 0;
    int frontScrollB = 129;
    /**
     * Two copies of the foreground tree strip are drawn 128 px apart, so one covers the gap the
     * other leaves while scrolling.
     */
    private int bgScrollA = 0;
    private int bgScrollB = 128;
    int storyY = 170;
    PlayerHelicopter player;
    /**
     * Each pool is sized in the constructor. A null entry is free, and the add and spawn methods
     * take the lowest free index or drop the object when the pool is full.
     */
    Cloud effects[];
    Enemy bullets[];
    Turret soldiers[];
    Tree trees[];
    /**
     * nextInt() returns negative values as well, so the code wraps it in Math.abs where it needs a
     * non-negative index and keeps the sign where it does not.
     */
    Random random = new Random();
    BitmapFont font;
    Player music;
    byte soundSetting = 1;
    /**
     * Passed unchanged to BitmapFont.load for both fonts that the constructor loads.
     */
    private static final int fontColors[][] = {
        {0, 16763904}, {0, 16777215}, {0, 0}
    };
    Image loadingImage;
    Image introImage;
    Image soundIcon;
    Image vol0Icon;
    Image vol1Icon;
    Image menuBgImage;
    Image menuBtn0Image;
    Image menuBtn1Image;
    Image playerImages[];
    Image lifeBarImage;
    Image fg1Image;
    Image groundImage;
    Image blastImages[];
    Image fg1FrontImage;
    Image bg1aImage;
    Image bg1bImage;
    Image fg2Image;
    Image enemyImages[];
    Image enemyFireImage;
    Image enemyFire2Image;
    Image bombsPickup;
    Image missilesPickup;
    Image rocketsPickup;
    Image ammoImg;
    Image bombImg;
    Image missile1;
    Image rocketImg;
    Image sparkImage;
    Image bulletImg;
    Image missile2;
    Image missile45;
    Image treeImages[];
    Image scoreImage;
    private Image fgTree;
    Image gameOverImage;
    Image boss1Img;
    Image boss2Img;
    Image boss3Img;
    Image tower_1;
    Image tower_2;
    Image tower_3;
    Image tower_4;
    Tower towers[];
    Image w_man1;
    Image w_man2;
    Image towerMan4Image;
    Image cannonImages[] = new Image[5];
    Image relic;
    /**
     * drawRelics indexes this with smokeFrame and resets smokeFrame before it can read index 5.
     */
    Image smokes[] = new Image[5];
    Image shadowImage;
    Image pbullet;
    Image missileR45;
    /**
     * Both digit arrays are indexed by the digit value 0..9 and filled in the constructor.
     */
    Image digitShadowImages[] = new Image[10];
    Image digitImages[] = new Image[10];

    /**
     * Everything between the first try and its catches shares one handler, so an IOException or
     * MediaException stops loading at the failing resource and leaves every later image field
     * null. The font loading and the pool setup after it still run.
     */
    public CobraStrikeForce_S2()
    {
        score = 0;
        scorecardScreen = new HighScoreCanvas(this);
        try
        {
            InputStream cobra = getClass().getResourceAsStream("/Cobra.mid");
            pbullet = ImageLoader.load("/bullet1.png");
            music = Manager.createPlayer(cobra, "audio/midi");
            music.prefetch();
            music.realize();
            // A loop count of -1 makes the music repeat indefinitely once it is started.
            music.setLoopCount(-1);
            boss1Img = ImageLoader.load("/New/ARMY/boss1.png");
            boss2Img = ImageLoader.load("/New/ARMY/boss2.png");
            boss3Img = ImageLoader.load("/New/ARMY/boss3.png");
            introImage = ImageLoader.load("/Menu/intro.png");
            loadingImage = ImageLoader.load("/loading.png");
            soundIcon = ImageLoader.load("/sound.png");
            vol0Icon = ImageLoader.load("/vol0.png");
            vol1Icon = ImageLoader.load("/vol1.png");
            menuBgImage = ImageLoader.load("/Menu/menubg.png");
            ImageLoader.load("/Menu/btn_over.png");
            menuBtn0Image = ImageLoader.load("/Menu/menu_btn0.png");
            menuBtn1Image = ImageLoader.load("/Menu/menu_btn1.png");
            playerImages = new Image[2];
            playerImages[0] = ImageLoader.load("/player0.png");
            playerImages[1] = ImageLoader.load("/player1.png");
            lifeBarImage = ImageLoader.load("/life_bar.png");
            bg1aImage = ImageLoader.load("/bg1-1.png");
            bg1bImage = ImageLoader.load("/bg1-2.png");
            fg1Image = ImageLoader.load("/New/fg1_better.png");
            groundImage = ImageLoader.load("/New/ground.png");
            fg1FrontImage = ImageLoader.load("/New/fg1_1_better.png");
            fg2Image = ImageLoader.load("/New/fg2_better.png");
            scoreImage = ImageLoader.load("/score.png");
            treeImages = new Image[5];
            // This builds the names /top01.png to /top05.png. drawTrees selects one of them by
            // each tree's kind.
            for(int i = 0; i < 5; i++)
                treeImages[i] = ImageLoader.load((new StringBuffer()).append("/top0").append(i + 1).append(".png").toString());

            enemyImages = new Image[6];
            for(int i = 0; i < 6; i++)
                enemyImages[i] = ImageLoader.load((new StringBuffer()).append("/enemy0").append(i + 1).append(".png").toString());

            // This builds /text/s0.png to /text/s9.png, the shadow version of each digit, and the
            // next loop loads the plain digits.
            for(int i = 0; i < 10; i++)
                digitShadowImages[i] = ImageLoader.load((new StringBuffer()).append("/text/s").append(i).append(".png").toString());

            for(int i = 0; i < 10; i++)
                digitImages[i] = ImageLoader.load((new StringBuffer()).append("/text/").append(i).append(".png").toString());

            enemyFireImage = ImageLoader.load("/enemy_fire.png");
            enemyFire2Image = ImageLoader.load("/enemy_fire2.png");
            fgTree = ImageLoader.load("/New/fgtree.png");
            ImageLoader.load("/ammo_p.png");
            bombsPickup = ImageLoader.load("/bombs_p.png");
            missilesPickup = ImageLoader.load("/missiles_p.png");
            missileR45 = ImageLoader.load("/missiler45.png");
            rocketsPickup = ImageLoader.load("/rockets_p.png");
            bulletImg = ImageLoader.load("/bullet.png");
            ammoImg = ImageLoader.load("/ammo.png");
            bombImg = ImageLoader.load("/bombs.png");
            missile1 = ImageLoader.load("/missile1.png");
            missile2 = ImageLoader.load("/missile2.png");
            missile45 = ImageLoader.load("/missile45.png");
            rocketImg = ImageLoader.load("/rockets.png");
            sparkImage = ImageLoader.load("/spark.png");
            tower_1 = ImageLoader.load("/New/Tower1.png");
            tower_2 = ImageLoader.load("/New/Tower2.png");
            tower_3 = ImageLoader.load("/New/Tower3.png");
            tower_4 = ImageLoader.load("/New/Tower4.png");
            w_man1 = ImageLoader.load("/New/TowerMan1.png");
            w_man2 = ImageLoader.load("/New/TowerMan2.png");
            ImageLoader.load("/New/TowerMan3.png");
            towerMan4Image = ImageLoader.load("/New/TowerMan4.png");
            relic = ImageLoader.load("/NEW_3_14/relic.png");
            shadowImage = ImageLoader.load("/NEW_3_14/shadow.png");
            blastImages = new Image[8];
            // This builds /blast1.png to /blast8.png. drawBlast maps type -1 to the first of these
            // and type -8 to the last.
            for(int i = 0; i < 8; i++)
                blastImages[i] = ImageLoader.load((new StringBuffer()).append("/blast").append(i + 1).append(".png").toString());

            for (int i = 0; i < 5; i++)
                cannonImages[i] = ImageLoader.load((new StringBuffer()).append("/New/ARMY/cannon").append(i + 1).append(".png").toString());

            for(int i = 0; i < 5; i++)
                smokes[i] = ImageLoader.load((new StringBuffer()).append("/NEW_3_14/smoke").append(i + 1).append(".png").toString());

            gameOverImage = ImageLoader.load("/gameover.png");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
        try
        {
            font = BitmapFont.load("/text_N60.fnt", fontColors);
            BitmapFont.load("/n.fnt", fontColors);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        FontLoader.loadFontImages();
        player = new PlayerHelicopter(this);
        effects = new Cloud[4];
        bullets = new Enemy[100];
        soldiers = new Turret[25];
        trees = new Tree[20];
        // Each tree gets its own index, which the Tree constructor receives along with the game.
        for(int k = 0; k < 20; k++)
            trees[k] = new Tree(this, k);

        towers = new Tower[3];
        // All three tower slots are filled here. drawTowers can later clear them all, and
        // refillTowers recreates the empty ones.
        for(int k = 0; k < 3; k++)
            towers[k] = new Tower(this, k);

        // Only the array is created, so every relic slot starts null and drawRelics skips it until
        // something fills it.
        relics = new Relic[3];
    }

    /**
     * The platform calls this at launch and again on every resume after pauseApp. Each call
     * therefore re-reads the saved table, creates a new canvas and starts a new timer.
     */
    public void startApp()
    {
        // loadSaved fills GameOverScreen.savedData. The parsing below runs only when that value is
        // non-null and non-empty.
        GameOverScreen.loadSaved();
        // saved table: name@score/name*score~name^score(name)score!name#score%text&text$
        if(GameOverScreen.savedData != null && !GameOverScreen.savedData.equals(""))
            try
            {
                // Each field is cut between the first occurrences of its delimiters, so a name
                // holding any delimiter character shifts every later field. A missing delimiter or
                // a non-numeric score throws; fields parsed before that keep their new values and
                // the rest keep their defaults. Example: "AAA@500/..." gives topNames[0] "AAA"
                // and playerScores[0] 500.
                topNames[0] = GameOverScreen.savedData.substring(0, GameOverScreen.savedData.indexOf('@'));
                playerScores[0] = Integer.parseInt(GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('@') + 1, GameOverScreen.savedData.indexOf('/')));
                topNames[1] = GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('/') + 1, GameOverScreen.savedData.indexOf('*'));
                playerScores[1] = Integer.parseInt(GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('*') + 1, GameOverScreen.savedData.indexOf('~')));
                topNames[2] = GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('~') + 1, GameOverScreen.savedData.indexOf('^'));
                playerScores[2] = Integer.parseInt(GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('^') + 1, GameOverScreen.savedData.indexOf('(')));
                topNames[3] = GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('(') + 1, GameOverScreen.savedData.indexOf(')'));
                playerScores[3] = Integer.parseInt(GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf(')') + 1, GameOverScreen.savedData.indexOf('!')));
                topNames[4] = GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('!') + 1, GameOverScreen.savedData.indexOf('#'));
                playerScores[4] = Integer.parseInt(GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('#') + 1, GameOverScreen.savedData.indexOf('%')));
                playerName = GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('%') + 1, GameOverScreen.savedData.indexOf('&'));
                playerEmail = GameOverScreen.savedData.substring(GameOverScreen.savedData.indexOf('&') + 1, GameOverScreen.savedData.indexOf('$'));
            }
            catch(Exception e)
            {
				e.printStackTrace();
            }
        // A new task is needed on every call. A java.util.TimerTask cannot be scheduled twice, and
        // the timer that ran the old one was cancelled in pauseApp.
        gameTask = new GameTask(this);
        try
        {
            display = Display.getDisplay(this);
            // Because a fresh canvas is made on each call, a resume replaces the canvas built on
            // the previous start.
            canvas = new GameCanvas(this);
            display.setCurrent(canvas);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        timer = new Timer();
        // With a delay of 0 the first tick runs at once. Timer.schedule uses fixed-delay timing,
        // so ticks come at most about 25 times a second and slow down when a tick overruns.
        timer.schedule(gameTask, 0L, 40L);
    }

    public void pauseApp()
    {
        // startApp schedules a new timer on resume, so the running one stops here.
        timer.cancel();
    }

    /**
     * This is empty, so quit only signals the platform through notifyDestroyed, and music and
     * timer are left as they are.
     */
    public void destroyApp(boolean flag)
    {
    }

    /**
     * The current score is passed in when the screen is created, and the screen object is kept in
     * gameOverScreen.
     */
    public final void showGameOver(boolean flag)
    {
        gameOverScreen = new GameOverScreen(flag, score, this);
        System.out.println((new StringBuffer()).append("score=").append(score).toString());
    }

    public final void quit()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    public static boolean overlaps(int x1, int y1, int halfWidth1, int halfHeight1, int x2, int y2, int halfWidth2, int halfHeight2)
    {
        // This is a centre-distance test of two boxes given by centre and half extents, and
        // touching counts. Example: centres 18 px apart with half widths 9 and 9 overlap.
        return Math.abs(x1 - x2) <= halfWidth1 + halfWidth2 && Math.abs(y1 - y2) <= halfHeight1 + halfHeight2;
    }

    /**
     * Adds a new Cloud to the first free slot of the four. When all four slots are taken, nothing
     * is added.
     */
    public final void addEffect()
    {
        for(int i = 0; i < effects.length; i++)
            if(effects[i] == null)
            {
                effects[i] = new Cloud(this);
                // Setting the index past the array length ends the loop after the first placement,
                // so only one slot is filled.
                i = 900;
            }

    }

    /**
     * Runs once per frame. It renders each effect and moves it, checks pickup collection, and
     * turns an effect that reaches the ground into a blast.
     */
    public final void drawEffects(Graphics g0)
    {
        for(int n = 0; n < effects.length; n++)
            if(effects[n] != null)
                if(effects[n].type == -7)
                    effects[n] = null;
                else
                {
                    Cloud effect = effects[n];
                    // A blast effect draws blastImages[-type-1] and then steps down, so -1 shows
                    // blastImages[0] to blastImages[5], and the slot is freed once it reaches -7. Setting -7
                    // directly, as a collected pickup does, frees it with no blast.
                    if(effect.type < 0)
                    {
                        // negative type: play the blast animation
                        effect.game.drawBlast(g0, effect.x, effect.y + 20, effect.type);
                        effect.type--;
                    } else
                    {
                        // Only types 2, 3 and 4 have an image. Any other non-negative type draws
                        // nothing but still moves.
                        switch(effect.type)
                        {
                        case 2:
                            g0.drawImage(effect.game.bombsPickup, effect.x, effect.y, 3);
                            break;

                        case 3:
                            g0.drawImage(effect.game.missilesPickup, effect.x, effect.y, 3);
                            break;

                        case 4:
                            g0.drawImage(effect.game.rocketsPickup, effect.x, effect.y, 3);
                            break;
                        }
                        // Pickups can be collected only while player.animTimer is positive.
                        if(effect.game.player.animTimer > 0)
                        {
                            int px = effect.game.player.x + 3;
                            int py = effect.game.player.y + 3;
                            // Type 0 is never collected. The pickup is tested 15 px below its
                            // centre, and both boxes use half extents of 9, so a catch needs the
                            // two points within 18 px on each axis.
                            if(effect.type > 0 && overlaps(effect.x, effect.y + 15, 9, 9, px, py, 9, 9))
                            {
                                switch(effect.type)
                                {
                                case 2:
                                    effect.game.player.bombs += 50;
                                    break;

                                case 3:
                                    effect.game.player.missiles += 50;
                                    break;

                                case 4:
                                    effect.game.player.shells += 200;
                                    break;
                                }
                                // Setting -7 frees the slot on the next pass without a blast, as
                                // the earlier comment notes.
                                effect.type = -7;
                            }
                        }
                        // Pickups drift 1 px left and 2 px down per frame.
                        effect.x--;
                        effect.y += 2;
                        // With a 160 px screen the limit is 140. Example: an effect at y 100
                        // passes it after 21 frames, at y 142, and then turns into a blast.
                        if(effect.y > effect.game.screenHeight - 20)
                            effect.type = -1;
                    }
                }

    }

    /**
     * Builds an Enemy from a position and type and stores it through addShot, which may drop it
     * when the pool is full.
     */
    public final void addBullet(int x, int y, int type)
    {
        addShot(new Enemy(this, x, y, type));
    }

    /**
     * Puts the shot in the lowest free slot of the 100. When every slot is taken, the shot is
     * discarded.
     */
    final void addShot(Enemy shot)
    {
        for(int l = 0; l < bullets.length; l++)
            if(bullets[l] == null)
            {
                bullets[l] = shot;
                l = 900;
            }

    }

    public final void drawBullets(Graphics g0)
    {
        for(int i = 0; i < bullets.length; i++)
            if(bullets[i] != null)
                if(bullets[i].type == -7)
                    bullets[i] = null;
                else
                {
                    Enemy shot = bullets[i];
                    // A negative type is a blast in progress. A non-negative type is a flying shot
                    // that is drawn, updated, moved and bounds-checked.
                    if(shot.type < 0)
                    {
                        shot.type--;
                        // While shaking is set, the type only alternates between -2 and -3
                        // (blastImages[1] and blastImages[2]), so the slot is never freed. Six blasts are
                        // scattered around a random point each frame.
                        if(shot.game.shaking)
                        {
                            // The remainder keeps the sign of nextInt(), so rx lies in -149..149
                            // and ry in -179..179, and blasts can be centred off the left or top
                            // edge.
                            int rx = shot.game.random.nextInt() % 150;
                            int ry = shot.game.random.nextInt() % 180;
                            shot.game.drawBlast(g0, rx, ry, shot.type);
                            shot.game.drawBlast(g0, rx + 20, ry, shot.type);
                            shot.game.drawBlast(g0, rx + 20, ry + 50, shot.type);
                            shot.game.drawBlast(g0, rx - 20, ry, shot.type);
                            shot.game.drawBlast(g0, rx - 20, ry - 20, shot.type);
                            shot.game.drawBlast(g0, rx + 70, ry, shot.type);
                            if(shot.type < -2)
                                shot.type = -1;
                        } else
                        {
                            // Each frame decrements before drawing, so a shot set to -1 shows
                            // blastImages[1] through blastImages[6] and is freed on the pass after it
                            // reaches -7.
                            shot.game.drawBlast(g0, shot.x - 10, shot.y, shot.type);
                        }
                        // A burst adds four more blasts for 19 frames. While it lasts, reaching -7
                        // restarts the animation at -1, so the slot stays busy until age
                        // reaches 20.
                        if(shot.dead)
                        {
                            shot.age++;
                            if(shot.age < 20)
                            {
                                shot.game.drawBlast(g0, shot.x - 20, shot.y + 10, shot.type);
                                shot.game.drawBlast(g0, shot.x + 10, shot.y + 20, shot.type);
                                shot.game.drawBlast(g0, shot.x - 10, shot.y, shot.type);
                                shot.game.drawBlast(g0, shot.x - 15, shot.y + 30, shot.type);
                                // Prints the shot position to the console on every burst frame.
                                System.out.println((new StringBuffer()).append("X").append(shot.x).append("y").append(shot.y).toString());
                            } else
                            {
                                shot.age = 0;
                                shot.dead = false;
                            }
                            if(shot.type < -6)
                                shot.type = -1;
                        }
                    } else
                    {
                        // Types 6 and 7 are drawn 5 px higher than their position. Any type
                        // outside 1..9 draws nothing but still moves.
                        switch(shot.type)
                        {
                        case 1:
                            g0.drawImage(shot.game.bombImg, shot.x, shot.y, 3);
                            break;

                        case 2:
                            g0.drawImage(shot.game.ammoImg, shot.x, shot.y, 3);
                            break;

                        case 3:
                            g0.drawImage(shot.game.missile1, shot.x, shot.y, 3);
                            break;

                        case 4:
                            g0.drawImage(shot.game.rocketImg, shot.x, shot.y, 3);
                            break;

                        case 5:
                            g0.drawImage(shot.game.bulletImg, shot.x, shot.y, 3);
                            break;

                        case 6:
                            g0.drawImage(shot.game.missile2, shot.x, shot.y - 5, 3);
                            break;

                        case 7:
                            g0.drawImage(shot.game.missile45, shot.x, shot.y - 5, 3);
                            System.out.println((new StringBuffer()).append("X").append(shot.x).append("y").append(shot.y).toString());
                            break;

                        case 8:
                            g0.drawImage(shot.game.pbullet, shot.x, shot.y, 3);
                            break;

                        case 9:
                            g0.drawImage(shot.game.missileR45, shot.x, shot.y, 3);
                            break;
                        }
                        // update runs after the sprite is drawn and before the path step below, so
                        // it sees the position this frame was drawn at.
                        shot.update(g0);
                        // advance along the flight path
                        switch(shot.path)
                        {
                        case 1:
                            // Path 1 is a straight horizontal line at speed vx.
                            shot.x += shot.vx;
                            break;

                        // Paths 2 and 4 fall because vy grows by 1 after each step; from vy 0 the
                        // drop totals 0, 1, 3, 6 px over four frames. Path 3 is the same curve
                        // rising.
                        case 2:
                            shot.x += shot.vx;
                            shot.y += shot.vy;
                            shot.vy++;
                            break;

                        case 3:
                            shot.x += shot.vx;
                            shot.y += shot.vy;
                            shot.vy--;
                            break;

                        case 4:
                            shot.x += shot.vx;
                            shot.y += shot.vy;
                            shot.vy++;
                            break;

                        case 5:
                            // Path 5 accelerates sideways by 1 px per frame while sinking 1 px.
                            // From vx 1, x moves 1, 2, 3 px over three frames.
                            shot.x += shot.vx;
                            shot.y++;
                            shot.vx++;
                            break;

                        case 6:
                            // Path 6 is a straight line at a constant (vx, vy).
                            shot.x += shot.vx;
                            shot.y += shot.vy;
                            break;

                        case 7:
                            // Path 7 mirrors path 5 to the left. It also prints a marker line to
                            // the console on every frame.
                            shot.x -= shot.vx;
                            shot.y++;
                            shot.vx++;
                            System.out.println("11111111111");
                            break;

                        case 8:
                            // Paths 8 and 9 are straight lines that rise. Path 8 also moves left
                            // for a positive vx, and path 9 moves right.
                            shot.x -= shot.vx;
                            shot.y -= shot.vy;
                            break;

                        case 9:
                            shot.x += shot.vx;
                            shot.y -= shot.vy;
                            break;
                        }
                        // x values of 0 and screenWidth still count as on screen. Leaving sideways
                        // frees the slot with no blast.
                        if(shot.x < 0 || shot.x > shot.game.screenWidth)
                            shot.type = -7;
                        // This runs after the sideways check, and it compares the type that check
                        // may have changed. A shot that is both off the side and below 150 px has
                        // its type changed from -7 to -1, so it still bursts. Only a type 5 shot
                        // that is still on screen vanishes here instead of bursting.
                        if(shot.y > shot.game.screenHeight - 10)
                        {
                            if(shot.type != 5)
                                shot.type = -1;
                            else
                                shot.type = -7;
                        }
                    }
                }

    }

    public final void spawnSoldier()
    {
        int state;
        // Half of the calls take state 1 directly, and the other half pick 1..5 evenly. State 1
        // therefore comes out about 60% of the time and each other state about 10%.
        if(random.nextInt() % 2 == 0)
            state = 1;
        else
            state = Math.abs(random.nextInt()) % 5 + 1;
        int path;
        int j1;
        int y1;
        // State 1 gets path 2..7 and starts above the screen. Every other state gets path 1 and
        // starts on the ground at y 143.
        if(state == 1)
        {
            // Math.abs(...) % 6 + 2 gives path 2..7.
            path = Math.abs(random.nextInt()) % 6 + 2;
            j1 = -20;
            y1 = -20;
        } else
        {
            path = 1;
            j1 = 0;
            // With a 160 px screen this puts ground soldiers at y 143.
            y1 = screenHeight - 17;
        }
        // States 1 and 5 spawn a row of up to three soldiers, each 20 px further left. Airborne
        // state 1 soldiers sit at x -20, -40 and -60, and state 5 soldiers at 0, -20 and -40. If
        // fewer slots are free, fewer soldiers appear.
        if(state != 2 && state != 3 && state != 4)
        {
            // spawn a squad of up to three in a row
            int numSoldiersSpawned = 0;
            for(int j = 0; j < soldiers.length; j++)
            {
                if(soldiers[j] == null)
                {
                    soldiers[j] = new Turret(this, j1 - numSoldiersSpawned * 20, y1, state, path);
                    numSoldiersSpawned++;
                    System.out.println((new StringBuffer()).append("SoliderAppeared&state=").append(state).toString());
                }
                // This ends the scan once three soldiers are placed. When the pool runs out first,
                // the loop simply ends.
                if(numSoldiersSpawned == 3)
                    j = 900;
            }

            return;
        }
        // States 2, 3 and 4 place a single soldier in the first free slot.
        for(int i = 0; i < soldiers.length; i++)
            if(soldiers[i] == null)
            {
                soldiers[i] = new Turret(this, j1, y1, state, path);
                i = 900;
            }

    }

    /**
     * synchronized so that two callers cannot both pass the check and build two bosses. A call
     * does nothing unless no boss exists and bossSpawned is 1.
     */
    public final synchronized void startBoss()
    {
        int bossY = screenHeight - 20;
        if(boss == null && bossSpawned == 1)
        {
            bossSpawned = 0;
            System.out.println("New BOSS");
            // This stops the canvas scroll. The loops below halt every relic, tree and tower, so
            // the scenery freezes for the boss fight.
            canvas.scrollEnabled = false;
            for(int i = 0; i < relics.length; i++)
            {
                if(relics[i] != null)
                    relics[i].moving = false;
                System.out.println((new StringBuffer()).append("relics").append(i + 1).append("/").append(relics.length).append("stop move...").toString());
            }

            for(int i = 0; i < trees.length; i++)
                if(trees[i] != null)
                {
                    trees[i].moving = false;
                    System.out.println((new StringBuffer()).append("tree").append(i + 1).append("/").append(trees.length).append(" stop move...").toString());
                }

            for(int i = 0; i < towers.length; i++)
                if(towers[i] != null)
                {
                    towers[i].moving = false;
                    System.out.println((new StringBuffer()).append("tower").append(i + 1).append("/").append(towers.length).append(" stop move...").toString());
                }

            bossType++;
            // The boss starts at the left edge, x 0, 20 px above the bottom of the screen.
            boss = new Boss(this, 0, bossY, bossType);
            System.out.println((new StringBuffer()).append("bossType=").append(bossType).toString());
            return;
        }
    }

    /**
     * This recreates only the empty tower slots, each with its own index, and it pairs with
     * drawTowers clearing the whole array when a tower scrolls off.
     */
    public final void refillTowers()
    {
        for(int i = 0; i < 3; i++)
            if(towers[i] == null)
                towers[i] = new Tower(this, i);

    }

    public final void drawSoldiers(Graphics g0)
    {
        for(int i = 0; i < soldiers.length; i++)
            if(soldiers[i] != null)
                if(soldiers[i].type == -7)
                    soldiers[i] = null;
                else
                {
                    // While bossTime is set, every live turret is passed to Turret.block on every
                    // frame before it is drawn.
                    if(bossTime)
                        Turret.block(soldiers[i], true);
                    soldiers[i].draw(g0);
                }

    }

    public final void drawBoss(Graphics g)
    {
        if(boss != null)
        {
            // A boss whose state is -7 is removed on this pass and not drawn, and bossActive is
            // cleared.
            if(boss.state == -7)
            {
                boss = null;
                bossActive = false;
            } else
            {
                Boss boss1 = boss;
                // Contact is tested only every fifth frame, at the point 3 px right and down of
                // the player. A hit sets the boss state to -1 and costs 40 health unless the
                // player is invincible.
                if(boss1.game.frame % 5 == 0 && boss1.game.player.animTimer > 0 && boss1.hitTest(g, boss1.game.player.x + 3, boss1.game.player.y + 3))
                {
                    boss1.state = -1;
                    if(!boss1.game.player.invincible)
                    {
                        boss1.game.player.health -= 40;
                        boss1.game.player.hit = true;
                    }
                }
                // The phase chooses the sprite. Phase 3 adds three shadows, phase 1 adds one, and
                // phase 2 draws its image 100 px right of boss.x. A blink skips drawing for one
                // frame and clears blink, yet move and shoot still run. With health at 0 or less,
                // or a phase outside 1..3, nothing is drawn or moved.
                if(boss1.health > 0 && boss1.phase == 3)
                {
                    if(!boss1.blink)
                    {
                        g.drawImage(boss1.game.shadowImage, boss1.x - 10, boss1.y + 20, 3);
                        g.drawImage(boss1.game.shadowImage, boss1.x, boss1.y + 20, 3);
                        g.drawImage(boss1.game.shadowImage, boss1.x + 10, boss1.y + 20, 3);
                        g.drawImage(boss1.game.boss3Img, boss1.x, boss1.y, 3);
                        boss1.game.bossActive = true;
                    } else
                    {
                        boss1.blink = false;
                        boss1.game.bossActive = false;
                    }
                    boss1.move();
                    boss1.shoot();
                }
                if(boss1.health > 0 && boss1.phase == 1)
                {
                    if(!boss1.blink)
                    {
                        g.drawImage(boss1.game.shadowImage, boss1.x, boss1.y + 17, 3);
                        g.drawImage(boss1.game.boss1Img, boss1.x, boss1.y, 3);
                        boss1.game.bossActive = true;
                    } else
                    {
                        boss1.blink = false;
                        boss1.game.bossActive = false;
                    }
                    boss1.move();
                    boss1.shoot();
                }
                if(boss1.health > 0 && boss1.phase == 2)
                {
                    if(!boss1.blink)
                    {
                        g.drawImage(boss1.game.boss2Img, boss1.x + 100, boss1.y, 3);
                        boss1.game.bossActive = true;
                    } else
                    {
                        boss1.blink = false;
                        boss1.game.bossActive = false;
                    }
                    boss1.move();
                    boss1.shoot();
                }
                // This runs after the branches above, so bossActive ends true after any call that
                // draws a boss, blink frames included, and stays false once the boss is removed.
                // drawBackground reads it to hold the foreground still.
                bossActive = true;
            }
        }
    }

    public final void drawTrees(Graphics g0)
    {
        for(int n = 0; n < trees.length; n++)
            if(trees[n] != null)
            {
                Tree l1 = trees[n];
                g0.drawImage(l1.game.treeImages[l1.kind], 128 + 2 * l1.x + l1.gap, l1.game.screenHeight - 13, 36);
                if(l1.moving)
                {
                    l1.x--;
                    l1.xBig--;
                    // xBig falls by 1 per frame and wraps to 0 once 128 + 4·xBig drops below -124,
                    // which happens at xBig -64.
                    if(128 + 4 * l1.xBig < -124)
                        l1.xBig = 0;
                    // A tree wraps once 128 + 2·x + gap drops below -(gap + 128), which means x
                    // below -(128 + gap). Example: with gap 40 it resets when x reaches -169.
                    if(128 + 2 * l1.x + l1.gap < -(l1.gap + 128))
                        l1.x = 0;
                }
            }

    }

    public final void drawBlast(Graphics g, int x, int y, int type)
    {
        // type must be -1..-8: -1 selects blastImages[0] and -8 selects blastImages[7]. Anchor 3
        // is HCENTER|VCENTER, with the image centred 15 px above y.
        g.drawImage(blastImages[-type - 1], x, y - 15, 3);
    }

    public final void drawTowers(Graphics g)
    {
        for(int j1 = 0; j1 < towers.length; j1++)
            if(towers[j1] != null)
            {
                Tower l = towers[j1];
                // animTimer cycles through 0..40. One worker frame shows for ticks 1..19 and the
                // other for 20..39, and the tick that reaches 40 draws no worker before it resets
                // to 0.
                l.animTimer++;
                switch(l.type)
                {
                case 0:
                    // Anchor 33 is HCENTER|BOTTOM. The segments are stacked upward at offsets 16,
                    // 14 and 13, so type 0 is the tallest tower, type 1 drops one segment and type
                    // 2 is the shortest.
                    g.drawImage(l.game.tower_4, 128 + 2 * l.x + l.x0, l.y, 33);
                    g.drawImage(l.game.tower_3, 128 + 2 * l.x + l.x0, l.y - 16, 33);
                    g.drawImage(l.game.tower_2, 128 + 2 * l.x + l.x0, l.y - 16 - 14, 33);
                    g.drawImage(l.game.tower_1, 128 + 2 * l.x + l.x0, l.y - 16 - 14 - 13, 33);
                    if(l.animTimer < 20)
                    {
                        g.drawImage(l.game.w_man2, 128 + 2 * l.x + l.x0, l.y - 16 - 14 - 13, 33);
                        break;
                    }
                    if(l.animTimer >= 20 && l.animTimer < 40)
                    {
                        g.drawImage(l.game.w_man1, 128 + 2 * l.x + l.x0, l.y - 16 - 14 - 13, 33);
                        break;
                    }
                    l.animTimer = 0;
                    break;

                case 1:
                    g.drawImage(l.game.tower_4, 128 + 2 * l.x + l.x0, l.y, 33);
                    g.drawImage(l.game.tower_2, 128 + 2 * l.x + l.x0, l.y - 16, 33);
                    g.drawImage(l.game.tower_1, 128 + 2 * l.x + l.x0, l.y - 16 - 14, 33);
                    if(l.animTimer < 20)
                    {
                        g.drawImage(l.game.w_man2, 128 + 2 * l.x + l.x0, l.y - 16 - 12, 33);
                        break;
                    }
                    if(l.animTimer >= 20 && l.animTimer < 40)
                    {
                        g.drawImage(l.game.w_man1, 128 + 2 * l.x + l.x0, l.y - 16 - 12, 33);
                        break;
                    }
                    l.animTimer = 0;
                    break;

                case 2:
                    g.drawImage(l.game.tower_2, 128 + 2 * l.x + l.x0, l.y, 33);
                    g.drawImage(l.game.tower_1, 128 + 2 * l.x + l.x0, l.y - 14, 33);
                    if(l.animTimer < 20)
                    {
                        g.drawImage(l.game.w_man1, 128 + 2 * l.x + l.x0, l.y - 14, 33);
                        break;
                    }
                    if(l.animTimer >= 20 && l.animTimer < 40)
                    {
                        g.drawImage(l.game.w_man2, 128 + 2 * l.x + l.x0, l.y - 14, 33);
                        break;
                    }
                    l.animTimer = 0;
                    break;
                }
                // Every tower draws a shadow at its base, whatever its type.
                g.drawImage(l.game.shadowImage, 128 + 2 * l.x + l.x0, l.y, 33);
                if(l.moving)
                {
                    l.x--;
                    // A tower that scrolls past the left edge clears every tower slot, including
                    // its own. The local reference is still used below for this frame, and the
                    // slots stay empty until refillTowers runs.
                    if(128 + 2 * l.x + l.x0 < -(128 + l.x0))
                    {
                        l.x = 0;
                        l.type = Math.abs(l.game.random.nextInt()) % 3;
                        for(int i = 0; i < l.game.towers.length; i++)
                            l.game.towers[i] = null;

                    }
                }
                // The loop stops adding once three have been added. A tower whose x is on screen,
                // below 128, with fewer than three spawned, fills the next free bullet slots with
                // workers at the same point until it has three. All three normally appear in a
                // single frame.
                Tower tower1 = l;
                // towers on screen send out up to three soldiers
                for(int n1 = 0; n1 < tower1.game.bullets.length; n1++)
                    if(tower1.game.bullets[n1] == null && 128 + 2 * tower1.x + tower1.x0 < 128 && tower1.spawned < 3)
                    {
                        switch(tower1.type)
                        {
                        case 0:
                            tower1.game.bullets[n1] = new Enemy(tower1.game, 128 + 2 * tower1.x + tower1.x0 - 5, tower1.y - 16 - 14 - 14, 1, 0, "towerMan1");
                            break;

                        case 1:
                            tower1.game.bullets[n1] = new Enemy(tower1.game, 128 + 2 * tower1.x + tower1.x0 - 5, tower1.y - 16 - 14, 1, 0, "towerMan1");
                            break;

                        case 2:
                            // Type 2 towers spawn with different arguments and the towerMan2 name.
                            // The other types share the towerMan1 arguments and differ only in
                            // height.
                            tower1.game.bullets[n1] = new Enemy(tower1.game, 128 + 2 * tower1.x + tower1.x0 - 5, tower1.y - 14, 5, 5, "towerMan2");
                            break;
                        }
                        tower1.spawned++;
                    }

            }

    }

    public final void drawBackground(Graphics g0)
    {
        // Anchor 36 is LEFT|BOTTOM at y screenHeight, so the strip sits on the bottom edge.
        g0.drawImage(fgTree, bgScrollA, screenHeight, 36);
        g0.drawImage(fgTree, bgScrollB, screenHeight, 36);
        if(!bossActive)
        {
            // The strip moves 3 px per frame. Example: bgScrollA starts at 0, passes -128 after 43
            // frames at -129 and jumps to 128, while bgScrollB is at -1.
            bgScrollA -= 3;
            bgScrollB -= 3;
            if(bgScrollA < -128)
                bgScrollA = 128;
            if(bgScrollB < -128)
                bgScrollB = 128;
        }
    }

    public final void drawRelics(Graphics g0)
    {
        for(int n = 0; n < relics.length; n++)
            if(relics[n] != null)
            {
                Relic k2 = relics[n];
                // Relics start off screen to the right. Example: slot 1 with x 0 draws at 128 + 0
                // + 128 + 190 = 446, and each unit step of x moves it 2 px left.
                k2.drawX = 128 + 2 * k2.x + 128 + 190 * k2.slot;
                g0.drawImage(k2.game.relic, k2.drawX, k2.y - 5, 3);
                // Every fifth frame moves the smoke up 10 px and advances its frame but draws no
                // smoke. On the other frames the current smoke frame is drawn three times, or the
                // cycle restarts once it reaches 5.
                if(k2.game.frame % 5 == 0)
                {
                    k2.smokeOffset -= 10;
                    k2.smokeFrame++;
                } else
                    if(k2.smokeFrame < 5)
                    {
                        g0.drawImage(k2.game.smokes[k2.smokeFrame], k2.drawX - 10, k2.y - 5 + k2.smokeOffset, 3);
                        g0.drawImage(k2.game.smokes[k2.smokeFrame], k2.drawX, k2.y - 10 + k2.smokeOffset, 3);
                        g0.drawImage(k2.game.smokes[k2.smokeFrame], k2.drawX + 20, k2.y - 15 + k2.smokeOffset, 3);
                    } else
                    {
                        k2.smokeFrame = 0;
                        k2.smokeOffset = 0;
                    }
                // A relic moves only while its own moving flag is set and no boss fight is on, so
                // startBoss and bossTime can each freeze it.
                if(k2.moving && !k2.game.bossTime)
                    k2.x--;
                // drawX was computed before this frame's move, so a relic is removed on the frame
                // after its drawn position goes below 0.
                if(relics[n].drawX < 0)
                    relics[n] = null;
            }

    }

    /**
     * These static accessors let other classes read and set the private volumeControl and bossTime
     * fields of a given game.
     */
    static void setVolumeControl(CobraStrikeForce_S2 game, VolumeControl control)
    {
        game.volumeControl = control;
    }

    static VolumeControl getVolumeControl(CobraStrikeForce_S2 game)
    {
        return game.volumeControl;
    }

    static boolean isBossTime(CobraStrikeForce_S2 game)
    {
        return game.bossTime;
    }

    static void setBossTime(CobraStrikeForce_S2 game, boolean bossTime)
    {
        game.bossTime = bossTime;
    }

}
