import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 0: once the equation is shown, the missing digits typed win, other digits lose. */
public class PlayLevel0Test {

    /** Waits for the whole equation, then types its answer's digits (or a first digit one off). */
    static void answer(PuzzleCanvas game, boolean right) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.wordShown
                >= PuzzleCanvas.questions[PuzzleCanvas.levelOrder[game.stageIndex]].length, 10000));
        int answer = PuzzleCanvas.answers[PuzzleCanvas.levelOrder[game.stageIndex]];
        int first = game.wordBlanks == 1 ? answer : answer / 10;
        Phone.press('0' + (first + (right ? 0 : 1)) % 10);
        if (game.wordBlanks == 2) {
            Phone.press('0' + answer % 10);
        }
    }

    @Test
    public void theMissingDigitsWinOthersLose() throws Exception {
        PuzzleCanvas game = Phone.playLevel(0);
        assertEquals(0, game.level);
        int[] question = new int[1];
        Phone.rightThenWrong(game, right -> {
            question[0] = PuzzleCanvas.levelOrder[1];
            answer(game, right);
        }, () -> game.typedCount == 0);
        assertTrue(question[0] != PuzzleCanvas.levelOrder[1]);
    }
}
