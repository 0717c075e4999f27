import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each item of the main menu's 2 x 3 grid (Left/Right one step, Up/Down a row) opens its
 * page; Back returns to the menu. Play's refusal without the assessment is in ProfileRestartTest.
 */
public class MainMenuTest {

    @Test
    public void everyItemOpensItsPage() throws Exception {
        PuzzleCanvas game = Phone.toMainMenu();
        // Item, the keys that reach it from item 0, and its page.
        int[][] items = {
            {0, 21}, {1, 23, Phone.RIGHT}, {2, 13, Phone.DOWN}, {3, 24, Phone.DOWN, Phone.RIGHT},
            {4, 15, Phone.UP}, {5, 16, Phone.LEFT},
        };
        for (int[] item : items) {
            for (int k = 2; k < item.length; k++) {
                Phone.press(item[k]);
            }
            assertEquals(item[0], game.menu.selectedIndex);
            Phone.press(Phone.FIRE);
            assertTrue("item " + item[0], Phone.waitForPage(item[1], 1000));
            // One Back lands on the menu, not on the quit page the menu would open for it.
            assertTrue(Phone.pressUntil(Phone.RIGHT_SOFT, () -> game.page != item[1]));
            assertFalse(Phone.waitForPage(20, 300));
            assertEquals(9, game.page);
            Phone.pressUntil(Phone.FIRE, () -> !game.menu.showingMessage && !game.menu.showingResult);
        }
    }
}
