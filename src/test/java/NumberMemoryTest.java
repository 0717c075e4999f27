/*
 * Plays level 17 through the headless phone: one round has the shown digits typed back for a win,
 * then a round whose first digit is off by one draws a mistake. waitForInput gates both rounds,
 * polling until setup and transition are done and stepTimer has passed shownLength by two.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 17: a number is shown digit by digit, then typed back on the keypad. */
public class NumberMemoryTest {

    @Test
    public void typedNumberWinsWrongDigitIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(17);
        assertEquals(17, game.level);
        waitForInput(game);
        // shownDigits has one entry more than digitCount, and the loop below presses every entry.
        assertEquals(game.digitCount + 1, PuzzleCanvas.shownDigits.length);
        // The digits recordCodeDigit checks, then the whole number updateNumberMemory rebuilds.
        long number = game.targetNumber;
        for (char digit : PuzzleCanvas.shownDigits) {
            Phone.press(digit);
        }
        assertTrue(Phone.waitFor(() -> game.wins == 1, 2000));
        assertEquals(0, game.mistakes);
        assertEquals(number, Long.parseLong(new String(PuzzleCanvas.shownDigits)));
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.transitionPending, 5000));

        waitForInput(game);
        // Adding one modulo 10 always gives a different digit; a shown '9' is pressed as '0'.
        Phone.press('0' + (PuzzleCanvas.shownDigits[0] - '0' + 1) % 10);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.roundLost && game.digitIdx == 0, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }

    private static void waitForInput(PuzzleCanvas game) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.stepTimer >= game.shownLength + 2, 15000));
    }
}
