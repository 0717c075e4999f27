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

        answer(game, true);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        answer(game, false);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && !game.allRoundsDone, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }
}
