import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Back on the main menu asks to quit (page 20, text 168); Back there returns, Select ends
 * the MIDlet. Without --quit the emulator does not exit the JVM on notifyDestroyed but hands the
 * phone back to its launcher, so the end shows as the game loop stopping and the MIDlet leaving.
 */
public class QuitTest {

    @Test
    public void quitPageReturnsOrEndsTheMidlet() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForPage(20, 1000));
        assertTrue(Phone.waitFor(() -> game.getText(168).equals(game.menu.statusMessage), 1000));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForPage(9, 1000));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForPage(20, 1000));

        Thread loop = GameCanvas.gameThread;
        Phone.press(Phone.LEFT_SOFT);
        loop.join(5000);
        assertFalse(loop.isAlive());
        assertNull(GameCanvas.instance);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GarfieldMIDlet);
    }
}
