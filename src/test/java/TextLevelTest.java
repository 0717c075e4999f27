import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Bonus level 28: after the scrolling introduction a letter or digit is shown; it is
 * typed on the QWERTY keys (b f g h m n r t v y give their digit and letter in turn) and FIRE
 * confirms. Right answers count in messageIndex.
 */
public class TextLevelTest {

    /** Keys for the digits 0-9 in PuzzleCanvas.keyPressed. */
    private static final String DIGIT_KEYS = "mrtyfghvbn";

    @Test
    public void typedLetterCountsWrongOneRepeatsTheQuestion() throws Exception {
        PuzzleCanvas game = Phone.playBonus(28);
        assertEquals(28, game.level);
        assertTrue(Phone.waitFor(() -> PuzzleCanvas.sceneMode == 1, 60000));
        assertEquals(1, PuzzleCanvas.messageIndex);
        // As buildAnswerList could have drawn it (at least 7 of its 32 entries are digits): the
        // second question is a digit.
        int digitAt = 2;
        while (PuzzleCanvas.letterSeq[digitAt] <= 25) {
            digitAt++;
        }
        String second = PuzzleCanvas.messages[digitAt];
        byte secondSeq = PuzzleCanvas.letterSeq[digitAt];
        PuzzleCanvas.messages[digitAt] = PuzzleCanvas.messages[2];
        PuzzleCanvas.letterSeq[digitAt] = PuzzleCanvas.letterSeq[2];
        PuzzleCanvas.messages[2] = second;
        PuzzleCanvas.letterSeq[2] = secondSeq;
        String shown = PuzzleCanvas.messages[1];
        char c = shown.charAt(0);
        int key = Character.isDigit(c) ? DIGIT_KEYS.charAt(c - '0') : Character.toLowerCase(c);
        for (int i = 0; i < 2 && !shown.equals(PuzzleCanvas.typedText); i++) {
            Phone.press(key);
        }
        assertEquals(shown, PuzzleCanvas.typedText);
        assertEquals(game.questionLetterNo, game.answerLetterId);   // what markQuestionAnswered compares
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> game.roundWon, 2000));
        assertEquals(2, PuzzleCanvas.messageIndex);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.transitionPending && !game.initPending, 5000));
        assertEquals(PuzzleCanvas.letterSeq[2] - 26, game.questionLetterNo);

        // Z (letter id 25): no digit has that id. Then the letter whose id is the digit asked for
        // (digit 3, letter D): the same id, the other kind.
        Phone.press('z');
        answerIsAMistake(game);
        char letter = (char) ('a' + game.questionLetterNo);
        for (int i = 0; i < 2 && !PuzzleCanvas.typedText.equals(String.valueOf(Character.toUpperCase(letter))); i++) {
            Phone.press(letter);
        }
        assertEquals(game.questionLetterNo, game.answerLetterId);
        answerIsAMistake(game);
        assertEquals(1, game.stageIndex);
        assertEquals(27, game.page);
    }

    /** FIRE on the typed answer loses the round, and the question stays. */
    private static void answerIsAMistake(PuzzleCanvas game) throws Exception {
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> game.roundLost, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.roundLost && !game.initPending, 5000));
        assertEquals(2, PuzzleCanvas.messageIndex);
    }
}
