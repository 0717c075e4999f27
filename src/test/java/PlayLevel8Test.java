import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 8: key 1-3 for the object that bounces highest wins, another object loses. */
public class PlayLevel8Test {

    /** Waits for the bouncing objects, then presses the key of the highest one (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.choiceIndex == -1, 10000));
        Phone.press('1' + (game.correctIndex + (right ? 0 : 1)) % game.spinCount);
    }

    @Test
    public void theHighestBouncerWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(8);
        assertEquals(8, game.level);

        answer(game, true);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        answer(game, false);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && game.choiceIndex == -1, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }
}
