import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 16: a path is shown on a 6x6 grid; the arrows retrace it from its start cell. */
public class PathRetraceTest {

    @Test
    public void retracedPathWinsWrongStepIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(16);
        assertEquals(16, game.level);
        waitForInput(game);
        // The steps checkPathStep checks: rowCells is the column, colCells the row.
        for (int k = 0; k < game.seqLength; k++) {
            Phone.press(arrow(game.rowCells[k] - game.cursorCol, game.colCells[k] - game.cursorRow));
        }
        assertTrue(Phone.waitFor(() -> game.wins == 1, 2000));
        assertEquals(0, game.mistakes);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.transitionPending, 5000));
        assertEquals(4, game.seqLength);                 // one step longer after the first win

        waitForInput(game);
        int dx = game.rowCells[0] - game.cursorCol;
        int dy = game.colCells[0] - game.cursorRow;
        // A step onto an in-grid cell that is not the path's first.
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] s : steps) {
            int x = game.cursorCol + s[0];
            int y = game.cursorRow + s[1];
            if ((s[0] != dx || s[1] != dy) && x >= 0 && x < 6 && y >= 0 && y < 6) {
                Phone.press(arrow(s[0], s[1]));
                break;
            }
        }
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.roundLost && game.matchedSteps == 0, 8000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }

    private static void waitForInput(PuzzleCanvas game) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> !game.initPending && game.seqIdx >= game.seqLength && game.pathTimer == game.turnDelay, 15000));
    }

    private static int arrow(int dx, int dy) {
        return dx > 0 ? Phone.RIGHT : dx < 0 ? Phone.LEFT : dy > 0 ? Phone.DOWN : Phone.UP;
    }
}
