/*
 * Runs a set of timed mini-game levels on one canvas. updateGame is the per-frame step and
 * renderFrame the paint, and both branch on page: page 27 means a level is in play, and every
 * other page goes to the GameScreen menu. During play, renderFrame first shows a title banner,
 * then dispatches on level to a painter here or in ScreenController, LiquidGame or PuzzleScreen,
 * and then draws the instructions, the win or loss label and the soft keys on top. The helper
 * objects built in the constructor each receive this canvas, and its many package fields are the
 * state they share. A round ends when an answer method sets roundWon or roundLost together with
 * transitionPending; the level's update method then calls advanceAfterDelay, which waits waitLimit
 * ticks and either moves on through goToPage or swaps the question through loadQuestionStock.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class PuzzleCanvas extends GameCanvas implements LevelTable {

	/** Current UI page index. */
	public byte page = 2;
	byte idlePage = 0;
	byte savedPage = -100;
	/** Last page drawn; used to handle page transitions. */
	public byte lastPage = page;
	public byte previousPage = -100;
	/**
	 * Set by goToPage from its argument; advanceAfterDelay passes its delayTier, for example 159
	 * from updateMovingTargets or 199 from updatePathRetrace.
	 */
	public int pageArg = 0;
	/** Current level index. */
	public int level = 0;
	public int chapter = 0;
	public int timer = 0;
	/** Index of the current stage in a level sequence. */
	public int stageIndex = 0;
	/** Primary sprite pack used by the active level. */
	public static Sprite sprites[];
	public static Sprite spritesB[];
	/**
	 * Read by loadSprites only while needsAssets is true, and dropped again by releaseResources,
	 * like the other static packs below.
	 */
	public static Sprite spritesC[];
	/** Sprite pack of the level title banner. */
	public static Sprite spritesD[];
	/**
	 * Lets renderFrame play the result sound, and the vibration on a loss, once per result. The
	 * first result frame clears it; advanceAfterDelay, the end of the title banner and
	 * resetGameState set it again.
	 */
	boolean firstFrame = true;
	/**
	 * Makes drawPageHeader play the instruction cue once while the instructions show. It is set
	 * again on every frame where playerActed is true, so the cue plays again the next time the
	 * instructions come back.
	 */
	boolean cuePending = true;
	/**
	 * Set by renderFrame on every level frame without game over, and cleared by resetGameState.
	 */
	boolean repaintNeeded = false;
	/** Player lives remaining in the current session. */
	public int lives = 3;
	/**
	 * Static packs shared with the screen helpers. loadSprites, updateTimer and paintLevelTitle
	 * fill them per level, renderFrame drops bannerSprites once the title is gone, and
	 * releaseResources nulls all of them.
	 */
	public static Sprite bannerSprites[], bgSprites[], stageSprites[], holeSprites[], textSprites[], sideSprites[], topSprites[], gateSprites[];
	public static Sprite pieceSprites[];
	public static Sprite extraSprites[];
	public static Sprite boardSprites[];
	public static Sprite resultSprites[];
	public static Sprite coinSprites[];
	public static Sprite coinSprites2[];

	/** Ticks waited after a result before advancing. */
	int tickCounter = 0;
	int earnedCount = 0;
	int levelProgress = 0;
	int sessionCount = 0;
	int pageTimer = 0;
	int messageDelay = 100;
	int holdTicks = 0;
	/**
	 * Counts correct answers in the current level. Several levels grow their length on odd values
	 * (count, seqLength, routeLength, boardSizeCount), and setDifficultyBand turns it into a tier:
	 * 0–1 wins give 0, 2–3 give 1, 4 or more give 2.
	 */
	int wins = 0;
	/**
	 * Counts wrong answers in the level; in challenge mode on levels 7 and 16, advanceAfterDelay
	 * zeroes it together with wins.
	 */
	int mistakes = 0;
	boolean dirtyFlag = true;
	/** Flag set after a correct answer to show win feedback. */
	boolean roundWon = false;
	/** Flag set after a wrong answer to show loss feedback. */
	boolean roundLost = false;
	boolean isPaused = false;
	boolean wasPaused = false;

	/** When true, the UI should transition to the next stage/page. */
	public boolean transitionPending = false;
	/** When true, show a title banner overlay (per-level intro). */
	public boolean titleShowing = true;
	public boolean showingBanner = false;
	/** Last selected answer index. */
	byte choiceIndex = -1;
	byte answerMode = 1;
	public AudioManager audio;
	public GameScreen menu;
	public PuzzleScreen board = null;
	public LiquidGame liquidGame = null;
	/** Main RNG used for puzzle generation and randomization. */
	public Random random;
	/**
	 * Paints most levels and runs their per-frame logic through updateActiveScreen; the sequence
	 * level here uses its markGrid, cellValues and answers arrays.
	 */
	ScreenController levels;

	public static char lastKeyChar = ' ';
	/**
	 * One counter is shared by all ten dual keys of the word level, so the parity one key sees
	 * also depends on presses of the others. Pressing b gives 8 (count 1); pressing f next gives F
	 * (count 2).
	 */
	long keyCounter = 0L;
	/** Last raw key code received. */
	static int lastKey;
	/**
	 * -100 means no key is held; keyReleased sets it back to that.
	 */
	public static int lastKeyCode = -100;
	/**
	 * Refreshed from getFrameDelay at the start of updateGame, and passed to every beginAnim call
	 * made while painting.
	 */
	int frameTime;
	boolean sudokuReady = true;
	/**
	 * Only gates the page log line in renderFrame; lastPage is the field that drives page-change
	 * handling.
	 */
	int lastPageShown = -100;
	int autoScrollCounter = 0;
	boolean bonusStarted = false;
	boolean setupPending, setupRequested, levelStarting, continueGame, inGame, promptRequested, promptConfirmed;
	static int bonusTimer;
	int slotIndex = 0;
	int warmupTicks = 20;
	/**
	 * One difficulty band 0–2 per level index, sized 32 in changeState.
	 */
	static byte[] levelTiers;
	boolean roundDone = true;
	/**
	 * updateMovingTargets sets sprite slot 26 on the first active frame after the title, then
	 * clears this.
	 */
	boolean firstAction = true;

	/**
	 * Chosen by setupTriplets: 0–11 in tier 0, 0–29 in higher tiers. Its column and row on the
	 * board are derived from it.
	 */
	public int firstMarkedItem;
	public int secondMarkedItem;
	public int firstMarkerFrame;
	public int secondMarkerFrame;
	public int firstMarkerTransform;
	public int secondMarkerTransform;
	public int firstMarkerCol;
	public int firstMarkerRow;
	public int secondMarkerCol;
	public int secondMarkerRow;
	/**
	 * Offsets card ids by one block per set. In tier 0 it equals wins, with blocks of 12; in
	 * higher tiers it alternates between 0 and 1 with wins, with blocks of 30.
	 */
	public int setIndex;
	/**
	 * Card id of the correct choice. slotBCard and slotCCard, and their Second twins in higher
	 * tiers, are decoys from the same block that never equal a marked item.
	 */
	public int rightCard;
	public int slotBCard;
	public int slotCCard;
	public int rightCardSecond;
	public int slotBCardSecond;
	public int slotCCardSecond;

	static byte[] slotValues;
	static byte sceneMode = 0;
	static byte textCounter = 0;
	/**
	 * Index of the current word-level question in letterSeq. goToPage sends level 28 to page 29
	 * once it reaches 32, and level 27 once it reaches 9; in both cases it goes back to 0.
	 */
	static byte messageIndex = 0;
	static boolean[] slotSet;
	boolean textFlag = false;
	int textX;
	int textY;
	/**
	 * Id from the last letter or digit key on level 28: 0–25 for A–Z, or the digit value 0–9 when
	 * letterMode is false.
	 */
	int answerLetterId = -1;
	/**
	 * Target of the current question, on the same scale as answerLetterId. loadQuestionLetter sets
	 * it, and so does each pickLetter call.
	 */
	int questionLetterNo = 0;
	static String typedText = "";
	/**
	 * Filled by buildAnswerList with 32 strings, so it must be allocated with at least 32 entries
	 * before that call.
	 */
	static String[] messages;
	static String lastWord = "";
	byte textSlotB = -1;
	final int maxSlots = 8;
	private int pixelOffset = 0;
	/**
	 * Pixel strip built by drawPattern; renderFrame drops it on each page change.
	 */
	private static int[] maskBuf = null;
	private int pixelValue;
	private int rowIdx;
	private int colIdx;
	private int passIdx;
	private int bufCols;
	private int bufRowH;
	private int bufX = 20;
	private int bufY = 20;
	/**
	 * True when the current question or key is a letter, false for a digit. markQuestionAnswered
	 * requires it to match the kind of the question.
	 */
	boolean letterMode = true;
	/**
	 * Codes 0–35, where 0–25 stand for A–Z and 26–35 for the digits 0–9. pickLetter never keeps
	 * 10.
	 */
	static byte[] letterSeq;

	int spinPhase = 0;
	int phaseTimer = 0;
	/**
	 * Holds position as it was before the final jump of pickRandomSlot; shiftDown compares the two
	 * to place scoreX.
	 */
	int prevPos;
	/**
	 * chooseSpriteFrame handles only 0 and 2; any other value keeps the previous frameSel.
	 */
	int shapeMode;
	int animLen;
	int scoreDelta = 0;
	int scoreRise = 0;
	int scoreX;
	/**
	 * Starts at -1; pickRandomSlot moves it by random jumps until it lies strictly between 104 and
	 * 216.
	 */
	int position = -1;
	int ballPosX;
	int ballY;
	int ballRow = 0;
	/**
	 * Running total raised by addSpiralStep (4–15 per call) and lowered by shiftDown (2–8);
	 * scoreDelta keeps the last change.
	 */
	int ballValue = 0;
	int spinCounter = 0;
	int decoyOffsetB;
	int decoyOffsetC;
	int offsetC;
	byte frameSel = -1;
	boolean ballFlagA = false;
	boolean allRoundsDone = false;
	boolean showScore = false;
	/**
	 * Raised by finishPuzzleRound on a correct answer at stageIndex 4, 9, 14 and so on.
	 */
	public int slotTier = 2;
	public int spriteFrame;
	/** Base number of given digits for the sudoku puzzle. */
	int clueCount = 20;
	boolean gridPending;
	/**
	 * One flag per digit of every cell, at row * rowStride + col * colStride + digit with a
	 * zero-based digit. For the 9×9 grid that is 729 entries.
	 */
	public static boolean[] cellAvail;
	/**
	 * Working copy of puzzleGrid that countSolutionDifficulty fills by logic; 0 marks an empty
	 * cell.
	 */
	static int[][] gridCopy;
	/**
	 * Marks cells of gridCopy that hold a given or a solver-placed digit, so the single-candidate
	 * scan skips them.
	 */
	public static boolean[][] gridFixed;
	/** Box number of each cell of the 9x9 grid. */
	public static int[][] boxIndex = {
			{0, 0, 0, 1, 1, 1, 2, 2, 2},
			{0, 0, 0, 1, 1, 1, 2, 2, 2},
			{0, 0, 0, 1, 1, 1, 2, 2, 2},
			{3, 3, 3, 4, 4, 4, 5, 5, 5},
			{3, 3, 3, 4, 4, 4, 5, 5, 5},
			{3, 3, 3, 4, 4, 4, 5, 5, 5},
			{6, 6, 6, 7, 7, 7, 8, 8, 8},
			{6, 6, 6, 7, 7, 7, 8, 8, 8},
			{6, 6, 6, 7, 7, 7, 8, 8, 8}
	};
	/**
	 * Full grid of digits 1–9 built by fillSolution, indexed [row][col].
	 */
	public static int[][] solution;
	/**
	 * Givens copied from solution, with 0 for an empty cell. It is rebuilt for every generation
	 * attempt and ends up holding the best one.
	 */
	public static int[][] puzzleGrid;
	/**
	 * boxFree[box][d], rowFree[row][d] and colFree[col][d] stay true while zero-based digit d is
	 * still unused in that box, row or column during fillSolution.
	 */
	public static boolean[][] boxFree;
	public static boolean[][] rowFree;
	public static boolean[][] colFree;
	/**
	 * The same array as solution, not a copy; checkSudokuComplete compares the player's digits
	 * with it.
	 */
	public static int[][] solutionRef;
	/**
	 * Digits the player typed, indexed [row][col]. Only cells that are empty in savedGrid are
	 * checked.
	 */
	public static int[][] playerGrid;
	/**
	 * Starts as the givens. enterSudokuDigit writes -1 into each cell the player fills, so a
	 * given, being above 0, never accepts input.
	 */
	public static int[][] answerGrid;
	/**
	 * Snapshot of the givens taken after generation; a zero here marks a cell the player must
	 * fill.
	 */
	public static int[][] savedGrid;
	static int[][] tmpGrid;
	static int[][] tmpGrid2;
	public boolean msgsOn = true;
	/**
	 * Points gathered by countSolutionDifficulty. startSudokuPuzzle keeps the puzzle with the
	 * fewest givens and stops early on a high score.
	 */
	int difficultyScore;
	public int candidateRoot;
	public int candidateDigits;
	int solveSize;
	/**
	 * initSudokuGrid sets these to 81 and 9 for root 3, so the flags of a cell start at row * 81 +
	 * col * 9.
	 */
	int rowStride = 0;
	int colStride = 0;
	public int rootSize;
	public int cellsN;
	public int givenCount;
	public int difficultyPoints;
	public int boxDim;
	public int gridSide;
	byte blinkCounter = 0;
	/**
	 * Per-reel values of the moving-targets level, stepped by levels.stepOscillators and read by
	 * drawSpiralTile.
	 */
	static int[] oscLimit = new int[3];
	long spinStart = 0L;
	byte spinRounds = 3;
	byte spinIndex = 0;
	static boolean[] slotLocked = new boolean[3];
	static int[] targetStart;
	static int[] targetX;
	static int[] oscValue;
	static int[] oscStep;
	int movingTargetCount = 2;
	byte correctIndex = -1;
	static boolean[] oscRising;
	static int[] targetDrawX = new int[4];
	static int[] targetDrawY = new int[4];
	static byte[][] shotGrid;
	byte slotTimerA = 0;
	int slotTimerB = 0;
	int slotTimerC = 0;
	int bonusSlot;
	int choiceLast = 0;
	boolean hintShown;
	boolean inputLocked;
	boolean answerRight;
	boolean answerWrong;
	int wheelTick = 0;
	int rightVariant = -1;
	int slotBVariant = -1;
	int slotCVariant = -1;
	int choiceBase = 0;
	/**
	 * Position 0–2 of the correct answer. slotB and slotC are the other two positions in cyclic
	 * order, so correctSlot 2 gives slotB 0 and slotC 1. Some checks add 1 to it because their
	 * answers are 1-based.
	 */
	int correctSlot = -1;
	int slotB = -1;
	int slotC = -1;
	int chosenIndex = 0;
	boolean answerChosen = false;
	/**
	 * One direction per step of the memory sequence: 0 left, 1 right, 2 up, 3 down, matching the
	 * keys read in updateDirectionMemory.
	 */
	static int[] stepDirections;
	static int[] stepCells;
	/**
	 * 0 while the sequence is shown, 1 while the player repeats it.
	 */
	int phase = 0;
	/**
	 * Sequence length; it starts at 3 and grows by one on each odd win, up to 7.
	 */
	int count = 3;
	/**
	 * The step being shown in phase 0, or the step expected next in phase 1; -1 before the first
	 * step is shown.
	 */
	int cursor = -1;
	int showTick = 0;
	int shownStep = 0;
	/**
	 * Ticks per shown step; updateDirectionMemory sets it to 40.
	 */
	public static int stepDelay = 25;
	/**
	 * Number of targets placeTargets lays out. It grows on odd wins in tapBoardCell up to 9, and
	 * resetGameState sets it to 4.
	 */
	int boardSizeCount = 3;
	int turnPhase = 0;
	int soughtNumber = -1;
	int targetScore = 0;
	/**
	 * cellTargets[x][y] holds the number placed there, or -1. targetOrder lists the numbers
	 * already placed, so each of 0 to boardSizeCount - 1 appears once.
	 */
	static int[][] cellTargets;
	static int[] targetOrder;
	/**
	 * Flat state per board cell, at index x * 3 + y; 0 marks a cell that holds a target and
	 * accepts a tap. The index is unique only while y stays below 3.
	 */
	static byte[] cardStates;
	long turnStart = 0L;
	int lastTurn = -1;
	byte matchPhase = 0;
	int leftPic1 = 0;
	int rightPic1 = 0;
	int rightValue1 = 0;
	int leftValue1 = 0;
	int leftPic2 = 0;
	int rightPic2 = 0;
	int rightValue2 = 0;
	int leftValue2 = 0;
	int leftPic3 = 0;
	int rightPic3 = 0;
	int rightValue3 = 0;
	int leftValue3 = 0;
	boolean choseLeftSide;
	boolean choseRightSide;
	boolean dealPending = true;
	/**
	 * Drawing stage of the shot meter: 0 and 2 draw the meter piece at meterX/drawY, 1 plays the
	 * animation in slot 10, and 3 shows the three numeric answers.
	 */
	byte meterPhase = 0;
	byte meterHits = 0;
	byte meterIndex = 0;
	byte meterStep = 0;
	byte meterRounds = 2;
	int meterTick = 0;
	int meterX;
	int drawY;
	int meterTotal = 0;
	int meterCount = 0;
	int meterSlots = 0;
	int roadScore = 0;
	static int[] meterPoints;
	/**
	 * Eight entries, enough for seqLength and routeLength, which stop at 8. buildRandomPath writes
	 * 0 up, 1 down, 2 left, 3 right; buildRandomRoute writes 0 left, 1 right, 2 up, 3 down.
	 */
	static byte[] dirCodes = new byte[8];
	boolean retryStep = false;
	boolean pathFailed = false;
	boolean failCuePending = true;
	/**
	 * Refused step tries in buildRandomPath since the last start.
	 */
	byte attempts;
	byte pathTimer = 0;
	byte seqIdx = 0;
	/**
	 * Path length; it grows on odd wins in checkPathStep, up to 8.
	 */
	int seqLength = 3;
	int matchedSteps = 0;
	int drawOffX = 0;
	int drawOffY = 0;
	/**
	 * Card id per cell of the pairs board, 1-based. idCounts[id - 1] counts how often each id is
	 * placed, at most 2.
	 */
	static int[][] cellIds;
	static int[] idCounts;
	int placedCount;
	/**
	 * -1 before the first card, -10 after a pair has been resolved, otherwise the id of the card
	 * turned up first.
	 */
	int pendingIdx = -1;
	int cardOffsetX;
	int cardOffsetY;
	int turnDelay;
	int previewTicks = 0;
	int mismatchTicks = 0;
	int lastRevealAnimId = 0;
	int pairsMatched = 0;
	int pairsTimer = 0;
	int pairCount = 3;
	int highlightCol;
	int highlightRow;
	int tripCount = 0;
	int mistakeTotal = 0;
	boolean previewOver = false;
	boolean mismatchShowing = false;
	boolean mismatchPending = false;
	static boolean[][] cardFaceDown;
	static boolean[][] cellMatched;
	/**
	 * One flag per id, at index id - 1. It is false while a card with that id is the open first
	 * card and true after a mismatch; handleMemoryCardTap branches on it.
	 */
	static boolean[] tileHeld;
	static boolean[][] cardFaceShown;
	int tileTicks = 0;
	int tileX = 160;
	int tileY = 0;
	int tileFrame = -1;
	int partnerFrame = -1;
	int correctTile = -1;
	int swingTick = 0;
	boolean leftChosen = false;
	static int[][] hintCounts;
	/**
	 * pickedValues[k] is how many markers of value k + 1 scatterBlockedCells places. pickedOrder
	 * is the four-digit code addPickValue expects.
	 */
	static int[] pickedValues = new int[4];
	static int[] pickedOrder = new int[4];
	/**
	 * Region 0–3 that scatterBlockedCells is filling. spawnCount counts markers in that region and
	 * spawnedCount counts them in all regions.
	 */
	byte spawnState = 0;
	byte spawnCount = 0;
	byte spawnTotal = 0;
	byte spawnedCount = 0;
	byte codeIdx = 0;
	boolean upPicked = false;
	boolean downPicked = false;
	boolean leftPicked = false;
	boolean rightPicked = false;
	final int codeLength = 4;
	int wordTimer = 0;
	int wordShown = 0;
	int typedCount = 0;
	int wordStage = 0;
	int wordBlanks;
	int stockCount = 0;
	/**
	 * Two entries, so enterBlankDigit may run at most twice before typedCount goes back to 0.
	 */
	static int[] codeDigits = new int[2];
	static int[] pickTargets = new int[2];
	boolean wordFinished = false;
	boolean needsAssets = true;
	boolean needsReload = true;
	/**
	 * Question stock: the build*Stock methods write question ids here, and stageIndex picks the
	 * current one.
	 */
	static short[] levelOrder;
	public static char[][] questions = null;
	public static byte[] answers = null;
	static byte[][] blockGrid;
	int blockCol;
	int goalDir;
	int blockRow;
	int goalCol;
	int goalRow;
	int blockMoveCount = 0;
	int startCol;
	int startRow;
	static byte blockMoveTarget;
	boolean foundPath = false;
	boolean blockMovingLeft = false;
	boolean blockMovingRight = false;
	boolean blockMovingUp = false;
	boolean blockMovingDown = false;
	boolean blockRightPending = false;
	boolean blockLeftPending = false;
	boolean blockUpPending = false;
	boolean blockDownPending = false;
	boolean blockRightDone = false;
	boolean blockLeftDone = false;
	boolean blockUpDone = false;
	boolean blockDownDone = false;
	byte lastStepPath = 0;
	byte solvedCount = 0;
	/**
	 * Ten cells per path or route. buildRandomPath stores x in rowCells and y in colCells;
	 * buildRandomRoute stores the row in rowCells and the column in colCells.
	 */
	static int[] rowCells = new int[10];
	static int[] colCells = new int[10];
	/**
	 * Board size of the active level; each level's setup assigns its own, for example 3×2, 6×6 or
	 * 9×9.
	 */
	static int gridWidth = 0;
	static int gridHeight = 0;
	long sequenceDelay = 0L;
	/**
	 * Route length; it grows on odd wins in checkRouteEnd up to 8, and resetGameState sets it back
	 * to 3.
	 */
	int routeLength = 3;
	static boolean[] sequenceShown;
	boolean sequencePlaying = true;
	/**
	 * Digits on the number-memory level. After a loss, recordCodeDigit can lower it together with
	 * shownLength, at most once while digitsBonus is true.
	 */
	int digitCount = 5;
	int digitIdx = 0;
	int shownCount = 0;
	int skipCount = 0;
	long targetNumber = 0L;
	long nowTime;
	long digitElapsed;
	boolean initPending = true;
	boolean playerActed = false;
	static int[] enteredDigits;
	static char[] shownDigits;
	byte stepTimer = 0;
	byte shownLength = 6;
	/**
	 * Allows the one-time shrink in recordCodeDigit; resetGameState and the end of the title
	 * banner set it again.
	 */
	boolean digitsBonus = true;
	/**
	 * Kind of sequence in generateSequenceLevel: 0 counts up, 1 counts down, 2 multiplies, and 3
	 * multiplies and then reverses the list.
	 */
	int variant;
	int cursorCol = 0;
	int cursorRow = 0;
	int lastCol = cursorCol;
	int lastRow = cursorRow;
	int value = 0;
	/**
	 * How many numbers the player must find, in order, on the sequence level.
	 */
	int targetCount;
	int filledCount = 0;
	/**
	 * Column and row of the selected cell in several levels. The sudoku arrays are read as
	 * [cellY][cellX], and buildRandomPath and buildRandomRoute use these fields as their walking
	 * position.
	 */
	int cellX = 0;
	int cellY = 0;
	int answeredCount = 0;
	int stepSize;
	/**
	 * Ticks left on the level clock, lowered by updateTimer.
	 */
	int timerTicks;
	long nowMillis;
	long startTime;
	boolean timerPaused = false;
	static byte[][] tileGrid;
	static int boneTarget;
	static byte[][] cardFrames;
	/**
	 * 1-based row and column of the current tile; boneStep subtracts 1 to index tileGrid.
	 */
	int boneRow;
	int boneCol;
	int boneCount = 0;
	int boneTick = 0;
	int boneDir = -1;
	boolean boneLatched;
	public boolean boneUp = false;
	public boolean boneDown = false;
	public boolean boneLeft = false;
	public boolean boneRight = false;
	public boolean boneInit = true;
	public static int bonusScore = 0;
	boolean timerEnabled = true;
	/**
	 * 30 in challenge modes 0–2 and in assessment mode, otherwise 0. The clock ends when
	 * timerTicks falls to this value.
	 */
	public byte warnLimit = 0;
	/**
	 * Set by updateTimer when time runs out. It stops updateGame from running the level and makes
	 * renderFrame draw the result screen.
	 */
	boolean gameOverFlag = false;
	/**
	 * Raised by updateTimer ticks and set back to 0 when a level's title ends.
	 */
	int hudShift = 0;
	int slideStart = -104;
	/**
	 * advanceAfterDelay moves on only once tickCounter exceeds this: with 15, sixteen calls count
	 * up and the seventeenth moves on.
	 */
	byte waitLimit = 15;
	byte blinkTick = 0;
	int popupX = 0;
	int popupY = 0;
	/**
	 * While true, enterSudokuDigit ignores input, checkSudokuComplete only clears the flag, and
	 * drawPageHeader hides the level-27 instructions.
	 */
	public boolean locked = false;
	/**
	 * Extra direction inputs, ORed with the arrow and number keys in updateDirectionMemory and
	 * updatePathRetrace.
	 */
	boolean upAux = false;
	boolean downAux = false;
	boolean leftAux = false;
	boolean rightAux = false;
	boolean altSelectHeld = false;
	boolean altBackHeld = false;
	boolean touchSoft = false;
	boolean touchClear = false;
	/**
	 * upLatch, downLatch and leftLatch stand for answers 0, 1 and 2 in updateMovingTargets,
	 * alongside keys 1–3.
	 */
	boolean upLatch = false;
	boolean downLatch = false;
	boolean leftLatch = false;
	// State ScreenController reads
	int patternBaseX;

	/**
	 * Each helper below receives this canvas; audio is created first and levels last.
	 */
	public PuzzleCanvas(MIDlet midlet) {
		super(midlet);

		audio = new AudioManager(this);
		menu = new GameScreen(this);
		liquidGame = new LiquidGame(this);
		board = new PuzzleScreen(this);
		levels = new ScreenController(this);
	}

	/** Called on state changes for setup and teardown. */
	public void changeState(int state) {
		// Start-up: sets the frame timing, initialises the menu, checks two optional application
		// properties and allocates levelTiers with 32 entries, one per level number.
		if (state == 0) {
			setTargetFrameTime(20);
			setMaxFrameTime(40);
			menu.init();
			setAutoRepaint(true);
			menu.hasCatalogUrl = loadCatalogUrl();
			menu.hasSupportContact = hasSupportProperty();
			levelTiers = new byte[32];
		} else if (state == 1) {
			if (menu.soundOn) {
				audio.stopAll();
			}
			if (page == 27) {
				page = 28;
			}
		} else if (state == 2 && (page == 4 && menu.soundOn)) {
			// Plays cue 0 on page 4 when sound is on.
			audio.playCue((byte) 0);
		}

		// The base class handles the state after the setup above has run.
		super.changeState(state);
	}

	/** Forward key presses and capture letter input on the words level. */
	public void keyPressed(int keyCode) {
		// Both fields keep the raw code; lastKeyCode goes back to -100 on release.
		lastKey = keyCode;
		lastKeyCode = keyCode;

		// On the word level, key codes 97–122 (the characters a–z) set typedText, letterMode and
		// answerLetterId. Ten of them also carry a digit and alternate by keyCounter: an odd count
		// gives the digit, an even count the letter.
		if (level == 28) {
			switch (keyCode) {
			case 97:
				typedText = "A";
				letterMode = true;
				answerLetterId = 0;
				break;
			case 98:
				// every second press of a shared key gives the digit instead of the letter
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "B";
					letterMode = true;
					answerLetterId = 1;
					break;
				}
				answerLetterId = 8;
				letterMode = false;
				typedText = "8";
				break;
			case 99:
				typedText = "C";
				letterMode = true;
				answerLetterId = 2;
				break;
			case 100:
				typedText = "D";
				letterMode = true;
				answerLetterId = 3;
				break;
			case 101:
				typedText = "E";
				letterMode = true;
				answerLetterId = 4;
				break;
			case 102:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "F";
					letterMode = true;
					answerLetterId = 5;
					break;
				}
				answerLetterId = 4;
				letterMode = false;
				typedText = "4";
				break;
			case 103:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "G";
					letterMode = true;
					answerLetterId = 6;
					break;
				}
				answerLetterId = 5;
				letterMode = false;
				typedText = "5";
				break;
			case 104:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "H";
					letterMode = true;
					answerLetterId = 7;
					break;
				}
				answerLetterId = 6;
				letterMode = false;
				typedText = "6";
				break;
			case 105:
				typedText = "I";
				letterMode = true;
				answerLetterId = 8;
				break;
			case 106:
				typedText = "J";
				letterMode = true;
				answerLetterId = 9;
				break;
			case 107:
				typedText = "K";
				letterMode = true;
				answerLetterId = 10;
				break;
			case 108:
				typedText = "L";
				letterMode = true;
				answerLetterId = 11;
				break;
			case 109:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "M";
					letterMode = true;
					answerLetterId = 12;
					break;
				}
				answerLetterId = 0;
				letterMode = false;
				typedText = "0";
				break;
			case 110:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "N";
					letterMode = true;
					answerLetterId = 13;
					break;
				}
				answerLetterId = 9;
				letterMode = false;
				typedText = "9";
				break;
			case 111:
				typedText = "O";
				letterMode = true;
				answerLetterId = 14;
				break;
			case 112:
				typedText = "P";
				letterMode = true;
				answerLetterId = 15;
				break;
			case 113:
				typedText = "Q";
				letterMode = true;
				answerLetterId = 16;
				break;
			case 114:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "R";
					letterMode = true;
					answerLetterId = 17;
					break;
				}
				answerLetterId = 1;
				letterMode = false;
				typedText = "1";
				break;
			case 115:
				typedText = "S";
				letterMode = true;
				answerLetterId = 18;
				break;
			case 116:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					answerLetterId = 19;
					letterMode = true;
					typedText = "T";
					break;
				}
				answerLetterId = 2;
				letterMode = false;
				typedText = "2";
				break;
			case 117:
				typedText = "U";
				letterMode = true;
				answerLetterId = 20;
				break;
			case 118:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "V";
					letterMode = true;
					answerLetterId = 21;
					break;
				}
				answerLetterId = 7;
				letterMode = false;
				typedText = "7";
				break;
			case 119:
				typedText = "W";
				letterMode = true;
				answerLetterId = 22;
				break;
			case 120:
				typedText = "X";
				letterMode = true;
				answerLetterId = 23;
				break;
			case 121:
				keyCounter += 1L;
				if (keyCounter % 2L == 0L) {
					typedText = "Y";
					letterMode = true;
					answerLetterId = 24;
					break;
				}
				answerLetterId = 3;
				letterMode = false;
				typedText = "3";
				break;
			case 122:
				typedText = "Z";
				letterMode = true;
				answerLetterId = 25;
				break;
			default:
				break;
			}
		}

		// The base class receives every key, whatever the level.
		super.keyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		// lastKeyCode -100 tells readers that no key is held; lastKeyChar becomes '1'.
		lastKeyChar = '1';
		lastKeyCode = -100;
		super.keyReleased(keyCode);
	}

	/** Dispatch per-level input handling once per frame. */
	public void updateGame() {
		frameTime = getFrameDelay();
		syncKeysSwap();
		// Keeps the page as it was before this update, so a change made below can be detected.
		byte shown = page;

		// During play (page 27) the level logic runs only until time is up; every other page is
		// updated by the menu.
		if (page == 27) {
			if (!gameOverFlag) {
				levels.updateActiveScreen();
			}
		} else {
			menu.update();
		}
		// A key that changed the page here is not taken again by the new page's paint.
		if (page != shown) {
			clearKeyStates();
		}

		// Audio is updated every frame, except on page 28 while audioState is 6.
		if (page == 28 && audio.audioState != 6) {
			audio.updateAudio();
		} else if (page != 28) {
			audio.updateAudio();
		}
	}

	/** Render the current page (menu vs level view). */
	public void renderFrame(Graphics graphics) {
		// Logging only; logMessage has an empty body.
		if (lastPageShown != page) {
			logMessage("PAGE==>" + page);
			lastPageShown = page;
		}

		// On a page change: stop sound unless the new page is a level, let the menu enter its
		// state unless the page is 36, drop the cached panel strip and ask for a repaint.
		if (lastPage != page) {
			if (page != 27 && menu.soundOn) {
				audio.stopAll();
			}
			lastPage = page;
			if (page != 36) {
				menu.enterState();
			}
			if (maskBuf != null) {
				maskBuf = null;
			}
			requestRepaint();
		}

		if (page == 27) {
			// While a level still initialises, only the background is drawn. tileGrid is dropped
			// unless the level is 11, whose tile board lives there.
			if (initPending) {
				menu.paintGameBackground(graphics);
				if (level != 11 && tileGrid != null) {
					tileGrid = null;
				}
			} else {
				menu.softKeyLeft = -1;
				menu.softKeyRight = 3;

				// Levels above 19 skip the title banner.
				if (level > 19) {
					titleShowing = false;
				}

				if (titleShowing) {
					menu.paintGameBackground(graphics);
					beginAnim(37, frameTime);

					if (level <= 19) {
						drawSprite(graphics, bannerSprites, 37, 145, 90, 0);
					}

					// The banner animation in slot 37 ends at frame 3. Then the per-level counters
					// return to their start values (lengths 3, moving targets 2, wins and mistakes
					// 0), every levelTiers entry is cleared, and play starts.
					if (getSpriteFrame(37) == 3) {
						if (levelTiers[level] != 0 || stageIndex != 0) {
							levelTiers[level] = 0;
							stageIndex = 0;
						}
						titleShowing = false;
						shownLength = 3;
						digitsBonus = true;
						seqLength = 3;
						pairCount = 3;
						movingTargetCount = 2;
						count = 3;
						boardSizeCount = 3;
						wins = 0;
						mistakes = 0;
						tripCount = 0;
						mistakeTotal = 0;
						hudShift = 0;
						firstFrame = true;
						slideStart = -104;

						for (int i = 0; i < 32; i++) {
							levelTiers[i] = 0;
						}
					}
				} else {
					// The banner pack is freed once play has begun; loadSprites reads it again
					// when needsAssets is set.
					if (bannerSprites != null) {
						bannerSprites = null;
					}

					// Levels 20–25 draw nothing here. Levels 4 and 5 are drawn by this class, 10
					// by liquidGame, 27 by board and the rest by levels.
					switch (level) {
					case 0:
						levels.paintWordGuess(graphics);
						break;
					case 1:
						levels.paintDominoMatch(graphics);
						break;
					case 2:
						levels.paintRollingGame(graphics);
						break;
					case 3:
						levels.paintNumberGrid(graphics);
						break;
					case 4:
						drawShotMeter(graphics);
						break;
					case 5:
						drawWheelSpin(graphics);
						break;
					case 6:
						levels.paintChoiceScreen(graphics);
						break;
					case 7:
						levels.paintSwingPlay(graphics);
						break;
					case 8:
						levels.paintMovingTargets(graphics);
						break;
					case 9:
						levels.paintNumberPick(graphics);
						break;
					case 10:
						liquidGame.paintLiquid(graphics);
						break;
					case 11:
						levels.paintBoneCollect(graphics);
						break;
					case 12:
						levels.paintSequenceShow(graphics);
						break;
					case 13:
						levels.paintMazeMove(graphics);
						break;
					case 14:
						levels.paintDominoScreen(graphics);
						break;
					case 15:
						levels.paintPairsMemory(graphics);
						break;
					case 16:
						levels.paintPathScreen(graphics);
						break;
					case 17:
						levels.paintNumberMemory(graphics);
						break;
					case 18:
						levels.paintBoardTurn(graphics);
						break;
					case 19:
						levels.paintPatternScreen(graphics);
						break;
					case 26:
						levels.paintSudokuBoard(graphics);
						break;
					case 27:
						board.paint(graphics);
						break;
					case 28:
						levels.paintTextEntry(graphics);
						break;
					default:
						break;
					}

					// The instructions, the streak and the result label are drawn over the level
					// picture.
					drawPageHeader(graphics);
					menu.updateStreak();

					// A loss plays cue 4 with a 200 vibration and a win plays cue 5, each once per
					// result through firstFrame. The label text id is 202 or 209 plus
					// menu.streakBonus.
					if (roundLost) {
						if (firstFrame) {
							menu.vibrate(200);
							audio.stopAll();
							audio.playCue((byte) 4);
							firstFrame = false;
						}

						System.out.println("Index=" + getSpriteFrame(63));
						menu.drawLabel(graphics, getString(202 + menu.streakBonus), 160, 90, 17, 1, 3);
					} else if (roundWon) {
						if (firstFrame) {
							audio.stopAll();
							audio.playCue((byte) 5);
							firstFrame = false;
						}

						menu.drawLabel(graphics, getString(209 + menu.streakBonus), 160, 90, 17, 1, 3);
					}

					// The soft keys use the values set for every level frame above, -1 on the left
					// and 3 on the right.
					menu.drawLeftSoftKey(graphics, menu.softKeyLeft);
					menu.drawRightSoftKey(graphics, menu.softKeyRight);
				}
			}

			// On game over the result screen is drawn on top; otherwise repaintNeeded is set, which
			// makes the result screen play its sound once.
			if (gameOverFlag) {
				levels.paintResult(graphics);
			} else {
				repaintNeeded = true;
			}
			return;
		}

		// Non-level pages: the menu paints itself and then its soft keys.
		menu.paint(graphics);
		menu.drawLeftSoftKey(graphics, menu.softKeyLeft);
		menu.drawRightSoftKey(graphics, menu.softKeyRight);
	}

	/** Load sprite packs based on the current level. */
	public void loadSprites() {
		// Packs are read only while needsAssets is true, so a level restarted without that flag
		// reuses the packs already in memory. The loadChunk calls run either way, except on levels
		// 6 and 28, where they sit inside the guard.
		if (needsAssets) {
			spritesC = ResourcePack.readResource(30721);
		}
		loadChunk(30720);

		if (needsAssets && bannerSprites == null) {
			bannerSprites = ResourcePack.readResource(17412);
		}
		loadChunk(17408);
		// Slot 37 holds the title banner animation that renderFrame waits on.
		setSpriteSlot(37, 17408, 0);

		if (needsAssets) {
			gateSprites = ResourcePack.readResource(38912);
		}

		// Levels 20–25 load nothing extra here.
		switch (level) {
		case 0:
			if (needsAssets) {
				sprites = ResourcePack.readResource(21505);
			}
			loadChunk(21504);
			if (needsAssets) {
				extraSprites = ResourcePack.readResource(33793);
			}
			setSpriteSlot(38, 2048, 13);
			break;

		case 1:
			if (needsAssets) {
				sprites = ResourcePack.readResource(11265);
			}
			loadChunk(11264);
			setSpriteSlot(12, 11264, 3);
			break;

		case 2:
			if (needsAssets) {
				sprites = ResourcePack.readResource(15361);
			}
			loadChunk(15360);
			// On level 2, stageSprites and holeSprites are read on every call, with or without
			// needsAssets.
			stageSprites = ResourcePack.readResource(52226);
			holeSprites = ResourcePack.readResource(52227);
			setSpriteSlot(25, 15360, 0);
			break;

		case 3:
			if (needsAssets) {
				sprites = ResourcePack.readResource(1025);
			}
			loadChunk(1024);
			setSpriteSlot(0, 1024, 0);
			if (needsAssets) {
				topSprites = ResourcePack.readResource(52224);
				sideSprites = ResourcePack.readResource(52228);
			}
			setSpriteSlot(38, 2048, 13);
			break;

		case 4:
			if (needsAssets) {
				sprites = ResourcePack.readResource(13313);
			}
			if (needsAssets) {
				stageSprites = ResourcePack.readResource(52226);
			}
			loadChunk(13312);
			break;

		case 5:
			if (needsAssets) {
				sprites = ResourcePack.readResource(12289);
			}
			loadChunk(12288);
			setSpriteSlot(16, 12288, 0);
			break;

		case 6:
			if (needsAssets) {
				// Level 6 does all of its loading, including its chunk and slot 38, only when
				// needsAssets is true.
				sprites = ResourcePack.readResource(3073);
				loadChunk(3072);
				stageSprites = ResourcePack.readResource(52226);
				setSpriteSlot(38, 2048, 13);
			}
			break;

		case 7:
			if (needsAssets) {
				sprites = ResourcePack.readResource(5121);
			}
			loadChunk(5120);
			setSpriteSlot(1, 5120, 0);
			break;

		case 8:
			if (needsAssets) {
				sprites = ResourcePack.readResource(23554);
			}
			loadChunk(23552);
			break;

		case 9:
			if (needsAssets) {
				sprites = ResourcePack.readResource(4097);
			}
			loadChunk(4096);
			break;

		case 10:
			if (needsAssets) {
				sprites = ResourcePack.readResource(25601);
			}
			loadChunk(25600);
			stageSprites = ResourcePack.readResource(52226);
			setSpriteSlot(38, 2048, 13);
			break;

		case 11:
			if (needsAssets) {
				sprites = ResourcePack.readResource(10241);
			}
			loadChunk(10240);
			break;

		case 12:
			if (needsAssets) {
				sprites = ResourcePack.readResource(8193);
			}
			loadChunk(8192);
			setSpriteSlot(8, 8192, 0);
			setSpriteSlot(9, 8192, 3);
			break;

		case 13:
			if (needsAssets) {
				sprites = ResourcePack.readResource(22529);
			}
			loadChunk(22528);
			break;

		case 14:
			if (needsAssets) {
				sprites = ResourcePack.readResource(20481);
			}
			loadChunk(20480);
			stageSprites = ResourcePack.readResource(52226);
			setSpriteSlot(17, 20480, 0);
			setSpriteSlot(38, 2048, 13);
			break;

		case 15:
			if (needsAssets) {
				sprites = ResourcePack.readResource(6145);
			}
			loadChunk(6144);
			setSpriteSlot(2, 6144, 0);
			setSpriteSlot(3, 6144, 1);
			break;

		case 16:
			if (needsAssets) {
				sprites = ResourcePack.readResource(7169);
			}
			loadChunk(7168);
			setSpriteSlot(5, 7168, 0);
			setSpriteSlot(6, 7168, 1);
			setSpriteSlot(38, 2048, 13);
			break;

		case 17:
			if (needsAssets) {
				sprites = ResourcePack.readResource(9217);
			}
			loadChunk(9216);
			setSpriteSlot(7, 9216, 0);
			pieceSprites = ResourcePack.readResource(58368);
			break;

		case 18:
			if (needsAssets) {
				sprites = ResourcePack.readResource(14337);
			}
			stageSprites = ResourcePack.readResource(52226);
			loadChunk(14336);
			break;

		case 19:
			if (needsAssets) {
				sprites = ResourcePack.readResource(16385);
			}
			loadChunk(16384);
			setSpriteSlot(38, 2048, 13);
			break;

		case 26:
			if (needsAssets) {
				sprites = ResourcePack.readResource(23555);
			}
			if (needsAssets) {
				coinSprites = ResourcePack.readResource(53248);
				coinSprites2 = ResourcePack.readResource(53249);
			}
			loadChunk(23553);
			setSpriteSlot(38, 2048, 13);
			break;

		case 27:
			if (needsAssets) {
				sprites = ResourcePack.readResource(19457);
			}
			loadChunk(19456);
			if (needsAssets) {
				boardSprites = ResourcePack.readResource(39936);
			}
			setSpriteSlot(38, 2048, 13);
			break;

		case 28:
			if (needsAssets) {
				sprites = ResourcePack.readResource(8193);
				loadChunk(8192);
			}
			// bgSprites is read on every call for level 28.
			bgSprites = ResourcePack.readResource(33792);
			if (needsAssets) {
				textSprites = ResourcePack.readResource(52225);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Deals one round of the triplet level: it picks the marked item or items, the correct
	 * position correctSlot with the two other positions, and distinct decoy card ids. Tier 0 uses
	 * one item out of 12, with its frame from mapTierZeroMarker; higher tiers use two distinct
	 * items out of 30, with frames from mapFirstMarker and mapSecondMarker.
	 */
	public void setupTriplets() {
		if (levelTiers[level] == 0) {
			// In tier 0 the card block follows the win count: wins 1 with item 7 gives rightCard 6
			// + 12 + 7 = 25.
			setIndex = wins;
			firstMarkedItem = Math.abs(random.nextInt() % 12);

			mapTierZeroMarker();

			// firstMarkerCol is the column and firstMarkerRow the row in a 3-wide layout, so
			// firstMarkedItem 7 gives column 1, row 2.
			firstMarkerCol = firstMarkedItem % 3;

			// These ranges give firstMarkedItem / 3, so items 0–11 fall on rows 0–3 with three
			// items each.
			if (firstMarkedItem % 12 < 3) {
				firstMarkerRow = 0;
			} else if (firstMarkedItem % 12 > 2 && firstMarkedItem % 12 < 6) {
				firstMarkerRow = 1;
			} else if (firstMarkedItem % 12 > 5 && firstMarkedItem % 12 < 9) {
				firstMarkerRow = 2;
			} else {
				firstMarkerRow = 3;
			}

			// correctSlot is 0–2. The loop runs twice, first setting slotB = correctSlot + 1 and
			// then slotC = correctSlot + 2, each wrapped into 0–2.
			correctSlot = Math.abs(random.nextInt() % 3);

			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					slotB = correctSlot + 1;
					if (slotB > 2) {
						slotB = 0;
					}
				} else {
					slotC = correctSlot + 2;
					if (slotC > 2) {
						slotC -= 3;
					}
				}
			}
			rightCard = 6 + setIndex * 12 + firstMarkedItem;
			slotBCard = Math.abs(random.nextInt() % 12);
			// The decoy is redrawn until it differs from the marked item; the block offset is
			// added only afterwards.
			while (slotBCard == firstMarkedItem) {
				slotBCard = Math.abs(random.nextInt() % 12);
			}

			slotBCard += 6 + setIndex * 12;

			slotCCard = Math.abs(random.nextInt() % 12);
			// slotBCard already carries the block offset, so the candidate gets the same offset
			// before the two are compared.
			while (slotCCard == firstMarkedItem || slotBCard == slotCCard + 6 + setIndex * 12) {
				slotCCard = Math.abs(random.nextInt() % 12);
			}

			slotCCard += 6 + setIndex * 12;
		} else {
			// In higher tiers the set alternates with wins: even counts use set 0, odd counts set
			// 1.
			if (wins % 2 == 0) {
				setIndex = 0;
			} else {
				setIndex = 1;
			}

			firstMarkerFrame = 0;
			secondMarkerFrame = 0;
			firstMarkedItem = Math.abs(random.nextInt() % 30);
			// mapFirstMarker sets firstMarkerTransform for firstMarkedItem and mapSecondMarker sets
			// secondMarkerTransform for secondMarkedItem. Their tables are otherwise the same.
			firstMarkerFrame = mapFirstMarker(firstMarkerFrame, firstMarkedItem);
			// The second item is redrawn until it differs from the first, so the two marked items
			// are distinct.
			secondMarkedItem = Math.abs(random.nextInt() % 30);
			while (secondMarkedItem == firstMarkedItem) {
				secondMarkedItem = Math.abs(random.nextInt() % 30);
				logMessage("REPEATTTTTTTTTTTTTTTTTTTTT");
			}

			secondMarkerFrame = mapSecondMarker(secondMarkerFrame, secondMarkedItem);
			while (secondMarkedItem == firstMarkedItem) {
				secondMarkedItem = Math.abs(random.nextInt() % 30);
			}

			// The same layout, 5 wide: firstMarkedItem 17 gives column 2, row 3.
			firstMarkerCol = firstMarkedItem % 5;

			if (firstMarkedItem % 30 < 5) {
				firstMarkerRow = 0;
			} else if (firstMarkedItem % 30 > 4 && firstMarkedItem % 30 < 10) {
				firstMarkerRow = 1;
			} else if (firstMarkedItem % 30 > 9 && firstMarkedItem % 30 < 15) {
				firstMarkerRow = 2;
			} else if (firstMarkedItem % 30 > 14 && firstMarkedItem % 30 < 20) {
				firstMarkerRow = 3;
			} else if (firstMarkedItem % 30 > 19 && firstMarkedItem % 30 < 25) {
				firstMarkerRow = 4;
			} else {
				firstMarkerRow = 5;
			}

			secondMarkerCol = secondMarkedItem % 5;

			if (secondMarkedItem % 30 < 5) {
				secondMarkerRow = 0;
			} else if (secondMarkedItem % 30 > 4 && secondMarkedItem % 30 < 10) {
				secondMarkerRow = 1;
			} else if (secondMarkedItem % 30 > 9 && secondMarkedItem % 30 < 15) {
				secondMarkerRow = 2;
			} else if (secondMarkedItem % 30 > 14 && secondMarkedItem % 30 < 20) {
				secondMarkerRow = 3;
			} else if (secondMarkedItem % 30 > 19 && secondMarkedItem % 30 < 25) {
				secondMarkerRow = 4;
			} else {
				secondMarkerRow = 5;
			}

			correctSlot = Math.abs(random.nextInt() % 3);

			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					slotB = correctSlot + 1;
					if (slotB > 2) {
						slotB = 0;
					}
				} else {
					slotC = correctSlot + 2;
					if (slotC > 2) {
						slotC -= 3;
					}
				}
			}
			// Higher-tier card ids: setIndex 1 with item 17 gives 57 + 30 + 17 = 104.
			rightCard = 57 + setIndex * 30 + firstMarkedItem;
			rightCardSecond = 57 + setIndex * 30 + secondMarkedItem;

			slotBCard = Math.abs(random.nextInt() % 30);
			while (slotBCard == firstMarkedItem || slotBCard == secondMarkedItem) {
				slotBCard = Math.abs(random.nextInt() % 30);
			}

			slotBCard += 57 + setIndex * 30;

			slotBCardSecond = Math.abs(random.nextInt() % 30);
			// Each decoy is drawn as 0–29 and redrawn while it equals a marked item or the earlier
			// decoy named in its condition. The offset is added before comparing with an earlier
			// decoy, because that decoy already carries it.
			while (slotBCardSecond == firstMarkedItem || slotBCardSecond == secondMarkedItem || slotBCardSecond + 57 + setIndex * 30 == slotBCard) {
				slotBCardSecond = Math.abs(random.nextInt() % 30);
			}

			slotBCardSecond += 57 + setIndex * 30;

			slotCCard = Math.abs(random.nextInt() % 30);
			while (slotCCard == firstMarkedItem || slotCCard == secondMarkedItem || slotCCard + 57 + setIndex * 30 == slotBCard) {
				slotCCard = Math.abs(random.nextInt() % 30);
			}

			slotCCard += 57 + setIndex * 30;

			slotCCardSecond = Math.abs(random.nextInt() % 30);
			while (slotCCardSecond == firstMarkedItem || slotCCardSecond == secondMarkedItem || slotCCardSecond + 57 + setIndex * 30 == slotCCard) {
				slotCCardSecond = Math.abs(random.nextInt() % 30);
			}

			slotCCardSecond += 57 + setIndex * 30;
		}
	}

	/**
	 * Maps an item index 0–29 to a sprite id and sets firstMarkerTransform to 0 or 2. Any other
	 * index returns n unchanged and leaves firstMarkerTransform as it was.
	 */
	public int mapFirstMarker(int n, int i) {
		switch (i) {
		case 0:
			n = 126;
			firstMarkerTransform = 0;
			break;
		case 1:
		case 3:
			n = 128;
			firstMarkerTransform = 0;
			break;
		case 2:
			n = 127;
			firstMarkerTransform = 0;
			break;
		case 4:
			n = 126;
			firstMarkerTransform = 2;
			break;
		case 5:
		case 15:
			n = 129;
			firstMarkerTransform = 0;
			break;
		case 6:
		case 8:
		case 12:
		case 16:
		case 18:
		case 22:
			n = 56;
			firstMarkerTransform = 0;
			break;
		case 7:
		case 11:
		case 13:
		case 17:
		case 21:
		case 23:
			n = 130;
			firstMarkerTransform = 0;
			break;
		case 9:
		case 19:
			n = 129;
			firstMarkerTransform = 2;
			break;
		case 10:
		case 20:
			n = 131;
			firstMarkerTransform = 0;
			break;
		case 14:
		case 24:
			n = 131;
			firstMarkerTransform = 2;
			break;
		case 25:
			n = 132;
			firstMarkerTransform = 0;
			break;
		case 26:
		case 28:
			n = 133;
			firstMarkerTransform = 0;
			break;
		case 27:
			n = 134;
			firstMarkerTransform = 0;
			break;
		case 29:
			n = 132;
			firstMarkerTransform = 2;
			break;
		default:
			break;
		}
		return n;
	}

	/**
	 * The same table as mapFirstMarker, but it writes secondMarkerTransform instead of
	 * firstMarkerTransform.
	 */
	public int mapSecondMarker(int n, int i) {
		switch (i) {
		case 0:
			n = 126;
			secondMarkerTransform = 0;
			break;
		case 1:
		case 3:
			n = 128;
			secondMarkerTransform = 0;
			break;
		case 2:
			n = 127;
			secondMarkerTransform = 0;
			break;
		case 4:
			n = 126;
			secondMarkerTransform = 2;
			break;
		case 5:
		case 15:
			n = 129;
			secondMarkerTransform = 0;
			break;
		case 6:
		case 8:
		case 12:
		case 16:
		case 18:
		case 22:
			n = 56;
			secondMarkerTransform = 0;
			break;
		case 7:
		case 11:
		case 13:
		case 17:
		case 21:
		case 23:
			n = 130;
			secondMarkerTransform = 0;
			break;
		case 9:
		case 19:
			n = 129;
			secondMarkerTransform = 2;
			break;
		case 10:
		case 20:
			n = 131;
			secondMarkerTransform = 0;
			break;
		case 14:
		case 24:
			n = 131;
			secondMarkerTransform = 2;
			break;
		case 25:
			n = 132;
			secondMarkerTransform = 0;
			break;
		case 26:
		case 28:
			n = 133;
			secondMarkerTransform = 0;
			break;
		case 27:
			n = 134;
			secondMarkerTransform = 0;
			break;
		case 29:
			n = 132;
			secondMarkerTransform = 2;
			break;
		default:
			break;
		}
		return n;
	}

	/**
	 * Maps firstMarkedItem 0–11 to firstMarkerFrame. The pairs 0/2, 3/5, 6/8 and 9/11 share a
	 * sprite and differ only in firstMarkerTransform 0 or 2. Other values leave both unchanged.
	 */
	public void mapTierZeroMarker() {
		switch (firstMarkedItem) {
		case 0:
			firstMarkerFrame = 118;
			firstMarkerTransform = 0;
			break;
		case 1:
			firstMarkerFrame = 119;
			firstMarkerTransform = 0;
			break;
		case 2:
			firstMarkerFrame = 118;
			firstMarkerTransform = 2;
			break;
		case 3:
			firstMarkerFrame = 120;
			firstMarkerTransform = 0;
			break;
		case 4:
			firstMarkerFrame = 121;
			firstMarkerTransform = 0;
			break;
		case 5:
			firstMarkerFrame = 120;
			firstMarkerTransform = 2;
			break;
		case 6:
			firstMarkerFrame = 122;
			firstMarkerTransform = 0;
			break;
		case 7:
			firstMarkerFrame = 5;
			firstMarkerTransform = 0;
			break;
		case 8:
			firstMarkerFrame = 122;
			firstMarkerTransform = 2;
			break;
		case 9:
			firstMarkerFrame = 123;
			firstMarkerTransform = 0;
			break;
		case 10:
			firstMarkerFrame = 124;
			firstMarkerTransform = 0;
			break;
		case 11:
			firstMarkerFrame = 123;
			firstMarkerTransform = 2;
			break;
		default:
			break;
		}
	}

	/**
	 * Ends a word-level question: compares the key result from keyPressed with the question from
	 * loadQuestionLetter, and flags the round for advanceAfterDelay.
	 */
	public void markQuestionAnswered() {
		transitionPending = true;
		// messageIndex advances only on a correct answer, so a wrong answer keeps the same
		// question. A right answer also has the question's kind (letterSeq above 25: a digit).
		if (questionLetterNo == answerLetterId && letterMode == (letterSeq[messageIndex] <= 25)) {
			roundWon = true;
			messageIndex++;
		} else {
			roundLost = true;
		}
		// textFlag is set on both outcomes.
		textFlag = true;
	}

	/**
	 * Code 31 gives a digit question with questionLetterNo 5; code 7 gives a letter question with
	 * number 7.
	 */
	public void loadQuestionLetter() {
		byte letter = letterSeq[messageIndex];
		logMessage("LETTER NO FOR THIS SUBLEVEL:  " + letter);
		if (letter > 25) {
			letterMode = false;
			questionLetterNo = letter - 26;
			System.out.println("questionLetterNo:  " + questionLetterNo);
		} else {
			letterMode = true;
			questionLetterNo = letter;
			System.out.println("questionLetterNo:  " + questionLetterNo);
		}
	}

	/** Fill the 32 answer slots with distinct random letters or digits. */
	public void buildAnswerList() {
		// i advances only when the new string differs from every earlier one. A duplicate is
		// blanked and the same index is drawn again, which also overwrites letterSeq[i]. 35
		// distinct codes remain (10 is never kept), enough for 32 distinct strings.
		byte i = 0;
		while (i < 32) {
			messages[i] = pickLetter(i);
			boolean unique = true;

			for (int j = 0; j < i; j++) {
				if (messages[i].equals(messages[j])) {
					unique = false;
					messages[i] = "";
					break;
				}
			}

			if (unique) {
				i++;
			}
		}
	}

	/** Draw a translucent panel behind instruction text. */
	private void drawPattern(Graphics graphics, int x, int y, int w, int h) {
		// The buffer is rebuilt on every call from the given size.
		maskBuf = null;

		if (maskBuf == null) {
			bufCols = w;
			// The panel is split into 8 strips of h >> 3 rows, all drawn from one buffer of w × (h
			// >> 3) pixels; any remainder of h is not covered. For h 44 the strips are 5 rows high
			// and cover 40.
			bufRowH = h >> 3;
			bufX = x;
			bufY = y;

			maskBuf = new int[bufCols * bufRowH];

			for (colIdx = 0; colIdx < bufRowH; colIdx++) {
				for (rowIdx = 0; rowIdx < bufCols; rowIdx++) {
					// Every pixel gets the same colour, so the order of indices inside the buffer
					// makes no difference.
					pixelValue = 0x66101622;
					maskBuf[colIdx + rowIdx * bufRowH] = pixelValue;
				}
			}
		}

		// Eight draws stack the strips from y downward, each one bufRowH rows below the previous.
		for (passIdx = 0; passIdx < 8; passIdx++) {
			drawPixels(graphics, maskBuf, pixelOffset, bufCols, bufX, bufY + bufRowH * passIdx, bufCols, bufRowH, true);
		}
	}

	/** Pick a single random letter or digit for the puzzle. */
	public String pickLetter(byte index) {
		// Math.abs of the remainder gives 0–35. 10 is replaced by 11 below, so K is never picked
		// and L comes up twice as often as other letters.
		letterSeq[index] = (byte) Math.abs(random.nextInt() % 36);
		if (letterSeq[index] == 10) {
			letterSeq[index] = 11;
			logMessage("LETTER NO:  " + letterSeq[index]);
		}

		// Side effect: letterMode and questionLetterNo follow the code just drawn, so after
		// buildAnswerList they describe index 31 until loadQuestionLetter runs.
		if (letterSeq[index] > 25) {
			letterMode = false;
			questionLetterNo = letterSeq[index] - 26;
		} else {
			letterMode = true;
			questionLetterNo = letterSeq[index];
		}
		String str = "";

		// Codes 0–25 give A–Z and 26–35 give 0–9; for example, 29 gives "3".
		switch (letterSeq[index]) {
		case 0:
			str = "A";
			break;
		case 1:
			str = "B";
			break;
		case 2:
			str = "C";
			break;
		case 3:
			str = "D";
			break;
		case 4:
			str = "E";
			break;
		case 5:
			str = "F";
			break;
		case 6:
			str = "G";
			break;
		case 7:
			str = "H";
			break;
		case 8:
			str = "I";
			break;
		case 9:
			str = "J";
			break;
		case 10:
			typedText = "K";
			break;
		case 11:
			str = "L";
			break;
		case 12:
			str = "M";
			break;
		case 13:
			str = "N";
			break;
		case 14:
			str = "O";
			break;
		case 15:
			str = "P";
			break;
		case 16:
			str = "Q";
			break;
		case 17:
			str = "R";
			break;
		case 18:
			str = "S";
			break;
		case 19:
			str = "T";
			break;
		case 20:
			str = "U";
			break;
		case 21:
			str = "V";
			break;
		case 22:
			str = "W";
			break;
		case 23:
			str = "X";
			break;
		case 24:
			str = "Y";
			break;
		case 25:
			str = "Z";
			break;
		case 26:
			str = "0";
			break;
		case 27:
			str = "1";
			break;
		case 28:
			str = "2";
			break;
		case 29:
			str = "3";
			break;
		case 30:
			str = "4";
			break;
		case 31:
			str = "5";
			break;
		case 32:
			str = "6";
			break;
		case 33:
			str = "7";
			break;
		case 34:
			str = "8";
			break;
		case 35:
			str = "9";
			break;
		default:
			break;
		}
		return str;
	}

	/** Set the typed text for a given letter code. */
	public void showLetterFrame(int code) {
		// Letters are used for codes 0–25 when letterMode is true, digits for 0–9 otherwise; any
		// other code leaves typedText unchanged.
		if (letterMode) {
			switch (code) {
			case 0:
				typedText = "A";
				break;
			case 1:
				typedText = "B";
				break;
			case 2:
				typedText = "C";
				break;
			case 3:
				typedText = "D";
				break;
			case 4:
				typedText = "E";
				break;
			case 5:
				typedText = "F";
				break;
			case 6:
				typedText = "G";
				break;
			case 7:
				typedText = "H";
				break;
			case 8:
				typedText = "I";
				break;
			case 9:
				typedText = "J";
				break;
			case 10:
				typedText = "K";
				break;
			case 11:
				typedText = "L";
				break;
			case 12:
				typedText = "M";
				break;
			case 13:
				typedText = "N";
				break;
			case 14:
				typedText = "O";
				break;
			case 15:
				typedText = "P";
				break;
			case 16:
				typedText = "Q";
				break;
			case 17:
				typedText = "R";
				break;
			case 18:
				typedText = "S";
				break;
			case 19:
				typedText = "T";
				break;
			case 20:
				typedText = "U";
				break;
			case 21:
				typedText = "V";
				break;
			case 22:
				typedText = "W";
				break;
			case 23:
				typedText = "X";
				break;
			case 24:
				typedText = "Y";
				break;
			case 25:
				typedText = "Z";
				break;
			default:
				break;
			}
		} else {
			switch (code) {
			case 0:
				typedText = "0";
				break;
			case 1:
				typedText = "1";
				break;
			case 2:
				typedText = "2";
				break;
			case 3:
				typedText = "3";
				break;
			case 4:
				typedText = "4";
				break;
			case 5:
				typedText = "5";
				break;
			case 6:
				typedText = "6";
				break;
			case 7:
				typedText = "7";
				break;
			case 8:
				typedText = "8";
				break;
			case 9:
				typedText = "9";
				break;
			default:
				break;
			}
		}
	}

	/** Choose a sprite frame set from the current position and shape. */
	public void chooseSpriteFrame() {
		// position falls into bands of 52: below 52, 52–103, 104–155, 156–207, 208–259, and 260 or
		// more. shapeMode 2 maps these bands to frameSel 0, 0, 1, 2, 3, 4, and shapeMode 0 to 1,
		// 2, 3, 4, 5, 5.
		if (position < 52 && shapeMode == 2) {
			frameSel = 0;
		} else if (position < 52 && shapeMode == 0) {
			frameSel = 1;
		} else if (position >= 52 && position < 104 && shapeMode == 2) {
			frameSel = 0;
		} else if (position >= 52 && position < 104 && shapeMode == 0) {
			frameSel = 2;
		} else if (position >= 104 && position < 156 && shapeMode == 2) {
			frameSel = 1;
		} else if (position >= 104 && position < 156 && shapeMode == 0) {
			frameSel = 3;
		} else if (position >= 156 && position < 208 && shapeMode == 2) {
			frameSel = 2;
		} else if (position >= 156 && position < 208 && shapeMode == 0) {
			frameSel = 4;
		} else if (position >= 208 && position < 260 && shapeMode == 2) {
			frameSel = 3;
		} else if (position >= 208 && position < 260 && shapeMode == 0) {
			frameSel = 5;
		} else if (position >= 260 && shapeMode == 2) {
			frameSel = 4;
		} else if (position >= 260 && shapeMode == 0) {
			frameSel = 5;
		}

		// frameSel % 4 picks a frame from 16–19 and the step size: remainder 0 gives 13, 1 gives
		// 10, 2 gives 7, 3 gives 4. For example, position 120 with shapeMode 0 gives frameSel 3,
		// spriteFrame 19 and a move of 4–6. frameSel -1 gives spriteFrame 15, because Java's
		// remainder keeps the sign, and still a step of 4.
		spriteFrame = 16 + frameSel % 4;

		switch (spriteFrame % 4) {
		case 0:
			addSpiralStep(13);
			break;
		case 1:
			addSpiralStep(10);
			break;
		case 2:
			addSpiralStep(7);
			break;
		case 3:
			addSpiralStep(4);
			break;
		default:
			break;
		}
	}

	/** Move the slide forward by a slightly randomized step. */
	private void addSpiralStep(int step) {
		// Adds 0–2 to the step, so a step of 13 moves 13–15.
		int delta = step + Math.abs(random.nextInt() % 3);
		ballValue += delta;
		scoreDelta = delta;
	}

	/** Move the slide back by a random span. */
	private void shiftDown() {
		// spinPhase 4 and slot 24 frame 9 show the backward move.
		spinPhase = 4;
		setSpriteSlot(24, 15360, 9);

		// The span is 2–8: a span of 5 lowers ballValue by 5 and sets scoreDelta to -5.
		int span = 2 + Math.abs(random.nextInt() % 7);
		ballValue -= span;
		scoreDelta = -span;

		// When the last jump of pickRandomSlot went backwards, the score label sits 104 left of
		// cursorCol.
		if (prevPos > position) {
			scoreX = cursorCol - 104;
		} else {
			scoreX = cursorCol;
		}
	}

	/** Resolve a chosen answer and record the result. */
	private void finishPuzzleRound(int answer) {
		requestRepaint();
		playerActed = true;
		transitionPending = true;
		frameSel = -1;

		// answer is 1-based while correctSlot is 0-based, so correctSlot 1 matches answer 2.
		// choiceIndex is stored 0-based below.
		if (correctSlot + 1 == answer) {
			roundWon = true;
			// slotTier (the number of throws) rises every fifth stage (stageIndex 4, 9, 14, ...). stageIndex is
			// raised only later, in advanceAfterDelay.
			if (stageIndex % 5 == 4) {
				slotTier++;
			}
			wins++;
		} else {
			roundLost = true;
			mistakes++;
		}

		choiceIndex = (byte) (answer - 1);
	}

	/** Choose a new random target slot position. */
	public void pickRandomSlot() {
		boolean found = false;

		// Each jump is a remainder of nextInt by 160, so -159 to 159. Jumps repeat until position
		// lies strictly between 104 and 216, and prevPos keeps the value from before the last
		// jump.
		while (!found) {
			prevPos = position;
			position += random.nextInt() % 160;
			if (position > 104 && position < 216) {
				found = true;
			}
		}

		spinPhase = 0;
		// Animation length of 20–49.
		animLen = 20 + Math.abs(random.nextInt() % 30);

		setSpriteSlot(24, 15360, 4);
	}

	/**
	 * Drops every sudoku array so that the next startSudokuPuzzle allocates fresh ones;
	 * resetGameState calls it.
	 */
	public void clearBoardCache() {
		cellAvail = null;
		gridCopy = null;
		gridFixed = null;
		solution = null;
		puzzleGrid = null;
		boxFree = null;
		rowFree = null;
		colFree = null;
		solutionRef = null;
		playerGrid = null;
		answerGrid = null;
		savedGrid = null;
		tmpGrid = null;
		tmpGrid2 = null;
	}

	/** Initialize and generate a Sudoku board. */
	public void startSudokuPuzzle() {
		// Steps: allocate the grids, build one random full solution with fillSolution, then make
		// up to 100 puzzles from it, each starting with clueCount * 2 random givens and adding
		// givens until countSolutionDifficulty can finish it. The attempt with the fewest givens
		// is kept.
		gridWidth = 9;
		gridHeight = 9;

		if (needsAssets) {
			loadSprites();
		}
		answerGrid = null;
		answerGrid = new int[gridWidth][gridHeight];

		savedGrid = null;
		savedGrid = new int[gridWidth][gridHeight];

		playerGrid = null;
		playerGrid = new int[gridWidth][gridHeight];

		for (int i = 0; i < gridWidth; i++) {
			for (int j = 0; j < gridHeight; j++) {
				playerGrid[i][j] = 0;
			}
		}

		// The local copies shadow the fields for the rest of the method; they are 3 and 9.
		this.boxDim = 3;
		this.gridSide = this.boxDim * this.boxDim;

		int boxDim = this.boxDim;
		int gridSide = this.gridSide;

		givenCount = 0;
		difficultyPoints = 0;
		msgsOn = true;
		rootSize = boxDim;
		cellsN = gridSide;

		solution = null;
		puzzleGrid = null;
		boxFree = null;
		rowFree = null;
		colFree = null;

		solution = new int[gridSide][gridSide];
		puzzleGrid = new int[gridSide][gridSide];
		boxFree = new boolean[gridSide][gridSide];
		rowFree = new boolean[gridSide][gridSide];
		colFree = new boolean[gridSide][gridSide];

		tmpGrid2 = null;
		tmpGrid = null;
		tmpGrid2 = new int[this.gridSide][this.gridSide];
		tmpGrid = new int[this.gridSide][this.gridSide];
		tmpGrid2 = null;
		tmpGrid2 = new int[this.gridSide][this.gridSide];

		// initSudokuGrid allocates cellAvail before any solving.
		initSudokuGrid(this.boxDim);
		long timeStart = System.currentTimeMillis();

		difficultyPoints = 0;

		// fillSolution needs an all-zero grid with every flag true.
		for (int i = 0; i < cellsN; i++) {
			for (int j = 0; j < cellsN; j++) {
				solution[i][j] = 0;
				boxFree[i][j] = true;
				rowFree[i][j] = true;
				colFree[i][j] = true;
				puzzleGrid[i][j] = 0;
			}
		}

		// Generate a random full grid.
		fillSolution(solution, boxFree, rowFree, colFree, 0);

		// bestGiven starts one above the cell count, so the first attempt is always kept.
		int[][] bestGrid = new int[cellsN][cellsN];
		int bestDifficulty = 0;
		int bestGiven = cellsN * cellsN + 1;
		int bestPuzzle = 0;

		// Every attempt reuses the same solution; only the choice of givens changes.
		for (int attempt = 0; attempt < 100; attempt++) {
			givenCount = 0;
			difficultyPoints = 0;

			for (int k = 0; k < cellsN; k++) {
				for (int l = 0; l < cellsN; l++) {
					puzzleGrid[k][l] = 0;
				}
			}

			for (int k = 0; k < cellsN; k++) {
				for (int l = 0; l < cellsN; l++) {
					puzzleGrid[k][l] = 0;
				}
			}

			// Give a starting set of digits.
			while (givenCount < clueCount << 1) {
				// With clueCount 20, each attempt starts from 40 distinct givens.
				giveRandomPosition();
			}

			for (int k = 0; k < cellsN; k++) {
				for (int l = 0; l < cellsN; l++) {
					answerGrid[k][l] = puzzleGrid[k][l];
				}
			}

			// Add givens until the puzzle can be solved by simple logic.
			difficultyPoints = countSolutionDifficulty();

			// Each extra given is tested again. In the worst case all 81 cells become givens,
			// which countSolutionDifficulty scores as 1, so the loop ends.
			while (difficultyPoints == 0) {
				giveRandomPosition();
				difficultyPoints = countSolutionDifficulty();
			}

			// Using <= lets a later attempt with the same number of givens replace an earlier one.
			if (givenCount <= bestGiven) {
				bestGiven = givenCount;
				bestDifficulty = difficultyPoints;
				bestPuzzle = attempt;
				for (int k = 0; k < cellsN; k++) {
					for (int l = 0; l < cellsN; l++) {
						bestGrid[k][l] = puzzleGrid[k][l];
					}
				}

				// Stops early once a puzzle has fewer than 35 givens and more than 960 difficulty
				// points.
				if (bestGiven < 35 && bestDifficulty > 960) {
					break;
				}
			}
		}

		givenCount = bestGiven;
		difficultyPoints = bestDifficulty;
		if (msgsOn) {
			logMessage("Puzzle " + bestPuzzle + " is best");
		}
		for (int k = 0; k < cellsN; k++) {
			for (int l = 0; l < cellsN; l++) {
				puzzleGrid[k][l] = bestGrid[k][l];
				answerGrid[k][l] = bestGrid[k][l];
			}
		}

		if (msgsOn) {
			long timeEnd = System.currentTimeMillis();
			logMessage("Puzzle created in " + (timeEnd - timeStart) + " ms" + "  with " + bestDifficulty
					+ " difficulty points" + "  and " + bestGiven + " given numbers.");
		}

		// solutionRef and tmpGrid become the same arrays as solution and puzzleGrid, not copies;
		// tmpGrid2 receives a real copy.
		solutionRef = solution;
		tmpGrid = puzzleGrid;

		for (int i = 0; i < this.gridSide; i++) {
			for (int j = 0; j < this.gridSide; j++) {
				tmpGrid2[i][j] = tmpGrid[i][j];
			}
		}

		// The last countSolutionDifficulty call left cellAvail in its solved state, so the flags
		// are reset and narrowed again from the chosen givens alone.
		resetCandidates();

		for (int l = 0; l < candidateDigits; l++) {
			for (int c = 0; c < candidateDigits; c++) {
				if (tmpGrid[l][c] != 0) {
					eliminateValue(l, c, tmpGrid[l][c]);
				}
			}
		}

		// savedGrid keeps the untouched givens, while answerGrid later marks player cells with -1.
		for (int k = 0; k < gridWidth; k++) {
			for (int l = 0; l < gridHeight; l++) {
				savedGrid[k][l] = answerGrid[k][l];
			}
		}

		// Clears the setup flags so the board is neither generated nor reloaded again; the
		// selection starts at the top-left cell.
		initPending = false;
		needsAssets = false;
		gridPending = false;
		cellX = 0;
		cellY = 0;
		sudokuReady = false;
	}

	/** Check if the board is fully solved and update win/loss state. */
	public void checkSudokuComplete() {
		// A check runs only when the board is not locked and fire is not held; otherwise the
		// method only clears locked.
		if (!locked && !isFirePressed()) {
			boolean solved = true;
			for (int i = 0; i < gridWidth; i++) {
				for (int j = 0; j < gridHeight; j++) {
					// Only cells that are empty in savedGrid are compared. The break leaves just
					// the inner loop, but solved stays false.
					if (savedGrid[i][j] == 0 && playerGrid[i][j] != solutionRef[i][j]) {
						solved = false;
						break;
					}
				}
			}

			if (solved) {
				roundWon = true;
				// A solved board lowers clueCount, so the next puzzle starts with 2 fewer givens:
				// 40, then 38, and so on.
				clueCount--;
				transitionPending = true;
			} else {
				// Any wrong or empty player cell counts as a loss.
				roundLost = true;
				transitionPending = true;
			}

			requestRepaint();
			return;
		}

		locked = false;
		requestRepaint();
	}

	/** Apply a digit entry to the selected sudoku cell. */
	public void enterSudokuDigit(int number) {
		if (locked) {
			requestRepaint();
			return;
		}

		// Empty cells (0) and cells the player already filled (-1) accept the digit; givens keep
		// their value.
		if (answerGrid[cellY][cellX] == 0 || answerGrid[cellY][cellX] == -1) {
			playerGrid[cellY][cellX] = number;
			answerGrid[cellY][cellX] = -1;
		}
		requestRepaint();
	}

	/** Fill the grid by randomized backtracking. */
	public boolean fillSolution(int[][] grid, boolean[][] boxes, boolean[][] rows, boolean[][] cols, int depth) {
		// Each call shuffles a fresh digit order, finds the first empty cell and tries, in that
		// order, the digits whose box, row and column flags are still free. A successful recursive
		// call ends the search. Otherwise the digit and its flags are undone and the next digit is
		// tried; when none fits, the call returns false so its caller can try another digit.
		// Recursion goes as deep as there are empty cells, 81 at the start.
		boolean emptyFound = false;
		int[] rand = new int[cellsN];

		for (int i = 0; i < cellsN; i++) {
			rand[i] = i;
		}

		// Shuffle the digit order.
		for (int k = 0; k < cellsN; k++) {
			// The shuffle swaps each position k with a random position.
			int cell = Math.abs(random.nextInt() % cellsN);
			int tmp = rand[cell];
			rand[cell] = rand[k];
			rand[k] = tmp;
		}

		for (int n = 0; n < cellsN; n++) {
			for (int p = 0; p < cellsN; p++) {
				if (grid[n][p] == 0) {
					emptyFound = true;
					boolean option = false;

					for (int k = 0; k < cellsN; k++) {
						// The flags are saved before they are cleared, so backtracking restores
						// their exact previous values.
						boolean boxTemp = boxes[boxIndex[n][p]][rand[k]];
						boolean rowTemp = rows[n][rand[k]];
						boolean colTemp = cols[p][rand[k]];
						if (boxTemp && rowTemp && colTemp) {
							boxes[boxIndex[n][p]][rand[k]] = false;
							rows[n][rand[k]] = false;
							cols[p][rand[k]] = false;
							grid[n][p] = rand[k] + 1;

							if (fillSolution(grid, boxes, rows, cols, depth + 1)) {
								return true;
							}

							grid[n][p] = 0;
							boxes[boxIndex[n][p]][rand[k]] = boxTemp;
							rows[n][rand[k]] = rowTemp;
							cols[p][rand[k]] = colTemp;
						}
					}
					if (!option) {
						return false;
					}
				}
			}
		}
		// No empty cell means the grid is complete, and it is stored in solution.
		if (!emptyFound) {
			solution = grid;
			return true;
		}
		return false;
	}

	/** Reveal one more random cell of the solution. */
	public void giveRandomPosition() {
		// Precondition: puzzleGrid has at least one empty cell, otherwise the search below never
		// ends.
		int rx = Math.abs(random.nextInt() % cellsN);
		int ry = Math.abs(random.nextInt() % cellsN);

		// Coordinates are drawn again until they hit an empty cell; the given then copies the
		// solution's digit into it.
		for (; puzzleGrid[rx][ry] != 0; rx = Math.abs(random.nextInt() % cellsN), ry = Math.abs(random.nextInt() % cellsN)) {
		}

		puzzleGrid[rx][ry] = solution[rx][ry];
		givenCount++;
	}

	/**
	 * Solves the current puzzle by simple logic and returns the collected
	 * difficulty points, or 0 when it cannot be completed that way.
	 */
	public int countSolutionDifficulty() {
		// Each evaluation starts from fresh candidates; the givens are placed first, so their
		// rows, columns and boxes lose those digits.
		initSudokuGrid(3);
		gridCopy = null;
		difficultyScore = 0;
		gridFixed = null;

		int limit = this.cellsN;
		int[][] original = puzzleGrid;

		gridCopy = null;
		gridCopy = new int[limit][limit];

		for (int l = 0; l < limit; l++) {
			for (int c = 0; c < limit; c++) {
				gridCopy[l][c] = original[l][c];
			}
		}
		solveSize = limit;

		gridFixed = null;
		gridFixed = new boolean[limit][limit];

		// Starting the score at 1 means a puzzle with every cell given returns 1 rather than 0.
		difficultyScore = 1;

		for (int l = 0; l < limit; l++) {
			for (int c = 0; c < limit; c++) {
				if (gridCopy[l][c] != 0) {
					placeDigit(l, c, gridCopy[l][c]);
				}
			}
		}

		int numFilled = countFilled();
		int afterCircuit = -1;
		int passes = 0;
		// Each pass applies four techniques. The loop stops when the grid is full, or when a pass
		// filled no new cell (afterCircuit equals the count).
		for (; numFilled < 81 && numFilled != afterCircuit; numFilled = countFilled()) {
			passes++;
			afterCircuit = numFilled;

			// Cells with a single possible digit.
			for (int l = 0; l < limit; l++) {
				for (int c = 0; c < limit; c++) {
					if (!gridFixed[l][c]) {
						int numPossible = 0;
						int numPossibleValue = -1;
						int unused = 0;
						for (int n = 0; n < candidateDigits; n++) {
							int offset = l * rowStride + c * colStride + n;
							if (cellAvail[offset]) {
								numPossible++;
								numPossibleValue = n;
							}
						}
						int[] single = {numPossible, numPossibleValue};
						// A cell with a single candidate gets that digit, for 3 points.
						if (single[0] == 1) {
							difficultyScore += 3;
							placeDigit(l, c, single[1] + 1);
						} else {
							difficultyScore += 0;
						}
					}
				}
			}

			// Digits that fit only one cell of a row.
			for (int l = 0; l < limit; l++) {
				for (int n = 0; n < limit; n++) {
					int countDigits = 0;
					int cLast = -1;
					for (int c = 0; c < limit; c++) {
						if (isCandidate(l, c, n)) {
							countDigits++;
							cLast = c;
						}
					}
					// A digit possible in only one cell of the row is placed there for 2 points;
					// every other digit adds 1. A digit already placed in the row keeps its flag
					// at its own cell, so it is found again and placed again for 2 on every pass.
					if (countDigits == 1) {
						difficultyScore += 2;
						placeDigit(l, cLast, n + 1);
					} else {
						difficultyScore++;
					}
				}
			}

			// Digits that fit only one cell of a column.
			for (int c = 0; c < limit; c++) {
				for (int n = 0; n < limit; n++) {
					int countDigits = 0;
					int lLast = -1;
					for (int l = 0; l < limit; l++) {
						if (isCandidate(l, c, n)) {
							countDigits++;
							lLast = l;
						}
					}
					if (countDigits == 1) {
						difficultyScore += 2;
						placeDigit(lLast, c, n + 1);
					} else {
						difficultyScore++;
					}
				}
			}

			// Digits that fit only one cell of a box.
			for (int bl = 0; bl < 3; bl++) {
				for (int bc = 0; bc < 3; bc++) {
					for (int n = 0; n < limit; n++) {
						int countDigits = 0;
						int lLast = -1;
						int cLast = -1;
						for (int l = 0; l < 3; l++) {
							for (int c = 0; c < 3; c++) {
								// Box (bl, bc) covers rows bl * 3 to bl * 3 + 2 and columns bc * 3
								// to bc * 3 + 2.
								if (isCandidate(bl * 3 + l, bc * 3 + c, n)) {
									countDigits++;
									lLast = bl * 3 + l;
									cLast = bc * 3 + c;
								}
							}
						}
						if (countDigits == 1) {
							difficultyScore += 2;
							placeDigit(lLast, cLast, n + 1);
						} else {
							difficultyScore++;
						}
					}
				}
			}

			// Each pass adds 3 more, so puzzles that need more passes score higher.
			difficultyScore += 3;
		}

		// Only a complete solve returns its score; 0 tells the caller that more givens are needed.
		if (numFilled == 81) {
			return difficultyScore;
		}
		return 0;
	}

	public void initSudokuGrid(int root) {
		// Root 3 gives 9 digits, rowStride 81, colStride 9 and 729 flags. Row 2, column 4,
		// zero-based digit 6 sits at 2 * 81 + 4 * 9 + 6 = 204.
		cellAvail = null;
		this.candidateRoot = root;
		candidateDigits = root * root;
		rowStride = candidateDigits * candidateDigits;
		colStride = candidateDigits;
		// one flag per digit of every cell
		int totalBits = candidateDigits * candidateDigits * candidateDigits;
		cellAvail = null;
		cellAvail = new boolean[totalBits];
		resetCandidates();
	}

	/** Mark every digit as possible in every cell. */
	public void resetCandidates() {
		for (int l = 0; l < candidateDigits; l++) {
			for (int c = 0; c < candidateDigits; c++) {
				for (int n = 0; n < candidateDigits; n++) {
					int offset = l * rowStride + c * colStride + n;
					cellAvail[offset] = true;
				}
			}
		}
	}

	/** Remove a digit from the row, column and box of a cell, keeping it for the cell itself. */
	public void eliminateValue(int y, int x, int value) {
		// One loop clears the digit from every cell of row y and of column x, and clears every
		// digit of cell (y, x).
		for (int n = 0; n < candidateDigits; n++) {
			int offset = y * rowStride + n * colStride + (value - 1);
			cellAvail[offset] = false;
			offset = n * rowStride + x * colStride + (value - 1);
			cellAvail[offset] = false;
			offset = y * rowStride + x * colStride + n;
			cellAvail[offset] = false;
		}

		// Top-left corner of the box, fixed for 3×3 boxes: y 7 gives 6, x 4 gives 3.
		int[] offsetBox = {6, 6};
		if (y < 6) {
			offsetBox[0] = 3;
			if (y < 3) {
				offsetBox[0] = 0;
			}
		}
		if (x < 6) {
			offsetBox[1] = 3;
			if (x < 3) {
				offsetBox[1] = 0;
			}
		}
		for (int n = 0; n < 3; n++) {
			for (int k = 0; k < 3; k++) {
				int offset = (offsetBox[0] + n) * rowStride + (offsetBox[1] + k) * colStride + (value - 1);
				cellAvail[offset] = false;
			}
		}

		// The cell keeps exactly its own digit as a candidate, so the solver's row, column and box
		// scans still find it there.
		int offset = y * rowStride + x * colStride + (value - 1);
		cellAvail[offset] = true;
	}

	/** Whether a zero-based digit is still possible in the cell. */
	public boolean isCandidate(int y, int x, int value) {
		// value is zero-based here, while placeDigit and eliminateValue take 1–9.
		int offset = y * rowStride + x * colStride + value;
		return cellAvail[offset];
	}

	public void placeDigit(int y, int x, int value) {
		// Candidates are narrowed before the digit is written and marked fixed.
		eliminateValue(y, x, value);
		gridCopy[y][x] = value;
		gridFixed[y][x] = true;
	}

	/** Count the filled cells of the solving grid. */
	public int countFilled() {
		int count = 0;
		// Only solveSize × solveSize cells are scanned; countSolutionDifficulty sets solveSize
		// before calling this.
		for (int l = 0; l < solveSize; l++) {
			for (int c = 0; c < solveSize; c++) {
				if (gridCopy[l][c] != 0) {
					count++;
				}
			}
		}
		return count;
	}

	public void updateMovingTargets() {
		// The first call loads assets and sets slot 26; while a transition is pending it waits in
		// advanceAfterDelay; otherwise the oscillators step and keys 1–3, or a latch, answer 0–2
		// through levels.checkAnswer.
		if (initPending) {
			initPending = false;
			if (needsAssets) {
				loadSprites();
			}
			needsAssets = false;
			playerActed = false;
			choiceIndex = -1;
			setSpriteSlot(26, 23552, 1);
		} else if (transitionPending) {
			advanceAfterDelay(159);
		} else if (!titleShowing) {
			if (firstAction) {
				setSpriteSlot(26, 23552, 1);
			}
			firstAction = false;
			// The oscillators step on every active frame, before input is read.
			levels.stepOscillators(2);

			if (isKey1Pressed() || upLatch) {
				levels.checkAnswer((byte) 0);
				choiceIndex = 0;
			} else if (isKey2Pressed() || downLatch) {
				levels.checkAnswer((byte) 1);
				choiceIndex = 1;
			} else if (isKey3Pressed() || leftLatch) {
				levels.checkAnswer((byte) 2);
				choiceIndex = 2;
			}
		}
	}

	/** Draw a single reel tile depending on its distance from the reel top. */
	public void drawSpiralTile(Graphics graphics, int x, int y, int i) {
		// The distance from oscLimit[i] down to y picks the frame in bands of 26: below 26 frame
		// 27, 26–51 frame 26, 52–77 frame 25, and 78 or more draws nothing. The tile is drawn at y
		// oscLimit[i] + 26, not at y.
		if (oscLimit[i] - y < 26) {
			drawSprite(graphics, sprites, 23552, 27, x, oscLimit[i] + 26, 0);
		} else if (oscLimit[i] - y >= 26 && oscLimit[i] - y < 52) {
			drawSprite(graphics, sprites, 23552, 26, x, oscLimit[i] + 26, 0);
		} else if (oscLimit[i] - y >= 52 && oscLimit[i] - y < 78) {
			drawSprite(graphics, sprites, 23552, 25, x, oscLimit[i] + 26, 0);
		}
	}

	public void buildShapeStock(int length) {
		// Fills levelOrder with length question ids: two distinct ids from 0–5, two from 6–11, the
		// rest from 12–49. Up to 40 entries each new id must be unused; after that only a repeat
		// of the previous entry is refused, since 12–49 holds just 38 ids. levelOrder must hold at
		// least length entries.
		stockCount = 0;
		while (stockCount < 2) {
			int rand = 0 + Math.abs(random.nextInt() % 6);
			boolean flag = false;
			for (int i = 0; i < stockCount; i++) {
				if (levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 4) {
			int rand = 6 + Math.abs(random.nextInt() % 6);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < length) {
			int rand = 12 + Math.abs(random.nextInt() % 38);
			boolean flag = false;
			if (stockCount < 40) {
				for (int i = 0; i < stockCount; i++) {
					if (levelOrder[i] == rand) {
						flag = true;
						break;
					}
				}
			} else if (levelOrder[stockCount - 1] == rand) {
				flag = true;
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}
	}

	/** Check a listening answer and show the hit or miss animation. */
	public void chooseSlot(int t) {
		// t is compared directly with the 0-based correctSlot, and slot 18 plays frame 2 for a hit
		// or 3 for a miss. Only answerRight or answerWrong is set here, not the round result.
		requestRepaint();
		answerChosen = true;
		playerActed = true;
		if (correctSlot == t) {
			answerRight = true;
			setSpriteSlot(18, 20480, 2);
		} else {
			answerWrong = true;
			setSpriteSlot(18, 20480, 3);
		}
	}

	/** Apply a correct/incorrect answer from the three-choice list. */
	public void pickWheelAnswer(int answerValue) {
		playerActed = true;
		answerChosen = true;
		requestRepaint();
		transitionPending = true;
		this.chosenIndex = answerValue;

		// answerValue is 0-based, like correctSlot.
		if (correctSlot == answerValue) {
			roundWon = true;
			wins++;
		} else {
			roundLost = true;
			mistakes++;
		}
	}

	public void drawWheelSpin(Graphics graphics) {
		drawSprite(graphics, sprites, 12288, 0, 0, 0, 0);
		drawSprite(graphics, sprites, 12288, 1, 0, 0, 0);
		drawSprite(graphics, sprites, 12288, 5, 0, 0, 0);

		// The selector in slot 16 animates until an answer is chosen, then stops on the chosen
		// frame.
		if (!answerChosen) {
			beginAnim(16, frameTime);
		} else {
			setSpriteFrame(16, chosenIndex);
		}
		drawSprite(graphics, sprites, 16, 0, 0, 0);
		// The prompt at the top uses the same frame offset as the correct option (rightVariant), so
		// it matches that choice. The options sit at x 52, 140 and 228 for positions 0–2.
		drawSprite(graphics, sprites, 12288, 47 + choiceBase * 3 + rightVariant, 133, 28, 0);
		drawSprite(graphics, sprites, 12288, 8 + choiceBase * 3 + rightVariant, 52 + correctSlot * 88, 125, 0);
		drawSprite(graphics, sprites, 12288, 8 + choiceBase * 3 + slotBVariant, 52 + slotB * 88, 125, 0);
		drawSprite(graphics, sprites, 12288, 8 + choiceBase * 3 + slotCVariant, 52 + slotC * 88, 125, 0);

		drawPointerFeedback(graphics);
		levels.paintHud(graphics);
	}

	/** Show a direction sequence, then let the player repeat it. */
	public void updateDirectionMemory() {
		if (initPending) {
			gridWidth = 3;
			gridHeight = 2;
			initPending = false;

			if (needsAssets) {
				loadSprites();
			}
			needsAssets = false;

			phase = 0;
			cursor = -1;
			showTick = 0;
			shownStep = 0;
			stepDelay = 40;

			// The arrays are sized from the current count, so a longer sequence after a win gets
			// larger arrays next round.
			stepDirections = new int[count];
			stepCells = new int[count << 1];

			// stepDirections holds one direction 0–3 per step. stepCells holds the row of each step
			// in its first half and the column in its second half.
			for (int k = 0; k < count; k++) {
				stepDirections[k] = Math.abs(random.nextInt() % 4);
				stepCells[k] = Math.abs(random.nextInt() % gridWidth);
				stepCells[k + count] = Math.abs(random.nextInt() % gridHeight);
			}

			// Slot 38 frame 3 starts here; the result frames 4 and 5 are set in
			// checkDirectionChoice.
			setSpriteSlot(38, 2048, 3);
			return;
		}

		if (transitionPending) {
			advanceAfterDelay(159);
		} else if (!titleShowing) {
			switch (phase) {
			case 0:
				// Phase 0 counts showTick up to count * stepDelay - 1, and cursor moves on
				// whenever showTick % stepDelay is 6. With count 3 and stepDelay 40, the steps
				// appear at ticks 6, 46 and 86, and input starts after tick 119.
				if (showTick < count * stepDelay - 1) {
					showTick++;
					if (showTick % stepDelay == 6) {
						cursor++;
					}
					break;
				}
				// cursor restarts at 0 for input, and clearing playerActed brings the instructions
				// back.
				phase = 1;
				cursor = 0;
				playerActed = false;
				break;
			case 1:
				if (cursor < count) {
					// Left gives 0, right 1, up 2, down 3, from the arrows, the number keys
					// 4/6/2/8 or the aux flags; at most one choice is taken per frame.
					if (isLeftPressed() || isKey4Pressed() || leftAux) {
						checkDirectionChoice(0);
					} else if (isRightPressed() || isKey6Pressed() || rightAux) {
						checkDirectionChoice(1);
					} else if (isUpPressed() || isKey2Pressed() || upAux) {
						checkDirectionChoice(2);
					} else if (isDownPressed() || isKey8Pressed() || downAux) {
						checkDirectionChoice(3);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/** Compare a direction choice for the memory sequence. */
	public void checkDirectionChoice(int choice) {
		playerActed = true;
		requestRepaint();
		// A wrong choice overwrites the step with the pressed direction before the round ends as
		// lost.
		if (stepDirections[cursor] == choice) {
			cursor++;
			if (cursor == count) {
				roundWon = true;
				wins++;
				// count grows on wins 1, 3, 5 and so on, up to 7.
				if (wins % 2 == 1 && count < 7) {
					count++;
				}
				transitionPending = true;
				setSpriteSlot(38, 2048, 4);
			}
		} else {
			stepDirections[cursor] = choice;
			cursor++;
			roundLost = true;
			mistakes++;
			transitionPending = true;
			setSpriteSlot(38, 2048, 5);
		}
	}

	/** Handle a tap on a target board cell. */
	public void tapBoardCell(int x, int y) {
		playerActed = true;
		// Cells are numbered x * 3 + y, both in cardStates and in lastTurn.
		lastTurn = x * 3 + y;

		// Only cells in state 0 react; a tap on any other cell only reaches logMessage.
		if (cardStates[x * 3 + y] == 0) {
			choiceIndex = (byte) cellTargets[x][y];
			if (choiceIndex == soughtNumber) {
				roundWon = true;
				wins++;
				// boardSizeCount grows on odd wins, up to 9.
				if (wins % 2 == 1 && boardSizeCount < 9) {
					boardSizeCount++;
				}
				transitionPending = true;
			} else {
				roundLost = true;
				mistakes++;
				transitionPending = true;
			}
			requestRepaint();
		} else {
			logMessage("INVALID");
		}
	}

	/** Randomly place the numbers that the player must find. */
	public void placeTargets() {
		cellTargets = null;
		targetOrder = null;

		// Fresh arrays on each call, with every cell and every order slot at -1.
		cellTargets = new int[gridWidth][gridHeight];
		targetOrder = new int[boardSizeCount];

		for (int i = 0; i < boardSizeCount; i++) {
			targetOrder[i] = -1;
		}

		for (int l = 0; l < gridWidth; l++) {
			for (int c = 0; c < gridHeight; c++) {
				cellTargets[l][c] = -1;
			}
		}

		// placedCount must be 0 on entry; assignCellId shares the field. The board must have at
		// least boardSizeCount cells, or this loop never ends.
		while (placedCount < boardSizeCount) {
			int rx = Math.abs(random.nextInt() % gridWidth);
			int ry = Math.abs(random.nextInt() % gridHeight);
			int n = Math.abs(random.nextInt() % boardSizeCount);
			boolean flag = true;
			// A number is rejected if an earlier placement used it, so each of 0 to boardSizeCount
			// - 1 ends up on exactly one free cell.
			for (int j = 0; j < boardSizeCount; j++) {
				if (targetOrder[j] == n) {
					flag = false;
				}
			}
			if (cellTargets[rx][ry] == -1 && flag) {
				cellTargets[rx][ry] = n;
				targetOrder[placedCount] = n;
				placedCount++;
			}
		}

		// Cells holding a target become tappable (state 0).
		for (int i = 0; i < gridWidth; i++) {
			for (int j = 0; j < gridHeight; j++) {
				if (cellTargets[i][j] != -1) {
					cardStates[i * 3 + j] = 0;
				}
			}
		}
	}

	/** Compare the chosen answer index with the correct answer. */
	public void pickMeterAnswer(int n) {
		playerActed = true;

		// n is 1-based, so it is compared with correctSlot + 1.
		if (n == correctSlot + 1) {
			roundWon = true;
			wins++;
		} else {
			roundLost = true;
			mistakes++;
		}

		requestRepaint();
	}

	public void drawShotMeter(Graphics graphics) {
		drawSprite(graphics, sprites, 13312, 3, 0, 0, 0);

		// Phases 0 and 2 draw a fixed backdrop, and phase 3 shows the won or lost picture, or the
		// idle animation in slot 11 while the answer is still open.
		if (meterPhase != 1) {
			if (meterPhase == 0) {
				drawSprite(graphics, sprites, 13312, 4, 0, 0, 0);
			} else if (meterPhase == 2) {
				drawSprite(graphics, sprites, 13312, 6, 0, 0, 0);
			} else if (roundWon) {
				drawSprite(graphics, sprites, 13312, 17, 0, 0, 0);
			} else if (roundLost) {
				drawSprite(graphics, sprites, 13312, 19, 0, 0, 0);
			} else {
				beginAnim(11, frameTime);
				drawSprite(graphics, sprites, 11, 0, 0, 0);
			}
		}

		if (meterPhase == 0) {
			drawSprite(graphics, sprites, 13312, 7, meterX, drawY, 0);
		}

		if (meterPhase == 2) {
			drawSprite(graphics, sprites, 13312, meterCount, meterX, drawY, 0);
		}

		drawSprite(graphics, sprites, 13312, 23, 0, -8, 0);

		if (meterPhase == 1) {
			beginAnim(10, frameTime);
			drawSprite(graphics, sprites, 10, 57, 120, 0);
		} else if (meterPhase == 3) {
			setGlyphs(textSprites);
			// Answers sit at x 86, 156 and 226 for positions 0–2. The correct slot shows
			// meterTotal and the other two show meterTotal plus an offset.
			drawText(graphics, " " + meterTotal, 86 + correctSlot * 70, 195, 17);
			drawText(graphics, " " + (meterTotal + decoyOffsetB), 86 + slotB * 70, 195, 17);
			drawText(graphics, " " + (meterTotal + decoyOffsetC), 86 + slotC * 70, 195, 17);
		}

		levels.paintHud(graphics);
	}

	public void updatePathRetrace() {
		if (initPending) {
			// Setup: a 6×6 grid, a new path from resetPathPuzzle, and the cursor placed on the
			// path's start cell.
			gridWidth = 6;
			gridHeight = 6;
			// Only the first six entries are cleared here; buildRandomPath writes seqLength of
			// them.
			for (int i = 0; i < gridWidth; i++) {
				rowCells[i] = -1;
				colCells[i] = -1;
			}
			// pathTimer must equal turnDelay, 8, before moves are accepted.
			turnDelay = 8;
			retryStep = false;
			attempts = 0;
			resetPathPuzzle();

			if (needsAssets) {
				loadSprites();
			}
			needsAssets = false;
			initPending = false;

			pathFailed = false;
			failCuePending = true;

			cursorCol = startCol;
			cursorRow = startRow;

			pathTimer = 0;

			setSpriteSlot(38, 2048, 3);
			return;
		}

		if (transitionPending) {
			advanceAfterDelay(199);
		} else if (!titleShowing) {
			// One tick before input opens, playerActed is cleared so the instructions show again.
			if (seqIdx == seqLength && pathTimer == turnDelay - 1) {
				playerActed = false;
			}
			// Movement is accepted only after the path has been shown (seqIdx has reached
			// seqLength) and pathTimer has reached turnDelay.
			if (seqIdx >= seqLength && !roundLost && pathTimer == turnDelay) {
				if ((isLeftPressed() || isKey4Pressed() || leftAux) && cursorCol > 0) {
					cursorCol--;
					checkPathStep();
					requestRepaint();
				} else if ((isRightPressed() || isKey6Pressed() || rightAux) && cursorCol < gridHeight - 1) {
					cursorCol++;
					checkPathStep();
					requestRepaint();
				} else if ((isUpPressed() || isKey2Pressed() || upAux) && cursorRow > 0) {
					cursorRow--;
					checkPathStep();
					requestRepaint();
				} else if ((isDownPressed() || isKey8Pressed() || downAux) && cursorRow < gridWidth - 1) {
					cursorRow++;
					checkPathStep();
					requestRepaint();
				}
			}
			// After a wrong step, the fail cue and the loss are recorded once through
			// failCuePending; the transition then waits until the animation in slot 38 reaches
			// frame 12.
			if (pathFailed) {
				if (failCuePending) {
					setSpriteSlot(38, 2048, 5);
					failCuePending = false;
					roundLost = true;
					mistakes++;
				}
				if (getSpriteFrame(38) == 12) {
					transitionPending = true;
					pathFailed = false;
				}
			}
		}
	}

	/** Validate the next step the player takes on the path. */
	public void checkPathStep() {
		playerActed = true;

		// Step k must land on column rowCells[k] and row colCells[k].
		if (rowCells[matchedSteps] == cursorCol && colCells[matchedSteps] == cursorRow) {
			matchedSteps++;

			if (matchedSteps == seqLength) {
				roundWon = true;
				wins++;
				// seqLength grows on wins 1, 3, 5 and so on, up to 8.
				if (wins % 2 == 1 && seqLength < 8) {
					seqLength++;
				}
				setSpriteSlot(38, 2048, 4);
				transitionPending = true;
			}
		} else {
			// A wrong step only sets pathFailed; updatePathRetrace turns it into a loss.
			pathFailed = true;
		}
	}

	/** Generate a new path for the path puzzle. */
	public void resetPathPuzzle() {
		matchedSteps = 0;
		// The path is built with the current seqLength; lastStepPath and seqIdx restart so it is
		// shown again from its first step.
		buildRandomPath(seqLength);
		lastStepPath = 0;
		seqIdx = 0;
	}

	/** Build a random non-crossing path of seqLength steps. */
	public void buildRandomPath(int size) {
		// Random walk from a random start cell. Each step takes a direction allowed by the cell's
		// place (edge, corner or interior) and by the previous step, never turning straight back,
		// and most moves are refused when isCellUsed reports the target. A refused move counts an
		// attempt. cellX/cellY is the walker and lastCol/lastRow its previous cell; size only
		// limits how many entries a restart clears.
		cursorCol = Math.abs(random.nextInt()) % gridWidth;
		cursorRow = Math.abs(random.nextInt()) % gridHeight;
		startCol = cursorCol;
		startRow = cursorRow;
		this.cellX = cursorCol;
		this.cellY = cursorRow;
		lastCol = -1;
		lastRow = -1;
		int choice = -1;

		lastStepPath = 0;
		retryStep = false;
		foundPath = false;

		attempts = 0;

		while (lastStepPath < seqLength) {
			// Branch order: right column (x = gridHeight - 1), left column, bottom row (y =
			// gridWidth - 1), top row, the four corners, then the interior. updatePathRetrace sets
			// both limits to 6.
			if (cellX == gridHeight - 1 && cellY > 0 && cellY < gridWidth - 1) {
				// The first step from an edge cell takes one of three directions that stay on the
				// board.
				if (lastCol == -1 && lastRow == -1) {
					choice = Math.abs(random.nextInt()) % 3;
					if (choice == 0) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					} else if (choice == 1) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					} else {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					}
				} else if (lastRow - cellY < 0 && lastCol - cellX == 0) {
					// Came down from above: continue down, or step left away from the edge.
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX, cellY + 1)) {
							lastRow = cellY;
							lastCol = cellX;
							cellY++;
							dirCodes[lastStepPath] = 1;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX - 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					} else {
						retryStep = true;
					}
				} else if (lastRow - cellY > 0 && lastCol - cellX == 0) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX, cellY - 1)) {
							lastRow = cellY;
							lastCol = cellX;
							cellY--;
							dirCodes[lastStepPath] = 0;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX - 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					} else {
						retryStep = true;
					}
				} else if (Math.abs(random.nextInt()) % 2 == 0) {
					if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						retryStep = true;
					}
				} else if (!isCellUsed(cellX, cellY - 1)) {
					lastRow = cellY;
					lastCol = cellX;
					cellY--;
					dirCodes[lastStepPath] = 0;
				} else {
					retryStep = true;
				}
			} else if (cellX == 0 && cellY > 0 && cellY < gridWidth - 1) {
				// The left column mirrors the right one, stepping inward to the right.
				if (lastCol == -1 && lastRow == -1) {
					choice = Math.abs(random.nextInt()) % 3;
					if (choice == 0) {
						if (!isCellUsed(cellX + 1, cellY)) {
							lastRow = cellY;
							lastCol = cellX;
							cellX++;
							dirCodes[lastStepPath] = 3;
						} else {
							retryStep = true;
						}
					} else if (choice == 1) {
						if (!isCellUsed(cellX, cellY - 1)) {
							lastRow = cellY;
							lastCol = cellX;
							cellY--;
							dirCodes[lastStepPath] = 0;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						retryStep = true;
					}
				} else if (lastRow - cellY < 0 && lastCol - cellX == 0) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX, cellY + 1)) {
							lastRow = cellY;
							lastCol = cellX;
							cellY++;
							dirCodes[lastStepPath] = 1;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						retryStep = true;
					}
				} else if (lastRow - cellY > 0 && lastCol - cellX == 0) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX, cellY - 1)) {
							lastRow = cellY;
							lastCol = cellX;
							cellY--;
							dirCodes[lastStepPath] = 0;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						retryStep = true;
					}
				} else if (Math.abs(random.nextInt()) % 2 == 0) {
					if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						retryStep = true;
					}
				} else if (!isCellUsed(cellX, cellY - 1)) {
					lastRow = cellY;
					lastCol = cellX;
					cellY--;
					dirCodes[lastStepPath] = 0;
				} else {
					retryStep = true;
				}
			} else if (cellY == gridWidth - 1 && cellX > 0 && cellX < gridHeight - 1) {
				// Bottom row: the first step goes right, up or left; later steps keep their
				// horizontal direction or go up.
				if (lastCol == -1 && lastRow == -1) {
					choice = Math.abs(random.nextInt()) % 3;
					if (choice == 0) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else if (choice == 1) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					} else {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					}
				} else if (lastCol - cellX < 0 && lastRow - cellY == 0) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX + 1, cellY)) {
							lastRow = cellY;
							lastCol = cellX;
							cellX++;
							dirCodes[lastStepPath] = 3;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX, cellY - 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					} else {
						retryStep = true;
					}
				} else if (lastCol - cellX > 0 && lastRow - cellY == 0) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX - 1, cellY)) {
							lastRow = cellY;
							lastCol = cellX;
							cellX--;
							dirCodes[lastStepPath] = 2;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX, cellY - 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					} else {
						retryStep = true;
					}
				} else if (Math.abs(random.nextInt()) % 2 == 0) {
					if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						retryStep = true;
					}
				} else if (!isCellUsed(cellX - 1, cellY)) {
					lastRow = cellY;
					lastCol = cellX;
					cellX--;
					dirCodes[lastStepPath] = 2;
				} else {
					retryStep = true;
				}
			} else if (cellY == 0 && cellX > 0 && cellX < gridHeight - 1) {
				// The top row mirrors the bottom row, going down instead of up.
				if (lastCol == -1 && lastRow == -1) {
					choice = Math.abs(random.nextInt()) % 3;
					if (choice == 0) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else if (choice == 1) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					}
				} else if (lastCol - cellX < 0 && lastRow - cellY == 0) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX + 1, cellY)) {
							lastRow = cellY;
							lastCol = cellX;
							cellX++;
							dirCodes[lastStepPath] = 3;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						retryStep = true;
					}
				} else if (lastCol - cellX > 0 && lastRow - cellY == 0) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						if (!isCellUsed(cellX - 1, cellY)) {
							lastRow = cellY;
							lastCol = cellX;
							cellX--;
							dirCodes[lastStepPath] = 2;
						} else {
							retryStep = true;
						}
					} else if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						retryStep = true;
					}
				} else if (Math.abs(random.nextInt()) % 2 == 0) {
					if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						retryStep = true;
					}
				} else if (!isCellUsed(cellX - 1, cellY)) {
					lastRow = cellY;
					lastCol = cellX;
					cellX--;
					dirCodes[lastStepPath] = 2;
				} else {
					retryStep = true;
				}
			} else if (cellX == 0 && cellY == 0) {
				// At a corner, the first step takes one of the two inward directions, and later
				// steps take the one direction that does not lead back.
				if (lastCol == -1 && lastRow == -1) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					}
				} else if (lastCol == 1 && lastRow == 0) {
					if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						retryStep = true;
					}
				} else if (lastCol == 0 && lastRow == 1) {
					if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						retryStep = true;
					}
				}
			} else if (cellX == gridWidth - 1 && cellY == 0) {
				if (lastCol == -1 && lastRow == -1) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					} else {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					}
				} else if (lastCol == gridWidth - 2 && lastRow == 0) {
					if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
					} else {
						retryStep = true;
					}
				} else if (lastCol == gridWidth - 1 && lastRow == 1) {
					if (!isCellUsed(cellX - 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					} else {
						retryStep = true;
					}
				}
			} else if (cellX == 0 && cellY == gridHeight - 1) {
				if (lastCol == -1 && lastRow == -1) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					}
				} else if (lastCol == 0 && lastRow == gridHeight - 2) {
					if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
					} else {
						retryStep = true;
					}
				} else if (lastCol == 1 && lastRow == gridHeight - 1) {
					if (!isCellUsed(cellX, cellY - 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					} else {
						retryStep = true;
					}
				}
			} else if (cellX == gridWidth - 1 && cellY == gridHeight - 1) {
				if (lastCol == -1 && lastRow == -1) {
					if (Math.abs(random.nextInt()) % 2 == 0) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					} else {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					}
				} else if (lastCol == gridWidth - 1 && lastRow == gridHeight - 2) {
					if (!isCellUsed(cellX - 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
					} else {
						retryStep = true;
					}
				} else if (lastCol == gridWidth - 2 && lastRow == gridHeight - 1) {
					if (!isCellUsed(cellX, cellY - 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
					} else {
						retryStep = true;
					}
				}
			} else if (lastCol == -1 && lastRow == -1) {
				// Interior first step: any of the four directions.
				switch (Math.abs(random.nextInt()) % 4) {
				case 0:
					lastRow = cellY;
					lastCol = cellX;
					cellY--;
					dirCodes[lastStepPath] = 0;
					break;
				case 1:
					lastRow = cellY;
					lastCol = cellX;
					cellY++;
					dirCodes[lastStepPath] = 1;
					break;
				case 2:
					lastRow = cellY;
					lastCol = cellX;
					cellX--;
					dirCodes[lastStepPath] = 2;
					break;
				case 3:
					lastRow = cellY;
					lastCol = cellX;
					cellX++;
					dirCodes[lastStepPath] = 3;
					break;
				default:
					break;
				}
			} else if (lastCol - cellX < 0 && lastRow == cellY) {
				// Came from the left: up, down, or on to the right.
				switch (Math.abs(random.nextInt()) % 3) {
				case 0:
					if (!isCellUsed(cellX, cellY - 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
						break;
					}
					retryStep = true;
					break;
				case 1:
					if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
						break;
					}
					retryStep = true;
					break;
				case 2:
					if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
						break;
					}
					retryStep = true;
					break;
				default:
					break;
				}
			} else if (lastCol - cellX > 0 && lastRow == cellY) {
				// Came from the right: up, down, or on to the left.
				switch (Math.abs(random.nextInt()) % 3) {
				case 0:
					if (!isCellUsed(cellX, cellY - 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
						break;
					}
					retryStep = true;
					break;
				case 1:
					if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
						break;
					}
					retryStep = true;
					break;
				case 2:
					if (!isCellUsed(cellX - 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
						break;
					}
					retryStep = true;
					break;
				default:
					break;
				}
			} else if (lastCol == cellX && lastRow - cellY < 0) {
				// Came from above: left, right, or on downward.
				switch (Math.abs(random.nextInt()) % 3) {
				case 0:
					if (!isCellUsed(cellX - 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
						break;
					}
					retryStep = true;
					break;
				case 1:
					if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
						break;
					}
					retryStep = true;
					break;
				case 2:
					if (!isCellUsed(cellX, cellY + 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY++;
						dirCodes[lastStepPath] = 1;
						break;
					}
					retryStep = true;
					break;
				default:
					break;
				}
			} else {
				// The remaining case came from below: left, right, or on upward.
				switch (Math.abs(random.nextInt()) % 3) {
				case 0:
					if (!isCellUsed(cellX - 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX--;
						dirCodes[lastStepPath] = 2;
						break;
					}
					retryStep = true;
					break;
				case 1:
					if (!isCellUsed(cellX + 1, cellY)) {
						lastRow = cellY;
						lastCol = cellX;
						cellX++;
						dirCodes[lastStepPath] = 3;
						break;
					}
					retryStep = true;
					break;
				case 2:
					if (!isCellUsed(cellX, cellY - 1)) {
						lastRow = cellY;
						lastCol = cellX;
						cellY--;
						dirCodes[lastStepPath] = 0;
						break;
					}
					retryStep = true;
					break;
				default:
					break;
				}
			}

			// The step could not be taken: retry, and restart once too many tries failed.
			if (retryStep) {
				retryStep = false;
				attempts++;

				// After more than seqLength failed steps, the path is dropped and restarted from a
				// new random start cell. attempts is set to 0 at each call and each restart.
				if (attempts > seqLength) {
					cursorCol = Math.abs(random.nextInt()) % gridWidth;
					cursorRow = Math.abs(random.nextInt()) % gridHeight;
					startCol = cursorCol;
					startRow = cursorRow;
					this.cellX = cursorCol;
					this.cellY = cursorRow;
					lastCol = -1;
					lastRow = -1;
					choice = -1;
					lastStepPath = 0;
					retryStep = false;
					attempts = 0;

					for (int i = 0; i < size; i++) {
						rowCells[i] = -1;
						colCells[i] = -1;
					}
				}
				continue;
			}

			// rowCells stores the x (column) of each step and colCells its y (row).
			// checkPathStep compares them with cursorCol and cursorRow in that order.
			rowCells[lastStepPath] = this.cellX;
			colCells[lastStepPath] = this.cellY;
			if (lastStepPath < seqLength) {
				// Count the neighbours of the new cell that are blocked or free.
				int freeCount = 0;
				int nx = this.cellX;
				int ny = this.cellY;
				nx--;
				ny--;
				if (nx >= 0 && ny >= 0 && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx++;
				if (nx < gridHeight && ny >= 0 && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx++;
				if (nx < gridHeight && ny >= 0 && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx -= 2;
				ny++;
				if (nx >= 0 && ny < gridWidth && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx++;
				if (nx < gridHeight && ny < gridWidth && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx++;
				if (nx < gridHeight && ny < gridWidth && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx -= 2;
				ny++;
				if (nx >= 0 && ny < gridWidth && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx++;
				if (nx < gridHeight && ny < gridWidth && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				nx++;
				if (nx < gridHeight && ny < gridWidth && (nx != startCol || ny != startRow)) {
					if (rowCells[nx] == -1 && colCells[ny] == -1) {
						freeCount++;
					}
				} else {
					freeCount++;
				}
				// Nine cells of the 3×3 block around the new cell are tested. A cell outside the
				// grid or on the start counts as free, and so does one whose x has rowCells -1 and
				// whose y has colCells -1. Exactly 8 sets foundPath, which below discards the path
				// and restarts from a new random cell.
				if (freeCount == 8) {
					foundPath = true;
				}
			}

			// The step is kept, and the walk goes on until lastStepPath reaches seqLength.
			lastStepPath++;

			// A restart resets the start cell, the step counter, attempts and the first size
			// entries.
			if (foundPath) {
				cursorCol = Math.abs(random.nextInt()) % gridWidth;
				cursorRow = Math.abs(random.nextInt()) % gridHeight;
				startCol = cursorCol;
				startRow = cursorRow;
				this.cellX = cursorCol;
				this.cellY = cursorRow;
				lastCol = -1;
				lastRow = -1;
				choice = -1;
				lastStepPath = 0;
				retryStep = false;
				attempts = 0;

				for (int i = 0; i < size; i++) {
					rowCells[i] = -1;
					colCells[i] = -1;
				}

				foundPath = false;
			}
		}
	}

	/** Check whether a cell is already on the path or is the start cell. */
	public boolean isCellUsed(int curX, int curY) {
		boolean result = false;
		// Entries 0 through lastStepPath are checked, plus the start cell, which buildRandomPath
		// does not store in rowCells/colCells.
		for (int i = 0; i < lastStepPath + 1; i++) {
			if (rowCells[i] == curX && colCells[i] == curY) {
				logMessage("DUPLICATE!!!!");
				result = true;
				break;
			}
		}

		if (curX == startCol && curY == startRow) {
			logMessage("AT BEGINNING!!!!");
			result = true;
		}

		return result;
	}

	public void drawPathSegment(Graphics graphics, int i) {
		int arrowFrame = 0;
		int tileFrameIdx = 0;
		// Uses the codes written by buildRandomPath (0 up, 1 down, 2 left, 3 right); each gives
		// the tile frame, the arrow frame and the arrow's offset inside the cell.
		switch (dirCodes[i]) {
		case 0:
			arrowFrame = 10;
			tileFrameIdx = 4;
			drawOffX = 45;
			drawOffY = 6;
			break;
		case 1:
			arrowFrame = 8;
			tileFrameIdx = 2;
			drawOffX = 47;
			drawOffY = 6;
			break;
		case 2:
			arrowFrame = 9;
			tileFrameIdx = 3;
			drawOffX = 42;
			drawOffY = 9;
			break;
		case 3:
			arrowFrame = 7;
			tileFrameIdx = 1;
			drawOffX = 45;
			drawOffY = 9;
			break;
		default:
			break;
		}

		// Cells are 31 pixels apart. The tile grid starts at x 70, y 31, and the arrow at 30 plus
		// the direction offset.
		drawSprite(graphics, sprites, 7168, tileFrameIdx, 70 + rowCells[i] * 31, 31 + colCells[i] * 31, 0);
		drawSprite(graphics, sprites, 7168, arrowFrame, drawOffX + 30 + rowCells[i] * 31, drawOffY + 30 + colCells[i] * 31, 0);
	}

	/** Handle a tap on a card of the pair matching board. */
	public void handleMemoryCardTap() {
		// Handles a tap at cellX/cellY, and only a face-down, unmatched card reacts. The outcome
		// depends on pendingIdx (nothing open, a pair just resolved, or the id of the open first
		// card) and on tileHeld for the tapped id. Each reveal turns the card up, clears
		// cardFaceShown and starts the reveal animation in the cell's own slot, 300 + cellY *
		// gridHeight + cellX.
		playerActed = true;
		if (cardFaceDown[cellY][cellX] && !cellMatched[cellY][cellX]) {
			// The first card of the board is turned up and remembered as the open card.
			if (pendingIdx == -1) {
				cardFaceDown[cellY][cellX] = false;
				cardFaceShown[cellY][cellX] = false;
				setSpriteSlot(300 + cellY * gridHeight + cellX, 6144, 2);
				lastCol = cellX;
				lastRow = cellY;
				pendingIdx = cellIds[cellY][cellX];
				tileHeld[cellIds[cellY][cellX] - 1] = false;
			} else if (tileHeld[cellIds[cellY][cellX] - 1]) {
				// A second card while a first one is open: the same id is a match, which marks
				// both cells and counts the pair; any other id starts the mismatch display and
				// marks both ids in tileHeld.
				if (pendingIdx != -10) {
					if (pendingIdx == cellIds[cellY][cellX]) {
						cellMatched[cellY][cellX] = true;
						cellMatched[lastRow][lastCol] = true;
						pendingIdx = -10;
						pairsMatched++;
						// tripCount gets an extra point when the run of matches reaches pairCount -
						// 1.
						if (pairsMatched == pairCount - 1) {
							tripCount++;
						}
					} else {
						mismatchPending = true;
						cardFaceDown[cellY][cellX] = false;
						cardFaceShown[cellY][cellX] = false;
						setSpriteSlot(300 + cellY * gridHeight + cellX, 6144, 2);
						tileHeld[cellIds[cellY][cellX] - 1] = true;
						tileHeld[cellIds[lastRow][lastCol] - 1] = true;
						pendingIdx = -10;
					}
				} else {
					// A pair was just resolved (-10), so this card becomes the new open card.
					cardFaceDown[cellY][cellX] = false;
					cardFaceShown[cellY][cellX] = false;
					setSpriteSlot(300 + cellY * gridHeight + cellX, 6144, 2);
					lastCol = cellX;
					lastRow = cellY;
					pendingIdx = cellIds[cellY][cellX];
					tileHeld[cellIds[cellY][cellX] - 1] = false;
				}
			} else {
				// tileHeld is false for this id: the card is turned up and counted in tripCount.
				// If it is not the open card's own cell, it is compared with pendingIdx like a
				// second card.
				cardFaceDown[cellY][cellX] = false;
				tripCount++;
				cardFaceShown[cellY][cellX] = false;
				setSpriteSlot(300 + cellY * gridHeight + cellX, 6144, 2);

				if (lastCol != cellX || lastRow != cellY) {
					if (pendingIdx == cellIds[cellY][cellX]) {
						cellMatched[cellY][cellX] = true;
						cellMatched[lastRow][lastCol] = true;
						pendingIdx = -10;
						pairsMatched++;
						if (pairsMatched == pairCount - 1) {
							tripCount++;
						}
					} else {
						mismatchPending = true;
						tileHeld[cellIds[cellY][cellX] - 1] = true;
						tileHeld[cellIds[lastRow][lastCol] - 1] = true;
						pendingIdx = -10;
					}
				}
			}
		}
	}

	/** Put a card id on a cell if the id is used fewer than twice. */
	public void assignCellId(int id, int row, int col) {
		// An id already on two cells is refused with no effect, so callers keep trying other ids
		// until placedCount reaches their target.
		if (idCounts[id - 1] < 2) {
			idCounts[id - 1]++;
			placedCount++;
			cellIds[row][col] = id;
		}
	}

	/**
	 * Compares the tapped tile with correctTile, records the result and starts the transition on
	 * both outcomes.
	 */
	public void checkTileChoice(int tile) {
		if (correctTile == tile) {
			roundWon = true;
			wins++;
			transitionPending = true;
		} else {
			roundLost = true;
			mistakes++;
			transitionPending = true;
		}
		requestRepaint();
	}

	/** Check one digit of the entered code against the sequence. */
	public void addPickValue(int digit) {
		playerActed = true;
		// Digits must come in pickedOrder order; each right one moves codeIdx on, and four right
		// digits win.
		if (pickedOrder[codeIdx] == digit) {
			codeIdx++;
			if (codeIdx == 4) {
				roundWon = true;
				wins++;
				transitionPending = true;
				spawnState = 0;
				spawnCount = 0;
				spawnTotal = 0;
				spawnedCount = 0;
				codeIdx = 0;
			}
		} else {
			// A wrong digit loses at once. On both outcomes the spawn counters and codeIdx reset
			// for the next board.
			roundLost = true;
			mistakes++;
			transitionPending = true;
			spawnState = 0;
			spawnCount = 0;
			spawnTotal = 0;
			spawnedCount = 0;
			codeIdx = 0;
		}
	}

	public void scatterBlockedCells() {
		// Places pickedValues[0..3] markers with values 1–4 in four regions of
		// hintCounts[row][col], only on cells that are still 0. On an 8×8 board, value 1 goes to
		// columns 2–5 of rows 0–1, value 2 to rows 2–5 of columns 0–1, value 3 to columns 6–7 of
		// rows 2–5, and value 4 to columns 2–5 of rows 6–7. The loop ends only when spawnedCount
		// reaches spawnTotal, so spawnTotal must not exceed the sum of pickedValues.
		while (spawnedCount < spawnTotal) {
			if (spawnState == 0) {
				if (spawnCount < pickedValues[0]) {
					int x = 2 + Math.abs(random.nextInt() % (gridWidth >> 1));
					int y = Math.abs(random.nextInt() % (gridHeight >> 2));
					if (hintCounts[y][x] == 0) {
						hintCounts[y][x] = 1;
						spawnedCount++;
						spawnCount++;
					}
					continue;
				}
				spawnState++;
				spawnCount = 0;
				continue;
			}
			if (spawnState == 1) {
				if (spawnCount < pickedValues[1]) {
					int y = Math.abs(random.nextInt() % (gridWidth >> 2));
					int x = 2 + Math.abs(random.nextInt() % (gridHeight >> 1));
					if (hintCounts[x][y] == 0) {
						hintCounts[x][y] = 2;
						spawnedCount++;
						spawnCount++;
					}
					continue;
				}
				spawnState++;
				spawnCount = 0;
				continue;
			}
			if (spawnState == 2) {
				if (spawnCount < pickedValues[2]) {
					int x = gridWidth - 2 + Math.abs(random.nextInt() % (gridWidth >> 2));
					int y = 2 + Math.abs(random.nextInt() % (gridHeight >> 1));
					if (hintCounts[y][x] == 0) {
						hintCounts[y][x] = 3;
						spawnedCount++;
						spawnCount++;
					}
					continue;
				}
				spawnState++;
				spawnCount = 0;
				continue;
			}
			if (spawnState == 3) {
				if (spawnCount < pickedValues[3]) {
					int x = 2 + Math.abs(random.nextInt() % (gridWidth >> 1));
					int y = gridHeight - 2 + Math.abs(random.nextInt() % (gridHeight >> 2));
					if (hintCounts[y][x] == 0) {
						hintCounts[y][x] = 4;
						spawnedCount++;
						spawnCount++;
					}
					continue;
				}
				spawnState++;
				spawnCount = 0;
			}
		}
	}

	/**
	 * Fills levelOrder with distinct ids by tier: 2 from 0–19, 3 from 20–39, 5 from 40–59, the
	 * rest from 60–99. Only 40 ids exist in the last range, so length may be at most 50;
	 * loadQuestionStock asks for exactly 50, which uses every one of them.
	 */
	public void buildSymbolStock(int length) {
		stockCount = 0;
		while (stockCount < 2) {
			int rand = 0 + Math.abs(random.nextInt() % 20);
			boolean flag = false;
			for (int i = 0; i < stockCount; i++) {
				if (levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 5) {
			int rand = 20 + Math.abs(random.nextInt() % 20);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 10) {
			int rand = 40 + Math.abs(random.nextInt() % 20);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < length) {
			int rand = 60 + Math.abs(random.nextInt() % 40);
			boolean flag = false;
			for (int i = 0; i < stockCount; i++) {
				if (levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}
	}

	/** Add a digit to the code being entered. */
	public void enterBlankDigit(int t) {
		// wordFinished and playerActed are set on every digit.
		wordFinished = true;
		playerActed = true;
		// typedCount indexes the two-entry codeDigits, so a third digit before a reset would run
		// past its end.
		codeDigits[typedCount] = t;
		typedCount++;
		requestRepaint();
	}

	public void buildMazeStock(int length) {
		stockCount = 0;
		// Fills levelOrder with distinct ids: the first two from 0–14, the rest from 30–49, so
		// length may be at most 22. loadQuestionStock asks for 20.
		while (stockCount < 2) {
			int rand = 0 + Math.abs(random.nextInt() % 15);
			boolean flag = false;
			for (int i = 0; i < stockCount; i++) {
				if (levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 2) {
			int rand = 15 + Math.abs(random.nextInt() % 15);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < length) {
			int rand = 30 + Math.abs(random.nextInt() % 20);
			boolean flag = false;
			for (int i = 0; i < stockCount; i++) {
				if (levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}
	}

	/** Probe the four cells around the probe position for a free one. */
	public boolean computeBlockStart() {
		int next = 0;
		int cx = this.blockCol;
		int cy = this.blockRow;
		// Starting above (blockCol, blockRow), the probe visits the cells up, left, right and down
		// in that order, skipping cells outside the grid, and stops at the first one whose
		// blockGrid value is 0. If none of the four is free, next reaches 4 and foundPath becomes
		// true. When a free cell is found, foundPath is returned unchanged, so it must be false
		// beforehand for the result to mean blocked.
		cy--;
		while (next < 4) {
			if (cx <= -1 || cx >= gridWidth || cy <= -1 || cy >= gridHeight) {
				if (next % 4 != 0 && next % 4 != 2) {
					if (next % 4 == 1) {
						cx += 2;
					}
				} else {
					cx--;
					cy++;
				}
				next++;
				continue;
			}
			if (blockGrid[cy][cx] == 0) {
				break;
			}
			if (next % 4 != 0 && next % 4 != 2) {
				if (next % 4 == 1) {
					cx += 2;
				}
			} else {
				cx--;
				cy++;
			}
			next++;
		}
		if (next == 4) {
			foundPath = true;
		}
		return foundPath;
	}

	public void checkRouteEnd() {
		// The cursor must stand on the last route cell; here rowCells holds rows and colCells
		// columns. Both outcomes reset lastStepPath, start the result animation in slot 9 (frame 1
		// for a win, 2 for a loss) and begin the transition.
		if (cursorRow == rowCells[routeLength - 1] && cursorCol == colCells[routeLength - 1]) {
			solvedCount++;
			lastStepPath = 0;
			roundWon = true;
			wins++;
			// routeLength grows on odd wins, up to 8.
			if (wins % 2 == 1 && routeLength < 8) {
				routeLength++;
			}
			transitionPending = true;
			setSpriteSlot(9, 8192, 1);
		} else {
			lastStepPath = 0;
			roundLost = true;
			mistakes++;
			transitionPending = true;
			setSpriteSlot(9, 8192, 2);
		}

		// sequenceShown is rebuilt to the possibly longer routeLength for the next round.
		sequenceShown = null;
		sequenceShown = new boolean[routeLength];
		for (int i = 0; i < routeLength; i++) {
			sequenceShown[i] = false;
		}
		playerActed = true;
	}

	/** Generate a random route of routeLength steps on a square grid. */
	public void buildRandomRoute(int limit) {
		// Random walk of routeLength steps on a limit × limit grid; it stays on the board but may
		// revisit cells. It continues from the current lastStepPath, so that counter must be 0 for
		// a full route. dirCodes here are 0 left, 1 right, 2 up, 3 down.
		cursorCol = Math.abs(random.nextInt()) % limit;
		cursorRow = Math.abs(random.nextInt()) % limit;
		cellX = cursorCol;
		cellY = cursorRow;
		int temp = -1;

		while (lastStepPath < routeLength) {
			if (cellX == 0 && cellY == 0) {
				if (Math.abs(random.nextInt()) % 2 == 0) {
					cellX++;
					dirCodes[lastStepPath] = 1;
				} else {
					cellY++;
					dirCodes[lastStepPath] = 3;
				}
			} else if (cellX == limit - 1 && cellY == 0) {
				if (Math.abs(random.nextInt()) % 2 == 0) {
					cellX--;
					dirCodes[lastStepPath] = 0;
				} else {
					cellY++;
					dirCodes[lastStepPath] = 3;
				}
			} else if (cellX == 0 && cellY < limit - 1) {
				temp = Math.abs(random.nextInt()) % 3;
				if (temp == 0) {
					cellY--;
					dirCodes[lastStepPath] = 2;
				} else if (temp == 1) {
					cellY++;
					dirCodes[lastStepPath] = 3;
				} else {
					cellX++;
					dirCodes[lastStepPath] = 1;
				}
			} else if (cellX == 0 && cellY == limit - 1) {
				if (Math.abs(random.nextInt()) % 2 == 0) {
					cellY--;
					dirCodes[lastStepPath] = 2;
				} else {
					cellX++;
					dirCodes[lastStepPath] = 1;
				}
			} else if (cellY == limit - 1 && cellX == limit - 1) {
				if (Math.abs(random.nextInt()) % 2 == 0) {
					cellY--;
					dirCodes[lastStepPath] = 2;
				} else {
					cellX--;
					dirCodes[lastStepPath] = 0;
				}
			} else if (cellX == limit - 1 && cellY < limit - 1) {
				temp = Math.abs(random.nextInt()) % 3;
				if (temp == 0) {
					cellY--;
					dirCodes[lastStepPath] = 2;
				} else if (temp == 1) {
					cellY++;
					dirCodes[lastStepPath] = 3;
				} else {
					cellX--;
					dirCodes[lastStepPath] = 0;
				}
			} else if (cellX > 0 && cellX < limit - 1 && cellY == 0) {
				temp = Math.abs(random.nextInt()) % 3;
				if (temp == 0) {
					cellX++;
					dirCodes[lastStepPath] = 1;
				} else if (temp == 1) {
					cellX--;
					dirCodes[lastStepPath] = 0;
				} else {
					cellY++;
					dirCodes[lastStepPath] = 3;
				}
			} else if (cellX > 0 && cellX < limit - 1 && cellY == limit - 1) {
				temp = Math.abs(random.nextInt()) % 3;
				if (temp == 0) {
					cellX++;
					dirCodes[lastStepPath] = 1;
				} else if (temp == 1) {
					cellX--;
					dirCodes[lastStepPath] = 0;
				} else {
					cellY--;
					dirCodes[lastStepPath] = 2;
				}
			} else {
				temp = Math.abs(random.nextInt()) % 4;
				if (temp == 0) {
					cellX++;
					dirCodes[lastStepPath] = 1;
				} else if (temp == 1) {
					cellX--;
					dirCodes[lastStepPath] = 0;
				} else if (temp == 2) {
					cellY--;
					dirCodes[lastStepPath] = 2;
				} else {
					cellY++;
					dirCodes[lastStepPath] = 3;
				}
			}
			// Stores the row and column after each step; the start cell itself is not stored.
			rowCells[lastStepPath] = cellY;
			colCells[lastStepPath] = cellX;
			lastStepPath++;
		}
	}

	public void recordCodeDigit(int key) {
		// Compares key with the digit shown at digitIdx; a match advances digitIdx and replays
		// slot 7.
		playerActed = true;
		enteredDigits[digitIdx] = key;

		// shownDigits holds digit characters, which are parsed to compare with the pressed value. A
		// non-digit character there makes Integer.parseInt throw NumberFormatException.
		if (Integer.parseInt(String.valueOf(shownDigits[digitIdx])) == enteredDigits[digitIdx]) {
			digitIdx++;
			setSpriteSlot(7, 9216, 0);
		} else if (digitIdx < 1 + digitCount) {
			// A mismatch counts as a loss only while digitIdx is below digitCount + 1.
			roundLost = true;
			mistakes++;
			transitionPending = true;

			// A loss with wins 0, 3, 6 and so on shortens both lengths by one; clearing
			// digitsBonus then blocks any further shrinking.
			if (wins % 3 == 0 && digitsBonus) {
				digitCount--;
				shownLength--;
			}
			digitsBonus = false;
		}

		requestRepaint();
	}

	private void markGridCell() {
		// Marks the selected cell and checks it against the next expected number; only then does
		// answeredCount advance. tripCount rises here and drops in checkSequenceAnswer on a wrong
		// cell, so only right cells add to it.
		playerActed = true;
		levels.markGrid[cellX][cellY] = 1;
		checkSequenceAnswer();
		answeredCount++;
		tripCount++;
	}

	/** Check the selected number against the next number of the sequence. */
	public void checkSequenceAnswer() {
		// levels.answers[answeredCount] is the number expected next.
		if (levels.cellValues[cellX][cellY] != levels.answers[answeredCount]) {
			roundLost = true;
			transitionPending = true;
			mistakes++;
			mistakeTotal++;
			tripCount--;
			setSpriteSlot(38, 2048, 5);
		} else if (levels.cellValues[cellX][cellY] == levels.answers[answeredCount] && answeredCount == targetCount - 1) {
			// The round is won when the last of the targetCount numbers is right.
			roundWon = true;
			transitionPending = true;
			wins++;
			setSpriteSlot(38, 2048, 4);
		}
	}

	/** Build a number sequence and lay it out as a path on the grid. */
	public void generateSequenceLevel() {
		// resetGameState marks a 5×5 area of cellValues empty with -1000, so the sequence grid may
		// be at most 5×5.
		resetGameState();

		// Random start cell; it shows value, the seed of the sequence, which is not itself an
		// answer.
		cursorCol = Math.abs(random.nextInt()) % gridWidth;
		cursorRow = Math.abs(random.nextInt()) % gridHeight;
		cellX = cursorCol;
		cellY = cursorRow;

		variant = Math.abs(random.nextInt()) % 2;

		// setDifficultyBand runs first, so the tier checked below follows the wins.
		setDifficultyBand();

		// targetCount changes only at the listed win counts and otherwise keeps its previous
		// value. The step size is 1–4 in tier 0, 4–7 in tier 1 and 8–11 in tier 2.
		if (levelTiers[level] == 0) {
			if (wins == 0) {
				targetCount = 4;
			} else if (wins == 1) {
				targetCount = 5;
			}
			stepSize = 1 + Math.abs(random.nextInt()) % 4;
		} else if (levelTiers[level] == 1) {
			stepSize = 4 + Math.abs(random.nextInt()) % 4;
			if (wins == 2) {
				targetCount = 6;
			} else if (wins == 3) {
				targetCount = 7;
			}
		} else if (levelTiers[level] == 2) {
			stepSize = 8 + Math.abs(random.nextInt()) % 4;
			if (wins < 6) {
				targetCount = 8;
			} else if (wins > 5 && wins < 8) {
				targetCount = 9;
			} else {
				targetCount = 10;
			}
		}

		switch (variant) {
		case 0:
			// Variant 0: value 5, stepSize 3 and targetCount 4 give the answers 8, 11, 14, 17.
			value = 1 + Math.abs(random.nextInt()) % 20;
			for (int i = 0; i < targetCount; i++) {
				levels.answers[i] = value + (i + 1) * stepSize;
			}
			break;
		case 1:
			// Variant 1 starts from 32–99 and counts down: value 50 with step 6 gives 44, 38, 32
			// and so on.
			value = 32 + Math.abs(random.nextInt()) % 68;
			for (int i = 0; i < targetCount; i++) {
				levels.answers[i] = value - (i + 1) * stepSize;
			}
			break;
		case 2: {
			// Variant 2 uses its own stepSize of 2–3: value 2 with step 3 gives 6, 18, 54 and so
			// on.
			value = 1 + Math.abs(random.nextInt()) % 3;
			stepSize = 2 + Math.abs(random.nextInt()) % 2;
			int m = value;
			for (int i = 0; i < targetCount; i++) {
				m *= stepSize;
				levels.answers[i] = m;
			}
			break;
		}
		case 3: {
			value = 1 + Math.abs(random.nextInt()) % 3;
			stepSize = 2 + Math.abs(random.nextInt()) % 2;
			int m = value;
			int[] tempAnswer = new int[targetCount];
			for (int i = 0; i < targetCount; i++) {
				m *= stepSize;
				tempAnswer[i] = m;
			}
			// Variant 3 reverses that list and moves value one step past its first element: 54,
			// 18, 6 with value 162.
			for (int i = 0; i < targetCount; i++) {
				levels.answers[i] = tempAnswer[targetCount - 1 - i];
			}
			value = levels.answers[0] * stepSize;
			break;
		}
		default:
			break;
		}

		// The start cell shows value.
		levels.cellValues[cursorCol][cursorRow] = value;

		// at most 30 moves are tried before the whole level is regenerated
		int test = 0;
		// Each try moves the cursor one cell in a direction its position allows, and stepCell
		// keeps the move only onto an empty cell. test counts every try, successful or not.
		while (filledCount < targetCount) {
			if (++test <= 30) {
				// lastCol/lastRow remember the cell before the move, so stepCell can return to it.
				lastCol = cursorCol;
				lastRow = cursorRow;

				if (cursorCol == 0 && cursorRow == 0) {
					switch (Math.abs(random.nextInt()) % 2) {
					case 0:
						stepCell(1, 0, 1);
						break;
					case 1:
						stepCell(0, 1, 1);
						break;
					default:
						break;
					}
				} else if (cursorCol == 0 && cursorRow == gridHeight - 1) {
					switch (Math.abs(random.nextInt()) % 2) {
					case 0:
						stepCell(1, 0, 2);
						break;
					case 1:
						stepCell(0, -1, 2);
						break;
					default:
						break;
					}
				} else if (cursorCol == gridWidth - 1 && cursorRow == 0) {
					switch (Math.abs(random.nextInt()) % 2) {
					case 0:
						stepCell(-1, 0, 3);
						break;
					case 1:
						stepCell(0, 1, 3);
						break;
					default:
						break;
					}
				} else if (cursorCol == gridWidth - 1 && cursorRow == gridHeight - 1) {
					switch (Math.abs(random.nextInt()) % 2) {
					case 0:
						stepCell(-1, 0, 4);
						break;
					case 1:
						stepCell(0, -1, 4);
						break;
					default:
						break;
					}
				} else if (cursorCol == 0 && cursorRow > 0 && cursorRow != gridHeight - 1) {
					switch (Math.abs(random.nextInt()) % 3) {
					case 0:
						stepCell(0, -1, 5);
						break;
					case 1:
						stepCell(1, 0, 5);
						break;
					case 2:
						stepCell(0, 1, 5);
						break;
					default:
						break;
					}
				} else if (cursorCol == gridWidth - 1 && cursorRow > 0 && cursorRow != gridHeight - 1) {
					switch (Math.abs(random.nextInt()) % 3) {
					case 0:
						stepCell(0, -1, 6);
						break;
					case 1:
						stepCell(-1, 0, 6);
						break;
					case 2:
						stepCell(0, 1, 6);
						break;
					default:
						break;
					}
				} else if (cursorCol > 0 && cursorRow == 0 && cursorCol != gridWidth - 1) {
					switch (Math.abs(random.nextInt()) % 3) {
					case 0:
						stepCell(-1, 0, 7);
						break;
					case 1:
						stepCell(0, 1, 7);
						break;
					case 2:
						stepCell(1, 0, 7);
						break;
					default:
						break;
					}
				} else if (cursorCol > 0 && cursorRow == gridHeight - 1 && cursorCol != gridWidth - 1) {
					switch (Math.abs(random.nextInt()) % 3) {
					case 0:
						stepCell(-1, 0, 8);
						break;
					case 1:
						stepCell(0, -1, 8);
						break;
					case 2:
						stepCell(1, 0, 8);
						break;
					default:
						break;
					}
				} else {
					switch (Math.abs(random.nextInt()) % 4) {
					case 0:
						stepCell(-1, 0, 9);
						break;
					case 1:
						stepCell(0, 1, 9);
						break;
					case 2:
						stepCell(1, 0, 9);
						break;
					case 3:
						stepCell(0, -1, 9);
						break;
					default:
						break;
					}
				}
			} else {
				// After 30 tries the level is rebuilt from scratch by a recursive call. Its result
				// stays in the fields, and the check below then runs again on a board that is
				// already filled.
				resetGameState();
				generateSequenceLevel();
				break;
			}
		}

		// Fills the other cells and starts the clock.
		if (filledCount >= targetCount) {
			fillEmptySequenceCells();
			startTime = System.currentTimeMillis();
		}
	}

	/** Fill the remaining empty cells with numbers that are not answers. */
	public void fillEmptySequenceCells() {
		// Empty cells (-1000) get random numbers, 1–99 for variants 0–1 and 1–999 for variants
		// 2–3, redrawn while they equal any answer.
		for (int l = 0; l < gridWidth; l++) {
			for (int c = 0; c < gridHeight; c++) {
				if (levels.cellValues[l][c] == -1000) {
					boolean searching = true;
					while (searching) {
						int newValue;
						if (variant < 2) {
							newValue = 1 + Math.abs(random.nextInt() % 99);
						} else {
							newValue = 1 + Math.abs(random.nextInt() % 999);
						}
						boolean unique = true;
						for (int i = 0; i < targetCount; i++) {
							if (levels.answers[i] == newValue) {
								unique = false;
								break;
							}
						}
						if (unique) {
							levels.cellValues[l][c] = newValue;
							break;
						}
					}
				}
			}
		}
	}

	public void stepCell(int moveX, int moveY, int direction) {
		// The move is kept only onto an empty cell, which takes the next answer; a filled cell
		// sends the cursor back to lastCol/lastRow.
		cursorCol += moveX;
		cursorRow += moveY;

		if (levels.cellValues[cursorCol][cursorRow] == -1000) {
			levels.cellValues[cursorCol][cursorRow] = levels.answers[filledCount];
			filledCount++;
			lastCol = cursorCol;
			lastRow = cursorRow;
		} else {
			cursorCol = lastCol;
			cursorRow = lastRow;
		}
	}

	public void buildBoneBoardStock(int length) {
		stockCount = 0;
		// Two distinct ids from each of 0–2, 3–8, 9–23, 24–50 and 51–74, then the rest from
		// 75–139. All ids are distinct, so length may be at most 75; loadQuestionStock asks for
		// 50.
		while (stockCount < 2) {
			int rand = 0 + Math.abs(random.nextInt() % 3);
			boolean flag = false;
			for (int i = 0; i < stockCount; i++) {
				if (levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 4) {
			int rand = 3 + Math.abs(random.nextInt() % 6);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 6) {
			int rand = 9 + Math.abs(random.nextInt() % 15);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 8) {
			int rand = 24 + Math.abs(random.nextInt() % 27);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < 10) {
			int rand = 51 + Math.abs(random.nextInt() % 24);
			boolean flag = false;
			for (int j = 0; j < stockCount; j++) {
				if (levelOrder[j] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}

		while (stockCount < length) {
			int rand = 75 + Math.abs(random.nextInt() % 65);
			boolean flag = false;
			for (int i = 0; i < stockCount; i++) {
				if (levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				levelOrder[stockCount] = (short) rand;
				stockCount++;
			}
		}
	}

	/** Clear the current tile and count it. */
	public void boneStep() {
		// Rearms the move flags for the next tile before the current tile is cleared.
		boneInit = true;
		boneLatched = false;
		// boneRow and boneCol are 1-based.
		tileGrid[boneRow - 1][boneCol - 1] = 0;
		// boneCount counts the cleared tiles.
		boneCount++;
	}

	/** Reset all per-level state before a level starts. */
	public void resetGameState() {
		logMessage("REINITIALISED");

		// Forces the level page and schedules a fresh setup through initPending.
		page = 27;
		gameOverFlag = false;
		needsReload = true;
		pieceSprites = null;
		extraSprites = null;
		messageIndex = 0;
		variant = 0;
		cursorCol = 0;
		cursorRow = 0;
		lastCol = cursorCol;
		lastRow = cursorRow;

		// Only the 5×5 area of cellValues is set to -1000, the empty marker of the sequence level.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				levels.cellValues[i][j] = -1000;
			}
		}
		value = 0;
		filledCount = 0;
		cellX = 0;
		cellY = 0;
		answeredCount = 0;

		// The number-memory level restarts at 1 digit with shownLength 2.
		digitsBonus = true;
		digitCount = 1;
		shownLength = 2;

		digitIdx = 0;
		targetNumber = 0L;
		shownCount = 0;
		initPending = true;
		lastStepPath = 0;

		for (int i = 0; i < 10; i++) {
			rowCells[i] = 0;
			colCells[i] = 0;
		}
		sequenceDelay = 0L;
		solvedCount = 0;
		routeLength = 3;

		holdTicks = 0;
		dirtyFlag = true;

		spawnState = 0;
		spawnCount = 0;
		spawnTotal = 0;
		spawnedCount = 0;
		codeIdx = 0;
		tileX = 160;
		tileY = 0;
		tileFrame = -1;
		partnerFrame = -1;
		correctTile = -1;
		// boardSizeCount restarts at 4.
		boardSizeCount = 4;

		// Level 3 keeps its progress, stage, lives and earned count across a reset; every other
		// level starts over.
		if (level != 3) {
			levelProgress = 0;
			stageIndex = 0;
			lives = 3;
			earnedCount = 0;
		}

		count = 3;
		meterTotal = 0;
		roadScore = 0;

		// clueCount goes back to 20, and every sudoku array is dropped.
		clueCount = 20;
		clearBoardCache();

		cuePending = true;
		firstFrame = true;
		repaintNeeded = false;
	}

	/** Count down the level timer and raise game over when it runs out. */
	public void updateTimer() {
		// The clock ticks once more than diff milliseconds have passed since startTime. diff is
		// 1000, plus 500 for levels 2, 4, 12, 17, 18 and 19 outside warn mode, plus 500 in menu
		// mode 0 or 250 in mode 1. For level 4 in mode 0 outside warn mode that is 2000 ms.
		if (menu.challengeMode && (menu.challengeIndex == 0 || menu.challengeIndex == 1 || menu.challengeIndex == 2)
				|| menu.assessmentMode) {
			warnLimit = 30;
		} else {
			warnLimit = 0;
		}

		// The clock is held while the title banner shows.
		if (!titleShowing) {
			nowMillis = System.currentTimeMillis();

			long diff = 1000L;

			if (warnLimit == 0 && (level == 2 || level == 4 || level == 12 || level == 17 || level == 18 || level == 19)) {
				diff += 500L;
			}

			if (menu.mode == 0) {
				diff += 500L;
			} else if (menu.mode == 1) {
				diff += 250L;
			}

			if (nowMillis - startTime > diff) {
				timerTicks--;

				// hudShift rises on every second tick in normal play and on every tick in warn
				// mode.
				if (warnLimit == 0 && timerTicks % 2 == 0) {
					hudShift++;
				} else if (warnLimit == 30) {
					hudShift++;
				}

				// Every tick that leaves fewer than 10 on the clock vibrates.
				if (timerTicks < 10) {
					menu.vibrate(100);
				}

				if (timerTicks <= warnLimit) {
					// The result sprites are read once, and slot 39 takes frame 0–4 by
					// menu.languageIndex.
					if (timerTicks == warnLimit) {
						if (resultSprites == null) {
							resultSprites = ResourcePack.readResource(17414);
							loadChunk(17410);
						}

						switch (menu.languageIndex) {
						case 0:
							setSpriteSlot(39, 17410, 0);
							break;
						case 1:
							setSpriteSlot(39, 17410, 1);
							break;
						case 2:
							setSpriteSlot(39, 17410, 2);
							break;
						case 3:
							setSpriteSlot(39, 17410, 3);
							break;
						case 4:
							setSpriteSlot(39, 17410, 4);
							break;
						default:
							break;
						}
					}
					// At or below warnLimit the game is over; startTime is then left as it was.
					gameOverFlag = true;
				} else {
					// The interval restarts only while time remains.
					startTime = nowMillis;
				}
			}
		}
	}

	/** Set the difficulty band of the current level from the wins so far. */
	public void setDifficultyBand() {
		if (wins < 2) {
			levelTiers[level] = 0;
		} else if (wins > 1 && wins < 4) {
			levelTiers[level] = 1;
		} else {
			levelTiers[level] = 2;
		}
	}

	/** Choose the page that follows the current level. */
	public void goToPage(int pageArg) {
		// Levels 0–19 return to play for their next stage.
		if (level <= 19) {
			page = 27;
		} else if (level == 28) {
			// The word level ends after 32 right answers: it moves to page 29 and marks the assets
			// for reloading.
			if (messageIndex == 32) {
				page = 29;
				messageIndex = 0;
				needsAssets = true;
			} else {
				page = 27;
			}
		} else if (level == 27) {
			// Level 27 ends after 9.
			if (messageIndex == 9) {
				page = 29;
				messageIndex = 0;
				needsAssets = true;
			} else {
				page = 27;
			}
		} else {
			// Any other level number goes to page 29 after one round.
			page = 29;
		}

		// initPending makes the next update set the level up again.
		initPending = true;
		this.pageArg = pageArg;
	}

	/** After a short wait, move on from a won or lost round. */
	public void advanceAfterDelay(int delayTier) {
		if (tickCounter > waitLimit) {
			// In challenge mode on levels 16 and 7, any mistake while wins is below waitLimit (15)
			// zeroes both counters.
			if (menu.challengeMode && (level == 16 || level == 7) && mistakes > 0 && wins < waitLimit) {
				wins = 0;
				mistakes = 0;
			}

			// The wait counter is cleared before the outcome is handled, so the next result waits
			// again. The clock is disabled and the slide restarts at -104.
			tickCounter = 0;
			transitionPending = false;
			timerEnabled = false;
			slideStart = -104;

			// A win goes to the next stage through goToPage and raises stageIndex. If neither flag
			// is set, the wait still ends and only transitionPending is cleared.
			if (roundWon) {
				firstFrame = true;
				goToPage(delayTier);
				stageIndex++;
				roundWon = false;
				roundLost = false;
				setSpriteSlot(63, 17411, 0);
			} else if (roundLost) {
				firstFrame = true;
				// A loss keeps stageIndex: levels picks the next scene and loadQuestionStock swaps
				// the question.
				levels.selectNextScene();
				roundLost = false;
				roundWon = false;
				loadQuestionStock();
				setSpriteSlot(63, 17411, 0);
			}
		} else {
			// Counts up by one per call until tickCounter exceeds waitLimit.
			tickCounter++;
		}
	}

	public void paintLevelTitle(Graphics graphics) {
		// The title pack is read once. Its slot 40 frame is chosen by the level at that time and
		// kept until releaseResources clears spritesD.
		if (spritesD == null) {
			spritesD = ResourcePack.readResource(17413);
			loadChunk(17409);

			switch (level) {
			case 0:
			case 17:
				setSpriteSlot(40, 17409, 5);
				break;
			case 1:
			case 7:
				setSpriteSlot(40, 17409, 1);
				break;
			case 2:
			case 4:
			case 5:
			case 6:
			case 8:
			case 10:
			case 14:
				setSpriteSlot(40, 17409, 0);
				break;
			case 3:
			case 9:
			case 11:
			case 13:
			case 16:
			case 19:
				setSpriteSlot(40, 17409, 2);
				break;
			case 12:
			case 15:
			case 27:
				setSpriteSlot(40, 17409, 3);
				break;
			case 18:
			case 26:
				setSpriteSlot(40, 17409, 4);
				break;
			default:
				break;
			}
		}

		beginAnim(40, frameTime);
		drawSprite(graphics, spritesD, 40, 148, 151, 0);
	}

	/** Draw the instruction text of the current level. */
	public void drawPageHeader(Graphics graphics) {
		// The text id is 171 plus level. lineNum counts its lines at width 240 and sets the panel
		// height to 22 per line.
		menu.textId = 171 + level;
		int h = 0;
		int lineNum = menu.countLines(getString(menu.textId), 240);

		// h is the y of the panel and its text for each level; level numbers without a case use 0.
		switch (level) {
		case 0:
			h = 52;
			break;
		case 1:
			h = 94;
			break;
		case 2:
			h = 78;
			break;
		case 3:
			h = 190;
			break;
		case 4:
			h = 144;
			break;
		case 5:
			h = 200;
			break;
		case 6:
			h = 224;
			break;
		case 7:
			h = 22;
			break;
		case 8:
			h = 78;
			break;
		case 9:
			// Language 4 places level 9's instructions 10 pixels lower.
			if (menu.languageIndex == 4) {
				h = 212;
				break;
			}
			h = 202;
			break;
		case 10:
			h = 23;
			break;
		case 11:
			h = 188;
			break;
		case 12:
			h = 220;
			break;
		case 13:
			h = 194;
			break;
		case 14:
			h = 133;
			break;
		case 15:
			h = 175;
			break;
		case 16:
			h = 198;
			break;
		case 17:
			h = 156;
			break;
		case 18:
			h = 206;
			break;
		case 19:
			h = 102;
			break;
		case 27:
			h = 140;
			break;
		default:
			break;
		}

		// playerActed is set once the player acts. That hides the instructions and rearms the cue
		// for the next time they show.
		if (!playerActed) {
			// Level 27 uses the fixed string 191 with a 52-pixel panel, and hides it while locked.
			if (level != 27) {
				drawPattern(graphics, 0, h, 320, 22 * lineNum);
				menu.drawWrappedText(graphics, getString(menu.textId), 130, h - 2, 260, 8, 17, 1, 2);
			} else if (!locked) {
				drawPattern(graphics, 0, h, 320, 52);
				menu.drawWrappedText(graphics, getString(191), 160, h - 2, 240, 8, 17, 1, 2);
			}

			// The instruction cue plays once per showing, and never on level 27.
			if (cuePending && level != 27) {
				cuePending = false;
				audio.playCue((byte) 6);
			}
		} else {
			// Rearms the cue while the instructions are hidden.
			cuePending = true;
		}
	}

	/** Draw the correct/incorrect pointer feedback icon. */
	public void drawPointerFeedback(Graphics graphics) {
		// While tickCounter is still 0, each frame sets the pop-up frame again (11 for a loss, 10
		// for a win) together with its start position 75, 0.
		if (tickCounter == 0) {
			if (roundLost) {
				setSpriteSlot(38, 2048, 11);
			} else if (roundWon) {
				setSpriteSlot(38, 2048, 10);
			}
			popupX = 75;
			popupY = 0;
		}

		if (roundLost || roundWon) {
			beginAnim(38, frameTime);
			// popupX and popupY drift by deltaX and deltaY every frame and are reset to 75, 0
			// when tickCounter is 0.
			popupX = popupX + 0 + deltaX;
			popupY = popupY + 0 + deltaY;
			// Drawn 20 pixels left of popupX, from the menu's sprite pack.
			drawSprite(graphics, menu.menuSprites, 38, popupX - 20, popupY, 0);
		}
	}

	/** Rebuild the question stock until the current question changes. */
	public void loadQuestionStock() {
		stockCount = 0;
		int nextQuestion = -1;

		// Only levels 0, 10, 11, 13 and 14 rebuild. The entry at stageIndex is remembered, and the
		// stock is rebuilt until that entry differs, so a lost round comes back with another
		// question at the same stage. For level 10 the loop ends only once liquidGame.setupLiquid
		// changes that entry.
		if (level == 0 || level == 11 || level == 10 || level == 13 || level == 14) {
			short lastQuestion = levelOrder[stageIndex];
			boolean changed = false;

			while (!changed) {
				switch (level) {
				case 0:
					buildSymbolStock(50);
					logMessage("MATH_E_MAGIC");
					break;
				case 6:
					logMessage("HUH_TRACE_ROUTE");
					break;
				case 10:
					liquidGame.setupLiquid(40);
					logMessage("LIQUI_DIRTY");
					break;
				case 11:
					buildBoneBoardStock(50);
					logMessage("BONE_HUNT");
					break;
				case 13:
					buildMazeStock(20);
					logMessage("PLANK_A_PLANT");
					break;
				case 14:
					buildShapeStock(40);
					logMessage("SHAPE_LOGIC");
					break;
				default:
					break;
				}

				if (lastQuestion != levelOrder[stageIndex]) {
					changed = true;
				}

				logMessage("lastQuestionNo: " + lastQuestion + "  questionStock[gameSubLevelCounter]:  " + levelOrder[stageIndex]);
			}
		}
	}

	/**
	 * Empty body: every log call in this class has no effect.
	 */
	public void logMessage(String string) {
	}

	/**
	 * Repaint requests go straight to the base class.
	 */
	public void requestRepaint() {
		super.requestRepaint();
	}

	public void repaintCanvas() { requestRepaint(); }

	public void paintControls(Graphics graphics) { drawPointerFeedback(graphics); }

	/**
	 * The byte is the key index passed to isKeyPressed: digit keys 0–9 use 16–25 in order, star
	 * 10, fire 8, select 27 and back 29.
	 */
	public boolean isStarPressed() {
		return isKeyPressed((byte) 10);
	}

	public boolean isKey1Pressed() {
		return isKeyPressed((byte) 17);
	}

	public boolean isKey2Pressed() {
		return isKeyPressed((byte) 18);
	}

	public boolean isKey3Pressed() {
		return isKeyPressed((byte) 19);
	}

	public boolean isKey4Pressed() {
		return isKeyPressed((byte) 20);
	}

	public boolean isKey5Pressed() {
		return isKeyPressed((byte) 21);
	}

	public boolean isKey7Pressed() {
		return isKeyPressed((byte) 23);
	}

	public boolean isKey6Pressed() {
		return isKeyPressed((byte) 22);
	}

	public boolean isKey8Pressed() {
		return isKeyPressed((byte) 24);
	}

	public boolean isKey9Pressed() {
		return isKeyPressed((byte) 25);
	}

	public boolean isKey0Pressed() {
		return isKeyPressed((byte) 16);
	}

	/**
	 * Each direction accepts two indices: up 1 or 30, down 6 or 31, left 2 or 32, right 5 or 33.
	 */
	public boolean isUpPressed() {
		if (!isKeyPressed((byte) 1) && !isKeyPressed((byte) 30)) {
			return false;
		}
		return true;
	}

	public boolean isDownPressed() {
		if (!isKeyPressed((byte) 6) && !isKeyPressed((byte) 31)) {
			return false;
		}
		return true;
	}

	public boolean isLeftPressed() {
		if (!isKeyPressed((byte) 2) && !isKeyPressed((byte) 32)) {
			return false;
		}
		return true;
	}

	public boolean isRightPressed() {
		if (!isKeyPressed((byte) 5) && !isKeyPressed((byte) 33)) {
			return false;
		}
		return true;
	}

	public boolean isSelectPressed() {
		return isKeyPressed((byte) 27);
	}

	/** Check if the back input is held; ignored while the title banner shows. */
	public boolean isBackPressed() {
		if (page == 27) {
			if (titleShowing) {
				return false;
			}
			return isKeyPressed((byte) 29);
		}
		return isKeyPressed((byte) 29);
	}

	public boolean isFirePressed() {
		return isKeyPressed((byte) 8);
	}

	public boolean loadCatalogUrl() {
		// MIDlet.getAppProperty reads the application descriptor. When the property is present,
		// its value becomes menu.storeUrl and changeState records that a catalog link exists.
		if (super.midlet.getAppProperty("UNITYGAMECATALOGURL") != null) {
			menu.storeUrl = "" + super.midlet.getAppProperty("UNITYGAMECATALOGURL");
			return true;
		}
		return false;
	}

	private boolean hasSupportProperty() {
		// Only whether the property is present matters, not its value.
		if (super.midlet.getAppProperty("SUPPORT") != null) {
			return true;
		}
		return false;
	}

	/** Release the sprite packs and run the garbage collector. */
	public void releaseResources() {
		if (spritesD != null) {
			spritesD = null;
		}
		if (extraSprites != null) {
			extraSprites = null;
		}
		if (spritesC != null) {
			spritesC = null;
		}
		if (spritesB != null) {
			spritesB = null;
		}
		// sprites are kept while page 9 is shown; the other packs are dropped on any page.
		if (page != 9 && sprites != null) {
			sprites = null;
		}
		if (bannerSprites != null) {
			bannerSprites = null;
		}
		if (bgSprites != null) {
			bgSprites = null;
		}
		if (stageSprites != null) {
			stageSprites = null;
		}
		if (holeSprites != null) {
			holeSprites = null;
		}
		if (textSprites != null) {
			textSprites = null;
		}
		if (sideSprites != null) {
			sideSprites = null;
		}
		if (topSprites != null) {
			topSprites = null;
		}
		if (gateSprites != null) {
			gateSprites = null;
		}
		if (pieceSprites != null) {
			pieceSprites = null;
		}
		if (extraSprites != null) {
			extraSprites = null;
		}
		if (boardSprites != null) {
			boardSprites = null;
		}
		if (resultSprites != null) {
			resultSprites = null;
		}
		if (coinSprites != null) {
			coinSprites = null;
		}
		if (coinSprites2 != null) {
			coinSprites2 = null;
		}
		// System.gc asks the virtual machine to reclaim the dropped packs.
		System.gc();
	}

	/**
	 * These static helpers let other classes reach the private methods shiftDown,
	 * finishPuzzleRound, markGridCell and drawPattern through a canvas reference.
	 */
	static void triggerBonusRound(PuzzleCanvas canvas) {
		canvas.shiftDown();
	}

	static void applyPlayerMove(PuzzleCanvas canvas, int answer) {
		canvas.finishPuzzleRound(answer);
	}

	static void moveGridCursor(PuzzleCanvas canvas) {
		canvas.markGridCell();
	}

	static void drawFrameBox(PuzzleCanvas canvas, Graphics graphics, int x, int y, int w, int h) {
		canvas.drawPattern(graphics, x, y, w, h);
	}
}
