
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator's headless 320 x 240 device, as the README's start command does,
 * and presses the phone's keys on the canvas it shows.
 */
public final class Phone {

    private Phone() {
    }

    /** Starts the MIDlet once per JVM and waits until its canvas runs. */
    public static GameCanvas start(String midlet, String... extra) throws Exception {
        if (GameCanvas.instance == null) {
            String[] args = {"--resizableDevice", "320", "240", "--rms", "memory", "--appclassloader", "system"};
            String[] all = new String[args.length + extra.length + 1];
            System.arraycopy(args, 0, all, 0, args.length);
            System.arraycopy(extra, 0, all, args.length, extra.length);
            all[all.length - 1] = midlet;
            Headless.main(all);
        }
        for (int i = 0; i < 200 && (GameCanvas.instance == null || !GameCanvas.instance.isShown()); i++) {
            Thread.sleep(50);
        }
        return GameCanvas.instance;
    }

    /**
     * Presses and releases a key through the emulator's display, as its keypad does, giving the
     * game a few frames to see each.
     */
    public static void press(int keyCode) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        Thread.sleep(120);
        display.keyReleased(keyCode);
        Thread.sleep(120);
    }
}
