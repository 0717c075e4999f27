import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 27's check of a built row (PuzzleScreen.placePiece): a piece of the wrong kind for the
 * next slot is not placed; a found word goes into the answer grid at its row; a word already
 * found does not count again. Puzzles are played in turn until one lets a found word fit a later
 * row (within six: only puzzles 1-5 don't).
 */
public class WordCheckTest {

    @Test
    public void wrongKindRefusedFoundWordFilledRepeatNotCounted() throws Exception {
        PuzzleCanvas game = Phone.playBonus(27);
        PuzzleScreen b = game.board;
        boolean kindTried = false;
        for (int puzzle = 0; puzzle < 6; puzzle++) {
            String[] words = b.wordTable[b.puzzleOrder[PuzzleCanvas.messageIndex]];
            int cell = 0;
            for (int r = 0; r < 3; r++) {
                byte kind = b.slotLayout[r][0];
                if (!kindTried && WordPieces.row(b, 1 - kind).length > 0) {
                    WordPieces.select(game, 1 - kind, 0);
                    Phone.press(Phone.FIRE);
                    assertEquals(0, game.slotIndex);
                    kindTried = true;
                }
                for (int w = 0; w < r; w++) {
                    if (kindTried && WordPieces.split(b, b.slotLayout[r], words[w], 0, new int[b.slotLayout[r].length]) != null) {
                        WordPieces.build(game, words[w]);
                        assertTrue(Phone.waitFor(() -> b.wordPending, 2000));
                        assertEquals(r, b.wordCount);
                        assertEquals("", b.foundWords[r]);
                        WordPieces.waitForEmptyRow(game);
                        assertEquals(r, b.wordCount);
                        return;
                    }
                }
                int[] pieces = WordPieces.build(game, words[r]);
                final int found = r + 1;
                assertTrue(Phone.waitFor(() -> b.wordCount == found || game.transitionPending, 2000));
                for (int s = 0; s < pieces.length; s++, cell++) {
                    if (b.slotLayout[r][s] == 1) {
                        assertEquals(b.partFrames[b.puzzleOrder[PuzzleCanvas.messageIndex]][pieces[s]], b.answerValues[cell]);
                    } else {
                        assertEquals(WordPieces.row(b, 0)[pieces[s]].charAt(0), b.answerLetters[cell]);
                    }
                }
                WordPieces.waitForEmptyRow(game);
            }
            assertTrue(Phone.waitFor(() -> !game.initPending && b.wordCount == 0, 5000));
        }
        throw new AssertionError("no puzzle let a found word fit a later row");
    }
}
