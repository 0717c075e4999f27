import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 6: key 1-3 for the card matching the marked picture wins, another card loses. From 4 wins
 * the board has two markers (frames 126-134 of animation 3072) and the level still ends on its
 * clock's result page.
 */
public class PlayLevel6Test {

    /** Waits for the cards, then presses the key of the matching one (or the next one). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.choiceIndex == -1, 10000));
        Phone.press('1' + (game.correctSlot + (right ? 0 : 1)) % 3);
    }

    @Test
    public void theMatchingCardWinsAnotherLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(6);
        assertEquals(6, game.level);
        Phone.rightThenWrong(game, right -> answer(game, right), () -> game.choiceIndex == -1);
        for (int wins = 2; wins <= 5; wins++) {
            answer(game, true);
            int won = wins;
            assertTrue(Phone.waitFor(() -> game.wins == won, 5000));
        }
        assertEquals(2, PuzzleCanvas.levelTiers[6]);
        game.timerTicks = 1;
        assertTrue(Phone.waitForEntered(22, 15000));
        assertEquals(5, game.wins);
    }
}
