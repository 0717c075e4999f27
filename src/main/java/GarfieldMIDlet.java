/*
 * Creates a PuzzleCanvas on the first start and makes it the current display, then forwards later
 * resumes, pauses and shutdown to that same canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GarfieldMIDlet extends MIDlet {
    private GameCanvas canvas;

    public void startApp() {
        // MIDP calls startApp again after each pause, so the canvas is built once and then only
        // notified.
        if (canvas == null) {
            canvas = new PuzzleCanvas(this);
            Display display = Display.getDisplay(this);
            display.setCurrent(canvas);
        } else {
            canvas.showNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        canvas.setVisibility(3);
    }

    public void pauseApp() {
        canvas.hideNotify();
    }

}
