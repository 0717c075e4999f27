import javax.microedition.lcdui.Graphics;

/**
 * Level 10 (logged as "LIQUI_DIRTY"): a picture question answered with key 1, 2 or 3. No version
 * of the program holds this class; it is built from its callers (PuzzleCanvas creates it, rebuilds
 * the stock through setupLiquid and paints with paintLiquid; ScreenController runs update;
 * GameScreen builds the first stock and draws the scene behind the title banner through
 * setupLiquid, loadEasy or loadHard, startRound and paintBoard), from the shape of the sibling
 * three-choice games in ScreenController (levels 2, 4, 5, 6 and 14), from the level's assets
 * loaded by PuzzleCanvas.loadSprites (sprites 25601, animation 25600, number font 52226) and from
 * LevelTable.sequenceA, which holds the right key of each of the 123 questions. The question
 * pictures are lost, so loadEasy and loadHard (question ids below 75, and the rest) only set the
 * answer, and the scene is drawn from the level's first frame.
 */
public class LiquidGame implements LevelTable {

	PuzzleCanvas game;

	public LiquidGame(PuzzleCanvas game) {
		this.game = game;
	}

	/** Fills the stock with length distinct question ids, drawn at random from all 123. */
	public void setupLiquid(int length) {
		int count = 0;
		while (count < length) {
			int rand = Math.abs(game.random.nextInt() % sequenceA.length);
			boolean flag = false;
			for (int i = 0; i < count; i++) {
				if (PuzzleCanvas.levelOrder[i] == rand) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				PuzzleCanvas.levelOrder[count] = (short) rand;
				count++;
			}
		}
	}

	/** Sets up question id: the right answer is key sequenceA[id]. */
	public void loadEasy(int id) {
		game.correctSlot = sequenceA[id] - 1;
	}

	public void loadHard(int id) { loadEasy(id); }

	/** Starts a round with no answer picked. */
	public void startRound() {
		game.choiceIndex = -1;
	}

	/**
	 * Setup runs on the first tick of each round and sets up the question at stageIndex. After
	 * that, the first of keys 1, 2 and 3 answers once.
	 */
	public void update() {
		if (game.initPending) {
			game.initPending = false;
			game.playerActed = false;
			if (game.needsAssets) {
				game.loadSprites();
			}
			game.needsAssets = false;
			if (PuzzleCanvas.levelOrder[game.stageIndex] < 75) {
				loadEasy(PuzzleCanvas.levelOrder[game.stageIndex]);
			} else {
				loadHard(PuzzleCanvas.levelOrder[game.stageIndex]);
			}
			startRound();
			return;
		}

		if (game.transitionPending) {
			game.advanceAfterDelay(139);
			return;
		}

		if (game.titleShowing) {
			return;
		}

		// Keys 1, 2 and 3 (isKey1Pressed, isKey2Pressed, isKey3Pressed) give answers 0, 1 and 2.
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

	/** The question's scene. */
	public void paintBoard(Graphics graphics) {
		game.drawSpriteFrame(graphics, PuzzleCanvas.sprites, 25600, 0, 0, 0, 0);
	}

	/** The scene, the three answer numbers (the chosen one blinks), the feedback and the score bar. */
	public void paintLiquid(Graphics graphics) {
		paintBoard(graphics);
		game.setFont(PuzzleCanvas.stageSprites);
		for (int i = 0; i < 3; i++) {
			if (i != game.choiceIndex || game.random.nextInt() % 3 == 0) {
				game.drawText(graphics, String.valueOf(i + 1), 80 + 80 * i, 202, 17);
			}
		}
		game.paintControls(graphics);
		if (!game.titleShowing) {
			game.levels.paintHud(graphics);
		}
	}
}
