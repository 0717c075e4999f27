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
        int[] question = new int[1];
        Phone.rightThenWrong(game, right -> {
            question[0] = PuzzleCanvas.levelOrder[1];
            answer(game, right);
        }, () -> !game.answerChosen);
        assertTrue(question[0] != PuzzleCanvas.levelOrder[1]);
    }
}
