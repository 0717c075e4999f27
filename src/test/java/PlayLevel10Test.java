/*
 * Plays two rounds of level 10. The first is won with key '1' + correctSlot, where correctSlot is
 * LevelTable.sequenceA of the round's question minus one. The second draws a mistake, after which
 * the stage stays at 1 and levelOrder[1] holds a new question.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 10: keys 1-3 answer against LevelTable.sequenceA; the round moves on after
 * either answer.
 */
public class PlayLevel10Test {

    @Test
    public void rightKeyWinsWrongKeyIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(10);
        assertEquals(27, game.page);
        assertEquals(10, game.level);
        int question = PuzzleCanvas.levelOrder[0];
        assertEquals(LevelTable.sequenceA[question] - 1, game.correctSlot);

        Phone.press('1' + game.correctSlot);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending && !game.transitionPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        int question1 = PuzzleCanvas.levelOrder[1];
        // The next slot modulo 3 always differs; slot 2 wraps to 0, key '1'.
        int wrong = (game.correctSlot + 1) % 3;
        Phone.press('1' + wrong);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && game.choiceIndex == -1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
        assertTrue(question1 != PuzzleCanvas.levelOrder[1]);
    }
}
