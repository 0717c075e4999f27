/*
 * Walks the Options page (15) from the main menu and checks that each toggle changes game.menu and
 * is written to profile record 0: byte 8 for sound, 9 for vibration, 13 for the mode. It reaches
 * the profile page (11) twice, once backing out with the right soft key and once going on to the
 * profile list (5). It ends by picking the second language on page 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Options: each item from the main menu's item 4, and what the profile record keeps. */
public class OptionsTest {

    @Test
    public void optionsAreSavedInTheProfileAndLeadToProfilesAndLanguages() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        // Four RIGHT presses from the main menu's first item reach item 4 before FIRE.
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(Phone.waitForEntered(15, 2000));

        Phone.press(Phone.FIRE);                        // sound off -> on, with its tune
        assertTrue(Phone.waitFor(() -> game.menu.soundOn && game.audio.isPlaying(2), 3000));
        assertEquals(1, game.readRecordStore(0)[8]);
        Phone.press(Phone.DOWN, Phone.FIRE);            // vibration on -> off
        assertTrue(Phone.waitFor(() -> !game.menu.vibrationOn, 2000));
        assertEquals(0, game.readRecordStore(0)[9]);
        Phone.press(Phone.FIRE);                        // and on again (a 100 ms buzz)
        assertTrue(Phone.waitFor(() -> game.menu.vibrationOn, 2000));
        assertEquals(1, game.readRecordStore(0)[9]);
        Phone.press(Phone.DOWN, Phone.FIRE);            // level of play 1 -> 2
        assertTrue(Phone.waitFor(() -> game.menu.mode == 2, 2000));
        assertEquals(2, game.readRecordStore(0)[13]);
        // The mode goes 1, 2, 0, so a second press after 2 wraps it to 0.
        Phone.press(Phone.FIRE);                        // 2 -> 0
        assertTrue(Phone.waitFor(() -> game.menu.mode == 0, 2000));
        assertEquals(0, game.readRecordStore(0)[13]);

        Phone.press(Phone.DOWN, Phone.FIRE);            // change profile
        assertTrue(Phone.waitForEntered(11, 2000));
        Phone.press(Phone.RIGHT_SOFT);                  // back to the options
        assertTrue(Phone.waitForEntered(15, 2000));
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.waitForEntered(11, 2000));
        Phone.press(Phone.LEFT_SOFT);                   // to the profiles
        assertTrue(Phone.waitForEntered(5, 2000));
        // Back on the main menu, the mode read from game.menu is still the 0 chosen above.
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 9));
        assertEquals("TESTER", game.menu.profileNames[game.menu.profileIndex]);
        assertEquals(0, game.menu.mode);

        // Closes any message or result panel the main menu shows on return before moving again.
        Phone.pressUntil(Phone.FIRE, () -> !game.menu.showingMessage && !game.menu.showingResult);
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(Phone.waitForEntered(15, 2000));
        Phone.press(Phone.UP, Phone.FIRE);              // language, the last item
        assertTrue(Phone.waitForEntered(2, 2000));
        Phone.press(Phone.DOWN, Phone.FIRE);            // the second language
        assertTrue(Phone.waitForEntered(15, 2000));
        assertEquals(1, game.menu.languageIndex);
    }
}
