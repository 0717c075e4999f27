import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Level 5: key 1-3 for the picture identical to the prompt wins, another picture loses. */
public class PlayLevel5Test {

    /** Waits for the pictures, then presses the key of the identical one (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && !game.answerChosen, 10000));
        Phone.press('1' + (game.correctSlot + (right ? 0 : 1)) % 3);
    }

    @Test
    public void theIdenticalPictureWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(5);
        assertEquals(5, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> !game.answerChosen);

        // Keys 1 and 3 down in the same tick give one answer, not two.
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && !game.answerChosen, 10000));
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed('1');
        display.keyPressed('3');
        Thread.sleep(60);
        display.keyReleased('1');
        display.keyReleased('3');
        assertTrue(Phone.waitFor(() -> game.wins + game.mistakes >= 3, 2000));
        Thread.sleep(300);
        assertEquals(3, game.wins + game.mistakes);
    }
}
