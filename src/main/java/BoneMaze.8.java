/*
 * Runs three small games on one canvas: a fill-in-the-digits quiz, a grid maze walk with a
 * required move count, and a memory slider where a lit path is replayed and the player steers a
 * cursor to its last cell. Each game has an update method called once per tick and a paint method.
 * The update methods share the needsInit, needsReset and needsCodes requests, the finished and
 * idle states, answerPending, and the correctCount and wrongCount scores. On needsInit a game
 * resets its state, reloads sprites if asked, and may pick a fresh list of level indices into
 * boneTypes. After that it polls the isPhase input checks until finished is set, and from then on
 * it calls finishRound2 instead.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas implements GameListener
{


    /////////////// QUIZ /////////////////
	
	public int levelIndex=0;
    /**
     * sprites supplies the frames and animations drawn by every paint method; layerU is set as the
     * font before each quiz character is drawn.
     */
    public Sprite sprites[], layerU[];
    public int correctCount=0, wrongCount=0; //COUNT OF CORRECT AND WRONG ANSWERS  
    /**
     * These are raised on a right or wrong result and never lowered here; the two counts carry
     * over from round to round because no init branch resets them.
     */
    public boolean correctFlag=false, wrongFlag=false;
    public boolean finished=false;
    /**
     * While true, the quiz and slider updates do nothing once init has run; updateMaze never reads
     * this flag.
     */
    public boolean idle=true;
    /**
     * Supplies initTables, the lastChoice that picks the quiz background, and hudSprites for the
     * quiz animation.
     */
    public GameScreen assets;
    public Random random;

    public int animFrame; //ANIMATION FRAME
    public Graphics graphics;
	
	/**
	 * Indexed [y][x]: placeBlocks draws the first index from gridCols-based ranges and the second
	 * from gridRows-based ranges.
	 */
	public int board[][];
	/**
	 * Holds how many cells of each block kind 1 to 4 placeBlocks must place; entries 0 to 3 are
	 * read in that order.
	 */
	public int sequenceTargets[];
	/**
	 * flagA is the block kind being placed, from 0 to 3, and flagB counts cells placed for that
	 * kind.
	 */
	public byte flagA;
	public byte flagB;
	/**
	 * flagC is the total number of cells to place, and flagD counts cells placed so far across all
	 * kinds.
	 */
	public byte flagC;
	public byte flagD;
	
	/**
	 * These are static, so every instance shares them; updateMaze sets them to 4 by 5 and
	 * updateSlider to 4 by 4. gridRows bounds the second (x) index and gridCols the first (y)
	 * index.
	 */
	public static int gridRows = 0;
	public static int gridCols = 0;
	
    /**
     * Fills board with kinds 1 to 4 in order, each kind in its own random region. A pick that
     * lands on a used cell is dropped and retried. flagC must not exceed the sum of the four
     * targets, because past kind 3 no branch places anything. Each region also needs enough free
     * cells. gridRows must be at least 2 and gridCols at least 4, or a modulus is zero.
     */
    public void placeBlocks()
    {
		
	    while(flagD<flagC)
	    {
			if(flagA==0)
		    {
				if(flagB<sequenceTargets[0])
				{
				    // Math.abs of nextInt() % n gives 0 to n-1. With gridRows 4 and gridCols 5, x
				    // is 2 or 3, and y is always 0 because 5>>2 is 1.
				    int x = 2+Math.abs(random.nextInt()%(gridRows>>1));
					int y = Math.abs(random.nextInt()%(gridCols>>2));
					if(board[y][x] == 0)
					{
				   		board[y][x] =1;
				    	flagD++;
			    		flagB++;
					}
				}
				else
				{
					// This kind has reached its target, so move to the next kind and restart the
					// per-kind count.
					flagA++;
				    flagB = 0;
				}
		    } else if(flagA==1)
		    {
				if(flagB<sequenceTargets[1])
				{
    				// Kind 2 uses the low x band and a y that starts at 2.
    				int x = Math.abs(random.nextInt()%(gridRows>>2));
					int y = 2+Math.abs(random.nextInt()%(gridCols>>1));
					if(board[y][x] == 0)
					{
						board[y][x] =2;
						flagD++;
						flagB++;
					}
				}
				else
				{
					flagA++;
				    flagB = 0;
				}
		    } else if(flagA==2)
		    {
				if(flagB<sequenceTargets[2])
				{
					// Kind 3 uses an x band that starts two below gridRows.
					int x = (gridRows-2)+Math.abs(random.nextInt()%(gridRows>>2));
					int y = 2+Math.abs(random.nextInt()%(gridCols>>1));
					if(board[y][x] == 0)
				    {
						board[y][x] =3;
						flagD++;
						flagB++;
				    }
				}
				else
				{
		    		flagA++;
				    flagB = 0;
				}
		    } else if(flagA==3)
		    {   
				if(flagB<sequenceTargets[3])
				{
					int x = 2+Math.abs(random.nextInt()%(gridRows>>1));
				    // Kind 4 uses a y band that starts two below gridCols.
				    int y = (gridCols-2)+Math.abs(random.nextInt()%(gridCols>>2));
				    if(board[y][x] == 0)
				    {
						board[y][x] =4;
						flagD++;
						flagB++;
				    }
				}
				else
				{
					flagA++;
				    flagB = 0;
				}
		    }
	    }
    }
	
	//CONTROL VARIABLES
	public int tickCount2;
	/**
	 * Number of question characters shown so far; paintQuiz draws exactly this many.
	 */
	public int revealedCount;
	/**
	 * answerCount is the number of digits entered so far; hintStep is only ever reset here.
	 */
	public int answerCount,hintStep;
	/**
	 * Number of '?' blanks in the current question, which is the number of digits to read before
	 * checking.
	 */
	public int questionLength;
	public int codeCount;
	/**
	 * Entered digits with the tens digit first; -1 means the slot has not been entered yet.
	 */
	public int answerDigits[];
	/**
	 * needsReset makes the next init call loadSprites, and needsCodes makes it pick a new
	 * boneTypes list.
	 */
	public boolean answering,needsReset,needsCodes;
    /**
     * Chosen question or maze indices; levelIndex picks the current one. The array is rebuilt with
     * 50 slots for the quiz and 20 for the maze.
     */
    public short boneTypes[];
    public char questionChars[][];
    /**
     * Expected numeric answer for each question index; the entered digits are combined into an int
     * and compared with it.
     */
    public byte answers[];
    public boolean needsInit;
    /**
     * Set when input has just been taken, and cleared once the game is ready for the next input.
     */
    public boolean answerPending;
	
    /**
     * Runs one quiz tick with three branches: an init branch, a finished branch, and an active
     * branch. In the active branch the question is revealed one character every two ticks, digit
     * keys are read only after it is fully shown, and the check runs once every blank has a digit.
     */
    public void updateQuiz()
    {
		if(needsInit)
		{
			needsInit = false;
		    if(needsReset) loadSprites();
		    needsReset = false;
			hintStep=0;
		    tickCount2=0;
		    revealedCount=0;
		    answerCount=0;
		    questionLength=0;
		    answering=false;
			codeCount = 0;
			answerPending = false;
		    // The tables are set up before the first paint of the new question.
		    assets.initTables();
			if(needsCodes)
			{
				boneTypes = null;
				// Gets a fresh array so pickCodes can fill all 50 slots without clashing with the
				// previous list.
				boneTypes = new short[50];
				pickCodes(50);
			}
			needsCodes = false;
			//COUNT THE BLANKS OF THE QUESTION
		    for(int i=0; i < questionChars[boneTypes[levelIndex]].length; i++)
			{
				if(questionChars[boneTypes[levelIndex]][i] == '?')
				{
			    	questionLength++;
				}
			}
		    // Both slots start at -1 so paintQuiz keeps showing '?' in a second blank until its
		    // digit arrives.
		    for(int i = 0; i < 2; i++)
		    	answerDigits[i] = -1;
		    // Puts HUD animation 38, which paintQuiz draws, into state 3; states 4 and 5 are used
		    // after a right or wrong answer.
		    setAnimation(38, 17408, 3);
		}
		else if(finished)
		{
		    finishRound2(199);
		} 
		else if(!idle)
		{
			// Caps the tick count at ten times the length. For an 8-character question the count
			// stops at 80. Odd ticks 1, 3, … 15 reveal the characters, so all eight show after 15
			// ticks, well before the cap.
			if(tickCount2 < (questionChars[boneTypes[levelIndex]].length * 10))
			{
				tickCount2++;
			}
			if(tickCount2%2 == 1)
			{
				if(revealedCount < questionChars[boneTypes[levelIndex]].length)
				{
					revealedCount++;
				}
			}
		    // Once the whole question shows and no digit has been typed, input is open again.
		    if(revealedCount >= questionChars[boneTypes[levelIndex]].length && !answering)
			{
				answerPending =false;
			}
	
		    if(answerCount < questionLength)
		    {
			//READ AN ANSWER DIGIT ONCE THE QUESTION IS FULLY SHOWN
			if(revealedCount >= questionChars[boneTypes[levelIndex]].length)
			{
		    	// At most one digit is read per tick, and the first matching phase wins: phases 17
		    	// to 25 give digits 1 to 9 and phase 16 gives 0.
		    	if(isPhaseSeventeen())
					addAnswerDigit(1);
				else if(isPhaseEighteen())
					addAnswerDigit(2);
		    	else if(isPhaseNineteen())
		        	addAnswerDigit(3);
                else if(isPhaseTwenty())
		        	addAnswerDigit(4);
                else if(isPhaseTwentyOne())
		        	addAnswerDigit(5);
				else if(isPhaseTwentyTwo())
					addAnswerDigit(6);
				else if(isPhaseTwentyThree())
					addAnswerDigit(7);
				else if(isPhaseTwentyFour())
					addAnswerDigit(8);
				else if(isPhaseTwentyFive())
					addAnswerDigit(9);
				else if(isPhaseSixteen())
					addAnswerDigit(0);
			}
		    }
		    else
		    {
				// Setting finished here makes the next tick go to finishRound2. One blank uses the
				// digit as typed; two blanks read tens then units, so 4 then 2 gives 42, which is
				// compared with answers.
				finished = true;
			int expected=0;
		    	if(questionLength==1)
					expected = answerDigits[0];
				else
					expected =((answerDigits[0] * 10) + answerDigits[1]);
			if(expected == answers[boneTypes[levelIndex]])
			{
				correctFlag = true;
				correctCount++;
			    setAnimation(38, 17408, 4);
		    } else {
			    wrongFlag = true;
			    wrongCount++;
			    setAnimation(38, 17408, 5);
		    }
	    }
	}
    }
	/**
	 * Fills boneTypes with distinct indices in bands: two from 0 to 19, three from 20 to 39, five
	 * from 40 to 59, and the rest up to count from 60 to 99. New picks are drawn at random and
	 * retried if already present. The array must hold at least count and at least 10 entries.
	 * count must not exceed 50, since the last band has only 40 values. With 50, that band uses
	 * all 40, so the final picks need many retries.
	 */
	public void pickCodes(int count)
	{
		codeCount = 0;
		while(codeCount<2)
		{
		    int temp=0+Math.abs(random.nextInt()%20);
		    boolean exists=false;
		    int i=0;
		    while(i<codeCount)
		    {
			  	if (boneTypes[i]==temp)
				{
		    		exists=true;
		    		break;
				}
		    	i++;
		    }
		    if (!exists)
			{
				boneTypes[codeCount]=(short)temp;
			   	codeCount++;
			}
		}
	
		while(codeCount<5)
		{
			int temp= 20+Math.abs(random.nextInt()%20);
			boolean exists=false;
			int i=0; 
			while(i<codeCount)
			{
				if (boneTypes[i]==temp)
				{
					exists=true;
			    	break;
				}
				i++;
		    }
			if (!exists)
			{
				boneTypes[codeCount]=(short)temp;
				codeCount++;
			}
		}
		
      	while(codeCount<10)
		{
			int temp= 40+Math.abs(random.nextInt()%20);
			boolean exists=false;
			int i=0;
		    while(i<codeCount)
		    {
				if (boneTypes[i]==temp)
				{
					exists=true;
		    	  	break;
				}
		    	i++;
		    }
			if (!exists)
			{
				boneTypes[codeCount]=(short)temp;
				codeCount++;
			}
		}
			    
		while(codeCount<count)
		{
			int temp=60+Math.abs(random.nextInt()%40);
			boolean exists=false;
			int i=0;
			while(i<codeCount)
			{
				if (boneTypes[i]==temp)
				{
				    exists=true;
				    break;	
				}
			   	i++;
			}
			if (!exists)
			{
				boneTypes[codeCount]=(short)temp;
				codeCount++;
			}
		}
    }
    /**
     * Stores the next digit in order and switches paintQuiz into answer display; updateQuiz calls
     * it only while answerCount is below questionLength.
     */
    public void addAnswerDigit(int digit)
    {
		answering = true;
		answerPending = true;
		answerDigits[answerCount] = digit;
		answerCount++;
		refreshView();
    }
    /**
     * Draws the background chosen by assets.lastChoice (values 3 and 4 map to frames 4 and 3, and
     * any other value draws none), then HUD animation 38, then the revealed characters. Blanks
     * show the entered digits.
     */
    public void paintQuiz()
    {
		// Hold the indices of the last two blanks seen; -100 keeps the first blank from ever
		// looking adjacent to an earlier one.
		int lastBlankX=-100, firstBlankX=-100;
		switch(assets.lastChoice)
		{
		    case 0: drawFrame(graphics,sprites,2048,0, -4,0,0); break;
		    case 1: drawFrame(graphics,sprites,2048,1, -4,0,0); break;
		    case 2: drawFrame(graphics,sprites,2048,2, -4,0,0); break;
		    case 3: drawFrame(graphics,sprites,2048,4, -4,0,0); break;
		    case 4: drawFrame(graphics,sprites,2048,3, -4,0,0); break;
		}
		
		updateAnimation(38,animFrame);
		drawAnimation(graphics,assets.hudSprites,38,0,185,0);
		
		int startX2=0;
		int startY2=0;
		int pad=5;
		// Characters sit 15 px apart; questions of 7 or fewer characters are shifted 35 px right.
		// Example: index 2 of a short question is drawn at x = 2*15+80+35 = 145, y = 140.
		if(questionChars[boneTypes[levelIndex]].length >7)
		{
	    	startX2=0;
	    	pad =5;
		}else{
	    	startX2 = 35; pad=5;
		}
	
		for(int i=0; i < revealedCount; i++)
		{
			if(questionChars[boneTypes[levelIndex]][i] == '?')
	    {
				int x = i*(20-pad)+  80	  +  startX2;
				int y = 140+startY2;
				firstBlankX = lastBlankX;
				lastBlankX = i;
				if(!answering)
				{
				    setFont(layerU); drawString(graphics,""+questionChars[boneTypes[levelIndex]][i],x,y,17);
				} else if((lastBlankX - firstBlankX) == 1)//SECOND BLANK OF A TWO-DIGIT ANSWER
				{
		    		if(answerDigits[1] != -1)
					{
						setFont(layerU);  drawString(graphics,""+answerDigits[1],x,y,17);
					} else {
						setFont(layerU);  drawString(graphics,""+questionChars[boneTypes[levelIndex]][i],x,y,17);
					}
				} else {
					 setFont(layerU); drawString(graphics,""+answerDigits[0],x,y,17);
				}
			} else{
		    	setFont(layerU); drawString(graphics,""+questionChars[boneTypes[levelIndex]][i],(i*(20-pad))+80+startX2,140+startY2,17);
			 }
		}
		drawScore();
    }

    //////////////////// MAZE ///////////////////
	
	public static byte maze[][]; 
	/**
	 * playerX runs from 0 to gridRows-1 and playerY from 0 to gridCols-1, matching the
	 * maze[playerY][playerX] lookups.
	 */
	public int playerX ;//MATRIX POSITIONS
	/**
	 * Frame for the goal marker, chosen by the edge the goal sits beyond; it is left unchanged
	 * when the goal is inside the grid.
	 */
	public int startSprite;
	public int playerY;
	public int goalX;
	public int goalY;
	/**
	 * Moves completed this round; the round counts as correct only if this equals targetMoves when
	 * the goal is reached.
	 */
	public int moveCount2;
	/**
	 * The clamped start cell, kept so paintMaze can draw the start marker after the player leaves
	 * it.
	 */
	public int startRow;
	public int startCol;
	public static byte targetMoves;
	public boolean trapped;
	/**
	 * moving* means a move is under way; *Stepped is its first half, waiting for frame 3 of
	 * animation 19; *Slide is its second half, during which the sprite is offset until frame 4.
	 */
	public boolean movingLeft;
	public boolean movingRight;
	public boolean movingUp;
	public boolean movingDown;
	public boolean rightStepped;
	public boolean leftStepped;
	public boolean upStepped;
	public boolean downStepped;
	public boolean rightSlide;
	public boolean leftSlide;
	public boolean upSlide;
	public boolean downSlide;
	/**
	 * Extra move triggers: altUp moves left, blockedDown moves right, altLeft moves up and
	 * blockedRight moves down.
	 */
	public boolean altLeft;
	public boolean blockedRight;
	public boolean altUp;
	public boolean blockedDown;
	/**
	 * Runs one maze tick. Init loads the chosen maze and clamps its start and goal. When no move
	 * is under way, it starts at most one move (left, right, up, down, first match wins) and then
	 * checks for the goal or a trap. While a move is under way, movePlayer advances it instead.
	 */
	public void updateMaze()
	{
		if(needsInit)
		{
			gridRows = 4;
		    gridCols = 5;
			needsInit = false;
			answerPending = false;
			if(needsReset)
				loadSprites();
			needsReset = false;
			targetMoves = 0;
		   	if(needsCodes)
			{
				boneTypes = null;
				boneTypes = new short[20];
				pickPositions(20);
			}
		   	needsCodes = false;
		    // Start and goal in the GameListener tables may lie one cell outside the grid (-1 or
		    // the grid size) to mark an edge opening. They are pulled one cell inward: a goal x of
		    // 4 with gridRows 4 becomes 3 and selects frame 3.
		    LevelData.loadMaze(boneTypes[levelIndex]);
		    //KEEP THE START AND GOAL INSIDE THE GRID
		    if(GameListener.mazeStartX[boneTypes[levelIndex]] == -1) {
				playerX = GameListener.mazeStartX[boneTypes[levelIndex]] + 1;
		    } else if(GameListener.mazeStartX[boneTypes[levelIndex]] == gridRows) {
				playerX = GameListener.mazeStartX[boneTypes[levelIndex]] - 1;
		    } else {
				playerX = GameListener.mazeStartX[boneTypes[levelIndex]];
		    }
		    if(GameListener.mazeStartY[boneTypes[levelIndex]] == -1) {
				playerY = GameListener.mazeStartY[boneTypes[levelIndex]] + 1;
		    } else if(GameListener.mazeStartY[boneTypes[levelIndex]] == gridCols) {
				playerY = GameListener.mazeStartY[boneTypes[levelIndex]] - 1;
		    } else {
				playerY = GameListener.mazeStartY[boneTypes[levelIndex]];
		    }
		    startRow = playerX;
		    startCol = playerY;
		    if(GameListener.mazeGoalX[boneTypes[levelIndex]] == -1) {
				goalX = GameListener.mazeGoalX[boneTypes[levelIndex]] + 1;
				startSprite = 43;
			    } else if(GameListener.mazeGoalX[boneTypes[levelIndex]] == gridRows) {
				goalX = GameListener.mazeGoalX[boneTypes[levelIndex]] - 1;
				startSprite = 3;
			    } else {
				goalX = GameListener.mazeGoalX[boneTypes[levelIndex]];
			}
		    if(GameListener.mazeGoalY[boneTypes[levelIndex]] == -1) {
				goalY = GameListener.mazeGoalY[boneTypes[levelIndex]] + 1;
				startSprite = 44;
			    } else if(GameListener.mazeGoalY[boneTypes[levelIndex]] == gridCols) {
				goalY = GameListener.mazeGoalY[boneTypes[levelIndex]] - 1;
				startSprite = 42;
			    } else {
				goalY = GameListener.mazeGoalY[boneTypes[levelIndex]];
			}
		    moveCount2 = 0;
		    trapped = false;
		    movingLeft = false;
		    movingRight = false;
		    movingUp = false;
		    movingDown = false;
		    rightStepped = false;
		    leftStepped = false;
		    upStepped = false;
		    downStepped = false;
		    rightSlide = false;
		    leftSlide = false;
		    upSlide = false;
		    downSlide = false;
		    setAnimation(19, 22528, 2);
		} 
		else if(finished) {
		    finishRound2(184);
		} 
		else if(!movingLeft && !movingRight && !movingUp && !movingDown)
		{
			// A move needs the target inside the grid and free (0). Marking it 10 keeps it from
			// being entered twice or counted as free by isTrapped.
			if((isPhaseTwo() || isPhaseTwenty() || altUp) && playerX > 0 && maze[playerY][playerX -1] == 0)
		    {
			maze[playerY][playerX -1] = 10;
			    setAnimation(19, 22528, 1);
			    refreshView();
			    movingLeft = true;
			    leftStepped = true;
			    answerPending = true;
			}
			else if((isPhaseFive() || isPhaseTwentyTwo() || blockedDown) && playerX < gridRows -1 && maze[playerY][playerX +1] == 0)
		    {
			maze[playerY][playerX +1] = 10;
			movingRight = true;
			rightStepped = true;
			answerPending = true;
			setAnimation(19, 22528, 2);
			refreshView();
		    } 
			else if((isPhaseOne() || isPhaseEighteen() || altLeft) && playerY > 0 && maze[playerY -1][playerX] == 0)
		    {
			maze[playerY -1][playerX] = 10;
			movingUp = true;
			upStepped = true;
			answerPending = true;
			setAnimation(19, 22528, 3);
			refreshView();
		    }
			else if ((isPhaseSix() || isPhaseTwentyFour() || blockedRight) && playerY < gridCols - 1 &&
					 maze[playerY+1][playerX] == 0)
		    {
			maze[playerY+1][playerX] = 10;
			movingDown = true;
			downStepped = true;
			answerPending = true;
			setAnimation(19, 22528, 0);
			refreshView();
		    }
	
		    // These checks use the position committed by movePlayer, so they run on the first tick
		    // with no move under way after arrival. The trap check applies only when the goal was
		    // not reached.
		    if(playerX == goalX && playerY == goalY)
			{
			    finished = true;
			    if(moveCount2 == targetMoves) {
				correctFlag = true;
				correctCount++;
				} else {
				wrongFlag = true;
				wrongCount++;
			    }
			}
		    else if(trapped) {
				wrongFlag = true;
				wrongCount++;
				finished = true;
		    }
		}
		else
		{
		    movePlayer();
		} 
	}

	/**
	 * Fills boneTypes with distinct maze indices: the first two from 0 to 14, and the rest up to
	 * count from 30 to 49. Duplicates are retried. count must not exceed 22, since the later band
	 * has 20 values. With 20, eighteen of those twenty values are used.
	 */
	public void pickPositions(int count)
	{
	    codeCount=0;
	    while(codeCount<2)
		{
			int temp=0+Math.abs(random.nextInt()%15);
		    boolean exists=false;
		    int i=0;
		    while(i<codeCount)
			{
				if (boneTypes[i]==temp)
				{
				    exists=true;
				    break;
				}
				i++;
			}
			if (!exists)
			{
			    boneTypes[codeCount]=(short)temp;
			    codeCount++;
			 }
	    }
	    while(codeCount<2)
		{
			int temp=15+Math.abs(random.nextInt()%15) ;
		    boolean exists=false;
		    int i=0;
		    while(i<codeCount)
		    {
				if (boneTypes[i]==temp)
				{
				    exists=true;
				    break;
				}
				i++;
		    }
			if (!exists)
			{
			    boneTypes[codeCount]=(short)temp;
			    codeCount++;
			}
	    }
	    while(codeCount<count)
	    {
		int temp=30+Math.abs(random.nextInt()%20);
		boolean exists=false;
		int i=0;
		while(i<codeCount)
		{
		    if (boneTypes[i]==temp)
		    {
			exists=true;
			break;
		    }
		    i++;
		}
		if (!exists)
		{
			boneTypes[codeCount]=(short)temp;
		    codeCount++;
		}
	    }
    }
	/**
	 * Advances the move under way in two halves. At frame 3 of animation 19 it stamps the cell
	 * being left with the exit code and switches to the slide state. It also starts that cell's
	 * trail animation with id 400 + playerY*gridRows + playerX*gridCols; for example, y 2 and x 1
	 * on a 4 by 5 grid gives 413. At frame 4 it commits the new position, recounts the move and
	 * recomputes trapped.
	 */
	public void movePlayer()
	{
	    if(movingLeft)
	    {
		if(leftStepped)
		{
		    if(getAnimationFrame(19) == 3)
		    {
			leftStepped = false;
			leftSlide = true;
			maze[playerY][playerX] = 2;
			setAnimation(19, 22528, 6);
			setAnimation(400 +(playerY*gridRows)+(playerX*gridCols), 22528, 8);
		    }
		} 
		else if(getAnimationFrame(19) == 4)
		{
		    playerX--;
		    trapped = isTrapped();
		    moveCount2++;
		    movingLeft = false;
		    leftSlide = false;
		}
	    }
	    else if(movingRight)
	    {
		if(rightStepped)
		{
		    if(getAnimationFrame(19) == 3)
		    {
			rightStepped = false;
			rightSlide = true;
			maze[playerY][playerX] = 3;
			setAnimation(19, 22528, 4);
			setAnimation(400 +(playerY*gridRows)+(playerX*gridCols), 22528, 8);
		    }
		} 
		else if(getAnimationFrame(19) == 4)
		{
		    playerX++;
		    trapped = isTrapped();
		    moveCount2++;
		    movingRight = false;
		    rightSlide = false;
		}
	    }
	    else if(movingUp)
	    {
			if(upStepped)
			{
			if(getAnimationFrame(19) == 3)
			{
		    	upStepped = false;
		    	upSlide = true;
				maze[playerY][playerX] = 4;
			   	setAnimation(19, 22528, 7);
			   	setAnimation(400 +(playerY*gridRows)+(playerX*gridCols), 22528, 9);
			   }
			} else if(getAnimationFrame(19) == 4)
			{
			    	playerY--;
			    	trapped = isTrapped();
			   	 	moveCount2++;
			    	movingUp = false;
			    	upSlide = false;
				}
	    	}
	    	else if(movingDown)
	    	{
			if(downStepped)
		    	{
				if(getAnimationFrame(19) == 3)
				{
				    downStepped = false;
				    downSlide = true;
			    	maze[playerY][playerX] = 5;
			    	setAnimation(19, 22528, 5);
			    	setAnimation(400 +(playerY*gridRows)+(playerX*gridCols), 22528, 9);
			   }
			} 
			else if(getAnimationFrame(19) == 4)
			{
			    playerY++;
			    trapped = isTrapped();
			    moveCount2++;
			    movingDown = false;
			    downSlide = false;
			}
	    }
    }
	//CHECKS THE CELLS ABOVE, LEFT, RIGHT AND BELOW FOR A FREE ONE; TRAPPED IF NONE IS FREE
	public boolean isTrapped()
	{
	    // Neighbours are visited by relative steps: up, then down-left to reach left, then two
	    // right to reach right, then down-left to reach below. The first free cell stops the scan.
	    int counter=0;
	    int tempX = playerX;
	    int tempY = playerY;
	    tempY--;
	    while(counter < 4)
		{
			// A neighbour outside the grid counts as blocked; the same step to the next neighbour
			// is still applied.
			if(tempX <= -1 || tempX >= gridRows || tempY <= -1 || tempY >= gridCols)
		    {
				if(counter%4 == 0) {tempY -= -1;tempX--;}
				else if(counter%4 == 1) {tempX += 2;}
				else if(counter%4 == 2) {tempX -= 1;tempY++;}
	   	 	}
			else if(maze[tempY][tempX] == 0)
			{
				break;
			}
			else if(counter%4 == 0) {tempY++; tempX--;}
			else if(counter%4 == 1) {tempX += 2;}
			else if(counter%4 == 2) {tempX -= 1;tempY++;}
			counter ++;
    	}
		// All four were blocked. Otherwise the field is returned unchanged, which is false during
		// play because a trap ends the round.
		if(counter ==4)
		{
		    trapped = true;
		}
	    return trapped;
	 }
	 /**
	  * Draws the maze background, the goal marker at the clamped goal cell on a 43 px pitch from
	  * (45,50), and the start marker at the start cell on a 45 px pitch. Walls and the trail
	  * animations follow; each trail piece is offset toward its exit direction. The player sprite
	  * is drawn last, followed by feedback and score.
	  */
	 public void paintMaze()
	 {
	    int adjustX =0;
	    int adjustY =0;
	    if(GameListener.mazeGoalX[boneTypes[levelIndex]] == gridRows) {
			adjustX = -1;
	    } else if(GameListener.mazeGoalX[boneTypes[levelIndex]] == -1) {
			adjustX = 1;
	    }
	    if(GameListener.mazeGoalY[boneTypes[levelIndex]] == gridCols) {
			adjustY  = -1;
	    }else if(GameListener.mazeGoalY[boneTypes[levelIndex]] == -1) {
			adjustY = 1;
	    }
	    drawFrame(graphics,sprites,22528,0,0,0,0);
	    drawFrame(graphics,sprites,22528,startSprite,45+(GameListener.mazeGoalX[boneTypes[levelIndex]] + adjustX)*43,50+(GameListener.mazeGoalY[boneTypes[levelIndex]] + adjustY)*43, 0);
		drawFrame(graphics,sprites,22528,2,30+(startRow*45),45+(startCol*45), 0);
	
	   	for(int y=0; y < gridCols; y++)
		{
			for(int x=0; x < gridRows; x++)
			{
			    if(maze[y][x] == 1)
				{
					drawFrame(graphics,sprites,22528,1, 35+x*45 ,60+y*45, 0);
				}
				if(maze[y][x] ==  4)
				{
					// The animation id must use the same formula as movePlayer, or the trail piece
					// started there would not be found.
					updateAnimation(400 + (y*gridRows)+(x*gridCols),animFrame);
					drawAnimation(graphics,sprites,400 + (y*gridRows)+(x*gridCols),40+x*43,60+(y-1)*43, 0);
				}
				else if(maze[y][x] ==  5)
				{
				    updateAnimation(400 + (y*gridRows)+(x*gridCols),animFrame);
				    drawAnimation(graphics,sprites,400 + (y*gridRows)+(x*gridCols),40+x*43,150+(y-1)*43, 0);
				} else if(maze[y][x] ==  2)
				{
		    		updateAnimation(400 + (y*gridRows)+(x*gridCols),animFrame);
		    		drawAnimation(graphics,sprites,400 + (y*gridRows)+(x*gridCols),-10+(x*43),105+(y-1)*43, 0);
			    } else if(maze[y][x] ==  3)
			    {
				updateAnimation(400 + (y*gridRows)+(x*gridCols),animFrame);
				drawAnimation(graphics,sprites,400 + (y*gridRows)+(x*gridCols),80+x*43,105+(y-1)*43, 0);
			    }
			      }
			}
	    
	    // The player slides 18 px per frame of animation 19; for example, frame 2 gives a 36 px
	    // offset toward the move direction.
	    final int SPEED = 9;
	    final int INC = 2;
	    final int OFS_X=47;
	    final int OFS_Y=20;
	    final int CELL_WIDTH=45;
	    final int CELL_HEIGHTY=48;
	    int plrXOfs=0;
	    int plrYOfs=0;
	    if(rightSlide) {
			plrXOfs = (SPEED*INC*getAnimationFrame(19));
		}  else if(leftSlide) {
			plrXOfs = -(SPEED*INC*getAnimationFrame(19));
	    }
	    if(downSlide) {
			plrYOfs = (SPEED*INC*getAnimationFrame(19));
	    } else if(upSlide) {
			plrYOfs = -(SPEED*INC*getAnimationFrame(19));
	    }
	    // Animation 19 only advances during a move, so the sprite holds still between moves.
	    if(movingLeft || movingRight || movingUp || movingDown)
	    {
			updateAnimation(19,animFrame);
	    }
	    drawAnimation(graphics,sprites,19,OFS_X+plrXOfs+(CELL_WIDTH*playerX), OFS_Y+plrYOfs+(playerY*CELL_HEIGHTY),0);
	    drawFeedback();
	    drawScore();
	}

	/**
	 * bonusCount is the number of path steps replayed so far; flagF counts solved rounds.
	 */
	public byte bonusCount;
	public byte flagF;
	/**
	 * Cells of the path built by buildWalk: pathRows is compared with startY and pathCols with
	 * startX.
	 */
	public int pathRows[];
	public int pathCols[];
	public long elapsedTicks;
	/**
	 * Number of path cells in play; it grows by one on every second solve, up to 8.
	 */
	public int pathLength;
	/**
	 * Which path cell is lit; during the replay exactly one entry is true at a time.
	 */
	public boolean lit[];
	public boolean firstTurn;
	/**
	 * Cursor position; startY is kept between 0 and gridRows-1 and startX between 0 and
	 * gridCols-1.
	 */
	public int startX;
	public int startY;
	/**
	 * Runs one slider tick. It first replays the path, lighting one cell every five ticks. Then
	 * each tick it reads one cursor move or a submit, and a submit calls checkSolved.
	 */
	public void updateSlider()
	{
		if(needsInit)
		{
		    gridRows = 4;
		    gridCols = 4;
		    buildWalk(4);
		    needsInit = false;
			bonusCount = 0;
		    if(needsReset)
				loadSprites();
		    needsReset = false;
		    lit=null;
		    lit = new boolean[pathLength];
		    for(int i=0; i < pathLength; i++)
			{
				lit[i] = false;
		    }
		    firstTurn = true;
		    setAnimation(9, 8192, 3);
		}
		else if(finished)
		{
		    finishRound2(129);
		}
		else if(!idle)
		{
		    // Each step lights only cell bonusCount-1 and returns at once, so nothing else happens
		    // on a replay step.
		    if(bonusCount < pathLength)
			{
				//LIGHT UP THE PATH ONE STEP AT A TIME
				if(elapsedTicks > 3)
			    {
		    	elapsedTicks = 0;
			    	bonusCount++;
					for(int i=0; i < pathLength; i++)
					{
						if(i == (bonusCount-1))
						{
				    		lit[i] = true;
						}
						else
						{
				    		lit[i] = false;
						}
			    	}
			    	return;
				}
				elapsedTicks++;
		    }
			else
		    {
				if(elapsedTicks > 1)
		        {
					answerPending =false;
					
					// On the first input tick the last lit cell is cleared and the counter is
					// reset. Input is then read again only after two more ticks.
					if(firstTurn)
				{
				    firstTurn = false;
					elapsedTicks=0;
				    lit[pathLength-1] = false;
				}
			
					if((isPhaseTwo() || isPhaseTwenty()) && startY > 0)
		        	{
						startY--;
			   		  refreshView();
				}
				else if((isPhaseFive() || isPhaseTwentyTwo()) && startY < gridRows-1)
				{
				    startY++;
				    refreshView();
				}
				else if((isPhaseOne() || isPhaseEighteen()) && startX > 0)
				{
				    startX--;
				    refreshView();
				}
				else if((isPhaseSix() || isPhaseTwentyFour()) && startX < gridCols-1)
				{
				    startX++;
				    refreshView();
				}
			else if(isPhaseEight() || isPhaseTwentyOne())
			{
				checkSolved();
				refreshView();
			}
		}
		else
		{
		    elapsedTicks++;
		}
	    }
	}
	}
	/**
	 * The result is correct only if the cursor sits on the last path cell. On a correct result the
	 * path grows by one when correctCount is odd and pathLength is below 8: a third solve at
	 * length 5 gives 6. lit is then rebuilt for the new length with every entry false.
	 */
	public void checkSolved()
	{
	    if((startY == pathRows[pathLength-1]) && (startX == pathCols[pathLength-1]))
	    {
			flagF++;
			bonusCount = 0;
			correctFlag = true;
			correctCount++;
			if(correctCount %2 == 1 && pathLength < 8)
			{
				pathLength++;
			}
			finished = true;
			setAnimation(9, 8192, 1);
	    } else {
		bonusCount = 0;
		wrongFlag = true;
		wrongCount++;
		finished = true;
		setAnimation(9, 8192, 2);
	    }
	    lit=null;
	    lit = new boolean[pathLength];
	    for(int i=0; i < pathLength; i++)
	    {
		lit[i] = false;
	    }
	    answerPending = true;
	}
	
	
}
