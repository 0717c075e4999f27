import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 11, the bone maze: slides that reach the exit with every bone win; a slide off the board,
 * or to the exit with bones left, loses.
 */
public class PlayLevel11Test {

    static final int[] KEYS = {Phone.UP, Phone.DOWN, Phone.LEFT, Phone.RIGHT};

    /** Presses the slides that reach the outcome wanted on the board shown, each once the last has stopped. */
    static void play(PuzzleCanvas game, int wanted) throws Exception {
        int id = PuzzleCanvas.levelOrder[game.stageIndex];
        assertEquals(BoneBoardsTest.bones(PuzzleCanvas.tileGrid), PuzzleCanvas.boneTarget);
        int[] slides = BoneBoardsTest.solve(PuzzleCanvas.tileGrid, game.boneRow, game.boneCol,
                LevelTable.boneEndRow[id], LevelTable.boneEndCol[id], wanted);
        assertNotNull("board " + id, slides);
        for (int slide : slides) {
            int row = game.boneRow;
            int col = game.boneCol;
            Phone.press(KEYS[slide]);
            assertTrue(Phone.waitFor(() -> game.transitionPending
                    || game.boneInit && (game.boneRow != row || game.boneCol != col), 5000));
        }
    }

    @Test
    public void allBonesToTheExitWinsAWrongSlideLoses() throws Exception {
        PuzzleCanvas game = Phone.playLevel(11);
        assertEquals(11, game.level);

        play(game, BoneBoardsTest.WIN);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.initPending && !game.transitionPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        int board = PuzzleCanvas.levelOrder[1];
        play(game, BoneBoardsTest.LOSE);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
        assertTrue(board != PuzzleCanvas.levelOrder[1]);
    }
}
