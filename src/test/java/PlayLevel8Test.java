import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 8: key 1-3 for the object that bounces highest wins, another object loses. */
public class PlayLevel8Test {

    /** Waits for the bouncing objects, then presses the key of the highest one (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.choiceIndex == -1, 10000));
        Phone.press('1' + (game.correctIndex + (right ? 0 : 1)) % game.movingTargetCount);
    }

    @Test
    public void theHighestBouncerWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(8);
        assertEquals(8, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> game.choiceIndex == -1);
    }
}
