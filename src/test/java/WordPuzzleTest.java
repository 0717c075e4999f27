import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Bonus level 27 (English): three words are built from the offered parts (upper row)
 * and letters (lower row); arrows move the cursor, FIRE places the piece in the row's next slot.
 */
public class WordPuzzleTest {

    @Test
    public void threeWordsFinishThePuzzleWrongWordDoesNotCount() throws Exception {
        PuzzleCanvas game = Phone.playBonus(27);
        PuzzleScreen b = game.board;
        assertEquals(27, game.level);
        String[] words = b.wordTable[b.puzzleOrder[0]];
        WordPieces.build(game, words[0]);
        assertTrue(Phone.waitFor(() -> b.wordCount == 1, 2000));
        WordPieces.waitForEmptyRow(game);

        // Row 1 filled with the first pieces of each kind (or the last of a short row) spelling no word.
        int[] wrong = new int[b.slotLayout[1].length];
        for (int i = 0; Arrays.asList(words).contains(spell(b, wrong, i)); i++) {
        }
        WordPieces.place(game, wrong);
        assertTrue(Phone.waitFor(() -> b.wordPending, 2000));
        assertEquals(1, b.wordCount);
        WordPieces.waitForEmptyRow(game);
        assertEquals(1, b.wordCount);

        WordPieces.build(game, words[1]);
        assertTrue(Phone.waitFor(() -> b.wordCount == 2, 2000));
        WordPieces.waitForEmptyRow(game);
        WordPieces.build(game, words[2]);
        assertTrue(Phone.waitFor(() -> game.roundWon && PuzzleCanvas.messageIndex == 1, 5000));
        // The next puzzle is set up: empty rows, its own layout.
        assertTrue(Phone.waitFor(() -> game.stageIndex == 1 && !game.transitionPending && !game.initPending, 5000));
        assertEquals(0, b.wordCount);
        assertEquals(27, game.page);
        assertTrue(WordPieces.split(b, b.slotLayout[0], b.wordTable[b.puzzleOrder[1]][0], 0, new int[b.slotLayout[0].length]) != null);
    }

    private static String spell(PuzzleScreen b, int[] pieces, int i) {
        String word = "";
        for (int s = 0; s < pieces.length; s++) {
            pieces[s] = Math.min(i, WordPieces.row(b, b.slotLayout[1][s]).length - 1);
            word += WordPieces.row(b, b.slotLayout[1][s])[pieces[s]];
        }
        return word;
    }
}
