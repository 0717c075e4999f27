import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import org.microemu.app.ui.Message;

/** More games: the app properties of app.jad (a localhost catalog URL and SUPPORT). */
public class MoreGamesTest {

    @Test
    public void catalogUrlMakesItem5APlatformRequestAndItem4Extras() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, error) -> messages.add(text));
        PuzzleCanvas game = Phone.startGame("--propertiesjad", "app.jad");
        Phone.toMainMenu();
        assertTrue(game.menu.hasCatalogUrl);
        assertTrue(game.menu.hasSupportContact);        // SUPPORT: About's '$' is the support e-mail

        Phone.press(Phone.LEFT, Phone.FIRE);            // item 5: More games
        // The headless emulator reports the request and answers false: the game goes on.
        assertTrue(Phone.waitFor(() -> messages.stream().anyMatch(m -> m.endsWith("http://localhost:8080/games")), 3000));
        assertEquals(9, game.page);
        assertTrue(GameCanvas.instance == game);

        Phone.press(Phone.LEFT, Phone.LEFT, Phone.FIRE); // item 4: Extras
        assertTrue(Phone.waitForEntered(14, 2000));
        Phone.press(Phone.FIRE);                        // Options
        assertTrue(Phone.waitForEntered(15, 2000));
        Phone.press(Phone.RIGHT_SOFT);                  // back to Extras
        assertTrue(Phone.waitForEntered(14, 2000));
        Phone.press(Phone.DOWN, Phone.FIRE);            // Help
        assertTrue(Phone.waitForEntered(16, 2000));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(14, 2000));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitForEntered(9, 2000));
    }
}
