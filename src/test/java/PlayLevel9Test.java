import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 9: the four groups pressed in the order the round checks win; a group out of turn loses. */
public class PlayLevel9Test {

    /** The arrows for pickedValues 0-3: left, up, down, right. */
    static final int[] KEYS = {Phone.LEFT, Phone.UP, Phone.DOWN, Phone.RIGHT};

    /** The arrow of the group holding the value (or, if not wanted, of another group). */
    static int key(int value, boolean wanted) {
        for (int i = 0; i < 4; i++) {
            if ((PuzzleCanvas.pickedValues[i] == value) == wanted) {
                return KEYS[i];
            }
        }
        throw new AssertionError("no group for " + value);
    }

    static void waitForRound(PuzzleCanvas game) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending && game.codeIdx == 0, 10000));
    }

    @Test
    public void groupsInOrderWinOneOutOfTurnLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(9);
        assertEquals(9, game.level);

        waitForRound(game);
        for (int i = 0; i < 4; i++) {
            Phone.press(key(PuzzleCanvas.pickedOrder[i], true));
        }
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        waitForRound(game);
        Phone.press(key(PuzzleCanvas.pickedOrder[0], false));
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending
                && !game.upPicked && !game.downPicked && !game.leftPicked && !game.rightPicked, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }
}
