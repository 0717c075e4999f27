import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 26's generator and logic solver (startSudokuPuzzle, countSolutionDifficulty): each board
 * is a full valid sudoku, its givens agree with it and fix it alone, since checkSudokuComplete
 * accepts only that solution.
 */
public class SudokuBoardTest {

    @Test
    public void generatedBoardsAreValidWithOneSolution() throws Exception {
        PuzzleCanvas game = Phone.playBonus(26);
        for (int board = 0; board < 3; board++) {
            int[][] solution = PuzzleCanvas.solutionRef;
            int givens = 0;
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 9; j++) {
                    int b = i / 3 * 3 + j / 3;
                    int given = PuzzleCanvas.savedGrid[i][j];
                    for (int k = 0; k < 9; k++) {
                        assertTrue(k == j || solution[i][k] != solution[i][j]);
                        assertTrue(k == i || solution[k][j] != solution[i][j]);
                        int r = b / 3 * 3 + k / 3;
                        int c = b % 3 * 3 + k % 3;
                        assertTrue(r == i && c == j || solution[r][c] != solution[i][j]);
                    }
                    assertTrue(solution[i][j] >= 1 && solution[i][j] <= 9);
                    assertTrue(given == 0 || given == solution[i][j]);
                    givens += given == 0 ? 0 : 1;
                }
            }
            assertTrue("givens " + givens, givens >= 40 && givens < 81);   // clueCount 20 << 1 to start
            int[][] grid = new int[9][];
            for (int i = 0; i < 9; i++) {
                grid[i] = PuzzleCanvas.savedGrid[i].clone();
            }
            assertEquals(1, countSolutions(grid, 0));

            // Checking the untouched board loses; the result page's left soft key starts the next.
            Phone.press(Phone.LEFT_SOFT);
            assertTrue(Phone.waitForPage(29, 5000));
            assertTrue(Phone.pressUntil(Phone.LEFT_SOFT, () -> game.page != 29));
            assertTrue(Phone.waitFor(() -> game.page == 27 && !game.initPending, 20000));
            assertTrue(solution != PuzzleCanvas.solutionRef);
        }
    }

    /** Solutions of the grid by backtracking, stopping at two. */
    private static int countSolutions(int[][] g, int cell) {
        if (cell == 81) {
            return 1;
        }
        int i = cell / 9;
        int j = cell % 9;
        if (g[i][j] != 0) {
            return countSolutions(g, cell + 1);
        }
        int found = 0;
        for (int v = 1; v <= 9 && found < 2; v++) {
            boolean free = true;
            for (int k = 0; k < 9 && free; k++) {
                free = g[i][k] != v && g[k][j] != v && g[i / 3 * 3 + k / 3][j / 3 * 3 + k % 3] != v;
            }
            if (free) {
                g[i][j] = v;
                found += countSolutions(g, cell + 1);
                g[i][j] = 0;
            }
        }
        return found;
    }
}
