/*
 * Runs a first start on an empty phone: language index 1 is chosen on page 2. Because record store
 * 4 doesn't exist yet, the sound question (page 3) follows. The left soft key there turns sound on
 * and writes record 4 as sixteen bytes with only byte 0 set. Loading then reaches page 5 with all
 * four profile slots empty.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A first start on a new phone: language, the first-run sound question, loading. */
public class StartUpTest {

    @Test
    public void firstStartAsksForSoundThenLoadsTheEmptyProfiles() throws Exception {
        PuzzleCanvas game = Phone.startGame();
        assertTrue(Phone.waitForPage(2, 5000));

        assertTrue(Phone.pressUntil(Phone.DOWN, () -> game.menu.selectedIndex == 1));
        Phone.press(Phone.FIRE);
        assertTrue("no record 4 yet: the sound question", Phone.waitForPage(3, 2000));
        assertEquals(1, game.menu.languageIndex);
        assertEquals(1, game.menu.chosenLanguage);

        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitForPage(0, 2000));
        assertTrue(game.menu.soundOn);
        byte[] sound = new byte[16];
        sound[0] = 1;
        assertArrayEquals(sound, game.readRecordStore(4));

        assertTrue(Phone.waitForPage(5, 10000));
        assertArrayEquals(new String[] {"------", "------", "------", "------"}, game.menu.profileNames);
    }
}
