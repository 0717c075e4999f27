/*
 * Runs several small rounds on one canvas, each as an update method called once per frame plus a
 * paint method: a path revealed tile by tile, a pair-matching board, a left-or-right pick and a
 * four-button ordering round. Each update method follows the same order: while needsInit is set it
 * builds the round and returns, once finished is set it hands a result code to endRound and
 * returns, and only when idle is false does it read keys or touch flags. The rounds share the
 * result fields correctFlag, wrongFlag, correctCount, wrongCount and finished, plus answerPending,
 * which input handling raises. needsReset makes the next setup call loadSprites once. gridRows and
 * gridCols are static, so the pairing and ordering setups overwrite each other's sizes.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas implements GameListener {
    public int level = 0;
    public int levelIndex = 0;
    public Sprite[] sprites;
    public int correctCount = 0;
    public int wrongCount = 0;
    public boolean correctFlag = false;
    public boolean wrongFlag = false;
    public boolean finished = false;
    public boolean idle = true;
    /**
     * Source of the HUD sprite set and of the vibration used after a wrong pair.
     */
    public GameScreen assets;
    public Random random;
    public int animFrame;
    public Graphics graphics;
    public byte[] levelData;
    public boolean answerShown;
    public byte[] levelPattern;
    /**
     * Frame counter within one reveal step of the path; counts up to bonusTotal before pathStep
     * advances.
     */
    public byte pathStage;
    /**
     * Number of path tiles currently shown, growing until maxSteps.
     */
    public byte pathStep;
    public int maxSteps;
    public int pairCount;
    public int spriteX;
    public int spriteY;
    /**
     * Pair value of each cell of the pairing board, 1 to score2, or 0 for a cell left empty.
     */
    public int[][] pairGrid;
    /**
     * How many cells each pair value already occupies, indexed by value minus one and capped at
     * two by placePair.
     */
    public int[] pairUses;
    public int placedCount;
    /**
     * Value of the first card of the current pick: -1 before any pick since setup, and -10 once a
     * pick of two cards has been settled.
     */
    public int pendingPair;
    public int gridOffsetX;
    public int gridOffsetY;
    /**
     * Frame count used both as the pairing board's memorize time and as the length of one path
     * reveal step.
     */
    public int bonusTotal;
    public int delayCounter2;
    public int pauseTimer;
    public int matchedCount;
    public int pickStep;
    /**
     * Number of pair values on the pairing board, 3 to 8, which also fixes the grid size.
     */
    public int score2;
    public int cursorCol;
    public int cursorRow;
    public int missCount;
    public int shownMistakes;
    public boolean showCursor;
    public boolean resolving;
    public boolean mismatched;
    /**
     * True for a card drawn hidden behind its animated object; false shows its pair frame.
     */
    public boolean[][] revealedGrid;
    public boolean[][] matchedGrid;
    /**
     * False while a card of that value is the open first pick, and kept false once that pair is
     * matched.
     */
    public boolean[] pairOpen;
    /**
     * Per-cell switch between drawing the animated object and the static pair frame, flipped in
     * paintGrid when the object's state reads 2.
     */
    public boolean[][] drawnGrid;
    public int boardSize2;
    public int answerOffset;
    public int lastPickX;
    public int lastPickY;
    /**
     * Side that repeats lastPickX in the left-or-right round: 0 for left, 1 for right.
     */
    public int lastPickZ;
    public int blinkTick;
    public boolean resultWon;
    public int[][] board;
    /**
     * The four dealt values in button order: index 0 left, 1 up, 2 down, 3 right.
     */
    public int[] sequenceTargets;
    /**
     * The same four values sorted ascending, which is the order the buttons must be pressed in.
     */
    public int[] sequenceOrder;
    public byte flagA;
    public byte flagB;
    public byte flagC;
    public byte flagD;
    /**
     * Counts accepted picks during setup, then counts correct presses during play.
     */
    public byte flagE;
    public boolean hitLeft;
    public boolean hitDown;
    public boolean hitUp;
    public boolean hitRight;
    public boolean needsReset;
    public int startX;
    public int startY;
    public byte pathEnd;
    public int[] pathRows;
    public int[] pathCols;
    /**
     * Static, so every instance and every round type reads the size last set by any setup.
     */
    public static int gridRows = 0;
    public static int gridCols = 0;
    public boolean needsInit;
    public boolean answerPending;
    public int goalX;
    public int goalY;
    public int prevX;
    public int prevY;
    public int cursorCol2;
    public int cursorRow2;
    public boolean touchUp;
    public boolean touchDown;
    public boolean touchLeft;
    public boolean touchRight;

    // True when the cell is already on the path or is the start cell.
    public boolean isOccupied(int col, int row) {
        boolean occupied = false;
        // Scans pathEnd + 1 entries, comparing col with pathRows and row with pathCols; the first
        // hit logs and stops the scan.
        for (int i = 0; i < pathEnd + 1; i++) {
            if (pathRows[i] == col && pathCols[i] == row) {
                log("DUPLICATE!!!!");
                occupied = true;
                break;
            }
        }
        // The start cell is checked separately, so it counts as occupied even when no path entry
        // holds it.
        if (col == startX && row == startY) {
            log("AT BEGINNING!!!!");
            occupied = true;
        }
        return occupied;
    }

    /**
     * Draws the path round and also advances its reveal timer, so calling it each frame is what
     * moves the reveal on.
     */
    public void paintBoard2() {
        drawFrame(graphics, sprites, 7168, 0, 0, 0, 0);
        setFrame(6, animFrame);
        // Cells are 31 pixels apart from an origin of (29, 32); start cell (2, 1) lands at (91,
        // 63).
        drawSprite(graphics, sprites, 6, 29 + startX * 31, 32 + startY * 31, 0);

        // One more tile appears every bonusTotal + 1 frames: with bonusTotal 10, pathStage runs 0
        // to 10 and wraps while pathStep goes up by one, until pathStep reaches maxSteps; after
        // that pathStage alone finishes its last count.
        if (pathStep < maxSteps) {
            if (pathStage < bonusTotal) {
                pathStage++;
            } else {
                pathStage = 0;
                pathStep++;
            }
        } else if (pathStage < bonusTotal) {
            pathStage++;
        }

        if (pathStep < maxSteps || pathStage < bonusTotal) {
            // With a result already set, the newest tile is held back, so one fewer tile is
            // painted.
            if (correctFlag || wrongFlag) {
                for (int i = 0; i < pathStep - 1; i++) {
                    paintTile(i);
                }
            } else {
                for (int i = 0; i < pathStep; i++) {
                    paintTile(i);
                }
            }
            // During the reveal the goal sprite is drawn without setFrame, so its frame only
            // advances after the reveal is complete.
            drawSprite(graphics, sprites, 5,
                    29 + (goalX * 31), 32 + (goalY * 31), 0);
        } else {
            // Reveal done: all pairCount tiles are painted, not just pathStep of them.
            for (int i = 0; i < pairCount; i++) {
                paintTile(i);
            }
            setFrame(5, animFrame);
            drawSprite(graphics, sprites, 5,
                    29 + (goalX * 31), 32 + (goalY * 31), 0);
        }

        setFrame(38, animFrame);
        // The HUD strip comes from the shared assets sprite set, not from this round's sprites.
        drawSprite(graphics, this.assets.hudSprites, 38, 0, 215, 0);
        drawScore();
    }

    /**
     * Draws path tile i as a base frame at its cell plus a top frame shifted inside it;
     * levelPattern[i] picks both frames and the shift.
     */
    public void paintTile(int i) {
        int topFrame = 0;
        int baseFrame = 0;
        // Patterns 0 and 1 shift the top frame by (7, 6) and patterns 2 and 3 by (5, 9), added to
        // a base of 30 rather than the cell origin of 29 and 32.
        switch (levelPattern[i]) {
            case 0:
                topFrame = 10;
                baseFrame = 4;
                spriteX = 7;
                spriteY = 6;
                break;
            case 1:
                topFrame = 8;
                baseFrame = 2;
                spriteX = 7;
                spriteY = 6;
                break;
            case 2:
                topFrame = 9;
                baseFrame = 3;
                spriteX = 5;
                spriteY = 9;
                break;
            case 3:
                topFrame = 7;
                baseFrame = 1;
                spriteX = 5;
                spriteY = 9;
                break;
        }
        drawFrame(graphics, sprites, 7168, baseFrame,
                29 + (pathRows[i] * 31), 32 + (pathCols[i] * 31), 0);
        // For pattern 0 in column 1 the base sits at x 60 and the top at 7 + 30 + 31 = 68.
        drawFrame(graphics, sprites, 7168, topFrame,
                spriteX + 30 + (pathRows[i] * 31), spriteY + 30 + (pathCols[i] * 31), 0);
    }

    /**
     * Per-frame logic of the pairing round: builds a shuffled board on its first call, shows every
     * card for bonusTotal frames, then moves a cursor and settles picks through selectTile.
     */
    public void updateBoard() {
        if (needsInit) {
            // An idle board is always built with three pairs.
            if (idle) {
                score2 = 3;
            }
            // On odd level indices the pair count grows by one, capped at 8.
            if (levelIndex % 2 == 1) {
                if (score2 < 8) {
                    score2++;
                }
                pickStep = 0;
            }
            // Each size leaves room for score2 * 2 cards: 3 pairs fill 3x2, 4 fill 2x4, 5 or 6 go
            // on 3x4 and 7 or 8 on 4x4, so 5 and 7 pairs leave two empty cells.
            switch (score2) {
                case 3:
                    gridRows = 3;
                    gridCols = 2;
                    gridOffsetX = 50;
                    gridOffsetY = -12;
                    bonusTotal = 10;
                    break;
                case 4:
                    gridRows = 2;
                    gridCols = 4;
                    gridOffsetX = 3;
                    gridOffsetY = 7;
                    bonusTotal = 15;
                    break;
                case 5:
                case 6:
                    gridRows = 3;
                    gridCols = 4;
                    gridOffsetX = 3;
                    gridOffsetY = -12;
                    bonusTotal = 20;
                    break;
                case 7:
                case 8:
                    gridRows = 4;
                    gridCols = 4;
                    gridOffsetX = 3;
                    gridOffsetY = -35;
                    bonusTotal = 25;
                    break;
            }

            matchedCount = 0;
            delayCounter2 = 0;
            cursorCol2 = 0;
            cursorRow2 = 0;
            cursorCol = 0;
            cursorRow = 0;
            pauseTimer = 0;
            mismatched = false;
            prevX = cursorCol2;
            prevY = cursorRow2;
            pendingPair = -1;
            needsInit = false;

            if (needsReset) {
                loadSprites();
            }
            needsReset = false;
            placedCount = 0;

            pairGrid = null;
            pairUses = null;
            revealedGrid = null;
            pairOpen = null;
            matchedGrid = null;

            // The arrays are sized from the static grid fields just set, so they must be built
            // after the switch.
            pairGrid = new int[gridRows][gridCols];
            revealedGrid = new boolean[gridRows][gridCols];
            matchedGrid = new boolean[gridRows][gridCols];
            pairUses = new int[score2];
            pairOpen = new boolean[score2];

            for (int i = 0; i < score2; i++) {
                pairUses[i] = 0;
                pairOpen[i] = true;
            }

            // Each cell has its own animated object, numbered from 300.
            for (int i = 0; i < gridRows; i++) {
                for (int j = 0; j < gridCols; j++) {
                    pairGrid[i][j] = 0;
                    revealedGrid[i][j] = false;
                    // Cell object ids are 300 + row * gridCols + col; row 1, column 2 of a 3x4
                    // board is 306.
                    setTileState(300 + (i * gridCols) + j, 6144, 2);
                    matchedGrid[i][j] = false;
                }
            }

            // Every pair value is placed on exactly two cells.
            while (placedCount < score2 * 2) {
                // Math.abs of a remainder keeps each draw in 0 to n - 1; a taken cell or a value
                // already on two cells is simply drawn again, and the loop ends because each board
                // size has at least score2 * 2 cells.
                int pair = 1 + Math.abs(random.nextInt() % score2);
                int row = Math.abs(random.nextInt() % gridRows);
                int col = Math.abs(random.nextInt() % gridCols);
                if (pairGrid[row][col] == 0) {
                    placePair(pair, row, col);
                }
            }

            drawnGrid = new boolean[gridRows][gridCols];
            return;
        }

        if (finished) {
            endRound(159);
            return;
        }

        if (!idle) {
            // Memorize phase: for bonusTotal frames the cards show their pair frames; on the last
            // of them every cell is hidden at once and given state 3.
            if (delayCounter2 < bonusTotal) {
                if (delayCounter2 == bonusTotal - 1) {
                    for (int i = 0; i < gridRows; i++) {
                        for (int j = 0; j < gridCols; j++) {
                            revealedGrid[i][j] = true;
                            drawnGrid[i][j] = true;
                            setTileState(300 + (i * gridCols) + j, 6144, 3);
                        }
                    }
                    answerPending = false;
                }
                delayCounter2++;
            } else {
                // Only one direction or fire is handled per frame, and none while a wrong pair is
                // being turned back.
                showCursor = true;
                if (!resolving) {
                    if ((isLeftPressed() || isLeftKeyPressed()) && cursorCol2 > 0) {
                        cursorCol2--;
                        answerPending = true;
                        refreshView();
                    } else if ((isRightPressed() || isRightKeyPressed()) && cursorCol2 < gridCols - 1) {
                        cursorCol2++;
                        answerPending = true;
                        refreshView();
                    } else if ((isUpPressed() || isUpKeyPressed()) && cursorRow2 > 0) {
                        cursorRow2--;
                        answerPending = true;
                        refreshView();
                    } else if ((isDownPressed() || isDownKeyPressed()) && cursorRow2 < gridRows - 1) {
                        cursorRow2++;
                        answerPending = true;
                        refreshView();
                    } else if (isFirePressed() || isFireKeyPressed()) {
                        // Empty cells of the odd-sized boards cannot be picked.
                        boolean blocked = false;
                        // Fire does nothing on empty cells, which only exist on the 5 and 7 pair
                        // boards.
                        if (score2 == 5 && pairGrid[cursorRow2][cursorCol2] == 0) {
                            blocked = true;
                        }
                        if (score2 == 7 && pairGrid[cursorRow2][cursorCol2] == 0) {
                            blocked = true;
                        }
                        if (!blocked) {
                            selectTile();
                            // A mismatch starts the resolving timer below, which also blocks
                            // input.
                            if (mismatched) {
                                resolving = true;
                            }
                            refreshView();
                        }
                    }
                }

                // With all but one pair matched the last pair is forced, so the round counts as
                // won and every still hidden card is turned over.
                if (matchedCount == score2 - 1) {
                    correctFlag = true;
                    correctCount++;
                    for (int i = 0; i < gridRows; i++) {
                        for (int j = 0; j < gridCols; j++) {
                            if (score2 == 5 && pairGrid[i][j] == 0) {
                                continue;
                            }
                            if (score2 == 7 && pairGrid[i][j] == 0) {
                                continue;
                            }
                            if (revealedGrid[i][j]) {
                                revealedGrid[i][j] = false;
                                drawnGrid[i][j] = false;
                                // boardSize2 keeps the id of the last cell turned, and the round
                                // finishes once that object's state reads 2.
                                boardSize2 = 300 + (i * gridCols) + j;
                                setTileState(300 + (i * gridCols) + j, 6144, 2);
                            }
                        }
                    }
                    if (getTileState(boardSize2) == 2) {
                        finished = true;
                    }
                }
            }

            // After a wrong pair, wait a few frames and then turn both cards back.
            if (resolving) {
                // Frames with pauseTimer 0 to 2 only wait; at 3 both wrong cards are hidden again
                // with a vibration, and the frame after that clears the timer and lets input back
                // in.
                if (pauseTimer < 3) {
                    pauseTimer++;
                } else if (pauseTimer == 3) {
                    pauseTimer++;
                    if (mismatched) {
                        revealedGrid[cursorRow2][cursorCol2] = true;
                        revealedGrid[prevY][prevX] = true;
                        shownMistakes++;
                        mismatched = false;
                        drawnGrid[cursorRow2][cursorCol2] = true;
                        drawnGrid[prevY][prevX] = true;
                        setTileState(300 + (cursorRow2 * gridCols) + cursorCol2, 6144, 3);
                        setTileState(300 + (prevY * gridCols) + prevX, 6144, 3);
                        assets.vibrate(200);
                    }
                } else {
                    pauseTimer = 0;
                    resolving = false;
                }
            }
        }
    }

    /**
     * Applies one fire press at the cursor; only a hidden, unmatched card reacts, so presses on a
     * shown or matched card change nothing but answerPending.
     */
    public void selectTile() {
        answerPending = true;

        if (revealedGrid[cursorRow2][cursorCol2] && !matchedGrid[cursorRow2][cursorCol2]) {
            // No first card picked since setup: this card is shown, remembered in prevX and prevY,
            // and its value closed in pairOpen.
            if (pendingPair == -1) {
                revealedGrid[cursorRow2][cursorCol2] = false;
                drawnGrid[cursorRow2][cursorCol2] = false;
                setTileState(300 + (cursorRow2 * gridCols) + cursorCol2, 6144, 2);
                prevX = cursorCol2;
                prevY = cursorRow2;
                pendingPair = pairGrid[cursorRow2][cursorCol2];
                pairOpen[pairGrid[cursorRow2][cursorCol2] - 1] = false;
            } else if (pairOpen[pairGrid[cursorRow2][cursorCol2] - 1]) {
                if (pendingPair != -10) {
                    if (pendingPair == pairGrid[cursorRow2][cursorCol2]) {
                        matchedGrid[cursorRow2][cursorCol2] = true;
                        matchedGrid[prevY][prevX] = true;
                        pendingPair = -10;
                        matchedCount++;
                        // Compared with score2 - 1 because updateBoard ends the round at that
                        // point.
                        if (matchedCount == score2 - 1) {
                            missCount++;
                        }
                    } else {
                        mismatched = true;
                        revealedGrid[cursorRow2][cursorCol2] = false;
                        drawnGrid[cursorRow2][cursorCol2] = false;
                        setTileState(300 + (cursorRow2 * gridCols) + cursorCol2, 6144, 2);
                        pairOpen[pairGrid[cursorRow2][cursorCol2] - 1] = true;
                        pairOpen[pairGrid[prevY][prevX] - 1] = true;
                        pendingPair = -10;
                    }
                } else {
                    revealedGrid[cursorRow2][cursorCol2] = false;
                    drawnGrid[cursorRow2][cursorCol2] = false;
                    setTileState(300 + (cursorRow2 * gridCols) + cursorCol2, 6144, 2);
                    prevX = cursorCol2;
                    prevY = cursorRow2;
                    pendingPair = pairGrid[cursorRow2][cursorCol2];
                    pairOpen[pairGrid[cursorRow2][cursorCol2] - 1] = false;
                }
            } else {
                revealedGrid[cursorRow2][cursorCol2] = false;
                missCount++;
                drawnGrid[cursorRow2][cursorCol2] = false;
                setTileState(300 + (cursorRow2 * gridCols) + cursorCol2, 6144, 2);

                if (prevX != cursorCol2 || prevY != cursorRow2) {
                    if (pendingPair == pairGrid[cursorRow2][cursorCol2]) {
                        matchedGrid[cursorRow2][cursorCol2] = true;
                        matchedGrid[prevY][prevX] = true;
                        pendingPair = -10;
                        matchedCount++;
                        if (matchedCount == score2 - 1) {
                            missCount++;
                        }
                    } else {
                        mismatched = true;
                        pairOpen[pairGrid[cursorRow2][cursorCol2] - 1] = true;
                        pairOpen[pairGrid[prevY][prevX] - 1] = true;
                        pendingPair = -10;
                    }
                }
            }
        }
    }

    /**
     * Values that already sit on two cells are ignored without counting, so the placement loop in
     * updateBoard draws again.
     */
    public void placePair(int pair, int row, int col) {
        if (pairUses[pair - 1] < 2) {
            pairUses[pair - 1]++;
            placedCount++;
            pairGrid[row][col] = pair;
        }
    }

    /**
     * Cells are 40 pixels wide and 44 high from gridOffsetX and gridOffsetY; on the 3x2 board
     * column 1, row 2 is drawn at (90, 76).
     */
    public void paintGrid() {
        drawFrame(graphics, sprites, 6144, 0, 0, 0, 0);

        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridCols; j++) {
                // A shown card draws its animated object until the object's state reads 2, then
                // switches to the static frame 3 + pair value.
                if (!revealedGrid[i][j]) {
                    if (!drawnGrid[i][j]) {
                        setFrame(300 + (i * gridCols) + j, animFrame);
                        drawSprite(graphics, sprites, 300 + (i * gridCols) + j,
                                (j * 40) + gridOffsetX, gridOffsetY + (i * 44), 0);
                    } else {
                        drawFrame(graphics, sprites, 6144, 3 + pairGrid[i][j],
                                (j * 40) + gridOffsetX, gridOffsetY + (i * 44), 0);
                    }
                    if (getTileState(300 + (i * gridCols) + j) == 2) {
                        drawnGrid[i][j] = true;
                    }
                }

                // Hidden cards are drawn only after the memorize phase, and their object stops
                // advancing once drawnGrid is cleared.
                if (showCursor && revealedGrid[i][j]) {
                    if (drawnGrid[i][j]) {
                        setFrame(300 + (i * gridCols) + j, animFrame);
                    }
                    drawSprite(graphics, sprites, 300 + (i * gridCols) + j,
                            (j * 40) + gridOffsetX, gridOffsetY + (i * 44), 0);
                    if (getTileState(300 + (i * gridCols) + j) == 2) {
                        drawnGrid[i][j] = false;
                    }
                }

                // Empty cells of the 5 and 7 pair boards get cover frame 15.
                if ((score2 == 5 && pairGrid[i][j] == 0)
                        || (score2 == 7 && pairGrid[i][j] == 0)) {
                    drawFrame(graphics, sprites, 6144, 15,
                            (j * 40) + gridOffsetX, gridOffsetY + (i * 44), 0);
                }
            }
        }

        // The selection cursor hides while a wrong pair is turned back.
        if (showCursor && !resolving) {
            setFrame(2, animFrame);
            drawSprite(graphics, sprites, 2, (cursorCol2 * 40) + gridOffsetX,
                    gridOffsetY + (cursorRow2 * 44), 0);
        }
        setFrame(3, animFrame);
        // Sprite 3 uses cursorCol and cursorRow without the grid offsets; both are reset to 0 at
        // setup.
        drawSprite(graphics, sprites, 3, cursorCol * 40, cursorRow * 44, 0);

        drawFeedback();
        drawScore();
    }

    public void updateMenu() {
        if (needsInit) {
            needsInit = false;
            if (needsReset) {
                loadSprites();
            }
            needsReset = false;
            answerShown = false;
            // lastPickX is a frame from 14 to 61 and lastPickY its neighbour in the same even/odd
            // couple: 20 gives 21, 33 gives 32.
            lastPickX = 14 + Math.abs(random.nextInt() % 48);
            if (lastPickX % 2 == 0) {
                lastPickY = lastPickX + 1;
            } else {
                lastPickY = lastPickX - 1;
            }
            // lastPickZ picks the side, 0 or 1, on which paintMenu repeats lastPickX.
            lastPickZ = Math.abs(random.nextInt() % 2);
            setTileState(1, 5120, 0);
            return;
        }

        if (finished) {
            endRound(149);
            return;
        }

        if (!idle) {
            // blinkTick runs 0 to 101 and wraps; paintMenu uses it to alternate the prompt frames.
            if (blinkTick > 100) {
                blinkTick = 0;
            } else {
                blinkTick++;
            }
            // Input is taken only once object 1 reports state 8, the same state paintMenu waits
            // for before showing both choices.
            if (getTileState(1) == 8) {
                answerPending = false;
                if (isLeftPressed() || isLeftKeyPressed() || touchLeft) {
                    checkAnswer(0);
                    // resultWon records that left was chosen, not whether that was right;
                    // paintMenu uses it to pick frame 12 or 62.
                    resultWon = true;
                    answerShown = true;
                    answerPending = true;
                } else if (isRightPressed() || isRightKeyPressed() || touchRight) {
                    checkAnswer(1);
                    resultWon = false;
                    answerShown = true;
                    answerPending = true;
                }
            }
        }
    }

    /**
     * Left is 0 and right is 1, matching lastPickZ; either outcome ends the round.
     */
    public void checkAnswer(int picked) {
        if (lastPickZ == picked) {
            correctFlag = true;
            correctCount++;
            finished = true;
        } else {
            wrongFlag = true;
            wrongCount++;
            finished = true;
        }
        refreshView();
    }

    public void paintMenu() {
        drawFrame(graphics, sprites, 5120, 0, 0, 0, 0);
        setFrame(1, animFrame);
        drawSprite(graphics, sprites, 1, -4, 0, 0);
        // lastPickX is drawn at x 114, at a height from GameListener.menuOffsets indexed by object
        // 1's state.
        drawFrame(graphics, sprites, 5120, lastPickX,
                114, GameListener.menuOffsets[getTileState(1)] + 60, 0);

        if (getTileState(1) == 8) {
            // The frame lastPickX is repeated on the side named by lastPickZ, with lastPickY on
            // the other side.
            if (lastPickZ == 0) {
                drawFrame(graphics, sprites, 5120, lastPickX,
                        46, GameListener.menuOffsets[getTileState(1)] + 67, 2);
                // The shift binds after the sums: with answerOffset 0 the left slot is (0 - 50 +
                // 240) >> 1 = 95 and the right slot below is ((240 - 0) >> 1) + 15 = 135.
                drawFrame(graphics, sprites, 5120, lastPickY,
                        answerOffset - 50 + 240 >> 1, GameListener.menuOffsets[getTileState(1)] + 67, 0);
            } else {
                drawFrame(graphics, sprites, 5120, lastPickY,
                        (-answerOffset + 240 >> 1) + 15, GameListener.menuOffsets[getTileState(1)] + 67, 0);
                drawFrame(graphics, sprites, 5120, lastPickX,
                        181, GameListener.menuOffsets[getTileState(1)] + 67, 2);
            }

            if (!answerShown) {
                // The two prompt frames swap transforms every five ticks of blinkTick until an
                // answer is given.
                if (blinkTick % 10 < 5) {
                    drawFrame(graphics, sprites, 5120, 10, 0, 0, 2);
                    drawFrame(graphics, sprites, 5120, 11, 0, 0, 0);
                } else {
                    drawFrame(graphics, sprites, 5120, 11, 0, 0, 2);
                    drawFrame(graphics, sprites, 5120, 10, 0, 0, 0);
                }
            } else if (resultWon) {
                drawFrame(graphics, sprites, 5120, 12, 0, 0, 0);
            } else {
                drawFrame(graphics, sprites, 5120, 62, 0, 0, 0);
            }
        }

        drawFeedback();
        drawScore();
    }

    /**
     * Per-frame logic of the ordering round: four distinct values are dealt to the four
     * directions, and the player must press the directions in ascending order of value.
     */
    public void updateSequence() {
        if (needsInit) {
            needsInit = false;
            answerPending = false;

            gridRows = 8;
            gridCols = 8;
            board = new int[gridRows][gridCols];
            for (int i = 0; i < gridRows; i++) {
                for (int j = 0; j < gridCols; j++) {
                    board[i][j] = 0;
                }
            }

            storeRating();

            int start = 0;
            int offset = 0;
            // levelData[level] chooses a range of five values: 0 gives 1 to 5, 1 gives 3 to 7, 2
            // gives 4 to 8.
            switch (levelData[level]) {
                case 0:
                    start = 1;
                    offset = 5;
                    break;
                case 1:
                    start = 3;
                    offset = 5;
                    break;
                case 2:
                    start = 4;
                    offset = 5;
                    break;
            }

            // Pick four distinct values; the player has to enter them in ascending order.
            for (int i = 0; i < 4; i++) {
                sequenceTargets[i] = 0;
            }
            // Unfilled slots still hold 0, which never counts as a duplicate because every pick is
            // at least 1; with five candidates, four distinct ones can always be found.
            while (flagE < 4) {
                int pick = start + Math.abs(random.nextInt() % offset);
                boolean duplicate = false;
                for (int i = 0; i < 4; i++) {
                    if (sequenceTargets[i] == pick) {
                        duplicate = true;
                    }
                }
                if (!duplicate) {
                    sequenceTargets[flagE] = pick;
                    sequenceOrder[flagE] = pick;
                    // flagC sums the four dealt values.
                    flagC += sequenceTargets[flagE];
                    flagE++;
                }
            }

            // Swap sort into ascending order: targets [5, 2, 4, 1] give sequenceOrder [1, 2, 4,
            // 5].
            for (int i = 0; i < 3; i++) {
                for (int j = i; j < 4; j++) {
                    if (sequenceOrder[i] > sequenceOrder[j]) {
                        int temp = sequenceOrder[i];
                        sequenceOrder[i] = sequenceOrder[j];
                        sequenceOrder[j] = temp;
                    }
                }
            }
            // Reset so it can index sequenceOrder during play.
            flagE = 0;

            placeBlocks();
            if (needsReset) {
                loadSprites();
            }
            needsReset = false;

            hitLeft = false;
            hitDown = false;
            hitUp = false;
            hitRight = false;
            return;
        }

        // Ending clears the flag bytes so the next setup starts counting picks from zero.
        if (finished) {
            endRound(149);
            flagA = 0;
            flagB = 0;
            flagC = 0;
            flagD = 0;
            flagE = 0;
            return;
        }

        // Each direction submits the value dealt to it: up index 1, down 2, left 0, right 3; with
        // targets [5, 2, 4, 1] the winning order is right, up, down, left. Up sets hitLeft and
        // left sets hitUp.
        if (!idle && flagE < 4) {
            if (isUpPressed() || isUpKeyPressed() || touchUp) {
                refreshView();
                pickSequence(sequenceTargets[1]);
                hitLeft = true;
            } else if (isDownPressed() || isDownKeyPressed() || touchDown) {
                refreshView();
                pickSequence(sequenceTargets[2]);
                hitDown = true;
            } else if (isLeftPressed() || isLeftKeyPressed() || touchLeft) {
                refreshView();
                pickSequence(sequenceTargets[0]);
                hitUp = true;
            } else if (isRightPressed() || isRightKeyPressed() || touchRight) {
                refreshView();
                pickSequence(sequenceTargets[3]);
                hitRight = true;
            }
        }
    }

    /**
     * Compares the submitted value with the next expected one; the first wrong value ends the
     * round as lost, the fourth right one ends it as won, and both reset the flag bytes.
     */
    public void pickSequence(int picked) {
        answerPending = true;
        if (sequenceOrder[flagE] == picked) {
            flagE++;
            if (flagE == 4) {
                correctFlag = true;
                correctCount++;
                finished = true;
                flagA = 0;
                flagB = 0;
                flagC = 0;
                flagD = 0;
                flagE = 0;
            }
        } else {
            wrongFlag = true;
            wrongCount++;
            finished = true;
            flagA = 0;
            flagB = 0;
            flagC = 0;
            flagD = 0;
            flagE = 0;
        }
    }

    public void paintResult() {
        drawFrame(graphics, sprites, 4096, 0, 0, 0, 0);

        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridCols; j++) {
                // Cells holding 1 to 4 get base frame 1 and then frame value + 1, at x 25 + i * 25
                // and y 44 + j * 25, so the first index runs across.
                if (board[i][j] == 1 || board[i][j] == 2 || board[i][j] == 3 || board[i][j] == 4) {
                    drawFrame(graphics, sprites, 4096, 1, 25 + (i * 25), 44 + (j * 25), 0);
                }
                if (board[i][j] == 1) {
                    drawFrame(graphics, sprites, 4096, 2, 25 + (i * 25), 44 + (j * 25), 0);
                } else if (board[i][j] == 2) {
                    drawFrame(graphics, sprites, 4096, 3, 25 + (i * 25), 44 + (j * 25), 0);
                } else if (board[i][j] == 3) {
                    drawFrame(graphics, sprites, 4096, 4, 25 + (i * 25), 44 + (j * 25), 0);
                } else if (board[i][j] == 4) {
                    drawFrame(graphics, sprites, 4096, 5, 25 + (i * 25), 44 + (j * 25), 0);
                }
            }
        }

        // hitLeft, set by the up key, lights the top button at (115, 100).
        if (hitLeft) {
            drawFrame(graphics, sprites, 4096, 11, 115, 100, 0);
        } else {
            drawFrame(graphics, sprites, 4096, 8, 115, 100, 0);
        }

        // Each button swaps its idle frame for a pressed frame: hitDown the bottom one, hitUp the
        // left one at (85, 130) and hitRight the right one at (145, 130).
        if (hitDown) {
            drawFrame(graphics, sprites, 4096, 12, 115, 160, 0);
        } else {
            drawFrame(graphics, sprites, 4096, 10, 115, 160, 0);
        }

        if (hitUp) {
            drawFrame(graphics, sprites, 4096, 13, 85, 130, 0);
        } else {
            drawFrame(graphics, sprites, 4096, 7, 85, 130, 0);
        }

        if (hitRight) {
            drawFrame(graphics, sprites, 4096, 14, 145, 130, 0);
        } else {
            drawFrame(graphics, sprites, 4096, 9, 145, 130, 0);
        }

        drawFeedback();
        drawScore();
    }
}
