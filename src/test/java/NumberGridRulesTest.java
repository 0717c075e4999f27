import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 3's grid: the values to step on run from the start value by +N or -N (N by band), each
 * stands once on the grid; a step back onto a value already passed is a mistake.
 */
public class NumberGridRulesTest {

    /** Checks the round's sequence and grid, as the player reads them. */
    static void checkGrid(PuzzleCanvas game, int minStep) {
        int[][] cells = game.levels.cellValues;
        assertEquals(game.value, cells[game.cellX][game.cellY]);
        int step = game.levels.answers[0] - game.value;
        assertEquals(game.variant == 0 ? game.stepSize : -game.stepSize, step);
        assertTrue(Math.abs(step) >= minStep && Math.abs(step) < minStep + 4);
        for (int i = 0; i < game.targetCount; i++) {
            assertEquals(game.value + (i + 1) * step, game.levels.answers[i]);
            int found = 0;
            for (int[] column : cells) {
                for (int v : column) {
                    found += v == game.levels.answers[i] ? 1 : 0;
                }
            }
            assertEquals(1, found);
        }
    }

    @Test
    public void valuesRunByAStepAndAPassedValueIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(3);
        boolean[] seen = new boolean[2];                   // rising (+N) and falling (-N) sequences
        int round = 0;
        for (; round < 10 && (round < 3 || !seen[0] || !seen[1]); round++) {
            int won = round;
            assertTrue(Phone.waitFor(() -> game.stageIndex == won && !game.initPending && !game.transitionPending, 5000));
            checkGrid(game, round < 2 ? 1 : round < 4 ? 4 : 8);   // N by band: 0-1 wins 1-4, 2-3 wins 4-7, then 8-11
            seen[game.variant] = true;
            for (int i = 0; i < game.targetCount; i++) {
                Phone.press(PlayLevel3Test.step(game, game.levels.answers[i], true));
            }
        }
        int won = round;
        assertTrue(Phone.waitFor(() -> game.stageIndex == won && !game.initPending && !game.transitionPending, 5000));
        int trips = game.tripCount;
        int x = game.cellX;
        int y = game.cellY;
        Phone.press(PlayLevel3Test.step(game, game.levels.answers[0], true));
        Phone.press(x < game.cellX ? Phone.LEFT : x > game.cellX ? Phone.RIGHT : y < game.cellY ? Phone.UP : Phone.DOWN);
        assertTrue(Phone.waitFor(() -> game.mistakeTotal == 1, 2000));
        assertEquals(trips + 1, game.tripCount);
        assertEquals(won, game.wins);
    }
}
