import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Level 11's boards (LevelLayouts, LevelTable's bone start and exit) under the level's rules. */
public class BoneBoardsTest {

    /** Up, down, left, right. */
    static final int[][] STEPS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
    static final int WIN = 1;
    static final int LOSE = 2;

    /**
     * The slides (indexes into STEPS) from row, col (1-based) that first reach the outcome wanted,
     * or null. A slide runs until it stops on a bone, which it collects; the round ends at the exit,
     * won only with every bone on the board, and is lost off the board.
     */
    static int[] solve(byte[][] grid, int row, int col, int endRow, int endCol, int wanted) {
        int bones = bones(grid);
        Map<Integer, int[]> from = new HashMap<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        int start = row << 20 | col << 16;
        from.put(start, null);
        queue.add(start);
        while (!queue.isEmpty()) {
            int state = queue.poll();
            for (int d = 0; d < 4; d++) {
                int r = state >> 20, c = state >> 16 & 15, taken = state & 0xFFFF, end = 0;
                while (end == 0) {
                    r += STEPS[d][0];
                    c += STEPS[d][1];
                    if (r < 1 || r > 12 || c < 1 || c > 12) {
                        end = LOSE;
                        break;
                    }
                    boolean bone = grid[r - 1][c - 1] == 1 && (taken & 1 << index(grid, r, c)) == 0;
                    if (bone) {
                        taken |= 1 << index(grid, r, c);
                    }
                    if (r == endRow && c == endCol) {
                        end = Integer.bitCount(taken) == bones ? WIN : LOSE;
                    } else if (bone) {
                        break;
                    }
                }
                int next = r << 20 | c << 16 | taken;
                if (end == wanted) {
                    from.put(-1, new int[] {state, d});
                    return path(from, -1);
                }
                if (end == 0 && !from.containsKey(next)) {
                    from.put(next, new int[] {state, d});
                    queue.add(next);
                }
            }
        }
        return null;
    }

    /** The bones on a board. */
    static int bones(byte[][] grid) {
        return index(grid, 13, 1);
    }

    /** The bone's number among the board's bones, in reading order. */
    private static int index(byte[][] grid, int row, int col) {
        int n = 0;
        for (int i = 0; i < (row - 1) * 12 + col - 1; i++) {
            n += grid[i / 12][i % 12] == 1 ? 1 : 0;
        }
        return n;
    }

    private static int[] path(Map<Integer, int[]> from, int state) {
        int length = 0;
        for (int[] step = from.get(state); step != null; step = from.get(step[0])) {
            length++;
        }
        int[] slides = new int[length];
        for (int[] step = from.get(state); step != null; step = from.get(step[0])) {
            slides[--length] = step[1];
        }
        return slides;
    }

    @Test
    public void everyBoardCanBeWonWithAllItsBones() {
        for (int id = 0; id < LevelTable.boneStartRow.length; id++) {
            PuzzleCanvas.boneTarget = 0;
            if (id < 75) {
                LevelLayouts.loadLayout(id);
            } else {
                LevelLayouts.loadExtraLayout(id);
            }
            byte[][] grid = PuzzleCanvas.tileGrid;
            assertEquals("bones of board " + id, bones(grid), PuzzleCanvas.boneTarget);
            assertNotNull("board " + id, solve(grid, LevelTable.boneStartRow[id], LevelTable.boneStartCol[id],
                    LevelTable.boneEndRow[id], LevelTable.boneEndCol[id], WIN));
        }
    }
}
