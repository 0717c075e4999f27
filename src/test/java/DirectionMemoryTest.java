/*
 * Plays level 19 twice: in the first round the flashed directions are repeated and the round is
 * won, and in the second a wrong first direction counts a mistake without moving the stage on.
 * waitForInput holds each round until setup and transitions are over and phase is 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 19: arrows flash at grid spots; the arrow keys repeat their directions. */
public class DirectionMemoryTest {

    /**
     * Indexed by direction number, so KEYS[d] is the key for direction d as stepDirections numbers
     * it.
     */
    private static final int[] KEYS = {Phone.LEFT, Phone.RIGHT, Phone.UP, Phone.DOWN};

    @Test
    public void repeatedDirectionsWinWrongOneIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(19);
        assertEquals(19, game.level);
        waitForInput(game);
        // stepDirections holds the directions checkDirectionChoice compares: 0 left, 1 right, 2 up,
        // 3 down.
        int[] shown = PuzzleCanvas.stepDirections.clone();
        assertEquals(3, shown.length);
        for (int direction : shown) {
            Phone.press(KEYS[direction]);
        }
        assertTrue(Phone.waitFor(() -> game.wins == 1, 2000));
        assertEquals(0, game.mistakes);
        assertEquals(4, game.count);                     // one arrow more after the first win
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.transitionPending, 5000));

        waitForInput(game);
        assertEquals(4, PuzzleCanvas.stepDirections.length);
        // (d + 1) % 4 always differs from d: for example, 2 (up) gives 3, the Down key.
        Phone.press(KEYS[(PuzzleCanvas.stepDirections[0] + 1) % 4]);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        // Round 2 is restarted after the mistake with wins and stageIndex unchanged.
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.roundLost && game.phase == 0, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }

    private static void waitForInput(PuzzleCanvas game) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.phase == 1, 15000));
    }
}
