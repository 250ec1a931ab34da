/*
 * Runs a full-screen game in which the player moves a crow sideways, picks up a falling hazard by
 * touching it with a catch box at the crow's leading edge, and drops it onto a target so that nine
 * pebble slots fill before a countdown runs out. A Timer schedules a GameTicker every 50 ms, and
 * paint both draws and advances play: movement, collisions, spawning, the countdown and high-score
 * saving all happen there. Key and pointer handlers only set flags such as dragLeft, dragRight,
 * dropping, dropQueue, carrying and paused, plus crow frames, and the next paint acts on them. The
 * constructor must set barHeight and the menu before initialize, which loads images, then builds
 * sprites, then calls reset. The static state field chooses between the game view and MenuScreen.
 */
package renreZa;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Background;
import unnamed.Crow;
import unnamed.Hazards;
import unnamed.Pebble;
import unnamed.Pitcher;

public final class GameCanvas extends Canvas {

    /**
     * Created once in initialize; the null check there keeps a second ticker from being scheduled.
     */
    private Timer timer;
    /**
     * Selection index that stands for the game itself. Index 0 selects the top link and
     * centerIndex + 1 the bottom link, in activateOption, drawHud and handlePointer.
     */
    private int centerIndex;
    public int screenHeight;
    public int screenWidth;
    /**
     * Static, set by the constructor before initialize, because reset uses it to place
     * timerSprite.
     */
    private static int barHeight = 0;
    private int selectedIndex;
    private int minIndex;
    private int maxIndex;
    /**
     * With both entries true, initialize sets minIndex 0 and maxIndex 2, so the up and down keys
     * cycle through all three selections.
     */
    private static boolean[] indexFlags = {
        true, true
    };
    /**
     * Cleared by sizeChanged when the canvas no longer matches Screen's size; paint, keyPressed,
     * keyReleased and the pointer handlers check it.
     */
    private boolean orientationOk;
    /**
     * Static gate: paint only advances play while this is true, and pointerDragged and keyReleased
     * check it too.
     */
    public static boolean isActive = true;
    private Font font;
    public static int stateGame = 1;
    private static int stateTitle = 2;
    public static int stateMenu = 3;
    public static int state = stateGame;
    private RenreZa midlet;
    private Background background;
    private Crow crow;
    private Pitcher pitcher;
    /**
     * Both the number of pebble slots and the score that completes the level.
     */
    private int pebbleCount;
    /**
     * Shared loop counter. initialize, reset, createSprites and paint all reuse it, so it holds no
     * value between calls.
     */
    private int index;
    private Pebble pebbles[];
    private Hazards hazards;
    private MenuScreen menu;
    private int randomX;
    private int randomY;
    /**
     * Counts paints. The ready banner, the main play loop (which wraps it at 10000) and the
     * end-screen timing (modulo 80) all reuse it.
     */
    private int frameTimer;
    /**
     * Never reset, so a hazard is placed on the first play frame and then on every fortieth one.
     */
    private int spawnTick;
    private boolean dragLeft;
    private boolean dragRight;
    private boolean dropping;
    private int elapsed;
    /**
     * Top-link image height; the hazard spawn band starts here.
     */
    private int textTop;
    private int rightEdge;
    private int highScore;
    private boolean resetFlag;
    private boolean paused;
    private boolean inLoad;
    private boolean carrying;
    /**
     * Set when a drop starts and cleared once it is resolved as a hit or a miss, so each drop
     * changes the score at most once. dropping controls only the shot's motion.
     */
    private boolean dropQueue;
    private Image readyImage;
    private Image pauseImage;
    private Sprite timerSprite;
    private Image timerImage;
    private Image levelCompleteImage;
    /**
     * Start frame of the crow's current animation strip. From the code, frames 0-4 move right
     * empty, 5-9 move right carrying, 10-14 move left carrying and 15-19 move left empty.
     */
    private int crowFrame;
    private boolean levelComplete;
    private int stepSize;
    /**
     * Countdown shown beside the timer icon. It starts at 100 and drops by one every tenth play
     * frame.
     */
    private int timeLeft;
    /**
     * Starts at 1 and rises and falls with score, so while play runs it equals score + 1.
     */
    private int level;
    private int pebbleFrame;
    private int score;
    private Image targetImage;
    private Sprite targetSprite;
    private int pitcherFrame;
    private Image catchImage;
    private Sprite catchSprite;
    private boolean timeUp;
    private Image gameOverImage;
    private int ticks;
    private Sprite pauseToggleSprite;
    private Image pauseToggleImage;
    private Image scoreBackground;
    private boolean finished;

    /**
     * Creates the menu and sets barHeight before initialize, because initialize calls
     * menu.setScreenSize and reset reads barHeight.
     */
    GameCanvas(RenreZa midlet) {
    	centerIndex = 1;
    	screenHeight = Screen.height;
    	screenWidth = Screen.width;
    	selectedIndex = centerIndex;
    	orientationOk = true;
    	font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    	pebbleCount = 9;
    	index = 0;
    	// pebbleCount must be set first because it sizes this array.
    	pebbles = new Pebble[pebbleCount];
    	highScore = 0;
        setFullScreenMode(true);
        this.midlet = midlet;
        // smaller screens get a narrower bar for the top and bottom links
        if(screenHeight <= 320)
            barHeight = 35;
        else
            barHeight = 50;
        menu = new MenuScreen(this.midlet);
        initialize();
    }

	/**
	 * Order matters: the actors exist before their images load, images load before createSprites
	 * cuts them into sprites, and reset needs those sprites.
	 */
	private void initialize() {
    	
		background = new Background(this);
		pitcher = new Pitcher(this);
		crow = new Crow(this);
    	hazards = new Hazards(this);
    	index = 0;
    	for(; index < pebbleCount; index++)
    	    pebbles[index] = new Pebble(this);

    	// With centerIndex 1 and both flags true, the selection ranges from 0 to 2.
    	if(indexFlags[0])
    	    minIndex = 0;
    	else
    	    minIndex = centerIndex;
    	if(indexFlags[1])
    	    maxIndex = centerIndex + 1;
    	else
    	    maxIndex = centerIndex;

        try
        {
        	// Both link images share one image, scaled to full width and 50 px high.
        	Links.topImage = Links.bottomImage = ImageUtils.resize(Image.createImage("/res/add.png"), screenWidth, 50);
            levelCompleteImage = ImageUtils.resize(Image.createImage("/res/item/decorator/Twin.png"), (int)((double)screenWidth * 0.5541666666666667D), (int)((double)screenHeight * 0.1375D));
            pauseImage = ImageUtils.resize(Image.createImage("/res/items/score/pause.png"), (int)((double)screenWidth * 0.5541666666666667D), (int)((double)screenHeight * 0.1375D));
            readyImage = ImageUtils.resize(Image.createImage("/res/items/score/ready.png"), (int)((double)screenWidth * 0.5541666666666667D), (int)((double)screenHeight * 0.1375D));
            targetImage = ImageUtils.resize(Image.createImage("/res/item/actor/blank.png"), (int)((double)screenWidth * 0.2916666666666667D), (int)((double)screenHeight * 0.24375D));
            catchImage = ImageUtils.resize(Image.createImage("/res/icon/ico.png"), (int)((double)screenWidth * 0.25833333333333336D), (int)((double)screenHeight * 0.09375D));
            timerImage = ImageUtils.resize(Image.createImage("/res/items/score/tom.png"), (int)((double)screenWidth * 0.16826666666666668D), (int)((double)screenHeight * 0.05D));
            gameOverImage = ImageUtils.resize(Image.createImage("/res/items/score/gameover.png"), (int)((double)screenWidth * 0.5541666666666667D), (int)((double)screenHeight * 0.1375D));
            // Twice one frame width, because pauseToggleSprite cuts this image into two frames of
            // half its width: 60 px on a 240 px screen, 30 px per frame.
            pauseToggleImage = ImageUtils.resize(Image.createImage("/res/pause.png"), 2 * (int)((double)screenWidth * 0.125D), (int)((double)screenHeight * 0.09375D));
            scoreBackground = ImageUtils.resize(Image.createImage("/res/item/decorator/score.png"), screenWidth, screenHeight);
        }
        catch(IOException exception)
        {
            System.out.println((new StringBuffer()).append("Exception loadImage--MyGameCanvas ").append(exception).toString());
        }
    	// The remaining images scale to fixed fractions of the screen size so layout follows the
    	// device resolution.
    	menu.setScreenSize(screenWidth, screenHeight);
        background.load();
        pitcher.loadImages();
        crow.loadImages();
        hazards.loadImages();
        index = 0;
        for(; index < pebbleCount; index++)
            pebbles[index].loadImages();

        createSprites();
        reset();

        // game loop ticks every 50 ms
    	if(timer == null)
        {
            timer = new Timer();
            timer.schedule(new GameTicker(this), 100L, 50L);
        }
	}

	/**
	 * Restores the start-of-level state. inLoad is set so the ready banner shows before play
	 * resumes.
	 */
	public final void reset()
    {
        background.load();
        carrying = false;
        dropQueue = false;
        inLoad = true;
        paused = false;
        timeUp = false;
        levelComplete = false;
        resetFlag = false;
        isActive = true;
        selectedIndex = centerIndex;
        elapsed = 0;
        // Rightward movement stops where the crow's right side reaches this edge.
        rightEdge = getWidth();
        textTop = Links.topImage.getHeight();
    	finished = false;
        frameTimer = 0;
        timeLeft = 100;
        // The grid step is one sixteenth of the height. On a 320 px screen that is 20 px, so the
        // nine pebbles sit at y 60 to 220 and targetSprite at 220.
        stepSize = screenHeight / 16;
        level = 1;
        pitcherFrame = 0;
        // Pitcher frame 0 is the empty pitcher. A hit or a miss later sets the pitcher frame equal
        // to the new score.
        pitcher.sprite().setFrame(pitcherFrame);
        pitcher.resetPosition();
        crowFrame = 0;
        crow.sprite().setFrame(crowFrame);
        crow.resetPosition();
        // targetSprite ends left of the right edge by one pebble's width.
        targetSprite.setPosition(screenWidth - (pebbles[8].sprite().getWidth() + targetSprite.getWidth()), 11 * stepSize);
        // Timer icon sits at the right edge just below the top bar; its number is drawn under it
        // in paint.
        timerSprite.setPosition(screenWidth - timerImage.getWidth(), barHeight);
        hazards.hazardSprite.setVisible(false);
        hazards.shotSprite.setVisible(false);
        // Bottom-left corner. Frame 1 means running and frame 0 means paused, matching what
        // keyPressed and pointerPressed set.
        pauseToggleSprite.setPosition(0, screenHeight - pauseToggleSprite.getHeight());
        pauseToggleSprite.setFrame(1);
        index = 0;
        for(; index < pebbleCount; index++)
        {
            // Frame 1 is an empty slot; a hit sets pebbles[score] to frame 0. Slot 0 is the top
            // one, so slots fill from the top down.
            pebbleFrame = 1;
            pebbles[index].sprite().setFrame(pebbleFrame);
            pebbles[index].setPosition(0, (index + 3) * stepSize);
        }

        score = 0;
    }

    /**
     * Any size other than the one recorded in Screen counts as a wrong orientation, until the
     * original size comes back.
     */
    protected final void sizeChanged(int i, int j)
    {
        if(i == Screen.width && j == Screen.height)
        {
            orientationOk = true;
            return;
        } else
        {
            orientationOk = false;
            return;
        }
    }

    /**
     * Anchor 0 on drawImage draws from the top-left corner.
     */
    protected final void paint(Graphics graphics)
    {
        // Shows a notice in place of the game and stops play by clearing isActive.
        if(!orientationOk)
        {
            isActive = false;
            Graphics g;
            GameCanvas gb;
            int i;
            int j;
            g = graphics;
            gb = this;
            i = gb.getWidth();
            j = gb.getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, i, j);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", i / 2, 55, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", i / 2, 75, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", i / 2, 95, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", i / 2, 115, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        // Clears the whole screen each paint, then clips to it.
        graphics.setColor(25, 25, 25);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        if(state == stateGame)
        {
            Graphics g;
            GameCanvas gb;
            g = graphics;
            gb = this;
            // catchSprite and targetSprite are painted before the background, so the background
            // image is drawn over them.
            catchSprite.paint(g);
            targetSprite.paint(g);
            g.drawImage(background.image, 0, 0, 0);
            timerSprite.paint(g);
            hazards.hazardSprite.paint(g);
            gb.pitcher.paint(g);
            gb.crow.paint(g);
            hazards.shotSprite.paint(g);
            g.setColor(255, 0, 0);
            // The countdown value is centred under the timer icon.
            g.drawString((new StringBuffer()).append(timeLeft).append(" ").toString(), screenWidth - timerImage.getWidth() / 2, barHeight + timerImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
            index = 0;
            do
            {
                if(index >= pebbleCount)
                    break;
                pebbles[index].paint(g);
                index++;
            } while(true);
            if(paused)
            {
                g.drawImage(pauseImage, screenWidth / 2 - pauseImage.getWidth() / 2, screenHeight / 2 - pauseImage.getHeight() / 2, 0);
                pauseToggleSprite.setFrame(0);
            }
            // The ready banner shows for 42 paints. frameTimer counts from 0, and the check first
            // passes at 41. That same paint sets isActive, so play starts in the same frame.
            if(inLoad)
            {
                g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                if(frameTimer > 40)
                {
                    inLoad = false;
                    isActive = true;
                    frameTimer = 0;
                }
                frameTimer++;
            }
            // Play advances only when active and not in the time-up, paused, ready or
            // level-complete phases.
            if(isActive && !timeUp && !paused && !inLoad && !levelComplete)
            {
                GameCanvas gb1;
                gb1 = gb;
                // Moves the crow screenWidth / 30 per frame (8 px on a 240 px screen) and loops
                // the current strip: 15-19 when empty, 10-14 when carrying, going back to
                // crowFrame at the strip's end.
                if(dragLeft)
                {
                    catchSprite.setPosition(crow.sprite().getX(), crow.sprite().getY());
                    if(gb1.crow.sprite().getX() > 0)
                    {
                        gb1.crow.sprite().move(-gb1.screenWidth / 30, 0);
                        if(!gb1.carrying)
                        {
                            if(gb1.crow.sprite().getFrame() >= 19)
                                gb1.crow.sprite().setFrame(gb1.crowFrame);
                            else
                                gb1.crow.sprite().nextFrame();
                        } else
                        if(gb1.carrying)
                            if(gb1.crow.sprite().getFrame() >= 14)
                                gb1.crow.sprite().setFrame(gb1.crowFrame);
                            else
                                gb1.crow.sprite().nextFrame();
                    }
                } else
                if(dragRight)
                {
                    // For rightward moves the catch box is aligned with the crow's right side, and
                    // the strip loops over 0-4 empty or 5-9 carrying.
                    catchSprite.setPosition((gb1.crow.sprite().getX() + gb1.crow.sprite().getWidth()) - catchSprite.getWidth(), gb1.crow.sprite().getY());
                    if(gb1.crow.sprite().getX() + gb1.crow.sprite().getWidth() < gb1.rightEdge)
                    {
                        gb1.crow.sprite().move(gb1.screenWidth / 30, 0);
                        if(!gb1.carrying)
                        {
                            if(gb1.crow.sprite().getFrame() >= 4)
                                gb1.crow.sprite().setFrame(gb1.crowFrame);
                            else
                                gb1.crow.sprite().nextFrame();
                        } else
                        if(gb1.carrying)
                            if(gb1.crow.sprite().getFrame() >= 9)
                                gb1.crow.sprite().setFrame(gb1.crowFrame);
                            else
                                gb1.crow.sprite().nextFrame();
                    }
                }
                // The released shot falls screenHeight / 30 per frame (10 px on 320) until it
                // passes the bottom.
                if(dropping)
                {
                    hazards.shotSprite.setVisible(true);
                    GameCanvas gb2;
                    gb2 = gb1;
                    hazards.shotSprite.move(0, gb2.screenHeight / 30);
                    if(gb2.hazards.shotSprite.getY() > gb2.screenHeight)
                        gb2.dropping = false;
                }
                // A hit counts only while the pebble is visible, and a carried pebble is kept
                // hidden, so it cannot score before it is dropped. pebbles[score] is read before
                // score grows. Score stops at 9 because reaching 9 sets levelComplete in the same
                // frame, and this block then stops running, so index 9 of the nine-element array
                // is never used. pitcherFrame takes level before the increment: the first hit
                // shows pitcher frame 1 and raises level to 2.
                if(dropQueue && hazards.shotSprite.collidesWith(targetSprite, true) && hazards.shotSprite.isVisible())
                {
                    hazards.shotSprite.setVisible(false);
                    dropping = false;
                    pebbleFrame = 0;
                    pebbles[score].sprite().setFrame(pebbleFrame);
                    pitcherFrame = level;
                    pitcher.sprite().setFrame(pitcherFrame);
                    if(score < pebbleCount)
                    {
                        score++;
                        level++;
                    }
                    dropQueue = false;
                    System.out.println((new StringBuffer()).append("222222222222 ").append(score).toString());
                }
                // a dropped pebble that misses the pitcher costs one pebble
                if(dropQueue && hazards.shotSprite.getY() > screenHeight)
                {
                    dropping = false;
                    // Example: with score 3 and level 4, a miss gives score 2 and level 3, empties
                    // pebbles[2], and shows pitcher frame 2. A miss at score 0 changes nothing.
                    if(score > 0 && pitcherFrame > 0)
                    {
                        score--;
                        level--;
                        pebbleFrame = 1;
                        pebbles[score].sprite().setFrame(pebbleFrame);
                        pitcherFrame = level;
                        pitcher.sprite().setFrame(pitcherFrame - 1);
                    }
                    dropQueue = false;
                    System.out.println((new StringBuffer()).append("222222222222 ").append(score).toString());
                }
                // Both random values are computed every frame, but they are used only on spawn
                // frames. On a 320 px screen with a 50 px top image, y falls in 50 to 105.
                Random random = new Random();
                randomX = random.nextInt(screenWidth - hazards.hazardSprite.getWidth());
                randomY = random.nextInt(screenHeight / 3 - Links.topImage.getHeight()) + textTop;
                // Every fortieth play frame the hazard is shown again at a new spot, whether or
                // not it is still falling.
                if(spawnTick % 40 == 0)
                {
                    hazards.hazardSprite.setVisible(true);
                    hazards.hazardSprite.setPosition(randomX, randomY);
                }
                spawnTick++;
                // At 10 px per frame, a hazard spawned at y 50 on a 320 px screen leaves the
                // bottom after 28 frames, before the next spawn.
                if(hazards.hazardSprite.isVisible())
                {
                    hazards.hazardSprite.move(0, screenHeight / 30);
                    if(hazards.hazardSprite.getY() > screenHeight)
                        hazards.hazardSprite.setVisible(false);
                }
                // timeLeft is restored to 100 at the same moment timeUp is set.
                if(timeLeft == 0)
                {
                    timeUp = true;
                    timeLeft = 100;
                }
                if(frameTimer >= 10000)
                    frameTimer = 0;
                else
                    frameTimer++;
                GameCanvas gb3;
                gb3 = gb1;
                // Every move parks catchSprite at the crow's leading edge, so touching a hazard
                // with it picks the hazard up. The empty strips 0-4 and 15-19 switch to 5 and 10,
                // the carrying strips for the same direction.
                if(!gb1.carrying && gb3.catchSprite.collidesWith(gb3.hazards.hazardSprite, true))
                {
                    gb3.hazards.hazardSprite.setVisible(false);
                    if(gb3.crow.sprite().getFrame() <= 4)
                    {
                        gb3.crowFrame = 5;
                        gb3.crow.sprite().setFrame(gb3.crowFrame);
                    }
                    if(gb3.crow.sprite().getFrame() >= 15)
                    {
                        gb3.crowFrame = 10;
                        gb3.crow.sprite().setFrame(gb3.crowFrame);
                    }
                    gb3.carrying = true;
                }
                // While carried, the shot stays hidden at the crow's position; the drop handlers
                // then move it to the beak.
                if(gb3.carrying)
                {
                    gb3.hazards.shotSprite.setPosition(gb3.crow.sprite().getX(), gb3.crow.sprite().getY());
                    gb3.hazards.shotSprite.setVisible(false);
                }
                // Checked after the hit logic, so a ninth hit ends play in the same frame.
                if(gb1.score == pebbleCount)
                    gb1.levelComplete = true;
                GameCanvas gb5;
                gb5 = gb1;
                // ticks counts 0 to 1000 and wraps, so the countdown drops on each tenth play
                // frame.
                if(ticks % 10 == 0 && gb5.timeLeft > 0)
                    gb5.timeLeft--;
                if(gb5.ticks >= 1000)
                    gb5.ticks = 0;
                else
                    gb5.ticks++;
                // Runs every play frame, so storage is read on every frame.
                updateHighScore();
            }
            // Shows the game-over image until frameTimer reaches the next multiple of 80. If it is
            // 125 when this starts, the image stays for 35 paints. Then the menu takes over if one
            // is open, or finished is set and the scores are shown.
            if(timeUp)
            {
                Graphics g3;
                GameCanvas gameb3;
                g3 = g;
                gameb3 = gb;
                try
                {
                    if(gb.frameTimer % 80 == 0)
                    {
                        if(MenuScreen.activeMenu != null)
                        {
                            isActive = false;
                            state = stateMenu;
                        } else
                        {
                            gameb3.frameTimer = 0;
                            gameb3.timeUp = false;
                            isActive = false;
                            gameb3.finished = true;
                        }
                        if(gameb3.finished)
                            gameb3.drawScores(g3);
                    } else
                    {
                        if(gameOverImage != null)
                            g3.drawImage(gameOverImage, gameb3.getWidth() / 2 - gameOverImage.getWidth() / 2, gameb3.getHeight() / 2 - gameOverImage.getHeight() / 2, 0);
                        gameb3.frameTimer++;
                    }
                }
                catch(Exception exception1)
                {
                    System.out.println((new StringBuffer()).append("Exception in game over ").append(exception1).toString());
                }
            }
            // Same timing as the time-up case, with the level-complete image.
            if(levelComplete)
            {
                Graphics g4;
                GameCanvas gb6;
                g4 = g;
                gb6 = gb;
                try
                {
                    if(gb.frameTimer % 80 == 0)
                    {
                        if(MenuScreen.activeMenu != null)
                        {
                            isActive = false;
                            state = stateMenu;
                        } else
                        {
                            gb6.frameTimer = 0;
                            gb6.levelComplete = false;
                            isActive = false;
                            gb6.finished = true;
                        }
                        if(gb6.finished)
                            gb6.drawScores(g4);
                    } else
                    {
                        if(levelCompleteImage != null)
                            g4.drawImage(levelCompleteImage, gb6.screenWidth / 2 - levelCompleteImage.getWidth() / 2, gb6.screenHeight / 2 - levelCompleteImage.getHeight() / 2, 0);
                        gb6.frameTimer++;
                    }
                }
                catch(Exception exception2)
                {
                    System.out.println((new StringBuffer()).append("Exception in game over ").append(exception2).toString());
                }
            }
            // Once finished, the score screen is drawn on every paint over the game view.
            if(finished)
            {
                Graphics g5;
                g5 = g;
                gb.drawScores(g5);
            }
            Graphics g6;
            GameCanvas gab;
            g6 = g;
            gab = this;
            gab.drawHud(g6);
            // The pause toggle is hidden once the score screen is up.
            if(Screen.pauseEnabled && !finished)
                gab.pauseToggleSprite.paint(g6);
            g6.drawImage(ImageUtils.exitImage, gab.screenWidth - ImageUtils.exitImage.getWidth(), gab.screenHeight - ImageUtils.exitImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            return;
        }
        if(state == stateMenu)
            menu.paint(graphics);
    }

    /**
     * The stored text is read again on every call. Empty text means 0, and text that fails to
     * parse leaves the previous highScore. A score that equals the stored one writes it again.
     * Example: stored "5" with score 3 writes nothing, and score 5 writes "5".
     */
    private void updateHighScore()
    {
        String scoreText = Storage.read("HighScore");
        if(scoreText.length() == 0)
            highScore = 0;
        else
            try
            {
                highScore = Integer.parseInt(scoreText);
            }
            catch(NumberFormatException exception) { }
        if(highScore <= score || highScore == 0)
        {
            highScore = score;
            Storage.write("HighScore", (new StringBuffer()).append("").append(highScore).toString());
        }
    }

    /**
     * Must run after all images load, because each sprite takes its size from its image.
     */
    private void createSprites()
    {
        // Two frames, each half the image's width: frame 0 for paused and frame 1 for running.
        pauseToggleSprite = new Sprite(pauseToggleImage, pauseToggleImage.getWidth() / 2, pauseToggleImage.getHeight());
        catchSprite = new Sprite(catchImage);
        pitcher.createSprite();
        crow.createSprite();
        targetSprite = new Sprite(targetImage);
        hazards.hazardSprite = new Sprite(hazards.hazardImage);
        hazards.shotSprite = new Sprite(hazards.shotImage);
        timerSprite = new Sprite(timerImage);
        index = 0;
        for(; index < pebbleCount; index++)
            pebbles[index].createSprite();

    }

    /**
     * '*' pauses and '#' resumes. Key codes -1 and -2 (up and down) decrement and increment
     * selectedIndex and always pause. Leaving centerIndex turns play off. -5 activates the
     * selection and -7 exits.
     */
    protected final void keyPressed(int k)
    {
        // Keys are ignored while the orientation notice is showing.
        if(!orientationOk)
            return;
        int key;
        GameCanvas mygamecanvas;
        if(state == stateGame)
        {
            key = k;
            mygamecanvas = this;
            switch(key)
            {
            case KEY_STAR:
                mygamecanvas.paused = true;
                isActive = false;
                mygamecanvas.pauseToggleSprite.setFrame(0);
                break;

            case KEY_POUND:
                mygamecanvas.paused = false;
                isActive = true;
                mygamecanvas.pauseToggleSprite.setFrame(1);
                break;

            case -5: 
                mygamecanvas.activateOption();
                break;

            case -1: 
                // Trace: from 1 the index goes to 0 and play stops. From 0 it goes to -1, which
                // wraps to 2. From 2 it returns to 1 and isActive is set again, but paused stays
                // true, so play waits for the -5 key, which resumes through activateOption.
                if(!mygamecanvas.paused)
                    mygamecanvas.paused = true;
                GameCanvas mc = mygamecanvas;
                mc.selectedIndex--;
                if(mc.selectedIndex != mc.centerIndex)
                    isActive = false;
                if(mc.selectedIndex == mc.centerIndex)
                    isActive = true;
                if(mc.selectedIndex < mc.minIndex)
                    mc.selectedIndex = mc.maxIndex;
                if(mc.selectedIndex == mc.centerIndex && !mc.paused)
                    mc.paused = true;
                break;

            case -2: 
                // From 2 the index goes to 3, which wraps to 0, and again isActive is decided
                // before the wrap.
                if(!mygamecanvas.paused)
                    mygamecanvas.paused = true;
                GameCanvas mc1 = mygamecanvas;
                GameCanvas gamecanvas = mygamecanvas;
                gamecanvas.selectedIndex++;
                if(mc1.selectedIndex != mc1.centerIndex)
                    isActive = false;
                if(mc1.selectedIndex == mc1.centerIndex)
                    isActive = true;
                if(mc1.selectedIndex > mc1.maxIndex)
                    mc1.selectedIndex = mc1.minIndex;
                if(mc1.selectedIndex == mc1.centerIndex && !mc1.paused && !mc1.inLoad)
                    mc1.paused = true;
                break;

            case -7: 
                mygamecanvas.midlet.exitGame();
                break;

            case KEY_NUM4:
                // Starts a left move with the first frame of the left strip. Movement continues in
                // paint until keyReleased clears dragLeft.
                if(mygamecanvas.paused || mygamecanvas.levelComplete || mygamecanvas.inLoad || mygamecanvas.timeUp)
                    break;
                mygamecanvas.catchSprite.setPosition(mygamecanvas.crow.sprite().getX(), mygamecanvas.crow.sprite().getY());
                if(!mygamecanvas.carrying)
                {
                    mygamecanvas.crowFrame = 15;
                    mygamecanvas.crow.sprite().setFrame(mygamecanvas.crowFrame);
                } else
                if(mygamecanvas.carrying)
                {
                    mygamecanvas.crowFrame = 10;
                    mygamecanvas.crow.sprite().setFrame(mygamecanvas.crowFrame);
                }
                mygamecanvas.dragLeft = true;
                break;

            case KEY_NUM5:
                // Drops only while carrying. The first branch sets frame 0, which lies outside
                // 10-14, so at most one branch runs. Example: a crow at x 100 and 48 px wide
                // releases the shot at x 132 facing right or x 106 facing left.
                if(mygamecanvas.paused || mygamecanvas.levelComplete || mygamecanvas.inLoad || mygamecanvas.timeUp || !mygamecanvas.carrying)
                    break;
                if(mygamecanvas.crow.sprite().getFrame() <= 9 && mygamecanvas.crow.sprite().getFrame() >= 5)
                {
                    mygamecanvas.hazards.shotSprite.setPosition(mygamecanvas.crow.sprite().getX() + (2 * mygamecanvas.crow.sprite().getWidth()) / 3, mygamecanvas.crow.sprite().getY() + mygamecanvas.crow.sprite().getHeight() / 4);
                    mygamecanvas.crowFrame = 0;
                    mygamecanvas.crow.sprite().setFrame(mygamecanvas.crowFrame);
                }
                if(mygamecanvas.crow.sprite().getFrame() <= 14 && mygamecanvas.crow.sprite().getFrame() >= 10)
                {
                    mygamecanvas.hazards.shotSprite.setPosition(mygamecanvas.crow.sprite().getX() + mygamecanvas.crow.sprite().getWidth() / 8, mygamecanvas.crow.sprite().getY() + mygamecanvas.crow.sprite().getHeight() / 4);
                    mygamecanvas.crowFrame = 15;
                    mygamecanvas.crow.sprite().setFrame(mygamecanvas.crowFrame);
                }
                mygamecanvas.dropping = true;
                mygamecanvas.dropQueue = true;
                // Clearing carrying stops paint from pulling the shot back to the crow each frame.
                mygamecanvas.carrying = false;
                break;

            case KEY_NUM6:
                if(mygamecanvas.paused || mygamecanvas.levelComplete || mygamecanvas.inLoad || mygamecanvas.timeUp)
                    break;
                mygamecanvas.catchSprite.setPosition((mygamecanvas.crow.sprite().getX() + mygamecanvas.crow.sprite().getWidth()) - mygamecanvas.catchSprite.getWidth(), mygamecanvas.crow.sprite().getY());
                if(!mygamecanvas.carrying)
                {
                    mygamecanvas.crowFrame = 0;
                    mygamecanvas.crow.sprite().setFrame(mygamecanvas.crowFrame);
                } else
                if(mygamecanvas.carrying)
                {
                    mygamecanvas.crowFrame = 5;
                    mygamecanvas.crow.sprite().setFrame(mygamecanvas.crowFrame);
                }
                mygamecanvas.dragRight = true;
                break;

            default:
                break;
            }
        } 
        else
        {
            menu.keyPressed(k);
        }
        // Every key, in any state, asks for a repaint.
        repaint();
    }
    protected final void keyReleased(int k)
    {
        // The exit key is ignored while the orientation notice is showing or play is inactive.
        if(k == -7 && (!orientationOk || !isActive))
            return;
        int key;
        GameCanvas mygamecanvas;
        key = k;
        mygamecanvas = this;
        switch(key)
        {
        case -7: 
            isActive = false;
            mygamecanvas.midlet.exitGame();
            return;

        case KEY_NUM6:
            mygamecanvas.dragRight = false;
            return;

        case KEY_NUM4:
            mygamecanvas.dragLeft = false;
            return;
        }
    }
    
    /**
     * Selections 0 and centerIndex + 1 pause play and open a link through the platform, and any
     * failure is swallowed. Any other value resumes and recentres the selection.
     */
    private void activateOption()
    {
        if(selectedIndex == 0)
        {
            paused = true;
            isActive = false;
            try
            {
                midlet.platformRequest(Links.firstLink);
            }
            catch(Exception exception) { }
        } else
        if(selectedIndex == centerIndex + 1)
        {
            paused = true;
            isActive = false;
            try
            {
                midlet.platformRequest(Links.secondLink);
            }
            catch(Exception exception) { }
        } else
        {
            if(paused)
                paused = false;
            selectedIndex = centerIndex;
            isActive = true;
        }
    }

    /**
     * Fills the screen with the score background, then draws the high score and this score at
     * two-thirds of the width. The y offsets are tuned per screen height; on 320 px the numbers
     * sit at y 114 and 172, x 160 on a 240 px screen.
     */
    private void drawScores(Graphics graphics)
    {
        graphics.drawImage(scoreBackground, 0, 0, 0);
        graphics.setFont(font);
        graphics.setColor(255, 255, 255);
        if(screenHeight == 320)
        {
            graphics.drawString((new StringBuffer()).append("").append(highScore).toString(), (2 * screenWidth) / 3, (screenHeight / 3 + screenHeight / 32) - 2, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString((new StringBuffer()).append("").append(score).toString(), (2 * screenWidth) / 3, (screenHeight / 2 + screenHeight / 32) + 2, Graphics.HCENTER | Graphics.TOP);
        } else
        if(screenHeight == 400)
        {
            graphics.drawString((new StringBuffer()).append("").append(highScore).toString(), (2 * screenWidth) / 3, screenHeight / 3 + screenHeight / 32, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString((new StringBuffer()).append("").append(score).toString(), (2 * screenWidth) / 3, screenHeight / 2 + screenHeight / 16 - 10, Graphics.HCENTER | Graphics.TOP);
        } else
        if(screenHeight > 400)
        {
            graphics.drawString((new StringBuffer()).append("").append(highScore).toString(), (2 * screenWidth) / 3, screenHeight / 3 + screenHeight / 32 + 5, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString((new StringBuffer()).append("").append(score).toString(), (2 * screenWidth) / 3, screenHeight / 2 + screenHeight / 16 - 5, Graphics.HCENTER | Graphics.TOP);
        } else
        if(screenHeight < 320)
        {
            graphics.drawString((new StringBuffer()).append("").append(highScore).toString(), (2 * screenWidth) / 3, (screenHeight / 3 + screenHeight / 32) - 5, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString((new StringBuffer()).append("").append(score).toString(), (2 * screenWidth) / 3, (screenHeight / 2 + screenHeight / 32) - 5, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * The top link image ends at barHeight and the bottom link starts at screenHeight - barHeight.
     * The selected link gets a 2 px yellow line on its inner edge: y 35 and y 283 on a 320 px
     * screen with a 35 px bar.
     */
    private void drawHud(Graphics graphics)
    {
        try
        {
            if(selectedIndex == 0)
            {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, barHeight, screenWidth, 2);
            }
            if(selectedIndex == centerIndex + 1)
            {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, (screenHeight - 2) - barHeight, screenWidth, 2);
            }
            graphics.drawImage(Links.bottomImage, screenWidth / 2, screenHeight - barHeight, Graphics.HCENTER | Graphics.TOP);
            graphics.drawImage(Links.topImage, screenWidth / 2, barHeight, Graphics.HCENTER | Graphics.BOTTOM);
        }
        catch(Exception exception) { }
    }

    protected final void pointerPressed(int x, int y)
    {
        // The bottom-right exit corner is checked before anything else.
        if(x > screenWidth - ImageUtils.exitImage.getWidth() && y > screenHeight - Links.topImage.getHeight())
        {
            midlet.exitGame();
            return;
        }
        // The bottom-left pause toggle, with a 5 px margin. nextFrame alternates between the two
        // frames, and the new frame decides whether play pauses or resumes.
        if(x < pauseToggleSprite.getWidth() + 5 && y < screenHeight && y > screenHeight - (pauseToggleSprite.getHeight() + 5))
        {
            pauseToggleSprite.nextFrame();
            if(pauseToggleSprite.getFrame() == 0)
            {
                paused = true;
                isActive = false;
            } else
            {
                paused = false;
                isActive = true;
                selectedIndex = centerIndex;
            }
        } else
        if(isActive || paused)
            handlePointer(x, y);
    }

    /**
     * A bar tap selects and opens a link, and the movement checks below still run after it. A tap
     * left of the crow starts a left move, and one right of it, short of rightEdge, starts a right
     * move. A tap on the crow's middle half while carrying drops. Example: a crow at x 100 and 48
     * px wide moves left for x 1-99, moves right past 148, and drops for x 113-135.
     */
    private void handlePointer(int x, int y)
    {
        if(y >= screenHeight - barHeight && x < screenWidth - ImageUtils.exitImage.getWidth())
        {
            selectedIndex = centerIndex + 1;
            activateOption();
        } else
        if(y < barHeight)
        {
            selectedIndex = 0;
            activateOption();
        }
        if(x > 0 && x < crow.sprite().getX() && !paused && !levelComplete && !inLoad && !timeUp)
        {
            catchSprite.setPosition(crow.sprite().getX(), crow.sprite().getY());
            if(!carrying)
            {
                crowFrame = 15;
                crow.sprite().setFrame(crowFrame);
            } else
            if(carrying)
            {
                crowFrame = 10;
                crow.sprite().setFrame(crowFrame);
            }
            dragLeft = true;
        } else
        if(x > crow.sprite().getX() + crow.sprite().getWidth() && x < rightEdge && !paused && !levelComplete && !inLoad && !timeUp)
        {
            catchSprite.setPosition((crow.sprite().getX() + crow.sprite().getWidth()) - catchSprite.getWidth(), crow.sprite().getY());
            if(!carrying)
            {
                crowFrame = 0;
                crow.sprite().setFrame(crowFrame);
            } else
            if(carrying)
            {
                crowFrame = 5;
                crow.sprite().setFrame(crowFrame);
            }
            dragRight = true;
        } else
        if(x > crow.sprite().getX() + crow.sprite().getWidth() / 4 && x < crow.sprite().getX() + (3 * crow.sprite().getWidth()) / 4 && y > crow.sprite().getY() && y < crow.sprite().getY() + crow.sprite().getHeight() && carrying && !paused && !levelComplete && !inLoad && !timeUp)
        {
            if(crow.sprite().getFrame() <= 9 && crow.sprite().getFrame() >= 5)
            {
                hazards.shotSprite.setPosition(crow.sprite().getX() + (2 * crow.sprite().getWidth()) / 3, crow.sprite().getY() + crow.sprite().getHeight() / 4);
                crowFrame = 0;
                crow.sprite().setFrame(crowFrame);
            }
            if(crow.sprite().getFrame() <= 14 && crow.sprite().getFrame() >= 10)
            {
                hazards.shotSprite.setPosition(crow.sprite().getX() + crow.sprite().getWidth() / 8, crow.sprite().getY() + crow.sprite().getHeight() / 4);
                crowFrame = 15;
                crow.sprite().setFrame(crowFrame);
            }
            dropping = true;
            dropQueue = true;
            carrying = false;
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        if(!orientationOk)
            return;
        // Lifting the pointer ends any drag started by handlePointer.
        if(state == stateGame || state == stateTitle)
        {
            dragLeft = false;
            dragRight = false;
            // A tap in a band around the screen's middle, one pause-image height above and below,
            // resumes from pause.
            if(x > 0 && x < screenWidth && y > getHeight() / 2 - pauseImage.getHeight() && y < getHeight() / 2 + pauseImage.getHeight() && paused)
            {
                paused = false;
                selectedIndex = centerIndex;
                isActive = true;
                pauseToggleSprite.setFrame(1);
            }
            if(x > screenWidth - ImageUtils.exitImage.getWidth() && y > screenHeight - 50)
            {
                isActive = false;
                midlet.exitGame();
            }
        } else
        {
            menu.pointerReleased(x, y);
        }
    }

    /**
     * While play is active, each drag event runs the press logic again at the new point.
     */
    protected final void pointerDragged(int x, int y)
    {
        // Ignored while the orientation notice is showing or play is inactive.
        if(orientationOk && isActive)
            handlePointer(x, y);
    }
}
