import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas implements Game {

	public Sprite[] sprites;
	public Sprite[] cellSprites;
	public Sprite[] altLetterSprites;
	
	public int startX;

	public boolean correctFlag = false;
	public boolean wrongFlag = false;
	public boolean finished = false;
	public byte lastChoice = -1;

	public GameScreen assets;
	public Random random;
	public int animFrame;
	public int phase2;
	public boolean intro = true;

	public Graphics g;

	public int lastPos;
	public int flipFlag;
	public int lastDelta;
	public int bounceOffset;
	public int targetY;
	public int opponentScore;
	public int targetPos;
	public int angle;
	public int hintBase;
	public int moveCount;
	public int hintStepA;
	public int hintStepB;
	/**
	 * Slot index in 0..5 that drawBoard draws with only its base frame, leaving out the second
	 * frame the other slots get.
	 */
	public byte selectedIndex;
	public boolean lastThrow;
	public boolean showBanner;

	public int moveLimit;
	public int bannerSprite;

	/**
	 * Half the number of clues newPuzzle starts each attempt with; a correct solution decrements
	 * it, so the next puzzle starts with two fewer clues.
	 */
	public int hintTimer;
	public boolean dirty;
	/**
	 * Flat candidate table with digitCount cubed entries, indexed as row * planeStride + col *
	 * rowStride + digit, with the digit 0-based; true means the digit may still go in that cell.
	 */
	public boolean[] candidates;
	/**
	 * Working copy that countDifficulty fills while solving; it is rebuilt from clueGrid on every
	 * call.
	 */
	public int[][] solverGrid;
	public boolean[][] solvedCells;
	/**
	 * Read by fillBoard as the first index into its block table for cell (i, j).
	 */
	public int[][] blockOf;
	public int[][] fullSolution;
	public int[][] clueGrid;
	/**
	 * In these three tables, true means a digit (second index, 0-based) is still free in that
	 * unit; fillBoard sets an entry false when it places the digit and restores it when it
	 * backtracks.
	 */
	public boolean[][] rowUsed;
	public boolean[][] colUsed;
	public boolean[][] boxUsed;
	public int[][] answerGrid;
	public int[][] playerGrid;
	/**
	 * 0 marks an empty cell, a positive digit marks a given, and -1 marks a cell the player has
	 * written; enterDigit edits only 0 and -1 cells.
	 */
	public int[][] givenMask;
	public int[][] displayGrid;
	public int[][] generatedGrid;
	public int[][] scratchGrid;
	public boolean verbose;
	public int difficultyPoints;
	public int boxSize;
	public int digitCount;
	public int gridLimit;
	public int planeStride;
	public int rowStride;
	public int boardRoot;
	public int boardSize;
	public int givenCount;
	public int pointsTotal;
	public int blockSide;
	public int gridSide;
	public int correctSlot;
	public int hintX2;
	public int hintX3;
	public int bonusTotal;
	public boolean needsReset;
	/**
	 * Static, so every instance shares the 9 by 9 size that newPuzzle sets.
	 */
	public static int gridRows = 0;
	public static int gridCols = 0;
	public boolean needsInit;
	public int cursorCol2;
	public int cursorRow2;
	/**
	 * While true, the vertical predicates scroll assets instead of moving the cursor, and
	 * horizontal and digit predicates only refresh the view.
	 */
	public boolean pencilMode;

	public void drawBoard() {
		// dx puts the case 3 banner frame 40 pixels to one side of targetPos, and the side changes
		// with the facing: -40 when lastPos exceeds opponentScore (mirrored sprites), +40
		// otherwise.
		int dx = 0;

		// transform 2 draws mirrored, 0 untransformed
		if (lastPos > opponentScore) {
			flipFlag = 2;
			dx = -40;
		} else {
			flipFlag = 0;
			dx = 40;
		}

		drawSpriteFrame(g, sprites, 15360, 0, 0, 320, 0);

		// Six slots sit 40 pixels apart from x 0. Each gets base frame 47 at y 91 and, unless it
		// is selectedIndex, frame 16 + i % 4 at y 75, so slots 4 and 5 repeat frames 16 and 17.
		for (int i = 0; i < 6; i++) {
			drawSpriteFrame(g, sprites, 15360, 47, 0 + (i * 40), 91, 0);
			if (i != selectedIndex)
				drawSpriteFrame(g, sprites, 15360, 16 + (i % 4), 0 + (i * 40), 75, 0);
		}

		// phase2 picks the pair of figures drawn at y 125 and y 325. Animation 24 advances only
		// while moveCount is below moveLimit (below moveLimit + 1 in case 3), so it holds its
		// frame once that limit is reached.
		switch (phase2) {
		case 0:
			updateAnimation(25, animFrame);
			drawAnimation(g, sprites, 25, startX, 125, flipFlag);
			if (moveCount < moveLimit)
				updateAnimation(24, animFrame);
			drawAnimation(g, sprites, 24, startX, 325, flipFlag);
			break;
		case 1:
			drawSpriteFrame(g, sprites, 15360, 10, startX, 125, flipFlag);

			if (moveCount < moveLimit)
				updateAnimation(24, animFrame);
			drawAnimation(g, sprites, 24, startX, 325, flipFlag);

			break;
		case 2:
			if (moveCount < moveLimit)
				updateAnimation(24, animFrame);
			drawAnimation(g, sprites, 24, startX, 125, flipFlag);
			drawSpriteFrame(g, sprites, 15360, 20, startX, 325, flipFlag);
			
			break;
		case 3:
			drawSpriteFrame(g, sprites, 15360, 8, startX, 125, flipFlag);
			// The banner frame uses angle as its y position and stops being drawn once angle
			// reaches 280.
			if (angle < 280 && moveCount < moveLimit + 1) {
				drawSpriteFrame(g, sprites, 15360, bannerSprite, targetPos
						+ dx, angle, flipFlag);
			}
			if (moveCount < moveLimit + 1)
				updateAnimation(24, animFrame);
			drawAnimation(g, sprites, 24, startX, 325, flipFlag);
			// showBanner plays animation 25 at targetY + 40 and clears itself when animationState
			// reports 2.
			if (showBanner) {
				updateAnimation(25, animFrame);
				drawAnimation(g, sprites, 25, targetY
						+ 40, 200, flipFlag);
				if (animationState(25) == 2)
					showBanner = false;
			}
			if (moveCount < moveLimit + 1 || bounceOffset > 0) {
				setFont(cellSprites);
				// Positive deltas get an explicit plus sign, while zero and negatives print as
				// they are: 5 shows "+5" and -3 shows "-3". The text rises as bounceOffset grows.
				if (lastDelta > 0) {
					drawText(g, "+" + lastDelta, targetY + 40, 200
							- bounceOffset, Graphics.HCENTER | Graphics.TOP);
				} else {
					drawText(g, "" + lastDelta, targetY + 40,
							200 - bounceOffset, Graphics.HCENTER | Graphics.TOP);
				}
			}
			break;
		case 4:
			updateAnimation(24, animFrame);
			drawAnimation(g, sprites, 24, startX, 325, flipFlag);
			drawSpriteFrame(g, sprites, 15360, 1, startX, 125, flipFlag);
			if (showBanner) {
				updateAnimation(25, animFrame);
				drawAnimation(g, sprites, 25, targetY + 40, 200, flipFlag);
				if (animationState(25) == 2)
					showBanner = false;
			}
			if (moveCount < moveLimit + 1 || bounceOffset > 0) {
				setFont(altLetterSprites);
				// Same delta text in the alternate font, drawn 80 pixels lower and without a plus
				// sign.
				drawText(g, "" + lastDelta, targetY + 40, 200
						- bounceOffset + 80, Graphics.HCENTER | Graphics.TOP);
			}
			break;
		default:
			break;
		}

		drawSpriteFrame(g, sprites, 15360, 34, 0, 322, 0);
		
		// The values hintBase, hintBase + hintStepA and hintBase + hintStepB are drawn under slots
		// correctSlot, hintX2 and hintX3, at x = slot * 55 + 65, so slot 2 gives x 175.
		if (lastThrow && phase2 == 0) {
			setFont(cellSprites);			
			
			// The number under the slot last chosen is drawn only when random.nextInt() % 3 equals
			// 1. A negative int keeps its sign in the remainder, so this holds on about one frame
			// in six and the number flickers.
			if(lastChoice != correctSlot){ 
				drawText(g, ""+hintBase, correctSlot*55+65, 284,
					Graphics.HCENTER | Graphics.TOP);
			} else if(lastChoice == correctSlot && random.nextInt() % 3 == 1){
				drawText(g, ""+hintBase, correctSlot*55+65, 284,
						Graphics.HCENTER | Graphics.TOP);
			}
			
			if(lastChoice != hintX2){ 
				drawText(g, ""+(hintBase+hintStepA), hintX2*55+65, 284,
					Graphics.HCENTER | Graphics.TOP);
			} else if(lastChoice == hintX2 && random.nextInt() % 3 == 1){
				drawText(g, ""+(hintBase+hintStepA), hintX2*55+65, 284,
						Graphics.HCENTER | Graphics.TOP);
			}
			
			if(lastChoice != hintX3){ 
				drawText(g, ""+(hintBase+hintStepB), hintX3*55+65, 284,
					Graphics.HCENTER | Graphics.TOP);				
			} else if(lastChoice == hintX3&& random.nextInt() % 3 == 1){
				drawText(g, ""+(hintBase+hintStepB), hintX3*55+65, 284,
						Graphics.HCENTER | Graphics.TOP);
			}
		}

		drawScore();
	}

	/**
	 * Drops the references to every puzzle and solver array except blockOf; newPuzzle must run
	 * again before any method that reads them.
	 */
	public void clearGrids() {
			candidates = null;
			solverGrid = null;
			solvedCells = null;
			fullSolution = null;
			clueGrid = null;
			rowUsed = null;
			colUsed = null;
			boxUsed = null;
			answerGrid = null;
			playerGrid = null;
			givenMask = null;
			displayGrid = null;
			generatedGrid = null;
			scratchGrid = null;
	}

	/**
	 * Builds a full random solution, then tries up to 100 random clue sets and keeps the one with
	 * the fewest givens. It installs that set as the puzzle and resets the cursor and state flags.
	 */
	public void newPuzzle() {
		gridRows = gridCols = 9;
		if (needsReset)
			loadSprites();
		int row = 0;
		int col = 0;

		// Initialize grids
		givenMask = null;
		givenMask = new int[gridRows][gridCols];
		displayGrid = null;
		displayGrid = new int[gridRows][gridCols];
		playerGrid = null;
		playerGrid = new int[gridRows][gridCols];

		// Clear the player's entries
		for (row = 0; row < gridRows; ++row) {
			for (col = 0; col < gridCols; ++col) {
				playerGrid[row][col] = 0;
			}
		}

		// Board dimensions
		int rootVal = 3;
		// Boxes are fixed at 3 by 3, which makes a 9 by 9 board.
		int sizeVal = rootVal * rootVal;

		// Initialize variables
		givenCount = pointsTotal = 0;

		blockSide = rootVal;
		gridSide = sizeVal;

		verbose = true;
		boardRoot = rootVal;
		boardSize = sizeVal;

		// Initalize 2D arrays
		fullSolution = null;
		clueGrid = null;
		rowUsed = null;
		colUsed = null;
		boxUsed = null;
		fullSolution = new int[boardSize][boardSize];
		clueGrid = new int[boardSize][boardSize];
		rowUsed = new boolean[boardSize][boardSize];
		colUsed = new boolean[boardSize][boardSize];
		boxUsed = new boolean[boardSize][boardSize];

		scratchGrid = null;
		generatedGrid = null;
		scratchGrid = new int[gridSide][gridSide];
		generatedGrid = new int[gridSide][gridSide];

		scratchGrid = null;
		scratchGrid = new int[gridSide][gridSide];

		// Initialize candidates data structure
		initBoard(blockSide);

		long start = System.currentTimeMillis();

		pointsTotal = 0;

		// Step 1: Initialize grids
		for (int i = 0; i < boardSize; i++) {
			for (int j = 0; j < boardSize; j++) {
				fullSolution[i][j] = 0;
				// fillBoard takes these tables as block, row and column in argument order. All
				// three are 9 by 9 and start true, so the order does not change the result.
				rowUsed[i][j] = true;
				colUsed[i][j] = true;
				boxUsed[i][j] = true;
				clueGrid[i][j] = 0;
			}
		}

		// Fill the board
		fillBoard(fullSolution, rowUsed, colUsed, boxUsed, 0);

		// Create some temporary variables
		int timesToRun = 100;
		int maxCells = boardSize * boardSize;
		int[][] bestPuzzle = new int[boardSize][boardSize];
		int maxDifficulty = 0;
		// Starting above 81 guarantees the first attempt becomes the best.
		int minGiven = maxCells + 1;
		int bestI = 0;
		for (int i = 0; i < timesToRun; i++) {
			// Initialize variables
			givenCount = 0;
			pointsTotal = 0;

			// Initialize clue grid
			for (row = 0; row < boardSize; row++) {
				for (col = 0; col < boardSize; col++) {
					clueGrid[row][col] = 0;
				}
			}
			for (row = 0; row < boardSize; row++) {
				for (col = 0; col < boardSize; col++) {
					clueGrid[row][col] = 0;
				}
			}

			// Add random clues until twice hintTimer numbers are given
			while (givenCount < hintTimer << 1) {
				// The shift doubles hintTimer, so 15 gives 30 clues. A hintTimer above 40 would
				// ask for more clues than there are cells, and addRandomClue would never return.
				addRandomClue();
			}
			// Copy the current grid
			for (row = 0; row < boardSize; row++) {
				for (col = 0; col < boardSize; col++) {
					// This copy is overwritten after the loop by the chosen puzzle.
					givenMask[row][col] = clueGrid[row][col];
				}
			}

			// Count the difficulty of the board
			pointsTotal = countDifficulty();

			// If the difficulty is 0, add clues until it is not 0
			while (pointsTotal == 0) {
				// A score of 0 means the logical solver stalled, so clues are added one at a time
				// until it can finish. A full board of 81 clues always scores at least 1.
				addRandomClue();
				pointsTotal = countDifficulty();
			}

			// Using <= lets a later attempt with the same clue count replace an earlier one, and
			// its difficulty is kept even if it is lower.
			if (givenCount <= minGiven) {
				minGiven = givenCount;
				maxDifficulty = pointsTotal;

				bestI = i;

				// Save this as the best puzzle
				for (row = 0; row < boardSize; row++) {
					for (col = 0; col < boardSize; col++) {
						bestPuzzle[row][col] = clueGrid[row][col];
					}
				}
			
				// Check if puzzle is good enough
				if (minGiven < 35 && maxDifficulty > 960) {
					// Stops early once a puzzle has fewer than 35 givens and more than 960 points;
					// each solver pass is worth at least 246 points.
					break;
				}
			}
		}

		// Recall the best puzzle
		givenCount = minGiven;
		pointsTotal = maxDifficulty;
		if (verbose)
			logMessage("Puzzle " + bestI + " is best");
		for (row = 0; row < boardSize; row++) {
			for (col = 0; col < boardSize; col++) {
				clueGrid[row][col] = bestPuzzle[row][col];
			}
		}

		if (verbose) {
			long finish = System.currentTimeMillis();
			logMessage("Puzzle created in " + (finish - start) + " ms" + "  with "
					+ maxDifficulty + " difficulty points" + "  and " + minGiven
					+ " given numbers.");
		}

		// Save the solution
		answerGrid = fullSolution;

		// Create the puzzle
		generatedGrid = clueGrid;

		// Keep a copy of the puzzle
		for (row = 0; row < gridSide; row++) {
			// answerGrid and generatedGrid now share the arrays of fullSolution and clueGrid,
			// while scratchGrid gets an element-by-element copy.
			for (col = 0; col < gridSide; col++) {
				scratchGrid[row][col] = generatedGrid[row][col];
			}
		}

		// Reset the candidates
		resetCandidates();

		// Assign the given cells
		for (row = 0; row < digitCount; ++row) {
			// countDifficulty left solver state in candidates, so the table is reset and rebuilt
			// from the givens. digitCount is 9 here because of initBoard(3).
			for (col = 0; col < digitCount; ++col) {
				if (generatedGrid[row][col] != 0) {
					assignCandidate(row, col, generatedGrid[row][col]);
				}
			}
		}

		for (row = 0; row < gridRows; ++row) {
			for (col = 0; col < gridCols; ++col) {
				// displayGrid keeps the givens even after enterDigit sets givenMask cells to -1.
				// This lets checkSolved2 tell given cells (nonzero) from player cells.
				givenMask[row][col] = generatedGrid[row][col];
				displayGrid[row][col] = givenMask[row][col];
			}
		}

		needsInit = false;
		needsReset = false;
		dirty = false;
		cursorCol2 = 0;
		cursorRow2 = 0;
		intro = false;
	}

	/**
	 * Runs one input step: a pending init builds a puzzle, and a finished round goes to
	 * finishRound2. Otherwise checkSolved2 may run first, then at most one cursor, scroll or digit
	 * action from the chain below.
	 */
	public void handleInput() {

		if (needsInit == true) {
			newPuzzle();
		} else if (finished) {
			finishRound2(159);
		} else {
			// Both of these predicates reach checkSolved2. It grades the board, or leaves pencil
			// mode when pencil mode is on or the predicate is isPhaseEight.
			if (isPhaseTwentySeven()||isPhaseEight()) {
				checkSolved2();
			}
			if (isPhaseTen()) {
				// Entering 0 clears the player's digit from the cursor cell.
				enterDigit(0);
				refreshView();
			} else if (isPhaseTwo() && cursorCol2 > 0) {
				if(pencilMode){
					refreshView();
					return;
				}					
				cursorCol2--;
				refreshView();
			} else if (isPhaseFive() && cursorCol2 < gridRows - 1) {
				if(pencilMode){
					refreshView();
					return;
				}
				cursorCol2++;
				refreshView();
			} else if (isPhaseOne()&&pencilMode) {
				// In pencil mode the vertical predicates scroll assets.scrollOffset by 5. Forward
				// scrolling stops once the offset reaches pageCount - 5: with 12 pages the offset
				// goes 0, 5, 10 and stops.
				assets.scrollOffset-=5;							
				refreshView();
			} else if (isPhaseOne() && cursorRow2 > 0) {
				cursorRow2--;
				refreshView();
			} else if (isPhaseSix()&&pencilMode) {
				if(assets.scrollOffset < assets.pageCount - 5)
					assets.scrollOffset+=5;
				refreshView();
			} else if (isPhaseSix() && cursorRow2 < gridCols - 1) {
				cursorRow2++;
				refreshView();
			} else if (isPhaseSeventeen()) {
				enterDigit(1);
			} else if (isPhaseEighteen()) {
				enterDigit(2);
			} else if (isPhaseNineteen()) {
				enterDigit(3);
			} else if (isPhaseTwenty()) {
				enterDigit(4);
			} else if (isPhaseTwentyOne()) {
				enterDigit(5);
			} else if (isPhaseTwentyTwo()) {
				enterDigit(6);
			} else if (isPhaseTwentyThree()) {
				enterDigit(7);
			} else if (isPhaseTwentyFour()) {
				enterDigit(8);
			} else if (isPhaseTwentyFive()) {
				enterDigit(9);
			}

		}

	}

	public void checkSolved2() {
		if (!pencilMode&&!isPhaseEight()) {
			// Only cells with displayGrid 0, the non-given cells, are compared with answerGrid.
			// The break leaves only the inner loop, which does not change the result.
			boolean isFull = true;
			for (int row = 0; row < gridRows; ++row) {
				for (int col = 0; col < gridCols; ++col) {
					if (displayGrid[row][col] == 0
							&& playerGrid[row][col] != answerGrid[row][col]) {
						isFull = false;
						break;
					}
				}
			}

			if (isFull) {
				correctFlag = true;
				// A correct board lowers hintTimer, so the next newPuzzle targets two fewer clues,
				// for example 28 instead of 30. Both outcomes end the round.
				hintTimer--;
				finished = true; 
			} else {
				wrongFlag = true;
				finished = true;
			}
			refreshView();
		} else {
			// No grading happens on this path; the call only leaves pencil mode.
			pencilMode = false;
			refreshView();
		}
	}

	public void enterDigit(int val) {
		if(pencilMode){
			refreshView();
			return;
		}
		// Givens hold positive values in givenMask and are never overwritten. Writing marks the
		// cell -1 so the player can change it again later.
		if (givenMask[cursorRow2][cursorCol2] == 0||givenMask[cursorRow2][cursorCol2] == -1) {
			playerGrid[cursorRow2][cursorCol2] = val;
			givenMask[cursorRow2][cursorCol2] = -1;
		}
		refreshView();
	}

	
	/**
	 * Backtracking fill: each call fills only the first empty cell in row-major order, trying
	 * digits in shuffled order and recursing. It returns true once the whole board is filled and
	 * then points the fullSolution field at the array.
	 */
	public boolean fillBoard(int[][] fullSolution, boolean[][] blockUsed,
			boolean[][] rowUsed, boolean[][] colUsed, int depth) {

		boolean foundZero = false;

		int[] indices = new int[boardSize];
		for (int i = 0; i < boardSize; i++)
			indices[i] = i;
		// Swaps each position with a random one, so each call tries digits in a new order;
		// Math.abs keeps the index in 0 to boardSize - 1.
		for (int i = 0; i < boardSize; i++) {
			// Randomly swap two elements
			int index = Math.abs(random.nextInt() % boardSize);
			int temp = indices[index];
			indices[index] = indices[i];
			indices[i] = temp;
		}

		// Find first zero and try to fill it
		for (int i = 0; i < boardSize; i++) {
			for (int j = 0; j < boardSize; j++) {
				if (fullSolution[i][j] == 0) {
					foundZero = true;

					// Try to fill this cell
					boolean foundValue = false;
					for (int index = 0; index < boardSize; index++) {
						boolean isBlockUsed = blockUsed[blockOf[i][j]][indices[index]];
						boolean isRowUsed = rowUsed[i][indices[index]];
						boolean isColUsed = colUsed[j][indices[index]];

						// A digit is tried only when it is free in the box, the row and the
						// column.
						if (isBlockUsed && isRowUsed && isColUsed) {
							// Mark this digit as taken
							blockUsed[blockOf[i][j]][indices[index]] = false;
							rowUsed[i][indices[index]] = false;
							colUsed[j][indices[index]] = false;
							fullSolution[i][j] = indices[index] + 1;

							// Give board recursive crack at it
							if (fillBoard(fullSolution, blockUsed, rowUsed,
									colUsed, depth + 1)) {
								return true;
							}

							// Otherwise, backtrack
							fullSolution[i][j] = 0;
							// Restores the flags to their saved values, which were all true
							// because of the test above.
							blockUsed[blockOf[i][j]][indices[index]] = isBlockUsed;
							rowUsed[i][indices[index]] = isRowUsed;
							colUsed[j][indices[index]] = isColUsed;
						}
					}

					// Reaching here means no digit completed the board from this cell, so the
					// caller moves on to its own next digit.
					if (!foundValue) {
						return false;
					}
				}
			}
		}

		if (!foundZero) {
			this.fullSolution = fullSolution;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies one solution digit into a random empty clue cell. Solution digits are 1 to 9, so the
	 * cell becomes nonzero. At least one empty cell must exist, or the search loops forever.
	 */
	public void addRandomClue() {
		// Randomly determine a cell
		int i = Math.abs(random.nextInt() % boardSize);
		int j = Math.abs(random.nextInt() % boardSize);

		// Find a random cell not already added
		while (clueGrid[i][j] != 0) {
			i = Math.abs(random.nextInt() % boardSize);
			j = Math.abs(random.nextInt() % boardSize);
		}

		// Add that cell
		clueGrid[i][j] = fullSolution[i][j];
		givenCount++;
	}

	/**
	 * Scores clueGrid by solving it with naked and hidden singles only. It returns the points if
	 * this fills all 81 cells, and 0 otherwise.
	 */
	public int countDifficulty() {
		// Initialize grid
		initBoard(3);

		// Clear the answer
		solverGrid = null;

		// Count how many points this board is worth
		difficultyPoints = 0;
		// Set up a grid for the solution
		solvedCells = null;

		int rowCount = boardSize;
		int colCount = boardSize;
		int[][] grid = clueGrid;

		solverGrid = null;
		solverGrid = new int[rowCount][colCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				solverGrid[i][j] = grid[i][j];
			}
		}

		gridLimit = boardSize;
		solvedCells = null;
		solvedCells = new boolean[gridLimit][gridLimit];

		// Starting at 1 keeps the score of a fully given board nonzero.
		difficultyPoints = 1;

		// Fill in the solver grid with the values in the clue grid
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				if (solverGrid[i][j] != 0) {
					fillCell(i, j, solverGrid[i][j]);
				}
			}
		}

		// Count the number filled
		int filled = countFilled();
		// While the 81 cells are not all filled and progress is made...
		int filledAfter = -1;
		int numSolved = 0;
		// Each pass must place at least one digit to continue; filledAfter starts at -1 so the
		// first pass always runs. Every pass adds at least 246 points: 243 unit-and-digit checks
		// worth 1 or 2 each, plus 3 at the end.
		while (filled < 81 && filled != filledAfter) {
			numSolved++;
			// Count the number filled
			filledAfter = filled;

			// Examine each cell
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < colCount; j++) {
					if (!solvedCells[i][j]) {
						// Count number candidates
						int numCandidates = 0;
						int finalCandidate = -1;

						// Check each possible digit
						for (int vi = 0; vi < digitCount; vi++) {
							int ci = i * planeStride + j * rowStride + vi;
							if (candidates[ci]) {
								numCandidates++;
								finalCandidate = vi;
							}
						}

						int[] answer = new int[] { numCandidates,
								finalCandidate };
						// A naked single, a cell with exactly one candidate, earns 3 points.
						if (answer[0] == 1) {
							difficultyPoints += 3;

							fillCell(i, j, answer[1] + 1);
						} else {
							difficultyPoints += 0;
						}
					}
				}
			}

			// Hidden singles in rows
			for (int i = 0; i < rowCount; i++) {
				for (int vi = 0; vi < colCount; vi++) {
					// Count how many can be in this row
					int numCandidates = 0;
					int finalCandidate = -1;
					for (int j = 0; j < colCount; j++) {
						// isCandidate takes a 0-based digit. A digit already placed in the row is
						// also found exactly once, because assignCandidate leaves the placed
						// cell's own candidate true. So it adds 2 and is refilled on each pass,
						// while a digit with zero or several places adds 1.
						if (isCandidate(i, j, vi)) {
							numCandidates++;
							finalCandidate = j;
						}
					}

					// Did we find a hidden single?
					if (numCandidates == 1) {
						difficultyPoints += 2;
						// Assign the candidate
						fillCell(i, finalCandidate, vi + 1);
					} else {
						difficultyPoints++;
					}
				}
			}

			// Hidden singles in columns
			for (int j = 0; j < colCount; j++) {
				for (int vi = 0; vi < rowCount; vi++) {
					// Count how many can be in this column
					int numCandidates = 0;
					int finalCandidate = -1;
					for (int i = 0; i < rowCount; i++) {
						if (isCandidate(i, j, vi)) {
							numCandidates++;
							finalCandidate = i;
						}
					}

					// Did we find a hidden single?
					if (numCandidates == 1) {
						difficultyPoints += 2;
						// Assign the candidate
						fillCell(finalCandidate, j, vi + 1);
					} else {
						difficultyPoints++;
					}
				}
			}

			// Hidden Singles in Blocks
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					for (int vi = 0; vi < rowCount; vi++) {
						int numCandidates = 0;
						int finalI = -1;
						int finalJ = -1;
						for (int ii = 0; ii < 3; ii++) {
							for (int jj = 0; jj < 3; jj++) {
								if (isCandidate(i * 3 + ii, j * 3 + jj, vi)) {
									numCandidates++;
									finalI = i * 3 + ii;
									finalJ = j * 3 + jj;
								}
							}
						}

						// Did we find a hidden single?
						if (numCandidates == 1) {
							difficultyPoints += 2;
							// Assign the candidate
							fillCell(finalI, finalJ, vi + 1);
						} else {
							difficultyPoints++;
						}
					}
				}
			}

			// Add the difficulty for each group iterated
			difficultyPoints += 3;

			// Recount the number filled
			filled = countFilled();
		}

		// Did we manage to fill it completely?
		if (filled == 81) {
			return difficultyPoints;
		} else {
			return 0;
		}
	}
	
	/**
	 * Sizes the candidate table for rootVal by rootVal boxes and marks every candidate true. With
	 * rootVal 3, digitCount is 9, planeStride 81 and rowStride 9, so row 2, column 4, digit index
	 * 6 sits at 162 + 36 + 6 = 204.
	 */
	public void initBoard(int rootVal) {
		// Clear the solved property
		candidates = null;

		// Initialize important stuff
		this.boxSize = rootVal;
		this.digitCount = boxSize * boxSize;

		planeStride = digitCount * digitCount;
		rowStride = digitCount;

		int candCount = digitCount * digitCount * digitCount;
		candidates = null;
		candidates = new boolean[candCount];

		// Initialize Sudoku
		resetCandidates();
	}

	public void resetCandidates() {
		int i = 0;
		int j = 0;
		int vi = 0;
		int ci = 0;

		// Mark every digit as a candidate in every cell
		for (i = 0; i < digitCount; i++) {
			for (j = 0; j < digitCount; j++) {
				for (vi = 0; vi < digitCount; vi++) {
					ci = i * planeStride + j * rowStride + vi;
					candidates[ci] = true;
				}
			}
		}
	}

	/**
	 * Places val, which is 1-based, at (row, col). It clears val from the row, column and box,
	 * clears all digits from the cell, then sets the cell's own val back to true. val must be 1 to
	 * 9, since val - 1 is the digit index.
	 */
	public void assignCandidate(int row, int col, int val) {
		int i = 0;

		// For each square in the row, column and box,
		// remove the candidate
		for (i = 0; i < digitCount; i++) {
			// Place in the same row elsewhere
			int ci = row * planeStride + i * rowStride + (val - 1);
			candidates[ci] = false;

			// Place in the same col elsewhere
			ci = i * planeStride + col * rowStride + (val - 1);
			candidates[ci] = false;

			// Place in the same cell
			ci = row * planeStride + col * rowStride + i;
			candidates[ci] = false;
		}

		// Remove from the box
		int[] coords = new int[] { 6, 6 };
		// The box origin comes from fixed 9 by 9 thresholds, so row 4, column 7 gives the origin
		// (3, 6).
		if (row < 6) {
			coords[0] = 3;
			if (row < 3) {
				coords[0] = 0;
			}
		}
		if (col < 6) {
			coords[1] = 3;
			if (col < 3) {
				coords[1] = 0;
			}
		}
		int startRow = coords[0];
		int startCol = coords[1];

		int booRow = 0;
		int booCol = 0;

		for (booRow = 0; booRow < 3; booRow++) {
			for (booCol = 0; booCol < 3; booCol++) {
				int ci = (startRow + booRow) * planeStride + (startCol + booCol)
						* rowStride + (val - 1);
				candidates[ci] = false;
			}
		}

		// Set the specific candidate
		int ci = row * planeStride + col * rowStride + (val - 1);
		candidates[ci] = true;
	}

	/**
	 * Unlike in assignCandidate, val here is 0-based.
	 */
	public boolean isCandidate(int row, int col, int val) {
		int ci = row * planeStride + col * rowStride + val;
		return candidates[ci];
	}

	public void fillCell(int row, int col, int val) {
		// Eliminate the candidate
		assignCandidate(row, col, val);
		// Fill it into the Sudoku grid
		solverGrid[row][col] = val;
		// Make sure the solved property is true
		solvedCells[row][col] = true;
	}

	/**
	 * Counts the nonzero solverGrid cells over gridLimit squared; countDifficulty sets gridLimit
	 * to boardSize.
	 */
	public int countFilled() {
		int filled = 0;
		for (int i = 0; i < gridLimit; i++) {
			for (int j = 0; j < gridLimit; j++) {
				if (solverGrid[i][j] != 0) {
					filled++;
				}
			}
		}
		return filled;
	}
}
