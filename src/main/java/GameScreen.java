/*
 * Runs a touch-driven shooting game whose background thread loops through a state machine held in
 * gameState: intro video while menu images load (0), game asset loading (10), loading and
 * remote-image screens (402, 403, 401), first-run sound prompt (1), menus (2), play (3), score
 * table (4), warning then exit (405, 406) and an unsupported-width notice (6). Touch callbacks
 * mostly set request flags that handleMenuInput consumes on the thread, and paint draws per state.
 * In play, spawnEnemies fills eight fixed enemy slots, updateEnemyAttacks lets them fire,
 * pointerPressed scores hits, and gameOver stores a five-entry high score table.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Implements Runnable so the constructor can hand this object to its own loop thread, and
 * PlayerListener so the background and menu players report END_OF_MEDIA to playerUpdate, which
 * restarts them. Almost all state is held in plain fields that the loop thread and the UI
 * callbacks (paint, the pointer events, hideNotify, sizeChanged) both read and write, so a
 * callback can change gameState between two loop passes.
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
  /**
   * Index of the touch behind the current pointer event, refreshed from readPointerNumber in every
   * pointer callback. Index 0 is the first finger; only that touch navigates menus, taps screens
   * and drags the crosshair, while any touch may press the fire button.
   */
  private int pointerNumber = 0;
  /**
   * Owning midlet. Its startMode field gates the run loop (work happens only in modes 1 and 3),
   * and this class also asks it to pause, resume, open external pages, report ad taps and destroy
   * the app.
   */
  private MainMidlet midlet;
  /**
   * Thread that runs run(). stop() only drops this reference; the loop itself ends through
   * stopRequested.
   */
  private Thread gameThread;
  /**
   * Button under the remote image in state 401. A tap between y 50 and the middle of this button
   * counts as an ad tap; a tap on its lower half only dismisses the screen.
   */
  private Sprite skipSprite;
  /**
   * Backdrop for the loading screens (402, 403) and the remote-image screen (401), created in the
   * last loadSprites step.
   */
  private Sprite loadingSplashSprite;
  /**
   * Loading label centred on the loading screens.
   */
  private Sprite loadingSprite;
  /**
   * Bottom-left main-menu button that asks the platform to open an external page.
   */
  private Sprite moreSprite;
  /**
   * Banner shown during play when a level-up removes a weapon lock; the update loop hides it once
   * infoTimer passes 70 frames.
   */
  private Sprite unlockSprite;

  // Remote fetch
  String remoteUrl = "";
  /**
   * Image address parsed from the ad description by loadRemoteImage; the image is then downloaded
   * over HTTP into remoteImage. The link address parsed with it goes into remoteUrl, whose
   * emptiness decides whether any ad exists.
   */
  private String remoteImageUrl = "";
  /**
   * Downloaded ad picture drawn in state 401. When it is null there, paint moves straight on to
   * the warning state 405 instead.
   */
  private Image remoteImage;

  /**
   * Bottom-right main-menu button that ends the app at once; unlike most menu buttons it does not
   * wait for canClick.
   */
  private Sprite quitSprite;
  private Sprite backSprite;
  /**
   * Volume setting kept as the current frame of a bar image cut into 120×30 frames. The sound
   * choices only ever set frame 0 (mute) or 10 (full); players use 8× the frame for music and 6×
   * for the shot sound, giving 80 and 60 at full and 0 when muted.
   */
  private Sprite volumeBarSprite;
  /**
   * Startup splash drawn during loading state 10; releaseSplash drops it once the main menu state
   * 2 is reached.
   */
  private Sprite splashSprite;
  /**
   * Full-screen menu backdrop. Starting or resuming a level nulls it to free memory, so
   * hideNotify, gameOver and the external-page failure paths reload it before any menu screen is
   * drawn again.
   */
  private Sprite menuSplashSprite;
  /**
   * Progress key for loadSprites. Each call runs the case matching this value and adds exactly the
   * gap to the next case label (0, 20, 40, 60, 70, 80, 90, 95, 99), so after 99 it reaches 100 and
   * the default branch finishes loading.
   */
  private int loadStep;
  /**
   * Progress key for the menu resources loaded during the intro: 0, 10, … 70, then a jump to 99,
   * then 100. run leaves state 0 only when this is 100 and the video is no longer playing.
   */
  private int loadPhase;
  /**
   * Sub-screen within menu state 2: 0 main or pause menu, 1 level choice, 2 sound settings, 3
   * help, 4 mission text, 5 controls text, 7 about. paint and pointerPressed both branch on it.
   */
  private int menuState = 0;
  private int screenWidth;
  private int screenHeight;
  /**
   * Top-level screen. The loop thread and the UI callbacks all write it, so the value seen by
   * paint may be one a pointer event set after the loop's last pass.
   */
  private int gameState;
  private boolean spareFlag = false;
  /**
   * Set when the player leaves the score or credits screen. With inPauseMenu it decides whether
   * the ad screen returns to the first-run sound prompt (state 1) or to the menu (state 2), and
   * whether choosing a level first calls resetGame.
   */
  private boolean hasPlayedGame = false;
  /**
   * True while the menu was reached by pausing a running game. It makes paint draw the resume
   * button, lets a tap on it count, and makes a newly chosen level reset the paused game.
   */
  private boolean inPauseMenu = false;
  /**
   * Exit flag for the run loop, set by stop(); the loop checks it before each pass and closes the
   * score store after leaving.
   */
  private boolean stopRequested = false;
  private Sprite newGameSprite;
  private Sprite aboutSprite;
  private Sprite aboutTextSprite;
  private Sprite controlTextSprite;
  private Sprite controlsSprite;
  private Sprite enableSoundSprite;
  private Sprite helpSprite;
  private Sprite creditsSprite;
  private Sprite archSprite;
  private Sprite atlantisSprite;
  private Sprite pacificSprite;
  private Sprite loadingLevelSprite;
  private Sprite icon1Sprite;
  private Sprite icon2Sprite;
  private Sprite warningSprite;
  private Sprite missionSprite;
  private Sprite missionTextSprite;
  private Sprite noSprite;
  private Sprite resumeSprite;
  private Sprite settingsSprite;
  private Sprite creditsTickerSprite;
  private Sprite yesSprite;
  /**
   * Per-screen arming flag. handleMenuInput sets it, with clickAvailable, on the first pass after
   * a screen change and clears it when it acts on a request, so a tap is only taken once the new
   * screen has been armed on a later loop pass.
   */
  private boolean canClick;
  /**
   * Cleared by pointerPressed as soon as it records a request, so further taps before
   * handleMenuInput consumes that request are ignored.
   */
  private boolean clickAvailable;
  /**
   * These request flags are set by pointerPressed on the UI side and consumed, then cleared, by
   * handleMenuInput on the loop thread; each one stands for a single tap on one button.
   */
  private boolean fullVolumeRequested;
  private boolean muteRequested;
  private boolean levelsMenuRequested;
  private boolean soundMenuRequested;
  private boolean helpMenuRequested;
  private boolean aboutMenuRequested;
  private boolean resumeRequested;
  /**
   * Allows one health pick-up per level: cleared when a pick-up is placed or shot, and set again
   * on each level-up and by resetGame.
   */
  private boolean powerHealthAvailable = true;
  private boolean level1Requested;
  private boolean level2Requested;
  private boolean level3Requested;
  private boolean missionRequested;
  private boolean controlsRequested;
  private Sprite powerHealthSprite;
  private Sprite bloodSprite;
  private Sprite backgroundSprite;
  private Sprite bottomDigit1Sprite;
  private Sprite bottomDigit2Sprite;
  private Sprite bottomDigit3Sprite;
  private Sprite bottomDigit4Sprite;
  private Sprite healthBarSprite;
  private Sprite scoreDigit1Sprite;
  private Sprite scoreDigit2Sprite;
  private Sprite scoreDigit3Sprite;
  private Sprite scoreDigit4Sprite;
  private Sprite levelDigit1Sprite;
  private Sprite levelDigit2Sprite;
  private Sprite fireAnimSprite;
  private Sprite box1Sprite;
  private Sprite box2Sprite;
  private Sprite sceneBackgroundSprite;
  private Sprite leftBg1Sprite;
  private Sprite leftBg2Sprite;
  private Sprite leftBg3Sprite;
  private Sprite rightBg1Sprite;
  private Sprite rightBg2Sprite;
  private Sprite rightBg3Sprite;
  private Sprite pointerSprite;
  private Sprite enemyHead1Sprite;
  private Sprite enemyHead2Sprite;
  private Sprite enemyHead3Sprite;
  private Sprite enemyHead4Sprite;
  private Sprite enemyBody1Sprite;
  private Sprite enemyBody2Sprite;
  private Sprite enemyBody3Sprite;
  private Sprite enemyBody4Sprite;
  private Sprite enemyBody5Sprite;
  private Sprite enemyBody6Sprite;
  private Sprite duckBody1Sprite;
  private Sprite duckBody2Sprite;
  private Sprite enemyHead5Sprite;
  private Sprite enemyHead6Sprite;
  private Sprite duckHead1Sprite;
  private Sprite duckHead2Sprite;
  private Sprite fireButtonSprite;
  private Sprite fireFlash1Sprite;
  private Sprite fireFlash2Sprite;
  private Sprite fireFlash3Sprite;
  private Sprite fireFlash4Sprite;
  private Sprite fireFlash5Sprite;
  private Sprite fireFlash6Sprite;
  private Sprite fireFlash7Sprite;
  private Sprite fireFlash8Sprite;
  /**
   * Last first-touch position, used by pointerDragged to pick a direction. A press stores it; a
   * drag only replaces it after moving more than 2 px, so small moves add up until they pass that
   * threshold.
   */
  private int lastPointerX;
  private int lastPointerY;
  /**
   * True while no health pick-up is on screen. Cleared when one is placed, set again when it
   * expires after 176 frames or is shot.
   */
  private boolean canPlaceTarget = true;
  /**
   * Screen-shake pair, both set on a hit. The next game frame handles shiftRightPending and the
   * frame after it shiftLeftPending, so each hit gives a two-frame jolt.
   */
  private boolean shiftLeftPending = false;
  private boolean shiftRightPending = false;
  /**
   * Set once a slot's enemy has finished stepping out from cover. While true, that slot's attack
   * timer counts frames and the enemy fires every attackDelay frames until it is killed.
   */
  private boolean enemy1Attacking = false;
  private boolean enemy2Attacking = false;
  private boolean enemy3Attacking = false;
  private boolean enemy4Attacking = false;
  private boolean enemy5Attacking = false;
  private boolean enemy6Attacking = false;
  private boolean duck1Attacking = false;
  private boolean duck2Attacking = false;
  /**
   * Shared generator for spawn choices, pick-up spots, shake offsets and the pause after the last
   * kill.
   */
  private Random random;
  /**
   * Hit points per slot, reset to 3 at each spawn. A body hit takes 1, a head hit 2, and the
   * slot's onHit method removes the enemy once its value is 0 or less.
   */
  private int enemy1Health = 3;
  private int enemy2Health = 3;
  private int enemy3Health = 3;
  private int enemy4Health = 3;
  private int enemy5Health = 3;
  private int enemy6Health = 3;
  private int duck1Health = 3;
  private int duck2Health = 3;
  /**
   * Player health from 0 to 10. The health bar shows frame 10 − health, each enemy shot takes 1, a
   * pick-up restores 10, and gameOver runs when it reaches 0.
   */
  private int health = 10;
  /**
   * Extra pixels per drag step: set to 5 on each accepted drag, dropped to 0 while the crosshair
   * is over any enemy, and cleared on release.
   */
  private int pointerBoost = 0;
  /**
   * Current level, starting at 0 and rising by one per ten kills; it selects which levels may
   * place a health pick-up, how many enemies spawn per check, and the enemy image variant.
   */
  private int levelNumber;
  private int levelDigitTemp;
  private int scoreDigitTemp;
  /**
   * Kill counter that starts at 1; a level-up happens whenever it is a multiple of 11. After ten
   * kills it reaches 11, the level-up adds one more to reach 12, and the next trigger at 22 again
   * needs ten kills.
   */
  private int killProgress = 1;
  /**
   * Chooses between a slot's two pose images and vertical offsets when an enemy spawns; redrawn at
   * random for each spawn.
   */
  private int spawnSide;
  /**
   * Number of filled enemy slots. Regular spawn checks need fewer than 4, any spawn needs fewer
   * than 5, and each kill lowers it by one.
   */
  private int aliveEnemies;
  /**
   * Frames between regular spawn checks: 150 at the start, 10 less per level-up, down to 10.
   * Twenty times this value is also the period of the long spawn clock.
   */
  private int spawnInterval = 150;
  /**
   * Frames from an enemy reaching its position to its first shot, and between later shots; 5 less
   * per level-up, from 75 down to 5. Its thirds also pace the aim-ring frames.
   */
  private int attackDelay = 75;
  /**
   * Frame count for regular spawns. spawnEnemies moves it to two frames before the next check when
   * a chosen slot is busy, and the last kill sets it negative for a short pause.
   */
  private int spawnTimer = 0;
  /**
   * Per-slot frame counts since that enemy began attacking; they pick the aim-ring frames and the
   * moments of each shot, and each slot's onHit method zeroes its own on death.
   */
  private int enemy1AttackTimer = 0;
  private int enemy2AttackTimer = 0;
  private int enemy3AttackTimer = 0;
  private int enemy4AttackTimer = 0;
  private int enemy5AttackTimer = 0;
  private int enemy6AttackTimer = 0;
  private int duck1AttackTimer = 0;
  private int duck2AttackTimer = 0;
  private int scoreTemp;
  private int killDigitTemp;
  private int killTemp;
  /**
   * Random 0–4 px offsets per axis, drawn afresh every shake frame.
   */
  private int shakeX;
  private int shakeY;
  /**
   * Target rings over each slot's enemy, cut into 74×75 frames: frame 0 when the enemy arrives,
   * frames 1 and 2 as its shot nears, hidden when it fires.
   */
  private Sprite aimMarker1Sprite;
  private Sprite aimMarker2Sprite;
  private Sprite aimMarker3Sprite;
  private Sprite aimMarker4Sprite;
  private Sprite aimMarker5Sprite;
  private Sprite aimMarker6Sprite;
  private Sprite aimMarker7Sprite;
  private Sprite aimMarker8Sprite;
  /**
   * Set at spawn and cleared at a slot's first shot, so the aim ring is only shown while an enemy
   * has not yet fired.
   */
  private boolean enemy1Aiming = false;
  private boolean enemy2Aiming = false;
  private boolean enemy3Aiming = false;
  private boolean enemy4Aiming = false;
  private boolean enemy5Aiming = false;
  private boolean enemy6Aiming = false;
  private boolean duck1Aiming = false;
  private boolean duck2Aiming = false;
  private int levelFrame = 0;
  private Sprite levelIconSprite;
  private Sprite enemyIconSprite;
  private Sprite dollarIconSprite;
  private Sprite healthIconSprite;
  /**
   * Damage overlay placed at the firing enemy's flash. While one is showing, other hits do not
   * move it; the loop hides it after 17 frames.
   */
  private Sprite scratchSprite;
  /**
   * Frames the damage overlay has been visible; reset to 0 when it is hidden.
   */
  private int scratchTimer;
  /**
   * Which weapon was chosen in the level menu; pointerPressed uses it to place the blood splash at
   * that weapon's aim point.
   */
  private boolean level1Pointer = false;
  private boolean level2Pointer = false;
  private boolean level3Pointer = false;
  private int pointsEarned;
  private int shotsFired;
  /**
   * Total kills, shown on the bottom digit sprites.
   */
  private int killCount;
  /**
   * High score table entries; highScore1 is the highest. loadSprites fills them from the store and
   * gameOver ranks each new score into them and writes all five back.
   */
  private int highScore3;
  private int highScore4;
  private int highScore5;
  /**
   * Index 0–2 added to enemy image names at spawn; it advances on every fifth level and wraps from
   * 2 back to 0.
   */
  private int enemyVariant = 0;
  /**
   * Loop pass counter. It times the intro video start, the flame and flash animations and the
   * periodic releaseSplash, and is reset when the intro ends and by resetGame.
   */
  private int frameCounter = 0;
  /**
   * Second spawn clock that is not moved by blocked spawns, kills or resetGame, so a spawn check
   * still happens every 20 × spawnInterval frames while the regular check is held back by
   * aliveEnemies.
   */
  private int longSpawnTimer = 0;
  private int selectedLevel;
  private Sprite back2Sprite;
  private int score = 0;
  private int highScore1;
  private int highScore2;

  // Audio components
  private Player missileSound = null;
  /**
   * Background track during play; startGameMusic creates it and playerUpdate rebuilds it each time
   * it ends.
   */
  private Player bgMusic = null;
  /**
   * Intro video player; closed and dropped when state 0 hands over to loading.
   */
  private Player videoPlayer = null;
  /**
   * Menu track. A null menuVolume is what paint and hideNotify read as no menu music, so both
   * fields are always cleared together.
   */
  private Player menuMusic = null;
  /**
   * Non-null only after startGameMusic found a volume control on the shot player; shots and every
   * close of the game players check it before touching them.
   */
  private VolumeControl missileVolume;
  private VolumeControl bgVolume;
  private VolumeControl menuVolume;
  private VideoControl videoControl;
  /**
   * Set after the single attempt to start the intro video, whether or not it worked, so state 0
   * then waits only for playback to stop and loading to finish.
   */
  private boolean videoStarted;

  private Font font;
  /**
   * Persistent settings: records 1–5 hold the high scores and records 6 and 7 the weapon unlock
   * flags, all stored as strings, with "1" meaning unlocked.
   */
  private SettingsStore scoreStore;
  /**
   * Frames the health pick-up has been visible; at 176, about 7 s at 40 ms a frame, the pick-up is
   * removed.
   */
  private int powerHealthTimer;
  /**
   * Recoil step: true means the next frame kicks the crosshair away, false means the next frame
   * brings it back and ends the shot.
   */
  private boolean recoilKickPending;
  /**
   * True from a scored shot until the recoil has returned the crosshair; while set, further
   * presses hit nothing.
   */
  private boolean bulletInFlight;
  /**
   * Unlock flags read from records 6 and 7; the lock sprites are set from the store values
   * directly.
   */
  private int gun1Unlocked;
  private int gun2Unlocked;
  /**
   * Padlocks over the second and third level choices. While visible they block those choices;
   * reaching level 4 or 8 hides them and writes the unlock to the store.
   */
  private Sprite lock1Sprite;
  private Sprite lock2Sprite;
  /**
   * Frames the unlock banner has been visible.
   */
  private int infoTimer;
  /**
   * State to restore when the canvas width returns to 640.
   */
  private int savedState;

    /**
     * Builds the canvas, loads stored settings, makes itself the current display and starts the
     * loop thread. The thread is started last, once the fields that run and paint read (state,
     * load keys, font, Random) are set.
     */
    public GameScreen(MainMidlet midlet) {
        // true suppresses the normal key-event callbacks for game keys, per GameCanvas; input here
        // comes from touch.
        super(true);
        recoilKickPending = true;
        bulletInFlight = false;
        try {
            scoreStore = new SettingsStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            scoreStore.loadValues();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.midlet = midlet;

        setFullScreenMode(true);
        hideNotify();

        // All layout works in a fixed 640×360 space rather than the reported canvas size;
        // sizeChanged treats any wider canvas as unsupported.
        screenWidth = 640;
        screenHeight = 360;

        System.out.println("WIDTH X HEIGHT" + screenWidth + "X" + screenHeight);

        // start with the intro video state
        gameState = 0;
        // Loaded up front because paint draws it during loading state 10; if loading fails it
        // stays null, which that paint branch checks.
        try {
            splashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
        } catch (Exception e) {
            System.out.println(e);
        }
        // Showing the canvas before the thread starts lets the first repaint and the video's
        // direct drawing target this canvas.
        Display.getDisplay(midlet).setCurrent(this);

        loadStep = 0;
        loadPhase = 0;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

        // The thread is created only if none exists and is started once, at the end of the
        // constructor.
        if (gameThread == null) {
            gameThread = new Thread(this);
        }

        random = new Random();
        // First spawn pose; spawnEnemies redraws it before every spawn.
        spawnSide = random.nextInt(2);
        gameThread.start();
    }

    /**
     * Called by the platform when the canvas leaves the screen, and directly by the in-game back
     * button and by sizeChanged. Outside play it stops menu music once the canvas is hidden;
     * during play it turns the game into the pause menu, pauses the midlet and routes through the
     * loading and ad screens.
     */
    public final void hideNotify() {
        // A non-null menuVolume marks live menu music; the close, then both nulls, leave paint
        // free to start a fresh track when the canvas is shown again.
        if (gameState != 3 && !isShown() && menuVolume != null) {
            menuMusic.close();
            menuMusic = null;
            menuVolume = null;
        }

        // switch from the running game to the pause menu
        if (gameState == 3) {
            try {
                // Menu images were nulled when the level started, so they are reloaded before the
                // pause menu can be drawn.
                menuSplashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
                backgroundSprite = new Sprite(Image.createImage("/res/bg.png"));
            } catch (IOException e) {
                System.out.println("Problem with load menu");
                e.printStackTrace();
            }

            System.out.println("<<<<<<<<<STATE CHANGED TO STATE PAUSED>>>>>>>>>>");
            // Pause buttons are stacked from resume downward, each 1.5 of the previous button's
            // height below it; with 40 px buttons their tops fall 60 px apart.
            resumeSprite.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() / 2 - resumeSprite.getWidth() / 2, backgroundSprite.getY() + 3 * resumeSprite.getHeight() / 2);
            newGameSprite.setPosition(resumeSprite.getX(), resumeSprite.getY() + 3 * resumeSprite.getHeight() / 2);
            settingsSprite.setPosition(newGameSprite.getX(), newGameSprite.getY() + 3 * newGameSprite.getHeight() / 2);
            helpSprite.setPosition(settingsSprite.getX(), settingsSprite.getY() + 3 * settingsSprite.getHeight() / 2);
            aboutSprite.setPosition(helpSprite.getX(), helpSprite.getY() + 3 * helpSprite.getHeight() / 2);

            // Disarms menu taps until handleMenuInput rearms the new screen.
            canClick = false;

            // Mode 2 makes run skip all work until showNotify sets mode 3.
            midlet.startMode = 2;
            midlet.suspend();
            midlet.notifyPaused();
            // 402 leads over two loop passes to the remote-image screen 401, whose taps then open
            // the menu, where inPauseMenu shows the resume button.
            gameState = 402;
            inPauseMenu = true;

            // Game players exist only if startGameMusic found a volume control, so the check
            // guards both closes; resume creates new ones.
            if (missileVolume != null) {
                missileSound.close();
                bgMusic.close();
            }
        }
    }

    /**
     * Mode 3 lets the run loop work again. gameState is left as it is, so a paused game comes back
     * on the loading and ad path hideNotify chose.
     */
    public final void showNotify() {
        midlet.startMode = 3;
    }

    /**
     * Ends the loop after its current pass; run then closes the score store. Dropping the thread
     * reference does not interrupt a sleep in progress.
     */
    final synchronized void stop() {
        stopRequested = true;
        gameThread = null;
    }

    /**
     * Loops until stop() is called. Each pass handles one gameState and then repaints, sleeping 40
     * ms in most states (at most about 25 passes a second), 70 ms while loading game assets and 6
     * s on the warning screen. Exceptions inside a pass are printed and the loop continues.
     */
    public final void run() {
        System.out.println(" . . . . . run . . .. ");

        try {
            repaint();
            // DeviceControl.setLights(0, 80) sets the display backlight to level 80.
            DeviceControl.setLights(0, 80);
            System.out.println("LIGHT CHANGED...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        while (!stopRequested) {
            // Modes other than 1 and 3, such as 2 while paused or while the canvas is too wide,
            // skip the whole pass.
            if (midlet.startMode != 1 && midlet.startMode != 3) {
                continue;
            }
            try {
                switch (gameState) {
                    case 0:
                        // load menu resources step by step while the intro video plays
                        try {
                            // Each pass loads or lays out one batch, so frames keep coming while
                            // the video plays. A batch that throws is caught below without
                            // changing loadPhase, so the same batch is tried again on the next
                            // pass.
                            switch (loadPhase) {
                                case 0:
                                    menuSplashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
                                    backgroundSprite = new Sprite(Image.createImage("/res/bg.png"));
                                    backSprite = new Sprite(Image.createImage("/res/back.png"));
                                    quitSprite = new Sprite(Image.createImage("/res/quit.png"));
                                    aboutSprite = new Sprite(Image.createImage("/res/menu/about.png"));
                                    aboutTextSprite = new Sprite(Image.createImage("/res/menu/about_text.png"));
                                    controlsSprite = new Sprite(Image.createImage("/res/menu/controls.png"));
                                    controlTextSprite = new Sprite(Image.createImage("/res/menu/control_text.png"));
                                    enableSoundSprite = new Sprite(Image.createImage("/res/menu/enable-sound.png"));
                                    helpSprite = new Sprite(Image.createImage("/res/menu/help.png"));
                                    // Asks for a collection after the first large batch of images.
                                    System.gc();
                                    loadPhase += 10;
                                    break;

                                case 10:
                                    archSprite = new Sprite(Image.createImage("/res/menu/arch-fystorya.png"));
                                    atlantisSprite = new Sprite(Image.createImage("/res/menu/atlantis.png"));
                                    pacificSprite = new Sprite(Image.createImage("/res/menu/pacific-rager.png"));
                                    loadingLevelSprite = new Sprite(Image.createImage("/res/menu/loading.png"));
                                    missionSprite = new Sprite(Image.createImage("/res/menu/mission.png"));
                                    missionTextSprite = new Sprite(Image.createImage("/res/menu/mission-text.png"));
                                    newGameSprite = new Sprite(Image.createImage("/res/menu/newgame.png"));
                                    noSprite = new Sprite(Image.createImage("/res/menu/no.png"));
                                    resumeSprite = new Sprite(Image.createImage("/res/menu/resume.png"));
                                    settingsSprite = new Sprite(Image.createImage("/res/menu/settings.png"));
                                    yesSprite = new Sprite(Image.createImage("/res/menu/yes.png"));
                                    loadPhase += 10;
                                    break;

                                case 20:
                                    loadPhase += 10;
                                    break;
                                case 30:
                                    // Sound prompt layout: the label sits two label-heights above
                                    // the panel centre; yes ends half a button left of the centre
                                    // and no starts half a button right of it, leaving a gap of
                                    // one button width.
                                    enableSoundSprite.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() / 2 - enableSoundSprite.getWidth() / 2, backgroundSprite.getY() + backgroundSprite.getHeight() / 2 - 2 * enableSoundSprite.getHeight());
                                    yesSprite.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() / 2 - 3 * yesSprite.getWidth() / 2, backgroundSprite.getY() + backgroundSprite.getHeight() / 2);
                                    noSprite.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() / 2 + noSprite.getWidth() / 2, backgroundSprite.getY() + backgroundSprite.getHeight() / 2);

                                    // Main menu buttons begin 2.5 resume-heights below the panel
                                    // top and step down by 1.5 heights each; hideNotify re-stacks
                                    // the same sprites from the resume button for the pause menu.
                                    newGameSprite.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() / 2 - resumeSprite.getWidth() / 2, backgroundSprite.getY() + 5 * resumeSprite.getHeight() / 2);
                                    settingsSprite.setPosition(newGameSprite.getX(), newGameSprite.getY() + 3 * newGameSprite.getHeight() / 2);
                                    helpSprite.setPosition(settingsSprite.getX(), settingsSprite.getY() + 3 * settingsSprite.getHeight() / 2);
                                    aboutSprite.setPosition(helpSprite.getX(), helpSprite.getY() + 3 * helpSprite.getHeight() / 2);
                                    quitSprite.setPosition(getWidth() - quitSprite.getWidth(), getHeight() - quitSprite.getHeight());

                                    // Level choices are stacked with a gap of half a menu-button
                                    // height between them; the lock sprites are placed over the
                                    // second and third later.
                                    archSprite.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() / 2 - archSprite.getWidth() / 2, backgroundSprite.getY() + archSprite.getHeight() / 2);
                                    atlantisSprite.setPosition(archSprite.getX(), archSprite.getY() + archSprite.getHeight() + newGameSprite.getHeight() / 2);
                                    pacificSprite.setPosition(atlantisSprite.getX(), atlantisSprite.getY() + atlantisSprite.getHeight() + newGameSprite.getHeight() / 2);
                                    // Hidden until a level is chosen; while visible, paint draws
                                    // only this label over the level panel.
                                    loadingLevelSprite.setPosition(187, 153);
                                    loadingLevelSprite.setVisible(false);

                                    missionSprite.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() / 2 - missionSprite.getWidth() / 2, backgroundSprite.getY() + backgroundSprite.getHeight() / 2 - 2 * missionSprite.getHeight());
                                    controlsSprite.setPosition(missionSprite.getX(), missionSprite.getY() + 2 * missionSprite.getHeight());
                                    missionTextSprite.setPosition((screenWidth - missionTextSprite.getWidth()) / 2, 79);
                                    controlTextSprite.setPosition((screenWidth - controlTextSprite.getWidth()) / 2, (getHeight() - controlTextSprite.getHeight()) / 2);
                                    aboutTextSprite.setPosition((screenWidth - aboutTextSprite.getWidth()) / 2, 85);
                                    loadPhase += 10;
                                    break;
                                case 40:
                                    // The bar image is cut into 120×30 frames; frame 0 is the
                                    // first state of the bar and means silence.
                                    volumeBarSprite = new Sprite(Image.createImage("/res/volumebar.png"), 120, 30);
                                    volumeBarSprite.setPosition((getWidth() - volumeBarSprite.getWidth()) / 2, 130);
                                    loadPhase += 10;
                                    break;
                                case 50:
                                    back2Sprite = new Sprite(Image.createImage("/res/back2.png"));
                                    // The reference pixel at the image's bottom-right corner pins
                                    // that corner to the canvas's bottom-right corner.
                                    back2Sprite.defineReferencePixel(back2Sprite.getWidth(), back2Sprite.getHeight());
                                    back2Sprite.setRefPixelPosition(getWidth(), getHeight());
                                    loadPhase += 10;
                                    break;
                                case 60:
                                    icon1Sprite = new Sprite(Image.createImage("/res/icon_1.png"));
                                    icon1Sprite.setPosition(getWidth() - icon1Sprite.getWidth() - 100, 20);
                                    icon2Sprite = new Sprite(Image.createImage("/res/icon_2.png"));
                                    icon2Sprite.setPosition(getWidth() - icon2Sprite.getWidth() - 50, 20);
                                    warningSprite = new Sprite(Image.createImage("/res/warning.png"));
                                    warningSprite.setPosition((getWidth() - warningSprite.getWidth()) / 2, (getHeight() - warningSprite.getHeight()) / 2);
                                    loadPhase += 10;
                                    break;
                                case 70:
                                    // Jumps from 70 straight to 99.
                                    loadPhase += 29;
                                    break;
                                case 99:
                                    // The back button goes to the bottom-right corner;
                                    // pointerPressed tests that corner with a 5 px margin.
                                    backSprite.setPosition(getWidth() - backSprite.getWidth(), getHeight() - backSprite.getHeight());
                                    loadPhase++;
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            System.out.println("Exception in Loading Data1111...: " + loadPhase);
                        }
                        // Counts intro passes; the video start below waits for the second one.
                        frameCounter++;
                        Thread.sleep(40L);

                        // The video starts on the second pass, after one batch of images has
                        // loaded. A failure is only logged and the flag is still set, so the intro
                        // then waits just for loading to finish.
                        if (!videoStarted && frameCounter == 2) {
                            try {
                                videoPlayer = Manager.createPlayer(getClass().getResourceAsStream("/res/video/640x360.mp4"), "video/mp4");
                                videoPlayer.realize();
                                videoPlayer.prefetch();
                                videoControl = (VideoControl) videoPlayer.getControl("VideoControl");
                                // USE_DIRECT_VIDEO renders the video straight onto this canvas,
                                // here at the fixed 640×360 size from the top-left corner.
                                videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
                                videoControl.setDisplayLocation(0, 0);
                                videoControl.setDisplaySize(screenWidth, screenHeight);
                                videoPlayer.start();
                                videoControl.setVisible(true);
                                System.out.println("MEDIA PLAYBACK STARTED");
                            } catch (Exception e) {
                                System.out.println("MEDIA EXCEPTION HAI BHAI... :)" + e.getMessage());
                                e.printStackTrace();
                            }
                            videoStarted = true;
                            // Leaves the switch so the end-of-video check below waits for a later
                            // pass; the repaint after the switch still runs.
                            break;
                        }
                        // once the video has ended and all menu resources are loaded, go to the loading state
                        if (videoStarted && (videoPlayer == null || videoPlayer.getState() != Player.STARTED) && loadPhase == 100) {
                            // The player is not STARTED once playback has ended, or if it never
                            // started; both are cleaned up here. frameCounter is zeroed so play
                            // timing later starts from 0.
                            if (videoControl != null) {
                                videoControl.setVisible(false);
                            }
                            if (videoPlayer != null) {
                                videoPlayer.close();
                            }
                            videoControl = null;
                            videoPlayer = null;
                            gameState = 10;
                            frameCounter = 0;
                            System.out.println("VIDEO STOPPED..");
                        }
                        break;

                    case 1:
                        try {
                            // adClicked is raised by a tap on the upper part of the remote-image
                            // screen. The loop reports it to the midlet, then fetches a fresh ad
                            // description; any failure in that exchange is swallowed so the menu
                            // keeps running.
                            if (MainMidlet.adClicked) {
                                try {
                                    midlet.communicate();
                                } catch (ConnectionNotFoundException e) {
                                    e.printStackTrace();
                                }
                                MainMidlet.adClicked = false;
                                System.out.println("Calling Geturl....");
                                loadRemoteImage();
                            }
                        } catch (Exception e) {
                        }
                        releaseSplash();
                        try {
                            // Consumes the sound prompt's request flags; the prompt moves to the
                            // menu state 2 once answered.
                            handleMenuInput();
                            Thread.sleep(40L);
                        } catch (Exception e) {
                            System.out.println("Problem in State 1   " + e.getMessage());
                        }
                        break;

                    case 2:
                        try {
                            if (MainMidlet.adClicked) {
                                try {
                                    midlet.communicate();
                                } catch (ConnectionNotFoundException e) {
                                    e.printStackTrace();
                                }
                                MainMidlet.adClicked = false;
                                System.out.println("Calling Geturl....");
                                loadRemoteImage();
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // In state 2 the menu screens change only through this call, once per
                            // 40 ms pass.
                            handleMenuInput();
                            Thread.sleep(40L);
                        } catch (Exception e) {
                            System.out.println("SLEEPING THREAD INTERRUPTED  " + e);
                        }
                        break;

                    case 3:
                        try {
                            if (MainMidlet.adClicked) {
                                try {
                                    midlet.communicate();
                                } catch (ConnectionNotFoundException e) {
                                    e.printStackTrace();
                                }
                                MainMidlet.adClicked = false;
                                System.out.println("Calling Geturl....");
                                loadRemoteImage();
                            }
                        } catch (Exception e) {
                        }

                        // Runs when frameCounter is a multiple of 1000, roughly every 40 s of
                        // play.
                        if (frameCounter % 1000 == 0) {
                            releaseSplash();
                        }
                        try {
                            // The banner is hidden on the frame infoTimer reaches 71.
                            if (unlockSprite.isVisible()) {
                                infoTimer++;
                            }
                            if (infoTimer > 70) {
                                unlockSprite.setVisible(false);
                                infoTimer = 0;
                            }
                            // The overlay is hidden after 17 frames, about 0.7 s.
                            if (scratchSprite.isVisible()) {
                                scratchTimer++;
                                if (scratchTimer == 17) {
                                    scratchSprite.setVisible(false);
                                    scratchTimer = 0;
                                }
                            }

                            // recoil of the crosshair after a shot
                            if (bulletInFlight) {
                                // Left half: the first frame after a shot moves the crosshair 5
                                // left and 5 down, the next moves it 5 right and 5 up and ends the
                                // shot, so it returns where it was; the right half mirrors this
                                // horizontally. The first check clears bulletInFlight when it runs
                                // and the second needs it set, so a single frame never runs both.
                                if (pointerSprite.getX() < screenWidth / 2) {
                                    if (!recoilKickPending && bulletInFlight) {
                                        pointerSprite.move(5, -5);
                                        bulletInFlight = false;
                                        recoilKickPending = true;
                                    }
                                    if (recoilKickPending && bulletInFlight) {
                                        pointerSprite.move(-5, 5);
                                        recoilKickPending = false;
                                    }
                                } else {
                                    if (!recoilKickPending && bulletInFlight) {
                                        pointerSprite.move(-5, -5);
                                        bulletInFlight = false;
                                        recoilKickPending = true;
                                    }
                                    if (recoilKickPending && bulletInFlight) {
                                        pointerSprite.move(5, 5);
                                        recoilKickPending = false;
                                    }
                                }
                            }

                            // When health is 9, 6, 3 or 0, the backdrop and cover pieces are put
                            // back at their layout positions every frame through resetBackground.
                            if (health % 3 == 0) {
                                resetBackground();
                            }

                            // place a health power-up on certain levels when health is low
                            if ((levelNumber == 1 || levelNumber == 2 || levelNumber == 3 || levelNumber == 5 || levelNumber == 6
                                    || levelNumber == 7 || levelNumber == 8 || levelNumber == 10 || levelNumber == 11 || levelNumber == 12
                                    || levelNumber == 13) && health < 5 && canPlaceTarget && powerHealthAvailable) {
                                // Picks one of four fixed spots at random. Both flags are cleared,
                                // so no second pick-up appears this level: canPlaceTarget returns
                                // when this one expires, but only a level-up sets
                                // powerHealthAvailable again.
                                int position;
                                if ((position = random.nextInt(4)) == 0) {
                                    powerHealthSprite.setPosition(225, 300);
                                }
                                if (position == 1) {
                                    powerHealthSprite.setPosition(300, 200);
                                }
                                if (position == 2) {
                                    powerHealthSprite.setPosition(510, 300);
                                }
                                if (position == 3) {
                                    powerHealthSprite.setPosition(510, 200);
                                }
                                powerHealthSprite.setVisible(true);
                                powerHealthTimer = 0;
                                canPlaceTarget = false;
                                powerHealthAvailable = false;
                            }
                            // The timer only counts while the pick-up is visible, so after removal
                            // it stays at 176 until the next placement resets it.
                            if (powerHealthSprite.isVisible()) {
                                powerHealthTimer++;
                            }
                            // At frame 176 the pick-up disappears and the slot for a new one
                            // reopens, still subject to powerHealthAvailable.
                            if (powerHealthTimer == 176) {
                                powerHealthSprite.setVisible(false);
                                canPlaceTarget = true;
                            }

                            // screen shake after being hit
                            if (shiftLeftPending) {
                                shakeX = random.nextInt(5);
                                shakeY = random.nextInt(5);
                                if (!shiftRightPending && shiftLeftPending) {
                                    aimMarker1Sprite.move(-shakeX, -shakeY);
                                    aimMarker2Sprite.move(-shakeX, -shakeY);
                                    aimMarker3Sprite.move(-shakeX, -shakeY);
                                    aimMarker4Sprite.move(-shakeX, -shakeY);
                                    aimMarker5Sprite.move(-shakeX, -shakeY);
                                    aimMarker6Sprite.move(-shakeX, -shakeY);
                                    aimMarker7Sprite.move(-shakeX, -shakeY);
                                    aimMarker8Sprite.move(-shakeX, -shakeY);
                                    sceneBackgroundSprite.move(-shakeX, -shakeY);
                                    leftBg1Sprite.move(-shakeX, -shakeY);
                                    leftBg2Sprite.move(-shakeX, -shakeY);
                                    leftBg3Sprite.move(-shakeX, -shakeY);
                                    rightBg1Sprite.move(-shakeX, -shakeY);
                                    rightBg2Sprite.move(-shakeX, -shakeY);
                                    rightBg3Sprite.move(-shakeX, -shakeY);
                                    fireAnimSprite.move(-shakeX, -shakeY);
                                    box1Sprite.move(-shakeX, -shakeY);
                                    box2Sprite.move(-shakeX, -shakeY);
                                    pointerSprite.move(-shakeX, -shakeY);
                                    if (enemyHead1Sprite.isVisible()) {
                                        enemyHead1Sprite.move(-shakeX, -shakeY);
                                        enemyBody1Sprite.move(-shakeX, -shakeY);
                                    }
                                    if (enemyHead2Sprite.isVisible()) {
                                        enemyHead2Sprite.move(-shakeX, -shakeY);
                                        enemyBody2Sprite.move(-shakeX, -shakeY);
                                    }
                                    if (enemyHead3Sprite.isVisible()) {
                                        enemyHead3Sprite.move(-shakeX, -shakeY);
                                        enemyBody3Sprite.move(-shakeX, -shakeY);
                                    }
                                    if (enemyHead4Sprite.isVisible()) {
                                        enemyHead4Sprite.move(-shakeX, -shakeY);
                                        enemyBody4Sprite.move(-shakeX, -shakeY);
                                    }
                                    if (enemyHead5Sprite.isVisible()) {
                                        enemyHead5Sprite.move(-shakeX, -shakeY);
                                        enemyBody5Sprite.move(-shakeX, -shakeY);
                                    }
                                    if (enemyHead6Sprite.isVisible()) {
                                        enemyHead6Sprite.move(-shakeX, -shakeY);
                                        enemyBody6Sprite.move(-shakeX, -shakeY);
                                    }
                                    if (duckHead1Sprite.isVisible()) {
                                        duckHead1Sprite.move(-shakeX, -shakeY);
                                        duckBody1Sprite.move(-shakeX, -shakeY);
                                    }
                                    if (duckHead2Sprite.isVisible()) {
                                        duckHead2Sprite.move(-shakeX, -shakeY);
                                        duckBody2Sprite.move(-shakeX, -shakeY);
                                    }
                                    shiftLeftPending = false;
                                }
                                if (shiftRightPending) {
                                    aimMarker1Sprite.move(shakeX, shakeY);
                                    aimMarker2Sprite.move(shakeX, shakeY);
                                    aimMarker3Sprite.move(shakeX, shakeY);
                                    aimMarker4Sprite.move(shakeX, shakeY);
                                    aimMarker5Sprite.move(shakeX, shakeY);
                                    aimMarker6Sprite.move(shakeX, shakeY);
                                    aimMarker7Sprite.move(shakeX, shakeY);
                                    aimMarker8Sprite.move(shakeX, shakeY);
                                    sceneBackgroundSprite.move(shakeX, shakeY);
                                    leftBg1Sprite.move(shakeX, shakeY);
                                    leftBg2Sprite.move(shakeX, shakeY);
                                    leftBg3Sprite.move(shakeX, shakeY);
                                    rightBg1Sprite.move(shakeX, shakeY);
                                    rightBg2Sprite.move(shakeX, shakeY);
                                    rightBg3Sprite.move(shakeX, shakeY);
                                    fireAnimSprite.move(shakeX, shakeY);
                                    box1Sprite.move(shakeX, shakeY);
                                    box2Sprite.move(shakeX, shakeY);
                                    pointerSprite.move(shakeX, shakeY);
                                    if (enemyHead1Sprite.isVisible()) {
                                        enemyHead1Sprite.move(shakeX, shakeY);
                                        enemyBody1Sprite.move(shakeX, shakeY);
                                    }
                                    if (enemyHead2Sprite.isVisible()) {
                                        enemyHead2Sprite.move(shakeX, shakeY);
                                        enemyBody2Sprite.move(shakeX, shakeY);
                                    }
                                    if (enemyHead3Sprite.isVisible()) {
                                        enemyHead3Sprite.move(shakeX, shakeY);
                                        enemyBody3Sprite.move(shakeX, shakeY);
                                    }
                                    if (enemyHead4Sprite.isVisible()) {
                                        enemyHead4Sprite.move(shakeX, shakeY);
                                        enemyBody4Sprite.move(shakeX, shakeY);
                                    }
                                    if (enemyHead5Sprite.isVisible()) {
                                        enemyHead5Sprite.move(shakeX, shakeY);
                                        enemyBody5Sprite.move(shakeX, shakeY);
                                    }
                                    if (enemyHead6Sprite.isVisible()) {
                                        enemyHead6Sprite.move(shakeX, shakeY);
                                        enemyBody6Sprite.move(shakeX, shakeY);
                                    }
                                    if (duckHead1Sprite.isVisible()) {
                                        duckHead1Sprite.move(shakeX, shakeY);
                                        duckBody1Sprite.move(shakeX, shakeY);
                                    }
                                    if (duckHead2Sprite.isVisible()) {
                                        duckHead2Sprite.move(shakeX, shakeY);
                                        duckBody2Sprite.move(shakeX, shakeY);
                                    }
                                    shiftRightPending = false;
                                }
                            }

                            // level up every 10 kills
                            if (killProgress % 11 == 0) {
                                // the pace stops rising at level 14: a zero interval or delay divides by zero below
                                if (spawnInterval > 10) {
                                    // Interval and delay fall together per level-up: 150/75,
                                    // 140/70, 130/65, … reaching 10/5 after fourteen level-ups,
                                    // and then stay there.
                                    spawnInterval -= 10;
                                    attackDelay -= 5;
                                }
                                levelNumber++;
                                powerHealthAvailable = true;
                                // Level 4 stores "1" in record 6 and level 8 in record 7. The
                                // banner only shows if the lock was still visible, so a weapon
                                // unlocked in an earlier session gives no banner.
                                if (levelNumber == 4) {
                                    try {
                                        scoreStore.writeRecord(String.valueOf(1), 6);
                                        System.out.println("GUN1 UNLOCKED...");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (lock1Sprite.isVisible()) {
                                        unlockSprite.setVisible(true);
                                    }
                                    lock1Sprite.setVisible(false);
                                } else if (levelNumber == 8) {
                                    try {
                                        scoreStore.writeRecord(String.valueOf(1), 7);
                                        System.out.println("GUN2 UNLOCKED...");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (lock2Sprite.isVisible()) {
                                        unlockSprite.setVisible(true);
                                    }
                                    lock2Sprite.setVisible(false);
                                }

                                // Every fifth level (5, 10, 15, …) advances the variant, wrapping
                                // 2 → 0: levels 0–4 use variant 0, 5–9 variant 1, 10–14 variant 2,
                                // 15–19 variant 0 again.
                                if (levelNumber % 5 == 0) {
                                    enemyVariant++;
                                    if (enemyVariant >= 3) {
                                        enemyVariant = 0;
                                    }
                                }

                                // Ones digit goes to levelDigit1 and tens to levelDigit2; level 13
                                // shows frames 3 and 1.
                                levelDigitTemp = levelNumber % 10;
                                levelDigit1Sprite.setFrame(levelDigitTemp);
                                levelDigitTemp = levelNumber / 10;
                                levelDigit2Sprite.setFrame(levelDigitTemp);
                                // Moves killProgress off the multiple of 11 so this block runs
                                // once per level rather than every frame.
                                killProgress++;
                                powerHealthAvailable = true;
                            }
                            // The flame animation advances one frame every 25 passes, about once a
                            // second.
                            if (frameCounter % 25 == 0) {
                                fireAnimSprite.nextFrame();
                            }
                            // Each muzzle flash is kept 20 px left of and 35 px above its enemy's
                            // body centre every frame, even while hidden, so it is already in
                            // place when that enemy fires.
                            fireFlash1Sprite.setPosition(enemyBody1Sprite.getX() + enemyBody1Sprite.getWidth() / 2 - 20, enemyBody1Sprite.getY() + enemyBody1Sprite.getHeight() / 2 - 35);
                            fireFlash2Sprite.setPosition(enemyBody2Sprite.getX() + enemyBody2Sprite.getWidth() / 2 - 20, enemyBody2Sprite.getY() + enemyBody2Sprite.getHeight() / 2 - 35);
                            fireFlash3Sprite.setPosition(enemyBody3Sprite.getX() + enemyBody3Sprite.getWidth() / 2 - 20, enemyBody3Sprite.getY() + enemyBody3Sprite.getHeight() / 2 - 35);
                            fireFlash4Sprite.setPosition(enemyBody4Sprite.getX() + enemyBody4Sprite.getWidth() / 2 - 20, enemyBody4Sprite.getY() + enemyBody4Sprite.getHeight() / 2 - 35);
                            fireFlash5Sprite.setPosition(enemyBody5Sprite.getX() + enemyBody5Sprite.getWidth() / 2 - 20, enemyBody5Sprite.getY() + enemyBody5Sprite.getHeight() / 2 - 35);
                            fireFlash6Sprite.setPosition(enemyBody6Sprite.getX() + enemyBody6Sprite.getWidth() / 2 - 20, enemyBody6Sprite.getY() + enemyBody6Sprite.getHeight() / 2 - 35);
                            fireFlash7Sprite.setPosition(duckBody1Sprite.getX() + duckBody1Sprite.getWidth() / 2 - 20, duckBody1Sprite.getY() + duckBody1Sprite.getHeight() / 2 - 35);
                            fireFlash8Sprite.setPosition(duckBody2Sprite.getX() + duckBody2Sprite.getWidth() / 2 - 20, duckBody2Sprite.getY() + duckBody2Sprite.getHeight() / 2 - 35);
                            // Visible flashes advance every second pass and hide when their frame
                            // sequence wraps back to 0, so each plays through exactly once.
                            if (fireFlash1Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash1Sprite.nextFrame();
                                if (fireFlash1Sprite.getFrame() == 0) {
                                    fireFlash1Sprite.setVisible(false);
                                }
                            }
                            if (fireFlash2Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash2Sprite.nextFrame();
                                if (fireFlash2Sprite.getFrame() == 0) {
                                    fireFlash2Sprite.setVisible(false);
                                }
                            }
                            if (fireFlash3Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash3Sprite.nextFrame();
                                if (fireFlash3Sprite.getFrame() == 0) {
                                    fireFlash3Sprite.setVisible(false);
                                }
                            }
                            if (fireFlash4Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash4Sprite.nextFrame();
                                if (fireFlash4Sprite.getFrame() == 0) {
                                    fireFlash4Sprite.setVisible(false);
                                }
                            }
                            if (fireFlash5Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash5Sprite.nextFrame();
                                if (fireFlash5Sprite.getFrame() == 0) {
                                    fireFlash5Sprite.setVisible(false);
                                }
                            }
                            if (fireFlash6Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash6Sprite.nextFrame();
                                if (fireFlash6Sprite.getFrame() == 0) {
                                    fireFlash6Sprite.setVisible(false);
                                }
                            }
                            if (fireFlash7Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash7Sprite.nextFrame();
                                if (fireFlash7Sprite.getFrame() == 0) {
                                    fireFlash7Sprite.setVisible(false);
                                }
                            }
                            if (fireFlash8Sprite.isVisible() && frameCounter % 2 == 0) {
                                fireFlash8Sprite.nextFrame();
                                if (fireFlash8Sprite.getFrame() == 0) {
                                    fireFlash8Sprite.setVisible(false);
                                }
                            }
                            // The blood splash plays through once the same way, every second pass.
                            if (bloodSprite.isVisible() && frameCounter % 2 == 0) {
                                bloodSprite.nextFrame();
                                if (bloodSprite.getFrame() == 0) {
                                    bloodSprite.setVisible(false);
                                }
                            }

                            // Spawning and movement come before the attack update, so an enemy
                            // that reaches cover this frame starts its attack timer in the same
                            // frame.
                            spawnEnemies();
                            updateEnemyAttacks();

                            Thread.sleep(40L);
                            frameCounter++;
                        } catch (Exception e) {
                            System.out.println("problem in game update");
                            e.printStackTrace();
                        }
                        break;
                    case 10:
                        releaseSplash();
                        try {
                            // One loadSprites step per pass, 70 ms apart; its final step switches
                            // to 402 and stops these calls.
                            loadSprites();
                        } catch (Exception e) {
                            System.out.println("Exception in Loading Data...: " + loadStep);
                        }
                        try {
                            Thread.sleep(70L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 402 and 403 paint the same loading screen; the extra pass gets that screen
                    // requested before 403 blocks on the network.
                    case 402:
                        gameState = 403;
                        break;
                    case 403:
                        // loadRemoteImage may set 405, but the next line replaces it with 401;
                        // paint of 401 then moves on to 405 only if remoteImage is null.
                        loadRemoteImage();
                        gameState = 401;
                        break;
                    // 405 shows the warning screen for 6 s; 406 then asks the midlet to end the
                    // app.
                    case 405:
                        repaint();
                        try {
                            Thread.sleep(6000L);
                        } catch (Exception e) {
                        }
                        gameState = 406;
                        break;
                    case 406:
                        midlet.destroyApp(true);
                        break;
                    default:
                        break;
                }
                repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The store is closed only after the loop has ended.
        scoreStore.close();
    }

    /**
     * Fetches an ad description for the screen size, extracts the link and image addresses, and
     * downloads the image into remoteImage. An empty link means there is no ad and sets state 405;
     * a failed or empty download leaves remoteImage as it was.
     */
    private void loadRemoteImage() {
        // This text is what gets parsed if fetchAd throws.
        String xmlStr = "Display................";
        AdRequester client = new AdRequester();
        try {
            xmlStr = client.fetchAd(screenWidth, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(xmlStr);

        remoteUrl = AdRequester.extractBetween(xmlStr, "<tns:URL>", "</tns:URL>");
        System.out.println("URL is >>>" + remoteUrl);
        // strip the "amp;" left over from escaped ampersands
        while (remoteUrl.indexOf("amp;") != -1) {
            // Joins the text before and after each "amp;" until none is left, so "a=1&amp;b=2"
            // becomes "a=1&b=2".
            String s1 = remoteUrl.substring(0, remoteUrl.indexOf("amp;"));
            String s2 = remoteUrl.substring(remoteUrl.indexOf("amp;") + 4);
            remoteUrl = s1 + s2;
        }
        System.out.println("URL is >>>" + remoteUrl);

        // The image address gets the same tag extraction and "amp;" removal as the link.
        remoteImageUrl = AdRequester.extractBetween(xmlStr, "<tns:Image>", "</tns:Image>");
        System.out.println("Image  is >>>" + remoteImageUrl);
        while (remoteImageUrl.indexOf("amp;") != -1) {
            String s3 = remoteImageUrl.substring(0, remoteImageUrl.indexOf("amp;"));
            String s4 = remoteImageUrl.substring(remoteImageUrl.indexOf("amp;") + 4);
            remoteImageUrl = s3 + s4;
        }
        System.out.println("Image  is >>>" + remoteImageUrl);

        // Only the link is checked; on this path remoteImage keeps whatever value it had.
        if (remoteUrl.equals("")) {
            // no ad to display
            gameState = 405;
            return;
        }

        HttpConnection connection = null;
        DataInputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(remoteImageUrl);
            // getLength returns −1 when the server sends no length; then nothing is read and
            // remoteImage keeps its previous value.
            int length = (int) connection.getLength();
            if (length > 0) {
                in = connection.openDataInputStream();
                // readFully blocks until exactly length bytes have arrived; a stream that ends
                // sooner throws, which the catch below prints.
                byte[] data = new byte[length];
                in.readFully(data);
                remoteImage = Image.createImage(data, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream and connection whether or not the download worked.
            AdRequester.close(in, connection);
        }
    }

    /**
     * Called on the UI thread after each repaint; draws only what the current gameState needs,
     * using sprites the loop thread prepares. In states 2, 4 and 5 it also starts menu music when
     * the canvas is shown and none is playing, and closes it when the canvas is hidden.
     */
    public final void paint(Graphics g) {
        g.setFont(font);
        g.setColor(255, 255, 255);
        // During the intro only a white background is painted; the video is drawn over it directly
        // by its VideoControl.
        if (gameState == 0) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
        } else if (gameState == 10) {
            g.setColor(255, 255, 255);
            if (splashSprite != null) {
                splashSprite.paint(g);
            }
        } else if (gameState == 1) {
            menuSplashSprite.paint(g);
            // The panel is recentred on the backdrop at every paint; a 400×300 panel on a 640×360
            // backdrop lands at (120, 30).
            backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
            backgroundSprite.paint(g);
            enableSoundSprite.paint(g);
            yesSprite.paint(g);
            noSprite.paint(g);
        } else if (gameState == 2) {
            if (gameState != 3 && !isShown() && menuVolume != null) {
                menuMusic.close();
                menuVolume = null;
                menuMusic = null;
            }
            if (gameState != 3 && isShown() && menuVolume == null) {
                startMenuMusic();
            }
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);

            if (menuState == 1) {
                menuSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
                // While a level is starting, only the loading label is drawn over the panel and
                // the level choices are skipped.
                if (loadingLevelSprite.isVisible()) {
                    loadingLevelSprite.paint(g);
                    return;
                }
                backSprite.paint(g);
                archSprite.paint(g);
                atlantisSprite.paint(g);
                pacificSprite.paint(g);
                // Locks are drawn over the second and third level choices; hidden ones draw
                // nothing.
                lock1Sprite.paint(g);
                lock2Sprite.paint(g);
            } else if (menuState == 2) {
                menuSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
                backSprite.paint(g);
                enableSoundSprite.paint(g);
                yesSprite.paint(g);
                noSprite.paint(g);
            } else if (menuState == 3) {
                menuSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
                backSprite.paint(g);
                missionSprite.paint(g);
                controlsSprite.paint(g);
            } else if (menuState == 4) {
                menuSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
                missionTextSprite.paint(g);
                backSprite.paint(g);
            } else if (menuState == 5) {
                menuSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
                controlTextSprite.paint(g);
                backSprite.paint(g);
            } else if (menuState == 7) {
                menuSplashSprite.paint(g);
                backgroundSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                aboutTextSprite.paint(g);
                backSprite.paint(g);
            } else {
                menuSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
                newGameSprite.paint(g);
                settingsSprite.paint(g);
                helpSprite.paint(g);
                aboutSprite.paint(g);
                icon2Sprite.paint(g);
                icon1Sprite.paint(g);
                quitSprite.paint(g);
                moreSprite.paint(g);
                // Resume is offered only when the menu was reached by pausing a game.
                if (inPauseMenu) {
                    resumeSprite.paint(g);
                }
            }
        } else if (gameState == 401) {
            if (loadingSplashSprite != null) {
                loadingSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
            }
            // With no image there is nothing to show, so paint itself moves on to the warning
            // state.
            if (remoteImage == null) {
                gameState = 405;
                return;
            }
            if (skipSprite != null) {
                // The image is centred horizontally at y 100, above the skip button.
                g.drawImage(remoteImage, getWidth() / 2, 100, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (skipSprite != null) {
                skipSprite.paint(g);
            }
        } else if (gameState == 402) {
            if (loadingSplashSprite != null) {
                loadingSplashSprite.paint(g);
            }
            backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
            backgroundSprite.paint(g);
            if (loadingSprite != null) {
                loadingSprite.paint(g);
            }
        } else if (gameState == 403) {
            if (loadingSplashSprite != null) {
                loadingSplashSprite.paint(g);
            }
            backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
            backgroundSprite.paint(g);
            if (loadingSprite != null) {
                loadingSprite.paint(g);
            }
        } else if (gameState == 3) {
            try {
                g.setColor(0, 0, 0);
                // Draw order gives depth: each enemy, then its flash, then the cover in front of
                // it, back row (slots 5 and 6) first, then slots 1–2 and 3–4, the ducks behind
                // their boxes, and finally blood, pick-up, aim rings, banner, crosshair and HUD on
                // top.
                g.fillRect(0, 0, getWidth(), getHeight());
                sceneBackgroundSprite.paint(g);
                fireAnimSprite.paint(g);
                enemyHead5Sprite.paint(g);
                enemyBody5Sprite.paint(g);
                fireFlash5Sprite.paint(g);
                leftBg3Sprite.paint(g);
                enemyHead6Sprite.paint(g);
                enemyBody6Sprite.paint(g);
                fireFlash6Sprite.paint(g);
                rightBg3Sprite.paint(g);
                enemyHead1Sprite.paint(g);
                enemyBody1Sprite.paint(g);
                fireFlash1Sprite.paint(g);
                leftBg2Sprite.paint(g);
                enemyHead2Sprite.paint(g);
                enemyBody2Sprite.paint(g);
                fireFlash2Sprite.paint(g);
                rightBg2Sprite.paint(g);
                enemyBody3Sprite.paint(g);
                enemyHead3Sprite.paint(g);
                fireFlash3Sprite.paint(g);
                leftBg1Sprite.paint(g);
                enemyBody4Sprite.paint(g);
                enemyHead4Sprite.paint(g);
                fireFlash4Sprite.paint(g);
                rightBg1Sprite.paint(g);
                duckHead1Sprite.paint(g);
                duckBody1Sprite.paint(g);
                fireFlash7Sprite.paint(g);
                box1Sprite.paint(g);
                duckBody2Sprite.paint(g);
                duckHead2Sprite.paint(g);
                fireFlash8Sprite.paint(g);
                box2Sprite.paint(g);
                bloodSprite.paint(g);
                powerHealthSprite.paint(g);
                aimMarker1Sprite.paint(g);
                aimMarker2Sprite.paint(g);
                aimMarker3Sprite.paint(g);
                aimMarker4Sprite.paint(g);
                aimMarker5Sprite.paint(g);
                aimMarker6Sprite.paint(g);
                aimMarker7Sprite.paint(g);
                aimMarker8Sprite.paint(g);
                unlockSprite.paint(g);
                pointerSprite.paint(g);
                fireButtonSprite.paint(g);
                scoreDigit1Sprite.paint(g);
                scoreDigit2Sprite.paint(g);
                scoreDigit3Sprite.paint(g);
                scoreDigit4Sprite.paint(g);
                levelDigit1Sprite.paint(g);
                levelDigit2Sprite.paint(g);
                healthBarSprite.paint(g);
                levelIconSprite.paint(g);
                scratchSprite.paint(g);
                back2Sprite.paint(g);
                g.setColor(255, 0, 0);
                g.setFont(font);
            } catch (Exception e) {
                System.out.println("PROBLEM IN PAINTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
            }
        } else if (gameState == 4) {
            try {
                if (gameState != 3 && !isShown() && menuVolume != null) {
                    menuMusic.close();
                    menuVolume = null;
                    menuMusic = null;
                }
                if (gameState != 3 && isShown() && menuVolume == null) {
                    startMenuMusic();
                }
                menuSplashSprite.paint(g);
                backgroundSprite.paint(g);

                g.setColor(255, 0, 0);
                g.setFont(font);
                // The score screen uses fixed coordinates in the 640×360 layout.
                g.drawString("YOUR SCORE", 435, 160, 0);
                g.drawString("" + score, 490, 200, 0);
                g.setColor(255, 255, 0);
                g.drawString("HIGH SCORES", 230, 90, 0);
                g.drawString("1.   : " + highScore1, 250, 130, 0);
                g.drawString("2.   : " + highScore2, 250, 170, 0);
                g.drawString("3.   : " + highScore3, 250, 210, 0);
                g.drawString("4.   : " + highScore4, 250, 250, 0);
                g.drawString("5.   : " + highScore5, 250, 290, 0);

                backSprite.paint(g);
            } catch (Exception e) {
                System.out.println("PROBLEM IN STATE 4 PAINT" + e.getMessage());
            }
        } else if (gameState == 5) {
            if (gameState != 3 && !isShown() && menuVolume != null) {
                menuMusic.close();
                menuVolume = null;
                menuMusic = null;
            }
            if (gameState != 3 && isShown() && menuVolume == null) {
                startMenuMusic();
            }

            menuSplashSprite.paint(g);
            backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
            backgroundSprite.paint(g);

            creditsTickerSprite.paint(g);

            g.setColor(255, 0, 0);
            g.setFont(font);
            g.drawString("" + score, 340, 160, 24);
        } else if (gameState == 6) {
            // Shown while the canvas is wider than 640; sizeChanged restores the previous state
            // when it returns to 640.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 800, 352);
            g.setColor(255, 255, 255);
            g.drawString("This screen mode is not supported by Game.", 0, 120, 0);
        } else if (gameState == 405) {
            // The warning screen reuses the menu backdrop and panel under the warning image.
            if (warningSprite != null) {
                menuSplashSprite.paint(g);
                backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
                backgroundSprite.paint(g);
            }
            warningSprite.paint(g);
        }
    }

    /**
     * Loads the game sprites, one step per call.
     */
    private void loadSprites() {
        // Each step loads one batch and advances loadStep exactly to the next case label. A step
        // that throws is caught below without advancing, so the loop retries it 70 ms later.
        try {
            switch (loadStep) {
                case 0:
                    pointerSprite = new Sprite(Image.createImage("/res/pointers/pointer1.png"));
                    sceneBackgroundSprite = new Sprite(Image.createImage("/res/Background/bg.jpg"));
                    leftBg1Sprite = new Sprite(Image.createImage("/res/Background/left_1.jpg"));
                    leftBg2Sprite = new Sprite(Image.createImage("/res/Background/left_2.jpg"));
                    leftBg3Sprite = new Sprite(Image.createImage("/res/Background/left_3.jpg"));
                    rightBg1Sprite = new Sprite(Image.createImage("/res/Background/right_1.jpg"));
                    rightBg2Sprite = new Sprite(Image.createImage("/res/Background/right_2.jpg"));
                    rightBg3Sprite = new Sprite(Image.createImage("/res/Background/right_3.jpg"));
                    // The flame image is cut into 86×36 frames; its right edge sits at x 486.
                    fireAnimSprite = new Sprite(Image.createImage("/res/Background/anim.png"), 86, 36);
                    fireAnimSprite.setPosition(486 - fireAnimSprite.getWidth(), 60);
                    fireAnimSprite.setVisible(true);
                    // Left cover pieces are laid from x 0 rightward and right ones from the right
                    // edge leftward; with 100 px pieces the left ones start at 0, 100, 200 and the
                    // right ones at 540, 440, 340. resetBackground repeats this layout.
                    leftBg1Sprite.setPosition(0, 0);
                    leftBg2Sprite.setPosition(leftBg1Sprite.getX() + leftBg1Sprite.getWidth(), 0);
                    leftBg3Sprite.setPosition(leftBg2Sprite.getX() + leftBg2Sprite.getWidth(), 0);
                    rightBg1Sprite.setPosition(screenWidth - rightBg1Sprite.getWidth(), 0);
                    rightBg2Sprite.setPosition(rightBg1Sprite.getX() - rightBg2Sprite.getWidth(), 0);
                    rightBg3Sprite.setPosition(rightBg2Sprite.getX() - rightBg3Sprite.getWidth(), 0);
                    loadStep += 20;
                    break;
                case 20:
                    dollarIconSprite = new Sprite(Image.createImage("/res/dollar.png"));
                    levelIconSprite = new Sprite(Image.createImage("/res/level.png"));
                    enemyIconSprite = new Sprite(Image.createImage("/res/enemy_icon.png"));
                    // Blood splash cut into 60×60 frames, hidden until a shot hits.
                    bloodSprite = new Sprite(Image.createImage("/res/blood.png"), 60, 60);
                    bloodSprite.setVisible(false);
                    scratchSprite = new Sprite(Image.createImage("/res/scratch.png"));
                    scratchSprite.setVisible(false);
                    loadStep += 20;
                    break;
                case 40:
                    // All enemy sprites start hidden, which is what marks a slot as free. Slots
                    // 1–6 get new head and body images from spawnEnemies at each spawn; the two
                    // duck slots keep these images throughout.
                    enemyHead1Sprite = new Sprite(Image.createImage("/res/enemy_head.png"));
                    enemyHead1Sprite.setVisible(false);
                    enemyBody1Sprite = new Sprite(Image.createImage("/res/enemy_body.png"));
                    enemyBody1Sprite.setVisible(false);
                    enemyHead2Sprite = new Sprite(Image.createImage("/res/enemy_head.png"));
                    enemyHead2Sprite.setVisible(false);
                    enemyBody2Sprite = new Sprite(Image.createImage("/res/enemy_body.png"));
                    enemyBody2Sprite.setVisible(false);
                    enemyHead3Sprite = new Sprite(Image.createImage("/res/enemy_head.png"));
                    enemyHead3Sprite.setVisible(false);
                    enemyBody3Sprite = new Sprite(Image.createImage("/res/enemy_body.png"));
                    enemyBody3Sprite.setVisible(false);
                    enemyHead4Sprite = new Sprite(Image.createImage("/res/enemy_head.png"));
                    enemyHead4Sprite.setVisible(false);
                    enemyBody4Sprite = new Sprite(Image.createImage("/res/enemy_body.png"));
                    enemyBody4Sprite.setVisible(false);
                    enemyHead5Sprite = new Sprite(Image.createImage("/res/enemy_head.png"));
                    enemyHead5Sprite.setVisible(false);
                    enemyBody5Sprite = new Sprite(Image.createImage("/res/enemy_body.png"));
                    enemyBody5Sprite.setVisible(false);
                    enemyHead6Sprite = new Sprite(Image.createImage("/res/enemy_head.png"));
                    enemyHead6Sprite.setVisible(false);
                    enemyBody6Sprite = new Sprite(Image.createImage("/res/enemy_body.png"));
                    enemyBody6Sprite.setVisible(false);
                    duckHead1Sprite = new Sprite(Image.createImage("/res/enemy_head_duck.png"));
                    duckHead1Sprite.setVisible(false);
                    duckBody1Sprite = new Sprite(Image.createImage("/res/enemy_body_duck.png"));
                    duckBody1Sprite.setVisible(false);
                    duckHead2Sprite = new Sprite(Image.createImage("/res/enemy_head_duck_2.png"));
                    duckHead2Sprite.setVisible(false);
                    duckBody2Sprite = new Sprite(Image.createImage("/res/enemy_body_duck_2.png"));
                    duckBody2Sprite.setVisible(false);
                    loadStep += 20;
                    break;
                case 60:
                    // Fire button cut into 60×54 frames, frame 0 up and frame 1 pressed; it sits
                    // two button sizes from the bottom-right corner, at (520, 252).
                    fireButtonSprite = new Sprite(Image.createImage("/res/button_fire.png"), 60, 54);
                    fireButtonSprite.setPosition(screenWidth - 2 * fireButtonSprite.getWidth(), screenHeight - 2 * fireButtonSprite.getHeight());
                    fireButtonSprite.setFrame(0);
                    // One aim ring per enemy slot, cut into 74×75 frames and hidden until an enemy
                    // arrives.
                    aimMarker1Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker2Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker3Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker4Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker5Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker6Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker7Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker8Sprite = new Sprite(Image.createImage("/res/pointer.png"), 74, 75);
                    aimMarker1Sprite.setVisible(false);
                    aimMarker2Sprite.setVisible(false);
                    aimMarker3Sprite.setVisible(false);
                    aimMarker4Sprite.setVisible(false);
                    aimMarker5Sprite.setVisible(false);
                    aimMarker6Sprite.setVisible(false);
                    aimMarker7Sprite.setVisible(false);
                    aimMarker8Sprite.setVisible(false);
                    loadStep += 10;
                    break;
                case 70:
                    // One muzzle flash per enemy slot, cut into 38×32 frames; each plays once when
                    // its enemy fires.
                    fireFlash1Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash1Sprite.setVisible(false);
                    fireFlash2Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash2Sprite.setVisible(false);
                    fireFlash3Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash3Sprite.setVisible(false);
                    fireFlash4Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash4Sprite.setVisible(false);
                    fireFlash5Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash5Sprite.setVisible(false);
                    fireFlash6Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash6Sprite.setVisible(false);
                    fireFlash7Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash7Sprite.setVisible(false);
                    fireFlash8Sprite = new Sprite(Image.createImage("/res/fire_flash.png"), 38, 32);
                    fireFlash8Sprite.setVisible(false);
                    loadStep += 10;
                    break;
                case 80:
                    // Boxes are the cover for the two duck slots.
                    box1Sprite = new Sprite(Image.createImage("/res/Background/box1.png"));
                    box1Sprite.setPosition(0, 218);
                    box2Sprite = new Sprite(Image.createImage("/res/Background/box2.png"));
                    box2Sprite.setPosition(360, 150);
                    // Stored values are parsed in order; if one does not parse, the fields after
                    // it keep their earlier values, which are 0 on the first load.
                    try {
                        highScore1 = Integer.parseInt(scoreStore.firstValue);
                        highScore2 = Integer.parseInt(scoreStore.secondValue);
                        highScore3 = Integer.parseInt(scoreStore.thirdValue);
                        highScore4 = Integer.parseInt(scoreStore.fourthValue);
                        highScore5 = Integer.parseInt(scoreStore.fifthValue);
                        gun1Unlocked = Integer.parseInt(scoreStore.sixthValue);
                        gun2Unlocked = Integer.parseInt(scoreStore.seventhValue);
                        System.out.println("Paaji saare mil gaye : " + gun2Unlocked);
                    } catch (Exception e) {
                        System.out.println("Hi i am error");
                        e.printStackTrace();
                    }
                    loadStep += 10;
                    break;
                case 90:
                    // Score digits are built right to left from the top-right corner, ones first:
                    // with 16 px frames their x positions are 624, 608, 592 and 576, and the frame
                    // index is the digit shown.
                    scoreDigit1Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    scoreDigit1Sprite.setPosition(screenWidth - scoreDigit1Sprite.getWidth(), 0);
                    scoreDigit2Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    scoreDigit2Sprite.setPosition(scoreDigit1Sprite.getX() - scoreDigit2Sprite.getWidth(), 0);
                    scoreDigit3Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    scoreDigit3Sprite.setPosition(scoreDigit2Sprite.getX() - scoreDigit3Sprite.getWidth(), 0);
                    scoreDigit4Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    scoreDigit4Sprite.setPosition(scoreDigit3Sprite.getX() - scoreDigit4Sprite.getWidth(), 0);
                    dollarIconSprite.setPosition(scoreDigit4Sprite.getX() - dollarIconSprite.getWidth() - 10, 5);

                    bottomDigit1Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    // Kill digits run along the bottom left, ones first: x 90 (5×16+10), then 74,
                    // 58, 42; their y uses twice the frame width, 360 − 32 = 328.
                    bottomDigit1Sprite.setPosition(5 * bottomDigit1Sprite.getWidth() + 10, screenHeight - 2 * bottomDigit1Sprite.getWidth());
                    bottomDigit2Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    bottomDigit2Sprite.setPosition(bottomDigit1Sprite.getX() - bottomDigit1Sprite.getWidth(), screenHeight - 2 * bottomDigit1Sprite.getWidth());
                    bottomDigit3Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    bottomDigit3Sprite.setPosition(bottomDigit2Sprite.getX() - bottomDigit2Sprite.getWidth(), screenHeight - 2 * bottomDigit1Sprite.getWidth());
                    bottomDigit4Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    bottomDigit4Sprite.setPosition(bottomDigit3Sprite.getX() - bottomDigit3Sprite.getWidth(), screenHeight - 2 * bottomDigit1Sprite.getWidth());
                    enemyIconSprite.setPosition(bottomDigit4Sprite.getX() - bottomDigit2Sprite.getWidth() - 10, screenHeight - enemyIconSprite.getHeight());

                    levelIconSprite.setPosition(0, levelIconSprite.getHeight() / 2);
                    // Tens digit directly right of the level icon, ones digit right of the tens.
                    levelDigit2Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    levelDigit2Sprite.setPosition(levelIconSprite.getWidth(), 0);
                    levelDigit1Sprite = new Sprite(Image.createImage("/res/digital_score.png"), 16, 23);
                    levelDigit1Sprite.setPosition(levelDigit2Sprite.getX() + levelDigit2Sprite.getWidth(), 0);

                    // Health bar cut into 200×20 frames, centred at the top at x 220; frame 10 −
                    // health is shown.
                    healthBarSprite = new Sprite(Image.createImage("/res/health.png"), 200, 20);
                    healthBarSprite.setPosition(screenWidth / 2 - healthBarSprite.getWidth() / 2, 0);
                    loadStep += 5;
                    break;
                case 95:
                    powerHealthSprite = new Sprite(Image.createImage("/res/power_health.png"));
                    powerHealthSprite.setVisible(false);
                    lock1Sprite = new Sprite(Image.createImage("/res/lock.png"));
                    // A stored "1" hides the lock. A value that does not parse throws here, ending
                    // this step without advancing it, so it is retried on the next call.
                    if (Integer.parseInt(scoreStore.sixthValue) == 1) {
                        lock1Sprite.setVisible(false);
                    } else {
                        lock1Sprite.setVisible(true);
                    }
                    lock2Sprite = new Sprite(Image.createImage("/res/lock.png"));
                    if (Integer.parseInt(scoreStore.seventhValue) == 1) {
                        lock2Sprite.setVisible(false);
                    } else {
                        lock2Sprite.setVisible(true);
                    }
                    moreSprite = new Sprite(Image.createImage("/res/more.png"));
                    healthIconSprite = new Sprite(Image.createImage("/res/health_icon.png"));
                    unlockSprite = new Sprite(Image.createImage("/res/unlock.png"));
                    unlockSprite.setPosition((getWidth() - unlockSprite.getWidth()) / 2, (getHeight() - unlockSprite.getHeight()) / 2);
                    unlockSprite.setVisible(false);
                    healthIconSprite.setPosition(healthBarSprite.getX() - healthIconSprite.getWidth() + 25, healthBarSprite.getY());
                    moreSprite.setPosition(0, getHeight() - moreSprite.getHeight());
                    lock1Sprite.setPosition(425, 150);
                    lock2Sprite.setPosition(425, 270);
                    // 95 + 4 lands on 99.
                    loadStep += 4;
                    break;
                case 99:
                    loadStep++;
                    break;
                default:
                    // everything is loaded: prepare the loading screen and move on
                    System.gc();
                    if (loadingSplashSprite != null) {
                        loadingSplashSprite = null;
                    }
                    if (loadingSprite != null) {
                        loadingSprite = null;
                    }
                    try {
                        // The backdrop is reloaded here as well, since paint of 402 positions it
                        // against menuSplashSprite.
                        loadingSplashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
                        backgroundSprite = new Sprite(Image.createImage("/res/bg.png"));
                        loadingSprite = new Sprite(Image.createImage("/res/menu/loading.png"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    loadingSplashSprite.setPosition((getWidth() - loadingSplashSprite.getWidth()) / 2, 0);
                    loadingSprite.setPosition((getWidth() - loadingSprite.getWidth()) / 2, (getHeight() - loadingSprite.getHeight()) / 2);
                    if (skipSprite != null) {
                        skipSprite = null;
                    }
                    try {
                        // The skip button is placed 30 px below the screen centre.
                        skipSprite = new Sprite(Image.createImage("/res/go-skip.png"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    skipSprite.setPosition((getWidth() - skipSprite.getWidth()) / 2, (getHeight() - skipSprite.getHeight()) / 2 + 30);
                    // From here the loop goes through 402 and 403 to the remote-image screen 401.
                    gameState = 402;
                    repaint();
                    break;
            }
        } catch (Exception e) {
            System.out.println("loadData()...........Exception @ " + loadStep);
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the touch behind the current event from the system property
     * com.nokia.pointer.number, or 0 when the platform does not set it. A value that is not a
     * number throws NumberFormatException to the caller.
     */
    private static int readPointerNumber() {
        String pointerProperty = System.getProperty("com.nokia.pointer.number");
        int number = 0;
        if (pointerProperty != null) {
            number = Integer.parseInt(pointerProperty);
        }
        return number;
    }

    /**
     * Handles every touch. The fire button works for any touch during play; everything else (ad
     * screen, menus, back button, score screens) only for the first touch. Menu taps mostly record
     * a request flag for handleMenuInput instead of acting at once. Any exception ends the
     * handling silently.
     */
    protected final void pointerPressed(int x, int y) {
        try {
            pointerNumber = readPointerNumber();

            // The fire area is 100×100 from the button's top-left, larger than its 60×54 frame,
            // and is tested for any touch so one finger can fire while another drags the
            // crosshair.
            if (gameState == 3
                    && x > fireButtonSprite.getX()
                    && x < fireButtonSprite.getX() + 100
                    && y > fireButtonSprite.getY()
                    && y < fireButtonSprite.getY() + 100) {
                try {
                    if (missileVolume != null) {
                        missileSound.prefetch();
                        missileSound.start();
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }

                // The pressed frame stays until pointerReleased restores frame 0.
                fireButtonSprite.setFrame(1);

                // One scored shot per recoil cycle: while bulletInFlight is set, for two frames,
                // further presses still play the sound and show the pressed button but hit
                // nothing.
                if (!bulletInFlight) {
                    bulletInFlight = true;

                    // The blood splash is centred on the chosen weapon's aim point inside the
                    // crosshair image: offsets (38, 11), (51, 21) and (48, 25) for weapons 1–3. It
                    // only becomes visible if something is hit.
                    if (level1Pointer) {
                        bloodSprite.setPosition(pointerSprite.getX() + 38 - bloodSprite.getWidth() / 2,
                                pointerSprite.getY() + 11 - bloodSprite.getHeight() / 2);
                    }
                    if (level2Pointer) {
                        bloodSprite.setPosition(pointerSprite.getX() + 51 - bloodSprite.getWidth() / 2,
                                pointerSprite.getY() + 21 - bloodSprite.getHeight() / 2);
                    }
                    if (level3Pointer) {
                        bloodSprite.setPosition(pointerSprite.getX() + 48 - bloodSprite.getWidth() / 2,
                                pointerSprite.getY() + 25 - bloodSprite.getHeight() / 2);
                    }

                    shotsFired--;

                    // The pick-up uses a bounding-box test; the enemy tests below are pixel-level.
                    // Shooting it restores full health and takes it off the screen.
                    if (pointerSprite.collidesWith(powerHealthSprite, false)) {
                        health = 10;
                        healthBarSprite.setFrame(10 - health);
                        canPlaceTarget = true;
                        powerHealthAvailable = false;
                        powerHealthSprite.setVisible(false);
                    }
                    // body shots give 2 points and 1 damage, head shots 5 points and 2 damage
                    if (pointerSprite.collidesWith(enemyBody1Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy1Health--;
                        onEnemy1Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyHead1Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy1Health -= 2;
                        onEnemy1Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyBody2Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy2Health--;
                        onEnemy2Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyHead2Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy2Health -= 2;
                        onEnemy2Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyBody3Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy3Health--;
                        onEnemy3Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyHead3Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy3Health -= 2;
                        onEnemy3Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyBody4Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy4Health--;
                        onEnemy4Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyHead4Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy4Health -= 2;
                        onEnemy4Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    // For slots 5 and 6 and the ducks the head is tested before the body; the
                    // damage and points add up the same either way.
                    if (pointerSprite.collidesWith(enemyHead5Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy5Health -= 2;
                        onEnemy5Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyHead6Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy6Health -= 2;
                        onEnemy6Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyBody5Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy5Health--;
                        onEnemy5Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(enemyBody6Sprite, true)) {
                        bloodSprite.setVisible(true);
                        enemy6Health--;
                        onEnemy6Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(duckHead1Sprite, true)) {
                        bloodSprite.setVisible(true);
                        duck1Health -= 2;
                        onDuck1Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(duckHead2Sprite, true)) {
                        bloodSprite.setVisible(true);
                        duck2Health -= 2;
                        onDuck2Hit();
                        score += 5;
                        pointsEarned += 5;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(duckBody1Sprite, true)) {
                        bloodSprite.setVisible(true);
                        duck1Health--;
                        onDuck1Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                    }
                    if (pointerSprite.collidesWith(duckBody2Sprite, true)) {
                        bloodSprite.setVisible(true);
                        duck2Health--;
                        onDuck2Hit();
                        score += 2;
                        pointsEarned += 2;
                        updateScoreDisplay();
                        System.out.println("in fire button pressed");
                    }
                }
            }

            // Everything below is for the first touch only; its position is kept for the next
            // drag.
            if (pointerNumber == 0) {
                lastPointerX = x;
                lastPointerY = y;

                // From y 50 down to the middle of the skip button counts as an ad tap; the lower
                // half of the button only dismisses. Both go to the sound prompt on a first run,
                // otherwise to the menu.
                if (gameState == 401) {
                    if (y > 50 && y < skipSprite.getY() + skipSprite.getHeight() / 2) {
                        MainMidlet.adClicked = true;
                        if (!hasPlayedGame && !inPauseMenu) {
                            gameState = 1;
                        } else {
                            gameState = 2;
                        }
                    }
                    if (y > skipSprite.getY() + skipSprite.getHeight() / 2
                            && y < skipSprite.getY() + skipSprite.getHeight()) {
                        if (!hasPlayedGame && !inPauseMenu) {
                            gameState = 1;
                        } else {
                            gameState = 2;
                        }
                    }
                } else if (gameState != 1 && (gameState != 2 || menuState != 2)) {
                    // Main menu: the button hit areas exclude the bottom 10 px of each image, and
                    // only the first matching button counts.
                    if (gameState == 2 && menuState == 0) {
                        if (x > moreSprite.getX()
                                && x < moreSprite.getX() + moreSprite.getWidth()
                                && y > moreSprite.getY()
                                && y < getHeight()) {
                            System.out.println("facebook pressed");
                            try {
                                // If the platform cannot open the page, menu images are reloaded
                                // and the warning state 405 follows, which ends the app after 6 s.
                                midlet.platformRequest("http://store.ovi.com/publisher/gamestudio/");
                            } catch (ConnectionNotFoundException e) {
                                System.out.println("Facebook ConnectionNotFoundException" + e);
                                try {
                                    menuSplashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
                                    backgroundSprite = new Sprite(Image.createImage("/res/bg.png"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                gameState = 405;
                            }
                        } else if (canClick
                                && clickAvailable
                                && x < resumeSprite.getX() + resumeSprite.getWidth()
                                && x > resumeSprite.getX()
                                && y < resumeSprite.getY() + resumeSprite.getHeight() - 10
                                && y > resumeSprite.getY()
                                && inPauseMenu) {
                            clickAvailable = false;
                            resumeRequested = true;
                        } else if (canClick
                                && clickAvailable
                                && x < newGameSprite.getX() + newGameSprite.getWidth()
                                && x > newGameSprite.getX()
                                && y < newGameSprite.getY() + newGameSprite.getHeight() - 10
                                && y > newGameSprite.getY()) {
                            clickAvailable = false;
                            levelsMenuRequested = true;
                        } else if (canClick
                                && clickAvailable
                                && x < settingsSprite.getX() + settingsSprite.getWidth()
                                && x > settingsSprite.getX()
                                && y < settingsSprite.getY() + settingsSprite.getHeight() - 10
                                && y > settingsSprite.getY()) {
                            clickAvailable = false;
                            soundMenuRequested = true;
                        } else if (canClick
                                && clickAvailable
                                && x < helpSprite.getX() + helpSprite.getWidth()
                                && x > helpSprite.getX()
                                && y < helpSprite.getY() + helpSprite.getHeight() - 10
                                && y > helpSprite.getY()) {
                            clickAvailable = false;
                            helpMenuRequested = true;
                        } else if (canClick
                                && clickAvailable
                                && x < aboutSprite.getX() + aboutSprite.getWidth()
                                && x > aboutSprite.getX()
                                && y < aboutSprite.getY() + aboutSprite.getHeight() - 10
                                && y > aboutSprite.getY()) {
                            clickAvailable = false;
                            aboutMenuRequested = true;
                        } else if (x < quitSprite.getX() + quitSprite.getWidth()
                                && x > quitSprite.getX()
                                && y < quitSprite.getY() + quitSprite.getHeight()
                                && y > quitSprite.getY()) {
                            midlet.destroyApp(true);
                        } else if (x < icon1Sprite.getX() + icon1Sprite.getWidth()
                                && x > icon1Sprite.getX()
                                && y < icon1Sprite.getY() + icon1Sprite.getHeight()
                                && y > icon1Sprite.getY()) {
                            System.out.println("facebook pressed");
                            try {
                                midlet.platformRequest("http://www.facebook.com/plugins/like.php?"
                                        + "href=www.facebook.com%2Fgamestudio&amp;"
                                        + "send=false&amp;"
                                        + "layout=standard&amp;"
                                        + "width=450&amp;"
                                        + "show_faces=false&amp;"
                                        + "action=like&amp;"
                                        + "colorscheme=light&amp;"
                                        + "font&amp;"
                                        + "height=35");
                            } catch (ConnectionNotFoundException e) {
                                System.out.println("Facebook ConnectionNotFoundException" + e);
                                try {
                                    menuSplashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
                                    backgroundSprite = new Sprite(Image.createImage("/res/bg.png"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                gameState = 405;
                            }
                        } else if (x < icon2Sprite.getX() + icon2Sprite.getWidth()
                                && x > icon2Sprite.getX()
                                && y < icon2Sprite.getY() + icon2Sprite.getHeight()
                                && y > icon2Sprite.getY()) {
                            System.out.println("twitter pressed");
                            try {
                                midlet.platformRequest("http://www.twitter.com/gamestudio");
                            } catch (ConnectionNotFoundException e) {
                                System.out.println("Twitter ConnectionNotFoundException" + e);
                                try {
                                    menuSplashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
                                    backgroundSprite = new Sprite(Image.createImage("/res/bg.png"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                gameState = 405;
                            }
                        }
                    } else if (canClick && clickAvailable
                            && gameState == 2 && menuState == 1
                            && x < archSprite.getX() + archSprite.getWidth()
                            && x > archSprite.getX()
                            && y < archSprite.getY() + archSprite.getHeight() - 10
                            && y > archSprite.getY()) {
                        // The first level choice has no lock and is always available.
                        clickAvailable = false;
                        level1Requested = true;
                    } else if (canClick && clickAvailable
                            && gameState == 2 && menuState == 1
                            && x < atlantisSprite.getX() + atlantisSprite.getWidth()
                            && x > atlantisSprite.getX()
                            && y < atlantisSprite.getY() + atlantisSprite.getHeight() - 10
                            && y > atlantisSprite.getY()) {
                        // While the padlock is visible the tap is ignored and clickAvailable stays
                        // set, so another choice can still be made.
                        if (!lock1Sprite.isVisible()) {
                            clickAvailable = false;
                            level2Requested = true;
                        }
                    } else if (canClick && clickAvailable
                            && gameState == 2 && menuState == 1
                            && x < pacificSprite.getX() + pacificSprite.getWidth()
                            && x > pacificSprite.getX()
                            && y < pacificSprite.getY() + pacificSprite.getHeight() - 10
                            && y > pacificSprite.getY()) {
                        if (!lock2Sprite.isVisible()) {
                            clickAvailable = false;
                            level3Requested = true;
                        }
                    } else if (canClick && clickAvailable
                            && gameState == 2 && menuState == 3
                            && x < missionSprite.getX() + missionSprite.getWidth()
                            && x > missionSprite.getX()
                            && y < missionSprite.getY() + missionSprite.getHeight() - 10
                            && y > missionSprite.getY()) {
                        clickAvailable = false;
                        missionRequested = true;
                    } else if (canClick && clickAvailable
                            && gameState == 2 && menuState == 3
                            && x < controlsSprite.getX() + controlsSprite.getWidth()
                            && x > controlsSprite.getX()
                            && y < controlsSprite.getY() + controlsSprite.getHeight() - 10
                            && y > controlsSprite.getY()) {
                        clickAvailable = false;
                        controlsRequested = true;
                    }
                } else if (canClick
                        && clickAvailable
                        && x < yesSprite.getX() + yesSprite.getWidth()
                        && x > yesSprite.getX()
                        && y < yesSprite.getY() + yesSprite.getHeight() - 10
                        && y > yesSprite.getY()) {
                    // Records the full-volume choice and restarts the menu track; the bar frame
                    // itself is changed later by handleMenuInput.
                    clickAvailable = false;
                    fullVolumeRequested = true;
                    menuMusic.close();
                    menuVolume = null;
                    menuMusic = null;
                    startMenuMusic();
                } else if (canClick
                        && clickAvailable
                        && x < noSprite.getX() + noSprite.getWidth()
                        && x > noSprite.getX()
                        && y < noSprite.getY() + noSprite.getHeight() - 10
                        && y > noSprite.getY()) {
                    // Records the mute choice and stops the menu track if one is playing.
                    clickAvailable = false;
                    muteRequested = true;
                    if (menuVolume != null) {
                        menuVolume.setLevel(0);
                        menuMusic.close();
                        menuVolume = null;
                        menuMusic = null;
                    }
                }

                // back button
                if (x < getWidth()
                        && x > getWidth() - backSprite.getWidth() - 5
                        && y < getHeight()
                        && y > getHeight() - backSprite.getHeight() - 5
                        && (menuState == 4 || menuState == 5)) {
                    // All back checks share one zone, the back image's size plus 5 px at the
                    // bottom-right corner. Mission and controls return to help (3); about, help,
                    // sound and level choice return to the main menu.
                    canClick = false;
                    menuState = 3;
                } else if (x < getWidth()
                        && x > getWidth() - backSprite.getWidth() - 5
                        && y < getHeight()
                        && y > getHeight() - backSprite.getHeight() - 5
                        && menuState == 7) {
                    canClick = false;
                    menuState = 0;
                } else if (x < getWidth()
                        && x > getWidth() - backSprite.getWidth() - 5
                        && y < getHeight()
                        && y > getHeight() - backSprite.getHeight() - 5
                        && menuState == 3
                        && gameState == 2) {
                    canClick = false;
                    menuState = 0;
                } else if (x < getWidth()
                        && x > getWidth() - backSprite.getWidth() - 5
                        && y < getHeight()
                        && y > getHeight() - backSprite.getHeight() - 5
                        && menuState == 2
                        && gameState == 2) {
                    canClick = false;
                    menuState = 0;
                } else if (x < getWidth()
                        && x > getWidth() - backSprite.getWidth() - 5
                        && y < getHeight()
                        && y > getHeight() - backSprite.getHeight() - 5
                        && menuState == 1
                        && gameState == 2) {
                    canClick = false;
                    menuState = 0;
                } else if (x < getWidth()
                        && x > getWidth() - backSprite.getWidth() - 5
                        && y < getHeight()
                        && y > getHeight() - backSprite.getHeight() - 5
                        && gameState == 3) {
                    // During play the back zone pauses: hideNotify builds the pause path and
                    // showNotify lets the loop run it at once.
                    hideNotify();
                    showNotify();
                }

                // Any tap on the credits screen goes to the loading and ad path and drops the
                // credits images.
                if (gameState == 5 && x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
                    hasPlayedGame = true;
                    inPauseMenu = false;
                    canClick = false;
                    gameState = 402;
                    creditsTickerSprite = null;
                    creditsSprite = null;
                }

                // Any tap on the score screen returns to the main menu; hasPlayedGame makes the
                // next level start call resetGame.
                if (gameState == 4 && x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
                    hasPlayedGame = true;
                    inPauseMenu = false;
                    canClick = false;
                    gameState = 2;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Releasing any touch during play pops the fire button back and clears the drag boost.
     */
    protected final void pointerReleased(int x, int y) {
        pointerNumber = readPointerNumber();
        if (gameState == 3) {
            pointerBoost = 0;
            fireButtonSprite.setFrame(0);
        }
    }

    /**
     * Moves the crosshair a fixed step in each direction the first touch moved, regardless of
     * distance: 8 px normally, 3 px while over an enemy. Moves of 2 px or less are not acted on
     * and do not update the stored position.
     */
    protected final void pointerDragged(int x, int y) {
        pointerNumber = readPointerNumber();
        if (gameState == 3 && pointerNumber == 0
                && (lastPointerX - x > 2 || lastPointerX - x < -2 || lastPointerY - y > 2 || lastPointerY - y < -2)) {
            // The boost is set on every accepted drag and then dropped if the crosshair overlaps
            // any enemy, using bounding-box tests.
            pointerBoost = 5;
            // move slower while the crosshair is over an enemy
            if (enemyHead1Sprite.collidesWith(pointerSprite, false)
                    || enemyBody1Sprite.collidesWith(pointerSprite, false)
                    || enemyHead2Sprite.collidesWith(pointerSprite, false)
                    || enemyBody2Sprite.collidesWith(pointerSprite, false)
                    || enemyHead3Sprite.collidesWith(pointerSprite, false)
                    || enemyBody3Sprite.collidesWith(pointerSprite, false)
                    || enemyHead4Sprite.collidesWith(pointerSprite, false)
                    || enemyBody4Sprite.collidesWith(pointerSprite, false)
                    || enemyHead5Sprite.collidesWith(pointerSprite, false)
                    || enemyBody5Sprite.collidesWith(pointerSprite, false)
                    || enemyHead6Sprite.collidesWith(pointerSprite, false)
                    || enemyBody6Sprite.collidesWith(pointerSprite, false)
                    || duckHead1Sprite.collidesWith(pointerSprite, false)
                    || duckBody1Sprite.collidesWith(pointerSprite, false)
                    || duckHead2Sprite.collidesWith(pointerSprite, false)
                    || duckBody2Sprite.collidesWith(pointerSprite, false)) {
                pointerBoost = 0;
            }

            // Each step is taken only while the crosshair is inside its bounds before moving:
            // horizontally x must stay above −w/2 to go left and below 640 − w/2 to go right.
            if (x < lastPointerX && pointerSprite.getX() > -pointerSprite.getWidth() / 2) {
                pointerSprite.move(-3 - pointerBoost, 0);
            }
            if (x > lastPointerX && pointerSprite.getX() < screenWidth - pointerSprite.getWidth() / 2) {
                pointerSprite.move(3 + pointerBoost, 0);
            }
            if (y < lastPointerY && pointerSprite.getY() > -pointerSprite.getHeight() / 2) {
                pointerSprite.move(0, -3 - pointerBoost);
            }
            if (y > lastPointerY && pointerSprite.getY() < screenHeight - pointerSprite.getWidth() / 2) {
                pointerSprite.move(0, 3 + pointerBoost);
            }

            lastPointerX = x;
            lastPointerY = y;
        }
    }

    /**
     * Returns play to level 0 with full health, the starting pace (150/75), empty slots, no
     * pending shake or pick-up and zeroed score, level and health HUD. Called when a level is
     * chosen after a finished or paused game; the weapon choice is left as set.
     */
    private void resetGame() {
        scratchSprite.setVisible(false);
        powerHealthAvailable = true;
        bloodSprite.setVisible(false);
        powerHealthSprite.setVisible(false);
        System.out.println("game restart called");
        enemyVariant = 0;
        scratchTimer = 0;
        resetBackground();
        aimMarker1Sprite.setVisible(false);
        aimMarker2Sprite.setVisible(false);
        aimMarker3Sprite.setVisible(false);
        aimMarker4Sprite.setVisible(false);
        aimMarker5Sprite.setVisible(false);
        aimMarker6Sprite.setVisible(false);
        aimMarker7Sprite.setVisible(false);
        aimMarker8Sprite.setVisible(false);
        enemy1Aiming = false;
        enemy2Aiming = false;
        enemy3Aiming = false;
        enemy4Aiming = false;
        enemy5Aiming = false;
        enemy6Aiming = false;
        duck1Aiming = false;
        duck2Aiming = false;
        frameCounter = 0;
        score = 0;
        powerHealthAvailable = true;
        canPlaceTarget = true;
        recoilKickPending = true;
        shiftLeftPending = false;
        shiftRightPending = false;
        levelDigit1Sprite.setFrame(0);
        levelDigit2Sprite.setFrame(0);
        scoreDigit1Sprite.setFrame(0);
        scoreDigit2Sprite.setFrame(0);
        scoreDigit3Sprite.setFrame(0);
        scoreDigit4Sprite.setFrame(0);
        healthBarSprite.setFrame(0);
        enemy1Attacking = false;
        enemy2Attacking = false;
        enemy3Attacking = false;
        enemy4Attacking = false;
        enemy5Attacking = false;
        enemy6Attacking = false;
        duck1Attacking = false;
        duck2Attacking = false;
        health = 10;
        pointerBoost = 0;
        levelNumber = 0;
        levelDigitTemp = 0;
        scoreDigitTemp = 0;
        killProgress = 1;
        aliveEnemies = 0;
        spawnInterval = 150;
        attackDelay = 75;
        spawnTimer = 0;
        enemy1AttackTimer = 0;
        enemy2AttackTimer = 0;
        enemy3AttackTimer = 0;
        enemy4AttackTimer = 0;
        enemy5AttackTimer = 0;
        enemy6AttackTimer = 0;
        duck1AttackTimer = 0;
        duck2AttackTimer = 0;
        scoreTemp = 0;
        enemyBody1Sprite.setVisible(false);
        enemyBody2Sprite.setVisible(false);
        enemyBody3Sprite.setVisible(false);
        enemyBody4Sprite.setVisible(false);
        enemyBody5Sprite.setVisible(false);
        enemyBody6Sprite.setVisible(false);
        duckBody1Sprite.setVisible(false);
        duckBody2Sprite.setVisible(false);
        enemyHead1Sprite.setVisible(false);
        enemyHead2Sprite.setVisible(false);
        enemyHead3Sprite.setVisible(false);
        enemyHead4Sprite.setVisible(false);
        enemyHead5Sprite.setVisible(false);
        enemyHead6Sprite.setVisible(false);
        duckHead1Sprite.setVisible(false);
        duckHead2Sprite.setVisible(false);
        fireFlash1Sprite.setVisible(false);
        fireFlash2Sprite.setVisible(false);
        fireFlash3Sprite.setVisible(false);
        fireFlash4Sprite.setVisible(false);
        fireFlash5Sprite.setVisible(false);
        fireFlash6Sprite.setVisible(false);
        fireFlash7Sprite.setVisible(false);
        fireFlash8Sprite.setVisible(false);
    }

    /**
     * Creates the shot sound and the background track. Volumes are set and the track started only
     * when the shot player has a volume control: 6× and 8× the bar frame, so 60 and 80 at full, 0
     * muted. setLoopCount(1) plays the track once; playerUpdate rebuilds it each time it ends.
     */
    private void startGameMusic() {
        try {
            missileSound = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/Missiles.wav"), "audio/x-wav");
            missileSound.prefetch();

            bgMusic = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/Background.mp3"), "audio/mpeg");
            bgMusic.prefetch();
            bgMusic.addPlayerListener(this);

            missileVolume = (VolumeControl) missileSound.getControl("VolumeControl");
            bgVolume = (VolumeControl) bgMusic.getControl("VolumeControl");
            if (missileVolume != null) {
                missileVolume.setLevel(6 * volumeBarSprite.getFrame());
                bgVolume.setLevel(8 * volumeBarSprite.getFrame());
                System.out.println("SOUND SETTING IS DONE........................................................");
                bgMusic.setLoopCount(1);
                bgMusic.start();
            }
        } catch (Exception e) {
            System.out.println("PROBLEM IN SOUND" + e.getMessage());
        }
    }

    /**
     * Runs every loop pass in states 1 and 2, turning request flags from pointerPressed into
     * screen changes. Each screen takes two passes: one with canClick false arms it, a later one
     * acts on a request and clears canClick. The menuState blocks run in sequence, so a block that
     * changes menuState lets the next block arm the new screen in the same pass.
     */
    private void handleMenuInput() throws IOException {
        if (gameState == 1) {
            if (!canClick) {
                // the first pass only arms the buttons
                canClick = true;
                // Arms the sound prompt; the return leaves requests for the next pass.
                clickAvailable = true;
                return;
            }
            // Either answer sets the bar frame (10 for full, 0 for mute) and opens the menu state
            // 2.
            if (fullVolumeRequested) {
                canClick = false;
                fullVolumeRequested = false;
                volumeBarSprite.setFrame(10);
                System.out.println("FULL VOLUME");
                gameState = 2;
                return;
            }
            if (muteRequested) {
                canClick = false;
                muteRequested = false;
                volumeBarSprite.setFrame(0);
                System.out.println("MUTEEEEEEEEEEEEE");
                gameState = 2;
                return;
            }
        } else if (gameState == 2) {
            // main menu
            if (menuState == 0) {
                if (!canClick) {
                    canClick = true;
                    clickAvailable = true;
                } else if (resumeRequested) {
                    // Resume: the midlet is asked to resume, menu music is swapped for game music
                    // and the menu images are dropped; play continues exactly where it was paused.
                    canClick = false;
                    resumeRequested = false;
                    midlet.resumeRequest();
                    if (menuVolume != null) {
                        menuMusic.close();
                        menuVolume = null;
                        menuMusic = null;
                    }
                    startGameMusic();
                    gameState = 3;
                    menuSplashSprite = null;
                    backgroundSprite = null;
                    inPauseMenu = false;
                    System.gc();
                } else if (levelsMenuRequested) {
                    // Opens the level choice; the menuState 1 block below arms it in this same
                    // pass.
                    canClick = false;
                    levelsMenuRequested = false;
                    menuState = 1;
                } else if (soundMenuRequested) {
                    canClick = false;
                    soundMenuRequested = false;
                    menuState = 2;
                } else if (helpMenuRequested) {
                    canClick = false;
                    helpMenuRequested = false;
                    menuState = 3;
                } else if (aboutMenuRequested) {
                    canClick = false;
                    aboutMenuRequested = false;
                    menuState = 7;
                }
            }
            // level selection
            if (menuState == 1) {
                if (!canClick) {
                    canClick = true;
                    clickAvailable = true;
                } else if (level1Requested) {
                    // A level start shows the loading label, picks the weapon, sets up audio and
                    // enters play; resetGame runs only after an earlier game or a pause, since on
                    // the first run every game field still holds its starting value.
                    canClick = false;
                    level1Requested = false;
                    loadingLevelSprite.setVisible(true);
                    level1Pointer = true;
                    level2Pointer = false;
                    level3Pointer = false;
                    selectedLevel = 1;
                    menuState = 0;
                    levelFrame = 0;
                    pointerSprite.setPosition(screenHeight - pointerSprite.getHeight(), (screenWidth - pointerSprite.getWidth()) / 2);
                    gameState = 3;
                    // On a first run resetGame is skipped; the game fields still hold their
                    // declared starting values.
                    if (hasPlayedGame || inPauseMenu) {
                        gameThread = null;
                        try {
                            resetGame();
                        } catch (Exception e) {
                            System.out.println("PROBLEMMM IN GAME RESTARTTTTTTTTTTTTTTTTTTT" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    if (menuVolume != null) {
                        menuMusic.close();
                        menuVolume = null;
                        menuMusic = null;
                    }
                    startGameMusic();
                    loadingLevelSprite.setVisible(false);
                    menuSplashSprite = null;
                    backgroundSprite = null;
                    System.gc();
                    System.out.println("LEVEL 1 LOADED");
                } else if (level2Requested) {
                    canClick = false;
                    level2Requested = false;
                    level1Pointer = false;
                    level2Pointer = true;
                    level3Pointer = false;
                    loadingLevelSprite.setVisible(true);
                    // Weapons 2 and 3 load their own crosshair image, which also changes the shape
                    // used by the pixel-level hit tests.
                    pointerSprite = new Sprite(Image.createImage("/res/pointers/pointer2.png"));
                    levelFrame = 0;
                    pointerSprite.setPosition(screenHeight - pointerSprite.getHeight(), (screenWidth - pointerSprite.getWidth()) / 2);
                    selectedLevel = 2;
                    menuState = 0;
                    if (menuVolume != null) {
                        menuMusic.close();
                        menuVolume = null;
                        menuMusic = null;
                    }
                    loadingLevelSprite.setVisible(false);
                    menuSplashSprite = null;
                    backgroundSprite = null;
                    gameState = 3;
                    if (hasPlayedGame || inPauseMenu) {
                        gameThread = null;
                        try {
                            resetGame();
                        } catch (Exception e) {
                            System.out.println("PROBLEM IN GAME RESTARTTTTTTTTTTTTTTTTTTT" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    startGameMusic();
                    loadingLevelSprite.setVisible(false);
                    menuSplashSprite = null;
                    backgroundSprite = null;
                    System.gc();
                    System.out.println("LEVEL 2 LOADED");
                } else if (level3Requested) {
                    canClick = false;
                    level3Requested = false;
                    loadingLevelSprite.setVisible(true);
                    level1Pointer = false;
                    level2Pointer = false;
                    level3Pointer = true;
                    pointerSprite = new Sprite(Image.createImage("/res/pointers/pointer3.png"));
                    levelFrame = 0;
                    pointerSprite.setPosition(screenHeight - pointerSprite.getHeight(), (screenWidth - pointerSprite.getWidth()) / 2);
                    selectedLevel = 3;
                    menuState = 0;
                    if (menuVolume != null) {
                        menuMusic.close();
                        menuVolume = null;
                        menuMusic = null;
                    }
                    loadingLevelSprite.setVisible(false);
                    menuSplashSprite = null;
                    backgroundSprite = null;
                    gameState = 3;
                    if (hasPlayedGame || inPauseMenu) {
                        gameThread = null;
                        try {
                            resetGame();
                        } catch (Exception e) {
                            System.out.println("PROBLEMMM IN GAME RESTARTTTTTTTTTTTTTTTTTTT" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    startGameMusic();
                    loadingLevelSprite.setVisible(false);
                    menuSplashSprite = null;
                    backgroundSprite = null;
                    System.gc();
                    System.out.println("LEVEL 3 LOADED");
                }
            }

            // sound settings
            if (menuState == 2) {
                // Sound settings from the menu work like the first-run prompt but return to the
                // main menu instead of changing gameState.
                if (!canClick) {
                    canClick = true;
                    clickAvailable = true;
                } else if (fullVolumeRequested) {
                    canClick = false;
                    fullVolumeRequested = false;
                    volumeBarSprite.setFrame(10);
                    System.out.println("FULL VOLUME");
                    menuState = 0;
                } else if (muteRequested) {
                    canClick = false;
                    muteRequested = false;
                    volumeBarSprite.setFrame(0);
                    System.out.println("MUTEEEEEEEEEEEEE");
                    menuState = 0;
                }
            }

            // help menu
            if (menuState == 3) {
                // Help screen; each branch returns so the new menuState is armed on the next pass.
                if (!canClick) {
                    canClick = true;
                    clickAvailable = true;
                    return;
                }
                if (missionRequested) {
                    canClick = false;
                    missionRequested = false;
                    menuState = 4;
                    System.out.println("temp5=" + menuState);
                    return;
                }
                if (controlsRequested) {
                    canClick = false;
                    controlsRequested = false;
                    menuState = 5;
                    System.out.println("temp5=" + menuState);
                }
            }
        }
    }

    /**
     * Drops the startup splash for collection; it acts only in menu state 2, so the calls from
     * other states leave it in place.
     */
    private void releaseSplash() {
        if (gameState == 2) {
            splashSprite = null;
        }
    }

    /**
     * Switches to the unsupported-screen state when the width grows beyond 640
     * and restores the previous state when it returns to 640.
     */
    protected final void sizeChanged(int w, int h) {
        // hideNotify runs first, so a running game becomes the pause path (402) and is neither
        // saved nor switched to 6; only the intro, sound prompt and menu states are. Mode 2 then
        // stops the loop until showNotify.
        if (w > 640) {
            hideNotify();
            if (gameState == 0 || gameState == 1 || gameState == 2) {
                savedState = gameState;
                midlet.startMode = 2;
                gameState = 6;
            }
        } else if (w == 640) {
            // The saved state is restored only if the notice is showing, so a paused game keeps
            // its pause path.
            if (gameState == 6) {
                gameState = savedState;
            }
            showNotify();
        }
    }

    /**
     * Restarts whichever track ended. During play the background track is rebuilt from its
     * resource with the current volume; elsewhere the menu track is closed and started again
     * through startMenuMusic. Other player events are ignored.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            try {
                // restart the background track during the game
                if (gameState == 3) {
                    // A closed player cannot be restarted, so a new one is created each time the
                    // track ends.
                    bgMusic.close();
                    bgMusic = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/Background.mp3"), "audio/mpeg");
                    bgMusic.prefetch();
                    bgMusic.addPlayerListener(this);
                    bgVolume = (VolumeControl) bgMusic.getControl("VolumeControl");
                    bgMusic.setLoopCount(1);
                    bgVolume.setLevel(8 * volumeBarSprite.getFrame());
                    bgMusic.start();
                }
                // Any state other than play restarts menu music, provided a menu player still
                // exists.
                if (gameState != 3 && menuMusic != null) {
                    menuMusic.close();
                    menuVolume = null;
                    menuMusic = null;
                    startMenuMusic();
                }
            } catch (Exception e) {
                System.out.println("Problem in playerUpdate" + e.getMessage());
            }
        }
    }

    /**
     * Spawns new enemies when the spawn timers fire and moves the spawned ones into position.
     */
    private void spawnEnemies() {
        // Both clocks advance once per call, that is once per game frame. With spawnInterval 150 a
        // regular check comes every 150 frames, about 6 s, while fewer than 4 slots are filled;
        // the long clock fires every 3000 frames.
        boolean timerDue = ++spawnTimer % spawnInterval == 0 && aliveEnemies < 4;
        boolean longTimerDue = ++longSpawnTimer % (spawnInterval * 20) == 0;
        if ((timerDue | longTimerDue) && aliveEnemies < 5) {
            System.out.println("in loop after 3 sec or  15 sec");
            // Spawns per check: 1 below level 5, 1–2 for levels 5–9, 1–3 from level 10. Each
            // attempt picks one of the eight slots at random, so attempts can land on the same or
            // a busy slot.
            for (int i = 0, count = random.nextInt(levelNumber < 5 ? 1 : levelNumber < 10 ? 2 : 3) + 1; i < count; i++) {
                System.out.println("Iteration");
                switch (random.nextInt(8)) {
                    case 0:
                        // A slot is free while both its sprites are hidden. A spawn loads the
                        // slot's images for the current variant and one of two poses, places it
                        // hidden behind its cover piece, then shows it with 3 health and aiming
                        // on.
                        if (!enemyHead1Sprite.isVisible() && !enemyBody1Sprite.isVisible()) {
                            try {
                                spawnSide = random.nextInt(2);
                                switch (spawnSide) {
                                    case 0:
                                        enemyHead1Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_m_" + enemyVariant + ".png"));
                                        enemyHead1Sprite.setVisible(false);
                                        enemyBody1Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_m_" + enemyVariant + ".png"));
                                        enemyBody1Sprite.setVisible(false);
                                        enemyHead1Sprite.setPosition(leftBg2Sprite.getX() + leftBg2Sprite.getWidth() - enemyHead1Sprite.getWidth(), 205 - enemyHead1Sprite.getHeight() - enemyBody1Sprite.getHeight());
                                        enemyBody1Sprite.setPosition(enemyHead1Sprite.getX(), enemyHead1Sprite.getY() + enemyHead1Sprite.getHeight());
                                        break;
                                    case 1:
                                        enemyHead1Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_ml_" + enemyVariant + ".png"));
                                        enemyHead1Sprite.setVisible(false);
                                        enemyBody1Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_ml_" + enemyVariant + ".png"));
                                        enemyBody1Sprite.setVisible(false);
                                        enemyHead1Sprite.setPosition(leftBg2Sprite.getX() + leftBg2Sprite.getWidth() - enemyHead1Sprite.getWidth(), 220 - enemyHead1Sprite.getHeight() - enemyBody1Sprite.getHeight());
                                        enemyBody1Sprite.setPosition(enemyHead1Sprite.getX(), enemyHead1Sprite.getY() + enemyHead1Sprite.getHeight());
                                        break;
                                    default:
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            enemyHead1Sprite.setVisible(true);
                            enemyBody1Sprite.setVisible(true);
                            enemy1Health = 3;
                            aliveEnemies++;
                            enemy1Aiming = true;
                            break;
                        }
                        // A busy slot spawns nothing but sets spawnTimer two frames short of the
                        // next check: with spawnInterval 150 it becomes 148, so the regular check
                        // fires again two frames later.
                        spawnTimer = spawnInterval - 2;
                        break;
                    case 1:
                        // Slot 2 also needs slots 4 and 6 empty, and slots 4 and 6 each need slot
                        // 2 empty, so slot 2 never shares the right side with them.
                        if (!enemyHead2Sprite.isVisible() && !enemyBody2Sprite.isVisible() && !enemyHead4Sprite.isVisible() && !enemyHead6Sprite.isVisible()) {
                            try {
                                spawnSide = random.nextInt(2);
                                switch (spawnSide) {
                                    case 0:
                                        enemyHead2Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_m_" + enemyVariant + ".png"));
                                        enemyHead2Sprite.setVisible(false);
                                        enemyBody2Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_m_" + enemyVariant + ".png"));
                                        enemyBody2Sprite.setVisible(false);
                                        enemyHead2Sprite.setPosition(rightBg2Sprite.getX() + enemyHead2Sprite.getWidth(), rightBg2Sprite.getY() + rightBg2Sprite.getHeight() - enemyHead2Sprite.getHeight() - enemyBody2Sprite.getHeight() - 30);
                                        enemyBody2Sprite.setPosition(enemyHead2Sprite.getX(), enemyHead2Sprite.getY() + enemyHead2Sprite.getHeight());
                                        break;
                                    case 1:
                                        enemyHead2Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_mr_" + enemyVariant + ".png"));
                                        enemyHead2Sprite.setVisible(false);
                                        enemyBody2Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_mr_" + enemyVariant + ".png"));
                                        enemyBody2Sprite.setVisible(false);
                                        enemyHead2Sprite.setPosition(rightBg2Sprite.getX() + enemyHead2Sprite.getWidth(), rightBg2Sprite.getY() + rightBg2Sprite.getHeight() - enemyHead2Sprite.getHeight() - enemyBody2Sprite.getHeight() - 25);
                                        enemyBody2Sprite.setPosition(enemyHead2Sprite.getX(), enemyHead2Sprite.getY() + enemyHead2Sprite.getHeight());
                                        break;
                                    default:
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            enemyHead2Sprite.setVisible(true);
                            enemyBody2Sprite.setVisible(true);
                            enemy2Health = 3;
                            aliveEnemies++;
                            enemy2Aiming = true;
                            break;
                        }
                        spawnTimer = spawnInterval - 2;
                        break;
                    case 2:
                        if (!enemyHead3Sprite.isVisible() && !enemyBody3Sprite.isVisible()) {
                            try {
                                spawnSide = random.nextInt(2);
                                switch (spawnSide) {
                                    case 0:
                                        enemyHead3Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_l_" + enemyVariant + ".png"));
                                        enemyHead3Sprite.setVisible(false);
                                        enemyBody3Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_l_" + enemyVariant + ".png"));
                                        enemyBody3Sprite.setVisible(false);
                                        enemyHead3Sprite.setPosition(leftBg1Sprite.getX() + leftBg1Sprite.getWidth() - enemyHead3Sprite.getWidth(), leftBg1Sprite.getY() + leftBg1Sprite.getHeight() - enemyHead3Sprite.getHeight() - enemyBody3Sprite.getHeight() - 10);
                                        enemyBody3Sprite.setPosition(enemyHead3Sprite.getX(), enemyHead3Sprite.getY() + enemyHead3Sprite.getHeight());
                                        break;
                                    case 1:
                                        enemyHead3Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_ll_" + enemyVariant + ".png"));
                                        enemyHead3Sprite.setVisible(false);
                                        enemyBody3Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_ll_" + enemyVariant + ".png"));
                                        enemyBody3Sprite.setVisible(false);
                                        enemyHead3Sprite.setPosition(leftBg1Sprite.getX() + leftBg1Sprite.getWidth() - enemyHead3Sprite.getWidth(), leftBg1Sprite.getY() + leftBg1Sprite.getHeight() - enemyHead3Sprite.getHeight() - enemyBody3Sprite.getHeight() - 5);
                                        enemyBody3Sprite.setPosition(enemyHead3Sprite.getX(), enemyHead3Sprite.getY() + enemyHead3Sprite.getHeight());
                                        break;
                                    default:
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            enemyHead3Sprite.setVisible(true);
                            enemyBody3Sprite.setVisible(true);
                            enemy3Health = 3;
                            aliveEnemies++;
                            enemy3Aiming = true;
                            break;
                        }
                        spawnTimer = spawnInterval - 2;
                        break;
                    case 3:
                        // Needs slot 2 empty as well; see the slot 2 condition.
                        if (!enemyHead4Sprite.isVisible() && !enemyBody4Sprite.isVisible() && !enemyHead2Sprite.isVisible()) {
                            try {
                                spawnSide = random.nextInt(2);
                                switch (spawnSide) {
                                    case 0:
                                        enemyHead4Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_l_" + enemyVariant + ".png"));
                                        enemyHead4Sprite.setVisible(false);
                                        enemyBody4Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_l_" + enemyVariant + ".png"));
                                        enemyBody4Sprite.setVisible(false);
                                        enemyHead4Sprite.setPosition(rightBg1Sprite.getX() + enemyHead4Sprite.getWidth(), rightBg1Sprite.getY() + rightBg1Sprite.getHeight() - enemyHead4Sprite.getHeight() - enemyBody4Sprite.getHeight() - 20);
                                        enemyBody4Sprite.setPosition(enemyHead4Sprite.getX(), enemyHead4Sprite.getY() + enemyHead4Sprite.getHeight());
                                        break;
                                    case 1:
                                        enemyHead4Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_lr_" + enemyVariant + ".png"));
                                        enemyHead4Sprite.setVisible(false);
                                        enemyBody4Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_lr_" + enemyVariant + ".png"));
                                        enemyBody4Sprite.setVisible(false);
                                        enemyHead4Sprite.setPosition(rightBg1Sprite.getX() + enemyHead4Sprite.getWidth(), rightBg1Sprite.getY() + rightBg1Sprite.getHeight() - enemyHead4Sprite.getHeight() - enemyBody4Sprite.getHeight() - 15);
                                        enemyBody4Sprite.setPosition(enemyHead4Sprite.getX(), enemyHead4Sprite.getY() + enemyHead4Sprite.getHeight());
                                        break;
                                    default:
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            enemyHead4Sprite.setVisible(true);
                            enemyBody4Sprite.setVisible(true);
                            enemy4Health = 3;
                            aliveEnemies++;
                            enemy4Aiming = true;
                            break;
                        }
                        spawnTimer = spawnInterval - 2;
                        break;
                    case 4:
                        if (!enemyHead5Sprite.isVisible() && !enemyBody5Sprite.isVisible()) {
                            try {
                                spawnSide = random.nextInt(2);
                                switch (spawnSide) {
                                    case 0:
                                        enemyHead5Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_s_" + enemyVariant + ".png"));
                                        enemyHead5Sprite.setVisible(false);
                                        enemyBody5Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_s_" + enemyVariant + ".png"));
                                        enemyBody5Sprite.setVisible(false);
                                        enemyHead5Sprite.setPosition(leftBg3Sprite.getX() + leftBg3Sprite.getWidth() - enemyHead5Sprite.getWidth(), leftBg3Sprite.getY() + leftBg3Sprite.getHeight() - enemyHead5Sprite.getHeight() - enemyBody5Sprite.getHeight() - 35);
                                        enemyBody5Sprite.setPosition(enemyHead5Sprite.getX(), enemyHead5Sprite.getY() + enemyHead5Sprite.getHeight());
                                        break;
                                    case 1:
                                        enemyHead5Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_sl_" + enemyVariant + ".png"));
                                        enemyHead5Sprite.setVisible(false);
                                        enemyBody5Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_sl_" + enemyVariant + ".png"));
                                        enemyBody5Sprite.setVisible(false);
                                        enemyHead5Sprite.setPosition(leftBg3Sprite.getX() + leftBg3Sprite.getWidth() - enemyHead5Sprite.getWidth(), leftBg3Sprite.getY() + leftBg3Sprite.getHeight() - enemyHead5Sprite.getHeight() - enemyBody5Sprite.getHeight() - 30);
                                        enemyBody5Sprite.setPosition(enemyHead5Sprite.getX(), enemyHead5Sprite.getY() + enemyHead5Sprite.getHeight());
                                        break;
                                    default:
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            enemyHead5Sprite.setVisible(true);
                            enemyBody5Sprite.setVisible(true);
                            enemy5Health = 3;
                            aliveEnemies++;
                            enemy5Aiming = true;
                            break;
                        }
                        spawnTimer = spawnInterval - 2;
                        break;
                    case 5:
                        // Needs slot 2 empty as well; see the slot 2 condition.
                        if (!enemyHead6Sprite.isVisible() && !enemyBody6Sprite.isVisible() && !enemyHead2Sprite.isVisible()) {
                            try {
                                spawnSide = random.nextInt(2);
                                switch (spawnSide) {
                                    case 0:
                                        enemyHead6Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_s_" + enemyVariant + ".png"));
                                        enemyHead6Sprite.setVisible(false);
                                        enemyBody6Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_s_" + enemyVariant + ".png"));
                                        enemyBody6Sprite.setVisible(false);
                                        enemyHead6Sprite.setPosition(rightBg3Sprite.getX() + enemyHead6Sprite.getWidth(), rightBg3Sprite.getY() + rightBg3Sprite.getHeight() - enemyHead6Sprite.getHeight() - enemyBody6Sprite.getHeight() - 35);
                                        enemyBody6Sprite.setPosition(enemyHead6Sprite.getX(), enemyHead6Sprite.getY() + enemyHead6Sprite.getHeight());
                                        break;
                                    case 1:
                                        enemyHead6Sprite = new Sprite(Image.createImage("/res/enemy/enemy_head_sr_" + enemyVariant + ".png"));
                                        enemyHead6Sprite.setVisible(false);
                                        enemyBody6Sprite = new Sprite(Image.createImage("/res/enemy/enemy_body_sr_" + enemyVariant + ".png"));
                                        enemyBody6Sprite.setVisible(false);
                                        enemyHead6Sprite.setPosition(rightBg3Sprite.getX() + enemyHead6Sprite.getWidth(), rightBg3Sprite.getY() + rightBg3Sprite.getHeight() - enemyHead6Sprite.getHeight() - enemyBody6Sprite.getHeight() - 30);
                                        enemyBody6Sprite.setPosition(enemyHead6Sprite.getX(), enemyHead6Sprite.getY() + enemyHead6Sprite.getHeight());
                                        break;
                                    default:
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            enemyHead6Sprite.setVisible(true);
                            enemyBody6Sprite.setVisible(true);
                            enemy6Health = 3;
                            aliveEnemies++;
                            enemy6Aiming = true;
                            break;
                        }
                        spawnTimer = spawnInterval - 2;
                        break;
                    case 6:
                        // Duck slots keep the images loaded in loadSprites and are placed relative
                        // to their box rather than to a cover piece.
                        if (!duckHead1Sprite.isVisible() && !duckBody1Sprite.isVisible()) {
                            duckHead1Sprite.setVisible(true);
                            duckBody1Sprite.setVisible(true);
                            duck1Health = 3;
                            duckHead1Sprite.setPosition(box1Sprite.getX() + box1Sprite.getWidth() / 2 + duckHead1Sprite.getWidth(), box1Sprite.getY() + box1Sprite.getHeight() - duckHead1Sprite.getHeight() - duckBody1Sprite.getHeight() - 60);
                            duckBody1Sprite.setPosition(duckHead1Sprite.getX(), duckHead1Sprite.getY() + duckHead1Sprite.getHeight());
                            aliveEnemies++;
                            duck1Aiming = true;
                            break;
                        }
                        spawnTimer = spawnInterval - 2;
                        break;
                    case 7:
                        if (!duckHead2Sprite.isVisible() && !duckBody2Sprite.isVisible()) {
                            duckHead2Sprite.setVisible(true);
                            duckBody2Sprite.setVisible(true);
                            duck2Health = 3;
                            duckHead2Sprite.setPosition(box2Sprite.getX() + box2Sprite.getWidth() / 2 - duckHead2Sprite.getWidth(), box2Sprite.getY() + box2Sprite.getHeight() - duckHead2Sprite.getHeight() - duckBody2Sprite.getHeight() - 60);
                            duckBody2Sprite.setPosition(duckHead2Sprite.getX(), duckHead2Sprite.getY() + duckHead2Sprite.getHeight());
                            aliveEnemies++;
                            duck2Aiming = true;
                            break;
                        }
                        spawnTimer = spawnInterval - 2;
                        break;
                    default:
                        break;
                }
            }
        }

        // enemies step out from cover; once in place they start aiming
        if (enemyHead5Sprite.isVisible() && enemyHead5Sprite.getX() < leftBg3Sprite.getX() + leftBg3Sprite.getWidth()) {
            enemyHead5Sprite.move(2, 0);
            enemyBody5Sprite.move(2, 0);
            if (enemyHead5Sprite.getX() >= leftBg3Sprite.getX() + leftBg3Sprite.getWidth()) {
                enemy5Attacking = true;
                if (enemy5Aiming) {
                    aimMarker5Sprite.setVisible(true);
                }
                aimMarker5Sprite.setFrame(0);
                aimMarker5Sprite.setPosition(enemyHead5Sprite.getX() - (aimMarker5Sprite.getWidth() - enemyHead5Sprite.getWidth()) / 2, enemyHead5Sprite.getY() - (aimMarker5Sprite.getHeight() - enemyHead5Sprite.getHeight()) / 2);
            }
        }
        if (enemyHead1Sprite.isVisible() && enemyHead1Sprite.getX() < leftBg2Sprite.getX() + leftBg2Sprite.getWidth()) {
            enemyHead1Sprite.move(2, 0);
            enemyBody1Sprite.move(2, 0);
            if (enemyHead1Sprite.getX() >= leftBg2Sprite.getX() + leftBg2Sprite.getWidth()) {
                enemy1Attacking = true;
                if (enemy1Aiming) {
                    aimMarker1Sprite.setVisible(true);
                }
                aimMarker1Sprite.setFrame(0);
                aimMarker1Sprite.setPosition(enemyHead1Sprite.getX() - (aimMarker1Sprite.getWidth() - enemyHead1Sprite.getWidth()) / 2, enemyHead1Sprite.getY() - (aimMarker1Sprite.getHeight() - enemyHead1Sprite.getHeight()) / 2);
            }
        }
        // Right-side slots slide left 2 px per frame until the head is fully left of its cover
        // piece, then start attacking the same way.
        if (enemyHead6Sprite.isVisible() && enemyHead6Sprite.getX() > rightBg3Sprite.getX() - enemyHead6Sprite.getWidth()) {
            enemyHead6Sprite.move(-2, 0);
            enemyBody6Sprite.move(-2, 0);
            if (enemyHead6Sprite.getX() <= rightBg3Sprite.getX() - enemyHead6Sprite.getWidth()) {
                enemy6Attacking = true;
                if (enemy6Aiming) {
                    aimMarker6Sprite.setVisible(true);
                }
                aimMarker6Sprite.setFrame(0);
                aimMarker6Sprite.setPosition(enemyHead6Sprite.getX() - (aimMarker6Sprite.getWidth() - enemyHead6Sprite.getWidth()) / 2, enemyHead6Sprite.getY() - (aimMarker6Sprite.getHeight() - enemyHead6Sprite.getHeight()) / 2);
            }
        }
        if (enemyHead2Sprite.isVisible() && enemyHead2Sprite.getX() > rightBg2Sprite.getX() - enemyHead2Sprite.getWidth()) {
            enemyHead2Sprite.move(-2, 0);
            enemyBody2Sprite.move(-2, 0);
            if (enemyHead2Sprite.getX() <= rightBg2Sprite.getX() - enemyHead2Sprite.getWidth()) {
                enemy2Attacking = true;
                if (enemy2Aiming) {
                    aimMarker2Sprite.setVisible(true);
                }
                aimMarker2Sprite.setFrame(0);
                aimMarker2Sprite.setPosition(enemyHead2Sprite.getX() - (aimMarker2Sprite.getWidth() - enemyHead2Sprite.getWidth()) / 2, enemyHead2Sprite.getY() - (aimMarker2Sprite.getHeight() - enemyHead2Sprite.getHeight()) / 2);
            }
        }
        if (enemyHead3Sprite.isVisible() && enemyHead3Sprite.getX() < leftBg1Sprite.getX() + leftBg1Sprite.getWidth()) {
            enemyHead3Sprite.move(2, 0);
            enemyBody3Sprite.move(2, 0);
            if (enemyHead3Sprite.getX() >= leftBg1Sprite.getX() + leftBg1Sprite.getWidth()) {
                enemy3Attacking = true;
                if (enemy3Aiming) {
                    aimMarker3Sprite.setVisible(true);
                }
                aimMarker3Sprite.setFrame(0);
                aimMarker3Sprite.setPosition(enemyHead3Sprite.getX() - (aimMarker3Sprite.getWidth() - enemyHead3Sprite.getWidth()) / 2, enemyHead3Sprite.getY() - (aimMarker3Sprite.getHeight() - enemyHead3Sprite.getHeight()) / 2);
            }
        }
        // The first duck stops 20 px inside its box's right edge, and its ring is shifted 10 px
        // right of centre.
        if (duckHead1Sprite.isVisible() && duckHead1Sprite.getX() < box1Sprite.getX() + box1Sprite.getWidth() - 20) {
            duckHead1Sprite.move(2, 0);
            duckBody1Sprite.move(2, 0);
            if (duckHead1Sprite.getX() >= box1Sprite.getX() + box1Sprite.getWidth() - 20) {
                duck1Attacking = true;
                aimMarker7Sprite.setPosition(duckHead1Sprite.getX() - (aimMarker7Sprite.getWidth() - duckHead1Sprite.getWidth()) / 2 + 10, duckHead1Sprite.getY() - (aimMarker7Sprite.getHeight() - duckHead1Sprite.getHeight()) / 2);
                if (duck1Aiming) {
                    aimMarker7Sprite.setVisible(true);
                }
                aimMarker7Sprite.setFrame(0);
            }
        }
        // Slot 4 sets its ring position before the frame; the result matches the other slots.
        if (enemyHead4Sprite.isVisible() && enemyHead4Sprite.getX() > rightBg1Sprite.getX() - enemyHead4Sprite.getWidth()) {
            enemyHead4Sprite.move(-2, 0);
            enemyBody4Sprite.move(-2, 0);
            if (enemyHead4Sprite.getX() <= rightBg1Sprite.getX() - enemyHead4Sprite.getWidth()) {
                enemy4Attacking = true;
                if (enemy4Aiming) {
                    aimMarker4Sprite.setVisible(true);
                }
                aimMarker4Sprite.setPosition(enemyHead4Sprite.getX() - (aimMarker4Sprite.getWidth() - enemyHead4Sprite.getWidth()) / 2, enemyHead4Sprite.getY() - (aimMarker4Sprite.getHeight() - enemyHead4Sprite.getHeight()) / 2);
                aimMarker4Sprite.setFrame(0);
            }
        }
        if (duckHead2Sprite.isVisible() && duckHead2Sprite.getX() > box2Sprite.getX() - duckHead2Sprite.getWidth() + 20) {
            duckHead2Sprite.move(-2, 0);
            duckBody2Sprite.move(-2, 0);
            if (duckHead2Sprite.getX() <= box2Sprite.getX() - duckHead2Sprite.getWidth() + 20) {
                duck2Attacking = true;
                if (duck2Aiming) {
                    aimMarker8Sprite.setVisible(true);
                }
                aimMarker8Sprite.setFrame(0);
                aimMarker8Sprite.setPosition(duckHead2Sprite.getX() - (aimMarker8Sprite.getWidth() - duckHead2Sprite.getWidth()) / 2 - 10, duckHead2Sprite.getY() - (aimMarker8Sprite.getHeight() - duckHead2Sprite.getHeight()) / 2);
            }
        }
    }

    /**
     * Advances the aiming markers and lets enemies in position fire at the player.
     */
    private void updateEnemyAttacks() throws IOException {
        // Ring frames use the timer value from before this frame's increment. With attackDelay 75:
        // frame 1 at 25, frame 2 at 50 (the 25 test also matches but the frame-2 test runs later
        // and wins), and the shot when the increment reaches 75. At the final pace of 5 the
        // thresholds are 1 and 3.
        if (enemy1AttackTimer % (attackDelay / 3) == 0 && enemy1AttackTimer > 0) {
            aimMarker1Sprite.setFrame(1);
        }
        if (enemy2AttackTimer % (attackDelay / 3) == 0 && enemy2AttackTimer > 0) {
            aimMarker2Sprite.setFrame(1);
        }
        if (enemy3AttackTimer % (attackDelay / 3) == 0 && enemy3AttackTimer > 0) {
            aimMarker3Sprite.setFrame(1);
        }
        if (enemy4AttackTimer % (attackDelay / 3) == 0 && enemy4AttackTimer > 0) {
            aimMarker4Sprite.setFrame(1);
        }
        if (enemy5AttackTimer % (attackDelay / 3) == 0 && enemy5AttackTimer > 0) {
            aimMarker5Sprite.setFrame(1);
        }
        if (enemy6AttackTimer % (attackDelay / 3) == 0 && enemy6AttackTimer > 0) {
            aimMarker6Sprite.setFrame(1);
        }
        if (duck1AttackTimer % (attackDelay / 3) == 0 && duck1AttackTimer > 0) {
            aimMarker7Sprite.setFrame(1);
        }
        if (duck2AttackTimer % (attackDelay / 3) == 0 && duck2AttackTimer > 0) {
            aimMarker8Sprite.setFrame(1);
        }
        // Integer division applies before the modulo: with attackDelay 70 the thresholds are 23
        // and 46.
        if (enemy1AttackTimer % (2 * attackDelay / 3) == 0 && enemy1AttackTimer > 0) {
            aimMarker1Sprite.setFrame(2);
        }
        if (enemy2AttackTimer % (2 * attackDelay / 3) == 0 && enemy2AttackTimer > 0) {
            aimMarker2Sprite.setFrame(2);
        }
        if (enemy3AttackTimer % (2 * attackDelay / 3) == 0 && enemy3AttackTimer > 0) {
            aimMarker3Sprite.setFrame(2);
        }
        if (enemy4AttackTimer % (2 * attackDelay / 3) == 0 && enemy4AttackTimer > 0) {
            aimMarker4Sprite.setFrame(2);
        }
        if (enemy5AttackTimer % (2 * attackDelay / 3) == 0 && enemy5AttackTimer > 0) {
            aimMarker5Sprite.setFrame(2);
        }
        if (enemy6AttackTimer % (2 * attackDelay / 3) == 0 && enemy6AttackTimer > 0) {
            aimMarker6Sprite.setFrame(2);
        }
        if (duck1AttackTimer % (2 * attackDelay / 3) == 0 && duck1AttackTimer > 0) {
            aimMarker7Sprite.setFrame(2);
        }
        if (duck2AttackTimer % (2 * attackDelay / 3) == 0 && duck2AttackTimer > 0) {
            aimMarker8Sprite.setFrame(2);
        }

        // The increment only happens while attacking, so the timer stays 0 until the enemy is in
        // place. After its first shot the enemy keeps firing every attackDelay frames until
        // killed; its ring stays hidden, since only arrival shows it.
        if (enemy1Attacking && ++enemy1AttackTimer % attackDelay == 0) {
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            // Each shot plays the shot sound, shows the flash and the scratch, costs 1 health and
            // triggers a shake.
            enemy1Aiming = false;
            aimMarker1Sprite.setVisible(false);
            fireFlash1Sprite.setVisible(true);
            // The scratch is only placed when none is showing, so during one 17-frame overlay
            // later hits do not move it.
            if (!scratchSprite.isVisible()) {
                scratchSprite.setVisible(true);
                scratchSprite.setPosition(fireFlash1Sprite.getX(), fireFlash1Sprite.getY());
            }
            health--;
            // A shake is armed only when none is pending, so hits during a running shake do not
            // add another.
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            // gameOver switches to the score screen; the remaining slots are still processed this
            // frame.
            if (health <= 0) {
                gameOver();
            }
            System.out.println("in attack 1");
            // The bar follows health: 10 shows frame 0, 3 shows frame 7.
            healthBarSprite.setFrame(10 - health);
        }
        if (enemy2Attacking && ++enemy2AttackTimer % attackDelay == 0) {
            aimMarker2Sprite.setVisible(false);
            fireFlash2Sprite.setVisible(true);
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            enemy2Aiming = false;
            health--;
            if (!scratchSprite.isVisible()) {
                scratchSprite.setVisible(true);
                scratchSprite.setPosition(fireFlash2Sprite.getX(), fireFlash2Sprite.getY());
            }
            if (health <= 0) {
                gameOver();
            }
            healthBarSprite.setFrame(10 - health);
            System.out.println("in attack 2");
        }
        if (enemy3Attacking && ++enemy3AttackTimer % attackDelay == 0) {
            aimMarker3Sprite.setVisible(false);
            fireFlash3Sprite.setVisible(true);
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            enemy3Aiming = false;
            health--;
            if (!scratchSprite.isVisible()) {
                scratchSprite.setVisible(true);
                scratchSprite.setPosition(fireFlash3Sprite.getX(), fireFlash3Sprite.getY());
            }
            if (health <= 0) {
                gameOver();
            }
            healthBarSprite.setFrame(10 - health);
            System.out.println("in attack 3");
        }
        if (enemy4Attacking && ++enemy4AttackTimer % attackDelay == 0) {
            aimMarker4Sprite.setVisible(false);
            fireFlash4Sprite.setVisible(true);
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            enemy4Aiming = false;
            health--;
            if (!scratchSprite.isVisible()) {
                scratchSprite.setPosition(fireFlash4Sprite.getX(), fireFlash4Sprite.getY());
                scratchSprite.setVisible(true);
            }
            if (health <= 0) {
                gameOver();
            }
            healthBarSprite.setFrame(10 - health);
            System.out.println("in attack 4");
        }
        if (enemy5Attacking && ++enemy5AttackTimer % attackDelay == 0) {
            aimMarker5Sprite.setVisible(false);
            fireFlash5Sprite.setVisible(true);
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            enemy5Aiming = false;
            if (!scratchSprite.isVisible()) {
                scratchSprite.setVisible(true);
                scratchSprite.setPosition(fireFlash5Sprite.getX(), fireFlash5Sprite.getY());
            }
            health--;
            if (health <= 0) {
                gameOver();
            }
            healthBarSprite.setFrame(10 - health);
            System.out.println("in attack 5");
        }
        if (enemy6Attacking && ++enemy6AttackTimer % attackDelay == 0) {
            aimMarker6Sprite.setVisible(false);
            fireFlash6Sprite.setVisible(true);
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            enemy6Aiming = false;
            health--;
            if (!scratchSprite.isVisible()) {
                scratchSprite.setPosition(fireFlash6Sprite.getX(), fireFlash6Sprite.getY());
                scratchSprite.setVisible(true);
            }
            if (health <= 0) {
                gameOver();
            }
            healthBarSprite.setFrame(10 - health);
            System.out.println("in attack 6");
        }
        if (duck1Attacking && ++duck1AttackTimer % attackDelay == 0) {
            aimMarker7Sprite.setVisible(false);
            fireFlash7Sprite.setVisible(true);
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            duck1Aiming = false;
            health--;
            if (!scratchSprite.isVisible()) {
                scratchSprite.setPosition(fireFlash7Sprite.getX(), fireFlash7Sprite.getY());
                scratchSprite.setVisible(true);
            }
            if (health <= 0) {
                gameOver();
            }
            healthBarSprite.setFrame(10 - health);
            System.out.println("in attack 7");
        }
        if (duck2Attacking && ++duck2AttackTimer % attackDelay == 0) {
            aimMarker8Sprite.setVisible(false);
            fireFlash8Sprite.setVisible(true);
            try {
                if (missileVolume != null) {
                    missileSound.prefetch();
                    missileSound.start();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
            if (!shiftLeftPending) {
                shiftLeftPending = true;
                shiftRightPending = true;
            }
            duck2Aiming = false;
            health--;
            if (!scratchSprite.isVisible()) {
                scratchSprite.setPosition(fireFlash8Sprite.getX(), fireFlash8Sprite.getY());
                scratchSprite.setVisible(true);
            }
            if (health <= 0) {
                gameOver();
            }
            healthBarSprite.setFrame(10 - health);
            System.out.println("in attack 8");
        }
    }

    /**
     * Shows the score screen and stores the updated high score table.
     */
    private void gameOver() throws IOException {
        // Menu images were freed when play began, so they are reloaded before the score screen is
        // drawn.
        menuSplashSprite = new Sprite(Image.createImage("/res/Splash.jpg"));
        backgroundSprite = new Sprite(Image.createImage("/res/bg.png"));
        backgroundSprite.setPosition((menuSplashSprite.getWidth() - backgroundSprite.getWidth()) / 2, (menuSplashSprite.getHeight() - backgroundSprite.getHeight()) / 2);
        gameState = 4;
        // Game players exist only if startGameMusic found a volume control.
        if (missileVolume != null) {
            bgMusic.close();
            missileSound.close();
        }
        // Starts menu music for the score screen if none is playing.
        if (menuVolume == null) {
            startMenuMusic();
        }
        // Ranks the score into the five-entry table by shifting lower entries down. Table 50, 40,
        // 30, 20, 10 with score 35 becomes 50, 40, 35, 30, 20. A score below the fifth entry
        // changes nothing; the whole table is written back either way.
        if (score >= highScore5) {
            if (score > highScore1) {
                highScore5 = highScore4;
                highScore4 = highScore3;
                highScore3 = highScore2;
                highScore2 = highScore1;
                highScore1 = score;
            } else if (score <= highScore1 && score > highScore2) {
                highScore5 = highScore4;
                highScore4 = highScore3;
                highScore3 = highScore2;
                highScore2 = score;
            } else if (score <= highScore2 && score > highScore3) {
                highScore5 = highScore4;
                highScore4 = highScore3;
                highScore3 = score;
            } else if (score <= highScore3 && score > highScore4) {
                highScore5 = highScore4;
                highScore4 = score;
            } else {
                highScore5 = score;
            }
        }
        // Records 1–5 hold the table, highest first; a write failure is printed and play continues
        // to the score screen.
        try {
            scoreStore.writeRecord(String.valueOf(highScore1), 1);
            scoreStore.writeRecord(String.valueOf(highScore2), 2);
            scoreStore.writeRecord(String.valueOf(highScore3), 3);
            scoreStore.writeRecord(String.valueOf(highScore4), 4);
            scoreStore.writeRecord(String.valueOf(highScore5), 5);
        } catch (Exception e) {
            System.out.println(e);
        }
        gameState = 4;
    }

    /**
     * Called after every hit on slot 1; acts only once health is 0 or less. It hides the enemy,
     * its ring and flash, stops its attacks and timer, frees the slot, and counts the kill toward
     * killCount and the next level-up.
     */
    private void onEnemy1Hit() {
        if (enemy1Health <= 0) {
            updateKillDisplay();
            enemyHead1Sprite.setVisible(false);
            enemyBody1Sprite.setVisible(false);
            aimMarker1Sprite.setVisible(false);
            fireFlash1Sprite.setVisible(false);
            enemy1Attacking = false;
            enemy1AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            // When the last enemy dies, spawnTimer becomes −25 to −11. The regular check also
            // fires when the timer climbs back to 0, so the next spawn comes 11 to 25 frames later
            // instead of at the next multiple of spawnInterval.
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    /**
     * Same kill handling as onEnemy1Hit, for slot 2 and its ring and flash.
     */
    private void onEnemy2Hit() {
        if (enemy2Health <= 0) {
            updateKillDisplay();
            aimMarker2Sprite.setVisible(false);
            enemyHead2Sprite.setVisible(false);
            enemyBody2Sprite.setVisible(false);
            fireFlash2Sprite.setVisible(false);
            enemy2Attacking = false;
            enemy2AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    private void onEnemy3Hit() {
        if (enemy3Health <= 0) {
            updateKillDisplay();
            aimMarker3Sprite.setVisible(false);
            enemyHead3Sprite.setVisible(false);
            enemyBody3Sprite.setVisible(false);
            fireFlash3Sprite.setVisible(false);
            enemy3Attacking = false;
            enemy3AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    private void onEnemy4Hit() {
        if (enemy4Health <= 0) {
            aimMarker4Sprite.setVisible(false);
            updateKillDisplay();
            enemyHead4Sprite.setVisible(false);
            enemyBody4Sprite.setVisible(false);
            fireFlash4Sprite.setVisible(false);
            enemy4Attacking = false;
            enemy4AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    private void onEnemy5Hit() {
        if (enemy5Health <= 0) {
            aimMarker5Sprite.setVisible(false);
            updateKillDisplay();
            enemyHead5Sprite.setVisible(false);
            enemyBody5Sprite.setVisible(false);
            fireFlash5Sprite.setVisible(false);
            enemy5Attacking = false;
            enemy5AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    private void onEnemy6Hit() {
        if (enemy6Health <= 0) {
            aimMarker6Sprite.setVisible(false);
            updateKillDisplay();
            enemyHead6Sprite.setVisible(false);
            enemyBody6Sprite.setVisible(false);
            fireFlash6Sprite.setVisible(false);
            enemy6Attacking = false;
            enemy6AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    /**
     * Same kill handling for the first duck slot, which uses ring 7 and flash 7.
     */
    private void onDuck1Hit() {
        if (duck1Health <= 0) {
            aimMarker7Sprite.setVisible(false);
            updateKillDisplay();
            duckHead1Sprite.setVisible(false);
            duckBody1Sprite.setVisible(false);
            fireFlash7Sprite.setVisible(false);
            duck1Attacking = false;
            duck1AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    private void onDuck2Hit() {
        if (duck2Health <= 0) {
            aimMarker8Sprite.setVisible(false);
            updateKillDisplay();
            duckHead2Sprite.setVisible(false);
            duckBody2Sprite.setVisible(false);
            fireFlash8Sprite.setVisible(false);
            duck2Attacking = false;
            duck2AttackTimer = 0;
            aliveEnemies--;
            killProgress++;
            killCount++;
            if (aliveEnemies == 0) {
                spawnTimer = -25 + random.nextInt(15);
            }
        }
    }

    /**
     * Splits score into decimal digits for the four score sprites, ones first: 347 gives frames 7,
     * 4, 3. The thousands digit is only written from 1000 up, and at 0 nothing changes, so
     * resetGame zeroes the frames directly.
     */
    private void updateScoreDisplay() {
        if (score > 0) {
            scoreDigitTemp = score % 10;
            scoreDigit1Sprite.setFrame(scoreDigitTemp);
            scoreTemp = score / 10;
            scoreDigitTemp = scoreTemp % 10;
            scoreDigit2Sprite.setFrame(scoreDigitTemp);
            scoreTemp = score / 100;
            scoreDigitTemp = scoreTemp % 10;
            scoreDigit3Sprite.setFrame(scoreDigitTemp);
            // From 1000 up the fourth sprite shows the thousands digit modulo 10: 12345 shows 2
            // there.
            if (score >= 1000) {
                scoreTemp = score / 1000;
                scoreDigitTemp = scoreTemp % 10;
                scoreDigit4Sprite.setFrame(scoreDigitTemp);
            }
        }
    }

    /**
     * Shows killCount on the bottom digits, ones first: 27 kills give frames 7, 2, 0.
     */
    private void updateKillDisplay() {
        if (killCount > 0) {
            killDigitTemp = killCount % 10;
            bottomDigit1Sprite.setFrame(killDigitTemp);
            killTemp = killCount / 10;
            killDigitTemp = killTemp % 10;
            bottomDigit2Sprite.setFrame(killDigitTemp);
            killTemp = killCount / 100;
            killDigitTemp = killTemp % 10;
            bottomDigit3Sprite.setFrame(killDigitTemp);
            if (score > 1000) {
                killTemp = killCount / 1000;
                killDigitTemp = killTemp % 10;
                bottomDigit4Sprite.setFrame(killDigitTemp);
            }
        }
    }

    /**
     * Starts the menu track at 8× the bar frame, looping 1000 times; it only starts when a volume
     * control exists. playerUpdate restarts it if it ever ends.
     */
    private void startMenuMusic() {
        try {
            System.out.println("sound menu played");
            menuMusic = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/menu.mp3"), "audio/mpeg");
            menuMusic.prefetch();
            menuMusic.addPlayerListener(this);
            menuVolume = (VolumeControl) menuMusic.getControl("VolumeControl");
            if (menuVolume != null) {
                menuVolume.setLevel(8 * volumeBarSprite.getFrame());
                System.out.println("SOUND SETTING IS DONE........................................................");
                // 1000 loops keep the track going for the whole time a menu is shown.
                menuMusic.setLoopCount(1000);
                menuMusic.start();
            }
        } catch (IOException e) {
            System.out.println("PROBLEM IN SOUND" + e.getMessage());
        } catch (MediaException e) {
            System.out.println("problem in sound111111111111111111 " + e.getMessage());
        }
    }

    /**
     * Puts the backdrop and the six cover pieces back at the layout loadSprites gives them,
     * removing any shake offset from those sprites.
     */
    private void resetBackground() {
        sceneBackgroundSprite.setPosition(0, 0);
        leftBg1Sprite.setPosition(0, 0);
        leftBg2Sprite.setPosition(leftBg1Sprite.getX() + leftBg1Sprite.getWidth(), 0);
        leftBg3Sprite.setPosition(leftBg2Sprite.getX() + leftBg2Sprite.getWidth(), 0);
        rightBg1Sprite.setPosition(screenWidth - rightBg1Sprite.getWidth(), 0);
        rightBg2Sprite.setPosition(rightBg1Sprite.getX() - rightBg2Sprite.getWidth(), 0);
        rightBg3Sprite.setPosition(rightBg2Sprite.getX() - rightBg3Sprite.getWidth(), 0);
    }
}
