import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * Profiles survive a restart. A profile made with keys in slot 3 (beside a saved one in
 * slot 0) is read back by the program's own loading after the MIDlet is ended and started again
 * in the same emulator (its record stores live as long as the emulator); chosen, it comes back
 * with its level of play and no assessment done, so the main menu refuses Play (text 150).
 */
public class ProfileRestartTest {

    @Test
    public void profileComesBackAfterRestart() throws Exception {
        PuzzleCanvas game = Phone.startGame();
        Phone.waitForPage(2, 5000);
        Phone.saveProfile("TESTER");
        Phone.pressUntil(Phone.FIRE, () -> game.page != 2);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForPage(5, 10000);
        assertTrue(Phone.pressUntil(Phone.UP, () -> game.menu.selectedIndex == 3));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 7));
        assertTrue(Phone.pressUntil(Phone.DOWN, () -> game.menu.nameBuffer.charAt(0) == 'A'));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitForPage(8, 1000));
        assertTrue(Phone.pressUntil(Phone.DOWN, () -> game.menu.selectedIndex == 2));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitForPage(4, 1000));

        // Ended as the phone ends a MIDlet (destroyApp), then started again as the emulator does.
        Thread loop = GameCanvas.gameThread;
        MIDletBridge.getMIDletAccess().destroyApp(true);
        loop.join(5000);
        assertFalse(loop.isAlive());
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        assertTrue(Phone.waitFor(() -> GameCanvas.instance != null && GameCanvas.instance != game
                && GameCanvas.instance.isShown(), 10000));
        PuzzleCanvas again = Phone.game();
        // Page 2 is set from construction; keys count once the engine loop runs (changeState(0)
        // clears them), so Select is pressed until it acts.
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> again.page != 2));
        assertEquals("record 4 exists: no sound question", 0, again.page);
        assertTrue(Phone.waitForPage(5, 10000));
        assertArrayEquals(new String[] {"TESTER", "------", "------", "A     "}, again.menu.profileNames);

        assertTrue(Phone.pressUntil(Phone.UP, () -> again.menu.selectedIndex == 3));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> again.page == 4));
        assertEquals(2, again.menu.mode);
        assertEquals(0, again.menu.unlockLevel);
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> again.page == 9));
        Phone.pressUntil(Phone.FIRE, () -> !again.menu.showingMessage && !again.menu.showingResult);
        Phone.press(Phone.LEFT, Phone.FIRE);
        assertTrue(Phone.waitFor(() -> again.menu.errorTimer > 0, 1000));
        assertEquals(9, again.page);
    }
}
