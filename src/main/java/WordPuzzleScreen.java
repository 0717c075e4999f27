/*
 * Runs a compound-word puzzle: the player fills three rows of slots, each slot taking either a
 * word-part tile or a single letter, and each full row is checked against the current puzzle's
 * three accepted words. update drives it once per frame. It first resets all per-puzzle state when
 * the shared QuizCanvas flags a pending init, then advances a short result pause, then routes key
 * presses to cursor moves, mode switches or commitLetter. commitLetter builds typedWord, and on a
 * full row records a match and copies its pieces into the grid arrays that paint lays out. Every
 * table is indexed by puzzleIndices[game.letterIndex], a play order chosen by shufflePuzzles.
 */
import javax.microedition.lcdui.Graphics;

public class WordPuzzleScreen implements TableData {

    /**
     * Shared host holding input state, round flags (initPending, roundEnded, introShowing),
     * digitTarget, letterIndex and sprites; this screen reads and writes those fields directly.
     */
    public QuizCanvas game;

    /**
     * Per puzzle, the three words a full row may spell; a row is accepted when its concatenated
     * pieces equal any one of them.
     */
    public String[][] compoundWords = null;
    /**
     * Per puzzle, the word-part strings; entry i pairs with tileIds at the same index, and both
     * lists have equal length in every puzzle, so a cursor bound taken from one serves both.
     */
    public String[][] wordParts = null;
    /**
     * Per puzzle, the single letters offered; for an empty list letter mode is never entered,
     * because the mode switch needs the cursor below the list length.
     */
    public char[][] letterOptions = null;
    /**
     * Sprite frame for each word part, drawn in the tile row, in the typed line and in the solved
     * grid.
     */
    public int[][] tileIds = null;

    /**
     * One row per word to solve; each entry is the slot type the player must fill there, 1 for a
     * word part and 0 for a letter, matching the inputMode values.
     */
    public byte[][] slotLayout;

    /**
     * Index into the option list of the current input mode, kept between 0 and that list's length
     * minus one.
     */
    public int cursor = 0;

    /**
     * Rows solved so far, 0 to 3; it also selects the slotLayout row being filled.
     */
    public int solvedCount = 0;
    public int selectedIndex = -1;
    // 0: picking single letters, 1: picking word parts
    public byte inputMode = 0;

    /**
     * Pieces committed so far for the current row, concatenated in order.
     */
    public String typedWord;
    /**
     * Set when the last full row matched a new word; cleared on each commit and when the match
     * turns out to be a repeat.
     */
    public boolean wordMatched = false;
    /**
     * While true, input is skipped and update counts roundTicks to hold the result on screen
     * before clearing the typed row.
     */
    public boolean resultShowing = false;
    /**
     * Per slot of the current row, what was placed: 0 for a letter, 1 for a word part, -1 for
     * empty; slotLetter and slotNumber hold the letter or sprite frame.
     */
    public byte[] slotType;
    public char[] slotLetter;
    /**
     * Grid cells of solved rows, 30 each; '?' here and -1 in gridNumbers mean empty, and each row
     * starts after the total length of the rows above it.
     */
    public char[] gridLetters;
    public int[] slotNumber;
    public int[] gridNumbers;
    /**
     * Ten distinct puzzle numbers in play order, indexed by game.letterIndex.
     */
    public int[] puzzleIndices;
    /**
     * Solved word for each row, empty strings for unsolved rows.
     */
    public String[] solvedWords;

    public WordPuzzleScreen(QuizCanvas game) {
        this.game = game;
    }

    /**
     * Sets slotLayout for the given puzzle; an id outside 0 to 11 leaves the previous layout. For
     * puzzle 1 the rows {0,1}, {1,1} and {1,0,0} take A+WAY, WAY+POINT and POINT+E+R, spelling
     * AWAY, WAYPOINT and POINTER.
     */
    public void loadLayout(int puzzleId) {
        switch (puzzleId) {
            case 0:
                slotLayout = new byte[][]{{1, 1}, {1, 1}, {1, 1}};
                break;
            case 1:
                slotLayout = new byte[][]{{0, 1}, {1, 1}, {1, 0, 0}};
                break;
            case 2:
                slotLayout = new byte[][]{{1, 0, 1}, {1, 1}, {0, 1}};
                break;
            case 3:
                slotLayout = new byte[][]{{1, 0, 0}, {1, 0, 0, 1}, {1, 0}};
                break;
            case 4:
                slotLayout = new byte[][]{{1, 0, 0}, {1, 1}, {1, 0}};
                break;
            case 5:
                slotLayout = new byte[][]{{1, 1}, {1, 1, 0, 0}, {1, 0, 0}};
                break;
            case 6:
                slotLayout = new byte[][]{{1, 1}, {1, 1}, {0, 0, 1}};
                break;
            case 7:
                slotLayout = new byte[][]{{1, 1}, {1, 1}, {1, 1}};
                break;
            case 8:
                slotLayout = new byte[][]{{1, 1}, {1, 1}, {0, 1}};
                break;
            case 9:
                slotLayout = new byte[][]{{1, 1}, {1, 1}, {1, 0}};
                break;
            case 10:
                slotLayout = new byte[][]{{1, 1}, {0, 0, 0, 1}, {1, 1}};
                break;
            case 11:
                slotLayout = new byte[][]{{1, 1}, {1, 1}, {1, 1}};
                break;
        }
    }

    /**
     * Builds the four puzzle tables once; later calls find them non-null and keep them, so they
     * persist across rounds. Each table has one entry per puzzle number, twelve in all.
     */
    public void initTables() {
        if (compoundWords == null) {
            compoundWords = new String[][]{{"TAILGATE", "GATEHOUSE", "GATEWAY"}, {"AWAY", "WAYPOINT", "POINTER"},
                    {"CATALOG", "CATFACE", "CLOG"}, {"CATER", "CATERPILLAR", "CATE"}, {"CUPID", "CUPCAKE", "CAKED"},
                    {"COCKTAIL", "COCKTAILED", "TAILED"}, {"JACKPOT", "JACKHAMMER", "HIJACK"},
                    {"LIMESTONE", "LIMEWATER", "WATERBED"}, {"BACKBONE", "BACKLOG", "CLOG"},
                    {"STRAWFLOWER", "STRAWHAT", "STRAWS"}, {"TAILFIN", "MUFFIN", "REDFIN"},
                    {"WATERLOG", "LIMEWATER", "WATERBED"}};
        }
        if (wordParts == null) {
            wordParts = new String[][]{{"GATE", "TAIL", "WAY", "HOUSE"}, {"WAY", "POINT"}, {"CAT", "LOG", "FACE"},
                    {"CAT", "PILLAR"}, {"CUP", "CAKE"}, {"TAIL", "COCK"}, {"JACK", "POT", "HAMMER"},
                    {"STONE", "LIME", "WATER", "BED"}, {"LOG", "BONE", "BACK"}, {"STRAW", "HAT", "FLOWER"},
                    {"FIN", "TAIL", "RED"}, {"BED", "LOG", "WATER", "LIME"}};
        }
        if (letterOptions == null) {
            letterOptions = new char[][]{{}, {'A', 'E', 'R'}, {'A', 'C'}, {'E', 'R'}, {'I', 'D'}, {'D', 'E'}, {'I', 'H'}, {},
                    {'C'}, {'S'}, {'M', 'F', 'U'}, {}};
        }
        if (tileIds == null) {
            tileIds = new int[][]{{13, 14, 16, 15}, {16, 17}, {11, 12, 37}, {11, 10}, {33, 32}, {14, 18}, {31, 23, 21},
                    {8, 9, 38, 34}, {12, 19, 25}, {28, 27, 26}, {24, 14, 41}, {34, 12, 38, 9}};
        }
    }

    /**
     * An init request resets and returns; an ended round goes to game.handleRoundEnd and returns;
     * otherwise a running result pause is advanced, and when no pause is running one key press is
     * handled for the slot at game.digitTarget.
     */
    public void update() {
        if (game.initPending) {
            game.initPending = false;
            game.actionStarted = false;
            // Only a fresh game reshuffles the order and restarts at the first puzzle; a later
            // init keeps letterIndex, so the next puzzle in the order is loaded.
            if (game.needInit) {
                game.loadSprites();
                puzzleIndices = null;
                puzzleIndices = new int[10];
                game.letterIndex = 0;
                shufflePuzzles();
            }
            game.needInit = false;
            cursor = 0;
            // Each puzzle starts in word-part mode with the cursor on the first tile.
            inputMode = 1;

            typedWord = null;
            typedWord = new String();
            slotType = null;
            slotLetter = null;
            slotType = new byte[10];
            slotLetter = new char[10];
            gridNumbers = null;
            gridNumbers = new int[30];
            gridLetters = null;
            gridLetters = new char[30];
            slotNumber = null;
            slotNumber = new int[10];
            solvedWords = null;
            solvedWords = new String[10];

            initTables();

            // Sentinels mark every grid cell empty, so paint draws nothing there until a row is
            // solved.
            for (int i = 0; i < 30; i++) {
                gridLetters[i] = '?';
                gridNumbers[i] = -1;
            }

            loadLayout(puzzleIndices[game.letterIndex]);

            for (int i = 0; i < 10; i++) {
                slotType[i] = -1;
                slotLetter[i] = '*';
                slotNumber[i] = -1;
                solvedWords[i] = "";
            }
            game.digitTarget = 0;
            solvedCount = 0;
            game.roundTicks = 0;
            wordMatched = false;
            return;
        }

        if (game.roundEnded) {
            game.handleRoundEnd(10);
            return;
        }

        // The pause lasts four calls: roundTicks goes 0 to 1, 1 to 2 and 2 to 3, and the fourth
        // call clears the row. There is no return, so input can already be handled in that same
        // call.
        if (resultShowing) {
            if (game.roundTicks < 3) {
                game.roundTicks++;
            } else {
                game.roundTicks = 0;
                game.digitTarget = 0;
                resultShowing = false;
                typedWord = null;
                typedWord = new String();
                // Three solved rows end the round as won; letterIndex stops at 9 because
                // puzzleIndices holds ten entries.
                if (solvedCount == 3) {
                    game.roundEnded = true;
                    game.roundWon = true;
                    if (game.letterIndex < 9) {
                        game.letterIndex++;
                    }
                    solvedCount = 0;
                    for (int i = 0; i < 10; i++) {
                        solvedWords[i] = "";
                    }
                }
            }
        }

        if ((game.isActionKeyPressed() || game.isFirePressed()) && game.introShowing) {
            clearPrompt();
        }
        if (!resultShowing) {
            // Input applies only while the row has unfilled slots; after a full row digitTarget
            // stays at the row length until the pause resets it to 0.
            if (game.digitTarget < slotLayout[solvedCount].length) {
                // A commit is taken only when the current mode matches the type of the next slot;
                // otherwise the press falls through to the other checks.
                if ((game.isFirePressed() || game.isNumKey5Pressed()) && inputMode == slotLayout[solvedCount][game.digitTarget]) {
                    commitLetter();
                } else if (game.isLeftPressed() || game.isNumKey4Pressed()) {
                    game.actionStarted = true;
                    if (game.introShowing) {
                        game.requestRepaint2();
                        return;
                    }
                    game.requestRepaint2();
                    if (cursor > 0) {
                        cursor--;
                    }
                } else if (game.isRightPressed() || game.isNumKey6Pressed()) {
                    game.actionStarted = true;
                    if (game.introShowing) {
                        game.requestRepaint2();
                        return;
                    }
                    game.requestRepaint2();
                    // The right-hand bound depends on the mode: the letter count in mode 0, the
                    // tile count in mode 1.
                    int optionCount;
                    if (inputMode == 0) {
                        optionCount = letterOptions[puzzleIndices[game.letterIndex]].length;
                    } else {
                        optionCount = tileIds[puzzleIndices[game.letterIndex]].length;
                    }
                    if (cursor < optionCount - 1) {
                        cursor++;
                    }
                } else {
                    // While the intro shows, up and down scroll it by 3; scrolling down stops once
                    // posY would pass maxPosY - 3.
                    if (game.isUpPressed() && game.introShowing) {
                        game.actionStarted = true;
                        game.state.posY = game.state.posY - 3;
                        game.requestRepaint2();
                        return;
                    }
                    if (game.isDownPressed() && game.introShowing) {
                        game.actionStarted = true;
                        if (game.state.posY < game.state.maxPosY - 3) {
                            game.state.posY = game.state.posY + 3;
                        }
                        game.requestRepaint2();
                        return;
                    }
                    if (game.isUpPressed() || game.isNumKey2Pressed() || game.isDownPressed() || game.isNumKey8Pressed()) {
                        if (game.introShowing) {
                            game.requestRepaint2();
                            return;
                        }
                        game.actionStarted = true;
                        game.requestRepaint2();
                        // The mode switches only if the cursor also indexes a valid entry in the
                        // other list; with cursor 2 and two letters, for example, pressing up
                        // keeps word-part mode.
                        if (inputMode == 0) {
                            if (cursor < wordParts[puzzleIndices[game.letterIndex]].length) {
                                inputMode = 1;
                            }
                        } else if (cursor < letterOptions[puzzleIndices[game.letterIndex]].length) {
                            inputMode = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the intro overlay; a fire press also counts as the action that starts play.
     */
    public void clearPrompt() {
        game.introShowing = false;
        game.requestRepaint2();
        if (game.isFirePressed()) {
            game.actionStarted = true;
        }
    }

    /**
     * Places the selected letter or word part in slot game.digitTarget, appends it to typedWord
     * and advances the slot. On a full row it compares typedWord with the puzzle's three words,
     * rejects a repeat of an earlier row's word, and on a new match copies the row's pieces into
     * the grid at that row's offset. Any full row sets resultShowing, so update pauses and then
     * clears the row.
     */
    public void commitLetter() {
        if (game.introShowing) {
            game.requestRepaint2();
            return;
        }
        game.requestRepaint2();
        game.actionStarted = true;
        resultShowing = false;
        if (inputMode == 0) {
            typedWord = typedWord + letterOptions[puzzleIndices[game.letterIndex]][cursor];
            slotType[game.digitTarget] = 0;
            slotLetter[game.digitTarget] = letterOptions[puzzleIndices[game.letterIndex]][cursor];
        } else {
            typedWord = typedWord + wordParts[puzzleIndices[game.letterIndex]][cursor];
            slotType[game.digitTarget] = 1;
            slotNumber[game.digitTarget] = tileIds[puzzleIndices[game.letterIndex]][cursor];
        }
        game.digitTarget++;
        wordMatched = false;
        if (game.digitTarget == slotLayout[solvedCount].length) {
            for (int i = 0; i < compoundWords[puzzleIndices[game.letterIndex]].length; i++) {
                for (int j = 0; j < 3; j++) {
                    if (typedWord.equals(compoundWords[puzzleIndices[game.letterIndex]][j])) {
                        solvedWords[solvedCount] = typedWord;
                        // The guard keeps solvedCount from rising more than once for the same row.
                        if (!wordMatched) {
                            solvedCount++;
                        }
                        wordMatched = true;
                        resultShowing = true;
                        break;
                    }
                }
            }
            if (wordMatched) {
                // a word that was already solved does not count again
                for (int i = 0; i < solvedCount - 1; i++) {
                    if (solvedWords[i].equals(solvedWords[solvedCount - 1])) {
                        wordMatched = false;
                        solvedWords[solvedCount - 1] = "";
                        solvedCount--;
                        break;
                    }
                }
                if (wordMatched) {
                    // The just-solved row's offset is the total length of the rows above it; for
                    // row lengths 2, 4 and 3 the third row starts at index 6.
                    int gridOffset = 0;
                    switch (solvedCount) {
                        case 1:
                            gridOffset = 0;
                            break;
                        case 2:
                            gridOffset = slotLayout[0].length;
                            break;
                        case 3:
                            gridOffset = slotLayout[0].length + slotLayout[1].length;
                            break;
                    }

                    // Slot i goes to gridNumbers when its layout type is a word part and to
                    // gridLetters otherwise, so each cell fills just one of the two arrays.
                    for (int i = 0; i < slotLayout[solvedCount - 1].length; i++) {
                        if (slotLayout[solvedCount - 1][i] == 1) {
                            gridNumbers[i + gridOffset] = slotNumber[i];
                        } else {
                            gridLetters[i + gridOffset] = slotLetter[i];
                        }
                    }
                }
            } else {
                resultShowing = true;
            }
        }
    }

    /**
     * Fills puzzleIndices with ten distinct values by rejection: a draw already among the first
     * count entries is discarded and drawn again. The remainder of nextInt() by 11 lies between
     * -10 and 10, so Math.abs keeps each draw in 0 to 10. puzzleIndices must have at least ten
     * entries.
     */
    public void shufflePuzzles() {
        byte count = 0;
        while (count < 10) {
            boolean unique = true;
            int candidate = Math.abs(game.random.nextInt() % 11);
            for (int i = 0; i < count; i++) {
                if (candidate == puzzleIndices[i]) {
                    unique = false;
                    break;
                }
            }
            if (unique) {
                puzzleIndices[count] = candidate;
                count++;
            }
        }
    }

    /**
     * Draws in layers: background, the current puzzle's tile row and letter row, the empty slot
     * grid, the cursor for the active mode, the pieces of the row in progress, solved grid cells
     * and words, and the intro overlay when shown.
     */
    public void paint(Graphics g) {

        ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, 0, 0, 0, 0);

        // Tiles sit 22 pixels apart from x 20, and tile i pairs with word part i, so in word-part
        // mode the cursor at index i is drawn over tile i.
        for (int i = 0; i < tileIds[puzzleIndices[game.letterIndex]].length; i++) {
            ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, 39,
                    20 + 22 * i, 151, 0);
            if (!game.roundEnded) {
                ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, tileIds[puzzleIndices[game.letterIndex]][i],
                        20 + 22 * i, 151, 0);
            }
        }

        // Letter boxes use the tile row's 22-pixel spacing, 22 pixels lower.
        for (int i = 0; i < letterOptions[puzzleIndices[game.letterIndex]].length; i++) {
            ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, 40,
                    20 + 22 * i, 173, 0);
            ((GameCanvas) game).setGlyphs(game.bodySprites);
            if (!game.roundEnded) {
                ((GameCanvas) game).drawString(g, "" + letterOptions[puzzleIndices[game.letterIndex]][i], 26 + 22 * i,
                        176, 0);
            }
        }

        // Empty grid: row i at y 25 + 30i and slot j at x 45 + 25j, with the frame chosen by slot
        // type.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < slotLayout[i].length; j++) {
                if (slotLayout[i][j] == 1) {
                    ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, 39, 45 + 25 * j, 25 + 30 * i, 0);
                } else {
                    ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, 40, 45 + 25 * j, 25 + 30 * i, 0);
                }
            }
        }

        if (inputMode == 0) {
            if (!game.roundEnded) {
                ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, 2,
                        18 + 23 * cursor, 171, 0);
            }
        } else {
            if (!game.roundEnded) {
                ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, 1,
                        19 + 22 * cursor, 149, 0);
            }
        }

        // Pieces placed in the row in progress, 21 pixels apart at y 128.
        for (int i = 0; i < game.digitTarget; i++) {
            if (slotType[i] == 1) {
                ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, slotNumber[i], 20 + 21 * i, 128, 0);
            } else {
                ((GameCanvas) game).setGlyphs(game.bodySprites);
                ((GameCanvas) game).drawString(g, "" + slotLetter[i], 24 + 21 * i, 132, 0);
            }
        }
        // The counters walk the grid by filled cells, not by array index; this lines up because
        // rows are solved in order and stored back to back, so the k-th filled cell lands on the
        // k-th slot of the layout read row by row.
        int xCounter = 0;
        int yCounter = 0;

        for (int i = 0; i < gridNumbers.length; i++) {

            if (gridNumbers[i] != -1) {
                ((GameCanvas) game).drawSequence(g, game.gameSprites, 19456, gridNumbers[i],
                        45 + 25 * xCounter, 25 + 30 * yCounter, 0);
            }
            if (gridLetters[i] != '?') {
                ((GameCanvas) game).setGlyphs(game.bodySprites);
                ((GameCanvas) game).drawString(g, "" + gridLetters[i], 50 + 26 * xCounter, 28 + 30 * yCounter, 0);
            }

            if (gridNumbers[i] != -1 || gridLetters[i] != '?') {
                xCounter++;
                // Wrapping at each row's own length keeps rows of different widths aligned with
                // the slot boxes drawn above.
                if (xCounter == slotLayout[yCounter].length) {
                    yCounter++;
                    xCounter = 0;
                }
            }

        }

        ((GameCanvas) game).setGlyphs(game.bodySprites);
        // Each solved word is written on its grid row, 30 pixels apart.
        for (int i = 0; i < solvedCount; i++) {
            ((GameCanvas) game).drawString(g, "" + solvedWords[i], 55, 44 + 30 * i, 0);
        }

        // While the intro shows, the host's state object is made visible and drawn with the level
        // intro on top; otherwise its visibility is set to -1.
        if (game.introShowing) {
            game.state.visibility = 1;
            game.state.counter = 100;
            game.state.renderState(g);

            ((GameCanvas) game).advanceAnimation(39, game.animTick);

            game.state.drawCounter(g, game.state.counter, 88, 20, 131,
                    3, 17, 1, 1);

            ((GameCanvas) game).drawSprite(g, game.state.image, 39, 0, 140, 0);
            game.renderLevelIntro(g);

        } else {
            game.state.visibility = -1;
        }
    }
}
