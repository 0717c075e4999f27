/*
 * Plays level 13's block maze. play asks MazeBoardsTest.walk for moves from the block to the goal,
 * blockMoveTarget plus extra in number, and presses them one at a time. The exact count wins the
 * first round. Two extra moves draw a mistake in the second, after which the stage stays at 1 and
 * levelOrder[1] holds a different maze.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 13, the block maze: the goal in exactly the target moves wins, in two more loses. */
public class PlayLevel13Test {

    /**
     * Indexed by the move codes walk returns: 0 up, 1 down, 2 left, 3 right.
     */
    static final int[] KEYS = {Phone.UP, Phone.DOWN, Phone.LEFT, Phone.RIGHT};

    /** Walks the block to the goal in the number of moves given, each once the last has ended. */
    static void play(PuzzleCanvas game, int extra) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.initPending && !game.transitionPending, 5000));
        int[] moves = MazeBoardsTest.walk(PuzzleCanvas.blockGrid, game.blockRow, game.blockCol,
                game.goalRow, game.goalCol, PuzzleCanvas.blockMoveTarget + extra);
        assertNotNull(moves);
        for (int i = 0; i < moves.length; i++) {
            // Each press waits for blockMoveCount to reach i + 1 and all moving flags to clear, so
            // no key lands while the block still slides.
            int done = i + 1;
            Phone.press(KEYS[moves[i]]);
            assertTrue(Phone.waitFor(() -> game.blockMoveCount == done && !game.blockMovingLeft && !game.blockMovingRight
                    && !game.blockMovingUp && !game.blockMovingDown, 5000));
        }
    }

    @Test
    public void exactMovesToTheGoalWinOtherCountsLose() throws Exception {
        PuzzleCanvas game = Phone.playLevel(13);
        assertEquals(13, game.level);

        play(game, 0);
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && game.blockMoveCount == 0, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);

        int maze = PuzzleCanvas.levelOrder[1];
        play(game, 2);
        assertTrue(Phone.waitFor(() -> game.mistakes == 1, 2000));
        assertTrue(Phone.waitFor(() -> !game.transitionPending && !game.initPending && game.blockMoveCount == 0, 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
        assertTrue(maze != PuzzleCanvas.levelOrder[1]);
    }
}
