import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The fields below are shared by every page, so a painter reads layout values (baseY, slideX,
 * textId, menuIds, menuBase) that enterState set for its page. Changing a page's layout on one
 * side needs the matching change on the other.
 */
public class GameScreen implements LevelTable {
   /**
    * Owning canvas. Every page switch, key test, sprite draw, text lookup and save goes through
    * it, so it must be set before any other method runs.
    */
   PuzzleCanvas game;
   public byte charWidth;
   public byte lineHeight;
   /**
    * Soft-key codes read by drawLeftSoftKey and drawRightSoftKey: -1, or any code they do not
    * know, draws nothing; 1 and 2 pick two sprite frames, and the right side also accepts 3.
    * enterState sets them per page, and several painters change them while a panel is open.
    */
   public byte softKeyLeft = (byte)-1;
   public byte softKeyRight = (byte)-1;
   /**
    * Cursor row of the current list, reset to 0 by enterState and by many handlers when they
    * change page. prevIndex and nextIndex wrap it between 0 and a given last index, and several
    * handlers also turn it straight into a level, chapter, slot or mode number.
    */
   public byte selectedIndex = (byte)0;
   /**
    * First wrapped text line that drawTextRes draws. Handlers add or subtract a page of lines, and
    * drawTextRes pulls negative values back to 0 and resets it to 0 whenever the text fits in its
    * lines.
    */
   public int scrollOffset = 0;
   /**
    * Text ids of level names, filled at frame 30 of the loading bar as chapter * 5 + 62 + level,
    * so chapter 1, level 2 gives 69. The row length of 5 also sets the level count per chapter in
    * paintLevels and handleLevelSelect.
    */
   public byte[][] gameIds = null;
   /**
    * Per chapter and level, 1 marks a locked level: paintLevels draws a lock icon, and the count
    * of locked entries shortens cursor travel. resetProgress locks entries 3 and 4, and gold
    * results in computeResult open 3 before 4, so locked entries stay at the end of each row.
    */
   public byte[][] lockStates = null;
   /**
    * Per chapter, three bonus entries with 1 for locked. computeResult opens entry 0 together with
    * level 3, entry 1 together with level 4, and entry 2 on the next gold after both.
    */
   public byte[][] bonusLocks = null;
   /**
    * Best medal tier 0..3 per chapter and level. computeResult only raises or keeps it, and
    * paintLevels picks the rating sprite from it.
    */
   public byte[][] bestRatings = null;
   /**
    * One flag per challenge row, set to 1 by checkChallengeResult and shown as a clear mark in
    * paintChallengeMenu.
    */
   public byte[] challengeCleared = null;
   /**
    * Count of locked entries on the current list, recounted by enterState for pages 12, 23 and 25.
    * List handlers pass the list length minus this minus 1 as the last index, so the cursor only
    * reaches rows before the locked tail; with two of five levels locked it moves over rows 0..2.
    */
   public byte lockCount;
   /**
    * The image and sprite caches from here on are loaded on first use by the painters and dropped
    * by releaseImages, so each user null-checks and reloads before drawing.
    */
   public Sprite[] menuSprites = null;
   public Sprite[] fontMain;
   public Sprite[] fontAlt;
   public Sprite[] textFont = null;
   public Sprite[] softKeySprites = null;
   public Sprite[] titleSprites = null;
   public Sprite[] winSprites = null;
   public Sprite[] miscSprites = null;
   public Image logoImage = null;
   public Sprite[] introSprites = null;
   public Sprite[] backgroundSprites = null;
   public Image gameBackground = null;
   public Image overlayImage = null;
   public Image panelImage = null;
   /**
    * Slot 0..3 of the profile in use; most saves write to this slot through syncProfile.
    */
   public int profileIndex;
   /**
    * Chapter picked on the chapter page. enterState for page 22 turns it into chapterName for the
    * result message.
    */
   public byte chosenChapter;
   public String label = "";
   /**
    * Address handed to game.platformRequest by main-menu entry 5 when hasCatalogUrl is set, and by
    * page 35.
    */
   public String storeUrl;
   /**
    * Switches the main menu's last two entries: texts 4 and 5 instead of 6 and 7 in enterState,
    * and page 14 and the store request instead of pages 15 and 16 on select. It also sends Back
    * from the options and help pages to page 14 instead of 9.
    */
   public boolean hasCatalogUrl = false;
   /**
    * When set, the loading bar leads to page 1 instead of 5, and a '$' in text on page 18 is
    * replaced by a contact line instead of only being removed.
    */
   public boolean hasSupportContact = false;
   /**
    * First text id of lists whose labels are menuBase + i: 15 for help, 26 for the bonus chapter
    * menu and 30 for the bonus list.
    */
   public int menuBase = 0;
   public int textY = 0;
   /**
    * Vertical anchor of the page's text or list. Sliding menus start it negative and add 6 per
    * frame together with slideOffset, so the list arrives with the panel.
    */
   public int baseY = 0;
   /**
    * Text id shown by the current page. On the main menu, 2000 is a marker that paintMainMenu
    * swaps once for a random text the first time its result panel shows.
    */
   public int textId = 0;
   public int hintCount = 0;
   /**
    * True when record 4, the sound flag, was missing at init. paintLanguageMenu then goes to the
    * sound prompt, whose answer writes that record.
    */
   boolean noProfileSlot = false;
   /**
    * Frames of the loading bar, 0..100. It is also the width in pixels of the filled part, and the
    * loading steps run at frames 10, 30, 50 and 70.
    */
   int frameCounter = 0;
   /**
    * Frames the fade-in page has shown; after 15 it moves on.
    */
   byte fadeFrame = 0;
   Image cursorImage = null;
   int itemY = 0;
   int cursorStartY = 30;
   /**
    * Copy of the confirmed language row. paintPrompt picks its sprite frame from it, enterState
    * for page 25 shortens chapter 2's bonus list when it is not 0, and computeResult adds text 147
    * to chapter 2's gold message when it is 0.
    */
   byte chosenLanguage = 0;
   /**
    * Language row at the last confirm. pendingSelect restores the cursor to it, and Back from a
    * language page opened through options reloads its strings.
    */
   byte lastSelected = 0;
   boolean pendingSelect;
   /**
    * Language 0..4 used to pick localized sprite frames for medals, chapters, scorecard, level
    * backgrounds and lock icon positions.
    */
   byte languageIndex = 0;
   public boolean soundOn = false;
   /**
    * Set to 60 when the sound prompt is answered yes and to 0 when answered no.
    */
   public static byte fadeTimer = 60;
   public String statusMessage = "";
   boolean dataMissing = false;
   public int selectedProfile = 0;
   String emptyName = "------";
   String playerName = "Robin";
   boolean profileExists = false;
   /**
    * Names of the four slots. "------" marks an empty slot and is written back when a slot is
    * deleted or name entry is cancelled.
    */
   public String[] profileNames = new String[]{"------", "------", "------", "------"};
   int highlightFlag = 0;
   /**
    * Y offset of the sliding panel. enterState starts it at -120 and the painters add 6 per frame
    * while it is below 1, so it reaches 0 after 20 frames and stops at 6. Input is only handled
    * from -1 up, so a list ignores keys while it slides in.
    */
   int slideOffset = 0;
   /**
    * X of the sliding panel sprite, chosen per page in enterState.
    */
   int slideX = 0;
   /**
    * Row pitch and highlight box size for the profile list.
    */
   int rowHeight = 25;
   int itemWidth = 91;
   int itemHeight = 15;
   /**
    * Six-character name being edited, with '-' for an empty position; handleNameEntry keeps its
    * length at six.
    */
   public StringBuffer nameBuffer = null;
   /**
    * Frames left to show the empty-name error on name entry or the locked-entry notice on the main
    * menu; handlers set 20.
    */
   public byte errorTimer = 0;
   /**
    * Frames left to show the duplicate-name warning.
    */
   public byte warningTimer = 0;
   public int moveDelay = -1;
   /**
    * Position 0..5 of the edited character in nameBuffer.
    */
   public int cursorPos = 0;
   /**
    * Frame count for the blinking name cursor, wrapped to 0..31 by handleNameEntry. The character
    * is drawn while bit 2 is clear, which gives four frames on and four off.
    */
   public int blinkTick = 0;
   /**
    * While below 20 it counts up on frames with no key and, on reaching 20, advances the name
    * cursor once if allowAdvance is set.
    */
   byte holdCounter = 20;
   byte holdReset = -1;
   byte moveDirection = 0;
   public String nameChars;
   int tempCounter = 0;
   /**
    * Set when a confirmed name equals another slot's name; paintNameEntry clears it while the
    * warning shows.
    */
   boolean duplicateName = false;
   /**
    * Cleared by a delete, so the idle advance in handleNameEntry no longer moves the cursor after
    * it.
    */
   boolean allowAdvance = true;
   /**
    * The mode values double as selection indices in paintDifficultyMenu and are saved as an int.
    */
   public static int MODE_NORMAL = 0;
   public static int MODE_HARD = 1;
   public static int MODE_EXPERT = 2;
   /**
    * Difficulty 0..2 saved with the profile. On page 34 it picks the figure put in place of '$',
    * and drawLabel adds its name to text 12.
    */
   int mode = MODE_HARD;
   /**
    * Code of the letter under the name cursor. An empty position counts as 64, so Down gives 65
    * 'A' and Up wraps to 90 'Z'.
    */
   static int charCode = 64;
   /**
    * Step for the current key press. handleNameEntry resets it to 0 on each call, so each press
    * moves the letter by exactly one.
    */
   static int keyRepeat;
   boolean resultPending = false;
   /**
    * Medal tier from computeResult: 3, 2 and 1 for the three grades and 0 for a failed level.
    */
   public byte resultTier = 0;
   /**
    * Thresholds set per level by computeResult: a tier needs at least its win target and at most
    * its loss limit.
    */
   public byte goldWinTarget = 0;
   public byte goldMaxLoss = 0;
   public byte silverWinTarget = 0;
   public byte silverMaxLoss = 0;
   public byte bronzeWinTarget = 0;
   public byte bronzeMaxLoss = 0;
   /**
    * When set, a gold result shows only the plain praise text.
    */
   boolean expertMode;
   /**
    * Assessment percent from computeResult, 0 when losses exceed wins; nextRound files it into the
    * round's scoreSlot.
    */
   public int score = 0;
   /**
    * X of the medal animation, 70, 62 or 55 from gold down; paintResult adds 60 when drawing it.
    */
   public int medalX = 70;
   String chapterName = "";
   /**
    * Whether the challenge just played was cleared; it decides the image, text and key actions on
    * page 32.
    */
   boolean cleared = false;
   /**
    * Percent of each assessment round, one per chapter, averaged by nextRound.
    */
   public int scoreSlot0 = 0;
   public int scoreSlot1 = 0;
   public int scoreSlot2 = 0;
   public int scoreSlot3 = 0;
   /**
    * Challenge row 0..4 being played; it indexes challengeCleared and picks the detail text 52 +
    * challengeIndex.
    */
   public int challengeIndex = 0;
   /**
    * Text ids of the five challenge rows, indexed like challengeCleared.
    */
   public byte[] labelIds = null;
   boolean challengeMode = false;
   /**
    * Level for each of the four assessment rounds, one per chapter, drawn by enterState from that
    * chapter's unlocked levels.
    */
   public byte[] gameOrder;
   public boolean assessmentMode = false;
   /**
    * Assessment round 0..3 now being played.
    */
   public byte roundIndex = 0;
   public int menuArrowX;
   public int menuArrowY;
   /**
    * Main-menu panels. While either is set, select closes the panel, up and down scroll its text,
    * and left, right and Back only repaint.
    */
   boolean showingMessage = false;
   boolean showingResult = false;
   /**
    * Completed assessments, counted up to 2 by nextRound. The main-menu notice panel is skipped at
    * 2, and its text depends on whether it is 1.
    */
   public byte progressLevel = 0;
   /**
    * 0 until the first assessment is finished. While it is 0 the first main-menu entry is locked
    * and Back on the assessment intro does nothing.
    */
   byte unlockLevel = 0;
   /**
    * Text ids of the six main-menu entries, built by enterState for page 9.
    */
   public static int[] menuItemIds = null;
   int rowSpacing = 25;
   int selectorX = 20;
   int selectorY = 40;
   public int iconOffsetX = 0;
   public final int bottomY;
   int itemStep;
   /**
    * Text ids of the two page-14 entries.
    */
   int[] selectionIds;
   /**
    * Text ids of the options or pause list; enterState rebuilds it with five or four entries
    * depending on the page.
    */
   int[] menuIds;
   /**
    * Marks a page opened from the options page. The language, intro, profile and difficulty
    * handlers read it to pick where to go next and then clear it.
    */
   boolean pendingStart;
   int scrollLimit;
   /**
    * Entry count of the help menu.
    */
   byte menuCount;
   /**
    * Set to the x passed to drawTextRes and used as the x of every line it draws.
    */
   public int textWrapWidth;
   /**
    * Line count of the text last wrapped by drawTextRes. Scroll handlers only add a page of lines
    * while scrollOffset is below this count minus that page.
    */
   public int scrollMax;
   /**
    * On page 34 the value 56 switches the '$' figures to the larger set.
    */
   int selectedGameId;
   int scrollArrowX;
   int scrollArrowY;
   /**
    * Scratch copies of texts 9, 10 and 12 that drawLabel compares each label against.
    */
   String labelA;
   String labelB;
   int idA;
   int idB;
   int idC;
   String labelC;
   /**
    * Arrow sprites for drawArrow.
    */
   public Sprite[] overlaySprites;
   /**
    * Medal and result sprites, or the scorecard sprites on page 31; releaseImages keeps them on
    * pages 22, 31 and 32.
    */
   public Sprite[] cardSprites;
   public Sprite[] detailSprites;
   /**
    * averageScore is the mean of the four round percents; overallPercent is the byte read at the
    * last profile load.
    */
   public byte averageScore;
   public byte overallPercent;
   /**
    * Stage flags of the scorecard reveal in paintScorecard; each tells whether a value or the
    * closing text is shown yet.
    */
   public boolean resultDone;
   public boolean exitRequested;
   public boolean showResultText;
   public boolean showOverallPercent;
   public boolean showDetailPercent;
   public boolean showAveragePercent;
   /**
    * Reveal stage 1..3 of the scorecard.
    */
   byte resultStep;
   int bonusRowHeight;
   /**
    * Set when a bonus level starts through page 27, so the leave page returns to the bonus list.
    */
   boolean bonusIntro;
   int bonusItemSpacing;
   /**
    * Bonus entries shown for the chapter, 3 or 2.
    */
   int bonusCount;
   /**
    * Bonus code from the chapter and row; codes 26..28 start a level, the others open page 30.
    */
   byte bonusCode;
   /**
    * Bonus shown on page 30, 20..31; 23..25 are the animated ones drawn by paintVisualBonus.
    */
   byte bonusGameId;
   /**
    * Positions of the two moving bars in bonus 23 and the direction they are moving.
    */
   int flashX;
   int flashY;
   boolean flashGoing;
   boolean flashReturning;
   /**
    * Bonus 23 switches between a striped and a plain background with this flag.
    */
   public boolean musicOption;
   /**
    * Whether the text panel covers bonus pages 23..25; it also moves the scroll arrows in
    * drawTextRes.
    */
   boolean helpVisible;
   /**
    * Toggles of bonus 24, whose black rows grow while it is off, and bonus 25, whose overlay image
    * is drawn while it is on.
    */
   boolean flashOption;
   boolean shadowOption;
   /**
    * Width of the growing black rows in bonus 24, up to 330.
    */
   int slideWidth;
   /**
    * Latch so paintGameBackground does its once-per-start setup only on the first frame; every
    * path that starts a level clears it.
    */
   boolean gameRecorded;
   /**
    * Read by vibrate and saved with the profile.
    */
   boolean vibrationOn;
   /**
    * Current and previous run lengths of won and lost rounds, and the bonus level updateStreak
    * derives from them.
    */
   byte winStreak;
   byte lossStreak;
   byte prevWinStreak;
   byte prevLossStreak;
   byte streakBonus;

   /**
    * Field initializers run before this body, so both sets of defaults are in place before the
    * first page is painted; bottomY, being final, must be set here.
    */
   public GameScreen(PuzzleCanvas game) {
      this.bottomY = 215;
      this.itemStep = 25;
      this.selectionIds = new int[2];
      this.menuIds = new int[4];
      this.pendingStart = false;
      this.scrollLimit = 30;
      this.scrollMax = 0;
      this.selectedGameId = 0;
      this.scrollArrowX = 0;
      this.scrollArrowY = 0;
      this.labelA = "";
      this.labelB = "";
      this.idA = 0;
      this.idB = 0;
      this.idC = 0;
      this.labelC = "";
      this.overlaySprites = null;
      this.cardSprites = null;
      this.detailSprites = null;
      this.averageScore = (byte)0;
      this.overallPercent = (byte)0;
      this.resultDone = false;
      this.exitRequested = false;
      this.showResultText = false;
      this.showOverallPercent = false;
      this.showDetailPercent = false;
      this.showAveragePercent = false;
      this.resultStep = (byte)0;
      this.bonusRowHeight = 25;
      this.bonusIntro = false;
      this.bonusItemSpacing = 25;
      this.bonusCount = 3;
      this.bonusCode = (byte)0;
      this.bonusGameId = (byte)0;
      this.flashX = 0;
      this.flashY = 0;
      this.flashGoing = true;
      this.flashReturning = false;
      this.musicOption = true;
      this.helpVisible = true;
      this.flashOption = true;
      this.shadowOption = true;
      this.slideWidth = 0;
      this.gameRecorded = false;
      this.vibrationOn = true;
      this.winStreak = (byte)0;
      this.lossStreak = (byte)0;
      this.prevWinStreak = (byte)0;
      this.prevLossStreak = (byte)0;
      this.streakBonus = (byte)0;
      this.game = game;
   }

   /**
    * Pages without a case here, such as 10 and 27, draw nothing from this class.
    */
   public void paint(Graphics g) {
      switch(this.game.page) {
      case 0:
         this.paintLoadProgress(g);
         break;
      case 1:
         this.paintFadeIn(g);
         break;
      case 2:
         this.paintLanguageMenu(g);
         break;
      case 3:
         this.paintSoundPrompt(g);
         break;
      case 4:
         this.paintPrompt(g);
         break;
      case 5:
         this.paintSlotSelect(g);
         break;
      case 6:
         this.paintWarning(g);
         break;
      case 7:
         this.paintNameEntry(g);
         break;
      case 8:
         this.paintDifficultyMenu(g);
         break;
      case 9:
         this.paintMainMenu(g);
         break;
      case 11:
         this.paintIntroScreen(g);
         break;
      case 12:
         this.paintLevels(g);
         break;
      case 13:
         this.paintChallengeMenu(g);
         break;
      case 14:
         this.paintSubMenu(g);
         break;
      case 15:
         this.paintOptions(g);
         break;
      case 16:
         this.paintHelpMenu(g);
         break;
      case 17:
         this.paintHelpC(g);
         break;
      case 18:
         this.paintHelpA(g);
         break;
      case 19:
         this.paintHelpB(g);
         break;
      case 20:
         this.paintQuitConfirm(g);
         break;
      case 21:
         this.paintChapterSelect(g);
         break;
      case 22:
         this.paintClear(g);
         break;
      case 23:
         this.paintAssessmentIntro(g);
         break;
      case 24:
         this.paintBonusMenu(g);
         break;
      case 25:
         this.paintBonusList(g);
         break;
      case 26:
         this.paintLevelIntro(g);
         break;
      case 28:
         this.paintPauseMenu(g);
         break;
      case 29:
         this.paintMessage(g);
         break;
      case 30:
         this.paintBonusDesc(g);
         break;
      case 31:
         this.paintScorecard(g);
         break;
      case 32:
         this.paintRoundResult(g);
         break;
      case 33:
         this.paintTitle(g);
         break;
      case 34:
         this.paintSelectDetail(g);
         break;
      case 35:
         this.paintPlatformPrompt(g);
         break;
      case 36:
         this.paintSplash(g);
      }

   }

   /**
    * Only these pages have per-frame work outside their painter; the others read keys inside
    * paint.
    */
   public void update() {
      switch(this.game.page) {
      case 21:
         this.updateChapterSelect();
         break;
      case 22:
         this.updateSlide();
         break;
      case 26:
         this.updateLevelIntro();
         break;
      case 28:
         this.updatePauseMenu();
         break;
      case 29:
         this.handleConfirm();
      }

   }

   /**
    * Drops page-bound caches and asks for garbage collection. menuSprites and softKeySprites are
    * kept, winSprites survives pages 27 and 28, and cardSprites survives 22, 31 and 32, the pages
    * that go on drawing them.
    */
   public void releaseImages() {
      if (this.nameBuffer != null) {
         this.nameBuffer = null;
         this.nameChars = null;
      }

      if (this.logoImage != null) {
         this.logoImage = null;
      }

      if (this.introSprites != null) {
         this.introSprites = null;
      }

      if (this.gameBackground != null) {
         this.gameBackground = null;
         this.overlayImage = null;
         this.panelImage = null;
      }

      if (this.game.page != 28 && this.game.page != 27 && this.winSprites != null) {
         this.winSprites = null;
      }

      if (this.miscSprites != null) {
         this.miscSprites = null;
      }

      if (this.textFont != null) {
         this.textFont = null;
      }

      if (this.overlaySprites != null) {
         this.overlaySprites = null;
      }

      if (this.titleSprites != null) {
         this.titleSprites = null;
      }

      if (this.fontMain != null) {
         this.fontMain = null;
         this.fontAlt = null;
      }

      if (this.game.page != 22 && this.game.page != 31 && this.game.page != 32 && this.cardSprites != null) {
         this.cardSprites = null;
      }

      if (this.backgroundSprites != null) {
         this.backgroundSprites = null;
      }

      if (this.cursorImage != null) {
         this.cursorImage = null;
      }

      System.gc();
   }

   public void enterState() {
      // The shared per-page state is cleared first, then images are freed, and only then does the
      // switch load for the new page, so those loads are not undone by releaseImages.
      this.softKeyLeft = (byte)-1;
      this.softKeyRight = (byte)-1;
      this.statusMessage = "";
      this.selectedIndex = (byte)0;
      this.scrollOffset = 0;
      this.releaseImages();
      switch(this.game.page) {
      case 0:
         this.softKeyLeft = (byte)-1;
         this.softKeyRight = (byte)-1;
         // releaseImages has just dropped the logo, so the loading page reloads it here.
         if (this.logoImage == null) {
            this.logoImage = Resources.getImage(59393);
         }
         break;
      case 2:
         this.baseY = 60;
         break;
      case 3:
         // The sound prompt loads a different image into logoImage, so the old one is dropped
         // first.
         if (this.logoImage != null) {
            this.logoImage = null;
         }

         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
         this.baseY = 120;
         break;
      case 4:
         if (PuzzleCanvas.sprites != null) {
            PuzzleCanvas.sprites = null;
         }

         if (this.soundOn) {
            this.game.audio.playMusic((byte)0);
         }
         break;
      case 5:
         this.introSprites = null;
         this.slideOffset = -120;
         this.slideX = 110;
         this.baseY = -61;
         this.highlightFlag = 0;
         this.statusMessage = "";
         // menuSprites is loaded once and never released, so later pages only set its animation
         // frames.
         if (this.menuSprites == null) {
            this.menuSprites = Resources.loadSpriteSet(2050);
            this.game.initSprite(2048);
            this.game.setSpriteFlag(2048, true);
         }

         // The sliding painters draw animation slot 57 while the panel moves and slot 58 once it
         // has arrived; both start on frames of sprite set 2048 set here.
         this.game.setSpriteFrame(57, 2048, 2);
         this.game.setSpriteFrame(58, 2048, 12);
         // Replaced on each entry rather than kept, because other pages load different sets into
         // the same static field.
         PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
         this.game.initSprite(31744);
         this.game.setSpriteFrame(51, 31744, 0);
         this.game.audio.playMusic((byte)1);
         break;
      case 6:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
         // The delete confirmation shows text 40.
         this.textId = 40;
         this.baseY = 59;
         break;
      case 7:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         this.slideOffset = -120;
         this.slideX = 120;
         this.baseY = -28;
         this.cursorPos = 0;
         if (this.nameBuffer == null) {
            this.nameBuffer = new StringBuffer("------");
            this.nameChars = "-abcdefghijklmnopqrstuvwxyz";
         }

         this.highlightFlag = 0;
         this.errorTimer = (byte)0;
         this.game.setSpriteFrame(57, 2048, 2);
         this.game.setSpriteFrame(58, 2048, 12);
         PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
         this.game.initSprite(31744);
         this.game.setSpriteFrame(51, 31744, 0);
         this.game.audio.playMusic((byte)1);
         break;
      case 8:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
         this.slideOffset = -120;
         this.slideX = 110;
         this.baseY = -70;
         this.highlightFlag = 0;
         this.game.setSpriteFrame(57, 2048, 2);
         this.game.setSpriteFrame(58, 2048, 12);
         PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
         this.game.initSprite(31744);
         this.game.setSpriteFrame(51, 31744, 0);
         this.game.audio.playMusic((byte)1);
         break;
      case 9:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
         this.menuArrowX = 53;
         this.menuArrowY = 65;
         this.assessmentMode = false;
         // With the first entry locked, the cursor starts on entry 1.
         if (this.unlockLevel == 0) {
            this.selectedIndex = (byte)1;
         }

         this.errorTimer = (byte)0;
         PuzzleCanvas.sprites = Resources.loadSpriteSet(26625);
         this.game.initSprite(26624);
         this.game.setSpriteFrame(55, 26624, 6);
         this.setCursorSprite();
         this.textId = 2000;
         this.baseY = -7;
         menuItemIds = new int[6];
         // Entries 4 and 5 use texts 4 and 5 when a catalog address exists, otherwise texts 6 and
         // 7; paintMainMenu sends the same rows to different pages in the two cases.
         if (this.hasCatalogUrl) {
            menuItemIds[0] = 0;
            menuItemIds[1] = 1;
            menuItemIds[2] = 2;
            menuItemIds[3] = 3;
            menuItemIds[4] = 4;
            menuItemIds[5] = 5;
            break;
         }

         menuItemIds[0] = 0;
         menuItemIds[1] = 1;
         menuItemIds[2] = 2;
         menuItemIds[3] = 3;
         menuItemIds[4] = 6;
         menuItemIds[5] = 7;
         break;
      case 11:
         this.baseY = 80;
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
         break;
      case 12:
         this.lockCount = (byte)0;
         this.game.releaseResources();
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         this.syncProfile(0, this.profileIndex);

         // lockCount feeds handleLevelSelect, which keeps the cursor off the locked tail of the
         // chapter.
         for(int i = 0; i < this.gameIds[this.game.chapter].length; ++i) {
            if (this.lockStates[this.game.chapter][i] == 1) {
               ++this.lockCount;
            }
         }

         log(new StringBuffer("Number of Lock game==>").append(this.lockCount).toString());
         this.assessmentMode = false;
         this.challengeMode = false;
         this.slideOffset = -120;
         this.slideX = 80;
         this.baseY = -100;
         this.iconOffsetX = 0;
         this.highlightFlag = 0;
         this.game.setSpriteFrame(57, 2048, 2);
         this.game.setSpriteFrame(58, 2048, 12);
         if (PuzzleCanvas.sprites == null) {
            PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
            this.game.initSprite(31744);
         }

         this.game.setSpriteFrame(51, 31744, 0);
         this.game.audio.playMusic((byte)1);
         break;
      case 13:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         this.labelIds = new byte[5];
         this.labelIds[0] = 62;
         this.labelIds[1] = 78;
         this.labelIds[2] = 69;
         this.labelIds[3] = 80;
         this.labelIds[4] = 79;
         this.challengeMode = false;
         this.game.releaseResources();
         this.slideX = 80;
         this.slideOffset = -120;
         this.baseY = -60;
         this.highlightFlag = 0;
         this.lockCount = (byte)0;
         this.game.setSpriteFrame(57, 2048, 2);
         this.game.setSpriteFrame(58, 2048, 12);
         if (PuzzleCanvas.sprites == null) {
            PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
            this.game.initSprite(31744);
         }

         this.game.setSpriteFrame(51, 31744, 0);
         this.game.audio.playMusic((byte)1);
         break;
      case 14:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         this.selectionIds = new int[2];
         this.selectionIds[0] = 6;
         this.selectionIds[1] = 7;
         break;
      case 15:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         // Five option rows; drawLabel turns the first three into labels that show the current
         // setting.
         this.itemY = 0;
         this.menuIds = new int[5];
         this.menuIds[0] = 9;
         this.menuIds[1] = 10;
         this.menuIds[2] = 12;
         this.menuIds[3] = 13;
         this.menuIds[4] = 14;
         break;
      case 16:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         this.itemY = 0;
         // Help menu with three rows starting at text 15.
         this.menuBase = 15;
         this.menuCount = (byte)3;
         this.baseY = 17;
         break;
      case 17:
         this.softKeyLeft = (byte)-1;
         this.softKeyRight = (byte)2;
         // Each help page shows one long text, 95, 94 or 96, with only the Back key.
         this.textId = 95;
         this.baseY = 17;
         break;
      case 18:
         this.softKeyLeft = (byte)-1;
         this.softKeyRight = (byte)2;
         this.textId = 94;
         this.baseY = 17;
         break;
      case 19:
         this.softKeyLeft = (byte)-1;
         this.softKeyRight = (byte)2;
         this.textId = 96;
         this.baseY = 17;
         break;
      case 20:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
         this.textId = 0;
         this.baseY = 60;
         break;
      case 21:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         // promptRequested and promptConfirmed gate the delayed page change in
         // updateChapterSelect.
         this.game.promptRequested = true;
         // Animation 61 and slot 57 are set for the current cursor row by updateDifficulty.
         this.game.setSpriteFrame(57, 2048, 14);
         PuzzleCanvas.sprites = Resources.loadSpriteSet(29697);
         this.game.initSprite(29696);
         this.game.setSpriteFrame(53, 29696, 4);
         this.updateDifficulty();
         break;
      case 22:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
         if (!this.challengeMode) {
            if (this.cardSprites == null) {
               this.cardSprites = Resources.loadSpriteSet(27651);
               this.game.initSprite(27649);
            }

            // chosenChapter 0..3 picks texts 26..29; any other value gives an empty label.
            if (this.chosenChapter == 0) {
               this.chapterName = this.game.getText(26);
            } else if (this.chosenChapter == 1) {
               this.chapterName = this.game.getText(27);
            } else if (this.chosenChapter == 2) {
               this.chapterName = this.game.getText(28);
            } else if (this.chosenChapter == 3) {
               this.chapterName = this.game.getText(29);
            } else {
               this.chapterName = "";
            }
         }

         // The grade thresholds are cleared here, so computeResult starts from zero for each
         // result.
         this.resultPending = false;
         this.statusMessage = "";
         this.resultTier = (byte)0;
         this.score = 0;
         this.goldWinTarget = (byte)0;
         this.goldMaxLoss = (byte)0;
         this.silverWinTarget = (byte)0;
         this.silverMaxLoss = (byte)0;
         this.bronzeWinTarget = (byte)0;
         this.bronzeMaxLoss = (byte)0;
         // Challenge results are not graded or saved here. Levels 3 and 15 are graded on tripCount
         // and mistakeTotal, the rest on wins and mistakes, and the result is saved at once.
         if (!this.challengeMode) {
            log("only from ingame unlock & write");
            if (this.game.level != 15 && this.game.level != 3) {
               this.computeResult(this.game.wins, this.game.mistakes);
            } else {
               this.computeResult(this.game.tripCount, this.game.mistakeTotal);
            }

            this.syncProfile(1, this.profileIndex);
         }

         this.baseY = 200;
         break;
      case 23:
         log("in test setpagedata ");
         this.softKeyLeft = (byte)1;
         // Without unlockLevel 1 the right soft key stays hidden, matching paintAssessmentIntro,
         // which ignores Back until the first full set of rounds is done.
         if (this.unlockLevel == 1) {
            this.softKeyRight = (byte)2;
         }

         this.gameOrder = new byte[4];
         this.roundIndex = (byte)0;
         this.game.setSpriteFrame(38, 2048, 13);
         this.syncProfile(0, this.profileIndex);
         this.assessmentMode = true;
         this.lockCount = (byte)0;
         this.game.continueGame = true;

         // For each chapter, count its locked levels and pick a random one from the unlocked head.
         // With levels 3 and 4 of chapter 2 locked, lockCount is 2, the range is 0..2 and the
         // round plays level 10, 11 or 12; lockCount is cleared for the next chapter.
         for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 5; ++j) {
               if (this.lockStates[i][j] == 1) {
                  ++this.lockCount;
               }
            }

            int random = this.randomInRange(0, 5 - this.lockCount - 1);
            this.lockCount = (byte)0;
            this.gameOrder[i] = (byte)(i * 5 + random);
            this.baseY = 40;
         }
         break;
      case 24:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)2;
         this.menuBase = 26;
         this.slideOffset = -120;
         this.slideX = 110;
         this.baseY = -60;
         this.highlightFlag = 0;
         this.game.setSpriteFrame(57, 2048, 2);
         this.game.setSpriteFrame(58, 2048, 12);
         PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
         this.game.initSprite(31744);
         this.game.setSpriteFrame(51, 31744, 0);
         this.game.audio.playMusic((byte)1);
         break;
      case 25:
         this.menuBase = 30;
         this.slideOffset = -120;
         this.slideX = 110;
         this.baseY = -60;
         this.highlightFlag = 0;
         this.lockCount = (byte)0;
         this.iconOffsetX = 100;
         this.textId = 33;
         this.syncProfile(0, this.profileIndex);

         // Locked entries among this chapter's three bonuses; with all three locked the left soft
         // key is hidden.
         for(int i = 0; i < 3; ++i) {
            if (this.bonusLocks[this.game.chapter][i] == 1) {
               ++this.lockCount;
            }
         }

         log(new StringBuffer("Number of Bonus game Lock==>").append(this.lockCount).toString());
         this.game.setSpriteFrame(57, 2048, 2);
         this.game.setSpriteFrame(58, 2048, 12);
         PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
         this.game.initSprite(31744);
         this.game.setSpriteFrame(51, 31744, 0);
         this.game.audio.playMusic((byte)1);
         if (this.lockCount == 3) {
            this.softKeyLeft = (byte)-1;
         } else {
            this.softKeyLeft = (byte)1;
         }

         this.softKeyRight = (byte)2;
         // Chapter 2 shows 2 entries when chosenLanguage is not 0. lockCount drops by one unless it
         // is zero, so it counts only shown entries: 3 locked becomes 2, equal to bonusCount, so
         // nothing is selectable.
         if (this.chosenLanguage != 0 && this.game.chapter == 2) {
            this.bonusCount = 2;
            if (this.lockCount == 3) {
               --this.lockCount;
            } else if (this.lockCount == 2) {
               --this.lockCount;
            } else if (this.lockCount == 1) {
               --this.lockCount;
            }
         } else {
            this.bonusCount = 3;
         }
         break;
      case 26:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
         // The description text for a level is 97 + level, so level 4 uses text 101.
         this.textId = 97 + this.game.level;
         log(new StringBuffer("textId==>").append(this.textId).toString());
         this.baseY = 70;
         this.game.titleShowing = true;
         this.game.setSpriteFrame(57, 2048, 13);
         break;
      case 28:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
         this.itemY = 0;
         // Four pause rows starting at text 8; entering the page stops all audio.
         this.menuIds = new int[4];
         this.menuIds[0] = 8;
         this.menuIds[1] = 9;
         this.menuIds[2] = 10;
         this.menuIds[3] = 11;
         this.game.audio.stopAll();
         break;
      case 29:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
         this.statusMessage = "";
         break;
      case 30:
         this.musicOption = true;
         this.flashGoing = true;
         this.flashReturning = false;
         // Only the animated bonuses 23..25 offer the left key, which paintVisualBonus uses to
         // hide or show its panel.
         if (this.bonusGameId != 23 && this.bonusGameId != 24 && this.bonusGameId != 25) {
            this.softKeyLeft = (byte)-1;
         } else {
            this.softKeyLeft = (byte)1;
         }

         this.softKeyRight = (byte)2;
         break;
      case 31:
         this.softKeyLeft = (byte)-1;
         this.softKeyRight = (byte)-1;
         // Game resources are released and the scorecard starts hidden; resultDone and
         // exitRequested drive the reveal in paintScorecard.
         this.game.releaseResources();
         this.assessmentMode = true;
         this.resultDone = false;
         this.exitRequested = false;
         this.game.setSpriteFrame(57, 2048, 13);
         break;
      case 32:
         this.baseY = 200;
         // A cleared challenge can only be left; a failed one offers both keys, for retry or
         // leave.
         if (this.cleared) {
            this.softKeyLeft = (byte)1;
            this.softKeyRight = (byte)-1;
            break;
         }

         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
         break;
      case 34:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
         this.baseY = 20;
         this.game.setSpriteFrame(57, 2048, 13);
         break;
      case 35:
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
         this.baseY = 80;
      }

   }

   /**
    * Black screen with text 167 wrapped to at most 8 lines.
    */
   public void paintSplash(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      this.drawTextRes(g, this.game.getText(167), 190, 40, 240, 8, 17, 0, 2);
   }

   /**
    * Must run before any page: it loads the default strings, allocates the 5 by 5 cellValues
    * table, reads the sound flag from record 4 and creates the Random that randomInRange uses.
    */
   public void init() {
      this.game.loadStrings(35840);
      this.game.level = 0;
      this.game.chapter = 0;
      this.game.levels.cellValues = new int[5][5];
      this.accessProfile(0, 4);
      if (this.hasSlot(4)) {
         this.noProfileSlot = false;
      } else {
         this.noProfileSlot = true;
      }

      this.game.random = new Random();
   }

   /**
    * Draws the title sprite and text 166, then at once switches to page 27 with a fresh game state
    * and bonusIntro set, so the leave page later returns to the bonus list. The sprite set is
    * reloaded on each call.
    */
   public void paintTitle(Graphics g) {
      PuzzleCanvas.sprites = Resources.loadSpriteSet(23555);
      this.game.initSprite(23553);
      this.game.drawSprite(g, PuzzleCanvas.sprites, 23553, 6, 0, 0, 0);
      this.game.drawText(g, this.game.getText(166), 150, 120, 17);
      this.drawLabel(g, this.game.getText(166), 160, 260, 17, 1, 2);
      this.game.page = 27;
      this.game.resetGameState();
      this.bonusIntro = true;
      if (!this.isSelectPressed() && !this.isBackPressed() && !this.isSkipPressed()) {
         return;
      }

      this.requestRepaint();
   }

   /**
    * Page 29 handler. Select starts the bonus level, on page 33 for level 26 and page 27
    * otherwise; Back drops the level's word tables and board cache and returns to the bonus list.
    */
   public void handleConfirm() {
      if (this.isSelectPressed()) {
         if (this.game.level == 26) {
            this.game.page = 33;
         } else {
            this.game.page = 27;
         }

         this.requestRepaint();
      } else if (this.isBackPressed()) {
         this.bonusIntro = false;
         if (this.game.board.wordTable != null) {
            this.game.board.wordTable = null;
            this.game.board.partTable = null;
            this.game.board.letterTable = null;
            this.game.board.partFrames = null;
         }

         if (PuzzleCanvas.answerGrid != null) {
            this.game.clearBoardCache();
         }

         this.game.page = 25;
         this.requestRepaint();
      }

   }

   /**
    * Levels 27 and 28 put text 149 before text 148.
    */
   public void paintMessage(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      this.paintBackground(g);
      g.setColor(255, 255, 0);
      if (this.game.level != 28 && this.game.level != 27) {
         this.statusMessage = this.game.getText(148);
      } else {
         this.statusMessage = new StringBuffer(String.valueOf(this.game.getText(149))).append(" ").append(this.game.getText(148)).toString();
      }

      this.drawTextRes(g, this.statusMessage, 160, this.baseY, 220, 8, 17, 0, 2);
   }

   /**
    * Spreads loading over the bar: soft-key sprites and sounds at frame 10, level name ids at 30,
    * the progress arrays at 50 and all four profiles at 70. The arrays must exist before frame 70
    * because syncProfile writes into them.
    */
   public void paintLoadProgress(Graphics g) {
      if (this.frameCounter < 100) {
         g.setColor(0);
         g.fillRect(0, 0, 320, 240);
         g.drawImage(this.logoImage, 160, 30, 17);
         g.setColor(16777215);
         g.drawRect(109, 30 + this.logoImage.getHeight() + 10, 100, 8);
         g.setColor(16711680);
         g.fillRect(110, 30 + this.logoImage.getHeight() + 11, this.frameCounter, 7);
         ++this.frameCounter;
         if (this.frameCounter == 10) {
            if (this.softKeySprites == null) {
               this.softKeySprites = Resources.loadSpriteSet(18433);
               this.game.initSprite(18432);
               this.game.setSpriteFlag(18432, true);
            }

            this.game.audio.loadSounds();
         }

         if (this.frameCounter == 30) {
            this.gameIds = new byte[4][5];

            for(int i = 0; i < 4; ++i) {
               for(int j = 0; j < 5; ++j) {
                  this.gameIds[i][j] = (byte)(i * 5 + 62 + j);
               }
            }
         }

         if (this.frameCounter == 50) {
            this.challengeCleared = new byte[5];
            this.bestRatings = new byte[4][5];
            this.lockStates = new byte[4][5];
            this.bonusLocks = new byte[4][3];
         }

         if (this.frameCounter == 70) {
            // Loading each slot fills its profileNames entry but also overwrites the shared
            // settings and progress, so after this loop they hold the last existing slot's values
            // until a profile is chosen.
            for(int i = 0; i < 4; ++i) {
               this.syncProfile(0, i);
            }

            return;
         }
      } else {
         // At frame 100 the next page is 1 when hasSupportContact is set, otherwise 5.
         this.frameCounter = 0;
         if (this.hasSupportContact) {
            this.game.page = 1;
         } else {
            this.game.page = 5;
         }

         this.selectedIndex = (byte)0;
      }

   }

   /**
    * Shows logo 59392 for 15 frames, then moves to the profile page.
    */
   private void paintFadeIn(Graphics g) {
      if (this.logoImage == null) {
         this.logoImage = Resources.getImage(59392);
      }

      if (this.fadeFrame < 15) {
         g.setColor(0);
         g.fillRect(0, 0, 320, 240);
         g.drawImage(this.logoImage, 160, 30, 17);
         ++this.fadeFrame;
      } else {
         this.game.page = 5;
         this.selectedIndex = (byte)0;
      }

   }

   /**
    * Five entries. The chosen index becomes languageIndex and chosenLanguage. pendingStart means
    * the page was opened from the options page, and it returns there; pendingSelect restores the
    * previous choice once.
    */
   public void paintLanguageMenu(Graphics g) {
      if (this.pendingStart) {
         this.softKeyRight = (byte)2;
      } else {
         this.softKeyRight = (byte)-1;
      }

      if (this.pendingSelect) {
         this.selectedIndex = this.lastSelected;
         this.pendingSelect = false;
      }

      this.softKeyLeft = (byte)1;
      this.paintBackground(g);
      if (this.cursorImage == null) {
         this.cursorImage = Resources.getImage(61440);
      }

      // Five rows spaced by the cursor image height plus 4 pixels from y 40, labelled with texts
      // 57..61.
      for(int i = 0; i < 5; ++i) {
         this.itemY = 40 + (this.cursorImage.getHeight() + 4) * i;
         g.drawImage(this.cursorImage, 160, this.itemY, 17);
         if (i == Math.abs(this.selectedIndex) % 5) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(57 + i), 160, this.itemY + 2, 17, this.highlightFlag, 1);
      }

      // Loading the strings of the highlighted row on every frame lets the menu preview each
      // language before it is confirmed.
      switch(this.selectedIndex) {
      case 0:
         this.game.loadStrings(35840);
         break;
      case 1:
         this.game.loadStrings(35841);
         break;
      case 2:
         this.game.loadStrings(35842);
         break;
      case 3:
         this.game.loadStrings(37890);
         break;
      case 4:
         this.game.loadStrings(37891);
      }

      // Up and Down wrap over rows 0..4.
      if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(4);
         this.requestRepaint();
      } else if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(4);
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed() && !this.game.altSelectHeld) {
         // Back only acts when the page came from options, and then restores the strings of the
         // last confirmed language; on first start Back just repaints.
         if (this.isBackPressed()) {
            if (this.pendingStart) {
               this.game.page = 15;
               switch(this.lastSelected) {
               case 0:
                  this.game.loadStrings(35840);
                  break;
               case 1:
                  this.game.loadStrings(35841);
                  break;
               case 2:
                  this.game.loadStrings(35842);
                  break;
               case 3:
                  this.game.loadStrings(37890);
                  break;
               case 4:
                  this.game.loadStrings(37891);
               }

               this.pendingStart = false;
               this.selectedIndex = (byte)0;
               this.cursorImage = null;
            }

            this.requestRepaint();
         }
      } else {
         this.lastSelected = this.selectedIndex;
         switch(this.selectedIndex) {
         case 0:
            this.languageIndex = (byte)0;
            this.game.loadStrings(35840);
            break;
         case 1:
            this.languageIndex = (byte)1;
            this.game.loadStrings(35841);
            break;
         case 2:
            this.languageIndex = (byte)2;
            this.game.loadStrings(35842);
            break;
         case 3:
            this.languageIndex = (byte)3;
            this.game.loadStrings(37890);
            break;
         case 4:
            this.languageIndex = (byte)4;
            this.game.loadStrings(37891);
         }

         // From options the page returns to options; on first start it goes to the sound prompt
         // when record 4 is missing, otherwise to the loading page.
         if (this.pendingStart) {
            this.game.page = 15;
            this.pendingStart = false;
         } else if (this.noProfileSlot) {
            this.game.page = 3;
         } else {
            this.game.page = 0;
         }

         this.chosenLanguage = this.selectedIndex;
         this.selectedIndex = (byte)0;
         this.cursorImage = null;
         this.requestRepaint();
      }

   }

   /**
    * Select, or the alternate select, turns sound on and Back turns it off; both store the answer
    * in record 4 and go to the loading page.
    */
   public void paintSoundPrompt(Graphics g) {
      this.paintBackground(g);
      if (this.logoImage == null) {
         this.logoImage = Resources.getImage(61441);
      }

      g.drawImage(this.logoImage, 160, 105, 17);
      if (!this.isSelectPressed() && !this.game.altSelectHeld) {
         if (this.isBackPressed() || this.game.altBackHeld) {
            this.soundOn = false;
            fadeTimer = 0;
            this.game.page = 0;
            this.logoImage = null;
            this.accessProfile(1, 4);
            this.requestRepaint();
         }
      } else {
         this.soundOn = true;
         fadeTimer = 60;
         this.game.page = 0;
         this.logoImage = null;
         this.accessProfile(1, 4);
         this.requestRepaint();
      }

   }

   public void paintPrompt(Graphics g) {
      if (this.introSprites == null) {
         this.introSprites = Resources.loadSpriteSet(2051);
         this.game.initSprite(2049);
         this.game.setSpriteFrame(50, 2049, 0);
      }

      // chosenLanguage 0 and any value above 2 share frame 2.
      if (this.chosenLanguage == 0) {
         this.game.drawSprite(g, this.introSprites, 2049, 2, 0, 0, 0);
      } else if (this.chosenLanguage == 1) {
         this.game.drawSprite(g, this.introSprites, 2049, 0, 0, 0, 0);
      } else if (this.chosenLanguage == 2) {
         this.game.drawSprite(g, this.introSprites, 2049, 1, 0, 0, 0);
      } else {
         this.game.drawSprite(g, this.introSprites, 2049, 2, 0, 0, 0);
      }

      // While updateAnimation on slot 50 keeps returning true, select only repaints; once it
      // returns false the second frame is set and dataMissing lets select continue.
      this.game.updateAnimation(50, this.game.frameTime);
      this.game.drawAnimation(g, this.introSprites, 50, 0, 0, 0);
      if (!this.game.updateAnimation(50, this.game.frameTime)) {
         this.game.setSpriteFrame(50, 2049, 1);
         this.dataMissing = true;
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
      }

      if (this.isSelectPressed() || this.isActionPressed() || this.game.altSelectHeld) {
         if (!this.dataMissing) {
            this.requestRepaint();
            return;
         }

         // profileExists was taken when the slot was picked, so a just-created profile goes to the
         // assessment (page 23) and an existing one to the main menu (page 9).
         if (this.profileExists) {
            this.game.page = 9;
         } else {
            this.game.page = 23;
         }

         this.requestRepaint();
      }

   }

   /**
    * The soft keys and hint text are chosen once the panel has arrived: an existing slot offers
    * both keys and text 43, an empty one only the left key and text 44.
    */
   public void paintSlotSelect(Graphics g) {
      this.paintProfileList(g);
      this.selectedProfile = this.selectedIndex;
      // hasSlot reads the record on every frame, keeping profileExists in step with the cursor.
      if (this.slideOffset >= -1) {
         if (this.hasSlot(this.selectedProfile)) {
            this.profileExists = true;
         } else {
            this.profileExists = false;
         }
      }

      if (this.slideOffset >= -1) {
         if (this.profileExists) {
            this.softKeyLeft = (byte)1;
            this.softKeyRight = (byte)1;
            this.statusMessage = this.game.getText(43);
         } else {
            this.softKeyLeft = (byte)1;
            this.softKeyRight = (byte)-1;
            this.statusMessage = this.game.getText(44);
         }
      }

      if (this.slideOffset >= -1) {
         if (this.profileExists) {
            this.softKeyLeft = (byte)1;
            this.softKeyRight = (byte)1;
            this.statusMessage = this.game.getText(43);
         } else {
            this.softKeyLeft = (byte)1;
            this.softKeyRight = (byte)-1;
            this.statusMessage = this.game.getText(44);
         }
      }

      if (this.slideOffset >= -1) {
         this.drawTextRes(g, this.statusMessage, 180, 208, 240, 8, 17, 0, 2);
      }

   }

   /**
    * Shared slide for the profile page: each frame moves the panel and the list down by 6 until
    * the panel offset reaches at least 1, and only then does input go to handleSlotSelect.
    */
   public void paintProfileList(Graphics g) {
      if (this.slideOffset < 1) {
         this.slideOffset += 6;
         this.baseY += 6;
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 0, 0, 0, 0);
      if (this.slideOffset <= -1) {
         this.game.updateAnimation(51, this.game.frameTime);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 51, 0, 0, 0);
      } else {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 1, 0, 0, 0);
      }

      if (this.slideOffset <= -1) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 35, 200, 0);
      } else {
         this.game.updateAnimation(58, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 58, 35, 200, 0);
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 3, this.slideX, this.slideOffset, 0);

      // Four slot names at rowHeight pitch; the selected row also gets a red box.
      for(int i = 0; i < 4; ++i) {
         if (this.selectedIndex == i) {
            this.highlightFlag = 0;
            g.setColor(255, 0, 0);
            g.drawRect(121, this.baseY + 2 + this.rowHeight * i, this.itemWidth + 19, this.itemHeight);
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.profileNames[i], 175, this.baseY + this.rowHeight * i, 17, this.highlightFlag, 1);
      }

      if (this.slideOffset >= -1) {
         this.handleSlotSelect();
      }

   }

   /**
    * Existing slot: select loads it and goes to the prompt page 4, or to the main menu when opened
    * from options. Empty slot: select opens name entry. Back on an existing slot asks to delete
    * it.
    */
   public void handleSlotSelect() {
      if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(3);
         this.requestRepaint();
      } else if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(3);
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed() && !this.game.altSelectHeld) {
         // Back on an empty slot is ignored.
         if ((this.isBackPressed() || this.game.altBackHeld) && this.hasSlot(this.selectedProfile)) {
            this.game.page = 6;
            log("PROFILE RESET");
            this.requestRepaint();
         }
      } else {
         if (this.hasSlot(this.selectedProfile)) {
            this.syncProfile(0, this.selectedProfile);
            this.profileIndex = this.selectedProfile;
            if (this.pendingStart) {
               this.game.page = 9;
               this.pendingStart = false;
            } else {
               this.game.page = 4;
            }

            this.showingResult = true;
            log("PROFILE LOADED");
            log(new StringBuffer("My Current Profile Name==>").append(this.profileIndex).toString());
            this.requestRepaint();
         }

         if (!this.hasSlot(this.selectedProfile)) {
            this.game.previousPage = this.game.page;
            this.game.page = 7;
            this.playerName = "      ";
            log("PROFILE NEW");
            this.requestRepaint();
         }

         this.requestRepaint();
      }

   }

   /**
    * Delete confirmation for the selected slot: select removes its record and marks the name
    * empty, while Back returns with the slot intact.
    */
   public void paintWarning(Graphics g) {
      this.paintBackground(g);
      this.drawTextById(g, this.textId, 160, this.baseY, 205, 8, 17, 0, 2);
      if (!this.isSelectPressed() && !this.game.altSelectHeld) {
         if (this.isBackPressed() || this.game.altBackHeld) {
            this.game.page = 5;
            this.requestRepaint();
         }
      } else {
         this.profileNames[this.selectedProfile] = "------";
         this.game.deleteRecordStore(this.selectedProfile);
         this.game.page = 5;
         this.requestRepaint();
      }

   }

   /**
    * Same slide as the profile list, then the six name positions 16 pixels apart from x 142, with
    * the letter under the cursor blinking between two arrows.
    */
   public void paintNameEntry(Graphics g) {
      if (this.slideOffset < 1) {
         this.slideOffset += 6;
         this.baseY += 6;
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 0, 0, 0, 0);
      if (this.slideOffset <= -1) {
         this.game.updateAnimation(51, this.game.frameTime);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 51, 0, 0, 0);
      } else {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 1, 0, 0, 0);
      }

      if (this.slideOffset <= -1) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 35, 200, 0);
      } else {
         this.game.updateAnimation(58, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 58, 35, 200, 0);
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 7, this.slideX, this.slideOffset, 0);
      if (this.errorTimer > 0) {
         --this.errorTimer;
         this.drawTextById(g, 38, 175, 32, 240, 8, 17, 0, 2);
         this.requestRepaint();
      }

      if (this.warningTimer > 0) {
         --this.warningTimer;
         this.drawTextById(g, 39, 175, 32, 240, 8, 17, 0, 2);
         this.duplicateName = false;
      }

      this.drawTextById(g, 37, 177, 156, 240, 8, 17, 0, 2);
      this.drawTextById(g, 41, 177, 182, 240, 8, 17, 0, 2);

      for(int i = 0; i < this.nameBuffer.length(); ++i) {
         if (i != this.cursorPos) {
            this.drawLabel(g, new StringBuffer(" ").append(this.nameBuffer.charAt(i)).toString(), 142 + i * 16, this.baseY, 17, 0, 1);
         }

         g.setColor(0);
         // The arrows are centred at 146 + cursorPos * 16, so position 2 puts them at x 178, from
         // 10 to 16 pixels above baseY and from 28 to 33 below.
         g.fillTriangle(146 + this.cursorPos * 16 - 4, this.baseY - 10, 146 + this.cursorPos * 16 + 4, this.baseY - 10, 146 + this.cursorPos * 16, this.baseY - 16);
         g.fillTriangle(146 + this.cursorPos * 16 - 4, this.baseY + 28, 146 + this.cursorPos * 16 + 4, this.baseY + 28, 146 + this.cursorPos * 16, this.baseY + 33);
         // The character under the cursor blinks.
         if ((this.blinkTick & 4) == 0) {
            this.drawLabel(g, new StringBuffer(" ").append(this.nameBuffer.charAt(this.cursorPos)).toString(), 142 + this.cursorPos * 16, this.baseY, 17, 0, 1);
         }
      }

      if (this.slideOffset >= -1) {
         this.handleNameEntry();
      }

   }

   /**
    * Same slide as the profile list; the three rows use texts 21..23, the mode names that
    * drawLabel also uses.
    */
   public void paintDifficultyMenu(Graphics g) {
      if (this.slideOffset < 1) {
         this.slideOffset += 6;
         this.baseY += 6;
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 0, 0, 0, 0);
      if (this.slideOffset <= -1) {
         this.game.updateAnimation(51, this.game.frameTime);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 51, 0, 0, 0);
      } else {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 1, 0, 0, 0);
      }

      if (this.slideOffset <= -1) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 35, 200, 0);
      } else {
         this.game.updateAnimation(58, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 58, 35, 200, 0);
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 8, this.slideX, this.slideOffset, 0);

      for(int i = 0; i < 3; ++i) {
         if (this.selectedIndex == i) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(21 + i), 175, this.baseY + 6 + this.bonusItemSpacing * i, 17, this.highlightFlag, 1);
      }

      this.drawLabel(g, this.game.getText(12), 175, 150, 17, 1, 2);
      if (this.slideOffset >= -1) {
         this.handleDifficultySelect();
      }

   }

   /**
    * The row index becomes mode directly (0..2) and is saved to the slot being created. From
    * options the next page is the assessment with sound forced on, otherwise the intro prompt,
    * page 4.
    */
   public void handleDifficultySelect() {
      if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(2);
         this.requestRepaint();
      } else if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(2);
         this.requestRepaint();
      }

      if (this.isSelectPressed() || this.isActionPressed()) {
         this.mode = this.selectedIndex;
         if (this.pendingStart) {
            this.game.page = 23;
            this.pendingStart = false;
            this.soundOn = true;
         } else {
            this.game.page = 4;
         }

         this.syncProfile(1, this.selectedProfile);
      }

   }

   /**
    * Steps mode through 0, 1, 2 and back to 0, saving the profile each time.
    */
   public void cycleMode() {
      if (this.mode == MODE_NORMAL) {
         this.mode = MODE_HARD;
      } else if (this.mode == MODE_HARD) {
         this.mode = MODE_EXPERT;
      } else if (this.mode == MODE_EXPERT) {
         this.mode = MODE_NORMAL;
      }

      this.syncProfile(1, this.profileIndex);
   }

   /**
    * Per-frame name editing. Up and Down step the letter at the cursor through A..Z with wrap,
    * Left and Right move the cursor with wrap, delete closes the gap, Back discards the edit, and
    * select checks and saves the name.
    */
   public void handleNameEntry() {
      keyRepeat = 0;
      this.game.getGameKeys();
      if (this.blinkTick++ > 30) {
         this.blinkTick = 0;
      }

      // Only the cursor position matters: a '-' there counts as 64 and any other letter as its own
      // code, so 'C' (67) steps to 'D' on Down.
      for(int i = 0; i < this.nameBuffer.length(); ++i) {
         if (this.cursorPos == i && this.nameBuffer.charAt(i) == '-') {
            charCode = 64;
         } else if (this.cursorPos == i && this.nameBuffer.charAt(i) != '-') {
            charCode = this.nameBuffer.charAt(i);
         }
      }

      if (!this.isDeletePressed() && PuzzleCanvas.lastKeyChar != 'Z') {
         // Back or exit throws the edit away, leaves the slot name empty and returns to the
         // profile page.
         if (!this.isBackPressed() && !this.game.altBackHeld && !this.isExitPressed()) {
            if (this.isLeftPressed()) {
               System.out.println("getLeft");
               this.moveDelay = 0;
               if (this.cursorPos > 0) {
                  --this.cursorPos;
               } else {
                  this.cursorPos = this.nameBuffer.length() - 1;
               }

               this.requestRepaint();
            } else if (this.isRightPressed()) {
               this.moveDirection = (byte)-1;
               this.moveDelay = 0;
               if (this.cursorPos < this.nameBuffer.length() - 1) {
                  ++this.cursorPos;
               } else {
                  this.cursorPos = 0;
               }

               this.requestRepaint();
            } else if (!this.game.isKeyPressed((byte)1) && !this.isUpPressed()) {
               if (!this.game.isKeyPressed((byte)6) && !this.isDownPressed()) {
                  if (this.holdCounter < 20 && ++this.holdCounter == 20) {
                     if (this.allowAdvance && this.cursorPos < this.nameBuffer.length() - 1) {
                        ++this.cursorPos;
                     }

                     this.holdReset = (byte)0;
                     this.moveDirection = (byte)0;
                  }
               } else {
                  ++keyRepeat;
                  // Down adds 1 and wraps past 'Z' (90) to 'A' (65); the new code is written back
                  // at the cursor.
                  charCode = charCode + keyRepeat <= 90 ? charCode + keyRepeat : 65;
                  this.nameBuffer.setCharAt(this.cursorPos, (char)charCode);
                  this.requestRepaint();
               }
            } else {
               --keyRepeat;
               // Up subtracts 1 and wraps below 'A' to 'Z'.
               charCode = charCode + keyRepeat >= 65 ? charCode + keyRepeat : 90;
               this.nameBuffer.setCharAt(this.cursorPos, (char)charCode);
               this.requestRepaint();
            }
         } else {
            log(new StringBuffer("strBuff==>").append(this.nameBuffer.toString()).toString());
            this.nameBuffer = null;
            this.nameBuffer = new StringBuffer("------");
            this.profileNames[this.selectedProfile] = this.nameBuffer.toString();
            log(new StringBuffer("strBuff==>").append(this.nameBuffer.toString()).toString());
            this.game.page = 5;
            this.requestRepaint();
         }
      } else {
         // Delete branch: the character at the cursor is removed and a '-' appended, so the length
         // stays six; on an empty position the cursor first steps back so the last letter goes.
         // Setting lastKeyChar to '1' keeps one 'Z' press from deleting again on the next frame.
         PuzzleCanvas.lastKeyChar = '1';
         if (this.nameBuffer.charAt(this.cursorPos) == '-' && this.cursorPos > 0) {
            --this.cursorPos;
         }

         this.nameBuffer = this.nameBuffer.deleteCharAt(this.cursorPos);
         this.nameBuffer.append("-");
         this.allowAdvance = false;
         this.moveDirection = (byte)-1;
         this.requestRepaint();
      }

      // Confirm: blanks become spaces, so "AB----" is saved as "AB" followed by four spaces. An
      // all-blank name raises the error and resets the buffer; a name equal to another slot's
      // raises the warning and turns the spaces back into '-'.
      if (this.isSelectPressed() || this.isActionPressed() || this.game.altSelectHeld) {
         int blanks = 0;

         for(int i = 0; i < this.nameBuffer.length(); ++i) {
            if (this.nameBuffer.charAt(i) == '-') {
               ++blanks;
               this.nameBuffer.setCharAt(i, ' ');
            }
         }

         if (blanks < this.nameBuffer.length()) {
            log("in If");
            this.profileNames[this.selectedProfile] = this.nameBuffer.toString();

            for(int i = 0; i < 4; ++i) {
               if (this.selectedProfile != i && this.profileNames[this.selectedProfile].equals(this.profileNames[i])) {
                  this.duplicateName = true;
               }
            }

            // A unique name starts a fresh profile: vibration on, mode 1, cleared progress, saved
            // to the slot, then the difficulty page.
            if (!this.duplicateName) {
               this.vibrationOn = true;
               this.mode = MODE_HARD;
               this.profileIndex = this.selectedProfile;
               this.game.page = 8;
               this.resetProgress();
               this.syncProfile(1, this.selectedProfile);
            } else {
               this.warningTimer = (byte)20;

               for(int i = 0; i < this.nameBuffer.length(); ++i) {
                  if (this.nameBuffer.charAt(i) == ' ') {
                     ++blanks;
                     this.nameBuffer.setCharAt(i, '-');
                  }
               }
            }
         } else {
            this.errorTimer = (byte)20;
            this.nameBuffer = null;
            this.nameBuffer = new StringBuffer("------");
         }

         this.requestRepaint();
      }
   }

   /**
    * Reads the slot's record into GameCanvas.readBuffer and rewinds readPos, so it also prepares a
    * read; returns true when a record came back.
    */
   public boolean hasSlot(int slot) {
      GameCanvas.readBuffer = this.game.loadRecord(slot);
      GameCanvas.readPos = 0;
      if (GameCanvas.readBuffer != null) {
         return true;
      }
      return false;
   }

   /**
    * Sets the three grade thresholds for levels 0..19, while other levels keep the previous ones,
    * then grades the result. In an assessment it only computes score; otherwise it picks the tier,
    * unlocks on gold, chooses the message and medal frames, and raises bestRatings.
    */
   public void computeResult(int wins, int losses) {
      log(new StringBuffer("noOfWin==>").append(wins).append("noOfLoose==>").append(losses).toString());
      switch(this.game.level) {
      case 0:
         this.goldWinTarget = 11;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 11;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 10;
         this.bronzeMaxLoss = 3;
         break;
      case 1:
         this.goldWinTarget = 11;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 11;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 9;
         this.bronzeMaxLoss = 3;
         break;
      case 2:
         this.goldWinTarget = 6;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 5;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 4;
         this.bronzeMaxLoss = 3;
         break;
      case 3:
         this.goldWinTarget = 45;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 40;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 38;
         this.bronzeMaxLoss = 3;
         break;
      case 4:
         this.goldWinTarget = 7;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 6;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 5;
         this.bronzeMaxLoss = 2;
         break;
      case 5:
         this.goldWinTarget = 16;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 15;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 14;
         this.bronzeMaxLoss = 3;
         break;
      case 6:
         this.goldWinTarget = 15;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 14;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 13;
         this.bronzeMaxLoss = 3;
         break;
      case 7:
         this.goldWinTarget = 14;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 13;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 12;
         this.bronzeMaxLoss = 2;
         break;
      case 8:
         this.goldWinTarget = 18;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 17;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 17;
         this.bronzeMaxLoss = 3;
         break;
      case 9:
         this.goldWinTarget = 14;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 14;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 13;
         this.bronzeMaxLoss = 3;
         break;
      case 10:
         this.goldWinTarget = 10;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 9;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 8;
         this.bronzeMaxLoss = 3;
         break;
      case 11:
         this.goldWinTarget = 8;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 7;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 6;
         this.bronzeMaxLoss = 3;
         break;
      case 12:
         this.goldWinTarget = 8;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 8;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 7;
         this.bronzeMaxLoss = 2;
         break;
      case 13:
         this.goldWinTarget = 8;
         this.goldMaxLoss = 1;
         this.silverWinTarget = 8;
         this.silverMaxLoss = 2;
         this.bronzeWinTarget = 7;
         this.bronzeMaxLoss = 3;
         break;
      case 14:
         this.goldWinTarget = 9;
         this.goldMaxLoss = 2;
         this.silverWinTarget = 9;
         this.silverMaxLoss = 3;
         this.bronzeWinTarget = 8;
         this.bronzeMaxLoss = 4;
         break;
      case 15:
         this.goldWinTarget = 17;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 15;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 13;
         this.bronzeMaxLoss = 2;
         break;
      case 16:
         this.goldWinTarget = 9;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 8;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 7;
         this.bronzeMaxLoss = 2;
         break;
      case 17:
         this.goldWinTarget = 10;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 9;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 8;
         this.bronzeMaxLoss = 2;
         break;
      case 18:
         this.goldWinTarget = 9;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 8;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 7;
         this.bronzeMaxLoss = 2;
         break;
      case 19:
         this.goldWinTarget = 6;
         this.goldMaxLoss = 0;
         this.silverWinTarget = 5;
         this.silverMaxLoss = 1;
         this.bronzeWinTarget = 5;
         this.bronzeMaxLoss = 2;
      }

      // Percent of net wins over wins, or over half the gold target when wins fall short of it.
      // Level 2 has a gold target of 6, half is 3: 2 wins and 1 loss give 100 / 3 = 33, and 6 wins
      // and 1 loss give 500 / 6 = 83.
      if (this.assessmentMode) {
         if (wins < losses) {
            this.score = 0;
         } else if (wins >= this.goldWinTarget / 2) {
            this.score = (wins - losses) * 100 / wins;
         } else {
            this.score = (wins - losses) * 100 / (this.goldWinTarget / 2);
         }
      } else if (wins >= this.goldWinTarget && losses <= this.goldMaxLoss) {
         // Each gold opens one item: level 3 with bonus 0, else level 4 with bonus 1, else bonus 2
         // alone.
         if (this.lockStates[this.game.chapter][3] == 1) {
            this.lockStates[this.game.chapter][3] = 0;
            this.bonusLocks[this.game.chapter][0] = 0;
         } else if (this.lockStates[this.game.chapter][4] == 1) {
            this.lockStates[this.game.chapter][4] = 0;
            this.bonusLocks[this.game.chapter][1] = 0;
         } else if (this.bonusLocks[this.game.chapter][2] == 1) {
            this.bonusLocks[this.game.chapter][2] = 0;
         }

         this.resultTier = (byte)3;
         // random 0..5 picks one of texts 129..134.
         int random = this.randomInRange(0, 5);
         if (this.expertMode) {
            this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).toString();
         } else if (this.bonusLocks[this.game.chapter][2] == 0) {
            if (this.chosenLanguage == 0 && this.game.chapter == 2) {
               this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).append(this.game.getText(147)).toString();
            } else {
               this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).toString();
            }
         } else if (this.lockStates[this.game.chapter][4] == 0) {
            this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).append(" ").append(this.game.getText(146))
                  .append(" ").append(this.chapterName).append(".").append(this.game.getText(147)).toString();
         } else {
            this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).append(" ").append(this.game.getText(146))
                  .append(" ").append(this.chapterName).append(".").append(this.game.getText(147)).toString();
         }

         // Outside the expert and chapter-2 case, this chain replaces the message built above:
         // with level 4 open it is praise plus text 147, with bonus 2 open praise alone, otherwise
         // praise, text 146, the chapter name and text 147.
         if (this.expertMode || this.bonusLocks[this.game.chapter][2] == 0 && this.chosenLanguage == 0 && this.game.chapter == 2) {
            // The expert and chapter-2 messages chosen above stand.
         } else if (this.lockStates[this.game.chapter][4] == 0) {
            this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).append(this.game.getText(147)).toString();
         } else if (this.bonusLocks[this.game.chapter][2] == 0) {
            this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).toString();
         } else {
            this.statusMessage = new StringBuffer().append(this.game.getText(129 + random)).append(" ").append(this.game.getText(146))
                  .append(" ").append(this.chapterName).append(".").append(this.game.getText(147)).toString();
         }

         this.medalX = 70;
         // Gold medal frames per language are 0, 7, 10, 13 and 16; silver and bronze use the next
         // two frames, so language 2 gives 10, 11 and 12.
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(59, 27649, 0);
            break;
         case 1:
            this.game.setSpriteFrame(59, 27649, 7);
            break;
         case 2:
            this.game.setSpriteFrame(59, 27649, 10);
            break;
         case 3:
            this.game.setSpriteFrame(59, 27649, 13);
            break;
         case 4:
            this.game.setSpriteFrame(59, 27649, 16);
         }

         // Slot 60 shows frame 3, 4 or 5 for gold, silver or bronze.
         this.game.setSpriteFrame(60, 27649, 3);
      } else if (wins >= this.silverWinTarget && losses <= this.silverMaxLoss) {
         this.resultTier = (byte)2;
         // random 0..1 picks text 135 or 136.
         int random = this.randomInRange(0, 1);
         this.statusMessage = new StringBuffer().append(this.game.getText(135 + random)).toString();
         this.medalX = 62;
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(59, 27649, 1);
            break;
         case 1:
            this.game.setSpriteFrame(59, 27649, 8);
            break;
         case 2:
            this.game.setSpriteFrame(59, 27649, 11);
            break;
         case 3:
            this.game.setSpriteFrame(59, 27649, 14);
            break;
         case 4:
            this.game.setSpriteFrame(59, 27649, 17);
         }

         this.game.setSpriteFrame(60, 27649, 4);
      } else if (wins >= this.bronzeWinTarget && losses <= this.bronzeMaxLoss) {
         this.resultTier = (byte)1;
         this.statusMessage = new StringBuffer().append(this.game.getText(137)).toString();
         this.medalX = 55;
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(59, 27649, 2);
            break;
         case 1:
            this.game.setSpriteFrame(59, 27649, 9);
            break;
         case 2:
            this.game.setSpriteFrame(59, 27649, 12);
            break;
         case 3:
            this.game.setSpriteFrame(59, 27649, 15);
            break;
         case 4:
            this.game.setSpriteFrame(59, 27649, 18);
         }

         this.game.setSpriteFrame(60, 27649, 5);
      } else {
         this.resultTier = (byte)0;
         // random 0..7 picks one of texts 138..145, and slot 57 switches to frame 1.
         int random = this.randomInRange(0, 7);
         this.statusMessage = new StringBuffer().append(this.game.getText(138 + random)).toString();
         this.game.setSpriteFrame(57, 2048, 1);
      }

      // Only normal play keeps a best. The level's row is level % 5, so level 12 in chapter 2
      // writes entry 2.
      if (!this.assessmentMode && !this.challengeMode) {
         byte best = this.bestRatings[this.game.chapter][this.game.level % 5];
         if (this.resultTier >= best) {
            this.bestRatings[this.game.chapter][this.game.level % 5] = this.resultTier;
         }
      }

   }

   /**
    * Draws the result card: the counts (trip figures for levels 3 and 15), the medal and its label
    * when a tier was reached or the slot 57 animation otherwise, and statusMessage from baseY - 7
    * downward.
    */
   public void paintResult(Graphics g) {
      if (this.cardSprites == null) {
         this.cardSprites = Resources.loadSpriteSet(27651);
         this.game.initSprite(27649);
      }

      this.game.drawSprite(g, this.cardSprites, 27649, 0, 0, 0, 0);
      this.drawLabel(g, this.game.getText(165), 170, 15, 17, 1, 2);
      if (this.textFont == null) {
         this.textFont = Resources.loadSpriteSet(40960);
      }

      this.game.setFont(this.textFont);
      if (this.game.level != 15 && this.game.level != 3) {
         this.game.drawText(g, new StringBuffer().append(this.game.wins).toString(), 70, 84, 20);
         this.game.drawText(g, new StringBuffer().append(this.game.mistakes).toString(), 70, 124, 20);
      } else {
         this.game.drawText(g, new StringBuffer().append(this.game.tripCount).toString(), 70, 84, 20);
         this.game.drawText(g, new StringBuffer().append(this.game.mistakeTotal).toString(), 70, 124, 20);
      }

      if (this.resultTier != 0) {
         this.game.updateAnimation(59, this.game.frameTime);
         this.game.drawAnimation(g, this.cardSprites, 59, this.medalX + 60, 70, 0);
         this.game.updateAnimation(60, this.game.frameTime);
         this.game.drawAnimation(g, this.cardSprites, 60, 160, 100, 0);
      } else {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 150, 60, 0);
      }

      this.drawTextRes(g, this.statusMessage, 160, this.baseY + 18 - 25, 230, 2, 17, 0, 2);
   }

   /**
    * Only wins count: a challenge is cleared at 7 wins for levels 0 and 7, 6 for level 16, 10 for
    * 17 and 9 for 18. Clearing sets challengeCleared[challengeIndex] and saves.
    */
   public void checkChallengeResult() {
      // Levels outside this switch keep goldWinTarget from the previous grading.
      switch(this.game.level) {
      case 0:
         this.goldWinTarget = 7;
         break;
      case 7:
         this.goldWinTarget = 7;
         break;
      case 16:
         this.goldWinTarget = 6;
         break;
      case 17:
         this.goldWinTarget = 10;
         break;
      case 18:
         this.goldWinTarget = 9;
      }

      // Both clear branches do the same work: mark the challenge cleared, load the card sprites
      // with slot 62 on frame 6, set its flag once and save. Every outcome ends on page 32.
      if (this.game.wins >= this.goldWinTarget && (this.game.level == 0 || this.game.level == 18 || this.game.level == 17)) {
         log("here 11111");
         this.cleared = true;
         if (this.cardSprites == null) {
            this.cardSprites = Resources.loadSpriteSet(27651);
            this.game.initSprite(27649);
            this.game.setSpriteFrame(62, 27649, 6);
         }

         if (this.challengeCleared[this.challengeIndex] == 0) {
            this.challengeCleared[this.challengeIndex] = 1;
         }

         this.syncProfile(1, this.profileIndex);
      } else if (this.game.wins >= this.goldWinTarget) {
         log("here 22222");
         this.cleared = true;
         if (this.cardSprites == null) {
            this.cardSprites = Resources.loadSpriteSet(27651);
            this.game.initSprite(27649);
            this.game.setSpriteFrame(62, 27649, 6);
         }

         if (this.challengeCleared[this.challengeIndex] == 0) {
            this.challengeCleared[this.challengeIndex] = 1;
         }

         this.syncProfile(1, this.profileIndex);
      } else {
         log("here 33333");
         this.cleared = false;
         this.game.setSpriteFrame(57, 2048, 1);
      }

      this.game.page = 32;
   }

   /**
    * Page 32 for challenges. Select after a clear, or Back after a failure, returns to the
    * challenge menu and drops the question tables; select after a failure restarts the same level
    * through page 26 with counters reset.
    */
   public void paintRoundResult(Graphics g) {
      if (this.cardSprites == null) {
         this.cardSprites = Resources.loadSpriteSet(27651);
         this.game.initSprite(27649);
      }

      this.game.drawSprite(g, this.cardSprites, 27649, 0, 0, 0, 0);
      this.drawLabel(g, this.game.getText(165), 160, 15, 17, 1, 2);
      if (this.textFont == null) {
         this.textFont = Resources.loadSpriteSet(40960);
      }

      this.game.setFont(this.textFont);
      if (this.game.level != 15 && this.game.level != 3) {
         this.game.drawText(g, new StringBuffer().append(this.game.wins).toString(), 70, 82, 20);
      } else {
         this.game.drawText(g, new StringBuffer().append(this.game.tripCount).toString(), 70, 82, 20);
      }

      if (this.cleared) {
         this.game.updateAnimation(62, this.game.frameTime);
         this.game.drawAnimation(g, this.cardSprites, 62, 190, 80, 0);
         this.statusMessage = this.game.getText(169);
      } else {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 165, 65, 0);
         this.statusMessage = this.game.getText(170);
      }

      this.drawTextRes(g, this.statusMessage, 160, this.baseY + 18 - 25, 240, 2, 17, 0, 2);
      if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (this.isBackPressed()) {
            if (!this.cleared) {
               if (PuzzleCanvas.questions != null) {
                  PuzzleCanvas.questions = null;
                  PuzzleCanvas.answers = null;
               }

               this.game.page = 13;
               this.challengeMode = false;
            }

            this.requestRepaint();
         }
      } else {
         if (this.cleared) {
            if (PuzzleCanvas.questions != null) {
               PuzzleCanvas.questions = null;
               PuzzleCanvas.answers = null;
            }

            this.game.page = 13;
            this.challengeMode = false;
            this.cleared = false;
         } else {
            this.challengeMode = true;
            this.game.continueGame = true;
            this.game.wins = 0;
            this.game.mistakes = 0;
            this.game.tripCount = 0;
            this.game.mistakeTotal = 0;
            this.game.needsAssets = true;
            this.game.page = 26;
            this.game.setupPending = true;
            this.game.levelStarting = true;
            this.gameRecorded = false;
            this.selectedIndex = (byte)0;
            this.game.timer = 0;
            this.game.needsReload = true;
            // Levels 6, 8, 9, 10, 11 and 13 get 61 timer ticks, the others 60. The same list
            // recurs in handleChallengeSelect, paintAssessmentIntro, handleLevelSelect and
            // nextRound, and the copies must be kept in step.
            if (this.game.level != 10 && this.game.level != 11 && this.game.level != 6 && this.game.level != 9 && this.game.level != 8 && this.game.level != 13) {
               this.game.timerTicks = 60;
            } else {
               this.game.timerTicks = 61;
            }

            this.game.loadSprites();
         }

         this.requestRepaint();
      }

   }

   /**
    * Page 22: stops audio and frees game resources on every paint before drawing the result card;
    * its input goes to updateSlide.
    */
   public void paintClear(Graphics g) {
      this.game.audio.stopAll();
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 320, 240);
      this.game.releaseResources();
      this.paintResult(g);
   }

   /**
    * Result page input: up and down scroll the message by 2 lines, and select returns to the level
    * list with counters and card sprites cleared.
    */
   public void updateSlide() {
      if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (!this.isUpPressed() && !this.game.upAux) {
            if (this.isDownPressed() || this.game.downAux) {
               if (this.scrollOffset < this.scrollMax - 2) {
                  this.scrollOffset += 2;
               }

               this.requestRepaint();
            }
         } else {
            this.scrollOffset -= 2;
            this.requestRepaint();
         }
      } else {
         this.game.resetGameState();
         this.game.page = 12;
         this.resultPending = false;
         if (this.cardSprites != null) {
            this.cardSprites = null;
         }

         this.game.wins = 0;
         this.game.mistakes = 0;
         this.requestRepaint();
      }

   }

   /**
    * Rows map to levels 0, 16, 7, 18 and 17 and to challengeIndex 0..4. Select resets the
    * counters, calls loadSprites and opens the detail page 34 before play; Back goes to the main
    * menu.
    */
   public void handleChallengeSelect() {
      if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(4);
         this.requestRepaint();
      } else if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(4);
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed() && !this.game.altSelectHeld) {
         if (this.isBackPressed() || this.game.altBackHeld) {
            this.game.page = 9;
            this.selectedIndex = (byte)0;
            this.requestRepaint();
         }
      } else {
         this.game.level = 0;
         if (this.selectedIndex == 0) {
            this.game.level = 0;
            this.challengeIndex = 0;
         } else if (this.selectedIndex == 1) {
            this.game.level = 16;
            this.challengeIndex = 1;
         } else if (this.selectedIndex == 2) {
            this.game.level = 7;
            this.challengeIndex = 2;
         } else if (this.selectedIndex == 3) {
            this.game.level = 18;
            this.challengeIndex = 3;
         } else if (this.selectedIndex == 4) {
            this.game.level = 17;
            this.challengeIndex = 4;
         }

         log(new StringBuffer("Which game is Playing now==>").append(this.game.level).toString());
         log(new StringBuffer("myCurrentChellangeGameNumber==>").append(this.challengeIndex).toString());
         this.challengeMode = true;
         this.game.continueGame = true;
         this.game.wins = 0;
         this.game.mistakes = 0;
         this.game.tripCount = 0;
         this.game.mistakeTotal = 0;
         this.game.needsAssets = true;
         this.game.page = 34;
         this.game.setupPending = true;
         this.game.levelStarting = true;
         this.gameRecorded = false;
         this.selectedIndex = (byte)0;
         this.game.needsReload = true;
         if (this.game.level != 10 && this.game.level != 11 && this.game.level != 6 && this.game.level != 9 && this.game.level != 8 && this.game.level != 13) {
            this.game.timerTicks = 60;
         } else {
            this.game.timerTicks = 61;
         }

         this.game.loadSprites();
         this.game.inGame = true;
         this.game.timer = 0;
         this.requestRepaint();
      }

   }

   /**
    * Same slide as the profile list; each of the five rows shows a clear mark (frame 13) or an
    * empty mark (frame 9) at x 227.
    */
   public void paintChallengeMenu(Graphics g) {
      if (this.slideOffset < 1) {
         this.slideOffset += 6;
         this.baseY += 6;
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 0, 0, 0, 0);
      if (this.slideOffset <= -1) {
         this.game.updateAnimation(51, this.game.frameTime);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 51, 0, 0, 0);
      } else {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 1, 0, 0, 0);
      }

      if (this.slideOffset <= -1) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 35, 200, 0);
      } else {
         this.game.updateAnimation(58, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 58, 35, 200, 0);
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 4, this.slideX, this.slideOffset, 0);

      for(int i = 0; i < 5; ++i) {
         if (i == Math.abs(this.selectedIndex) % 5) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.labelIds[i]), 165, this.baseY + this.itemStep * i, 17, this.highlightFlag, 1);
         if (this.challengeCleared[i] == 1) {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 13, 227, this.baseY + this.itemStep * i, 0);
         } else {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 9, 227, this.baseY + this.itemStep * i, 0);
         }
      }

      this.drawLabel(g, this.game.getText(2), 162, 185, 17, 1, 2);
      if (this.slideOffset >= -1) {
         this.handleChallengeSelect();
      }

   }

   /**
    * Assessment intro: text 47 before the first finished assessment, 48 afterwards. Select starts
    * round roundIndex, and up and down scroll by 6 lines.
    */
   public void paintAssessmentIntro(Graphics g) {
      this.paintBackground(g);
      this.game.updateAnimation(38, this.game.frameTime);
      this.game.drawAnimation(g, this.menuSprites, 38, 0, 120, 0);
      this.paintPanel(g);
      if (this.unlockLevel == 0) {
         this.drawTextById(g, 47, 160, this.baseY, 205, 6, 17, 1, 1);
      } else {
         this.drawTextById(g, 48, 160, this.baseY, 205, 6, 17, 1, 1);
      }

      if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (this.isBackPressed()) {
            if (this.unlockLevel == 0) {
               this.requestRepaint();
               return;
            }

            this.assessmentMode = true;
            this.game.page = 9;
            this.selectedIndex = (byte)0;
            this.requestRepaint();
         } else if (!this.isUpPressed() && !this.game.upAux) {
            if (this.isDownPressed() || this.game.downAux) {
               if (this.scrollOffset < this.scrollMax - 6) {
                  this.scrollOffset += 6;
               }

               this.requestRepaint();
            }
         } else {
            this.scrollOffset -= 6;
            this.requestRepaint();
         }
      } else {
         // The round's level comes from gameOrder, one chapter per round in order.
         this.game.level = 0;
         this.game.level = this.gameOrder[this.roundIndex];
         System.out.println(new StringBuffer("canvas. gameNo ").append(this.game.level).toString());
         System.out.println(new StringBuffer("Which game is Playing now==>").append(this.game.level).toString());
         if (this.game.level == 11 || this.game.level == 13 || this.game.level == 5 || this.game.level == 6 || this.game.level == 7 || this.game.level == 8 || this.game.level == 9 || this.game.level == 15
               || this.game.level == 18) {
            this.game.continueGame = true;
         }

         this.game.needsAssets = true;
         this.game.page = 26;
         this.game.setupPending = true;
         this.game.levelStarting = true;
         this.gameRecorded = false;
         this.selectedIndex = (byte)0;
         if (this.game.level != 10 && this.game.level != 11 && this.game.level != 6 && this.game.level != 9 && this.game.level != 8 && this.game.level != 13) {
            this.game.timerTicks = 60;
         } else {
            this.game.timerTicks = 61;
         }

         this.game.loadSprites();
         this.assessmentMode = true;
         this.game.inGame = true;
         this.game.timer = 0;
         this.requestRepaint();
      }

   }

   /**
    * Six entries laid out two per row: Left and Right step through 0..5 with wrap, Up and Down
    * move by a row with wrap (0 up gives 4, 5 down gives 1). Notice and result panels take over
    * the keys while shown.
    */
   public void paintMainMenu(Graphics g) {
      if (!this.showingMessage && !this.showingResult) {
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)1;
      }

      // Reloaded when another page has cleared the shared static set.
      if (PuzzleCanvas.sprites == null) {
         PuzzleCanvas.sprites = Resources.loadSpriteSet(26625);
         this.game.initSprite(26624);
         this.game.setSpriteFrame(55, 26624, 6);
         this.setCursorSprite();
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 26624, 0, 0, 0, 0);

      // The selected entry is drawn as its text label at the top instead of as its sprite.
      for(int i = 0; i < 6; ++i) {
         if (this.selectedIndex != i) {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 26624, 1 + i, 0, 0, 0);
         } else {
            this.drawLabel(g, this.game.getText(menuItemIds[i]), 168, 21, 17, 0, 2);
         }
      }

      this.game.updateAnimation(56, this.game.frameTime);
      this.game.drawAnimation(g, PuzzleCanvas.sprites, 56, this.menuArrowX, this.menuArrowY, 0);
      this.game.updateAnimation(54, this.game.frameTime);
      this.game.drawAnimation(g, PuzzleCanvas.sprites, 54, 0 + this.game.deltaX, 0 + this.game.deltaY, 0);
      this.game.updateAnimation(55, this.game.frameTime);
      this.game.drawAnimation(g, PuzzleCanvas.sprites, 55, 0 + this.game.deltaX, 0 + this.game.deltaY - 75, 0);
      if (this.unlockLevel == 0) {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 26624, 13, 120, 50, 0);
      }

      // The notice panel is skipped once progressLevel reaches 2; at progressLevel 1 with the menu
      // unlocked it shows text 45, otherwise 46.
      if (this.showingMessage && this.progressLevel != 2) {
         this.paintPanel(g);
         if (this.progressLevel == 1 && this.unlockLevel == 1) {
            this.drawTextRes(g, this.game.getText(45), 160, this.baseY + 30, 180, 5, 17, 1, 1);
         } else {
            this.drawTextRes(g, this.game.getText(46), 160, this.baseY + 30, 190, 5, 17, 1, 1);
         }
      } else if (this.showingResult) {
         // enterState sets 2000 for page 9; the first paint with the result panel swaps it for 192
         // plus randomInRange(0, 9), and that choice then stays for the visit.
         if (this.textId == 2000) {
            this.textId = 192 + this.randomInRange(0, 9);
         }

         this.paintPanel(g);
         if (this.textId == 198) {
            this.drawTextById(g, this.textId, 160, this.baseY + 35, 190, 5, 17, 1, 1);
         } else {
            this.drawTextById(g, this.textId, 160, this.baseY + 35, 190, 5, 17, 1, 1);
         }
      } else {
         this.showingMessage = false;
      }

      if (this.errorTimer > 0) {
         this.drawLabel(g, this.game.getText(150), 160, 10, 17, 0, 2);
         --this.errorTimer;
      }

      if (!this.isDownPressed() && !this.game.downAux) {
         if (!this.isUpPressed() && !this.game.upAux) {
            if (this.isLeftPressed()) {
               if (this.showingMessage || this.showingResult) {
                  this.requestRepaint();
                  return;
               }

               if (this.selectedIndex != 0) {
                  --this.selectedIndex;
               } else {
                  this.selectedIndex = (byte)5;
               }

               this.setCursorSprite();
               this.requestRepaint();
            } else if (this.isRightPressed()) {
               if (this.showingMessage || this.showingResult) {
                  this.requestRepaint();
                  return;
               }

               if (this.selectedIndex != 5) {
                  ++this.selectedIndex;
               } else {
                  this.selectedIndex = (byte)0;
               }

               this.setCursorSprite();
               this.requestRepaint();
            } else if (!this.isSelectPressed() && !this.isActionPressed() && !this.game.altSelectHeld) {
               if (this.isBackPressed()) {
                  if (this.showingMessage || this.showingResult) {
                     this.requestRepaint();
                     return;
                  }

                  this.game.page = 20;
                  this.selectedIndex = (byte)0;
                  this.requestRepaint();
               }
            } else {
               if (this.showingMessage) {
                  this.softKeyLeft = (byte)1;
                  this.softKeyRight = (byte)1;
                  this.showingMessage = false;
                  this.requestRepaint();
                  return;
               }

               if (this.showingResult) {
                  this.softKeyLeft = (byte)1;
                  this.softKeyRight = (byte)1;
                  this.showingResult = false;
                  this.requestRepaint();
                  return;
               }

               // Entry 0 opens the chapter page only after the first assessment; before that it
               // flashes text 150 for 20 frames and opens the notice panel.
               if (this.hasCatalogUrl) {
                  switch(this.selectedIndex) {
                  case 0:
                     if (this.unlockLevel == 1) {
                        this.game.page = 21;
                        break;
                     }

                     this.errorTimer = (byte)20;
                     this.scrollOffset = 0;
                     this.softKeyLeft = (byte)1;
                     this.softKeyRight = (byte)-1;
                     this.showingMessage = true;
                     break;
                  case 1:
                     this.game.page = 23;
                     break;
                  case 2:
                     this.game.page = 13;
                     break;
                  case 3:
                     this.game.page = 24;
                     break;
                  case 4:
                     this.game.page = 14;
                     PuzzleCanvas.sprites = null;
                     break;
                  case 5:
                     this.game.platformRequest(this.storeUrl);
                  }
               } else {
                  switch(this.selectedIndex) {
                  case 0:
                     if (this.unlockLevel == 1) {
                        this.game.page = 21;
                        break;
                     }

                     this.errorTimer = (byte)20;
                     this.scrollOffset = 0;
                     this.softKeyLeft = (byte)1;
                     this.softKeyRight = (byte)-1;
                     this.showingMessage = true;
                     break;
                  case 1:
                     this.game.page = 23;
                     break;
                  case 2:
                     this.game.page = 13;
                     break;
                  case 3:
                     this.game.page = 24;
                     break;
                  case 4:
                     this.game.page = 15;
                     PuzzleCanvas.sprites = null;
                     break;
                  case 5:
                     this.game.page = 16;
                     PuzzleCanvas.sprites = null;
                  }
               }

               this.selectedIndex = (byte)0;
               this.setCursorSprite();
               this.requestRepaint();
            }
         } else {
            if (this.showingMessage || this.showingResult) {
               this.scrollOffset -= 5;
               this.requestRepaint();
               return;
            }

            if (this.selectedIndex == 0) {
               this.selectedIndex = (byte)4;
            } else if (this.selectedIndex == 1) {
               this.selectedIndex = (byte)5;
            } else {
               this.selectedIndex = (byte)(this.selectedIndex - 2);
            }

            this.setCursorSprite();
            this.requestRepaint();
         }
      } else {
         if (this.showingMessage || this.showingResult) {
            if (this.scrollOffset < this.scrollMax - 5) {
               this.scrollOffset += 5;
            }

            this.requestRepaint();
            return;
         }

         if (this.selectedIndex == 4) {
            this.selectedIndex = (byte)0;
         } else if (this.selectedIndex == 5) {
            this.selectedIndex = (byte)1;
         } else {
            this.selectedIndex = (byte)(this.selectedIndex + 2);
         }

         this.setCursorSprite();
         this.requestRepaint();
      }

      if (this.isExitPressed()) {
         this.game.page = 20;
         this.requestRepaint();
      }

   }

   /**
    * Places the menu arrow on the 2 by 3 grid: x 55 or 137 by column (52 for entry 4), y 65, 124
    * or 175 by row; slot 54 shows the frame equal to the entry index.
    */
   public void setCursorSprite() {
      this.game.setSpriteFrame(56, 26624, 7);
      switch(this.selectedIndex) {
      case 0:
         this.game.setSpriteFrame(54, 26624, 0);
         this.menuArrowX = 55;
         this.menuArrowY = 65;
         break;
      case 1:
         this.game.setSpriteFrame(54, 26624, 1);
         this.menuArrowX = 137;
         this.menuArrowY = 65;
         break;
      case 2:
         this.game.setSpriteFrame(54, 26624, 2);
         this.menuArrowX = 55;
         this.menuArrowY = 124;
         break;
      case 3:
         this.game.setSpriteFrame(54, 26624, 3);
         this.menuArrowX = 137;
         this.menuArrowY = 124;
         break;
      case 4:
         this.game.setSpriteFrame(54, 26624, 4);
         this.menuArrowX = 52;
         this.menuArrowY = 175;
         break;
      case 5:
         this.game.setSpriteFrame(54, 26624, 5);
         this.menuArrowX = 137;
         this.menuArrowY = 175;
      }

   }

   /**
    * Sets the chapter-page graphics for the current row: slot 61 shows frame base + row, with base
    * 0, 5, 9, 13 or 17 by language (language 2, row 1 gives 10), and slot 57 shows frames 14..17
    * by row.
    */
   public void updateDifficulty() {
      switch(this.selectedIndex) {
      case 0:
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(61, 29696, 0);
            break;
         case 1:
            this.game.setSpriteFrame(61, 29696, 5);
            break;
         case 2:
            this.game.setSpriteFrame(61, 29696, 9);
            break;
         case 3:
            this.game.setSpriteFrame(61, 29696, 13);
            break;
         case 4:
            this.game.setSpriteFrame(61, 29696, 17);
         }

         this.game.setSpriteFrame(57, 2048, 14);
         break;
      case 1:
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(61, 29696, 1);
            break;
         case 1:
            this.game.setSpriteFrame(61, 29696, 6);
            break;
         case 2:
            this.game.setSpriteFrame(61, 29696, 10);
            break;
         case 3:
            this.game.setSpriteFrame(61, 29696, 14);
            break;
         case 4:
            this.game.setSpriteFrame(61, 29696, 18);
         }

         this.game.setSpriteFrame(57, 2048, 15);
         break;
      case 2:
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(61, 29696, 2);
            break;
         case 1:
            this.game.setSpriteFrame(61, 29696, 7);
            break;
         case 2:
            this.game.setSpriteFrame(61, 29696, 11);
            break;
         case 3:
            this.game.setSpriteFrame(61, 29696, 15);
            break;
         case 4:
            this.game.setSpriteFrame(61, 29696, 19);
         }

         this.game.setSpriteFrame(57, 2048, 16);
         break;
      case 3:
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(61, 29696, 3);
            break;
         case 1:
            this.game.setSpriteFrame(61, 29696, 8);
            break;
         case 2:
            this.game.setSpriteFrame(61, 29696, 12);
            break;
         case 3:
            this.game.setSpriteFrame(61, 29696, 16);
            break;
         case 4:
            this.game.setSpriteFrame(61, 29696, 20);
         }

         this.game.setSpriteFrame(57, 2048, 17);
      }

   }

   /**
    * Draws the pause list only, rows 4 pixels apart below y 60; updatePauseMenu handles its keys.
    */
   public void paintPauseMenu(Graphics g) {
      this.paintBackground(g);
      if (this.cursorImage == null) {
         this.cursorImage = Resources.getImage(61440);
      }

      for(int i = 0; i < this.menuIds.length; ++i) {
         this.itemY = 60 + (this.cursorImage.getHeight() + 4) * i;
         g.drawImage(this.cursorImage, 160, this.itemY, 17);
         if (i == Math.abs(this.selectedIndex) % this.menuIds.length) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.menuIds[i]), 160, this.itemY + 2, 17, this.highlightFlag, 1);
      }

   }

   /**
    * Row 0 returns to page 27, rows 1 and 2 toggle sound and vibration, and row 3 opens page 11,
    * where select leaves the level.
    */
   public void updatePauseMenu() {
      // When audio.player.isPlaying(2) is false, all audio is stopped.
      if (!this.game.audio.player.isPlaying(2)) {
         this.game.audio.stopAll();
      }

      if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(this.menuIds.length - 1);
         this.requestRepaint();
      } else if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(this.menuIds.length - 1);
         this.requestRepaint();
      } else if (this.isSelectPressed() || this.isActionPressed()) {
         switch(this.selectedIndex) {
         case 0:
            this.game.page = 27;
            this.cursorImage = null;
            this.requestRepaint();
            break;
         case 1:
            this.toggleSound();
            break;
         case 2:
            this.toggleVibration();
            break;
         case 3:
            this.game.page = 11;
         }

         this.requestRepaint();
      }

   }

   /**
    * Chapter page: unselected chapters are drawn as still frames, the selected one through
    * animation 61 set by updateDifficulty, all shifted up 45 pixels; the selector animation sits
    * at a fixed point per chapter.
    */
   public void paintChapterSelect(Graphics g) {
      int offsetY = 45;
      this.game.drawSprite(g, PuzzleCanvas.sprites, 29696, 71, 0, 0, 0);

      for(int i = 0; i < 4; ++i) {
         if (this.selectedIndex != i) {
            int frameBase = 0;
            // frameBase is 4 * languageIndex, and unselected entry i draws frame frameBase + i
            // (languageIndex 2, entry 3 gives frame 11).
            switch(this.languageIndex) {
            case 0:
               frameBase = 0;
               break;
            case 1:
               frameBase = 4;
               break;
            case 2:
               frameBase = 8;
               break;
            case 3:
               frameBase = 12;
               break;
            case 4:
               frameBase = 16;
            }

            this.game.drawSprite(g, PuzzleCanvas.sprites, 29696, frameBase + i, 0, 0 - offsetY, 0);
         }
      }

      if (this.selectedIndex == 0) {
         this.selectorX = 95;
         this.selectorY = 40;
      } else if (this.selectedIndex == 1) {
         this.selectorX = 251;
         this.selectorY = 108;
      } else if (this.selectedIndex == 2) {
         this.selectorX = 25;
         this.selectorY = 170;
      } else if (this.selectedIndex == 3) {
         this.selectorX = 175;
         this.selectorY = 195;
      }

      this.game.updateAnimation(61, this.game.frameTime);
      this.game.drawAnimation(g, PuzzleCanvas.sprites, 61, 0, 0 - offsetY, 0);
      this.game.updateAnimation(53, this.game.frameTime);
      this.game.drawAnimation(g, PuzzleCanvas.sprites, 53, this.selectorX, this.selectorY, 0);
      // Slot 57 is drawn 30 pixels higher once a choice is confirmed.
      if (!this.game.promptConfirmed) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 75, 190, 0);
      } else {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 75, 160, 0);
      }

   }

   /**
    * The page change waits until animation 57, set to frame 6 on select, reaches frame 2. The
    * chosen index becomes both chapter and chosenChapter.
    */
   public void updateChapterSelect() {
      if (this.game.promptConfirmed && this.game.getSpriteFrame(57) == 2) {
         this.game.page = 12;
         this.game.chapter = this.selectedIndex;
         this.chosenChapter = this.selectedIndex;
         this.selectedIndex = (byte)0;
         this.game.promptRequested = false;
         this.game.promptConfirmed = false;
      }

      // Up and Down wrap over rows 0..3 and refresh the chapter graphics.
      if (this.isDownPressed()) {
         if (this.selectedIndex != 3) {
            ++this.selectedIndex;
         } else {
            this.selectedIndex = (byte)0;
         }

         this.updateDifficulty();
         this.game.promptRequested = true;
         this.requestRepaint();
      } else if (this.isUpPressed()) {
         if (this.selectedIndex != 0) {
            --this.selectedIndex;
         } else {
            this.selectedIndex = (byte)3;
         }

         this.updateDifficulty();
         this.game.promptRequested = true;
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed() && !this.game.altSelectHeld) {
         if (this.isBackPressed() || this.game.altBackHeld) {
            this.game.page = 9;
            PuzzleCanvas.sprites = Resources.loadSpriteSet(31746);
            this.game.initSprite(31744);
            this.selectedIndex = (byte)0;
            this.game.promptRequested = false;
            this.game.promptConfirmed = false;
            this.requestRepaint();
         }
      } else {
         this.game.promptRequested = true;
         this.game.promptConfirmed = true;
         this.game.setSpriteFrame(57, 2048, 6);
         this.requestRepaint();
      }

   }

   /**
    * Same slide as the profile list; each level row shows a lock icon when locked and a rating
    * mark at x 225: frame 10 for tier 3, 11 for tier 2, 12 for tier 1 (2 pixels lower) and 9 for
    * none.
    */
   public void paintLevels(Graphics g) {
      if (this.slideOffset < 1) {
         this.slideOffset += 6;
         this.baseY += 6;
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 0, 0, 0, 0);
      if (this.slideOffset <= -1) {
         this.game.updateAnimation(51, this.game.frameTime);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 51, 0, 0, 0);
      } else {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 1, 0, 0, 0);
      }

      if (this.slideOffset <= -1) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 35, 200, 0);
      } else {
         this.game.updateAnimation(58, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 58, 35, 200, 0);
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 4, this.slideX, this.slideOffset, 0);

      for(int i = 0; i < this.gameIds[this.game.chapter].length; ++i) {
         if (i == Math.abs(this.selectedIndex) % this.gameIds[this.game.chapter].length) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.gameIds[this.game.chapter][i]), 158, this.baseY + this.itemStep * i + 38, 17, this.highlightFlag, 1);
         this.iconOffsetX = 65;
         if (this.lockStates[this.game.chapter][i] != 0) {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 5, this.iconOffsetX + 12, this.baseY + this.itemStep * i + 42, 0);
         }

         if (this.bestRatings[this.game.chapter][i] == 3) {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 10, 225, this.baseY + this.itemStep * i + 38, 0);
         } else if (this.bestRatings[this.game.chapter][i] == 2) {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 11, 225, this.baseY + this.itemStep * i + 38, 0);
         } else if (this.bestRatings[this.game.chapter][i] == 1) {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 12, 225, this.baseY + this.itemStep * i + 40, 0);
         } else {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 9, 225, this.baseY + this.itemStep * i + 38, 0);
         }
      }

      if (this.slideOffset >= -1) {
         this.handleLevelSelect();
      }

   }

   public void handleLevelSelect() {
      if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(this.gameIds[this.game.chapter].length - this.lockCount - 1);
         this.requestRepaint();
      } else if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(this.gameIds[this.game.chapter].length - this.lockCount - 1);
         this.requestRepaint();
      } else {
         if (this.isSelectPressed() || this.isActionPressed() || this.game.altSelectHeld) {
            this.game.level = 0;

            // The level number is the total size of earlier chapters plus the row: chapter 2, row
            // 1 gives 5 + 5 + 1 = 11.
            for(int i = 0; i < this.game.chapter; ++i) {
               this.game.level += this.gameIds[i].length;
            }

            this.game.level += this.selectedIndex;
            // Levels 5-9, 11, 13, 15 and 18 set continueGame; paintAssessmentIntro repeats this
            // list, and the two must agree.
            if (this.game.level == 11 || this.game.level == 13 || this.game.level == 5 || this.game.level == 6 || this.game.level == 7 || this.game.level == 8 || this.game.level == 9
                  || this.game.level == 15 || this.game.level == 18) {
               this.game.continueGame = true;
            }

            this.game.needsAssets = true;
            this.game.page = 26;
            this.game.setupPending = true;
            this.game.levelStarting = true;
            this.gameRecorded = false;
            this.game.needsReload = true;
            this.selectedIndex = (byte)0;
            if (this.game.level != 10 && this.game.level != 11 && this.game.level != 6 && this.game.level != 9 && this.game.level != 8 && this.game.level != 13) {
               this.game.timerTicks = 60;
            } else {
               this.game.timerTicks = 61;
            }

            this.game.loadSprites();
            this.game.inGame = true;
            this.game.timer = 0;
            this.requestRepaint();
            return;
         }

         // Back returns to the chapter page with level and chapter reset and the chapter graphics
         // set for the first row.
         if (this.isBackPressed() || this.game.altBackHeld) {
            this.game.page = 21;
            this.game.level = 0;
            this.game.chapter = 0;
            this.selectedIndex = (byte)0;
            this.game.promptRequested = true;
            this.game.promptConfirmed = false;
            this.updateDifficulty();
            this.requestRepaint();
         }
      }

   }

   /**
    * Page 11. Select leaves play and returns to where the level came from: the main menu after an
    * assessment round, the bonus list, the challenge menu, or the level list, clearing counters,
    * tables and resources. From options it goes on to the profile page instead. Back returns to
    * the pause menu, or to options.
    */
   public void paintIntroScreen(Graphics g) {
      this.paintBackground(g);
      this.statusMessage = this.game.getText(42);
      this.drawTextById(g, 42, 160, this.baseY, 205, 8, 17, 0, 2);
      if (!this.isSelectPressed() && !this.game.altSelectHeld) {
         if (this.isBackPressed() || this.game.altBackHeld) {
            if (this.pendingStart) {
               this.game.page = 15;
               this.pendingStart = false;
               this.requestRepaint();
               return;
            }

            this.game.page = 28;
            this.requestRepaint();
         }
      } else {
         if (this.pendingStart) {
            this.game.page = 5;
            this.requestRepaint();
            return;
         }

         if (this.assessmentMode) {
            this.game.needsAssets = true;
            this.assessmentMode = false;
            this.game.page = 9;
         } else if (this.bonusIntro) {
            this.game.needsAssets = true;
            this.bonusIntro = false;
            this.game.page = 25;
            this.requestRepaint();
         } else if (this.challengeMode) {
            this.game.needsAssets = true;
            this.challengeMode = false;
            this.game.page = 13;
            this.requestRepaint();
         } else {
            this.game.page = 12;
            this.requestRepaint();
         }

         this.game.roundLost = false;
         this.game.roundWon = false;
         this.game.wins = 0;
         this.game.mistakes = 0;
         this.game.tripCount = 0;
         this.game.mistakeTotal = 0;
         if (PuzzleCanvas.questions != null) {
            PuzzleCanvas.questions = null;
            PuzzleCanvas.answers = null;
         }

         if (this.game.board.wordTable != null) {
            this.game.board.wordTable = null;
            this.game.board.partTable = null;
            this.game.board.letterTable = null;
            this.game.board.partFrames = null;
         }

         this.game.releaseResources();
         if (PuzzleCanvas.answerGrid != null) {
            this.game.clearBoardCache();
         }
      }

   }

   /**
    * Each toggle is saved to the current profile at once.
    */
   public void toggleSound() {
      if (this.soundOn) {
         this.soundOn = false;
         this.game.audio.stopAll();
         this.syncProfile(1, this.profileIndex);
      } else {
         this.soundOn = true;
         this.game.audio.playMusic((byte)2);
         this.syncProfile(1, this.profileIndex);
      }

   }

   public void toggleVibration() {
      if (this.vibrationOn) {
         this.vibrationOn = false;
         this.syncProfile(1, this.profileIndex);
      } else {
         // vibrationOn must be set before vibrate, which does nothing while it is off; the buzz
         // confirms the change.
         this.vibrationOn = true;
         this.vibrate(100);
         this.syncProfile(1, this.profileIndex);
      }

   }

   /**
    * Options list. Rows 0..2 toggle sound, vibration and mode, and their labels show the state
    * through drawLabel; row 3 opens page 11 and row 4 the language page, both marked as opened
    * from options.
    */
   public void paintOptions(Graphics g) {
      this.paintBackground(g);
      if (this.cursorImage == null) {
         this.cursorImage = Resources.getImage(61440);
      }

      this.drawLabel(g, this.game.getText(6), 160, 2, 17, 1, 2);

      for(int i = 0; i < this.menuIds.length; ++i) {
         this.itemY = 60 + (this.cursorImage.getHeight() + 4) * i;
         g.drawImage(this.cursorImage, 160, this.itemY, 17);
         if (i == Math.abs(this.selectedIndex) % this.menuIds.length) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.menuIds[i]), 160, this.itemY + 2, 17, this.highlightFlag, 1);
      }

      if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(this.menuIds.length - 1);
         this.requestRepaint();
      } else if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(this.menuIds.length - 1);
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (this.isBackPressed()) {
            if (this.hasCatalogUrl) {
               this.game.page = 14;
            } else {
               this.game.page = 9;
            }

            this.requestRepaint();
         }
      } else {
         switch(this.selectedIndex) {
         case 0:
            this.toggleSound();
            break;
         case 1:
            this.toggleVibration();
            break;
         case 2:
            this.cycleMode();
            break;
         case 3:
            this.pendingStart = true;
            this.game.page = 11;
            break;
         case 4:
            this.pendingStart = true;
            // pendingSelect puts the language cursor back on the current language when that page
            // opens.
            this.pendingSelect = true;
            this.game.page = 2;
         }

         this.requestRepaint();
      }

   }

   /**
    * Page 14, reached from the main menu when a catalog address exists; row 0 opens options and
    * row 1 help.
    */
   public void paintSubMenu(Graphics g) {
      this.paintBackground(g);
      if (this.cursorImage == null) {
         this.cursorImage = Resources.getImage(61440);
      }

      this.drawLabel(g, this.game.getText(4), 160, 2, 17, 1, 2);

      for(int i = 0; i < this.selectionIds.length; ++i) {
         this.itemY = 60 + (this.cursorImage.getHeight() + 4) * i;
         g.drawImage(this.cursorImage, 160, this.itemY, 17);
         if (i == Math.abs(this.selectedIndex) % this.selectionIds.length) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.selectionIds[i]), 160, this.itemY + 2, 17, this.highlightFlag, 1);
      }

      if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(this.selectionIds.length - 1);
         this.requestRepaint();
      } else if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(this.selectionIds.length - 1);
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (this.isBackPressed()) {
            this.game.page = 9;
            this.scrollOffset = 0;
            this.requestRepaint();
         }
      } else {
         switch(this.selectedIndex) {
         case 0:
            this.game.page = 15;
            this.scrollOffset = 0;
            break;
         case 1:
            this.game.page = 16;
            this.scrollOffset = 0;
         }

         this.requestRepaint();
      }

   }

   /**
    * Help list of menuCount rows labelled menuBase + i; rows 0, 1 and 2 open pages 19, 17 and 18.
    */
   public void paintHelpMenu(Graphics g) {
      this.paintBackground(g);
      if (this.cursorImage == null) {
         this.cursorImage = Resources.getImage(61440);
      }

      this.drawLabel(g, this.game.getText(7), 160, 2, 17, 1, 2);

      for(int i = 0; i < this.menuCount; ++i) {
         this.itemY = 60 + (this.cursorImage.getHeight() + 4) * i;
         g.drawImage(this.cursorImage, 160, this.itemY, 17);
         if (i == Math.abs(this.selectedIndex) % this.menuIds.length) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.menuBase + i), 160, this.itemY + 2, 17, this.highlightFlag, 1);
      }

      if (this.isUpPressed()) {
         this.selectedIndex = this.prevIndex(this.menuCount - 1);
         this.requestRepaint();
      } else if (this.isDownPressed()) {
         this.selectedIndex = this.nextIndex(this.menuCount - 1);
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (this.isBackPressed()) {
            if (this.hasCatalogUrl) {
               this.game.page = 14;
            } else {
               this.game.page = 9;
            }

            this.selectedIndex = (byte)0;
            this.requestRepaint();
         }
      } else {
         switch(this.selectedIndex) {
         case 0:
            this.game.page = 19;
            this.scrollOffset = 0;
            break;
         case 1:
            this.game.page = 17;
            this.scrollOffset = 0;
            break;
         case 2:
            this.game.page = 18;
            this.scrollOffset = 0;
         }

         this.requestRepaint();
      }

   }

   public void paintHelpA(Graphics g) {
      this.paintBackground(g);
      this.drawLabel(g, this.game.getText(17), 160, 10, 17, 1, 2);
      this.drawTextById(g, this.textId, 160, this.baseY + 15, 200, 9, 17, 0, 2);
      if (this.isBackPressed()) {
         this.game.page = 16;
         this.selectedIndex = (byte)0;
         this.requestRepaint();
      } else if (!this.isUpPressed() && !this.game.upAux) {
         if (this.isDownPressed() || this.game.downAux) {
            if (this.scrollOffset < this.scrollMax - 9) {
               this.scrollOffset += 9;
            }

            this.requestRepaint();
         }
      } else {
         this.scrollOffset -= 9;
         this.requestRepaint();
      }

   }

   /**
    * Same as paintHelpA with 8-line pages and text 15 as title.
    */
   public void paintHelpB(Graphics g) {
      this.paintBackground(g);
      this.drawLabel(g, this.game.getText(15), 160, 10, 17, 1, 2);
      this.drawTextById(g, this.textId, 160, this.baseY + 20, 205, 8, 17, 0, 2);
      if (this.isBackPressed()) {
         this.game.page = 16;
         this.selectedIndex = (byte)0;
         this.requestRepaint();
      } else if (!this.isUpPressed() && !this.game.upAux) {
         if (this.isDownPressed() || this.game.downAux) {
            if (this.scrollOffset < this.scrollMax - 8) {
               this.scrollOffset += 8;
            }

            this.requestRepaint();
         }
      } else {
         this.scrollOffset -= 8;
         this.requestRepaint();
      }

   }

   /**
    * Same as paintHelpB with width 240 and text 16 as title.
    */
   public void paintHelpC(Graphics g) {
      this.paintBackground(g);
      this.drawLabel(g, this.game.getText(16), 160, 10, 17, 1, 2);
      this.drawTextById(g, this.textId, 160, this.baseY + 15, 240, 8, 17, 0, 2);
      if (this.isBackPressed()) {
         this.game.page = 16;
         this.selectedIndex = (byte)0;
         this.requestRepaint();
      } else if (!this.isUpPressed() && !this.game.upAux) {
         if (this.isDownPressed() || this.game.downAux) {
            if (this.scrollOffset < this.scrollMax - 8) {
               this.scrollOffset += 8;
            }

            this.requestRepaint();
         }
      } else {
         this.scrollOffset -= 8;
         this.requestRepaint();
      }

   }

   /**
    * Select passes 3 to game.setVisibility; Back returns to the main menu.
    */
   public void paintQuitConfirm(Graphics g) {
      this.statusMessage = this.game.getText(168);
      this.paintBackground(g);
      this.drawTextRes(g, this.statusMessage, 160, this.baseY, 200, 8, 17, 0, 2);
      if (this.isSelectPressed()) {
         this.game.setVisibility(3);
         this.requestRepaint();
      } else if (this.isBackPressed()) {
         this.game.page = 9;
         this.requestRepaint();
      }

   }

   /**
    * Counts wrapped lines with the same rule as drawTextRes, after loading textFont afresh so
    * measureChar uses it.
    */
   public int countLines(String text, int width) {
      this.textFont = Resources.loadSpriteSet(40960);
      this.game.setFont(this.textFont);
      int lastLine = -1;
      char[] chars = text.toCharArray();
      int length = text.length();
      int[] lineBreaks = new int[length * 7 / width + 50];
      int[] lineWidths = new int[lineBreaks.length - 1];
      lineBreaks[0] = -1;
      int wordWidth = 0;

      for(int i = 0; i < length; ++i) {
         this.charWidth = (byte)this.game.measureChar(chars[i]);
         if (chars[i] != ' ' && chars[i] != '^') {
            wordWidth += this.charWidth;
         }

         if (i == length - 1 || chars[i] == ' ' || chars[i] == '^') {
            if (lastLine != -1 && lineWidths[lastLine] + wordWidth + 8 <= width) {
               lineWidths[lastLine] += this.charWidth;
            } else {
               ++lastLine;
            }

            lineWidths[lastLine] += wordWidth;
            lineBreaks[lastLine + 1] = i == length - 1 ? i + 1 : i;
            wordWidth = 0;
            // '^' forces a line break.
            if (chars[i] == '^') {
               chars[i] = ' ';
               ++lastLine;
            }
         }
      }

      return lastLine + 1;
   }

   public void drawTextById(Graphics g, int id, int x, int y, int width, int maxLines, int anchor, int style, int fontType) {
      this.drawTextRes(g, this.game.getText(id), x, y, width, maxLines, anchor, style, fontType);
   }

   public void drawWrappedText(Graphics g, String text, int x, int y, int width, int maxLines, int anchor, int style, int fontType) { drawTextRes(g, text, x, y, width, maxLines, anchor, style, fontType); }

   /**
    * Draws text wrapped to width and shows maxLines lines from scrollOffset, 18 pixels apart, with
    * scroll arrows when lines are hidden. fontType 1 uses fontAlt for style 0 and fontMain
    * otherwise, 2 uses textFont, and any other value keeps the current font.
    */
   public void drawTextRes(Graphics g, String text, int x, int y, int width, int maxLines, int anchor, int style, int fontType) {
      if (fontType == 1) {
         if (this.fontMain == null) {
            this.fontMain = Resources.loadSpriteSet(32768);
            // fontAlt comes from set 52225 only when first loaded during level 28 on page 27, and
            // then stays until releaseImages drops it.
            if (this.game.level == 28 && this.game.page == 27) {
               this.fontAlt = Resources.loadSpriteSet(52225);
            } else {
               this.fontAlt = Resources.loadSpriteSet(32769);
            }
         }

         if (style == 0) {
            this.game.setFont(this.fontAlt);
         } else {
            this.game.setFont(this.fontMain);
         }
      } else if (fontType == 2) {
         if (this.textFont == null) {
            this.textFont = Resources.loadSpriteSet(40960);
         }

         this.game.setFont(this.textFont);
      }

      this.charWidth = 0;
      this.lineHeight = fontType == 1 ? (byte)this.game.getLineHeight() : (byte)this.game.getLineHeight();
      int lineAnchor = 17;
      int lastLine = -1;
      char[] chars = text.toCharArray();
      int length = text.length();
      // Room for lines assumes about 7 pixels per character plus 50 spare slots: 300 characters at
      // width 200 give 60 break slots.
      int[] lineBreaks = new int[length * 7 / width + 50];
      int[] lineWidths = new int[lineBreaks.length - 1];
      lineBreaks[0] = -1;
      this.scrollMax = 0;
      int wordWidth = 0;

      for(int i = 0; i < length; ++i) {
         this.charWidth = (byte)this.game.measureChar(chars[i]);
         if (chars[i] != ' ' && chars[i] != '^') {
            wordWidth += this.charWidth;
         }

         // At each word end (space, '^' or last character) the word joins the current line if line
         // width plus word plus 8 fits, adding the ending character's width as the gap; otherwise
         // it opens a new line. With 10-pixel letters at width 100, "ab cd" stays one line since
         // 20 + 20 + 8 is at most 100, and lineBreaks ends as -1, 5.
         if (i == length - 1 || chars[i] == ' ' || chars[i] == '^') {
            if (lastLine != -1 && lineWidths[lastLine] + wordWidth + 8 <= width) {
               lineWidths[lastLine] += this.charWidth;
            } else {
               ++lastLine;
            }

            lineWidths[lastLine] += wordWidth;
            lineBreaks[lastLine + 1] = i == length - 1 ? i + 1 : i;
            wordWidth = 0;
            if (chars[i] == '^') {
               chars[i] = ' ';
               ++lastLine;
            }
         }
      }

      // scrollMax becomes the line count.
      this.scrollMax = lastLine + 1;
      StringBuffer buffer = new StringBuffer(0);
      if (this.scrollOffset < 0) {
         this.scrollOffset = 0;
      }

      // Text of at most maxLines lines always shows from the top.
      if (lastLine < maxLines) {
         this.scrollOffset = 0;
      }

      this.textWrapWidth = x;

      for(int line = this.scrollOffset; line < this.scrollOffset + maxLines; ++line) {
         if (anchor == 17) {
            lineAnchor = 17;
         }

         if (line < lastLine + 1 && line > -1) {
            buffer.setLength(0);
            buffer.insert(0, text.substring(lineBreaks[line] + 1, lineBreaks[line + 1]));
            if (buffer.length() > 0) {
               if (anchor == 17) {
                  lineAnchor = 17;
               }

               // '#' and '$' are placeholders filled in on some pages.
               if (this.game.page == 18) {
                  // The first '#' of the line is removed and a fixed version text appended at the
                  // line's end, so the placeholder only lands in place when it is the line's last
                  // character.
                  int index = buffer.toString().indexOf(35);
                  if (index > -1) {
                     buffer = buffer.deleteCharAt(index);
                     buffer.append("1.1.8");
                  }

                  // '$' is handled the same way; without hasSupportContact it is only removed.
                  int index1 = buffer.toString().indexOf(36);
                  if (index1 > -1) {
                     if (this.hasSupportContact) {
                        buffer = buffer.deleteCharAt(index1);
                        buffer.append(" support@mail.example ");
                     } else {
                        buffer = buffer.deleteCharAt(index1);
                     }
                  }
               }

               // On page 34 '$' becomes a figure chosen by mode, from the larger set when
               // selectedGameId is 56; like '#', it is appended at the end of the line.
               if (this.game.page == 34) {
                  int index = buffer.toString().indexOf(36);
                  if (index > -1) {
                     buffer = buffer.deleteCharAt(index);
                     if (this.selectedGameId != 56) {
                        if (this.mode == MODE_NORMAL) {
                           buffer.append("45");
                        } else if (this.mode == MODE_HARD) {
                           buffer.append("38");
                        } else {
                           buffer.append("30");
                        }
                     } else if (this.mode == MODE_NORMAL) {
                        buffer.append("135");
                     } else if (this.mode == MODE_HARD) {
                        buffer.append("112");
                     } else {
                        buffer.append("90");
                     }
                  }
               }
            }

            this.drawLabel(g, buffer.toString(), this.textWrapWidth, y + (line - this.scrollOffset) * 18, lineAnchor, style, fontType);
         }
      }

      // A down arrow (type 3, x 147) shows while lines remain below and an up arrow (type 2, x
      // 160) while scrolled. Their y follows the page: 231 on result pages 22 and 32, 200 on help
      // pages and on page 30 with the panel hidden, 165 on page 23, 115 on pages 9, 26, 31 and 34
      // and levels 26 and 27, and 226 elsewhere, or 115 for bonuses 23..25.
      if (lastLine + 1 > maxLines) {
         if (this.scrollOffset < lastLine + 1 - maxLines) {
            if (this.game.page != 22 && this.game.page != 32 && this.game.page != 22) {
               if (this.game.page != 18 && this.game.page != 17 && this.game.page != 19 && (this.game.page != 30 || this.helpVisible)) {
                  if (this.game.page != 26 && this.game.page != 34 && this.game.page != 9 && this.game.page != 31 && this.game.page != 23 && this.game.level != 26
                        && this.game.level != 27) {
                     this.scrollArrowX = 147;
                     if (this.bonusGameId != 23 && this.bonusGameId != 24 && this.bonusGameId != 25) {
                        this.scrollArrowY = 226;
                     } else {
                        this.scrollArrowY = 115;
                     }
                  } else {
                     this.scrollArrowX = 147;
                     if (this.game.page != 34 && this.game.level != 26 && this.game.level != 27 && this.game.page != 9 && this.game.page != 26 && this.game.page != 31) {
                        this.scrollArrowY = 165;
                     } else {
                        this.scrollArrowY = 115;
                     }
                  }
               } else {
                  this.scrollArrowX = 147;
                  this.scrollArrowY = 200;
               }
            } else {
               this.scrollArrowX = 147;
               this.scrollArrowY = 231;
            }

            this.drawArrow(g, 3, this.scrollArrowX, this.scrollArrowY);
         }

         if (this.scrollOffset > 0) {
            if (this.game.page != 22 && this.game.page != 32 && this.game.page != 22) {
               if (this.game.page != 18 && this.game.page != 17 && this.game.page != 19 && (this.game.page != 30 || this.helpVisible)) {
                  if (this.game.page != 26 && this.game.page != 34 && this.game.page != 9 && this.game.page != 31 && this.game.page != 23 && this.game.level != 26
                        && this.game.level != 27) {
                     this.scrollArrowX = 160;
                     if (this.bonusGameId != 23 && this.bonusGameId != 24 && this.bonusGameId != 25) {
                        this.scrollArrowY = 226;
                     } else {
                        this.scrollArrowY = 115;
                     }
                  } else {
                     this.scrollArrowX = 160;
                     if (this.game.page != 34 && this.game.level != 26 && this.game.level != 27 && this.game.page != 9 && this.game.page != 26 && this.game.page != 31) {
                        this.scrollArrowY = 165;
                     } else {
                        this.scrollArrowY = 115;
                     }
                  }
               } else {
                  this.scrollArrowX = 160;
                  this.scrollArrowY = 200;
               }
            } else {
               this.scrollArrowX = 160;
               this.scrollArrowY = 231;
            }

            this.drawArrow(g, 2, this.scrollArrowX, this.scrollArrowY);
         }
      }

   }

   public void drawLabel(Graphics g, String text, int x, int y, int anchor, int style, int fontType) {
      // On pages 28 and 15, labels are recognised by their text. The one equal to text 9 gets
      // soundOn's word (25 on, 24 off), the one equal to text 10 gets vibrationOn's, and the one
      // equal to text 12 gets the mode name (texts 21..23). Any other text with the same content
      // would get the suffix too.
      if (this.game.page == 28 || this.game.page == 15) {
         this.idA = 9;
         this.idB = 10;
         this.labelA = this.game.getText(this.idA);
         this.labelB = this.game.getText(this.idB);
         if (this.labelA.equals(text)) {
            text = new StringBuffer(String.valueOf(text))
                  .append(this.soundOn ? new StringBuffer(" ").append(this.game.getText(25)).toString()
                  : new StringBuffer(" ").append(this.game.getText(24)).toString()).toString();
         } else if (this.labelB.equals(text)) {
            text = new StringBuffer(String.valueOf(text))
                  .append(this.vibrationOn ? new StringBuffer(" ").append(this.game.getText(25)).toString()
                  : new StringBuffer(" ").append(this.game.getText(24)).toString()).toString();
         }

         this.idC = 12;
         this.labelC = this.game.getText(this.idC);
         if (this.labelC.equals(text)) {
            if (this.mode == MODE_NORMAL) {
               text = new StringBuffer(String.valueOf(text)).append(" ").append(this.game.getText(21)).toString();
            } else if (this.mode == MODE_HARD) {
               text = new StringBuffer(String.valueOf(text)).append(" ").append(this.game.getText(22)).toString();
            } else {
               text = new StringBuffer(String.valueOf(text)).append(" ").append(this.game.getText(23)).toString();
            }
         }
      }

      if (fontType == 1) {
         if (this.fontMain == null) {
            this.fontMain = Resources.loadSpriteSet(32768);
            if (this.game.level == 28 && this.game.page == 27) {
               this.fontAlt = Resources.loadSpriteSet(52225);
            } else {
               this.fontAlt = Resources.loadSpriteSet(32769);
            }
         }

         if (style == 0) {
            this.game.setFont(this.fontAlt);
         } else {
            this.game.setFont(this.fontMain);
         }
      } else if (fontType == 2) {
         if (this.textFont == null) {
            this.textFont = Resources.loadSpriteSet(40960);
         }

         this.game.setFont(this.textFont);
      } else if (fontType == 3) {
         if (this.miscSprites == null) {
            this.miscSprites = Resources.loadSpriteSet(37888);
         }

         this.game.setFont(this.miscSprites);
      }

      this.game.drawText(g, text, x, y, anchor);
   }

   /**
    * Type 2 draws the up-arrow frame 0, type 3 the down-arrow frame 1, and any other type nothing.
    */
   public void drawArrow(Graphics g, int type, int x, int y) {
      if (this.overlaySprites == null) {
         this.overlaySprites = Resources.loadSpriteSet(28674);
         this.game.initSprite(28672);
         this.game.setSpriteFlag(28672, true);
      }

      if (type == 2) {
         this.game.drawSprite(g, this.overlaySprites, 28672, 0, x, y, 0);
      } else if (type == 3) {
         this.game.drawSprite(g, this.overlaySprites, 28672, 1, x, y, 0);
      }

   }

   /**
    * Wraps between 0 and max inclusive, where max is the last index, not the count: with max 4,
    * index 0 goes to 4.
    */
   public final byte prevIndex(int max) {
      return (byte)(this.selectedIndex > 0 ? this.selectedIndex - 1 : (int)(byte)max);
   }

   /**
    * With max 4, index 4 goes to 0 and any lower index moves up by one.
    */
   public final byte nextIndex(int max) {
      return (byte)(this.selectedIndex < (byte)max ? this.selectedIndex + 1 : 0);
   }

   /**
    * Fresh-profile progress: levels 0..2 open and 3..4 locked in every chapter, all bonuses
    * locked, ratings and challenge flags cleared, the first main-menu entry locked and the notice
    * panel pending. The arrays must already exist.
    */
   public void resetProgress() {
      this.unlockLevel = (byte)0;
      this.showingMessage = true;
      this.progressLevel = (byte)0;
      this.averageScore = (byte)0;

      for(int i = 0; i < 4; ++i) {
         for(int j = 0; j < 5; ++j) {
            if (j < 3) {
               this.lockStates[i][j] = 0;
            } else {
               this.lockStates[i][j] = 1;
            }

            this.bestRatings[i][j] = 0;
         }
      }

      for(int i = 0; i < this.challengeCleared.length; ++i) {
         this.challengeCleared[i] = 0;
      }

      for(int i = 0; i < 4; ++i) {
         for(int j = 0; j < 3; ++j) {
            this.bonusLocks[i][j] = 1;
         }
      }

   }

   /**
    * Record 4 holds only the sound flag, in a 16-byte buffer kept apart from the profiles in
    * records 0..3. init checks whether it exists; when it is missing, paintLanguageMenu goes to
    * page 3, and the answer given there writes it.
    */
   public void accessProfile(int action, int slot) {
      // A missing record leaves soundOn as it was.
      if (action == 0) {
         GameCanvas.readBuffer = this.game.loadRecord(slot);
         GameCanvas.readPos = 0;
         GameCanvas.readBuffer = this.game.loadRecord(slot);
         GameCanvas.readPos = 0;
         if (GameCanvas.readBuffer != null) {
            this.soundOn = GameCanvas.readBoolean();
         }
      } else if (action == 1) {
         // The 16-byte buffer is released once written.
         GameCanvas.writeBuffer = new byte[16];
         GameCanvas.writePos = 0;
         GameCanvas.writeBoolean(this.soundOn);
         this.game.writeRecordStore(slot, GameCanvas.writeBuffer);
         GameCanvas.writeBuffer = null;
      }

   }

   // action 0 loads the profile record of the slot, action 1 writes it.
   public void syncProfile(int action, int slot) {
      // The read order must match the write order below: name, sound, vibration, mode, then 20
      // level locks, 12 bonus locks, 20 ratings, 5 challenge flags, unlockLevel, progressLevel and
      // the percent byte. A missing record changes nothing.
      if (action == 0) {
         GameCanvas.readBuffer = this.game.loadRecord(slot);
         GameCanvas.readPos = 0;
         if (GameCanvas.readBuffer != null) {
            // Loading replaces the shared settings, so afterwards soundOn, vibrationOn and mode
            // are this slot's.
            this.profileNames[slot] = GameCanvas.readString();
            this.soundOn = GameCanvas.readBoolean();
            this.vibrationOn = GameCanvas.readBoolean();
            this.mode = GameCanvas.readInt();

            for(int i = 0; i < 4; ++i) {
               for(int j = 0; j < 5; ++j) {
                  this.lockStates[i][j] = GameCanvas.readByte();
               }
            }

            for(int i = 0; i < 4; ++i) {
               for(int j = 0; j < 3; ++j) {
                  this.bonusLocks[i][j] = GameCanvas.readByte();
               }
            }

            for(int i = 0; i < 4; ++i) {
               for(int j = 0; j < 5; ++j) {
                  this.bestRatings[i][j] = GameCanvas.readByte();
               }
            }

            for(int i = 0; i < 5; ++i) {
               this.challengeCleared[i] = GameCanvas.readByte();
            }

            this.unlockLevel = GameCanvas.readByte();
            this.progressLevel = GameCanvas.readByte();
            this.averageScore = this.overallPercent = GameCanvas.readByte();
            return;
         }
      } else if (action == 1) {
         System.out.println("PROFILE RMS WRITING");
         // Everything goes into one 256-byte buffer that is written as the slot's record.
         GameCanvas.writeBuffer = new byte[256];
         GameCanvas.writePos = 0;
         GameCanvas.writeString(this.profileNames[slot]);
         GameCanvas.writeBoolean(this.soundOn);
         GameCanvas.writeBoolean(this.vibrationOn);
         GameCanvas.writeInt(this.mode);

         for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 5; ++j) {
               GameCanvas.writeByte(this.lockStates[i][j]);
            }
         }

         for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 3; ++j) {
               GameCanvas.writeByte(this.bonusLocks[i][j]);
            }
         }

         for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 5; ++j) {
               GameCanvas.writeByte(this.bestRatings[i][j]);
            }
         }

         for(int i = 0; i < 5; ++i) {
            GameCanvas.writeByte(this.challengeCleared[i]);
         }

         GameCanvas.writeByte(this.unlockLevel);
         GameCanvas.writeByte(this.progressLevel);
         // This byte is the one the read above loads into overallPercent and averageScore.
         GameCanvas.writeByte(this.averageScore);
         this.game.writeRecordStore(slot, GameCanvas.writeBuffer);
         GameCanvas.writeBuffer = null;
         return;
      }

   }

   /**
    * Ends an assessment round: files score into the round's slot, then either starts the next
    * round with counters and streaks reset or, after round 3, finishes the assessment.
    */
   public void nextRound() {
      this.game.audio.stopAll();
      this.game.releaseResources();
      if (this.roundIndex == 0) {
         this.scoreSlot0 = this.score;
      } else if (this.roundIndex == 1) {
         this.scoreSlot1 = this.score;
      } else if (this.roundIndex == 2) {
         this.scoreSlot2 = this.score;
      } else if (this.roundIndex == 3) {
         this.scoreSlot3 = this.score;
      }

      // The fourth round unlocks the first main-menu entry, counts one more completed assessment
      // up to 2, averages the four percents with integer division (80, 60, 45 and 30 give 215 / 4
      // = 53), saves and opens the scorecard.
      if (this.roundIndex == 3) {
         if (this.unlockLevel == 0) {
            this.unlockLevel = (byte)1;
         }

         if (this.progressLevel == 0) {
            this.progressLevel = (byte)1;
         } else if (this.progressLevel == 1) {
            this.progressLevel = (byte)2;
         }

         this.showingMessage = true;
         this.averageScore = (byte)((this.scoreSlot0 + this.scoreSlot1 + this.scoreSlot2 + this.scoreSlot3) / 4);
         this.game.page = 31;
         this.syncProfile(1, this.profileIndex);
      } else if (this.assessmentMode && this.roundIndex < 3) {
         ++this.roundIndex;
         this.game.continueGame = true;
         this.game.level = this.gameOrder[this.roundIndex];
         this.game.page = 26;
         this.game.continueGame = true;
         this.game.needsAssets = true;
         this.game.page = 26;
         this.game.setupPending = true;
         this.game.levelStarting = true;
         this.gameRecorded = false;
         this.selectedIndex = (byte)0;
         this.game.wins = 0;
         this.game.mistakes = 0;
         this.game.tripCount = 0;
         this.game.mistakeTotal = 0;
         this.game.needsReload = true;
         this.winStreak = (byte)0;
         this.lossStreak = (byte)0;
         this.game.timer = 0;
         if (this.game.level != 10 && this.game.level != 11 && this.game.level != 6 && this.game.level != 9 && this.game.level != 8 && this.game.level != 13) {
            this.game.timerTicks = 60;
         } else {
            this.game.timerTicks = 61;
         }

         this.game.loadSprites();
      }

   }

   /**
    * Scorecard reveal: the card animation in slot 64 replays, and each time it reaches frame 14
    * the next stage starts: the overall percent, then the four round percents with the verdict
    * text, then the average, after which keys are read.
    */
   public void paintScorecard(Graphics g) {
      if (this.resultDone) {
         this.softKeyLeft = (byte)1;
         this.softKeyRight = (byte)-1;
      }

      if (this.cardSprites == null) {
         this.cardSprites = Resources.loadSpriteSet(31748);
         this.game.initSprite(31745);
         this.detailSprites = Resources.loadSpriteSet(31747);
         switch(this.languageIndex) {
         case 0:
            this.game.setSpriteFrame(64, 31745, 0);
            break;
         case 1:
            this.game.setSpriteFrame(64, 31745, 5);
            break;
         case 2:
            this.game.setSpriteFrame(64, 31745, 3);
            break;
         case 3:
            this.game.setSpriteFrame(64, 31745, 6);
            break;
         case 4:
            this.game.setSpriteFrame(64, 31745, 4);
         }

         this.showOverallPercent = false;
         this.showDetailPercent = false;
         this.showAveragePercent = false;
         this.resultStep = (byte)1;
         this.showResultText = false;
      }

      this.game.setFont(this.detailSprites);
      switch(this.languageIndex) {
      case 0:
         this.game.drawSprite(g, this.cardSprites, 31745, 0, 0, 0, 0);
         break;
      case 1:
         this.game.drawSprite(g, this.cardSprites, 31745, 17, 0, 0, 0);
         break;
      case 2:
         this.game.drawSprite(g, this.cardSprites, 31745, 18, 0, 0, 0);
         break;
      case 3:
         this.game.drawSprite(g, this.cardSprites, 31745, 19, 0, 0, 0);
         break;
      case 4:
         this.game.drawSprite(g, this.cardSprites, 31745, 20, 0, 0, 0);
      }

      this.game.updateAnimation(64, this.game.frameTime);
      this.game.drawAnimation(g, this.cardSprites, 64, 0, 0, 0);
      if (this.game.getSpriteFrame(64) == 14 && !this.exitRequested) {
         if (this.resultStep == 1) {
            this.game.setSpriteFrame(64, 31745, 1);
            this.showOverallPercent = true;
            this.resultStep = (byte)2;
         } else if (this.resultStep == 2) {
            this.game.setSpriteFrame(64, 31745, 2);
            this.showDetailPercent = true;
            this.resultStep = (byte)3;
            this.showResultText = true;
         } else {
            this.showAveragePercent = true;
            this.resultDone = true;
            this.exitRequested = true;
         }
      }

      if (this.showOverallPercent) {
         this.game.drawText(g, new StringBuffer().append(this.overallPercent).append("%").toString(), 265, 25, 17);
      }

      if (this.showDetailPercent) {
         // Round slots sit on the card with slot 0 on the right, 1 on the left, 2 lower middle and
         // 3 at the top.
         this.game.drawText(g, new StringBuffer().append(this.scoreSlot0).append("%").toString(), 232, 96, 17);
         this.game.drawText(g, new StringBuffer().append(this.scoreSlot3).append("%").toString(), 161, 31, 17);
         this.game.drawText(g, new StringBuffer().append(this.scoreSlot1).append("%").toString(), 93, 97, 17);
         this.game.drawText(g, new StringBuffer().append(this.scoreSlot2).append("%").toString(), 163, 147, 17);
      }

      if (this.showAveragePercent) {
         this.game.drawText(g, new StringBuffer().append(this.averageScore).append("%").toString(), 162, 210, 17);
      }

      if (this.resultDone) {
         this.handleScorecardInput();
      }

      // Verdict text by average: 60 or more gives 49, 30..59 gives 50, below 30 gives 51, so an
      // average of 53 shows text 50.
      if (this.averageScore >= 60) {
         this.textId = 49;
      } else if (this.averageScore >= 30) {
         this.textId = 50;
      } else {
         this.textId = 51;
      }

      if (this.exitRequested && this.showResultText) {
         this.paintPanel(g);
         this.drawTextById(g, this.textId, 160, 30, 190, 5, 17, 1, 1);
      }

   }

   /**
    * The first select closes the verdict panel; the next returns to the main menu and frees the
    * scorecard sprites. Up and down scroll by 5 lines.
    */
   public void handleScorecardInput() {
      if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (!this.isUpPressed() && !this.game.upAux) {
            if (this.isDownPressed() || this.game.downAux) {
               if (this.scrollOffset < this.scrollMax - 5) {
                  this.scrollOffset += 5;
               }

               this.requestRepaint();
            }
         } else {
            this.scrollOffset -= 5;
            this.requestRepaint();
         }
      } else {
         if (this.showResultText) {
            this.exitRequested = false;
            this.showResultText = false;
         } else {
            this.game.page = 9;
            this.cardSprites = null;
            this.detailSprites = null;
         }

         this.requestRepaint();
      }

   }

   public void paintBackground(Graphics g) {
      if (this.backgroundSprites == null) {
         this.backgroundSprites = Resources.loadSpriteSet(28675);
         this.game.initSprite(28673);
      }

      this.game.drawSprite(g, this.backgroundSprites, 28673, 0, 0, 0, 0);
   }

   public void requestRepaint() {
      this.game.requestRepaint();
   }

   /**
    * Each key helper wraps game.isKeyPressed; the direction and action helpers accept either of
    * two key codes.
    */
   public boolean isSkipPressed() {
      return this.game.isKeyPressed((byte)10);
   }

   public boolean isDeletePressed() {
      return this.game.isKeyPressed((byte)3);
   }

   public boolean isAltActionPressed() {
      return this.game.isKeyPressed((byte)21);
   }

   public boolean isUpPressed() {
      if (!this.game.isKeyPressed((byte)1) && !this.game.isKeyPressed((byte)30)) {
         return false;
      }
      return true;
   }

   public boolean isDownPressed() {
      if (!this.game.isKeyPressed((byte)6) && !this.game.isKeyPressed((byte)31)) {
         return false;
      }
      return true;
   }

   public boolean isLeftPressed() {
      if (!this.game.isKeyPressed((byte)2) && !this.game.isKeyPressed((byte)32)) {
         return false;
      }
      return true;
   }

   public boolean isRightPressed() {
      if (!this.game.isKeyPressed((byte)5) && !this.game.isKeyPressed((byte)33)) {
         return false;
      }
      return true;
   }

   public boolean isSelectPressed() {
      return this.game.isKeyPressed((byte)27);
   }

   public boolean isBackPressed() {
      return this.game.isKeyPressed((byte)29);
   }

   public boolean isActionPressed() {
      if (!this.game.isKeyPressed((byte)8) && !this.game.isKeyPressed((byte)34)) {
         return false;
      }
      return true;
   }

   public boolean isExitPressed() {
      return this.game.isKeyPressed((byte)15);
   }

   public static void log(String message) {
      System.out.println(message);
   }

   /**
    * Bonus chapter menu: the same slide, four rows labelled menuBase + i, and text 3 below.
    */
   public void paintBonusMenu(Graphics g) {
      if (this.slideOffset < 1) {
         this.slideOffset += 6;
         this.baseY += 6;
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 0, 0, 0, 0);
      if (this.slideOffset <= -1) {
         this.game.updateAnimation(51, this.game.frameTime);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 51, 0, 0, 0);
      } else {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 1, 0, 0, 0);
      }

      if (this.slideOffset <= -1) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 35, 200, 0);
      } else {
         this.game.updateAnimation(58, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 58, 35, 200, 0);
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 3, this.slideX, this.slideOffset, 0);

      for(int i = 0; i < 4; ++i) {
         if (i == Math.abs(this.selectedIndex) % 4) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.menuBase + i), 180, this.baseY + this.bonusRowHeight * i, 17, this.highlightFlag, 1);
      }

      this.drawLabel(g, this.game.getText(3), 175, 170, 17, 1, 2);
      if (this.slideOffset >= -1) {
         this.handleBonusMenu();
      }

   }

   /**
    * Up and Down wrap over the four chapters; select sets chapter and opens the bonus list.
    * needsAssets is set on every call.
    */
   public void handleBonusMenu() {
      this.game.needsAssets = true;
      if (this.isDownPressed()) {
         if (this.selectedIndex != 3) {
            ++this.selectedIndex;
         } else {
            this.selectedIndex = (byte)0;
         }

         this.requestRepaint();
      } else if (this.isUpPressed()) {
         if (this.selectedIndex != 0) {
            --this.selectedIndex;
         } else {
            this.selectedIndex = (byte)3;
         }

         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (this.isBackPressed()) {
            this.game.page = 9;
            this.requestRepaint();
         }
      } else {
         this.game.page = 25;
         this.game.chapter = this.selectedIndex;
         this.selectedIndex = (byte)0;
         this.requestRepaint();
      }

   }

   /**
    * Bonus list. The highlight is dropped when lockCount equals bonusCount or 2, and locked
    * entries get a lock icon 18 pixels right of iconOffsetX for language 4, 30 otherwise. The
    * description below is text 33 + chapter.
    */
   public void paintBonusList(Graphics g) {
      if (this.slideOffset < 1) {
         this.slideOffset += 6;
         this.baseY += 6;
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 0, 0, 0, 0);
      if (this.slideOffset <= -1) {
         this.game.updateAnimation(51, this.game.frameTime);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 51, 0, 0, 0);
      } else {
         this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 1, 0, 0, 0);
      }

      if (this.slideOffset <= -1) {
         this.game.updateAnimation(57, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 57, 35, 200, 0);
      } else {
         this.game.updateAnimation(58, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 58, 35, 200, 0);
      }

      this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 8, this.slideX, this.slideOffset, 0);

      for(int i = 0; i < this.bonusCount; ++i) {
         if (i == Math.abs(this.selectedIndex) % this.bonusCount && this.lockCount != this.bonusCount && this.lockCount != 2) {
            this.highlightFlag = 0;
         } else {
            this.highlightFlag = 1;
         }

         this.drawLabel(g, this.game.getText(this.menuBase + i), 185, this.baseY + this.bonusItemSpacing * i, 17, this.highlightFlag, 1);
         if (this.bonusLocks[this.game.chapter][i] != 0) {
            if (this.languageIndex == 4) {
               this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 5, this.iconOffsetX + 18, this.baseY + 3 + this.bonusItemSpacing * i, 0);
            } else {
               this.game.drawSprite(g, PuzzleCanvas.sprites, 31744, 5, this.iconOffsetX + 30, this.baseY + 3 + this.bonusItemSpacing * i, 0);
            }
         }
      }

      this.drawTextById(g, this.textId + this.game.chapter, 178, 150, 240, 12, 17, 0, 2);
      if (this.slideOffset >= -1) {
         this.handleBonusList();
      }

   }

   /**
    * Keys are ignored when lockCount equals bonusCount or 3; otherwise the cursor covers the
    * unlocked head, bonusCount - lockCount rows.
    */
   public void handleBonusList() {
      if (this.isDownPressed()) {
         if (this.lockCount == this.bonusCount) {
            return;
         }

         if (this.lockCount == 3) {
            return;
         }

         this.selectedIndex = this.nextIndex(this.bonusCount - this.lockCount - 1);
         this.requestRepaint();
      } else if (this.isUpPressed()) {
         if (this.lockCount == this.bonusCount) {
            return;
         }

         if (this.lockCount == 3) {
            return;
         }

         this.selectedIndex = this.prevIndex(this.bonusCount - this.lockCount - 1);
         this.requestRepaint();
      } else if (!this.isSelectPressed() && !this.isActionPressed()) {
         if (this.isBackPressed()) {
            this.game.page = 24;
            this.requestRepaint();
         }
      } else {
         if (this.lockCount == this.bonusCount) {
            return;
         }

         if (this.lockCount == 3) {
            return;
         }

         // Codes by chapter: 0 gives 20..22, 1 gives 23..25, 2 gives 26..28 and 3 gives 29..31.
         // Above languageIndex 0, code 27 becomes 28.
         this.bonusCode = (byte)(20 + 3 * this.game.chapter + this.selectedIndex);
         if (this.languageIndex > 0 && this.bonusCode == 27) {
            this.bonusCode = (byte)28;
         }

         // Codes 26..28 start a playable level: 26 through the title page, the others straight
         // into play with bonusIntro set. Other codes show page 30, where 23..25 open with their
         // help panel showing.
         if (this.bonusCode != 26 && this.bonusCode != 27 && this.bonusCode != 28) {
            this.bonusGameId = (byte)(20 + 3 * this.game.chapter + this.selectedIndex);
            this.game.page = 30;
            log(new StringBuffer("myCurrentBonusGameNumber==>").append(this.bonusGameId).toString());
            log("VISUAL_BONUS_ONE==>23");
            log("VISUAL_BONUS_THREE==>25");
            if (this.bonusGameId != 23 && this.bonusGameId != 24 && this.bonusGameId != 25) {
               this.helpVisible = false;
            } else {
               log("Here");
               this.helpVisible = true;
            }

            this.shadowOption = true;
            this.flashOption = true;
         } else {
            this.game.needsAssets = true;
            this.game.level = this.bonusCode;
            if (this.bonusCode == 26) {
               this.game.page = 33;
            } else {
               this.game.page = 27;
               this.game.resetGameState();
               this.bonusIntro = true;
            }

            this.game.bonusStarted = true;
         }

         // Bonus score, timer and round flags are cleared on both paths.
         this.selectedIndex = (byte)0;
         PuzzleCanvas.bonusScore = 0;
         PuzzleCanvas.bonusTimer = 0;
         this.game.inGame = true;
         this.game.timer = 0;
         this.game.roundLost = false;
         this.game.roundWon = false;
         this.requestRepaint();
      }

   }

   /**
    * Text page for the non-animated bonuses: a title and 8 lines of text; Back returns to the
    * bonus list and up and down scroll by 8.
    */
   public void paintBonusHelp(Graphics g, String title, int id) {
      this.paintBackground(g);
      this.textId = id;
      this.drawLabel(g, title, 160, 20, 17, 1, 2);
      this.drawTextById(g, this.textId, 160, 50, 200, 8, 17, 0, 2);
      if (this.isBackPressed()) {
         this.game.page = 25;
         this.scrollOffset = 0;
         this.requestRepaint();
      } else if (this.isUpPressed()) {
         this.scrollOffset -= 8;
         this.requestRepaint();
      } else if (this.isDownPressed()) {
         if (this.scrollOffset < this.scrollMax - 8) {
            this.scrollOffset += 8;
         }

         this.requestRepaint();
      }

   }

   /**
    * Three animated demos with a text panel on top. Select shows or hides the panel, action keys
    * toggle the demo's option while the panel is hidden, up and down scroll the panel text, and
    * Back frees the images and returns to the bonus list.
    */
   public void paintVisualBonus(Graphics g, int bonusId, int id) {
      this.textId = id;
      // Bonus 23: 40 stripes 10 pixels wide alternate black and white when musicOption is set,
      // otherwise the screen is plain black.
      if (bonusId == 23) {
         if (this.musicOption) {
            for(int i = 0; i < 40; ++i) {
               if (i % 2 == 0) {
                  g.setColor(0);
               } else {
                  g.setColor(255, 255, 255);
               }

               g.fillRect(i * 10, 0, 10, 217);
            }
         } else {
            g.setColor(0);
            g.fillRect(0, 0, 320, 240);
         }

         // The bars step one pixel per frame between 1 and 301 and back, the first run starting at
         // 0; both coordinates move together.
         if (this.flashGoing) {
            if (this.flashX <= 300) {
               ++this.flashX;
               ++this.flashY;
            } else {
               this.flashGoing = false;
               this.flashReturning = true;
            }
         }

         if (this.flashReturning) {
            if (1 < this.flashX) {
               --this.flashX;
               --this.flashY;
            } else {
               this.flashGoing = true;
               this.flashReturning = false;
            }
         }

         g.setColor(0, 0, 255);
         g.fillRect(this.flashX, 80, 14, 7);
         g.setColor(255, 0, 0);
         g.fillRect(this.flashY, 100, 14, 7);
         g.setColor(0);
         g.fillRect(0, 217, 320, 25);
      } else if (bonusId == 24) {
         if (this.gameBackground == null) {
            this.gameBackground = Resources.getImage(60416);
         }

         g.drawImage(this.gameBackground, 0, 0, 20);
         // While flashOption is off the black rows grow 10 pixels per frame up to 330; turning it
         // on sets the width back to 0.
         if (!this.flashOption && this.slideWidth < 325) {
            this.slideWidth += 10;
         }

         // Rows are 12 pixels high: even rows draw a blue block at x 90, odd rows the black row
         // and a blue block at x 200.
         for(int i = 2; i < 50; ++i) {
            if (i % 2 == 0) {
               g.setColor(0, 0, 255);
               g.fillRect(90, (i - 2) * 12, 38, 12);
            } else {
               if (!this.flashOption) {
                  g.setColor(0);
                  g.fillRect(0, (i - 2) * 12, this.slideWidth, 12);
               } else {
                  this.slideWidth = 0;
               }

               g.setColor(0, 0, 255);
               g.fillRect(200, (i - 2) * 12, 38, 12);
            }
         }

         g.setColor(0, 0, 0);
         g.fillRect(0, 217, 320, 25);
      } else if (bonusId == 25) {
         if (this.gameBackground == null) {
            this.gameBackground = Resources.getImage(60416);
         }

         g.drawImage(this.gameBackground, 0, 0, 20);
         if (this.overlayImage == null) {
            this.overlayImage = Resources.getImage(60417);
         }

         if (this.shadowOption) {
            g.drawImage(this.overlayImage, 0, 0, 20);
         }

         g.setColor(255, 0, 0);
         g.fillRect(110, 0, 5, 297);
         g.fillRect(201, 0, 5, 297);
         g.setColor(0);
         g.fillRect(0, 217, 320, 25);
      }

      if (this.helpVisible) {
         this.paintPanel(g);
         this.drawTextById(g, this.textId, 160, this.baseY - 45, 200, 4, 17, 1, 1);
      }

      if (this.isSelectPressed()) {
         if (this.helpVisible) {
            this.helpVisible = false;
            this.softKeyLeft = (byte)2;
         } else {
            this.softKeyLeft = (byte)1;
            this.helpVisible = true;
         }

         this.scrollOffset = 0;
         this.requestRepaint();
      } else if (this.isBackPressed()) {
         this.helpVisible = true;
         if (this.overlayImage != null) {
            this.overlayImage = null;
         }

         if (this.panelImage != null) {
            this.panelImage = null;
         }

         if (this.gameBackground != null) {
            this.gameBackground = null;
         }

         this.game.page = 25;
         this.scrollOffset = 0;
         this.requestRepaint();
      } else if (!this.isActionPressed() && !this.isAltActionPressed()) {
         if (!this.isUpPressed() && !this.game.upAux) {
            if (this.isDownPressed() || this.game.downAux) {
               if (this.scrollOffset < this.scrollMax - 4) {
                  this.scrollOffset += 4;
               }

               this.requestRepaint();
            }
         } else {
            this.scrollOffset -= 4;
            this.requestRepaint();
         }
      } else {
         if (this.helpVisible) {
            return;
         }

         if (bonusId == 23) {
            if (this.musicOption) {
               this.musicOption = false;
            } else {
               this.musicOption = true;
            }

            this.requestRepaint();
         } else if (bonusId == 24) {
            // Turning flashOption back on waits until the rows have grown to at least 310 pixels.
            if (!this.flashOption && this.slideWidth < 310) {
               return;
            }

            if (this.flashOption) {
               this.flashOption = false;
            } else {
               this.flashOption = true;
            }

            this.requestRepaint();
         } else if (bonusId == 25) {
            if (this.shadowOption) {
               this.shadowOption = false;
            } else {
               this.shadowOption = true;
            }

            this.requestRepaint();
            return;
         }
      }

   }

   /**
    * Text bonuses 20..22 and 29..31 use title 62 + id and text 97 + id (bonus 30: title 92, text
    * 127); the animated ones 23..25 use text 97 + id. Other ids draw nothing.
    */
   public void paintBonusDesc(Graphics g) {
      if (this.bonusGameId == 20) {
         this.paintBonusHelp(g, this.game.getText(82), 117);
      } else if (this.bonusGameId == 21) {
         this.paintBonusHelp(g, this.game.getText(83), 118);
      } else if (this.bonusGameId == 22) {
         this.paintBonusHelp(g, this.game.getText(84), 119);
      } else if (this.bonusGameId == 29) {
         this.paintBonusHelp(g, this.game.getText(91), 126);
      } else if (this.bonusGameId == 30) {
         this.paintBonusHelp(g, this.game.getText(92), 127);
      } else if (this.bonusGameId == 31) {
         this.paintBonusHelp(g, this.game.getText(93), 128);
      } else if (this.bonusGameId == 23) {
         this.paintVisualBonus(g, this.bonusGameId, 120);
      } else if (this.bonusGameId == 24) {
         this.paintVisualBonus(g, this.bonusGameId, 121);
      } else if (this.bonusGameId == 25) {
         this.paintVisualBonus(g, this.bonusGameId, 122);
      }

   }

   /**
    * Challenge detail page: text 52 + challengeIndex on a panel; select goes to the level intro,
    * and up and down scroll by 6 lines.
    */
   public void paintSelectDetail(Graphics g) {
      this.paintBackground(g);
      this.game.updateAnimation(57, this.game.frameTime);
      this.game.drawAnimation(g, this.menuSprites, 57, 0, 145, 0);
      this.paintPanel(g);
      this.drawTextById(g, 52 + this.challengeIndex, 160, this.baseY - 10, 200, 6, 17, 1, 1);
      if (!this.isSelectPressed() && !this.isActionPressed() && !this.game.altSelectHeld) {
         if (!this.isUpPressed() && !this.game.upAux) {
            if (this.isDownPressed() || this.game.downAux) {
               if (this.scrollOffset < this.scrollMax - 6) {
                  this.scrollOffset += 6;
               }

               this.requestRepaint();
            }
         } else {
            this.scrollOffset -= 6;
            this.requestRepaint();
         }
      } else {
         this.game.page = 26;
         this.scrollOffset = 0;
         this.requestRepaint();
      }

   }

   /**
    * Level intro input: select starts play on page 27 with a fresh state and cleared counters,
    * streaks and card frames; up and down scroll the description by 4 lines.
    */
   public void updateLevelIntro() {
      if (!this.isSelectPressed() && !this.isActionPressed() && !this.game.altSelectHeld) {
         if (!this.isUpPressed() && !this.game.upAux) {
            if (this.isDownPressed() || this.game.downAux) {
               if (this.scrollOffset < this.scrollMax - 4) {
                  this.scrollOffset += 4;
               }

               this.requestRepaint();
            }
         } else {
            this.scrollOffset -= 4;
            this.requestRepaint();
         }
      } else {
         this.game.level += this.selectedIndex;
         this.game.page = 27;
         this.game.resetGameState();
         this.game.needsReload = true;
         this.game.wins = 0;
         this.game.mistakes = 0;
         this.game.tripCount = 0;
         this.game.mistakeTotal = 0;
         this.game.roundLost = false;
         this.game.roundWon = false;
         if (PuzzleCanvas.cardFrames != null) {
            PuzzleCanvas.cardFrames = null;
         }

         this.winStreak = (byte)0;
         this.lossStreak = (byte)0;
         this.requestRepaint();
      }

   }

   /**
    * Draws the level description set by enterState over the panel, together with the level title.
    */
   public void paintLevelIntro(Graphics g) {
      this.paintBackground(g);
      this.game.updateAnimation(57, this.game.frameTime);
      this.game.drawAnimation(g, this.menuSprites, 57, 0, 120, 0);
      this.paintPanel(g);
      this.game.paintLevelTitle(g);
      this.drawTextById(g, this.textId, 160, this.baseY - 40, 205, 4, 17, 1, 1);
   }

   /**
    * Draws the background of the current level during play, then its HUD and the soft keys.
    */
   public void paintGameBackground(Graphics g) {
      // First frame of a level: request setup once, then zero the level's tier and the stage
      // index.
      if (this.game.levelStarting && !this.gameRecorded) {
         this.game.setSpriteFrame(57, 2048, 13);
         this.game.setupRequested = true;
         this.game.setupPending = true;
         this.gameRecorded = true;
         if (PuzzleCanvas.levelTiers[this.game.level] != 0 || this.game.stageIndex != 0) {
            PuzzleCanvas.levelTiers[this.game.level] = 0;
            this.game.stageIndex = 0;
         }
      }

      switch(this.game.level) {
      case 0:
         this.game.inGame = true;
         this.game.drawSprite(g, PuzzleCanvas.sprites, 21504, 0, -4, 0, 0);
         switch(this.languageIndex) {
         case 0:
            this.game.drawSprite(g, PuzzleCanvas.sprites, 21504, 1, 85, 48, 0);
            break;
         case 1:
            this.game.drawSprite(g, PuzzleCanvas.sprites, 21504, 2, 85, 48, 0);
            break;
         case 2:
            this.game.drawSprite(g, PuzzleCanvas.sprites, 21504, 3, 85, 48, 0);
            break;
         case 3:
            this.game.drawSprite(g, PuzzleCanvas.sprites, 21504, 5, 85, 48, 0);
            break;
         case 4:
            this.game.drawSprite(g, PuzzleCanvas.sprites, 21504, 4, 85, 48, 0);
         }

         this.game.updateAnimation(38, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 38, 0, 110, 0);
         break;
      case 1:
         int shift = 0;
         this.game.drawSprite(g, PuzzleCanvas.sprites, 11264, 0, 0, 0, 0);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 12, 52, 312 - shift, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 11264, 1, 0, 0 - shift, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 11264, 48, 83, 223, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 11264, 49, 185, 223, 0);
         break;
      case 2:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 15360, 0, 0, 240, 0);

         for(int i = 0; i < 6; ++i) {
            this.game.drawSprite(g, PuzzleCanvas.sprites, 15360, 47, 0 + i * 52, 115, 0);
            this.game.drawSprite(g, PuzzleCanvas.sprites, 15360, 16 + i % 4, 0 + i * 52, 93, 0);
         }

         this.game.drawAnimation(g, PuzzleCanvas.sprites, 25, 160, 150, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 15360, 20, 160, 245, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 15360, 34, 0, 242, 0);
         break;
      case 3:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 1024, 3, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 1024, 4, 0, 0, 0);
         this.game.updateAnimation(38, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 38, 0, 120, 0);
         break;
      case 4:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 13312, 3, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 13312, 5, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 13312, 23, 0, -8, 0);
         break;
      case 5:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 12288, 0, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 12288, 1, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 12288, 5, 0, 0, 0);
         break;
      case 6:
         // Levels 6, 8 and 10 run their setup only while both flags are set and then clear them,
         // so it runs once per start.
         if (this.game.setupRequested && this.game.setupPending) {
            this.game.setupTriplets();
         }

         this.game.setupRequested = false;
         this.game.setupPending = false;
         this.game.drawSprite(g, PuzzleCanvas.sprites, 3072, 0, 0, 0, 0);
         break;
      case 7:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 5120, 0, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 5120, 9, 0, 0, 0);
         break;
      case 8:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 23552, 0, 0, 0, 0);
         if (this.game.setupRequested && this.game.setupPending) {
            this.game.levels.initMovingTargets();
            this.game.setSpriteFrame(26, 23552, 0);
         }

         this.game.setupRequested = false;
         this.game.setupPending = false;
         if (this.game.levelStarting) {
            this.game.levels.stepOscillators(2);
            this.game.drawAnimation(g, PuzzleCanvas.sprites, 26, 104, 60, 0);
         }

         this.game.drawSprite(g, PuzzleCanvas.sprites, 23552, 15, 0, 0, 0);
         break;
      case 9:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 4096, 0, 0, 0, 0);
         break;
      case 10:
         if (this.game.setupRequested && this.game.setupPending) {
            // levelOrder is rebuilt with 40 entries and handed to setupLiquid; whether the current
            // stage value is below 75 picks loadEasy or loadHard.
            PuzzleCanvas.levelOrder = null;
            PuzzleCanvas.levelOrder = new short[40];
            this.game.liquidGame.setupLiquid(40);
            if (PuzzleCanvas.levelOrder[this.game.stageIndex] < 75) {
               this.game.liquidGame.loadEasy(PuzzleCanvas.levelOrder[this.game.stageIndex]);
            } else {
               this.game.liquidGame.loadHard(PuzzleCanvas.levelOrder[this.game.stageIndex]);
            }

            this.game.liquidGame.startRound();
         }

         this.game.setupRequested = false;
         this.game.setupPending = false;
         System.out.println("here in game bgggg");
         if (this.game.levelStarting) {
            this.game.liquidGame.paintBoard(g);
         }
         break;
      case 11:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 10240, 0, 0, 0, 0);
         break;
      case 12:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 8192, 22, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 8192, 11, 0, 0, 0);
         this.game.drawAnimation(g, PuzzleCanvas.sprites, 8, 0, 0, 0);

         for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 4; ++j) {
               this.game.drawSprite(g, PuzzleCanvas.sprites, 8192, 13, 60 + 36 * i, 28 + 43 * j, 0);
            }
         }

         this.game.drawAnimation(g, PuzzleCanvas.sprites, 9, 0, 8, 0);
         break;
      case 13:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 22528, 0, 0, 0, 0);
         break;
      case 14:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 20480, 0, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 20480, 15, 0, -25, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 20480, 27, 0, -36, 0);
         this.game.updateAnimation(38, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 38, -10, 144, 0);
         break;
      case 15:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 6144, 0, 0, 0, 0);

         for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 2; ++j) {
               this.game.drawSprite(g, PuzzleCanvas.sprites, 6144, 3, j * 40 + 60 + 24, i * 44 - 12 - 30, 0);
            }
         }

         this.game.drawAnimation(g, PuzzleCanvas.sprites, 3, this.game.cursorCol * 40, this.game.cursorRow * 44, 0);
         break;
      case 16:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 7168, 0, 0, 0, 0);
         this.game.updateAnimation(38, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 38, 0, 262, 0);
         break;
      case 17:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 9216, 0, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 9216, 2, 0, 0, 0);
         break;
      case 18:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 14336, 0, 0, 0, 0);
         this.game.drawSprite(g, PuzzleCanvas.sprites, 14336, 1, 0, 8, 0);
         break;
      case 19:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 16384, 0, 0, 0, 0);
         this.game.updateAnimation(38, this.game.frameTime);
         this.game.drawAnimation(g, this.menuSprites, 38, 0, 150, 0);
         break;
      case 26:
         this.game.drawSprite(g, PuzzleCanvas.sprites, 23553, 6, 0, 0, 0);
         g.setColor(16777215);
         g.drawString(this.game.getText(166), 20, 120, 0);
      }

      // Levels above 19, such as the bonus levels 26..28, get no HUD.
      if (this.game.level <= 19) {
         this.game.levels.paintHud(g);
      }

      // The soft keys are drawn last so they sit above the level.
      this.drawLeftSoftKey(g, this.softKeyLeft);
      this.drawRightSoftKey(g, this.softKeyRight);
   }

   /**
    * Left soft key at (0, 220): code 1 draws frame 0, code 2 frame 4.
    */
   public void drawLeftSoftKey(Graphics g, byte type) {
      if (this.softKeySprites == null) {
         this.softKeySprites = Resources.loadSpriteSet(18433);
         this.game.initSprite(18432);
         this.game.setSpriteFlag(18432, true);
      }

      if (type == 1) {
         this.game.drawSprite(g, this.softKeySprites, 18432, 0, 0, 220, 0);
      } else if (type == 2) {
         this.game.drawSprite(g, this.softKeySprites, 18432, 4, 0, 220, 0);
      }

   }

   /**
    * Right soft key at (285, 220): codes 1, 2 and 3 draw frames 1, 3 and 2.
    */
   public void drawRightSoftKey(Graphics g, byte type) {
      if (this.softKeySprites == null) {
         this.softKeySprites = Resources.loadSpriteSet(18433);
         this.game.initSprite(18432);
         this.game.setSpriteFlag(18432, true);
      }

      if (type == 1) {
         this.game.drawSprite(g, this.softKeySprites, 18432, 1, 285, 220, 0);
      } else if (type == 2) {
         this.game.drawSprite(g, this.softKeySprites, 18432, 3, 285, 220, 0);
      } else if (type == 3) {
         this.game.drawSprite(g, this.softKeySprites, 18432, 2, 285, 220, 0);
      }

   }

   // Random value between min and max, both inclusive.
   int randomInRange(int min, int max) {
      // With min 0 and max 5, nextInt() % 6 lies in -5..5, and Math.abs folds it into 0..5.
      return Math.abs(this.game.random.nextInt() % (max + 1 - min) + min);
   }

   /**
    * Panel sprite drawn behind overlay texts.
    */
   public void paintPanel(Graphics g) {
      if (this.titleSprites == null) {
         this.titleSprites = Resources.loadSpriteSet(27650);
         this.game.initSprite(27648);
      }

      this.game.drawSprite(g, this.titleSprites, 27648, 0, 0, 0, 0);
   }

   /**
    * Does nothing while vibrationOn is off.
    */
   public void vibrate(int duration) {
      if (this.vibrationOn) {
         this.game.vibrate(duration);
      }

   }

   /**
    * Fills the shared question and answer tables only when each is null; pages that leave a
    * challenge or a level set them back to null, so the next call rebuilds them.
    */
   public void loadQuestions() {
      if (PuzzleCanvas.questions == null) {
         PuzzleCanvas.questions = new char[][]{{'4', 'x', '2', '=', '?'}, {'8', '/', '2', '=', '?'}, {'4', '+', '3', '=', '?'},
               {'9', '-', '3', '=', '?'}, {'6', '/', '2', '=', '?'}, {'4', '+', '5', '=', '?'},
               {'8', '-', '7', '=', '?'}, {'5', '+', '3', '=', '?'}, {'9', '/', '3', '=', '?'},
               {'3', 'x', '3', '=', '?'}, {'3', '+', '6', '=', '?'}, {'9', '-', '5', '=', '?'},
               {'9', '+', '3', '=', '?', '?'}, {'6', 'x', '2', '=', '?', '?'}, {'2', '0', '/', '2', '=', '?', '?'},
               {'9', 'x', '2', '=', '?', '?'}, {'5', 'x', '3', '=', '?', '?'}, {'2', '0', '-', '4', '=', '?', '?'},
               {'1', '9', '-', '7', '=', '?', '?'}, {'2', '4', '/', '2', '=', '?', '?'}, {'4', 'x', '?', '=', '8'},
               {'4', '/', '?', '=', '2'}, {'8', '-', '?', '=', '4'}, {'?', 'x', '2', '=', '6'},
               {'3', '+', '?', '=', '7'}, {'8', '-', '?', '=', '5'}, {'9', '/', '?', '=', '3'},
               {'?', 'x', '2', '=', '8'}, {'?', '+', '5', '=', '9'}, {'7', '-', '?', '=', '3'},
               {'?', '-', '2', '=', '3'}, {'8', '-', '?', '=', '1'}, {'6', '+', '?', '=', '9'},
               {'?', '-', '5', '=', '3'}, {'?', '?', '/', '2', '=', '5'}, {'?', 'x', '2', '=', '1', '0'},
               {'1', '2', '/', '?', '=', '6'}, {'4', 'x', '?', '=', '1', '6'}, {'1', '5', '-', '?', '=', '1', '0'},
               {'1', '4', '/', '?', '=', '7'}, {'(', '9', '+', '2', ')', '+', '5', '=', '?', '?'},
               {'(', '9', '-', '2', ')', '+', '5', '=', '?', '?'},
               {'(', '6', 'x', '2', ')', '+', '1', '=', '?', '?'}, {'(', '5', '-', '4', ')', '+', '1', '=', '?'},
               {'(', '8', '-', '2', ')', '-', '2', '=', '?'}, {'(', '8', '/', '4', ')', '+', '2', '=', '?'},
               {'(', '9', '+', '2', ')', '-', '6', '=', '?'}, {'(', '7', '+', '1', ')', '-', '6', '=', '?'},
               {'(', '3', 'x', '3', ')', '-', '8', '=', '?'}, {'(', '6', '/', '3', ')', '+', '6', '=', '?'},
               {'(', '9', '/', '3', ')', '+', '3', '=', '?'}, {'(', '2', 'x', '2', ')', '-', '1', '=', '?'},
               {'(', '4', '+', '2', ')', '/', '3', '=', '?'}, {'(', '5', '+', '5', ')', '/', '2', '=', '?'},
               {'(', '7', '+', '2', ')', '/', '3', '=', '?'}, {'(', '9', '+', '3', ')', '/', '3', '=', '?'},
               {'(', '5', '+', '2', ')', 'x', '2', '=', '?', '?'},
               {'(', '9', '+', '2', ')', 'x', '3', '=', '?', '?'},
               {'(', '3', 'x', '3', ')', 'x', '2', '=', '?', '?'}, {'(', '9', 'x', '2', ')', '/', '3', '=', '?'},
               {'(', '9', '+', '2', ')', '+', '?', '=', '1', '6'}, {'(', '2', '+', '2', ')', '+', '?', '=', '8'},
               {'(', '7', '-', '2', ')', '+', '?', '=', '1', '0'}, {'(', '7', '-', '3', ')', '+', '?', '=', '9'},
               {'(', '9', '+', '2', ')', '-', '?', '=', '8'}, {'(', '6', '+', '2', ')', '-', '?', '=', '5'},
               {'(', '9', '-', '2', ')', '-', '?', '=', '4'}, {'(', '4', '+', '8', ')', '-', '?', '=', '6'},
               {'(', '3', 'x', '2', ')', 'x', '?', '=', '1', '2'}, {'(', '6', '/', '2', ')', 'x', '?', '=', '9'},
               {'(', '7', 'x', '2', ')', 'x', '?', '=', '2', '8'},
               {'(', '5', 'x', '2', ')', 'x', '?', '=', '3', '0'}, {'(', '9', '+', '3', ')', '/', '?', '=', '6'},
               {'(', '6', 'x', '6', ')', '/', '?', '=', '1', '2'}, {'(', '8', 'x', '2', ')', '/', '?', '=', '4'},
               {'(', '5', '+', '9', ')', '/', '?', '=', '2'}, {'(', '8', '/', '2', ')', 'x', '?', '=', '1', '2'},
               {'(', '1', '2', '/', '2', ')', '+', '?', '=', '9'},
               {'(', '6', '/', '3', ')', '+', '?', '=', '1', '1'},
               {'(', '9', '/', '3', ')', 'x', '?', '=', '1', '5'},
               {'(', '9', '+', '?', ')', '+', '5', '=', '1', '6'}, {'(', '?', '+', '2', ')', '+', '4', '=', '8'},
               {'(', '7', '-', '?', ')', '+', '5', '=', '1', '0'}, {'(', '7', '-', '?', ')', '+', '5', '=', '9'},
               {'(', '9', '+', '?', ')', '-', '3', '=', '8'}, {'(', '6', '+', '?', ')', '-', '3', '=', '5'},
               {'(', '9', '-', '?', ')', '-', '3', '=', '4'}, {'(', '4', '+', '?', ')', '-', '6', '=', '6'},
               {'(', '3', 'x', '?', ')', 'x', '2', '=', '1', '2'}, {'(', '6', '/', '?', ')', 'x', '3', '=', '9'},
               {'(', '7', 'x', '?', ')', 'x', '2', '=', '2', '8'},
               {'(', '5', 'x', '?', ')', 'x', '3', '=', '3', '0'}, {'(', '9', '+', '?', ')', '/', '2', '=', '6'},
               {'(', '6', 'x', '?', ')', '/', '3', '=', '1', '2'}, {'(', '8', 'x', '?', ')', '/', '4', '=', '4'},
               {'(', '7', '+', '?', ')', '/', '7', '=', '2'}, {'(', '8', '/', '?', ')', 'x', '3', '=', '1', '2'},
               {'(', '1', '2', '/', '?', ')', '+', '3', '=', '9'},
               {'(', '6', '/', '?', ')', '+', '9', '=', '1', '1'},
               {'(', '9', '/', '?', ')', 'x', '5', '=', '1', '5'}};
      }

      if (PuzzleCanvas.answers == null) {
         PuzzleCanvas.answers = new byte[]{8, 4, 7, 6, 3, 9, 1, 8, 3, 9, 9, 4, 12, 12, 10, 18, 15, 16, 12, 12, 2, 2, 4, 3, 4, 3, 3,
               4, 4, 4, 5, 7, 3, 8, 10, 5, 2, 4, 5, 2, 16, 12, 13, 2, 4, 4, 5, 2, 1, 8, 6, 3, 2, 5, 3, 4, 14, 33,
               18, 6, 5, 4, 5, 5, 3, 3, 3, 6, 2, 3, 2, 3, 2, 3, 4, 7, 3, 3, 9, 5, 2, 2, 2, 3, 2, 2, 2, 8, 2, 2, 2,
               2, 3, 6, 2, 7, 2, 2, 3, 3};
      }

   }

   /**
    * Page 35: select opens storeUrl through the platform, and Back returns to the help menu.
    */
   public void paintPlatformPrompt(Graphics g) {
      this.paintBackground(g);
      this.drawTextById(g, 42, 160, this.baseY, 205, 8, 17, 0, 2);
      if (this.isSelectPressed()) {
         this.game.platformRequest(this.storeUrl);
         this.selectedIndex = (byte)0;
         this.requestRepaint();
      } else if (this.isBackPressed()) {
         this.game.page = 16;
         this.selectedIndex = (byte)0;
         this.requestRepaint();
      }

   }

   /**
    * Tracks run lengths on the first frame of a won or lost round. The new run counts up to 10 and
    * then restarts at 1; streakBonus is 2, 3, 4, 5 or 6 at run lengths 2, 3, 5, 7 and 10, 1 for a
    * first round that breaks an opposite run, and 0 otherwise. Three wins and then a loss give
    * lossStreak 1 and streakBonus 1.
    */
   public void updateStreak() {
      if (this.winSprites == null) {
         log("in win loose ");
         this.winSprites = Resources.loadSpriteSet(17415);
         this.game.initSprite(17411);
      }

      // Slot 63 is set to frame 0 on every call.
      this.game.setSpriteFrame(63, 17411, 0);
      if (this.game.roundLost && this.game.firstFrame) {
         this.prevWinStreak = this.winStreak;
         this.winStreak = (byte)0;
         // Restarting from 10 also clears the previous run, so the restart gives a bonus of 0.
         if (this.lossStreak == 10) {
            this.lossStreak = (byte)1;
            this.prevWinStreak = (byte)0;
         } else {
            ++this.lossStreak;
         }

         switch(this.lossStreak) {
         case 1:
            if (this.prevWinStreak == 0) {
               this.streakBonus = (byte)0;
               break;
            }

            this.streakBonus = (byte)1;
            break;
         case 2:
            this.streakBonus = (byte)2;
            break;
         case 3:
            this.streakBonus = (byte)3;
            break;
         case 5:
            this.streakBonus = (byte)4;
            break;
         case 7:
            this.streakBonus = (byte)5;
            break;
         case 10:
            this.streakBonus = (byte)6;
            break;
         default:
            this.streakBonus = (byte)0;
         }
      } else if (this.game.roundWon && this.game.firstFrame) {
         this.prevLossStreak = this.lossStreak;
         this.lossStreak = (byte)0;
         if (this.winStreak == 10) {
            this.winStreak = (byte)1;
            this.prevLossStreak = (byte)0;
         } else {
            ++this.winStreak;
         }

         switch(this.winStreak) {
         case 1:
            if (this.prevLossStreak == 0) {
               this.streakBonus = (byte)0;
               break;
            }

            this.streakBonus = (byte)1;
            break;
         case 2:
            this.streakBonus = (byte)2;
            break;
         case 3:
            this.streakBonus = (byte)3;
            break;
         case 5:
            this.streakBonus = (byte)4;
            break;
         case 7:
            this.streakBonus = (byte)5;
            break;
         case 10:
            this.streakBonus = (byte)6;
            break;
         default:
            this.streakBonus = (byte)0;
         }
      }

   }
}
