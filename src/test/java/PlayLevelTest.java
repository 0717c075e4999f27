import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Play: chapter, game list, description, a level that ends on its clock, the result. */
public class PlayLevelTest {

    @Test
    public void goldUnlocksTheNextGameAndASecondLevelRuns() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        // As a saved game would be: chapter 0's games 3 and 4 and its bonuses locked, and an
        // assessment average of 55 %.
        byte[] record = game.readRecordStore(0);
        record[73] = 55;
        record[14 + 3] = 1;
        record[14 + 4] = 1;
        record[34] = record[35] = record[36] = 1;
        game.writeRecordStore(0, record);

        Phone.press(Phone.FIRE);                       // main menu item 0, Play
        assertTrue(Phone.waitForPage(21, 3000));
        Phone.press(Phone.FIRE);                       // chapter 0
        assertTrue(Phone.waitFor(() -> game.page == 12 && game.menu.lockCount == 2 && game.menu.slideOffset >= -1, 5000));
        Phone.press(Phone.UP);                         // wraps to game 2: locked games 3, 4 are skipped
        assertEquals(2, game.menu.selectedIndex);
        Phone.press(Phone.DOWN);                       // back to game 0
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 26));
        assertEquals(0, game.level);
        assertEquals(97, game.menu.textId);
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));

        playUntilTheClockEnds(game, 11, 1);            // level 0's gold: 11 wins, at most 1 mistake
        assertEquals(3, game.menu.bestRatings[0][0]);
        assertEquals(0, game.menu.lockStates[0][3]);
        assertEquals(0, game.menu.bonusLocks[0][0]);
        assertEquals(1, game.menu.lockStates[0][4]);
        record = game.readRecordStore(0);
        assertEquals(3, record[46]);
        assertEquals(0, record[14 + 3]);
        assertEquals(0, record[34]);
        assertEquals(55, record[73]);                  // the rewrite keeps the assessment average

        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 12));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 26));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));
        // The second level's clock starts again from 60 and runs.
        assertTrue(Phone.waitFor(() -> !game.titleShowing && game.timerTicks < 60 && game.timerTicks > 50, 10000));
        assertFalse(game.gameOverFlag);
        playUntilTheClockEnds(game, 0, 0);             // no medal: the best stays gold
        assertEquals(0, game.menu.resultTier);
        assertEquals(3, game.menu.bestRatings[0][0]);
        assertEquals(3, game.readRecordStore(0)[46]);
    }

    private static void playUntilTheClockEnds(PuzzleCanvas game, int wins, int mistakes) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.titleShowing, 10000));
        // Level 0's answers have their own tests: the counters are set here for the medal wanted,
        // and the clock (60 ticks of ~1.25 s) is shortened to one tick.
        game.wins = wins;
        game.mistakes = mistakes;
        game.timerTicks = 1;
        assertTrue(Phone.waitForEntered(22, 15000));
        assertEquals(wins, game.wins);
    }
}
