import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 18: numbers on a 3x3 grid are covered; keys 1-9 pick the target's cell. */
public class BoardTurnTest {

    @Test
    public void targetCellWinsOtherNumberIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(18);
        assertEquals(18, game.level);
        waitForInput(game);
        Phone.press(key(game, true));
        assertTrue(Phone.waitFor(() -> game.wins == 1, 2000));
        assertEquals(0, game.mistakes);
        assertEquals(4, game.boardSizeCount);            // one number more after the first win
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.transitionPending, 5000));

        waitForInput(game);
        assertEquals(4, game.placedCount);
        Phone.press(key(game, false));
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.roundLost && game.choiceIndex == -1, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }

    /** The key of the cell holding soughtNumber (the number tapBoardCell checks), or of another number. */
    private static int key(PuzzleCanvas game, boolean target) {
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                int n = game.cellTargets[x][y];
                if (n != -1 && (n == game.soughtNumber) == target) {
                    return '1' + x * 3 + y;
                }
            }
        }
        throw new AssertionError("no such cell");
    }

    private static void waitForInput(PuzzleCanvas game) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.turnPhase > game.turnDelay, 15000));
    }
}
