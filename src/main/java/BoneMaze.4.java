/*
 * Runs four kinds of choice rounds and paints a number grid on one canvas, each round as a tick
 * method driving state and a paint method drawing it: moving bars, a three-slot reveal, a timed
 * three-slot pick, and a pattern to repeat. Every tick method first handles needsInit, then hands
 * off to finishRound2 while finished is set, does nothing while idle, and otherwise reads input
 * and calls its submit method. Submit methods set answerPending and correctFlag or wrongFlag and
 * bump correctCount or wrongCount, though the reveal round does this only after its result
 * animation reaches a set frame. Round types share correctSlot, hintX2, hintX3, answerShown and
 * the static grid and cell sizes, so one round's init overwrites another's.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas implements GameListener {

    /**
     * Index into boneTypes in tickSequence, so it must stay within 0..39.
     */
    public int levelIndex = 0;
    public Sprite[] sprites;

    public Sprite[] cellSprites;
    public Sprite[] hintSprites2;
    public Sprite[] layerY;

    /**
     * Above 4 forces three bars in layoutBars, equal to 5 hides the last bar in paintBars, and odd
     * values lengthen the pattern in submitPattern.
     */
    public int correctCount = 0;

    /**
     * Reaching exactly 5 in submitChoice sets bonusEnabled.
     */
    public int wrongCount = 0;

    public boolean correctFlag = false;

    public boolean wrongFlag = false;

    public boolean finished = false;

    /**
     * While true every tick method returns before reading input.
     */
    public boolean idle = true;

    /**
     * -1 means no choice yet; paintBars flashes the bottom marker whose index matches.
     */
    public byte lastChoice = -1;

    public GameScreen assets;

    public Random random;

    public int animFrame;

    public Graphics graphics;

    /**
     * While true, tickRound loads animation 26 each active tick; submitChoice re-lays the bars
     * only once it is false.
     */
    public boolean firstFrame = true;

    /**
     * When set, paintGrid2 shows answerGrid in every cell instead of the given and player values.
     */
    public boolean dirty;

    public int[][] answerGrid;

    public int[][] playerGrid;

    /**
     * Nonzero cells are drawn in the hint font and hide the playerGrid value at the same cell.
     */
    public int[][] displayGrid;

    public byte cursorFrame;

    // barLimits — 每个槽的上限坐标
    public int[] barLimits;

    // barX — 每根横线的初始位置
    public int[] barX;

    /**
     * paintBars passes barY[i] as the first drawing coordinate and barCurX[i] as the second.
     */
    public int[] barY;

    // barCurX — 每根横线当前位置
    public int[] barCurX;

    // barSpeed — 每根横线的速度
    public int[] barSpeed;

    // barCount — 槽数量
    public int barCount;

    // correctBar — 正确的槽编号
    public byte correctBar;

    /**
     * True while barCurX grows toward barLimits; moveBars flips it at the limit and when the speed
     * runs out.
     */
    public boolean[] barMovingUp;

    // bonusEnabled — 第 5 次失败后置为 true
    public static boolean bonusEnabled;

    // prevBarX/.. — 槽停止后展示用的快照坐标
    public int[] prevBarX;

    public int[] prevBarY;

    /**
     * paintSequence reads row 0 up to index 5, row 1 up to index 2 and row 2 up to index 8,
     * skipping entries equal to -1.
     */
    public static byte[][] spriteFrames;

    /**
     * 0 waits for animation 17 to reach frame 12; 1 accepts input and resolves the answer.
     */
    public byte phase3;

    public int tickCount;

    public int step;

    public int pickIndex;

    public int selection;

    public boolean sequenceActive;

    public boolean patternActive;

    public boolean matchFlag;

    public boolean missFlag;

    public int waitTicks;

    public int rowIndex2;

    public int nextRowA;

    public int nextRowB;

    public int pairIndex;

    public int correctSlot;

    public int hintX2;

    public int hintX3;

    public int lastCol;

    public boolean answerShown;

    public int[] pattern;

    public int[] patternCells;

    public int patternPhase;

    public int columnCount;

    public int patternPos;

    public int cellIndex;

    public int currentColumn;

    /**
     * Number of ticks each pattern element is shown; static, so tickPattern setting it to 15 holds
     * for every instance.
     */
    public static int cellSize = 40;

    // codeCount — 已填入的数字数
    public int codeCount;

    public boolean needsReset;

    // needsCodes — 随机码表需要更新
    public boolean needsCodes;

    /**
     * Filled with 40 codes by fillSequence; one entry is passed to ResourceLoader.load per
     * sequence round.
     */
    public short[] boneTypes;

    // gridRows/gridCols — 当前网格行列数
    public static int gridRows = 0, gridCols = 0;

    /**
     * Each tick method spends one tick on init when this is set and clears it there.
     */
    public boolean needsInit;

    public boolean answerPending;

    public int cursorCol2;

    public int cursorRow2;

    /**
     * When set, paintGrid2 also draws a box and the effect animation.
     */
    public boolean pencilMode;

    /**
     * altLeft, blockedRight, altUp and blockedDown are extra inputs for tickPattern, giving values
     * 2, 3, 0 and 1.
     */
    public boolean altLeft;

    public boolean blockedRight;

    public boolean altUp;

    public boolean blockedDown;

    /**
     * blockedA, blockedB and blockedC are extra inputs that pick choice 0, 1 or 2 in the
     * three-choice rounds.
     */
    public boolean blockedA;

    public boolean blockedB;

    public boolean blockedC;

    /**
     * Cell (r, c) text sits at x = 26 + 23c, y = 30 + 23r, so r=1, c=2 lands at (72, 53); the
     * cursor box uses 16 + 23c, 25 + 23r with a 22-pixel side.
     */
    public void paintGrid2() {
        drawFrame(graphics, sprites, 23552, 6, 0, 0, 0);
        for (int r = 0; r < gridRows; r++) {
            for (int c = 0; c < gridCols; c++) {
                selectFont(layerY);
                if (dirty) {
                    drawText(graphics, answerGrid[r][c] + "", 26 + c * 23, 30 + r * 23, 17);
                } else {
                    // The hint font is selected for given cells, then layerY is restored so player
                    // entries use the normal font.
                    selectFont(hintSprites2);
                    if (displayGrid[r][c] != 0) {
                        drawText(graphics, displayGrid[r][c] + "", 26 + c * 23, 30 + r * 23, 17);
                    }
                    selectFont(layerY);
                    if (playerGrid[r][c] != 0 && displayGrid[r][c] == 0) {
                        drawText(graphics, playerGrid[r][c] + "", 26 + c * 23, 30 + r * 23, 17);
                    }
                }
            }
        }
        graphics.setColor(0, 255, 128);
        // cursorFrame only takes 0..4, so the modulo test below is true only on the paint where it
        // wraps to 0.
        if (cursorFrame < 4) {
            cursorFrame++;
        } else {
            cursorFrame = 0;
        }
        // 光标每 5 帧闪一次
        if (cursorFrame % 5 == 0) {
            graphics.drawRect(16 + cursorCol2 * 23, 25 + cursorRow2 * 23, 22, 22);
        }
        drawFrame(graphics, assets.hudSprites, 18432, 0, 0, 300, 0);
        if (pencilMode) {
            assets.resetBox();
            assets.setBox(123, 120, 35, 190, 5, 17, 1, 1);
            updateAnimation(38, animFrame);
            drawAnimation(graphics, assets.effectSprites, 38, 0, 175, 0);
            drawHintIcon();
        }
    }

    /**
     * Choices are tested in order 0, 1, 2 and the first match submits, so one tick records at most
     * one choice.
     */
    public void tickRound() {

        if (needsInit) {
            needsInit = false;
            if (needsReset) {
                loadSprites();
            }
            needsReset = false;
            answerPending = false;
            lastChoice = -1;
            loadAnimation(26, 21504, 1);
            return;
        }
        if (finished) {
            finishRound2(159);
            return;
        }
        if (idle) {
            return;
        }
        if (firstFrame) {
            loadAnimation(26, 21504, 1);
        }
        firstFrame = false;
        // Called with 2, so each moving bar accelerates by 8 per tick.
        moveBars(2);
        if (isPhaseSeventeen() || blockedA) {
            submitChoice((byte) 0);
            lastChoice = 0;
            return;
        }
        if (isPhaseEighteen() || blockedB) {
            submitChoice((byte) 1);
            lastChoice = 1;
            return;
        }
        if (isPhaseNineteen() || blockedC) {
            submitChoice((byte) 2);
            lastChoice = 2;
        }
    }

    /**
     * layoutBars — 随机布置横线位置并确定正确的槽。
     */
    public void layoutBars() {
        // barLimits is written here, not reallocated, so it must already hold at least barCount
        // entries.
        correctBar = -1;
        if (correctCount > 4) {
            barCount = 3;
        }
        for (int i = 0; i < barCount; i++) {
            if (i == 0) {
                barLimits[i] = 240;
            } else if (i == 1) {
                barLimits[i] = 250;
            } else {
                barLimits[i] = 230;
            }
        }
        barX = new int[barCount];
        barY = new int[barCount];
        barCurX = new int[barCount];
        barSpeed = new int[barCount];
        barMovingUp = new boolean[barCount];
        // Two-bar layout: bar 0 gets x 40..159 and y 40..199, and bar 1 takes the other vertical
        // half with x shifted 20..39 toward the middle.
        if (barCount < 3) {
            for (int i = 0; i < barCount; i++) {
                if (i == 0) {
                    // Math.abs of nextInt() % n gives 0..n-1, because the remainder ranges from
                    // -(n-1) to n-1.
                    barX[i] = 40 + Math.abs(random.nextInt() % 120);
                    barCurX[i] = barX[i];
                    barY[i] = 40 + Math.abs(random.nextInt() % 160);
                } else if (i == 1) {
                    if (barY[0] > 120) {
                        barY[1] = 5 + Math.abs(random.nextInt() % 100);
                    } else {
                        barY[1] = 140 + Math.abs(random.nextInt() % 80);
                    }
                    if (barX[0] > 100) {
                        // For example barX[0]=130 and an offset of 25 give barX[1]=105, so bar 1
                        // has the smaller x and becomes correctBar.
                        barX[i] = barX[0] - (20 + Math.abs(random.nextInt() % 20));
                    } else {
                        barX[i] = barX[0] + (20 + Math.abs(random.nextInt() % 20));
                    }
                }
                barCurX[i] = barX[i];
                barSpeed[i] = 0;
                // Two-bar layouts start in a random direction with zero speed; three-bar layouts
                // keep the default false direction.
                if (random.nextInt() % 2 == 0) {
                    barMovingUp[i] = false;
                } else {
                    barMovingUp[i] = true;
                }
            }
            // The two x values differ by at least 20, so they never tie; the bar with the smaller
            // x is the correct one.
            if (barX[0] < barX[1]) {
                correctBar = 0;
            } else {
                correctBar = 1;
            }
            return;
        }
        // 三根线的情况
        for (int i = 0; i < barCount; i++) {
            // Bar i lands in its own band: 40..79, 100..139 or 160..199.
            barY[i] = 40 + (i * 60 + Math.abs(random.nextInt() % 40));
        }

        // 随机交换两根线的位置
        int j = Math.abs(random.nextInt() % barCount);
        int j2;
        // Redraws j2 until it differs from j, so the swap always exchanges two distinct bands.
        for (j2 = Math.abs(random.nextInt() % barCount); j == j2; j2 = Math.abs(random.nextInt() % barCount)) {
        }
        int tmp = barY[j];
        barY[j] = barY[j2];
        barY[j2] = tmp;

        // barX[0] falls in one of three 40-wide bands, 40..79, 80..119 or 120..159, and the other
        // two bars fill the remaining x ranges.
        barX[0] = 40 + 40 * Math.abs(random.nextInt() % barCount) + Math.abs(random.nextInt() % 40);
        // In every branch correctBar names the bar with the smallest x: here bar 0 (40..79) is
        // left of both 100..119 and 140..159.
        if (barX[0] >= 40 && barX[0] < 80) {
            if (Math.abs(random.nextInt() % 2) == 0) {
                barX[1] = 100 + Math.abs(random.nextInt() % 20);
                barX[2] = 140 + Math.abs(random.nextInt() % 20);
                correctBar = 0;
            } else {
                barX[2] = 100 + Math.abs(random.nextInt() % 20);
                barX[1] = 140 + Math.abs(random.nextInt() % 20);
                correctBar = 0;
            }
        } else if (barX[0] >= 80 && barX[0] < 120) {
            if (Math.abs(random.nextInt() % 2) == 0) {
                barX[1] = 60 + Math.abs(random.nextInt() % 20);
                barX[2] = 140 + Math.abs(random.nextInt() % 20);
                correctBar = 1;
            } else {
                barX[2] = 60 + Math.abs(random.nextInt() % 20);
                barX[1] = 140 + Math.abs(random.nextInt() % 20);
                correctBar = 2;
            }
        } else if (Math.abs(random.nextInt() % 2) == 0) {
            barX[1] = 60 + Math.abs(random.nextInt() % 20);
            barX[2] = 100 + Math.abs(random.nextInt() % 20);
            correctBar = 1;
        } else {
            barX[2] = 60 + Math.abs(random.nextInt() % 20);
            barX[1] = 100 + Math.abs(random.nextInt() % 20);
            correctBar = 2;
        }
        for (j = 0; j < barCount; j++) {
            barCurX[j] = barX[j];
        }
    }

    /**
     * moveBars — 移动所有横线(加速往返运动)
     */
    public void moveBars(int amount) {
        // Example with amount 2, x=100, limit 240: x climbs 108, 124, 148, 180, 220, then clamps
        // to 240 with speed 48, then falls 192, 152, 120, 96, 80, 72, and turns back up once speed
        // reaches 0.
        for (int i = 0; i < barCount; i++) {
            if (barMovingUp[i]) {
                if (barCurX[i] + barSpeed[i] < barLimits[i]) {
                    barCurX[i] += barSpeed[i];
                    barSpeed[i] += amount << 2;
                } else {
                    barMovingUp[i] = false;
                    barCurX[i] = barLimits[i];
                }
            } else {
                // Speed changes in steps of 8 from 0, so it lands exactly on 0 and the direction
                // flips instead of going negative.
                if (barSpeed[i] > 1) {
                    barCurX[i] -= barSpeed[i];
                    barSpeed[i] -= amount << 2;
                } else {
                    barMovingUp[i] = true;
                }
            }
        }
    }

    /**
     * Setting finished makes the next tickRound go to finishRound2(159) until something outside
     * clears it.
     */
    public void submitChoice(byte choice) {
        refreshView();
        finished = true;
        answerPending = true;
        if (correctBar == choice) {
            correctFlag = true;
            correctCount++;
            loadAnimation(26, 21504, 2);
        } else {
            wrongFlag = true;
            wrongCount++;
            // Matches only the fifth miss; bonusEnabled is static, so it stays set for every
            // instance after that.
            if (wrongCount == 5) {
                bonusEnabled = true;
            }
            loadAnimation(26, 21504, 3);
        }
        // New bar positions are chosen only once firstFrame has been cleared.
        if (!firstFrame) {
            layoutBars();
        }
    }

    public void paintBars() {
        drawFrame(graphics, sprites, 21504, 0, 0, 0, 0);
        updateAnimation(26, animFrame);
        drawAnimation(graphics, sprites, 26, 80, 125, 0);
        drawFrame(graphics, sprites, 21504, 15, 0, 0, 0);
        for (int i = 0; i < barCount; i++) {
            // While settled, markers are drawn from the snapshot taken on the last unsettled
            // paint, and moveBars runs once per bar on each paint.
            if (correctFlag || wrongFlag) {
                // 结算后继续移动横线
                moveBars(2);
                paintBarMarker(prevBarX[i], prevBarY[i], i);
                // With five correct answers the last bar is not drawn when its snapshot coordinate
                // is below 30 or bonusEnabled is set.
                if (i == barCount - 1 && correctCount == 5 && (prevBarX[i] < 30 || bonusEnabled)) {
                    continue;
                }
                drawFrame(graphics, sprites, 21504, 22 + i, prevBarX[i], prevBarY[i], 0);
            } else {
                // 不在结算, 正常展示横线
                prevBarX[i] = barY[i]; // 记住当前位置
                prevBarY[i] = barCurX[i];
                paintBarMarker(barY[i], barCurX[i], i);
                drawFrame(graphics, sprites, 21504, 22 + i, barY[i], barCurX[i], 0);
            }
        }
        if (!correctFlag && !wrongFlag) {
            // Three bottom markers sit at x 60, 109 and 158.
            for (int i = 0; i < 3; i++) {
                drawFrame(graphics, sprites, 21504, 22 + i, 60 + 49 * i, 287, 0);
            }
        } else {
            // 结算后被选中的那个随机闪烁
            for (int i = 0; i < 3; i++) {
                if (i == lastChoice) {
                    // The remainder is 0 on about one paint in three, which makes the chosen
                    // marker flicker.
                    if (random.nextInt() % 3 == 0) {
                        drawFrame(graphics, sprites, 21504, 22 + i, 60 + 49 * i, 287, 0);
                    }
                } else {
                    drawFrame(graphics, sprites, 21504, 22 + i, 60 + 49 * i, 287, 0);
                }
            }
        }
        drawScore();
    }

    // 按横线与上限的距离绘制对应的标记
    public void paintBarMarker(int x, int y, int bar) {
        // With d = barLimits[bar] - y: below 20 uses frame 27, 20..39 frame 26, 40..59 frame 25,
        // and 60 or more draws nothing; limit 240 and y 215 give d=25 and frame 26.
        if (barLimits[bar] - y < 20) {
            drawFrame(graphics, sprites, 21504, 27, x, barLimits[bar] + 20, 0);
        } else if (barLimits[bar] - y >= 20 && barLimits[bar] - y < 40) {
            drawFrame(graphics, sprites, 21504, 26, x, barLimits[bar] + 20, 0);
        } else if (barLimits[bar] - y >= 40 && barLimits[bar] - y < 60) {
            drawFrame(graphics, sprites, 21504, 25, x, barLimits[bar] + 20, 0);
        }
    }

    /**
     * tickSequence — 序列关卡的每帧逻辑。needsCodes 时重新生成码表。
     */
    public void tickSequence() {
        // Codes are regenerated only when needsCodes is set, so later rounds reuse the same table
        // and pick entries by levelIndex.
        if (needsInit) {
            if (needsCodes) {
                boneTypes = null;
                boneTypes = new short[40];
                fillSequence(40);
            }
            needsCodes = false;
            ResourceLoader.load(boneTypes[levelIndex]);
            needsInit = false;
            sequenceActive = true;
            patternActive = true;
            answerShown = false;
            matchFlag = false;
            missFlag = false;
            if (needsReset) {
                loadSprites();
            }
            needsReset = false;
            phase3 = 0;
            tickCount = 0;
            step = 0;
            // correctSlot picks a slot and hintX2, hintX3 take the next two slots modulo 3, so the
            // three are always a permutation of 0..2: slot 2 gives 0 and 1.
            correctSlot = Math.abs(random.nextInt() % 3);
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    hintX2 = correctSlot + 1;
                    if (hintX2 > 2) {
                        hintX2 = 0;
                    }
                } else {
                    hintX3 = correctSlot + 2;
                    if (hintX3 > 2) {
                        hintX3 -= 3;
                    }
                }
            }
            pickIndex = Math.abs(random.nextInt() % 3);
            loadAnimation(38, 0x4400, 3);
            return;
        }
        if (finished) {
            finishRound2(139);
            return;
        }
        if (idle) {
            return;
        }
        switch (phase3) {
            case 0: {
                if (getAnimationFrame(17) != 12) return;
                phase3++;
                loadAnimation(17, 0x5000, 1);
                break;
            }
            case 1: {
                // Between frames 7 and 11 of animation 17, answerPending is cleared so input can
                // register at frame 12.
                if (getAnimationFrame(17) >= 7 && getAnimationFrame(17) < 12) {
                    answerPending = false;
                }
                if (getAnimationFrame(17) == 12) {
                    if (finished) {
                        finishRound2(139);
                    } else {
                        // The answerShown guard stops a second submission once submitPhase has
                        // run, even within the same tick.
                        if ((isPhaseSeventeen() || blockedA) && !answerShown) {
                            submitPhase(0);
                            selection = 0;
                        } else if ((isPhaseEighteen() || blockedB) && !answerShown) {
                            submitPhase(1);
                            selection = 1;
                        }
                        if ((isPhaseNineteen() || blockedC) && !answerShown) {
                            submitPhase(2);
                            selection = 2;
                        }
                    }
                }
                // The result is counted only when animation 18 reaches frame 4 after a miss or
                // frame 3 after a match.
                if (answerShown && missFlag) {
                    if (getAnimationFrame(18) == 4) {
                        finished = true;
                        wrongFlag = true;
                        wrongCount++;
                        loadAnimation(38, 0x4400, 5);
                    }
                } else if (answerShown && matchFlag) {
                    if (getAnimationFrame(18) == 3) {
                        finished = true;
                        correctFlag = true;
                        correctCount++;
                        loadAnimation(38, 0x4400, 4);
                    }
                }
                break;
            }
        }
    }

    // 前 2 个取自 0..5, 再 2 个取自 6..11, 其余取自 12..49, 均不重复
    public void fillSequence(int count) {
        codeCount = 0;
        // Duplicates are rejected and redrawn, so the loops run until enough distinct values
        // appear.
        while (codeCount < 2) {
            int value = 0 + Math.abs(random.nextInt() % 6);
            boolean dup = false;
            for (int j = 0; j < codeCount; j++) {
                if (boneTypes[j] == value) {
                    dup = true;
                    break;
                }
            }
            if (!dup) {
                boneTypes[codeCount] = (short) value;
                codeCount++;
            }
        }
        while (codeCount < 4) {
            int value = 6 + Math.abs(random.nextInt() % 6);
            boolean dup = false;
            for (int j = 0; j < codeCount; j++) {
                if (boneTypes[j] == value) {
                    dup = true;
                    break;
                }
            }
            if (!dup) {
                boneTypes[codeCount] = (short) value;
                codeCount++;
            }
        }
        // For count 40 this band needs 36 distinct values from 38 possible, so it can finish; the
        // last-entry-only check applies only past index 39.
        while (codeCount < count) {
            int value = 12 + Math.abs(random.nextInt() % 38);
            boolean dup = false;
            if (codeCount < 40) {
                for (int j = 0; j < codeCount; j++) {
                    if (boneTypes[j] == value) {
                        dup = true;
                        break;
                    }
                }
            } else {
                if (boneTypes[codeCount - 1] == value) {
                    dup = true;
                }
            }
            if (!dup) {
                boneTypes[codeCount] = (short) value;
                codeCount++;
            }
        }
    }

    /**
     * Only marks the answer and starts animation 18; tickSequence sets finished and updates the
     * counts once that animation reaches its frame.
     */
    public void submitPhase(int choice) {
        refreshView();
        answerShown = true;
        answerPending = true;
        if (correctSlot == choice) {
            matchFlag = true;
            loadAnimation(18, 0x5000, 2);
        } else {
            missFlag = true;
            loadAnimation(18, 0x5000, 3);
        }
    }

    public void paintSequence() {
        drawFrame(graphics, sprites, 20480, 0, 0, 0, 0);
        updateAnimation(17, animFrame);
        drawAnimation(graphics, sprites, 17, 0, -5, 0);
        if (answerShown && !correctFlag && !wrongFlag) {
            updateAnimation(18, animFrame);
            if (missFlag) {
                // The x offset is 50 + (selection - 2) * 50, giving -50, 0 and 50 for selections
                // 0, 1 and 2.
                drawAnimation(graphics, sprites, 18, 50 + (selection - 2) * 50, 0, 0);
            } else if (matchFlag) {
                drawAnimation(graphics, sprites, 18, 50 + (selection - 2) * 50, 0, 0);
            }
        }
        if (phase3 == 1) {
            drawFrame(graphics, sprites, 20480, 15, 0, 0, 0);
            if (getAnimationFrame(17) == 12) {
                // Row-2 frames 0..2 go at the correct slot, 3..5 at hintX2 and 6..8 at hintX3;
                // slot s is at x = 50 + (s + 1) * 50, so 100, 150 and 200, matching the numbers 1
                // to 3 drawn below.
                for (int i = 0; i < 9; i++) {
                    if (spriteFrames[2][i] == -1) {
                        continue;
                    }
                    if (i < 3) {
                        drawFrame(graphics, sprites, 20480, spriteFrames[2][i], 50 + (correctSlot + 1) * 50, 230, 0);
                    } else if (i > 2 && i < 6) {
                        drawFrame(graphics, sprites, 20480, spriteFrames[2][i], 50 + (hintX2 + 1) * 50, 230, 0);
                    } else {
                        drawFrame(graphics, sprites, 20480, spriteFrames[2][i], 50 + (hintX3 + 1) * 50, 230, 0);
                    }
                }
                for (int i = 0; i < 3; i++) {
                    selectFont(cellSprites);
                    drawText(graphics, (i + 1) + "", 100 + i * 50, 250, 17);
                }
            }
        }
        // && binds tighter than ||, so this holds in phase 1, or in any later phase once animation
        // 17 is at frame 12.
        if (phase3 > 0 && getAnimationFrame(17) == 12 || phase3 == 1) {
            for (int i = 0; i < 6; i++) {
                if (spriteFrames[0][i] == -1) {
                    continue;
                }
                if (i < 3) {
                    drawFrame(graphics, sprites, 20480, spriteFrames[0][i], 80, 85, 0);
                } else {
                    drawFrame(graphics, sprites, 20480, spriteFrames[0][i], 160, 85, 0);
                }
            }
            for (int i = 0; i < 3; i++) {
                if (spriteFrames[1][i] == -1) {
                    continue;
                }
                drawFrame(graphics, sprites, 20480, spriteFrames[1][i], 80, 140, 0);
            }
            // Before a correct answer a single frame 2 is drawn; after one, the first three row-2
            // frames are drawn at (160, 140).
            if (!correctFlag) {
                drawFrame(graphics, sprites, 20480, 2, 130, 125, 0);
            } else if (getAnimationFrame(17) == 12) {
                for (int i = 0; i < 9; i++) {
                    if (spriteFrames[2][i] == -1) {
                        continue;
                    }
                    if (i < 3) {
                        drawFrame(graphics, sprites, 20480, spriteFrames[2][i], 160, 140, 0);
                    }
                }
            }
        }
        updateAnimation(38, animFrame);
        drawAnimation(graphics, assets.effectSprites, 38, 0, 195, 0);
        drawScore();
    }

    /**
     * tickTimer — 计时关卡的每帧逻辑。初始化时重置 waitTicks 和 answerShown，不影响码表。
     */
    public void tickTimer() {
        if (needsInit) {
            needsInit = false;
            answerPending = false;
            if (needsReset) {
                loadSprites();
            }
            needsReset = false;
            waitTicks = 0;
            answerShown = false;
            // pairIndex picks one of 13 groups of three frames and rowIndex2 the row inside it;
            // nextRowA and nextRowB are the other two rows, rotated like the hint slots.
            pairIndex = Math.abs(random.nextInt() % 13);
            rowIndex2 = Math.abs(random.nextInt() % 3);
            correctSlot = Math.abs(random.nextInt() % 3);
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    hintX2 = correctSlot + 1;
                    if (hintX2 > 2) {
                        hintX2 = 0;
                    }
                } else {
                    hintX3 = correctSlot + 2;
                    if (hintX3 > 2) {
                        hintX3 -= 3;
                    }
                }
            }
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    nextRowA = rowIndex2 + 1;
                    if (nextRowA > 2) {
                        nextRowA = 0;
                    }
                } else {
                    nextRowB = rowIndex2 + 2;
                    if (nextRowB > 2) {
                        nextRowB -= 3;
                    }
                }
            }
            return;
        }
        if (finished) {
            finishRound2(139);
            return;
        }
        if (idle) {
            return;
        }
        // Counts up to 90 while no answer is shown, then restarts at 0.
        if (waitTicks < 90) {
            if (!answerShown) {
                waitTicks++;
            }
        } else {
            waitTicks = 0;
        }
        // else-if gives choice 0 priority, then 1, then 2.
        if (isPhaseSeventeen() || blockedA) {
            submitTimed(0);
        } else if (isPhaseEighteen() || blockedB) {
            submitTimed(1);
        } else if (isPhaseNineteen() || blockedC) {
            submitTimed(2);
        }
    }

    /**
     * Unlike the reveal round, the result and counts are set in the same tick as the input.
     */
    public void submitTimed(int col) {
        answerPending = true;
        answerShown = true;
        refreshView();
        finished = true;
        // paintPanel freezes animation 16 on this column once the answer is shown.
        lastCol = col;
        if (correctSlot == col) {
            correctFlag = true;
            correctCount++;
        } else {
            wrongFlag = true;
            wrongCount++;
        }
    }

    public void paintPanel() {
        drawFrame(graphics, sprites, 16384, 0, 0, 0, 0);
        drawFrame(graphics, sprites, 16384, 1, 0, 0, 0);
        drawFrame(graphics, sprites, 16384, 5, 0, 0, 0);
        if (!answerShown) {
            updateAnimation(16, animFrame);
        } else {
            setAnimationFrame(16, lastCol);
        }
        drawAnimation(graphics, sprites, 16, 0, 0, 0);
        // Prompt frames span 47..85 and option frames 8..46; with pairIndex 4 and rowIndex2 1, the
        // prompt is 60, the correct slot shows 21, and the others show 22 and 20.
        drawFrame(graphics, sprites, 16384, 47 + pairIndex * 3 + rowIndex2, 98, 60, 0);
        // Slot s is drawn at x = 30 + 73s, so 30, 103 and 176.
        drawFrame(graphics, sprites, 16384, 8 + pairIndex * 3 + rowIndex2, 30 + correctSlot * 73, 183, 0);
        drawFrame(graphics, sprites, 16384, 8 + pairIndex * 3 + nextRowA, 30 + hintX2 * 73, 183, 0);
        drawFrame(graphics, sprites, 16384, 8 + pairIndex * 3 + nextRowB, 30 + hintX3 * 73, 183, 0);
        drawFeedback();
        drawScore();
    }

    /**
     * tickPattern — 图案关卡的每帧逻辑: 先逐个展示图案, 再逐个读取输入。
     */
    public void tickPattern() {
        if (needsInit) {
            // gridRows, gridCols and cellSize are static, so these values also change what
            // paintGrid2 and other instances see.
            gridRows = 3;
            gridCols = 2;
            needsInit = false;
            if (needsReset) {
                loadSprites();
            }
            needsReset = false;
            patternPhase = 0;
            patternPos = -1;
            cellIndex = 0;
            currentColumn = 0;
            cellSize = 15;
            // columnCount sets the pattern length and must be set before init; patternCells holds
            // rows in its first half and columns in its second.
            pattern = new int[columnCount];
            patternCells = new int[columnCount << 1];
            for (int i = 0; i < columnCount; i++) {
                pattern[i] = Math.abs(random.nextInt() % 4);
                patternCells[i] = Math.abs(random.nextInt() % gridRows);
                patternCells[i + columnCount] = Math.abs(random.nextInt() % gridCols);
            }
            loadAnimation(38, 0x4400, 3);
            return;
        }
        if (finished) {
            finishRound2(159);
            return;
        }
        if (idle) {
            return;
        }
        switch (patternPhase) {
            case 0:
                // Each element is shown for cellSize ticks: patternPos steps from -1 when
                // cellIndex hits 2, 17, 32 and so on; with 3 columns cellIndex stops at 44 and
                // patternPos at 2.
                if (cellIndex < columnCount * cellSize - 1) {
                    if (++cellIndex % cellSize == 2) {
                        patternPos++;
                    }
                } else {
                    // patternPos is reset to 0 so it now tracks how many elements the player has
                    // matched.
                    patternPhase = 1;
                    patternPos = 0;
                    answerPending = false;
                }
                break;
            case 1:
                if (patternPos < columnCount) {
                    // Up, down, left and right inputs map to pattern values 0, 1, 2 and 3.
                    if (isPhaseTwo() || isPhaseTwenty() || altUp) {
                        submitPattern(0);
                    } else if (isPhaseFive() || isPhaseTwentyTwo() || blockedDown) {
                        submitPattern(1);
                    } else if (isPhaseOne() || isPhaseEighteen() || altLeft) {
                        submitPattern(2);
                    } else if (isPhaseSix() || isPhaseTwentyFour() || blockedRight) {
                        submitPattern(3);
                    }
                }
                break;
        }
    }

    public void submitPattern(int value) {
        answerPending = true;
        refreshView();
        if (pattern[patternPos] == value) {
            patternPos++;
            if (patternPos == columnCount) {
                correctFlag = true;
                correctCount++;
                // The pattern grows by one after each odd correct count and stops at 7: counts 1
                // and 3 take a length of 3 to 5.
                if (correctCount % 2 == 1 && columnCount < 7) {
                    columnCount++;
                }
                finished = true;
                loadAnimation(38, 0x4400, 4);
            }
        } else {
            // On a miss the player's value replaces the stored element before the round ends.
            pattern[patternPos] = value;
            patternPos++;
            wrongFlag = true;
            wrongCount++;
            finished = true;
            loadAnimation(38, 0x4400, 5);
        }
    }
}
