import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 4: after the items build up, key 1-3 for the slot showing the total wins, another slot loses. */
public class PlayLevel4Test {

    /** Waits for the three totals, then presses the key of the right slot (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.meterPhase == 3
                && !game.playerActed, 20000));
        Phone.press('1' + (game.correctSlot + (right ? 0 : 1)) % 3);
    }

    @Test
    public void theTotalsSlotWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(4);
        assertEquals(4, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> game.meterPhase == 0);
    }
}
