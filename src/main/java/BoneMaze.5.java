/*
 * Runs the update and paint steps of several timed quiz rounds: a flashed pattern board, a memory
 * grid of hidden values, a two-sided sum comparison, a spinner whose total must be picked, and a
 * path to retrace on a grid. The four update methods share one order: when needsInit is set they
 * reset that round's fields, reload sprites if needsReset is set, and return; once finished is set
 * they call finishRound2; otherwise, only while idle is false, they advance a small state machine.
 * Input is read through the isPhase… predicates and the blocked/alt flags, and a verdict sets
 * correctFlag or wrongFlag and bumps correctCount or wrongCount. Each paint method reads the
 * fields its update step last wrote, and random supplies every layout.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;

/**
 * Update and paint logic for several mini-game rounds: a pattern board, a hidden-value grid,
 * a sum-comparison slot game, a spinner guessing game and a path-following maze.
 */
public class BoneMaze extends BaseCanvas implements GameListener {

    /**
     * Index into levelData; the slot and spinner rounds read levelData[level] as a difficulty of
     * 0, 1 or 2.
     */
    public int level = 0;
    public Sprite sprites[];
    public Sprite cellSprites[];
    public Sprite frameSprites[];
    public int delayCounter = 0;
    public int baseX = 0;
    public int correctCount = 0;
    public int wrongCount = 0;
    public boolean correctFlag = false;
    public boolean wrongFlag = false;
    public boolean finished = false;
    public boolean idle = true;
    /**
     * Value of the cell last picked in the grid round, cast to a byte; -1 means no pick yet.
     */
    public byte lastChoice = -1;
    public GameScreen assets;
    public Random random;
    public int animFrame;
    public Graphics graphics;
    public byte levelData[];
    public int hintStepA;
    public int hintStepB;
    public int correctSlot;
    public int hintX2;
    public int hintX3;
    /**
     * pattern holds one symbol index per column; patternCells holds the column positions in its
     * first columnCount entries and the row positions in the next columnCount.
     */
    public int pattern[];
    public int patternCells[];
    public int patternPhase;
    public int columnCount;
    public int patternPos;
    public int cellIndex;
    public int currentColumn;
    /**
     * Number of animation ticks each pattern column lasts in paintBoard; it is also the divisor
     * that turns cellIndex into a column.
     */
    public static int cellSize = 40;
    /**
     * Count of distinct values hidden in the grid round; the values are 0 to optionCount - 1, it
     * grows by one on every odd correctCount and stops at 9.
     */
    public int optionCount;
    /**
     * Frames counted since the grid round started; the values stay face up until it passes
     * bonusTotal.
     */
    public int waitTimer;
    /**
     * Value the player must find in the grid; it is drawn from the same 0 to optionCount - 1 range
     * that placeValues fills completely, so it always sits on some cell.
     */
    public int targetValue;
    /**
     * grid[row][col] holds a value, or -1 for an empty cell; the row * 3 + col indexing used with
     * it assumes three columns.
     */
    public int grid[][];
    public int valuesInUse[];
    /**
     * Per-cell state indexed by row * 3 + col: -1 for an empty cell, 0 for a cell that holds a
     * value and can be picked.
     */
    public byte cellState[];
    public int selectedCell;
    /**
     * Slot-round state: 0 while the intro animation plays, 1 while the values are being dealt, 2
     * while waiting for a side to be chosen.
     */
    public byte stage;
    /**
     * Sprite frame numbers picked from valueFrames; the *1 fields show the left group (valueA1,
     * valueA2, valueC1) and the *2 fields show the right group (valueB1, valueB2, valueC2).
     */
    public int optionA1;
    public int optionA2;
    public int valueB1;
    public int valueA1;
    public int optionB1;
    public int optionB2;
    public int valueB2;
    public int valueA2;
    public int optionC1;
    public int optionC2;
    public int valueC2;
    public int valueC1;
    /**
     * Set once the left or right group has been chosen; paintSlots uses them to pick the marker
     * frames.
     */
    public boolean leftWon;
    public boolean rightWon;
    /**
     * Makes sure the six slot values are drawn only once per round, on the first update that
     * reaches animation frame 3.
     */
    public boolean firstRound2;
    /**
     * Spinner state: 0 slides in, 1 waits on animation 10, 2 slides out the result, 3 shows three
     * candidate totals and waits for a pick.
     */
    public byte spinState;
    public byte spinTicks;
    public byte spinIndex;
    public byte spinRounds;
    /**
     * Number of spin rounds before answers open: 2, 3 or 4 by difficulty; any other level value
     * leaves it unchanged.
     */
    public byte spinLimit;
    public int spinOffset;
    public int spinY;
    /**
     * Running total of spinStep - 8 over every spin round, so each round adds 0 to 4; it is the
     * correct answer shown in slot correctSlot.
     */
    public int shakeX;
    /**
     * Frame index of the current spin result, 8 to 12 once rolled and 6 at the start of each
     * round.
     */
    public int spinStep;
    public int spinSlots;
    public int shakeY;
    public int spinResults[];
    public boolean blocked;
    public boolean pathMissed;
    public boolean pathFlag;
    public byte pathPhase;
    public byte pathStep;
    public byte pathPos;
    /**
     * Length of the path to retrace; checkStep raises it on every odd correctCount up to 8.
     */
    public int maxSteps;
    /**
     * How many path cells the player has matched so far; it indexes pathRows and pathCols in
     * checkStep.
     */
    public int pairCount;
    public int placedCount;
    /**
     * Frame threshold for the grid round (10 to 50, by correctCount) and the step value the path
     * round waits for (2).
     */
    public int bonusTotal;
    public boolean needsReset;
    public int startRow;
    public int startCol;
    public byte bonusCount;
    /**
     * Path cells to follow; updatePath clears indices 0 to 5, and checkStep reads index pairCount
     * up to maxSteps - 1, which can reach 7.
     */
    public int pathRows[];
    public int pathCols[];
    /**
     * Grid dimensions shared by placeValues, paintGrid3 and updatePath: 3 by 3 in the grid round,
     * 6 by 6 in the path round.
     */
    public static int gridRows = 0;
    public static int gridCols = 0;
    public boolean firstTurn;
    public boolean needsInit;
    public boolean answerPending;
    /**
     * Current player cell in the path round; startX is checked against pathRows and bounded by
     * gridCols, startY against pathCols and bounded by gridRows.
     */
    public int startX;
    public int startY;
    public boolean altLeft;
    public boolean blockedRight;
    public boolean altUp;
    public boolean blockedDown;
    public boolean blockedA;
    public boolean blockedB;
    public boolean blockedC;

    /**
     * Draws the pattern board: phase 0 flashes one column at a time, phase 1 shows the input pad,
     * and the entered symbols are drawn as a row underneath.
     */
    public void paintBoard()
    {
        drawFrame(graphics, sprites, 14336, 0, 0, 0, 0);
        switch(patternPhase)
        {
        case 0: // '\0'
            // cellIndex counts ticks across all columns; each column gets cellSize ticks, so with
            // four columns the flashing lasts until cellIndex reaches 159.
            if(cellIndex < columnCount * cellSize - 1)
            {
                // For example, cellIndex 85 gives column 2, and 85 % 40 = 5 is below 30, so the
                // symbol is drawn; at 115 the remainder is 35 and the cell stays blank, which
                // separates two flashes of the same column.
                currentColumn = (cellIndex / cellSize);
                if(cellIndex % cellSize < cellSize - 10)
                    drawFrame(graphics, sprites, 14336, 1 + pattern[currentColumn], 44 + patternCells[currentColumn] * 53, 40 + patternCells[currentColumn + columnCount] * 45, 0);
            }
            break;

        case 1: // '\001'
            drawFrame(graphics, sprites, 14336, 11, 87, 237, 0);
            drawFrame(graphics, sprites, 14336, 12, 148, 237, 0);
            drawFrame(graphics, sprites, 14336, 13, 118, 215, 0);
            drawFrame(graphics, sprites, 14336, 14, 118, 250, 0);
            // nextInt can be negative, so the remainder runs from -2 to 2; the highlight frames
            // show only when it is 0, about one frame in three.
            if(random.nextInt() % 3 == 0)
            {
                drawFrame(graphics, sprites, 14336, 16, 110, 194, 0);
                drawFrame(graphics, sprites, 14336, 15, 110, 274, 0);
                drawFrame(graphics, sprites, 14336, 17, 170, 227, 0);
                drawFrame(graphics, sprites, 14336, 17, 91, 225, 2);
            }
            break;

        default:
            break;
        }
        // Only the first patternPos symbols are drawn, 26 pixels apart from baseX, and only after
        // the flash phase ends; xs and ys are rebuilt on every paint.
        if(patternPos > 0 && patternPos < columnCount + 1)
        {
            int xs[] = new int[columnCount + 1];
            int ys[] = new int[columnCount + 1];
            for(int i3 = 0; i3 < patternPos; i3++)
                if(patternPhase != 0)
                {
                    xs[i3] = baseX + i3 * 26 - 4;
                    ys[i3] = 100;
                    drawFrame(graphics, sprites, 14336, 11 + pattern[i3], xs[i3] + 16, ys[i3] + 62, 0);
                }

        }
        updateAnimation(38, animFrame);
        drawAnimation(graphics, assets.hudSprites, 38, 0, 195, 0);
        drawScore();
    }

    /**
     * Grid memory round: on init it places the values and picks a target; it then shows the values
     * for bonusTotal frames, hides them, and turns the first matching input predicate into a cell
     * pick.
     */
    public void updateBoard2()
    {
        if(needsInit)
        {
            gridRows = 3;
            gridCols = 3;
            needsInit = false;
            if(needsReset)
                loadSprites();
            needsReset = false;
            cellState = new byte[gridRows * gridCols];
            for(int i = 0; i < gridRows * gridCols; i++)
                cellState[i] = (byte)-1;

            waitTimer = 0;
            lastChoice = -1;
            selectedCell = -1;
            placedCount = 0;
            // The display time grows with skill: correctCount 0-1 gives 10, 2-3 gives 20, 4-5
            // gives 30, 6-7 gives 40, and 8 or more gives 50.
            if(correctCount < 2)
                bonusTotal = 10;
            else
            if(correctCount > 1 && correctCount < 4)
                bonusTotal = 20;
            else
            if(correctCount > 3 && correctCount < 6)
                bonusTotal = 30;
            else
            if(correctCount > 5 && correctCount < 8)
                bonusTotal = 40;
            else
                bonusTotal = 50;
            // placedCount was zeroed just above; placeValues relies on that to fill exactly
            // optionCount cells.
            placeValues();
            setAnimation(14, 12288, 0);
            setAnimation(13, 12288, 1);
            // optionCount must be nonzero here, or the remainder throws ArithmeticException.
            targetValue = Math.abs(random.nextInt() % optionCount);
            return;
        }
        if(finished)
        {
            finishRound2(139);
            return;
        }
        // With bonusTotal 10, ten frames raise waitTimer to 10 and clear answerPending, the
        // eleventh frame raises it to 11, and input is read from the twelfth frame on.
        if(!idle)
            if(waitTimer > bonusTotal)
            {
                // The nine predicates map in order onto cells (0,0) through (2,2), and only the
                // first true one is used in a frame.
                if(isPhaseSeventeen())
                    selectCell(0, 0);
                else
                if(isPhaseEighteen())
                    selectCell(0, 1);
                else
                if(isPhaseNineteen())
                    selectCell(0, 2);
                else
                if(isPhaseTwenty())
                    selectCell(1, 0);
                else
                if(isPhaseTwentyOne())
                    selectCell(1, 1);
                else
                if(isPhaseTwentyTwo())
                    selectCell(1, 2);
                else
                if(isPhaseTwentyThree())
                    selectCell(2, 0);
                else
                if(isPhaseTwentyFour())
                    selectCell(2, 1);
                else
                if(isPhaseTwentyFive())
                    selectCell(2, 2);
            } else
            {
                waitTimer++;
                if(waitTimer == bonusTotal)
                    answerPending = false;
            }
    }

    /**
     * Scores a pick only on a cell that holds a value; an empty cell just logs INVALID and leaves
     * finished false, so the round keeps taking input.
     */
    public void selectCell(int row, int col)
    {
        answerPending = true;
        selectedCell = row * 3 + col;
        if(cellState[row * 3 + col] == 0)
        {
            lastChoice = (byte)grid[row][col];
            if(lastChoice == targetValue)
            {
                correctFlag = true;
                correctCount++;
                // optionCount rises after the 1st, 3rd, 5th… correct answer, so a harder grid
                // comes every second success, up to 9 values.
                if(correctCount % 2 == 1 && optionCount < 9)
                    optionCount++;
                finished = true;
            } else
            {
                wrongFlag = true;
                wrongCount++;
                finished = true;
            }
            // Runs after the flags and counters are set, so the refreshed view already shows the
            // verdict.
            refreshView();
        } else
        {
            logMessage("INVALID");
        }
    }

    // Places optionCount distinct values on random free cells of the grid.
    public void placeValues()
    {
        // Rejection sampling: each pass picks a random cell and value, and keeps the pair only if
        // the cell is empty and the value is unused, so the loop can end only when optionCount is
        // no larger than the number of cells.
        grid = null;
        valuesInUse = null;
        grid = new int[gridRows][gridCols];
        // Filled with -1 first so that no real value, which is at least 0, counts as already used.
        valuesInUse = new int[optionCount];
        for(int i = 0; i < optionCount; i++)
            valuesInUse[i] = -1;

        for(int i = 0; i < gridRows; i++)
        {
            for(int j = 0; j < gridCols; j++)
                grid[i][j] = -1;

        }

        while(placedCount < optionCount) 
        {
            // Math.abs of a remainder by n is always in 0 to n - 1, because the remainder's
            // magnitude is below n and cannot overflow.
            int curRow = Math.abs(random.nextInt() % gridRows);
            int curCol = Math.abs(random.nextInt() % gridCols);
            int newValue = Math.abs(random.nextInt() % optionCount);
            boolean canAdd = true;
            for(int i = 0; i < optionCount; i++)
                if(valuesInUse[i] == newValue)
                    canAdd = false;

            if(grid[curRow][curCol] == -1 && canAdd)
            {
                grid[curRow][curCol] = newValue;
                valuesInUse[placedCount] = newValue;
                placedCount++;
            }
        }
        // Marks each occupied cell as pickable; the index row * 3 + col matches selectCell and
        // paintGrid3.
        for(int i = 0; i < gridRows; i++)
        {
            for(int j = 0; j < gridCols; j++)
                if(grid[i][j] != -1)
                    cellState[i * 3 + j] = 0;

        }

    }

    /**
     * Draws the grid: while waitTimer is at most bonusTotal each value is shown face up, and after
     * that occupied cells show covers numbered 1 to 9 plus the target, except the picked cell,
     * which shows its value.
     */
    public void paintGrid3()
    {
        drawFrame(graphics, sprites, 12288, 0, 0, 0, 0);
        drawFrame(graphics, sprites, 12288, 1, 0, 8, 0);
        for(int i = 0; i < gridRows; i++)
        {
            for(int j = 0; j < gridCols; j++)
                if(grid[i][j] != -1)
                    if(waitTimer > bonusTotal)
                    {
                        if(selectedCell != i * 3 + j)
                        {
                            updateAnimation(13, animFrame);
                            drawAnimation(graphics, sprites, 13, 32 + j * 64, 42 + i * 61, 0);
                            updateAnimation(14, animFrame);
                            drawAnimation(graphics, sprites, 14, 32 + j * 64, 42 + i * 61, 0);
                            graphics.setColor(0, 255, 0);
                            setFont(cellSprites);
                            // The label is row * 3 + col + 1, one more than the index selectCell
                            // uses, so the cells read 1 to 9.
                            drawText(graphics, (new StringBuffer()).append(i * 3 + j + 1).toString(), 44 + j * 64, 45 + i * 61, 17);
                        }
                        drawFrame(graphics, sprites, 12288, 7 + targetValue, 103, 257, 0);
                        if(selectedCell == i * 3 + j)
                            drawFrame(graphics, sprites, 12288, 7 + grid[i][j], 37 + j * 64, 45 + i * 61, 0);
                    } else
                    if(grid[i][j] != -1)
                        drawFrame(graphics, sprites, 12288, 7 + grid[i][j], 37 + j * 64, 45 + i * 61, 0);

        }

        drawFeedback();
        drawScore();
    }

    /**
     * Slot comparison round: an intro animation leads to stage 1, where the values are dealt once,
     * and stage 2 waits for a side to be chosen and scores it by comparing the two sums.
     */
    public void updateSlots()
    {
        if(needsInit)
        {
            needsInit = false;
            if(needsReset)
                loadSprites();
            needsReset = false;
            stage = 0;
            correctFlag = false;
            wrongFlag = false;
            leftWon = false;
            rightWon = false;
            firstRound2 = true;
            storeRating();
            setAnimation(12, 11264, 3);
            return;
        }
        if(finished)
        {
            finishRound2(139);
            return;
        }
        if(!idle)
            switch(stage)
            {
            case 0: // '\0'
                // Stage 0 ends only when animation 12 reaches frame 7; stage 1 then plays
                // animation 12 in mode 2.
                if(getAnimationFrame(12) == 7)
                {
                    firstTurn = true;
                    stage = 1;
                    setAnimation(12, 11264, 2);
                }
                break;

            case 1: // '\001'
                if(getAnimationFrame(12) == 3)
                    stage = 2;
                if(getAnimationFrame(12) == 3 && firstRound2)
                {
                    firstRound2 = false;
                    answerPending = false;
                    // Draw new values until both sides' sums differ.
                    boolean doneRandomizing = true;
                    // The loop re-rolls all six values until the compared sums differ, so stage 2
                    // always has a strict winner; doneRandomizing starts true so the first pass
                    // rolls, and each continue goes back to the top check.
                    do
                    {
                        if(!doneRandomizing)
                            break;
                        valueA1 = 1 + Math.abs(random.nextInt() % 11);
                        valueA2 = 1 + Math.abs(random.nextInt() % 11);
                        valueC1 = 1 + Math.abs(random.nextInt() % 11);
                        valueB1 = 1 + Math.abs(random.nextInt() % 11);
                        valueB2 = 1 + Math.abs(random.nextInt() % 11);
                        valueC2 = 1 + Math.abs(random.nextInt() % 11);
                        // Difficulty 0 compares one value per side, 1 compares two, and any other
                        // value compares three; all six values are rolled at every level.
                        if(levelData[level] == 0)
                        {
                            doneRandomizing = valueA1 == valueB1;
                            continue;
                        }
                        if(levelData[level] == 1)
                        {
                            doneRandomizing = valueA1 + valueA2 == valueB1 + valueB2;
                            continue;
                        }
                        doneRandomizing = valueA1 + valueA2 + valueC1 == valueB1 + valueB2 + valueC2;
                    } while(true);
                    // Each value from 1 to 11 picks one of its possible sprite frames at random;
                    // valueA2 goes into optionB1 and valueB1 into optionA2, so each group keeps
                    // its own values.
                    optionA1 = valueFrames[valueA1][Math.abs(random.nextInt() % valueFrames[valueA1].length)];
                    optionB1 = valueFrames[valueA2][Math.abs(random.nextInt() % valueFrames[valueA2].length)];
                    optionC1 = valueFrames[valueC1][Math.abs(random.nextInt() % valueFrames[valueC1].length)];
                    optionA2 = valueFrames[valueB1][Math.abs(random.nextInt() % valueFrames[valueB1].length)];
                    optionB2 = valueFrames[valueB2][Math.abs(random.nextInt() % valueFrames[valueB2].length)];
                    optionC2 = valueFrames[valueC2][Math.abs(random.nextInt() % valueFrames[valueC2].length)];
                }
                break;

            case 2: // '\002'
                // Since && binds before ||, this is true when none of isPhaseTwenty, isPhaseTwo
                // and altUp is set, or when a verdict already exists; the else branch is the
                // left-group pick.
                if(!isPhaseTwenty() && !isPhaseTwo() && !altUp || correctFlag || wrongFlag)
                {
                    // Right-group pick: correct when the right sum is larger, for example
                    // difficulty 1 with left 3 + 4 = 7 and right 6 + 5 = 11.
                    if((isPhaseTwentyTwo() || isPhaseFive() || blockedDown) && !correctFlag && !wrongFlag)
                    {
                        if(levelData[level] == 0)
                        {
                            if(valueA1 < valueB1)
                            {
                                setAnimation(12, 11264, 0);
                                correctFlag = true;
                                correctCount++;
                            } else
                            {
                                setAnimation(12, 11264, 1);
                                wrongFlag = true;
                                wrongCount++;
                            }
                        } else
                        if(levelData[level] == 1)
                        {
                            if(valueA1 + valueA2 < valueB1 + valueB2)
                            {
                                setAnimation(12, 11264, 0);
                                correctFlag = true;
                                correctCount++;
                            } else
                            {
                                setAnimation(12, 11264, 1);
                                wrongFlag = true;
                                wrongCount++;
                            }
                        } else
                        if(valueA1 + valueA2 + valueC1 < valueB1 + valueB2 + valueC2)
                        {
                            setAnimation(12, 11264, 0);
                            correctFlag = true;
                            correctCount++;
                        } else
                        {
                            setAnimation(12, 11264, 1);
                            wrongFlag = true;
                            wrongCount++;
                        }
                        answerPending = true;
                        rightWon = true;
                        refreshView();
                    }
                } else
                {
                    // Left-group pick: correct when the left sum is larger; ties cannot occur
                    // because of the re-roll loop.
                    if(levelData[level] == 0)
                    {
                        if(valueA1 > valueB1)
                        {
                            setAnimation(12, 11264, 0);
                            correctFlag = true;
                            correctCount++;
                        } else
                        {
                            setAnimation(12, 11264, 1);
                            wrongFlag = true;
                            wrongCount++;
                        }
                    } else
                    if(levelData[level] == 1)
                    {
                        if(valueA1 + valueA2 > valueB1 + valueB2)
                        {
                            setAnimation(12, 11264, 0);
                            correctFlag = true;
                            correctCount++;
                        } else
                        {
                            setAnimation(12, 11264, 1);
                            wrongFlag = true;
                            wrongCount++;
                        }
                    } else
                    if(valueA1 + valueA2 + valueC1 > valueB1 + valueB2 + valueC2)
                    {
                        setAnimation(12, 11264, 0);
                        correctFlag = true;
                        correctCount++;
                    } else
                    {
                        setAnimation(12, 11264, 1);
                        wrongFlag = true;
                        wrongCount++;
                    }
                    answerPending = true;
                    leftWon = true;
                    refreshView();
                }
                // After a verdict the round waits until the result animation reaches frame 2
                // before setting finished, which hands control to finishRound2 on the next update.
                if(correctFlag && getAnimationFrame(12) == 2)
                {
                    correctFlag = true;
                    finished = true;
                    break;
                }
                if(wrongFlag && getAnimationFrame(12) == 2)
                {
                    wrongFlag = true;
                    finished = true;
                }
                break;

            default:
                break;
            }
    }

    /**
     * Draws the slot screen; how many value sprites each side shows follows the difficulty,
     * matching the number of values compared in updateSlots.
     */
    public void paintSlots()
    {
        drawFrame(graphics, sprites, 11264, 0, 0, 0, 0);
        if(stage == 0)
        {
            updateAnimation(12, animFrame);
            drawAnimation(graphics, sprites, 12, 40, 240, 0);
        } else
        if(!correctFlag && !wrongFlag)
            drawFrame(graphics, sprites, 11264, 38, 40, 240, 0);
        if(stage == 2 && (correctFlag || wrongFlag))
        {
            updateAnimation(12, animFrame);
            drawAnimation(graphics, sprites, 12, 40, 240, 0);
        }
        drawFrame(graphics, sprites, 11264, 1, 0, 0, 0);
        if(stage == 1)
        {
            updateAnimation(12, animFrame);
            // During dealing, the animation moves 5 pixels right per animation frame.
            drawAnimation(graphics, sprites, 12, 40 + getAnimationFrame(12) * 5, 240, 0);
        }
        if(stage == 2)
        {
            drawFrame(graphics, sprites, 11264, optionA1, 80, 247, 0);
            if(levelData[level] > 0)
                drawFrame(graphics, sprites, 11264, optionB1, 45, 247, 0);
            if(levelData[level] == 2)
                drawFrame(graphics, sprites, 11264, optionC1, 50, 267, 0);
            drawFrame(graphics, sprites, 11264, optionA2, 140, 247, 0);
            if(levelData[level] > 0)
                drawFrame(graphics, sprites, 11264, optionB2, 170, 247, 0);
            if(levelData[level] == 2)
                drawFrame(graphics, sprites, 11264, optionC2, 140, 267, 0);
        }
        // The marker frames show which side was picked; with no pick both sides show their neutral
        // frames.
        if(leftWon)
        {
            drawFrame(graphics, sprites, 11264, 46, 65, 290, 0);
            drawFrame(graphics, sprites, 11264, 49, 165, 290, 0);
        } else
        if(rightWon)
        {
            drawFrame(graphics, sprites, 11264, 48, 65, 290, 0);
            drawFrame(graphics, sprites, 11264, 47, 165, 290, 0);
        } else
        {
            drawFrame(graphics, sprites, 11264, 48, 65, 290, 0);
            drawFrame(graphics, sprites, 11264, 49, 165, 290, 0);
        }
        if(leftWon)
            drawFrame(graphics, sprites, 11264, 51, 115, 220, 0);
        else
        if(rightWon)
            drawFrame(graphics, sprites, 11264, 50, 120, 220, 0);
        drawScore();
    }

    /**
     * Spinner round: each spin round slides a piece in, waits on an animation, rolls a step that
     * adds 0 to 4 to shakeX, and slides it out; after spinLimit rounds three totals are shown and
     * the player picks the slot holding shakeX.
     */
    public void updateSpinner()
    {
        if(needsInit)
        {
            needsInit = false;
            if(needsReset)
                loadSprites();
            needsReset = false;
            spinState = 0;
            spinOffset = 0;
            shakeX = 0;
            spinY = 195;
            spinTicks = 0;
            spinRounds = 0;
            spinStep = 6;
            storeRating();
            switch(levelData[level])
            {
            case 0: // '\0'
                spinLimit = 2;
                break;

            case 1: // '\001'
                spinLimit = 3;
                break;

            case 2: // '\002'
                spinLimit = 4;
                break;

            default:
                break;
            }
            // The two other slots are the next two positions after correctSlot, wrapping round;
            // for correctSlot 2, hintX2 wraps to 0 and hintX3 becomes 4 - 3 = 1, so all three
            // slots differ.
            correctSlot = Math.abs(random.nextInt() % 3);
            for(int i3 = 0; i3 < 2; i3++)
                if(i3 == 0)
                {
                    hintX2 = correctSlot + 1;
                    if(hintX2 > 2)
                        hintX2 = 0;
                } else
                {
                    hintX3 = correctSlot + 2;
                    if(hintX3 > 2)
                        hintX3 -= 3;
                }

            return;
        }
        if(finished)
        {
            finishRound2(139);
            return;
        }
        if(!idle)
            switch(spinState)
            {
            case 0: // '\0'
                // Three updates: the offset goes 0, 40, 80, and the third update moves on to state
                // 1.
                if(spinOffset < 80)
                {
                    spinOffset += 40;
                } else
                {
                    spinState = 1;
                    setAnimation(10, 10240, 1);
                }
                break;

            case 1: // '\001'
                // spinTicks counts updates that find animation 10 on frame 1, not distinct frames;
                // the fifth such update rolls the result.
                if(getAnimationFrame(10) == 1)
                    spinTicks++;
                if(spinTicks == 5)
                {
                    spinState = 2;
                    // spinStep is 8 to 12, so shakeX grows by 0 to 4 per round; for example, rolls
                    // of 11 and 9 over two rounds give 3 + 1 = 4.
                    spinStep = 12 - Math.abs(random.nextInt() % 5);
                    shakeX += spinStep - 8;
                    shakeY = shakeX;
                    spinResults = null;
                    // One result slot is kept until the running total exceeds 9, then two; every
                    // slot starts at -1.
                    if(shakeX > 9)
                        spinSlots = 2;
                    else
                        spinSlots = 1;
                    spinResults = new int[spinSlots];
                    for(int i3 = 0; i3 < spinSlots; i3++)
                        spinResults[i3] = -1;

                    spinIndex = 0;
                }
                break;

            case 2: // '\002'
                answerPending = true;
                // The piece slides out 40 pixels per update until offset 240; then either the
                // answer stage opens or the next spin round restarts from state 0.
                if(spinOffset < 240)
                {
                    spinOffset += 40;
                } else
                {
                    spinRounds++;
                    if(spinRounds == spinLimit)
                    {
                        spinState = 3;
                        setAnimation(11, 10240, 4);
                        answerPending = false;
                        // The offsets keep the three shown numbers different: a zero total shows
                        // 0, 1 and 2; a total of 1 or 2 shows the total, one to five above it, and
                        // one below it; larger totals show one to five above it and one to three
                        // below it.
                        if(shakeX == 0)
                        {
                            hintStepA = 1;
                            hintStepB = 2;
                        } else
                        if(shakeX < 3)
                        {
                            hintStepA = 1 + Math.abs(random.nextInt() % 5);
                            hintStepB = -1;
                        } else
                        {
                            hintStepA = 1 + Math.abs(random.nextInt() % 5);
                            hintStepB = -(1 + Math.abs(random.nextInt() % 3));
                        }
                    } else
                    {
                        spinState = 0;
                        spinOffset = 0;
                        spinY = 195;
                        spinTicks = 0;
                        spinStep = 6;
                    }
                }
                break;

            case 3: // '\003'
                // After a pick, one update is skipped through delayCounter before finished is set,
                // so the verdict frame stays on screen briefly.
                if(answerPending)
                {
                    if(delayCounter < 1)
                    {
                        delayCounter++;
                    } else
                    {
                        delayCounter = 0;
                        finished = true;
                    }
                } else
                if(isPhaseSeventeen() || blockedA)
                    answerSlot(1);
                else
                if(isPhaseEighteen() || blockedB)
                    answerSlot(2);
                else
                if(isPhaseNineteen() || blockedC)
                    answerSlot(3);
                break;

            default:
                break;
            }
    }

    /**
     * slot is 1-based while correctSlot is 0-based, so slot 1 matches correctSlot 0.
     */
    public void answerSlot(int slot)
    {
        answerPending = true;
        if(slot == correctSlot + 1)
        {
            correctFlag = true;
            correctCount++;
        } else
        {
            wrongFlag = true;
            wrongCount++;
        }
        refreshView();
    }

    /**
     * Draws the spinner: the backdrop follows spinState and the verdict, the sliding piece uses
     * spinOffset and spinY, and in state 3 the three totals are written at x = 65, 120 and 175.
     */
    public void paintSpinner()
    {
        drawFrame(graphics, sprites, 10240, 3, 0, 0, 0);
        if(spinState != 1)
        {
            if(spinState == 0)
            {
                drawFrame(graphics, sprites, 10240, 4, 0, 0, 0);
            } else
            if(spinState == 2)
            {
                drawFrame(graphics, sprites, 10240, 6, 0, 0, 0);
            } else
            if(correctFlag)
            {
                drawFrame(graphics, sprites, 10240, 17, 0, 0, 0);
            } else
            if(wrongFlag)
            {
                drawFrame(graphics, sprites, 10240, 19, 0, 0, 0);
            } else
            {
                updateAnimation(11, animFrame);
                drawAnimation(graphics, sprites, 11, 0, 0, 0);
            }
        }

        if(spinState == 0)
            drawFrame(graphics, sprites, 10240, 7, spinOffset, spinY, 0);
        if(spinState == 2)
            drawFrame(graphics, sprites, 10240, spinStep, spinOffset, spinY, 0);
        drawFrame(graphics, sprites, 10240, 23, 0, -8, 0);
        if(spinState == 1)
        {
            updateAnimation(10, animFrame);
            drawAnimation(graphics, sprites, 10, 45, 100, 0);
        } else
        if(spinState == 3)
        {
            setFont(frameSprites);
            // Each number is written at 65 + slot * 55, with the true total at correctSlot and the
            // two decoys at hintX2 and hintX3.
            drawText(graphics, (new StringBuffer()).append(" ").append(shakeX).toString(), 65 + correctSlot * 55, 283, 17);
            drawText(graphics, (new StringBuffer()).append(" ").append(shakeX + hintStepA).toString(), 65 + hintX2 * 55, 283, 17);
            drawText(graphics, (new StringBuffer()).append(" ").append(shakeX + hintStepB).toString(), 65 + hintX3 * 55, 283, 17);
        }
        drawScore();
    }

    /**
     * Path round: init sets up a 6 by 6 grid and a new path, then each direction input moves the
     * player one cell within bounds and checks it against the next path cell, and a miss plays the
     * fail animation before ending the round.
     */
    public void updatePath()
    {
        if(needsInit)
        {
            gridRows = 6;
            gridCols = 6;
            // Clears only the first gridRows entries; resetPath then fills the path for the
            // current maxSteps.
            for(int i = 0; i < gridRows; i++)
            {
                pathRows[i] = -1;
                pathCols[i] = -1;
            }

            bonusTotal = 2;
            blocked = false;
            pathPhase = 0;
            resetPath();
            if(needsReset)
                loadSprites();
            needsReset = false;
            needsInit = false;
            pathMissed = false;
            pathFlag = true;
            // startRow and startCol are read after resetPath, so the player's start is whatever
            // they hold once the path has been generated.
            startX = startRow;
            startY = startCol;
            pathStep = 0;
            setAnimation(38, 17408, 3);
            return;
        }
        if(finished)
        {
            finishRound2(199);
            return;
        }
        if(!idle)
        {
            // Input opens on the step before bonusTotal by clearing answerPending, and moves are
            // taken only once pathStep equals bonusTotal and no miss has been recorded.
            if(pathPos == maxSteps)
                if(pathStep == bonusTotal - 1)
                    answerPending = false;
            if(pathPos >= maxSteps)
                if(!wrongFlag)
                    if(pathStep == bonusTotal)
                        if((isPhaseTwo() || isPhaseTwenty() || altUp) && startX > 0)
                        {
                            startX--;
                            // checkStep runs before refreshView so that the redraw already sees
                            // any new flag.
                            checkStep();
                            refreshView();
                        } else
                        if((isPhaseFive() || isPhaseTwentyTwo() || blockedDown) && startX < gridCols - 1)
                        {
                            startX++;
                            checkStep();
                            refreshView();
                        } else
                        if((isPhaseOne() || isPhaseEighteen() || altLeft) && startY > 0)
                        {
                            startY--;
                            checkStep();
                            refreshView();
                        } else
                        if((isPhaseSix() || isPhaseTwentyFour() || blockedRight) && startY < gridRows - 1)
                        {
                            startY++;
                            checkStep();
                            refreshView();
                        }
            if(pathMissed)
            {
                // pathFlag is a one-shot latch, so a miss is counted once; the round then finishes
                // when animation 38 reaches frame 12.
                if(pathFlag)
                {
                    setAnimation(38, 17408, 5);
                    pathFlag = false;
                    wrongFlag = true;
                    wrongCount++;
                }
                if(getAnimationFrame(38) == 12)
                {
                    finished = true;
                    pathMissed = false;
                }
            }
        }
    }

    /**
     * Compares the player cell with path entry pairCount; a match advances along the path, and a
     * full match ends the round as correct.
     */
    public void checkStep()
    {
        answerPending = true;
        if(pathRows[pairCount] == startX && pathCols[pairCount] == startY)
        {
            pairCount++;
            if(pairCount == maxSteps)
            {
                correctFlag = true;
                correctCount++;
                // maxSteps rises after the 1st, 3rd, 5th… success and stops at 8.
                if(correctCount % 2 == 1 && maxSteps < 8)
                    maxSteps++;
                setAnimation(38, 17408, 4);
                finished = true;
            }
        } else
        {
            // A miss only sets pathMissed; updatePath plays the fail animation and counts the
            // wrong answer.
            pathMissed = true;
        }
    }

    /**
     * pairCount is zeroed before a path of the current maxSteps is generated, so matching starts
     * from the first path cell again.
     */
    public void resetPath()
    {
        pairCount = 0;
        generatePath(maxSteps);
        bonusCount = 0;
        pathPos = 0;
    }

}
