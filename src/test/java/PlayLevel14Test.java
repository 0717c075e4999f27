import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 14, the shape analogy: key 1-3 for the right tile wins, another loses. */
public class PlayLevel14Test {

    /** Waits until the tiles are offered, then presses key 1, 2 or 3 for the right tile or the next one. */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.slotTimerA == 1
                && game.getAnimationState(17) == 12, 10000));
        Phone.press('1' + (game.correctSlot + (right ? 0 : 1)) % 3);
    }

    @Test
    public void rightTileWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(14);
        assertEquals(14, game.level);

        answer(game, true);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        int question = PuzzleCanvas.levelOrder[1];
        answer(game, false);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 5000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && !game.answerChosen, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
        assertTrue(question != PuzzleCanvas.levelOrder[1]);
    }
}
