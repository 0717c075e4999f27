import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 12: after the walk is shown, FIRE with the cursor where it ends wins, elsewhere loses. */
public class PlayLevel12Test {

    /**
     * Waits until the walk has been shown and keys are taken, moves the cursor to where the walk
     * ends (or the next cell across) and presses FIRE.
     */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.sequencePlaying && game.sequenceDelay > 5, 15000));
        int last = game.routeLength - 1;
        int row = (game.rowCells[last] + (right ? 0 : 1)) % 4;
        for (int i = 0; i < 4 && game.cursorRow != row; i++) {
            Phone.press(game.cursorRow < row ? Phone.RIGHT : Phone.LEFT);
        }
        for (int i = 0; i < 4 && game.cursorCol != game.colCells[last]; i++) {
            Phone.press(game.cursorCol < game.colCells[last] ? Phone.DOWN : Phone.UP);
        }
        Phone.press(Phone.FIRE);
    }

    @Test
    public void cursorAtTheWalksEndWinsElsewhereLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(12);
        assertEquals(12, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> game.sequencePlaying);
    }
}
