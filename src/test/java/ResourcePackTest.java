/*
 * Starts the emulator once with a host MIDlet showing an engine canvas whose per-frame update and
 * draw do nothing. The tests then call that shared canvas and ResourcePack's static getters
 * directly to check texts, font metrics, image sizes and one animation's timing. Because the
 * canvas is shared, state set by loadStrings or setGlyphs stays for the tests that follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Reads the shipped packs through ResourcePack and GameCanvas's string and animation tables. */
public class ResourcePackTest {

    /** Shows a bare engine canvas. */
    public static class Host extends MIDlet {
        protected void startApp() {
            // The empty overrides keep the engine loop from changing sprites or strings while the
            // tests drive the canvas by hand.
            Display.getDisplay(this).setCurrent(new GameCanvas(this) {
                public void updateGame() {
                }

                public void renderFrame(Graphics g) {
                }
            });
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    /**
     * Set once by startPhone before any test runs.
     */
    private static GameCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.start("ResourcePackTest$Host");
        assertNotNull(canvas);
    }

    @Test
    public void stringTableGivesEveryTextTheProgramReads() {
        canvas.loadStrings(35840);
        assertEquals("T0", canvas.getString(0));
        assertEquals("T215", canvas.getString(215));
        canvas.loadStrings(37891);
        assertEquals("T171", canvas.getText(171));
    }

    @Test
    public void spriteTableCarriesFontMetricsAndItsSheet() {
        Sprite[] font = ResourcePack.getSprites(1025);
        assertEquals(4, font.length);
        canvas.setGlyphs(font);
        assertEquals(14, canvas.getLineHeight());
        assertEquals(11, canvas.getBaseline());
        // Three glyphs measuring 21 pixels means each glyph in this font is 7 wide.
        assertEquals(7 * 3, canvas.measureChars("abc".toCharArray(), 0, 3));
        // Clears the font so later tests on the shared canvas don't use it.
        canvas.setGlyphs(null);
        assertNotNull(ResourcePack.getSprites(2050)[0].sheet);
    }

    @Test
    public void imagesKeepTheSizesTheLayoutReads() {
        Image background = ResourcePack.getImage(60416);
        assertEquals(320, background.getWidth());
        assertEquals(240, background.getHeight());
        assertEquals(22, ResourcePack.getImage(61440).getHeight());
    }

    @Test
    public void animationPlaysItsFramesOnceAtTheirDuration() {
        canvas.loadSprite(2048);
        canvas.initSprite(0, 2048, 3);
        // A true result means the animation is still playing; 250 ms in, it shows frame 2.
        assertTrue(canvas.advanceAnimation(0, 250));
        assertEquals(2, canvas.getSpriteFrame(0));
        // Twenty steps of 100 ms run well past the animation's length.
        for (int i = 0; i < 20; i++) {
            canvas.advanceAnimation(0, 100);
        }
        assertEquals(12, canvas.getSpriteFrame(0));
        // It stays on its last frame, 12, and returns false once it has ended.
        assertEquals(false, canvas.advanceAnimation(0, 100));
    }
}
