import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The profile page with a saved profile "AB": delete (cancel, then confirm), name entry with
 * an empty and a used name, a new profile with its level of play, and where it goes after its intro.
 * Pages 5, 7 and 8 take keys only once their panel has slid in, so the first key is pressed until
 * it shows.
 */
public class ProfileTest {

    private PuzzleCanvas game;

    @Test
    public void deleteAndCreateProfiles() throws Exception {
        game = Phone.startGame();
        Phone.waitForPage(2, 5000);
        Phone.saveProfile("AB    ");
        Phone.pressUntil(Phone.FIRE, () -> game.page != 2);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForPage(5, 10000));
        assertEquals(0, game.readRecordStore(4)[0]);
        assertEquals("AB    ", game.menu.profileNames[0]);

        // Back on a used slot asks to delete; Back there cancels.
        assertTrue(Phone.pressUntil(Phone.RIGHT_SOFT, () -> game.page == 6));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForPage(5, 1000));
        assertNotNull(game.readRecordStore(0));

        // An empty slot opens name entry: a blank name shows text 38, a used one text 39.
        assertTrue(Phone.pressUntil(Phone.DOWN, () -> game.menu.selectedIndex == 1));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 7));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.menu.errorTimer > 0));
        typeAB();
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> game.menu.warningTimer > 0, 1000));
        assertEquals(7, game.page);
        assertNull(game.readRecordStore(1));

        // Back leaves name entry; on slot 0, Back and Select delete the saved profile.
        assertTrue(Phone.pressUntil(Phone.RIGHT_SOFT, () -> game.page == 6));
        assertEquals("------", game.menu.profileNames[1]);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitForPage(5, 1000));
        assertNull(game.readRecordStore(0));
        assertEquals("------", game.menu.profileNames[0]);

        // The name is free now: the profile is written, its level chosen (expert), then its intro
        // leads a new profile to the assessment.
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 7));
        typeAB();
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitForPage(8, 1000));
        assertTrue(Phone.pressUntil(Phone.DOWN, () -> game.menu.selectedIndex == 2));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitForPage(4, 1000));
        assertArrayEquals(newProfile("AB    ", 2), game.readRecordStore(0));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 23));
    }

    private void typeAB() throws Exception {
        assertTrue(Phone.pressUntil(Phone.DOWN, () -> game.menu.nameBuffer.charAt(0) == 'A'));
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.DOWN);
    }

    /** GameScreen.syncProfile's layout for a new profile: sound off, games 0-2 open, bonuses locked. */
    private static byte[] newProfile(String name, int mode) {
        byte[] record = new byte[256];
        record[1] = 6;
        for (int i = 0; i < 6; i++) {
            record[2 + i] = (byte) name.charAt(i);
        }
        record[9] = 1;
        record[13] = (byte) mode;
        for (int i = 0; i < 20; i++) {
            record[14 + i] = (byte) (i % 5 < 3 ? 0 : 1);
        }
        for (int i = 0; i < 12; i++) {
            record[34 + i] = 1;
        }
        return record;
    }
}
