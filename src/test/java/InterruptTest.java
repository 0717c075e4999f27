/*
 * Saves a profile with sound on, then pauses and restarts the MIDlet twice. The first time is on
 * the profile intro page, where the intro music stops and comes back. The second is in level play,
 * where pausing moves to page 28 and FIRE resumes on page 27.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Interruption: the MIDlet paused and started again, on the profile intro and in play. */
public class InterruptTest {

    @Test
    public void hidingStopsSoundAndPausesPlayShowingReplaysTheIntroCue() throws Exception {
        PuzzleCanvas game = Phone.startGame();
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        assertTrue(Phone.waitForPage(2, 5000));
        Phone.saveProfile("TESTER");
        byte[] record = game.readRecordStore(0);
        record[8] = 1;                                  // as a saved game with sound on
        game.writeRecordStore(0, record);
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 3));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForPage(5, 10000));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 4));
        // The intro music (id 0) must be playing first, so that its return after the restart can
        // be checked.
        assertTrue(Phone.waitFor(() -> game.audio.isPlaying(0), 3000));

        midlet.pauseApp();
        // Pausing closes the player, so current drops to null.
        assertTrue(Phone.waitFor(() -> game.audio.current == null, 2000));
        long shown = System.currentTimeMillis();
        midlet.startApp();
        assertTrue(Phone.waitFor(() -> game.audio.isPlaying(0), 3000));
        // shown is taken just before startApp, so the cue comes back no sooner than 700 ms after
        // the restart.
        assertTrue(System.currentTimeMillis() - shown >= 700);

        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 9));
        // FIRE is pressed until no message or result shows on the menu, so the next FIRE picks
        // Play.
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> !game.menu.showingMessage && !game.menu.showingResult));
        Phone.press(Phone.FIRE);                        // Play
        assertTrue(Phone.waitForPage(21, 3000));
        Phone.press(Phone.FIRE);                        // chapter 0
        assertTrue(Phone.waitForPage(12, 3000));
        assertTrue(Phone.waitFor(() -> game.menu.slideOffset >= -1, 3000));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 26));
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));
        assertTrue(Phone.waitFor(() -> game.audio.isPlaying(6), 10000));   // the instructions' cue

        midlet.pauseApp();
        // Pausing in play moves to page 28 and closes the player.
        assertTrue(Phone.waitFor(() -> game.page == 28, 2000));
        assertNull(game.audio.current);
        shown = System.currentTimeMillis();
        midlet.startApp();
        Thread.sleep(300);                              // past the frame under way, which still reads keys
        assertTrue(Phone.pressUntil(Phone.FIRE, () -> game.page == 27));   // Resume, once play runs again
        // Resume is also accepted only after at least 700 ms from startApp.
        assertTrue(System.currentTimeMillis() - shown >= 700);
    }
}
