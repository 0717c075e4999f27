import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Bonus level 26: a sudoku; arrows move the cursor, 1-9 enter digits, the left soft key checks. */
public class SudokuTest {

    @Test
    public void solvedBoardWinsWrongDigitLoses() throws Exception {
        PuzzleCanvas game = Phone.playBonus(26);
        assertEquals(26, game.level);
        // A wrong digit in the first open cell, then the check.
        int[] open = nextOpen(game, 0, 0);
        moveTo(game, open[1], open[0]);
        Phone.press('0' + PuzzleCanvas.solutionRef[open[0]][open[1]] % 9 + 1);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitFor(() -> game.roundLost, 2000));
        assertTrue(Phone.waitForPage(29, 5000));
        assertEquals(20, game.clueCount);

        // The result page's left soft key gives a new board; every open cell gets its digit.
        assertTrue(Phone.pressUntil(Phone.LEFT_SOFT, () -> game.page != 29));
        assertTrue(Phone.waitFor(() -> game.page == 27 && !game.initPending, 20000));
        for (open = nextOpen(game, 0, 0); open != null; open = nextOpen(game, open[0], open[1] + 1)) {
            moveTo(game, open[1], open[0]);
            Phone.press('0' + PuzzleCanvas.solutionRef[open[0]][open[1]]);
        }
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitFor(() -> game.roundWon, 2000));
        assertEquals(19, game.clueCount);                // the next board would start with fewer givens
        assertTrue(Phone.waitForPage(29, 5000));
    }

    /** The first open cell (savedGrid 0, the cells checkSudokuComplete compares) from row, col on. */
    private static int[] nextOpen(PuzzleCanvas game, int row, int col) {
        for (int i = row * 9 + col; i < 81; i++) {
            if (PuzzleCanvas.savedGrid[i / 9][i % 9] == 0) {
                return new int[] {i / 9, i % 9};
            }
        }
        return null;
    }

    private static void moveTo(PuzzleCanvas game, int x, int y) throws InterruptedException {
        for (int i = 0; i < 20 && (game.cellX != x || game.cellY != y); i++) {
            Phone.press(game.cellX < x ? Phone.RIGHT : game.cellX > x ? Phone.LEFT : game.cellY < y ? Phone.DOWN : Phone.UP);
        }
        assertEquals(x, game.cellX);
        assertEquals(y, game.cellY);
    }
}
