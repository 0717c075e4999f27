/**
 * Holds the sprite arrays a game canvas draws, picks the next question for a sub level, answers
 * phase checks and reads MIDlet properties. The fields page, idle, level, levelIndex and boneTypes
 * are shared state: playSubLevel reads level, levelIndex and boneTypes, while isPhaseTwentyNine
 * and releaseLayers read page. Most phase checks pass a fixed byte to the inherited isPhase.
 * boneTypes must be allocated with levelIndex in range before playSubLevel runs, and effects must
 * be set before level 10 is played.
 */
public class BoneMaze extends BaseCanvas implements GameListener
{

    /**
     * Starts at 2. A value of 27 lets idle veto isPhaseTwentyNine, and a value of 9 makes
     * releaseLayers keep the sprites array.
     */
    public byte page = 2;
    public int level = 0;
    public int levelIndex = 0;
    public Sprite sprites[];
    public Sprite layerE[];
    public Sprite headerSprites[];
    public Sprite hintSprites[];
    public Sprite hudSprites[];
    public Sprite borderSprites[];
    public Sprite cellSprites[];
    public Sprite altLetterSprites[];
    public Sprite frameSprites[];
    public Sprite cellSprites2[];
    public Sprite gridSprites[];
    public Sprite bannerSprites[];
    public Sprite labelFrames[];
    public Sprite layerU[];
    public Sprite layerV[];
    public Sprite endSprites[];
    public Sprite hintSprites2[];
    public Sprite layerY[];
    /**
     * While this is true and page is 27, isPhaseTwentyNine answers false without consulting
     * isPhase.
     */
    public boolean idle = true;
    public GameScreen assets;
    /**
     * Stays null until assigned elsewhere, yet playSubLevel calls it directly for level 10.
     */
    public QuestionPool effects = null;
    public int codeCount;
    /**
     * Indexed by levelIndex; playSubLevel compares the entry there before and after each pick to
     * tell whether a different question was chosen.
     */
    public short[] boneTypes;

    /**
     * Resets codeCount, then repeats the picker for the current level until the entry at
     * boneTypes[levelIndex] changes. The loop ends only once a picker call leaves a different
     * value there.
     */
    public void playSubLevel()
    {
        codeCount = 0;
        int i = -1;
        if(level == 0 || level == 11 || level == 10 || level == 13 || level == 14)
        {
            boolean setNewLevel = false;
            // Snapshot taken before any pick, so every pass compares against the question that was
            // current on entry.
            short lastQuestionNo = boneTypes[levelIndex];
            // keep picking until the question at the current sub level differs from the last one
            do
            {
                if(setNewLevel)
                {
                    break;
                }
                switch(level)
                {
                case 0:
                    pickCodes(50);
                    logMessage("MATH_E_MAGIC");
                    break;

                case 11:
                    pickUniqueTypes(50);
                    logMessage("BONE_HUNT");
                    break;

                case 10:
                    effects.pickQuestions(40);
                    logMessage("LIQUI_DIRTY");
                    break;

                case 13:
                    pickPositions(20);
                    logMessage("PLANK_A_PLANT");
                    break;

                case 6:
                    logMessage("HUH_TRACE_ROUTE");
                    break;

                case 14:
                    fillSequence(40);
                    logMessage("SHAPE_LOGIC");
                    break;
                }
                // The flag does not leave the loop at once: the log line still runs, and the break
                // happens at the top of the next pass. Example: the snapshot is 7 and the picker
                // writes 12, so the flag is set, the log prints 7 and 12, and the next pass
                // breaks.
                if(lastQuestionNo != boneTypes[levelIndex])
                {
                    setNewLevel = true;
                }
                logMessage((new StringBuffer()).append("lastQuestionNo: ").append(lastQuestionNo).append("  questionStock[gameSubLevelCounter]:  ").append(boneTypes[levelIndex]).toString());
            } while(true);
        } else
        {
            // Any other level returns here, so only the codeCount reset takes effect.
            return;
        }
    }

    public void logMessage(String message)
    {
        System.out.println(message);
    }

    public void refreshView()
    {
        refresh();
    }

    public boolean isPhaseTen()
    {
        return isPhase((byte)10);
    }

    public boolean isPhaseSeventeen()
    {
        return isPhase((byte)17);
    }

    public boolean isPhaseEighteen()
    {
        return isPhase((byte)18);
    }

    public boolean isPhaseNineteen()
    {
        return isPhase((byte)19);
    }

    public boolean isPhaseTwenty()
    {
        return isPhase((byte)20);
    }

    public boolean isPhaseTwentyOne()
    {
        return isPhase((byte)21);
    }

    public boolean isPhaseTwentyTwo()
    {
        return isPhase((byte)22);
    }

    public boolean isPhaseTwentyThree()
    {
        return isPhase((byte)23);
    }

    public boolean isPhaseTwentyFour()
    {
        return isPhase((byte)24);
    }

    public boolean isPhaseTwentyFive()
    {
        return isPhase((byte)25);
    }

    public boolean isPhaseSixteen()
    {
        return isPhase((byte)16);
    }

    public boolean isPhaseOne()
    {
        return isPhase((byte)1);
    }

    public boolean isPhaseSix()
    {
        return isPhase((byte)6);
    }

    public boolean isPhaseTwo()
    {
        return isPhase((byte)2);
    }

    public boolean isPhaseFive()
    {
        return isPhase((byte)5);
    }

    public boolean isPhaseTwentySeven()
    {
        return isPhase((byte)27);
    }

    /**
     * Example: with page 27 and idle true the result is false; with page 27 and idle false, or
     * with any other page, it is whatever isPhase(29) returns.
     */
    public boolean isPhaseTwentyNine()
    {
        if(page == 27)
        {
            if(idle)
            {
                return false;
            } else
            {
                return isPhase((byte)29);
            }
        } else
        {
            return isPhase((byte)29);
        }
    }

    public boolean isPhaseEight()
    {
        return isPhase((byte)8);
    }

    /**
     * Copies the UNITYGAMECATALOGURL application property into assets.linkUrl and returns true.
     * When the property is absent, it leaves linkUrl unchanged and returns false.
     */
    public boolean loadCatalogUrl()
    {
        if(super.midlet.getAppProperty("UNITYGAMECATALOGURL") != null)
        {
            assets.linkUrl = (new StringBuffer()).append(super.midlet.getAppProperty("UNITYGAMECATALOGURL")).toString();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Returns true only when the SUPPORT property is exactly "GLOBAL_FUN". A missing or empty
     * property gives false before equals is reached.
     */
    private boolean isGlobalFunSupport()
    {
        if(super.midlet.getAppProperty("SUPPORT") == null || super.midlet.getAppProperty("SUPPORT").length() <= 0)
        {
            return false;
        }
        return super.midlet.getAppProperty("SUPPORT").equals("GLOBAL_FUN");
    }

    /**
     * Drops every sprite array reference so the arrays can be collected, then asks the runtime for
     * a collection.
     */
    public void releaseLayers()
    {
        if(hintSprites != null)
        {
            hintSprites = null;
        }
        if(layerU != null)
        {
            layerU = null;
        }
        if(headerSprites != null)
        {
            headerSprites = null;
        }
        if(layerE != null)
        {
            layerE = null;
        }
        // The main sprites array survives when page is 9, so that screen keeps its sprites after a
        // release.
        if(page != 9 && sprites != null)
        {
            sprites = null;
        }
        if(hudSprites != null)
        {
            hudSprites = null;
        }
        if(borderSprites != null)
        {
            borderSprites = null;
        }
        if(cellSprites != null)
        {
            cellSprites = null;
        }
        if(altLetterSprites != null)
        {
            altLetterSprites = null;
        }
        if(frameSprites != null)
        {
            frameSprites = null;
        }
        if(cellSprites2 != null)
        {
            cellSprites2 = null;
        }
        if(gridSprites != null)
        {
            gridSprites = null;
        }
        if(bannerSprites != null)
        {
            bannerSprites = null;
        }
        if(labelFrames != null)
        {
            labelFrames = null;
        }
        if(layerU != null)
        {
            layerU = null;
        }
        if(layerV != null)
        {
            layerV = null;
        }
        if(endSprites != null)
        {
            endSprites = null;
        }
        if(hintSprites2 != null)
        {
            hintSprites2 = null;
        }
        if(layerY != null)
        {
            layerY = null;
        }
        // Only a request to the VM; the collection may run later or not at all.
        System.gc();
    }

}
