import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator's headless 320 x 240 device, as the README's start command does,
 * and presses the phone's keys through the emulator's display.
 */
public final class Phone {

    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int STAR = '*';
    public static final int POUND = '#';

    private Phone() {
    }

    /** Starts the MIDlet once per JVM and waits until its canvas runs. */
    public static GameCanvas start(String midlet, String... extra) throws Exception {
        if (GameCanvas.instance == null) {
            String[] args = {"--resizableDevice", "320", "240", "--rms", "memory", "--appclassloader", "system"};
            String[] all = new String[args.length + extra.length + 1];
            System.arraycopy(args, 0, all, 0, args.length);
            all[args.length] = midlet;
            System.arraycopy(extra, 0, all, args.length + 1, extra.length);
            Headless.main(all);
        }
        waitFor(() -> GameCanvas.instance != null && GameCanvas.instance.isShown(), 10000);
        return GameCanvas.instance;
    }

    /** Starts the game (GarfieldMIDlet) as the emulator does. */
    public static PuzzleCanvas startGame(String... extra) throws Exception {
        return (PuzzleCanvas) start("GarfieldMIDlet", extra);
    }

    public static PuzzleCanvas game() {
        return (PuzzleCanvas) GameCanvas.instance;
    }

    /**
     * Presses and releases a key through the emulator's display, as its keypad does, giving the
     * game a few frames to see each.
     */
    public static void press(int keyCode) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        Thread.sleep(60);
        display.keyReleased(keyCode);
        Thread.sleep(120);
    }

    /** Presses the keys in turn. */
    public static void press(int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            press(keyCode);
        }
    }

    /**
     * Writes profile slot 0 as the game saves it (GameScreen.syncProfile's layout), before the
     * loading page reads the stores: every game and bonus open, the first assessment done
     * (unlockLevel 1), sound off, vibration on, mode 1.
     */
    public static void saveProfile(String name) {
        byte[] record = new byte[256];
        record[1] = (byte) name.length();
        for (int i = 0; i < name.length(); i++) {
            record[2 + i] = (byte) name.charAt(i);
        }
        int at = 2 + name.length();
        record[at + 1] = 1;
        record[at + 5] = 1;
        record[at + 63] = 1;
        record[at + 64] = 1;
        game().writeRecordStore(0, record);
    }

    /**
     * From the first page to the main menu (page 9) with the saved profile of saveProfile: English,
     * sound off on the first-run question, the loading bar, slot 0, the profile intro, and the
     * main menu's opening panels closed.
     */
    public static PuzzleCanvas toMainMenu() throws Exception {
        PuzzleCanvas game = startGame();
        waitForPage(2, 5000);
        saveProfile("TESTER");
        pressUntil(FIRE, () -> game.page != 2);
        pressUntil(RIGHT_SOFT, () -> game.page != 3);
        waitForPage(5, 10000);
        pressUntil(FIRE, () -> game.page == 4);
        pressUntil(FIRE, () -> game.page == 9);
        pressUntil(FIRE, () -> !game.menu.showingMessage && !game.menu.showingResult);
        return game;
    }

    /** Presses the key until the condition holds, 20 times at most; false if it never did. */
    public static boolean pressUntil(int keyCode, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            press(keyCode);
        }
        return condition.getAsBoolean();
    }

    /** Waits until the condition holds; false if it still doesn't after the time given. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Waits for a page; false if the game is elsewhere after the time given. */
    public static boolean waitForPage(int page, long millis) throws InterruptedException {
        return waitFor(() -> game().page == page, millis);
    }

    /**
     * From the main menu into a level as a player picks it: Play, chapter level / 5, game
     * level % 5, the description page 26, then the level page 27 until its title banner closes.
     */
    public static PuzzleCanvas playLevel(int level) throws Exception {
        PuzzleCanvas game = toMainMenu();
        pressUntil(FIRE, () -> game.page == 21);
        for (int i = 0; i < level / 5; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitForPage(12, 3000);
        waitFor(() -> game.lastPage == 12 && game.menu.slideOffset < -1, 3000);  // entered, sliding in
        waitFor(() -> game.menu.slideOffset >= -1, 3000);
        for (int i = 0; i < level % 5; i++) {
            press(DOWN);
        }
        pressUntil(FIRE, () -> game.page == 26);
        pressUntil(FIRE, () -> game.page == 27);
        waitFor(() -> !game.initPending && !game.titleShowing, 10000);
        return game;
    }

    /**
     * Waits for a page and for the frame that entered it (GameScreen.enterState runs on the first
     * frame drawn after the page changes); false if that didn't happen in the time given.
     */
    public static boolean waitForEntered(int page, long millis) throws InterruptedException {
        boolean entered = waitFor(() -> game().page == page && game().lastPage == page, millis);
        Thread.sleep(150);
        return entered;
    }

    /**
     * From the main menu into a bonus level of chapter 2 as a player picks it: Bonus (item 3),
     * chapter 2, entry level - 26 (26 sudoku, 27 word puzzle, 28 text level), until it is set up.
     */
    public static PuzzleCanvas playBonus(int level) throws Exception {
        PuzzleCanvas game = toMainMenu();
        pressUntil(RIGHT, () -> game.menu.selectedIndex == 3);
        pressUntil(FIRE, () -> game.page == 24);
        waitFor(() -> game.lastPage == 24 && game.menu.slideOffset < -1, 3000);
        waitFor(() -> game.menu.slideOffset >= -1, 3000);
        press(DOWN, DOWN);
        pressUntil(FIRE, () -> game.page == 25);
        waitFor(() -> game.lastPage == 25 && game.menu.slideOffset < -1, 3000);
        waitFor(() -> game.menu.slideOffset >= -1, 3000);
        for (int i = 26; i < level; i++) {
            press(DOWN);
        }
        pressUntil(FIRE, () -> game.page == 27 || game.page == 33);
        waitFor(() -> game.page == 27 && !game.initPending, 20000);
        return game;
    }

    /** A round's answer: waits until the round takes one, then presses a right or a wrong key. */
    public interface Answer {
        void give(boolean right) throws Exception;
    }

    /**
     * Plays one right answer (a win, the next stage) and then a wrong one (a mistake, the stage
     * kept, the next round set up once nextRound holds).
     */
    public static void rightThenWrong(PuzzleCanvas game, Answer answer, BooleanSupplier nextRound) throws Exception {
        answer.give(true);
        assertTrue(waitFor(() -> game.stageIndex == 1 && !game.initPending, 5000));
        assertEquals(1, game.wins);
        assertEquals(0, game.mistakes);
        answer.give(false);
        assertTrue(waitFor(() -> game.mistakes == 1, 5000));
        assertTrue(waitFor(() -> !game.transitionPending && !game.initPending && nextRound.getAsBoolean(), 5000));
        assertEquals(1, game.wins);
        assertEquals(1, game.stageIndex);
    }
}
