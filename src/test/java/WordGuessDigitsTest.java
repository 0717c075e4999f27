/*
 * Plays level 0 round after round, pressing digits 0 to 9 into the blanks in turn and carrying the
 * next digit across rounds, until every digit has been typed once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 0: each digit key 0-9 enters its own digit into the equation's blanks. */
public class WordGuessDigitsTest {

    @Test
    public void eachDigitKeyEntersItsDigit() throws Exception {
        PuzzleCanvas game = Phone.playLevel(0);
        int digit = 0;
        for (int round = 1; round <= 10 && digit < 10; round++) {
            // A round is ready once nothing is typed and the whole question is shown.
            assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.typedCount == 0
                    && game.wordShown >= PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length, 10000));
            for (int blank = 0; blank < game.wordBlanks && digit < 10; blank++, digit++) {
                int typed = blank + 1;
                Phone.press('0' + digit);
                assertTrue(Phone.waitFor(() -> game.typedCount == typed, 2000));
                assertEquals(digit, PuzzleCanvas.codeDigits[blank]);
            }
            // The last round may end with blanks still open. For example, with four blanks per
            // round, round 3 takes only 8 and 9. Zero then makes the wait below pass at once,
            // since no result is expected.
            int played = digit < 10 ? round : 0;
            assertTrue(Phone.waitFor(() -> played == 0 || game.wins + game.mistakes == played, 2000));
        }
        assertEquals(10, digit);
    }
}
