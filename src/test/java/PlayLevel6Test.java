import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 6: key 1-3 for the card matching the marked picture wins, another card loses. */
public class PlayLevel6Test {

    /** Waits for the cards, then presses the key of the matching one (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.choiceIndex == -1, 10000));
        Phone.press('1' + (game.correctSlot + (right ? 0 : 1)) % 3);
    }

    @Test
    public void theMatchingCardWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(6);
        assertEquals(6, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> game.choiceIndex == -1);
    }
}
