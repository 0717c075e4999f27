import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 5: key 1-3 for the picture identical to the prompt wins, another picture loses. */
public class PlayLevel5Test {

    /** Waits for the pictures, then presses the key of the identical one (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && !game.answerChosen, 10000));
        Phone.press('1' + (game.correctSlot + (right ? 0 : 1)) % 3);
    }

    @Test
    public void theIdenticalPictureWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(5);
        assertEquals(5, game.level);

        answer(game, true);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        answer(game, false);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && !game.answerChosen, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }
}
