import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Builds words on level 27's board (PuzzleScreen) with key presses, for the level-27 tests. */
final class WordPieces {

    private WordPieces() {
    }

    static void waitForEmptyRow(PuzzleCanvas game) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> !game.board.wordPending && game.slotIndex == 0 && !game.transitionPending, 5000));
    }

    /** Places the pieces that spell the word in the current row's slots (slotLayout[wordCount]). */
    static int[] build(PuzzleCanvas game, String word) throws InterruptedException {
        byte[] kinds = game.board.slotLayout[game.board.wordCount];
        int[] pieces = split(game.board, kinds, word, 0, new int[kinds.length]);
        assertTrue(word, pieces != null);
        place(game, pieces);
        return pieces;
    }

    /** Pieces of each slot's kind (1 part, 0 letter) spelling rest from slot s on, or null. */
    static int[] split(PuzzleScreen b, byte[] kinds, String rest, int s, int[] out) {
        if (s == kinds.length) {
            return rest.isEmpty() ? out : null;
        }
        String[] offered = row(b, kinds[s]);
        for (out[s] = 0; out[s] < offered.length; out[s]++) {
            String piece = offered[out[s]];
            if (rest.startsWith(piece) && split(b, kinds, rest.substring(piece.length()), s + 1, out) != null) {
                return out;
            }
        }
        return null;
    }

    /** The offered parts (kind 1) or letters (kind 0) of the current puzzle. */
    static String[] row(PuzzleScreen b, int kind) {
        int puzzle = b.puzzleOrder[PuzzleCanvas.messageIndex];
        String[] letters = new String[b.letterTable[puzzle].length];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = String.valueOf(b.letterTable[puzzle][i]);
        }
        return kind == 1 ? b.partTable[puzzle] : letters;
    }

    /** Puts the cursor on each slot's piece in turn and presses FIRE. */
    static void place(PuzzleCanvas game, int[] pieces) throws InterruptedException {
        byte[] kinds = game.board.slotLayout[game.board.wordCount];
        for (int s = 0; s < pieces.length; s++) {
            select(game, kinds[s], pieces[s]);
            Phone.press(Phone.FIRE);
        }
    }

    /** Puts the cursor on piece i of the parts (kind 1) or letters (kind 0). */
    static void select(PuzzleCanvas game, int kind, int i) throws InterruptedException {
        PuzzleScreen b = game.board;
        for (int n = 0; n < 20 && (b.mode != kind || b.cursor != i); n++) {
            boolean toggle = b.mode != kind && b.cursor < row(b, kind).length;
            Phone.press(toggle ? Phone.UP : b.mode == kind && b.cursor < i ? Phone.RIGHT : Phone.LEFT);
        }
        assertEquals(kind, b.mode);
        assertEquals(i, b.cursor);
    }
}
