/*
 * Runs nine small puzzle games on one canvas, picked by gameMode (0–7 and 10), with public fields
 * carrying state between each game's update and paint. tick polls input and calls updateState only
 * while screenState is 27 and no result overlay shows; updateState checks back and the round
 * timer, then dispatches by mode, while paintGame dispatches drawing and hands other screens to
 * hud. Each game builds its puzzle on a needsInit frame, then reads keys until correctFlag or
 * wrongFlag is set with actionPending, and waitThenAdvance then advances or rebuilds. checkTimeout
 * counts timeLeftB down until paintResultOverlay reports the totals.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Key polling, sprite and animation calls, tick counting and flush are not declared here, so they
 * come from GameCanvas; this class holds the game rules and the drawing order.
 */
public class PuzzleGameCanvas extends GameCanvas {

    /**
     * 27 is the play state that updateState and the per-mode painters run in; the back key and an
     * interrupt move it to 28, a finished round with no menu flag moves it to 22, and some modes
     * leave through 29.
     */
    public byte screenState = 2;
    /**
     * Compared with screenState on every paint so that the enter-state work in paintGame runs once
     * per change and not on every frame.
     */
    public byte lastScreenState = screenState;
    public byte menuScroll = -100;
    /**
     * Receives the argument that waitThenAdvance passes to setAnswerCursor after a correct answer;
     * it is only stored here.
     */
    public int pendingState = 0;

    /**
     * Selects the update and paint pair and indexes levelProgress, which has 12 slots, so values
     * up to 11 are safe there.
     */
    public int gameMode = 0;
    public int stage = 0;
    /**
     * Advances by one after each correct answer and indexes questionOrder in modes 0 and 5;
     * resetGameState clears it except in mode 1, so the sequence game keeps its place across
     * rebuilt boards.
     */
    public int subLevel = 0;

    /**
     * Filled by loadLevelSprites with the current mode's sheet; modes 6 and 7 load the same sheet,
     * and releaseSprites keeps it while screenState is 9.
     */
    public Sprite[] spriteSheetMain;
    public Sprite[] auxSprites;
    public Sprite[] hudSprites;
    public Sprite[] titleSprites;

    /**
     * Lets paintGame start the right or wrong sound only once per answer: it plays, clears this,
     * and waitThenAdvance or the intro countdown sets it again.
     */
    public boolean resetPending = true;
    /**
     * paintIcon sets this while instruction text is hidden and clears it once the text is drawn
     * again.
     */
    public boolean menuDirty = true;
    /**
     * Set on each play frame that shows no result overlay; resetGameState clears it.
     */
    public boolean needsClear = false;
    /**
     * Restored to 3 by resetGameState in every mode except 1.
     */
    public int lives = 3;

    /**
     * Per-mode sprite sets; releaseSprites drops every one of these references before asking for
     * garbage collection.
     */
    public Sprite[] menuSprites, numberSprites, labelSprites, bgSprites;
    public Sprite[] scanSprites, glyphSprites, answerSprites, timerSprites;
    public Sprite[] panelSprites, textSprites, overlaySprites, gridSprites;
    public Sprite[] iconSprites, tileSprites;

    /**
     * Counts update frames while actionPending is set; waitThenAdvance moves on once it exceeds
     * levelMin, and paintFeedback treats 0 as the first frame of a result.
     */
    public int transitionTimer = 0;
    public int bonusPoints = 0;
    public int streak = 0;
    public int hintsUsed = 0;
    public int timeUsed = 0;
    public int energy = 100;
    public int idleTicks = 0;
    public int correctCount = 0, wrongCount = 0;

    public boolean soundOn = true;
    /**
     * Raised by each game's answer check and read by the painters and paintGame for feedback;
     * waitThenAdvance clears both when it moves on.
     */
    public boolean correctFlag = false, wrongFlag = false;
    public boolean flagA = false, flagB = false;

    /**
     * Once set, every update method stops reading game keys and only calls waitThenAdvance until
     * that method clears it.
     */
    public boolean actionPending = false;
    /**
     * True while the intro countdown plays; paintGame clears it when the countdown ends or at once
     * for modes above 7, and updates ignore game keys while it is set.
     */
    public boolean inMenu = true;
    public boolean flagC = false;

    public byte selectedIndex = -1;
    public byte direction = 1;

    /**
     * Both helpers are built in the constructor with this canvas, so they can read and change its
     * public fields.
     */
    public EffectPlayer effects;
    public GameMenu hud;

    /**
     * Every puzzle generator below draws from this, so it has to be non-null before any mode
     * initializes.
     */
    public Random random;
    /**
     * Copied from getTick at the start of each tick and passed to every startAnim call so
     * animations advance in step.
     */
    public int animTick;
    public boolean flagD = true;
    /**
     * Time of the last countdown step; paintGame lowers countdown once per elapsed 1000 ms, so the
     * intro lasts about five seconds.
     */
    public long lastSecondTime = 0L;
    /**
     * Runs from 0 down to -5 during the intro; paintGame draws frame 5 plus this, so the shown
     * frame counts from 5 to 0.
     */
    public byte countdown = 0;

    /**
     * Only written into a log line in this class.
     */
    public int autoTextScrollCounter = 0, textScrollLimit = 20;

    /**
     * One difficulty tier per mode, 0 to 2, written by updateLevelProgress from correctCount;
     * allocated on system event 0, so play must not start earlier.
     */
    public byte[] levelProgress;

    public boolean flagE = true, flagF = true;
    /**
     * Tap count per keypad slot in the letter game, -1 meaning not pressed since the last slot
     * change; eight slots.
     */
    public byte[] letterSlotCounts;
    /**
     * Letter-game phase: 0 runs the eight instruction pages, 1 takes guesses; any other value
     * makes both update and paint do nothing for this mode.
     */
    public byte gameStep = -1;
    /**
     * Instruction page in the letter game; it rises each time the falling letter wraps and stops
     * at 8, which ends step 0.
     */
    public byte stepCounter = 0;
    /**
     * Current position in letterChoices; it rises on a correct guess and when the instructions
     * end, and setAnswerCursor ends the set when it reaches 32.
     */
    public byte letterIndex = 0;
    /**
     * Marks which keypad slot was pressed last; paintLetterGame only decodes the slot flagged
     * here.
     */
    public boolean[] slotSelected;
    public boolean lettersRevealed = false;
    /**
     * Position of the falling letter; letterY falls from 92 to 38 two pixels a frame and then
     * jumps back to 92.
     */
    public int letterX, letterY;
    /**
     * The player's guess as an index in the target's own alphabet: 0–25 for a letter target, 0–9
     * for a digit target.
     */
    public int guessedLetter = -1;
    /**
     * Index of the target within its alphabet, compared with guessedLetter; a raw code above 25
     * has 26 taken off, so code 30 gives 4.
     */
    public int letterCode = 0;

    /**
     * Text drawn as the player's current guess, set only by setCurrentLetter (and once by
     * pickRandomLetter).
     */
    public String currentLetter = "";
    /**
     * Has 36 slots, of which fillLetterChoices fills the first 32 with distinct targets;
     * letterIndices holds their raw codes at the same positions.
     */
    public String[] letterChoices;
    public String textValue = "";
    /**
     * Keypad slot pressed last; pressing a different slot clears every tap count, so tapping
     * restarts at the first letter of the new slot.
     */
    public byte selectedLetter = -1;

    public final int maxLevel = 8;
    private int bufferOffset = 0;
    /**
     * Rebuilt on every drawBlockGrid call; paintGame also drops it when the screen state changes.
     */
    private int[] pixelBuffer = null;
    private int fillColor;
    /**
     * The loop counters of drawBlockGrid live in these fields, so they hold whatever the last
     * panel draw left.
     */
    private int columnIndex;
    private int rowIndex;
    private int blockIndex;
    private int bufferWidth;
    private int bufferRows;
    private int bufferX = 20;
    private int bufferY = 20;
    /**
     * True when the letter target is a letter (raw code 0–25) and false for a digit (26–35); it
     * switches the key mapping and how guesses are decoded.
     */
    public boolean digitMode = true;

    /**
     * Raw 0–35 code of each entry in letterChoices, written by pickRandomLetter and read by
     * setLetterFromIndex.
     */
    public byte[] letterIndices;

    public int roundCounter = 0;

    public int hitsA = 0, hitsB = 0, hitsC = 0;

    public int pressedIndex = -1;

    public int startPos = 0, endPos = 0;
    public int pathStep = 0;

    public byte pendingChoice = -1;
    public boolean choiceMade = false;
    public boolean choiceLocked = false;
    public boolean timeUp = false;

    public int choiceLimit = 2;

    public int choiceTimeout = 20;
    public int[] choiceCounts = new int[3];

    public long choiceStart = 0L;

    public byte choiceSlots = 3;
    public byte choiceFlag = 0;

    public boolean[] shownFlags = new boolean[3];
    public int shownLimit = 2;
    public byte shownAnswer = -1;
    /**
     * Row 0 holds up to six frame ids for the prompt, row 1 three more, and row 2 nine answer
     * frames in groups of three; -1 entries are skipped when drawing.
     */
    public static byte[][] choiceTable;

    /**
     * Pick-game phase: 0 waits for getKeyValue(17) to report 11 before showing choices, 1 takes
     * and judges the answer.
     */
    public byte subPhase = 0;

    public int pickCount = 0;
    public int pickIndex = 0;

    public int pickOrder;
    public int pickedSlot = 0;

    /**
     * pickAnswerA marks that the chosen slot was correct and pickAnswerB that it was wrong; the
     * answer is judged only when animation 18 reaches the matching value.
     */
    public boolean pickReady;
    public boolean pickRevealed;
    public boolean pickAnswerA;
    public boolean pickAnswerB;

    public int hitCounter = 0;
    /**
     * Three distinct values 0–2 in rotating order, so the three answer pictures in the choice game
     * are different frames of the same column.
     */
    public int targetRowA = -1, targetRowB = -1, targetRowC = -1;

    /**
     * Column of three picture frames, 0–12, shared by the prompt and the answers.
     */
    public int targetCol = 0;

    /**
     * Slot 0–2 holding the right answer; nextChoiceA and nextChoiceB are that slot plus 1 and plus
     * 2 wrapped modulo 3, so the three slots always form a permutation.
     */
    public int correctChoice = -1;
    public int nextChoiceA = -1, nextChoiceB = -1;
    public int selectedChoice = 0;
    /**
     * Set when a choice has been made; the pick game uses it to refuse a second choice in the same
     * round.
     */
    public boolean choiceActive = false;

    public int lastChoice = 0;
    public int choiceCount = 3;

    public int pendingCell = -1;
    public int cellVisits = 0, cellTotal = 0;
    public static int timeLimit = 40;

    /**
     * Number of distinct values hidden in the search grid; resetGameState sets 4, the intro
     * countdown sets 3, and every odd correctCount adds one up to 9, the cell count.
     */
    public int choiceSlotCount = 3;
    /**
     * Frames the search grid has been shown face up; cells are covered and input opens once this
     * passes stepLimit.
     */
    public int waitTicks = 0;
    /**
     * The value the player must find, drawn from 0 to choiceSlotCount-1, which generateSolution
     * always places somewhere on the grid.
     */
    public int answerIndex = -1;
    public int answerOffset = 0;

    /**
     * solutionGrid holds each cell's value or -1, usedValues the values placed so far, and
     * cellState 0 for cells holding a value and -1 for empty ones, indexed row*3+column.
     */
    public int[][] solutionGrid;
    public int[] usedValues;
    public byte[] cellState;

    public long lastEventTime = 0L;

    /**
     * Cell last picked, as row*3+column, or -1; paintSearchGame shows only that cell's value once
     * the grid is covered.
     */
    public int selectedCell = -1;
    public byte cellStatus = 0;

    public int roundTotal = 0;
    public int roundsDone = 0;
    public int roundTimer = 0;

    public int hintCount = 0;
    public int maxRounds = 0;

    public int pathIndexA = 0;
    public int cursorX = 0;

    public int tapCount = 0;
    public int moveCount = 0;

    public int boardSize = 0;
    public int scoreBoard = 0;
    public int timeLeft = 0;

    public boolean boardReady = true;
    public byte rowCursor = 0;
    public byte colCursor = 0;

    public byte markerState = 0;
    public byte flagState = 0;
    public byte difficultyLevel = 2;

    public int cellRow = 0;
    public int cellCol = 0;

    public int pendingX = 0, pendingY = 0;
    public int lastTouch = 0;

    /**
     * Direction of each path step; generateWalkPath and generateWalkPathB use different codes, so
     * a painter must match the generator that filled it.
     */
    public byte[] moveDirs = new byte[8];

    /**
     * pathBlocked marks a failed move while generating the maze path; pathFailed marks a wrong
     * step by the player; pathComplete lets that failure count only once.
     */
    public boolean pathBlocked = false;
    public boolean pathFailed = false;
    public boolean pathComplete = true;
    /**
     * Bumped on each blocked generation step; once above pathLength, generation restarts from a
     * new random start.
     */
    public byte attemptCount;
    /**
     * Paint frames spent on the current shown path step; stepLimit frames per step set the pace of
     * the maze preview.
     */
    public byte stepIndex = 0;
    /**
     * Number of maze path steps shown so far; input opens once it reaches pathLength and stepIndex
     * reaches stepLimit.
     */
    public byte pathPhase = 0;
    /**
     * pathLength is the maze path length, growing by one on every odd correctCount up to 8;
     * pathIndex counts steps the player has matched.
     */
    public int pathLength = 3, pathIndex = 0;
    /**
     * Extra offset of the arrow sprite over its tile in paintPathStep, set per direction.
     */
    public int spriteOffsetX = 0, spriteOffsetY = 0;

    /**
     * Values placed so far by generateSolution; it has to be 0 before that call, which
     * updateSearchGame ensures.
     */
    public int pathFilled;
    public int targetCell = -1;
    /**
     * In the search game, frames the grid stays face up (23 to 53); in the maze, frames per shown
     * step (5).
     */
    public int stepLimit;
    public int bestTime = 0;

    public int hitCount = 0, missCount = 0;
    public int cursorSteps = 0;
    public int shakeFrames = 0;
    public int pathTarget = 3;
    /**
     * Mode 1 score: each move adds one and each wrong move takes one back, so a wrong move nets
     * zero.
     */
    public int netScore = 0;

    /**
     * Wrong moves in mode 1, shown by paintHud and reported with netScore.
     */
    public int mistakes = 0;
    public boolean flagG = false;
    public boolean flagH = false;
    public boolean flagI = false;

    public int screenWidth = 160;
    public int scrollPos = 0;
    public int selX = -1, selY = -1, selZ = -1;
    public int itemCount = 0;
    public boolean doneFlag = false;

    /**
     * Trail board, 8×8; 0 is empty and 1–4 mark the four groups. The first index is the screen
     * column, since paintTrailGame uses it for x.
     */
    public int[][] gridValues;
    /**
     * targetSeq holds four distinct group sizes in board order (left, top, bottom, right);
     * sortedSeq holds the same sizes ascending, which is the order the player must pick.
     */
    public int[] targetSeq = new int[4], sortedSeq = new int[4];
    /**
     * trailSum is the total markers to place, trailPlaced those placed, trailPhase the group being
     * placed and trailCount its markers; trailNext counts generated sizes and then the player's
     * correct picks.
     */
    public byte trailPhase = 0, trailCount = 0, trailSum = 0, trailPlaced = 0, trailNext = 0;
    /**
     * Set when the matching direction has been pressed, which swaps that arrow to its pressed
     * frame.
     */
    public boolean hintA = false, hintB = false, hintC = false, hintD = false;
    public final int maxTrailStep = 4;

    /**
     * Answer-game state: questionLength is how many characters paint shows, answerCount the digits
     * entered so far.
     */
    public int questionCounter = 0;
    public int questionLength = 0;
    public int answerCount = 0, scoreA2 = 0;
    /**
     * Number of '?' characters in the current question; guessVals has two slots, so questions hold
     * at most two blanks.
     */
    public int blankCount;
    /**
     * Fill progress of fillNumberQuestions and fillQuestionOrder.
     */
    public int numberCount = 0;

    /**
     * Digits entered for the blanks, -1 until entered; two blanks read as tens then units.
     */
    public int[] guessVals = new int[2];
    public int[] guessSlots = new int[2];

    public boolean inputStarted = false;
    /**
     * needsLoad gates sprite loading in every mode; needsQuestionInit gates building questionOrder
     * so it survives rebuilds of the same game.
     */
    public boolean needsLoad = true, needsQuestionInit = true;

    /**
     * Shuffled question indices: into wordBank and answerKeys in mode 0, and sound ids in mode 5.
     */
    public short[] questionOrder;
    /**
     * Read by mode 0 but assigned outside this class; each entry is a question with '?' for blanks
     * and answerKeys holds the answer at the same index.
     */
    public char[][] wordBank = null;
    public byte[] answerKeys = null;

    public int counterX = 0;

    /**
     * Start cell of the maze path; isCellBlocked treats it as taken so the path never returns to
     * it.
     */
    public int startX, startY;
    /**
     * Set when the neighbour scan after a step counts all eight checks; the path is then started
     * over.
     */
    public boolean pathLoopFlag = false;

    public boolean flagU = false, flagV = false;
    public boolean flagW = false, flagX = false, flagY = false, flagZ = false;
    public boolean flagJ = false, flagK = false, flagL = false, flagM = false, flagN = false, flagO = false;

    /**
     * Steps generated so far, and in the walk game the steps already played back.
     */
    public byte pathStepCount = 0;
    public byte solvedCount = 0;

    /**
     * Cells of the current path, up to ten; the maze path stores row then column,
     * generateWalkPathB stores column in pathX and row in pathY.
     */
    public int[] pathX = new int[10];
    public int[] pathY = new int[10];

    /**
     * Board size of the running mode, set in each init; static, so it is shared by every instance.
     */
    public static int gridCols = 0, gridRows = 0;

    /**
     * Frame counter of the walk game: it paces playback at about 17 frames per step and then gives
     * two idle frames before input.
     */
    public long nowTicks = 0L;
    /**
     * Walk path length, 3 after a reset, growing by one on every odd correctCount up to 8, the
     * size of moveDirs.
     */
    public int sequenceLength = 3;
    /**
     * One flag per walk step; during playback only the newest step's arrow is lit.
     */
    public boolean[] litCells;
    /**
     * Lets the first input frame of the walk game clear the last lit arrow and restart nowTicks.
     */
    public boolean firstMove = true;
    public int startLength = 5;
    public int streakA = 0, streakB = 0, streakC = 0;

    public long lastTick = 0L;

    /**
     * When set, the next update builds the puzzle; it is cleared in that same call, and
     * checkTimeout is skipped while it is set.
     */
    public boolean needsInit = true;
    /**
     * While false, paintIcon draws the mode's instruction text over the board; the first input in
     * most modes sets it and hides the text.
     */
    public boolean repaintNeeded = false;

    public byte dirX = 0, dirY = 6;
    public boolean levelReady = true;

    /**
     * Sequence-game rule: 0 steps up from baseValue by opValue, 1 steps down.
     */
    public int boardMode;
    /**
     * Cursor shared by the maze, walk and sequence games; in the maze cursorRow is drawn as x and
     * cursorCol as y.
     */
    public int cursorRow = 0, cursorCol = 0;
    public int prevRow = cursorRow, prevCol = cursorCol;

    /**
     * Sequence-game board, assigned outside this class; resetGameState writes a 5×5 block into it,
     * so it must be at least that large.
     */
    public int[][] boardValues;
    public int baseValue = 0;
    public int targetCount;
    /**
     * Values the sequence path must visit in order; room for 12, while targetCount stays at 10 or
     * below.
     */
    public int[] targetValues = new int[12];
    /**
     * 1 marks cells the player has visited in the sequence game, -1 the rest.
     */
    public byte[][] markGrid;

    /**
     * solvedIndex counts targets placed while building the board; pathRow and pathCol are the
     * player's cell; targetIndex is the next target expected.
     */
    public int solvedIndex = 0, pathRow = 0, pathCol = 0, targetIndex = 0;
    public int opValue;
    /**
     * Round timer, lowered by 2 per elapsed interval in checkTimeout; the overlay starts when it
     * reaches timerStep.
     */
    public int timeLeftB;

    public long nowTime;
    /**
     * Start of the current timer interval; checkTimeout moves it forward after each tick of the
     * timer and initBoardState sets it when a board is built.
     */
    public long startTime;

    public int[] offsetTable = { 22, 12, 2, -10, -20 };

    public boolean flagP = false;
    public int countA = 0, countB = 0, countC = -1;

    public boolean flagQ = false, flagR = false, flagS = false, flagT = false;
    public boolean firstPaint = true;

    public static int totalSpent = 0;
    public boolean feedbackActive = true;

    /**
     * Reset to 0 at every checkTimeout call, so timer checks compare against 0.
     */
    public byte timerStep = 0;
    /**
     * Frames the time-up text stays up; checkTimeout sets 7 and paintResultOverlay counts it down.
     */
    public byte overlayFrames = 0;
    /**
     * While set, tick skips updateState and paintGame draws paintResultOverlay.
     */
    public boolean overlayShown = false;

    /**
     * Part of the 15-pixel HUD timer bar left uncovered; checkTimeout raises it as time runs out.
     */
    public int timerFill = 0;
    public int dragOffset = -48;

    /**
     * waitThenAdvance moves on once transitionTimer exceeds levelMin; levelMax bounds the mode-6
     * count reset there.
     */
    public byte levelMin = 1, levelMax = 9;
    /**
     * Cycles 0–9 in paintRevealGame; the operation text is hidden on values 0 and 1, giving a
     * blink.
     */
    public byte blinkPhase = 0;

    /**
     * Accumulated offset of the feedback animation, reset when a result first appears.
     */
    public int slideX = 0, slideY = 0;

    /**
     * Touch alternatives to the direction and choice keys; nothing in this class sets them, the
     * games only read them.
     */
    public boolean touchCenter = false, touchUp = false, touchDown = false, touchLeft = false, touchRight = false;
    public boolean touchUpLeft = false, touchUpRight = false, touchDownLeft = false, touchDownRight = false;
    public boolean touchFirst = false, touchSecond = false, touchThird = false;


    /**
     * Builds the effects player and the menu helper with this canvas; both are used from the first
     * tick.
     */
    public PuzzleGameCanvas(MIDlet midlet) {
        super(midlet);
        effects = new EffectPlayer(this);
        hud = new GameMenu(this);
    }

    public void onSystemEvent(int event) {
        switch (event) {
            case 0:
                // Startup work: fixes the frame delay, lets hud set up its game data, and switches
                // on automatic flushing before any play frame.
                setFrameDelay(40);
                hud.initGame();
                setAutoFlush(true);
                // Records in hud whether the catalog property exists and whether the support
                // property has the expected value.
                hud.extendedMode = loadCatalogUrl();
                hud.firstRun = hasGlobalFun();
                // levelProgress is created only here, and the trail and intro code index it, so
                // this event has to come before play starts.
                levelProgress = new byte[12];
                break;
            case 1:
                logMessage("SYSTEM_EVENT_INTERRUPT");
                // An interrupt during play moves to state 28, the same state the back key leads
                // to, so play does not go on behind another screen.
                if (screenState == 27) {
                    screenState = 28;
                }
                break;
            case 2:
                logMessage("SYSTEM_EVENT_RESUME");
                break;
            case 5:
                logMessage("SYSTEM_EVENT_RESUME_AUDIO");
                break;
            default:
                break;
        }
        // Every event, known or not, is still passed to GameCanvas after the local handling.
        super.onSystemEvent(event);
    }

    private boolean hasGlobalFun() {
        // A missing or empty property gives false; reading it three times is harmless since it
        // returns the same value.
        if (midlet.getAppProperty("SUPPORT") == null || midlet.getAppProperty("SUPPORT").length() <= 0) {
            return false;
        }
        if (midlet.getAppProperty("SUPPORT").equals("GLOBAL_FUN")) {
            return true;
        }
        return false;
    }

    public void tick() {
        // Captures the tick once so every animation started this frame uses the same time base.
        animTick = getTick();
        pollInput();
        // Game logic only runs in the play state and is frozen while the time-up overlay is
        // counting down; effects update every frame regardless.
        if (screenState == 27 && !overlayShown) {
            updateState();
        }
        effects.update();
    }

    public void updateState() {
        // The back key wins over everything: it stops sound and leaves play before any game logic
        // runs this frame.
        if (isBackRequested()) {
            effects.stop();
            screenState = 28;
            logMessage("In canvas TEMPautoTextScrollCounter==>" + autoTextScrollCounter);
            repaintCanvas();
        } else {
            // The round timer is skipped in mode 10 and on the frame that builds a puzzle, since a
            // build may reset startTime.
            if (gameMode != 10) {
                if (!needsInit) {
                    checkTimeout();
                }
            }
            // Each case returns after one update; modes 8 and 9 have no game and fall through to
            // doing nothing.
            switch (gameMode) {
                case 0:
                    updateAnswerGame();
                    return;
                case 1:
                    updateSequenceGame();
                    return;
                case 2:
                    updateChoiceGame();
                    return;
                case 3:
                    updateTrailGame();
                    return;
                case 4:
                    updateWalkGame();
                    return;
                case 5:
                    updatePickGame();
                    return;
                case 6:
                    updateMazeGame();
                    return;
                case 7:
                    updateSearchGame();
                    return;
                case 10:
                    updateLetterGame();
                    return;
                default:
                    return;
            }
        }
    }

    public void paintGame(Graphics graphics) {
        // A screen change stops sound when leaving play with sound on, records the new state, and
        // runs hud's enter-state work except for state 36.
        if (lastScreenState != screenState) {
            if (screenState != 27 && hud.soundOn) {
                effects.stop();
            }
            lastScreenState = screenState;
            if (screenState != 36) {
                hud.enterState();
            }
            // Drops the panel buffer left from the previous screen; drawBlockGrid builds a new one
            // when needed.
            if (pixelBuffer != null) {
                pixelBuffer = null;
            }
            repaintCanvas();
        }
        // The play state is drawn here and returns early; every other state is drawn by hud below.
        if (screenState == 27) {
            // Nothing of the game is drawn on a frame whose puzzle is not built yet, which avoids
            // reading arrays that the update has not filled.
            if (!needsInit) {
                hud.msgX = -1;
                hud.msgY = 3;
                // Modes above 7 have no intro countdown and start straight in play.
                if (gameMode > 7) {
                    inMenu = false;
                }
                if (inMenu) {
                    hud.clearBackground(graphics);
                    startAnim(37, animTick);
                    // The countdown number is a sprite frame: frame 5+countdown shows 5 when
                    // countdown is 0 and 0 when it is -5.
                    if (gameMode <= 7) {
                        drawSprite(graphics, menuSprites, 1024, 5 + countdown, 51, 65, 0);
                    }
                    // Uses wall-clock time, so the countdown keeps its pace even if frames are
                    // slow; it stops lowering at -5.
                    if (System.currentTimeMillis() - lastSecondTime > 1000L) {
                        if (countdown > -5) {
                            countdown--;
                        }
                        lastSecondTime = System.currentTimeMillis();
                    }
                    // End of the intro: sublevel and every mode's tier are cleared, and all
                    // per-run lengths and counters go back to their start values before play.
                    if (countdown == -5) {
                        if (levelProgress[gameMode] != 0 || subLevel != 0) {
                            levelProgress[gameMode] = 0;
                            subLevel = 0;
                        }
                        inMenu = false;
                        dirY = 3;
                        levelReady = true;
                        pathLength = 3;
                        pathTarget = 3;
                        shownLimit = 2;
                        choiceCount = 3;
                        choiceSlotCount = 3;
                        correctCount = 0;
                        wrongCount = 0;
                        netScore = 0;
                        mistakes = 0;
                        timerFill = 0;
                        resetPending = true;
                        dragOffset = -48;
                        for (int i = 0; i < 12; i++) {
                            levelProgress[i] = 0;
                        }
                    }
                } else {
                    // The countdown sprites are released once play is drawn, since only the intro
                    // uses them.
                    if (menuSprites != null) {
                        menuSprites = null;
                    }
                    hud.clearBackground(graphics);
                    switch (gameMode) {
                        case 0:
                            paintAnswerGame(graphics);
                            break;
                        case 1:
                            paintRevealGame(graphics);
                            break;
                        case 2:
                            paintChoiceGame(graphics);
                            break;
                        case 3:
                            paintTrailGame(graphics);
                            break;
                        case 4:
                            paintWalkGame(graphics);
                            break;
                        case 5:
                            paintPickGame(graphics);
                            break;
                        case 6:
                            paintMazeGame(graphics);
                            break;
                        case 7:
                            paintSearchGame(graphics);
                            break;
                        case 10:
                            paintLetterGame(graphics);
                            break;
                        default:
                            break;
                    }
                    // Instruction text goes over the game board but under the feedback text drawn
                    // next.
                    paintIcon(graphics);

                    // The feedback line is text id 145 plus hud.streakLevel for a wrong answer and
                    // 152 plus it for a right one, drawn centred at x 64.
                    hud.updateStreak();
                    if (wrongFlag) {
                        // Plays the wrong-answer sound once per answer and asks hud to use a 200
                        // delay; resetPending stops it repeating on later frames.
                        if (resetPending) {
                            hud.setDelay(200);
                            effects.stop();
                            effects.play((byte) 2);
                            resetPending = false;
                        }
                        hud.drawText(graphics, getText(145 + hud.streakLevel).toUpperCase(), 64, 60, 17, 1, 3);
                    } else if (correctFlag) {
                        if (resetPending) {
                            effects.stop();
                            effects.play((byte) 3);
                            resetPending = false;
                        }
                        hud.drawText(graphics, getText(152 + hud.streakLevel).toUpperCase(), 64, 60, 17, 1, 3);
                    }
                    // Message position fields set at the top of this block (-1 and 3) are drawn
                    // after the game, so messages sit over it.
                    hud.drawMessageAt(graphics, hud.msgX);
                    hud.drawMessageTag(graphics, hud.msgY);
                }
            }
            // The time-up overlay replaces nothing; it is drawn over the game board until its
            // frames run out.
            if (overlayShown) {
                paintResultOverlay(graphics);
            } else {
                needsClear = true;
            }
            return;
        }
        // Every non-play state is drawn and advanced by hud.
        hud.paint(graphics);
        hud.update();
        hud.drawMessageAt(graphics, hud.msgX);
        hud.drawMessageTag(graphics, hud.msgY);
    }

    public void loadLevelSprites() {
        // Sheets are loaded only while needsLoad is set, but setSheetId and setSprite run each
        // time so animations point at the right sheet after a rebuild.
        if (needsLoad) {
            hudSprites = ResourceLoader.loadSprites(30721);
        }
        setSheetId(30720);
        if (needsLoad) {
            menuSprites = ResourceLoader.loadSprites(1026);
        }
        setSheetId(1024);
        setSprite(37, 1024, 0);
        if (needsLoad) {
            timerSprites = ResourceLoader.loadSprites(38912);
        }
        // Each mode loads its main sheet and sets up its animations; mode 3 sets no animation
        // here.
        switch (gameMode) {
            case 0:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(2049);
                }
                setSheetId(2048);
                if (needsLoad) {
                    textSprites = ResourceLoader.loadSprites(33793);
                }
                setSprite(38, 17408, 7);
                return;
            case 1:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(3073);
                }
                setSheetId(3072);
                setSprite(0, 3072, 0);
                if (needsLoad) {
                    answerSprites = ResourceLoader.loadSprites(52224);
                    // A ten-byte key is passed with the sheet id to loadSpritesKeyed for the glyph
                    // set and then dropped.
                    byte[] keyBytesAlt = new byte[10];
                    keyBytesAlt[0] = -1;
                    keyBytesAlt[2] = -1;
                    keyBytesAlt[3] = -2;
                    keyBytesAlt[4] = -2;
                    keyBytesAlt[5] = -2;
                    keyBytesAlt[6] = -16;
                    keyBytesAlt[7] = -58;
                    keyBytesAlt[8] = 89;
                    glyphSprites = ResourceLoader.loadSpritesKeyed(52224, keyBytesAlt);
                    keyBytesAlt = null;
                }
                setSprite(38, 17408, 7);
                return;
            case 2:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(16385);
                }
                setSheetId(16384);
                setSprite(16, 16384, 0);
                return;
            case 3:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(4097);
                }
                setSheetId(4096);
                return;
            case 4:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(8193);
                }
                setSheetId(8192);
                setSprite(9, 8192, 2);
                return;
            case 5:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(20481);
                }
                setSheetId(20480);
                // labelSprites is loaded on every call in modes 5 and 7, even when needsLoad is
                // clear.
                labelSprites = ResourceLoader.loadSprites(52225);
                setSprite(17, 20480, 0);
                setSprite(38, 17408, 7);
                return;
            case 6:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(12289);
                }
                setSheetId(12288);
                setSprite(5, 12288, 3);
                setSprite(6, 12288, 2);
                setSprite(38, 17408, 7);
                return;
            case 7:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(12289);
                }
                labelSprites = ResourceLoader.loadSprites(52225);
                setSheetId(12288);
                return;
            case 10:
                if (needsLoad) {
                    spriteSheetMain = ResourceLoader.loadSprites(8193);
                    // In mode 10 the sheet id is only set when sprites are loaded, unlike the
                    // other modes.
                    setSheetId(8192);
                }
                // numberSprites is reloaded on every build of mode 10.
                numberSprites = ResourceLoader.loadSprites(33792);
                if (needsLoad) {
                    // A ten-byte key is passed with the sheet id to loadSpritesKeyed for the scan
                    // set and then dropped.
                    byte[] keyBytes = new byte[10];
                    keyBytes[0] = -1;
                    keyBytes[2] = -1;
                    keyBytes[3] = -103;
                    keyBytes[4] = 51;
                    keyBytes[6] = -103;
                    keyBytes[7] = 15;
                    keyBytes[8] = -14;
                    keyBytes[9] = -67;
                    scanSprites = ResourceLoader.loadSpritesKeyed(32768, keyBytes);
                    keyBytes = null;
                }
                return;
            default:
                return;
        }
    }

    public void updateLetterGame() {
        // First frame of a set: the 32 targets are generated only when needsLoad is set, so a
        // retry keeps the same list and only the guess state is cleared.
        if (needsInit) {
            needsInit = false;
            gridCols = 3;
            gridRows = 4;
            if (needsLoad) {
                loadLevelSprites();
                letterChoices = null;
                letterIndices = null;
                letterChoices = new String[36];
                letterIndices = new byte[36];
                // All 36 slots start empty, but only the first 32 are filled below.
                for (int i = 0; i < 36; i++) {
                    letterChoices[i] = "";
                }
                letterIndex = 0;
                fillLetterChoices();
            }
            needsLoad = false;
            guessedLetter = -1;
            selectedLetter = -1;
            letterCode = 0;
            letterX = 64;
            letterY = 92;
            currentLetter = "";
            letterSlotCounts = null;
            slotSelected = null;
            // Fresh tap counts for the eight keypad slots: -1 means not pressed, so the first
            // press makes the count 0.
            letterSlotCounts = new byte[8];
            slotSelected = new boolean[8];
            for (int i2 = 0; i2 < 8; i2++) {
                letterSlotCounts[i2] = -1;
                slotSelected[i2] = false;
            }

            lettersRevealed = false;
            // Loads digitMode and letterCode from the current entry, undoing what the last
            // pickRandomLetter call left behind.
            setLetterFromIndex();
            setSprite(38, 17408, 7);
        } else if (actionPending) {
            // Slot 32 is handed on as the pending state once the result has shown.
            waitThenAdvance(32);
        } else {
            // The letter falls two pixels a frame from 92 to 38; after 27 steps it jumps back, so
            // each wrap, and so each instruction page, takes 28 frames.
            if (letterY > 38) {
                letterY -= 2;
            } else {
                letterY = 92;
                if (stepCounter < 8) {
                    stepCounter++;
                }
            }
            switch (gameStep) {
                case 0:
                    // After the eighth page the game moves to the next entry and starts taking
                    // guesses.
                    if (stepCounter == 8) {
                        letterIndex++;
                        setLetterFromIndex();
                        gameStep = 1;
                        return;
                    }
                    return;
                case 1:
                    // With a digit target keys 16–25 give slots 0–9, the digit itself; with a
                    // letter target keys 18–25 give keypad slots 0–7 and keys 16 and 17 do
                    // nothing.
                    if (isKeyAt16Check() && !digitMode) {
                        selectLetterSlot((byte) 0);
                        return;
                    } else if (isKeyAt17Check() && !digitMode) {
                        selectLetterSlot((byte) 1);
                        return;
                    } else if (isKeyAt18Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 0);
                            return;
                        } else {
                            selectLetterSlot((byte) 2);
                            return;
                        }
                    } else if (isKeyAt19Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 1);
                            return;
                        } else {
                            selectLetterSlot((byte) 3);
                            return;
                        }
                    } else if (isKeyAt20Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 2);
                            return;
                        } else {
                            selectLetterSlot((byte) 4);
                            return;
                        }
                    } else if (isKeyAt21Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 3);
                            return;
                        } else {
                            selectLetterSlot((byte) 5);
                            return;
                        }
                    } else if (isKeyAt22Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 4);
                            return;
                        } else {
                            selectLetterSlot((byte) 6);
                            return;
                        }
                    } else if (isKeyAt23Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 5);
                            return;
                        } else {
                            selectLetterSlot((byte) 7);
                            return;
                        }
                    } else if (isKeyAt24Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 6);
                            return;
                        } else {
                            selectLetterSlot((byte) 8);
                            return;
                        }
                    } else if (isKeyAt25Check()) {
                        if (digitMode) {
                            selectLetterSlot((byte) 7);
                            return;
                        } else {
                            selectLetterSlot((byte) 9);
                            return;
                        }
                    } else if (isConfirmPressed() || isKeyAt27Check()) {
                        onLetterGuess();
                        repaintCanvas();
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    public void onLetterGuess() {
        actionPending = true;
        // guessedLetter is written during painting from the tap counts, so the guess judged here
        // is the one shown on the last frame.
        if (letterCode == guessedLetter) {
            correctFlag = true;
            // Moving letterIndex past the solved entry is why the painters show entry
            // letterIndex-1 while correctFlag is set.
            letterIndex++;
        } else {
            wrongFlag = true;
        }
        lettersRevealed = true;
    }

    public void setLetterFromIndex() {
        // Splits a raw 0–35 code: above 25 it is a digit, so 31 gives digitMode false and
        // letterCode 5; otherwise the code is the letter index itself.
        byte letter = letterIndices[letterIndex];
        logMessage("LETTER NO FOR THIS SUBLEVEL:  " + letter);
        if (letter > 25) {
            digitMode = false;
            letterCode = letter - 26;
            return;
        }
        digitMode = true;
        letterCode = letter;
    }

    /**
     * Rejection sampling: a draw that repeats an earlier entry is cleared and the slot is drawn
     * again until 32 distinct entries exist.
     */
    public void fillLetterChoices() {
        byte b2 = 0;
        while (b2 < 32) {
            letterChoices[b2] = pickRandomLetter(b2);
            boolean result = true;
            // Compares the strings, so two codes that give the same text count as duplicates.
            for (int i2 = 0; i2 < b2; i2++) {
                if (letterChoices[b2].equals(letterChoices[i2])) {
                    result = false;
                    letterChoices[b2] = "";
                    break;
                }
            }
            if (result) {
                b2++;
            }
        }
    }

    public void selectLetterSlot(byte slot) {
        // Multi-tap input: tapping the same slot again raises its count; a new slot clears every
        // count first, so its first tap gives count 0.
        if (digitMode) {
            if (selectedLetter != slot) {
                selectedLetter = slot;
                for (int i = 0; i < 8; i++) {
                    letterSlotCounts[i] = -1;
                    slotSelected[i] = false;
                }
            }
            // The count is only ever raised; paintLetterGame wraps it with a modulo, so taps cycle
            // through the slot's letters.
            letterSlotCounts[slot] = (byte) (letterSlotCounts[slot] + 1);
            for (int i2 = 0; i2 < 8; i2++) {
                if (i2 == slot) {
                    slotSelected[i2] = true;
                } else {
                    slotSelected[i2] = false;
                }
            }
        } else {
            // A digit target needs no tapping: the slot number is the guessed digit.
            guessedLetter = slot;
        }
        repaintCanvas();
    }

    public void paintLetterGame(Graphics graphics) {
        drawSprite(graphics, spriteSheetMain, 8192, 12, 0, 2, 0);
        drawSprite(graphics, spriteSheetMain, 8192, 13, 0, 0, 0);
        drawSprite(graphics, spriteSheetMain, 8192, 14, 0, 0, 0);
        // The falling letter is drawn only while its y lies between 33 and 65; after a correct
        // guess the solved entry is drawn fixed at y 48.
        if (letterY < 65 && letterY > 33) {
            useSprites(numberSprites);
            if (!lettersRevealed) {
                drawString(graphics, letterChoices[letterIndex], letterX, letterY, 17);
            } else {
                useSprites(numberSprites);
                if (correctFlag) {
                    drawString(graphics, letterChoices[letterIndex - 1], letterX, 48, 17);
                }
            }
        } else if (correctFlag) {
            useSprites(numberSprites);
            drawString(graphics, letterChoices[letterIndex - 1], letterX, 48, 17);
        }
        // Step 0 draws one of eight instruction pages selected by stepCounter, each blanking a
        // strip at the top before wrapping text over it.
        switch (gameStep) {
            case 0:
                useSprites(scanSprites);
                switch (stepCounter) {
                    case 0:
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 128, 24);
                        hud.drawWrappedText(graphics, getText(107), 64, 0, 108, 6, 17, 0, 1);
                        graphics.setColor(0);
                        graphics.fillRect(40, 33, 48, 29);
                        graphics.fillRect(40, 64, 48, 25);
                        break;
                    case 1:
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 128, 34);
                        hud.drawWrappedText(graphics, new StringBuffer(String.valueOf(getText(108))).append(getText(109)).toString(), 64, 0, 108, 6, 17, 0, 1);
                        graphics.setColor(0);
                        graphics.fillRect(40, 33, 48, 39);
                        graphics.fillRect(40, 64, 48, 35);
                        break;
                    case 2:
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 128, 24);
                        hud.drawWrappedText(graphics, getText(110), 64, 0, 108, 6, 17, 0, 1);
                        graphics.setColor(0);
                        graphics.fillRect(40, 33, 48, 29);
                        graphics.fillRect(40, 64, 48, 25);
                        break;
                    case 3:
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 128, 34);
                        hud.drawWrappedText(graphics, getText(111), 64, 0, 108, 6, 17, 0, 1);
                        hud.drawWrappedText(graphics, getText(112), 64, 20, 108, 6, 17, 0, 1);
                        // From page 3 on the two translucent panels replace the black boxes over
                        // the play area.
                        drawBlockGrid(graphics, 40, 35, 50, 30);
                        drawBlockGrid(graphics, 40, 65, 50, 30);
                        break;
                    case 4:
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 128, 34);
                        hud.drawWrappedText(graphics, new StringBuffer(String.valueOf(getText(113))).append(" ").append(letterChoices[letterIndex]).append(" ").append(getText(114)).toString(), 64, 0, 108, 6, 17, 0, 1);
                        drawBlockGrid(graphics, 40, 35, 50, 30);
                        drawBlockGrid(graphics, 40, 65, 50, 30);
                        break;
                    case 5:
                        drawBlockGrid(graphics, 40, 35, 50, 30);
                        drawBlockGrid(graphics, 40, 65, 50, 30);
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 128, 42);
                        hud.drawWrappedText(graphics, getText(115), 64, 0, 128, 6, 17, 0, 1);
                        break;
                    case 6:
                        drawBlockGrid(graphics, 40, 35, 50, 30);
                        drawBlockGrid(graphics, 40, 65, 50, 30);
                        graphics.setColor(0);
                        // Some characters get a taller black strip at the top, so their text fits.
                        if (hud.characterIndex == 4 || hud.characterIndex == 2 || hud.characterIndex == 3) {
                            graphics.fillRect(0, 0, 128, 50);
                        } else {
                            graphics.fillRect(0, 0, 128, 31);
                        }
                        hud.drawWrappedText(graphics, getText(116), 59, 0, 118, 6, 17, 0, 1);
                        useSprites(numberSprites);
                        drawString(graphics, letterChoices[letterIndex], letterX, 100, 17);
                        break;
                    case 7:
                        drawBlockGrid(graphics, 40, 35, 50, 30);
                        drawBlockGrid(graphics, 40, 65, 50, 30);
                        graphics.setColor(0);
                        if (hud.characterIndex == 4) {
                            graphics.fillRect(0, 0, 128, 32);
                        } else {
                            graphics.fillRect(0, 0, 128, 24);
                        }
                        hud.drawWrappedText(graphics, getText(117), 64, 0, 108, 6, 17, 0, 1);
                        useSprites(numberSprites);
                        drawString(graphics, letterChoices[letterIndex], letterX, 100, 17);
                        break;
                    default:
                        break;
                }
                // The character animation runs on every instruction page.
                startAnim(38, animTick);
                drawAnimation(graphics, hud.fontSheet, 38, -12, 90, 0);
                return;
            case 1:
                // Before the answer is revealed the play boxes stay black; afterwards they turn
                // into translucent panels.
                if (!lettersRevealed) {
                    graphics.setColor(0);
                    graphics.fillRect(40, 33, 48, 29);
                    graphics.fillRect(40, 64, 48, 25);
                } else {
                    drawBlockGrid(graphics, 40, 30, 50, 36);
                    drawBlockGrid(graphics, 40, 65, 50, 30);
                }
                if (digitMode) {
                    // Keypad decoding: slots 0–4 cover three letters each from offsets 0, 3, 6, 9,
                    // 12, slot 5 covers four from 15, slot 6 three from 19 and slot 7 four from
                    // 22, the usual phone grouping.
                    for (int i = 0; i < 8; i++) {
                        if (slotSelected[i]) {
                            int range;
                            if (i != 5 && i != 7) {
                                range = 3;
                            } else {
                                range = 4;
                            }
                            int offset = 0;
                            switch (i) {
                                case 0:
                                    offset = 0;
                                    break;
                                case 1:
                                    offset = 3;
                                    break;
                                case 2:
                                    offset = 6;
                                    break;
                                case 3:
                                    offset = 9;
                                    break;
                                case 4:
                                    offset = 12;
                                    break;
                                case 5:
                                    offset = 15;
                                    break;
                                case 6:
                                    offset = 19;
                                    break;
                                case 7:
                                    offset = 22;
                                    break;
                                default:
                                    break;
                            }
                            // The tap count picks within the slot and wraps: slot 7 tapped three
                            // times gives count 2 and index 24 (Y); slot 2 tapped four times gives
                            // 3%3 = 0 and index 6 (G).
                            guessedLetter = offset + (letterSlotCounts[i] % range);
                            setCurrentLetter(guessedLetter);
                        }
                    }
                } else {
                    setCurrentLetter(guessedLetter);
                }
                // The guess stays on screen after a wrong answer, while a correct answer shows the
                // solved entry.
                if (!lettersRevealed) {
                    useSprites(numberSprites);
                    drawString(graphics, currentLetter, letterX, 100, 17);
                    return;
                }
                useSprites(numberSprites);
                if (correctFlag) {
                    drawString(graphics, letterChoices[letterIndex - 1], letterX, 100, 17);
                    return;
                } else {
                    drawString(graphics, currentLetter, letterX, 100, 17);
                    return;
                }
            default:
                return;
        }
    }

    // Draws a translucent panel as eight stacked strips of one pixel buffer.
    private void drawBlockGrid(Graphics graphics, int originX, int originY, int width, int height) {
        // The buffer is cleared first, so the block below always runs and rebuilds the pixels at
        // the asked size.
        pixelBuffer = null;
        if (pixelBuffer == null) {
            bufferWidth = width;
            // Each of the eight strips is height>>3 rows tall, so the panel covers height rounded
            // down to a multiple of 8: height 30 gives 3 rows a strip and 24 pixels.
            bufferRows = height >> 3;
            bufferX = originX;
            bufferY = originY;
            pixelBuffer = new int[bufferWidth * bufferRows];
            for (rowIndex = 0; rowIndex < bufferRows; rowIndex++) {
                for (columnIndex = 0; columnIndex < bufferWidth; columnIndex++) {
                    fillColor = 0xAAFCFAB5;
                    // Pixels are stored column by column, with bufferRows entries per column.
                    pixelBuffer[rowIndex + columnIndex * bufferRows] = fillColor;
                }
            }
        }
        // The same strip is drawn eight times, one below the other, to build the full panel from a
        // small buffer.
        for (blockIndex = 0; blockIndex < 8; blockIndex++) {
            GameCanvas.drawPixelBlock(graphics, pixelBuffer, bufferOffset, bufferWidth, bufferX, bufferY + bufferRows * blockIndex, bufferWidth, bufferRows, true);
        }
    }

    public String pickRandomLetter(byte index) {
        // Abs of a remainder by 36 gives 0–35: 0–25 are letters A–Z and 26–35 the digits 0–9.
        letterIndices[index] = (byte) Math.abs(random.nextInt() % 36);
        // A draw of 10 is turned into 11, so index 10 never reaches the switch and never enters
        // the list.
        if (letterIndices[index] == 10) {
            letterIndices[index] = 11;
            logMessage("LETTER NO:  " + letterIndices[index]);
        }
        // Sets digitMode and letterCode as a side effect for every draw; setLetterFromIndex later
        // sets them again for the entry in play.
        if (letterIndices[index] > 25) {
            digitMode = false;
            letterCode = letterIndices[index] - 26;
        } else {
            digitMode = true;
            letterCode = letterIndices[index];
        }
        String result = "";
        switch (letterIndices[index]) {
            case 0:
                result = "A";
                break;
            case 1:
                result = "B";
                break;
            case 2:
                result = "C";
                break;
            case 3:
                result = "D";
                break;
            case 4:
                result = "E";
                break;
            case 5:
                result = "F";
                break;
            case 6:
                result = "G";
                break;
            case 7:
                result = "H";
                break;
            case 8:
                result = "I";
                break;
            case 9:
                result = "J";
                break;
            case 10:
                currentLetter = "K";
                break;
            case 11:
                result = "L";
                break;
            case 12:
                result = "M";
                break;
            case 13:
                result = "N";
                break;
            case 14:
                result = "O";
                break;
            case 15:
                result = "P";
                break;
            case 16:
                result = "Q";
                break;
            case 17:
                result = "R";
                break;
            case 18:
                result = "S";
                break;
            case 19:
                result = "T";
                break;
            case 20:
                result = "U";
                break;
            case 21:
                result = "V";
                break;
            case 22:
                result = "W";
                break;
            case 23:
                result = "X";
                break;
            case 24:
                result = "Y";
                break;
            case 25:
                result = "Z";
                break;
            case 26:
                result = "0";
                break;
            case 27:
                result = "1";
                break;
            case 28:
                result = "2";
                break;
            case 29:
                result = "3";
                break;
            case 30:
                result = "4";
                break;
            case 31:
                result = "5";
                break;
            case 32:
                result = "6";
                break;
            case 33:
                result = "7";
                break;
            case 34:
                result = "8";
                break;
            case 35:
                result = "9";
                break;
            default:
                break;
        }
        return result;
    }

    public void setCurrentLetter(int index) {
        // Maps a guess index to text in the alphabet of the current target; an index out of range
        // leaves currentLetter unchanged.
        if (digitMode) {
            switch (index) {
                case 0:
                    currentLetter = "A";
                    return;
                case 1:
                    currentLetter = "B";
                    return;
                case 2:
                    currentLetter = "C";
                    return;
                case 3:
                    currentLetter = "D";
                    return;
                case 4:
                    currentLetter = "E";
                    return;
                case 5:
                    currentLetter = "F";
                    return;
                case 6:
                    currentLetter = "G";
                    return;
                case 7:
                    currentLetter = "H";
                    return;
                case 8:
                    currentLetter = "I";
                    return;
                case 9:
                    currentLetter = "J";
                    return;
                case 10:
                    currentLetter = "K";
                    return;
                case 11:
                    currentLetter = "L";
                    return;
                case 12:
                    currentLetter = "M";
                    return;
                case 13:
                    currentLetter = "N";
                    return;
                case 14:
                    currentLetter = "O";
                    return;
                case 15:
                    currentLetter = "P";
                    return;
                case 16:
                    currentLetter = "Q";
                    return;
                case 17:
                    currentLetter = "R";
                    return;
                case 18:
                    currentLetter = "S";
                    return;
                case 19:
                    currentLetter = "T";
                    return;
                case 20:
                    currentLetter = "U";
                    return;
                case 21:
                    currentLetter = "V";
                    return;
                case 22:
                    currentLetter = "W";
                    return;
                case 23:
                    currentLetter = "X";
                    return;
                case 24:
                    currentLetter = "Y";
                    return;
                case 25:
                    currentLetter = "Z";
                    return;
                default:
                    return;
            }
        } else {
            switch (index) {
                case 0:
                    currentLetter = "0";
                    return;
                case 1:
                    currentLetter = "1";
                    return;
                case 2:
                    currentLetter = "2";
                    return;
                case 3:
                    currentLetter = "3";
                    return;
                case 4:
                    currentLetter = "4";
                    return;
                case 5:
                    currentLetter = "5";
                    return;
                case 6:
                    currentLetter = "6";
                    return;
                case 7:
                    currentLetter = "7";
                    return;
                case 8:
                    currentLetter = "8";
                    return;
                case 9:
                    currentLetter = "9";
                    return;
                default:
                    return;
            }
        }
    }

    public void updatePickGame() {
        if (needsInit) {
            // The question order is built only once per game; retries and later sublevels reuse
            // it.
            if (needsQuestionInit) {
                questionOrder = null;
                questionOrder = new short[40];
                fillQuestionOrder(40);
            }
            needsQuestionInit = false;
            // Each round starts by playing the sound named by this sublevel's questionOrder entry.
            AudioUtil.playSound(questionOrder[subLevel]);
            needsInit = false;
            pickReady = true;
            pickRevealed = true;
            choiceActive = false;
            pickAnswerA = false;
            pickAnswerB = false;
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            subPhase = 0;
            pickCount = 0;
            pickIndex = 0;
            // The correct slot is random and the other two follow it modulo 3, so correctChoice 2
            // gives nextChoiceA 0 and nextChoiceB 1.
            correctChoice = Math.abs(random.nextInt() % 3);
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    nextChoiceA = correctChoice + 1;
                    if (nextChoiceA > 2) {
                        nextChoiceA = 0;
                    }
                } else {
                    nextChoiceB = correctChoice + 2;
                    if (nextChoiceB > 2) {
                        nextChoiceB -= 3;
                    }
                }
            }
            pickOrder = Math.abs(random.nextInt() % 3);
            setSprite(38, 17408, 1);
        } else if (actionPending) {
            waitThenAdvance(139);
        } else if (!inMenu) {
            switch (subPhase) {
                case 0:
                    // Phase 0 waits until getKeyValue(17) reports 11, then switches animation 17
                    // to frame 1 and opens phase 1.
                    if (getKeyValue(17) == 11) {
                        subPhase = (byte) (subPhase + 1);
                        setSprite(17, 20480, 1);
                    }
                    repaintNeeded = false;
                    return;
                case 1:
                    if (getKeyValue(17) == 10) {
                        repaintNeeded = false;
                    }
                    // Choices are read only while getKeyValue(17) still reports 11; onPickChoice
                    // sets choiceActive, so at most one choice is taken.
                    if (getKeyValue(17) == 11) {
                        if (actionPending) {
                            waitThenAdvance(139);
                        } else {
                            if ((isKeyAt17Check() || touchFirst) && !choiceActive) {
                                onPickChoice(0);
                                pickedSlot = 0;
                            } else if ((isKeyAt18Check() || touchSecond) && !choiceActive) {
                                onPickChoice(1);
                                pickedSlot = 1;
                            }
                            if ((isKeyAt19Check() || touchThird) && !choiceActive) {
                                onPickChoice(2);
                                pickedSlot = 2;
                            }
                        }
                    }
                    // The answer is judged later than the key press: a wrong pick waits for
                    // getKeyValue(18) to report 4 and a right one for 3, so the reaction animation
                    // plays first.
                    if (choiceActive && pickAnswerB) {
                        if (getKeyValue(18) == 4) {
                            actionPending = true;
                            wrongFlag = true;
                            wrongCount++;
                            setSprite(38, 17408, 3);
                            return;
                        }
                        return;
                    } else if (choiceActive && pickAnswerA && getKeyValue(18) == 3) {
                        actionPending = true;
                        correctFlag = true;
                        correctCount++;
                        setSprite(38, 17408, 2);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    public void fillQuestionOrder(int i) {
        // Builds a rising-difficulty order: two distinct ids from 0–5, then two from 6–11, then
        // the rest from 12–49, no value repeated.
        numberCount = 0;
        while (numberCount < 2) {
            int unique = 0 + Math.abs(random.nextInt() % 6);
            boolean duplicate = false;
            for (int j = 0; j < numberCount; j++) {
                if (questionOrder[j] == unique) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                questionOrder[numberCount] = (short) unique;
                numberCount++;
            }
        }
        while (numberCount < 4) {
            int unique = 6 + Math.abs(random.nextInt() % 6);
            boolean duplicate = false;
            for (int j = 0; j < numberCount; j++) {
                if (questionOrder[j] == unique) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                questionOrder[numberCount] = (short) unique;
                numberCount++;
            }
        }
        // With i = 40 the tail needs 36 distinct ids out of the 38 in 12–49, so the last few draws
        // may repeat many times before one is new.
        while (numberCount < i) {
            int unique = 12 + Math.abs(random.nextInt() % 38);
            boolean duplicate = false;
            if (numberCount < 40) {
                for (int j = 0; j < numberCount; j++) {
                    if (questionOrder[j] == unique) {
                        duplicate = true;
                        break;
                    }
                }
            } else if (questionOrder[numberCount - 1] == unique) {
                duplicate = true;
            }
            if (!duplicate) {
                questionOrder[numberCount] = (short) unique;
                numberCount++;
            }
        }
    }

    public void onPickChoice(int i) {
        repaintCanvas();
        choiceActive = true;
        repaintNeeded = true;
        // Only records the pick and sets the reaction animation; updatePickGame turns it into a
        // result once the animation reaches its value.
        if (correctChoice == i) {
            pickAnswerA = true;
            setSprite(18, 20480, 2);
            return;
        }
        pickAnswerB = true;
        setSprite(18, 20480, 3);
    }

    public void paintPickGame(Graphics graphics) {
        drawSprite(graphics, spriteSheetMain, 20480, 0, 0, 0, 0);
        startAnim(17, animTick);
        drawAnimation(graphics, spriteSheetMain, 17, 0, -10, 0);

        if (choiceActive && !correctFlag && !wrongFlag) {
            startAnim(18, animTick);
            if (pickAnswerB) {
                // The reaction is placed by pickedSlot: 30+((slot-2)*30-5) gives -35, -5 and 25
                // for slots 0, 1 and 2.
                drawAnimation(graphics, spriteSheetMain, 18, 30 + (((pickedSlot - 2) * 30) - 5), 0, 0);
            } else if (pickAnswerA) {
                drawAnimation(graphics, spriteSheetMain, 18, 30 + (((pickedSlot - 2) * 30) - 5), 0, 0);
            }
        }
        if (subPhase == 1) {
            drawSprite(graphics, spriteSheetMain, 20480, 15, 0, -5, 0);
            if (getKeyValue(17) == 11) {
                for (int i = 0; i < 9; i++) {
                    // Row 2 of choiceTable holds three frames per answer: entries 0–2 go to the
                    // correct slot, 3–5 to nextChoiceA and 6–8 to nextChoiceB; slot s sits at x
                    // 22+(s+1)*28, i.e. 50, 78 or 106.
                    if (choiceTable[2][i] != -1) {
                        if (i < 3) {
                            drawSprite(graphics, spriteSheetMain, 20480, choiceTable[2][i], 22 + ((correctChoice + 1) * 28), 107, 0);
                        } else if (i > 2 && i < 6) {
                            drawSprite(graphics, spriteSheetMain, 20480, choiceTable[2][i], 22 + ((nextChoiceA + 1) * 28), 107, 0);
                        } else {
                            drawSprite(graphics, spriteSheetMain, 20480, choiceTable[2][i], 22 + ((nextChoiceB + 1) * 28), 107, 0);
                        }
                    }
                }
                // Labels 1–3 go at x 50, 80 and 110, under the three answers.
                for (int i = 0; i < 3; i++) {
                    useSprites(labelSprites);
                    drawString(graphics, new StringBuffer().append(i + 1).toString(), 60 + (i * 30) - 10, 123, 17);
                }
            }
        }

        if (!actionPending) {
            // The prompt from choiceTable rows 0 and 1 is drawn only while no result is pending.
            if (subPhase > 0 && getKeyValue(17) == 11 || subPhase == 1) {
                for (int i2 = 0; i2 < 6; i2++) {
                    if (choiceTable[0][i2] != -1) {
                        if (i2 < 3) {
                            drawSprite(graphics, spriteSheetMain, 20480, choiceTable[0][i2], 43, 38, 0);
                        } else {
                            drawSprite(graphics, spriteSheetMain, 20480, choiceTable[0][i2], 91, 38, 0);
                        }
                    }
                }
                for (int i3 = 0; i3 < 3; i3++) {
                    if (choiceTable[0][i3] != -1) {
                        drawSprite(graphics, spriteSheetMain, 20480, choiceTable[1][i3], 43, 64, 0);
                    }
                }
                // Until a choice is made a marker frame fills the answer spot; afterwards the
                // first three row-2 frames are shown there.
                if (!choiceActive) {
                    drawSprite(graphics, spriteSheetMain, 20480, 2, 74, 57, 0);
                } else if (getKeyValue(17) == 11) {
                    for (int i4 = 0; i4 < 9; i4++) {
                        if (choiceTable[2][i4] != -1) {
                            if (i4 < 3) {
                                drawSprite(graphics, spriteSheetMain, 20480, choiceTable[2][i4], 88, 64, 0);
                            }
                        }
                    }
                }
            }
        }
        startAnim(38, animTick);
        drawAnimation(graphics, hud.fontSheet, 38, -10, 80, 0);
        paintHud(graphics);
    }

    public void updateChoiceGame() {
        if (needsInit) {
            needsInit = false;
            repaintNeeded = false;
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            hitCounter = 0;
            choiceActive = false;
            // targetCol picks one of 13 picture columns; targetRowA and the two rotated rows give
            // three different frames from that column.
            targetCol = Math.abs(random.nextInt() % 13);
            targetRowA = Math.abs(random.nextInt() % 3);
            correctChoice = Math.abs(random.nextInt() % 3);
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    nextChoiceA = correctChoice + 1;
                    if (nextChoiceA > 2) {
                        nextChoiceA = 0;
                    }
                } else {
                    nextChoiceB = correctChoice + 2;
                    if (nextChoiceB > 2) {
                        nextChoiceB -= 3;
                    }
                }
            }
            for (int i2 = 0; i2 < 2; i2++) {
                if (i2 == 0) {
                    targetRowB = targetRowA + 1;
                    if (targetRowB > 2) {
                        targetRowB = 0;
                    }
                } else {
                    targetRowC = targetRowA + 2;
                    if (targetRowC > 2) {
                        targetRowC -= 3;
                    }
                }
            }
        } else if (actionPending) {
            waitThenAdvance(139);
        } else if (!inMenu) {
            // Keys 17–19 or the touch flags choose slots 0–2; onChoiceSelected judges at once and
            // sets actionPending.
            if (isKeyAt17Check() || touchFirst) {
                onChoiceSelected(0);
            } else if (isKeyAt18Check() || touchSecond) {
                onChoiceSelected(1);
            }
            if (isKeyAt19Check() || touchThird) {
                onChoiceSelected(2);
            }
        }
    }

    public void onChoiceSelected(int i) {
        repaintNeeded = true;
        choiceActive = true;
        repaintCanvas();
        actionPending = true;
        selectedChoice = i;
        // Judged at once: a match with the random correct slot is a right answer.
        if (correctChoice == i) {
            correctFlag = true;
            correctCount++;
            return;
        }
        wrongFlag = true;
        wrongCount++;
    }

    public void paintChoiceGame(Graphics graphics) {
        drawSprite(graphics, spriteSheetMain, 16384, 0, 0, 0, 0);
        drawSprite(graphics, spriteSheetMain, 16384, 1, 0, 0, 0);
        drawSprite(graphics, spriteSheetMain, 16384, 5, 0, -3, 0);

        if (!choiceActive) {
            startAnim(16, animTick);
        } else {
            updateSprite(16, selectedChoice);
        }

        drawAnimation(graphics, spriteSheetMain, 16, 0, 0, 0);
        // Frames are laid out as 13 columns of three: the prompt uses the block from 45 and the
        // answers the block from 6, so column 4 row 1 gives prompt frame 58.
        drawSprite(graphics, spriteSheetMain, 16384, 45 + (targetCol * 3) + targetRowA, 53, 30, 0);
        // Answers sit at x 14+slot*39 (14, 53, 92), each slot showing its own row of the same
        // column.
        drawSprite(graphics, spriteSheetMain, 16384, 6 + (targetCol * 3) + targetRowA, 14 + (correctChoice * 39), 90, 0);
        drawSprite(graphics, spriteSheetMain, 16384, 6 + (targetCol * 3) + targetRowB, 14 + (nextChoiceA * 39), 90, 0);
        drawSprite(graphics, spriteSheetMain, 16384, 6 + (targetCol * 3) + targetRowC, 14 + (nextChoiceB * 39), 90, 0);
        paintFeedback(graphics);
        paintHud(graphics);
    }

    public void updateSearchGame() {
        if (needsInit) {
            gridCols = 3;
            gridRows = 3;
            needsInit = false;
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            cellState = new byte[gridCols * gridRows];
            for (int i = 0; i < gridCols * gridRows; i++) {
                cellState[i] = -1;
            }
            waitTicks = 0;
            selectedIndex = -1;
            selectedCell = -1;
            pathFilled = 0;
            // Face-up time grows with correctCount: 0–1 gives 23 frames, 2–3 gives 32, 4–5 gives
            // 38, 6–7 gives 44 and 8 or more 53.
            if (correctCount < 2) {
                stepLimit = 23;
            } else if (correctCount > 1 && correctCount < 4) {
                stepLimit = 32;
            } else if (correctCount > 3 && correctCount < 6) {
                stepLimit = 38;
            } else if (correctCount > 5 && correctCount < 8) {
                stepLimit = 44;
            } else {
                stepLimit = 53;
            }
            // Places choiceSlotCount distinct values on the empty grid; the target is drawn from
            // the same range after, so it is always on the grid.
            generateSolution();
            setSprite(14, 12288, 0);
            setSprite(13, 12288, 1);
            answerIndex = Math.abs(random.nextInt() % choiceSlotCount);
        } else if (actionPending) {
            waitThenAdvance(139);
        } else if (!inMenu) {
            // Keys 17–25 pick the nine cells row by row, but only after the grid has been covered.
            if (waitTicks > stepLimit) {
                if (isKeyAt17Check()) {
                    revealCell(0, 0);
                } else if (isKeyAt18Check()) {
                    revealCell(0, 1);
                } else if (isKeyAt19Check()) {
                    revealCell(0, 2);
                } else if (isKeyAt20Check()) {
                    revealCell(1, 0);
                } else if (isKeyAt21Check()) {
                    revealCell(1, 1);
                } else if (isKeyAt22Check()) {
                    revealCell(1, 2);
                } else if (isKeyAt23Check()) {
                    revealCell(2, 0);
                } else if (isKeyAt24Check()) {
                    revealCell(2, 1);
                } else if (isKeyAt25Check()) {
                    revealCell(2, 2);
                }
            } else {
                waitTicks++;
                // Clears repaintNeeded on the frame the grid is covered, so the instructions show
                // for the guessing part.
                if (waitTicks == stepLimit) {
                    repaintNeeded = false;
                }
            }
        }
    }

    public void revealCell(int i, int i2) {
        repaintNeeded = true;
        selectedCell = (i * 3) + i2;
        // Only a cell that holds a value can be picked; an empty cell is ignored apart from a log
        // line and the redraw flag.
        if (cellState[(i * 3) + i2] == 0) {
            selectedIndex = (byte) solutionGrid[i][i2];
            if (selectedIndex == answerIndex) {
                correctFlag = true;
                correctCount++;
                // Every odd correct count adds one hidden value, up to 9, one for every cell.
                if (correctCount % 2 == 1 && choiceSlotCount < 9) {
                    choiceSlotCount++;
                }
                actionPending = true;
            } else {
                wrongFlag = true;
                wrongCount++;
                actionPending = true;
            }
            repaintCanvas();
            return;
        }
        logMessage("INVALID");
    }

    public void generateSolution() {
        solutionGrid = null;
        usedValues = null;
        solutionGrid = new int[gridCols][gridRows];
        usedValues = new int[choiceSlotCount];
        for (int i = 0; i < choiceSlotCount; i++) {
            usedValues[i] = -1;
        }
        for (int i2 = 0; i2 < gridCols; i2++) {
            for (int i3 = 0; i3 < gridRows; i3++) {
                solutionGrid[i2][i3] = -1;
            }
        }
        // Rejection sampling: a draw counts only if the cell is empty and the value has not been
        // placed; values run 0 to choiceSlotCount-1, so all of them end up on the grid.
        while (pathFilled < choiceSlotCount) {
            int xCandidate = Math.abs(random.nextInt() % gridCols);
            int yCandidate = Math.abs(random.nextInt() % gridRows);
            int valueCandidate = Math.abs(random.nextInt() % choiceSlotCount);
            boolean uniqueValue = true;
            for (int j = 0; j < choiceSlotCount; j++) {
                if (usedValues[j] == valueCandidate) {
                    uniqueValue = false;
                }
            }
            if (solutionGrid[xCandidate][yCandidate] == -1 && uniqueValue) {
                solutionGrid[xCandidate][yCandidate] = valueCandidate;
                usedValues[pathFilled] = valueCandidate;
                pathFilled++;
            }
        }
        // Marks every cell that got a value as pickable, using row*3+column, which assumes three
        // columns.
        for (int i9 = 0; i9 < gridCols; i9++) {
            for (int i10 = 0; i10 < gridRows; i10++) {
                if (solutionGrid[i9][i10] != -1) {
                    cellState[(i9 * 3) + i10] = 0;
                }
            }
        }
    }

    public void paintSearchGame(Graphics graphics) {
        drawSprite(graphics, spriteSheetMain, 12288, 0, 0, 0, 0);
        drawSprite(graphics, spriteSheetMain, 12288, 1, 0, -2, 0);
        for (int i = 0; i < gridCols; i++) {
            for (int i2 = 0; i2 < gridRows; i2++) {
                if (solutionGrid[i][i2] != -1) {
                    // Face-up phase shows every value; covered phase draws cover animations with
                    // their cell numbers 1–9, except the picked cell, which shows its value.
                    if (waitTicks > stepLimit) {
                        if (selectedCell != (i * 3) + i2) {
                            startAnim(13, animTick);
                            drawAnimation(graphics, spriteSheetMain, 13, 15 + (i2 * 35), 16 + (i * 30), 0);
                            startAnim(14, animTick);
                            drawAnimation(graphics, spriteSheetMain, 14, 15 + (i2 * 35), 16 + (i * 30), 0);
                            graphics.setColor(0, 255, 0);
                            useSprites(labelSprites);
                            drawString(graphics, new StringBuffer().append((((i * 3) + i2) + 1)).toString(), 21 + (i2 * 34), 19 + (i * 29), 17);
                        }
                        // The value to find is shown below the grid at y 109 once the grid is
                        // covered.
                        drawSprite(graphics, spriteSheetMain, 12288, 7 + answerIndex, 55, 109, 0);
                        if (selectedCell == (i * 3) + i2) {
                            drawSprite(graphics, spriteSheetMain, 12288, 7 + solutionGrid[i][i2], 20 + (i2 * 34), 17 + (i * 30), 0);
                        }
                    } else if (solutionGrid[i][i2] != -1) {
                        drawSprite(graphics, spriteSheetMain, 12288, 7 + solutionGrid[i][i2], 20 + (i2 * 34), 17 + (i * 30), 0);
                    }
                }
            }
        }
        paintFeedback(graphics);
        paintHud(graphics);
    }

    public void updateMazeGame() {
        if (needsInit) {
            gridCols = 6;
            gridRows = 6;
            // Clears the first six path entries before the new path is generated.
            for (int i = 0; i < gridCols; i++) {
                pathX[i] = -1;
                pathY[i] = -1;
            }
            stepLimit = 5;
            pathBlocked = false;
            attemptCount = 0;
            resetPath();
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            needsInit = false;
            pathFailed = false;
            pathComplete = true;
            // The player starts on the path's start cell, which is stored as startX and startY.
            cursorRow = startX;
            cursorCol = startY;
            stepIndex = 0;
            setSprite(38, 17408, 1);
        } else if (actionPending) {
            waitThenAdvance(199);
        } else if (!inMenu) {
            // The instructions appear one frame before input opens, when the preview is on its
            // last step.
            if (pathPhase == pathLength && stepIndex == stepLimit - 1) {
                repaintNeeded = false;
            }
            // Moves are taken only after the preview has played out and while no wrong result is
            // shown; paintMazeGame advances pathPhase and stepIndex, so the preview is paced by
            // paints.
            if (pathPhase >= pathLength && !wrongFlag && stepIndex == stepLimit) {
                // Left and right change cursorRow and up and down change cursorCol, because
                // paintMazeGame draws cursorRow as x and cursorCol as y.
                if ((isKeyAt2Check() || isKeyAt20Check() || touchLeft) && cursorRow > 0) {
                    cursorRow--;
                    checkPathStep();
                    repaintCanvas();
                } else if ((isKeyAt5Check() || isKeyAt22Check() || touchRight) && cursorRow < gridRows - 1) {
                    cursorRow++;
                    checkPathStep();
                    repaintCanvas();
                } else if ((isKeyAt1Check() || isKeyAt18Check() || touchUp) && cursorCol > 0) {
                    cursorCol--;
                    checkPathStep();
                    repaintCanvas();
                } else if ((isKeyAt6Check() || isKeyAt24Check() || touchDown) && cursorCol < gridCols - 1) {
                    cursorCol++;
                    checkPathStep();
                    repaintCanvas();
                }
            }
            // A wrong step counts once through pathComplete and switches the feedback animation to
            // its wrong frame.
            if (pathFailed) {
                if (pathComplete) {
                    setSprite(38, 17408, 3);
                    pathComplete = false;
                    wrongFlag = true;
                    wrongCount++;
                }
                if (getKeyValue(38) == 0) {
                    actionPending = true;
                    pathFailed = false;
                }
            }
        }
    }

    public void checkPathStep() {
        repaintNeeded = true;
        // Each move must land on the next cell of the path in order; anything else fails the round
        // at once.
        if (pathX[pathIndex] == cursorRow && pathY[pathIndex] == cursorCol) {
            pathIndex++;
            if (pathIndex == pathLength) {
                correctFlag = true;
                correctCount++;
                // Every odd correct count makes the next path one step longer, up to 8, which
                // moveDirs can hold.
                if (correctCount % 2 == 1 && pathLength < 8) {
                    pathLength++;
                }
                setSprite(38, 17408, 2);
                actionPending = true;
                return;
            }
            return;
        }
        pathFailed = true;
        actionPending = true;
    }

    public void resetPath() {
        // The player's progress and the preview both restart with a new path.
        pathIndex = 0;
        generateWalkPath(pathLength);
        pathStepCount = 0;
        pathPhase = 0;
    }

    /**
     * Builds a random path of pathLength steps that never steps straight back and, through
     * isCellBlocked, never revisits a cell; the length argument is only used to clear the arrays
     * on a restart.
     */
    public void generateWalkPath(int length) {
        cursorRow = Math.abs(random.nextInt()) % gridCols;
        cursorCol = Math.abs(random.nextInt()) % gridRows;
        startX = cursorRow;
        startY = cursorCol;
        pathRow = cursorRow;
        pathCol = cursorCol;
        prevRow = -1;
        prevCol = -1;
        int moveDirection = -1;
        pathStepCount = 0;
        pathBlocked = false;
        pathLoopFlag = false;
        attemptCount++;
        // Each branch below first finds which border or corner the current cell is on, so every
        // move it picks stays on the grid; codes are 0 column-1, 1 column+1, 2 row-1, 3 row+1.
        while (pathStepCount < pathLength) {
            // Last row, inner column: the first step picks up, left or right; after that it keeps
            // the direction it came in or turns up.
            if (pathRow == gridRows - 1 && pathCol > 0 && pathCol < gridCols - 1) {
                if (prevRow == -1 && prevCol == -1) {
                    int rnd = Math.abs(random.nextInt()) % 3;
                    if (rnd == 0) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    } else if (rnd == 1) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    } else {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    }
                } else if (prevCol - pathCol < 0 && prevRow - pathRow == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow, pathCol + 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol++;
                            moveDirs[pathStepCount] = 1;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow - 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevCol - pathCol > 0 && prevRow - pathRow == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow, pathCol - 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol--;
                            moveDirs[pathStepCount] = 0;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow - 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    } else {
                        pathBlocked = true;
                    }
                } else if (Math.abs(random.nextInt()) % 2 == 0) {
                    if (!isCellBlocked(pathRow, pathCol + 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        pathBlocked = true;
                    }
                } else if (!isCellBlocked(pathRow, pathCol - 1)) {
                    prevCol = pathCol;
                    prevRow = pathRow;
                    pathCol--;
                    moveDirs[pathStepCount] = 0;
                } else {
                    pathBlocked = true;
                }
            } else if (pathRow == 0 && pathCol > 0 && pathCol < gridCols - 1) {
                if (prevRow == -1 && prevCol == -1) {
                    int rnd = Math.abs(random.nextInt()) % 3;
                    if (rnd == 0) {
                        if (!isCellBlocked(pathRow + 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow++;
                            moveDirs[pathStepCount] = 3;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (rnd == 1) {
                        if (!isCellBlocked(pathRow, pathCol - 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol--;
                            moveDirs[pathStepCount] = 0;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow, pathCol + 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevCol - pathCol < 0 && prevRow - pathRow == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow, pathCol + 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol++;
                            moveDirs[pathStepCount] = 1;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow + 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevCol - pathCol > 0 && prevRow - pathRow == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow, pathCol - 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol--;
                            moveDirs[pathStepCount] = 0;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow + 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        pathBlocked = true;
                    }
                } else if (Math.abs(random.nextInt()) % 2 == 0) {
                    if (!isCellBlocked(pathRow, pathCol + 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        pathBlocked = true;
                    }
                } else if (!isCellBlocked(pathRow, pathCol - 1)) {
                    prevCol = pathCol;
                    prevRow = pathRow;
                    pathCol--;
                    moveDirs[pathStepCount] = 0;
                } else {
                    pathBlocked = true;
                }
            } else if (pathCol == gridCols - 1 && pathRow > 0 && pathRow < gridRows - 1) {
                if (prevRow == -1 && prevCol == -1) {
                    int rnd = Math.abs(random.nextInt()) % 3;
                    if (rnd == 0) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else if (rnd == 1) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    } else {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    }
                } else if (prevRow - pathRow < 0 && prevCol - pathCol == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow + 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow++;
                            moveDirs[pathStepCount] = 3;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow, pathCol - 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevRow - pathRow > 0 && prevCol - pathCol == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow - 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow--;
                            moveDirs[pathStepCount] = 2;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow, pathCol - 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    } else {
                        pathBlocked = true;
                    }
                } else if (Math.abs(random.nextInt()) % 2 == 0) {
                    if (!isCellBlocked(pathRow + 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        pathBlocked = true;
                    }
                } else if (!isCellBlocked(pathRow - 1, pathCol)) {
                    prevCol = pathCol;
                    prevRow = pathRow;
                    pathRow--;
                    moveDirs[pathStepCount] = 2;
                } else {
                    pathBlocked = true;
                }
            } else if (pathCol == 0 && pathRow > 0 && pathRow < gridRows - 1) {
                if (prevRow == -1 && prevCol == -1) {
                    int rnd = Math.abs(random.nextInt()) % 3;
                    if (rnd == 0) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else if (rnd == 1) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    }
                } else if (prevRow - pathRow < 0 && prevCol - pathCol == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow + 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow++;
                            moveDirs[pathStepCount] = 3;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow, pathCol + 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevRow - pathRow > 0 && prevCol - pathCol == 0) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        if (!isCellBlocked(pathRow - 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow--;
                            moveDirs[pathStepCount] = 2;
                        } else {
                            pathBlocked = true;
                        }
                    } else if (!isCellBlocked(pathRow, pathCol + 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        pathBlocked = true;
                    }
                } else if (Math.abs(random.nextInt()) % 2 == 0) {
                    if (!isCellBlocked(pathRow + 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        pathBlocked = true;
                    }
                } else if (!isCellBlocked(pathRow - 1, pathCol)) {
                    prevCol = pathCol;
                    prevRow = pathRow;
                    pathRow--;
                    moveDirs[pathStepCount] = 2;
                } else {
                    pathBlocked = true;
                }
            } else if (pathRow == 0 && pathCol == 0) {
                if (prevRow == -1 && prevCol == -1) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    }
                } else if (prevRow == 1 && prevCol == 0) {
                    if (!isCellBlocked(pathRow, pathCol + 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevRow == 0 && prevCol == 1) {
                    if (!isCellBlocked(pathRow + 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        pathBlocked = true;
                    }
                }
            } else if (pathRow == gridCols - 1 && pathCol == 0) {
                if (prevRow == -1 && prevCol == -1) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    } else {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    }
                } else if (prevRow == gridCols - 2 && prevCol == 0) {
                    if (!isCellBlocked(pathRow, pathCol + 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevRow == gridCols - 1 && prevCol == 1) {
                    if (!isCellBlocked(pathRow - 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    } else {
                        pathBlocked = true;
                    }
                }
            } else if (pathRow == 0 && pathCol == gridRows - 1) {
                if (prevRow == -1 && prevCol == -1) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    }
                } else if (prevRow == 0 && prevCol == gridRows - 2) {
                    if (!isCellBlocked(pathRow + 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevRow == 1 && prevCol == gridRows - 1) {
                    if (!isCellBlocked(pathRow, pathCol - 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    } else {
                        pathBlocked = true;
                    }
                }
            } else if (pathRow == gridCols - 1 && pathCol == gridRows - 1) {
                if (prevRow == -1 && prevCol == -1) {
                    if (Math.abs(random.nextInt()) % 2 == 0) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    } else {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    }
                } else if (prevRow == gridCols - 1 && prevCol == gridRows - 2) {
                    if (!isCellBlocked(pathRow - 1, pathCol)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                    } else {
                        pathBlocked = true;
                    }
                } else if (prevRow == gridCols - 2 && prevCol == gridRows - 1) {
                    if (!isCellBlocked(pathRow, pathCol - 1)) {
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                    } else {
                        pathBlocked = true;
                    }
                }
            } else if (prevRow == -1 && prevCol == -1) {
                switch (Math.abs(random.nextInt()) % 4) {
                    case 0:
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol--;
                        moveDirs[pathStepCount] = 0;
                        break;
                    case 1:
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathCol++;
                        moveDirs[pathStepCount] = 1;
                        break;
                    case 2:
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow--;
                        moveDirs[pathStepCount] = 2;
                        break;
                    case 3:
                        prevCol = pathCol;
                        prevRow = pathRow;
                        pathRow++;
                        moveDirs[pathStepCount] = 3;
                        break;
                    default:
                        break;
                }
            } else if (prevRow - pathRow < 0 && prevCol == pathCol) {
                switch (Math.abs(random.nextInt()) % 3) {
                    case 0:
                        if (!isCellBlocked(pathRow, pathCol - 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol--;
                            moveDirs[pathStepCount] = 0;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 1:
                        if (!isCellBlocked(pathRow, pathCol + 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol++;
                            moveDirs[pathStepCount] = 1;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 2:
                        if (!isCellBlocked(pathRow + 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow++;
                            moveDirs[pathStepCount] = 3;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    default:
                        break;
                }
            } else if (prevRow - pathRow > 0 && prevCol == pathCol) {
                switch (Math.abs(random.nextInt()) % 3) {
                    case 0:
                        if (!isCellBlocked(pathRow, pathCol - 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol--;
                            moveDirs[pathStepCount] = 0;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 1:
                        if (!isCellBlocked(pathRow, pathCol + 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol++;
                            moveDirs[pathStepCount] = 1;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 2:
                        if (!isCellBlocked(pathRow - 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow--;
                            moveDirs[pathStepCount] = 2;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    default:
                        break;
                }
            } else if (prevRow == pathRow && prevCol - pathCol < 0) {
                switch (Math.abs(random.nextInt()) % 3) {
                    case 0:
                        if (!isCellBlocked(pathRow - 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow--;
                            moveDirs[pathStepCount] = 2;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 1:
                        if (!isCellBlocked(pathRow + 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow++;
                            moveDirs[pathStepCount] = 3;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 2:
                        if (!isCellBlocked(pathRow, pathCol + 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol++;
                            moveDirs[pathStepCount] = 1;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    default:
                        break;
                }
            } else {
                switch (Math.abs(random.nextInt()) % 3) {
                    case 0:
                        if (!isCellBlocked(pathRow - 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow--;
                            moveDirs[pathStepCount] = 2;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 1:
                        if (!isCellBlocked(pathRow + 1, pathCol)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathRow++;
                            moveDirs[pathStepCount] = 3;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    case 2:
                        if (!isCellBlocked(pathRow, pathCol - 1)) {
                            prevCol = pathCol;
                            prevRow = pathRow;
                            pathCol--;
                            moveDirs[pathStepCount] = 0;
                            break;
                        }
                        pathBlocked = true;
                        break;
                    default:
                        break;
                }
            }
            // A blocked step is retried from the same cell with a new random choice; after more
            // than pathLength failures the whole path restarts from a new random start.
            if (pathBlocked) {
                pathBlocked = false;
                attemptCount++;
                if (attemptCount > pathLength) {
                    cursorRow = Math.abs(random.nextInt()) % gridCols;
                    cursorCol = Math.abs(random.nextInt()) % gridRows;
                    startX = cursorRow;
                    startY = cursorCol;
                    pathRow = cursorRow;
                    pathCol = cursorCol;
                    prevRow = -1;
                    prevCol = -1;
                    moveDirection = -1;
                    pathStepCount = 0;
                    pathBlocked = false;
                    attemptCount++;
                    for (int j = 0; j < length; j++) {
                        pathX[j] = -1;
                        pathY[j] = -1;
                    }
                }
                continue;
            }
            // Records the cell just entered; moveDirs at the same index holds the move into it.
            pathX[pathStepCount] = pathRow;
            pathY[pathStepCount] = pathCol;
            if (pathStepCount < pathLength) {
                // Counts how many of the eight surrounding cells are free or outside the grid.
                int freeNeighbours = 0;
                int checkRow = pathRow;
                int checkCol = pathCol;
                checkRow--;
                checkCol--;
                if (checkRow >= 0 && checkCol >= 0 && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow++;
                if (checkRow < gridRows && checkCol >= 0 && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow++;
                if (checkRow < gridRows && checkCol >= 0 && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow -= 2;
                checkCol++;
                if (checkRow >= 0 && checkCol < gridCols && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow++;
                if (checkRow < gridRows && checkCol < gridCols && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow++;
                if (checkRow < gridRows && checkCol < gridCols && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow -= 2;
                checkCol++;
                if (checkRow >= 0 && checkCol < gridCols && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow++;
                if (checkRow < gridRows && checkCol < gridCols && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                checkRow++;
                if (checkRow < gridRows && checkCol < gridCols && (checkRow != startX || checkCol != startY)) {
                    if (pathX[checkRow] == -1 && pathY[checkCol] == -1) {
                        freeNeighbours++;
                    }
                } else {
                    freeNeighbours++;
                }
                // When all eight checks count, the path is thrown away and generation starts again
                // from a new random start.
                if (freeNeighbours == 8) {
                    pathLoopFlag = true;
                }
            }
            pathStepCount++;
            if (pathLoopFlag) {
                cursorRow = Math.abs(random.nextInt()) % gridCols;
                cursorCol = Math.abs(random.nextInt()) % gridRows;
                startX = cursorRow;
                startY = cursorCol;
                pathRow = cursorRow;
                pathCol = cursorCol;
                prevRow = -1;
                prevCol = -1;
                moveDirection = -1;
                pathStepCount = 0;
                pathBlocked = false;
                attemptCount++;
                for (int j = 0; j < length; j++) {
                    pathX[j] = -1;
                    pathY[j] = -1;
                }
                pathLoopFlag = false;
            }
        }
    }

    public boolean isCellBlocked(int i, int i2) {
        boolean result = false;
        // Checks every recorded cell up to and including the current step index, and the start
        // cell, which is never in the arrays.
        for (int i4 = 0; i4 < pathStepCount + 1; i4++) {
            if (pathX[i4] == i && pathY[i4] == i2) {
                logMessage("DUPLICATE!!!!");
                result = true;
                break;
            }
        }
        if (i == startX && i2 == startY) {
            logMessage("AT BEGINNING!!!!");
            result = true;
        }
        return result;
    }

    public void paintMazeGame(Graphics graphics) {
        drawSprite(graphics, spriteSheetMain, 12288, 0, 0, 0, 0);
        startAnim(6, animTick);
        // Grid cells are 17 pixels wide and 15 high from (15, 16); the start marker uses startX as
        // column position.
        drawAnimation(graphics, spriteSheetMain, 6, 15 + (startX * 17), 16 + (startY * 15), 0);

        // Preview pacing: each step shows for stepLimit+1 paints, so with stepLimit 5 and
        // pathLength 3 the path takes 18 paints and input opens 5 paints later.
        if (pathPhase < pathLength) {
            if (stepIndex < stepLimit) {
                stepIndex++;
            } else {
                stepIndex = 0;
                pathPhase++;
            }
        } else if (stepIndex < stepLimit) {
            stepIndex++;
        }
        // After the preview only the steps the player has matched are drawn; during it, the steps
        // shown so far.
        if (pathPhase >= pathLength && stepIndex >= stepLimit) {
            for (int i = 0; i < pathIndex; i++) {
                paintPathStep(graphics, i);
            }
            startAnim(5, animTick);
            drawAnimation(graphics, spriteSheetMain, 5, 15 + (cursorRow * 17), 16 + (cursorCol * 15), 0);
        } else {
            if (!correctFlag && !wrongFlag) {
                for (int i2 = 0; i2 < pathPhase; i2++) {
                    paintPathStep(graphics, i2);
                }
            } else {
                // While a result shows during the preview, the last shown step is left out.
                for (int i3 = 0; i3 < pathPhase - 1; i3++) {
                    paintPathStep(graphics, i3);
                }
            }
            drawAnimation(graphics, spriteSheetMain, 5, 15 + (cursorRow * 17), 16 + (cursorCol * 15), 0);
        }
        startAnim(38, animTick);
        paintFeedback(graphics);
        paintHud(graphics);
    }

    public void paintPathStep(Graphics graphics, int i) {
        int currentCharHandle = 0;
        int j = 0;
        // Each maze direction code has a tile frame and an arrow frame; horizontal moves offset
        // the arrow by (4, 2) and vertical ones by (2, 4).
        switch (moveDirs[i]) {
            case 0:
                currentCharHandle = 26;
                j = 20;
                spriteOffsetX = 4;
                spriteOffsetY = 2;
                break;
            case 1:
                currentCharHandle = 24;
                j = 18;
                spriteOffsetX = 4;
                spriteOffsetY = 2;
                break;
            case 2:
                currentCharHandle = 25;
                j = 19;
                spriteOffsetX = 2;
                spriteOffsetY = 4;
                break;
            case 3:
                currentCharHandle = 23;
                j = 17;
                spriteOffsetX = 2;
                spriteOffsetY = 4;
                break;
            default:
                break;
        }
        // pathX supplies the x cell and pathY the y cell, matching how the player cursor is drawn.
        drawSprite(graphics, spriteSheetMain, 12288, j, 15 + (pathX[i] * 17), 17 + (pathY[i] * 15), 0);
        drawSprite(graphics, spriteSheetMain, 12288, currentCharHandle, spriteOffsetX + 15 + (pathX[i] * 17), spriteOffsetY + 17 + (pathY[i] * 15), 0);
    }

    public void updateTrailGame() {
        if (needsInit) {
            needsInit = false;
            repaintNeeded = false;
            gridCols = 8;
            gridRows = 8;
            gridValues = new int[gridCols][gridRows];
            for (int i = 0; i < gridCols; i++) {
                for (int i2 = 0; i2 < gridRows; i2++) {
                    gridValues[i][i2] = 0;
                }
            }
            // The tier picks the size range: tier 0 gives sizes 1–5, tier 1 gives 3–7, tier 2
            // gives 4–8.
            updateLevelProgress();
            int minValue = 0;
            int rangeSize = 0;
            switch (levelProgress[gameMode]) {
                case 0:
                    minValue = 1;
                    rangeSize = 5;
                    break;
                case 1:
                    minValue = 3;
                    rangeSize = 5;
                    break;
                case 2:
                    minValue = 4;
                    rangeSize = 5;
                    break;
                default:
                    break;
            }
            // Zeroing first keeps the duplicate test honest, since no size is 0.
            for (int i3 = 0; i3 < 4; i3++) {
                targetSeq[i3] = 0;
            }
            // Draws four distinct group sizes and adds them into trailSum; trailNext and trailSum
            // have to be 0 on entry, which the resets ensure.
            while (trailNext < 4) {
                int candidate = minValue + Math.abs(random.nextInt() % rangeSize);
                boolean exists = false;
                for (int i5 = 0; i5 < 4; i5++) {
                    if (targetSeq[i5] == candidate) {
                        exists = true;
                    }
                }
                if (!exists) {
                    targetSeq[trailNext] = candidate;
                    sortedSeq[trailNext] = candidate;
                    trailSum = (byte) (trailSum + targetSeq[trailNext]);
                    trailNext = (byte) (trailNext + 1);
                }
            }
            // A small exchange sort leaves sortedSeq ascending: sizes {3,1,4,2} become {1,2,3,4}.
            for (int i6 = 0; i6 < 3; i6++) {
                for (int i7 = i6; i7 < 4; i7++) {
                    if (sortedSeq[i6] > sortedSeq[i7]) {
                        int swap = sortedSeq[i6];
                        sortedSeq[i6] = sortedSeq[i7];
                        sortedSeq[i7] = swap;
                    }
                }
            }
            // trailNext is reused as the player's progress, so it is cleared after generation.
            trailNext = 0;
            spawnPattern();
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            hintA = false;
            hintB = false;
            hintC = false;
            hintD = false;
        } else if (actionPending) {
            // The trail counters are cleared on every waiting frame so the next build starts from
            // zero.
            waitThenAdvance(149);
            trailPhase = 0;
            trailCount = 0;
            trailSum = 0;
            trailPlaced = 0;
            trailNext = 0;
        } else if (!inMenu && trailNext < 4) {
            if (isKeyAt1Check() || isKeyAt18Check() || touchUp) {
                repaintCanvas();
                checkTrailPick(targetSeq[1]);
                hintA = true;
            } else if (isKeyAt6Check() || isKeyAt24Check() || touchDown) {
                repaintCanvas();
                checkTrailPick(targetSeq[2]);
                hintB = true;
            } else if (isKeyAt2Check() || isKeyAt20Check() || touchLeft) {
                repaintCanvas();
                checkTrailPick(targetSeq[0]);
                hintC = true;
            } else if (isKeyAt5Check() || isKeyAt22Check() || touchRight) {
                repaintCanvas();
                checkTrailPick(targetSeq[3]);
                hintD = true;
            }
        }
    }

    public void paintTrailGame(Graphics graphics) {
        drawSprite(graphics, spriteSheetMain, 4096, 0, 0, 0, 0);
        for (int i = 0; i < gridCols; i++) {
            for (int i2 = 0; i2 < gridRows; i2++) {
                int yOffset = 0;
                // Markers of group 3 are drawn 8 pixels higher than the rest.
                if (gridValues[i][i2] == 3) {
                    yOffset = -8;
                }
                if (gridValues[i][i2] == 1 || gridValues[i][i2] == 2 || gridValues[i][i2] == 3 || gridValues[i][i2] == 4) {
                    drawSprite(graphics, spriteSheetMain, 4096, 1, 11 + (i * 14), yOffset + 15 + (i2 * 13), 0);
                }
                if (gridValues[i][i2] == 1) {
                    drawSprite(graphics, spriteSheetMain, 4096, 2, 11 + (i * 14), yOffset + 15 + (i2 * 13), 0);
                } else if (gridValues[i][i2] == 2) {
                    drawSprite(graphics, spriteSheetMain, 4096, 3, 11 + (i * 14), yOffset + 15 + (i2 * 13), 0);
                } else if (gridValues[i][i2] == 3) {
                    drawSprite(graphics, spriteSheetMain, 4096, 4, 11 + (i * 14), yOffset + 15 + (i2 * 13), 0);
                } else if (gridValues[i][i2] == 4) {
                    drawSprite(graphics, spriteSheetMain, 4096, 5, 11 + (i * 14), yOffset + 15 + (i2 * 13), 0);
                }
            }
        }
        // Each arrow changes to its pressed frame once its direction has been chosen.
        if (hintA) {
            drawSprite(graphics, spriteSheetMain, 4096, 10, 62, 41, 0);
        } else {
            drawSprite(graphics, spriteSheetMain, 4096, 7, 62, 41, 0);
        }
        if (hintB) {
            drawSprite(graphics, spriteSheetMain, 4096, 11, 62, 71, 0);
        } else {
            drawSprite(graphics, spriteSheetMain, 4096, 9, 62, 71, 0);
        }
        if (hintC) {
            drawSprite(graphics, spriteSheetMain, 4096, 12, 45, 56, 0);
        } else {
            drawSprite(graphics, spriteSheetMain, 4096, 6, 45, 56, 0);
        }
        if (hintD) {
            drawSprite(graphics, spriteSheetMain, 4096, 13, 80, 56, 0);
        } else {
            drawSprite(graphics, spriteSheetMain, 4096, 8, 80, 56, 0);
        }
        paintFeedback(graphics);
        paintHud(graphics);
    }

    public void spawnPattern() {
        // Places markers group by group until trailSum are down; each group lives in its own 2×4
        // area, and sizes never exceed 8, so every group fits.
        while (trailPlaced < trailSum) {
            if (trailPhase == 0) {
                if (trailCount < targetSeq[0]) {
                    // Group 0 takes first index 0–1 and second 2–5, the left side of the board as
                    // drawn.
                    int X = 2 + Math.abs(random.nextInt() % (gridCols >> 1));
                    int Y = Math.abs(random.nextInt() % (gridRows >> 2));
                    if (gridValues[Y][X] == 0) {
                        gridValues[Y][X] = 1;
                        trailPlaced = (byte) (trailPlaced + 1);
                        trailCount = (byte) (trailCount + 1);
                    }
                } else {
                    trailPhase = (byte) (trailPhase + 1);
                    trailCount = 0;
                }
            } else if (trailPhase == 1) {
                if (trailCount < targetSeq[1]) {
                    // Group 1 takes first index 2–5 and second 0–1, the top of the board.
                    int X2 = Math.abs(random.nextInt() % (gridCols >> 2));
                    int Y2 = 2 + Math.abs(random.nextInt() % (gridRows >> 1));
                    if (gridValues[Y2][X2] == 0) {
                        gridValues[Y2][X2] = 2;
                        trailPlaced = (byte) (trailPlaced + 1);
                        trailCount = (byte) (trailCount + 1);
                    }
                } else {
                    trailPhase = (byte) (trailPhase + 1);
                    trailCount = 0;
                }
            } else if (trailPhase == 2) {
                if (trailCount < targetSeq[2]) {
                    // Group 2 takes first index 2–5 and second 6–7, the bottom of the board.
                    int X3 = (gridCols - 2) + Math.abs(random.nextInt() % (gridCols >> 2));
                    int Y3 = 2 + Math.abs(random.nextInt() % (gridRows >> 1));
                    if (gridValues[Y3][X3] == 0) {
                        gridValues[Y3][X3] = 3;
                        trailPlaced = (byte) (trailPlaced + 1);
                        trailCount = (byte) (trailCount + 1);
                    }
                } else {
                    trailPhase = (byte) (trailPhase + 1);
                    trailCount = 0;
                }
            } else if (trailPhase == 3) {
                if (trailCount < targetSeq[3]) {
                    // Group 3 takes first index 6–7 and second 2–5, the right side of the board.
                    int X4 = 2 + Math.abs(random.nextInt() % (gridCols >> 1));
                    int Y4 = (gridRows - 2) + Math.abs(random.nextInt() % (gridRows >> 2));
                    if (gridValues[Y4][X4] == 0) {
                        gridValues[Y4][X4] = 4;
                        trailPlaced = (byte) (trailPlaced + 1);
                        trailCount = (byte) (trailCount + 1);
                    }
                } else {
                    trailPhase = (byte) (trailPhase + 1);
                    trailCount = 0;
                }
            }
        }
    }

    public void checkTrailPick(int value) {
        repaintNeeded = true;
        // The pick must match the next smallest size; sizes are distinct, so each direction is
        // right in exactly one position.
        if (sortedSeq[trailNext] == value) {
            trailNext = (byte) (trailNext + 1);
            if (trailNext == 4) {
                correctFlag = true;
                correctCount++;
                actionPending = true;
                trailPhase = 0;
                trailCount = 0;
                trailSum = 0;
                trailPlaced = 0;
                trailNext = 0;
            }
        } else {
            wrongFlag = true;
            wrongCount++;
            actionPending = true;
            trailPhase = 0;
            trailCount = 0;
            trailSum = 0;
            trailPlaced = 0;
            trailNext = 0;
        }
    }

    public void updateAnswerGame() {
        if (needsInit) {
            needsInit = false;
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            scoreA2 = 0;
            questionCounter = 0;
            questionLength = 0;
            answerCount = 0;
            blankCount = 0;
            inputStarted = false;
            numberCount = 0;
            repaintNeeded = false;
            hud.resetGameData();
            if (needsQuestionInit) {
                questionOrder = null;
                questionOrder = new short[50];
                fillNumberQuestions(50);
            }
            needsQuestionInit = false;
            // Counts the '?' blanks of this question; guessVals has two slots, so questions are
            // expected to hold one or two.
            for (int i = 0; i < wordBank[questionOrder[subLevel]].length; i++) {
                if (wordBank[questionOrder[subLevel]][i] == '?') {
                    blankCount++;
                }
            }
            for (int i2 = 0; i2 < 2; i2++) {
                guessVals[i2] = -1;
            }
            setSprite(38, 17408, 1);
        } else if (actionPending) {
            waitThenAdvance(199);
        } else if (!inMenu) {
            // Shows the whole question from the first play frame on; before it, questionLength is
            // 0 and paint shows no characters.
            questionLength = wordBank[questionOrder[subLevel]].length;
            if (questionLength >= wordBank[questionOrder[subLevel]].length && !inputStarted) {
                repaintNeeded = false;
            }
            // Keys 17–25 enter digits 1–9 and key 16 enters 0, one per blank, until every blank is
            // filled.
            if (answerCount < blankCount) {
                if (questionLength >= wordBank[questionOrder[subLevel]].length) {
                    if (isKeyAt17Check()) {
                        onDigitEntered(1);
                    } else if (isKeyAt18Check()) {
                        onDigitEntered(2);
                    } else if (isKeyAt19Check()) {
                        onDigitEntered(3);
                    } else if (isKeyAt20Check()) {
                        onDigitEntered(4);
                    } else if (isKeyAt21Check()) {
                        onDigitEntered(5);
                    } else if (isKeyAt22Check()) {
                        onDigitEntered(6);
                    } else if (isKeyAt23Check()) {
                        onDigitEntered(7);
                    } else if (isKeyAt24Check()) {
                        onDigitEntered(8);
                    } else if (isKeyAt25Check()) {
                        onDigitEntered(9);
                    } else if (isKeyAt16Check()) {
                        onDigitEntered(0);
                    }
                }
            } else {
                actionPending = true;
                int result;
                // One blank reads as a digit; two read as tens and units, so entering 4 then 7
                // gives 47.
                if (blankCount == 1) {
                    result = guessVals[0];
                } else {
                    result = (guessVals[0] * 10) + guessVals[1];
                }
                // Compared with the stored key for this question.
                if (result == answerKeys[questionOrder[subLevel]]) {
                    correctFlag = true;
                    correctCount++;
                    setSprite(38, 17408, 2);
                } else {
                    wrongFlag = true;
                    wrongCount++;
                    setSprite(38, 17408, 3);
                }
            }
        }
    }

    public void fillNumberQuestions(int i) {
        // Builds fifty distinct question ids rising in difficulty: two from 0–19, three from
        // 20–39, five from 40–59, the rest from 60–99, so wordBank and answerKeys need at least
        // 100 entries.
        numberCount = 0;
        while (numberCount < 2) {
            int unique = 0 + Math.abs(random.nextInt() % 20);
            boolean isDuplicate = false;
            for (int j = 0; j < numberCount; j++) {
                if (questionOrder[j] == unique) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                questionOrder[numberCount] = (short) unique;
                numberCount++;
            }
        }
        while (numberCount < 5) {
            int unique = 20 + Math.abs(random.nextInt() % 20);
            boolean isDuplicate = false;
            for (int j2 = 0; j2 < numberCount; j2++) {
                if (questionOrder[j2] == unique) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                questionOrder[numberCount] = (short) unique;
                numberCount++;
            }
        }
        while (numberCount < 10) {
            int unique = 40 + Math.abs(random.nextInt() % 20);
            boolean isDuplicate = false;
            for (int j3 = 0; j3 < numberCount; j3++) {
                if (questionOrder[j3] == unique) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                questionOrder[numberCount] = (short) unique;
                numberCount++;
            }
        }
        // The last stage needs 40 ids from the 40 values in 60–99, so it takes all of them and its
        // final draws can repeat many times.
        while (numberCount < i) {
            int unique = 60 + Math.abs(random.nextInt() % 40);
            boolean isDuplicate = false;
            for (int j4 = 0; j4 < numberCount; j4++) {
                if (questionOrder[j4] == unique) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                questionOrder[numberCount] = (short) unique;
                numberCount++;
            }
        }
    }

    public void onDigitEntered(int digit) {
        inputStarted = true;
        repaintNeeded = true;
        // answerCount indexes guessVals, so it must stay below 2; the update stops taking digits
        // once it reaches blankCount.
        guessVals[answerCount] = digit;
        answerCount++;
        repaintCanvas();
    }

    public void paintAnswerGame(Graphics graphics) {
        int prevX = -100;
        hud.clearBackground(graphics);
        drawSprite(graphics, spriteSheetMain, 2048, 0, -4, 0, 0);
        startAnim(38, animTick);
        drawAnimation(graphics, hud.fontSheet, 38, -5, 80, 0);
        int xOffset;
        int i2;
        // Characters sit 9 pixels apart from x 48; questions longer than 7 characters move 17 to
        // the left.
        if (wordBank[questionOrder[subLevel]].length <= 7) {
            xOffset = 0;
            i2 = 3;
        } else {
            xOffset = -17;
            i2 = 3;
        }
        for (int i2X = 0; i2X < questionLength; i2X++) {
            // A '?' directly after another '?' shows the second digit, while any other '?' shows
            // the first; before any input the '?' itself is drawn.
            if (wordBank[questionOrder[subLevel]][i2X] == '?') {
                int tempPrevX = prevX;
                prevX = i2X;
                if (!inputStarted) {
                    useSprites(textSprites);
                    drawString(graphics, new StringBuffer().append(wordBank[questionOrder[subLevel]][i2X]).toString(),
                        i2X * (12 - i2) + 48 + xOffset, 65, 17);
                } else if (prevX - tempPrevX == 1) {
                    if (guessVals[1] != -1) {
                        useSprites(textSprites);
                        drawString(graphics, new StringBuffer().append(guessVals[1]).toString(), i2X * (12 - i2) + 48 + xOffset, 65, 17);
                    } else {
                        useSprites(textSprites);
                        drawString(graphics, new StringBuffer().append(wordBank[questionOrder[subLevel]][i2X]).toString(),
                            i2X * (12 - i2) + 48 + xOffset, 65, 17);
                    }
                } else {
                    useSprites(textSprites);
                    drawString(graphics, new StringBuffer().append(guessVals[0]).toString(), i2X * (12 - i2) + 48 + xOffset, 65, 17);
                }
            } else {
                useSprites(textSprites);
                drawString(graphics, new StringBuffer().append(wordBank[questionOrder[subLevel]][i2X]).toString(), i2X * (12 - i2) + 48 + xOffset, 65, 17);
            }
        }
        paintHud(graphics);
    }

    public void updateWalkGame() {
        if (needsInit) {
            gridCols = 4;
            gridRows = 4;
            // Generates a four-step path on a 4×4 grid; pathStepCount must be 0 on entry and is
            // cleared again for playback.
            generateWalkPathB(4);
            needsInit = false;
            pathStepCount = 0;
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            litCells = null;
            // Lit flags are sized to the current path length.
            litCells = new boolean[sequenceLength];
            for (int i = 0; i < sequenceLength; i++) {
                litCells[i] = false;
            }
            firstMove = true;
            setSprite(9, 8192, 2);
        } else if (actionPending) {
            waitThenAdvance(129);
        } else if (!inMenu) {
            // Playback: every 17th call lights the next step and unlights the others, until all
            // steps are shown.
            if (pathStepCount < sequenceLength) {
                if (nowTicks > 15) {
                    nowTicks = 0L;
                    pathStepCount = (byte) (pathStepCount + 1);
                    for (int i3 = 0; i3 < sequenceLength; i3++) {
                        if (i3 == pathStepCount - 1) {
                            litCells[i3] = true;
                        } else {
                            litCells[i3] = false;
                        }
                    }
                    return;
                }
                nowTicks += 1L;
            } else {
                // Two idle frames after playback; the first of them brings the instructions back.
                if (nowTicks == 1L) {
                    repaintNeeded = false;
                }
                if (nowTicks > 1L) {
                    // The last arrow is cleared on the first input frame, so the player works from
                    // memory.
                    if (firstMove) {
                        firstMove = false;
                        nowTicks = 0L;
                        litCells[sequenceLength - 1] = false;
                    }
                    // Cursor moves are clamped to the grid; confirm or key 21 checks whether the
                    // cursor is on the path's last cell.
                    if ((isKeyAt2Check() || isKeyAt20Check()) && cursorCol > 0) {
                        cursorCol--;
                        repaintCanvas();
                        repaintNeeded = true;
                    } else if ((isKeyAt5Check() || isKeyAt22Check()) && cursorCol < gridCols - 1) {
                        cursorCol++;
                        repaintCanvas();
                        repaintNeeded = true;
                    } else if ((isKeyAt1Check() || isKeyAt18Check()) && cursorRow > 0) {
                        cursorRow--;
                        repaintCanvas();
                        repaintNeeded = true;
                    } else if ((isKeyAt6Check() || isKeyAt24Check()) && cursorRow < gridRows - 1) {
                        cursorRow++;
                        repaintCanvas();
                        repaintNeeded = true;
                    } else if (isConfirmPressed() || isKeyAt21Check()) {
                        checkWalkAnswer();
                        repaintCanvas();
                    }
                    return;
                }
                nowTicks += 1L;
            }
        }
    }

    public void checkWalkAnswer() {
        // pathX holds columns and pathY rows in this generator, so the cursor must stand where the
        // walk ends.
        if (cursorCol == pathX[sequenceLength - 1] && cursorRow == pathY[sequenceLength - 1]) {
            solvedCount = (byte) (solvedCount + 1);
            pathStepCount = 0;
            correctFlag = true;
            correctCount++;
            // Every odd correct count adds a step, up to 8.
            if (correctCount % 2 == 1 && sequenceLength < 8) {
                sequenceLength++;
            }
            actionPending = true;
            setSprite(9, 8192, 0);
        } else {
            pathStepCount = 0;
            wrongFlag = true;
            wrongCount++;
            actionPending = true;
            setSprite(9, 8192, 1);
        }
        // Lit flags are rebuilt at the possibly new length before the next round.
        litCells = null;
        litCells = new boolean[sequenceLength];
        for (int i = 0; i < sequenceLength; i++) {
            litCells[i] = false;
        }
        repaintNeeded = true;
    }

    /**
     * Random walk on a size×size grid that may revisit cells; the border checks keep every step on
     * the grid. Codes here are 0 row-1, 1 row+1, 2 column-1, 3 column+1, unlike generateWalkPath.
     */
    public void generateWalkPathB(int size) {
        cursorRow = Math.abs(random.nextInt()) % size;
        cursorCol = Math.abs(random.nextInt()) % size;
        pathRow = cursorRow;
        pathCol = cursorCol;
        while (pathStepCount < sequenceLength) {
            if (pathRow == 0 && pathCol == 0) {
                if (Math.abs(random.nextInt()) % 2 == 0) {
                    pathRow++;
                    moveDirs[pathStepCount] = 1;
                } else {
                    pathCol++;
                    moveDirs[pathStepCount] = 3;
                }
            } else if (pathRow == size - 1 && pathCol == 0) {
                if (Math.abs(random.nextInt()) % 2 == 0) {
                    pathRow--;
                    moveDirs[pathStepCount] = 0;
                } else {
                    pathCol++;
                    moveDirs[pathStepCount] = 3;
                }
            } else if (pathRow == 0 && pathCol < size - 1) {
                int rnd = Math.abs(random.nextInt()) % 3;
                if (rnd == 0) {
                    pathCol--;
                    moveDirs[pathStepCount] = 2;
                } else if (rnd == 1) {
                    pathCol++;
                    moveDirs[pathStepCount] = 3;
                } else {
                    pathRow++;
                    moveDirs[pathStepCount] = 1;
                }
            } else if (pathRow == 0 && pathCol == size - 1) {
                if (Math.abs(random.nextInt()) % 2 == 0) {
                    pathCol--;
                    moveDirs[pathStepCount] = 2;
                } else {
                    pathRow++;
                    moveDirs[pathStepCount] = 1;
                }
            } else if (pathCol == size - 1 && pathRow == size - 1) {
                if (Math.abs(random.nextInt()) % 2 == 0) {
                    pathCol--;
                    moveDirs[pathStepCount] = 2;
                } else {
                    pathRow--;
                    moveDirs[pathStepCount] = 0;
                }
            } else if (pathRow == size - 1 && pathCol < size - 1) {
                int rnd = Math.abs(random.nextInt()) % 3;
                if (rnd == 0) {
                    pathCol--;
                    moveDirs[pathStepCount] = 2;
                } else if (rnd == 1) {
                    pathCol++;
                    moveDirs[pathStepCount] = 3;
                } else {
                    pathRow--;
                    moveDirs[pathStepCount] = 0;
                }
            } else if (pathRow > 0 && pathRow < size - 1 && pathCol == 0) {
                int rnd = Math.abs(random.nextInt()) % 3;
                if (rnd == 0) {
                    pathRow++;
                    moveDirs[pathStepCount] = 1;
                } else if (rnd == 1) {
                    pathRow--;
                    moveDirs[pathStepCount] = 0;
                } else {
                    pathCol++;
                    moveDirs[pathStepCount] = 3;
                }
            } else if (pathRow > 0 && pathRow < size - 1 && pathCol == size - 1) {
                int rnd = Math.abs(random.nextInt()) % 3;
                if (rnd == 0) {
                    pathRow++;
                    moveDirs[pathStepCount] = 1;
                } else if (rnd == 1) {
                    pathRow--;
                    moveDirs[pathStepCount] = 0;
                } else {
                    pathCol--;
                    moveDirs[pathStepCount] = 2;
                }
            } else {
                int rnd = Math.abs(random.nextInt()) % 4;
                if (rnd == 0) {
                    pathRow++;
                    moveDirs[pathStepCount] = 1;
                } else if (rnd == 1) {
                    pathRow--;
                    moveDirs[pathStepCount] = 0;
                } else if (rnd == 2) {
                    pathCol--;
                    moveDirs[pathStepCount] = 2;
                } else {
                    pathCol++;
                    moveDirs[pathStepCount] = 3;
                }
            }
            // Each step stores column then row; pathStepCount has to start at 0, or the loop
            // writes nothing.
            pathX[pathStepCount] = pathCol;
            pathY[pathStepCount] = pathRow;
            pathStepCount++;
        }
    }

    public String getAppProperty(String key) {
        return midlet.getAppProperty(key);
    }

    public void paintWalkGame(Graphics graphics) {
        int hudOffset = 32;
        if (!needsInit) {
            // Cells are drawn 20 wide and 21 high from (25, 4).
            drawSprite(graphics, spriteSheetMain, 8192, 12, 0, 0, 0);
            for (int i = 0; i < gridCols; i++) {
                for (int j = 0; j < gridRows; j++) {
                    drawSprite(graphics, spriteSheetMain, 8192, 8, 25 + 20 * i, 4 + 21 * j, 0);
                }
            }
            startAnim(9, animTick);
            drawAnimation(graphics, spriteSheetMain, 9, 0, -2, 0);
            int arrowFrame = 0;
            // Leaves arrowFrame at the frame for the last played step, which is the one lit during
            // playback.
            for (int i = 0; i < pathStepCount; i++) {
                switch (moveDirs[i]) {
                    case 0:
                        arrowFrame = 2;
                        break;
                    case 1:
                        arrowFrame = 1;
                        break;
                    case 2:
                        arrowFrame = 4;
                        break;
                    case 3:
                        arrowFrame = 3;
                        break;
                    default:
                        break;
                }
            }
            // Arrows sit in a row at y 123 with 19 pixels between them; steps from the fifth on
            // reuse the same four positions.
            for (int i = 0; i < sequenceLength; i++) {
                if (litCells[i]) {
                    int column;
                    if (i < 4) {
                        column = i;
                    } else {
                        column = i - 4;
                    }
                    drawSprite(graphics, spriteSheetMain, 8192, arrowFrame, 30 + 19 * column, 130 - hudOffset + 25, 0);
                }
            }
            // The cursor cell shows a wrong, right or plain frame under the cursor sprite.
            if (wrongFlag) {
                drawSprite(graphics, spriteSheetMain, 8192, 10, 27 + 20 * cursorCol, 7 + 21 * cursorRow, 0);
            } else if (correctFlag) {
                drawSprite(graphics, spriteSheetMain, 8192, 7, 27 + 20 * cursorCol, 7 + 21 * cursorRow, 0);
            } else {
                drawSprite(graphics, spriteSheetMain, 8192, 11, 27 + 20 * cursorCol, 7 + 21 * cursorRow, 0);
            }
            drawSprite(graphics, spriteSheetMain, 8192, 5, 24 + 20 * cursorCol, 3 + 21 * cursorRow, 0);
        }
        paintHud(graphics);
    }

    public void updateSequenceGame() {
        if (needsInit) {
            gridCols = 5;
            gridRows = 5;
            // Builds the board first, which also runs resetGameState and so sets needsInit; it is
            // cleared again below.
            initBoardState();
            repaintNeeded = false;
            if (needsLoad) {
                loadLevelSprites();
            }
            needsLoad = false;
            needsInit = false;
            markGrid = new byte[gridCols][gridRows];
            for (int i = 0; i < gridCols; i++) {
                for (int i2 = 0; i2 < gridRows; i2++) {
                    markGrid[i][i2] = -1;
                }
            }
            // The start cell counts as visited.
            markGrid[pathRow][pathCol] = 1;
            setSprite(38, 17408, 1);
        } else if (!actionPending) {
            if (!inMenu) {
                // Keys move the player one cell, clamped to the 5×5 board; the first board index
                // is drawn as x, so left and right change pathRow.
                if (isKeyAt20Check() || isKeyAt2Check()) {
                    if (pathRow > 0) {
                        pathRow--;
                        recordVisit();
                    }
                    repaintCanvas();
                } else if (isKeyAt22Check() || isKeyAt5Check()) {
                    if (pathRow < gridCols - 1) {
                        pathRow++;
                        recordVisit();
                    }
                    repaintCanvas();
                } else if (isKeyAt18Check() || isKeyAt1Check()) {
                    if (pathCol > 0) {
                        pathCol--;
                        recordVisit();
                    }
                    repaintCanvas();
                } else if (isKeyAt24Check() || isKeyAt6Check()) {
                    if (pathCol < gridRows - 1) {
                        pathCol++;
                        recordVisit();
                    }
                    repaintCanvas();
                }
                if (solvedIndex < 0 && boardValues[pathRow][pathCol] != targetValues[targetIndex]) {
                    wrongCount++;
                    mistakes++;
                    wrongFlag = true;
                    actionPending = true;
                    setSprite(38, 17408, 3);
                }
            }
        } else {
            waitThenAdvance(139);
        }
    }

    private void recordVisit() {
        // Marks, judges against the current target, then moves to the next target; the order
        // matters, since checkRevealedCell reads targetIndex before it rises.
        repaintNeeded = true;
        markGrid[pathRow][pathCol] = 1;
        checkRevealedCell();
        logMessage("rightNoArray[noCovered]:  " + targetValues[targetIndex] + "  noCovered:  " + targetIndex + " cursorX:  " + pathRow + " cursorY:  " + pathCol);
        targetIndex++;
        netScore++;
    }

    public void checkRevealedCell() {
        // A wrong cell ends the board and takes one from netScore, cancelling the point
        // recordVisit adds; a right cell on the last target finishes the board.
        if (boardValues[pathRow][pathCol] != targetValues[targetIndex]) {
            wrongFlag = true;
            actionPending = true;
            wrongCount++;
            mistakes++;
            netScore--;
            setSprite(38, 17408, 3);
        } else if (boardValues[pathRow][pathCol] == targetValues[targetIndex] && targetIndex == targetCount - 1) {
            correctFlag = true;
            actionPending = true;
            correctCount++;
            setSprite(38, 17408, 2);
        }
    }

    public void paintRevealGame(Graphics graphics) {
        drawSprite(graphics, spriteSheetMain, 3072, 2, -10, 5, 0);
        for (int i = 0; i < gridCols; i++) {
            for (int i2 = 0; i2 < gridRows; i2++) {
                // Numbers are only drawn once the board is fully built; visited cells get a marker
                // and their number in the glyph font.
                if (solvedIndex >= targetCount) {
                    useSprites(answerSprites);
                    drawString(graphics, new StringBuffer().append(boardValues[i][i2]).toString(), 14 + (i * 20), 21 + (i2 * 20), 17);
                    if (markGrid[i][i2] == 1) {
                        drawSprite(graphics, spriteSheetMain, 3072, 3, 6 + (i * 20), 16 + (i2 * 20), 0);
                        useSprites(glyphSprites);
                        drawString(graphics, new StringBuffer().append(boardValues[i][i2]).toString(), 14 + (i * 20), 21 + (20 * i2), 17);
                    }
                }
            }
        }
        // A black box at the side holds the operation hint and the count of targets left.
        graphics.setColor(0);
        graphics.fillRect(106, 70, 20, 37);
        if (solvedIndex >= targetCount && !needsInit) {
            useSprites(glyphSprites);
            if (blinkPhase == 9) {
                blinkPhase = 0;
            } else {
                blinkPhase = (byte) (blinkPhase + 1);
            }
            // The hint shows on 8 of every 10 frames, giving a blink.
            if (blinkPhase > 1) {
                switch (boardMode) {
                    case 0:
                        drawString(graphics, new StringBuffer().append("+ ").append(opValue).toString(), 116, 76, 17);
                        break;
                    case 1:
                        drawString(graphics, new StringBuffer().append("- ").append(opValue).toString(), 116, 76, 17);
                        break;
                    default:
                        break;
                }
            }
            useSprites(glyphSprites);
            drawSprite(graphics, spriteSheetMain, 3072, 3, 108, 90, 0);
            // Shows how many targets remain: targetCount minus the next target index.
            drawString(graphics, new StringBuffer().append(targetCount - targetIndex).toString(), 116, 93, 17);
            startAnim(38, animTick);
            paintHud(graphics);
            paintFeedback(graphics);
        }
    }

    public void initBoardState() {
        // Resets screen state and the board to -1000 before a new layout is drawn.
        resetGameState();
        cursorRow = Math.abs(random.nextInt()) % gridCols;
        cursorCol = Math.abs(random.nextInt()) % gridRows;
        pathRow = cursorRow;
        pathCol = cursorCol;
        boardMode = Math.abs(random.nextInt()) % 2;
        updateLevelProgress();
        // The tier sets the step (1–4, then 4–7, then 8–11) and correctCount sets the chain
        // length: 4 or 5, then 6 or 7, then 8, 9 or 10.
        if (levelProgress[gameMode] == 0) {
            if (correctCount == 0) {
                targetCount = 4;
            } else if (correctCount == 1) {
                targetCount = 5;
            }
            opValue = 1 + (Math.abs(random.nextInt()) % 4);
        } else if (levelProgress[gameMode] == 1) {
            opValue = 4 + (Math.abs(random.nextInt()) % 4);
            if (correctCount == 2) {
                targetCount = 6;
            } else if (correctCount == 3) {
                targetCount = 7;
            }
        } else if (levelProgress[gameMode] == 2) {
            opValue = 8 + (Math.abs(random.nextInt()) % 4);
            if (correctCount < 6) {
                targetCount = 8;
            } else if (correctCount > 5 && correctCount < 8) {
                targetCount = 9;
            } else {
                targetCount = 10;
            }
        }
        int total;
        switch (boardMode) {
            case 0:
                // Rising chain: base 7 and step 3 with four targets gives 10, 13, 16, 19.
                baseValue = 1 + (Math.abs(random.nextInt()) % 20);
                for (int i = 0; i < targetCount; i++) {
                    targetValues[i] = baseValue + ((i + 1) * opValue);
                }
                break;
            case 1:
                // Falling chain: base 50 and step 5 gives 45, 40, 35, 30.
                baseValue = 32 + (Math.abs(random.nextInt()) % 68);
                for (int i2 = 0; i2 < targetCount; i2++) {
                    targetValues[i2] = baseValue - ((i2 + 1) * opValue);
                }
                break;
            case 2:
                baseValue = 1 + (Math.abs(random.nextInt()) % 3);
                opValue = 2 + (Math.abs(random.nextInt()) % 2);
                total = baseValue;
                for (int i3 = 0; i3 < targetCount; i3++) {
                    total *= opValue;
                    targetValues[i3] = total;
                }
                break;
            case 3:
                baseValue = 1 + (Math.abs(random.nextInt()) % 3);
                opValue = 2 + (Math.abs(random.nextInt()) % 2);
                total = baseValue;
                int[] tempValues = new int[targetCount];
                for (int i4 = 0; i4 < targetCount; i4++) {
                    total *= opValue;
                    tempValues[i4] = total;
                }
                for (int i5 = 0; i5 < targetCount; i5++) {
                    targetValues[i5] = tempValues[(targetCount - 1) - i5];
                }
                baseValue = targetValues[0] * opValue;
                break;
            default:
                break;
        }
        // The start cell holds the base value, so it never takes a target.
        boardValues[cursorRow][cursorCol] = baseValue;
        int attempts = 0;
        // Random walk that drops the targets onto free cells in order; each branch only offers
        // moves that stay on the 5×5 board.
        while (solvedIndex < targetCount) {
            // The walk gets 30 tries in all, failed ones included; past that the board is cleared
            // and built again from scratch.
            if (++attempts <= 30) {
                prevRow = cursorRow;
                prevCol = cursorCol;
                if (cursorRow == 0 && cursorCol == 0) {
                    switch (Math.abs(random.nextInt()) % 2) {
                        case 0:
                            moveBoardCursor(1, 0, 1);
                            continue;
                        case 1:
                            moveBoardCursor(0, 1, 1);
                            continue;
                        default:
                            continue;
                    }
                }
                if (cursorRow == 0 && cursorCol == gridRows - 1) {
                    switch (Math.abs(random.nextInt()) % 2) {
                        case 0:
                            moveBoardCursor(1, 0, 2);
                            continue;
                        case 1:
                            moveBoardCursor(0, -1, 2);
                            continue;
                        default:
                            continue;
                    }
                }
                if (cursorRow == gridCols - 1 && cursorCol == 0) {
                    switch (Math.abs(random.nextInt()) % 2) {
                        case 0:
                            moveBoardCursor(-1, 0, 3);
                            continue;
                        case 1:
                            moveBoardCursor(0, 1, 3);
                            continue;
                        default:
                            continue;
                    }
                }
                if (cursorRow == gridCols - 1 && cursorCol == gridRows - 1) {
                    switch (Math.abs(random.nextInt()) % 2) {
                        case 0:
                            moveBoardCursor(-1, 0, 4);
                            continue;
                        case 1:
                            moveBoardCursor(0, -1, 4);
                            continue;
                        default:
                            continue;
                    }
                }
                if (cursorRow == 0 && cursorCol > 0 && cursorCol != gridRows - 1) {
                    switch (Math.abs(random.nextInt()) % 3) {
                        case 0:
                            moveBoardCursor(0, -1, 5);
                            continue;
                        case 1:
                            moveBoardCursor(1, 0, 5);
                            continue;
                        case 2:
                            moveBoardCursor(0, 1, 5);
                            continue;
                        default:
                            continue;
                    }
                }
                if (cursorRow == gridCols - 1 && cursorCol > 0 && cursorCol != gridRows - 1) {
                    switch (Math.abs(random.nextInt()) % 3) {
                        case 0:
                            moveBoardCursor(0, -1, 6);
                            continue;
                        case 1:
                            moveBoardCursor(-1, 0, 6);
                            continue;
                        case 2:
                            moveBoardCursor(0, 1, 6);
                            continue;
                        default:
                            continue;
                    }
                }
                if (cursorRow > 0 && cursorCol == 0 && cursorRow != gridCols - 1) {
                    switch (Math.abs(random.nextInt()) % 3) {
                        case 0:
                            moveBoardCursor(-1, 0, 7);
                            continue;
                        case 1:
                            moveBoardCursor(0, 1, 7);
                            continue;
                        case 2:
                            moveBoardCursor(1, 0, 7);
                            continue;
                        default:
                            continue;
                    }
                }
                if (cursorRow > 0 && cursorCol == gridRows - 1 && cursorRow != gridCols - 1) {
                    switch (Math.abs(random.nextInt()) % 3) {
                        case 0:
                            moveBoardCursor(-1, 0, 8);
                            continue;
                        case 1:
                            moveBoardCursor(0, -1, 8);
                            continue;
                        case 2:
                            moveBoardCursor(1, 0, 8);
                            continue;
                        default:
                            continue;
                    }
                }
                switch (Math.abs(random.nextInt()) % 4) {
                    case 0:
                        moveBoardCursor(-1, 0, 9);
                        continue;
                    case 1:
                        moveBoardCursor(0, 1, 9);
                        continue;
                    case 2:
                        moveBoardCursor(1, 0, 9);
                        continue;
                    case 3:
                        moveBoardCursor(0, -1, 9);
                        continue;
                    default:
                        continue;
                }
            }
            resetGameState();
            initBoardState();
            break;
        }
        // Remaining cells get decoy numbers and the round timer starts from now.
        if (solvedIndex >= targetCount) {
            fillBoardValues();
            startTime = System.currentTimeMillis();
        }
    }

    public void fillBoardValues() {
        for (int i = 0; i < gridCols; i++) {
            for (int i2 = 0; i2 < gridRows; i2++) {
                if (boardValues[i][i2] == -1000) {
                    // Decoys are drawn until one differs from every target, 1–99 for the add and
                    // subtract chains; decoys may repeat each other.
                    boolean keepGoing = true;
                    while (keepGoing) {
                        int candidate;
                        if (boardMode < 2) {
                            candidate = 1 + (Math.abs(random.nextInt() % 99));
                        } else {
                            candidate = 1 + (Math.abs(random.nextInt() % 999));
                        }
                        boolean isUnique = true;
                        for (int i4 = 0; i4 < targetCount; i4++) {
                            if (targetValues[i4] == candidate) {
                                isUnique = false;
                                break;
                            }
                        }
                        if (isUnique) {
                            boardValues[i][i2] = candidate;
                            keepGoing = false;
                        } else {
                            keepGoing = true;
                        }
                    }
                }
            }
        }
    }

    public void moveBoardCursor(int dx, int dy, int direction) {
        // Moves only onto a cell still at -1000; the next target goes there and the walk continues
        // from it, else the cursor returns to the last cell.
        cursorRow += dx;
        cursorCol += dy;
        if (boardValues[cursorRow][cursorCol] == -1000) {
            boardValues[cursorRow][cursorCol] = targetValues[solvedIndex];
            solvedIndex++;
            prevRow = cursorRow;
            prevCol = cursorCol;
            return;
        }
        cursorRow = prevRow;
        cursorCol = prevCol;
    }

    public void resetGameState() {
        logMessage("REINITIALISED");
        // Puts the game back in the play state and asks for a fresh build and a new question order
        // on the next update.
        screenState = 27;
        needsQuestionInit = true;
        panelSprites = null;
        textSprites = null;
        hud.hintCount = 0;
        boardMode = 0;
        cursorRow = 0;
        cursorCol = 0;
        prevRow = cursorRow;
        prevCol = cursorCol;
        // Marks every cell of the 5×5 board as free.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                boardValues[i][j] = -1000;
            }
        }
        baseValue = 0;
        solvedIndex = 0;
        pathRow = 0;
        pathCol = 0;
        targetIndex = 0;
        levelReady = true;
        startLength = 1;
        dirY = 2;
        streakA = 0;
        lastTick = 0L;
        streakB = 0;
        needsInit = true;
        pathStepCount = 0;
        for (int i2 = 0; i2 < 10; i2++) {
            pathX[i2] = 0;
            pathY[i2] = 0;
        }
        nowTicks = 0L;
        solvedCount = 0;
        sequenceLength = 3;
        idleTicks = 0;
        soundOn = true;
        trailPhase = 0;
        trailCount = 0;
        trailSum = 0;
        trailPlaced = 0;
        trailNext = 0;
        screenWidth = 160;
        scrollPos = 0;
        selX = -1;
        selY = -1;
        selZ = -1;
        choiceSlotCount = 4;
        // Mode 1 rebuilds through this on every board, so it keeps its sublevel, lives and streak.
        if (gameMode != 1) {
            streak = 0;
            subLevel = 0;
            lives = 3;
            bonusPoints = 0;
        }
        choiceCount = 3;
        cellCol = 0;
        lastTouch = 0;
        choiceTimeout = 20;
        menuDirty = true;
        resetPending = true;
        needsClear = false;
    }

    public void checkTimeout() {
        timerStep = 0;
        if (!inMenu) {
            nowTime = System.currentTimeMillis();
            long dt = 1000L;
            // The interval is 1000 plus 10 in most modes (0 in modes 0, 6, 7 with resumeFlag),
            // plus 40 in mode 4; sound mode 0 adds 450 and mode 1 adds 280, so mode 4 with sound
            // mode 1 waits 1320.
            if (timerStep == 0) {
                switch (gameMode) {
                    case 0:
                    case 6:
                    case 7:
                        if (hud.resumeFlag) {
                            dt += 0L;
                            break;
                        }
                        dt += 10L;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                        dt += 10L;
                        break;
                    case 4:
                        dt += 40L;
                        break;
                    default:
                        break;
                }
                if (hud.soundMode == 0) {
                    dt += 450L;
                } else if (hud.soundMode == 1) {
                    dt += 280L;
                }
            }
            // Each elapsed interval takes 2 from timeLeftB; the bar uncovers one pixel when the
            // result is a multiple of 4.
            if (nowTime - startTime > dt) {
                timeLeftB -= 2;
                if (timerStep == 0 && timeLeftB % 4 == 0) {
                    timerFill++;
                } else if (timerStep == 30 && timeLeftB % 2 == 0) {
                    timerFill++;
                }
                // The last seconds ask hud for a 100 delay.
                if (timeLeftB < 10) {
                    hud.setDelay(100);
                }
                // Time is up once timeLeftB reaches 0; the art and the seven overlay frames are
                // set up only when it lands exactly on 0, which an even start value gives.
                if (timeLeftB <= timerStep) {
                    if (timeLeftB == timerStep) {
                        // The result art is loaded once: a test-run set with its own menu
                        // animation, otherwise the normal set with a character frame chosen by
                        // hud.characterIndex.
                        if (hud.gameArt == null) {
                            if (hud.testMode) {
                                hud.gameArt = ResourceLoader.loadSprites(31746);
                                setSheetId(31744);
                                hud.gameArtAlt = ResourceLoader.loadSprites(31745);
                                setSprite(64, 31744, 0);
                                hud.animFlag1 = false;
                                hud.animFlag2 = false;
                                hud.animFlag3 = false;
                                hud.menuStep = 1;
                                hud.animFlag4 = false;
                            } else {
                                hud.gameArt = ResourceLoader.loadSprites(27651);
                                setSheetId(27649);
                            }
                            if (hud.resumeFlag) {
                                setSprite(62, 27649, 6);
                            } else if (!hud.testMode) {
                                switch (hud.characterIndex) {
                                    case 0:
                                        setSprite(59, 27649, 0);
                                        break;
                                    case 1:
                                        setSprite(59, 27649, 7);
                                        break;
                                    case 2:
                                        setSprite(59, 27649, 10);
                                        break;
                                    case 3:
                                        setSprite(59, 27649, 13);
                                        break;
                                    case 4:
                                        setSprite(59, 27649, 16);
                                        break;
                                    default:
                                        break;
                                }
                                setSprite(60, 27649, 3);
                            }
                        }
                        overlayFrames = 7;
                    }
                    // The overlay stops updates, so startTime is no longer moved forward.
                    overlayShown = true;
                    return;
                }
                startTime = nowTime;
            }
        }
    }

    public void paintResultOverlay(Graphics graphics) {
        // The time-up text flashes: with 7 frames it shows on 7, 5, 4 and 2 and is hidden on 6 and
        // 3.
        if (overlayFrames > 1) {
            if (overlayFrames % 3 != 0) {
                hud.drawText(graphics, getText(120), 64, 40, 17, 1, 3);
            }
            overlayFrames--;
            return;
        }
        overlayShown = false;
        // After the overlay a test run records its totals and moves to the next game, a resumed
        // run starts its next round, and a normal game goes to state 22.
        if (hud.testMode) {
            logMessage("iAmFromTestGame");
            if (gameMode == 1) {
                hud.setResult(netScore, mistakes);
            } else {
                hud.setResult(correctCount, wrongCount);
            }
            hud.advanceGameOrder();
        } else if (hud.resumeFlag) {
            hud.prepareRound();
        } else {
            effects.stop();
            screenState = 22;
        }
    }

    public void updateLevelProgress() {
        // Tier from correct answers: 0–1 gives 0, 2–3 gives 1, four or more gives 2.
        if (correctCount < 2) {
            levelProgress[gameMode] = 0;
        } else if (correctCount > 1 && correctCount < 4) {
            levelProgress[gameMode] = 1;
        } else {
            levelProgress[gameMode] = 2;
        }
    }

    public void paintHud(Graphics graphics) {
        int originX = 29;
        int gamePlayDisplacement = 0;
        // Mode 4 draws the HUD 115 pixels lower to keep clear of its grid.
        if (gameMode == 4) {
            gamePlayDisplacement = 115;
        }
        drawSprite(graphics, hudSprites, 30720, 0, originX, 0 + gamePlayDisplacement, 0);
        drawSprite(graphics, hudSprites, 30720, 1, originX, 0 + gamePlayDisplacement, 0);
        graphics.setColor(0);
        // Black covers the unused part of the 15-pixel timer bar: timerFill 5 leaves black from x
        // 68 with width 10.
        graphics.fillRect(originX + 34 + timerFill, 4 + gamePlayDisplacement, 15 - timerFill, 6);
        useSprites(timerSprites);
        // Mode 1 shows net score and mistakes; other modes show correct and wrong counts, the
        // wrong count hidden for resumed runs and profiles 1 and 2.
        if (gameMode == 1) {
            drawString(graphics, new StringBuffer().append(netScore).toString(), originX + 15, 3 + gamePlayDisplacement, 17);
            drawString(graphics, new StringBuffer().append(mistakes).toString(), (originX + 60) - 2, 3 + gamePlayDisplacement, 17);
            return;
        }
        drawString(graphics, new StringBuffer().append(correctCount).toString(), originX + 15, 3 + gamePlayDisplacement, 17);
        if (!hud.resumeFlag && (hud.profileIndex != 1 && hud.profileIndex != 2)) {
            drawString(graphics, new StringBuffer().append(wrongCount).toString(), (originX + 60) - 2, 3 + gamePlayDisplacement, 17);
        }
    }

    public void setAnswerCursor(int i) {
        // After a right answer modes 0–7 stay in play; mode 10 stays until all 32 entries are done
        // and then leaves with a fresh list, and other modes leave through 29.
        if (gameMode <= 7) {
            screenState = 27;
        } else if (gameMode == 10) {
            if (letterIndex == 32) {
                screenState = 29;
                letterIndex = 0;
                needsLoad = true;
            } else {
                screenState = 27;
            }
        } else {
            screenState = 29;
        }
        // Forces a new build of the puzzle on the next update.
        needsInit = true;
        pendingState = i;
    }

    public void returnToMenu() {
        // After a wrong answer modes 0–7 and 10 rebuild in place, while other modes leave through
        // 29.
        if (gameMode <= 7) {
            screenState = 27;
        } else if (gameMode == 10) {
            screenState = 27;
        } else {
            screenState = 29;
        }
        needsInit = true;
    }

    public void waitThenAdvance(int i) {
        // Moves on at the third call: transitionTimer 0 and 1 only count up, 2 exceeds levelMin.
        if (transitionTimer > levelMin) {
            // A resumed mode-6 run with any mistake before nine right answers starts its counts
            // over.
            if (hud.resumeFlag && gameMode == 6 && wrongCount > 0 && correctCount < levelMax) {
                correctCount = 0;
                wrongCount = 0;
            }
            transitionTimer = 0;
            actionPending = false;
            feedbackActive = false;
            dragOffset = -48;
            // A right answer moves to the next sublevel; a wrong one rebuilds the same sublevel
            // with a different question.
            if (correctFlag) {
                resetPending = true;
                setAnswerCursor(i);
                subLevel++;
                correctFlag = false;
                wrongFlag = false;
            } else if (wrongFlag) {
                resetPending = true;
                returnToMenu();
                wrongFlag = false;
                correctFlag = false;
                regenerateQuestions();
            }
            return;
        }
        transitionTimer++;
    }

    public void paintTitleBar(Graphics graphics) {
        // Title sprites are loaded once and animation 40 gets a frame set per mode; later calls
        // only run the animation.
        if (titleSprites == null) {
            titleSprites = ResourceLoader.loadSprites(1027);
            setSheetId(1025);
            switch (gameMode) {
                case 0:
                    setSprite(40, 1025, 5);
                    break;
                case 1:
                    setSprite(40, 1025, 2);
                    break;
                case 2:
                    setSprite(40, 1025, 0);
                    break;
                case 3:
                    setSprite(40, 1025, 2);
                    break;
                case 4:
                    setSprite(40, 1025, 3);
                    break;
                case 5:
                    setSprite(40, 1025, 0);
                    break;
                case 6:
                    setSprite(40, 1025, 2);
                    break;
                case 7:
                    setSprite(40, 1025, 4);
                    break;
                default:
                    break;
            }
        }
        startAnim(40, animTick);
        drawAnimation(graphics, titleSprites, 40, 52, 50, 0);
    }

    public void paintIcon(Graphics graphics) {
        // Instruction text id is 127 plus the mode, kept in hud.soundType; each mode has its own y
        // for the panel.
        hud.soundType = 127 + gameMode;
        int rowsHeight = 0;
        int textWidth = hud.measureText(getText(hud.soundType), 118);
        switch (gameMode) {
            case 0:
                rowsHeight = 24;
                break;
            case 1:
                rowsHeight = 118;
                break;
            case 2:
                rowsHeight = 70;
                break;
            case 3:
                rowsHeight = 110;
                break;
            case 4:
                rowsHeight = 90;
                break;
            case 5:
                rowsHeight = 135;
                break;
            case 6:
                rowsHeight = 111;
                break;
            case 7:
                rowsHeight = 126;
                break;
            default:
                break;
        }
        // Text is drawn over a translucent panel twelve pixels high per unit that measureText
        // returns for width 118, only while repaintNeeded is false.
        if (!repaintNeeded) {
            drawBlockGrid(graphics, 0, rowsHeight, 128, 12 * textWidth);
            hud.drawWrappedText(graphics, getText(hud.soundType), 64, rowsHeight - 1, 118, 6, 17, 1, 2);
            if (menuDirty) {
                menuDirty = false;
            }
        } else {
            menuDirty = true;
        }
    }

    public void paintFeedback(Graphics graphics) {
        // On the first result frame the feedback animation gets its right or wrong frame and the
        // slide restarts.
        if (transitionTimer == 0) {
            if (wrongFlag) {
                setSprite(38, 17408, 5);
            } else if (correctFlag) {
                setSprite(38, 17408, 4);
            }
            slideX = 0;
            slideY = 0;
        }
        if (wrongFlag || correctFlag) {
            startAnim(38, animTick);
            // The slide moves by offsetX and offsetY each frame; wrong feedback starts 10 pixels
            // to the right of right feedback.
            slideX = slideX + 0 + offsetX;
            slideY = slideY + 0 + offsetY;
            int i3;
            if (wrongFlag) {
                i3 = 35;
            } else {
                i3 = 25;
            }
            drawAnimation(graphics, hud.fontSheet, 38, slideX - 20 + i3, slideY + 40, 0);
        }
    }

    public void regenerateQuestions() {
        numberCount = 0;
        // Only modes 0 and 5 regenerate; the order is rebuilt until the entry at this sublevel
        // differs, so a retry never repeats the failed question.
        if (gameMode == 0 || gameMode == 5) {
            short s = questionOrder[subLevel];
            boolean done = false;
            while (!done) {
                switch (gameMode) {
                    case 0:
                        fillNumberQuestions(50);
                        logMessage("MATH_E_MAGIC");
                        break;
                    case 5:
                        fillQuestionOrder(40);
                        logMessage("SHAPE_LOGIC");
                        break;
                    default:
                        break;
                }
                if (s != questionOrder[subLevel]) {
                    done = true;
                }
                logMessage("lastQuestionNo: " + ((int) s) + "  questionStock[gameSubLevelCounter]:  " + ((int) questionOrder[subLevel]));
            }
        }
    }

    /**
     * Body is empty, so every log call in this class does nothing apart from building its message.
     */
    public void logMessage(String message) {
    }

    public void repaintCanvas() {
        // Flushing is how this class asks for a redraw.
        flush();
    }

    /**
     * Thin wrappers over isKeyDown, one per key code, named after that code.
     */
    public boolean isKeyAt17Check() { return isKeyDown((byte) 17); }
    public boolean isKeyAt18Check() { return isKeyDown((byte) 18); }
    public boolean isKeyAt19Check() { return isKeyDown((byte) 19); }
    public boolean isKeyAt20Check() { return isKeyDown((byte) 20); }
    public boolean isKeyAt21Check() { return isKeyDown((byte) 21); }
    public boolean isKeyAt22Check() { return isKeyDown((byte) 22); }
    public boolean isKeyAt23Check() { return isKeyDown((byte) 23); }
    public boolean isKeyAt24Check() { return isKeyDown((byte) 24); }
    public boolean isKeyAt25Check() { return isKeyDown((byte) 25); }
    public boolean isKeyAt16Check() { return isKeyDown((byte) 16); }
    public boolean isKeyAt1Check() { return isKeyDown((byte) 1); }
    public boolean isKeyAt6Check() { return isKeyDown((byte) 6); }
    public boolean isKeyAt2Check() { return isKeyDown((byte) 2); }
    public boolean isKeyAt5Check() { return isKeyDown((byte) 5); }
    public boolean isKeyAt27Check() { return isKeyDown((byte) 27); }

    public boolean isBackRequested() {
        // Outside play the back key always counts; in play it is ignored during the intro
        // countdown.
        if (screenState != 27) {
            return isKeyDown((byte) 29);
        }
        if (!inMenu) {
            return isKeyDown((byte) 29);
        }
        return false;
    }

    public boolean isConfirmPressed() {
        return isKeyDown((byte) 8);
    }

    public boolean loadCatalogUrl() {
        // Copies the catalog property into hud when present and tells whether it was found.
        if (midlet.getAppProperty("UNITYGAMECATALOGURL") != null) {
            hud.platformUrl = new StringBuffer().append(midlet.getAppProperty("UNITYGAMECATALOGURL")).toString();
            return true;
        }
        return false;
    }

    public void releaseSprites() {
        if (titleSprites != null) {
            titleSprites = null;
        }
        if (textSprites != null) {
            textSprites = null;
        }
        if (hudSprites != null) {
            hudSprites = null;
        }
        if (auxSprites != null) {
            auxSprites = null;
        }
        // The main sheet is kept while screenState is 9; every other set is dropped before asking
        // for garbage collection.
        if (screenState != 9 && spriteSheetMain != null) {
            spriteSheetMain = null;
        }
        if (menuSprites != null) {
            menuSprites = null;
        }
        if (numberSprites != null) {
            numberSprites = null;
        }
        if (labelSprites != null) {
            labelSprites = null;
        }
        if (bgSprites != null) {
            bgSprites = null;
        }
        if (scanSprites != null) {
            scanSprites = null;
        }
        if (glyphSprites != null) {
            glyphSprites = null;
        }
        if (answerSprites != null) {
            answerSprites = null;
        }
        if (timerSprites != null) {
            timerSprites = null;
        }
        if (panelSprites != null) {
            panelSprites = null;
        }
        if (textSprites != null) {
            textSprites = null;
        }
        if (overlaySprites != null) {
            overlaySprites = null;
        }
        if (gridSprites != null) {
            gridSprites = null;
        }
        if (iconSprites != null) {
            iconSprites = null;
        }
        if (tileSprites != null) {
            tileSprites = null;
        }
        System.gc();
    }
}
