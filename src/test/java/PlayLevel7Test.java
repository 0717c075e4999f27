import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 7: left or right for the side showing the true picture wins, the look-alike's side loses. */
public class PlayLevel7Test {

    /** Waits until the two pictures rest, then presses the true one's side (or the other side). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && !game.answerChosen
                && game.getAnimationState(1) == 8, 10000));
        Phone.press((game.correctTile == 0) == right ? Phone.LEFT : Phone.RIGHT);
    }

    @Test
    public void theTruePicturesSideWinsTheOtherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(7);
        assertEquals(7, game.level);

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
