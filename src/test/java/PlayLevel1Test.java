import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 1: left or right for the side whose 1-3 groups add up to more wins, the other side loses. */
public class PlayLevel1Test {

    /** Waits for the dealt groups, then presses the side with more (or the other side). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.matchPhase == 2, 10000));
        int tier = PuzzleCanvas.levelTiers[1];
        int left = game.leftValue1 + (tier > 0 ? game.leftValue2 : 0) + (tier > 1 ? game.leftValue3 : 0);
        int rightSide = game.rightValue1 + (tier > 0 ? game.rightValue2 : 0) + (tier > 1 ? game.rightValue3 : 0);
        Phone.press(left > rightSide == right ? Phone.LEFT : Phone.RIGHT);
    }

    @Test
    public void theSideWithMoreWinsTheOtherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(1);
        assertEquals(1, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> game.matchPhase < 2);
    }
}
