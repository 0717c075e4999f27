/*
 * Runs a word-building puzzle in which the player combines offered word parts and single letters
 * into three target words per level. update is called every tick: it resets per-level state when
 * PuzzleCanvas asks for it, moves the cursor between the part row and the letter row, and places
 * pieces into the slots of the current word row. When the row is full, placePiece checks the built
 * word against the level's word list and copies matched pieces into the answer grid. paint draws
 * the offered pieces, slots, cursor, answers and an optional text box. Key state, slot position,
 * timer and level flags live on the shared PuzzleCanvas.
 */
import javax.microedition.lcdui.Graphics;

public class PuzzleScreen implements LevelTable
{
  /**
   * Each table has one row per puzzle, chosen by puzzleOrder[PuzzleCanvas.messageIndex]: wordTable
   * holds the three target words, partTable the parts offered and letterTable the letters offered.
   */
  public String[][] wordTable = null;
  public String[][] partTable = null;
  public char[][] letterTable = null;
  /**
   * Parallel to partTable: entry n is the sprite frame drawn for part n, and it is stored in
   * slotValue and answerValues when that part is placed.
   */
  public int[][] partFrames = null;
  /**
   * One row per target word in filling order; each entry is a slot kind that has to equal mode
   * before a piece may go in.
   */
  byte[][] slotLayout;
  /**
   * Index into the offered parts or letters, whichever mode selects.
   */
  int cursor = 0;
  int wordCount = 0;
  int lastIndex = -1;
  /**
   * 1 while the cursor is on the part row, 0 on the letter row, the same coding as slotLayout.
   */
  byte mode = 0;
  String currentWord;
  boolean wordFound = false;
  /**
   * Set once a full row has been checked, match or not; update then waits 30 ticks before clearing
   * the row.
   */
  boolean wordPending = false;
  /**
   * Slot arrays describe the row being built and are indexed by game.slotIndex; -1 and '*' mark
   * empty slots.
   */
  byte[] slotKind;
  char[] slotLetter;
  /**
   * The three word rows laid end to end, up to 30 cells; '?' and -1 mark cells paint skips.
   */
  char[] answerLetters;
  int[] slotValue;
  int[] answerValues;
  /**
   * Ten distinct puzzle numbers from 0 to 10, indexed by PuzzleCanvas.messageIndex.
   */
  int[] puzzleOrder;
  String[] foundWords;
  PuzzleCanvas game;
  
  public PuzzleScreen(PuzzleCanvas game)
  {
    this.game = game;
  }
  
  // 1 marks a word-part slot, 0 a letter slot
  public void setLayout(int layout)
  {
    // Layout 1 fits puzzle 1: letter A and part WAY give AWAY, parts WAY and POINT give WAYPOINT,
    // and part POINT with letters E and R gives POINTER. Unknown values keep the previous layout.
    switch (layout)
    {
    case 0: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 1, 1 }, { 1, 1 } };
      break;
    case 1: 
      this.slotLayout = new byte[][] { { 0, 1 }, { 1, 1 }, { 1, 0, 0 } };
      break;
    case 2: 
      this.slotLayout = new byte[][] { { 1, 0, 1 }, { 1, 1 }, { 0, 1 } };
      break;
    case 3: 
      this.slotLayout = new byte[][] { { 1, 0, 0 }, { 1, 0, 0, 1 }, { 1, 0 } };
      break;
    case 4: 
      this.slotLayout = new byte[][] { { 1, 0, 0 }, { 1, 1 }, { 1, 0 } };
      break;
    case 5: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 1, 1, 0, 0 }, { 1, 0, 0 } };
      break;
    case 6: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 1, 1 }, { 0, 0, 1 } };
      break;
    case 7: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 1, 1 }, { 1, 1 } };
      break;
    case 8: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 1, 1 }, { 0, 1 } };
      break;
    case 9: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 1, 1 }, { 1, 0 } };
      break;
    case 10: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 0, 0, 0, 1 }, { 1, 1 } };
      break;
    case 11: 
      this.slotLayout = new byte[][] { { 1, 1 }, { 1, 1 }, { 1, 1 } };
      break;
    default: 
      break;
    }
  }
  
  public void initTables()
  {
    // Each table is built once; later calls keep the arrays already present.
    if (this.wordTable == null) {
      this.wordTable = new String[][] { { "TAILGATE", "GATEHOUSE", "GATEWAY" }, { "AWAY", "WAYPOINT", "POINTER" }, { "CATALOG", "CATFACE", "CLOG" }, { "CATER", "CATERPILLAR", "CATE" }, { "CUPID", "CUPCAKE", "CAKED" }, { "COCKTAIL", "COCKTAILED", "TAILED" }, { "JACKPOT", "JACKHAMMER", "HIJACK" }, { "LIMESTONE", "LIMEWATER", "WATERBED" }, { "BACKBONE", "BACKLOG", "CLOG" }, { "STRAWFLOWER", "STRAWHAT", "STRAWS" }, { "TAILFIN", "MUFFIN", "REDFIN" }, { "WATERLOG", "LIMEWATER", "WATERBED" } };
    }
    if (this.partTable == null) {
      this.partTable = new String[][] { { "GATE", "TAIL", "WAY", "HOUSE" }, { "WAY", "POINT" }, { "CAT", "LOG", "FACE" }, { "CAT", "PILLAR" }, { "CUP", "CAKE" }, { "TAIL", "COCK" }, { "JACK", "POT", "HAMMER" }, { "STONE", "LIME", "WATER", "BED" }, { "LOG", "BONE", "BACK" }, { "STRAW", "HAT", "FLOWER" }, { "FIN", "TAIL", "RED" }, { "BED", "LOG", "WATER", "LIME" } };
    }
    if (this.letterTable == null) {
      this.letterTable = new char[][] { new char[0], { 'A', 'E', 'R' }, { 'A', 'C' }, { 'E', 'R' }, { 'I', 'D' }, { 'D', 'E' }, { 'I', 'H' }, new char[0], { 'C' }, { 'S' }, { 'M', 'F', 'U' }, new char[0] };
    }
    if (this.partFrames == null) {
      this.partFrames = new int[][] { { 28, 29, 31, 30 }, { 31, 32 }, { 26, 27, 52 }, { 26, 25 }, { 48, 47 }, { 29, 33 }, { 46, 38, 36 }, { 23, 24, 53, 49 }, { 27, 34, 40 }, { 43, 42, 41 }, { 39, 29, 56 }, { 49, 27, 53, 24 } };
    }
  }
  
  public void update()
  {
    if (this.game.initPending)
    {
      this.game.initPending = false;
      this.game.playerActed = false;
      // A full reset also reloads sprites, draws a new level order and restarts at level 0;
      // otherwise only the current level's state is rebuilt.
      if (this.game.needsAssets)
      {
        this.game.loadSprites();
        this.puzzleOrder = null;
        this.puzzleOrder = new int[10];
        PuzzleCanvas.messageIndex = 0;
        shufflePuzzles();
      }
      this.game.needsAssets = false;
      this.cursor = 0;
      this.mode = 1;
      this.currentWord = null;
      this.currentWord = new String();
      this.slotKind = null;
      this.slotLetter = null;
      this.slotKind = new byte[10];
      this.slotLetter = new char[10];
      this.answerValues = null;
      this.answerValues = new int[30];
      this.answerLetters = null;
      this.answerLetters = new char[30];
      this.slotValue = null;
      this.slotValue = new int[10];
      this.foundWords = null;
      this.foundWords = new String[10];
      initTables();
      // Fills the answer grid with the empty markers that paint and placePiece rely on.
      for (int i = 0; i < 30; i++)
      {
        this.answerLetters[i] = '?';
        this.answerValues[i] = -1;
      }
      setLayout(this.puzzleOrder[PuzzleCanvas.messageIndex]);
      for (int i = 0; i < 10; i++)
      {
        this.slotKind[i] = -1;
        this.slotLetter[i] = '*';
        this.slotValue[i] = -1;
        this.foundWords[i] = "";
      }
      this.game.slotIndex = 0;
      this.wordCount = 0;
      this.game.timer = 0;
      this.wordFound = false;
    }
    else if (this.game.transitionPending)
    {
      // Once the level is complete, control passes to the round end; no input is read here.
      this.game.advanceAfterDelay(10);
    }
    else
    {
      // After a checked row, 30 ticks pass with the pieces still shown before the row is cleared
      // for the next try.
      if ((this.wordPending) && 
        (this.game.timer < 30)) {
        this.game.timer += 1;
      } else {
        if (this.wordPending)
        {
          this.game.timer = 0;
          this.game.slotIndex = 0;
          this.wordPending = false;
          this.currentWord = null;
          this.currentWord = new String();
          // The third matched word finishes the level; messageIndex stops at 9 because puzzleOrder
          // has 10 entries.
          if (this.wordCount == 3)
          {
            this.game.transitionPending = true;
            this.game.roundWon = true;
            if (PuzzleCanvas.messageIndex < 9) {
              PuzzleCanvas.messageIndex += 1;
            }
            this.wordCount = 0;
            for (int i = 0; i < 10; i++) {
              this.foundWords[i] = "";
            }
          }
        }
      }
      // The * key or fire hides the text box while it is shown.
      if (((this.game.isStarPressed()) || (this.game.isFirePressed())) && (this.game.locked)) {
        closeMenu();
      }
      // Pieces can be moved or placed only while no row is waiting and the current row still has a
      // free slot.
      if ((!this.wordPending) && (this.game.slotIndex < this.slotLayout[this.wordCount].length)) {
        // A piece goes in only when the cursor row matches the kind of the next slot, for example
        // a part into a slot marked 1.
        if (((this.game.isFirePressed()) || (this.game.isSelectPressed())) && (this.mode == this.slotLayout[this.wordCount][this.game.slotIndex])) {
          placePiece();
        } else if ((this.game.isLeftPressed()) || (this.game.isKey4Pressed())) {
          this.game.playerActed = true;
          // While the text box is shown, left and right are swallowed without moving the cursor.
          if (this.game.locked)
          {
            this.game.clearKeys();
            return;
          }
          this.game.clearKeys();
          if (this.cursor > 0) {
            this.cursor -= 1;
          }
        } else if ((this.game.isRightPressed()) || (this.game.isKey6Pressed())) {
          this.game.playerActed = true;
          if (this.game.locked)
          {
            this.game.clearKeys();
            return;
          }
          this.game.clearKeys();
          
          int i;
          // The right limit is the length of whichever row the cursor is on.
          if (this.mode == 0) {
            i = this.letterTable[this.puzzleOrder[PuzzleCanvas.messageIndex]].length;
          } else {
            i = this.partFrames[this.puzzleOrder[PuzzleCanvas.messageIndex]].length;
          }
          if (this.cursor < i - 1) {
            this.cursor += 1;
          }
        } else if ((this.game.isUpPressed()) && (this.game.locked)) {
          this.game.playerActed = true;
          // With the text box shown, up and down scroll it by 5 pixels, and down stops 5 short of
          // scrollLimit.
          this.game.menu.scrollOffset -= 5;
          this.game.clearKeys();
        } else if ((this.game.isDownPressed()) && (this.game.locked)) {
          this.game.playerActed = true;
          if (this.game.menu.scrollOffset < this.game.menu.scrollMax - 5) {
            this.game.menu.scrollOffset += 5;
          }
          this.game.clearKeys();
        } else if ((this.game.isUpPressed()) || (this.game.isKey2Pressed()) || (this.game.isDownPressed()) || (this.game.isKey8Pressed())) {
          if (this.game.locked) {
            this.game.clearKeys();
          } else {
            this.game.playerActed = true;
            this.game.clearKeys();
            // Switches rows but keeps cursor; the switch happens only if that index exists in the
            // other row, so a cursor on part 2 stays put when only two letters are offered.
            if (this.mode == 0)
            {
              if (this.cursor < this.partTable[this.puzzleOrder[PuzzleCanvas.messageIndex]].length) {
                this.mode = 1;
              }
            }
            else if (this.cursor < this.letterTable[this.puzzleOrder[PuzzleCanvas.messageIndex]].length) {
              this.mode = 0;
            }
          }
        }
      }
    }
  }
  
  public void closeMenu()
  {
    this.game.locked = false;
    this.game.clearKeys();
    if (this.game.isFirePressed()) {
      this.game.playerActed = true;
    }
  }
  
  public void placePiece()
  {
    // Placement is ignored while the text box is shown.
    if (this.game.locked) {
      this.game.clearKeys();
    } else {
      this.game.clearKeys();
      this.game.playerActed = true;
      this.wordPending = false;
      if (this.mode == 0)
      {
        // The chosen letter or part is appended to the word being built and recorded in the slot
        // at game.slotIndex.
        this.currentWord += this.letterTable[this.puzzleOrder[PuzzleCanvas.messageIndex]][this.cursor];
        this.slotKind[this.game.slotIndex] = 0;
        this.slotLetter[this.game.slotIndex] = this.letterTable[this.puzzleOrder[PuzzleCanvas.messageIndex]][this.cursor];
      }
      else
      {
        this.currentWord += this.partTable[this.puzzleOrder[PuzzleCanvas.messageIndex]][this.cursor];
        this.slotKind[this.game.slotIndex] = 1;
        this.slotValue[this.game.slotIndex] = this.partFrames[this.puzzleOrder[PuzzleCanvas.messageIndex]][this.cursor];
      }
      this.game.slotIndex += 1;
      this.wordFound = false;
      // Once the row is full the built word is compared with the level's three words; wordFound
      // keeps wordCount from rising more than once however often the loops match.
      if (this.game.slotIndex == this.slotLayout[this.wordCount].length) {
        for (int i = 0; i < this.wordTable[this.puzzleOrder[PuzzleCanvas.messageIndex]].length; i++) {
          for (int j = 0; j < 3; j++) {
            if (this.currentWord.equals(this.wordTable[this.puzzleOrder[PuzzleCanvas.messageIndex]][j]))
            {
              this.foundWords[this.wordCount] = this.currentWord;
              if (!this.wordFound) {
                this.wordCount += 1;
              }
              this.wordFound = true;
              this.wordPending = true;
              break;
            }
          }
        }
        if (this.wordFound)
        {
          // a word that was already found does not count again
          for (int i = 0; i < this.wordCount - 1; i++)
          {
            if (this.foundWords[i].equals(this.foundWords[(this.wordCount - 1)]))
            {
              this.wordFound = false;
              this.foundWords[(this.wordCount - 1)] = "";
              this.wordCount -= 1;
              break;
            }
          }
          if (this.wordFound)
          {          
            // k is where the finished row starts in the flat answer grid: for layout 1 and the
            // third word, k = 2 + 2 = 4.
            int k = 0;
            switch (this.wordCount)
            {
            case 1: 
              k = 0;
              break;
            case 2: 
              k = this.slotLayout[0].length;
              break;
            case 3: 
              k = this.slotLayout[0].length + this.slotLayout[1].length;
              break;
            default: 
              break;
            }
            // Part slots copy their sprite frame and letter slots their letter, so each cell has
            // only one of the two set.
            for (int m = 0; m < this.slotLayout[(this.wordCount - 1)].length; m++) {
              if (this.slotLayout[(this.wordCount - 1)][m] == 1) {
                this.answerValues[(k + m)] = this.slotValue[m];
              } else {
                this.answerLetters[(k + m)] = this.slotLetter[m];
              }
            }
          }
        }
        else
        {
          // A miss also sets wordPending, so the wrong row is shown for 30 ticks and then cleared.
          this.wordPending = true;
        }
      }
    }
  }
  
  public void shufflePuzzles()
  {
    for (int i = 0; i < 10;)
    {
      boolean bool = true;
      // The remainder lies between -10 and 10, so j is 0 to 10; drawing repeats until an unused
      // value comes up, leaving one of the eleven out.
      int j = Math.abs(this.game.random.nextInt() % 11);
      for (int k = 0; k < i; k++) {
        if (j == this.puzzleOrder[k])
        {
          bool = false;
          break;
        }
      }
      if (bool)
      {
        this.puzzleOrder[(i++)] = j;
      }
    }
  }
  
  public void paint(Graphics graphics)
  {
    // Vertical offset taken off the lower rows.
    int i = 80;
    this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, 0, 0, 0, 0);
    // Boxes for the offered parts at 35-pixel spacing, with part sprites hidden once the level is
    // complete.
    for (int j = 0; j < this.partFrames[this.puzzleOrder[PuzzleCanvas.messageIndex]].length; j++)
    {
      this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, 54, 32 + j * 35, 275 - i - 3, 0);
      if (!this.game.transitionPending) {
        this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, this.partFrames[this.puzzleOrder[PuzzleCanvas.messageIndex]][j], 33 + 35 * j, 272 - i, 0);
      }
    }
    // Offered letters are drawn in boxes in the row below the parts.
    for (int j = 0; j < this.letterTable[this.puzzleOrder[PuzzleCanvas.messageIndex]].length; j++)
    {
      this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, 55, 32 + j * 35, 298 - i, 0);
      this.game.setFont(PuzzleCanvas.boardSprites);
      if (!this.game.transitionPending) {
        this.game.drawString(graphics, new StringBuffer().append(this.letterTable[this.puzzleOrder[PuzzleCanvas.messageIndex]][j]).toString(), 40 + 34 * j, 300 - i + 2, 0);
      }
    }
    // Empty slot boxes for all three word rows: frame 54 for part slots, 55 for letter slots, the
    // same frames as the offered boxes.
    for (int j = 0; j < 3; j++) {
      for (int k = 0; k < this.slotLayout[j].length; k++) {
        if (this.slotLayout[j][k] == 1) {
          this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, 54, 75 + k * 52 + 40, 47 + j * 50 - 40, 0);
        } else {
          this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, 55, 75 + k * 52 + 40, 47 + j * 50 - 40, 0);
        }
      }
    }
    // The cursor sprite sits over the row that mode selects.
    if (this.mode == 0) {
      this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, 17, 32 + 34 * this.cursor, 298 - i, 0);
    } else {
      this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, 16, 32 + 35 * this.cursor, 269 - i, 0);
    }
    // Pieces placed so far in the current row, 28 pixels apart.
    for (int j = 0; j < this.game.slotIndex; j++) {
      if (this.slotKind[j] == 1)
      {
        this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, this.slotValue[j], 67 + j * 28, 233 - i, 0);
      }
      else
      {
        this.game.setFont(PuzzleCanvas.boardSprites);
        this.game.drawString(graphics, new StringBuffer().append(this.slotLetter[j]).toString(), 42 + j * 28 + 32, 240 - i, 0);
      }
    }
    int j = 0;
    int k = 0;
    // Walks the flat grid, moving to the next column only for filled cells and wrapping at each
    // row's length, which holds because rows fill in order.
    for (int m = 0; m < this.answerValues.length; m++)
    {
      if (this.answerValues[m] != -1) {
        this.game.drawSprite(graphics, PuzzleCanvas.sprites, 19456, this.answerValues[m], 116 + j * 52, 8 + k * 50, 0);
      }
      if (this.answerLetters[m] != '?')
      {
        this.game.setFont(PuzzleCanvas.boardSprites);
        this.game.drawString(graphics, new StringBuffer().append(this.answerLetters[m]).toString(), 125 + j * 52, 12 + k * 50, 0);
      }
      if ((this.answerValues[m] != -1) || (this.answerLetters[m] != '?'))
      {
        j++;
        if (j == this.slotLayout[k].length)
        {
          k++;
          j = 0;
        }
      }
    }
    this.game.setFont(PuzzleCanvas.boardSprites);
    // Matched words are drawn beside their rows, 50 pixels apart.
    for (int m = 0; m < this.wordCount; m++) {
      this.game.drawString(graphics, new StringBuffer().append(this.foundWords[m]).toString(), 115, 80 + m * 50 - 45, 0);
    }
    // The text box is drawn only while locked is set; otherwise softKeyLeft -1 hides the left soft
    // key.
    if (this.game.locked)
    {
      this.game.menu.softKeyLeft = 1;
      this.game.menu.textId = 124;
      this.game.menu.paintPanel(graphics);
      this.game.menu.drawTextById(graphics, this.game.menu.textId, 160, 30, 205, 4, 17, 1, 1);
      this.game.advanceAnimation(38, this.game.frameTime);
      this.game.drawSprite(graphics, this.game.menu.menuSprites, 38, 0, 160, 0);
      this.game.paintLevelTitle(graphics);
    }
    else
    {
      this.game.menu.softKeyLeft = -1;
    }
  }
}
