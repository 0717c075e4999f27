/*
 * Runs two memory mini-games that share one set of canvas fields. In the number game a random
 * number is flashed digit by digit and then typed back. In the path game the player walks a cursor
 * over a 5x5 board of numbers, following an ascending or descending sequence. A separate
 * random-walk generator records step directions, and a paint routine draws them as arrows over a
 * grid. Each update method runs its setup once while needsSetup is set, reads keys only while
 * inputLocked is false, and calls startPhase once roundOver is set. The paint methods read the
 * same fields to draw the current state.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas
    implements GameListener
{

    public int currentGame = 0;
    public Sprite[] sprites;
    public Sprite[] highlightFrames;
    public Sprite[] plainFrames;
    public Sprite[] labelFrames;
    /**
     * Wins in the current game; both puzzles read it to choose the next length or level.
     */
    public int successCount = 0;
    public int failCount = 0;
    /**
     * correctFlag and wrongFlag record how the current round ended; the paint methods pick result
     * frames from them.
     */
    public boolean correctFlag = false;
    public boolean wrongFlag = false;
    public boolean roundOver = false;
    public boolean inputLocked = true;
    public Resources resources;
    public Random random;
    /**
     * Passed to every updateAnimation call to advance the shared animations.
     */
    public int animFrame;
    public Graphics graphics;
    /**
     * Indexed by currentGame; the path puzzle reads tiers 0, 1 and 2 from it.
     */
    public byte[] gameDifficulty;
    public static boolean progressFlag;
    /**
     * One code per walk step: 0 is x-1, 1 is x+1, 2 is y-1, 3 is y+1.
     */
    public byte[] pathDirections;
    public int auxValue;
    public int correctSteps;
    public int mistakeCount;
    public boolean pendingSetup;
    /**
     * Index of the next walk step to write; generatePath advances it up to pathTarget.
     */
    public byte pathLength;
    /**
     * pathCursorY and pathCursorX hold the cell reached after each walk step.
     */
    public int[] pathCursorY;
    public int[] pathCursorX;
    public static int gridWidth = 0;
    public static int gridHeight = 0;
    public int pathTarget;
    public boolean[] pathVisible;
    /**
     * After setup the target number always has digitLevel + 1 digits, and that is how many keys
     * the player must enter.
     */
    public int digitLevel;
    public int enteredCount;
    /**
     * revealedCount is how many target digits are drawn so far; hiddenCount is how many of them,
     * from the left, are blanked again.
     */
    public int revealedCount;
    public int hiddenCount;
    public long targetNumber;
    public long currentTime;
    public long lastTickTime;
    public boolean needsSetup;
    public boolean keyPressed;
    public int[] enteredDigits;
    public char[] chars;
    /**
     * Counts reveal ticks and stops at 126, so it fits in a byte.
     */
    public byte tickCount;
    public byte digitCount;
    public String targetText;
    public boolean levelUpPending;
    public int sequenceType;
    public int walkX;
    public int walkY;
    public int previousWalkX;
    public int previousWalkY;
    /**
     * Board numbers indexed [x][y]; the start cell holds sequenceStart.
     */
    public int[][] gridValues;
    public int sequenceStart;
    public int sequenceLength;
    /**
     * Values the player must step on, in order; entry k is checked on the k-th move.
     */
    public int[] sequenceValues;
    /**
     * Per-cell flag: 1 once the cursor has been there, -1 otherwise.
     */
    public byte[][] visited;
    public int placedCount;
    public int cursorX;
    public int cursorY;
    /**
     * Number of moves made this round, and the index into sequenceValues for the next check.
     */
    public int coveredCount;
    public int sequenceStep;
    public long startTime;
    /**
     * Counts 0 to 9 and wraps, driving the blinking hint.
     */
    public byte blinkCounter;

    // Random walk on a size x size grid; every step's direction and position are recorded
    public void generatePath(int size)
    {
        // Picks a random start cell, which stays in walkX/walkY while cursorX/cursorY move along
        // the walk.
        walkX = Math.abs(random.nextInt()) % size;
        walkY = Math.abs(random.nextInt()) % size;
        cursorX = walkX;
        cursorY = walkY;
        // Continues from the current pathLength, so a caller must reset it to start a new walk.
        // pathDirections, pathCursorX and pathCursorY need room for pathTarget entries.
        for(int unusedMarker = -1; pathLength < pathTarget; pathLength++)
        {
            // The regions are tested in order: corners, then edges, then the interior. Each region
            // only offers moves that stay on the board, so a top-left start can only go right (1)
            // or down (3).
            if(cursorX == 0 && cursorY == 0)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    cursorX++;
                    pathDirections[pathLength] = 1;
                    break;

                case 1:
                    cursorY++;
                    pathDirections[pathLength] = 3;
                    break;
                }
            } else
            if(cursorX == size - 1 && cursorY == 0)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    cursorX--;
                    pathDirections[pathLength] = 0;
                    break;

                case 1:
                    cursorY++;
                    pathDirections[pathLength] = 3;
                    break;
                }
            } else
            if(cursorX == 0 && cursorY < size - 1)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    cursorY--;
                    pathDirections[pathLength] = 2;
                    break;

                case 1:
                    cursorY++;
                    pathDirections[pathLength] = 3;
                    break;

                default:
                    cursorX++;
                    pathDirections[pathLength] = 1;
                    break;
                }
            } else
            if(cursorX == 0 && cursorY == size - 1)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    cursorY--;
                    pathDirections[pathLength] = 2;
                    break;

                case 1:
                    cursorX++;
                    pathDirections[pathLength] = 1;
                    break;
                }
            } else
            if(cursorY == size - 1 && cursorX == size - 1)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    cursorY--;
                    pathDirections[pathLength] = 2;
                    break;

                case 1:
                    cursorX--;
                    pathDirections[pathLength] = 0;
                    break;
                }
            } else
            if(cursorX == size - 1 && cursorY < size - 1)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    cursorY--;
                    pathDirections[pathLength] = 2;
                    break;

                case 1:
                    cursorY++;
                    pathDirections[pathLength] = 3;
                    break;

                default:
                    cursorX--;
                    pathDirections[pathLength] = 0;
                    break;
                }
            } else
            if(cursorX > 0 && cursorX < size - 1 && cursorY == 0)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    cursorX++;
                    pathDirections[pathLength] = 1;
                    break;

                case 1:
                    cursorX--;
                    pathDirections[pathLength] = 0;
                    break;

                default:
                    cursorY++;
                    pathDirections[pathLength] = 3;
                    break;
                }
            } else
            if(cursorX > 0 && cursorX < size - 1 && cursorY == size - 1)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    cursorX++;
                    pathDirections[pathLength] = 1;
                    break;

                case 1:
                    cursorX--;
                    pathDirections[pathLength] = 0;
                    break;

                default:
                    cursorY--;
                    pathDirections[pathLength] = 2;
                    break;
                }
            } else
            {
                // An interior cell gets all four directions with equal chance. A walk may revisit
                // cells.
                switch(Math.abs(random.nextInt()) % 4)
                {
                case 0:
                    cursorX++;
                    pathDirections[pathLength] = 1;
                    break;

                case 1:
                    cursorX--;
                    pathDirections[pathLength] = 0;
                    break;

                case 2:
                    cursorY--;
                    pathDirections[pathLength] = 2;
                    break;

                case 3:
                    cursorY++;
                    pathDirections[pathLength] = 3;
                    break;
                }
            }
            // The cell is stored after the move, so entry k is where step k lands, not where it
            // began.
            pathCursorY[pathLength] = cursorY;
            pathCursorX[pathLength] = cursorX;
        }
    }

    /**
     * Draws the random walk: the background, a 5-by-5 style grid of cells once animation 8 reaches
     * frame 6, the arrows for revealed steps, and a start marker. Each marker frame depends on
     * whether the round was won, lost or is still running.
     */
    public void paintNumberScreen()
    {
        drawFrame(graphics, sprites, 8192, 22, 0, 0, 0);
        updateAnimation(8, animFrame);
        drawAnimation(graphics, sprites, 8, 0, -5, 0);
        // Cells are spaced 36 pixels across and 43 down, starting at (49, 20).
        for(int x = 0; x < gridWidth; x++)
        {
            for(int y = 0; y < gridHeight; y++)
                if(getAnimationFrame(8) == 6)
                    drawFrame(graphics, sprites, 8192, 13, 49 + 36 * x, 20 + 43 * y, 0);

        }

        updateAnimation(9, animFrame);
        drawAnimation(graphics, sprites, 9, 0, 8, 0);
        // frame of the last recorded direction
        int arrowFrame = 0;
        // Only the final direction survives the loop. Each visible arrow below uses the frame
        // of its own step.
        for(int i = 0; i < pathLength; i++)
            switch(pathDirections[i])
            {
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
            }

        // Arrows are drawn only for steps whose pathVisible flag is set, each with its own
        // direction frame from arrowFrameFor.
        for(int i = 0; i < pathTarget; i++)
            if(pathVisible[i])
            {
                int column = 0;
                // Indices from 4 upward map back onto columns 0 to 3 at the same y of 260. For
                // example, step 5 lands at x 90, the same as step 1.
                if(i < 4)
                    column = i;
                else
                    column = i - 4;
                drawFrame(graphics, sprites, 8192, arrowFrameFor(pathDirections[i]), 55 + 35 * column, 260, 0);
            }

        // The start marker appears only when the grid does. Its screen x comes from walkY and its
        // screen y from walkX.
        if(getAnimationFrame(8) == 6)
        {
            if(wrongFlag)
                drawFrame(graphics, sprites, 8192, 20, 52 + 36 * walkY, 25 + 43 * walkX, 0);
            else
            if(correctFlag)
                drawFrame(graphics, sprites, 8192, 12, 52 + 36 * walkY, 25 + 43 * walkX, 0);
            else
                drawFrame(graphics, sprites, 8192, 21, 52 + 36 * walkY, 25 + 43 * walkX, 0);
            // Frame 5 is drawn 5 pixels left and 7 pixels up from the state frame, on top of it.
            drawFrame(graphics, sprites, 8192, 5, 47 + 36 * walkY, 18 + 43 * walkX, 0);
        }
        drawScore();
    }

    /**
     * Maps a direction code to its arrow frame (0→2, 1→1, 2→4, 3→3); any other code gives frame 0.
     */
    private int arrowFrameFor(byte direction)
    {
        switch(direction)
        {
        case 0:
            return 2;

        case 1:
            return 1;

        case 2:
            return 4;

        case 3:
            return 3;
        }
        return 0;
    }

    /**
     * Drives the number game in three modes. On setup it draws a new target and resets the round
     * counters. Once the round is over it hands off to phase 168. Otherwise it reveals and hides
     * digits on a timer and then takes key input.
     */
    public void updateNumberPuzzle()
    {
        if(needsSetup)
        {
            int digits = 0;
            // The new length uses digitLevel only after an even success count with a pending
            // level-up below level 8. Otherwise it is one step shorter. The level itself is raised
            // only after the number is drawn.
            if(successCount % 2 == 0 && levelUpPending && digitLevel < 8)
                digits = digitLevel;
            else
                digits = digitLevel - 1;
            // digits 1 to 7 give a number with digits + 2 places. Any other value leaves
            // targetNumber as it was, which means the previous round's number unless the value is
            // zero.
            switch(digits)
            {
            case 1:
                // Each case adds a random offset to 10^(digits+1). Here the result is 100 to
                // 999; case 2 gives 1000 to 9999, and so on.
                targetNumber = 100L + (long)(Math.abs(random.nextInt()) % 900);
                break;

            case 2:
                targetNumber = 1000L + (long)(Math.abs(random.nextInt()) % 9000);
                break;

            case 3:
                targetNumber = 10000L + (long)(Math.abs(random.nextInt()) % 90000);
                break;

            case 4:
                targetNumber = 100000L + (long)(Math.abs(random.nextInt()) % 900000);
                break;

            case 5:
                targetNumber = 1000000L + (long)(Math.abs(random.nextInt()) % 9000000);
                break;

            case 6:
                targetNumber = 10000000L + (long)(Math.abs(random.nextInt()) % 90000000);
                break;

            case 7:
                targetNumber = 100000000L + (long)(Math.abs(random.nextInt()) % 900000000);
                break;
            }
            // A zero target only happens when no case matched and no earlier number exists. The
            // fallback draws from 99 to 999 and also resets successCount and progressFlag.
            if(targetNumber == 0L)
            {
                targetNumber = 99L + (long)(Math.abs(random.nextInt()) % 901);
                successCount = 0;
                progressFlag = false;
            }
            Long boxedNumber = new Long(targetNumber);
            targetText = null;
            targetText = boxedNumber.toString();
            // Raising the level here keeps the length rule: with digitLevel 3, the level-up branch
            // drew 10000–99999, a five-digit number, and digitLevel becomes 4, so 4 + 1 = 5.
            if(successCount % 2 == 0 && digitLevel < 8 && levelUpPending)
            {
                digitLevel++;
                digitCount++;
                levelUpPending = false;
            }
            needsSetup = false;
            enteredCount = 0;
            enteredDigits = null;
            // One slot per expected digit. enterDigit writes at enteredCount, and input stops
            // before that index reaches the length.
            enteredDigits = new int[digitLevel + 1];
            chars = null;
            chars = new char[digitCount];
            // chars ends up holding the digits of targetText; enterDigit and paintNumberAnswer
            // index it by position.
            chars = targetText.toCharArray();
            lastTickTime = System.currentTimeMillis();
            revealedCount = 0;
            // runPendingSetup is called at most once per setup, and the flag is cleared either
            // way.
            if(pendingSetup)
                runPendingSetup();
            pendingSetup = false;
            tickCount = 0;
            hiddenCount = 0;
        } else
        if(roundOver)
            startPhase(168);
        else
        if(!inputLocked)
        {
            // All digits are in, so the typed number is rebuilt and compared with the target. The
            // method returns before key reading, so enteredDigits is never written past its end.
            if(enteredCount == 1 + digitLevel)
            {
                long entered = 0L;
                long placeValue = 1L;
                // placeValue starts at 10^digitLevel, the weight of the first typed digit.
                for(int i = 0; i < digitLevel; i++)
                    placeValue *= 10L;

                // Example with digitLevel 2 and keys 4, 5, 6: 4·100 + 5·10 + 6·1 = 456.
                for(int j = 0; j < enteredCount; j++)
                {
                    entered += (long)enteredDigits[j] * placeValue;
                    placeValue /= 10L;
                }

                // A match sets levelUpPending, so the next setup may lengthen the number.
                if(entered == targetNumber)
                {
                    correctFlag = true;
                    successCount++;
                    roundOver = true;
                    levelUpPending = true;
                } else
                {
                    wrongFlag = true;
                    failCount++;
                    roundOver = true;
                    levelUpPending = false;
                    if(successCount % 3 == 0 && levelUpPending)
                        digitLevel--;
                }
                return;
            }
            // Reveal pacing: one tick every digitCount × 50 ms. For example, with digitCount 5 a
            // tick comes every 250 ms.
            currentTime = System.currentTimeMillis();
            long unusedTotal = 0L;
            long tickDelay = digitCount * 50;
            if(currentTime - lastTickTime > tickDelay)
            {
                lastTickTime = System.currentTimeMillis();
                // Each tick reveals one more digit, until all digitLevel + 1 are shown, and
                // restarts animation 7.
                if(revealedCount < digitLevel + 1)
                {
                    revealedCount++;
                    setAnimation(7, 9216, 0);
                }
                if(tickCount < 126)
                    tickCount++;
                // The condition reduces to 3 < tickCount < digitCount + 1, so digits start to
                // vanish from the left on the fourth tick.
                if(tickCount > 3 && tickCount < digitCount + 4 && tickCount < digitCount + 1)
                    hiddenCount++;
            }
            // keyPressed is cleared once, just before input opens.
            if(tickCount == digitCount + 1)
                keyPressed = false;
            // Keys are accepted from tick digitCount + 2 onward. They are tested 1 to 9 and then
            // 0, and only the first pressed key counts in each call.
            if(tickCount >= digitCount + 2)
                if(isKey1Pressed())
                    enterDigit(1);
                else
                if(isKey2Pressed())
                    enterDigit(2);
                else
                if(isKey3Pressed())
                    enterDigit(3);
                else
                if(isKey4Pressed())
                    enterDigit(4);
                else
                if(isKey5Pressed())
                    enterDigit(5);
                else
                if(isKey6Pressed())
                    enterDigit(6);
                else
                if(isKey7Pressed())
                    enterDigit(7);
                else
                if(isKey8Pressed())
                    enterDigit(8);
                else
                if(isKey9Pressed())
                    enterDigit(9);
                else
                if(isKey0Pressed())
                    enterDigit(0);
        }
    }

    /**
     * Checks one typed digit against the target digit at the same position. A match advances
     * enteredCount; a mismatch ends the round as a loss, and the view is refreshed either way.
     */
    public void enterDigit(int digit)
    {
        keyPressed = true;
        // The digit is stored before the check. On a mismatch enteredCount does not advance, so
        // the wrong digit stays at that index for paintNumberAnswer to show.
        enteredDigits[enteredCount] = digit;
        // The target character is turned back into a number with parseInt, so each entry in chars
        // must be a decimal digit.
        if(Integer.parseInt(String.valueOf(chars[enteredCount])) == enteredDigits[enteredCount])
        {
            enteredCount++;
            setAnimation(7, 9216, 0);
        } else
        if(enteredCount < 1 + digitLevel)
        {
            // A wrong digit ends the round at once, without waiting for the rest.
            wrongFlag = true;
            failCount++;
            roundOver = true;
            // A loss after a level-up, with a success count divisible by 3 (including 0), drops
            // both the level and digitCount by one.
            if(successCount % 3 == 0 && levelUpPending)
            {
                digitLevel--;
                digitCount--;
            }
            levelUpPending = false;
        }
        // The view is refreshed after every key, whether right or wrong.
        refreshView();
    }

    /**
     * Paints the number game: the panel, a result frame or the running animation, the target
     * digits still visible, and the digits typed so far in the same slots.
     */
    public void paintNumberAnswer()
    {
        drawFrame(graphics, sprites, 9216, 0, 0, 0, 0);
        if(correctFlag || wrongFlag)
        {
            if(correctFlag)
                drawFrame(graphics, sprites, 9216, 6, 0, 0, 0);
            else
            if(wrongFlag)
                drawFrame(graphics, sprites, 9216, 7, 0, 0, 0);
        } else
        {
            // Animation 7 advances only once at least one digit has been revealed; before that its
            // current frame is redrawn.
            if(revealedCount > 0)
                updateAnimation(7, animFrame);
            drawAnimation(graphics, sprites, 7, 0, 0, 0);
        }
        // Target digits are drawn while tickCount ≤ digitCount, skipping the first hiddenCount of
        // them. The x formula shifts the whole sum right by 1: for a five-digit number, i = 0
        // gives (240 − 40) >> 1 = 100 and i = 1 gives 109.
        for(int i = 0; i < revealedCount; i++)
            if(tickCount <= digitCount + 2 - 2)
            {
                setFont(labelFrames);
                if(i >= hiddenCount)
                    drawString(graphics, (new StringBuffer()).append(chars[i]).toString(), 240 + 19 * i - 20 * (chars.length / 2) >> 1, 93, 17);
            }

        // After a wrong key, one extra slot is drawn so the rejected digit shows at its position.
        int shownCount = 0;
        if(wrongFlag)
            shownCount = enteredCount + 1;
        else
            shownCount = enteredCount;
        for(int j = 0; j < shownCount; j++)
        {
            setFont(labelFrames);
            drawString(graphics, (new StringBuffer()).append(enteredDigits[j]).toString(), 240 + 19 * j - 20 * (chars.length / 2) >> 1, 93, 1);
        }

        drawScore();
    }

    /**
     * Drives the path game. Setup builds a 5x5 board and marks the start cell as visited. During
     * play each arrow or number key moves the cursor one cell and checks the new value; once the
     * round is over it hands off to phase 139.
     */
    public void updatePathPuzzle()
    {
        if(needsSetup)
        {
            // The grid size is set before setupPathPuzzle, which uses it for the start cell and
            // the walk bounds.
            gridWidth = 5;
            gridHeight = 5;
            setupPathPuzzle();
            keyPressed = false;
            if(pendingSetup)
                runPendingSetup();
            pendingSetup = false;
            needsSetup = false;
            // visited is rebuilt after the board, so only the start cell (cursorX, cursorY) begins
            // marked.
            visited = new byte[gridWidth][gridHeight];
            for(int x = 0; x < gridWidth; x++)
            {
                for(int y = 0; y < gridHeight; y++)
                    visited[x][y] = -1;

            }

            visited[cursorX][cursorY] = 1;
            setAnimation(38, 17408, 3);
            // Returning here means no move is read in the same call as setup.
            return;
        }
        if(!roundOver)
        {
            if(!inputLocked)
            {
                // Left (key 4) has priority over right (6), up (2) and down (8); only one move is
                // taken per call.
                if(!isKey4Pressed() && !isLeftPressed())
                {
                    if(!isKey6Pressed() && !isRightPressed())
                    {
                        if(!isKey2Pressed() && !isUpPressed())
                        {
                            if(isKey8Pressed() || isDownPressed())
                            {
                                // A move at the border is ignored and does not count as a step,
                                // but the view is still refreshed.
                                if(cursorY < gridHeight - 1)
                                {
                                    cursorY++;
                                    stepCursor();
                                }
                                refreshView();
                            }
                        } else
                        {
                            if(cursorY > 0)
                            {
                                cursorY--;
                                stepCursor();
                            }
                            refreshView();
                        }
                    } else
                    {
                        if(cursorX < gridWidth - 1)
                        {
                            cursorX++;
                            stepCursor();
                        }
                        refreshView();
                    }
                } else
                {
                    if(cursorX > 0)
                    {
                        cursorX--;
                        stepCursor();
                    }
                    refreshView();
                }
                // This extra check runs only when placedCount is below zero.
                if(placedCount < 0 && gridValues[cursorX][cursorY] != sequenceValues[coveredCount])
                {
                    failCount++;
                    mistakeCount++;
                    wrongFlag = true;
                    roundOver = true;
                    setAnimation(38, 17408, 5);
                }
            }
        } else
        {
            startPhase(139);
        }
    }

    /**
     * Records one move: it marks the cell, checks it against the sequence entry at coveredCount,
     * and then advances coveredCount. checkStep must run before the increment, so the k-th move is
     * tested against sequenceValues[k].
     */
    private void stepCursor()
    {
        keyPressed = true;
        visited[cursorX][cursorY] = 1;
        checkStep();
        debugLog((new StringBuffer("rightNoArray[noCovered]:  ")).append(sequenceValues[coveredCount]).append("  noCovered:  ").append(coveredCount).append(" cursorX:  ").append(cursorX).append(" cursorY:  ").append(cursorY).toString());
        // correctSteps rises here. Because checkStep lowered it on a mismatch, a wrong step leaves
        // it unchanged overall.
        coveredCount++;
        correctSteps++;
    }

    /**
     * Ends the round on a wrong value. It ends it as a win when the last entry, at index
     * sequenceLength − 1, matches: with a length of 4, the fourth correct move wins.
     */
    public void checkStep()
    {
        // Revisiting a cell is allowed; only the value under the cursor is compared.
        if(gridValues[cursorX][cursorY] != sequenceValues[coveredCount])
        {
            wrongFlag = true;
            roundOver = true;
            failCount++;
            mistakeCount++;
            correctSteps--;
            setAnimation(38, 17408, 5);
        } else
        if(gridValues[cursorX][cursorY] == sequenceValues[coveredCount] && coveredCount == sequenceLength - 1)
        {
            // On a win the success count goes up, which makes later setups pick longer sequences;
            // animation 38 switches to sequence 4, while a loss uses 5.
            correctFlag = true;
            roundOver = true;
            successCount++;
            setAnimation(38, 17408, 4);
        }
    }

    /**
     * Paints the path board once setup has placed every value. Visited cells are overlaid with
     * frame 5 and highlighted text; below the board come a blinking step hint, the number of moves
     * left, and the HUD animation.
     */
    public void paintPathPuzzle()
    {
        drawFrame(graphics, sprites, 3072, 3, 0, 0, 0);
        drawFrame(graphics, sprites, 3072, 4, 0, 0, 0);
        // Cells are 39 pixels apart, with text centred from (42, 32).
        for(int x = 0; x < gridWidth; x++)
        {
            for(int y = 0; y < gridHeight; y++)
                if(placedCount >= sequenceLength)
                {
                    setFont(plainFrames);
                    drawString(graphics, (new StringBuffer()).append(gridValues[x][y]).toString(), 42 + 39 * x, 32 + 39 * y, 17);
                    if(visited[x][y] == 1)
                    {
                        drawFrame(graphics, sprites, 3072, 5, 26 + 39 * x, 26 + 39 * y, 0);
                        setFont(highlightFrames);
                        drawString(graphics, (new StringBuffer()).append(gridValues[x][y]).toString(), 42 + 39 * x, 32 + 39 * y, 17);
                    }
                }

        }

        if(placedCount >= sequenceLength && !needsSetup)
        {
            setFont(highlightFrames);
            // blinkCounter cycles through 0 to 9 and the hint shows only above 1, so it is visible
            // 8 frames out of every 10.
            if(blinkCounter == 9)
                blinkCounter = 0;
            else
                blinkCounter++;
            if(blinkCounter > 1)
                switch(sequenceType)
                {
                case 0:
                    drawString(graphics, (new StringBuffer(" + ")).append(sequenceStep).toString(), 160, 233, 17);
                    break;

                case 1:
                    drawString(graphics, (new StringBuffer(" - ")).append(sequenceStep).toString(), 160, 233, 17);
                    break;
                }
            setFont(highlightFrames);
            // Moves left: sequenceLength − coveredCount.
            drawString(graphics, (new StringBuffer()).append(sequenceLength - coveredCount).toString(), 215, 250, 17);
            updateAnimation(38, animFrame);
            drawAnimation(graphics, resources.hudSprites, 38, 0, 225, 0);
            drawScore();
        }
    }

    /**
     * Builds a new path puzzle. It picks a start cell and a sequence, writes the first value at
     * the start, and random-walks the board until placedCount reaches sequenceLength. After more
     * than 30 steps it starts over with a fresh board.
     */
    public void setupPathPuzzle()
    {
        clearGrid();
        // walkX/walkY begin at the start cell and then follow the walk, while cursorX/cursorY stay
        // at the start for the player.
        walkX = Math.abs(random.nextInt()) % gridWidth;
        walkY = Math.abs(random.nextInt()) % gridHeight;
        cursorX = walkX;
        cursorY = walkY;
        // 0 picks an ascending sequence and 1 a descending one.
        sequenceType = Math.abs(random.nextInt()) % 2;
        resetSequence();
        // Tier 0 sets length 4 at zero successes and 5 at one; any other count keeps the previous
        // length. Tier 1 sets 6 or 7 only at two or three successes. Tier 2 sets 8 below six
        // successes, 9 at six or seven, and 10 after that.
        if(gameDifficulty[currentGame] == 0)
        {
            if(successCount == 0)
                sequenceLength = 4;
            else
            if(successCount == 1)
                sequenceLength = 5;
            sequenceStep = 1 + Math.abs(random.nextInt()) % 4;
        } else
        if(gameDifficulty[currentGame] == 1)
        {
            sequenceStep = 4 + Math.abs(random.nextInt()) % 4;
            if(successCount == 2)
                sequenceLength = 6;
            else
            if(successCount == 3)
                sequenceLength = 7;
        } else
        if(gameDifficulty[currentGame] == 2)
        {
            sequenceStep = 8 + Math.abs(random.nextInt()) % 4;
            if(successCount < 6)
                sequenceLength = 8;
            else
            if(successCount > 5 && successCount < 8)
                sequenceLength = 9;
            else
                sequenceLength = 10;
        }
        switch(sequenceType)
        {
        case 0:
            // Ascending: the start is 1 to 20 and entry i is start + (i+1)·step. For example,
            // start 5 with step 3 and length 4 gives 8, 11, 14, 17.
            sequenceStart = 1 + Math.abs(random.nextInt()) % 20;
            for(int i = 0; i < sequenceLength; i++)
                sequenceValues[i] = sequenceStart + (i + 1) * sequenceStep;

            break;

        case 1:
            // Descending: the start is 32 to 99 and entry i is start − (i+1)·step. Late entries
            // can fall below zero: start 32, step 11, length 10 ends at −78.
            sequenceStart = 32 + Math.abs(random.nextInt()) % 68;
            for(int i = 0; i < sequenceLength; i++)
                sequenceValues[i] = sequenceStart - (i + 1) * sequenceStep;

            break;

        case 2:
            sequenceStart = 1 + Math.abs(random.nextInt()) % 3;
            sequenceStep = 2 + Math.abs(random.nextInt()) % 2;
            int value = sequenceStart;
            for(int i = 0; i < sequenceLength; i++)
            {
                value *= sequenceStep;
                sequenceValues[i] = value;
            }

            break;

        case 3:
            sequenceStart = 1 + Math.abs(random.nextInt()) % 3;
            sequenceStep = 2 + Math.abs(random.nextInt()) % 2;
            int power = sequenceStart;
            int ascending[] = new int[sequenceLength];
            for(int i = 0; i < sequenceLength; i++)
            {
                power *= sequenceStep;
                ascending[i] = power;
            }

            for(int i = 0; i < sequenceLength; i++)
                sequenceValues[i] = ascending[(sequenceLength - 1) - i];

            sequenceStart = sequenceValues[0] * sequenceStep;
            break;
        }
        // The start cell shows sequenceStart, the value before the first one the player must find.
        gridValues[walkX][walkY] = sequenceStart;
        // attempts counts walk steps in this call.
        int attempts = 0;
        while(placedCount < sequenceLength) 
        {
            attempts++;
            // give up on this layout after 30 steps and build a new puzzle
            if(attempts > 30)
            {
                clearGrid();
                setupPathPuzzle();
                break;
            }
            // The position before each step is saved, and moveCursor is called after it.
            previousWalkX = walkX;
            previousWalkY = walkY;
            // The third moveCursor argument tags the region of the board: 1 to 4 for the corners,
            // 5 to 8 for the edges, and 9 for the interior. Each region offers only offsets that
            // stay on the board.
            if(walkX == 0 && walkY == 0)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    moveCursor(1, 0, 1);
                    break;

                case 1:
                    moveCursor(0, 1, 1);
                    break;
                }
            } else
            if(walkX == 0 && walkY == gridHeight - 1)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    moveCursor(1, 0, 2);
                    break;

                case 1:
                    moveCursor(0, -1, 2);
                    break;
                }
            } else
            if(walkX == gridWidth - 1 && walkY == 0)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    moveCursor(-1, 0, 3);
                    break;

                case 1:
                    moveCursor(0, 1, 3);
                    break;
                }
            } else
            if(walkX == gridWidth - 1 && walkY == gridHeight - 1)
            {
                switch(Math.abs(random.nextInt()) % 2)
                {
                case 0:
                    moveCursor(-1, 0, 4);
                    break;

                case 1:
                    moveCursor(0, -1, 4);
                    break;
                }
            } else
            if(walkX == 0 && walkY > 0 && walkY != gridHeight - 1)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    moveCursor(0, -1, 5);
                    break;

                case 1:
                    moveCursor(1, 0, 5);
                    break;

                case 2:
                    moveCursor(0, 1, 5);
                    break;
                }
            } else
            if(walkX == gridWidth - 1 && walkY > 0 && walkY != gridHeight - 1)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    moveCursor(0, -1, 6);
                    break;

                case 1:
                    moveCursor(-1, 0, 6);
                    break;

                case 2:
                    moveCursor(0, 1, 6);
                    break;
                }
            } else
            if(walkX > 0 && walkY == 0 && walkX != gridWidth - 1)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    moveCursor(-1, 0, 7);
                    break;

                case 1:
                    moveCursor(0, 1, 7);
                    break;

                case 2:
                    moveCursor(1, 0, 7);
                    break;
                }
            } else
            if(walkX > 0 && walkY == gridHeight - 1 && walkX != gridWidth - 1)
            {
                switch(Math.abs(random.nextInt()) % 3)
                {
                case 0:
                    moveCursor(-1, 0, 8);
                    break;

                case 1:
                    moveCursor(0, -1, 8);
                    break;

                case 2:
                    moveCursor(1, 0, 8);
                    break;
                }
            } else
            {
                // Interior cells choose among four directions with equal chance.
                switch(Math.abs(random.nextInt()) % 4)
                {
                case 0:
                    moveCursor(-1, 0, 9);
                    break;

                case 1:
                    moveCursor(0, 1, 9);
                    break;

                case 2:
                    moveCursor(1, 0, 9);
                    break;

                case 3:
                    moveCursor(0, -1, 9);
                    break;
                }
            }
        }
        // finishPathSetup runs and the round timer starts only when the walk placed every value.
        if(placedCount >= sequenceLength)
        {
            finishPathSetup();
            startTime = System.currentTimeMillis();
        }
    }
}
