import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class BoneMaze extends BaseCanvas implements GameListener
	{
		/**
		 * Index into finalLevel; update2 reads finalLevel[level] to choose how many throws a round
		 * allows.
		 */
		public int level = 0;
		public int stage = 0;
		public Sprite sceneSprites[], letterSprites[], sortSprites[];
		public int correctCount = 0, wrongCount = 0;
		public boolean correct = false, wrong = false;
		public boolean finish = false, idle = true;
		/**
		 * Set by finishRound to the chosen answer (0 to 2); reset to -1 when a scene starts.
		 */
		public byte lastIndex = -1;
		public GameScreen obj;
		public Random rand;
		public int animCtr;
		public Graphics g;
		public byte finalLevel[];
		/**
		 * Press count per keypad key; on a key change every entry is reset to -1, so the first
		 * press leaves 0.
		 */
		public byte lettersUsed[];
		public byte index = -1, in = 0, cnt = 0;
		/**
		 * selectIndex leaves exactly one of the eight entries true: the key pressed last.
		 */
		public boolean oneversionFlagArrayForAllthechars[];
		public boolean timeIndex = false;
		public int xLine, yLine;
		public int letterNum = -1;
		public int letterNum2 = 0;
		/**
		 * Text of the letter or digit the player has keyed, written by setLetter and drawn by
		 * drawLetterImage.
		 */
		public String letterValue2 = "";
		public String letter[];
		public byte lastIndex2 = -1;
		private int bufferOffset;
		private int buff[];
		/**
		 * Scratch state for drawBar, kept in fields and overwritten on each call.
		 */
		private int iterInc, xi, yi, iter, LGHT, HGHT, gi, gj;
		public boolean letterBase;
		/**
		 * Raw codes from pickLetter: 0 to 25 are letters, 26 to 35 are digits.
		 */
		public byte letterValues[];

		/**
		 * Records a key press. In letter mode, repeated presses of one key advance that key's
		 * counter, and drawLetterImage turns it into a letter; in digit mode the key number is the
		 * digit.
		 */
		public void selectIndex(byte i)
			{
				if(letterBase)
				{
					// Switching keys restarts cycling, so the new key begins at its first letter.
					if(lastIndex2 != i)
					{
						lastIndex2 = i;

						for(int j = 0; j < 8; j++)
						{
							lettersUsed[j] = -1;
							oneversionFlagArrayForAllthechars[j] = false;
						}
					}

					// After a reset the counter is -1, so the first press yields 0.
					lettersUsed[i]++;

					for(int j = 0; j < 8; j++)
					{
						if(j == i)
							oneversionFlagArrayForAllthechars[j] = true;
						else
							oneversionFlagArrayForAllthechars[j] = false;
					}

				}
				else
					letterNum = i;

				refreshView();
			}

		/**
		 * Paints the letter panel: three scene frames, the target letter while its y lies between
		 * 68 and 120, then either an instruction screen chosen by in (index 0) or the keyed entry
		 * (index 1).
		 */
		public void drawLetterImage()
			{
				drawFrame(g, sceneSprites, 8192, 22, 0, 0, 0);
				drawFrame(g, sceneSprites, 8192, 23, 0, 0, 0);
				drawFrame(g, sceneSprites, 8192, 24, 0, 0, 0);

				if(yLine < 120 && yLine > 68)
				{
					selectFont(letterSprites);

					// Once correct is set, cnt has already moved on, so the matched letter is
					// letter[cnt - 1]; cnt must then be at least 1.
					if(!timeIndex)
						drawText(g, letter[cnt], xLine, yLine, 17);
					else if(correct)
					{
						selectFont(letterSprites);
						drawText(g, letter[cnt - 1], xLine,
								100, 17);
					}
				}
				else if(correct)
				{
					selectFont(letterSprites);
					drawText(g, letter[cnt - 1], xLine, 100,
							17);
				}

				switch(index)
					{
						case 0:
							selectFont(sortSprites);

							// Instruction pages 0 to 2 blank two areas in solid black; pages 3 to
							// 7 draw the translucent bars instead.
							switch(in)
								{
									case 0:
										g.setColor(0);
										g.fillRect(0, 15, 240, 20);
										drawText(g, getText(151), 120, 20,
												17);
										g.setColor(0);
										g.fillRect(75, 68, 80, 57);
										g.fillRect(75, 127, 80, 50);
										break;

									case 1:
										g.setColor(0);
										g.fillRect(0, 15, 240, 40);
										drawText(g, getText(152), 120, 20, 17);
										drawText(g, getText(153), 120, 40, 17);
										g.setColor(0);
										g.fillRect(75, 68, 80, 57);
										g.fillRect(75, 127, 80, 50);
										break;

									case 2:
										g.setColor(0);
										g.fillRect(0, 15, 240, 40);
										obj.drawWrapped(getText(154), 120, 20, 240, 8, 17, 0, 1);
										g.setColor(0);
										g.fillRect(75, 68, 80, 57);
										g.fillRect(75, 127, 80, 50);
										break;

									case 3:
										g.setColor(0);
										g.fillRect(0, 15, 240, 40);
										drawText(g, getText(155), 120, 20, 17);
										drawText(g, getText(156), 120, 40, 17);
										drawBar(75, 72, 90, 48);
										drawBar(75, 123, 90, 56);
										break;

									case 4:
										g.setColor(0);
										g.fillRect(0, 15, 240, 40);

										// The current target letter is spliced between two text
										// entries.
										obj.drawWrapped(getText(157) +
													" " +
													letter[cnt] +
													" " +
													getText(158), 120, 20, 240, 8, 17, 0, 1);
										drawBar(75, 72, 90, 48);
										drawBar(75, 123, 90, 56);
										break;

									case 5:
										g.setColor(0);
										g.fillRect(0, 15, 240, 55);
										obj.drawWrapped(getText(159), 120, 20, 240, 8, 17, 0, 1);
										drawBar(75, 72, 90, 48);
										drawBar(75, 123, 90, 56);
										break;

									case 6:
										g.setColor(0);
										g.fillRect(0, 15, 240, 65);
										obj.drawWrapped(getText(160), 120, 20, 240, 8, 17, 0, 1);
										drawBar(75, 72, 90, 48);
										drawBar(75, 123, 90, 56);
										selectFont(letterSprites);
										drawText(g, letter[cnt], xLine, 220,
												17);
										break;

									case 7:
										g.setColor(0);
										g.fillRect(0, 15, 240, 40);
										obj.drawWrapped(getText(161), 120, 20, 240, 8, 17, 0, 1);
										drawBar(75, 72, 90, 48);
										drawBar(75, 123, 90, 56);
										selectFont(letterSprites);
										drawText(g, letter[cnt], xLine, 220,
												17);
										break;
								}

							setAnimationFrame(38, animCtr);
							drawAnimation(g, obj.hudSprites, 38, -20, 200, 0);
							break;

						case 1:
							if(!timeIndex)
							{
								g.setColor(0);
								g.fillRect(75, 68, 80, 57);
								g.fillRect(75, 127, 80, 50);
							}
							else
							{
								drawBar(75, 72, 90, 48);
								drawBar(75, 123, 90, 56);
							}

							if(letterBase)
							{
								// Only the key whose flag is set produces a letter; the others are
								// skipped.
								for(int i_ = 0; i_ < 8; i_++)
								{
									int max = 100;

									if(oneversionFlagArrayForAllthechars[i_])
									{
										int l = 0;

										// keys 5 and 7 carry four letters, the others three
										switch(i_)
											{
												case 5:
												case 7:
													max = 4;
													break;

												default:
													max = 3;
													break;
											}

										// l is the first letter of the key's group. The groups are
										// A–C, D–F, G–I, J–L, M–O, P–S, T–V and W–Z, as mapped by
										// setLetter.
										switch(i_)
											{
												case 0:
													l = 0;
													break;

												case 1:
													l = 3;
													break;

												case 2:
													l = 6;
													break;

												case 3:
													l = 9;
													break;

												case 4:
													l = 12;
													break;

												case 5:
													l = 15;
													break;

												case 6:
													l = 19;
													break;

												case 7:
													l = 22;
													break;
											}

										// % binds before +, so the press count wraps within the
										// group. For example, six presses of key 5 give count 5, 5
										// % 4 = 1, and 15 + 1 = 16, which is "Q".
										letterNum = l + lettersUsed[i_] %
												max;
										setLetter(letterNum);
									}
								}
							}
							else
							{
								// In digit mode letterNum is the key number itself; while it is
								// still -1, setLetter matches no case and letterValue2 keeps its
								// old text.
								setLetter(letterNum);
							}

							if(!timeIndex)
							{
								selectFont(letterSprites);
								drawText(g, letterValue2, xLine,
										220, 17);
							}
							else
							{
								selectFont(letterSprites);

								if(correct)
									drawText(g, letter[cnt - 1], xLine,
											220, 17);
								else
									drawText(g, letterValue2, xLine,
											220, 17);
							}

							break;
					}
			}

		// Draws a semi-transparent box as eight stacked strips.
		private void drawBar(int xi_, int yi_, int LGHT_, int HGHT_)
			{
				// A bar starting at y 72 is drawn 5 pixels higher, at 67.
				if(yi_ == 72)
					yi_ -= 5;

				buff = null;

				if(buff == null)
				{
					LGHT = LGHT_;
					// One strip is an eighth of the height; eight stacked strips rebuild it. For
					// 48 that is 6 rows × 8, and for 56 it is 7 × 8.
					HGHT = HGHT_ >> 3;
					gi = xi_;
					gj = yi_;
					buff = new int[LGHT * HGHT];

					for(yi = 0; yi < HGHT; yi++)
					{
						for(xi = 0; xi < LGHT; xi++)
						{
							// A single ARGB colour whose top byte carries the alpha. Because the
							// buffer is uniform, the index order does not matter.
							iterInc = 0xAA000066;
							buff[yi + xi * HGHT] = iterInc;
						}
					}
				}

				for(iter = 0; iter < 8; iter++)
				{
					// Each strip is drawn HGHT pixels below the previous one, with the final
					// argument enabling alpha.
					BaseCanvas.drawRgb(g, buff, bufferOffset, LGHT, gi, gj
							+ HGHT * iter, LGHT, HGHT, true);
				}
			}

		/**
		 * Picks a random target for slot i and records it in letterValues. It also sets letterBase
		 * and letterNum2, which switch the entry mode between letters and digits.
		 */
		public String pickLetter(byte i)
			{
				String ret = "";
				// nextInt() % 36 lies between -35 and 35, so abs gives 0 to 35.
				letterValues[i] = (byte) Math.abs(rand.nextInt() % 36);

				// "K" is never picked
				if(letterValues[i] == 10)
				{
					letterValues[i] = 11;
					logMessage("LETTER NO:  " + letterValues[i]);
				}

				// Codes 26 to 35 are the digits 0 to 9, so letterNum2 holds the digit value and
				// the keypad switches to digit mode.
				if(letterValues[i] > 25)
				{
					letterBase = false;
					letterNum2 = letterValues[i] - 26;
				}
				else
				{
					letterBase = true;
					letterNum2 = letterValues[i];
				}

				switch(letterValues[i])
					{
						case 0:
							ret = "A";
							break;

						case 1:
							ret = "B";
							break;

						case 2:
							ret = "C";
							break;

						case 3:
							ret = "D";
							break;

						case 4:
							ret = "E";
							break;

						case 5:
							ret = "F";
							break;

						case 6:
							ret = "G";
							break;

						case 7:
							ret = "H";
							break;

						case 8:
							ret = "I";
							break;

						case 9:
							ret = "J";
							break;

						case 10:
							letterValue2 = "K";
							break;

						case 11:
							ret = "L";
							break;

						case 12:
							ret = "M";
							break;

						case 13:
							ret = "N";
							break;

						case 14:
							ret = "O";
							break;

						case 15:
							ret = "P";
							break;

						case 16:
							ret = "Q";
							break;

						case 17:
							ret = "R";
							break;

						case 18:
							ret = "S";
							break;

						case 19:
							ret = "T";
							break;

						case 20:
							ret = "U";
							break;

						case 21:
							ret = "V";
							break;

						case 22:
							ret = "W";
							break;

						case 23:
							ret = "X";
							break;

						case 24:
							ret = "Y";
							break;

						case 25:
							ret = "Z";
							break;

						case 26:
							ret = "0";
							break;

						case 27:
							ret = "1";
							break;

						case 28:
							ret = "2";
							break;

						case 29:
							ret = "3";
							break;

						case 30:
							ret = "4";
							break;

						case 31:
							ret = "5";
							break;

						case 32:
							ret = "6";
							break;

						case 33:
							ret = "7";
							break;

						case 34:
							ret = "8";
							break;

						case 35:
							ret = "9";
							break;
					}

				return ret;
			}

		/**
		 * Maps a letter index (0 to 25) or a digit (0 to 9), depending on letterBase, into
		 * letterValue2. Any other value leaves letterValue2 unchanged.
		 */
		public void setLetter(int i)
			{
				if(letterBase)
				{
					switch(i)
						{
							case 0:
								letterValue2 = "A";
								break;

							case 1:
								letterValue2 = "B";
								break;

							case 2:
								letterValue2 = "C";
								break;

							case 3:
								letterValue2 = "D";
								break;

							case 4:
								letterValue2 = "E";
								break;

							case 5:
								letterValue2 = "F";
								break;

							case 6:
								letterValue2 = "G";
								break;

							case 7:
								letterValue2 = "H";
								break;

							case 8:
								letterValue2 = "I";
								break;

							case 9:
								letterValue2 = "J";
								break;

							case 10:
								letterValue2 = "K";
								break;

							case 11:
								letterValue2 = "L";
								break;

							case 12:
								letterValue2 = "M";
								break;

							case 13:
								letterValue2 = "N";
								break;

							case 14:
								letterValue2 = "O";
								break;

							case 15:
								letterValue2 = "P";
								break;

							case 16:
								letterValue2 = "Q";
								break;

							case 17:
								letterValue2 = "R";
								break;

							case 18:
								letterValue2 = "S";
								break;

							case 19:
								letterValue2 = "T";
								break;

							case 20:
								letterValue2 = "U";
								break;

							case 21:
								letterValue2 = "V";
								break;

							case 22:
								letterValue2 = "W";
								break;

							case 23:
								letterValue2 = "X";
								break;

							case 24:
								letterValue2 = "Y";
								break;

							case 25:
								letterValue2 = "Z";
							default:
								break;
						}
				}
				else
				{
					switch(i)
						{
							case 0:
								letterValue2 = "0";
								break;

							case 1:
								letterValue2 = "1";
								break;

							case 2:
								letterValue2 = "2";
								break;

							case 3:
								letterValue2 = "3";
								break;

							case 4:
								letterValue2 = "4";
								break;

							case 5:
								letterValue2 = "5";
								break;

							case 6:
								letterValue2 = "6";
								break;

							case 7:
								letterValue2 = "7";
								break;

							case 8:
								letterValue2 = "8";
								break;

							case 9:
								letterValue2 = "9";
							default:
								break;
						}
				}
			}

		/**
		 * The fields below drive update2's throw state machine. snow is the phase (0 to 4), taskY
		 * moves toward the target tearRate, check counts throws against allowed, and xTurn totals
		 * the points.
		 */
		public boolean isAnswerPending;
		public int snow;
		public int bottomHand;
		public int lastShape;
		public int direction;
		public int shakes;
		public int aux;
		public int rot;
		public int curr;
		public int tearRate;
		public int behind;
		public int attack;
		public int xTurn;
		public int check;
		public int left;
		public int top;
		public int roundScore;
		public byte auxIndex;
		public boolean throwFlag;
		public boolean lastThrow;
		public boolean hand;
		public int allowed;
		public int gamePhase;
		public int answerIndex;
		public int before;
		public int after;
		public boolean isPauseActionChosen;
		public boolean initForThisScene;
		public int taskY;
		public boolean stopGame;
		public boolean answer;
		public boolean result;

		/**
		 * Advances one tick of the round. On the first call after initForThisScene it resets the
		 * state; once finish is set it only reports level completion; otherwise, while not idle,
		 * it steps the throw phases and ends the round after the last throw.
		 */
		public void update2()
			{
				if(initForThisScene)
				{
					initForThisScene = false;

					if(isPauseActionChosen)
						loadSprites();

					isPauseActionChosen = false;
					snow = 0;
					bottomHand = 0;
					taskY = 120;
					randomizePosition();
					xTurn = 0;
					check = 0;
					auxIndex = -1;
					rot = 0;
					curr = 0;
					roundScore = 0;
					throwFlag = false;
					lastThrow = false;
					decidePoints();

					// Values of finalLevel other than 0, 1 or 2 leave allowed unchanged.
					switch(finalLevel[level])
						{
							case 0:
								allowed = 2;
								break;

							case 1:
								allowed = 3;
								break;

							case 2:
								allowed = 4;
								break;
						}

					lastIndex = -1;
					setAnimation(25, 15360, 0);
				}
				else if(finish)
					levelComplete(139);
				else if(!idle)
				{
					// No phase runs once more than allowed throws have been counted.
					if(check < allowed + 1)
					{
						switch(snow)
						{
							case 0:
								bottomHand++;
								auxIndex = -1;

								// shakes is 5 to 9, so shakes >> 2 is 1 or 2, and the wait lasts 2
								// or 3 ticks.
								if(bottomHand > shakes >> 2)
								{
									if(!lastThrow)
									{
										snow = 1;
										bottomHand = 0;
									}
								}
								break;

							case 1:
								// taskY moves 10 units per tick toward tearRate from whichever
								// side it starts on, and stops once it reaches or passes it.
								if(taskY > tearRate)
								{
									taskY -= 10;

									if(taskY <= tearRate)
									{
										// When more than two throws are allowed, the second throw
										// (check == 1) always misses.
										if(check == 1 && allowed > 2)
										{
											missThrow();
										}
										else
										{
											snow = 2;
											computeOutcome();
											setAnimation(24, 15360, 1);
										}

										setAnimation(25, 15360, 8);

										hand = true;
									}
								}
								else
								{
									taskY += 10;

									if(taskY >= tearRate)
									{
										if(check == 1 && allowed > 2)
											missThrow();
										else
										{
											snow = 2;
											computeOutcome();
											setAnimation(24, 15360, 1);
										}

										setAnimation(25, 15360, 8);

										hand = true;
									}
								}

								break;

							case 2:
								// Phase 2 waits until animation 24 reports 3, then scores the
								// throw and draws the three answer slots.
								if(getIntegerValue(24) ==
										3)
								{
									logMessage
											("THROW CTR: "
											+ check
											+
											"   NO_OF_THROW:  "
											+ allowed);
									snow = 3;
									setAnimation(24, 15360, 5);

									// The offsets depend on whether the previous target lay above
									// or below the current one.
									if(lastShape > tearRate)
									{
										behind = taskY + 25;
										curr = taskY - 80;
									}
									else
									{
										behind = taskY - 25;
										curr = taskY;
									}

									attack = 135;
									rot = 0;
									answerIndex =
											Math.abs(rand.nextInt()
											% 3);

									// the other two choices, cycling through 0..2
									for(int p = 0; p < 2; p++)
									{
										if(p == 0)
										{
											before = answerIndex + 1;

											if(before > 2)
												before = 0;
										}
										else
										{
											after = answerIndex + 2;

											if(after > 2)
											{
												after -= 3;
											}
										}
									}

									check++;

									// The round ends only when this equality holds, so allowed
									// must be reached exactly.
									if(check == allowed)
										lastThrow = true;
								}

								break;

							case 3:
								if(getIntegerValue(24) ==
										5)
								{
									snow = 0;
									setAnimation(25, 15360, 0);
									randomizePosition();

									// left is ±1 to 5 and top takes the opposite sign, with its
									// own magnitude from 1 to 5.
									if(Math.abs(rand.nextInt()
										% 2)
												== 0)
										left =
												1 + Math.abs(rand.nextInt() %
															5);
										else
										left =
												-(1 + Math.abs(rand.nextInt() %
															5));

									if(left > 0)
										top =
												-(1 + Math.abs(rand.nextInt() %
															5));
										else
										top =
												1 + Math.abs(rand.nextInt() %
															5);
								}
								else
								{
									behind = taskY;
									attack += 10;
								}

								rot += 10;
								break;

							case 4:
								// Phase 4 follows a miss; the miss counts as a throw only once
								// animation 24 reaches 7.
								if(getIntegerValue(24) ==
										7)
								{
									check++;
									rot = 0;
									snow = 0;
									setAnimation(25, 15360, 0);
								}

								rot += 10;
								break;
						}
					}

					// After the final throw returns to phase 0, the first check that passes
					// decides the answer (1 to 3) handed to finishRound.
					if(lastThrow && snow == 0)
					{
						isAnswerPending = false;

						if(isPhaseSeventeen() || stopGame)
							finishRound(1);
						else if(isPhaseEighteen() || answer)
							finishRound(2);
						else if(isPhaseNineteen() || result)
							finishRound(3);
					}
				}
			}

		/**
		 * Scores a landed throw. It turns the target position tearRate (in 40-unit bands) and
		 * direction (0 or 2) into auxIndex, then awards 13, 10, 7 or 4 points for auxIndex % 4 =
		 * 0, 1, 2 or 3.
		 */
		public void computeOutcome()
			{
				// When tearRate comes from randomizePosition (81 to 159), only the 80–120 and
				// 120–160 bands can apply. A direction other than 0 or 2 leaves auxIndex at -1.
				if(tearRate < 40 && direction == 2)
					auxIndex = 0;
				else if(tearRate < 40 && direction == 0)
					auxIndex = 1;
				else if(tearRate >= 40 && tearRate < 80 && direction == 2)
					auxIndex = 0;
				else if(tearRate >= 40 && tearRate < 80 && direction == 0)
					auxIndex = 2;
				else if(tearRate >= 80 && tearRate < 120 && direction == 2)
					auxIndex = 1;
				else if(tearRate >= 80 && tearRate < 120 && direction == 0)
					auxIndex = 3;
				else if(tearRate >= 120 && tearRate < 160 && direction == 2)
					auxIndex = 2;
				else if(tearRate >= 120 && tearRate < 160 && direction == 0)
					auxIndex = 4;
				else if(tearRate >= 160 && tearRate < 200 && direction == 2)
					auxIndex = 3;
				else if(tearRate >= 160 && tearRate < 200 && direction == 0)
					auxIndex = 5;
				else if(tearRate >= 200 && direction == 2)
					auxIndex = 4;
				else if(tearRate >= 200 && direction == 0)
					auxIndex = 5;

				// 16 % 4 is 0, so gamePhase % 4 equals auxIndex % 4. With auxIndex -1, Java's
				// remainder gives 15, and 15 % 4 = 3 awards 4 points.
				gamePhase = 16 + auxIndex %
						4;

				switch(gamePhase % 4)
					{
						case 0:
							addPower(13);
							break;

						case 1:
							addPower(10);
							break;

						case 2:
							addPower(7);
							break;

						case 3:
							addPower(4);
							break;
					}
			}

		/**
		 * Adds a random bonus of 0 to 2 to the award, adds it to the running total, and keeps it
		 * in aux for display.
		 */
		private void addPower(int power)
			{
				power += Math.abs(rand.nextInt() % 3);
				xTurn += power;
				aux = power;
			}

		/**
		 * Handles a failed throw by entering phase 4 and subtracting a penalty of 2 to 8 points;
		 * aux holds the penalty as a negative number.
		 */
		private void missThrow()
			{
				snow = 4;
				setAnimation(24, 15360, 9);
				int value = 2 + Math.abs(rand.nextInt()
						% 7);
				xTurn -= value;
				aux = -value;

				if(lastShape > tearRate)
					curr = taskY - 80;
				else
					curr = taskY;
			}

		/**
		 * Ends the round with answer index (1 to 3). Setting finish makes the next update2 call
		 * report completion instead of stepping.
		 */
		private void finishRound(int index)
			{
				refreshView();
				isAnswerPending = true;
				finish = true;
				auxIndex = -1;

				// answerIndex is 0-based, so answer 1 matches answerIndex 0.
				if(answerIndex + 1 == index)
				{
					correct = true;

					// On every fifth stage (stage % 5 == 4), a correct answer allows one more
					// throw.
					if(stage % 5 == 4)
						allowed++;

					correctCount++;
				}
				else
				{
					wrong = true;
					wrongCount++;
				}

				lastIndex = (byte) (index - 1);
			}

		// Moves the target until it lands between 80 and 160.
		public void randomizePosition()
			{
				// Java's remainder keeps each step between -119 and 119, and attempts repeat until
				// one lands strictly inside the range. lastShape ends as the value just before the
				// accepted one. For example, 120 - 50 = 70 is rejected, then 70 + 60 = 130 is
				// accepted and lastShape is 70.
				int t1 = 0;

				while(t1 == 0)
				{
					lastShape = tearRate;

					tearRate += rand.nextInt() % 120;

					if((tearRate > 80) && (tearRate < 160))
						t1 = 1;
				}

				snow = 0;
				// shakes is 5 to 9; phase 0 uses it to set how long to wait before the next throw.
				shakes = 5 + Math.abs(rand.nextInt() % 5);

				setAnimation(24, 15360, 4);
			}
	}
