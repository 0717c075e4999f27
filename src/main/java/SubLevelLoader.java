/**
 * Sets the data for a specific sub-level.
 * Each sub-level consists of 3 rows of values.
 */
public class SubLevelLoader {

    /**
     * Replaces PuzzleCanvas.cardFrames with a new three-row table chosen by subLevel. Row 0 holds
     * two triples, row 1 one triple and row 2 three triples, so six, three and nine bytes. In
     * sub-levels 0 to 5 only the first byte of each triple is set and the other two are -1, in 6
     * to 13 the first two, and from 14 on all three. Sub-levels come in even/odd pairs: the odd
     * one swaps the two triples of row 0 and swaps row 1 with the first triple of row 2.
     */
    public static void loadSubLevel(int subLevel) {
        // Prints the requested sub-level to standard output on every call, including values that
        // match no case.
        System.out.println("subLevel==>" + subLevel);
        // There is no default branch, so a subLevel below 0 or above 49 leaves cardFrames holding
        // whatever table it had before.
        switch (subLevel) {
            // Even/odd example: here row 0 is 72 then 71, row 1 is 64 and row 2 starts with 63;
            // case 1 gives 71 then 72, then 63, then 64.
            case 0:
                // Each case builds a new array rather than editing the old one, so a reference
                // taken earlier to cardFrames keeps the previous table.
                PuzzleCanvas.cardFrames = new byte[][]{
                        {72, -1, -1, 71, -1, -1},
                        {64, -1, -1},
                        {63, -1, -1, 72, -1, -1, 71, -1, -1}
                };
                break;
            // Rows 0 and 1 and the first triple of row 2 are case 0's values rearranged; the last
            // two triples of row 2 stay 72 and 71.
            case 1:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {71, -1, -1, 72, -1, -1},
                        {63, -1, -1},
                        {64, -1, -1, 72, -1, -1, 71, -1, -1}
                };
                break;
            // Pair 2/3 uses 65, 66, 69 and 70 in the swapped slots; the trailing triples of row 2
            // are the same in both.
            case 2:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {66, -1, -1, 65, -1, -1},
                        {70, -1, -1},
                        {69, -1, -1, 66, -1, -1, 65, -1, -1}
                };
                break;
            case 3:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, -1, -1, 66, -1, -1},
                        {69, -1, -1},
                        {70, -1, -1, 66, -1, -1, 65, -1, -1}
                };
                break;
            // Pair 4/5 shares a trailing 61 and 72 in row 2, so 61 appears twice in each of the
            // two tables.
            case 4:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {61, -1, -1, 64, -1, -1},
                        {65, -1, -1},
                        {68, -1, -1, 61, -1, -1, 72, -1, -1}
                };
                break;
            case 5:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {64, -1, -1, 61, -1, -1},
                        {68, -1, -1},
                        {65, -1, -1, 61, -1, -1, 72, -1, -1}
                };
                break;
            // From here to case 13 the second byte of every triple is filled and only the third
            // stays -1.
            case 6:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {72, 38, -1, 70, 40, -1},
                        {68, 46, -1},
                        {66, 48, -1, 66, 46, -1, 72, 42, -1}
                };
                break;
            // Same bytes as case 6 with the row 0 triples traded and the 68/46 triple moved down
            // to row 2 in exchange for 66/48.
            case 7:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {70, 40, -1, 72, 38, -1},
                        {66, 48, -1},
                        {68, 46, -1, 66, 46, -1, 72, 42, -1}
                };
                break;
            // Row 2's middle triple, 72 then 71, is the only one in cases 6 to 13 whose second
            // byte is above 48.
            case 8:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {67, 41, -1, 65, 43, -1},
                        {71, 45, -1},
                        {69, 47, -1, 72, 71, -1, 69, 48, -1}
                };
                break;
            case 9:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, 43, -1, 67, 41, -1},
                        {69, 47, -1},
                        {71, 45, -1, 72, 71, -1, 69, 48, -1}
                };
                break;
            // Pair 10/11 holds 68 twice and 64 twice with different second bytes, e.g. 68/40 and
            // 68/37.
            case 10:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {61, 41, -1, 65, 37, -1},
                        {64, 44, -1},
                        {68, 40, -1, 68, 37, -1, 64, 41, -1}
                };
                break;
            case 11:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, 37, -1, 61, 41, -1},
                        {68, 40, -1},
                        {64, 44, -1, 68, 37, -1, 64, 41, -1}
                };
                break;
            // Pair 12/13: in each table the two row 0 triples, 70/41 and 66/45, reappear as the
            // last two triples of row 2.
            case 12:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {70, 41, -1, 66, 45, -1},
                        {65, 46, -1},
                        {69, 42, -1, 70, 41, -1, 66, 45, -1}
                };
                break;
            case 13:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {66, 45, -1, 70, 41, -1},
                        {69, 42, -1},
                        {65, 46, -1, 70, 41, -1, 66, 45, -1}
                };
                break;
            // From case 14 onward every byte is set and no -1 remains.
            case 14:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {68, 50, 47, 71, 50, 44},
                        {63, 57, 44},
                        {68, 57, 39, 67, 57, 40, 64, 57, 43}
                };
                break;
            case 15:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {71, 50, 44, 68, 50, 47},
                        {68, 57, 39},
                        {63, 57, 44, 67, 57, 40, 64, 57, 43}
                };
                break;
            // Pair 16/17 is the one pair whose trailing row 2 triples differ: the last is 62, 57,
            // 43 here and 64, 57, 43 in case 17.
            case 16:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {72, 50, 41, 65, 50, 48},
                        {67, 57, 40},
                        {64, 57, 43, 71, 49, 44, 62, 57, 43}
                };
                break;
            case 17:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, 50, 48, 72, 50, 41},
                        {64, 57, 43},
                        {67, 57, 40, 71, 49, 44, 64, 57, 43}
                };
                break;
            // Pair 18/19: 68/58/37 appears in row 0 and again in row 2, and 64 opens two triples.
            case 18:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {68, 58, 37, 61, 58, 44},
                        {64, 58, 41},
                        {65, 58, 40, 68, 58, 37, 64, 57, 43}
                };
                break;
            case 19:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {61, 58, 44, 68, 58, 37},
                        {65, 58, 40},
                        {64, 58, 41, 68, 58, 37, 64, 57, 43}
                };
                break;
            // Pair 20/21 ends row 2 with two triples that differ only in the middle byte, 52 and
            // 55.
            case 20:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {62, 50, 41, 65, 50, 38},
                        {63, 51, 44},
                        {68, 51, 39, 67, 52, 40, 67, 55, 40}
                };
                break;
            case 21:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, 50, 38, 62, 50, 41},
                        {68, 51, 39},
                        {63, 51, 44, 67, 52, 40, 67, 55, 40}
                };
                break;
            case 22:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {70, 49, 43, 67, 49, 46},
                        {66, 49, 47},
                        {71, 49, 42, 72, 49, 44, 68, 50, 48}
                };
                break;
            case 23:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {67, 49, 46, 70, 49, 43},
                        {71, 49, 42},
                        {66, 49, 47, 72, 49, 44, 68, 50, 48}
                };
                break;
            // First bytes below 61 occur only in row 0 of cases 24 and 25, as 40 and 44.
            case 24:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {40, 50, 39, 44, 54, 43},
                        {61, 51, 38},
                        {65, 55, 42, 65, 54, 43, 63, 49, 38}
                };
                break;
            case 25:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {44, 54, 43, 40, 50, 39},
                        {65, 55, 42},
                        {61, 51, 38, 65, 54, 43, 63, 49, 38}
                };
                break;
            // Pair 26/27 keeps 71/49/44 and 68/49/47 fixed at the end of row 2.
            case 26:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {71, 53, 40, 64, 53, 47},
                        {67, 49, 48},
                        {72, 49, 43, 71, 49, 44, 68, 49, 47}
                };
                break;
            case 27:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {64, 53, 47, 71, 53, 40},
                        {72, 49, 43},
                        {67, 49, 48, 71, 49, 44, 68, 49, 47}
                };
                break;
            case 28:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {72, 57, 46, 70, 57, 48},
                        {68, 53, 42},
                        {66, 53, 44, 65, 54, 41, 66, 57, 44}
                };
                break;
            case 29:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {70, 57, 48, 72, 57, 46},
                        {66, 53, 44},
                        {68, 53, 42, 65, 54, 41, 66, 57, 44}
                };
                break;
            // Pair 30/31 ends row 2 with 64/53/40 and 68/49/43 in both tables.
            case 30:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {61, 56, 37, 65, 52, 41},
                        {66, 51, 42},
                        {63, 54, 39, 64, 53, 40, 68, 49, 43}
                };
                break;
            case 31:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, 52, 41, 61, 56, 37},
                        {63, 54, 39},
                        {66, 51, 42, 64, 53, 40, 68, 49, 43}
                };
                break;
            // Pair 32/33: 63 opens two triples, 63/53/38 and 63/54/40.
            case 32:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {66, 59, 44, 68, 59, 42},
                        {63, 53, 38},
                        {62, 53, 39, 61, 55, 40, 63, 54, 40}
                };
                break;
            case 33:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {68, 59, 42, 66, 59, 44},
                        {62, 53, 39},
                        {63, 53, 38, 61, 55, 40, 63, 54, 40}
                };
                break;
            case 34:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {68, 54, 44, 66, 56, 42},
                        {61, 51, 37},
                        {63, 49, 39, 64, 50, 40, 71, 57, 47}
                };
                break;
            case 35:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {66, 56, 42, 68, 54, 44},
                        {63, 49, 39},
                        {61, 51, 37, 64, 50, 40, 71, 57, 47}
                };
                break;
            case 36:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {72, 59, 45, 69, 59, 48},
                        {64, 51, 37},
                        {61, 51, 40, 61, 59, 40, 64, 57, 39}
                };
                break;
            case 37:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {69, 59, 48, 72, 59, 45},
                        {61, 51, 40},
                        {64, 51, 37, 61, 59, 40, 64, 57, 39}
                };
                break;
            // Pair 38/39 repeats 65/50/41 in row 0 and as the last triple of row 2.
            case 38:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {61, 54, 37, 65, 50, 41},
                        {69, 54, 45},
                        {65, 58, 41, 69, 50, 45, 65, 50, 41}
                };
                break;
            case 39:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, 50, 41, 61, 54, 37},
                        {65, 58, 41},
                        {69, 54, 45, 69, 50, 45, 65, 50, 41}
                };
                break;
            case 40:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {71, 50, 41, 67, 50, 45},
                        {62, 57, 44},
                        {66, 57, 40, 68, 57, 38, 64, 57, 42}
                };
                break;
            case 41:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {67, 50, 45, 71, 50, 41},
                        {66, 57, 40},
                        {62, 57, 44, 68, 57, 38, 64, 57, 42}
                };
                break;
            // Pair 42/43 shows 70 and 61 twice each, with different middle bytes.
            case 42:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {70, 57, 46, 69, 58, 45},
                        {62, 49, 38},
                        {61, 50, 37, 70, 49, 46, 61, 58, 37}
                };
                break;
            case 43:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {69, 58, 45, 70, 57, 46},
                        {61, 50, 37},
                        {62, 49, 38, 70, 49, 46, 61, 58, 37}
                };
                break;
            case 44:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {66, 60, 37, 65, 60, 38},
                        {71, 56, 37},
                        {69, 56, 39, 61, 56, 47, 63, 56, 45}
                };
                break;
            case 45:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {65, 60, 38, 66, 60, 37},
                        {69, 56, 39},
                        {71, 56, 37, 61, 56, 47, 63, 56, 45}
                };
                break;
            // Pair 46/47 keeps 71/54/38 and 70/55/39 as row 2's closing triples.
            case 46:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {69, 53, 40, 72, 56, 37},
                        {62, 54, 47},
                        {63, 55, 46, 71, 54, 38, 70, 55, 39}
                };
                break;
            case 47:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {72, 56, 37, 69, 53, 40},
                        {63, 55, 46},
                        {62, 54, 47, 71, 54, 38, 70, 55, 39}
                };
                break;
            // Pair 48/49: 64/50/37 appears twice in each table, once in row 0 and once in row 1 or
            // at the head of row 2.
            case 48:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {64, 50, 37, 68, 54, 41},
                        {72, 58, 45},
                        {64, 50, 37, 71, 57, 46, 63, 49, 38}
                };
                break;
            case 49:
                PuzzleCanvas.cardFrames = new byte[][]{
                        {68, 54, 41, 64, 50, 37},
                        {64, 50, 37},
                        {72, 58, 45, 71, 57, 46, 63, 49, 38}
                };
                break;
        }
    }

    /**
     * Fills the 4 x 5 board of level 13 for puzzle 0 to 49: no walls, and a move target equal to
     * the shortest walk from LevelTable's start to its exit, each pulled onto the board the way
     * updateMazeMove pulls them.
     */
    public static void loadMaze(int id) {
        // Allocates a fresh grid of 5 rows by 4 columns; Java zero-fills new byte arrays, so every
        // cell starts at 0 and the previous grid's contents are dropped.
        PuzzleCanvas.blockGrid = new byte[5][4];
        // Clamps each LevelTable coordinate onto the board, columns to 4 and rows to 5 to match
        // the grid, then sums the column and row distances. Example: start column 6 and end column
        // -2 clamp to 3 and 0, start row 2 and end row 4 stay put, giving 3 + 2 = 5. The result is
        // at most 3 + 4 = 7, so the byte cast cannot overflow; an id outside LevelTable's arrays
        // throws ArrayIndexOutOfBoundsException.
        PuzzleCanvas.blockMoveTarget = (byte) (Math.abs(onBoard(LevelTable.startCol[id], 4) - onBoard(LevelTable.endCol[id], 4))
                + Math.abs(onBoard(LevelTable.startRow[id], 5) - onBoard(LevelTable.endRow[id], 5)));
    }

    /**
     * Pins cell into 0..size-1: onBoard(-3, 4) is 0, onBoard(9, 5) is 4, and an in-range value
     * such as 2 passes through unchanged.
     */
    private static int onBoard(int cell, int size) { return Math.max(0, Math.min(size - 1, cell)); }
}
