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
        Phone.rightThenWrong(game, right -> answer(game, right), () -> !game.answerChosen);
    }
}
