import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Assessment: four games, one per chapter, then the scorecard and the unlock it grants. */
public class AssessmentTest {

    @Test
    public void fourGamesAverageAndUnlockPlay() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        // As a new profile is saved: games 3 and 4 of each chapter locked, no assessment done yet.
        byte[] record = game.readRecordStore(0);
        for (int chapter = 0; chapter < 4; chapter++) {
            record[14 + chapter * 5 + 3] = record[14 + chapter * 5 + 4] = 1;
        }
        record[71] = record[72] = 0;
        game.writeRecordStore(0, record);

        Phone.press(Phone.RIGHT);                      // item 1, Assessment
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 23));
        assertTrue(Phone.waitForEntered(23, 3000));
        assertEquals(0, game.menu.unlockLevel);
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 26));
        for (int round = 0; round < 4; round++) {
            int level = game.menu.gameOrder[round];
            assertTrue("round " + round + " plays level " + level, level >= round * 5 && level < round * 5 + 3);
            assertTrue(Phone.waitForEntered(26, 3000));
            assertEquals(level, game.level);
            assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));
            assertTrue(Phone.waitFor(() -> !game.titleShowing, 10000));
            // The mini-games' answers have their own tests: the counters are set for a known score
            // (100 wins, 20 * round mistakes: 100, 80, 60, 40 %), and the clock, which ends at 30
            // ticks in an assessment, is shortened to one tick.
            game.wins = game.tripCount = 100;
            game.mistakes = game.mistakeTotal = 20 * round;
            game.timerTicks = 31;
            int next = round;
            assertTrue(Phone.waitFor(() -> game.menu.roundIndex > next || game.page == 31, 15000));
        }
        assertTrue(Phone.waitForEntered(31, 3000));
        assertEquals(40, game.menu.scoreSlot3);
        assertEquals(70, game.menu.averageScore);
        record = game.readRecordStore(0);
        assertEquals(1, record[71]);                   // unlockLevel: Play opens
        assertEquals(1, record[72]);                   // progressLevel + 1
        assertEquals(70, record[73]);
        assertTrue(Phone.waitFor(() -> game.menu.resultDone, 20000));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 9));
    }
}
