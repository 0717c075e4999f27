/*
 * Generates a random walk on a grid of gridRows by gridCols tiles, storing one direction code per
 * step in levelPattern and each reached tile in pathRows and pathCols. generatePath picks a random
 * start. On each loop pass it classifies the cursor as edge, corner or interior, infers from
 * prevX/prevY the side it came from, and randomly picks a direction that neither reverses nor, by
 * that class, leaves the grid. Moves onto tiles that isTaken reports as occupied are refused; too
 * many refusals, or a trapped neighbourhood count, restart the walk from a new random tile. All
 * state is held in public fields, and random, gridRows, gridCols, maxSteps and the three arrays
 * must be set first.
 */
import java.util.Random;

/**
 * Everything generatePath reads and writes is a public field rather than a local. After it
 * returns, the start tile, the per-step direction codes in levelPattern and the per-step tiles in
 * pathRows and pathCols can be read straight off the instance. levelPattern entries are
 * overwritten step by step and are never cleared by a restart.
 */
public class BoneMaze extends BaseCanvas implements GameListener
{

    /**
     * Source of every choice in generatePath, both the start tile and each direction draw, each
     * reduced as Math.abs(nextInt()) % n to pick among n options; it must be assigned before the
     * first call.
     */
    public Random random;

    /**
     * Raised instead of moving when isTaken reports the chosen neighbour as occupied; the check at
     * the bottom of the loop clears it at once, so it never carries into the next pass.
     */
    public boolean blocked;
    /**
     * Step index of the current attempt and the write position in levelPattern, pathRows and
     * pathCols. It advances only after a move that was not refused, the loop stops when it reaches
     * maxSteps, and every restart sets it back to 0.
     */
    public byte bonusCount;

    /**
     * Copy of the start tile that stays fixed while the cursor moves. The neighbourhood test
     * compares curX with startRow and curY with startCol, and a neighbour at that spot is counted
     * like one outside the grid.
     */
    public int startRow;
    public int startCol;
    /**
     * Random start drawn at the top of generatePath and at each restart. startX is reduced modulo
     * gridRows and startY modulo gridCols, then both are copied into startRow/startCol and into
     * cursorCol2/cursorRow2.
     */
    public int startX;
    public int startY;

    /**
     * Grid size, static and so shared by every BoneMaze instance. Both start at 0 and must be set
     * above 0 before generatePath runs, because they are modulo divisors there and a zero divisor
     * throws ArithmeticException. Edge tests compare cursorRow2 with gridRows - 1 and cursorCol2
     * with gridCols - 1.
     */
    public static int gridRows = 0;
    public static int gridCols = 0;

    /**
     * Per-step tile of the walk: after a move that is not refused, pathRows[bonusCount] gets
     * cursorCol2 and pathCols[bonusCount] gets cursorRow2, so entry 0 is the tile reached by the
     * first move, not the start. Every restart writes -1 into each entry below maxStepLength, and
     * the neighbourhood test reads these arrays at indexes taken from coordinate values.
     */
    public int[] pathRows;
    public int[] pathCols;

    /**
     * Byte counter raised once per refused move, and set to 0 at each call and each restart. The
     * refusal restart fires when it exceeds maxSteps.
     */
    public byte pathPhase;
    /**
     * Number of steps an attempt must reach for generatePath to return, and also the refusal
     * limit: with maxSteps = 20, the 21st refusal inside one attempt restarts it.
     */
    public int maxSteps;
    // direction codes: 0 up, 1 down, 2 left, 3 right
    public byte[] levelPattern;
    /**
     * Set by the neighbourhood count after a recorded step; it makes that same pass restart the
     * walk and is cleared at the end of the restart.
     */
    public boolean trapped;

    /**
     * Cursor position before the last move, with prevX taken from cursorCol2 and prevY from
     * cursorRow2. The pair (-1, -1) means no move yet in this attempt and selects the
     * starting-point branches. Otherwise the sign of prev minus cursor picks the arrival side, and
     * moving back toward that side is not among the choices of the branch taken.
     */
    public int prevX;
    public int prevY;
    /**
     * Current tile of the walk. Directions 0 and 1 change cursorRow2 by -1 and +1; directions 2
     * and 3 change cursorCol2 by -1 and +1.
     */
    public int cursorCol2;
    public int cursorRow2;

    /**
     * Runs until one attempt records maxSteps steps; the result is left in the fields and nothing
     * is returned. maxStepLength is used only as the count of pathRows/pathCols entries reset to
     * -1 on a restart, so both arrays need at least that many entries, besides maxSteps entries
     * for the writes. Each pass tries one move: a refused move retries the same step, and a
     * restart begins again at step 0 from a new random tile.
     */
    public void generatePath(int maxStepLength) {
        // choose a random tile to start out
        startX = Math.abs(random.nextInt()) % gridRows;
        // Example: gridRows = 4 and gridCols = 6 give startX in 0..3 and startY in 0..5.
        startY = Math.abs(random.nextInt()) % gridCols;
        // startRow/startCol keep the start for the neighbourhood test, while cursorCol2/cursorRow2
        // begin on the same tile and then move. cursorCol2 takes startX and cursorRow2 takes
        // startY.
        startRow = startX;
        startCol = startY;
        cursorCol2 = startX;
        cursorRow2 = startY;
        // No previous tile yet, so the first pass takes a starting-point branch, which chooses
        // among every direction its position class allows.
        prevX = -1;
        prevY = -1;
        // Holds the direction draw in the edge and corner branches; the top-edge start branch and
        // the interior branches draw into their own locals.
        int newDirection = -1;
        bonusCount = 0;
        blocked = false;
        trapped = false;
        // ok so here we basically generate a path using random traversal.
        // we need to keep track of whether we're touching a piece that's already traversed
        pathPhase = 0;
        // Each pass either makes one move, records it and advances bonusCount, or is refused and
        // leaves bonusCount as it was, so the number of passes is not bounded by maxSteps.
        while (bonusCount < maxSteps) { // before any max step length is reached
            // The four edge tests require the other coordinate to lie strictly inside, so corner
            // tiles skip them and reach the corner tests, and tiles on no edge reach the interior
            // group at the end. Example with gridRows = gridCols = 5: cursorCol2 = 4, cursorRow2 =
            // 2 is the right edge, while cursorCol2 = 4, cursorRow2 = 0 fails every edge test and
            // matches the top-right corner.
            if (cursorCol2 == gridCols - 1 && cursorRow2 > 0 && cursorRow2 < gridRows - 1) { // right edge detection
                // Right-edge start: the three choices leave out moving right, and these moves are
                // made without consulting isTaken.
                if (prevX == -1 && prevY == -1) { // starting point
                    newDirection = (Math.abs(random.nextInt()) % 3);// choose one of three
                    if (newDirection == 0) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        // The direction code goes to the same index the position is written to
                        // after the refusal check, so levelPattern[i] is the move that reached
                        // pathRows[i]/pathCols[i].
                        levelPattern[bonusCount] = 2;
                    } else if (newDirection == 1) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 - 1;
                        levelPattern[bonusCount] = 0;
                    } else {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 + 1;
                        levelPattern[bonusCount] = 1;
                    }
                } else if (prevY - cursorRow2 < 0 && prevX - cursorCol2 == 0) { // coming from top.
                    // Arrived from above (previous row smaller, same column): the walk may go down
                    // or left, never back up.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        // isTaken gets the target with the cursorCol2 value first and the
                        // cursorRow2 value second. On refusal the cursor, prevX/prevY and
                        // levelPattern stay as they were, and only blocked is raised.
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            // update and store its last direction
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                    }
                } else if (prevY - cursorRow2 > 0 && prevX - cursorCol2 == 0) { // coming from bottom.
                    // Arrived from below: the walk may go up or left.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                    }
                } else { // any other previous tile
                    // Not arrived vertically: the walk goes down or up, with isTaken checked
                    // first.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                    }
                }
            } else if (cursorCol2 == 0 && cursorRow2 > 0 && cursorRow2 < gridRows - 1) { // left edge detection
                // Left edge mirrors the right edge, with moving right replacing moving left;
                // unlike the right edge, its start branch also asks isTaken before each move.
                if (prevX == -1 && prevY == -1) { // starting point
                    newDirection = (Math.abs(random.nextInt()) % 3);// choose one of three
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                    } else if (newDirection == 1) {
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                    }
                } else if (prevY - cursorRow2 < 0 && prevX - cursorCol2 == 0) { // coming from top.
                    // Arrived from above on the left edge: down or right.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                    }
                } else if (prevY - cursorRow2 > 0 && prevX - cursorCol2 == 0) { // coming from bottom.
                    // Arrived from below on the left edge: up or right.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                    }
                } else { // any other previous tile
                    // Any other arrival on the left edge: down or up.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                    }
                }
            } else if (cursorRow2 == gridRows - 1 && cursorCol2 > 0 && cursorCol2 < gridCols - 1) { // bottom edge detection
                // Bottom edge: moving down is never offered. Its start branch moves without
                // isTaken, like the right edge.
                if (prevX == -1 && prevY == -1) { // starting point
                    newDirection = (Math.abs(random.nextInt()) % 3);// choose one of three
                    if (newDirection == 0) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 + 1;
                        levelPattern[bonusCount] = 3;
                    } else if (newDirection == 1) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 - 1;
                        levelPattern[bonusCount] = 0;
                    } else {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        levelPattern[bonusCount] = 2;
                    }
                } else if (prevX - cursorCol2 < 0 && prevY - cursorRow2 == 0) { // coming from left.
                    // Arrived from the left (prevX smaller, same row): right or up, never back
                    // left.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                    }
                } else if (prevX - cursorCol2 > 0 && prevY - cursorRow2 == 0) { // coming from right.
                    // Arrived from the right: left or up.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                    }
                } else { // any other previous tile
                    // Any other arrival on the bottom edge: right or left.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                    }
                }
            } else if (cursorRow2 == 0 && cursorCol2 > 0 && cursorCol2 < gridCols - 1) { // top edge detection
                // Top edge: moving up is never offered. The start branch draws into its own local
                // first and moves without isTaken.
                if (prevX == -1 && prevY == -1) { // starting point
                    int first = (Math.abs(random.nextInt()) % 3);// choose one of three
                    if (first == 0) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 + 1;
                        levelPattern[bonusCount] = 3;
                    } else if (first == 1) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 + 1;
                        levelPattern[bonusCount] = 1;
                    } else {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        levelPattern[bonusCount] = 2;
                    }
                } else if (prevX - cursorCol2 < 0 && prevY - cursorRow2 == 0) { // coming from left.
                    // Arrived from the left on the top edge: right or down.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                    }
                } else if (prevX - cursorCol2 > 0 && prevY - cursorRow2 == 0) { // coming from right.
                    // Arrived from the right on the top edge: left or down.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                    }
                } else { // any other previous tile
                    // Any other arrival on the top edge: right or left.
                    newDirection = (Math.abs(random.nextInt()) % 2);
                    if (newDirection == 0) {
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                    } else {
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                    }
                }
            } else if (cursorCol2 == 0 && cursorRow2 == 0) { // top-left corner detection
                // Corner branches: the start draws one of two directions pointing away from the
                // corner, and after that the arrival side leaves a single exit, taken with no
                // random draw. If neither arrival test matches, nothing moves and blocked stays
                // false, so the current tile is recorded again for this step.
                if (prevX == -1 && prevY == -1) { // starting point
                    newDirection = (Math.abs(random.nextInt()) % 2);// choose one of two
                    if (newDirection == 0) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 + 1;
                        levelPattern[bonusCount] = 3;
                    } else {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 + 1;
                        levelPattern[bonusCount] = 1;
                    }
                } else if (prevX == 1 && prevY == 0) { // coming from right.
                    // Arrived from the right neighbour (prevX 1, prevY 0): the only exit is down.
                    if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 + 1;
                        levelPattern[bonusCount] = 1;
                    } else {
                        blocked = true;
                    }
                } else if (prevX == 0 && prevY == 1) { // coming from below.
                    // Arrived from below (prevX 0, prevY 1): the only exit is right.
                    if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 + 1;
                        levelPattern[bonusCount] = 3;
                    } else {
                        blocked = true;
                    }
                }
            } else if (cursorCol2 == gridCols - 1 && cursorRow2 == 0) { // top-right corner detection
                // Top-right corner: the start picks left or down, and the arrival tests use
                // gridCols - 2 and gridCols - 1 for the neighbours.
                if (prevX == -1 && prevY == -1) { // starting point
                    newDirection = (Math.abs(random.nextInt()) % 2);// choose one of two
                    if (newDirection == 0) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        levelPattern[bonusCount] = 2;
                    } else {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 + 1;
                        levelPattern[bonusCount] = 1;
                    }
                } else if (prevX == gridCols - 2 && prevY == 0) { // coming from left.
                    // Arrived from the left neighbour: the only exit is down.
                    if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 + 1;
                        levelPattern[bonusCount] = 1;
                    } else {
                        blocked = true;
                    }
                } else if (prevX == gridCols - 1 && prevY == 1) { // coming from below.
                    // Arrived from below: the only exit is left.
                    if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        levelPattern[bonusCount] = 2;
                    } else {
                        blocked = true;
                    }
                }
            } else if (cursorCol2 == 0 && cursorRow2 == gridCols - 1) { // bottom-left corner detection
                // Bottom-left corner is matched as cursorCol2 equal to 0 and cursorRow2 equal to
                // gridCols - 1, and its arrival tests use gridCols-based values too; the start
                // picks right or up.
                if (prevX == -1 && prevY == -1) { // starting point
                    newDirection = (Math.abs(random.nextInt()) % 2);// choose one of two
                    if (newDirection == 0) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 + 1;
                        levelPattern[bonusCount] = 3;
                    } else {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 - 1;
                        levelPattern[bonusCount] = 0;
                    }
                } else if (prevX == 0 && prevY == gridCols - 2) { // coming from above.
                    // Arrived from above: the only exit is right.
                    if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 + 1;
                        levelPattern[bonusCount] = 3;
                    } else {
                        blocked = true;
                    }
                } else if (prevX == 1 && prevY == gridCols - 1) { // coming from right.
                    // Arrived from the right: the only exit is up.
                    if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 - 1;
                        levelPattern[bonusCount] = 0;
                    } else {
                        blocked = true;
                    }
                }
            } else if (cursorCol2 == gridRows - 1 && cursorRow2 == gridCols - 1) { // bottom-right corner detection
                // Bottom-right corner is matched as cursorCol2 equal to gridRows - 1 and
                // cursorRow2 equal to gridCols - 1; with gridRows = gridCols = 6 that is
                // cursorCol2 = 5, cursorRow2 = 5. The start picks left or up.
                if (prevX == -1 && prevY == -1) { // starting point
                    newDirection = (Math.abs(random.nextInt()) % 2);// choose one of two
                    if (newDirection == 0) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        levelPattern[bonusCount] = 2;
                    } else {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 - 1;
                        levelPattern[bonusCount] = 0;
                    }
                } else if (prevX == gridRows - 1 && prevY == gridCols - 2) { // coming from above.
                    // Arrived from above: the only exit is left.
                    if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        levelPattern[bonusCount] = 2;
                    } else {
                        blocked = true;
                    }
                } else if (prevX == gridRows - 2 && prevY == gridCols - 1) { // coming from left.
                    // Arrived from the left: the only exit is up.
                    if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 - 1;
                        levelPattern[bonusCount] = 0;
                    } else {
                        blocked = true;
                    }
                }
            } else if (prevX == -1 && prevY == -1) { // starting point
                // Interior start: all four directions are offered without isTaken, and a draw of
                // 0..3 maps to up, down, left, right, matching the direction codes written.
                int first = (Math.abs(random.nextInt()) % 4);// choose one of four
                switch (first) {
                    case 0:
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 - 1;
                        levelPattern[bonusCount] = 0;
                        break;
                    case 1:
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorRow2 = cursorRow2 + 1;
                        levelPattern[bonusCount] = 1;
                        break;
                    case 2:
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 - 1;
                        levelPattern[bonusCount] = 2;
                        break;
                    case 3:
                        prevY = cursorRow2;
                        prevX = cursorCol2;
                        cursorCol2 = cursorCol2 + 1;
                        levelPattern[bonusCount] = 3;
                        break;
                    default:
                        break;
                }
            } else if (prevX - cursorCol2 < 0 && prevY == cursorRow2) { // coming from left.
                // Interior, arrived from the left: a draw of 0, 1 or 2 means up, down or right,
                // each asked of isTaken first; moving left is not offered, so the walk does not
                // reverse.
                int second = (Math.abs(random.nextInt()) % 3);// choose one of three
                switch (second) {
                    case 0:
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                        break;
                    case 1:
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                        break;
                    case 2:
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                        break;
                    default:
                        break;
                }
            } else if (prevX - cursorCol2 > 0 && prevY == cursorRow2) { // coming from right.
                // Arrived from the right: 0, 1, 2 mean up, down, left.
                int third = (Math.abs(random.nextInt()) % 3);// choose one of three
                switch (third) {
                    case 0:
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                        break;
                    case 1:
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                        break;
                    case 2:
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                        break;
                    default:
                        break;
                }
            } else if (prevX == cursorCol2 && prevY - cursorRow2 < 0) { // coming from top.
                // Arrived from above: 0, 1, 2 mean left, right, down.
                int fourth = (Math.abs(random.nextInt()) % 3);// choose one of three
                switch (fourth) {
                    case 0:
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                        break;
                    case 1:
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                        break;
                    case 2:
                        if (!isTaken(cursorCol2, cursorRow2 + 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 + 1;
                            levelPattern[bonusCount] = 1;
                        } else {
                            blocked = true;
                        }
                        break;
                    default:
                        break;
                }
            } else { // bottom
                // The remaining case, treated as arrival from below: 0, 1, 2 mean left, right, up.
                int fifth = (Math.abs(random.nextInt()) % 3);// choose one of three
                switch (fifth) {
                    case 0:
                        if (!isTaken(cursorCol2 - 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 - 1;
                            levelPattern[bonusCount] = 2;
                        } else {
                            blocked = true;
                        }
                        break;
                    case 1:
                        if (!isTaken(cursorCol2 + 1, cursorRow2)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorCol2 = cursorCol2 + 1;
                            levelPattern[bonusCount] = 3;
                        } else {
                            blocked = true;
                        }
                        break;

                    case 2:
                        if (!isTaken(cursorCol2, cursorRow2 - 1)) {
                            prevY = cursorRow2;
                            prevX = cursorCol2;
                            cursorRow2 = cursorRow2 - 1;
                            levelPattern[bonusCount] = 0;
                        } else {
                            blocked = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            // A refused move costs a retry. blocked is cleared and the pass ends with the continue
            // below, so nothing is recorded and bonusCount stays put.
            if (blocked) {
                blocked = false;
                // Each refusal brings pathPhase closer to the threshold. Every start and restart
                // sets it back to 0, so only refusals within the current attempt count.
                pathPhase++;
                // Threshold example: maxSteps = 20 restarts on the 21st refusal of one attempt.
                // The restart draws a fresh start exactly as at the top of the method and clears
                // the first maxStepLength entries of pathRows/pathCols; it does not touch
                // levelPattern or trapped.
                if (pathPhase > maxSteps) {
                    startX = Math.abs(random.nextInt()) % gridRows;
                    startY = Math.abs(random.nextInt()) % gridCols;
                    startRow = startX;
                    startCol = startY;
                    cursorCol2 = startX;
                    cursorRow2 = startY;
                    prevX = -1;
                    prevY = -1;
                    newDirection = -1;
                    bonusCount = 0;
                    blocked = false;
                    pathPhase = 0;
                    // Resetting to -1 gives the neighbourhood test empty entries to count for the
                    // new attempt.
                    for (int i = 0; i < maxStepLength; i++) {
                        pathRows[i] = -1;
                        pathCols[i] = -1;
                    }
                }
                // Retries the same step index: from the current tile after a plain refusal, or
                // step 0 from the new start after a restart.
                continue;
            }
            // this isn't blocked, so set the path
            pathRows[bonusCount] = cursorCol2;
            // Recorded only on a pass that was not refused; the pair is the tile the cursor now
            // stands on.
            pathCols[bonusCount] = cursorRow2;
            // Counts the nine cells of the 3 by 3 block around the tile just entered, the tile
            // itself included, to decide whether the attempt is trapped.
            if (bonusCount < maxSteps) {
                int checkSurroundingTiles = 0;
                int curX = cursorCol2;
                int curY = cursorRow2;
                // Every test below follows one rule: the cell counts when it lies outside the
                // bounds checked, when it is the start tile (startRow, startCol), or when pathRows
                // at its x value and pathCols at its y value are both -1. Here the cell is (curX -
                // 1, curY - 1).
                if (curX - 1 >= 0 && curY - 1 >= 0 && (curX - 1 != startRow || curY - 1 != startCol)) { // top-left corner
                    if (pathRows[curX - 1] == -1 && pathCols[curY - 1] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // Top-center keeps curX, so only curX < gridCols and curY - 1 >= 0 are checked.
                if (curX < gridCols && curY - 1 >= 0 && (curX != startRow || curY - 1 != startCol)) { // top-center
                    if (pathRows[curX] == -1 && pathCols[curY - 1] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // Top-right adds one to curX, so its column bound is curX + 1 < gridCols.
                if (curX + 1 < gridCols && curY - 1 >= 0 && (curX + 1 != startRow || curY - 1 != startCol)) { // top-right corner
                    if (pathRows[curX + 1] == -1 && pathCols[curY - 1] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // Left-center is (curX - 1, curY); here curY is bounded by gridRows while curX is
                // bounded by gridCols.
                if (curX - 1 >= 0 && curY < gridRows && (curX - 1 != startRow || curY != startCol)) { // left-center
                    if (pathRows[curX - 1] == -1 && pathCols[curY] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // The tile just entered is tested like its neighbours, unless it is the start
                // tile, which counts automatically.
                if (curX < gridCols && curY < gridRows && (curX != startRow || curY != startCol)) { // center
                    if (pathRows[curX] == -1 && pathCols[curY] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // Right-center is (curX + 1, curY).
                if (curX + 1 < gridCols && curY < gridRows && (curX + 1 != startRow || curY != startCol)) { // right-center
                    if (pathRows[curX + 1] == -1 && pathCols[curY] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // Bottom-left is (curX - 1, curY + 1); curY + 1 < gridRows keeps it off the last
                // row.
                if (curX - 1 >= 0 && curY + 1 < gridRows && (curX - 1 != startRow || curY + 1 != startCol)) { // bottom-left corner
                    if (pathRows[curX - 1] == -1 && pathCols[curY + 1] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // Bottom-center is (curX, curY + 1).
                if (curX < gridCols && curY + 1 < gridRows && (curX != startRow || curY + 1 != startCol)) { // bottom-center
                    if (pathRows[curX] == -1 && pathCols[curY + 1] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // Bottom-right is (curX + 1, curY + 1), bounded on both axes.
                if (curX + 1 < gridCols && curY + 1 < gridRows && (curX + 1 != startRow || curY + 1 != startCol)) { // bottom-right corner
                    if (pathRows[curX + 1] == -1 && pathCols[curY + 1] == -1) {
                        checkSurroundingTiles++;
                    }
                } else {
                    checkSurroundingTiles++;
                }
                // trapped needs exactly 8 of the 9 tests to count; 9 does not set it. Example at
                // curX = 0, curY = 0: the five cells with -1 in a coordinate count automatically,
                // so trapped is set when exactly three of the other four count.
                if (checkSurroundingTiles == 8) { // there is no possible way we can go from here, start over.
                    trapped = true;
                }
            }
            // bonusCount advances before the trapped check, so a step that traps still moves the
            // counter, but the restart below sets it back to 0 at once.
            bonusCount++;
            // Full restart, the same as the refusal restart, except that trapped is also cleared
            // at the end.
            if (trapped) { // failed to branch out, restart search
                // New random start drawn the same way as at the top of the method.
                startX = Math.abs(random.nextInt()) % gridRows;
                startY = Math.abs(random.nextInt()) % gridCols;
                startRow = startX;
                startCol = startY;
                cursorCol2 = startX;
                cursorRow2 = startY;
                prevX = -1;
                prevY = -1;
                newDirection = -1;
                bonusCount = 0;
                blocked = false;
                pathPhase = 0;
                // Clears the first maxStepLength entries so the new attempt's neighbourhood tests
                // start from -1.
                for (int i = 0; i < maxStepLength; i++) {
                    pathRows[i] = -1;
                    pathCols[i] = -1;
                }
                // Cleared last, so the next pass can only set it again through a fresh
                // neighbourhood count.
                trapped = false;
            }
        }
    }
}
