import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Bonus games: each chapter's entry from the main menu's item 3, and a bonus level's end page. */
public class BonusTest {

    @Test
    public void bonusChaptersOpenTheirPagesAndASudokuReachesItsEndPage() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(Phone.waitForEntered(24, 2000));

        openEntry(game, 0);                             // chapter 0 (as 3): a text page
        assertTrue(Phone.waitForEntered(30, 2000));
        assertEquals(20, game.menu.bonusGameId);
        back(game);

        openEntry(game, 1);                             // chapter 1: the visual effect, help open
        assertTrue(Phone.waitForEntered(30, 2000));
        assertEquals(23, game.menu.bonusGameId);
        assertTrue(game.menu.helpVisible);
        Phone.press(Phone.LEFT_SOFT);                   // hides the help
        assertTrue(Phone.waitFor(() -> !game.menu.helpVisible, 2000));
        Phone.press(Phone.FIRE);                        // toggles the effect
        assertTrue(Phone.waitFor(() -> !game.menu.musicOption, 2000));
        Phone.press('5');                               // and back
        assertTrue(Phone.waitFor(() -> game.menu.musicOption, 2000));
        back(game);

        openEntry(game, 2);                             // chapter 2: the sudoku, through its title page
        assertTrue(Phone.waitFor(() -> game.page == 27 && game.level == 26 && !game.initPending, 20000));
        Phone.press(Phone.LEFT_SOFT);                   // checks the unsolved board: the round is lost
        assertTrue(Phone.waitForEntered(29, 5000));     // the end page
        Phone.press(Phone.LEFT_SOFT);                   // replays
        assertTrue(Phone.waitFor(() -> game.page == 27 && game.level == 26 && !game.initPending, 20000));
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitForEntered(29, 5000));
        Phone.press(Phone.RIGHT_SOFT);                  // to the bonus list
        assertTrue(Phone.waitForEntered(25, 2000));
        assertTrue(Phone.waitFor(() -> game.menu.slideOffset >= -1, 3000));
        Phone.press(Phone.DOWN, Phone.FIRE);            // the word puzzle (in English), straight to play
        assertTrue(Phone.waitFor(() -> game.page == 27 && !game.initPending, 20000));
        assertEquals(27, game.level);
    }

    /** From the chapter list (page 24): the chapter, then the first entry of its bonus list (page 25). */
    private static void openEntry(PuzzleCanvas game, int chapter) throws Exception {
        assertTrue(Phone.waitFor(() -> game.menu.slideOffset >= -1, 3000));
        for (int i = 0; i < chapter; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitForEntered(25, 2000));
        assertEquals(chapter, game.chapter);
        assertTrue(Phone.waitFor(() -> game.menu.slideOffset >= -1, 3000));
        Phone.press(Phone.FIRE);
    }

    /** Right soft key from the bonus page to the bonus list, then to the chapter list. */
    private static void back(PuzzleCanvas game) throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(25, 2000));
        assertTrue(Phone.waitFor(() -> game.menu.slideOffset >= -1, 3000));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(24, 2000));
    }
}
