/*
 * Runs two quiz rounds on a game canvas. In the matching round a target figure sits on a grid of 3
 * columns by 4 rows, or 5 by 6, and the player picks which of three numbered slots holds the
 * matching tile. In the letter round an animated text line cycles while input checks map to letter
 * indices. updateInput and updateGame are the frame steps: each does one-time setup when needsInit
 * is set, hands off to finishRound2 once finished is set, and otherwise polls input. Setup calls
 * loadSprites while needsReset is still true and clears it afterwards. generatePattern writes the
 * slot, tile and sprite fields that paintScene reads, and selectChoice or markAnswer ends the
 * round.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas implements GameListener {
   /**
    * Selects the loadSprites case and the levelData slot that updateInput writes and
    * generatePattern and paintScene read.
    */
   public int levelIndex = 0;
   /**
    * Main sprite set that paintScene passes to every drawFrame call, so it must be loaded before
    * the first paint.
    */
   public Sprite[] sprites;
   /**
    * Passed to drawOverlay by paintScene; only some level cases in loadSprites assign it, and the
    * others leave whatever was there before.
    */
   public Sprite[] sprites2;
   public Sprite[] sprites3;
   public Sprite[] sprites5;
   public Sprite[] sprites6;
   public Sprite[] level0Sprites;
   public Sprite[] level2Sprites;
   public Sprite[] level3Sprites;
   public Sprite[] level3Sprites2;
   public Sprite[] level17Sprites;
   public Sprite[] level26Sprites;
   public Sprite[] level26Sprites2;
   public Sprite[] level27Sprites;
   public Sprite[] level27Sprites2;
   public Sprite[] level28Sprites;
   /**
    * Source for every pattern, slot and tile choice, and for the blinking of the chosen number in
    * paintScene.
    */
   public Random random;
   public Graphics graphics;
   /**
    * Per-level mode byte: updateInput stores 0 while correctCount is below 4 and 2 from then on,
    * and generatePattern and paintScene branch on whether it is 0.
    */
   public byte[] levelData;
   public boolean active = true;
   /**
    * While true, setup skips generatePattern; the first non-idle updateInput clears it.
    */
   public boolean firstFrame = true;
   public boolean correctFlag = false;
   public boolean wrongFlag = false;
   /**
    * Set by selectChoice and markAnswer; once true, the frame methods divert to finishRound2
    * instead of reading input.
    */
   public boolean finished = false;
   public boolean answered = false;
   /**
    * While true, updateInput reads no input and paintScene skips drawScore.
    */
   public boolean idle = true;
   /**
    * Set by loadLetter; when true, updateGame shifts every selected index down by two and ignores
    * the first two checks.
    */
   public boolean isSecondHalf;
   /**
    * Gates the one-time loads in loadSprites and the label rebuild in updateGame; the setup
    * branches clear it after loading.
    */
   public boolean needsReset;
   public boolean needsCodes;
   public boolean needsInit;

   public int colorSet;
   public int patternIndex;
   public int secondPattern;
   /**
    * Slot 0..2 holding the correct tile; selectChoice compares the chosen slot against it.
    */
   public int correctSlot;
   public int primaryColumn;
   public int primaryRow;
   public int secondaryColumn;
   public int secondaryRow;
   public int primarySprite;
   public int secondarySprite;
   public int primaryFlip;
   public int secondaryFlip;
   /**
    * The two slots other than correctSlot, which receive the wrong tiles.
    */
   public int hintX2;
   public int hintX3;
   /**
    * Tile frame indices for the answer row: tileA and tileD go in correctSlot, tileB and tileE in
    * hintX2, and tileC and tileF in hintX3; the 12-pattern mode uses only A, B and C.
    */
   public int tileA;
   public int tileB;
   public int tileC;
   public int tileD;
   public int tileE;
   public int tileF;
   /**
    * Counts correct picks across rounds; it drives colorSet and the switch of levelData to 2 once
    * it reaches 4.
    */
   public int correctCount = 0;
   public int wrongCount = 0;
   /**
    * Index chosen in the letter round; reset to -1 at setup and compared with currentLetter in
    * markAnswer.
    */
   public int currentIndex = -1;
   public int currentLetter = 0;
   public int originX;
   public int textY;

   /**
    * -1 means no choice has been taken this round; updateInput latches a choice only while it is
    * -1, and setup resets it.
    */
   public byte lastChoice = -1;
   public byte lastChoice2 = -1;
   /**
    * Counts finished text sweeps in updateGame, capped at 8; phase 0 waits for it to reach 8.
    */
   public byte readyCount = 0;

   public String currentLetter2 = "";
   public String[] letterLabels;

   /**
    * Letter codes indexed by keyCounter; loadLetter subtracts 26 from values above 25.
    */
   public byte[] letterCodes;
   public byte[] letterCounts;
   public byte keyCounter = 0;
   /**
    * Letter round state: -1 polls nothing, 0 waits for readyCount, and 1 polls input.
    */
   public byte phase = -1;

   public boolean answerPending;
   public boolean blockedA;
   public boolean blockedB;
   public boolean blockedC;
   /**
    * Static, so the 3-by-4 values that updateGame sets are shared by every instance.
    */
   public static int gridRows = 0;
   public static int gridCols = 0;
   /**
    * Eight per-round flags, reset to false (with letterCounts set to -1) at each updateGame setup.
    */
   public boolean[] letterUsed;

   /**
    * Loads the shared assets first, then the level-specific ones for levelIndex. Most
    * ResourceLoader.load calls that fill sprite arrays are guarded by needsReset, so callers must
    * invoke this before clearing that flag, as both setup branches do. Most loadImages and
    * loadResource calls run on every call. Level indices without a case, such as 20 to 25, load
    * only the shared assets.
    */
   public void loadSprites() {
      if (this.needsReset) {
         this.sprites5 = ResourceLoader.load(30721);
      }

      ((BaseCanvas)this).loadImages(30720);
      if (this.needsReset) {
         this.sprites6 = ResourceLoader.load(1028);
      }

      ((BaseCanvas)this).loadImages(1024);
      ((BaseCanvas)this).loadResource(37, 1024, 0);
      if (this.needsReset) {
         this.sprites3 = ResourceLoader.load(38912);
      }

      switch (this.levelIndex) {
         case 0:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(2049);
            }

            ((BaseCanvas)this).loadImages(2048);
            if (this.needsReset) {
               this.level0Sprites = ResourceLoader.load(33793);
            }

            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         case 1:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(11265);
            }

            ((BaseCanvas)this).loadImages(11264);
            ((BaseCanvas)this).loadResource(12, 11264, 3);
            break;
         case 2:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(15361);
            }

            ((BaseCanvas)this).loadImages(15360);
            // Level 2 reloads sprites2 and level2Sprites on every call, regardless of needsReset.
            this.sprites2 = ResourceLoader.load(52226);
            this.level2Sprites = ResourceLoader.load(52227);
            ((BaseCanvas)this).loadResource(25, 15360, 0);
            break;
         case 3:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(3073);
            }

            ((BaseCanvas)this).loadImages(3072);
            ((BaseCanvas)this).loadResource(0, 3072, 0);
            if (this.needsReset) {
               this.level3Sprites = ResourceLoader.load(52224);
               this.level3Sprites2 = ResourceLoader.load(52228);
            }

            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         case 4:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(10241);
            }

            if (this.needsReset) {
               this.sprites2 = ResourceLoader.load(52226);
            }

            ((BaseCanvas)this).loadImages(10240);
            break;
         case 5:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(16385);
            }

            ((BaseCanvas)this).loadImages(16384);
            ((BaseCanvas)this).loadResource(16, 16384, 0);
            break;
         case 6:
            // Unlike the other levels, level 6 loads its images and resources only on reset, so a
            // call without needsReset loads nothing for it.
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(21507);
               ((BaseCanvas)this).loadImages(21505);
               this.sprites2 = ResourceLoader.load(52226);
               ((BaseCanvas)this).loadResource(38, 17408, 13);
            }
            break;
         case 7:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(5121);
            }

            ((BaseCanvas)this).loadImages(5120);
            ((BaseCanvas)this).loadResource(1, 5120, 0);
            break;
         case 8:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(21506);
            }

            ((BaseCanvas)this).loadImages(21504);
            break;
         case 9:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(4097);
            }

            ((BaseCanvas)this).loadImages(4096);
            break;
         case 10:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(25601);
            }

            ((BaseCanvas)this).loadImages(25600);
            this.sprites2 = ResourceLoader.load(52226);
            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         case 11:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(13313);
            }

            ((BaseCanvas)this).loadImages(13312);
            break;
         case 12:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(8193);
            }

            ((BaseCanvas)this).loadImages(8192);
            ((BaseCanvas)this).loadResource(8, 8192, 0);
            ((BaseCanvas)this).loadResource(9, 8192, 3);
            break;
         case 13:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(22529);
            }

            ((BaseCanvas)this).loadImages(22528);
            break;
         case 14:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(20481);
            }

            ((BaseCanvas)this).loadImages(20480);
            this.sprites2 = ResourceLoader.load(52226);
            ((BaseCanvas)this).loadResource(17, 20480, 0);
            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         case 15:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(6145);
            }

            ((BaseCanvas)this).loadImages(6144);
            ((BaseCanvas)this).loadResource(2, 6144, 0);
            ((BaseCanvas)this).loadResource(3, 6144, 1);
            break;
         case 16:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(7169);
            }

            ((BaseCanvas)this).loadImages(7168);
            ((BaseCanvas)this).loadResource(5, 7168, 0);
            ((BaseCanvas)this).loadResource(6, 7168, 1);
            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         case 17:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(9217);
            }

            ((BaseCanvas)this).loadImages(9216);
            ((BaseCanvas)this).loadResource(7, 9216, 0);
            this.level17Sprites = ResourceLoader.load(58368);
            break;
         case 18:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(12289);
            }

            this.sprites2 = ResourceLoader.load(52226);
            ((BaseCanvas)this).loadImages(12288);
            break;
         case 19:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(14337);
            }

            ((BaseCanvas)this).loadImages(14336);
            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         case 26:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(23553);
            }

            if (this.needsReset) {
               this.level26Sprites = ResourceLoader.load(53248);
               this.level26Sprites2 = ResourceLoader.load(53249);
            }

            ((BaseCanvas)this).loadImages(23552);
            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         case 27:
            // Level 27 loads its images only on reset but reloads level27Sprites on every call.
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(8193);
               ((BaseCanvas)this).loadImages(8192);
            }

            this.level27Sprites = ResourceLoader.load(33792);
            if (this.needsReset) {
               this.level27Sprites2 = ResourceLoader.load(52225);
            }
            break;
         case 28:
            if (this.needsReset) {
               this.sprites = ResourceLoader.load(19457);
            }

            ((BaseCanvas)this).loadImages(19456);
            if (this.needsReset) {
               this.level28Sprites = ResourceLoader.load(39936);
            }

            ((BaseCanvas)this).loadResource(38, 17408, 13);
            break;
         default:
            break;
      }

   }

   /**
    * Frame step for the matching round: setup when needsInit is set, finishRound2(147) once an
    * answer has finished the round, and otherwise input polling while not idle.
    */
   public void updateInput() {
      if (this.needsInit) {
         this.needsInit = false;
         this.answerPending = false;
         // loadSprites must run before needsReset is cleared below, or its guarded loads are
         // skipped.
         if (this.needsReset) {
            this.loadSprites();
         }

         this.needsReset = false;
         this.needsCodes = false;
         this.active = false;
         // Until the fourth correct answer the level stays in the 12-pattern mode; from then on,
         // value 2 selects the 30-pattern mode in generatePattern and paintScene.
         if (this.correctCount < 4) {
            this.levelData[this.levelIndex] = 0;
         } else {
            this.levelData[this.levelIndex] = 2;
         }

         // On the very first setup firstFrame is still true, so no pattern is generated until a
         // later setup.
         if (!this.firstFrame) {
            this.generatePattern();
         }

         this.lastChoice = -1;
      } else if (this.finished) {
         this.finishRound2(147);
      } else if (!this.idle) {
         this.firstFrame = false;
         // Only one choice is accepted per round: once lastChoice is set these checks are skipped
         // until setup resets it to -1. The checks run in the order 0, 1, 2, so if several hold
         // the lowest slot wins; blockedA to blockedC force the matching slot in the same way.
         if (this.lastChoice == -1) {
            if (!this.isPhaseSeventeen() && !this.blockedA) {
               if (!this.isPhaseEighteen() && !this.blockedB) {
                  if (this.isPhaseNineteen() || this.blockedC) {
                     this.lastChoice = 2;
                     this.selectChoice(2);
                  }
               } else {
                  this.lastChoice = 1;
                  this.selectChoice(1);
               }
            } else {
               this.lastChoice = 0;
               this.selectChoice(0);
            }
         }
      }

   }

   /**
    * Builds a new question from levelData: the target pattern index, the grid cell it maps to, a
    * random correct slot, and distinct wrong tiles for the other slots, all stored in fields that
    * paintScene reads.
    */
   public void generatePattern() {
      if (this.levelData[this.levelIndex] == 0) {
         this.colorSet = this.correctCount;
         // Math.abs of a remainder by 12 gives 0..11, since the remainder's magnitude is below 12.
         this.patternIndex = Math.abs(this.random.nextInt() % 12);
         this.setPatternSprite();
         // With three columns the row equals patternIndex / 3; for example, pattern 7 gives column
         // 1, row 2.
         this.primaryColumn = this.patternIndex % 3;
         if (this.patternIndex % 12 < 3) {
            this.primaryRow = 0;
         } else if (this.patternIndex % 12 > 2 && this.patternIndex % 12 < 6) {
            this.primaryRow = 1;
         } else if (this.patternIndex % 12 > 5 && this.patternIndex % 12 < 9) {
            this.primaryRow = 2;
         } else {
            this.primaryRow = 3;
         }

         this.correctSlot = Math.abs(this.random.nextInt() % 3);

         // the two remaining slots get the wrong answers
         for(int i = 0; i < 2; ++i) {
            // Adding 1 and 2 and wrapping past 2 makes the three slots a permutation of 0..2;
            // correctSlot 2 gives hintX2 0 and hintX3 1.
            if (i == 0) {
               this.hintX2 = this.correctSlot + 1;
               if (this.hintX2 > 2) {
                  this.hintX2 = 0;
               }
            } else {
               this.hintX3 = this.correctSlot + 2;
               if (this.hintX3 > 2) {
                  this.hintX3 -= 3;
               }
            }
         }

         // Tiles for this mode start at 6, and each colorSet block holds 12: colorSet 1 with
         // pattern 7 gives tileA 25. When updateInput set levelData to 0, correctCount is below 4,
         // so colorSet is 0..3 and tiles fall within 6..53.
         this.tileA = 6 + this.colorSet * 12 + this.patternIndex;
         this.tileB = Math.abs(this.random.nextInt() % 12);

         // Rerolls until the wrong tile differs from the target, then shifts it into the same
         // colorSet block.
         while(this.tileB == this.patternIndex) {
            this.tileB = Math.abs(this.random.nextInt() % 12);
         }

         this.tileB += 6 + this.colorSet * 12;
         this.tileC = Math.abs(this.random.nextInt() % 12);

         // tileC must differ from both the target and tileB; tileB is shifted back to its raw
         // 0..11 index for the comparison.
         while(this.tileC == this.patternIndex || this.tileB - (6 + this.colorSet * 12) == this.tileC) {
            this.tileC = Math.abs(this.random.nextInt() % 12);
         }

         this.tileC += 6 + this.colorSet * 12;
      } else {
         // In this mode colorSet alternates between 0 and 1 with the parity of correctCount.
         if (this.correctCount % 2 == 0) {
            this.colorSet = 0;
         } else {
            this.colorSet = 1;
         }

         this.primarySprite = 0;
         this.secondarySprite = 0;
         // The 30-pattern mode picks two distinct targets; the loop below rerolls secondPattern
         // until it differs from patternIndex, logging each repeat.
         this.patternIndex = Math.abs(this.random.nextInt() % 30);
         // Passing 0 as the starting sprite means an index outside the table would leave the
         // sprite at 0.
         this.primarySprite = this.primarySpriteFor(this.primarySprite, this.patternIndex);
         this.secondPattern = Math.abs(this.random.nextInt() % 30);

         while(this.secondPattern == this.patternIndex) {
            this.secondPattern = Math.abs(this.random.nextInt() % 30);
            this.logMessage("REPEATTTTTTTTTTTTTTTTTTTTT");
         }

         this.secondarySprite = this.secondarySpriteFor(this.secondarySprite, this.secondPattern);

         while(this.secondPattern == this.patternIndex) {
            this.secondPattern = Math.abs(this.random.nextInt() % 30);
         }

         // With five columns the row equals patternIndex / 5; for example, pattern 17 gives column
         // 2, row 3.
         this.primaryColumn = this.patternIndex % 5;
         if (this.patternIndex % 30 < 5) {
            this.primaryRow = 0;
         } else if (this.patternIndex % 30 > 4 && this.patternIndex % 30 < 10) {
            this.primaryRow = 1;
         } else if (this.patternIndex % 30 > 9 && this.patternIndex % 30 < 15) {
            this.primaryRow = 2;
         } else if (this.patternIndex % 30 > 14 && this.patternIndex % 30 < 20) {
            this.primaryRow = 3;
         } else if (this.patternIndex % 30 > 19 && this.patternIndex % 30 < 25) {
            this.primaryRow = 4;
         } else {
            this.primaryRow = 5;
         }

         this.secondaryColumn = this.secondPattern % 5;
         if (this.secondPattern % 30 < 5) {
            this.secondaryRow = 0;
         } else if (this.secondPattern % 30 > 4 && this.secondPattern % 30 < 10) {
            this.secondaryRow = 1;
         } else if (this.secondPattern % 30 > 9 && this.secondPattern % 30 < 15) {
            this.secondaryRow = 2;
         } else if (this.secondPattern % 30 > 14 && this.secondPattern % 30 < 20) {
            this.secondaryRow = 3;
         } else if (this.secondPattern % 30 > 19 && this.secondPattern % 30 < 25) {
            this.secondaryRow = 4;
         } else {
            this.secondaryRow = 5;
         }

         this.correctSlot = Math.abs(this.random.nextInt() % 3);

         // the two remaining slots get the wrong answers
         for(int i = 0; i < 2; ++i) {
            if (i == 0) {
               this.hintX2 = this.correctSlot + 1;
               if (this.hintX2 > 2) {
                  this.hintX2 = 0;
               }
            } else {
               this.hintX3 = this.correctSlot + 2;
               if (this.hintX3 > 2) {
                  this.hintX3 -= 3;
               }
            }
         }

         // Tiles here start at 57 with 30 per colorSet, so colorSet 0 or 1 keeps them within
         // 57..116; tileA and tileD are the correct pair for the two targets.
         this.tileA = 57 + this.colorSet * 30 + this.patternIndex;
         this.tileD = 57 + this.colorSet * 30 + this.secondPattern;
         this.tileB = Math.abs(this.random.nextInt() % 30);

         // Each wrong tile is rerolled against both targets and against another wrong tile's raw
         // index, with the 57 + colorSet * 30 base subtracted for that comparison.
         while(this.tileB == this.patternIndex || this.tileB == this.secondPattern) {
            this.tileB = Math.abs(this.random.nextInt() % 30);
         }

         this.tileB += 57 + this.colorSet * 30;
         this.tileE = Math.abs(this.random.nextInt() % 30);

         while(this.tileE == this.patternIndex || this.tileE == this.secondPattern || this.tileE == this.tileB - (57 + this.colorSet * 30)) {
            this.tileE = Math.abs(this.random.nextInt() % 30);
         }

         this.tileE += 57 + this.colorSet * 30;
         this.tileC = Math.abs(this.random.nextInt() % 30);

         while(this.tileC == this.patternIndex || this.tileC == this.secondPattern || this.tileC == this.tileB - (57 + this.colorSet * 30)) {
            this.tileC = Math.abs(this.random.nextInt() % 30);
         }

         this.tileC += 57 + this.colorSet * 30;
         this.tileF = Math.abs(this.random.nextInt() % 30);

         while(this.tileF == this.patternIndex || this.tileF == this.secondPattern || this.tileF == this.tileC - (57 + this.colorSet * 30)) {
            this.tileF = Math.abs(this.random.nextInt() % 30);
         }

         this.tileF += 57 + this.colorSet * 30;
      }

   }

   /**
    * Records the player's slot: setting finished routes the next updateInput to finishRound2, and
    * the result raises either correctCount or wrongCount along with its flag. refreshView runs
    * before the comparison, so it sees finished already set but the result flags unchanged.
    */
   public void selectChoice(int choice) {
      this.finished = true;
      this.answerPending = true;
      this.refreshView();
      if (choice == this.correctSlot) {
         this.correctFlag = true;
         ++this.correctCount;
      } else {
         this.wrongFlag = true;
         ++this.wrongCount;
      }

   }

   /**
    * Draws the current question from the fields that generatePattern set: the background, the grid
    * frame for the mode, the target sprites while no correct answer is shown, the answer tiles in
    * slot order, and then the numbers 1 to 3 and the feedback.
    */
   public void paintScene() {
      ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, 0, 0, 0, 0);
      int offset;
      if (this.levelData[this.levelIndex] == 0) {
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, 1 + this.colorSet, 0, 0, 0);
         if (!this.correctFlag) {
            // The middle of the three columns draws one pixel left; pattern 7 (column 1, row 2)
            // lands at x 119, y 139, and answer tiles for slots 0 to 2 sit at x 40, 100 and 160.
            offset = 0;
            if (this.patternIndex % 3 == 1) {
               offset = -1;
            }

            ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.primarySprite, offset + 80 + this.primaryColumn * 40, 59 + this.primaryRow * 40, this.primaryFlip);
         }

         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileA, 40 + 60 * this.correctSlot, 250, 0);
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileB, 40 + 60 * this.hintX2, 250, 0);
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileC, 40 + 60 * this.hintX3, 250, 0);
      } else {
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, 54 + this.colorSet, 0, 0, 0);
         if (!this.correctFlag) {
            offset = 0;
            // Column offsets are 1 for column 0, 2 for columns 1 to 3 and -1 for column 4; pattern
            // 17 (column 2, row 3) gives x 2+60+48+12 = 122 and y 44+72+14 = 130.
            if (this.patternIndex % 5 != 1 && this.patternIndex % 5 != 2 && this.patternIndex % 5 != 3) {
               if (this.patternIndex % 5 == 0) {
                  offset = 1;
               } else if (this.patternIndex % 5 == 4) {
                  offset = -1;
               }
            } else {
               offset = 2;
            }

            ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.primarySprite, offset + 60 + this.primaryColumn * 24 + 12, 44 + this.primaryRow * 24 + 14, this.primaryFlip);
         }

         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileA, 25 + 66 * this.correctSlot, 252, 0);
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileD, 54 + 66 * this.correctSlot, 252, 0);
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileB, 25 + 66 * this.hintX2, 252, 0);
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileE, 54 + 66 * this.hintX2, 252, 0);
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileC, 25 + 66 * this.hintX3, 252, 0);
         ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.tileF, 54 + 66 * this.hintX3, 252, 0);
         // The second target uses the same column offsets with secondPattern. Answer pairs sit at
         // 25 + 66 * slot and 54 + 66 * slot, so slot 1 gets x 91 and 120.
         if (!this.correctFlag) {
            offset = 0;
            if (this.secondPattern % 5 != 1 && this.secondPattern % 5 != 2 && this.secondPattern % 5 != 3) {
               if (this.secondPattern % 5 == 0) {
                  offset = 1;
               } else if (this.secondPattern % 5 == 4) {
                  offset = -1;
               }
            } else {
               offset = 2;
            }

            ((BaseCanvas)this).drawFrame(this.graphics, this.sprites, 21505, this.secondarySprite, offset + 60 + this.secondaryColumn * 24 + 12, 44 + this.secondaryRow * 24 + 14, this.secondaryFlip);
         }
      }

      ((BaseCanvas)this).drawOverlay(this.sprites2);

      // the chosen number blinks
      for(int i = 0; i < 3; ++i) {
         // Labels 1 to 3 sit at x 60, 120 and 180. The chosen one is drawn only on frames where
         // nextInt() % 3 is 0, about one in three, so it flickers; while lastChoice is -1, all
         // three draw steadily.
         if (i == this.lastChoice && this.random.nextInt() % 3 == 0) {
            ((BaseCanvas)this).drawText(this.graphics, "" + (i + 1), 60 + 60 * i, 305, 17);
         } else if (i != this.lastChoice) {
            ((BaseCanvas)this).drawText(this.graphics, "" + (i + 1), 60 + 60 * i, 305, 17);
         }
      }

      this.drawFeedback();
      if (!this.idle) {
         this.drawScore();
      }

   }

   /**
    * Maps a pattern 0..29 to a sprite frame and sets primaryFlip as a side effect. In row-major
    * order with five columns, columns 0 and 4 share a sprite and differ by flip value 2, and
    * columns 1 and 3 match. Rows 1 and 3 use identical entries, as do rows 2 and 4. An index
    * outside 0..29 returns the sprite passed in and leaves primaryFlip unchanged.
    */
   public int primarySpriteFor(int sprite, int pattern) {
      switch(pattern) {
         case 0:
            sprite = 126;
            this.primaryFlip = 0;
            break;
         case 1:
         case 3:
            sprite = 128;
            this.primaryFlip = 0;
            break;
         case 2:
            sprite = 127;
            this.primaryFlip = 0;
            break;
         case 4:
            sprite = 126;
            this.primaryFlip = 2;
            break;
         case 5:
         case 15:
            sprite = 129;
            this.primaryFlip = 0;
            break;
         case 6:
         case 8:
         case 12:
         case 16:
         case 18:
         case 22:
            sprite = 56;
            this.primaryFlip = 0;
            break;
         case 7:
         case 11:
         case 13:
         case 17:
         case 21:
         case 23:
            sprite = 130;
            this.primaryFlip = 0;
            break;
         case 9:
         case 19:
            sprite = 129;
            this.primaryFlip = 2;
            break;
         case 10:
         case 20:
            sprite = 131;
            this.primaryFlip = 0;
            break;
         case 14:
         case 24:
            sprite = 131;
            this.primaryFlip = 2;
            break;
         case 25:
            sprite = 132;
            this.primaryFlip = 0;
            break;
         case 26:
         case 28:
            sprite = 133;
            this.primaryFlip = 0;
            break;
         case 27:
            sprite = 134;
            this.primaryFlip = 0;
            break;
         case 29:
            sprite = 132;
            this.primaryFlip = 2;
            break;
         default:
            break;
      }

      return sprite;
   }

   /**
    * Same table as primarySpriteFor but writes secondaryFlip, so the second target's flip is kept
    * apart from the first; the two tables have to be edited together.
    */
   public int secondarySpriteFor(int sprite, int pattern) {
      switch(pattern) {
         case 0:
            sprite = 126;
            this.secondaryFlip = 0;
            break;
         case 1:
         case 3:
            sprite = 128;
            this.secondaryFlip = 0;
            break;
         case 2:
            sprite = 127;
            this.secondaryFlip = 0;
            break;
         case 4:
            sprite = 126;
            this.secondaryFlip = 2;
            break;
         case 5:
         case 15:
            sprite = 129;
            this.secondaryFlip = 0;
            break;
         case 6:
         case 8:
         case 12:
         case 16:
         case 18:
         case 22:
            sprite = 56;
            this.secondaryFlip = 0;
            break;
         case 7:
         case 11:
         case 13:
         case 17:
         case 21:
         case 23:
            sprite = 130;
            this.secondaryFlip = 0;
            break;
         case 9:
         case 19:
            sprite = 129;
            this.secondaryFlip = 2;
            break;
         case 10:
         case 20:
            sprite = 131;
            this.secondaryFlip = 0;
            break;
         case 14:
         case 24:
            sprite = 131;
            this.secondaryFlip = 2;
            break;
         case 25:
            sprite = 132;
            this.secondaryFlip = 0;
            break;
         case 26:
         case 28:
            sprite = 133;
            this.secondaryFlip = 0;
            break;
         case 27:
            sprite = 134;
            this.secondaryFlip = 0;
            break;
         case 29:
            sprite = 132;
            this.secondaryFlip = 2;
            break;
         default:
            break;
      }

      return sprite;
   }

   /**
    * Sets primarySprite and primaryFlip for the 12-pattern mode. In each row of three, columns 0
    * and 2 share a sprite and differ by flip value 2, while the middle column has its own sprite.
    * Values outside 0..11 leave both fields as they were.
    */
   public void setPatternSprite() {
      switch(this.patternIndex) {
         case 0:
            this.primarySprite = 118;
            this.primaryFlip = 0;
            break;
         case 1:
            this.primarySprite = 119;
            this.primaryFlip = 0;
            break;
         case 2:
            this.primarySprite = 118;
            this.primaryFlip = 2;
            break;
         case 3:
            this.primarySprite = 120;
            this.primaryFlip = 0;
            break;
         case 4:
            this.primarySprite = 121;
            this.primaryFlip = 0;
            break;
         case 5:
            this.primarySprite = 120;
            this.primaryFlip = 2;
            break;
         case 6:
            this.primarySprite = 122;
            this.primaryFlip = 0;
            break;
         case 7:
            this.primarySprite = 5;
            this.primaryFlip = 0;
            break;
         case 8:
            this.primarySprite = 122;
            this.primaryFlip = 2;
            break;
         case 9:
            this.primarySprite = 123;
            this.primaryFlip = 0;
            break;
         case 10:
            this.primarySprite = 124;
            this.primaryFlip = 0;
            break;
         case 11:
            this.primarySprite = 123;
            this.primaryFlip = 2;
            break;
         default:
            break;
      }

   }

   /**
    * Frame step for the letter round. Setup fixes the static grid at 3 by 4, rebuilds labels and
    * codes on reset, clears per-round state and loads the current letter. A finished round goes to
    * finishRound2(32); otherwise the text line animates and the phase decides what to poll.
    */
   public void updateGame() {
      if (this.needsInit) {
         this.needsInit = false;
         gridRows = 3;
         gridCols = 4;
         if (this.needsReset) {
            this.loadSprites();
            // Fresh 36-entry arrays, with every label set to "" so the four slots that
            // buildLetterLabels leaves unfilled are non-null; keyCounter returns to 0 so
            // loadLetter starts from the first code.
            this.letterLabels = null;
            this.letterCodes = null;
            this.letterLabels = new String[36];
            this.letterCodes = new byte[36];

            for(int i = 0; i < 36; ++i) {
               this.letterLabels[i] = "";
            }

            this.keyCounter = 0;
            this.buildLetterLabels();
         }

         this.needsReset = false;
         this.currentIndex = -1;
         this.lastChoice2 = -1;
         this.currentLetter = 0;
         this.originX = 120;
         // Starting at 160, the first sweep takes 15 steps down to 70 before restarting at 180.
         this.textY = 160;
         this.currentLetter2 = "";
         this.letterCounts = null;
         this.letterUsed = null;
         this.letterCounts = new byte[8];
         this.letterUsed = new boolean[8];

         for(int i = 0; i < 8; ++i) {
            this.letterCounts[i] = -1;
            this.letterUsed[i] = false;
         }

         this.answered = false;
         this.loadLetter();
         ((BaseCanvas)this).loadResource(38, 17408, 13);
      } else if (this.finished) {
         this.finishRound2(32);
      } else {
         // textY falls by 6 per frame until it is no longer above 70, then restarts at 180; from
         // 180 that takes 19 steps, down to 66. Each restart counts one sweep in readyCount, up to
         // 8.
         if (this.textY > 70) {
            this.textY -= 6;
         } else {
            this.textY = 180;
            if (this.readyCount < 8) {
               ++this.readyCount;
            }
         }

         switch(this.phase) {
            case 0:
               // Only after eight sweeps does phase 0 move on to the next code and start polling
               // in phase 1.
               if (this.readyCount == 8) {
                  ++this.keyCounter;
                  this.loadLetter();
                  this.phase = 1;
               }
               break;
            case 1:
               // The checks map to indices 0..9 in order; with isSecondHalf each index drops by
               // two and the first two checks are ignored, so only 0..7 are reachable. The
               // isPhaseEight check submits the answer through markAnswer.
               if (this.isPhaseSixteen() && !this.isSecondHalf) {
                  this.selectIndex((byte)0);
               } else if (this.isPhaseSeventeen() && !this.isSecondHalf) {
                  this.selectIndex((byte)1);
               } else if (this.isPhaseEighteen()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)0);
                  } else {
                     this.selectIndex((byte)2);
                  }
               } else if (this.isPhaseNineteen()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)1);
                  } else {
                     this.selectIndex((byte)3);
                  }
               } else if (this.isPhaseTwenty()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)2);
                  } else {
                     this.selectIndex((byte)4);
                  }
               } else if (this.isPhaseTwentyOne()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)3);
                  } else {
                     this.selectIndex((byte)5);
                  }
               } else if (this.isPhaseTwentyTwo()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)4);
                  } else {
                     this.selectIndex((byte)6);
                  }
               } else if (this.isPhaseTwentyThree()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)5);
                  } else {
                     this.selectIndex((byte)7);
                  }
               } else if (this.isPhaseTwentyFour()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)6);
                  } else {
                     this.selectIndex((byte)8);
                  }
               } else if (this.isPhaseTwentyFive()) {
                  if (this.isSecondHalf) {
                     this.selectIndex((byte)7);
                  } else {
                     this.selectIndex((byte)9);
                  }
               } else if (this.isPhaseEight()) {
                  this.markAnswer();
                  this.refreshView();
               }
               break;
            default:
               break;
         }

      }
   }

   /**
    * Ends the letter round: finished routes the next updateGame to finishRound2. A match between
    * currentLetter and currentIndex sets correctFlag and advances keyCounter, so the next
    * loadLetter reads the following code; a miss sets wrongFlag and leaves keyCounter unchanged.
    */
   public void markAnswer() {
      this.finished = true;
      if (this.currentLetter == this.currentIndex) {
         this.correctFlag = true;
         ++this.keyCounter;
      } else {
         this.wrongFlag = true;
      }

      this.answered = true;
   }

   public void loadLetter() {
      // keyCounter must stay below 36, the length of letterCodes, or this throws
      // ArrayIndexOutOfBoundsException. Code 30 gives isSecondHalf false and currentLetter 4,
      // while code 12 gives isSecondHalf true and currentLetter 12.
      byte letterNo = this.letterCodes[this.keyCounter];
      this.logMessage("LETTER NO FOR THIS SUBLEVEL:  " + letterNo);
      // codes above 25 belong to the second half of the letter set
      if (letterNo > 25) {
         this.isSecondHalf = false;
         this.currentLetter = letterNo - 26;
      } else {
         this.isSecondHalf = true;
         this.currentLetter = letterNo;
      }

   }

   /**
    * Fills labels 0..31 with pickLetter results and keeps each one only if equals finds it
    * different from all earlier labels; a duplicate is blanked and the same index is retried. The
    * loop ends only once pickLetter has yielded 32 distinct strings.
    */
   public void buildLetterLabels() {
      byte index = 0;

      // fill 32 labels, retrying until each one is unique
      while(index < 32) {
         this.letterLabels[index] = this.pickLetter(index);
         boolean unique = true;

         for(int j = 0; j < index; ++j) {
            if (this.letterLabels[index].equals(this.letterLabels[j])) {
               unique = false;
               this.letterLabels[index] = "";
               break;
            }
         }

         if (unique) {
            ++index;
         }
      }

   }
}
