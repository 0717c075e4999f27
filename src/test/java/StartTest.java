import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Start-up as the emulator runs the MIDlet, up to the main menu. */
public class StartTest {

    @Test
    public void savedProfileReachesTheMainMenu() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        assertEquals(9, game.page);
        assertEquals("TESTER", game.menu.profileNames[0]);
        assertEquals(1, game.menu.unlockLevel);
    }
}
