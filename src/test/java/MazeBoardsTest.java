import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Level 13's boards (SubLevelLoader.loadMaze, LevelTable's start and exit) under the level's rules. */
public class MazeBoardsTest {

    /** Up, down, left, right. */
    static final int[][] STEPS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};

    /**
     * Moves (indexes into STEPS) that take the block from row, col to the goal in exactly the
     * number given, or null: one cell a move, only into free (0) cells of the 5 x 4 board, never
     * back onto a cell it left, and the round ends on the first visit of the goal.
     */
    static int[] walk(byte[][] grid, int row, int col, int goalRow, int goalCol, int moves) {
        int[] path = new int[moves];
        boolean[][] left = new boolean[5][4];
        return walk(grid, left, row, col, goalRow, goalCol, path, 0) ? path : null;
    }

    private static boolean walk(byte[][] grid, boolean[][] left, int row, int col, int goalRow, int goalCol,
            int[] path, int done) {
        if (row == goalRow && col == goalCol) {
            return done == path.length;
        }
        if (done == path.length) {
            return false;
        }
        left[row][col] = true;
        for (int d = 0; d < 4; d++) {
            int r = row + STEPS[d][0];
            int c = col + STEPS[d][1];
            path[done] = d;
            if (r >= 0 && r < 5 && c >= 0 && c < 4 && grid[r][c] == 0 && !left[r][c]
                    && walk(grid, left, r, c, goalRow, goalCol, path, done + 1)) {
                return true;
            }
        }
        left[row][col] = false;
        return false;
    }

    /** A start or exit one cell outside the board is pulled onto it, as updateMazeMove does. */
    private static int onBoard(int cell, int size) {
        return Math.max(0, Math.min(size - 1, cell));
    }

    @Test
    public void everyMazeReachesItsExitInExactlyTheTargetMoves() {
        for (int id = 0; id < 50; id++) {
            SubLevelLoader.loadMaze(id);
            int row = onBoard(LevelTable.startRow[id], 5);
            int col = onBoard(LevelTable.startCol[id], 4);
            int goalRow = onBoard(LevelTable.endRow[id], 5);
            int goalCol = onBoard(LevelTable.endCol[id], 4);
            assertNotEquals("maze " + id, 0, PuzzleCanvas.blockMoveTarget);
            assertNotNull("maze " + id, walk(PuzzleCanvas.blockGrid, row, col, goalRow, goalCol, PuzzleCanvas.blockMoveTarget));
        }
    }
}
