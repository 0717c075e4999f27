/**
 * Loads one fixed 12 by 12 byte grid into the shared static field PuzzleCanvas.tileGrid, chosen by
 * an integer level, and then adds the number of cells holding 1 to the shared counter
 * PuzzleCanvas.boneTarget. loadLayout holds levels 0 through 74 and loadExtraLayout holds levels
 * 75 through 140. Each method runs a switch that assigns a newly built grid and then the same
 * counting loop over that grid. Neither method resets boneTarget, so the caller must zero it first
 * if it should equal one level's count. Some grids also hold the values 2 and 3; these are stored
 * like any other cell, but the count skips them.
 */
public class LevelLayouts {

    /**
     * Sets tileGrid for levels 0 to 74 and adds that grid's count of 1 cells to boneTarget. In the
     * comments below, a row is the outer array index and a column is the inner one, both counted
     * from zero. A level outside 0 to 74 matches no case and leaves tileGrid unchanged, so the
     * loop counts the previous grid's 1 cells again. If tileGrid holds no array at that point, the
     * first access in the loop throws NullPointerException.
     */
    public static void loadLayout (int level) {

        // An arrow-form switch has no fall-through, so exactly one case runs for a listed level
        // and none runs otherwise. There is no default branch.
        switch (level) {

            // Level 0: two cells hold 1, at row 7 columns 3 and 8, so the count below adds 2.
            case 0 -> {
                // Each call builds new arrays, so changes made to tileGrid during play never reach
                // the layout used by the next call. A row written as new byte[12] is twelve zeros,
                // because Java zero-fills new arrays.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 1: 1 cells at row 3 column 4 and row 8 column 4, so 2 is added. Row 8 column 9
            // holds 3, which the == 1 test skips. This is the only grid in this method with a
            // value other than 0 or 1.
            case 1 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 3, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 2: 1 cells at row 4 columns 3 and 8, giving a count of 2.
            case 2 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 3: a vertical run of 1 cells in column 10, at rows 1, 4 and 8, giving a count
            // of 3.
            case 3 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 4: three 1 cells in row 10, at columns 3, 7 and 10, giving a count of 3.
            case 4 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0},
                        new byte[12]
                };
            }

            // Level 5: 1 cells in column 1 at rows 3, 7 and 10, giving a count of 3.
            case 5 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 6: row 5 columns 3 and 8, plus row 8 column 3, giving a count of 3.
            case 6 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 7: row 3 columns 3 and 6, plus row 8 column 6, giving a count of 3.
            case 7 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 8: row 3 column 8, plus row 6 columns 3 and 8, giving a count of 3.
            case 8 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 9: row 6 columns 3 and 8, plus row 10 columns 3 and 6, giving a count of 4.
            case 9 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 10: row 3 columns 1 and 5, row 6 column 1 and row 8 column 5, giving a count
            // of 4.
            case 10 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 11: row 1 columns 5 and 8, plus row 5 columns 3 and 8, giving a count of 4.
            case 11 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 12: row 3 column 8, row 6 column 3, and row 9 columns 3 and 8, giving a count
            // of 4.
            case 12 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 13: row 3 columns 2 and 5, plus row 8 columns 2 and 8, giving a count of 4.
            case 13 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 14: row 2 columns 3 and 8, row 5 column 8 and row 8 column 3, giving a count
            // of 4.
            case 14 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 15: column 10 at rows 2, 6 and 9, plus row 6 column 2, giving a count of 4.
            case 15 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 16: row 2 column 5, plus row 10 columns 2, 5 and 9, giving a count of 4.
            case 16 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            }

            // Level 17: column 1 at rows 2, 5 and 9, plus row 5 column 9, giving a count of 4.
            case 17 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 18: columns 1 and 10 in both row 5 and row 9, giving a count of 4.
            case 18 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 19: columns 2 and 6 in both row 1 and row 10, giving a count of 4.
            case 19 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 20: columns 1 and 10 in both row 2 and row 6, giving a count of 4.
            case 20 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 21: row 4 columns 2, 8 and 11, plus row 7 column 2, giving a count of 4.
            // Column 11 is the last valid column.
            case 21 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 22: row 2 columns 4 and 7, row 8 column 7 and row 11 column 7, giving a count
            // of 4. Row 11 is the last row the loop reads.
            case 22 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0}
                };
            }

            // Level 23: row 4 column 9, plus row 7 columns 0, 3 and 9, giving a count of 4.
            case 23 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 24: row 2 columns 1 and 9, plus row 9 columns 1, 5 and 9, giving a count of 5.
            case 24 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 25: row 1 columns 2 and 9, row 5 column 2, and row 9 columns 2 and 9, giving a
            // count of 5.
            case 25 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 26: row 2 columns 2, 6 and 10, plus row 9 columns 2 and 10, giving a count of
            // 5.
            case 26 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 27: row 2 columns 6 and 9, row 5 column 2, and row 9 columns 2 and 9, giving a
            // count of 5.
            case 27 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 28: row 2 columns 2 and 6, row 6 column 9, and row 9 columns 2 and 9, giving a
            // count of 5.
            case 28 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 29: row 2 columns 2 and 9, row 6 column 9, and row 9 columns 2 and 5, giving a
            // count of 5.
            case 29 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 30: row 2 columns 5 and 9, row 6 column 9, and row 10 columns 5 and 11, giving
            // a count of 5.
            case 30 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1},
                        new byte[12]
                };
            }

            // Level 31: row 5 columns 1 and 9, row 9 columns 5 and 9, and row 11 column 1, giving
            // a count of 5.
            case 31 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
                };
            }

            // Level 32: row 1 columns 0 and 6, row 5 column 2, and row 9 columns 2 and 6, giving a
            // count of 5.
            case 32 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 33: row 2 columns 2 and 5, row 6 column 2, and row 10 columns 5 and 8, giving
            // a count of 5.
            case 33 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 34: row 2 columns 5 and 9, row 5 columns 1 and 9, and row 8 column 1, giving a
            // count of 5.
            case 34 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 35: row 1 columns 3 and 6, row 5 column 9, and row 9 columns 6 and 9, giving a
            // count of 5.
            case 35 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 36: row 2 column 6, row 5 columns 4 and 9, and row 9 columns 6 and 9, giving a
            // count of 5.
            case 36 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 37: row 4 column 6, row 6 columns 2 and 9, and row 9 columns 2 and 6, giving a
            // count of 5.
            case 37 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 38: row 2 columns 2 and 5, row 6 columns 2 and 7, and row 9 column 5, giving a
            // count of 5.
            case 38 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 39: row 1 columns 6 and 9, row 6 columns 1 and 6, and row 7 column 9, giving a
            // count of 5.
            case 39 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 40: row 1 column 5, row 6 columns 5 and 10, and row 9 columns 4 and 10, giving
            // a count of 5.
            case 40 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 41: row 4 column 2, row 5 columns 5 and 10, and row 10 columns 2 and 5, giving
            // a count of 5.
            case 41 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 42: row 3 column 9, row 6 columns 2 and 5, and row 9 columns 2 and 9, giving a
            // count of 5.
            case 42 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 43: row 2 columns 2 and 5, row 5 column 5, and row 9 columns 2 and 8, giving a
            // count of 5.
            case 43 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 44: row 2 columns 2 and 9, row 5 columns 6 and 9, and row 8 column 2, giving a
            // count of 5.
            case 44 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 45: column 2 at rows 4, 7 and 10, plus column 10 at rows 4 and 10, giving a
            // count of 5.
            case 45 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            }

            // Level 46: row 2 columns 1, 4 and 7, plus row 10 columns 1 and 7, giving a count of
            // 5.
            case 46 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 47: column 9 at rows 1, 4 and 7, plus column 1 at rows 1 and 7, giving a count
            // of 5.
            case 47 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 48: column 10 at rows 2, 4 and 6, plus column 6 at rows 2 and 4, giving a
            // count of 5.
            case 48 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 49: row 6 columns 7 and 9, plus row 10 columns 5, 7 and 9, giving a count of
            // 5.
            case 49 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 1, 0, 1, 0, 0},
                        new byte[12]
                };
            }

            // Level 50: column 1 at rows 5, 7 and 9, plus column 5 at rows 7 and 9, giving a count
            // of 5.
            case 50 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 51: row 2 columns 6 and 10, row 5 column 10, and row 10 columns 1, 6 and 10,
            // giving a count of 6.
            case 51 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            }

            // Level 52: row 1 column 1, row 6 columns 1 and 9, and row 10 columns 1, 6 and 9,
            // giving a count of 6.
            case 52 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            }

            // Level 53: row 1 columns 1, 5 and 10, row 6 column 1, and row 9 columns 1 and 5,
            // giving a count of 6.
            case 53 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 54: column 2 at rows 2, 5, 7 and 9, plus column 10 at rows 2 and 7, giving a
            // count of 6.
            case 54 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 55: row 2 columns 2, 4, 6 and 9, plus row 10 columns 4 and 9, giving a count
            // of 6.
            case 55 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            }

            // Level 56: column 9 at rows 2, 4, 6 and 9, plus column 1 at rows 4 and 9, giving a
            // count of 6.
            case 56 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 57: row 2 columns 2 and 10, row 5 columns 2 and 8, and row 7 columns 5 and 10,
            // giving a count of 6.
            case 57 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 58: row 2 columns 6 and 9, row 5 column 4, row 8 column 6, and row 10 columns
            // 4 and 9, giving a count of 6.
            case 58 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            }

            // Level 59: row 4 columns 1 and 6, row 6 columns 3 and 9, and row 9 columns 1 and 9,
            // giving a count of 6.
            case 59 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 60: row 1 column 6, row 3 column 9, row 6 columns 2 and 6, and row 9 columns 2
            // and 9, giving a count of 6.
            case 60 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 61: row 2 columns 2 and 5, row 6 columns 5 and 10, and row 9 columns 2 and 8,
            // giving a count of 6.
            case 61 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 62: row 2 columns 2 and 9, row 5 columns 5 and 9, row 8 column 2, and row 10
            // column 5, giving a count of 6.
            case 62 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 63: row 2 columns 5 and 8, row 5 columns 2 and 10, and row 9 columns 2 and 8,
            // giving a count of 6.
            case 63 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 64: row 2 columns 2 and 6, row 5 column 9, row 8 columns 2 and 9, and row 10
            // column 6, giving a count of 6.
            case 64 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            }

            // Level 65: row 2 columns 3 and 9, row 6 columns 1 and 9, and row 9 columns 3 and 6,
            // giving a count of 6.
            case 65 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 66: column 10 at rows 2, 5 and 9, plus row 2 column 5, row 5 column 1 and row
            // 9 column 5, giving a count of 6.
            case 66 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 67: row 1 column 6, row 5 columns 2 and 9, and row 10 columns 2, 6 and 9,
            // giving a count of 6.
            case 67 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            }

            // Level 68: column 1 at rows 2, 6 and 9, plus row 2 column 6, row 6 column 10 and row
            // 9 column 6, giving a count of 6.
            case 68 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 69: row 2 column 4, row 4 columns 1 and 8, row 6 column 4, and row 9 columns 1
            // and 4, giving a count of 6.
            case 69 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 70: row 1 columns 2 and 7, row 4 columns 2, 5 and 9, and row 8 column 7,
            // giving a count of 6.
            case 70 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 71: column 7 at rows 2, 5 and 9, plus row 2 column 10 and row 7 columns 3 and
            // 10, giving a count of 6.
            case 71 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 72: row 2 columns 4 and 9, row 5 column 9, and row 9 columns 2, 4 and 9,
            // giving a count of 6.
            case 72 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 73: column 2 at rows 2, 4 and 9, plus row 4 column 9 and row 9 columns 6 and
            // 9, giving a count of 6.
            case 73 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }

            // Level 74: row 2 columns 2, 7 and 9, row 6 column 2, and row 9 columns 2 and 7,
            // giving a count of 6. This is the highest level this method handles.
            case 74 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            }
        }

        // Count the cells marked 1 in the loaded grid.
        for (int i = 0; i < 12; i++) {
            // The loop bounds are fixed at 12 and are not taken from the array lengths, so a grid
            // with fewer than 12 rows, or a row shorter than 12, would throw
            // ArrayIndexOutOfBoundsException here.
            for (int j = 0; j < 12; j++) {
                // Only the exact value 1 counts. For example, level 1 holds two 1 cells and one 3,
                // and adds 2.
                if (PuzzleCanvas.tileGrid[i][j] == 1) {
                    // The counter is only incremented and is never set here. Loading level 0 twice
                    // without a reset in between leaves boneTarget at 4 rather than 2.
                    PuzzleCanvas.boneTarget++;
                }
            }
        }
    }


    /**
     * Does the same job as loadLayout for levels 75 to 140. These grids also hold the values 2 and
     * 3, and the count skips both. A level outside 75 to 140, including 0 to 74, matches no case,
     * so tileGrid keeps its current grid and that grid's 1 cells are added again. Rows and columns
     * below are zero-based, with the row as the outer array index.
     */
    public static void loadExtraLayout (int level) {
        // Each case's closing brace is followed by the next case label on the same line. This is
        // only layout: arrow cases never fall through.
        switch (level) {
            // Level 75: 1 cells at row 2 columns 1, 3 and 9, row 5 columns 1 and 10, and row 9
            // columns 3 and 10, so boneTarget rises by 7. The 2 at row 5 column 3 and the 3 at row
            // 7 column 9 are not counted.
            case 75 -> {
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 2, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 76 -> {
                // Level 76: 1 cells at row 1 columns 6 and 9, row 3 columns 2 and 9, row 9 column
                // 9, and row 10 columns 2 and 6, adding 7. The 2 sits at row 3 column 6 and the 3
                // at row 9 column 4.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 2, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 3, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            } case 77 -> {
                // Level 77: row 2 columns 1 and 8, row 6 columns 1 and 10, and row 9 columns 2, 8
                // and 10 hold 1, adding 7. The 3 at row 4 column 2 and the 2 at row 6 column 8 are
                // skipped.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 78 -> {
                // Level 78: row 1 columns 2, 6 and 9, row 4 column 9, row 5 column 2, and row 9
                // columns 2 and 6, adding 7. The 2 is at row 5 column 8 and the 3 at row 9 column
                // 9.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 2, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 3, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 79 -> {
                // Level 79: row 2 columns 2, 6 and 10, row 6 columns 2 and 10, and row 9 columns 7
                // and 10, adding 7. The 2 at row 8 column 6 and the 3 at row 9 column 2 are not
                // counted.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 1, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 80 -> {
                // Level 80: row 2 columns 5 and 9, row 6 column 9, row 7 column 2, and row 10
                // columns 2, 5 and 9, adding 7. The 3 is at row 2 column 2 and the 2 at row 6
                // column 3.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            } case 81 -> {
                // Level 81: row 2 columns 3, 5, 8 and 10, row 6 column 8, and row 9 columns 3 and
                // 5, adding 7. The 2 at row 6 column 3 and the 3 at row 9 column 10 are skipped.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 2, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 3, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 82 -> {
                // Level 82: column 9 at rows 3, 5, 8 and 10, plus row 3 column 2, row 5 column 2
                // and row 8 column 5, adding 7. The 2 is at row 3 column 5 and the 3 at row 10
                // column 2.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 2, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            } case 83 -> {
                // Level 83: row 2 columns 6 and 8, row 5 column 3, and row 9 columns 1, 3, 6 and
                // 8, adding 7. The 3 sits at row 2 column 1 and the 2 at row 5 column 8.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 3, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 84 -> {
                // Level 84: row 2 columns 2, 5 and 7, row 5 columns 2 and 7, and row 6 columns 5
                // and 8, adding 7. The 3 at row 2 column 9 and the 2 at row 10 column 8 are
                // skipped.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 1, 0, 3, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0},
                        new byte[12]
                };
            } case 85 -> {
                // Level 85: column 9 at rows 2, 5 and 7, column 6 at rows 2 and 7, plus row 5
                // column 5 and row 8 column 5, adding 7. The 2 is at row 8 column 1 and the 3 at
                // row 9 column 9.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[]{0, 2, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 86 -> {
                // Level 86: row 5 columns 3 and 6, row 6 columns 4 and 9, and row 9 columns 4, 6
                // and 9, adding 7. The 2 at row 1 column 3 and the 3 at row 9 column 2 are not
                // counted.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 1, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 87 -> {
                // Level 87: row 3 columns 1 and 5, row 4 columns 4 and 10, row 8 column 5, and row
                // 10 columns 1 and 10, adding 7. The 3 is at row 1 column 4 and the 2 at row 5
                // column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
                        new byte[]{0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            } case 88 -> {
                // Level 88: row 1 columns 1 and 8, row 4 column 7, row 5 columns 3 and 8, and row
                // 10 columns 1 and 7, adding 7. The 3 sits at row 4 column 10 and the 2 at row 5
                // column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 3, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 2, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12]
                };
            } case 89 -> {
                // Level 89: row 1 columns 1 and 10, row 3 column 6, row 7 columns 1 and 7, and row
                // 8 columns 6 and 10, adding 7. The 2 at row 6 column 6 and the 3 at row 10 column
                // 7 are skipped.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0},
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0},
                        new byte[12]
                };
            } case 90 -> {
                // Level 90: row 2 column 1, row 3 columns 4 and 8, row 5 column 1, and row 9
                // columns 1, 4 and 8, adding 7. The 2 is at row 5 column 9 and the 3 at row 9
                // column 10.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 3, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 91 -> {
                // Level 91: row 1 columns 2, 6 and 9, and columns 2 and 8 in rows 4 and 8, adding
                // 7. Row 2 is written out as twelve zeros, which has the same effect as new
                // byte[12]. The 2 is at row 9 column 6 and the 3 at row 10 column 2.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            } case 92 -> {
                // Level 92: row 2 columns 3, 7 and 10, row 6 column 10, row 8 columns 3 and 7, and
                // row 9 column 10, adding 7. The 3 at row 2 column 1 and the 2 at row 6 column 2
                // are skipped.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 3, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 93 -> {
                // Level 93: row 3 column 5, row 6 columns 2 and 9, and row 9 columns 2, 5, 9 and
                // 10, adding 7. The 3 is at row 1 column 10 and the 2 at row 6 column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 2, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 94 -> {
                // Level 94: column 2 at rows 2, 5, 9 and 10, plus row 2 column 5, row 5 column 8
                // and row 9 column 5, adding 7. The 2 is at row 5 column 5 and the 3 at row 10
                // column 10.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 2, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 3, 0},
                        new byte[12]
                };
            } case 95 -> {
                // Level 95: row 2 columns 1, 2, 6 and 9, row 5 columns 2 and 9, and row 8 column
                // 6, adding 7. The 2 at row 5 column 6 and the 3 at row 10 column 1 are not
                // counted.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 2, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            } case 96 -> {
                // Level 96: column 4 at rows 3, 6 and 8, plus row 3 column 8, row 6 column 10, and
                // row 9 columns 2 and 10, adding 7. The 3 is at row 7 column 8 and the 2 at row 9
                // column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 97 -> {
                // Level 97: row 2 column 2, row 4 columns 3, 5 and 8, row 8 column 8, and row 10
                // columns 2 and 5, adding 7. The 2 sits at row 6 column 2 and the 3 at row 8
                // column 4.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            } case 98 -> {
                // Level 98: row 2 columns 1 and 9, column 7 at rows 3, 5 and 8, plus row 5 column
                // 1 and row 8 column 3, adding 7. The 2 is at row 2 column 5 and the 3 at row 4
                // column 3.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12]
                };
            } case 99 -> {
                // Level 99: row 2 columns 2 and 9, row 3 column 3, row 7 columns 3 and 9, row 8
                // columns 2 and 10, and row 10 column 10, adding 8. The 3 is at row 3 column 6 and
                // the 2 at row 10 column 1.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 3, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            } case 100 -> {
                // Level 100: row 2 columns 3 and 9, row 3 columns 4 and 8, row 9 columns 4 and 9,
                // and row 10 columns 1 and 3, adding 8. The 2 is at row 1 column 1 and the 3 at
                // row 6 column 8.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12]
                };
            } case 101 -> {
                // Level 101: row 1 column 1, row 3 columns 1 and 9, row 4 columns 2 and 8, row 8
                // column 8, and row 9 columns 2 and 9, adding 8. The 2 is at row 1 column 10 and
                // the 3 at row 8 column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 3, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 102 -> {
                // Level 102: row 1 columns 1 and 10, row 3 columns 3 and 9, row 6 column 10, and
                // row 10 columns 1 and 9, adding 7. The 2 sits at row 6 column 4 and the 3 at row
                // 7 column 3.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0},
                        new byte[]{0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            } case 103 -> {
                // Level 103: row 1 columns 1 and 10, row 3 column 8, row 9 columns 1 and 8, and
                // row 10 columns 5 and 10, adding 7. The 3 is at row 3 column 4 and the 2 at row 4
                // column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            } case 104 -> {
                // Level 104: row 1 columns 2 and 10, row 5 column 1, row 8 columns 2 and 8, and
                // row 10 columns 1 and 10, adding 7. The 3 at row 4 column 8 and the 2 at row 5
                // column 7 are skipped.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0},
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            } case 105 -> {
                // Level 105: row 1 columns 3 and 5, row 3 columns 3 and 7, row 5 column 7, row 7
                // columns 5 and 9, and row 9 column 9, adding 8. The 2 is at row 5 column 4 and
                // the 3 at row 9 column 2.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 2, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 106 -> {
                // Level 106: row 3 columns 8 and 10, row 5 columns 4 and 10, row 7 columns 6 and
                // 8, and row 9 columns 2 and 4, adding 8. The 3 is at row 2 column 2 and the 2 at
                // row 4 column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 107 -> {
                // Level 107: row 2 column 2, row 4 columns 2 and 6, row 6 column 4, row 8 columns
                // 4 and 8, and row 10 columns 6 and 8, adding 8. The 3 sits at row 2 column 9 and
                // the 2 at row 6 column 7.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 3, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 2, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0},
                        new byte[12]
                };
            } case 108 -> {
                // Level 108: row 1 columns 1 and 10, row 3 columns 3 and 8, row 5 column 10, row 8
                // column 3, and row 10 columns 1 and 8, adding 8. The 2 is at row 5 column 6 and
                // the 3 at row 8 column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 3, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12]
                };
            } case 109 -> {
                // Level 109: row 1 columns 1 and 10, row 3 columns 3 and 8, row 8 columns 1 and 8,
                // and row 10 columns 6 and 10, adding 8. Row 6 holds both other values, the 3 at
                // column 3 and the 2 at column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 3, 0, 0, 2, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            } case 110 -> {
                // Level 110: row 1 columns 3 and 10, row 3 column 8, row 6 column 1, row 8 columns
                // 3 and 8, and row 10 columns 1 and 10, adding 8. Column 5 holds the 3 at row 3
                // and the 2 at row 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 3, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12]
                };
            } case 111 -> {
                // Level 111: row 1 column 9, row 2 columns 2 and 4, row 3 columns 6 and 9, row 7
                // column 9, and row 8 columns 4 and 6, adding 8. The 3 is at row 7 column 5 and
                // the 2 at row 9 column 2.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 3, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 112 -> {
                // Level 112: row 2 column 9, row 4 columns 3 and 9, row 6 columns 3 and 8, and row
                // 9 columns 4, 8 and 10, adding 8. The 2 is at row 2 column 2 and the 3 at row 5
                // column 4.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 2, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 113 -> {
                // Level 113: row 3 columns 5 and 7, row 4 column 2, row 8 columns 2 and 5, row 9
                // columns 7 and 9, and row 10 column 2, adding 8. The trailing comma after the
                // last row is legal Java and still leaves 12 rows. The 2 is at row 2 column 9 and
                // the 3 at row 4 column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 3, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                };
            } case 114 -> {
                // Level 114: row 2 column 10, row 4 columns 2, 5 and 9, row 5 columns 1 and 10,
                // and row 9 columns 5 and 10, adding 8. The 2 is at row 5 column 6 and the 3 at
                // row 8 column 2.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 1, 0, 0, 0, 0, 2, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                };
            } case 115 -> {
                // Level 115: row 1 column 6, row 2 column 7, row 5 columns 2 and 7, row 9 column
                // 7, and row 10 columns 2, 6 and 9, adding 8. The 3 is at row 2 column 3 and the 2
                // at row 6 column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            } case 116 -> {
                // Level 116: row 2 columns 1 and 6, row 6 columns 1 and 10, row 7 columns 2, 6 and
                // 9, and row 9 column 1, adding 8. The 3 sits at row 3 column 9 and the 2 at row 6
                // column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 1, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 117 -> {
                // Level 117: row 2 columns 2 and 7, row 4 columns 2, 7 and 10, row 7 column 2, and
                // row 8 columns 3 and 10, adding 8. The 2 is at row 8 column 6 and the 3 at row 9
                // column 7.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 2, 0, 0, 0, 1, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                };
            } case 118 -> {
                // Level 118: row 2 columns 4, 7 and 9, row 3 column 3, row 7 columns 7 and 9, and
                // row 10 columns 3 and 7, adding 8. The 2 is at row 6 column 3 and the 3 at row 7
                // column 2.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 1, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                };
            } case 119 -> {
                // Level 119: row 3 columns 1 and 8, row 4 column 9, row 7 columns 1, 5 and 9, and
                // row 9 columns 4 and 9, adding 8. Rows 5 and 6 are written as explicit zeros. The
                // 3 is at row 2 column 4 and the 2 at row 3 column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 1, 0, 0, 0, 2, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 120 -> {
                // Level 120: column 9 at rows 1, 4 and 10, plus row 1 column 2, row 4 column 4,
                // row 7 column 4, and row 10 columns 2 and 6, adding 8. The 2 is at row 1 column 6
                // and the 3 at row 7 column 9.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 2, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 3, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            } case 121 -> {
                // Level 121: column 1 at rows 2, 6 and 9, plus row 2 column 10, row 4 columns 4
                // and 7, and row 9 columns 7 and 10, adding 8. The 2 is at row 6 column 10 and the
                // 3 at row 9 column 4.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 3, 0, 0, 1, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12]
                };
            } case 122 -> {
                // Level 122: row 1 columns 2, 5 and 9, row 4 column 7, row 7 columns 2 and 7, and
                // row 10 columns 2 and 9, adding 8. The 3 is at row 4 column 2 and the 2 at row 10
                // column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 2, 0, 0, 0, 1, 0, 0},
                        new byte[12]
                };
            } case 123 -> {
                // Level 123: row 3 columns 3 and 6, row 5 columns 1 and 9, row 6 columns 3 and 6,
                // and row 8 columns 1 and 3, adding 8. Column 9 holds the 2 at row 6 and the 3 at
                // row 10.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 2, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0},
                        new byte[12],
                };
            } case 124 -> {
                // Level 124: row 1 columns 3 and 6, row 3 columns 3, 5 and 8, row 6 columns 5 and
                // 8, and row 9 column 6, adding 8. Row 9 also holds the 3 at column 1 and the 2 at
                // column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 3, 0, 0, 0, 2, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                };
            } case 125 -> {
                // Level 125: row 3 columns 5, 8 and 10, row 5 column 5, row 6 columns 2 and 10,
                // and row 8 columns 5 and 8, adding 8. Column 2 holds the 3 at row 1 and the 2 at
                // row 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 2, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                };
            } case 126 -> {
                // Level 126: row 2 columns 3 and 8, row 6 columns 2, 4 and 8, row 8 column 4, row
                // 9 column 3, and row 10 column 8, adding 8. The 2 is at row 8 column 6 and the 3
                // at row 9 column 4.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 1, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 2, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                };
            } case 127 -> {
                // Level 127: row 2 column 5, row 3 columns 2 and 9, row 4 columns 3 and 5, and row
                // 8 columns 1, 5 and 9, adding 8. The 3 is at row 4 column 2 and the 2 at row 6
                // column 3.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 3, 1, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                };
            } case 128 -> {
                // Level 128: row 1 column 3, row 2 column 8, row 3 column 7, row 5 columns 3, 7
                // and 9, and row 9 columns 3 and 8, adding 8. The 3 is at row 2 column 7 and the 2
                // at row 3 column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 3, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 2, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                };
            } case 129 -> {
                // Level 129: row 1 column 7, row 3 column 7, row 6 columns 1 and 3, row 9 columns
                // 1 and 5, and row 10 columns 3 and 7, adding 8. Column 5 holds the 2 at row 3 and
                // the 3 at row 4.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 2, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                };
            } case 130 -> {
                // Level 130: row 1 columns 2 and 5, row 3 columns 1 and 5, row 5 column 2, and row
                // 7 columns 1, 8 and 10, adding 8. Row 5 also holds the 3 at column 7 and the 2 at
                // column 8.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 3, 2, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                };
            } case 131 -> {
                // Level 131: row 1 columns 4 and 8, row 2 columns 6 and 10, row 5 columns 8 and
                // 10, and column 4 at rows 8 and 10, adding 8. Column 6 holds the 3 at row 7 and
                // the 2 at row 8.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 2, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                };
            } case 132 -> {
                // Level 132: row 1 columns 1 and 10, row 3 columns 3 and 8, row 8 columns 3 and 8,
                // and row 9 columns 8 and 10, adding 8. The 3 is at row 5 column 8 and the 2 at
                // row 10 column 1.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0},
                        new byte[]{0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                };
            } case 133 -> {
                // Level 133: row 1 column 10, row 3 columns 3 and 8, row 8 columns 2, 3 and 8, and
                // row 10 columns 2 and 10, adding 8. The 2 is at row 1 column 1 and the 3 at row 8
                // column 6.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 1, 0, 0, 3, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                };
            } case 134 -> {
                // Level 134: row 2 columns 1 and 3, columns 3 and 8 in rows 3 and 8, and row 10
                // columns 1 and 10, adding 8. The 2 is at row 1 column 10 and the 3 at row 6
                // column 3.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0},
                        new byte[]{0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
                        new byte[12],
                };
            } case 135 -> {
                // Level 135: row 2 columns 3, 6 and 9, row 3 column 2, row 6 columns 2 and 9, and
                // row 10 columns 2 and 6, adding 8. The 2 is at row 6 column 6 and the 3 at row 10
                // column 9.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 2, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 3, 0, 0},
                        new byte[12],
                };
            } case 136 -> {
                // Level 136: row 2 columns 1, 5 and 8, row 3 column 9, row 6 columns 1 and 9, and
                // row 9 columns 5 and 9, adding 8. The 2 is at row 6 column 5 and the 3 at row 9
                // column 1.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 1, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 3, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                };
            } case 137 -> {
                // Level 137: row 1 columns 5 and 9, row 5 columns 2 and 9, row 8 column 9, and row
                // 9 columns 2, 5 and 8, adding 8. The 3 is at row 1 column 2 and the 2 at row 5
                // column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[]{0, 0, 3, 0, 0, 1, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 1, 0, 0, 2, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
                        new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                };
            } case 138 -> {
                // Level 138: row 2 columns 6 and 8, row 4 columns 3 and 6, row 6 columns 5 and 7,
                // and row 8 columns 3 and 7, adding 8. The 3 is at row 7 column 8 and the 2 at row
                // 8 column 5.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 2, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                };
            } case 139 -> {
                // Level 139: row 3 columns 3 and 7, row 5 column 5, row 6 columns 7 and 9, row 7
                // columns 3 and 5, and row 8 column 9, adding 8. The 2 is at row 5 column 3 and
                // the 3 at row 8 column 4.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 2, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0},
                        new byte[]{0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 3, 0, 0, 0, 0, 1, 0, 0},
                        new byte[12],
                        new byte[12],
                        new byte[12],
                };
            } case 140 -> {
                // Level 140: row 3 columns 4 and 8, row 5 columns 4 and 6, row 7 columns 5 and 8,
                // and row 9 columns 3 and 5, adding 8. The 2 is at row 3 column 6 and the 3 at row
                // 4 column 3. This is the highest level either method handles.
                PuzzleCanvas.tileGrid = new byte[][]{
                        new byte[12],
                        new byte[12],
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 1, 0, 2, 0, 1, 0, 0, 0},
                        new byte[]{0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0},
                        new byte[]{0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                        new byte[12],
                        new byte[]{0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0},
                        new byte[12],
                        new byte[12],
                };
            }
        }

        // Count the cells marked 1 in the loaded grid.
        for (int i = 0; i < 12; i++) {
            // This repeats the 12 by 12 scan in loadLayout, so the two must stay in step if the
            // grid size ever changes. The fixed bounds still require at least 12 rows of at least
            // 12 cells.
            for (int j = 0; j < 12; j++) {
                // The cells holding 2 and 3 fail this test, so for level 75 the count is 7 even
                // though nine cells are nonzero.
                if (PuzzleCanvas.tileGrid[i][j] == 1) {
                    // As in loadLayout, the count is added to whatever boneTarget already held.
                    // Calling this twice for level 140 without a reset gives 16, not 8.
                    PuzzleCanvas.boneTarget++;
                }
            }
        }
    }
}
