import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Help: the help list from the main menu's item 5, its two help pages and About. */
public class HelpTest {

    @Test
    public void helpPagesOpenAndGoBack() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        assertEquals(7, GameScreen.menuItemIds[5]);     // no catalog URL: item 5 is Help
        Phone.press(Phone.LEFT, Phone.FIRE);            // item 5, wrapping from 0
        assertTrue(Phone.waitForEntered(16, 2000));

        int[] pages = {19, 17, 18};
        int[] texts = {96, 95, 94};
        for (int item = 0; item < 3; item++) {
            for (int i = 0; i < item; i++) {
                Phone.press(Phone.DOWN);
            }
            Phone.press(Phone.FIRE);
            assertTrue(Phone.waitForEntered(pages[item], 2000));
            assertEquals(texts[item], game.menu.textId);
            Phone.press(Phone.RIGHT_SOFT);
            assertTrue(Phone.waitForEntered(16, 2000));
        }
        assertFalse(game.menu.hasSupportContact);       // no SUPPORT property: About's '$' is dropped

        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(9, 2000));
    }
}
