/*
 * Runs the front-end screens on a 128 by 160 display. paint dispatches on context.screenState to
 * one draw method per screen, and most draw methods also poll keys, change screenState and call
 * repaintCanvas, so drawing and input share one call. enterState clears the soft keys, cursor,
 * scroll and cached images, then sets the starting values of whichever screen screenState already
 * names. The progress arrays are filled from and saved to record slots 0 to 3 by rmsReadWrite
 * through GameCanvas's static buffers, while slot 4 holds only the sound flag. Text goes through
 * drawText and drawWrappedText, which choose a sprite font, break lines and apply scrollOffset.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
    /**
     * The canvas this menu draws for; its screenState selects the screen. Nearly every method
     * casts it to GameCanvas, so the object passed in must be a GameCanvas or those casts throw
     * ClassCastException.
     */
    public PuzzleGameCanvas context;
    /**
     * Width of the glyph last measured during line breaking; drawWrappedText resets it to 0 before
     * each pass.
     */
    public byte glyphWidth;
    public byte lineHeight;
    /**
     * Soft key icon codes, where -1 means none. drawLeftSoftKey draws frame 0 for type 1 and frame
     * 4 for type 2, and drawRightSoftKey draws frames 1, 3 and 2 for types 1, 2 and 3. enterState
     * resets both to -1 before choosing per-screen values.
     */
    public byte softKeyLeft = -1;
    public byte softKeyRight = -1;
    /**
     * Index of the highlighted entry on the current screen. It is a byte moved by prevIndex and
     * nextIndex or by hand, and enterState sets it back to 0 on every transition unless a case
     * overrides it.
     */
    public byte menuCursor = 0;
    /**
     * First visible line of the text drawn by drawWrappedText. Screens add or subtract their page
     * size, and drawWrappedText raises negative values to 0 and resets it to 0 when the whole text
     * fits.
     */
    public int scrollOffset = 0;
    /**
     * Text ids of the levels, two per stage, filled at load step 30 as stage * 2 + 58 + index, so
     * stage 1 holds 60 and 61. drawLockScreen shows them, and handleLockNav turns a row into a
     * game mode.
     */
    public byte[][] levelNames = null;
    /**
     * Per-level lock flags, where 1 means locked. enterState counts them into lockCount for
     * several screens, and they are saved with the profile.
     */
    public byte[][] levelLocked = null;
    /**
     * One bonus entry per stage, where 1 means locked. resetGameData locks all four, and setResult
     * clears a stage's entry on its first top-tier result.
     */
    public byte[][] bonusLocked = null;
    /**
     * Best result tier from 0 to 3 per level, indexed by stage and gameMode % 2. setResult only
     * raises it, and drawLockScreen turns tiers 1, 2 and 3 into sprite frames 0, 2 and 1.
     */
    public byte[][] levelStars = null;
    /**
     * Three flags indexed by unlockIndex. prepareRound sets an entry to 1 when its challenge
     * threshold is reached, and drawLevelScreen then draws a marker beside that row.
     */
    public byte[] unlockedFlags = null;
    /**
     * Scratch count of locked entries. enterState recomputes it for states 12, 23 and 25, and the
     * navigation handlers use it to shrink cursor ranges.
     */
    public byte lockCount;
    public Sprite[] fontSheet = null;
    public Sprite[] smallFont;
    public Sprite[] smallFontSelected;
    public Sprite[] buttonImage = null;
    public Sprite[] softKeySprites = null;
    public Sprite[] extraSprites = null;
    public Sprite[] gameSprites = null;
    public Sprite[] menuImage = null;
    public Image splashImage = null;
    public Image backgroundImage = null;
    public Image spareImage = null;
    public Image hintImageTop = null;
    public Image hintImageMiddle = null;
    public Image hintImageBottom = null;
    /**
     * Record slot (0 to 3) of the loaded profile, used as the target of most saves.
     */
    public int currentProfile;
    /**
     * Stage picked in the category list. enterState for state 22 turns 0 to 3 into text ids 26 to
     * 29 for resultLabel.
     */
    public byte categoryIndex;
    public String infoText = "";
    public String platformUrl;
    public boolean extendedMode = false;
    /**
     * Frames already shown by drawSplash; once 15 have been shown it moves on to state 5.
     */
    public byte splashFrame = 0;
    public int levelTextBase = 0;
    public int reservedCounter = 0;
    public int drawY = 0;
    /**
     * Id of the text shown on text screens. The value 2000 in state 9 marks a tip not yet chosen.
     */
    public int textId = 0;
    public int reservedValue = 0;
    public boolean firstTimeLaunch = false;
    /**
     * Frames drawn on the load screen. drawLoadScreen widens the bar by one pixel per frame, does
     * its setup work at 10, 30, 50 and 70, and leaves at 80.
     */
    public int loadProgress = 0;
    public Image cursorImage = null;
    public boolean firstRun = false;
    public int itemY = 0;
    /**
     * Vertical gap reserved for rows; the list screens below use their own spacing fields.
     */
    public int rowGap = 15;
    public String[] languagesEnglish = {"English", "French", "German", "Italian", "Spanish"};
    public String[] languagesFrench = {"English", "Fran\u00e7ais", "Deutsch", "Italiano", "Espa\u00f1ol"};
    public String[] languagesGerman = {"Englisch", "Franz\u00f6sisch", "Deutsch", "Italienisch", "Spanisch"};
    public String[] languagesItalian = {"Inglese", "Francese", "Tedesco", "Italiano", "Spagnolo"};
    public String[] languagesSpanish = {"Ingl\u00e9s", "Franc\u00e9s", "Alem\u00e1n", "Italiano", "Espa\u00f1ol"};
    /**
     * Language names currently listed by drawProfileMenu, one of the five arrays above.
     * languageBuilt stays true until the cursor moves, so the list is not rebuilt on every frame.
     */
    public String[] languageNames;
    public boolean languageBuilt;
    public byte lastCursor = 0;
    /**
     * Cursor saved when a language is confirmed. drawProfileMenu restores it when
     * pendingCursorFlag is set, so reopening the list from settings starts on the current choice.
     */
    public byte pendingCursor = 0;
    public boolean pendingCursorFlag;
    /**
     * Chosen language entry from 0 to 4, set when drawProfileMenu confirms. It selects the
     * palette, the intro image, the result and summary animations and some layout widths.
     */
    public byte characterIndex = 0;
    /**
     * Sound setting. It is read from slot 4 at start and from each profile record, and changed by
     * toggleSound and the first-launch question.
     */
    public boolean soundOn = false;
    /**
     * Static value set to 60 when sound is accepted in the first-launch question and to 0 when it
     * is declined.
     */
    public static byte soundTimer = 60;
    public String messageText = "";
    public boolean splashReady = false;
    public Image bgTopImage = null;
    public int selectedSlot = 0;
    public String emptyProfileName = "------";
    public String defaultProfileName = "Player";
    public boolean hasProfileFlag = false;
    /**
     * Names of the four profile slots; "------" is the value shown for an empty slot.
     */
    public String[] profileNames = {"------", "------", "------", "------"};
    public int selectedState = 0;
    /**
     * Slide position of the list screens. enterState starts it at -80, but the draw methods set it
     * to 1 before testing slideOffset >= -1, so their input handler runs on every frame.
     */
    public int slideOffset = 0;
    public int menuAnimEnd = 0;
    /**
     * Geometry of the slot list: rows 15 pixels apart, boxes charWidth + 3 wide and charHeight + 5
     * tall. Other lists reuse charWidth and charHeight with their own offsets.
     */
    public int rowSpacing = 15;
    public int charWidth = 49;
    public int charHeight = 8;
    /**
     * Six-character name under edit, where '-' marks an empty position. The length stays at six
     * because clearing deletes one character and appends '-'.
     */
    public StringBuffer nameBuffer = null;
    public byte blinkTimer = 0;
    public byte errorTimer = 0;
    public int lastDirection = -1;
    /**
     * Position 0 to 5 in nameBuffer that key presses write to.
     */
    public int nameCursorIndex = 0;
    /**
     * Frame counter that restarts after passing 30. Bit 2 of it decides whether the character
     * under the cursor is drawn, which produces the blink.
     */
    public int cursorTimer = 0;
    /**
     * Frames since the last digit key, counted up to 20. A letter is committed and the cursor
     * advances when the count reaches 20, or when a different digit key is pressed before that.
     */
    public byte keyRepeat = 20;
    /**
     * Digit key index of the previous press. It is compared with the next press to decide between
     * cycling letters on the same key and starting a new position.
     */
    public byte lastKeyCode = -1;
    /**
     * Number of repeated presses on the current digit key: 0 to 2, or 0 to 3 on keys 7 and 9. It
     * picks the letter within that key's group.
     */
    public byte charCycle = 0;
    /**
     * Letters for multi-tap entry: index 0 is '-', followed by a to z at indexes 1 to 26.
     */
    public String nameCharset;
    public int reservedIndex = 0;
    /**
     * Set by handleNameKeys when the entered name matches another slot. drawNameScreen clears it
     * while the error text is shown.
     */
    public boolean duplicateName = false;
    public boolean nameValid = true;
    /**
     * Values of the three-way setting held in languageFlagChoice. cycleSoundMode steps through
     * them in the order 0, 1, 2, and drawText labels them with texts 21, 22 and 23.
     */
    public static int languageEnglish = 0;
    public static int languageFrench = 1;
    public static int languageSpanish = 2;
    /**
     * Profile setting that drawText appends to label 10 and that drawUnlockScreen uses to pick its
     * text group. handleResultNav stores the cursor (0 to 2) here.
     */
    public int languageFlagChoice = GameMenu.languageFrench;
    public boolean resultShown = false;
    /**
     * Tier from setResult: 3 is the best result, then 2 and 1, and 0 means no tier.
     */
    public byte resultTier = 0;
    /**
     * Score and loss limits for tiers 3, 2 and 1, set per gameMode by setResult. A tier needs at
     * least its score and at most its losses.
     */
    public byte winScore = 0;
    public byte winLosses = 0;
    public byte midScore = 0;
    public byte midLosses = 0;
    public byte lowScore = 0;
    public byte lowLosses = 0;
    /**
     * Percentage for one game of an ordered run. setResult computes it, and advanceGameOrder
     * copies it into one of the four round scores.
     */
    public int scorePercent = 0;
    /**
     * Set when a top-tier result finds the stage's bonus already unlocked; it chooses the shorter
     * congratulation text.
     */
    public boolean winFlag = false;
    /**
     * X position of the tier animation: 40, 36 and 32 for tiers 3, 2 and 1.
     */
    public int resultSpriteX = 40;
    public String resultLabel = "";
    /**
     * Whether prepareRound found the challenge threshold reached. drawGameIntro shows a different
     * animation, text and exit for each case.
     */
    public boolean unlockedFlag = false;
    /**
     * Percentages of the four games of an ordered run, in play order. drawGameOverScreen places
     * them at four positions, and their integer mean becomes averageScore.
     */
    public int firstScore = 0;
    public int secondScore = 0;
    public int thirdScore = 0;
    public int fourthScore = 0;
    /**
     * Which unlockedFlags entry and unlock text belong to the chosen challenge. handleCategoryNav
     * sets 0, 1 or 2 together with game modes 0, 6 and 7.
     */
    public int unlockIndex = 0;
    /**
     * Text ids of the three challenge entries, set by enterState for state 13.
     */
    public byte[] ruleIndices = null;
    /**
     * Marks a replay or challenge run. When it is set, state 22 skips recomputing the result and
     * saving, and setResult skips updating levelStars.
     */
    public boolean resumeFlag = false;
    /**
     * Four game modes for an ordered run, one from each pair of modes, chosen at random by
     * enterState for state 23.
     */
    public byte[] gameOrder;
    /**
     * True while an ordered run is in progress. It makes setResult compute a percentage instead of
     * a tier, and lets advanceGameOrder move on to the next game.
     */
    public boolean orderMode = false;
    /**
     * Position 0 to 3 in gameOrder of the game being played.
     */
    public byte gameIndex = 0;
    /**
     * Position of the selection sprite in the main menu grid, set by updateMenuCursor.
     */
    public int cursorX;
    public int cursorY;
    /**
     * When set, the main menu shows a message bubble that must be confirmed before the grid
     * responds. resetGameData and advanceGameOrder set it.
     */
    public boolean rowFlag = false;
    /**
     * Set when an existing profile is loaded. The main menu then shows a random tip in a bubble
     * until it is confirmed.
     */
    public boolean hasSavedResult = false;
    /**
     * Counts finished ordered runs up to 2, and selects text 43 or 44 for the main menu bubble.
     */
    public byte tutorialStage = 0;
    /**
     * Stays 0 until the first ordered run is finished, then becomes 1. While it is 0, the first
     * main menu item is unavailable and the right soft key on the run intro does nothing.
     */
    public byte playMode = 0;
    /**
     * Text ids of the six main menu items, rebuilt by enterState for state 9.
     */
    public static int[] menuItems = null;
    public int spacingSmall = 15;
    public int spacingMedium = 20;
    public int spacingLarge = 40;
    public int lockX = 0;
    public final int MAX_COLS;
    /**
     * Row pitch of the challenge and level lists, set to 14 in the constructor like listRowSpacing
     * and lockRowSpacing.
     */
    public int menuRowSpacing;
    public Sprite[] lockSprites;
    /**
     * languageItemIds lists the two entries of state 14, and menuItemIds lists the entries of
     * states 15 and 28; enterState rebuilds both arrays.
     */
    public int[] languageItemIds;
    public int[] menuItemIds;
    public boolean fromMenuFlag;
    public int reservedGap;
    /**
     * Number of entries drawn by drawSubMenu.
     */
    public byte menuItemCount;
    public int textX;
    /**
     * Number of wrapped lines in the text drawn last. Scroll handlers stop moving down once
     * scrollOffset is within one page of it.
     */
    public int pageCount;
    public int lastTextId;
    public int arrowX;
    public int arrowY;
    public String soundLabel;
    public String optionLabel;
    public int soundTextId;
    public int optionTextId;
    public int difficultyTextId;
    public String difficultyLabel;
    public Sprite[] resultSprites;
    /**
     * Sprite sheets for the result, unlock and summary screens. releaseImages keeps gameArtAlt in
     * states 22, 31 and 32, where it is drawn.
     */
    public Sprite[] gameArtAlt;
    public Sprite[] gameArt;
    /**
     * Mean of the four round percentages of the last ordered run, saved with the profile.
     * previousAverage keeps the value read with the profile, which is the first figure the summary
     * shows.
     */
    public byte averageScore;
    public byte previousAverage;
    /**
     * Progress of the summary screen: resultDone enables its keys, resultAnimDone stops further
     * reveals, and summaryVisible together with resultAnimDone shows the closing bubble.
     */
    public boolean resultDone;
    public boolean resultAnimDone;
    public boolean summaryVisible;
    /**
     * Which parts of the summary are drawn; each becomes true at a later step of the animation.
     */
    public boolean showBest;
    public boolean showRoundScores;
    public boolean showAverage;
    /**
     * Next summary step, 1 to 3, advanced each time the summary animation reaches frame 14.
     */
    public byte summaryStep;
    public Image panelImage;
    public int listRowSpacing;
    /**
     * Number of entries in the setting list of state 8.
     */
    public int difficultyCount;
    /**
     * Set when a bonus game is started from the bonus status screen, so the help screen's confirm
     * returns there.
     */
    public boolean fromBonusMenu;
    public int lockRowSpacing;
    /**
     * Equals 8 + stage + cursor for the chosen bonus entry. The value 10 starts a game directly;
     * the others open a hint screen.
     */
    public byte bonusGameId;
    /**
     * Bonus entry shown by the hint screens: 8, 9 or 11.
     */
    public byte selectedLevel;
    public int spareX;
    public int spareY;
    public boolean switchFlag;
    public boolean switchFlag2;
    public boolean rowFlag2;
    /**
     * Whether the hint bubble is drawn. It also moves the scroll arrows in state 30.
     */
    public boolean showHintText;
    public boolean hintInitialized;
    /**
     * Whether drawHintScreen draws its line grid. The fire or toggle key flips it while the bubble
     * is hidden.
     */
    public boolean gridVisible;
    public int hintCounter;
    public boolean roundEnded;
    /**
     * Second on/off setting, saved with the profile and shown beside label 11.
     */
    public boolean effectsOn;
    /**
     * Consecutive scores counted by updateStreak. leftStreak grows when rightActive scores and
     * rightStreak grows when leftActive scores, and the opposite counter is cleared each time.
     */
    public byte leftStreak;
    public byte rightStreak;
    public byte previousLeftStreak;
    public byte previousRightStreak;
    /**
     * Level 0 to 6 computed by updateStreak from the current streak length.
     */
    public byte streakLevel;

    /**
     * Only stores the canvas and sets defaults. No images or records are loaded until enterState
     * and the draw methods ask for them.
     */
    public GameMenu(PuzzleGameCanvas context) {
        MAX_COLS = 100;
        menuRowSpacing = 14;
        lockSprites = null;
        languageItemIds = new int[2];
        menuItemIds = new int[3];
        fromMenuFlag = false;
        reservedGap = 15;
        pageCount = 0;
        lastTextId = 0;
        arrowX = 0;
        arrowY = 0;
        soundLabel = "";
        optionLabel = "";
        soundTextId = 0;
        optionTextId = 0;
        difficultyTextId = 0;
        difficultyLabel = "";
        resultSprites = null;
        gameArtAlt = null;
        gameArt = null;
        averageScore = 0;
        previousAverage = 0;
        resultDone = false;
        resultAnimDone = false;
        summaryVisible = false;
        showBest = false;
        showRoundScores = false;
        showAverage = false;
        summaryStep = 0;
        panelImage = null;
        listRowSpacing = 14;
        difficultyCount = 3;
        fromBonusMenu = false;
        lockRowSpacing = 14;
        bonusGameId = 0;
        selectedLevel = 0;
        spareX = 0;
        spareY = 0;
        switchFlag = true;
        switchFlag2 = false;
        rowFlag2 = true;
        showHintText = true;
        hintInitialized = true;
        gridVisible = true;
        hintCounter = 0;
        roundEnded = false;
        effectsOn = true;
        leftStreak = 0;
        rightStreak = 0;
        previousLeftStreak = 0;
        previousRightStreak = 0;
        streakLevel = 0;
        this.context = context;
    }

    /**
     * Shows the splash image on black for 15 frames. On the sixteenth call it draws nothing, sets
     * state 5 and resets the cursor.
     */
    private void drawSplash(Graphics g) {
        if (splashImage == null) {
            splashImage = ResourceLoader.getImage(59392);
        }
        if (splashFrame < 15) {
            g.setColor(0);
            g.fillRect(0, 0, 128, 160);
            g.drawImage(splashImage, 64, 20, 17);
            splashFrame++;
        } else {
            context.screenState = 5;
            menuCursor = 0;
        }
    }

    /**
     * Chooses the screen by context.screenState; states 10 and 27 and any unknown value draw
     * nothing here. Most draw methods also read keys, so this call carries their input handling
     * too.
     */
    public void paint(Graphics g) {
        switch (context.screenState) {
            case 0:
                drawLoadScreen(g);
                break;
            case 1:
                drawSplash(g);
                break;
            case 2:
                drawProfileMenu(g);
                break;
            case 3:
                drawProfileOption(g);
                break;
            case 4:
                drawIntroScreen(g);
                break;
            case 5:
                drawMenuScreen(g);
                break;
            case 6:
                drawSaveScreen(g);
                break;
            case 7:
                drawNameScreen(g);
                break;
            case 8:
                drawResultScreen(g);
                break;
            case 9:
                drawMainMenu(g);
                break;
            case 11:
                drawHelpScreen(g);
                break;
            case 12:
                drawLockScreen(g);
                break;
            case 13:
                drawLevelScreen(g);
                break;
            case 14:
                drawOptionsMenu(g);
                break;
            case 15:
                drawModeScreen(g);
                break;
            case 16:
                drawSubMenu(g);
                break;
            case 17:
                drawCreditsPage(g);
                break;
            case 18:
                drawRulesPage(g);
                break;
            case 19:
                drawAboutPage(g);
                break;
            case 20:
                drawExitScreen(g);
                break;
            case 21:
                drawBonusScreen(g);
                break;
            case 22:
                drawGameScreen(g);
                break;
            case 23:
                drawPlayScreen(g);
                break;
            case 24:
                drawScoreBoard(g);
                break;
            case 25:
                drawBonusStatus(g);
                break;
            case 26:
                drawSliderScreen(g);
                break;
            case 28:
                drawRulesScreen(g);
                break;
            case 29:
                drawInfoScreen(g);
                break;
            case 30:
                drawPuzzleHint(g);
                break;
            case 31:
                drawGameOverScreen(g);
                break;
            case 32:
                drawGameIntro(g);
                break;
            case 33:
                drawAnimatedItems(g);
                break;
            case 34:
                drawUnlockScreen(g);
                break;
            case 35:
                drawRequestScreen(g);
                break;
            case 36:
                drawSelectIcon(g);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the input handlers of states 21, 22, 26, 28 and 29. handleBonusNav is also called from
     * drawBonusScreen, so state 21 polls its keys in both paint and update.
     */
    public void update() {
        switch (context.screenState) {
            case 21:
                handleBonusNav();
                break;
            case 22:
                handleResultScroll();
                break;
            case 26:
                handleEndScroll();
                break;
            case 28:
                handleRulesNav();
                break;
            case 29:
                handleLoadingState();
                break;
            default:
                break;
        }
    }

    /**
     * Drops references to cached images so that System.gc can reclaim them before the next screen
     * loads its own. gameSprites survives in states 27 and 28, and gameArtAlt in states 22, 31 and
     * 32, where they are still drawn. fontSheet, softKeySprites, lockSprites and bgTopImage are
     * not touched here, so they persist.
     */
    public void releaseImages() {
        if (nameBuffer != null) {
            nameBuffer = null;
            nameCharset = null;
        }
        if (splashImage != null) {
            splashImage = null;
        }
        if (backgroundImage != null) {
            backgroundImage = null;
        }
        if (panelImage != null) {
            panelImage = null;
        }
        if (hintImageTop != null) {
            hintImageTop = null;
            hintImageMiddle = null;
            hintImageBottom = null;
        }
        if (context.screenState != 28 && context.screenState != 27 && gameSprites != null) {
            gameSprites = null;
        }
        if (menuImage != null) {
            menuImage = null;
        }
        if (buttonImage != null) {
            buttonImage = null;
        }
        if (resultSprites != null) {
            resultSprites = null;
        }
        if (extraSprites != null) {
            extraSprites = null;
        }
        if (smallFont != null) {
            smallFont = null;
            smallFontSelected = null;
        }
        if (context.screenState != 22 && context.screenState != 31 && context.screenState != 32 && gameArtAlt != null) {
            gameArtAlt = null;
        }
        if (spareImage != null) {
            spareImage = null;
        }
        if (cursorImage != null) {
            cursorImage = null;
        }
        System.gc();
    }

    /**
     * Prepares the screen that context.screenState already names. It clears the soft keys,
     * message, cursor and scroll, releases cached images, then sets per-state positions, text ids,
     * soft keys and sprite sequences. States with no case keep only the cleared values.
     */
    public void enterState() {
        softKeyLeft = -1;
        softKeyRight = -1;
        messageText = "";
        menuCursor = 0;
        scrollOffset = 0;
        releaseImages();
        switch (context.screenState) {
            case 0:
                softKeyLeft = -1;
                softKeyRight = -1;
                // drawLoadScreen draws this image and uses its height, so it must be loaded here
                // before state 0 is painted.
                if (splashImage == null) {
                    splashImage = ResourceLoader.getImage(59393);
                }
                break;
            case 2:
                drawY = 20;
                break;
            case 3:
                if (splashImage != null) {
                    splashImage = null;
                }
                softKeyLeft = 1;
                softKeyRight = 1;
                drawY = 80;
                break;
            case 4:
                if (context.menuSprites != null) {
                    context.menuSprites = null;
                }
                if (soundOn) {
                    context.effects.setSoundState((byte) 0);
                }
                break;
            case 5:
                backgroundImage = null;
                // slideOffset, menuAnimEnd and drawY give the start of the slide; the list draw
                // methods overwrite slideOffset and drawY when they run.
                slideOffset = -80;
                menuAnimEnd = 34;
                drawY = -51;
                selectedState = 0;
                messageText = "";
                // fontSheet is loaded once and never released, so header animation 58, used by
                // drawHeaderBar, stays available on later screens.
                if (fontSheet == null) {
                    fontSheet = ResourceLoader.loadSprites(17409);
                    ((GameCanvas) context).loadSheet(17408);
                    ((GameCanvas) context).prepareSheet(17408, true);
                }
                ((GameCanvas) context).setSequence(58, 17408, 6);
                break;
            case 6:
                softKeyLeft = 1;
                softKeyRight = 1;
                textId = 38;
                drawY = 19;
                break;
            case 7:
                softKeyLeft = 1;
                softKeyRight = 2;
                slideOffset = -80;
                menuAnimEnd = 54;
                drawY = -35;
                nameCursorIndex = 0;
                // releaseImages has just cleared nameBuffer, so a fresh "------" buffer and the
                // charset are built on every entry to state 7.
                if (nameBuffer == null) {
                    nameBuffer = new StringBuffer("------");
                    nameCharset = "-abcdefghijklmnopqrstuvwxyz";
                }
                selectedState = 0;
                blinkTimer = 0;
                ((GameCanvas) context).setSequence(58, 17408, 6);
                break;
            case 8:
                softKeyLeft = 1;
                softKeyRight = -1;
                slideOffset = -80;
                menuAnimEnd = 24;
                drawY = -100;
                selectedState = 0;
                ((GameCanvas) context).setSequence(58, 17408, 6);
                break;
            case 9:
                softKeyLeft = 1;
                softKeyRight = -1;
                cursorX = 28;
                cursorY = 32;
                orderMode = false;
                // With playMode 0 the first item is not available yet, so the cursor starts on
                // item 1.
                if (playMode == 0) {
                    menuCursor = 1;
                }
                blinkTimer = 0;
                // menuSprites holds the main menu grid; drawMainMenu reloads it if another screen
                // cleared it.
                context.menuSprites = ResourceLoader.loadSprites(26625);
                ((GameCanvas) context).loadSheet(26624);
                updateMenuCursor();
                // The value 2000 marks that no tip has been chosen. drawMainMenu replaces it with
                // a random text id the first time a tip is shown.
                textId = 2000;
                drawY = 0;
                menuItems = new int[6];
                // menuItems maps grid positions to text ids. Extended mode labels the last two
                // items with texts 4 and 5, and otherwise with 6 and 7, matching the different
                // targets chosen in drawMainMenu.
                if (extendedMode) {
                    menuItems[0] = 0;
                    menuItems[1] = 1;
                    menuItems[2] = 2;
                    menuItems[3] = 3;
                    menuItems[4] = 4;
                    menuItems[5] = 5;
                    break;
                }
                menuItems[0] = 0;
                menuItems[1] = 1;
                menuItems[2] = 2;
                menuItems[3] = 3;
                menuItems[4] = 6;
                menuItems[5] = 7;
                break;
            case 11:
                drawY = 40;
                softKeyLeft = 1;
                softKeyRight = 1;
                break;
            case 12:
                lockCount = 0;
                context.releaseSprites();
                softKeyLeft = 1;
                softKeyRight = 2;
                // Reloads the profile so the lock flags are current, then counts the locked levels
                // of this stage. handleLockNav keeps the cursor off that many entries at the end
                // of the list.
                rmsReadWrite(0, currentProfile);
                for (int i = 0; i < levelNames[context.stage].length; i++) {
                    if (levelLocked[context.stage][i] == 1) {
                        lockCount++;
                    }
                }
                logMessage(new StringBuffer("Number of Lock game==>").append(lockCount).toString());
                orderMode = false;
                resumeFlag = false;
                slideOffset = -80;
                menuAnimEnd = 32;
                drawY = -50;
                lockX = 0;
                selectedState = 0;
                ((GameCanvas) context).setSequence(58, 17408, 6);
                break;
            case 13:
                softKeyLeft = 1;
                softKeyRight = 2;
                // Text ids of the three challenge entries shown by drawLevelScreen.
                ruleIndices = new byte[3];
                ruleIndices[0] = 58;
                ruleIndices[1] = 64;
                ruleIndices[2] = 65;
                resumeFlag = false;
                context.releaseSprites();
                menuAnimEnd = 32;
                slideOffset = -80;
                drawY = -50;
                selectedState = 0;
                lockCount = 0;
                ((GameCanvas) context).setSequence(58, 17408, 6);
                break;
            case 14:
                softKeyLeft = 1;
                softKeyRight = 2;
                languageItemIds = new int[2];
                languageItemIds[0] = 6;
                languageItemIds[1] = 7;
                break;
            case 15:
                softKeyLeft = 1;
                softKeyRight = 2;
                itemY = -10;
                menuItemIds = new int[4];
                menuItemIds[0] = 9;
                menuItemIds[1] = 10;
                menuItemIds[2] = 13;
                menuItemIds[3] = 14;
                break;
            case 16:
                softKeyLeft = 1;
                softKeyRight = 2;
                itemY = 0;
                levelTextBase = 15;
                menuItemCount = 3;
                drawY = -3;
                break;
            case 17:
                softKeyLeft = -1;
                softKeyRight = 2;
                textId = 71;
                drawY = -3;
                break;
            case 18:
                softKeyLeft = -1;
                softKeyRight = 2;
                textId = 70;
                drawY = -3;
                break;
            case 19:
                softKeyLeft = -1;
                softKeyRight = 2;
                textId = 72;
                drawY = -3;
                break;
            case 20:
                softKeyLeft = 1;
                softKeyRight = 1;
                textId = 0;
                drawY = 20;
                break;
            case 21:
                softKeyLeft = 1;
                softKeyRight = 2;
                context.categoryMenuOpen = true;
                levelTextBase = 26;
                break;
            case 22:
                softKeyLeft = 1;
                softKeyRight = -1;
                // resumeFlag marks a replay, so the label, the tier computation and the save are
                // all skipped and the previous result is kept. Otherwise the label comes from
                // categoryIndex, and categories outside 0 to 3 get an empty label.
                if (!resumeFlag) {
                    if (gameArtAlt == null) {
                        gameArtAlt = ResourceLoader.loadSprites(27651);
                        ((GameCanvas) context).loadSheet(27649);
                    }
                    if (categoryIndex == 0) {
                        resultLabel = ((GameCanvas) context).getText(26);
                    } else if (categoryIndex == 1) {
                        resultLabel = ((GameCanvas) context).getText(27);
                    } else if (categoryIndex == 2) {
                        resultLabel = ((GameCanvas) context).getText(28);
                    } else if (categoryIndex == 3) {
                        resultLabel = ((GameCanvas) context).getText(29);
                    } else {
                        resultLabel = "";
                    }
                }
                // Clears the result fields before setResult fills them, so a tier from an earlier
                // game cannot leak into this screen.
                resultShown = false;
                messageText = "";
                resultTier = 0;
                scorePercent = 0;
                winScore = 0;
                winLosses = 0;
                midScore = 0;
                midLosses = 0;
                lowScore = 0;
                lowLosses = 0;
                if (!resumeFlag) {
                    logMessage("only from ingame unlock & write");
                    // Game mode 1 keeps its score in altWins and altLosses. setResult may clear
                    // bonus locks and raise levelStars, so the profile is saved right after.
                    if (context.gameMode == 1) {
                        setResult(context.altWins, context.altLosses);
                    } else {
                        setResult(context.wins, context.losses);
                    }
                    rmsReadWrite(1, currentProfile);
                }
                drawY = 160;
                break;
            case 23:
                softKeyLeft = 1;
                if (playMode == 1) {
                    softKeyRight = 2;
                }
                gameOrder = new byte[4];
                gameIndex = 0;
                ((GameCanvas) context).setSequence(38, 17408, 7);
                rmsReadWrite(0, currentProfile);
                orderMode = true;
                lockCount = 0;
                context.specialMode = true;
                // Builds the ordered run: for each stage pair the game is sub * 2 + roll. With no
                // locked level the roll is 0 or 1, so stage 2 gives mode 4 or 5. With one locked
                // level, randomInt(0, 0) returns 0 and the first mode of the pair is used.
                for (int sub = 0; sub < 4; sub++) {
                    for (int i = 0; i < 2; i++) {
                        if (levelLocked[sub][i] == 1) {
                            lockCount++;
                        }
                    }
                    int roll = randomInt(0, 2 - lockCount - 1);
                    // lockCount is reset for each stage pair, so the next pair counts only its own
                    // locks.
                    lockCount = 0;
                    logMessage(new StringBuffer("tempRnum==>").append(roll).toString());
                    gameOrder[sub] = (byte) (sub * 2 + roll);
                    drawY = 25;
                }
                break;
            case 24:
                softKeyLeft = 1;
                softKeyRight = 2;
                levelTextBase = 26;
                slideOffset = -80;
                menuAnimEnd = 49;
                drawY = -50;
                selectedState = 0;
                ((GameCanvas) context).setSequence(58, 17408, 6);
                break;
            case 25:
                levelTextBase = 30;
                slideOffset = -80;
                menuAnimEnd = 49;
                drawY = -50;
                selectedState = 0;
                lockCount = 0;
                lockX = 62;
                textId = 31;
                rmsReadWrite(0, currentProfile);
                // Each stage has one bonus entry, so lockCount ends as 0 or 1. When it is 1, the
                // left soft key is hidden and handleBonusStatusNav ignores confirm.
                for (int col = 0; col < 1; col++) {
                    if (bonusLocked[context.stage][col] == 1) {
                        lockCount++;
                    }
                }
                logMessage(new StringBuffer("Number of Bonus game Lock==>").append(lockCount).toString());
                ((GameCanvas) context).setSequence(58, 17408, 6);
                if (lockCount == 1) {
                    softKeyLeft = -1;
                } else {
                    softKeyLeft = 1;
                }
                softKeyRight = 2;
                break;
            case 26:
                softKeyLeft = 1;
                softKeyRight = -1;
                // Intro text ids follow the game modes, so mode 3 shows text 76. introElapsed and
                // introStartTime restart the intro timing held by the canvas.
                textId = 73 + context.gameMode;
                logMessage(new StringBuffer("textId==>").append(textId).toString());
                drawY = 70;
                context.introActive = true;
                ((GameCanvas) context).setSequence(57, 17408, 7);
                context.introElapsed = 0;
                context.introStartTime = System.currentTimeMillis();
                break;
            case 28:
                softKeyLeft = 1;
                softKeyRight = -1;
                itemY = -5;
                menuItemIds = new int[3];
                menuItemIds[0] = 8;
                menuItemIds[1] = 9;
                menuItemIds[2] = 12;
                break;
            case 29:
                softKeyLeft = 1;
                softKeyRight = 1;
                messageText = "";
                break;
            case 30:
                rowFlag2 = true;
                switchFlag = true;
                switchFlag2 = false;
                // Only hint level 9 gets a left soft key, which drawHintScreen uses to show or
                // hide the hint bubble.
                if (selectedLevel == 9) {
                    softKeyLeft = 1;
                } else {
                    softKeyLeft = -1;
                }
                softKeyRight = 2;
                break;
            case 31:
                softKeyLeft = -1;
                softKeyRight = -1;
                context.releaseSprites();
                // orderMode stays set while the run summary plays. resultDone and resultAnimDone
                // restart the reveal sequence of drawGameOverScreen.
                orderMode = true;
                resultDone = false;
                resultAnimDone = false;
                ((GameCanvas) context).setSequence(57, 17408, 7);
                break;
            case 32:
                drawY = 160;
                drawY = 160;
                // After a successful challenge the only exit is confirm. Otherwise the right soft
                // key also returns to the challenge list.
                if (unlockedFlag) {
                    softKeyLeft = 1;
                    softKeyRight = -1;
                    break;
                }
                softKeyLeft = 1;
                softKeyRight = 1;
                break;
            case 34:
                softKeyLeft = 1;
                softKeyRight = -1;
                drawY = 45;
                ((GameCanvas) context).setSequence(57, 17408, 7);
                break;
            case 35:
                softKeyLeft = 1;
                softKeyRight = 1;
                drawY = 40;
                break;
            default:
                break;
        }
    }

    /**
     * Clears a 320 by 240 area, larger than the 128 by 160 used elsewhere, and shows text 123.
     */
    public void drawSelectIcon(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        drawWrappedText(g, ((GameCanvas) context).getText(123), 94, 0, 118, 6, 17, 0, 2);
    }

    /**
     * Starts the app with the default palette, mode and stage, then reads record slot 4, which
     * holds only the sound flag. No record in slot 4 means first launch. drawProfileMenu then
     * routes through the sound question of state 3, whose answer creates that record.
     */
    public void initGame() {
        ((GameCanvas) context).selectPalette(35840);
        context.gameMode = 0;
        context.stage = 0;
        context.scoreGrid = new int[5][5];
        setupProfileRms(0, 4);
        if (hasProfile(4)) {
            firstTimeLaunch = false;
        } else {
            firstTimeLaunch = true;
        }
        context.random = new Random();
        logMessage(new StringBuffer("firstTimeLaunch==>").append(firstTimeLaunch).toString());
    }

    public void drawAnimatedItems(Graphics g) {}

    /**
     * Input for state 29: the left soft key goes to state 27, and the right soft key goes to the
     * bonus status screen with fromBonusMenu cleared.
     */
    public void handleLoadingState() {
        if (isLeftSoftKey()) {
            context.screenState = 27;
            repaintCanvas();
        } else if (isRightSoftKey()) {
            fromBonusMenu = false;
            context.screenState = 25;
            repaintCanvas();
        }
    }

    public void drawInfoScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 128, 160);
        clearBackground(g);
        g.setColor(255, 255, 0);
        // Mode 10 prefixes text 105 to the shared text 104.
        if (context.gameMode == 10) {
            messageText = new StringBuffer(String.valueOf(((GameCanvas) context).getText(105))).append(" ")
                    .append(((GameCanvas) context).getText(104)).toString();
        } else {
            messageText = ((GameCanvas) context).getText(104);
        }
        drawWrappedText(g, messageText, 64, drawY, 98, 6, 17, 0, 2);
    }

    /**
     * Splash and setup screen. Each call widens a red bar inside an 80-pixel frame by one pixel
     * and performs one setup step when the counter hits 10, 30, 50 or 70. The arrays are allocated
     * at step 50 because the profile reads at step 70 write into them. At 80 the counter is reset
     * and the next state is chosen.
     */
    public void drawLoadScreen(Graphics g) {
        if (loadProgress < 80) {
            g.setColor(0);
            g.fillRect(0, 0, 128, 160);
            g.drawImage(splashImage, 64, 20, 17);
            g.setColor(16777215);
            GameCanvas.drawBar(g, 23, 20 + splashImage.getHeight() + 10, 80, 5);
            g.setColor(16711680);
            g.fillRect(24, 20 + splashImage.getHeight() + 11, loadProgress, 4);
            loadProgress++;
            if (loadProgress == 10) {
                if (softKeySprites == null) {
                    softKeySprites = ResourceLoader.loadSprites(18433);
                    ((GameCanvas) context).loadSheet(18432);
                    ((GameCanvas) context).prepareSheet(18432, true);
                }
                context.effects.playMusic();
            }
            if (loadProgress == 30) {
                levelNames = new byte[4][2];
                // Stage y, item i gets text id y * 2 + 58 + i, so the eight ids run from 58 to 65
                // in stage order.
                for (int y = 0; y < 4; y++) {
                    for (int i = 0; i < 2; i++) {
                        levelNames[y][i] = (byte) (y * 2 + 58 + i);
                    }
                }
            }
            if (loadProgress == 50) {
                unlockedFlags = new byte[3];
                levelStars = new byte[4][2];
                levelLocked = new byte[4][2];
                bonusLocked = new byte[4][1];
            }
            // Reads every slot so profileNames holds all four names for the slot list. The
            // progress arrays end up holding the last slot that has a record.
            if (loadProgress == 70) {
                for (int slot = 0; slot < 4; slot++) {
                    rmsReadWrite(0, slot);
                }
                return;
            }
        } else {
            loadProgress = 0;
            // firstRun selects the splash of state 1 before the slot list of state 5.
            if (firstRun) {
                context.screenState = 1;
            } else {
                context.screenState = 5;
            }
            menuCursor = 0;
        }
    }

    /**
     * Language list. The five names are taken from the array of the highlighted language, and
     * confirming sets characterIndex and the matching palette 35840 + index. From settings it
     * returns to state 15, on first launch it continues to the sound question of state 3, and
     * otherwise it goes to the load screen of state 0.
     */
    public void drawProfileMenu(Graphics g) {
        // When opened from settings, the cursor starts on the language chosen before.
        if (pendingCursorFlag) {
            menuCursor = pendingCursor;
            pendingCursorFlag = false;
        }
        if (fromMenuFlag) {
            softKeyRight = 2;
        } else {
            softKeyRight = -1;
        }
        softKeyLeft = 1;
        clearBackground(g);
        if (!languageBuilt) {
            switch (menuCursor) {
                case 0:
                    languageNames = languagesEnglish;
                    break;
                case 1:
                    languageNames = languagesFrench;
                    break;
                case 2:
                    languageNames = languagesGerman;
                    break;
                case 3:
                    languageNames = languagesItalian;
                    break;
                case 4:
                    languageNames = languagesSpanish;
                    break;
                default:
                    break;
            }
            languageBuilt = true;
        }
        for (int i = 0; i < 5; i++) {
            itemY = 20 + 17 * i;
            g.setColor(16579253);
            g.fillRect(34, 20 + 17 * i, 60, 13);
            // Math.abs keeps a negative byte cursor from producing a negative remainder.
            if (i == Math.abs(menuCursor) % 5) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, languageNames[i], 64, itemY + 2, 17, selectedState, 1);
        }
        // Moving the cursor clears languageBuilt, so the names are rebuilt in the newly
        // highlighted language on the next frame. prevIndex(4) wraps 0 to 4, and nextIndex(4)
        // wraps 4 to 0.
        if (isUpKey()) {
            languageBuilt = false;
            menuCursor = prevIndex(4);
            repaintCanvas();
        } else if (isDownKey()) {
            languageBuilt = false;
            menuCursor = nextIndex(4);
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey() && !context.touchConfirm) {
            if (isRightSoftKey()) {
                if (fromMenuFlag) {
                    context.screenState = 15;
                    fromMenuFlag = false;
                    menuCursor = 0;
                    cursorImage = null;
                }
                repaintCanvas();
            }
        } else {
            pendingCursor = menuCursor;
            languageBuilt = false;
            switch (menuCursor) {
                case 0:
                    characterIndex = 0;
                    ((GameCanvas) context).selectPalette(35840);
                    break;
                case 1:
                    characterIndex = 1;
                    ((GameCanvas) context).selectPalette(35841);
                    break;
                case 2:
                    characterIndex = 2;
                    ((GameCanvas) context).selectPalette(35842);
                    break;
                case 3:
                    characterIndex = 3;
                    ((GameCanvas) context).selectPalette(35843);
                    break;
                case 4:
                    characterIndex = 4;
                    ((GameCanvas) context).selectPalette(35844);
                    break;
                default:
                    break;
            }
            if (fromMenuFlag) {
                context.screenState = 15;
                fromMenuFlag = false;
            } else if (firstTimeLaunch) {
                context.screenState = 3;
            } else {
                context.screenState = 0;
            }
            lastCursor = menuCursor;
            menuCursor = 0;
            cursorImage = null;
            repaintCanvas();
        }
    }

    /**
     * First-launch sound question. Confirm turns sound on and the other choice turns it off. Both
     * write the answer to slot 4 with setupProfileRms and go to the load screen, so this screen is
     * not shown again.
     */
    public void drawProfileOption(Graphics g) {
        clearBackground(g);
        if (splashImage == null) {
            splashImage = ResourceLoader.getImage(61440);
        }
        g.drawImage(splashImage, 64, 65, 17);
        if (!isLeftSoftKey() && !context.touchConfirm) {
            if (isRightSoftKey() || context.touchBack) {
                soundOn = false;
                soundTimer = 0;
                context.screenState = 0;
                splashImage = null;
                setupProfileRms(1, 4);
                repaintCanvas();
            }
        } else {
            soundOn = true;
            soundTimer = 60;
            context.screenState = 0;
            splashImage = null;
            setupProfileRms(1, 4);
            repaintCanvas();
        }
    }

    /**
     * Shows the background and a character-specific top image, chosen once by characterIndex. On
     * confirm it goes to the main menu for a profile that already had a record when selected, or
     * to the ordered run intro for a new one.
     */
    public void drawIntroScreen(Graphics g) {
        softKeyLeft = 1;
        if (backgroundImage == null) {
            backgroundImage = ResourceLoader.getImage(17414);
        }
        if (bgTopImage == null) {
            switch (characterIndex) {
                case 0:
                    bgTopImage = ResourceLoader.getImage(17412);
                    break;
                case 1:
                    bgTopImage = ResourceLoader.getImage(17411);
                    break;
                case 2:
                    bgTopImage = ResourceLoader.getImage(17413);
                    break;
                case 3:
                    bgTopImage = ResourceLoader.getImage(17412);
                    break;
                case 4:
                    bgTopImage = ResourceLoader.getImage(17412);
                    break;
                default:
                    break;
            }
        }
        g.drawImage(backgroundImage, 0, 0, 20);
        g.drawImage(bgTopImage, 0, 28, 20);
        splashReady = true;
        if (isLeftSoftKey() || isFireKey() || context.touchConfirm) {
            if (!splashReady) {
                repaintCanvas();
                return;
            }
            // hasProfileFlag was taken from the slot as it stood before naming, so a newly created
            // profile is sent to the ordered run of state 23.
            if (hasProfileFlag) {
                context.screenState = 9;
            } else {
                context.screenState = 23;
            }
            repaintCanvas();
        }
    }

    /**
     * Profile slot list. The record of the highlighted slot is looked up on every frame, and its
     * presence selects the soft keys and the prompt drawn below the list: text 41 for an existing
     * slot, text 42 for an empty one.
     */
    public void drawMenuScreen(Graphics g) {
        drawCategoryScreen(g);
        selectedSlot = menuCursor;
        if (hasProfile(selectedSlot)) {
            hasProfileFlag = true;
        } else {
            hasProfileFlag = false;
        }
        if (hasProfileFlag) {
            softKeyLeft = 1;
            softKeyRight = 1;
            messageText = ((GameCanvas) context).getText(41);
        } else {
            softKeyLeft = 1;
            softKeyRight = -1;
            messageText = ((GameCanvas) context).getText(42);
        }
        if (slideOffset >= -1) {
            if (hasProfileFlag) {
                softKeyLeft = 1;
                softKeyRight = 1;
                messageText = ((GameCanvas) context).getText(41);
            } else {
                softKeyLeft = 1;
                softKeyRight = -1;
                messageText = ((GameCanvas) context).getText(42);
            }
        }
        drawWrappedText(g, messageText, 69, 80, 118, 6, 17, 0, 2);
    }

    /**
     * Draws the four slot names over boxes, with a red bar behind the highlighted one. It sets
     * slideOffset to 1 so that updateProfileSelect runs on this frame.
     */
    public void drawCategoryScreen(Graphics g) {
        slideOffset = 1;
        drawY = 15;
        drawHeaderBar(g);
        g.setColor(16579253);
        for (int i = 0; i < 4; i++) {
            // Boxes are rowSpacing (15) pixels apart starting at drawY, so row 2 starts at 15 + 30
            // = 45.
            g.fillRect(43, drawY + 1 + rowSpacing * i - 1, charWidth + 3, charHeight + 5);
        }
        for (int i = 0; i < 4; i++) {
            if (menuCursor == i) {
                selectedState = 0;
                g.setColor(255, 0, 0);
                GameCanvas.drawBar(g, 44, drawY + 1 + rowSpacing * i, charWidth, charHeight + 2);
            } else {
                selectedState = 1;
            }
            drawText(g, profileNames[i], 70, drawY + 1 + rowSpacing * i, 17, selectedState, 1);
        }
        if (slideOffset >= -1) {
            updateProfileSelect();
        }
    }

    /**
     * Input of the slot list; the cursor wraps over slots 0 to 3. Confirm on a slot with a record
     * loads it and goes on, and confirm on an empty slot opens name entry in state 7. The right
     * soft key opens the delete confirmation only when the slot has a record.
     */
    public void updateProfileSelect() {
        if (isUpKey()) {
            menuCursor = prevIndex(3);
            repaintCanvas();
        } else if (isDownKey()) {
            menuCursor = nextIndex(3);
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey() && !context.touchConfirm) {
            if ((isRightSoftKey() || context.touchBack) && hasProfile(selectedSlot)) {
                context.screenState = 6;
                logMessage("PROFILE RESET");
                repaintCanvas();
            }
        } else {
            // Loading makes this the current profile and sets hasSavedResult so the main menu
            // greets with a tip. Opened from the main menu it returns to state 9; otherwise it
            // goes to the intro screen.
            if (hasProfile(selectedSlot)) {
                rmsReadWrite(0, selectedSlot);
                currentProfile = selectedSlot;
                if (fromMenuFlag) {
                    context.screenState = 9;
                    fromMenuFlag = false;
                } else {
                    context.screenState = 4;
                }
                hasSavedResult = true;
                logMessage("PROFILE LOADED");
                logMessage(new StringBuffer("My Current Profile Name==>").append(currentProfile).toString());
                repaintCanvas();
            }
            // A slot that was just loaded still has a record, so this branch runs only for empty
            // slots.
            if (!hasProfile(selectedSlot)) {
                context.screenState = 7;
                defaultProfileName = "      ";
                logMessage("PROFILE NEW");
                repaintCanvas();
            }
            repaintCanvas();
        }
    }

    /**
     * Delete confirmation for the selected slot. Confirm removes its record and shows the empty
     * name; both choices lead back to the slot list.
     */
    public void drawSaveScreen(Graphics g) {
        clearBackground(g);
        drawTextId(g, textId, 64, drawY, 83, 6, 17, 0, 2);
        if (!isLeftSoftKey() && !context.touchConfirm) {
            if (isRightSoftKey() || context.touchBack) {
                context.screenState = 5;
                repaintCanvas();
            }
        } else {
            profileNames[selectedSlot] = "------";
            ((GameCanvas) context).deleteRecord(selectedSlot);
            context.screenState = 5;
            repaintCanvas();
        }
    }

    /**
     * Name entry. Draws the six characters 8 pixels apart from x 54 and makes the one under the
     * cursor blink. Text 36 appears while blinkTimer runs (empty name) and text 37 while
     * errorTimer runs (duplicate); keys then go to handleNameKeys.
     */
    public void drawNameScreen(Graphics g) {
        drawY = 25;
        drawHeaderBar(g);
        g.setColor(16579253);
        g.fillRect(48, 24, 54, 12);
        if (blinkTimer > 0) {
            blinkTimer--;
            drawTextId(g, 36, 74, 35, 98, 6, 17, 0, 2);
            repaintCanvas();
        }
        if (errorTimer > 0) {
            errorTimer--;
            drawTextId(g, 37, 74, 35, 98, 6, 17, 0, 2);
            duplicateName = false;
        }
        drawTextId(g, 35, 74, 55, 118, 6, 17, 0, 2);
        drawTextId(g, 39, 74, 65, 118, 6, 17, 0, 2);
        for (int i = 0; i < nameBuffer.length(); i++) {
            if (i != nameCursorIndex) {
                drawText(g, new StringBuffer().append(nameBuffer.charAt(i)).toString(), 54 + i * 8, drawY, 17, 0, 1);
            }
            // cursorTimer & 4 is zero for counts 0 to 3, 8 to 11 and so on, so the cursor
            // character is drawn for four frames and hidden for four.
            if ((cursorTimer & 4) == 0) {
                drawText(g, new StringBuffer().append(nameBuffer.charAt(nameCursorIndex)).toString(),
                        54 + nameCursorIndex * 8, drawY, 17, 0, 1);
            }
        }
        handleNameKeys();
    }

    /**
     * Three-entry setting list for a new profile: texts 21 to 23 under title text 10.
     * handleResultNav stores the choice.
     */
    public void drawResultScreen(Graphics g) {
        clearBackground(g);
        for (int i = 0; i < 3; i++) {
            if (menuCursor == i) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            itemY = 20 + 17 * i;
            g.setColor(16579253);
            g.fillRect(34, 20 + 17 * i, 60, 13);
            drawText(g, ((GameCanvas) context).getText(21 + i), 64, itemY + 2, 17, selectedState, 1);
        }
        drawText(g, ((GameCanvas) context).getText(10), 64, 85, 17, 1, 2);
        handleResultNav();
    }

    /**
     * difficultyCount 3 lets the cursor wrap over 0 to 2. Confirm copies the cursor into
     * languageFlagChoice and saves the profile of selectedSlot. It then goes to the ordered run
     * when fromMenuFlag is set, and to the intro screen otherwise.
     */
    public void handleResultNav() {
        if (isDownKey()) {
            menuCursor = nextIndex(difficultyCount - 1);
            repaintCanvas();
        } else if (isUpKey()) {
            menuCursor = prevIndex(difficultyCount - 1);
            repaintCanvas();
        }
        if (isLeftSoftKey() || isFireKey()) {
            languageFlagChoice = menuCursor;
            if (fromMenuFlag) {
                context.screenState = 23;
                fromMenuFlag = false;
                soundOn = true;
            } else {
                context.screenState = 4;
            }
            rmsReadWrite(1, selectedSlot);
        }
    }

    /**
     * Steps the setting from 0 to 1 to 2 and back to 0, then saves. Any other value is left
     * unchanged but still saved.
     */
    public void cycleSoundMode() {
        if (languageFlagChoice == languageEnglish) {
            languageFlagChoice = languageFrench;
        } else if (languageFlagChoice == languageFrench) {
            languageFlagChoice = languageSpanish;
        } else if (languageFlagChoice == languageSpanish) {
            languageFlagChoice = languageEnglish;
        }
        rmsReadWrite(1, currentProfile);
    }

    /**
     * Multi-tap name input, run each frame. Digit keys write letters at nameCursorIndex, and left
     * and right move the cursor with wrap-around. Clear deletes, the right soft key cancels, and
     * confirm validates and saves the name. The cursor also advances on its own once keyRepeat
     * counts 20 quiet frames after a letter.
     */
    public void handleNameKeys() {
        int keys = ((GameCanvas) context).getKeyBits();
        // cursorTimer runs from 0 to 31 and restarts; it drives the blink in drawNameScreen.
        if (cursorTimer++ > 30) {
            cursorTimer = 0;
        }
        if (isClearKey()) {
            // On a blank position the cursor first steps back, so clear removes the last typed
            // letter. Deleting a character and appending '-' keeps the length at six.
            if (nameBuffer.charAt(nameCursorIndex) == '-' && nameCursorIndex > 0) {
                nameCursorIndex--;
            }
            nameBuffer = nameBuffer.deleteCharAt(nameCursorIndex);
            nameBuffer.append("-");
            nameValid = false;
            charCycle = -1;
            repaintCanvas();
        } else if (!isRightSoftKey() && !context.touchBack) {
            if (isLeftKey()) {
                lastDirection = 0;
                if (nameCursorIndex > 0) {
                    nameCursorIndex--;
                } else {
                    nameCursorIndex = nameBuffer.length() - 1;
                }
                repaintCanvas();
            } else if (isRightKey()) {
                charCycle = -1;
                lastDirection = 0;
                if (nameCursorIndex < nameBuffer.length() - 1) {
                    nameCursorIndex++;
                } else {
                    nameCursorIndex = 0;
                }
                repaintCanvas();
            } else if (keys >= 262144 && keys <= 33554432) {
                // digit keys map to a bit index; each digit cycles through its letters
                int keyIdx = log2(keys / 65536);
                int offset = 0;
                if (keyIdx != lastKeyCode) {
                    // A different digit key pressed while the previous letter is still pending
                    // (keyRepeat 1 to 19) first moves to the next position, so the new letter does
                    // not overwrite the previous one.
                    if (keyRepeat < 20 && keyRepeat > 0 && nameCursorIndex < nameBuffer.length() - 1) {
                        nameCursorIndex++;
                    }
                    charCycle = 0;
                    keyRepeat = 0;
                } else if (keyRepeat < 20 || nameCursorIndex == nameBuffer.length() - 1) {
                    keyRepeat = 0;
                    charCycle++;
                    if (keyIdx != 7 && keyIdx != 9) {
                        if (charCycle > 2) {
                            charCycle = 0;
                        }
                    } else if (charCycle > 3) {
                        charCycle = 0;
                    }
                }
                // Keys 8 and 9 come after the four-letter key 7, so their groups start one place
                // later in the charset.
                if (keyIdx > 7) {
                    offset = 1;
                }
                lastKeyCode = (byte) keyIdx;
                keyIdx -= 2;
                // Worked example: key 4 gives keyIdx 4, and 2 * 3 + charCycle + 1 selects indexes
                // 7 to 9, which are g to i. Key 9 gives 7 * 3 + charCycle + 1 + 1, indexes 23 to
                // 26, which are w to z.
                nameBuffer.setCharAt(nameCursorIndex, nameCharset.charAt(keyIdx * 3 + charCycle + offset + 1));
                nameValid = true;
                repaintCanvas();
            } else if (keyRepeat < 20 && ++keyRepeat == 20) {
                if (nameValid && nameCursorIndex < nameBuffer.length() - 1) {
                    nameCursorIndex++;
                }
                lastKeyCode = 0;
                charCycle = 0;
            }
        } else {
            // Cancel: the slot's name goes back to "------" and the slot list is shown without
            // saving.
            logMessage(new StringBuffer("strBuff==>").append(nameBuffer.toString()).toString());
            nameBuffer = null;
            nameBuffer = new StringBuffer("------");
            profileNames[selectedSlot] = nameBuffer.toString();
            logMessage(new StringBuffer("strBuff==>").append(nameBuffer.toString()).toString());
            context.screenState = 5;
            repaintCanvas();
        }
        // Confirm turns blanks into spaces and counts them. A name of six blanks is rejected with
        // text 36; otherwise the name is stored in the slot and compared with the other three
        // names.
        if (isLeftSoftKey() || isFireKey() || context.touchConfirm) {
            int blanks = 0;
            for (int i = 0; i < nameBuffer.length(); i++) {
                if (nameBuffer.charAt(i) == '-') {
                    logMessage("in For");
                    blanks++;
                    nameBuffer.setCharAt(i, ' ');
                }
            }
            if (blanks < nameBuffer.length()) {
                logMessage("in If");
                profileNames[selectedSlot] = nameBuffer.toString();
                for (int i = 0; i < 4; i++) {
                    if (selectedSlot != i && profileNames[selectedSlot].equals(profileNames[i])) {
                        duplicateName = true;
                    }
                }
                // A unique name starts a fresh profile: default settings, all progress cleared by
                // resetGameData, a save to the slot, and the setting list of state 8.
                if (!duplicateName) {
                    effectsOn = true;
                    languageFlagChoice = languageFrench;
                    currentProfile = selectedSlot;
                    context.screenState = 8;
                    resetGameData();
                    rmsReadWrite(1, selectedSlot);
                } else {
                    // On a duplicate, the spaces become '-' again so editing can continue, and
                    // text 37 is shown for 20 frames.
                    errorTimer = 20;
                    for (int i = 0; i < nameBuffer.length(); i++) {
                        if (nameBuffer.charAt(i) == ' ') {
                            blanks++;
                            nameBuffer.setCharAt(i, '-');
                        }
                    }
                }
            } else {
                blinkTimer = 20;
                nameBuffer = null;
                nameBuffer = new StringBuffer("------");
            }
            repaintCanvas();
            return;
        }
    }

    /**
     * True when the slot has a record. As a side effect, the record is left in
     * GameCanvas.readBuffer with readPos at 0, replacing whatever was being read.
     */
    public boolean hasProfile(int slot) {
        GameCanvas.readBuffer = ((GameCanvas) context).readRecord(slot);
        GameCanvas.readPos = 0;
        if (GameCanvas.readBuffer != null) {
            return true;
        }
        return false;
    }

    /**
     * Floor of log base 2, found by testing shifts of 16, 8, 4, 2 and 1 bits. For 64: 64 >= 16
     * leaves 4 with n = 4, then 4 >= 4 leaves 1 with n = 6, so it returns 6. An input of 0 returns
     * -1.
     */
    public int log2(int value) {
        int n = 0;
        if (value >= 65536) {
            value >>= 16;
            n += 16;
        }
        if (value >= 256) {
            value >>= 8;
            n += 8;
        }
        if (value >= 16) {
            value >>= 4;
            n += 4;
        }
        if (value >= 4) {
            value >>= 2;
            n += 2;
        }
        if (value >= 2) {
            n++;
        }
        return value == 0 ? -1 : n;
    }

    /**
     * Scores a finished game. The switch sets the score and loss limits of the three tiers for
     * gameMode; modes outside 0 to 7 keep the previous limits. In an ordered run only scorePercent
     * is computed. Otherwise the first tier whose limits are met sets resultTier, a random message
     * text and the character's animation frames, and the best tier for the level is kept in
     * levelStars.
     */
    public void setResult(int scoreFrom, int lossesFrom) {
        logMessage(new StringBuffer("noOfWin==>").append(scoreFrom).append("noOfLoose==>").append(lossesFrom).toString());
        switch (context.gameMode) {
            case 0:
                winScore = 15;
                winLosses = 0;
                midScore = 14;
                midLosses = 1;
                lowScore = 13;
                lowLosses = 2;
                break;
            case 1:
                winScore = 30;
                winLosses = 0;
                midScore = 29;
                midLosses = 1;
                lowScore = 28;
                lowLosses = 2;
                break;
            case 2:
                winScore = 16;
                winLosses = 1;
                midScore = 15;
                midLosses = 2;
                lowScore = 14;
                lowLosses = 3;
                break;
            case 3:
                winScore = 6;
                winLosses = 1;
                midScore = 5;
                midLosses = 2;
                lowScore = 4;
                lowLosses = 3;
                break;
            case 4:
                winScore = 6;
                winLosses = 0;
                midScore = 5;
                midLosses = 1;
                lowScore = 4;
                lowLosses = 2;
                break;
            case 5:
                winScore = 11;
                winLosses = 1;
                midScore = 10;
                midLosses = 2;
                lowScore = 9;
                lowLosses = 3;
                break;
            case 6:
                winScore = 8;
                winLosses = 0;
                midScore = 7;
                midLosses = 1;
                lowScore = 6;
                lowLosses = 2;
                break;
            case 7:
                winScore = 7;
                winLosses = 0;
                midScore = 6;
                midLosses = 1;
                lowScore = 5;
                lowLosses = 2;
                break;
            default:
                break;
        }
        if (orderMode) {
            // Score minus losses, as a percent of the score, or of half the top score when fewer
            // than that were scored. Mode 0 (winScore 15, half 7): 10 and 2 give 8 * 100 / 10 =
            // 80, and 5 and 1 give 4 * 100 / 7 = 57. Losses equal to or above the score give 0.
            if (scoreFrom <= lossesFrom) {
                scorePercent = 0;
            } else if (scoreFrom >= winScore / 2) {
                scorePercent = (scoreFrom - lossesFrom) * 100 / scoreFrom;
            } else {
                scorePercent = (scoreFrom - lossesFrom) * 100 / (winScore / 2);
            }
        } else if (scoreFrom >= winScore && lossesFrom <= winLosses) {
            if (bonusLocked[context.stage][0] == 1) {
                bonusLocked[context.stage][0] = 0;
            } else {
                winFlag = true;
            }
            resultTier = 3;
            int roll = randomInt(0, 5);
            if (winFlag) {
                messageText = new StringBuffer().append(((GameCanvas) context).getText(85 + roll)).toString();
                winFlag = false;
            } else {
                messageText = new StringBuffer().append(((GameCanvas) context).getText(85 + roll)).append(" ").append(resultLabel).append(".")
                        .append(((GameCanvas) context).getText(103)).toString();
            }
            resultSpriteX = 40;
            // Character frames for tier 3 are 0, 7, 10, 13 and 16; tiers 2 and 1 use the next two
            // frames of each group.
            switch (characterIndex) {
                case 0:
                    ((GameCanvas) context).setSequence(59, 27649, 0);
                    break;
                case 1:
                    ((GameCanvas) context).setSequence(59, 27649, 7);
                    break;
                case 2:
                    ((GameCanvas) context).setSequence(59, 27649, 10);
                    break;
                case 3:
                    ((GameCanvas) context).setSequence(59, 27649, 13);
                    break;
                case 4:
                    ((GameCanvas) context).setSequence(59, 27649, 16);
                    break;
                default:
                    break;
            }
            ((GameCanvas) context).setSequence(60, 27649, 3);
        } else if (scoreFrom >= midScore && lossesFrom <= midLosses) {
            resultTier = 2;
            int roll = randomInt(0, 1);
            messageText = new StringBuffer().append(((GameCanvas) context).getText(91 + roll)).toString();
            resultSpriteX = 36;
            switch (characterIndex) {
                case 0:
                    ((GameCanvas) context).setSequence(59, 27649, 1);
                    break;
                case 1:
                    ((GameCanvas) context).setSequence(59, 27649, 8);
                    break;
                case 2:
                    ((GameCanvas) context).setSequence(59, 27649, 11);
                    break;
                case 3:
                    ((GameCanvas) context).setSequence(59, 27649, 14);
                    break;
                case 4:
                    ((GameCanvas) context).setSequence(59, 27649, 17);
                    break;
                default:
                    break;
            }
            ((GameCanvas) context).setSequence(60, 27649, 4);
        } else if (scoreFrom >= lowScore && lossesFrom <= lowLosses) {
            // Tier 1 uses the single text 93.
            resultTier = 1;
            messageText = new StringBuffer().append(((GameCanvas) context).getText(93)).toString();
            resultSpriteX = 32;
            switch (characterIndex) {
                case 0:
                    ((GameCanvas) context).setSequence(59, 27649, 2);
                    break;
                case 1:
                    ((GameCanvas) context).setSequence(59, 27649, 9);
                    break;
                case 2:
                    ((GameCanvas) context).setSequence(59, 27649, 12);
                    break;
                case 3:
                    ((GameCanvas) context).setSequence(59, 27649, 15);
                    break;
                case 4:
                    ((GameCanvas) context).setSequence(59, 27649, 18);
                    break;
                default:
                    break;
            }
            ((GameCanvas) context).setSequence(60, 27649, 5);
        } else {
            // No tier: one of texts 94 to 101, with the plain character animation from fontSheet.
            resultTier = 0;
            int roll = randomInt(0, 7);
            messageText = new StringBuffer().append(((GameCanvas) context).getText(94 + roll)).toString();
            ((GameCanvas) context).setSequence(57, 17408, 0);
        }
        // gameMode % 2 picks the column, so mode 5 in stage 2 updates levelStars[2][1]. The stored
        // tier only rises.
        if (!orderMode && !resumeFlag) {
            byte stars = levelStars[context.stage][context.gameMode % 2];
            if (resultTier >= stars) {
                levelStars[context.stage][context.gameMode % 2] = resultTier;
            }
        }
    }

    /**
     * Result layout for state 22. It draws the header, then the wins and losses from the counters
     * the mode uses, then the tier animations, or the plain character when resultTier is 0. The
     * message goes in a three-line box.
     */
    public void drawResultPanel(Graphics g) {
        g.setColor(20, 70, 148);
        g.fillRect(0, 0, 128, 160);
        g.setColor(52736);
        g.fillRect(0, 0, 130, 18);
        if (gameArtAlt == null) {
            gameArtAlt = ResourceLoader.loadSprites(27651);
            ((GameCanvas) context).loadSheet(27649);
        }
        ((GameCanvas) context).drawSpriteAt(g, gameArtAlt, 27649, 0, 0, 0, 0);
        drawText(g, ((GameCanvas) context).getText(121), 70, 5, 17, 1, 2);
        // buttonImage is the font 2 variant of sheet 32768. It is built with a 10-byte parameter
        // block the first time any method needs it.
        if (buttonImage == null) {
            byte[] flag = new byte[10];
            flag[0] = -1;
            flag[2] = -1;
            flag[3] = -103;
            flag[4] = 51;
            flag[6] = -103;
            flag[7] = 15;
            flag[8] = -14;
            flag[9] = -67;
            buttonImage = ResourceLoader.loadSpritesKeyed(32768, flag);
            flag = null;
        }
        ((GameCanvas) context).setFont(buttonImage);
        if (context.gameMode == 1) {
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.altWins).toString(), 35, 50, 20);
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.altLosses).toString(), 35, 72, 20);
        } else {
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.wins).toString(), 35, 50, 20);
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.losses).toString(), 35, 72, 20);
        }
        if (resultTier != 0) {
            ((GameCanvas) context).updateAnim(59, context.animTick);
            ((GameCanvas) context).drawSprite(g, gameArtAlt, 59, resultSpriteX - 5, 19, 0);
            ((GameCanvas) context).updateAnim(60, context.animTick);
            ((GameCanvas) context).drawSprite(g, gameArtAlt, 60, 67, 33, 0);
        } else {
            ((GameCanvas) context).updateAnim(57, context.animTick);
            ((GameCanvas) context).drawSprite(g, fontSheet, 57, 62, 28, 0);
        }
        g.setColor(52736);
        g.fillRect(0, 96, 130, 35);
        drawWrappedText(g, messageText, 64, 95, 108, 3, 17, 0, 2);
    }

    /**
     * Ends a challenge run; modes 0, 6 and 7 need 13, 7 and 8 wins. Reaching the threshold sets
     * unlockedFlag, marks the unlockedFlags entry for unlockIndex and saves. Otherwise the plain
     * character animation is set. Either way the result is shown in state 32.
     */
    public void prepareRound() {
        switch (context.gameMode) {
            case 0:
                winScore = 13;
                break;
            case 6:
                winScore = 7;
                break;
            case 7:
                winScore = 8;
                break;
            default:
                break;
        }
        if (context.wins >= winScore && (context.gameMode == 0 || context.gameMode == 7)) {
            logMessage("here 11111");
            unlockedFlag = true;
            // Unlock animation 62 is set up only when the sheet is loaded here.
            if (gameArtAlt == null) {
                gameArtAlt = ResourceLoader.loadSprites(27651);
                ((GameCanvas) context).loadSheet(27649);
                ((GameCanvas) context).setSequence(62, 27649, 6);
            }
            if (unlockedFlags[unlockIndex] == 0) {
                unlockedFlags[unlockIndex] = 1;
            }
            rmsReadWrite(1, currentProfile);
        } else if (context.wins >= winScore) {
            logMessage("here 22222");
            unlockedFlag = true;
            if (gameArtAlt == null) {
                gameArtAlt = ResourceLoader.loadSprites(27651);
                ((GameCanvas) context).loadSheet(27649);
                ((GameCanvas) context).setSequence(62, 27649, 6);
            }
            if (unlockedFlags[unlockIndex] == 0) {
                unlockedFlags[unlockIndex] = 1;
            }
            rmsReadWrite(1, currentProfile);
        } else {
            logMessage("here 33333");
            unlockedFlag = false;
            ((GameCanvas) context).setSequence(57, 17408, 0);
        }
        context.screenState = 32;
    }

    /**
     * Challenge result screen, with the same layout as drawResultPanel plus unlock text 125 or
     * retry text 126. After success, confirm returns to the challenge list. After failure, confirm
     * restarts the same mode with counters cleared, and the right soft key returns to the list.
     */
    public void drawGameIntro(Graphics g) {
        g.setColor(20, 70, 148);
        g.fillRect(0, 0, 128, 160);
        g.setColor(52736);
        g.fillRect(0, 0, 130, 18);
        if (gameArtAlt == null) {
            gameArtAlt = ResourceLoader.loadSprites(27651);
            ((GameCanvas) context).loadSheet(27649);
        }
        ((GameCanvas) context).drawSpriteAt(g, gameArtAlt, 27649, 0, 0, 0, 0);
        drawText(g, ((GameCanvas) context).getText(121), 70, 5, 17, 1, 2);
        if (buttonImage == null) {
            byte[] flag = new byte[10];
            flag[0] = -1;
            flag[2] = -1;
            flag[3] = -103;
            flag[4] = 51;
            flag[6] = -103;
            flag[7] = 15;
            flag[8] = -14;
            flag[9] = -67;
            buttonImage = ResourceLoader.loadSpritesKeyed(32768, flag);
            flag = null;
        }
        ((GameCanvas) context).setFont(buttonImage);
        if (context.gameMode == 1) {
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.altWins).toString(), 35, 50, 20);
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.altLosses).toString(), 35, 70, 20);
        } else {
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.wins).toString(), 35, 50, 20);
            ((GameCanvas) context).drawString(g, new StringBuffer().append(context.losses).toString(), 35, 72, 20);
        }
        if (unlockedFlag) {
            ((GameCanvas) context).updateAnim(62, context.animTick);
            ((GameCanvas) context).drawSprite(g, gameArtAlt, 62, 67, 23, 0);
            messageText = ((GameCanvas) context).getText(125);
        } else {
            ((GameCanvas) context).updateAnim(57, context.animTick);
            ((GameCanvas) context).drawSprite(g, fontSheet, 57, 62, 33, 0);
            messageText = ((GameCanvas) context).getText(126);
        }
        g.setColor(52736);
        g.fillRect(0, 93, 130, 40);
        drawWrappedText(g, messageText, 64, 100, 108, 6, 17, 0, 2);
        if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                if (!unlockedFlag) {
                    // Puzzle data is dropped on leaving, so initPuzzleData builds it afresh when
                    // next called.
                    if (context.puzzleQuestions != null) {
                        context.puzzleQuestions = null;
                        context.puzzleAnswers = null;
                    }
                    context.screenState = 13;
                    resumeFlag = false;
                }
                repaintCanvas();
            }
        } else {
            if (unlockedFlag) {
                if (context.puzzleQuestions != null) {
                    context.puzzleQuestions = null;
                    context.puzzleAnswers = null;
                }
                context.screenState = 13;
                resumeFlag = false;
                unlockedFlag = false;
            } else {
                // Retry keeps gameMode, clears the four counters and sets the canvas flags that
                // make state 26 start a new game.
                resumeFlag = true;
                context.specialMode = true;
                context.wins = 0;
                context.losses = 0;
                context.altWins = 0;
                context.altLosses = 0;
                context.freshStart = true;
                context.screenState = 26;
                context.initPending = true;
                context.layoutPending = true;
                roundEnded = false;
                menuCursor = 0;
                context.roundFrame = 0;
                context.gameStarting = true;
                context.timeLimit = 60;
                context.loadLevelSprites();
            }
            repaintCanvas();
        }
    }

    /**
     * Stops sound and frees the canvas's game sprites before drawing the result panel.
     * handleResultScroll, run from update, handles the keys.
     */
    public void drawGameScreen(Graphics g) {
        context.effects.stopSound();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 128, 160);
        context.releaseSprites();
        drawResultPanel(g);
    }

    /**
     * Up and down move the three-line message two lines at a time. Confirm resets the canvas game
     * state, clears wins and losses and returns to the level list of state 12.
     */
    public void handleResultScroll() {
        if (!isLeftSoftKey() && !isFireKey()) {
            if (!isUpKey() && !context.touchUp) {
                if (isDownKey() || context.touchDown) {
                    // Down stops once scrollOffset is within two lines of pageCount. Up may take
                    // it below 0 for a moment, and drawWrappedText raises it back to 0.
                    if (scrollOffset < pageCount - 2) {
                        scrollOffset += 2;
                    }
                    repaintCanvas();
                }
            } else {
                scrollOffset -= 2;
                repaintCanvas();
            }
        } else {
            context.resetGameState();
            context.screenState = 12;
            resultShown = false;
            if (gameArtAlt != null) {
                gameArtAlt = null;
            }
            context.wins = 0;
            context.losses = 0;
            repaintCanvas();
        }
    }

    /**
     * Input of the challenge list. The three entries map to game modes 0, 6 and 7 and unlockIndex
     * 0, 1 and 2. Confirm clears the counters, sets the canvas start flags and shows the unlock
     * information of state 34 before the game.
     */
    public void handleCategoryNav() {
        if (isDownKey()) {
            menuCursor = nextIndex(2);
            repaintCanvas();
        } else if (isUpKey()) {
            menuCursor = prevIndex(2);
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey() && !context.touchConfirm) {
            if (isRightSoftKey() || context.touchBack) {
                context.screenState = 9;
                menuCursor = 0;
                repaintCanvas();
            }
        } else {
            if (menuCursor == 0) {
                context.gameMode = 0;
                unlockIndex = 0;
            } else if (menuCursor == 1) {
                context.gameMode = 6;
                unlockIndex = 1;
            } else if (menuCursor == 2) {
                context.gameMode = 7;
                unlockIndex = 2;
            }
            resumeFlag = true;
            context.specialMode = true;
            context.wins = 0;
            context.losses = 0;
            context.altWins = 0;
            context.altLosses = 0;
            context.freshStart = true;
            context.screenState = 34;
            context.initPending = true;
            context.layoutPending = true;
            roundEnded = false;
            menuCursor = 0;
            context.gameStarting = true;
            context.timeLimit = 60;
            context.loadLevelSprites();
            context.roundActive = true;
            context.roundFrame = 0;
            repaintCanvas();
        }
    }

    /**
     * Challenge list: three entries with texts from ruleIndices, a marker sprite beside each
     * completed challenge, and title text 2. lockSprites is loaded on first need.
     */
    public void drawLevelScreen(Graphics g) {
        slideOffset = 1;
        drawY = 15;
        drawHeaderBar(g);
        g.setColor(16579253);
        for (int i = 0; i < 3; i++) {
            g.fillRect(19, drawY + 1 + menuRowSpacing * i - 1, charWidth + 50, charHeight + 2);
        }
        for (int i = 0; i < 3; i++) {
            if (i == Math.abs(menuCursor) % 3) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(ruleIndices[i]), 64, drawY + menuRowSpacing * i, 17, selectedState, 1);
            if (unlockedFlags[i] == 1) {
                if (lockSprites == null) {
                    lockSprites = ResourceLoader.loadSprites(27650);
                    ((GameCanvas) context).loadSheet(27648);
                }
                ((GameCanvas) context).drawSpriteAt(g, lockSprites, 27648, 3, 95, drawY + menuRowSpacing * i, 0);
            }
        }
        drawText(g, ((GameCanvas) context).getText(2), 64, 70, 17, 1, 2);
        if (slideOffset >= -1) {
            handleCategoryNav();
        }
    }

    /**
     * Ordered run intro: scrollable text 45 for the first run, or 46 afterwards. Confirm starts
     * gameOrder[gameIndex]; the right soft key leaves for the main menu only once playMode is 1.
     */
    public void drawPlayScreen(Graphics g) {
        clearBackground(g);
        ((GameCanvas) context).updateAnim(38, context.animTick);
        ((GameCanvas) context).drawSprite(g, fontSheet, 38, 0, 90, 0);
        drawHighlightCircle(g);
        if (playMode == 0) {
            drawTextId(g, 45, 64, drawY + 10, 88, 4, 17, 1, 1);
        } else {
            drawTextId(g, 46, 64, drawY + 10, 88, 4, 17, 1, 1);
        }
        if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                if (playMode == 0) {
                    repaintCanvas();
                    return;
                }
                orderMode = true;
                context.screenState = 9;
                menuCursor = 0;
                repaintCanvas();
            } else if (!isUpKey() && !context.touchUp) {
                if (isDownKey() || context.touchDown) {
                    // Steps of 4 match the four lines shown.
                    if (scrollOffset < pageCount - 4) {
                        scrollOffset += 4;
                    }
                    repaintCanvas();
                }
            } else {
                scrollOffset -= 4;
                repaintCanvas();
            }
        } else {
            context.gameMode = 0;
            // The run starts from the game at gameIndex, which enterState for state 23 set to 0.
            context.gameMode = gameOrder[gameIndex];
            logMessage(new StringBuffer("Which game is Playing now==>").append(context.gameMode).toString());
            if (context.gameMode == 2 || context.gameMode == 3 || context.gameMode == 7) {
                context.specialMode = true;
            }
            context.freshStart = true;
            context.screenState = 26;
            context.initPending = true;
            context.layoutPending = true;
            roundEnded = false;
            menuCursor = 0;
            context.timeLimit = 60;
            context.loadLevelSprites();
            orderMode = true;
            context.roundActive = true;
            context.roundFrame = 0;
            repaintCanvas();
        }
    }

    /**
     * Main menu: six items in a two-column grid, drawn as sprite frames 0 to 5 except the
     * highlighted one, whose text label is drawn at the top instead. When rowFlag or
     * hasSavedResult is set, a text bubble is drawn, and the keys scroll or dismiss it instead of
     * moving through the grid.
     */
    public void drawMainMenu(Graphics g) {
        clearBackground(g);
        if (!rowFlag && !hasSavedResult) {
            softKeyLeft = 1;
            softKeyRight = 1;
        }
        if (context.menuSprites == null) {
            context.menuSprites = ResourceLoader.loadSprites(26625);
            ((GameCanvas) context).loadSheet(26624);
            updateMenuCursor();
        }
        for (int i = 0; i < 6; i++) {
            if (menuCursor != i) {
                ((GameCanvas) context).drawSpriteAt(g, context.menuSprites, 26624, 0 + i, 0, 0, 0);
            } else {
                drawText(g, ((GameCanvas) context).getText(menuItems[i]), 69, 16, 17, 0, 2);
            }
        }
        ((GameCanvas) context).updateAnim(56, context.animTick);
        ((GameCanvas) context).drawSprite(g, context.menuSprites, 56, cursorX, cursorY, 0);
        ((GameCanvas) context).updateAnim(54, context.animTick);
        ((GameCanvas) context).drawSprite(g, context.menuSprites, 54, 0 + ((GameCanvas) context).offsetX,
                0 + ((GameCanvas) context).offsetY, 0);
        // Frame 10 at (38, 45) is drawn only while playMode is 0.
        if (playMode == 0) {
            ((GameCanvas) context).drawSpriteAt(g, context.menuSprites, 26624, 10, 38, 45, 0);
        }
        if (rowFlag && tutorialStage != 2) {
            drawHighlightCircle(g);
            // The first bubble uses text 43 after the first completed run (tutorialStage 1 with
            // playMode 1), and text 44 otherwise. Once tutorialStage is 2, rowFlag is cleared
            // instead of drawing it.
            if (tutorialStage == 1 && playMode == 1) {
                drawWrappedText(g, ((GameCanvas) context).getText(43), 64, drawY + 25, 68, 5, 17, 1, 1);
            } else {
                drawWrappedText(g, ((GameCanvas) context).getText(44), 64, drawY + 25, 68, 5, 17, 1, 1);
            }
        } else if (hasSavedResult) {
            // A tip is picked once from texts 135 to 144 and kept in textId until the screen is
            // entered again.
            if (textId == 2000) {
                textId = 135 + randomInt(0, 9);
            }
            drawHighlightCircle(g);
            drawTextId(g, textId, 64, drawY + 25, 68, 5, 17, 1, 1);
        } else {
            rowFlag = false;
        }
        // blinkTimer counts down the frames during which text 106 is shown, after the first item
        // is chosen while playMode is 0.
        if (blinkTimer > 0) {
            drawText(g, ((GameCanvas) context).getText(106), 61, drawY + 12, 17, 0, 2);
            blinkTimer--;
        }
        if (!isDownKey() && !context.touchDown) {
            if (!isUpKey() && !context.touchUp) {
                if (isLeftKey()) {
                    if (rowFlag || hasSavedResult) {
                        repaintCanvas();
                        return;
                    }
                    // Left and right step through 0 to 5 with wrap-around.
                    if (menuCursor != 0) {
                        menuCursor--;
                    } else {
                        menuCursor = 5;
                    }
                    updateMenuCursor();
                    repaintCanvas();
                } else if (isRightKey()) {
                    if (rowFlag || hasSavedResult) {
                        repaintCanvas();
                        return;
                    }
                    if (menuCursor != 5) {
                        menuCursor++;
                    } else {
                        menuCursor = 0;
                    }
                    updateMenuCursor();
                    repaintCanvas();
                } else if (!isLeftSoftKey() && !isFireKey() && !context.touchConfirm) {
                    if (isRightSoftKey()) {
                        if (rowFlag || hasSavedResult) {
                            repaintCanvas();
                            return;
                        }
                        context.screenState = 20;
                        menuCursor = 0;
                        repaintCanvas();
                    }
                } else {
                    // Confirm first dismisses a bubble; the highlighted item opens only when no
                    // bubble is showing.
                    if (rowFlag) {
                        softKeyLeft = 1;
                        softKeyRight = 1;
                        rowFlag = false;
                        repaintCanvas();
                        return;
                    }
                    if (hasSavedResult) {
                        softKeyLeft = 1;
                        softKeyRight = 1;
                        hasSavedResult = false;
                        repaintCanvas();
                        return;
                    }
                    if (extendedMode) {
                        switch (menuCursor) {
                            case 0:
                                // Item 0 opens the category list only once playMode is 1. Before
                                // that it shows text 106 and the bubble again.
                                if (playMode == 1) {
                                    context.screenState = 21;
                                    break;
                                }
                                blinkTimer = 20;
                                scrollOffset = 0;
                                softKeyLeft = 1;
                                softKeyRight = -1;
                                rowFlag = true;
                                break;
                            case 1:
                                context.screenState = 23;
                                break;
                            case 2:
                                context.screenState = 13;
                                break;
                            case 3:
                                context.screenState = 24;
                                break;
                            // Items 4 and 5 differ by mode. Extended mode opens the two-entry menu
                            // of state 14 and the request screen of state 35; otherwise they open
                            // the settings of state 15 and the page menu of state 16.
                            case 4:
                                context.screenState = 14;
                                context.menuSprites = null;
                                break;
                            case 5:
                                context.screenState = 35;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (menuCursor) {
                            case 0:
                                if (playMode == 1) {
                                    context.screenState = 21;
                                    break;
                                }
                                blinkTimer = 20;
                                scrollOffset = 0;
                                softKeyLeft = 1;
                                softKeyRight = -1;
                                rowFlag = true;
                                break;
                            case 1:
                                context.screenState = 23;
                                break;
                            case 2:
                                context.screenState = 13;
                                break;
                            case 3:
                                context.screenState = 24;
                                break;
                            case 4:
                                context.screenState = 15;
                                context.menuSprites = null;
                                break;
                            case 5:
                                context.screenState = 16;
                                context.menuSprites = null;
                                break;
                            default:
                                break;
                        }
                    }
                    menuCursor = 0;
                    updateMenuCursor();
                    repaintCanvas();
                }
            } else {
                if (rowFlag || hasSavedResult) {
                    scrollOffset -= 5;
                    repaintCanvas();
                    return;
                }
                // Up and down move by a row of two. Upward, 0 goes to 4 and 1 to 5; downward, 4
                // goes to 0 and 5 to 1; all others change by 2.
                if (menuCursor == 0) {
                    menuCursor = 4;
                } else if (menuCursor == 1) {
                    menuCursor = 5;
                } else {
                    menuCursor -= 2;
                }
                updateMenuCursor();
                repaintCanvas();
            }
        } else {
            if (rowFlag || hasSavedResult) {
                if (scrollOffset < pageCount - 5) {
                    scrollOffset += 5;
                }
                repaintCanvas();
                return;
            }
            if (menuCursor == 4) {
                menuCursor = 0;
            } else if (menuCursor == 5) {
                menuCursor = 1;
            } else {
                menuCursor += 2;
            }
            updateMenuCursor();
            repaintCanvas();
        }
    }

    /**
     * Places the selection sprite: x is 30 or 74 for even or odd items, and y is 32, 60 or 88 for
     * items 0-1, 2-3 and 4-5. Animation 54 is set to the frame with the same index.
     */
    public void updateMenuCursor() {
        ((GameCanvas) context).setSequence(56, 26624, 6);
        switch (menuCursor) {
            case 0:
                ((GameCanvas) context).setSequence(54, 26624, 0);
                cursorX = 30;
                cursorY = 32;
                break;
            case 1:
                ((GameCanvas) context).setSequence(54, 26624, 1);
                cursorX = 74;
                cursorY = 32;
                break;
            case 2:
                ((GameCanvas) context).setSequence(54, 26624, 2);
                cursorX = 30;
                cursorY = 60;
                break;
            case 3:
                ((GameCanvas) context).setSequence(54, 26624, 3);
                cursorX = 74;
                cursorY = 60;
                break;
            case 4:
                ((GameCanvas) context).setSequence(54, 26624, 4);
                cursorX = 30;
                cursorY = 88;
                break;
            case 5:
                ((GameCanvas) context).setSequence(54, 26624, 5);
                cursorX = 74;
                cursorY = 88;
                break;
            default:
                break;
        }
    }

    /**
     * Draws the three entries set by enterState for state 28; handleRulesNav, run from update,
     * handles the keys.
     */
    public void drawRulesScreen(Graphics g) {
        clearBackground(g);
        for (int i = 0; i < menuItemIds.length; i++) {
            itemY = 20 + 17 * i;
            g.setColor(16579253);
            g.fillRect(34, 20 + 17 * i, 60, 13);
            if (i == Math.abs(menuCursor) % menuItemIds.length) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(menuItemIds[i]), 64, itemY + 2, 17, selectedState, 1);
        }
    }

    /**
     * Entry 0 returns to state 27, entry 1 toggles sound and saves, and entry 2 opens help.
     * drawText appends on or off to the sound label in this state.
     */
    public void handleRulesNav() {
        if (isUpKey()) {
            menuCursor = prevIndex(menuItemIds.length - 1);
            repaintCanvas();
        } else if (isDownKey()) {
            menuCursor = nextIndex(menuItemIds.length - 1);
            repaintCanvas();
        } else if (isLeftSoftKey() || isFireKey()) {
            switch (menuCursor) {
                case 0:
                    context.screenState = 27;
                    cursorImage = null;
                    repaintCanvas();
                    break;
                case 1:
                    toggleSound();
                    break;
                case 2:
                    context.screenState = 11;
                    break;
                default:
                    break;
            }
            repaintCanvas();
        }
    }

    /**
     * Category list of state 21: four stages with texts 26 to 29 and title text 0.
     */
    public void drawBonusScreen(Graphics g) {
        slideOffset = 1;
        drawY = 15;
        drawHeaderBar(g);
        g.setColor(16579253);
        for (int i = 0; i < 4; i++) {
            g.fillRect(39, drawY + 1 + listRowSpacing * i - 1, charWidth + 23, charHeight + 3);
        }
        for (int i = 0; i < 4; i++) {
            if (i == Math.abs(menuCursor) % 4) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(levelTextBase + i), 72, drawY + listRowSpacing * i, 17, selectedState, 1);
        }
        drawText(g, ((GameCanvas) context).getText(0), 72, 75, 17, 1, 2);
        if (slideOffset >= -1) {
            handleBonusNav();
        }
    }

    /**
     * Down and up wrap over 0 to 3. Confirm makes the cursor the stage and categoryIndex and opens
     * that stage's level list. The right soft key returns to the main menu and clears the canvas
     * category flags.
     */
    public void handleBonusNav() {
        if (isDownKey()) {
            if (menuCursor != 3) {
                menuCursor++;
            } else {
                menuCursor = 0;
            }
            repaintCanvas();
        } else if (isUpKey()) {
            if (menuCursor != 0) {
                menuCursor--;
            } else {
                menuCursor = 3;
            }
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                context.screenState = 9;
                menuCursor = 0;
                context.categoryMenuOpen = false;
                context.categoryMenuFlag = false;
                repaintCanvas();
            }
        } else {
            context.screenState = 12;
            context.stage = menuCursor;
            categoryIndex = menuCursor;
            menuCursor = 0;
            repaintCanvas();
        }
    }

    /**
     * Level list of a stage. Each level shows its name, a lock sprite (frame 4) if locked, and its
     * best tier as sprite frame 0, 2 or 1 for tiers 1, 2 and 3.
     */
    public void drawLockScreen(Graphics g) {
        if (lockSprites == null) {
            lockSprites = ResourceLoader.loadSprites(27650);
            ((GameCanvas) context).loadSheet(27648);
        }
        slideOffset = 1;
        drawY = 15;
        drawHeaderBar(g);
        g.setColor(16579253);
        for (int i = 0; i < 2; i++) {
            g.fillRect(14, drawY + 1 + menuRowSpacing * i - 1, charWidth + 50, charHeight + 2);
        }
        for (int i = 0; i < levelNames[context.stage].length; i++) {
            if (i == Math.abs(menuCursor) % levelNames[context.stage].length) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(levelNames[context.stage][i]), 64, drawY + menuRowSpacing * i, 17, selectedState, 1);
            lockX = 100;
            if (levelLocked[context.stage][i] == 1) {
                if (lockSprites == null) {
                    lockSprites = ResourceLoader.loadSprites(27650);
                    ((GameCanvas) context).loadSheet(27648);
                }
                ((GameCanvas) context).drawSpriteAt(g, lockSprites, 27648, 4, lockX, drawY + lockRowSpacing * i, 0);
            }
            if (levelStars[context.stage][i] == 3) {
                ((GameCanvas) context).drawSpriteAt(g, lockSprites, 27648, 1, 100, drawY + menuRowSpacing * i, 0);
            } else if (levelStars[context.stage][i] == 2) {
                ((GameCanvas) context).drawSpriteAt(g, lockSprites, 27648, 2, 100, drawY + menuRowSpacing * i, 0);
            } else if (levelStars[context.stage][i] == 1) {
                ((GameCanvas) context).drawSpriteAt(g, lockSprites, 27648, 0, 100, drawY + menuRowSpacing * i, 0);
            }
        }
        if (slideOffset >= -1) {
            handleLockNav();
        }
    }

    /**
     * Locked levels are left out of the cursor range: with two levels and one lock the maximum is
     * 2 - 1 - 1 = 0, so only the first row is reachable. Confirm turns the row into a game mode by
     * adding the level counts of earlier stages, so stage 2 row 1 becomes 2 + 2 + 1 = 5, and
     * starts it in state 26.
     */
    public void handleLockNav() {
        if (isDownKey()) {
            menuCursor = nextIndex(levelNames[context.stage].length - lockCount - 1);
            repaintCanvas();
        } else if (isUpKey()) {
            menuCursor = prevIndex(levelNames[context.stage].length - lockCount - 1);
            repaintCanvas();
        } else {
            if (isLeftSoftKey() || isFireKey() || context.touchConfirm) {
                context.gameMode = 0;
                for (int i = 0; i < context.stage; i++) {
                    context.gameMode += levelNames[i].length;
                }
                context.gameMode += menuCursor;
                // Modes 2, 3 and 7 also set the canvas's specialMode.
                if (context.gameMode == 2 || context.gameMode == 3 || context.gameMode == 7) {
                    context.specialMode = true;
                }
                context.freshStart = true;
                context.screenState = 26;
                context.initPending = true;
                context.layoutPending = true;
                roundEnded = false;
                context.gameStarting = true;
                menuCursor = 0;
                context.timeLimit = 60;
                context.loadLevelSprites();
                context.roundActive = true;
                context.roundFrame = 0;
                repaintCanvas();
                return;
            }
            if (isRightSoftKey() || context.touchBack) {
                context.screenState = 21;
                context.gameMode = 0;
                context.stage = 0;
                menuCursor = 0;
                context.categoryMenuOpen = true;
                context.categoryMenuFlag = false;
                repaintCanvas();
            }
        }
    }

    /**
     * Help text 40. From settings, confirm goes to the slot list and back returns to settings.
     * Otherwise back returns to state 28, and confirm sends play back to where it came from: the
     * main menu during an ordered run, the bonus status after a bonus game, the challenge list
     * after a challenge, or else the level list. Counters, puzzle data and game sprites are
     * released.
     */
    public void drawHelpScreen(Graphics g) {
        clearBackground(g);
        messageText = ((GameCanvas) context).getText(40);
        drawText(g, messageText, 39, drawY, 20, 0, 2);
        if (!isLeftSoftKey() && !context.touchConfirm) {
            if (isRightSoftKey() || context.touchBack) {
                if (fromMenuFlag) {
                    context.screenState = 15;
                    fromMenuFlag = false;
                    repaintCanvas();
                    return;
                }
                context.screenState = 28;
                repaintCanvas();
            }
        } else {
            if (fromMenuFlag) {
                context.screenState = 5;
                repaintCanvas();
                return;
            }
            if (orderMode) {
                context.freshStart = true;
                orderMode = false;
                context.screenState = 9;
            } else if (fromBonusMenu) {
                context.freshStart = true;
                fromBonusMenu = false;
                context.screenState = 25;
                repaintCanvas();
            } else if (resumeFlag) {
                context.freshStart = true;
                resumeFlag = false;
                context.screenState = 13;
                repaintCanvas();
            } else {
                context.screenState = 12;
                repaintCanvas();
            }
            context.leftActive = false;
            context.rightActive = false;
            context.wins = 0;
            context.losses = 0;
            context.altWins = 0;
            context.altLosses = 0;
            if (context.puzzleQuestions != null) {
                context.puzzleQuestions = null;
                context.puzzleAnswers = null;
            }
            context.releaseSprites();
        }
    }

    /**
     * Flips the sound flag, waits 40 ms, stops or starts audio through the canvas effects, and
     * saves the profile so the choice persists.
     */
    public void toggleSound() {
        if (soundOn) {
            soundOn = false;
            try {
                Thread.sleep(40L);
            } catch (Exception e) {}
            context.effects.stopSound();
            rmsReadWrite(1, currentProfile);
        } else {
            System.out.println("Here sound on ");
            soundOn = true;
            try {
                Thread.sleep(40L);
            } catch (Exception e) {}
            context.effects.setSoundState((byte) 1);
            rmsReadWrite(1, currentProfile);
        }
    }

    /**
     * Settings of state 15. Entries 0 to 3 toggle sound, cycle the stored setting, open help and
     * open the language list; a wider box is used for characterIndex 2. Help and language set
     * fromMenuFlag so those screens come back here.
     */
    public void drawModeScreen(Graphics g) {
        clearBackground(g);
        drawText(g, ((GameCanvas) context).getText(6), 64, 10, 17, 1, 2);
        for (int i = 0; i < menuItemIds.length; i++) {
            itemY = 40 + 17 * i;
            g.setColor(16579253);
            if (characterIndex == 2) {
                g.fillRect(14, 40 + 17 * i, 95, 13);
            } else {
                g.fillRect(24, 40 + 17 * i, 80, 13);
            }
            if (i == Math.abs(menuCursor) % menuItemIds.length) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(menuItemIds[i]), 64, itemY + 2, 17, selectedState, 1);
        }
        if (isUpKey()) {
            menuCursor = prevIndex(menuItemIds.length - 1);
            repaintCanvas();
        } else if (isDownKey()) {
            menuCursor = nextIndex(menuItemIds.length - 1);
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                if (extendedMode) {
                    context.screenState = 14;
                } else {
                    context.screenState = 9;
                }
                repaintCanvas();
            }
        } else {
            switch (menuCursor) {
                case 0:
                    toggleSound();
                    break;
                case 1:
                    cycleSoundMode();
                    break;
                case 2:
                    fromMenuFlag = true;
                    context.screenState = 11;
                    break;
                case 3:
                    fromMenuFlag = true;
                    pendingCursorFlag = true;
                    context.screenState = 2;
                    break;
                default:
                    break;
            }
            repaintCanvas();
        }
    }

    /**
     * Two-entry menu of extended mode, leading to the settings of state 15 or the page menu of
     * state 16. Back returns to the main menu.
     */
    public void drawOptionsMenu(Graphics g) {
        clearBackground(g);
        drawText(g, ((GameCanvas) context).getText(4), 64, 10, 17, 1, 2);
        for (int i = 0; i < languageItemIds.length; i++) {
            itemY = 40 + 17 * i;
            g.setColor(16579253);
            g.fillRect(34, 40 + 17 * i, 60, 13);
            if (i == Math.abs(menuCursor) % languageItemIds.length) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(languageItemIds[i]), 64, itemY + 2, 17, selectedState, 1);
        }
        if (isUpKey()) {
            menuCursor = prevIndex(languageItemIds.length - 1);
            repaintCanvas();
        } else if (isDownKey()) {
            menuCursor = nextIndex(languageItemIds.length - 1);
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                context.screenState = 9;
                scrollOffset = 0;
                repaintCanvas();
            }
        } else {
            switch (menuCursor) {
                case 0:
                    context.screenState = 15;
                    scrollOffset = 0;
                    break;
                case 1:
                    context.screenState = 16;
                    scrollOffset = 0;
                    break;
                default:
                    break;
            }
            repaintCanvas();
        }
    }

    /**
     * Three-entry page menu with texts 15 to 17, opening pages 19, 17 and 18. Back returns to
     * state 14 in extended mode and to the main menu otherwise.
     */
    public void drawSubMenu(Graphics g) {
        clearBackground(g);
        drawText(g, ((GameCanvas) context).getText(7), 64, 10, 17, 1, 2);
        for (int i = 0; i < menuItemCount; i++) {
            itemY = 40 + 17 * i;
            g.setColor(16579253);
            g.fillRect(24, 40 + 17 * i, 75, 13);
            if (i == Math.abs(menuCursor) % menuItemIds.length) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(levelTextBase + i), 64, itemY + 2, 17, selectedState, 1);
        }
        if (isUpKey()) {
            menuCursor = prevIndex(menuItemCount - 1);
            repaintCanvas();
        } else if (isDownKey()) {
            menuCursor = nextIndex(menuItemCount - 1);
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                if (extendedMode) {
                    context.screenState = 14;
                } else {
                    context.screenState = 9;
                }
                menuCursor = 0;
                repaintCanvas();
            }
        } else {
            switch (menuCursor) {
                case 0:
                    context.screenState = 19;
                    scrollOffset = 0;
                    break;
                case 1:
                    context.screenState = 17;
                    scrollOffset = 0;
                    break;
                case 2:
                    context.screenState = 18;
                    scrollOffset = 0;
                    break;
                default:
                    break;
            }
            repaintCanvas();
        }
    }

    /**
     * Text page of state 18, scrolled six lines at a time to match its six visible lines. The
     * right soft key returns to the page menu.
     */
    public void drawRulesPage(Graphics g) {
        clearBackground(g);
        drawText(g, ((GameCanvas) context).getText(17), 64, 10, 17, 1, 2);
        drawTextId(g, textId, 64, 35, 118, 6, 17, 0, 2);
        if (isRightSoftKey()) {
            context.screenState = 16;
            menuCursor = 0;
            repaintCanvas();
        } else if (!isUpKey() && !context.touchUp) {
            if (isDownKey() || context.touchDown) {
                if (scrollOffset < pageCount - 6) {
                    scrollOffset += 6;
                }
                repaintCanvas();
            }
        } else {
            scrollOffset -= 6;
            repaintCanvas();
        }
    }

    /**
     * Text page of state 19, with eight visible lines and eight-line scrolling.
     */
    public void drawAboutPage(Graphics g) {
        clearBackground(g);
        drawText(g, ((GameCanvas) context).getText(15), 64, 10, 17, 1, 2);
        drawTextId(g, textId, 64, 30, 118, 8, 17, 0, 2);
        if (isRightSoftKey()) {
            context.screenState = 16;
            menuCursor = 0;
            repaintCanvas();
        } else if (!isUpKey() && !context.touchUp) {
            if (isDownKey() || context.touchDown) {
                if (scrollOffset < pageCount - 8) {
                    scrollOffset += 8;
                }
                repaintCanvas();
            }
        } else {
            scrollOffset -= 8;
            repaintCanvas();
        }
    }

    /**
     * Text page of state 17, with the same layout and keys as drawAboutPage.
     */
    public void drawCreditsPage(Graphics g) {
        clearBackground(g);
        drawText(g, ((GameCanvas) context).getText(16), 64, 10, 17, 1, 2);
        drawTextId(g, textId, 64, 30, 118, 8, 17, 0, 2);
        if (isRightSoftKey()) {
            context.screenState = 16;
            menuCursor = 0;
            repaintCanvas();
        } else if (!isUpKey() && !context.touchUp) {
            if (isDownKey() || context.touchDown) {
                if (scrollOffset < pageCount - 8) {
                    scrollOffset += 8;
                }
                repaintCanvas();
            }
        } else {
            scrollOffset -= 8;
            repaintCanvas();
        }
    }

    /**
     * Exit prompt with text 124. The left soft key ends the application through exitGame(3); the
     * right returns to the main menu.
     */
    public void drawExitScreen(Graphics g) {
        messageText = ((GameCanvas) context).getText(124);
        clearBackground(g);
        drawWrappedText(g, messageText, 64, drawY, 78, 6, 17, 0, 2);
        if (isLeftSoftKey()) {
            ((GameCanvas) context).exitGame(3);
            repaintCanvas();
        } else if (isRightSoftKey()) {
            context.screenState = 9;
            repaintCanvas();
        }
    }

    /**
     * Counts the lines a text would take at maxWidth, using the same breaking rules as
     * drawWrappedText but without drawing. It reloads smallFont on each call to measure glyphs.
     */
    public int wrapText(String text, int maxWidth) {
        smallFont = ResourceLoader.loadSprites(32768);
        ((GameCanvas) context).setFont(smallFont);
        int lastLine = -1;
        char[] chars = text.toCharArray();
        int length = text.length();
        // Room for line breaks: length * 7 / maxWidth lines plus 50 spare entries. widths has one
        // entry fewer because breaks also holds the start marker at index 0.
        int[] breaks = new int[length * 7 / maxWidth + 50];
        int[] widths = new int[breaks.length - 1];
        breaks[0] = -1;
        int wordWidth = 0;
        for (int i = 0; i < length; i++) {
            glyphWidth = (byte) ((GameCanvas) context).getCharWidth(chars[i]);
            if (chars[i] != ' ' && chars[i] != '^') {
                wordWidth += glyphWidth;
            }
            if (i == length - 1 || chars[i] == ' ' || chars[i] == '^') {
                if (lastLine != -1 && widths[lastLine] + wordWidth + 8 <= maxWidth) {
                    widths[lastLine] += glyphWidth;
                } else {
                    lastLine++;
                }
                widths[lastLine] += wordWidth;
                breaks[lastLine + 1] = i == length - 1 ? i + 1 : i;
                wordWidth = 0;
                if (chars[i] == '^') {
                    chars[i] = ' ';
                    lastLine++;
                }
            }
        }
        return lastLine + 1;
    }

    /**
     * Draws a text by id; in state 34 the id is also kept in lastTextId.
     */
    public void drawTextId(Graphics g, int id, int x, int y, int maxWidth, int maxLines, int anchor, int colorMode, int font) {
        if (context.screenState == 34) {
            lastTextId = id;
        }
        drawWrappedText(g, ((GameCanvas) context).getText(id), x, y, maxWidth, maxLines, anchor, colorMode, font);
    }

    /**
     * Breaks text into lines no wider than maxWidth, counts them into pageCount, and draws
     * maxLines of them from scrollOffset, 10 pixels apart. Arrows appear when more text lies above
     * or below. Font 1 uses smallFontSelected for colorMode 0 and smallFont otherwise; font 2 uses
     * buttonImage.
     */
    public void drawWrappedText(Graphics g, String text, int x, int y, int maxWidth, int maxLines, int anchor, int colorMode, int font) {
        if (font == 1) {
            if (smallFont == null) {
                smallFont = ResourceLoader.loadSprites(32768);
                byte[] flag = new byte[10];
                flag[0] = -1;
                flag[2] = -1;
                flag[3] = -1;
                flag[4] = 51;
                flag[6] = -43;
                flag[7] = 85;
                flag[8] = 69;
                flag[9] = 47;
                smallFontSelected = ResourceLoader.loadSpritesKeyed(32768, flag);
                flag = null;
            }
            if (colorMode == 0) {
                ((GameCanvas) context).setFont(smallFontSelected);
            } else {
                ((GameCanvas) context).setFont(smallFont);
            }
        } else if (font == 2) {
            if (buttonImage == null) {
                byte[] flag = new byte[10];
                flag[0] = -1;
                flag[2] = -1;
                flag[3] = -103;
                flag[4] = 51;
                flag[6] = -103;
                flag[7] = 15;
                flag[8] = -14;
                flag[9] = -67;
                buttonImage = ResourceLoader.loadSpritesKeyed(32768, flag);
                flag = null;
            }
            ((GameCanvas) context).setFont(buttonImage);
        }
        glyphWidth = 0;
        // Both fonts read the same fontHeight, and the line spacing below is a fixed 10 pixels
        // regardless.
        lineHeight = font == 1 ? (byte) ((GameCanvas) context).fontHeight() : (byte) ((GameCanvas) context).fontHeight();
        int lineAnchor = 17;
        int lastLine = -1;
        char[] chars = text.toCharArray();
        int length = text.length();
        int[] breaks = new int[length * 7 / maxWidth + 50];
        int[] widths = new int[breaks.length - 1];
        breaks[0] = -1;
        pageCount = 0;
        int wordWidth = 0;
        for (int i = 0; i < length; i++) {
            glyphWidth = (byte) ((GameCanvas) context).getCharWidth(chars[i]);
            if (chars[i] != ' ' && chars[i] != '^') {
                wordWidth += glyphWidth;
            }
            if (i == length - 1 || chars[i] == ' ' || chars[i] == '^') {
                if (lastLine != -1 && widths[lastLine] + wordWidth + 8 <= maxWidth) {
                    widths[lastLine] += glyphWidth;
                } else {
                    lastLine++;
                }
                widths[lastLine] += wordWidth;
                // At the last character the break is set one past it, so substring includes that
                // character.
                breaks[lastLine + 1] = i == length - 1 ? i + 1 : i;
                wordWidth = 0;
                // '^' forces a line break
                if (chars[i] == '^') {
                    chars[i] = ' ';
                    lastLine++;
                }
            }
        }
        pageCount = lastLine + 1;
        chars = null;
        StringBuffer buffer = new StringBuffer(0);
        // scrollOffset is kept at 0 or above, and forced to 0 when the lines fit: 6 lines with
        // maxLines 6 gives lastLine 5 < 6.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (lastLine < maxLines) {
            scrollOffset = 0;
        }
        textX = x;
        // Only positions inside both the visible window and the text are drawn; positions past the
        // last line are skipped.
        for (int line = scrollOffset; line < scrollOffset + maxLines; line++) {
            if (anchor == 17) {
                lineAnchor = 17;
            }
            if (line < lastLine + 1 && line > -1) {
                buffer.setLength(0);
                // Each line is the text between two breaks, starting one past the previous
                // separator so the separator itself is skipped.
                buffer.insert(0, text.substring(breaks[line] + 1, breaks[line + 1]));
                if (buffer.length() > 0) {
                    if (anchor == 17) {
                        lineAnchor = 17;
                    }
                    // The version and contact marks are substituted only on the page of state 18.
                    if (context.screenState == 18) {
                        // '#' is replaced by the version, '$' by the contact address
                        int versionMark = buffer.toString().indexOf(35);
                        if (versionMark > -1) {
                            // deleteCharAt followed by append puts the inserted value at the end
                            // of the line, not where the mark stood.
                            buffer = buffer.deleteCharAt(versionMark);
                            buffer.append(context.readAppProperty("MIDlet-Version"));
                        }
                        int contactMark = buffer.toString().indexOf(36);
                        if (contactMark > -1) {
                            // Outside firstRun the '$' mark is simply removed.
                            if (firstRun) {
                                buffer = buffer.deleteCharAt(contactMark);
                                buffer.append(" info@studio.example ");
                            } else {
                                buffer = buffer.deleteCharAt(contactMark);
                            }
                        }
                    }
                    byte state = context.screenState;
                }
                drawText(g, buffer.toString(), textX, y + (line - scrollOffset) * 10, lineAnchor, colorMode, font);
            }
        }
        // A down arrow (direction 3, x 56) appears while lines remain below, and an up arrow
        // (direction 2, x 64) while scrollOffset > 0. Their y is 152 in states 22 and 32, and 115
        // on pages 17 to 19 and in state 30 with the hint hidden. It is 80 in states 26, 34, 9, 31
        // and 23 and in state 30 with the hint shown, and 154 otherwise.
        if (lastLine + 1 > maxLines) {
            if (scrollOffset < lastLine + 1 - maxLines) {
                if (context.screenState != 22 && context.screenState != 32) {
                    if (context.screenState != 18 && context.screenState != 17 && context.screenState != 19
                            && (context.screenState != 30 || showHintText)) {
                        if (context.screenState != 26 && context.screenState != 34 && context.screenState != 9
                                && (context.screenState != 30 || !showHintText) && context.screenState != 31
                                && context.screenState != 23) {
                            arrowX = 56;
                            arrowY = 154;
                        } else {
                            arrowX = 56;
                            arrowY = 80;
                        }
                    } else {
                        arrowX = 56;
                        arrowY = 115;
                    }
                } else {
                    arrowX = 56;
                    arrowY = 152;
                }
                drawArrow(g, 3, arrowX, arrowY);
            }
            if (scrollOffset > 0) {
                if (context.screenState != 22 && context.screenState != 32) {
                    if (context.screenState != 18 && context.screenState != 17 && context.screenState != 19
                            && (context.screenState != 30 || showHintText)) {
                        if (context.screenState != 26 && context.screenState != 34 && context.screenState != 9
                                && (context.screenState != 30 || !showHintText) && context.screenState != 31
                                && context.screenState != 23) {
                            arrowX = 64;
                            arrowY = 154;
                        } else {
                            arrowX = 64;
                            arrowY = 80;
                        }
                    } else {
                        arrowX = 64;
                        arrowY = 115;
                    }
                } else {
                    arrowX = 64;
                    arrowY = 152;
                }
                drawArrow(g, 2, arrowX, arrowY);
            }
        }
    }

    /**
     * Draws one string with font 1, 2 or 3. In states 28 and 15 it first extends the labels: text
     * 9 gets on or off (text 25 or 24) from soundOn, and text 11 gets them from effectsOn. Text 10
     * gets text 21, 22 or 23 from languageFlagChoice.
     */
    public void drawText(Graphics g, String s, int x, int y, int anchor, int colorMode, int font) {
        if (context.screenState == 28 || context.screenState == 15) {
            soundTextId = 9;
            optionTextId = 11;
            soundLabel = ((GameCanvas) context).getText(soundTextId);
            optionLabel = ((GameCanvas) context).getText(optionTextId);
            if (soundLabel.equals(s)) {
                s = new StringBuffer(String.valueOf(s))
                        .append(soundOn ? new StringBuffer(" ").append(((GameCanvas) context).getText(25)).toString()
                        : new StringBuffer(" ").append(((GameCanvas) context).getText(24)).toString()).toString();
            } else if (optionLabel.equals(s)) {
                s = new StringBuffer(String.valueOf(s))
                        .append(effectsOn ? new StringBuffer(" ").append(((GameCanvas) context).getText(25)).toString()
                        : new StringBuffer(" ").append(((GameCanvas) context).getText(24)).toString()).toString();
            }
            difficultyTextId = 10;
            difficultyLabel = ((GameCanvas) context).getText(difficultyTextId);
            if (difficultyLabel.equals(s)) {
                if (languageFlagChoice == languageEnglish) {
                    s = new StringBuffer(String.valueOf(s)).append(" ").append(((GameCanvas) context).getText(21)).toString();
                } else if (languageFlagChoice == languageFrench) {
                    s = new StringBuffer(String.valueOf(s)).append(" ").append(((GameCanvas) context).getText(22)).toString();
                } else {
                    s = new StringBuffer(String.valueOf(s)).append(" ").append(((GameCanvas) context).getText(23)).toString();
                }
            }
        }
        if (font == 1) {
            // smallFont and its colorMode 0 variant both come from sheet 32768, the variant built
            // with a different 10-byte parameter block. They are loaded and released together, so
            // neither is null while the other is set.
            if (smallFont == null) {
                smallFont = ResourceLoader.loadSprites(32768);
                byte[] flag = new byte[10];
                flag[0] = -1;
                flag[2] = -1;
                flag[3] = -1;
                flag[4] = 51;
                flag[6] = -43;
                flag[7] = 85;
                flag[8] = 69;
                flag[9] = 47;
                smallFontSelected = ResourceLoader.loadSpritesKeyed(32768, flag);
                flag = null;
            }
            if (colorMode == 0) {
                ((GameCanvas) context).setFont(smallFontSelected);
            } else {
                ((GameCanvas) context).setFont(smallFont);
            }
        } else if (font == 2) {
            if (buttonImage == null) {
                byte[] flag = new byte[10];
                flag[0] = -1;
                flag[2] = -1;
                flag[3] = -103;
                flag[4] = 51;
                flag[6] = -103;
                flag[7] = 15;
                flag[8] = -14;
                flag[9] = -67;
                buttonImage = ResourceLoader.loadSpritesKeyed(32768, flag);
                flag = null;
            }
            ((GameCanvas) context).setFont(buttonImage);
        } else if (font == 3) {
            // Font 3 is a separate sheet, loaded once and kept until releaseImages clears it.
            if (menuImage == null) {
                menuImage = ResourceLoader.loadSprites(37888);
            }
            ((GameCanvas) context).setFont(menuImage);
        }
        ((GameCanvas) context).drawString(g, s, x, y, anchor);
    }

    public void drawArrow(Graphics g, int dir, int x, int y) {
        int left = x - 2;
        int top = y + 1;
        if (dir == 2) {
            g.setColor(0, 0, 0);
            int base;
            if (context.screenState != 22 && context.screenState != 32) {
                base = y + 1 + 4;
            } else {
                base = y + 1;
            }
            GameCanvas.drawLine(g, left + 1, base + 3, left + 1 + 7, base + 3);
            GameCanvas.drawLine(g, left + 2, base + 2, left + 2 + 5, base + 2);
            GameCanvas.drawLine(g, left + 3, base + 1, left + 3 + 3, base + 1);
            GameCanvas.drawLine(g, left + 4, base, left + 4 + 1, base);
        } else if (dir == 3) {
            g.setColor(0, 0, 0);
            int base;
            if (context.screenState != 22 && context.screenState != 32) {
                base = y + 1 + 3;
            } else {
                base = y;
            }
            GameCanvas.drawLine(g, left + 1, base + 1, left + 1 + 7, base + 1);
            GameCanvas.drawLine(g, left + 2, base + 2, left + 2 + 5, base + 2);
            GameCanvas.drawLine(g, left + 3, base + 3, left + 3 + 3, base + 3);
            GameCanvas.drawLine(g, left + 4, base + 4, left + 4 + 1, base + 4);
        }
    }

    /**
     * Previous index with wrap-around: from 0 it returns max, so prevIndex(3) at 0 gives 3.
     */
    public final byte prevIndex(int max) {
        return (byte) (menuCursor > 0 ? menuCursor - 1 : (byte) max);
    }

    /**
     * Next index with wrap-around: at max or beyond it returns 0, so nextIndex(3) at 3 gives 0. A
     * negative max such as -1 returns 0 from cursor 0.
     */
    public final byte nextIndex(int max) {
        return (byte) (menuCursor < (byte) max ? menuCursor + 1 : 0);
    }

    /**
     * Progress of a new profile: playMode 0, the tutorial at its start, the first-run bubble
     * enabled, every level unlocked with no tier, no challenge marked, and every bonus entry
     * locked.
     */
    public void resetGameData() {
        playMode = 0;
        rowFlag = true;
        tutorialStage = 0;
        averageScore = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                if (j < 3) {
                    levelLocked[i][j] = 0;
                } else {
                    levelLocked[i][j] = 1;
                }
                levelStars[i][j] = 0;
            }
        }
        for (int i = 0; i < 3; i++) {
            unlockedFlags[i] = 0;
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 1; j++) {
                bonusLocked[i][j] = 1;
            }
        }
    }

    /**
     * Settings in slot 4. Op 0 reads the sound flag if the record exists, and op 1 writes it into
     * a fresh 16-byte buffer; any other op does nothing.
     */
    public void setupProfileRms(int op, int slot) {
        if (op == 0) {
            GameCanvas.readBuffer = ((GameCanvas) context).readRecord(slot);
            GameCanvas.readPos = 0;
            logMessage("PROFILE RMS READING sound");
            GameCanvas.readBuffer = ((GameCanvas) context).readRecord(slot);
            GameCanvas.readPos = 0;
            if (GameCanvas.readBuffer != null) {
                soundOn = GameCanvas.readBoolean();
            }
        } else if (op == 1) {
            logMessage("PROFILE RMS WRITING sound");
            GameCanvas.writeBuffer = new byte[16];
            GameCanvas.writePos = 0;
            GameCanvas.writeBoolean(soundOn);
            ((GameCanvas) context).writeRecord(slot, GameCanvas.writeBuffer);
            GameCanvas.writeBuffer = null;
        }
    }

    /**
     * Profile record layout, read and written in the same order: name, soundOn, effectsOn, the int
     * setting, 8 level locks, 4 bonus locks, 8 level tiers, 3 challenge flags, playMode,
     * tutorialStage and the average. Reading a missing record changes nothing. A field added on
     * one side must be added on the other at the same position. The arrays must already exist,
     * which drawLoadScreen ensures at step 50.
     */
    public void rmsReadWrite(int opcode, int slot) {
        if (opcode == 0) {
            logMessage("PROFILE RMS READING");
            GameCanvas.readBuffer = ((GameCanvas) context).readRecord(slot);
            GameCanvas.readPos = 0;
            if (GameCanvas.readBuffer != null) {
                profileNames[slot] = GameCanvas.readString();
                soundOn = GameCanvas.readBoolean();
                effectsOn = GameCanvas.readBoolean();
                languageFlagChoice = GameCanvas.readInt();
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 2; j++) {
                        levelLocked[i][j] = GameCanvas.readByte();
                    }
                }
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 1; j++) {
                        bonusLocked[i][j] = GameCanvas.readByte();
                    }
                }
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 2; j++) {
                        levelStars[i][j] = GameCanvas.readByte();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    unlockedFlags[i] = GameCanvas.readByte();
                }
                playMode = GameCanvas.readByte();
                tutorialStage = GameCanvas.readByte();
                // The saved average becomes previousAverage, the first figure the summary shows,
                // and also seeds averageScore until a run replaces it.
                previousAverage = GameCanvas.readByte();
                averageScore = previousAverage;
                return;
            }
        } else if (opcode == 1) {
            logMessage("PROFILE RMS WRITING");
            // All fields are written into a fresh 256-byte buffer, which is stored in the slot
            // before the buffer reference is dropped.
            GameCanvas.writeBuffer = new byte[256];
            GameCanvas.writePos = 0;
            GameCanvas.writeString(profileNames[slot]);
            GameCanvas.writeBoolean(soundOn);
            GameCanvas.writeBoolean(effectsOn);
            GameCanvas.writeInt(languageFlagChoice);
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 2; j++) {
                    GameCanvas.writeByte(levelLocked[i][j]);
                }
            }
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 1; j++) {
                    GameCanvas.writeByte(bonusLocked[i][j]);
                }
            }
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 2; j++) {
                    GameCanvas.writeByte(levelStars[i][j]);
                }
            }
            for (int i = 0; i < 3; i++) {
                GameCanvas.writeByte(unlockedFlags[i]);
            }
            GameCanvas.writeByte(playMode);
            GameCanvas.writeByte(tutorialStage);
            GameCanvas.writeByte(averageScore);
            ((GameCanvas) context).writeRecord(slot, GameCanvas.writeBuffer);
            GameCanvas.writeBuffer = null;
            return;
        }
    }

    /**
     * Handles the end of a game in an ordered run, storing its percentage by position. After the
     * fourth game, playMode becomes 1, tutorialStage advances up to 2, and the mean becomes
     * averageScore; the profile is saved and the summary of state 31 is shown. After earlier
     * games, play moves on to gameOrder[gameIndex + 1] with counters and streaks cleared.
     */
    public void advanceGameOrder() {
        context.effects.stopSound();
        context.releaseSprites();
        if (gameIndex == 0) {
            firstScore = scorePercent;
        } else if (gameIndex == 1) {
            secondScore = scorePercent;
        } else if (gameIndex == 2) {
            thirdScore = scorePercent;
        } else if (gameIndex == 3) {
            fourthScore = scorePercent;
        }
        if (gameIndex == 3) {
            if (playMode == 0) {
                playMode = 1;
            }
            if (tutorialStage == 0) {
                tutorialStage = 1;
            } else if (tutorialStage == 1) {
                tutorialStage = 2;
            }
            rowFlag = true;
            // Integer mean of the four percentages: 80, 60, 40 and 100 give 70. Each percentage
            // from setResult is at most 100 when losses are not negative, so the mean fits in a
            // byte.
            averageScore = (byte) ((firstScore + secondScore + thirdScore + fourthScore) / 4);
            context.screenState = 31;
            rmsReadWrite(1, currentProfile);
        } else if (orderMode && gameIndex < 3) {
            gameIndex++;
            context.specialMode = true;
            context.gameMode = gameOrder[gameIndex];
            context.screenState = 26;
            context.specialMode = true;
            context.freshStart = true;
            context.screenState = 26;
            context.initPending = true;
            context.layoutPending = true;
            roundEnded = false;
            menuCursor = 0;
            context.wins = 0;
            context.losses = 0;
            context.altWins = 0;
            context.altLosses = 0;
            context.gameStarting = true;
            leftStreak = 0;
            rightStreak = 0;
            context.roundFrame = 0;
            context.timeLimit = 60;
            context.loadLevelSprites();
        }
    }

    /**
     * Run summary. The art, background and animation 64 are chosen once by characterIndex. Each
     * time animation 64 is on frame 14, the next part is revealed: first the stored average, then
     * the four round scores, then the new average. The closing bubble shows text 47 for an average
     * of 60 or more, 48 from 30 up, and 49 otherwise, so 45 gives 48.
     */
    public void drawGameOverScreen(Graphics g) {
        clearBackground(g);
        if (resultDone) {
            softKeyLeft = 1;
            softKeyRight = -1;
        }
        // gameArtAlt == null marks the first frame, so the summary state is reset only then;
        // handleSummaryKeys clears the art again when leaving.
        if (gameArtAlt == null) {
            gameArtAlt = ResourceLoader.loadSprites(31746);
            ((GameCanvas) context).loadSheet(31744);
            gameArt = ResourceLoader.loadSprites(31745);
            switch (characterIndex) {
                case 0:
                    ((GameCanvas) context).setSequence(64, 31744, 0);
                    break;
                case 1:
                    System.out.println("HEREEEEEEEEE");
                    ((GameCanvas) context).setSequence(64, 31744, 3);
                    break;
                case 2:
                    ((GameCanvas) context).setSequence(64, 31744, 4);
                    break;
                case 3:
                    ((GameCanvas) context).setSequence(64, 31744, 5);
                    break;
                case 4:
                    ((GameCanvas) context).setSequence(64, 31744, 6);
                    break;
                default:
                    break;
            }
            showBest = false;
            showRoundScores = false;
            showAverage = false;
            summaryStep = 1;
            summaryVisible = false;
        }
        ((GameCanvas) context).setFont(gameArt);
        switch (characterIndex) {
            case 0:
                ((GameCanvas) context).drawSpriteAt(g, gameArtAlt, 31744, 0, 0, 0, 0);
                break;
            case 1:
                ((GameCanvas) context).drawSpriteAt(g, gameArtAlt, 31744, 17, 0, 0, 0);
                break;
            case 2:
                ((GameCanvas) context).drawSpriteAt(g, gameArtAlt, 31744, 19, 0, 0, 0);
                break;
            case 3:
                ((GameCanvas) context).drawSpriteAt(g, gameArtAlt, 31744, 18, 0, 0, 0);
                break;
            case 4:
                ((GameCanvas) context).drawSpriteAt(g, gameArtAlt, 31744, 20, 0, 0, 0);
                break;
            default:
                break;
        }
        ((GameCanvas) context).updateAnim(64, context.animTick);
        ((GameCanvas) context).drawSprite(g, gameArtAlt, 64, 0, 0, 0);
        // each time the animation reaches its last frame the next part of the summary is revealed
        if (((GameCanvas) context).getAnimFrame(64) == 14 && !resultAnimDone) {
            if (summaryStep == 1) {
                ((GameCanvas) context).setSequence(64, 31744, 1);
                showBest = true;
                summaryStep = 2;
            } else if (summaryStep == 2) {
                ((GameCanvas) context).setSequence(64, 31744, 2);
                showRoundScores = true;
                summaryStep = 3;
                summaryVisible = true;
            } else {
                showAverage = true;
                resultDone = true;
                resultAnimDone = true;
            }
        }
        if (showBest) {
            ((GameCanvas) context).drawString(g, new StringBuffer().append(previousAverage).append("%").toString(), 100, 10, 17);
        }
        if (showRoundScores) {
            ((GameCanvas) context).drawString(g, new StringBuffer().append(firstScore).append("%").toString(), 93, 45, 17);
            ((GameCanvas) context).drawString(g, new StringBuffer().append(fourthScore).append("%").toString(), 55, 12, 17);
            ((GameCanvas) context).drawString(g, new StringBuffer().append(secondScore).append("%").toString(), 18, 45, 17);
            ((GameCanvas) context).drawString(g, new StringBuffer().append(thirdScore).append("%").toString(), 62, 70, 17);
        }
        if (showAverage) {
            ((GameCanvas) context).drawString(g, new StringBuffer().append(averageScore).append("%").toString(), 55, 105, 17);
        }
        if (resultDone) {
            handleSummaryKeys();
        }
        if (averageScore >= 60) {
            textId = 47;
        } else if (averageScore >= 30) {
            textId = 48;
        } else {
            textId = 49;
        }
        if (resultAnimDone && summaryVisible) {
            drawHighlightCircle(g);
            drawTextId(g, textId, 64, 15, 83, 5, 17, 0, 2);
        }
    }

    /**
     * Confirm first closes the bubble; the next confirm returns to the main menu and drops the
     * art. Up and down scroll the bubble five lines at a time.
     */
    public void handleSummaryKeys() {
        if (!isLeftSoftKey() && !isFireKey()) {
            if (!isUpKey() && !context.touchUp) {
                if (isDownKey() || context.touchDown) {
                    if (scrollOffset < pageCount - 5) {
                        scrollOffset += 5;
                    }
                    repaintCanvas();
                }
            } else {
                scrollOffset -= 5;
                repaintCanvas();
            }
        } else {
            if (summaryVisible) {
                resultAnimDone = false;
                summaryVisible = false;
            } else {
                context.screenState = 9;
                gameArtAlt = null;
                gameArt = null;
            }
            repaintCanvas();
        }
    }

    /**
     * Clears the screen and draws animation 58 of fontSheet at (8, 106); fontSheet must already
     * have been loaded by entering state 5.
     */
    public void drawHeaderBar(Graphics g) {
        clearBackground(g);
        ((GameCanvas) context).updateAnim(58, context.animTick);
        ((GameCanvas) context).drawSprite(g, fontSheet, 58, 8, 106, 0);
    }

    /**
     * Fills the screen: one colour in state 31, a colour per game mode in state 27, and the
     * default (205, 155, 105) elsewhere. An unlisted mode in state 27 keeps whatever colour was
     * set before.
     */
    public void clearBackground(Graphics g) {
        if (context.screenState == 31) {
            g.setColor(7766607);
            g.fillRect(0, 0, 128, 160);
        } else if (context.screenState != 27) {
            g.setColor(205, 155, 105);
            g.fillRect(0, 0, 128, 160);
        } else {
            switch (context.gameMode) {
                case 0:
                    g.setColor(13652643);
                    break;
                case 1:
                    g.setColor(2394182);
                    break;
                case 2:
                    g.setColor(9130950);
                    break;
                case 3:
                    g.setColor(205, 155, 105);
                    break;
                case 4:
                    g.setColor(9130950);
                    break;
                case 5:
                    g.setColor(2328389);
                    break;
                case 6:
                    g.setColor(10062);
                    break;
                case 7:
                    g.setColor(9547);
                    break;
                case 10:
                    g.setColor(8603072);
                    break;
                default:
                    break;
            }
            g.fillRect(0, 0, 128, 160);
        }
    }

    /**
     * Asks the canvas to paint again. Handlers call it after each change so the next frame shows
     * the new state.
     */
    public void repaintCanvas() {
        ((GameCanvas) context).requestRepaint();
    }

    /**
     * Each key helper asks the canvas whether a fixed key code is down. Draw and handler methods
     * poll these helpers on each call.
     */
    public boolean isClearKey() {
        return ((GameCanvas) context).isKeyDown((byte) 3);
    }

    public boolean isToggleKey() {
        return ((GameCanvas) context).isKeyDown((byte) 21);
    }

    public boolean isUpKey() {
        return ((GameCanvas) context).isKeyDown((byte) 1);
    }

    public boolean isDownKey() {
        return ((GameCanvas) context).isKeyDown((byte) 6);
    }

    public boolean isLeftKey() {
        return ((GameCanvas) context).isKeyDown((byte) 2);
    }

    public boolean isRightKey() {
        return ((GameCanvas) context).isKeyDown((byte) 5);
    }

    public boolean isLeftSoftKey() {
        return ((GameCanvas) context).isKeyDown((byte) 27);
    }

    public boolean isRightSoftKey() {
        return ((GameCanvas) context).isKeyDown((byte) 29);
    }

    public boolean isFireKey() {
        return ((GameCanvas) context).isKeyDown((byte) 8);
    }

    /**
     * Does nothing, so the log strings built throughout cost only their concatenation.
     */
    public static void logMessage(String s) {}

    /**
     * Stage list of state 24, with texts 26 to 29 and title text 3. Confirm opens the bonus status
     * of the chosen stage.
     */
    public void drawScoreBoard(Graphics g) {
        slideOffset = 1;
        drawY = 15;
        drawHeaderBar(g);
        g.setColor(16579253);
        for (int i = 0; i < 4; i++) {
            g.fillRect(34, drawY + 1 + listRowSpacing * i - 1, charWidth + 9, charHeight + 3);
        }
        for (int i = 0; i < 4; i++) {
            if (i == Math.abs(menuCursor) % 4) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(levelTextBase + i), 64, drawY + listRowSpacing * i, 17, selectedState, 1);
        }
        drawText(g, ((GameCanvas) context).getText(3), 64, 78, 17, 1, 2);
        if (slideOffset >= -1) {
            handleScoreBoardNav();
        }
    }

    /**
     * Sets the canvas's freshStart on every call. The cursor wraps over 0 to 3; confirm stores the
     * stage and opens state 25, and back returns to the main menu.
     */
    public void handleScoreBoardNav() {
        context.freshStart = true;
        if (isDownKey()) {
            if (menuCursor != 3) {
                menuCursor++;
            } else {
                menuCursor = 0;
            }
            repaintCanvas();
        } else if (isUpKey()) {
            if (menuCursor != 0) {
                menuCursor--;
            } else {
                menuCursor = 3;
            }
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                context.screenState = 9;
                repaintCanvas();
            }
        } else {
            context.screenState = 25;
            context.stage = menuCursor;
            menuCursor = 0;
            repaintCanvas();
        }
    }

    /**
     * Bonus status of a stage: one entry, highlighted only when unlocked, with a lock sprite if
     * locked (shifted 12 pixels for characterIndex 4). Description text 31 + stage is shown over
     * up to 10 lines.
     */
    public void drawBonusStatus(Graphics g) {
        slideOffset = 1;
        drawY = 15;
        drawHeaderBar(g);
        g.setColor(16579253);
        for (int i = 0; i < 1; i++) {
            if (characterIndex == 4) {
                g.fillRect(26, drawY + 1 + listRowSpacing * i - 1, charWidth + 30, charHeight + 3);
            } else {
                g.fillRect(44, drawY + 1 + listRowSpacing * i - 1, charWidth + 3, charHeight + 3);
            }
        }
        for (int i = 0; i < 1; i++) {
            if (i == Math.abs(menuCursor) % 1 && lockCount != 1 && lockCount != 2) {
                selectedState = 0;
            } else {
                selectedState = 1;
            }
            drawText(g, ((GameCanvas) context).getText(levelTextBase + i), 64, drawY + lockRowSpacing * i, 17, selectedState, 1);
            lockX = 82;
            if (bonusLocked[context.stage][i] == 1) {
                if (lockSprites == null) {
                    lockSprites = ResourceLoader.loadSprites(27650);
                    ((GameCanvas) context).loadSheet(27648);
                }
                if (characterIndex == 4) {
                    ((GameCanvas) context).drawSpriteAt(g, lockSprites, 27648, 4, lockX + 12, drawY + lockRowSpacing * i, 0);
                } else {
                    ((GameCanvas) context).drawSpriteAt(g, lockSprites, 27648, 4, lockX, drawY + lockRowSpacing * i, 0);
                }
            }
        }
        drawTextId(g, textId + context.stage, 69, 30, 118, 10, 17, 0, 2);
        if (slideOffset >= -1) {
            handleBonusStatusNav();
        }
    }

    /**
     * With one entry the cursor stays at 0, because nextIndex(0) and nextIndex(-1) both return 0
     * from 0. Confirm does nothing on a locked entry. Otherwise bonusGameId = 8 + stage + cursor:
     * stage 2 gives 10, which starts the bonus game directly, while stages 0, 1 and 3 give 8, 9
     * and 11, which open the hint screen of state 30.
     */
    public void handleBonusStatusNav() {
        if (isDownKey()) {
            if (lockCount == 2) {
                return;
            }
            menuCursor = nextIndex(1 - lockCount - 1);
            repaintCanvas();
        } else if (isUpKey()) {
            if (lockCount == 2) {
                return;
            }
            menuCursor = prevIndex(1 - lockCount - 1);
            repaintCanvas();
        } else if (!isLeftSoftKey() && !isFireKey()) {
            if (isRightSoftKey()) {
                context.screenState = 24;
                repaintCanvas();
            }
        } else {
            if (lockCount == 1) {
                return;
            }
            bonusGameId = (byte) (8 + 1 * context.stage + menuCursor);
            if (bonusGameId == 10) {
                context.freshStart = true;
                context.gameMode = bonusGameId;
                context.screenState = 27;
                context.resetGameState();
                fromBonusMenu = true;
                context.bonusMode = true;
                ((GameCanvas) context).startBonusGame();
            } else {
                selectedLevel = (byte) (8 + 1 * context.stage + menuCursor);
                context.screenState = 30;
                if (selectedLevel == 9) {
                    logMessage("Here");
                    showHintText = true;
                } else {
                    showHintText = false;
                }
                gridVisible = true;
                hintInitialized = true;
            }
            menuCursor = 0;
            context.bonusProgress = 0;
            context.bonusTimer = 0;
            context.roundActive = true;
            context.roundFrame = 0;
            context.leftActive = false;
            context.rightActive = false;
            repaintCanvas();
        }
    }

    /**
     * Title plus an eight-line text page for a bonus hint; the right soft key returns to the bonus
     * status.
     */
    public void drawMessage(Graphics g, String s, int id) {
        clearBackground(g);
        textId = id;
        drawText(g, s, 64, 10, 17, 1, 2);
        drawTextId(g, textId, 64, 30, 98, 8, 17, 0, 2);
        if (isRightSoftKey()) {
            context.screenState = 25;
            scrollOffset = 0;
            repaintCanvas();
        } else if (isUpKey()) {
            scrollOffset -= 8;
            repaintCanvas();
        } else if (isDownKey()) {
            if (scrollOffset < pageCount - 8) {
                scrollOffset += 8;
            }
            repaintCanvas();
        }
    }

    /**
     * Hint page. Mode 9 also draws a yellow field with two red bars, plus ten slanted lines and a
     * horizontal line while gridVisible is set. The left soft key shows or hides the bubble and
     * swaps its icon. The right soft key drops the hint images and returns. Fire or the toggle key
     * flips the grid, but only while the bubble is hidden.
     */
    public void drawHintScreen(Graphics g, int mode, int id) {
        textId = id;
        if (mode == 9) {
            g.setColor(255, 255, 0);
            g.fillRect(0, 0, 128, 150);
            g.setColor(0);
            if (gridVisible) {
                GameCanvas.drawLine(g, 0, 0, 128, 118);
                GameCanvas.drawLine(g, 19, 0, 109, 118);
                GameCanvas.drawLine(g, 27, 0, 99, 118);
                GameCanvas.drawLine(g, 40, 0, 88, 118);
                GameCanvas.drawLine(g, 51, 0, 76, 118);
                GameCanvas.drawLine(g, 76, 0, 51, 118);
                GameCanvas.drawLine(g, 88, 0, 40, 118);
                GameCanvas.drawLine(g, 99, 0, 27, 118);
                GameCanvas.drawLine(g, 108, 0, 19, 118);
                GameCanvas.drawLine(g, 128, 0, 0, 118);
                GameCanvas.drawLine(g, 0, 60, 128, 60);
            }
            g.setColor(255, 0, 0);
            g.fillRect(37, 0, 2, 297);
            g.fillRect(87, 0, 2, 297);
            g.setColor(0);
            g.fillRect(0, 150, 128, 25);
        }
        if (showHintText) {
            drawHighlightCircle(g);
            drawTextId(g, textId, 64, drawY, 83, 4, 17, 0, 1);
        }
        if (isLeftSoftKey()) {
            if (showHintText) {
                showHintText = false;
                softKeyLeft = 2;
            } else {
                softKeyLeft = 1;
                showHintText = true;
            }
            scrollOffset = 0;
            repaintCanvas();
        } else if (isRightSoftKey()) {
            showHintText = true;
            if (hintImageMiddle != null) {
                hintImageMiddle = null;
            }
            if (hintImageBottom != null) {
                hintImageBottom = null;
            }
            if (hintImageTop != null) {
                hintImageTop = null;
            }
            context.screenState = 25;
            scrollOffset = 0;
            repaintCanvas();
        } else if (!isFireKey() && !isToggleKey()) {
            if (!isUpKey() && !context.touchUp) {
                if (isDownKey() || context.touchDown) {
                    if (scrollOffset < pageCount - 4) {
                        scrollOffset += 4;
                    }
                    repaintCanvas();
                }
            } else {
                scrollOffset -= 4;
                repaintCanvas();
            }
        } else {
            if (showHintText) {
                return;
            }
            if (mode == 9) {
                if (gridVisible) {
                    gridVisible = false;
                } else {
                    gridVisible = true;
                }
                repaintCanvas();
                return;
            }
        }
    }

    /**
     * Bonus entries 8 and 11 show text pages (titles 66 and 69, bodies 81 and 84); entry 9 uses
     * the drawn hint screen with text 82.
     */
    public void drawPuzzleHint(Graphics g) {
        if (selectedLevel == 8) {
            drawMessage(g, ((GameCanvas) context).getText(66), 81);
        } else if (selectedLevel == 11) {
            drawMessage(g, ((GameCanvas) context).getText(69), 84);
        } else if (selectedLevel == 9) {
            drawHintScreen(g, selectedLevel, 82);
        }
    }

    /**
     * Challenge information shown before play. The text group depends on the stored setting: 159,
     * 162 or 50, plus unlockIndex, so setting 1 with unlockIndex 2 gives text 164. Confirm goes to
     * the intro of state 26.
     */
    public void drawUnlockScreen(Graphics g) {
        clearBackground(g);
        ((GameCanvas) context).updateAnim(57, context.animTick);
        ((GameCanvas) context).drawSprite(g, fontSheet, 57, 0, 90, 0);
        drawHighlightCircle(g);
        if (languageFlagChoice == languageEnglish) {
            drawTextId(g, 159 + unlockIndex, 64, drawY - 15, 83, 4, 17, 1, 1);
        } else if (languageFlagChoice == languageFrench) {
            drawTextId(g, 162 + unlockIndex, 64, drawY - 15, 83, 4, 17, 1, 1);
        } else if (languageFlagChoice == languageSpanish) {
            drawTextId(g, 50 + unlockIndex, 64, drawY - 15, 83, 4, 17, 1, 1);
        }
        if (!isLeftSoftKey() && !isFireKey() && !context.touchConfirm) {
            if (!isUpKey() && !context.touchUp) {
                if (isDownKey() || context.touchDown) {
                    if (scrollOffset < pageCount - 4) {
                        scrollOffset += 4;
                    }
                    repaintCanvas();
                }
            } else {
                scrollOffset -= 4;
                repaintCanvas();
            }
        } else {
            context.screenState = 26;
            scrollOffset = 0;
            repaintCanvas();
        }
    }

    /**
     * Input of the game intro: up and down scroll two lines at a time. Confirm starts play in
     * state 27, after adding menuCursor to gameMode and clearing the counters, side flags, level
     * data and streaks.
     */
    public void handleEndScroll() {
        if (!isLeftSoftKey() && !isFireKey() && !context.touchConfirm) {
            if (!isUpKey() && !context.touchUp) {
                if (isDownKey() || context.touchDown) {
                    if (scrollOffset < pageCount - 2) {
                        scrollOffset += 2;
                    }
                    repaintCanvas();
                }
            } else {
                scrollOffset -= 2;
                repaintCanvas();
            }
        } else {
            context.gameMode += menuCursor;
            context.screenState = 27;
            context.resetGameState();
            context.gameStarting = true;
            context.wins = 0;
            context.losses = 0;
            context.altWins = 0;
            context.altLosses = 0;
            context.leftActive = false;
            context.rightActive = false;
            if (context.levelData != null) {
                context.levelData = null;
            }
            leftStreak = 0;
            rightStreak = 0;
            repaintCanvas();
        }
    }

    /**
     * Game intro of state 26: the character, the bubble, the canvas's game information, and the
     * two-line intro text chosen by enterState.
     */
    public void drawSliderScreen(Graphics g) {
        clearBackground(g);
        ((GameCanvas) context).updateAnim(57, context.animTick);
        ((GameCanvas) context).drawSprite(g, fontSheet, 57, 0, 90, 0);
        drawHighlightCircle(g);
        context.drawGameInfo(g);
        drawTextId(g, textId, 64, drawY - 45, 88, 2, 17, 1, 1);
    }

    /**
     * Left soft key icon at (0, 151): type 1 draws frame 0 and type 2 frame 4. The sheet is loaded
     * on first use.
     */
    public void drawLeftSoftKey(Graphics g, byte type) {
        if (softKeySprites == null) {
            softKeySprites = ResourceLoader.loadSprites(18433);
            ((GameCanvas) context).loadSheet(18432);
            ((GameCanvas) context).prepareSheet(18432, true);
        }
        if (type == 1) {
            ((GameCanvas) context).drawSpriteAt(g, softKeySprites, 18432, 0, 0, 151, 0);
        } else if (type == 2) {
            ((GameCanvas) context).drawSpriteAt(g, softKeySprites, 18432, 4, 0, 151, 0);
        }
    }

    /**
     * Right soft key icon at (112, 151): types 1, 2 and 3 draw frames 1, 3 and 2.
     */
    public void drawRightSoftKey(Graphics g, byte type) {
        if (softKeySprites == null) {
            softKeySprites = ResourceLoader.loadSprites(18433);
            ((GameCanvas) context).loadSheet(18432);
            ((GameCanvas) context).prepareSheet(18432, true);
        }
        if (type == 1) {
            ((GameCanvas) context).drawSpriteAt(g, softKeySprites, 18432, 1, 112, 151, 0);
        } else if (type == 2) {
            ((GameCanvas) context).drawSpriteAt(g, softKeySprites, 18432, 3, 112, 151, 0);
        } else if (type == 3) {
            ((GameCanvas) context).drawSpriteAt(g, softKeySprites, 18432, 2, 112, 151, 0);
        }
    }

    /**
     * Returns a value from min to max. nextInt() % range lies between -(range - 1) and range - 1,
     * and Math.abs folds it into 0 to range - 1 when min is 0, as in every call here; randomInt(0,
     * 5) gives 0 to 5. A range of 0 makes % throw ArithmeticException.
     */
    public int randomInt(int min, int max) {
        return Math.abs(context.random.nextInt() % (max + 1 - min) + min);
    }

    /**
     * White ellipse 110 by 85 at (7, 5), drawn as the bubble behind wrapped text.
     */
    public void drawHighlightCircle(Graphics g) {
        g.setColor(16777215);
        g.fillArc(7, 5, 110, 85, 0, 360);
    }

    public void selectItem(int index) {}

    /**
     * Builds the puzzle tables when they are missing. Each question is a character array in which
     * '?' marks the digits to enter, and puzzleAnswers holds the answer at the same index. Index
     * 0, "4x2=?", has answer 8, and index 20, "4x?=8", has 2. Two '?' marks mean a two-digit
     * answer, as in index 12, "9+3=??", whose answer is 12.
     */
    public void initPuzzleData() {
        if (context.puzzleQuestions == null) {
            context.puzzleQuestions = new char[][]{{'4', 'x', '2', '=', '?'}, {'8', '/', '2', '=', '?'}, {'4', '+', '3', '=', '?'},
                    {'9', '-', '3', '=', '?'}, {'6', '/', '2', '=', '?'}, {'4', '+', '5', '=', '?'},
                    {'8', '-', '7', '=', '?'}, {'5', '+', '3', '=', '?'}, {'9', '/', '3', '=', '?'},
                    {'3', 'x', '3', '=', '?'}, {'3', '+', '6', '=', '?'}, {'9', '-', '5', '=', '?'},
                    {'9', '+', '3', '=', '?', '?'}, {'6', 'x', '2', '=', '?', '?'}, {'2', '0', '/', '2', '=', '?', '?'},
                    {'9', 'x', '2', '=', '?', '?'}, {'5', 'x', '3', '=', '?', '?'}, {'2', '0', '-', '4', '=', '?', '?'},
                    {'1', '9', '-', '7', '=', '?', '?'}, {'2', '4', '/', '2', '=', '?', '?'}, {'4', 'x', '?', '=', '8'},
                    {'4', '/', '?', '=', '2'}, {'8', '-', '?', '=', '4'}, {'?', 'x', '2', '=', '6'},
                    {'3', '+', '?', '=', '7'}, {'8', '-', '?', '=', '5'}, {'9', '/', '?', '=', '3'},
                    {'?', 'x', '2', '=', '8'}, {'?', '+', '5', '=', '9'}, {'7', '-', '?', '=', '3'},
                    {'?', '-', '2', '=', '3'}, {'8', '-', '?', '=', '1'}, {'6', '+', '?', '=', '9'},
                    {'?', '-', '5', '=', '3'}, {'?', '?', '/', '2', '=', '5'}, {'?', 'x', '2', '=', '1', '0'},
                    {'1', '2', '/', '?', '=', '6'}, {'4', 'x', '?', '=', '1', '6'}, {'1', '5', '-', '?', '=', '1', '0'},
                    {'1', '4', '/', '?', '=', '7'}, {'(', '9', '+', '2', ')', '+', '5', '=', '?', '?'},
                    {'(', '9', '-', '2', ')', '+', '5', '=', '?', '?'},
                    {'(', '6', 'x', '2', ')', '+', '1', '=', '?', '?'}, {'(', '5', '-', '4', ')', '+', '1', '=', '?'},
                    {'(', '8', '-', '2', ')', '-', '2', '=', '?'}, {'(', '8', '/', '4', ')', '+', '2', '=', '?'},
                    {'(', '9', '+', '2', ')', '-', '6', '=', '?'}, {'(', '7', '+', '1', ')', '-', '6', '=', '?'},
                    {'(', '3', 'x', '3', ')', '-', '8', '=', '?'}, {'(', '6', '/', '3', ')', '+', '6', '=', '?'},
                    {'(', '9', '/', '3', ')', '+', '3', '=', '?'}, {'(', '2', 'x', '2', ')', '-', '1', '=', '?'},
                    {'(', '4', '+', '2', ')', '/', '3', '=', '?'}, {'(', '5', '+', '5', ')', '/', '2', '=', '?'},
                    {'(', '7', '+', '2', ')', '/', '3', '=', '?'}, {'(', '9', '+', '3', ')', '/', '3', '=', '?'},
                    {'(', '5', '+', '2', ')', 'x', '2', '=', '?', '?'},
                    {'(', '9', '+', '2', ')', 'x', '3', '=', '?', '?'},
                    {'(', '3', 'x', '3', ')', 'x', '2', '=', '?', '?'}, {'(', '9', 'x', '2', ')', '/', '3', '=', '?'},
                    {'(', '9', '+', '2', ')', '+', '?', '=', '1', '6'}, {'(', '2', '+', '2', ')', '+', '?', '=', '8'},
                    {'(', '7', '-', '2', ')', '+', '?', '=', '1', '0'}, {'(', '7', '-', '3', ')', '+', '?', '=', '9'},
                    {'(', '9', '+', '2', ')', '-', '?', '=', '8'}, {'(', '6', '+', '2', ')', '-', '?', '=', '5'},
                    {'(', '9', '-', '2', ')', '-', '?', '=', '4'}, {'(', '4', '+', '8', ')', '-', '?', '=', '6'},
                    {'(', '3', 'x', '2', ')', 'x', '?', '=', '1', '2'}, {'(', '6', '/', '2', ')', 'x', '?', '=', '9'},
                    {'(', '7', 'x', '2', ')', 'x', '?', '=', '2', '8'},
                    {'(', '5', 'x', '2', ')', 'x', '?', '=', '3', '0'}, {'(', '9', '+', '3', ')', '/', '?', '=', '6'},
                    {'(', '6', 'x', '6', ')', '/', '?', '=', '1', '2'}, {'(', '8', 'x', '2', ')', '/', '?', '=', '4'},
                    {'(', '5', '+', '9', ')', '/', '?', '=', '2'}, {'(', '8', '/', '2', ')', 'x', '?', '=', '1', '2'},
                    {'(', '1', '2', '/', '2', ')', '+', '?', '=', '9'},
                    {'(', '6', '/', '3', ')', '+', '?', '=', '1', '1'},
                    {'(', '9', '/', '3', ')', 'x', '?', '=', '1', '5'},
                    {'(', '9', '+', '?', ')', '+', '5', '=', '1', '6'}, {'(', '?', '+', '2', ')', '+', '4', '=', '8'},
                    {'(', '7', '-', '?', ')', '+', '5', '=', '1', '0'}, {'(', '7', '-', '?', ')', '+', '5', '=', '9'},
                    {'(', '9', '+', '?', ')', '-', '3', '=', '8'}, {'(', '6', '+', '?', ')', '-', '3', '=', '5'},
                    {'(', '9', '-', '?', ')', '-', '3', '=', '4'}, {'(', '4', '+', '?', ')', '-', '6', '=', '6'},
                    {'(', '3', 'x', '?', ')', 'x', '2', '=', '1', '2'}, {'(', '6', '/', '?', ')', 'x', '3', '=', '9'},
                    {'(', '7', 'x', '?', ')', 'x', '2', '=', '2', '8'},
                    {'(', '5', 'x', '?', ')', 'x', '3', '=', '3', '0'}, {'(', '9', '+', '?', ')', '/', '2', '=', '6'},
                    {'(', '6', 'x', '?', ')', '/', '3', '=', '1', '2'}, {'(', '8', 'x', '?', ')', '/', '4', '=', '4'},
                    {'(', '7', '+', '?', ')', '/', '7', '=', '2'}, {'(', '8', '/', '?', ')', 'x', '3', '=', '1', '2'},
                    {'(', '1', '2', '/', '?', ')', '+', '3', '=', '9'},
                    {'(', '6', '/', '?', ')', '+', '9', '=', '1', '1'},
                    {'(', '9', '/', '?', ')', 'x', '5', '=', '1', '5'}};
        }
        if (context.puzzleAnswers == null) {
            context.puzzleAnswers = new byte[]{8, 4, 7, 6, 3, 9, 1, 8, 3, 9, 9, 4, 12, 12, 10, 18, 15, 16, 12, 12, 2, 2, 4, 3, 4, 3, 3,
                    4, 4, 4, 5, 7, 3, 8, 10, 5, 2, 4, 5, 2, 16, 12, 13, 2, 4, 4, 5, 2, 1, 8, 6, 3, 2, 5, 3, 4, 14, 33,
                    18, 6, 5, 4, 5, 5, 3, 3, 3, 6, 2, 3, 2, 3, 2, 3, 4, 7, 3, 3, 9, 5, 2, 2, 2, 3, 2, 2, 2, 8, 2, 2, 2,
                    2, 3, 6, 2, 7, 2, 2, 3, 3};
        }
    }

    /**
     * Request screen of state 35. The left soft key hands platformUrl to platformRequest, waits
     * 300 ms and exits; the right soft key returns to the page menu.
     */
    public void drawRequestScreen(Graphics g) {
        clearBackground(g);
        drawTextId(g, 40, 64, drawY, 83, 6, 17, 0, 2);
        if (isLeftSoftKey()) {
            System.out.println("here in request");
            ((GameCanvas) context).platformRequest(platformUrl);
            try {
                Thread.sleep(300L);
            } catch (Exception e) {}
            ((GameCanvas) context).exitGame(3);
            menuCursor = 0;
            repaintCanvas();
        } else if (isRightSoftKey()) {
            context.screenState = 16;
            menuCursor = 0;
            repaintCanvas();
        }
    }

    /**
     * Streak counter. A score while leftActive ends leftStreak and extends rightStreak, and the
     * reverse happens for rightActive. The new length maps to streakLevel: 2, 3, 5, 7 and 10 give
     * levels 2 to 6, and other lengths give 0. A length of 1 gives level 1 only when it breaks the
     * other side's streak. After 10 the count restarts at 1 with no break credited. Example:
     * rightStreak 4 plus a score gives 5 and level 4; the next score gives 6 and level 0.
     */
    public void updateStreak() {
        if (context.leftActive && context.scored) {
            previousLeftStreak = leftStreak;
            leftStreak = 0;
            if (rightStreak == 10) {
                rightStreak = 1;
                previousLeftStreak = 0;
            } else {
                rightStreak++;
            }
            switch (rightStreak) {
                case 1:
                    if (previousLeftStreak == 0) {
                        streakLevel = 0;
                        break;
                    }
                    streakLevel = 1;
                    break;
                case 2:
                    streakLevel = 2;
                    break;
                case 3:
                    streakLevel = 3;
                    break;
                case 5:
                    streakLevel = 4;
                    break;
                case 7:
                    streakLevel = 5;
                    break;
                case 10:
                    streakLevel = 6;
                    break;
                default:
                    streakLevel = 0;
                    break;
            }
        } else if (context.rightActive && context.scored) {
            previousRightStreak = rightStreak;
            rightStreak = 0;
            if (leftStreak == 10) {
                leftStreak = 1;
                previousRightStreak = 0;
            } else {
                leftStreak++;
            }
            switch (leftStreak) {
                case 1:
                    if (previousRightStreak == 0) {
                        streakLevel = 0;
                        break;
                    }
                    streakLevel = 1;
                    break;
                case 2:
                    streakLevel = 2;
                    break;
                case 3:
                    streakLevel = 3;
                    break;
                case 5:
                    streakLevel = 4;
                    break;
                case 7:
                    streakLevel = 5;
                    break;
                case 10:
                    streakLevel = 6;
                    break;
                default:
                    streakLevel = 0;
                    break;
            }
        }
    }
}
