/*
 * Runs the per-tick update and per-frame paint steps of a set of small puzzle screens, reading and
 * writing fields of the shared PuzzleCanvas game and static arrays on PuzzleCanvas.
 * updateActiveScreen picks an update method by game.level, partly through game.levels. Many update
 * methods keep one order: with initPending set they do one-time setup and return, with
 * transitionPending set they only call advanceAfterDelay, with titleShowing set they skip input,
 * and otherwise they run the screen's logic. Rounds usually end by setting roundWon or roundLost,
 * raising wins or mistakes and setting transitionPending. Most paint methods draw from the same
 * fields and finish with paintHud.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Keeps the few arrays and the string that the number grid and number memory screens store on this
 * object instead of on game. All other state lives on game or in PuzzleCanvas statics.
 */
class ScreenController {
  /**
   * The canvas whose fields every method here reads and writes. The constructor sets it once and
   * it is never replaced.
   */
  final PuzzleCanvas game;

  /**
   * Per-cell values of the number grid, indexed [column][row] with cellX and cellY. Nothing in
   * this class fills it, so it must hold a gridWidth by gridHeight array before updateNumberGrid
   * or paintNumberGrid reads it.
   */
  int[][] cellValues;
  /**
   * Highlight marks for the number grid, with the same [cellX][cellY] indexing as cellValues.
   * updateNumberGrid's setup fills it with -1 and puts 1 on the cursor cell. paintNumberGrid draws
   * the highlight frame on cells holding 1.
   */
  byte[][] markGrid;
  /**
   * Expected values for the number grid, compared with the cell under the cursor in
   * updateNumberGrid. Only the constructor allocates it, and its contents are written outside this
   * class.
   */
  int[] answers;
  /**
   * Decimal text of game.targetNumber, rebuilt in updateNumberMemory's setup. Its characters
   * become PuzzleCanvas.shownDigits, one per revealed digit.
   */
  String numberText;

  /**
   * Allocates answers with 12 entries. cellValues, markGrid and numberText stay null until their
   * screens set them up.
   */
  ScreenController(PuzzleCanvas game) {
    this.game = game;
    this.answers = new int[12];
  }

  /**
   * Moves each of the first movingTargetCount oscillators one tick. A rising one adds oscStep to
   * oscValue and grows the step by delta, so it speeds up; a falling one subtracts the step and
   * shrinks it by delta. Example with delta 2, value 100, step 0 and limit 160: the rising values
   * are 100, 102, 106, 112, 120, 130, 142 and 156. Then 156 + 16 would pass the limit, so the
   * value clamps to 160 and falling starts with step 16: 144, 130, 118 and so on.
   */
  public void stepOscillators(int delta) {
    for (int i = 0; i < game.movingTargetCount; i++) {
      if (PuzzleCanvas.oscRising[i]) {
        // The test is strict, so a step that would land exactly on oscLimit also takes the clamp
        // branch. Every oscillator array must hold at least movingTargetCount entries.
        if (PuzzleCanvas.oscValue[i] + PuzzleCanvas.oscStep[i] < PuzzleCanvas.oscLimit[i]) {
          PuzzleCanvas.oscValue[i] = PuzzleCanvas.oscValue[i] + PuzzleCanvas.oscStep[i];
          PuzzleCanvas.oscStep[i] = PuzzleCanvas.oscStep[i] + delta;
        } else {
          // The step is kept, not reset, so the fall starts as fast as the rise ended.
          PuzzleCanvas.oscRising[i] = false;
          PuzzleCanvas.oscValue[i] = PuzzleCanvas.oscLimit[i];
        }
      } else if (PuzzleCanvas.oscStep[i] > 1) {
        PuzzleCanvas.oscValue[i] = PuzzleCanvas.oscValue[i] - PuzzleCanvas.oscStep[i];
        PuzzleCanvas.oscStep[i] = PuzzleCanvas.oscStep[i] - delta;
      } else {
        // On the turning tick only the direction changes and the value holds. The next tick starts
        // rising with whatever step is left (0 in the delta 2 example).
        PuzzleCanvas.oscRising[i] = true;
      }
    }
  }

  /**
   * Picks the page that follows a finished screen: levels up to 19 and level 28 go to page 27, and
   * every other level goes to page 29. Setting initPending makes the next screen run its setup
   * branch on its first update.
   */
  public void selectNextScene() {
    if (game.level <= 19) {
      game.page = 27;
    } else if (game.level == 28) {
      game.page = 27;
    } else {
      game.page = 29;
    }
    game.initPending = true;
  }

  /**
   * Update step for the level 6 choice screen. Setup sets this level's tier from wins and prepares
   * the cards with setupTriplets. Afterwards the first of keys 1, 2 and 3 (or the up, down and
   * left latches) picks choice 0, 1 or 2, once per round, and scores it through markAnswer.
   */
  public void handleChoiceState() {
    if (game.initPending) {
      game.initPending = false;
      game.playerActed = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.needsReload = false;
      game.roundDone = false;

      // Fewer than 4 wins give tier 0 and anything else gives tier 2; this method never sets tier
      // 1. paintChoiceScreen uses the single-card layout for tier 0 and the two-card layout for
      // any other tier.
      if (game.wins < 4) {
        PuzzleCanvas.levelTiers[game.level] = 0;
      } else {
        PuzzleCanvas.levelTiers[game.level] = 2;
      }

      // setupTriplets runs on every setup except while firstAction is still set.
      if (!game.firstAction) {
        game.setupTriplets();
      }
      // -1 marks that no choice has been made yet. The key checks below run only while it is -1,
      // and paintChoiceScreen then draws all three labels without flicker.
      game.choiceIndex = -1;
      return;
    }

    // While the result is pending no input is read; advanceAfterDelay gets this screen's delay
    // value.
    if (game.transitionPending) {
      game.advanceAfterDelay(147);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // firstAction is cleared only once input is live, so a skipped setupTriplets call lasts for one
    // init only.
    game.firstAction = false;

    // Once choiceIndex is set it stays until the next setup, so only one answer is taken per
    // round. If several keys are down, the earlier check wins.
    if (game.choiceIndex == -1) {
      if (game.isKey1Pressed() || game.upLatch) {
        game.choiceIndex = 0;
        game.levels.markAnswer(0);
      } else if (game.isKey2Pressed() || game.downLatch) {
        game.choiceIndex = 1;
        game.levels.markAnswer(1);
      } else if (game.isKey3Pressed() || game.leftLatch) {
        game.choiceIndex = 2;
        game.levels.markAnswer(2);
      }
    }
  }

  /**
   * Finishes a one-cell slide started by updateMazeMove, in two stages keyed to animation 19. In
   * the pending stage it waits for state 3, writes the direction code into the current blockGrid
   * cell (2 left, 3 right, 4 up, 5 down) and starts that cell's own animation, which paintMazeMove
   * draws by code. In the done stage it waits for state 4, moves blockCol or blockRow one cell,
   * recomputes foundPath, counts the move and clears the flags. Only one direction is handled per
   * call, in the order left, right, up, down.
   */
  public void movePlayerBlock() {
    if (game.blockMovingLeft) {
      if (game.blockLeftPending) {
        if (game.getAnimationState(19) == 3) {
          game.blockLeftPending = false;
          game.blockLeftDone = true;
          PuzzleCanvas.blockGrid[game.blockRow][game.blockCol] = 2;
          game.setAnimation(19, 22528, 6);
          // Per-cell animation id is 400 + row * gridWidth + col * gridHeight, the same formula
          // paintMazeMove uses. On the 4 by 5 maze, row 1 and column 2 give 400 + 4 + 10 = 414.
          game.setAnimation(
            400 + game.blockRow * PuzzleCanvas.gridWidth + game.blockCol * PuzzleCanvas.gridHeight,
            22528,
            8
          );
        }
      } else if (game.getAnimationState(19) == 4) {
        // The cell index changes only here, after the slide animation has run. Until then
        // paintMazeMove offsets the sprite from the old cell using blockLeftDone.
        game.blockCol--;
        // foundPath is recomputed from the new cell after every finished move.
        game.foundPath = game.computeBlockStart();
        game.blockMoveCount++;
        game.blockMovingLeft = false;
        game.blockLeftDone = false;
      }
    } else if (game.blockMovingRight) {
      if (game.blockRightPending) {
        if (game.getAnimationState(19) == 3) {
          game.blockRightPending = false;
          game.blockRightDone = true;
          PuzzleCanvas.blockGrid[game.blockRow][game.blockCol] = 3;
          game.setAnimation(19, 22528, 4);
          game.setAnimation(
            400 + game.blockRow * PuzzleCanvas.gridWidth + game.blockCol * PuzzleCanvas.gridHeight,
            22528,
            8
          );
        }
      } else if (game.getAnimationState(19) == 4) {
        game.blockCol++;
        game.foundPath = game.computeBlockStart();
        game.blockMoveCount++;
        game.blockMovingRight = false;
        game.blockRightDone = false;
      }
    } else if (game.blockMovingUp) {
      if (game.blockUpPending) {
        if (game.getAnimationState(19) == 3) {
          game.blockUpPending = false;
          game.blockUpDone = true;
          PuzzleCanvas.blockGrid[game.blockRow][game.blockCol] = 4;
          game.setAnimation(19, 22528, 7);
          game.setAnimation(
            400 + game.blockRow * PuzzleCanvas.gridWidth + game.blockCol * PuzzleCanvas.gridHeight,
            22528,
            9
          );
        }
      } else if (game.getAnimationState(19) == 4) {
        game.blockRow--;
        game.foundPath = game.computeBlockStart();
        game.blockMoveCount++;
        game.blockMovingUp = false;
        game.blockUpDone = false;
      }
    } else if (game.blockMovingDown) {
      if (game.blockDownPending) {
        if (game.getAnimationState(19) == 3) {
          game.blockDownPending = false;
          game.blockDownDone = true;
          PuzzleCanvas.blockGrid[game.blockRow][game.blockCol] = 5;
          game.setAnimation(19, 22528, 5);
          game.setAnimation(
            400 + game.blockRow * PuzzleCanvas.gridWidth + game.blockCol * PuzzleCanvas.gridHeight,
            22528,
            9
          );
        }
      } else if (game.getAnimationState(19) == 4) {
        game.blockRow++;
        game.foundPath = game.computeBlockStart();
        game.blockMoveCount++;
        game.blockMovingDown = false;
        game.blockDownDone = false;
      }
    }
  }

  /**
   * Scores a choice against correctSlot. It sets transitionPending first, so the calling screen
   * stops reading input and waits in advanceAfterDelay, then marks playerActed and repaints before
   * the result flags change. A match raises wins and sets roundWon; anything else raises mistakes
   * and sets roundLost. Neither flag is cleared here.
   */
  public void markAnswer(int answerIndex) {
    game.transitionPending = true;
    game.playerActed = true;
    game.repaintCanvas();
    if (answerIndex == game.correctSlot) {
      game.roundWon = true;
      game.wins++;
    } else {
      game.roundLost = true;
      game.mistakes++;
    }
  }

  /**
   * Scores an answer against correctIndex from initMovingTargets and starts the matching result
   * animation. Unless firstAction is set, the targets are re-rolled at once for the next round.
   */
  public void checkAnswer(byte answerIndex) {
    game.repaintCanvas();
    game.transitionPending = true;
    game.playerActed = true;
    // correctIndex is the target with the lowest start value, as initMovingTargets sets it.
    // Animation 26 is set to state 2 on a match and to state 3 otherwise, and paintMovingTargets
    // draws it every frame.
    if (game.correctIndex == answerIndex) {
      game.roundWon = true;
      game.wins++;
      game.setAnimation(26, 23552, 2);
    } else {
      game.roundLost = true;
      game.mistakes++;
      game.setAnimation(26, 23552, 3);
    }

    // Once a result flag is set, paintMovingTargets draws from targetDrawX and targetDrawY, so
    // positions rolled here are not drawn until the result flags clear.
    if (!game.firstAction) {
      game.levels.initMovingTargets();
    }
  }

  /**
   * Update step for the level 28 text screen. Setup sets a 3 by 4 grid and, on a fresh asset load,
   * rebuilds the 36 message slots and the answer list. It always resets the typed text and the
   * maxSlots letter slots. Each later tick scrolls textY and, through textCounter, walks scene 0
   * through its captions until scene 1 takes the fire key as an answer.
   */
  public void updateTextEntry() {
    if (game.initPending) {
      game.initPending = false;
      PuzzleCanvas.gridWidth = 3;
      PuzzleCanvas.gridHeight = 4;
      if (game.needsAssets) {
        game.loadSprites();
        PuzzleCanvas.messages = null;
        PuzzleCanvas.letterSeq = null;
        // Both arrays are rebuilt only when assets are loaded, so messages and messageIndex
        // survive setups that reuse loaded assets.
        PuzzleCanvas.messages = new String[36];
        PuzzleCanvas.letterSeq = new byte[36];

        // Each of the 36 slots gets a non-null string before buildAnswerList runs.
        for (int i = 0; i < 36; i++) {
          PuzzleCanvas.messages[i] = "";
        }
        PuzzleCanvas.messageIndex = 0;
        game.buildAnswerList();
      }
      game.needsAssets = false;
      game.answerLetterId = -1;
      game.textSlotB = -1;
      game.questionLetterNo = 0;
      game.textX = 160;
      game.textY = 85;
      PuzzleCanvas.typedText = "";
      PuzzleCanvas.slotValues = null;
      PuzzleCanvas.slotSet = null;
      // slotValues uses -1 for an empty slot, and slotSet marks which slots paintTextEntry draws
      // in letter mode. Both are sized by maxSlots at each setup.
      PuzzleCanvas.slotValues = new byte[game.maxSlots];
      PuzzleCanvas.slotSet = new boolean[game.maxSlots];

      for (int i = 0; i < game.maxSlots; i++) {
        PuzzleCanvas.slotValues[i] = -1;
        PuzzleCanvas.slotSet[i] = false;
      }

      game.textFlag = false;
      game.loadQuestionLetter();
      game.setAnimation(38, 2048, 13);
      return;
    }

    // While transitionPending is set, nothing scrolls.
    if (game.transitionPending) {
      game.advanceAfterDelay(32);
      return;
    }

    // textY starts at 85 and drops by one per tick to 26; the next tick wraps it to 126 and raises
    // textCounter, which is capped at 8. From 85 the first wrap comes on tick 60. Each later wrap
    // takes 101 ticks: 100 steps down from 126 plus the wrap. paintTextEntry shows the message
    // only while textY is strictly between 22 and 78.
    if (game.textY > 26) {
      game.textY--;
    } else {
      game.textY = 126;
      if (PuzzleCanvas.textCounter < 8) {
        PuzzleCanvas.textCounter++;
      }
    }

    // In scene 0, paintTextEntry draws a caption chosen by textCounter. When the counter reaches
    // 8, this step moves to the next message, loads its letter and switches to scene 1, where only
    // the fire key acts.
    switch (PuzzleCanvas.sceneMode) {
      case 0:
        if (PuzzleCanvas.textCounter == 8) {
          // The won branches of paintTextEntry read messages[messageIndex - 1], one behind the
          // index raised here.
          PuzzleCanvas.messageIndex++;
          game.loadQuestionLetter();
          PuzzleCanvas.sceneMode = 1;
        }
        break;
      case 1:
        if (game.isFirePressed()) {
          game.markQuestionAnswered();
          game.keyCounter = 0L;
          game.repaintCanvas();
        }
        break;
    }
  }

  /**
   * Update step for the level 2 rolling screen. Setup resets the counters, sets slotTier from the
   * level's tier (tiers 0, 1 and 2 give 2, 3 and 4 rows) and parks the marker at x 160. Each row
   * then runs spinPhase 0 (wait), 1 (slide toward position), 2 (reveal and pick the answer slots)
   * and 3 (drop and pick the decoys). After the rows are done, the player picks one of three shown
   * values with keys 1 to 3.
   */
  public void updateRollingGame() {
    if (game.initPending) {
      game.initPending = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.spinPhase = 0;
      game.phaseTimer = 0;
      game.cursorCol = 160;
      game.pickRandomSlot();
      game.ballValue = 0;
      game.ballRow = 0;
      game.frameSel = -1;
      game.scoreRise = 0;
      game.scoreX = 0;
      game.spinCounter = 0;
      game.ballFlagA = false;
      game.allRoundsDone = false;
      game.setDifficultyBand();
      // A tier outside 0..2 leaves slotTier at its previous value.
      switch (PuzzleCanvas.levelTiers[game.level]) {
        case 0:
          game.slotTier = 2;
          break;
        case 1:
          game.slotTier = 3;
          break;
        case 2:
          game.slotTier = 4;
          break;
      }
      game.choiceIndex = -1;
      game.setAnimation(25, 15360, 0);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(139);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // The loop condition allows one phase 3 pass after the last row. Phase 2 raises ballRow to
    // slotTier, and phase 3 then returns to phase 0 with the decoys rolled, which the answer input
    // below needs.
    if (game.ballRow < game.slotTier + 1) {
      switch (game.spinPhase) {
        case 0:
          game.phaseTimer++;
          game.frameSel = -1;
          // Phase 0 waits until phaseTimer passes a quarter of animLen; animLen 40, for example,
          // needs 11 ticks. Once allRoundsDone is set the wait never ends, which leaves phase 0 to
          // the answer input.
          if (game.phaseTimer > (game.animLen >> 2) && !game.allRoundsDone) {
            game.spinPhase = 1;
            game.phaseTimer = 0;
          }
          break;
        case 1:
          // The marker moves 10 px per tick toward position, so it can stop up to 9 px past
          // position. The row is scored on the tick it crosses.
          if (game.cursorCol > game.position) {
            game.cursorCol -= 10;
            if (game.cursorCol <= game.position) {
              // On the second row (ballRow 1) of tiers with more than 2 rows, triggerBonusRound
              // takes the place of the phase 2 step, and spinPhase is not changed here.
              if (game.ballRow == 1 && game.slotTier > 2) {
                PuzzleCanvas.triggerBonusRound(game);
              } else {
                game.spinPhase = 2;
                game.chooseSpriteFrame();
                game.setAnimation(24, 15360, 1);
              }
              game.setAnimation(25, 15360, 8);
              game.showScore = true;
            }
          } else {
            game.cursorCol += 10;
            if (game.cursorCol >= game.position) {
              if (game.ballRow == 1 && game.slotTier > 2) {
                PuzzleCanvas.triggerBonusRound(game);
              } else {
                game.spinPhase = 2;
                game.chooseSpriteFrame();
                game.setAnimation(24, 15360, 1);
              }
              game.setAnimation(25, 15360, 8);
              game.showScore = true;
            }
          }
          break;
        case 2:
          if (game.getAnimationState(24) == 3) {
            game.spinPhase = 3;
            game.setAnimation(24, 15360, 5);
            // The ball and score label go 30 px to the side of the marker away from the ball.
            // paintRollingGame flips the sprites on the same prevPos > position test.
            if (game.prevPos > game.position) {
              game.ballPosX = game.cursorCol + 30;
              game.scoreX = game.cursorCol - 104;
            } else {
              game.ballPosX = game.cursorCol - 30;
              game.scoreX = game.cursorCol;
            }
            game.ballY = 178;
            game.scoreRise = 0;
            // correctSlot is 0..2, and slotB and slotC are the next two slots modulo 3, so the
            // three values land on three different positions: correctSlot 2 gives slotB 0 and
            // slotC 1. The same rotation appears in updateDominoScreen, updateWheelSpin and
            // updateShotMeter.
            game.correctSlot = Math.abs(game.random.nextInt() % 3);
            for (int i = 0; i < 2; i++) {
              if (i == 0) {
                game.slotB = game.correctSlot + 1;
                if (game.slotB > 2) {
                  game.slotB = 0;
                }
              } else {
                game.slotC = game.correctSlot + 2;
                if (game.slotC > 2) {
                  game.slotC -= 3;
                }
              }
            }
            // ballRow counts finished rows; reaching slotTier marks the last row.
            game.ballRow++;
            if (game.ballRow == game.slotTier) {
              game.allRoundsDone = true;
            }
          }
          break;
        case 3:
          // Phase 3 lasts until animation 24 reaches state 5. Until then the ball follows the
          // marker's x and drops 10 px per tick. paintRollingGame draws the ball only while ballY
          // is under 188, which the first drop from 178 already reaches.
          if (game.getAnimationState(24) == 5) {
            game.spinPhase = 0;
            game.setAnimation(25, 15360, 0);
            game.pickRandomSlot();

            // decoyOffsetB and decoyOffsetC always have opposite signs and sizes 1..5.
            // paintRollingGame shows ballValue, ballValue + decoyOffsetB and ballValue +
            // decoyOffsetC, so the three values are always different.
            if (Math.abs(game.random.nextInt() % 2) == 0) {
              game.decoyOffsetB = 1 + Math.abs(game.random.nextInt() % 5);
            } else {
              game.decoyOffsetB = -(1 + Math.abs(game.random.nextInt() % 5));
            }

            if (game.decoyOffsetB > 0) {
              game.decoyOffsetC = -(1 + Math.abs(game.random.nextInt() % 5));
            } else {
              game.decoyOffsetC = 1 + Math.abs(game.random.nextInt() % 5);
            }
          } else {
            game.ballPosX = game.cursorCol;
            game.ballY += 10;
          }
          // scoreRise lifts the score text, which is drawn at y 240 - scoreRise, by 3 px per tick.
          game.scoreRise += 3;
          break;
        // Phase 4 ends when animation 24 reaches state 10; it then counts a row and returns to
        // phase 0.
        case 4:
          if (game.getAnimationState(24) == 10) {
            game.ballRow++;
            game.scoreRise = 0;
            game.spinPhase = 0;
            game.setAnimation(25, 15360, 0);
          }
          game.scoreRise += 3;
          break;
      }
    }

    // playerActed is cleared on every waiting tick. applyPlayerMove gets 1, 2 or 3 for the first
    // matching key or latch.
    if (game.allRoundsDone && game.spinPhase == 0) {
      game.playerActed = false;

      if (game.isKey1Pressed() || game.upLatch) {
        PuzzleCanvas.applyPlayerMove(game, 1);
      } else if (game.isKey2Pressed() || game.downLatch) {
        PuzzleCanvas.applyPlayerMove(game, 2);
      } else if (game.isKey3Pressed() || game.leftLatch) {
        PuzzleCanvas.applyPlayerMove(game, 3);
      }
    }
  }

  /**
   * Update step for the level 26 number board, with setup left entirely to startSudokuPuzzle. Each
   * tick, select or fire checks the board, * clears the cell with 0, the arrows move the cursor
   * and keys 1 to 9 enter a digit. Only one of the move or digit branches runs per tick.
   */
  public void updateSudokuBoard() {
    if (game.initPending) {
      game.startSudokuPuzzle();
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(159);
      return;
    }

    // Select or fire calls checkSudokuComplete without ending the tick, so a move or digit key can
    // still act in the same tick.
    if (game.isSelectPressed() || game.isFirePressed()) {
      System.out.println("here in LSK");
      game.checkSudokuComplete();
    }

    // The * key enters 0 and ends the tick, so no move or digit is taken with it.
    if (game.isStarPressed()) {
      game.enterSudokuDigit(0);
      game.repaintCanvas();
      return;
    }

    // While locked, left and right only repaint, and up and down scroll the menu text by 5 instead
    // of moving the cursor. The locked checks come before the cursor checks, so a locked board
    // never moves its cursor.
    if (game.isLeftPressed() && game.cellX > 0) {
      if (game.locked) {
        game.repaintCanvas();
      } else {
        game.cellX--;
        game.repaintCanvas();
      }
    } else if (game.isRightPressed() && game.cellX < PuzzleCanvas.gridWidth - 1) {
      if (game.locked) {
        game.repaintCanvas();
      } else {
        game.cellX++;
        game.repaintCanvas();
      }
    } else if (game.isUpPressed() && game.locked) {
      game.menu.scrollOffset -= 5;
      game.repaintCanvas();
    } else if (game.isUpPressed() && game.cellY > 0) {
      game.cellY--;
      game.repaintCanvas();
    } else if (game.isDownPressed() && game.locked) {
      // Scrolling down stops once scrollOffset is no longer below scrollMax - 5. With scrollMax
      // 30, for example, the offset goes 0, 5, ..., 25 and then stays.
      if (game.menu.scrollOffset < game.menu.scrollMax - 5) {
        game.menu.scrollOffset += 5;
      }
      game.repaintCanvas();
    } else if (game.isDownPressed() && game.cellY < PuzzleCanvas.gridHeight - 1) {
      game.cellY++;
      game.repaintCanvas();
    } else if (game.isKey1Pressed()) {
      game.enterSudokuDigit(1);
    } else if (game.isKey2Pressed()) {
      game.enterSudokuDigit(2);
    } else if (game.isKey3Pressed()) {
      game.enterSudokuDigit(3);
    } else if (game.isKey4Pressed()) {
      game.enterSudokuDigit(4);
    } else if (game.isKey5Pressed()) {
      game.enterSudokuDigit(5);
    } else if (game.isKey6Pressed()) {
      game.enterSudokuDigit(6);
    } else if (game.isKey7Pressed()) {
      game.enterSudokuDigit(7);
    } else if (game.isKey8Pressed()) {
      game.enterSudokuDigit(8);
    } else if (game.isKey9Pressed()) {
      game.enterSudokuDigit(9);
    }
  }

  /**
   * Update step for the level 14 screen. Setup loads this stage's sub-level, puts the right answer
   * on a random slot with the other two rotated after it, and picks bonusSlot. After animation 17
   * plays its intro (slotTimerA goes from 0 to 1), keys 1 to 3 choose a slot through chooseSlot.
   * The round is scored once animation 18 reaches its end state.
   */
  public void updateDominoScreen() {
    if (game.initPending) {
      // levelOrder is rebuilt, with 40 entries, only when needsReload is set; otherwise stageIndex
      // keeps indexing the order built earlier.
      if (game.needsReload) {
        PuzzleCanvas.levelOrder = null;
        PuzzleCanvas.levelOrder = new short[40];
        game.buildShapeStock(40);
      }
      game.needsReload = false;

      SubLevelLoader.loadSubLevel(PuzzleCanvas.levelOrder[game.stageIndex]);
      game.initPending = false;
      game.hintShown = true;
      game.inputLocked = true;
      game.answerChosen = false;
      game.answerRight = false;
      game.answerWrong = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.slotTimerA = 0;
      game.slotTimerB = 0;
      game.slotTimerC = 0;
      game.correctSlot = Math.abs(game.random.nextInt() % 3);
      for (int i = 0; i < 2; i++) {
        if (i == 0) {
          game.slotB = game.correctSlot + 1;
          if (game.slotB > 2) {
            game.slotB = 0;
          }
        } else {
          game.slotC = game.correctSlot + 2;
          if (game.slotC > 2) {
            game.slotC -= 3;
          }
        }
      }
      // bonusSlot is 0..2 and is drawn independently of correctSlot, so the two may be equal.
      game.bonusSlot = Math.abs(game.random.nextInt() % 3);
      game.setAnimation(38, 2048, 3);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(139);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // At slotTimerA 0 the step waits for animation 17 to reach state 12, then restarts it at state
    // 1. Stage 1 takes input only when animation 17 reaches 12 again.
    switch (game.slotTimerA) {
      case 0:
        if (game.getAnimationState(17) == 12) {
          game.slotTimerA++;
          game.setAnimation(17, 20480, 1);
        }
        break;
      case 1:
        if (game.getAnimationState(17) == 11) {
          // Input is re-armed while animation 17 is at state 11.
          game.playerActed = false;
        }
        if (game.getAnimationState(17) == 12) {
          if (game.transitionPending) {
            game.advanceAfterDelay(139);
          } else {
            if ((game.isKey1Pressed() || game.upLatch) && !game.answerChosen) {
              game.chooseSlot(0);
              game.choiceLast = 0;
            } else if ((game.isKey2Pressed() || game.downLatch) && !game.answerChosen) {
              game.chooseSlot(1);
              game.choiceLast = 1;
            }

            // This check is a separate if, so after slot 0 or 1 is chosen, the third key is still
            // tried in the same tick whenever answerChosen is still false.
            if ((game.isKey3Pressed() || game.leftLatch) && !game.answerChosen) {
              game.chooseSlot(2);
              game.choiceLast = 2;
            }
          }
        }

        // A wrong choice is scored when animation 18 reaches state 4 and a right one at state 3.
        // Until then the round stays open while paintDominoScreen shows the choice.
        if (game.answerChosen && game.answerWrong) {
          if (game.getAnimationState(18) == 4) {
            game.transitionPending = true;
            game.roundLost = true;
            game.mistakes++;
            game.setAnimation(38, 2048, 5);
          }
        } else if (game.answerChosen && game.answerRight) {
          if (game.getAnimationState(18) == 3) {
            game.transitionPending = true;
            game.roundWon = true;
            game.wins++;
            game.setAnimation(38, 2048, 4);
          }
        }
        break;
    }
  }

  /**
   * Update step for the level 5 wheel screen. Setup picks choiceBase from 0..12 and rotates both
   * correctSlot and rightVariant into full 0..2 sets. Afterwards wheelTick counts up while no
   * answer is chosen, and each tick key 1, 2 or 3 (or the matching latch) is passed to
   * pickWheelAnswer.
   */
  public void updateWheelSpin() {
    if (game.initPending) {
      game.initPending = false;
      game.playerActed = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.wheelTick = 0;
      game.answerChosen = false;
      // wheelPick is 0..12. wheelRow and correctSlot are 0..2, and each is rotated into a full 0,
      // 1, 2 set (slotBVariant and slotCVariant, slotB and slotC).
      game.choiceBase = Math.abs(game.random.nextInt() % 13);
      game.rightVariant = Math.abs(game.random.nextInt() % 3);
      game.correctSlot = Math.abs(game.random.nextInt() % 3);
      for (int i = 0; i < 2; i++) {
        if (i == 0) {
          game.slotB = game.correctSlot + 1;
          if (game.slotB > 2) {
            game.slotB = 0;
          }
        } else {
          game.slotC = game.correctSlot + 2;
          if (game.slotC > 2) {
            game.slotC -= 3;
          }
        }
      }
      for (int i = 0; i < 2; i++) {
        if (i == 0) {
          game.slotBVariant = game.rightVariant + 1;
          if (game.slotBVariant > 2) {
            game.slotBVariant = 0;
          }
        } else {
          game.slotCVariant = game.rightVariant + 2;
          if (game.slotCVariant > 2) {
            game.slotCVariant -= 3;
          }
        }
      }
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(139);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // wheelTick runs 0..90 and wraps to 0 on the next tick, a 91-tick cycle. A chosen answer
    // freezes it below 90, but a value of 90 still wraps.
    if (game.wheelTick < 90) {
      if (!game.answerChosen) {
        game.wheelTick++;
      }
    } else {
      game.wheelTick = 0;
    }

    // Keys are passed on every tick, whether an answer is already chosen or not.
    if (game.isKey1Pressed() || game.upLatch) {
      game.pickWheelAnswer(0);
    } else if (game.isKey2Pressed() || game.downLatch) {
      game.pickWheelAnswer(1);
    } else if (game.isKey3Pressed() || game.leftLatch) {
      game.pickWheelAnswer(2);
    }
  }

  /**
   * Update step for the level 0 word screen. Setup loads the questions, counts the '?' blanks in
   * this stage's question and clears both code digits. Each later tick may reveal one more
   * character, one every third tick. Once all characters are shown, digit keys fill the blanks;
   * when every blank is typed, the digits form a number that is checked against answers for this
   * stage.
   */
  public void updateWordGuess() {
    if (game.initPending) {
      game.initPending = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.wordStage = 0;
      game.wordTimer = 0;
      game.wordShown = 0;
      game.typedCount = 0;
      game.wordBlanks = 0;
      game.wordFinished = false;
      game.stockCount = 0;
      game.playerActed = false;
      game.menu.loadQuestions();
      // levelOrder is rebuilt, with 50 entries, only on reload; otherwise the earlier stage order
      // is kept.
      if (game.needsReload) {
        PuzzleCanvas.levelOrder = null;
        PuzzleCanvas.levelOrder = new short[50];
        game.buildSymbolStock(50);
      }
      game.needsReload = false;
      // wordBlanks counts the '?' characters. The guess below reads one digit for 1 blank and two
      // for any other count, and codeDigits holds two entries.
      for (int i = 0; i < PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length; i++) {
        if (PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]][i] == '?') {
          game.wordBlanks++;
        }
      }

      for (int i = 0; i < 2; i++) {
        PuzzleCanvas.codeDigits[i] = -1;
      }
      game.setAnimation(38, 2048, 3);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(199);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // wordTimer stops at ten ticks per character. wordShown rises on each tick where wordTimer % 3
    // is 2, so a 6-character question is fully shown when the timer reaches 17, long before its
    // cap of 60.
    if (game.wordTimer < PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length * 10) {
      game.wordTimer++;
    }

    if (game.wordTimer % 3 == 2 && game.wordShown < PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length) {
      game.wordShown++;
    }

    // playerActed is cleared on each tick once the question is complete while wordFinished is
    // still false.
    if (game.wordShown >= PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length && !game.wordFinished) {
      game.playerActed = false;
    }

    // Digits are read only after the whole question is visible.
    if (game.typedCount < game.wordBlanks) {
      if (game.wordShown >= PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length) {
        if (game.isKey1Pressed()) {
          game.enterBlankDigit(1);
        } else if (game.isKey2Pressed()) {
          game.enterBlankDigit(2);
        } else if (game.isKey3Pressed()) {
          game.enterBlankDigit(3);
        } else if (game.isKey4Pressed()) {
          game.enterBlankDigit(4);
        } else if (game.isKey5Pressed()) {
          game.enterBlankDigit(5);
        } else if (game.isKey6Pressed()) {
          game.enterBlankDigit(6);
        } else if (game.isKey7Pressed()) {
          game.enterBlankDigit(7);
        } else if (game.isKey8Pressed()) {
          game.enterBlankDigit(8);
        } else if (game.isKey9Pressed()) {
          game.enterBlankDigit(9);
        } else if (game.isKey0Pressed()) {
          game.enterBlankDigit(0);
        }
      }
    } else {
      // transitionPending is set in the same tick, so the guess is scored only once.
      game.transitionPending = true;
      int guess;
      // With two blanks codeDigits[0] is the tens digit: 4 then 2 make 42.
      if (game.wordBlanks == 1) {
        guess = PuzzleCanvas.codeDigits[0];
      } else {
        guess = PuzzleCanvas.codeDigits[0] * 10 + PuzzleCanvas.codeDigits[1];
      }

      if (guess == PuzzleCanvas.answers[PuzzleCanvas.levelOrder[game.stageIndex]]) {
        game.roundWon = true;
        game.wins++;
        game.setAnimation(38, 2048, 4);
      } else {
        game.roundLost = true;
        game.mistakes++;
        game.setAnimation(38, 2048, 5);
      }
    }
  }

  /**
   * Update step for the level 13 maze. Setup sets a 4 by 5 grid, loads this stage's maze, derives
   * the start and goal cells from LevelTable and clears every movement flag. Each later tick
   * either lets movePlayerBlock finish a slide or starts a slide toward a free neighbouring cell.
   * The round ends when the block stands on the goal.
   */
  public void updateMazeMove() {
    if (game.initPending) {
      PuzzleCanvas.gridWidth = 4;
      PuzzleCanvas.gridHeight = 5;
      game.initPending = false;
      game.playerActed = false;

      if (game.needsAssets) {
        game.loadSprites();
      }

      game.needsAssets = false;
      // blockMoveTarget is reset to 0 before the maze loads; the goal check compares
      // blockMoveCount with it.
      PuzzleCanvas.blockMoveTarget = 0;
      if (game.needsReload) {
        PuzzleCanvas.levelOrder = null;
        PuzzleCanvas.levelOrder = new short[20];
        game.buildMazeStock(20);
      }

      game.needsReload = false;
      SubLevelLoader.loadMaze(PuzzleCanvas.levelOrder[game.stageIndex]);

      // Table positions of -1, or one past the edge (gridWidth or gridHeight), lie just outside
      // the grid and are pulled one cell inward: start column -1 becomes 0, and start column 4
      // becomes 3.
      if (LevelTable.startCol[PuzzleCanvas.levelOrder[game.stageIndex]] == -1) {
        game.blockCol = LevelTable.startCol[PuzzleCanvas.levelOrder[game.stageIndex]] + 1;
      } else if (LevelTable.startCol[PuzzleCanvas.levelOrder[game.stageIndex]] == PuzzleCanvas.gridWidth) {
        game.blockCol = LevelTable.startCol[PuzzleCanvas.levelOrder[game.stageIndex]] - 1;
      } else {
        game.blockCol = LevelTable.startCol[PuzzleCanvas.levelOrder[game.stageIndex]];
      }

      if (LevelTable.startRow[PuzzleCanvas.levelOrder[game.stageIndex]] == -1) {
        game.blockRow = LevelTable.startRow[PuzzleCanvas.levelOrder[game.stageIndex]] + 1;
      } else if (LevelTable.startRow[PuzzleCanvas.levelOrder[game.stageIndex]] == PuzzleCanvas.gridHeight) {
        game.blockRow = LevelTable.startRow[PuzzleCanvas.levelOrder[game.stageIndex]] - 1;
      } else {
        game.blockRow = LevelTable.startRow[PuzzleCanvas.levelOrder[game.stageIndex]];
      }

      game.startCol = game.blockCol;
      game.startRow = game.blockRow;
      // The goal is clamped the same way, and goalDir keeps the sprite frame paintMazeMove draws
      // for the edge it lies beyond: column -1 gives 43, column gridWidth 3, row -1 44 and row
      // gridHeight 42. The row checks run last, so a goal outside on both axes keeps the row's
      // frame, and a goal inside the grid leaves goalDir unchanged.
      if (LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]] == -1) {
        game.goalCol = LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]] + 1;
        game.goalDir = 43;
      } else if (LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]] == PuzzleCanvas.gridWidth) {
        game.goalCol = LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]] - 1;
        game.goalDir = 3;
      } else {
        game.goalCol = LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]];
      }

      if (LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]] == -1) {
        game.goalRow = LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]] + 1;
        game.goalDir = 44;
      } else if (LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]] == PuzzleCanvas.gridHeight) {
        game.goalRow = LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]] - 1;
        game.goalDir = 42;
      } else {
        game.goalRow = LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]];
      }

      game.blockMoveCount = 0;
      game.foundPath = false;
      game.blockMovingLeft = false;
      game.blockMovingRight = false;
      game.blockMovingUp = false;
      game.blockMovingDown = false;
      game.blockRightPending = false;
      game.blockLeftPending = false;
      game.blockUpPending = false;
      game.blockDownPending = false;
      game.blockRightDone = false;
      game.blockLeftDone = false;
      game.blockUpDone = false;
      game.blockDownDone = false;
      game.setAnimation(19, 22528, 2);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(184);
      return;
    }

    // While any slide is in progress, input is ignored and the goal check below is skipped.
    if (game.blockMovingLeft || game.blockMovingRight || game.blockMovingUp || game.blockMovingDown) {
      game.levels.movePlayerBlock();
      return;
    }

    // Each direction accepts a pressed key, a second held key and an aux flag. The same triples
    // are used in updateSequenceShow, updatePairsMemory and updateBoneCollect. A move starts only
    // into an in-bounds cell whose value is 0.
    if ((game.isLeftPressed() || game.isKey4Pressed() || game.leftAux)
        && game.blockCol > 0
        && PuzzleCanvas.blockGrid[game.blockRow][game.blockCol - 1] == 0) {
      // The target cell is set to 10 when the slide starts, so it is no longer 0 and cannot be
      // chosen again. movePlayerBlock later writes the direction code into the cell being left.
      PuzzleCanvas.blockGrid[game.blockRow][game.blockCol - 1] = 10;
      game.setAnimation(19, 22528, 1);
      game.repaintCanvas();
      game.blockMovingLeft = true;
      game.blockLeftPending = true;
      game.playerActed = true;
    } else if ((game.isRightPressed() || game.isKey6Pressed() || game.rightAux)
        && game.blockCol < PuzzleCanvas.gridWidth - 1
        && PuzzleCanvas.blockGrid[game.blockRow][game.blockCol + 1] == 0) {
      PuzzleCanvas.blockGrid[game.blockRow][game.blockCol + 1] = 10;
      game.blockMovingRight = true;
      game.blockRightPending = true;
      game.playerActed = true;
      game.setAnimation(19, 22528, 2);
      game.repaintCanvas();
    } else if ((game.isUpPressed() || game.isKey2Pressed() || game.upAux)
        && game.blockRow > 0
        && PuzzleCanvas.blockGrid[game.blockRow - 1][game.blockCol] == 0) {
      PuzzleCanvas.blockGrid[game.blockRow - 1][game.blockCol] = 10;
      game.blockMovingUp = true;
      game.blockUpPending = true;
      game.playerActed = true;
      game.setAnimation(19, 22528, 3);
      game.repaintCanvas();
    } else if ((game.isDownPressed() || game.isKey8Pressed() || game.downAux)
        && game.blockRow < PuzzleCanvas.gridHeight - 1
        && PuzzleCanvas.blockGrid[game.blockRow + 1][game.blockCol] == 0) {
      PuzzleCanvas.blockGrid[game.blockRow + 1][game.blockCol] = 10;
      game.blockMovingDown = true;
      game.blockDownPending = true;
      game.playerActed = true;
      game.setAnimation(19, 22528, 0);
      game.repaintCanvas();
    }

    // Reaching the goal ends the round at once. It counts as won only when blockMoveCount equals
    // blockMoveTarget exactly, so a shorter route loses as well as a longer one. If the start cell
    // is the goal, this happens on the first tick after setup.
    if (game.blockCol == game.goalCol && game.blockRow == game.goalRow) {
      game.transitionPending = true;
      if (game.blockMoveCount == PuzzleCanvas.blockMoveTarget) {
        game.roundWon = true;
        game.wins++;
      } else {
        game.roundLost = true;
        game.mistakes++;
      }
    }
  }

  /**
   * Update step for the level 12 sequence screen. Setup builds a route on a 4 by 4 grid and clears
   * sequenceShown. Later ticks light each route step in turn. After playback, the cursor moves
   * over the grid, and fire or key 5 hands the cell under it to checkRouteEnd.
   */
  public void updateSequenceShow() {
    if (game.initPending) {
      PuzzleCanvas.gridWidth = 4;
      PuzzleCanvas.gridHeight = 4;
      game.buildRandomRoute(4);
      game.initPending = false;
      game.lastStepPath = 0;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      PuzzleCanvas.sequenceShown = null;
      // sequenceShown holds one flag per route step, and at most one of them is true during
      // playback.
      PuzzleCanvas.sequenceShown = new boolean[game.routeLength];

      for (int i = 0; i < game.routeLength; i++) {
        PuzzleCanvas.sequenceShown[i] = false;
      }

      game.sequencePlaying = true;
      game.setAnimation(9, 8192, 3);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(129);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // Playback runs while lastStepPath is below routeLength. sequenceDelay must pass 20 and
    // restarts at 0, so each step after the first takes 22 ticks.
    if (game.lastStepPath < game.routeLength) {
      // Light up one cell of the sequence every 20 ticks
      if (game.sequenceDelay > 20) {
        game.sequenceDelay = 0L;
        game.lastStepPath++;

        for (int i = 0; i < game.routeLength; i++) {
          if (i == game.lastStepPath - 1) {
            PuzzleCanvas.sequenceShown[i] = true;
          } else {
            PuzzleCanvas.sequenceShown[i] = false;
          }
        }
      } else {
        game.sequenceDelay++;
      }
    } else if (game.sequenceDelay > 5L) {
      game.playerActed = false;
      if (game.sequencePlaying) {
        game.sequencePlaying = false;
        game.sequenceDelay = 0L;
        // Clearing the last flag hides the final step once input starts.
        PuzzleCanvas.sequenceShown[game.routeLength - 1] = false;
      }

      // cursorRow is the column, bounded by gridWidth, and cursorCol the row, bounded by gridHeight.
      // This matches the x and y use in paintSequenceShow.
      if ((game.isLeftPressed() || game.isKey4Pressed()) && game.cursorRow > 0) {
        game.cursorRow--;
        game.repaintCanvas();
      } else if ((game.isRightPressed() || game.isKey6Pressed())
          && game.cursorRow < PuzzleCanvas.gridWidth - 1) {
        game.cursorRow++;
        game.repaintCanvas();
      } else if ((game.isUpPressed() || game.isKey2Pressed()) && game.cursorCol > 0) {
        game.cursorCol--;
        game.repaintCanvas();
      } else if ((game.isDownPressed() || game.isKey8Pressed())
          && game.cursorCol < PuzzleCanvas.gridHeight - 1) {
        game.cursorCol++;
        game.repaintCanvas();
      } else if (game.isFirePressed() || game.isKey5Pressed()) {
        game.checkRouteEnd();
        game.repaintCanvas();
      }
    } else {
      game.sequenceDelay++;
    }
  }

  /**
   * Update step for the level 17 number memory screen. Setup draws a random number one digit
   * longer than digitCount, may grow digitCount after a win and resets the digit buffers. Later
   * ticks reveal the digits on a timer, then take one typed digit per key press until digitCount +
   * 1 digits are entered, and compare the rebuilt number with targetNumber.
   */
  public void updateNumberMemory() {
    if (game.initPending) {
      int levelValue;
      // levelValue is digitCount when a growth step is due (even wins, digitsBonus set, digitCount
      // below 8) and digitCount - 1 otherwise.
      if (game.wins % 2 == 0 && game.digitsBonus && game.digitCount < 8) {
        levelValue = game.digitCount;
      } else {
        levelValue = game.digitCount - 1;
      }

      // A case of L gives L + 2 digits, 10^(L+1) up to 10^(L+2)-1: L = 1 gives 100..999. Either
      // way levelValue plus 2 equals digitCount + 1 after the growth step.
      switch (levelValue) {
        case 1:
          game.targetNumber = 100 + Math.abs(game.random.nextInt()) % 900;
          break;
        case 2:
          game.targetNumber = 1000 + Math.abs(game.random.nextInt()) % 9000;
          break;
        case 3:
          game.targetNumber = 10000 + Math.abs(game.random.nextInt()) % 90000;
          break;
        case 4:
          game.targetNumber = 100000 + Math.abs(game.random.nextInt()) % 900000;
          break;
        case 5:
          game.targetNumber = 1000000 + Math.abs(game.random.nextInt()) % 9000000;
          break;
        case 6:
          game.targetNumber = 10000000 + Math.abs(game.random.nextInt()) % 90000000;
          break;
        case 7:
          game.targetNumber = 100000000 + Math.abs(game.random.nextInt()) % 900000000;
          break;
      }
      // Only a levelValue outside 1..7 skips the switch. If that leaves targetNumber at 0, a
      // 100..999 number is used and wins restart at 0.
      if (game.targetNumber == 0L) {
        game.targetNumber = 100 + Math.abs(game.random.nextInt()) % 900;
        game.wins = 0;
      }
      // numberText is the decimal text of targetNumber, so its length is the number of digits to
      // show.
      Long boxedNumber = new Long(game.targetNumber);
      game.levels.numberText = null;
      game.levels.numberText = boxedNumber.toString();
      // The growth condition matches the one that chose levelValue, so the target length and
      // enteredDigits stay in step. With digitCount 2 and growth, levelValue 2 draws 4 digits and
      // digitCount becomes 3, which gives 4 entry slots.
      if (game.wins % 2 == 0 && game.digitCount < 8 && game.digitsBonus) {
        game.digitCount++;
        game.shownLength++;
        game.digitsBonus = false;
      }
      game.initPending = false;
      game.digitIdx = 0;
      PuzzleCanvas.enteredDigits = null;
      // enteredDigits holds digitCount + 1 entries, one per digit of targetNumber.
      PuzzleCanvas.enteredDigits = new int[game.digitCount + 1];
      PuzzleCanvas.shownDigits = null;
      PuzzleCanvas.shownDigits = new char[game.shownLength];
      // shownDigits ends up holding numberText's characters, so its length equals the number of
      // digits.
      PuzzleCanvas.shownDigits = game.levels.numberText.toCharArray();
      game.digitElapsed = System.currentTimeMillis();
      game.shownCount = 0;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.stepTimer = 0;
      game.skipCount = 0;
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(168);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // All digits are typed once digitIdx reaches digitCount + 1. The number is rebuilt with the
    // first digit worth 10^digitCount: digitCount 2 and the digits 4, 0 and 7 give 400 + 0 + 7 =
    // 407.
    if (game.digitIdx == 1 + game.digitCount) {
      long accum = 0L;
      long power = 1L;
      for (int i = 0; i < game.digitCount; i++) {
        power *= 10L;
      }
      for (int i = 0; i < game.digitIdx; i++) {
        accum += PuzzleCanvas.enteredDigits[i] * power;
        power /= 10L;
      }
      // A match sets digitsBonus, so the next setup may grow the number.
      if (accum == game.targetNumber) {
        game.roundWon = true;
        game.wins++;
        game.transitionPending = true;
        game.digitsBonus = true;
        return;
      }

      game.roundLost = true;
      game.mistakes++;
      game.transitionPending = true;
      // A miss shortens the number by one digit only when wins is a multiple of 3 and the previous
      // round set digitsBonus. digitsBonus is then cleared either way.
      if (game.wins % 3 == 0 && game.digitsBonus) {
        game.digitCount--;
      }
      game.digitsBonus = false;
      return;
    }

    // Each time more than shownLength * 100 ms have passed since digitElapsed, the timer restarts,
    // one more digit is revealed (up to digitCount + 1) and stepTimer rises. With shownLength 4
    // that happens every 400 ms.
    game.nowTime = System.currentTimeMillis();
    long timeoutMs = 0L;
    long thresholdMs = game.shownLength * 100;
    if (game.nowTime - game.digitElapsed > thresholdMs) {
      game.digitElapsed = System.currentTimeMillis();
      if (game.shownCount < game.digitCount + 1) {
        game.shownCount++;
        game.setAnimation(7, 9216, 0);
      }
      game.stepTimer++;
      // skipCount rises for each step from 4 up to shownLength. paintNumberMemory hides digits
      // below skipCount, so the earliest digits vanish first. With shownLength 5, steps 4 and 5
      // raise it to 2.
      if (game.stepTimer > 3 && game.stepTimer < game.shownLength + 4) {
        if (game.stepTimer < game.shownLength + 1) {
          game.skipCount++;
        }
      }
    }

    // At step shownLength + 1 the player is re-armed, and from step shownLength + 2 digit keys are
    // read. paintNumberMemory stops drawing the shown digits after step shownLength.
    if (game.stepTimer == game.shownLength + 1) {
      game.playerActed = false;
    }

    if (game.stepTimer >= game.shownLength + 2) {
      if (game.isKey1Pressed()) {
        game.recordCodeDigit(1);
      } else if (game.isKey2Pressed()) {
        game.recordCodeDigit(2);
      } else if (game.isKey3Pressed()) {
        game.recordCodeDigit(3);
      } else if (game.isKey4Pressed()) {
        game.recordCodeDigit(4);
      } else if (game.isKey5Pressed()) {
        game.recordCodeDigit(5);
      } else if (game.isKey6Pressed()) {
        game.recordCodeDigit(6);
      } else if (game.isKey7Pressed()) {
        game.recordCodeDigit(7);
      } else if (game.isKey8Pressed()) {
        game.recordCodeDigit(8);
      } else if (game.isKey9Pressed()) {
        game.recordCodeDigit(9);
      } else if (game.isKey0Pressed()) {
        game.recordCodeDigit(0);
      }
    }
  }

  /**
   * Update step for the level 3 number grid. Setup sets a 5 by 5 grid, builds the level with
   * generateSequenceLevel and marks only the cursor cell in markGrid. Later ticks move the cursor
   * one cell per key with moveGridCursor, repaint even when the cursor is blocked at an edge, and
   * then run the cell check below.
   */
  public void updateNumberGrid() {
    if (game.initPending) {
      PuzzleCanvas.gridWidth = 5;
      PuzzleCanvas.gridHeight = 5;
      game.generateSequenceLevel();
      game.playerActed = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.initPending = false;
      // markGrid is sized [gridWidth][gridHeight], so [cellX][cellY] matches cellValues and
      // paintNumberGrid's loops.
      markGrid = new byte[PuzzleCanvas.gridWidth][PuzzleCanvas.gridHeight];
      for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
        for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
          markGrid[i][j] = -1;
        }
      }
      // cellX and cellY are not reset here, so they must already lie inside the 5 by 5 grid.
      markGrid[game.cellX][game.cellY] = 1;
      game.setAnimation(38, 2048, 3);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(139);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    if (game.isKey4Pressed() || game.isLeftPressed()) {
      if (game.cellX > 0) {
        game.cellX--;
        PuzzleCanvas.moveGridCursor(game);
      }
      game.repaintCanvas();
    } else if (game.isKey6Pressed() || game.isRightPressed()) {
      if (game.cellX < PuzzleCanvas.gridWidth - 1) {
        game.cellX++;
        PuzzleCanvas.moveGridCursor(game);
      }
      game.repaintCanvas();
    } else if (game.isKey2Pressed() || game.isUpPressed()) {
      if (game.cellY > 0) {
        game.cellY--;
        PuzzleCanvas.moveGridCursor(game);
      }
      game.repaintCanvas();
    } else if (game.isKey8Pressed() || game.isDownPressed()) {
      if (game.cellY < PuzzleCanvas.gridHeight - 1) {
        game.cellY++;
        PuzzleCanvas.moveGridCursor(game);
      }
      game.repaintCanvas();
    }
    // The cell check runs only when filledCount is negative. answeredCount indexes the 12-entry
    // answers array here.
    if (game.filledCount < 0) {
      // A cell whose value differs from the expected answer costs a mistake and ends the round. It
      // is counted in both mistakes and mistakeTotal.
      if (cellValues[game.cellX][game.cellY] != game.levels.answers[game.answeredCount]) {
        game.mistakes++;
        game.mistakeTotal++;
        game.roundLost = true;
        game.transitionPending = true;
        game.setAnimation(38, 2048, 5);
      }
    }
  }

  /**
   * Update step for the level 18 board. Setup clears a 3 by 3 card array, sets from wins how long
   * the targets stay visible, places the targets and chooses soughtNumber. turnPhase then counts
   * up to turnDelay, after which the paint covers the board and keys 1 to 9 tap a cell.
   */
  public void updateBoardTurn() {
    if (game.initPending) {
      PuzzleCanvas.gridWidth = 3;
      PuzzleCanvas.gridHeight = 3;
      game.initPending = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      PuzzleCanvas.cardStates = new byte[PuzzleCanvas.gridWidth * PuzzleCanvas.gridHeight];

      for (int i = 0; i < PuzzleCanvas.gridWidth * PuzzleCanvas.gridHeight; i++) {
        PuzzleCanvas.cardStates[i] = -1;
      }
      game.turnPhase = 0;
      game.choiceIndex = -1;
      game.lastTurn = -1;
      game.placedCount = 0;
      // Visible time grows with wins: 0 or 1 win give 80 ticks, 2 or 3 give 100, 4 or 5 give 120,
      // 6 or 7 give 140, and 8 or more give 160.
      if (game.wins < 2) {
        game.turnDelay = 80;
      } else if (game.wins > 1 && game.wins < 4) {
        game.turnDelay = 100;
      } else if (game.wins > 3 && game.wins < 6) {
        game.turnDelay = 120;
      } else if (game.wins > 5 && game.wins < 8) {
        game.turnDelay = 140;
      } else {
        game.turnDelay = 160;
      }
      game.placeTargets();
      game.setAnimation(14, 14336, 0);
      game.setAnimation(13, 14336, 1);
      // soughtNumber is 0..boardSizeCount - 1, and paintBoardTurn shows it as frame 7 +
      // soughtNumber.
      game.soughtNumber = Math.abs(game.random.nextInt() % game.boardSizeCount);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(139);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // Input opens only once turnPhase exceeds turnDelay. The tick that reaches equality resets
    // playerActed, the next tick counts one past, and keys are read from the tick after that.
    if (game.turnPhase > game.turnDelay) {
      // Keys follow the phone pad: key k taps row (k - 1) / 3 and column (k - 1) % 3. Key 6 taps
      // row 1, column 2, which paintBoardTurn labels 1 * 3 + 2 + 1 = 6.
      if (game.isKey1Pressed()) {
        game.tapBoardCell(0, 0);
      } else if (game.isKey2Pressed()) {
        game.tapBoardCell(0, 1);
      } else if (game.isKey3Pressed()) {
        game.tapBoardCell(0, 2);
      } else if (game.isKey4Pressed()) {
        game.tapBoardCell(1, 0);
      } else if (game.isKey5Pressed()) {
        game.tapBoardCell(1, 1);
      } else if (game.isKey6Pressed()) {
        game.tapBoardCell(1, 2);
      } else if (game.isKey7Pressed()) {
        game.tapBoardCell(2, 0);
      } else if (game.isKey8Pressed()) {
        game.tapBoardCell(2, 1);
      } else if (game.isKey9Pressed()) {
        game.tapBoardCell(2, 2);
      }
    } else {
      game.turnPhase++;
      if (game.turnPhase == game.turnDelay) {
        game.playerActed = false;
      }
    }
  }

  /**
   * Compare screen. The left group is leftValue1..3; the right group is rightValue1..3. The tier
   * sets how many values per side are summed: 1, 2 or 3.
   */
  public void updateDominoMatch() {
    if (game.initPending) {
      game.initPending = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      // matchPhase 0 waits for the intro, phase 1 deals while animation 12 runs, and phase 2 takes
      // the answer.
      game.matchPhase = 0;
      game.roundWon = false;
      game.roundLost = false;
      game.choseLeftSide = false;
      game.choseRightSide = false;
      // dealPending lets the deal below run only once per round.
      game.dealPending = true;
      game.setDifficultyBand();

      game.setAnimation(12, 11264, 3);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(139);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    switch (game.matchPhase) {
      case 0:
        // State 7 of animation 12 ends the intro, and the animation is restarted at state 2 for
        // the deal.
        if (game.getAnimationState(12) == 7) {
          game.sequencePlaying = true;
          game.matchPhase = 1;
          game.setAnimation(12, 11264, 2);
        }
        break;
      case 1:
        // The deal runs on the first tick that animation 12 is at state 2, and state 3 opens the
        // answer phase.
        if (game.getAnimationState(12) == 3) {
          game.matchPhase = 2;
        } else if (game.getAnimationState(12) == 2 && game.dealPending) {
          game.logMessage("domino entry outer");
          game.dealPending = false;
          game.playerActed = false;
          // Deal again until the two sides do not tie
          boolean repeat = true;
          while (repeat) {
            game.logMessage("domino entry");
            // Each value is 1..11. The loop repeats until the sums for this tier differ: tier 0
            // compares one value per side, tier 1 two, and any other tier three. The answer below
            // therefore always has one strictly larger side.
            game.leftValue1 = 1 + Math.abs(game.random.nextInt() % 11);
            game.leftValue2 = 1 + Math.abs(game.random.nextInt() % 11);
            game.leftValue3 = 1 + Math.abs(game.random.nextInt() % 11);
            game.rightValue1 = 1 + Math.abs(game.random.nextInt() % 11);
            game.rightValue2 = 1 + Math.abs(game.random.nextInt() % 11);
            game.rightValue3 = 1 + Math.abs(game.random.nextInt() % 11);
            if (PuzzleCanvas.levelTiers[game.level] == 0) {
              if (game.leftValue1 != game.rightValue1) {
                repeat = false;
              }
            } else if (PuzzleCanvas.levelTiers[game.level] == 1) {
              if (game.leftValue1 + game.leftValue2 != game.rightValue1 + game.rightValue2) {
                repeat = false;
              }
            } else if (game.leftValue1 + game.leftValue2 + game.leftValue3
                != game.rightValue1 + game.rightValue2 + game.rightValue3) {
              repeat = false;
            }
          }
          // Each picture is a random entry of dominoPics for its value, so dominoPics needs at
          // least one picture for each value from 1 to 11.
          game.leftPic1 = LevelTable.dominoPics[game.leftValue1][Math.abs(game.random.nextInt() % LevelTable.dominoPics[game.leftValue1].length)];
          game.leftPic2 = LevelTable.dominoPics[game.leftValue2][Math.abs(game.random.nextInt() % LevelTable.dominoPics[game.leftValue2].length)];
          game.leftPic3 = LevelTable.dominoPics[game.leftValue3][Math.abs(game.random.nextInt() % LevelTable.dominoPics[game.leftValue3].length)];
          game.rightPic1 = LevelTable.dominoPics[game.rightValue1][Math.abs(game.random.nextInt() % LevelTable.dominoPics[game.rightValue1].length)];
          game.rightPic2 = LevelTable.dominoPics[game.rightValue2][Math.abs(game.random.nextInt() % LevelTable.dominoPics[game.rightValue2].length)];
          game.rightPic3 = LevelTable.dominoPics[game.rightValue3][Math.abs(game.random.nextInt() % LevelTable.dominoPics[game.rightValue3].length)];
        }
        break;
      case 2:
        // Left wins only when the left sum is greater, and right wins only when it is smaller. The
        // result flags block a second pick in the same round.
        if ((game.isKey4Pressed() || game.isLeftPressed() || game.leftAux) && !game.roundWon && !game.roundLost) {
          if (PuzzleCanvas.levelTiers[game.level] == 0) {
            if (game.leftValue1 > game.rightValue1) {
              game.setAnimation(12, 11264, 0);
              game.roundWon = true;
              game.wins++;
            } else {
              game.setAnimation(12, 11264, 1);
              game.roundLost = true;
              game.mistakes++;
            }
          } else if (PuzzleCanvas.levelTiers[game.level] == 1) {
            if (game.leftValue1 + game.leftValue2 > game.rightValue1 + game.rightValue2) {
              game.setAnimation(12, 11264, 0);
              game.roundWon = true;
              game.wins++;
            } else {
              game.setAnimation(12, 11264, 1);
              game.roundLost = true;
              game.mistakes++;
            }
          } else if (game.leftValue1 + game.leftValue2 + game.leftValue3
              > game.rightValue1 + game.rightValue2 + game.rightValue3) {
            game.setAnimation(12, 11264, 0);
            game.roundWon = true;
            game.wins++;
          } else {
            game.setAnimation(12, 11264, 1);
            game.roundLost = true;
            game.mistakes++;
          }
          game.playerActed = true;
          game.choseLeftSide = true;
          game.repaintCanvas();
        } else if ((game.isKey6Pressed() || game.isRightPressed() || game.rightAux) && !game.roundWon && !game.roundLost) {
          if (PuzzleCanvas.levelTiers[game.level] == 0) {
            if (game.leftValue1 < game.rightValue1) {
              game.setAnimation(12, 11264, 0);
              game.roundWon = true;
              game.wins++;
            } else {
              game.setAnimation(12, 11264, 1);
              game.roundLost = true;
              game.mistakes++;
            }
          } else if (PuzzleCanvas.levelTiers[game.level] == 1) {
            if (game.leftValue1 + game.leftValue2 < game.rightValue1 + game.rightValue2) {
              game.setAnimation(12, 11264, 0);
              game.roundWon = true;
              game.wins++;
            } else {
              game.setAnimation(12, 11264, 1);
              game.roundLost = true;
              game.mistakes++;
            }
          } else if (game.leftValue1 + game.leftValue2 + game.leftValue3
              < game.rightValue1 + game.rightValue2 + game.rightValue3) {
            game.setAnimation(12, 11264, 0);
            game.roundWon = true;
            game.wins++;
          } else {
            game.setAnimation(12, 11264, 1);
            game.roundLost = true;
            game.mistakes++;
          }
          game.playerActed = true;
          game.choseRightSide = true;
          game.repaintCanvas();
        }

        // The transition waits until animation 12 is back at state 2, after the result animation
        // set by the choice.
        if (game.roundWon && game.getAnimationState(12) == 2) {
          game.roundWon = true;
          game.transitionPending = true;
          break;
        }
        if (game.roundLost && game.getAnimationState(12) == 2) {
          game.roundLost = true;
          game.transitionPending = true;
        }
        break;
    }
  }

  /**
   * Shot meter. Over meterRounds rounds a total (meterTotal) builds up, then one of three menu
   * options is picked.
   */
  public void updateShotMeter() {
    if (game.initPending) {
      game.initPending = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.meterPhase = 0;
      game.meterX = 0;
      game.meterTotal = 0;
      game.drawY = 235;
      game.meterHits = 0;
      game.meterStep = 0;
      game.meterCount = 6;
      game.setDifficultyBand();

      // Tiers 0, 1 and 2 give 2, 3 and 4 rounds; any other tier keeps the previous meterRounds.
      switch (PuzzleCanvas.levelTiers[game.level]) {
        case 0:
          game.meterRounds = 2;
          break;
        case 1:
          game.meterRounds = 3;
          break;
        case 2:
          game.meterRounds = 4;
          break;
      }

      game.correctSlot = Math.abs(game.random.nextInt() % 3);

      for (int i = 0; i < 2; i++) {
        if (i == 0) {
          game.slotB = game.correctSlot + 1;
          if (game.slotB > 2) {
            game.slotB = 0;
          }
        } else {
          game.slotC = game.correctSlot + 2;
          if (game.slotC > 2) {
            game.slotC -= 3;
          }
        }
      }
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(139);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // meterPhase is the phase: 0 rise, 1 count hits, 2 finish and next round, 3 answer.
    switch (game.meterPhase) {
      case 0:
        // The meter rises 10 px per tick. From 0 it passes 108 at 110 after 11 ticks, and the next
        // tick starts phase 1.
        if (game.meterX < 108) {
          game.meterX += 10;
        } else {
          game.meterPhase = 1;
          game.setAnimation(10, 13312, 1);
        }
        break;
      case 1:
        if (game.getAnimationState(10) == 1) {
          game.meterHits++;
        }
        // After 5 ticks in which animation 10 is at state 1, meterCount is 8..12, so meterTotal
        // gains 0..4 this round.
        if (game.meterHits == 5) {
          game.meterPhase = 2;
          game.meterCount = 12 - Math.abs(game.random.nextInt() % 5);
          game.meterTotal += game.meterCount - 8;
          game.roadScore = game.meterTotal;
          PuzzleCanvas.meterPoints = null;
          // Totals above 9 have two digits, and meterPoints gets one -1 entry per digit.
          if (game.meterTotal > 9) {
            game.meterSlots = 2;
          } else {
            game.meterSlots = 1;
          }
          PuzzleCanvas.meterPoints = new int[game.meterSlots];
          for (int i = 0; i < game.meterSlots; i++) {
            PuzzleCanvas.meterPoints[i] = -1;
          }
          game.meterIndex = 0;
        }
        break;
      case 2:
        game.playerActed = true;
        // Phase 2 slides the meter on to 320, which takes 21 ticks from 110, and then counts the
        // round. playerActed stays true meanwhile.
        if (game.meterX < 320) {
          game.meterX += 10;
        } else {
          game.meterStep++;
          // After the last round, phase 3 shows the answer options; otherwise the meter resets for
          // the next round.
          if (game.meterStep == game.meterRounds) {
            game.meterPhase = 3;
            game.setAnimation(11, 13312, 4);
            game.playerActed = false;
            // decoyOffsetB is always 1..5. decoyOffsetC keeps meterTotal + decoyOffsetC from going
            // negative: meterTotal 3 with decoyOffsetC -3 gives 0.
            if (game.meterTotal == 0) {
              game.decoyOffsetB = 1;
              game.decoyOffsetC = 2;
            } else if (game.meterTotal < 3) {
              game.decoyOffsetB = 1 + Math.abs(game.random.nextInt() % 5);
              game.decoyOffsetC = -1;
            } else {
              game.decoyOffsetB = 1 + Math.abs(game.random.nextInt() % 5);
              game.decoyOffsetC = -(1 + Math.abs(game.random.nextInt() % 3));
            }
          } else {
            game.meterPhase = 0;
            game.meterX = 0;
            game.drawY = 235;
            game.meterHits = 0;
            game.meterCount = 6;
          }
        }
        break;
      case 3:
        // Options are read only while playerActed is false. Once it is true, the transition
        // starts after a 2-tick wait.
        if (!game.playerActed) {
          if (game.isKey1Pressed() || game.upLatch) {
            game.pickMeterAnswer(1);
          } else if (game.isKey2Pressed() || game.downLatch) {
            game.pickMeterAnswer(2);
          } else if (game.isKey3Pressed() || game.leftLatch) {
            game.pickMeterAnswer(3);
          }
          break;
        }

        if (game.meterTick < 1) {
          game.meterTick++;
        } else {
          game.meterTick = 0;
          game.transitionPending = true;
        }
        break;
    }
  }

  /**
   * Update step for the level 15 memory pairs. Setup sizes the grid from pairCount, sets every
   * card face up with animation state 2 and places each value 1..pairCount on two random free
   * cells. The cards stay up for turnDelay ticks, then all turn down together. After that the
   * cursor moves and fire turns a card through handleMemoryCardTap, and a mismatch stays shown for
   * 30 ticks.
   */
  public void updatePairsMemory() {
    if (game.initPending) {
      if (game.titleShowing) {
        game.pairCount = 3;
      }

      // Odd stages raise pairCount by one up to 8. titleShowing at setup resets it to 3.
      if (game.stageIndex % 2 == 1) {
        if (game.pairCount < 8) {
          game.pairCount++;
        }
        game.pairsTimer = 0;
      }

      // Grids: 3 pairs use 3 by 2 (6 cells), 4 pairs 2 by 4 (8), 5 and 6 pairs 3 by 4 (12), and 7
      // and 8 pairs 4 by 4 (16). turnDelay, the length of the face-up preview, grows with the
      // grid.
      switch (game.pairCount) {
        case 3:
          PuzzleCanvas.gridWidth = 3;
          PuzzleCanvas.gridHeight = 2;
          game.cardOffsetX = 83;
          game.cardOffsetY = -42;
          game.turnDelay = 50;
          break;
        case 4:
          PuzzleCanvas.gridWidth = 2;
          PuzzleCanvas.gridHeight = 4;
          game.cardOffsetX = 43;
          game.cardOffsetY = -43;
          game.turnDelay = 75;
          break;
        case 5:
        case 6:
          PuzzleCanvas.gridWidth = 3;
          PuzzleCanvas.gridHeight = 4;
          game.cardOffsetX = 43;
          game.cardOffsetY = -42;
          game.turnDelay = 100;
          break;
        case 7:
        case 8:
          PuzzleCanvas.gridWidth = 4;
          PuzzleCanvas.gridHeight = 4;
          game.cardOffsetX = 43;
          game.cardOffsetY = -47;
          game.turnDelay = 150;
          break;
      }

      game.pairsMatched = 0;
      game.previewTicks = 0;
      game.cellX = 0;
      game.cellY = 0;
      game.highlightCol = 0;
      game.highlightRow = 0;
      game.mismatchTicks = 0;
      game.mismatchPending = false;
      game.lastCol = game.cellX;
      game.lastRow = game.cellY;
      game.pendingIdx = -1;
      game.initPending = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.placedCount = 0;
      PuzzleCanvas.cellIds = null;
      PuzzleCanvas.idCounts = null;
      PuzzleCanvas.cardFaceDown = null;
      PuzzleCanvas.tileHeld = null;
      PuzzleCanvas.cellMatched = null;
      // The first index counts gridWidth and is drawn as the row (i*44 in y); the second counts
      // gridHeight and is the column. Animation ids use 300 + i*gridHeight + j, one per cell, the
      // same as in paintPairsMemory.
      PuzzleCanvas.cellIds = new int[PuzzleCanvas.gridWidth][PuzzleCanvas.gridHeight];
      PuzzleCanvas.cardFaceDown = new boolean[PuzzleCanvas.gridWidth][PuzzleCanvas.gridHeight];
      PuzzleCanvas.cellMatched = new boolean[PuzzleCanvas.gridWidth][PuzzleCanvas.gridHeight];
      PuzzleCanvas.idCounts = new int[game.pairCount];
      PuzzleCanvas.tileHeld = new boolean[game.pairCount];

      for (int i = 0; i < game.pairCount; i++) {
        PuzzleCanvas.idCounts[i] = 0;
        PuzzleCanvas.tileHeld[i] = true;
      }

      for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
        for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
          PuzzleCanvas.cellIds[i][j] = 0;
          PuzzleCanvas.cardFaceDown[i][j] = false;
          game.setAnimation(300 + i * PuzzleCanvas.gridHeight + j, 6144, 2);
          PuzzleCanvas.cellMatched[i][j] = false;
        }
      }

      // Place each card value twice on free cells
      while (game.placedCount < (game.pairCount << 1)) {
        // Card values are 1..pairCount. Value 0 stays in empty cells, and only tiers 5 and 7 have
        // empty cells.
        int idx = 1 + Math.abs(game.random.nextInt() % game.pairCount);
        int cx = Math.abs(game.random.nextInt() % PuzzleCanvas.gridWidth);
        int cy = Math.abs(game.random.nextInt() % PuzzleCanvas.gridHeight);
        // Occupied cells are skipped and drawn again. placedCount is not raised in this method, so
        // the loop ends only through assignCellId.
        if (PuzzleCanvas.cellIds[cx][cy] == 0) {
          game.assignCellId(idx, cx, cy);
        }
      }
      // cardFaceShown is allocated only after placement and stays all false until the preview
      // ends.
      PuzzleCanvas.cardFaceShown = new boolean[PuzzleCanvas.gridWidth][PuzzleCanvas.gridHeight];
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(159);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // On the last display tick every cell is turned down (cardFaceDown true) at once.
    if (game.previewTicks < game.turnDelay) {
      if (game.previewTicks == game.turnDelay - 1) {
        for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
          for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
            PuzzleCanvas.cardFaceDown[i][j] = true;
            PuzzleCanvas.cardFaceShown[i][j] = true;
            game.setAnimation(300 + i * PuzzleCanvas.gridHeight + j, 6144, 3);
          }
        }
        // playerActed is re-armed when the cards turn down.
        game.playerActed = false;
      }
      game.previewTicks++;
    } else {
      // previewOver lets paintPairsMemory draw the cursor and the turn-down animations.
      game.previewOver = true;
      if (!game.mismatchShowing) {
        // cellX is bounded by gridHeight and cellY by gridWidth, matching
        // cardFaceDown[cellY][cellX]. Empty cells in tiers 5 and 7 cannot be pressed.
        if ((game.isLeftPressed() || game.isKey4Pressed()) && game.cellX > 0) {
          game.cellX--;
          game.playerActed = true;
          game.repaintCanvas();
        } else if ((game.isRightPressed() || game.isKey6Pressed())
            && game.cellX < PuzzleCanvas.gridHeight - 1) {
          game.cellX++;
          game.playerActed = true;
          game.repaintCanvas();
        } else if ((game.isUpPressed() || game.isKey2Pressed()) && game.cellY > 0) {
          game.cellY--;
          game.playerActed = true;
          game.repaintCanvas();
        } else if ((game.isDownPressed() || game.isKey8Pressed())
            && game.cellY < PuzzleCanvas.gridWidth - 1) {
          game.cellY++;
          game.playerActed = true;
          game.repaintCanvas();
        } else if ((game.isFirePressed() || game.isKey5Pressed())
            && !(game.pairCount == 5 && PuzzleCanvas.cellIds[game.cellY][game.cellX] == 0)
            && !(game.pairCount == 7 && PuzzleCanvas.cellIds[game.cellY][game.cellX] == 0)) {
          game.handleMemoryCardTap();
          if (game.mismatchPending) {
            game.mismatchShowing = true;
          }
          game.repaintCanvas();
        }
      }

      // The round is won at pairCount - 1 matched pairs, e.g. on the third pair at tier 4. The
      // transition waits until the last turned cell's animation reaches state 2.
      if (game.pairsMatched == game.pairCount - 1) {
        game.roundWon = true;
        for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
          for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
            if (!(game.pairCount == 5 && PuzzleCanvas.cellIds[i][j] == 0) && !(game.pairCount == 7 && PuzzleCanvas.cellIds[i][j] == 0)) {
              if (PuzzleCanvas.cardFaceDown[i][j]) {
                PuzzleCanvas.cardFaceDown[i][j] = false;
                PuzzleCanvas.cardFaceShown[i][j] = false;
                game.lastRevealAnimId = 300 + i * PuzzleCanvas.gridHeight + j;
                game.setAnimation(300 + i * PuzzleCanvas.gridHeight + j, 6144, 2);
              }
            }
          }
        }
        // The first tick this holds sets transitionPending, after which the method returns early,
        // so wins rises once.
        if (game.getAnimationState(game.lastRevealAnimId) == 2) {
          game.transitionPending = true;
          game.wins++;
        }
      }
    }

    // After a press that sets mismatchPending, the two cells stay up for 30 ticks. On tick 31 both
    // are turned down, counted in mistakeTotal and given the 200 bonus call. The next tick clears
    // the wait.
    if (game.mismatchShowing) {
      if (game.mismatchTicks < 30) {
        game.mismatchTicks++;
      } else if (game.mismatchTicks == 30) {
        game.mismatchTicks++;
        if (game.mismatchPending) {
          PuzzleCanvas.cardFaceDown[game.cellY][game.cellX] = true;
          PuzzleCanvas.cardFaceDown[game.lastRow][game.lastCol] = true;
          game.mistakeTotal++;
          game.mismatchPending = false;
          PuzzleCanvas.cardFaceShown[game.cellY][game.cellX] = true;
          PuzzleCanvas.cardFaceShown[game.lastRow][game.lastCol] = true;
          game.setAnimation(300 + game.cellY * PuzzleCanvas.gridHeight + game.cellX, 6144, 3);
          game.setAnimation(300 + game.lastRow * PuzzleCanvas.gridHeight + game.lastCol, 6144, 3);
          game.menu.vibrate(200);
        }
      } else {
        game.mismatchTicks = 0;
        game.mismatchShowing = false;
      }
    }
  }

  /**
   * Update step for the level 7 swing screen. Setup picks a tile frame, its pair partner and which
   * of two sides gets the tile. Each tick swingTick cycles for the blinking arrows, and while
   * animation 1 is at state 8 a left or right press is passed to checkTileChoice.
   */
  public void updateSwingPlay() {
    if (game.initPending) {
      game.initPending = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.answerChosen = false;
      game.tileFrame = 14 + Math.abs(game.random.nextInt() % 48);

      // tileFrame is 14..61 and partnerFrame is its pair partner: 20 pairs with 21, and 33 with 32.
      if (game.tileFrame % 2 == 0) {
        game.partnerFrame = game.tileFrame + 1;
      } else {
        game.partnerFrame = game.tileFrame - 1;
      }

      // correctTile chooses where paintSwingPlay draws tileFrame among the two answers: 0 draws it
      // at x 83, and 1 draws it at x 218.
      game.correctTile = Math.abs(game.random.nextInt() % 2);
      game.setAnimation(1, 5120, 0);
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(149);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // swingTick runs 0..101 and then wraps, a 102-tick cycle. paintSwingPlay swaps the arrow
    // frames every 5 ticks, using swingTick % 10.
    if (game.swingTick > 100) {
      game.swingTick = 0;
    } else {
      game.swingTick++;
    }

    // playerActed is cleared on each tick at state 8 before the keys are read, and a press sets it
    // again. leftChosen records the side for paintSwingPlay.
    if (game.getAnimationState(1) == 8) {
      game.playerActed = false;
      if (game.isLeftPressed() || game.isKey4Pressed() || game.leftAux) {
        game.checkTileChoice(0);
        game.leftChosen = true;
        game.answerChosen = true;
        game.playerActed = true;
      } else if (game.isRightPressed() || game.isKey6Pressed() || game.rightAux) {
        game.checkTileChoice(1);
        game.leftChosen = false;
        game.answerChosen = true;
        game.playerActed = true;
      }
    }
  }

  /**
   * Update step for the level 9 number pick. Setup clears the 8 by 8 hint grid, draws four
   * distinct values from the tier's range, keeps a sorted copy in pickedOrder and scatters the
   * blocked cells. On each later tick, a direction passes one of the four values to addPickValue,
   * until codeIdx reaches 4.
   */
  public void updateNumberPick() {
    if (game.initPending) {
      game.initPending = false;
      game.playerActed = false;
      PuzzleCanvas.gridWidth = 8;
      PuzzleCanvas.gridHeight = 8;
      PuzzleCanvas.hintCounts = new int[PuzzleCanvas.gridWidth][PuzzleCanvas.gridHeight];

      for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
        for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
          PuzzleCanvas.hintCounts[i][j] = 0;
        }
      }

      game.setDifficultyBand();
      int minVal = 0;
      int range = 0;

      // Tier 0 draws from 1..5, tier 1 from 3..7 and tier 2 from 4..8. Each of these ranges has
      // five values, so four distinct ones can be found.
      switch (PuzzleCanvas.levelTiers[game.level]) {
        case 0:
          minVal = 1;
          range = 5;
          break;
        case 1:
          minVal = 3;
          range = 5;
          break;
        case 2:
          minVal = 4;
          range = 5;
          break;
      }

      // Zeroing first keeps stale values out of the duplicate check. 0 never collides, because
      // each range here starts at 1 or more.
      for (int i = 0; i < 4; i++) {
        PuzzleCanvas.pickedValues[i] = 0;
      }

      // Draw four distinct values
      while (game.codeIdx < 4) {
        // codeIdx must be 0 here; it is reset in the transition branch and at the end of setup.
        // spawnTotal is raised by each value but is not reset in setup, so it relies on the same
        // transition reset.
        int value = minVal + Math.abs(game.random.nextInt() % range);
        boolean exists = false;
        for (int i = 0; i < 4; i++) {
          if (PuzzleCanvas.pickedValues[i] == value) {
            exists = true;
          }
        }

        if (!exists) {
          PuzzleCanvas.pickedValues[game.codeIdx] = value;
          PuzzleCanvas.pickedOrder[game.codeIdx] = value;
          game.spawnTotal += PuzzleCanvas.pickedValues[game.codeIdx];
          game.codeIdx++;
        }
      }

      // Sorts pickedOrder ascending by swapping each later, smaller value forward. 5, 2, 4, 1
      // becomes 2, 5, 4, 1, then 1, 5, 4, 2, then 1, 4, 5, 2 and 1, 2, 5, 4, and finally 1, 2, 4,
      // 5. pickedValues keeps the drawn order.
      for (int i = 0; i < 3; i++) {
        for (int j = i; j < 4; j++) {
          if (PuzzleCanvas.pickedOrder[i] > PuzzleCanvas.pickedOrder[j]) {
            int temp = PuzzleCanvas.pickedOrder[i];
            PuzzleCanvas.pickedOrder[i] = PuzzleCanvas.pickedOrder[j];
            PuzzleCanvas.pickedOrder[j] = temp;
          }
        }
      }

      game.codeIdx = 0;
      game.scatterBlockedCells();
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.upPicked = false;
      game.downPicked = false;
      game.leftPicked = false;
      game.rightPicked = false;
      return;
    }

    // During the delay the spawn counters and codeIdx are cleared on every tick, so the next setup
    // starts from zero.
    if (game.transitionPending) {
      game.advanceAfterDelay(149);
      game.spawnState = 0;
      game.spawnCount = 0;
      game.spawnTotal = 0;
      game.spawnedCount = 0;
      game.codeIdx = 0;
      return;
    }

    if (game.titleShowing) {
      return;
    }

    if (game.codeIdx >= 4) {
      return;
    }

    // Up sends pickedValues[1], down sends [2], left sends [0] and right sends [3]. The picked
    // flags are read in this file only by paintNumberPick.
    if (game.isUpPressed() || game.isKey2Pressed() || game.upAux) {
      game.repaintCanvas();
      game.addPickValue(PuzzleCanvas.pickedValues[1]);
      game.upPicked = true;
    } else if (game.isDownPressed() || game.isKey8Pressed() || game.downAux) {
      game.repaintCanvas();
      game.addPickValue(PuzzleCanvas.pickedValues[2]);
      game.downPicked = true;
    } else if (game.isLeftPressed() || game.isKey4Pressed() || game.leftAux) {
      game.repaintCanvas();
      game.addPickValue(PuzzleCanvas.pickedValues[0]);
      game.leftPicked = true;
    } else if (game.isRightPressed() || game.isKey6Pressed() || game.rightAux) {
      game.repaintCanvas();
      game.addPickValue(PuzzleCanvas.pickedValues[3]);
      game.rightPicked = true;
    }
  }

  /**
   * Rolls the target layout for the level 8 screen and sets correctIndex to the target with the
   * lowest start value. With fewer than 3 targets it puts target 1 on the other half of the
   * screen, starting 20..39 away from target 0. With 3 or more targets it gives each one its own
   * start band. The starts are copied into oscValue, where stepOscillators moves them.
   */
  public void initMovingTargets() {
    int spacing = 20;
    game.correctIndex = -1;
    // Only more than 4 wins raises movingTargetCount to 3; otherwise the current count is kept.
    if (game.wins > 4) {
      game.movingTargetCount = 3;
    }

    // oscLimit is not reallocated here, so it must already hold movingTargetCount entries. Limits
    // are 160, with 170 for target 1.
    for (int i = 0; i < game.movingTargetCount; i++) {
      if (i == 0) {
        PuzzleCanvas.oscLimit[i] = 240 - (spacing << 2);
      } else if (i == 1) {
        PuzzleCanvas.oscLimit[i] = 240 - (spacing << 2) + 10;
      } else {
        PuzzleCanvas.oscLimit[i] = 240 - (spacing << 2);
      }
    }

    // These arrays are replaced on every call and sized by movingTargetCount.
    PuzzleCanvas.targetStart = new int[game.movingTargetCount];
    PuzzleCanvas.targetX = new int[game.movingTargetCount];
    PuzzleCanvas.oscValue = new int[game.movingTargetCount];
    PuzzleCanvas.oscStep = new int[game.movingTargetCount];
    PuzzleCanvas.oscRising = new boolean[game.movingTargetCount];

    if (game.movingTargetCount < 3) {
      for (int i = 0; i < game.movingTargetCount; i++) {
        if (i == 0) {
          // Target 0 starts at 40..159 and sits at x 40..279.
          PuzzleCanvas.targetStart[i] = (spacing << 1) + Math.abs(game.random.nextInt() % (spacing * 6));
          PuzzleCanvas.oscValue[i] = PuzzleCanvas.targetStart[i];
          PuzzleCanvas.targetX[i] = (spacing << 1) + Math.abs(game.random.nextInt() % (320 - (spacing << 2)));
        } else if (i == 1) {
          // Target 1 goes on the half of the screen away from target 0: x 5..144 when target 0 is
          // past 160, and 180..299 otherwise.
          if (PuzzleCanvas.targetX[0] > 160) {
            PuzzleCanvas.targetX[1] = 5 + Math.abs(game.random.nextInt() % (160 - spacing));
          } else {
            PuzzleCanvas.targetX[1] = 160 + spacing + Math.abs(game.random.nextInt() % (160 - (spacing << 1)));
          }

          // Target 1's start is 20..39 less than target 0's when target 0's is above 100, and
          // 20..39 more otherwise. The two starts therefore never tie, and correctIndex below is
          // the strictly lower one.
          if (PuzzleCanvas.targetStart[0] > (spacing << 1) + spacing * 3) {
            PuzzleCanvas.targetStart[i] = PuzzleCanvas.targetStart[0] - (spacing + Math.abs(game.random.nextInt() % spacing));
          } else {
            PuzzleCanvas.targetStart[i] = PuzzleCanvas.targetStart[0] + (spacing + Math.abs(game.random.nextInt() % spacing));
          }
        }
        PuzzleCanvas.oscValue[i] = PuzzleCanvas.targetStart[i];
        PuzzleCanvas.oscStep[i] = 0;
        // A remainder of 0 starts the target falling; 1 or -1 starts it rising.
        if (game.random.nextInt() % 2 == 0) {
          PuzzleCanvas.oscRising[i] = false;
        } else {
          PuzzleCanvas.oscRising[i] = true;
        }
      }

      if (PuzzleCanvas.targetStart[0] < PuzzleCanvas.targetStart[1]) {
        game.correctIndex = 0;
      } else {
        game.correctIndex = 1;
      }
      return;
    }

    // Target i gets x 40 + 60i + 0..39 (100..139 for target 1) before two targets swap.
    for (int i = 0; i < game.movingTargetCount; i++) {
      PuzzleCanvas.targetX[i] = (spacing << 1) + (i * (spacing * 3) + Math.abs(game.random.nextInt() % (spacing << 1)));
    }

    // Swap the x positions of two different targets
    int i = 0;
    // The loop needs at least two targets to find i != j. Here movingTargetCount is at least 3.
    int j = Math.abs(game.random.nextInt() % game.movingTargetCount);
    for (i = Math.abs(game.random.nextInt() % game.movingTargetCount); j == i;
        i = Math.abs(game.random.nextInt() % game.movingTargetCount)) {}

    int temp = PuzzleCanvas.targetX[j];
    PuzzleCanvas.targetX[j] = PuzzleCanvas.targetX[i];
    PuzzleCanvas.targetX[i] = temp;
    // Target 0's start falls in one of three bands: 40..79, 80..119 or 120..159. The other two
    // targets take starts from those of the bands 60..79, 100..119 and 140..159 that target 0's
    // band does not overlap, and correctIndex names the lowest. For example, target 0 at 95 with a
    // coin of 0 gives target 1 60..79 and target 2 140..159, so correctIndex is 1.
    PuzzleCanvas.targetStart[0] = (spacing << 1) + (spacing << 1) * Math.abs(game.random.nextInt() % game.movingTargetCount) + Math.abs(game.random.nextInt() % (spacing << 1));

    if (PuzzleCanvas.targetStart[0] >= spacing << 1 && PuzzleCanvas.targetStart[0] < spacing << 2) {
      if (Math.abs(game.random.nextInt() % 2) == 0) {
        PuzzleCanvas.targetStart[1] = spacing * 5 + Math.abs(game.random.nextInt() % spacing);
        PuzzleCanvas.targetStart[2] = spacing * 7 + Math.abs(game.random.nextInt() % spacing);
        game.correctIndex = 0;
      } else {
        PuzzleCanvas.targetStart[2] = spacing * 5 + Math.abs(game.random.nextInt() % spacing);
        PuzzleCanvas.targetStart[1] = spacing * 7 + Math.abs(game.random.nextInt() % spacing);
        game.correctIndex = 0;
      }
    } else if (PuzzleCanvas.targetStart[0] >= spacing << 2 && PuzzleCanvas.targetStart[0] < spacing * 6) {
      if (Math.abs(game.random.nextInt() % 2) == 0) {
        PuzzleCanvas.targetStart[1] = spacing * 3 + Math.abs(game.random.nextInt() % spacing);
        PuzzleCanvas.targetStart[2] = spacing * 7 + Math.abs(game.random.nextInt() % spacing);
        game.correctIndex = 1;
      } else {
        PuzzleCanvas.targetStart[2] = spacing * 3 + Math.abs(game.random.nextInt() % spacing);
        PuzzleCanvas.targetStart[1] = spacing * 7 + Math.abs(game.random.nextInt() % spacing);
        game.correctIndex = 2;
      }
    } else {
      if (Math.abs(game.random.nextInt() % 2) == 0) {
        PuzzleCanvas.targetStart[1] = spacing * 3 + Math.abs(game.random.nextInt() % spacing);
        PuzzleCanvas.targetStart[2] = spacing * 5 + Math.abs(game.random.nextInt() % spacing);
        game.correctIndex = 1;
      } else {
        PuzzleCanvas.targetStart[2] = spacing * 3 + Math.abs(game.random.nextInt() % spacing);
        PuzzleCanvas.targetStart[1] = spacing * 5 + Math.abs(game.random.nextInt() % spacing);
        game.correctIndex = 2;
      }
    }

    // oscStep and oscRising are fresh arrays here, so each target starts with step 0 and not
    // rising. The first stepOscillators call only switches it to rising.
    for (i = 0; i < game.movingTargetCount; i++) {
      PuzzleCanvas.oscValue[i] = PuzzleCanvas.targetStart[i];
    }
  }

  /**
   * Paints the result animation 39. Once the animation reaches state 12, it hands off: assessment
   * mode reports the score and starts the next round, challenge mode checks the challenge, and
   * otherwise audio stops and page 22 follows. The result sprites load on the first call, while
   * resultSprites is still null.
   */
  public void paintResult(Graphics graphics) {
    if (PuzzleCanvas.resultSprites == null) {
      PuzzleCanvas.resultSprites = ResourcePack.getSprites(17414);
      game.loadSprite(17410);
    }
    game.advanceAnimation(39, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.resultSprites, 39, 0, 0, 0);
    // repaintNeeded lets the result sound start once; clearing it keeps the sound from restarting
    // on the next frame.
    if (game.repaintNeeded) {
      game.audio.stopAll();
      game.audio.playSound((byte) 3);
      game.repaintNeeded = false;
    }
    if (game.getAnimationState(39) == 12) {
      game.gameOverFlag = false;
      if (game.menu.assessmentMode) {
        game.logMessage("iAmFromTestGame");
        // Levels 15 and 3 score by tripCount and mistakeTotal instead of wins and mistakes,
        // the same as paintHud.
        if (game.level != 15 && game.level != 3) {
          game.menu.computeResult(game.wins, game.mistakes);
        } else {
          game.menu.computeResult(game.tripCount, game.mistakeTotal);
        }
        game.menu.nextRound();
      } else if (game.menu.challengeMode) {
        game.menu.checkChallengeResult();
      } else {
        game.audio.stopAll();
        game.page = 22;
        // Leaving level 17 this way shortens the next number by one digit.
        if (game.level == 17) {
          game.digitCount--;
        }
      }
    }
  }

  /**
   * Draws the HUD bar and two counters: tripCount and mistakeTotal on levels 15 and 3, and wins
   * and mistakes elsewhere. In challenge mode, or with challengeIndex 1 or 2, the mistakes count
   * is left out.
   */
  public void paintHud(Graphics graphics) {
    int offsetX = 0;

    game.drawSpriteFrame(graphics, PuzzleCanvas.spritesC, 30720, 0, offsetX, 0, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.spritesC, 30720, 1, offsetX, 0, 0);
    graphics.setColor(0);
    // The black box always ends at x 190: hudShift 10 gives x 170 and width 20.
    graphics.fillRect(160 + game.hudShift, 4, 30 - game.hudShift, 16);
    game.setFont(PuzzleCanvas.gateSprites);

    // Levels 15 and 3 show tripCount and mistakeTotal in place of wins and mistakes.
    if (game.level == 15 || game.level == 3) {
      // The x positions work out to 111 and 203.
      game.drawText(graphics,
          new StringBuffer().append(game.tripCount).toString(),
          offsetX + 30 + 3 + 78, 7, 17);
      game.drawText(graphics,
          new StringBuffer().append(game.mistakeTotal).toString(),
          offsetX + 120 + 5 + 78, 7, 17);
    } else {
      game.drawText(graphics,
          new StringBuffer().append(game.wins).toString(),
          offsetX + 104, 7, 17);

      if (game.menu.challengeMode || (game.menu.challengeIndex == 1 || game.menu.challengeIndex == 2)) {
        return;
      }

      game.drawText(graphics,
          new StringBuffer().append(game.mistakes).toString(),
          offsetX + 234, 7, 17);
    }
  }

  /**
   * Runs one tick of the current screen. Back stops all audio, switches to page 28 and skips both
   * the level timer and the screen update for this tick. Otherwise the timer runs and the switch
   * calls the level's update step.
   */
  public void updateActiveScreen() {
    if (game.isBackPressed()) {
      game.audio.stopAll();
      game.page = 28;
      game.logMessage(new StringBuffer("In canvas TEMPautoTextScrollCounter==>").append(game.autoScrollCounter).toString());
      game.repaintCanvas();
    } else {
      // The level timer is skipped on levels 26-28 and on setup ticks. Levels not listed below get
      // no update here.
      if (game.level != 26 && game.level != 27 && game.level != 28 && !game.initPending) {
        game.updateTimer();
      }
      // Run the update step of the current level's mini game
      switch (game.level) {
        case 0:
          game.levels.updateWordGuess();
          break;
        case 1:
          game.levels.updateDominoMatch();
          break;
        case 2:
          game.levels.updateRollingGame();
          break;
        case 3:
          game.levels.updateNumberGrid();
          break;
        case 4:
          game.levels.updateShotMeter();
          break;
        case 5:
          game.levels.updateWheelSpin();
          break;
        case 6:
          game.levels.handleChoiceState();
          break;
        case 7:
          game.levels.updateSwingPlay();
          break;
        case 8:
          game.updateMovingTargets();
          break;
        case 9:
          game.levels.updateNumberPick();
          break;
        case 10:
          game.liquidGame.update();
          break;
        case 11:
          game.levels.updateBoneCollect();
          break;
        case 12:
          game.levels.updateSequenceShow();
          break;
        case 13:
          game.levels.updateMazeMove();
          break;
        case 14:
          game.levels.updateDominoScreen();
          break;
        case 15:
          game.levels.updatePairsMemory();
          break;
        case 16:
          game.updatePathRetrace();
          break;
        case 17:
          game.levels.updateNumberMemory();
          break;
        case 18:
          game.levels.updateBoardTurn();
          break;
        case 19:
          game.updateDirectionMemory();
          break;
        case 26:
          game.levels.updateSudokuBoard();
          break;
        case 27:
          game.board.update();
          break;
        case 28:
          game.levels.updateTextEntry();
          break;
      }
    }
  }

  /**
   * Update step for the level 11 board. Setup loads this stage's layout and start cell and sets
   * boneInit, so the piece waits. After a direction is pressed, the piece slides one cell every
   * second tick until it stops on a tile with value 1, where boneStep runs, or leaves the 12 by 12
   * board, which loses the round. Standing on the end cell ends the round, which is won only when
   * boneCount equals boneTarget.
   */
  public void updateBoneCollect() {
    if (game.initPending) {
      game.initPending = false;
      game.playerActed = false;
      if (game.needsAssets) {
        game.loadSprites();
      }
      game.needsAssets = false;
      game.boneTick = 0;
      game.boneUp = false;
      game.boneDown = false;
      game.boneLeft = false;
      game.boneRight = false;
      game.boneInit = true;
      game.boneLatched = false;
      game.boneDir = -1;
      // boneTarget is reset before the layout loads, and the log after loading shows its new
      // value.
      PuzzleCanvas.boneTarget = 0;

      // levelOrder is rebuilt, with 50 entries, only on reload.
      if (game.needsReload) {
        PuzzleCanvas.levelOrder = null;
        PuzzleCanvas.levelOrder = new short[50];
        game.buildBoneBoardStock(50);
      }

      game.needsReload = false;
      // Rows and columns are 1-based, 1..12, matching tileGrid[row - 1][col - 1] below and the
      // (col - 1) * 15 layout in paintBoneCollect.
      game.boneRow = LevelTable.boneStartRow[PuzzleCanvas.levelOrder[game.stageIndex]];
      game.boneCol = LevelTable.boneStartCol[PuzzleCanvas.levelOrder[game.stageIndex]];
      game.boneCount = 0;

      // Board ids below 75 come from loadLayout, the rest from loadExtraLayout.
      if (PuzzleCanvas.levelOrder[game.stageIndex] < 75) {
        LevelLayouts.loadLayout(PuzzleCanvas.levelOrder[game.stageIndex]);
      } else {
        LevelLayouts.loadExtraLayout(PuzzleCanvas.levelOrder[game.stageIndex]);
      }
      game.setAnimation(15, 10240, 10);
      game.logMessage(new StringBuffer("Must collect ").append(PuzzleCanvas.boneTarget).append(" bones. ").toString());
      return;
    }

    if (game.transitionPending) {
      game.advanceAfterDelay(174);
      return;
    }

    if (game.titleShowing) {
      return;
    }

    // boneInit marks a piece at rest that waits for a direction. boneLatched lets the resting
    // animation for the last direction be set once; this method does not clear it again. With
    // boneDir at -1 after setup, the switch sets nothing.
    if (game.boneInit) {
      if (!game.boneLatched) {
        game.boneLatched = true;

        switch (game.boneDir) {
          case 1:
            game.setAnimation(15, 10240, 8);
            break;
          case 2:
            game.setAnimation(15, 10240, 10);
            break;
          case 3:
            game.setAnimation(15, 10240, 9);
            break;
          case 4:
            game.setAnimation(15, 10240, 11);
            break;
        }
      }

      if (game.isUpPressed() || game.isKey2Pressed() || game.upAux) {
        game.boneUp = true;
        game.boneDir = 1;
        game.setAnimation(15, 10240, 2);
      } else if (game.isDownPressed() || game.isKey8Pressed() || game.downAux) {
        game.boneDown = true;
        game.boneDir = 2;
        game.setAnimation(15, 10240, 0);
      } else if (game.isLeftPressed() || game.isKey4Pressed() || game.leftAux) {
        game.boneLeft = true;
        game.boneDir = 3;
        game.setAnimation(15, 10240, 3);
      } else if (game.isRightPressed() || game.isKey6Pressed() || game.rightAux) {
        game.boneRight = true;
        game.boneDir = 4;
        game.setAnimation(15, 10240, 1);
      }

      // Any direction input ends the wait, the aux flags included.
      if (game.isUpPressed() || game.isDownPressed()
          || game.isLeftPressed() || game.isRightPressed()
          || game.isKey2Pressed() || game.isKey8Pressed()
          || game.isKey6Pressed() || game.isKey4Pressed()
          || game.upAux || game.downAux || game.leftAux || game.rightAux) {
        game.boneInit = false;
        game.playerActed = true;
        game.repaintCanvas();
      }
    }

    // The end cell is tested before this tick's movement, so a piece arriving on it is scored on
    // the next tick.
    if (game.boneRow == LevelTable.boneEndRow[PuzzleCanvas.levelOrder[game.stageIndex]]
        && game.boneCol == LevelTable.boneEndCol[PuzzleCanvas.levelOrder[game.stageIndex]]) {
      if (game.boneCount == PuzzleCanvas.boneTarget) {
        game.roundWon = true;
        game.wins++;
        game.transitionPending = true;

        switch (game.boneDir) {
          case 1:
            game.setAnimation(15, 10240, 7);
            break;
          case 2:
            game.setAnimation(15, 10240, 5);
            break;
          case 3:
            game.setAnimation(15, 10240, 6);
            break;
          case 4:
            game.setAnimation(15, 10240, 4);
            break;
        }
      } else {
        game.roundLost = true;
        game.mistakes++;
        game.transitionPending = true;

        switch (game.boneDir) {
          case 1:
            game.setAnimation(15, 10240, 8);
            break;
          case 2:
            game.setAnimation(15, 10240, 10);
            break;
          case 3:
            game.setAnimation(15, 10240, 9);
            break;
          case 4:
            game.setAnimation(15, 10240, 11);
            break;
        }
      }
    }

    if (game.boneUp) {
      // boneTick alternates between 0 and 1: a 0 tick only counts up, and a 1 tick moves and
      // resets. The piece therefore moves one cell every second tick.
      if (game.boneTick % 12 == 1) {
        game.boneRow--;
        game.boneTick = 0;
      } else {
        game.boneTick++;
      }

      // Leaving the board loses the round and puts the piece back at rest.
      if (game.boneRow < 1) {
        game.roundLost = true;
        game.mistakes++;
        game.transitionPending = true;
        game.boneInit = true;
      } else if (PuzzleCanvas.tileGrid[game.boneRow - 1][game.boneCol - 1] == 1) {
        game.boneUp = false;
        game.boneStep();
      }
    } else if (game.boneDown) {
      if (game.boneTick % 12 == 1) {
        game.boneRow++;
        game.boneTick = 0;
      } else {
        game.boneTick++;
      }

      if (game.boneRow > 12) {
        game.roundLost = true;
        game.mistakes++;
        game.transitionPending = true;
        game.boneInit = true;
      } else if (PuzzleCanvas.tileGrid[game.boneRow - 1][game.boneCol - 1] == 1) {
        game.boneDown = false;
        game.boneStep();
      }
    } else if (game.boneLeft) {
      if (game.boneTick % 12 == 1) {
        game.boneCol--;
        game.boneTick = 0;
      } else {
        game.boneTick++;
      }

      if (game.boneCol < 1) {
        game.roundLost = true;
        game.mistakes++;
        game.transitionPending = true;
        game.boneInit = true;
      } else if (PuzzleCanvas.tileGrid[game.boneRow - 1][game.boneCol - 1] == 1) {
        game.boneLeft = false;
        game.boneStep();
      }
    } else if (game.boneRight) {
      if (game.boneTick % 12 == 1) {
        game.boneCol++;
        game.boneTick = 0;
      } else {
        game.boneTick++;
      }

      if (game.boneCol > 12) {
        game.roundLost = true;
        game.mistakes++;
        game.transitionPending = true;
        game.boneInit = true;
      } else if (PuzzleCanvas.tileGrid[game.boneRow - 1][game.boneCol - 1] == 1) {
        game.boneRight = false;
        game.boneStep();
      }
    }
  }

  /**
   * Paints the level 28 text screen. Scene 0 draws the caption for textCounter from getText
   * 151..161. Scene 1 draws the two boxes, the letter frames, and either the typed text or, after
   * a win, the answered message.
   */
  public void paintTextEntry(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 22, 0, 0, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 23, 0, 0, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 24, 0, 0, 0);
    // The message line shows only while the scrolling textY is strictly between 22 and 78. Outside
    // that band, or with textFlag set, a won round shows the previous message fixed at y 150.
    if (game.textY < 78 && game.textY > 22) {
      game.setFont(PuzzleCanvas.bgSprites);
      if (!game.textFlag) {
        game.drawText(graphics, PuzzleCanvas.messages[PuzzleCanvas.messageIndex], game.textX, game.textY, 17);
      } else if (game.roundWon) {
        game.setFont(PuzzleCanvas.bgSprites);
        game.drawText(graphics, PuzzleCanvas.messages[PuzzleCanvas.messageIndex - 1], game.textX, 150, 17);
      }
    } else if (game.roundWon) {
      game.setFont(PuzzleCanvas.bgSprites);
      game.drawText(graphics, PuzzleCanvas.messages[PuzzleCanvas.messageIndex - 1], game.textX, 150, 17);
    }
    int boxX = 40;
    int boxY = 46;
    int panelY = 200;
    switch (PuzzleCanvas.sceneMode) {
      case 0:
        game.setFont(PuzzleCanvas.textSprites);
        // Counters 0 to 2 black out the two boxes at x 115, and from counter 3 on the boxes are
        // drawn framed. From counter 4 on, the caption includes the current message.
        switch (PuzzleCanvas.textCounter) {
          case 0:
            graphics.setColor(0);
            graphics.fillRect(0, panelY + 20, 320, 20);
            game.drawText(graphics, game.getText(151), 160, panelY + 24, 17);
            graphics.setColor(0);
            graphics.fillRect(75 + boxX, 68 - boxY, 80, 57);
            graphics.fillRect(75 + boxX, 127 - boxY, 80, 50);
            break;
          case 1:
            graphics.setColor(0);
            graphics.fillRect(0, panelY, 320, 40);
            game.drawText(graphics, game.getText(152), 160, panelY + 4, 17);
            game.drawText(graphics, game.getText(153), 160, panelY + 24, 17);
            graphics.setColor(0);
            graphics.fillRect(75 + boxX, 68 - boxY, 80, 57);
            graphics.fillRect(75 + boxX, 127 - boxY, 80, 50);
            break;
          case 2:
            graphics.setColor(0);
            graphics.fillRect(0, panelY + 20, 320, 20);
            game.drawText(graphics, game.getText(154), 160, panelY + 24, 17);
            graphics.setColor(0);
            graphics.fillRect(75 + boxX, 68 - boxY, 80, 57);
            graphics.fillRect(75 + boxX, 127 - boxY, 80, 50);
            break;
          case 3:
            graphics.setColor(0);
            graphics.fillRect(0, panelY, 320, 40);
            game.drawText(graphics, game.getText(155), 160, panelY + 4, 17);
            game.drawText(graphics, game.getText(156), 160, panelY + 24, 17);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 72 - boxY, 90, 48);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 123 - boxY, 90, 56);
            break;
          case 4:
            graphics.setColor(0);
            graphics.fillRect(0, panelY + 20, 320, 20);
            game.drawText(graphics,
                new StringBuffer(String.valueOf(game.getText(157))).append(" ").append(PuzzleCanvas.messages[PuzzleCanvas.messageIndex])
                .append(" ").append(game.getText(158)).toString(), 144, panelY + 24, 17);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 72 - boxY, 90, 48);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 123 - boxY, 90, 56);
            break;
          case 5:
            graphics.setColor(0);
            graphics.fillRect(0, panelY, 320, 40);
            game.menu.drawWrappedText(graphics, game.getText(159), 160, panelY + 4, 260, 8, 17, 0, 1);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 72 - boxY, 90, 48);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 123 - boxY, 90, 56);
            break;
          case 6:
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 72 - boxY, 90, 48);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 123 - boxY, 90, 56);
            game.setFont(PuzzleCanvas.bgSprites);
            game.drawText(graphics, PuzzleCanvas.messages[PuzzleCanvas.messageIndex], game.textX, 150, 17);
            graphics.setColor(0);
            graphics.fillRect(0, panelY, 320, 40);
            game.menu.drawWrappedText(graphics, game.getText(160), 160, panelY + 4, 260, 8, 17, 0, 1);
            break;
          case 7:
            game.menu.drawWrappedText(graphics, game.getText(161), 160, panelY + 24, 260, 8, 17, 0, 1);
            graphics.setColor(0);
            graphics.fillRect(0, panelY + 6, 320, 40);
            game.drawText(graphics, game.getText(161), 160, panelY + 6, 17);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 72 - boxY, 90, 48);
            PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 123 - boxY, 90, 56);
            game.setFont(PuzzleCanvas.bgSprites);
            game.drawText(graphics, PuzzleCanvas.messages[PuzzleCanvas.messageIndex], game.textX, 150, 17);
            graphics.setColor(0);
            graphics.fillRect(0, panelY + 20, 320, 20);
            break;
        }
        game.advanceAnimation(38, game.frameTime);
        game.drawAnimation(graphics, game.menu.menuSprites, 38, -26, 240, 0);
        break;
      case 1:
        game.logMessage("GAME MODE ");
        if (!game.textFlag) {
          game.logMessage("GAME MODE 1");
          graphics.setColor(0);
          graphics.fillRect(75 + boxX, 68 - boxY, 80, 57);
          graphics.fillRect(75 + boxX, 127 - boxY, 80, 50);
        } else {
          game.logMessage("GAME MODE 1");
          PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 72 - boxY, 90, 48);
          PuzzleCanvas.drawFrameBox(game, graphics, 75 + boxX, 123 - boxY, 90, 56);
        }
        if (game.letterMode) {
          // In letter mode each set slot i shows frame firstFrame + slotValues[i] % frameCount.
          // Slots 5 and 7 have 4 frames and the rest have 3, so slot 6 with value 5 shows 19 + 2 =
          // 21. answerLetterId ends as the frame of the last set slot.
          for (int i = 0; i < game.maxSlots; i++) {
            if (PuzzleCanvas.slotSet[i]) {
              int frameCount;
              if (i != 5 && i != 7) {
                frameCount = 3;
              } else {
                frameCount = 4;
              }
              int firstFrame = 0;
              switch (i) {
                case 0:
                  firstFrame = 0;
                  break;
                case 1:
                  firstFrame = 3;
                  break;
                case 2:
                  firstFrame = 6;
                  break;
                case 3:
                  firstFrame = 9;
                  break;
                case 4:
                  firstFrame = 12;
                  break;
                case 5:
                  firstFrame = 15;
                  break;
                case 6:
                  firstFrame = 19;
                  break;
                case 7:
                  firstFrame = 22;
                  break;
              }
              game.answerLetterId = firstFrame + PuzzleCanvas.slotValues[i] % frameCount;
              game.showLetterFrame(game.answerLetterId);
            }
          }
        } else {
          game.showLetterFrame(game.answerLetterId);
        }
        if (!game.textFlag) {
          game.setFont(PuzzleCanvas.bgSprites);
          game.drawText(graphics, PuzzleCanvas.typedText, game.textX, 150, 17);
          break;
        }
        game.setFont(PuzzleCanvas.bgSprites);
        if (game.roundWon) {
          game.drawText(graphics, PuzzleCanvas.messages[PuzzleCanvas.messageIndex - 1], game.textX, 150, 17);
          break;
        }
        game.drawText(graphics, PuzzleCanvas.typedText, game.textX, 150, 17);
        break;
    }
  }

  /**
   * Paints the level 6 choice screen. Tier 0 draws one marker and one card per answer slot, 78 px
   * apart; other tiers draw two markers and two cards per slot, 81 px apart. Answer cards go to
   * correctSlot, slotB and slotC, and the chosen slot's label flickers.
   */
  public void paintChoiceScreen(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, 0, 0, 0, 0);
    if (PuzzleCanvas.levelTiers[game.level] == 0) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, 1 + game.setIndex, 0, 0, 0);
      if (!game.roundWon) {
        int shake = 0;
        // Tier 0 shifts the marker 1 px left when firstMarkedItem % 3 is 1.
        if (game.firstMarkedItem % 3 == 1) {
          shake = -1;
        }
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.firstMarkerFrame,
            shake + 122 + game.firstMarkerCol * 40, 41 + game.firstMarkerRow * 40, game.firstMarkerTransform);
      }
      // Slot s puts its card at x 52 + 78s, giving 52, 130 and 208.
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.rightCard, 52 + 78 * game.correctSlot, 190, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.slotBCard, 52 + 78 * game.slotB, 190, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.slotCCard, 52 + 78 * game.slotC, 190, 0);
    } else {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, 54 + game.setIndex, 0, 0, 0);
      if (!game.roundWon) {
        int shake = 0;
        // firstMarkedItem % 5 gives shakes 1, 2, 2, 2, -1 for remainders 0..4.
        if (game.firstMarkedItem % 5 != 1 && game.firstMarkedItem % 5 != 2 && game.firstMarkedItem % 5 != 3) {
          if (game.firstMarkedItem % 5 == 0) {
            shake = 1;
          } else if (game.firstMarkedItem % 5 == 4) {
            shake = -1;
          }
        } else {
          shake = 2;
        }
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.firstMarkerFrame,
            shake + 60 + 16 + game.firstMarkerCol * 24 + 12 + 46 - 25,
            44 + game.firstMarkerRow * 24 + 14 + 46 - 93 + 25, game.firstMarkerTransform);
      }
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.rightCard, 55 + 81 * game.correctSlot, 196, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.rightCardSecond, 85 + 81 * game.correctSlot, 196, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.slotBCard, 55 + 81 * game.slotB, 196, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.slotBCardSecond, 85 + 81 * game.slotB, 196, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.slotCCard, 55 + 81 * game.slotC, 196, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.slotCCardSecond, 85 + 81 * game.slotC, 196, 0);
      if (!game.roundWon) {
        int shake = 0;
        if (game.firstMarkedItem % 5 != 1 && game.firstMarkedItem % 5 != 2 && game.firstMarkedItem % 5 != 3) {
          if (game.firstMarkedItem % 5 == 0) {
            shake = 1;
          } else if (game.firstMarkedItem % 5 == 4) {
            shake = -1;
          }
        } else {
          shake = 2;
        }
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 3072, game.secondMarkerFrame,
            shake + 60 + game.secondMarkerCol * 24 + 12 + 15 + 25,
            44 + game.secondMarkerRow * 24 + 14 - 43 + 20, game.secondMarkerTransform);
      }
    }
    game.setFont(PuzzleCanvas.stageSprites);
    for (int i = 0; i < 3; i++) {
      if (PuzzleCanvas.levelTiers[game.level] == 0) {
        // The chosen label is drawn only on frames where random.nextInt() % 3 is 0, which makes it
        // flicker. With choiceIndex -1, every label is drawn.
        if (i == game.choiceIndex && game.random.nextInt() % 3 == 0) {
          game.drawText(graphics, new StringBuffer().append(i + 1).toString(), 42 + 78 * i, 202, 17);
        } else if (i != game.choiceIndex) {
          game.drawText(graphics, new StringBuffer().append(i + 1).toString(), 42 + 78 * i, 202, 17);
        }
      } else if (i == game.choiceIndex && game.random.nextInt() % 3 == 0) {
        game.drawText(graphics, new StringBuffer().append(i + 1).toString(), 47 + 78 * i, 202, 17);
      } else if (i != game.choiceIndex) {
        game.drawText(graphics, new StringBuffer().append(i + 1).toString(), 47 + 78 * i, 202, 17);
      }
    }
    game.paintControls(graphics);
    if (!game.titleShowing) {
      game.levels.paintHud(graphics);
    }
  }

  /**
   * Paints the level 26 board. While gridPending is set it shows the solution digits. Otherwise it
   * shows the player's digits in one font, and the saved digits in another where the player's cell
   * is empty. The digit for row r, column c goes at x 61 + 24c, y 27 + 23r.
   */
  public void paintSudokuBoard(Graphics graphics) {
    int offsetX = 0;
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23553, 6, 0, 0, 0);
    for (int row = 0; row < PuzzleCanvas.gridWidth; row++) {
      for (int col = 0; col < PuzzleCanvas.gridHeight; col++) {
        game.setFont(PuzzleCanvas.coinSprites);
        if (game.gridPending) {
          game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.solutionRef[row][col]).toString(),
              31 + offsetX + col * 24 + 30, 27 + row * 23, 17);
        } else {
          game.setFont(PuzzleCanvas.coinSprites2);
          if (PuzzleCanvas.playerGrid[row][col] != 0) {
            game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.playerGrid[row][col]).toString(),
                31 + offsetX + col * 24 + 30, 27 + row * 23, 17);
          }
          game.setFont(PuzzleCanvas.coinSprites);
          if (PuzzleCanvas.savedGrid[row][col] != 0 && PuzzleCanvas.playerGrid[row][col] == 0) {
            game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.savedGrid[row][col]).toString(),
                31 + col * 24 + offsetX + 30, 27 + row * 23, 17);
          }
        }
      }
    }
    graphics.setColor(0, 255, 128);
    // blinkCounter cycles 0..4, and the cursor rectangle is drawn only at 0, one frame in five.
    if (game.blinkCounter < 4) {
      game.blinkCounter++;
    } else {
      game.blinkCounter = 0;
    }
    if (game.blinkCounter % 5 == 0) {
      graphics.drawRect(57 + game.cellX * 23, 26 + game.cellY * 23, 21, 20);
    }
    game.drawSpriteFrame(graphics, game.menu.softKeySprites, 18432, 0, 0, 220, 0);
    // While locked, the menu panel and its text are drawn over the board.
    if (game.locked) {
      game.menu.paintPanel(graphics);
      game.menu.drawTextById(graphics, 123, 160, 25, 210, 5, 17, 1, 1);
      game.advanceAnimation(38, game.frameTime);
      game.drawAnimation(graphics, game.menu.menuSprites, 38, 0, 175, 0);
      game.paintLevelTitle(graphics);
    }
  }

  /**
   * Paints the level 8 screen. While the round is open, each target is drawn at its x and current
   * oscValue, and those positions are saved to targetDrawX and targetDrawY; after a result the
   * saved positions are used. The three labels at the bottom sit at x 90 + 48i, and after a result
   * the chosen one flickers.
   */
  public void paintMovingTargets(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23552, 0, 0, 0, 0);
    game.advanceAnimation(26, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 26, 104, 30, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23552, 15, 0, 0, 0);
    for (int i = 0; i < game.movingTargetCount; i++) {
      if (!game.roundWon && !game.roundLost) {
        PuzzleCanvas.targetDrawX[i] = PuzzleCanvas.targetX[i];
        PuzzleCanvas.targetDrawY[i] = PuzzleCanvas.oscValue[i];
        game.drawSpiralTile(graphics, PuzzleCanvas.targetX[i], PuzzleCanvas.oscValue[i] - 30, i);
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23552, 22 + i,
            PuzzleCanvas.targetX[i], PuzzleCanvas.oscValue[i] - 30, 0);
      } else {
        // After the result this runs once per target per frame, so oscValue advances
        // movingTargetCount steps each frame.
        game.levels.stepOscillators(2);
        game.drawSpiralTile(graphics, PuzzleCanvas.targetDrawX[i], PuzzleCanvas.targetDrawY[i] - 30, i);
        // After a result with exactly 5 wins, the last target's sprite is left out.
        if (i != game.movingTargetCount - 1 || game.wins != 5) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23552, 22 + i,
              PuzzleCanvas.targetDrawX[i], PuzzleCanvas.targetDrawY[i] - 30, 0);
        }
      }
    }
    if (!game.roundWon && !game.roundLost) {
      for (int i = 0; i < 3; i++) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23552, 22 + i, 90 + 48 * i, 210, 0);
      }
    } else {
      for (int i = 0; i < 3; i++) {
        if (i == game.choiceIndex) {
          if (game.random.nextInt() % 3 == 0) {
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23552, 22 + i, 90 + 48 * i, 210, 0);
          }
        } else {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 23552, 22 + i, 90 + 48 * i, 210, 0);
        }
      }
    }
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 14 screen with animation 17 as background. Once a slot is chosen, animation
   * 18 is drawn at x 60 + (choiceLast - 2) * 60, that is -60, 0 or 60. In stage 1 with animation
   * 17 at state 12, the nine cardFrames[2] entries are drawn three per option, at x 89, 149 or 209
   * for slot 0, 1 or 2, with labels 1 to 3.
   */
  public void paintDominoScreen(Graphics graphics) {
    int shift = 20;
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, 0, 0, 0, 0);
    game.advanceAnimation(17, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 17, 0, -30, 0);
    if (game.answerChosen && !game.roundWon && !game.roundLost) {
      game.advanceAnimation(18, game.frameTime);
      if (game.answerWrong) {
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 18, 60 + (game.choiceLast - 2) * 60, 0 - shift, 0);
      } else if (game.answerRight) {
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 18, 60 + (game.choiceLast - 2) * 60, 0 - shift, 0);
      }
    }
    if (game.slotTimerA == 1) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, 15, 0, -25, 0);
      if (game.getAnimationState(17) == 12) {
        for (int i = 0; i < 9; i++) {
          if (PuzzleCanvas.cardFrames[2][i] != -1) {
            if (i < 3) {
              game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, PuzzleCanvas.cardFrames[2][i],
                  34 + (game.correctSlot + 1) * 60 - 5, 202, 0);
            } else if (i > 2 && i < 6) {
              game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, PuzzleCanvas.cardFrames[2][i],
                  34 + (game.slotB + 1) * 60 - 5, 202, 0);
            } else {
              game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, PuzzleCanvas.cardFrames[2][i],
                  34 + (game.slotC + 1) * 60 - 5, 202, 0);
            }
          }
        }
        for (int i = 0; i < 3; i++) {
          game.setFont(PuzzleCanvas.stageSprites);
          game.drawText(graphics, new StringBuffer().append(i + 1).toString(), 97 + i * 52, 225, 17);
        }
      }
    }
    // && binds tighter than ||, so the question is drawn in stage 0 once animation 17 is at state
    // 12, and always in stage 1. Before a win, frame 2 covers the missing piece; after a win, the
    // first three cardFrames[2] entries fill that spot.
    if (game.slotTimerA == 0 && game.getAnimationState(17) == 12 || game.slotTimerA == 1) {
      for (int i = 0; i < 6; i++) {
        if (PuzzleCanvas.cardFrames[0][i] != -1) {
          if (i < 3) {
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, PuzzleCanvas.cardFrames[0][i], 98 - shift, 83 - shift, 0);
          } else {
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, PuzzleCanvas.cardFrames[0][i], 176 - shift, 83 - shift, 0);
          }
        }
      }
      for (int i = 0; i < 3; i++) {
        if (PuzzleCanvas.cardFrames[0][i] != -1) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, PuzzleCanvas.cardFrames[1][i], 98 - shift, 130 - shift, 0);
        }
      }
      if (!game.roundWon) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, 2, 141 - shift, 115 - shift, 0);
      } else if (game.getAnimationState(17) == 12) {
        for (int i = 0; i < 9; i++) {
          if (PuzzleCanvas.cardFrames[2][i] != -1 && i < 3) {
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 20480, PuzzleCanvas.cardFrames[2][i], 176 - shift, 130 - shift, 0);
          }
        }
      }
    }
    game.advanceAnimation(38, game.frameTime);
    game.drawAnimation(graphics, game.menu.menuSprites, 38, -10, 144, 0);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the pattern screen. Phase 0 shows one pattern step at a time, chosen from showTick.
   * Phase 1 draws the direction pad, adding frames only on frames where random.nextInt() % 3 is 0.
   * While cursor is between 1 and count, the directions already entered are drawn in a row 25 px
   * apart.
   */
  public void paintPatternScreen(Graphics graphics) {
    int offsetX = 0;
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 0, 0, 0, 0);
    switch (game.phase) {
      case 0:
        if (game.showTick < game.count * PuzzleCanvas.stepDelay - 1) {
          // Each image stays up for stepDelay frames. stepCells holds x for the first count
          // entries and y for the next count, so with count 4, image 2 uses entries 2 and 6.
          game.shownStep = game.showTick / PuzzleCanvas.stepDelay;
          if (game.showTick % PuzzleCanvas.stepDelay < PuzzleCanvas.stepDelay - 10) {
            System.out.println(new StringBuffer("imagePos[frameController]=").append(PuzzleCanvas.stepCells[game.shownStep]).toString());
          }
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 1 + PuzzleCanvas.stepDirections[game.shownStep],
              90 + PuzzleCanvas.stepCells[game.shownStep] * 46,
              40 + PuzzleCanvas.stepCells[game.shownStep + game.count] * 45, 0);
        }
        break;
      case 1:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 11, 109 + offsetX + 15, 189, 0);
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 12, 179 + offsetX - 15, 189, 0);
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 13, 144 + offsetX, 181, 0);
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 14, 144 + offsetX, 200, 0);
        if (game.random.nextInt() % 3 == 0) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 16, 133 + offsetX + 7, 166, 0);
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 15, 133 + offsetX + 7, 220, 0);
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 17, 205 + offsetX - 25, 182, 0);
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 17, 111 + offsetX + 20, 180, 2);
        }
        break;
    }
    if (game.cursor > 0 && game.cursor < game.count + 1) {
      int[] xs = new int[game.count + 1];
      int[] ys = new int[game.count + 1];
      for (int i = 0; i < game.cursor; i++) {
        if (game.phase != 0) {
          xs[i] = game.patternBaseX + i * 31 - 4;
          ys[i] = 120;
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 16384, 11 + PuzzleCanvas.stepDirections[i], 94 + i * 25, 146, 0);
        }
      }
    }
    game.advanceAnimation(38, game.frameTime);
    game.drawAnimation(graphics, game.menu.menuSprites, 38, 0, 150, 0);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the path screen and also advances its playback timer, so playback speed follows the
   * paint rate. Each pathTimer cycle of turnDelay + 1 frames reveals one more segment; turnDelay
   * 10 gives a new segment every 11 frames. After the last segment and one more full wait, the
   * matched segments and a moving cursor are drawn. During playback the cursor animation is drawn
   * without advancing, and after a result one segment fewer is shown.
   */
  public void paintPathScreen(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 7168, 0, 0, 0, 0);
    game.advanceAnimation(6, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 6, 70 + game.startCol * 31, 31 + game.startRow * 31, 0);
    if (game.seqIdx < game.seqLength) {
      if (game.pathTimer < game.turnDelay) {
        game.pathTimer++;
      } else {
        game.pathTimer = 0;
        game.seqIdx++;
      }
    } else if (game.pathTimer < game.turnDelay) {
      game.pathTimer++;
    }
    if (game.seqIdx >= game.seqLength && game.pathTimer >= game.turnDelay) {
      for (int i = 0; i < game.matchedSteps; i++) {
        game.drawPathSegment(graphics, i);
      }
      game.advanceAnimation(5, game.frameTime);
      game.drawAnimation(graphics, PuzzleCanvas.sprites, 5, 70 + game.cursorCol * 31, 31 + game.cursorRow * 31, 0);
    } else {
      if (!game.roundWon && !game.roundLost) {
        for (int i = 0; i < game.seqIdx; i++) {
          game.drawPathSegment(graphics, i);
        }
      } else {
        for (int i = 0; i < game.seqIdx - 1; i++) {
          game.drawPathSegment(graphics, i);
        }
      }
      game.drawAnimation(graphics, PuzzleCanvas.sprites, 5, 70 + game.cursorCol * 31, 31 + game.cursorRow * 31, 0);
    }
    game.advanceAnimation(38, game.frameTime);
    game.drawAnimation(graphics, game.menu.menuSprites, 38, 0, 170, 0);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the pairs board. cardFaceDown false means face up; cardFaceShown records whether a
   * cell's turn animation has finished.
   */
  public void paintPairsMemory(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 6144, 0, 0, 0, 0);
    for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
      for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
        // A face-up card plays its turn animation until that animation reaches state 2; after that
        // it is drawn as the static face frame 3 + cellIds.
        if (!PuzzleCanvas.cardFaceDown[i][j]) {
          if (!PuzzleCanvas.cardFaceShown[i][j]) {
            game.advanceAnimation(300 + i * PuzzleCanvas.gridHeight + j, game.frameTime);
            // Cell [i][j] sits at x j * 40 + cardOffsetX, y i * 44 + cardOffsetY. With 3 pairs,
            // cell [1][2] is at 163, 2.
            game.drawAnimation(graphics, PuzzleCanvas.sprites, 300 + i * PuzzleCanvas.gridHeight + j,
                j * 40 + game.cardOffsetX, i * 44 + game.cardOffsetY, 0);
          } else {
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 6144, 3 + PuzzleCanvas.cellIds[i][j],
                j * 40 + game.cardOffsetX, i * 44 + game.cardOffsetY, 0);
          }
          if (game.getAnimationState(300 + i * PuzzleCanvas.gridHeight + j) == 2) {
            PuzzleCanvas.cardFaceShown[i][j] = true;
          }
        }
        // After the preview, a face-down card whose face was shown plays its turn-down animation,
        // and reaching state 2 clears cardFaceShown.
        if (game.previewOver && PuzzleCanvas.cardFaceDown[i][j]) {
          if (PuzzleCanvas.cardFaceShown[i][j]) {
            game.advanceAnimation(300 + i * PuzzleCanvas.gridHeight + j, game.frameTime);
          }
          game.drawAnimation(graphics, PuzzleCanvas.sprites, 300 + i * PuzzleCanvas.gridHeight + j,
              j * 40 + game.cardOffsetX, i * 44 + game.cardOffsetY, 0);
          if (game.getAnimationState(300 + i * PuzzleCanvas.gridHeight + j) == 2) {
            PuzzleCanvas.cardFaceShown[i][j] = false;
          }
        }
        // Empty cells of the 5-pair and 7-pair grids get frame 15.
        if (game.pairCount == 5 && PuzzleCanvas.cellIds[i][j] == 0 || game.pairCount == 7 && PuzzleCanvas.cellIds[i][j] == 0) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 6144, 15,
              j * 40 + game.cardOffsetX, i * 44 + game.cardOffsetY, 0);
        }
      }
    }
    // The cursor uses cellX for x and cellY for y, matching cellIds[cellY][cellX] in
    // updatePairsMemory.
    if (game.previewOver && !game.mismatchShowing) {
      game.advanceAnimation(2, game.frameTime);
      game.drawAnimation(graphics, PuzzleCanvas.sprites, 2,
          game.cellX * 40 + game.cardOffsetX, game.cellY * 44 + game.cardOffsetY, 0);
    }
    game.advanceAnimation(3, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 3, game.highlightCol * 52, game.highlightRow * 56, 0);
    game.paintControls(graphics);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 7 screen. Animation 1 swings, and the tile follows it through swingOffsets
   * indexed by the animation state. At state 8 the two answer tiles appear, with blinking arrows
   * until a choice is made and then the frame for the chosen side.
   */
  public void paintSwingPlay(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, 0, 0, 0, 0);
    game.advanceAnimation(1, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 1, -4, 0, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, game.tileFrame, 151,
        LevelTable.swingOffsets[game.getAnimationState(1)] + 60, 0);
    if (game.getAnimationState(1) == 8) {
      if (game.correctTile == 0) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, game.tileFrame, 83,
            LevelTable.swingOffsets[game.getAnimationState(1)] + 67, 2);
        // The partner's x is (tileX - 60 + 320) >> 1, because >> binds after +; tileX 100 gives
        // 180.
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, game.partnerFrame, game.tileX - 60 + 320 >> 1,
            LevelTable.swingOffsets[game.getAnimationState(1)] + 67, 0);
      } else {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, game.partnerFrame, (-game.tileX + 320 >> 1) + 15,
            LevelTable.swingOffsets[game.getAnimationState(1)] + 67, 0);
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, game.tileFrame, 218,
            LevelTable.swingOffsets[game.getAnimationState(1)] + 67, 2);
      }
      if (!game.answerChosen) {
        // The arrow frames swap every 5 ticks of swingTick.
        if (game.swingTick % 10 < 5) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, 10, 0, 0, 2);
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, 11, 0, 0, 0);
        } else {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, 11, 0, 0, 2);
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, 10, 0, 0, 0);
        }
      } else if (game.leftChosen) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, 12, 0, 0, 0);
      } else {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 5120, 62, 0, 0, 0);
      }
    }
    game.paintControls(graphics);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 0 question: a picture chosen by languageIndex, then the first wordShown
   * characters. Blanks show '?' until wordFinished is set. After that the first blank shows
   * codeDigits[0], and a blank right after another shows codeDigits[1], or '?' while that digit is
   * still -1.
   */
  public void paintWordGuess(Graphics graphics) {
    int blankIndex = -100;
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 21504, 0, -4, 0, 0);
    switch (game.menu.languageIndex) {
      case 0:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 21504, 1, 85, 48, 0);
        break;
      case 1:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 21504, 2, 85, 48, 0);
        break;
      case 2:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 21504, 3, 85, 48, 0);
        break;
      case 3:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 21504, 5, 85, 48, 0);
        break;
      case 4:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 21504, 4, 85, 48, 0);
        break;
    }
    game.advanceAnimation(38, game.frameTime);
    game.drawAnimation(graphics, game.menu.menuSprites, 38, 0, 110, 0);
    int shiftX;
    int gap;
    // Character i is drawn at x 16i + 104 + shiftX, where shiftX is 9 for questions of up to 7
    // characters and -26 for longer ones. Character 3 of a short question lands at 161.
    if (PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length <= 7) {
      shiftX = 9;
      gap = 10;
    } else {
      shiftX = -26;
      gap = 10;
    }
    for (int i = 0; i < game.wordShown; i++) {
      if (PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]][i] == '?') {
        // blankIndex starts at -100, so the first blank never counts as following another.
        int previousBlank = blankIndex;
        blankIndex = i;
        if (!game.wordFinished) {
          game.setFont(PuzzleCanvas.extraSprites);
          game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]][i]).toString(),
              i * (26 - gap) + 104 + shiftX, 100, 17);
        } else if (blankIndex - previousBlank == 1) {
          if (PuzzleCanvas.codeDigits[1] != -1) {
            game.setFont(PuzzleCanvas.extraSprites);
            game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.codeDigits[1]).toString(),
                i * (26 - gap) + 104 + shiftX, 100, 17);
          } else {
            game.setFont(PuzzleCanvas.extraSprites);
            game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]][i]).toString(),
                i * (26 - gap) + 104 + shiftX, 100, 17);
          }
        } else {
          game.setFont(PuzzleCanvas.extraSprites);
          game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.codeDigits[0]).toString(),
              i * (26 - gap) + 104 + shiftX, 100, 17);
        }
      } else {
        game.setFont(PuzzleCanvas.extraSprites);
        game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]][i]).toString(),
            i * (26 - gap) + 104 + shiftX, 100, 17);
      }
    }
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 9 board. Cells with hint counts 1 to 4 get a base frame plus frame 1 + count
   * at x 30 + 30i, y 26 + 25j. The four pick slots follow, each in its picked or unpicked frame.
   */
  public void paintNumberPick(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 0, 0, 0, 0);
    for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
      for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
        if (PuzzleCanvas.hintCounts[i][j] == 1 || PuzzleCanvas.hintCounts[i][j] == 2
            || PuzzleCanvas.hintCounts[i][j] == 3 || PuzzleCanvas.hintCounts[i][j] == 4) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 1, 30 + i * 30, 26 + j * 25, 0);
        }
        if (PuzzleCanvas.hintCounts[i][j] == 1) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 2, 30 + i * 30, 26 + j * 25, 0);
        } else if (PuzzleCanvas.hintCounts[i][j] == 2) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 3, 30 + i * 30, 26 + j * 25, 0);
        } else if (PuzzleCanvas.hintCounts[i][j] == 3) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 4, 30 + i * 30, 26 + j * 25, 0);
        } else if (PuzzleCanvas.hintCounts[i][j] == 4) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 5, 30 + i * 30, 26 + j * 25, 0);
        }
      }
    }
    // The slot positions match the keys in updateNumberPick: upPicked top, downPicked bottom,
    // leftPicked left and rightPicked right.
    if (game.upPicked) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 11, 135, 90, 0);
    } else {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 8, 135, 90, 0);
    }
    if (game.downPicked) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 12, 135, 158, 0);
    } else {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 10, 135, 158, 0);
    }
    if (game.leftPicked) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 13, 109, 125, 0);
    } else {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 7, 109, 125, 0);
    }
    if (game.rightPicked) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 14, 175, 125, 0);
    } else {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 4096, 9, 175, 125, 0);
    }
    game.paintControls(graphics);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 2 screen. When prevPos is greater than position, the sprites are flipped
   * (shapeMode 2) and the ball shifts 52 px left; otherwise they are drawn plain and the ball
   * shifts right. Six lanes are drawn 52 px apart, with the top frame of lane frameSel left out.
   * After all rows, the three values are drawn at x 107, 159 and 211 for slots 0, 1 and 2.
   */
  public void paintRollingGame(Graphics graphics) {
    int ballShift;
    if (game.prevPos > game.position) {
      game.shapeMode = 2;
      ballShift = -52;
    } else {
      game.shapeMode = 0;
      ballShift = 52;
    }
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 0, 0, 240, 0);
    for (int i = 0; i < 6; i++) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 47, 0 + i * 52, 115, 0);
      if (i != game.frameSel) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 16 + i % 4, 0 + i * 52, 93, 0);
      }
    }
    switch (game.spinPhase) {
      case 0:
        game.advanceAnimation(25, game.frameTime);
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 25, game.cursorCol, 150, game.shapeMode);
        // Animation 24 advances only while rows remain.
        if (game.ballRow < game.slotTier) {
          game.advanceAnimation(24, game.frameTime);
        }
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 24, game.cursorCol, 245, game.shapeMode);
        break;
      case 1:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 10, game.cursorCol, 150, game.shapeMode);
        if (game.ballRow < game.slotTier) {
          game.advanceAnimation(24, game.frameTime);
        }
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 24, game.cursorCol, 245, game.shapeMode);
        break;
      case 2:
        if (game.ballRow < game.slotTier) {
          game.advanceAnimation(24, game.frameTime);
        }
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 24, game.cursorCol, 150, game.shapeMode);
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 20, game.cursorCol, 245, game.shapeMode);
        break;
      case 3:
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 8, game.cursorCol, 150, game.shapeMode);
        if (game.ballY < 188 && game.ballRow < game.slotTier + 1) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, game.spriteFrame, game.ballPosX + ballShift, game.ballY, game.shapeMode);
        }
        if (game.ballRow < game.slotTier + 1) {
          game.advanceAnimation(24, game.frameTime);
        }
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 24, game.cursorCol, 245, game.shapeMode);
        if (game.showScore) {
          game.advanceAnimation(25, game.frameTime);
          game.drawAnimation(graphics, PuzzleCanvas.sprites, 25, game.scoreX + 52, 240, game.shapeMode);
          // The score animation stops showing once animation 25 reaches state 2.
          if (game.getAnimationState(25) == 2) {
            game.showScore = false;
          }
        }
        if (game.ballRow >= game.slotTier + 1 && game.scoreRise <= 0) {
          break;
        }
        game.setFont(PuzzleCanvas.stageSprites);
        // A positive delta is drawn after a plus sign; any other value is drawn after a minus
        // sign.
        if (game.scoreDelta > 0) {
          game.drawText(graphics, new StringBuffer("+").append(game.scoreDelta).toString(), game.scoreX + 52, 240 - game.scoreRise, 17);
          break;
        }
        game.drawText(graphics, new StringBuffer("-").append(game.scoreDelta).toString(), game.scoreX + 52, 240 - game.scoreRise, 17);
        break;
      case 4:
        game.advanceAnimation(24, game.frameTime);
        game.drawAnimation(graphics, PuzzleCanvas.sprites, 24, game.cursorCol, 245, game.shapeMode);
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 1, game.cursorCol, 150, game.shapeMode);
        if (game.showScore) {
          game.advanceAnimation(25, game.frameTime);
          game.drawAnimation(graphics, PuzzleCanvas.sprites, 25, game.scoreX + 52, 240, game.shapeMode);
          if (game.getAnimationState(25) == 2) {
            game.showScore = false;
          }
        }
        if (game.ballRow >= game.slotTier + 1 && game.scoreRise <= 0) {
          break;
        }
        game.setFont(PuzzleCanvas.holeSprites);
        game.drawText(graphics, new StringBuffer().append(game.scoreDelta).toString(), game.scoreX + 52, 240 - game.scoreRise + 104, 17);
        break;
    }
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 15360, 34, 0, 242, 0);
    if (game.allRoundsDone && game.spinPhase == 0) {
      game.setFont(PuzzleCanvas.stageSprites);
      // The chosen value flickers: it is drawn only on frames where random.nextInt() % 3 is 1.
      if (game.choiceIndex != game.correctSlot) {
        game.drawText(graphics, new StringBuffer().append(game.ballValue).toString(), game.correctSlot * 52 + 107, 208, 17);
      } else if (game.choiceIndex == game.correctSlot && game.random.nextInt() % 3 == 1) {
        game.drawText(graphics, new StringBuffer().append(game.ballValue).toString(), game.correctSlot * 52 + 107, 208, 17);
      }
      if (game.choiceIndex != game.slotB) {
        game.drawText(graphics, new StringBuffer().append(game.ballValue + game.decoyOffsetB).toString(), game.slotB * 52 + 107, 208, 17);
      } else if (game.choiceIndex == game.slotB && game.random.nextInt() % 3 == 1) {
        game.drawText(graphics, new StringBuffer().append(game.ballValue + game.decoyOffsetB).toString(), game.slotB * 52 + 107, 208, 17);
      }
      if (game.choiceIndex != game.slotC) {
        game.drawText(graphics, new StringBuffer().append(game.ballValue + game.decoyOffsetC).toString(), game.slotC * 52 + 107, 208, 17);
      } else if (game.choiceIndex == game.slotC && game.random.nextInt() % 3 == 1) {
        game.drawText(graphics, new StringBuffer().append(game.ballValue + game.decoyOffsetC).toString(), game.slotC * 52 + 107, 208, 17);
      }
    }
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 1 compare screen. Animation 12 is drawn in phase 0, advanced in phase 1 with
   * its x shifted 5 px per animation state, and drawn again after a result in phase 2. In phase 2
   * the pictures are drawn: one per side for tier 0, two for tier 1 and three for tier 2. The side
   * markers switch frames to show which side was chosen.
   */
  public void paintDominoMatch(Graphics graphics) {
    int offsetY = 0;
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 0, 0, 0, 0);
    if (game.matchPhase == 0) {
      game.advanceAnimation(12, game.frameTime);
      game.drawAnimation(graphics, PuzzleCanvas.sprites, 12, 52, 182, 0);
    } else if (!game.roundWon && !game.roundLost) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 38, 52, 182, 0);
    }
    if (game.matchPhase == 2 && (game.roundWon || game.roundLost)) {
      game.advanceAnimation(12, game.frameTime);
      game.drawAnimation(graphics, PuzzleCanvas.sprites, 12, 52, 182, 0);
    }
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 1, 0, 0 - offsetY, 0);
    if (game.matchPhase == 1) {
      game.advanceAnimation(12, game.frameTime);
      game.drawAnimation(graphics, PuzzleCanvas.sprites, 12, 52 + game.getAnimationState(12) * 5, 182, 0);
    }
    if (game.matchPhase == 2) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, game.leftPic1, 104, 189, 0);
      if (PuzzleCanvas.levelTiers[game.level] > 0) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, game.leftPic2, 57, 189, 0);
      }
      if (PuzzleCanvas.levelTiers[game.level] == 2) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, game.leftPic3, 62, 214, 0);
      }
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, game.rightPic1, 182, 189, 0);
      if (PuzzleCanvas.levelTiers[game.level] > 0) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, game.rightPic2, 224, 189, 0);
      }
      if (PuzzleCanvas.levelTiers[game.level] == 2) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, game.rightPic3, 182, 214, 0);
      }
    }
    if (game.choseLeftSide) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 46, 83, 205 - offsetY + 15, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 49, 185, 205 - offsetY + 15, 0);
    } else if (game.choseRightSide) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 48, 83, 205 - offsetY + 15, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 47, 185, 205 - offsetY + 15, 0);
    } else {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 48, 83, 205 - offsetY + 15, 0);
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 49, 185, 205 - offsetY + 15, 0);
    }
    if (game.choseLeftSide) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 51, 143, 210 - offsetY, 0);
    } else if (game.choseRightSide) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 11264, 50, 148, 210 - offsetY, 0);
    }
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 18 board. During the preview, each cell with a target shows frame 7 + target.
   * Afterwards the target cells are covered by animations 13 and 14 with labels 1 to 9, the sought
   * number is shown, and only the last tapped cell reveals its target.
   */
  public void paintBoardTurn(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 14336, 0, 0, 0, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 14336, 1, 0, 8, 0);
    for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
      for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
        if (PuzzleCanvas.cellTargets[i][j] != -1) {
          if (game.turnPhase > game.turnDelay) {
            // Animations 13 and 14 are shared by every covered cell, so each frame advances them
            // once per such cell.
            if (game.lastTurn != i * 3 + j) {
              game.advanceAnimation(13, game.frameTime);
              game.drawAnimation(graphics, PuzzleCanvas.sprites, 13, 69 + j * 65, 28 + i * 50, 0);
              game.advanceAnimation(14, game.frameTime);
              game.drawAnimation(graphics, PuzzleCanvas.sprites, 14, 69 + j * 65, 28 + i * 50, 0);
              graphics.setColor(0, 255, 0);
              game.setFont(PuzzleCanvas.stageSprites);
              game.drawText(graphics, new StringBuffer().append(i * 3 + j + 1).toString(), 81 + j * 65,
                  35 + i * 50, 17);
            }
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 14336, 7 + game.soughtNumber, 142, 180, 0);
            if (game.lastTurn == i * 3 + j) {
              game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 14336, 7 + PuzzleCanvas.cellTargets[i][j], 77 + j * 65, 32 + i * 50, 0);
            }
          } else if (PuzzleCanvas.cellTargets[i][j] != -1) {
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 14336, 7 + PuzzleCanvas.cellTargets[i][j], 77 + j * 65, 32 + i * 50, 0);
          }
        }
      }
    }
    game.paintControls(graphics);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 11 board on a 15 px grid with 1-based rows and columns. It draws the end
   * marker until the piece stands on it, the piece animation 10 px above its cell, and each
   * value-1 tile only on frames where abs(random.nextInt() % 3) is not 0.
   */
  public void paintBoneCollect(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 10240, 0, 0, 0, 0);
    if (game.boneRow != LevelTable.boneEndRow[PuzzleCanvas.levelOrder[game.stageIndex]]
        || game.boneCol != LevelTable.boneEndCol[PuzzleCanvas.levelOrder[game.stageIndex]]) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 10240, 37,
          (LevelTable.boneEndCol[PuzzleCanvas.levelOrder[game.stageIndex]] - 1) * 15 + 30,
          30 + (LevelTable.boneEndRow[PuzzleCanvas.levelOrder[game.stageIndex]] - 1) * 15, 0);
    }
    game.advanceAnimation(15, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 15, (game.boneCol - 1) * 15 + 30, 30 + (game.boneRow - 1) * 15 - 10, 0);
    for (int i = 0; i < 12; i++) {
      for (int j = 0; j < 12; j++) {
        if (PuzzleCanvas.tileGrid[i][j] == 1 && Math.abs(game.random.nextInt() % 3) != 0) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 10240, 1, j * 15 + 30, 30 + i * 15, 0);
        }
      }
    }
    game.paintControls(graphics);
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the number grid. Cell values stay hidden until filledCount reaches targetCount.
   */
  public void paintNumberGrid(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 1024, 3, 0, 0, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 1024, 4, 0, 0, 0);
    for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
      for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
        if (game.filledCount >= game.targetCount) {
          game.setFont(PuzzleCanvas.topSprites);
          // Cell [i][j] is drawn at x 57 + 51i, y 41 + 30j. A marked cell is drawn again over its
          // highlight in the other font.
          game.drawText(graphics, new StringBuffer().append(cellValues[i][j]).toString(), 57 + 51 * i, 41 + 30 * j,
              17);
          if (markGrid[i][j] == 1) {
            game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 1024, 5, 37 + 51 * i, 36 + 30 * j, 0);
            game.setFont(PuzzleCanvas.sideSprites);
            game.drawText(graphics, new StringBuffer().append(cellValues[i][j]).toString(), 57 + 51 * i,
                41 + 30 * j, 17);
          }
        }
      }
    }
    if (game.filledCount >= game.targetCount && !game.initPending) {
      game.setFont(PuzzleCanvas.sideSprites);
      graphics.setColor(18, 70, 36);
      graphics.fillRect(289, 104, 40, 30);
      // blinkTick cycles 0..9, and the step text shows while it is above 1, eight frames in every
      // ten.
      if (game.blinkTick == 9) {
        game.blinkTick = 0;
      } else {
        game.blinkTick++;
      }
      if (game.blinkTick > 1) {
        switch (game.variant) {
          case 0:
            game.drawText(graphics, new StringBuffer(" + ").append(game.stepSize).toString(), 297, 108, 17);
            break;
          case 1:
            game.drawText(graphics, new StringBuffer(" - ").append(game.stepSize).toString(), 297, 108, 17);
            break;
        }
      }
      game.setFont(PuzzleCanvas.sideSprites);
      graphics.setColor(249, 113, 13);
      graphics.fillRect(296, 152, 20, 20);
      // The orange box shows how many answers remain, targetCount - answeredCount.
      game.drawText(graphics, new StringBuffer().append(game.targetCount - game.answeredCount).toString(), 305, 156, 17);
      game.advanceAnimation(38, game.frameTime);
      if (game.getAnimationState(37) < 3) {
        game.logMessage("hello in getsetgo");
        game.drawAnimation(graphics, game.menu.menuSprites, 38, 0, 104, 0);
      }
      game.levels.paintHud(graphics);
    }
  }

  /**
   * Paints the level 17 screen: animation 7 while the round is open and a win or loss frame
   * afterwards. The revealed digits from skipCount on are drawn while stepTimer is at most
   * shownLength, with the typed digits over them. On a loss one more typed slot is shown, capped
   * at enteredDigits' length.
   */
  public void paintNumberMemory(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 9216, 0, 0, 0, 0);
    if (!game.roundWon && !game.roundLost) {
      if (game.shownCount > 0) {
        game.advanceAnimation(7, game.frameTime);
      }
      game.drawAnimation(graphics, PuzzleCanvas.sprites, 7, 0, 0, 0);
    } else if (game.roundWon) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 9216, 6, 0, 0, 0);
    } else if (game.roundLost) {
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 9216, 7, 0, 0, 0);
    }
    for (int i = 0; i < game.shownCount; i++) {
      if (game.stepTimer <= game.shownLength + 2 - 2) {
        game.setFont(PuzzleCanvas.pieceSprites);
        if (i >= game.skipCount) {
          // x is (19i - 20 * (length / 2) + 320) >> 1, since >> binds after + and -. For 3 digits,
          // digit 0 lands at 150 and digit 1 at 159.
          game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.shownDigits[i]).toString(),
              19 * i - 20 * (PuzzleCanvas.shownDigits.length / 2) + 320 >> 1, 41, 17);
        }
      }
    }
    int typedCount;
    if (game.roundLost) {
      typedCount = Math.min(game.digitIdx + 1, PuzzleCanvas.enteredDigits.length);
    } else {
      typedCount = game.digitIdx;
    }
    for (int i = 0; i < typedCount; i++) {
      game.setFont(PuzzleCanvas.pieceSprites);
      game.drawText(graphics, new StringBuffer().append(PuzzleCanvas.enteredDigits[i]).toString(),
          19 * i - 20 * (PuzzleCanvas.shownDigits.length / 2) + 320 >> 1, 41, 1);
    }
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 12 grid; the grid cells and the cursor appear only while animation 8 is at
   * state 6. The lit step's colour comes from dirCodes of the latest shown step (0, 1, 2 and 3
   * give frames 2, 1, 4 and 3). The lit step is drawn at x 84 + 36 * slot, and steps from 4 on
   * wrap to slot i - 4.
   */
  public void paintSequenceShow(Graphics graphics) {
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 22, 0, 0, 0);
    game.advanceAnimation(8, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 8, 0, -5, 0);
    for (int i = 0; i < PuzzleCanvas.gridWidth; i++) {
      for (int j = 0; j < PuzzleCanvas.gridHeight; j++) {
        if (game.getAnimationState(8) == 6) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 13, 59 + 36 * i, 26 + 43 * j, 0);
        }
      }
    }
    game.advanceAnimation(9, game.frameTime);
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 9, 0, 8, 0);
    int colorFrame = 0;
    for (int i = 0; i < game.lastStepPath; i++) {
      switch (PuzzleCanvas.dirCodes[i]) {
        case 0:
          colorFrame = 2;
          break;
        case 1:
          colorFrame = 1;
          break;
        case 2:
          colorFrame = 4;
          break;
        case 3:
          colorFrame = 3;
          break;
      }
    }
    for (int i = 0; i < game.routeLength; i++) {
      if (PuzzleCanvas.sequenceShown[i]) {
        int slot;
        if (i < 4) {
          slot = i;
        } else {
          slot = i - 4;
        }
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, colorFrame, 84 + slot * 36, 212, 0);
      }
    }
    // The cursor frame shows the result: 20 after a loss, 12 after a win and 21 while the round is
    // open.
    if (game.getAnimationState(8) == 6) {
      if (game.roundLost) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 20, 79 + 36 * game.cursorRow, 34 + 43 * game.cursorCol, 0);
      } else if (game.roundWon) {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 12, 79 + 36 * game.cursorRow, 34 + 43 * game.cursorCol, 0);
      } else {
        game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 21, 79 + 36 * game.cursorRow, 34 + 43 * game.cursorCol, 0);
      }
      game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 8192, 5, 75 + 36 * game.cursorRow, 28 + 43 * game.cursorCol, 0);
    }
    game.levels.paintHud(graphics);
  }

  /**
   * Paints the level 13 maze: the goal marker one cell inside the edge it lies beyond, the start
   * marker, the walls (blockGrid 1), the per-cell animations for the codes 2 to 5 left by
   * movePlayerBlock, and the sliding block.
   */
  public void paintMazeMove(Graphics graphics) {
    int endShiftX = 0;
    int endShiftY = 0;
    // endShiftX and endShiftY pull an outside goal back one cell: endCol 4 on the 4-wide grid
    // draws the marker at x 87 + 3 * 43 = 216.
    if (LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]] == PuzzleCanvas.gridWidth) {
      endShiftX = -1;
    } else if (LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]] == -1) {
      endShiftX = 1;
    }
    if (LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]] == PuzzleCanvas.gridHeight) {
      endShiftY = -1;
    } else if (LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]] == -1) {
      endShiftY = 1;
    }
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 22528, 0, 0, 0, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 22528, game.goalDir,
        87 + (LevelTable.endCol[PuzzleCanvas.levelOrder[game.stageIndex]] + endShiftX) * 43,
        8 + (LevelTable.endRow[PuzzleCanvas.levelOrder[game.stageIndex]] + endShiftY) * 43, 0);
    game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 22528, 2, 72 + game.startCol * 45, 3 + game.startRow * 45, 0);
    for (int row = 0; row < PuzzleCanvas.gridHeight; row++) {
      for (int col = 0; col < PuzzleCanvas.gridWidth; col++) {
        if (PuzzleCanvas.blockGrid[row][col] == 1) {
          game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 22528, 1, 77 + col * 45, 18 + row * 45, 0);
        }
        if (PuzzleCanvas.blockGrid[row][col] == 4) {
          game.advanceAnimation(400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight, game.frameTime);
          game.drawAnimation(graphics, PuzzleCanvas.sprites, 400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight,
              82 + col * 43, 18 + (row - 1) * 43, 0);
        } else if (PuzzleCanvas.blockGrid[row][col] == 5) {
          game.advanceAnimation(400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight, game.frameTime);
          game.drawAnimation(graphics, PuzzleCanvas.sprites, 400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight,
              82 + col * 43, 108 + (row - 1) * 43, 0);
        } else if (PuzzleCanvas.blockGrid[row][col] == 2) {
          game.advanceAnimation(400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight, game.frameTime);
          game.drawAnimation(graphics, PuzzleCanvas.sprites, 400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight,
              32 + col * 43, 63 + (row - 1) * 43, 0);
        } else if (PuzzleCanvas.blockGrid[row][col] == 3) {
          game.advanceAnimation(400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight, game.frameTime);
          game.drawAnimation(graphics, PuzzleCanvas.sprites, 400 + row * PuzzleCanvas.gridWidth + col * PuzzleCanvas.gridHeight,
              122 + col * 43, 63 + (row - 1) * 43, 0);
        }
      }
    }
    // During the second stage of a slide, the block is offset 18 px per state of animation 19 in
    // the move direction; moving right at state 2 adds 36.
    int slideX;
    if (game.blockRightDone) {
      slideX = 18 * game.getAnimationState(19);
    } else if (game.blockLeftDone) {
      slideX = -18 * game.getAnimationState(19);
    } else {
      slideX = 0;
    }
    int slideY;
    if (game.blockDownDone) {
      slideY = 18 * game.getAnimationState(19);
    } else if (game.blockUpDone) {
      slideY = -18 * game.getAnimationState(19);
    } else {
      slideY = 0;
    }
    // Animation 19 advances only while a move is in progress.
    if (game.blockMovingLeft || game.blockMovingRight || game.blockMovingUp || game.blockMovingDown) {
      game.advanceAnimation(19, game.frameTime);
    }
    game.drawAnimation(graphics, PuzzleCanvas.sprites, 19, slideX + 89 + game.blockCol * 45, slideY - 42 + game.blockRow * 48 + 20, 0);
    game.paintControls(graphics);
    game.levels.paintHud(graphics);
  }
}
