import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Pause: the pause page in play, its items, and the quit page. */
public class PauseTest {

    @Test
    public void pauseMenuResumesTogglesAndQuitsToTheLevelList() throws Exception {
        PuzzleCanvas game = Phone.playLevel(0);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(28, 2000));
        Phone.press(Phone.FIRE);                        // Resume
        assertTrue(Phone.waitForPage(27, 2000));

        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(28, 2000));
        Phone.press(Phone.DOWN, Phone.FIRE);            // Sound: off -> on with its tune, saved
        assertTrue(Phone.waitFor(() -> game.menu.soundOn && game.audio.isPlaying(2), 3000));
        assertEquals(1, game.readRecordStore(0)[8]);
        Phone.press(Phone.DOWN, Phone.FIRE);            // Vibration: on -> off, saved
        assertTrue(Phone.waitFor(() -> !game.menu.vibrationOn, 2000));
        assertEquals(0, game.readRecordStore(0)[9]);
        assertEquals(28, game.page);

        Phone.press(Phone.DOWN, Phone.FIRE);            // Quit
        assertTrue(Phone.waitForEntered(11, 2000));
        assertEquals(game.getText(42), game.menu.statusMessage);
        Phone.press(Phone.RIGHT_SOFT);                  // back to the pause page
        assertTrue(Phone.waitForEntered(28, 2000));
        Phone.press(Phone.UP, Phone.FIRE);              // Quit, the last item
        assertTrue(Phone.waitForEntered(11, 2000));
        Phone.press(Phone.LEFT_SOFT);                   // to where play started: the level list
        assertTrue(Phone.waitForPage(12, 2000));
    }
}
