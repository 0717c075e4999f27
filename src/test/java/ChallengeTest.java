import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Challenges: page 13 -> 34 -> 26 -> 27, the end on page 32, the cleared flag saved. */
public class ChallengeTest {

    @Test
    public void winsReachingTheTargetClearAndSaveTheChallenge() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        Phone.press(Phone.DOWN);                       // item 2, Challenges
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 13));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 34));   // challenge 0, level 0
        assertEquals(0, game.level);
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 26));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));
        playUntilTheClockEnds(game, 6, 31);            // one short of 7: not cleared
        assertFalse(game.menu.cleared);
        Phone.press(Phone.LEFT_SOFT);                  // replays the level
        assertTrue(Phone.waitForEntered(26, 3000));
        assertEquals(0, game.wins);
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));
        playUntilTheClockEnds(game, 7, 31);
        assertTrue(game.menu.cleared);
        assertEquals(1, game.menu.challengeCleared[0]);
        assertEquals(1, game.readRecordStore(0)[66]);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitFor(() -> game.page == 13 && game.menu.slideOffset >= -1, 3000));

        Phone.press(Phone.UP, Phone.UP);               // challenge 3, level 18, target 9
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 34));
        assertEquals(18, game.level);
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 26));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));
        playUntilTheClockEnds(game, 8, 1);
        assertFalse(game.menu.cleared);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(13, 3000));
        assertEquals(0, game.readRecordStore(0)[66 + 3]);
    }

    private static void playUntilTheClockEnds(PuzzleCanvas game, int wins, int ticks) throws Exception {
        assertTrue(Phone.waitFor(() -> !game.titleShowing, 10000));
        // The mini-games' answers have their own tests: the wins are set here, and the clock is
        // shortened to one tick (challenges 0-2 end at 30 ticks, the others at 0).
        game.wins = wins;
        game.timerTicks = ticks;
        assertTrue(Phone.waitForEntered(32, 15000));
        assertEquals(wins, game.wins);
    }
}
