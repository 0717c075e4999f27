import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sound: the bonus menu's music plays only while the sound option is on. */
public class AudioTest {

    @Test
    public void menuMusicStartsAPlayerOnlyWithSoundOn() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();         // the profile has sound off
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(Phone.waitForEntered(24, 2000));
        assertNull(game.audio.current);
        assertEquals(-1, game.audio.audioState);
        assertTrue(Phone.waitFor(() -> game.menu.slideOffset >= -1, 3000));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(9, 2000));

        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(Phone.waitForEntered(15, 2000));
        Phone.press(Phone.FIRE);                        // sound on
        assertTrue(Phone.waitFor(() -> game.audio.isPlaying(2), 3000));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(9, 2000));
        assertNull(game.audio.current);               // leaving a page ends its sound
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(Phone.waitForEntered(24, 2000));
        assertTrue(Phone.waitFor(() -> game.audio.isPlaying(1), 3000));   // created and started
    }
}
