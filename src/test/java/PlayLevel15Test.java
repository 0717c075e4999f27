import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 15, pairs memory: a matching pair counts in tripCount, a pair that differs in mistakeTotal,
 * and the round ends at pairCount - 1 pairs.
 */
public class PlayLevel15Test {

    /** Turns the card at cellIds[row][col]: moves the cursor there and presses FIRE. */
    static void turn(PuzzleCanvas game, int row, int col) throws Exception {
        for (int i = 0; i < 4 && game.cellY != row; i++) {
            Phone.press(game.cellY < row ? Phone.DOWN : Phone.UP);
        }
        for (int i = 0; i < 4 && game.cellX != col; i++) {
            Phone.press(game.cellX < col ? Phone.RIGHT : Phone.LEFT);
        }
        Phone.press(Phone.FIRE);
    }

    /** Turns two face-down cards, of the same id if matching, else of two ids. */
    static void pair(PuzzleCanvas game, boolean matching) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && game.previewTicks >= game.turnDelay && !game.mismatchShowing, 10000));
        int[][] ids = PuzzleCanvas.cellIds;
        for (int a = 0; a < ids.length * ids[0].length; a++) {
            for (int b = a + 1; b < ids.length * ids[0].length; b++) {
                int ra = a / ids[0].length, ca = a % ids[0].length, rb = b / ids[0].length, cb = b % ids[0].length;
                if (ids[ra][ca] != 0 && ids[rb][cb] != 0 && !PuzzleCanvas.cellMatched[ra][ca]
                        && !PuzzleCanvas.cellMatched[rb][cb] && (ids[ra][ca] == ids[rb][cb]) == matching) {
                    turn(game, ra, ca);
                    turn(game, rb, cb);
                    return;
                }
            }
        }
    }

    @Test
    public void matchingPairCountsADifferentPairIsAMistake() throws Exception {
        PuzzleCanvas game = Phone.playLevel(15);
        assertEquals(15, game.level);

        pair(game, true);
        assertTrue(Phone.waitFor(() -> game.tripCount == 1, 2000));
        assertEquals(0, game.mistakeTotal);

        pair(game, false);
        assertTrue(Phone.waitFor(() -> game.mistakeTotal == 1 && !game.mismatchShowing, 5000));
        assertEquals(1, game.tripCount);

        pair(game, true);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending && !game.transitionPending, 5000));
        assertEquals(3, game.tripCount);
        assertEquals(1, game.mistakeTotal);
        assertEquals(4, game.pairCount);
        assertEquals(1, game.wins);
    }
}
