import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 2: after the throws, key 1-3 for the slot showing the total wins, another slot loses. */
public class PlayLevel2Test {

    /** Waits until every throw is done, then presses the key of the right slot (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.allRoundsDone
                && game.spinPhase == 0, 20000));
        Phone.press('1' + (game.correctSlot + (right ? 0 : 1)) % 3);
    }

    @Test
    public void theTotalsSlotWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(2);
        assertEquals(2, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> !game.allRoundsDone);
    }
}
