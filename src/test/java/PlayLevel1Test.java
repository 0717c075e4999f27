import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 1: left or right for the side whose 1-3 groups add up to more wins, the other side loses. */
public class PlayLevel1Test {

    /** Waits for the dealt groups, then presses the side with more (or the other side). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.matchPhase == 2, 10000));
        int tier = PuzzleCanvas.levelTiers[1];
        int left = game.dominoA + (tier > 0 ? game.dominoE : 0) + (tier > 1 ? game.dominoI : 0);
        int rightSide = game.dominoB + (tier > 0 ? game.dominoF : 0) + (tier > 1 ? game.dominoJ : 0);
        Phone.press(left > rightSide == right ? Phone.LEFT : Phone.RIGHT);
    }

    @Test
    public void theSideWithMoreWinsTheOtherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(1);
        assertEquals(1, game.level);

        answer(game, true);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        answer(game, false);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && game.matchPhase < 2, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }
}
