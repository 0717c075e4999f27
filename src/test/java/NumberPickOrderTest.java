import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Level 9's groups: each direction shows as many blocks as its value, on its own side; the order
 * to press is smallest to largest, so skipping a value after a right press is a mistake.
 */
public class NumberPickOrderTest {

    /** Whether cell (column i, row j) of the 8 x 8 board lies on the side of pickedValues[k]: left, top, bottom, right. */
    static boolean onSide(int k, int i, int j) {
        boolean middleColumn = i >= 2 && i <= 5;
        boolean middleRow = j >= 2 && j <= 5;
        return k == 0 ? i < 2 && middleRow : k == 1 ? j < 2 && middleColumn : k == 2 ? j > 5 && middleColumn : i > 5 && middleRow;
    }

    static void checkGroups() {
        int[] blocks = new int[4];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                int kind = PuzzleCanvas.hintCounts[i][j];
                if (kind > 0) {
                    assertTrue(onSide(kind - 1, i, j));
                    blocks[kind - 1]++;
                }
            }
        }
        int[] values = Arrays.copyOf(PuzzleCanvas.pickedValues, 4);
        assertTrue(Arrays.equals(values, blocks));
        Arrays.sort(values);
        assertTrue(Arrays.equals(values, Arrays.copyOf(PuzzleCanvas.pickedOrder, 4)));
        assertTrue(values[0] >= 1 && values[3] <= 5 && values[0] < values[1] && values[1] < values[2] && values[2] < values[3]);
    }

    @Test
    public void groupsShowTheirValuesAndASkippedValueIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(9);
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending, 10000));
        checkGroups();
        Phone.press(PlayLevel9Test.key(PuzzleCanvas.pickedOrder[0], true));
        assertTrue(Phone.waitFor(() -> game.codeIdx == 1, 2000));
        Phone.press(PlayLevel9Test.key(PuzzleCanvas.pickedOrder[2], true));
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertEquals(0, game.wins);
        assertEquals(0, game.codeIdx);

        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && !game.upPicked && !game.downPicked
                && !game.leftPicked && !game.rightPicked, 5000));
        checkGroups();
    }
}
