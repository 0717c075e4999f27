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
}
