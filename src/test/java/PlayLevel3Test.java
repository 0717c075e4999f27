import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 3: stepping onto each next value of the grid's sequence wins, a step onto another value loses. */
public class PlayLevel3Test {

    static final int[][] STEPS = {{-1, 0, Phone.LEFT}, {1, 0, Phone.RIGHT}, {0, -1, Phone.UP}, {0, 1, Phone.DOWN}};

    /** The arrow from the cursor to a neighbouring cell holding the value (or, if not wanted, not holding it). */
    static int step(PuzzleCanvas game, int value, boolean wanted) {
        for (int[] s : STEPS) {
            int x = game.cellX + s[0];
            int y = game.cellY + s[1];
            if (x >= 0 && y >= 0 && x < 5 && y < 5 && (game.levels.cellValues[x][y] == value) == wanted) {
                return s[2];
            }
        }
        throw new AssertionError("no step to " + value);
    }

    @Test
    public void eachNextValueWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(3);
        assertEquals(3, game.level);

        int target = game.targetCount;
        for (int i = 0; i < target; i++) {
            assertEquals(i, game.answeredCount);
            Phone.press(step(game, game.levels.answers[i], true));
        }
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending && !game.transitionPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(target, game.tripCount);
        assertEquals(0, game.answeredCount);

        Phone.press(step(game, game.levels.answers[0], false));
        assertTrue(Phone.waitFor(() -> game.mistakeTotal == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && game.answeredCount == 0, 5000));
        assertEquals(1, game.mistakes);
        assertEquals(target, game.tripCount);
        assertEquals(1, game.stageIndex);
    }
}
