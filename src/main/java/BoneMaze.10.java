/*
 * Runs a maze round on a 12 by 12 board where the player slides in one direction until it stops on
 * a bone, picks the bone up, and wins by reaching the goal cell holding exactly the required
 * number of bones. updateGame2 is the per-tick step. It builds a round from the layout id chosen
 * for levelIndex, reads one direction, and moves the player one cell every second tick. Once the
 * round is won or lost it hands control to finishRound2, while drawBoard2 renders the same state.
 * After a delay, finishRound2 either moves on through advanceLevel or retries through
 * prepareRetry, and both set needsInit so the next updateGame2 call rebuilds the round. Alongside
 * this sit a countdown timer with an end animation, score, hint and panel drawing, a number-grid
 * filler and cursor, and reset, which restores the shared state and forces fresh layout ids.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas implements GameListener {

	/**
	 * Screen id: reset sets 27, advanceLevel and prepareRetry pick 27 or 29 by level, and
	 * drawEndScreen sets 22.
	 */
	public byte page = 2;

	public int nextLevelId = 0;
	public int level = 0;
	/**
	 * Index into boneTypes of the layout in play; finishRound2 raises it only after a win, and
	 * reset zeroes it unless level is 3.
	 */
	public int levelIndex = 0;

	public Sprite[] sprites;
	public Sprite[] headerSprites;
	public Sprite[] hintSprites;

	public boolean needsRedraw = true;
	public boolean needsPanelRedraw = true;
	/**
	 * When true, drawEndScreen stops the sound and plays clip 3 once, then clears it.
	 */
	public boolean needsBoardRedraw = false;

	public int lives = 3;
	public Sprite[] bannerSprites;
	public Sprite[] labelFrames;
	public Sprite[] layerU;
	public Sprite[] endSprites;
	public int delayCounter = 0;
	public int savedLives = 0;
	public int savedStage = 0;

	public int roundCounter = 0;

	public int correctCount = 0; //GOOD
	public int wrongCount = 0; //BAD
	public boolean firstRound = true;

	/**
	 * Outcome of the round just ended; both flags stay set through finishRound2's delay so
	 * drawFeedback keeps animating, and are cleared when the delay ends.
	 */
	public boolean correctFlag = false;
	public boolean wrongFlag = false;
	/**
	 * Set on a win or a loss; while true, updateGame2 only calls finishRound2.
	 */
	public boolean finished = false;
	/**
	 * While true, updateGame2 skips play (initialization still runs) and updateTimer does not
	 * count down.
	 */
	public boolean idle = true;
	public SoundPlayer2 sound;
	public GameScreen assets;
	public Random random;
	public int animFrame;
	public Graphics graphics;

	public byte[] levelData;
	public byte keyCounter = 0;
	public int hintTimer;
	public static boolean bonusEnabled;

	public int columnCount;
	public int optionCount;
	public int shakeX;
	public int shakeY;

	public int missCount;
	public int shownMistakes;

	public int boardSize2;
	public int cursorY;
	public int lastPickX;
	public int lastPickY;
	public int lastPickZ;
	public byte flagA;
	public byte flagB;
	public byte flagC;
	public byte flagD;
	public byte flagE;
	public int codeCount;

	public boolean needsReset;
	public boolean needsCodes;
	/**
	 * Layout ids for successive levelIndex values; each id indexes the START_ and GOAL_ tables in
	 * GameListener.
	 */
	public short[] boneTypes;

	public byte bonusCount;
	public byte flagF;

	public int[] pathRows;
	public int[] pathCols;

	public static int gridRows = 0;
	public static int gridCols = 0;


	public long elapsedTicks;

	public int pathLength;
	public int digitCount2;
	public int counterB;
	public int counterC;
	public long counterE;
	public boolean needsInit;
	public boolean answerPending;
	public byte digitLength;

	public boolean advancePending;
	public int difficulty;
	public int startX;
	public int startY;
	public int prevX;
	public int prevY;
	/**
	 * -1000 marks an empty cell; moveCursor writes sequence values into empty cells and
	 * assignRandomCells fills whatever is left.
	 */
	public int[][] cellValues;

	public int currentValue;
	public int stepTarget;
	public int[] targetSequence;
	public int filledCount;
	public int cursorCol2;
	public int cursorRow2;

	public int countC;
	/**
	 * Decremented by updateTimer; the end sequence starts when it falls to shakeAmount.
	 */
	public int countdown;
	public long nowMillis;
	public long startTime;

	/**
	 * Bone cells, 1 meaning a bone, indexed [row-1][col-1] because player coordinates run from 1
	 * to 12; collectBone writes 0 into the cell it takes.
	 */
	public static byte[][] boardMask;
	/**
	 * One-based board position, valid from 1 to 12 in both axes.
	 */
	public int playerRow;
	public int playerCol;
	public int collectedCount;
	/**
	 * Tick counter for sliding; it only ever holds 0 or 1 (see the movement code in updateGame2).
	 */
	public int moveTicks;
	/**
	 * -1 before the first move of a round, then 1 up, 2 down, 3 left, 4 right; it selects standing
	 * and finishing poses.
	 */
	public int lastDirection;
	/**
	 * Makes the standing pose be set once per stop instead of every tick.
	 */
	public boolean moveQueued;
	public boolean movingUp2;
	public boolean movingDown2;
	public boolean movingLeft2;
	public boolean movingRight2;
	/**
	 * True while the player stands still and a new direction is read.
	 */
	public boolean awaitingMove;
	/**
	 * Required bone count; the win test compares collectedCount against it.
	 */
	public static int targetBones = 0;

	public boolean effectPending;
	/**
	 * Countdown floor at which the end sequence starts: 30 in challenge play, otherwise 0.
	 */
	public byte shakeAmount;
	public boolean showResult;
	/**
	 * Grows as the countdown runs and narrows the black bar drawn by drawScore.
	 */
	public int scoreShake;

	public int messageY;
	/**
	 * Number of ticks finishRound2 waits before acting.
	 */
	public byte waitLimit;

	public int effectX;
	public int effectY;
	public boolean pencilMode;


	public boolean altLeft;
	public boolean blockedRight;
	public boolean altUp;
	public boolean blockedDown;


    /**
     * Fills every empty cell inside gridRows by gridCols with a random value that is not one of
     * the first stepTarget values of targetSequence.
     */
    public void assignRandomCells() {
        for (int row = 0; row < gridRows; row++) {
            for (int col = 0; col < gridCols; col++) {
                // Only cells still holding the -1000 marker are filled, so values placed by
                // moveCursor survive.
                if (this.cellValues[row][col] != -1000) continue;
                boolean generating = true;
                while (generating) {
                    // nextInt can be negative, so the remainder runs from -98 to 98; abs plus 1
                    // gives 1 to 99, or 1 to 999 from difficulty 2 up.
                    int randomValue = this.difficulty < 2
                        ? 1 + Math.abs(this.random.nextInt() % 99)
                        : 1 + Math.abs(this.random.nextInt() % 999);
                    // A candidate is rejected only when it equals a sequence value, so filler
                    // cells never repeat a step of the path but may repeat each other; the loop
                    // retries until a candidate passes.
                    boolean unique = true;
                    for (int i = 0; i < this.stepTarget; i++) {
                        if (this.targetSequence[i] != randomValue) continue;
                        unique = false;
                        break;
                    }
                    if (unique) {
                        this.cellValues[row][col] = randomValue;
                        generating = false;
                    }
                }
            }
        }
    }

    /**
     * Steps the cursor by (dx, dy). An empty target cell receives the next sequence value and
     * becomes the fallback position, while a filled one sends the cursor back to the last
     * fallback. Indexes are not range-checked here, so the caller must keep the cursor inside
     * cellValues and filledCount below targetSequence's length.
     */
    public void moveCursor(int dx, int dy, int direction) {
        this.startX += dx;
        this.startY += dy;
        if (this.cellValues[this.startX][this.startY] == -1000) {
            this.cellValues[this.startX][this.startY] = this.targetSequence[this.filledCount];
            ++this.filledCount;
            this.prevX = this.startX;
            this.prevY = this.startY;
        } else {
            this.startX = this.prevX;
            this.startY = this.prevY;
        }
    }

    /**
     * Branches in priority order: a pending round setup first, then the delay after a finished
     * round, then live play when not idle.
     */
    public void updateGame2() {
        if (this.needsInit) {
            this.needsInit = false;
            this.answerPending = false;
            // needsReset is set by advanceLevel when level 27 or 28 reaches its key count, so
            // ordinary restarts reuse the loaded sprites.
            if (this.needsReset) {
                loadSprites();
            }
            this.needsReset = false;
            this.moveTicks = 0;
            this.movingUp2 = false;
            this.movingDown2 = false;
            this.movingLeft2 = false;
            this.movingRight2 = false;
            this.awaitingMove = true;
            this.moveQueued = false;
            this.lastDirection = -1;
            this.targetBones = 0;
            // boneTypes is rebuilt only after reset sets needsCodes, so retries and level advances
            // keep the same 50 ids and only levelIndex moves; a levelIndex past 49 would run off
            // the array.
            if (this.needsCodes) {
                this.boneTypes = null;
                this.boneTypes = new short[50];
                this.pickUniqueTypes(50);
            }
            this.needsCodes = false;
            this.playerRow = GameListener.START_ROWS[this.boneTypes[this.levelIndex]];
            this.playerCol = GameListener.START_COLS[this.boneTypes[this.levelIndex]];
            this.collectedCount = 0;
            // Ids below 75 are exactly the ten picked from the first five ranges in
            // pickUniqueTypes, so levelIndex 0 to 9 use setup and later rounds use setupExtra.
            if (this.boneTypes[this.levelIndex] < 75) {
                MusicPlayer.setup(this.boneTypes[this.levelIndex]);
            } else {
                MusicPlayer.setupExtra(this.boneTypes[this.levelIndex]);
            }
            this.setAnimation(15, 13312, 10);
            // Logs targetBones after the music setup call.
            this.logMessage(new StringBuffer("Must collect ").append(this.targetBones).append(" bones. ").toString());
        } else if (this.finished) {
            this.finishRound2(174);
        } else if (!this.idle) {
            if (this.awaitingMove) {
                // Sets the standing pose from the last direction once per stop; at round start
                // lastDirection is -1, which matches no case and keeps the pose set during setup.
                if (!this.moveQueued) {
                    this.moveQueued = true;
                    switch (this.lastDirection) {
                        case 1: {
                            this.setAnimation(15, 13312, 8);
                            break;
                        }
                        case 2: {
                            this.setAnimation(15, 13312, 10);
                            break;
                        }
                        case 3: {
                            this.setAnimation(15, 13312, 9);
                            break;
                        }
                        case 4: {
                            this.setAnimation(15, 13312, 11);
                        }
                    }
                }
                // Directions are tested in a fixed order (up, down, left, right), so when several
                // inputs hold at once only the first one counts.
                if (this.isPhaseOne() || this.isPhaseEighteen() || this.altLeft) {
                    this.movingUp2 = true;
                    this.lastDirection = 1;
                    this.setAnimation(15, 13312, 2);
                } else if (this.isPhaseSix() || this.isPhaseTwentyFour() || this.blockedRight) {
                    this.movingDown2 = true;
                    this.lastDirection = 2;
                    this.setAnimation(15, 13312, 0);
                } else if (this.isPhaseTwo() || this.isPhaseTwenty() || this.altUp) {
                    this.movingLeft2 = true;
                    this.lastDirection = 3;
                    this.setAnimation(15, 13312, 3);
                } else if (this.isPhaseFive() || this.isPhaseTwentyTwo() || this.blockedDown) {
                    this.movingRight2 = true;
                    this.lastDirection = 4;
                    this.setAnimation(15, 13312, 1);
                }

                // The same twelve tests decide whether a move began. Only then does input stop
                // being read and answerPending get set, which keeps drawPanel from drawing the
                // instruction panel for the rest of the attempt.
                if (this.isPhaseOne() || this.isPhaseSix() || this.isPhaseTwo() || this.isPhaseFive() || this.isPhaseEighteen() || this.isPhaseTwentyFour() || this.isPhaseTwentyTwo() || this.isPhaseTwenty() || this.altLeft || this.blockedRight || this.altUp || this.blockedDown) {
                    this.awaitingMove = false;
                    this.answerPending = true;
                    this.refreshView();
                }
            }
            // Runs every active tick, also while sliding, so passing over the goal ends the round.
            // It wins only when collectedCount equals targetBones exactly, so collecting too many
            // bones also loses.
            if (this.playerRow == GameListener.GOAL_ROWS[this.boneTypes[this.levelIndex]] && this.playerCol == GameListener.GOAL_COLS[this.boneTypes[this.levelIndex]]) {
                if (this.collectedCount == this.targetBones) {
                    this.correctFlag = true;
                    ++this.correctCount;
                    this.finished = true;
                    switch (this.lastDirection) {
                        case 1: {
                            this.setAnimation(15, 13312, 7);
                            break;
                        }
                        case 2: {
                            this.setAnimation(15, 13312, 5);
                            break;
                        }
                        case 3: {
                            this.setAnimation(15, 13312, 6);
                            break;
                        }
                        case 4: {
                            this.setAnimation(15, 13312, 4);
                        }
                    }
                } else {
                    this.wrongFlag = true;
                    ++this.wrongCount;
                    this.finished = true;
                    switch (this.lastDirection) {
                        case 1: {
                            this.setAnimation(15, 13312, 8);
                            break;
                        }
                        case 2: {
                            this.setAnimation(15, 13312, 10);
                            break;
                        }
                        case 3: {
                            this.setAnimation(15, 13312, 9);
                            break;
                        }
                        case 4: {
                            this.setAnimation(15, 13312, 11);
                        }
                    }
                }
            }
            // moveTicks starts at 0: a tick at 0 raises it to 1, and the next tick sees 1 % 12 ==
            // 1, moves one cell and resets to 0. The player therefore advances one cell every two
            // ticks.
            if (this.movingUp2) {
                if (this.moveTicks % 12 == 1) {
                    --this.playerRow;
                    this.moveTicks = 0;
                } else {
                    ++this.moveTicks;
                }
                // The edge test comes before the boardMask lookup so the index never goes out of
                // range; leaving rows 1 to 12 or columns 1 to 12 is a loss.
                if (this.playerRow < 1) {
                    this.wrongFlag = true;
                    ++this.wrongCount;
                    this.finished = true;
                    this.awaitingMove = true;
                } else if (boardMask[this.playerRow - 1][this.playerCol - 1] == 1) {
                    this.movingUp2 = false;
                    this.collectBone();
                }
            } else if (this.movingDown2) {
                if (this.moveTicks % 12 == 1) {
                    ++this.playerRow;
                    this.moveTicks = 0;
                } else {
                    ++this.moveTicks;
                }
                if (this.playerRow > 12) {
                    this.wrongFlag = true;
                    ++this.wrongCount;
                    this.finished = true;
                    this.awaitingMove = true;
                } else if (boardMask[this.playerRow - 1][this.playerCol - 1] == 1) {
                    this.movingDown2 = false;
                    this.collectBone();
                }
            } else if (this.movingLeft2) {
                if (this.moveTicks % 12 == 1) {
                    --this.playerCol;
                    this.moveTicks = 0;
                } else {
                    ++this.moveTicks;
                }
                if (this.playerCol < 1) {
                    this.wrongFlag = true;
                    ++this.wrongCount;
                    this.finished = true;
                    this.awaitingMove = true;
                } else if (boardMask[this.playerRow - 1][this.playerCol - 1] == 1) {
                    this.movingLeft2 = false;
                    this.collectBone();
                }
            } else if (this.movingRight2) {
                if (this.moveTicks % 12 == 1) {
                    ++this.playerCol;
                    this.moveTicks = 0;
                } else {
                    ++this.moveTicks;
                }
                if (this.playerCol > 12) {
                    this.wrongFlag = true;
                    ++this.wrongCount;
                    this.finished = true;
                    this.awaitingMove = true;
                } else if (boardMask[this.playerRow - 1][this.playerCol - 1] == 1) {
                    this.movingRight2 = false;
                    this.collectBone();
                }
            }
        }
    }

    // Fills boneTypes with distinct layout ids: two from each of the first five ranges, the rest from the last range.
    public void pickUniqueTypes(int target) {
        int i;
        // Each block draws ids in its own range and retries while the id is already among the
        // first codeCount entries. The ranges 0–2, 3–8, 9–23, 24–50, 51–74 and 75–139 do not
        // overlap, so in practice the check only matters within one range.
        this.codeCount = 0;
        do {
            // The first five loops stop at the fixed counts 2, 4, 6, 8 and 10 whatever target is,
            // so boneTypes needs at least ten slots even for a smaller target.
            if (this.codeCount < 2) {
                int typeValue = 0 + Math.abs(this.random.nextInt() % 3);
                boolean duplicate = false;
                for (i = 0; i < this.codeCount; ++i) {
                    if (this.boneTypes[i] != typeValue) continue;
                    duplicate = true;
                    break;
                }
                if (duplicate) continue;
                this.boneTypes[this.codeCount] = (short) typeValue;
                ++this.codeCount;
                continue;
            }
            break;
        } while (true);
        do {
            if (this.codeCount < 4) {
                int typeValue = 3 + Math.abs(this.random.nextInt() % 6);
                boolean duplicate = false;
                for (i = 0; i < this.codeCount; ++i) {
                    if (this.boneTypes[i] != typeValue) continue;
                    duplicate = true;
                    break;
                }
                if (duplicate) continue;
                this.boneTypes[this.codeCount] = (short) typeValue;
                ++this.codeCount;
                continue;
            }
            break;
        } while (true);
        do {
            if (this.codeCount < 6) {
                int typeValue = 9 + Math.abs(this.random.nextInt() % 15);
                boolean duplicate = false;
                for (i = 0; i < this.codeCount; ++i) {
                    if (this.boneTypes[i] != typeValue) continue;
                    duplicate = true;
                    break;
                }
                if (duplicate) continue;
                this.boneTypes[this.codeCount] = (short) typeValue;
                ++this.codeCount;
                continue;
            }
            break;
        } while (true);
        do {
            if (this.codeCount < 8) {
                int typeValue = 24 + Math.abs(this.random.nextInt() % 27);
                boolean duplicate = false;
                for (i = 0; i < this.codeCount; ++i) {
                    if (this.boneTypes[i] != typeValue) continue;
                    duplicate = true;
                    break;
                }
                if (duplicate) continue;
                this.boneTypes[this.codeCount] = (short) typeValue;
                ++this.codeCount;
                continue;
            }
            break;
        } while (true);
        do {
            if (this.codeCount < 10) {
                int typeValue = 51 + Math.abs(this.random.nextInt() % 24);
                boolean duplicate = false;
                for (i = 0; i < this.codeCount; ++i) {
                    if (this.boneTypes[i] != typeValue) continue;
                    duplicate = true;
                    break;
                }
                if (duplicate) continue;
                this.boneTypes[this.codeCount] = (short) typeValue;
                ++this.codeCount;
                continue;
            }
            break;
        } while (true);
        // Only this loop honours target. It draws from 65 ids, so 50 needs 40 of them and retries
        // grow as the range fills; a target above 75 could never be reached.
        while (this.codeCount < target) {
            int typeValue = 75 + Math.abs(this.random.nextInt() % 65);
            boolean duplicate = false;
            for (i = 0; i < this.codeCount; ++i) {
                if (this.boneTypes[i] != typeValue) continue;
                duplicate = true;
                break;
            }
            if (duplicate) continue;
            this.boneTypes[this.codeCount] = (short) typeValue;
            ++this.codeCount;
        }
    }

	/**
	 * Draws the background, goal marker, player, bones, feedback and score in that order. A cell
	 * maps to x = 20*(col-1), y = 40 + 20*(row-1); for example, row 12, col 12 gives (220, 260).
	 */
	public void drawBoard2() {
        this.drawFrame(this.graphics, this.sprites, 13312, 0, 0, 0, 0);
        // The goal marker is hidden while the player stands on it.
        if (this.playerRow != GameListener.GOAL_ROWS[this.boneTypes[this.levelIndex]] || this.playerCol != GameListener.GOAL_COLS[this.boneTypes[this.levelIndex]]) {
            this.drawFrame(this.graphics, this.sprites, 13312, 37, 20 * (GameListener.GOAL_COLS[this.boneTypes[this.levelIndex]] - 1), 40 + 20 * (GameListener.GOAL_ROWS[this.boneTypes[this.levelIndex]] - 1), 0);
        }
        this.updateAnimation(15, this.animFrame);
        // The player sprite sits 10 pixels above its cell.
        this.drawAnimation(this.graphics, this.sprites, 15, 20 * (this.playerCol - 1), 40 + 20 * (this.playerRow - 1) - 10, 0);
        for (int row = 0; row < 12; ++row) {
            for (int col = 0; col < 12; ++col) {
                // A bone is skipped whenever the remainder is 0, about one frame in three, so
                // bones flicker; this draws from the same Random used for layout and number picks.
                if (boardMask[row][col] != 1 || Math.abs(this.random.nextInt() % 3) == 0) continue;
                this.drawFrame(this.graphics, this.sprites, 13312, 1, 20 * col, 40 + 20 * row, 0);
            }
        }
        this.drawFeedback();
        this.drawScore();
    }

	/**
	 * Expects the player on a bone cell within 1 to 12. Clearing the cell keeps that bone from
	 * stopping the player again, and awaitingMove with moveQueued false makes the next tick set a
	 * standing pose and read a new direction.
	 */
	public void collectBone() {
        this.awaitingMove = true;
        this.moveQueued = false;
        boardMask[this.playerRow - 1][this.playerCol - 1] = 0;
        ++this.collectedCount;
    }

    /**
     * Puts the game back to a fresh start on page 27. Setting needsInit and needsCodes makes the
     * next updateGame2 re-pick all 50 layout ids and rebuild the round.
     */
    public void reset() {
        logMessage("REINITIALISED");
        this.page = 27;
        this.needsCodes = true;
        this.labelFrames = null;
        this.layerU = null;
        this.assets.selectedIndex = 0;
        this.difficulty = 0;
        this.startX = 0;
        this.startY = 0;
        this.prevX = this.startX;
        this.prevY = this.startY;
        // cellValues must be at least 5 by 5; every cell gets the -1000 marker that moveCursor and
        // assignRandomCells look for.
        for (int row = 0; row < 5; ++row) {
            for (int col = 0; col < 5; ++col) {
                this.cellValues[row][col] = -1000;
            }
        }
        this.currentValue = 0;
        this.filledCount = 0;
        this.cursorCol2 = 0;
        this.cursorRow2 = 0;
        this.countC = 0;
        this.advancePending = true;
        this.digitCount2 = 1;
        this.digitLength = 2;
        this.counterB = 0;
        this.counterE = 0L;
        this.counterC = 0;
        this.needsInit = true;
        this.bonusCount = 0;
        // pathRows and pathCols need at least ten entries.
        for (int row = 0; row < 10; ++row) {
            this.pathRows[row] = 0;
            this.pathCols[row] = 0;
        }
        this.elapsedTicks = 0L;
        this.flagF = 0;
        this.pathLength = 3;
        this.roundCounter = 0;
        this.firstRound = true;
        this.flagA = 0;
        this.flagB = 0;
        this.flagC = 0;
        this.flagD = 0;
        this.flagE = 0;
        this.boardSize2 = 160;
        this.cursorY = 0;
        this.lastPickX = -1;
        this.lastPickY = -1;
        this.lastPickZ = -1;
        this.optionCount = 4;
        // Level 3 keeps its lives, stage and levelIndex across a reset; every other level restarts
        // at levelIndex 0 with 3 lives.
        if (this.level != 3) {
            this.savedStage = 0;
            this.levelIndex = 0;
            this.lives = 3;
            this.savedLives = 0;
        }
        this.columnCount = 3;
        this.shakeX = 0;
        this.shakeY = 0;
        this.hintTimer = 20;
        this.clearGrids();
        this.needsPanelRedraw = true;
        this.needsRedraw = true;
        this.needsBoardRedraw = false;
    }

    /**
     * Lowers countdown by one each time more than timeout milliseconds have passed since
     * startTime, and starts the end sequence when it reaches shakeAmount.
     */
    public void updateTimer() {
        // && binds tighter than ||, so inChallenge alone is enough, while fromInGame counts only
        // with challengeIndex 0 to 2.
        if (this.assets.fromInGame && (this.assets.challengeIndex == 0 || this.assets.challengeIndex == 1 || this.assets.challengeIndex == 2) || this.assets.inChallenge) {
            this.shakeAmount = 30;
        } else {
            this.shakeAmount = 0;
        }
        if (!this.idle) {
            this.nowMillis = System.currentTimeMillis();
            // Interval examples: level 2 in mode 0 outside a challenge gives 1000 + 500 + 500 =
            // 2000 ms; level 13 in mode 1 outside a challenge gives 1000 + 50 + 250 = 1300 ms.
            long timeout = 1000L;
            if (this.shakeAmount == 0 && (this.level == 2 || this.level == 4 || this.level == 12 || this.level == 17 || this.level == 18 || this.level == 19 || this.level == 11 || this.level == 10)) {
                timeout += 500L;
            } else if (this.shakeAmount == 0 && this.level == 13) {
                timeout += 50L;
            }
            if (this.assets.mode == 0) {
                timeout += 500L;
            } else if (this.assets.mode == 1) {
                timeout += 250L;
            }
            if (this.nowMillis - this.startTime > timeout) {
                --this.countdown;
                // Outside a challenge scoreShake grows on every second step; inside one it grows
                // on every step.
                if (this.shakeAmount == 0 && this.countdown % 2 == 0) {
                    ++this.scoreShake;
                } else if (this.shakeAmount == 30) {
                    ++this.scoreShake;
                }
                // Below 10, onEvent(100) fires on each step.
                if (this.countdown < 10) {
                    this.assets.onEvent(100);
                }
                if (this.countdown <= this.shakeAmount) {
                    // The equality test picks the end animation only on the step that reaches the
                    // floor, and a lastChoice outside 0 to 4 leaves animation 39 as it was. End
                    // sprites load here if drawEndScreen has not loaded them yet.
                    if (this.countdown == this.shakeAmount) {
                        if (this.endSprites == null) {
                            this.endSprites = ResourceLoader.loadSprites(1030);
                            this.loadAnimationData(1026);
                        }
                        switch (this.assets.lastChoice) {
                            case 0: {
                                this.setAnimation(39, 1026, 0);
                                break;
                            }
                            case 1: {
                                this.setAnimation(39, 1026, 1);
                                break;
                            }
                            case 2: {
                                this.setAnimation(39, 1026, 2);
                                break;
                            }
                            case 3: {
                                this.setAnimation(39, 1026, 3);
                                break;
                            }
                            case 4: {
                                this.setAnimation(39, 1026, 4);
                            }
                        }
                    }
                    this.showResult = true;
                } else {
                    // The interval restarts only while the countdown is above the floor.
                    this.startTime = this.nowMillis;
                }
            }
        }
    }

	/**
	 * Advances end animation 39 each frame; at frame 12 it leaves the end screen by reporting to
	 * assets or by switching page.
	 */
	public void drawEndScreen() {
        if (this.endSprites == null) {
            this.endSprites = ResourceLoader.loadSprites(1030);
            this.loadAnimationData(1026);
        }
        this.updateAnimation(39, this.animFrame);
        this.drawAnimation(this.graphics, this.endSprites, 39, 0, 0, 0);
        if (this.needsBoardRedraw) {
            this.sound.stop();
            this.sound.play((byte) 3);
            this.needsBoardRedraw = false;
        }
        if (this.getAnimationFrame(39) == 12) {
            this.showResult = false;
            if (this.assets.inChallenge) {
                this.logMessage("iAmFromTestGame");
                // Levels 15 and 3 report missCount and shownMistakes, the same pair drawScore
                // shows; other levels report correctCount and wrongCount.
                if (this.level != 15 && this.level != 3) {
                    this.assets.showResult(this.correctCount, this.wrongCount);
                } else {
                    this.assets.showResult(this.missCount, this.shownMistakes);
                }
                this.assets.exitChallenge();
            } else if (this.assets.fromInGame) {
                this.assets.exitGame();
            } else {
                this.sound.stop();
                this.page = 22;
                if (this.level == 17) {
                    --this.digitCount2;
                }
            }
        }
    }

	/**
	 * Maps correct answers to a 0–2 rating, for example 1 correct gives 0, 3 give 1, and 4 or more
	 * give 2. levelData must be longer than level.
	 */
	public void storeRating() {
		if (this.correctCount < 2) {
			this.levelData[this.level] = 0;
		} else if (this.correctCount > 1 && this.correctCount < 4) {
			this.levelData[this.level] = 1;
		} else {
			this.levelData[this.level] = 2;
		}
	}

	/**
	 * Removes the character at index from builder itself, since deleteCharAt returns the same
	 * buffer, then appends the MIDlet-Version property. An index outside the buffer throws
	 * StringIndexOutOfBoundsException, and an absent property appends the text null.
	 */
	public StringBuffer appendVersion(StringBuffer builder, int index) {
		final StringBuffer pack = new StringBuffer(0);
		final StringBuffer stringBuffer = builder.deleteCharAt(index);
		stringBuffer.append(super.midlet.getAppProperty("MIDlet-Version"));
		return stringBuffer;
	}

	/**
	 * Draws the header at x 50, then two counters centred at x 78 and x 155, y 7; anchor 17 is
	 * Graphics.TOP | Graphics.HCENTER.
	 */
	public void drawScore() {
		final int offset = 50;

		this.drawFrame(this.graphics, this.headerSprites, 30720, 0, offset, 0, 0);

		this.drawFrame(this.graphics, this.headerSprites, 30720, 1, offset, 0, 0);

		graphics.setColor(0x000000);
		// The bar starts at x 110 + scoreShake with width 30 - scoreShake, so it shrinks from the
		// left; for example, scoreShake 10 gives x 120 and width 20, and at 30 it is gone.
		graphics.fillRect(offset + 60 + scoreShake, 4, 30-scoreShake, 16);

		this.setFont(this.bannerSprites);
		if (this.level == 10) {
			this.drawText(this.graphics, new StringBuffer().append(correctCount).toString(), offset + 25 + 3, 7, 17);
			this.drawText(this.graphics, new StringBuffer().append(wrongCount).toString(), offset + 100 + 5, 7, 17);
		}
		else if (level == 15 || level == 3) {
			this.drawText(this.graphics, new StringBuffer().append(missCount).toString(), offset + 25 + 3, 7, 17);
			this.drawText(this.graphics, new StringBuffer().append(shownMistakes).toString(), offset + 100 + 5, 7, 17);
		}
		else {
			this.drawText(this.graphics, new StringBuffer().append(correctCount).toString(), offset + 25 + 3, 7, 17);

			// For levels other than 10, 15 and 3, the second counter is hidden when play came from
			// in-game or is in challenge 1 or 2.
			if (!this.assets.fromInGame && (assets.challengeIndex != 1 && assets.challengeIndex != 2)) {
				this.drawText(this.graphics, new StringBuffer().append(wrongCount).toString(), offset + 100 + 5, 7, 17);
			}
		}
	}

	/**
	 * Picks the page for the next round and sets needsInit so updateGame2 rebuilds it.
	 */
	public void advanceLevel(final int nextLevelId) {
        if (this.level <= 19) {
            this.page = 27;
        } else if (this.level == 27) {
            // Levels 27 and 28 move to page 29 only when keyCounter reaches 32 or 9. That also
            // zeroes the counter and sets needsReset, so updateGame2 reloads sprites.
            if (this.keyCounter == 32) {
                this.page = 29;
                this.keyCounter = 0;
                this.needsReset = true;
            } else {
                this.page = 27;
            }
        } else if (this.level == 28) {
            if (this.keyCounter == 9) {
                this.page = 29;
                this.keyCounter = 0;
                this.needsReset = true;
            } else {
                this.page = 27;
            }
        } else {
            // Levels 20 to 26 and above 28 always go to page 29.
            this.page = 29;
        }
        this.needsInit = true;
        this.nextLevelId = nextLevelId;
    }

	/**
	 * Uses the same page choice as advanceLevel but without key checks, with level 28 always going
	 * to page 29. levelIndex is left alone, so the retry replays the same layout.
	 */
	public void prepareRetry() {
		if (this.level <= 19) {
			this.page = 27;
		} else if (this.level == 27) {
			this.page = 27;
		} else {
			this.page = 29;
		}

		this.needsInit = true;
	}

	/**
	 * Called every tick while finished. It counts delayCounter up and acts only once the counter
	 * exceeds waitLimit; for example, waitLimit 10 means eleven waiting calls and action on the
	 * twelfth.
	 */
	public void finishRound2(final int nextId) {
		if (this.delayCounter > this.waitLimit) {
			if (this.assets.fromInGame) {
				// From in-game, levels 16, 7 and 18 wipe both scores and turn bonusEnabled off
				// after any wrong answer while correctCount is below 6, 11 or 10 respectively.
				if ((this.level == 16 || this.level == 7 || this.level == 18) && this.wrongCount > 0) {
					if ((this.correctCount < 6 && this.level == 16) || (this.correctCount < 11 && this.level == 7) || (this.correctCount < 10 && this.level == 18)) {
						this.correctCount = 0;
						this.wrongCount = 0;
						this.bonusEnabled = false;
					}
				}
			}
			// Zeroing delayCounter lets drawFeedback restart its animation for the next outcome.
			this.delayCounter = 0;
			this.finished = false;
			this.effectPending = false;
			this.messageY = -80;
			// A win advances to the next layout, while a loss retries the same one and calls
			// playSubLevel; both reset animation 63.
			if (this.correctFlag) {
				this.needsRedraw = true;
				this.advanceLevel(nextId);
				++this.levelIndex;
				this.correctFlag = false;
				this.wrongFlag = false;
				setAnimation(63, 1027, 0);
			} else if (this.wrongFlag) {
				this.needsRedraw = true;
				this.prepareRetry();
				this.wrongFlag = false;
				this.correctFlag = false;
				this.playSubLevel();
				setAnimation(63, 1027, 0);
			}
		} else {
			++this.delayCounter;
		}
	}

	/**
	 * Loads the hint sprites on first use and draws animation 40 at (108, 126).
	 */
	public void drawHintIcon() {
        if (this.hintSprites == null) {
            this.hintSprites = ResourceLoader.loadSprites(1029);
            this.loadAnimationData(1025);
            // The animation is chosen only at load time, so it follows the level in play then;
            // levels without a case leave animation 40 unchanged.
            switch (level) {
                case 0:
                case 17: {
                    this.setAnimation(40, 1025, 5);
                    break;
                }
                case 1:
                case 7: {
                    this.setAnimation(40, 1025, 1);
                    break;
                }
                case 2:
                case 4:
                case 5:
                case 6:
                case 8:
                case 10:
                case 14: {
                    this.setAnimation(40, 1025, 0);
                    break;
                }
                case 3:
                case 9:
                case 11:
                case 13:
                case 16:
                case 19: {
                    this.setAnimation(40, 1025, 2);
                    break;
                }
                case 12:
                case 15:
                case 28: {
                    this.setAnimation(40, 1025, 3);
                    break;
                }
                case 18:
                case 26: {
                    this.setAnimation(40, 1025, 4);
                    break;
                }
            }
        }
        this.updateAnimation(40, this.animFrame);
        this.drawAnimation(this.graphics, this.hintSprites, 40, 108, 126, 0);
    }

	public void drawPanel() {
		assets.textId = 171 + level;

		int ta = 0;
		int taIndex = 0;

		int lines = 220;
		int icon = 240;

		// The value wrapText returns sets the bar height at 22 per unit, for example 3 gives 66.
		lines = assets.wrapText(getString(assets.textId), 220);

		// Position per level passed to drawBar, and less 2 to drawWrapped; levels without a case
		// (20 to 27 and above 28) use 0.
		switch (level) {
			case 28: {
				taIndex = 170;
				break;
			}
			case 1: {
				taIndex = 70;
				break;
			}
			case 2:
				taIndex = 140;
				break;
			case 3:
				taIndex = 260;
				break;
			case 4:
				taIndex = 185;
				break;
			case 5:
				taIndex = 138;
				break;
			case 6:
				taIndex = 200;
				break;
			case 7:
				taIndex = 40;
				break;
			case 8:
				taIndex = 265;
				break;
			case 9:
				taIndex = 250;
				break;
			case 10:
				taIndex = 260;
				break;
			case 11:
				taIndex = 260;
				break;
			case 12:
				taIndex = 280;
				break;
			case 13:
				taIndex = 283;
				break;
			case 14:
				taIndex = 280;
				break;
			case 15:
				taIndex = 240;
				break;
			case 16:
				taIndex = 260;
				break;
			case 0:
				taIndex = 40;
				break;
			case 17:
				taIndex = 120;
				break;
			case 18:
				taIndex = 220;
				break;
			case 19:
				taIndex = 140;
		}

		ta = taIndex;

		// Once a move has started the panel is not drawn, and needsPanelRedraw stays set so the
		// sound plays the next time it appears.
		if (this.answerPending) {
			this.needsPanelRedraw = true;
			return;
		}
		// Level 13 draws with different layout arguments; level 28 shows string 191 in a fixed
		// 40-high bar and only outside pencilMode.
		if (level == 13) {
			this.drawBar(0, taIndex, icon, 22 * lines);
			this.assets.drawWrapped(this.getString(assets.textId), 100, ta - 2, 220, 2, 10, 1, 2);
		} else if (level == 28) {
			if (!pencilMode) {
				this.drawBar(0, taIndex, icon, 40);
				this.assets.drawWrapped(this.getString(191), 100, ta - 2, 220, 8, 17, 1, 2);
			}
		} else {
			this.drawBar(0, taIndex, icon, 22 * lines);
			this.assets.drawWrapped(this.getString(assets.textId), 120, ta - 2, 220, 8, 17, 1, 2);
		}


		// The panel sound plays once per needsPanelRedraw and never for level 28.
		if (this.needsPanelRedraw && level != 28) {
			this.needsPanelRedraw = false;
			this.sound.play((byte) 6);
		}
	}

	/**
	 * Plays the win or loss animation over the board while an outcome flag is set.
	 */
	public void drawFeedback() {
		// delayCounter is 0 only before finishRound2 starts counting, so the animation and offsets
		// restart at the start of each outcome.
		if (this.delayCounter == 0) {
			if (this.wrongFlag) {
				setAnimation(38, 17408, 11);
			} else if (this.correctFlag) {
				setAnimation(38, 17408, 10);
			}
			this.effectX = 0;
			this.effectY = 0;
		}
		if (this.wrongFlag || this.correctFlag) {
			this.updateAnimation(38, this.animFrame);
			// Offsets accumulate from the animation each frame, and the drawn y follows effectY.
			this.effectX += 0 + super.animOffsetX;
			this.effectY += 0 + super.animOffsetY;
			this.drawAnimation(this.graphics, assets.hudSprites, 38, -23, this.effectY, 0);
		}


	}

}
