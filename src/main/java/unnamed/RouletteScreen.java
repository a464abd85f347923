/*
 * Runs a roulette table: a chip value is chosen, chips are placed on thirteen outside spots or on
 * a 23-by-6 grid of inside spots, the wheel is spun, every spot is paid out and the gain is
 * counted up. keyPressed, tick and paint each switch on the integer field state, which setState
 * and finishSpin assign and prepare. A round usually moves from 12 (chip choice) to 0 (placing),
 * then to 13 (menu), 1 (spin), 3 (count-up, only on a net gain) and 2 (result), and then back to
 * 12, or to 10 when the bankroll is empty. credits is the whole bankroll, including chips on the
 * table, bet is the staked total, and the balance shown is credits - bet. A YES/NO dialog can end
 * the session from most states, passing through name entry in state 14 before control goes back to
 * the MainMenu screen.
 */
package unnamed;

import engine.TextInput;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Public methods implement engine.Screen. All other behaviour runs from keyPressed and tick, and
 * state changes go through setState.
 */
public final class RouletteScreen
    implements engine.Screen
{

    private GameResources resources;
    private MainMenu nextScreen;
    /**
     * Bankroll including chips still on the table. The free balance used for chip limits and the
     * HUD is credits - bet. It is loaded from resources.savedCredits.
     */
    int credits;
    /**
     * Total staked. Each chip placement adds the same value here and to the chosen spot, so bet
     * equals the sum of the spot amounts until settlement sets it to zero.
     */
    private int bet;
    /**
     * Total returned by the last spin, stakes included. An even-money win of 10 returns 20, so the
     * net result is winnings - bet, or winnings - startBet once bet has moved.
     */
    private int winnings;
    /**
     * startScore and startBet are the credits and bet captured by setState(1). The count-up
     * interpolates from them, and startBet also decides whether Same Bet is offered.
     */
    private int startScore;
    private int startBet;
    /**
     * Set when the placing screen must redraw the table, HUD, bets and chip buttons in full. Paint
     * in state 0 clears it after such a pass.
     */
    private boolean repaintNeeded;
    /**
     * confirmOpen shows the YES/NO dialog. confirmIndex is its selection: 0 is YES, drawn first,
     * and 1 is NO. handleConfirmKey keeps it within 0..1.
     */
    private boolean confirmOpen;
    private int confirmIndex;
    /**
     * Current mode. Only setState and finishSpin assign it.
     */
    private int state;
    /**
     * spinFrame advances once frameDelayCounter reaches frameDelay. tick raises frameDelay at
     * frames 35, 45 and 53 so the wheel slows before the result at frame 55.
     */
    private int spinFrame;
    private int frameDelay;
    private int frameDelayCounter;
    /**
     * Count-up progress: countFrame runs from 0 to countTotal, which setState(3) sets to 20.
     */
    private int countFrame;
    private int countTotal;
    /**
     * Menu entries are the option Integers 0..3. They are looked up with equals on their values,
     * and the highlighted button depends on which option is selected, not on its position in the
     * Vector.
     */
    private Vector menuItems;
    private Integer clearOption;
    private Integer sameOption;
    private Integer spinOption;
    private Integer exitOption;
    private int menuIndex;
    /**
     * Cursor position in numberCells: row 0..22 runs along the table and column 0..5 across it. It
     * only means something while currentCell is a grid cell.
     */
    private int selectedRow;
    private int selectedCol;
    private engine.GameCanvas display;
    private int centerX;
    private int centerY;
    /**
     * Selected chip, where 0..4 map to 5, 10, 25, 50 and 100 through chipValue. It can become -1
     * when the free balance is below 5, and chipValue turns that into 0.
     */
    private int chipIndex;
    /**
     * Blink counter for the name cursor. tick cycles it through 0..13, and the underscore shows
     * while it is 0..6.
     */
    private int nameCursor;
    private TextInput nameInput;
    /**
     * Pulse of the inside-bet highlight colour. tick moves glowPhase by glowStep within 0..20.
     */
    private int glowPhase;
    private int glowStep;
    /**
     * Even row r covers the numbers 3r/2+1 to 3r/2+3, and odd rows lie between two such groups.
     * Odd columns are the numbers themselves, with column 1 the highest of the three and 5 the
     * lowest, and even columns lie between them. Example: row 4, column 3 is a straight bet on 8.
     */
    private BetSpot numberCells[][];
    /**
     * The outside spots in one array, so clearing, Same Bet and finishSpin handle them in one
     * loop. The named fields point at the same objects.
     */
    private BetSpot outsideBets[];
    /**
     * Spot under the cursor while placing. A chip press adds to it, and its type decides how keys
     * move the cursor and where the cursor is drawn.
     */
    private BetSpot currentCell;
    private Random random;
    private BetSpot zeroBet;
    private BetSpot firstDozen;
    private BetSpot secondDozen;
    private BetSpot thirdDozen;
    private BetSpot lowBet;
    private BetSpot highBet;
    private BetSpot oddBet;
    private BetSpot evenBet;
    private BetSpot redBet;
    private BetSpot blackBet;
    private BetSpot thirdColumnBet;
    private BetSpot secondColumnBet;
    private BetSpot firstColumnBet;
    /**
     * Spin results, newest first, inserted at index 0 on each spin. It is created in start(), not
     * in the constructor.
     */
    private Vector spinHistory;
    private int redNumbers[];

    /**
     * Builds the table spots, the name input and the random source, loads the saved bankroll and
     * registers with the canvas. It then enters chip selection; spinHistory stays unset until
     * start().
     */
    RouletteScreen(engine.GameCanvas canvas, GameResources resources, MainMenu menu)
    {
        clearOption = new Integer(0);
        sameOption = new Integer(1);
        spinOption = new Integer(2);
        exitOption = new Integer(3);
        centerX = canvas.width / 2;
        centerY = canvas.height / 2;
        display = canvas;
        this.resources = resources;
        nextScreen = menu;
        nameInput = new TextInput(resources.smallFont, 180, 20, false);
        random = new Random();
        credits = resources.savedCredits;
        redNumbers = (new int[] {
            1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 
            21, 23, 25, 27, 30, 32, 34, 36
        });
        // The codes passed here are the values the type checks in keyPressed, paint and the payout
        // loop compare against. Outside spots use 0..9 and 16..18 and grid cells use 10..15, so
        // one type value tells a grid cell from an outside spot.
        zeroBet = new BetSpot(0);
        lowBet = new BetSpot(1);
        oddBet = new BetSpot(5);
        redBet = new BetSpot(3);
        blackBet = new BetSpot(4);
        evenBet = new BetSpot(6);
        highBet = new BetSpot(2);
        firstDozen = new BetSpot(7);
        secondDozen = new BetSpot(8);
        thirdDozen = new BetSpot(9);
        firstColumnBet = new BetSpot(16);
        secondColumnBet = new BetSpot(17);
        thirdColumnBet = new BetSpot(18);
        outsideBets = (new BetSpot[] {
            zeroBet, lowBet, highBet, oddBet, evenBet, redBet, blackBet, firstDozen, secondDozen, thirdDozen, 
            firstColumnBet, secondColumnBet, thirdColumnBet
        });
        // Inside-bet grid: 10 street, 12 corner, 13 six line, 14 straight, 15 split
        numberCells = new BetSpot[23][6];
        // The type follows the parity of row i and column j. Column 0 alternates street and six
        // line. Odd columns are straights on even rows and splits on odd rows. Columns 2 and 4 are
        // splits on even rows and corners on odd rows. Example: i = 3, j = 4 gives 12.
        for(int i = 0; i < 23; i++)
        {
            for(int j = 0; j < 6; j++)
            {
                int k;
                if(j == 0)
                {
                    if(i % 2 == 0)
                        k = 10;
                    else
                        k = 13;
                } else
                if(j % 2 == 0)
                {
                    if(i % 2 != 0)
                        k = 12;
                    else
                        k = 15;
                } else
                if(i % 2 == 0)
                    k = 14;
                else
                    k = 15;
                BetSpot spot = new BetSpot(k);
                numberCells[i][j] = spot;
            }

        }

        canvas.register(this, 40, 40);
        setState(12);
    }

    public final void setCanvas(engine.GameCanvas canvas)
    {
    }

    /**
     * Resets the session before play: a bankroll of zero is refilled to 200, the name, bets and
     * history are cleared, and chip selection is entered. It must run before state 13 is entered
     * or states 1 to 3 are painted, because they read spinHistory.
     */
    public final void start()
    {
        confirmOpen = false;
        if(credits == 0)
            credits = 200;
        nameInput.setText("");
        clearBets();
        spinHistory = new Vector();
        setState(12);
    }

    /**
     * Acts on the key according to state, and always returns true.
     */
    public final boolean keyPressed(int i)
    {
        switch(state)
        {
        case 0:
            if(confirmOpen)
            {
                handleConfirmKey(i);
                return true;
            }
            // Key -85 or a digit (48..57 are the characters '0'..'9') opens the exit dialog with
            // YES selected, before any move is considered.
            if(i == -85 || i >= 48 && i <= 57)
            {
                confirmIndex = 0;
                confirmOpen = true;
            } else
            if(currentCell.getType() == 0)
            {
                if(i == -80)
                    currentCell = secondColumnBet;
                else
                if(i == -83)
                {
                    selectedRow = 0;
                    selectedCol = 0;
                    currentCell = numberCells[0][0];
                } else
                if(i == -82)
                {
                    // Placing adds the chip value to both bet and the spot, which keeps bet equal
                    // to the sum of the amounts. No balance check happens here; the clamp after
                    // the branches limits the next chip instead.
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 7)
            {
                if(i == -81)
                    currentCell = lowBet;
                else
                if(i == -84)
                {
                    selectedRow = 3;
                    selectedCol = 5;
                    currentCell = numberCells[selectedRow][selectedCol];
                } else
                if(i == -83)
                    currentCell = secondDozen;
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 8)
            {
                if(i == -81)
                    currentCell = redBet;
                else
                if(i == -84)
                {
                    selectedRow = 11;
                    selectedCol = 5;
                    currentCell = numberCells[selectedRow][selectedCol];
                } else
                if(i == -80)
                    currentCell = firstDozen;
                else
                if(i == -83)
                    currentCell = thirdDozen;
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 9)
            {
                if(i == -81)
                    currentCell = oddBet;
                else
                if(i == -84)
                {
                    selectedRow = 19;
                    selectedCol = 5;
                    currentCell = numberCells[selectedRow][selectedCol];
                } else
                if(i == -80)
                    currentCell = secondDozen;
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 5)
            {
                if(i == -80)
                    currentCell = blackBet;
                else
                if(i == -83)
                    currentCell = highBet;
                else
                if(i == -84)
                    currentCell = thirdDozen;
                else
                if(i == -81)
                    setState(12);
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 6)
            {
                if(i == -80)
                    currentCell = lowBet;
                else
                if(i == -83)
                    currentCell = redBet;
                else
                if(i == -84)
                    currentCell = firstDozen;
                else
                if(i == -81)
                    setState(12);
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 1)
            {
                if(i == -83)
                    currentCell = evenBet;
                else
                if(i == -84)
                    currentCell = firstDozen;
                else
                if(i == -81)
                    setState(12);
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 2)
            {
                if(i == -80)
                    currentCell = oddBet;
                else
                if(i == -84)
                    currentCell = thirdDozen;
                else
                if(i == -81)
                    setState(12);
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 3)
            {
                if(i == -80)
                    currentCell = evenBet;
                else
                if(i == -83)
                    currentCell = blackBet;
                else
                if(i == -84)
                    currentCell = secondDozen;
                else
                if(i == -81)
                    setState(12);
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 4)
            {
                if(i == -80)
                    currentCell = redBet;
                else
                if(i == -83)
                    currentCell = oddBet;
                else
                if(i == -84)
                    currentCell = secondDozen;
                else
                if(i == -81)
                    setState(12);
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 16)
            {
                // The three column spots enter the grid at row 22, in columns 4, 2 and 0, level
                // with their own numbers.
                if(i == -80)
                {
                    selectedRow = 22;
                    selectedCol = 4;
                    currentCell = numberCells[selectedRow][selectedCol];
                } else
                if(i == -83)
                    currentCell = zeroBet;
                else
                if(i == -84)
                    currentCell = secondColumnBet;
                else
                if(i == -81)
                    currentCell = thirdDozen;
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 17)
            {
                if(i == -80)
                {
                    selectedRow = 22;
                    selectedCol = 2;
                    currentCell = numberCells[selectedRow][selectedCol];
                } else
                if(i == -83)
                    currentCell = zeroBet;
                else
                if(i == -84)
                    currentCell = thirdColumnBet;
                else
                if(i == -81)
                    currentCell = firstColumnBet;
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            if(currentCell.getType() == 18)
            {
                if(i == -80)
                {
                    selectedRow = 22;
                    selectedCol = 0;
                    currentCell = numberCells[selectedRow][selectedCol];
                } else
                if(i == -83)
                    currentCell = zeroBet;
                else
                if(i == -81)
                    currentCell = secondColumnBet;
                else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
            } else
            {
                // In the grid, moving past column 5 picks the dozen the row covers (rows 0..7 hold
                // 1..12 and rows 8..15 hold 13..24). Moving before row 0 reaches zero, and moving
                // past row 22 reaches the column bet level with the current column. Column 0 is a
                // hard edge.
                if(i == -81)
                {
                    if(selectedCol == 5)
                    {
                        if(selectedRow <= 7)
                            currentCell = firstDozen;
                        else
                        if(selectedRow <= 15)
                            currentCell = secondDozen;
                        else
                            currentCell = thirdDozen;
                    } else
                    {
                        selectedCol++;
                        currentCell = numberCells[selectedRow][selectedCol];
                    }
                } else
                if(i == -84)
                {
                    if(selectedCol > 0)
                    {
                        selectedCol--;
                        currentCell = numberCells[selectedRow][selectedCol];
                    }
                } else
                if(i == -80)
                {
                    if(selectedRow == 0)
                    {
                        currentCell = zeroBet;
                    } else
                    {
                        selectedRow--;
                        currentCell = numberCells[selectedRow][selectedCol];
                    }
                } else
                if(i == -83)
                {
                    // Example: row 22, column 3 leads to secondColumnBet, the middle row of
                    // numbers, and columns 4..5 lead to firstColumnBet.
                    if(selectedRow == 22)
                    {
                        if(selectedCol <= 1)
                            currentCell = thirdColumnBet;
                        else
                        if(selectedCol <= 3)
                            currentCell = secondColumnBet;
                        else
                            currentCell = firstColumnBet;
                    } else
                    {
                        selectedRow++;
                        currentCell = numberCells[selectedRow][selectedCol];
                    }
                } else
                if(i == -82)
                {
                    bet += chipValue(chipIndex);
                    currentCell.addAmount(chipValue(chipIndex));
                }
                System.out.println("inside pos=" + selectedRow + "," + selectedCol);
            }
            // Clamping after every key keeps the next chip no larger than the free balance. With
            // credits 200 and bet 160, the balance of 40 caps chipIndex at 2 (25).
            chipIndex = Math.min(chipIndex, maxChipIndex());
            // Once the whole bankroll is staked, placing ends and the menu opens.
            if(credits - bet == 0)
                setState(13);
            // Any key in this state forces the next paint to redraw fully.
            repaintNeeded = true;
            break;

        case 1:
            if(confirmOpen)
            {
                handleConfirmKey(i);
            } else
            if(i == -85 || i >= 48 && i <= 57)
            {
                confirmIndex = 0;
                confirmOpen = true;
            }
            break;

        case 2:
            if(confirmOpen)
            {
                handleConfirmKey(i);
            } else
            if(i == -85 || i >= 48 && i <= 57)
            {
                confirmIndex = 0;
                confirmOpen = true;
            } else
            if(i == -82)
            {
                // The result screen clears the table on -82. An empty bankroll ends the game;
                // otherwise a new round starts at chip selection.
                clearBets();
                if(credits == 0)
                    setState(10);
                else
                    setState(12);
            }
            break;

        case 3:
            if(confirmOpen)
            {
                handleConfirmKey(i);
            } else
            if(i == -85 || i >= 48 && i <= 57)
            {
                confirmIndex = 0;
                confirmOpen = true;
            }
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 11:
        default:
            // These states, and any unknown value, ignore keys.
            return true;

        case 12:
            if(confirmOpen)
            {
                handleConfirmKey(i);
            } else
            if(i == -85 || i >= 48 && i <= 57)
            {
                confirmIndex = 0;
                confirmOpen = true;
            } else
            if(i == -80)
                chipIndex = chipIndex != 0 ? chipIndex - 1 : maxChipIndex();
            else
            if(i == -83)
                chipIndex = chipIndex != maxChipIndex() ? chipIndex + 1 : 0;
            else
            if(i == -81)
                setState(13);
            else
            if(i == -82)
            {
                currentCell = redBet;
                setState(0);
            }
            break;

        case 13:
            return handleMenuKey(i);

        case 10:
            // On the game-over screen, only -82 does anything: it leaves for nextScreen.
            if(i == -82)
                display.showScreen(nextScreen, false);
            break;

        case 14:
            // Key -82 submits only a name that is not blank after trimming, recording the high
            // score. Key -85 skips the entry but saves the bankroll. Every other key edits the
            // name.
            if(i == -82)
            {
                if(!nameInput.getText().trim().equals(""))
                {
                    resources.addHighScore(credits, nameInput.getText().trim());
                    display.showScreen(nextScreen, false);
                }
            } else
            if(i == -85)
            {
                GameResources.saveCredits(credits);
                display.showScreen(nextScreen, false);
            } else
            {
                nameInput.keyPressed(i);
            }
            break;
        }
        return true;
    }

    /**
     * Handles the dialog: -81 selects NO, -84 selects YES, and -82 closes it. Closing on NO just
     * resumes. Closing on YES ends the session, either through name entry when the free balance
     * beats the last entry of highScores, or straight to nextScreen.
     */
    private void handleConfirmKey(int i)
    {
        if(i == -81)
            confirmIndex = Math.min(confirmIndex + 1, 1);
        else
        if(i == -84)
            confirmIndex = Math.max(confirmIndex - 1, 0);
        else
        if(i == -82)
        {
            confirmOpen = false;
            repaintNeeded = true;
            if(confirmIndex == 0)
            {
                // A count-up still running is finished first, so the whole gain is settled and
                // saved.
                if(state == 3)
                {
                    // Example: startScore 200, startBet 30 and winnings 60 give credits 230 at
                    // once.
                    credits = startScore + winnings - startBet;
                    bet = 0;
                    setState(2);
                }
                // The free balance is compared, so chips still placed in states 0, 12 or 13 do not
                // count. After a settled spin, bet is 0 and the whole bankroll counts.
                if(credits - bet > resources.highScores[resources.highScores.length - 1])
                {
                    display.repaint();
                    setState(14);
                } else
                {
                    display.showScreen(nextScreen, false);
                }
            }
        }
    }

    /**
     * Menu in state 13. Keys -80 and -83 move the selection, clamped to the list. Key -84 returns
     * to chip selection only when some balance is free. Key -82 runs the selected item. It always
     * returns true.
     */
    private boolean handleMenuKey(int i)
    {
        if(confirmOpen)
            handleConfirmKey(i);
        else
        if(i == -80)
            menuIndex = Math.max(0, menuIndex - 1);
        else
        if(i == -83)
            menuIndex = Math.min(menuItems.size() - 1, menuIndex + 1);
        else
        if(i == -84)
        {
            if(credits - bet > 0)
                setState(12);
        } else
        if(i == -82)
        {
            // Exit only opens the dialog; no other option has value 3, so the checks below do not
            // also fire.
            if(menuItems.elementAt(menuIndex).equals(exitOption))
            {
                confirmIndex = 0;
                confirmOpen = true;
            }
            if(menuItems.elementAt(menuIndex).equals(clearOption))
            {
                clearBets();
                repaintNeeded = true;
                setState(12);
            } else
            if(menuItems.elementAt(menuIndex).equals(sameOption))
            {
                // Same Bet replaces, not adds: each spot gets its lastAmount from the previous
                // spin, and bet becomes their total. Example: 10 on red and 5 on a straight last
                // round give bet 15, whatever was on the table before.
                int j = 0;
                for(int k = outsideBets.length - 1; k >= 0; k--)
                {
                    j += outsideBets[k].getLastAmount();
                    outsideBets[k].setAmount(outsideBets[k].getLastAmount());
                }

                for(int l = 0; l < 23; l++)
                {
                    for(int i1 = 0; i1 < 6; i1++)
                    {
                        j += numberCells[l][i1].getLastAmount();
                        numberCells[l][i1].setAmount(numberCells[l][i1].getLastAmount());
                    }

                }

                // Adding Spin here lets the staked bet be spun without leaving the menu.
                menuItems.addElement(spinOption);
                bet = j;
                repaintNeeded = true;
            } else
            if(menuItems.elementAt(menuIndex).equals(spinOption))
                setState(1);
        }
        return true;
    }

    public final void stop()
    {
    }

    /**
     * Fills the whole display with black under a full clip.
     */
    private void clearScreen(Graphics g)
    {
        g.setClip(0, 0, display.width, display.height);
        g.setColor(0);
        g.fillRect(0, 0, display.width, display.height);
    }

    /**
     * Draws the current state. In states that can open the dialog, the dialog replaces all other
     * drawing. States 4..9 and 11 draw nothing. Anchor 20 is TOP|LEFT, 17 is TOP|HCENTER and 36 is
     * BOTTOM|LEFT.
     */
    public final void paint(Graphics g)
    {
        g.setClip(0, 0, display.width, display.height);
        switch(state)
        {
        case 0:
            if(confirmOpen)
            {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, confirmIndex);
                break;
            }
            // Table, HUD and control labels are drawn only on a full redraw. Other paints in this
            // state draw only the highlight, the cursor and, when repaintNeeded is set, the bets
            // and chips.
            if(repaintNeeded)
            {
                g.drawImage(resources.tableImage, 0, 81, 20);
                drawHud(g);
                drawControls(g);
            }
            // The selected grid cell is found by identity, because many cells share a type. Its
            // outline spans what the bet covers: a street is three cells tall, a six line two wide
            // and three tall, a corner two by two, and a split two cells along the row or column
            // depending on row parity. The outline pulses through blendColor with glowPhase.
            for(int i = 0; i < 23; i++)
            {
                for(int j = 0; j < 6; j++)
                {
                    if(currentCell == numberCells[i][j])
                    {
                        switch(currentCell.getType())
                        {
                        case 10:
                            g.setColor(blendColor(0xff6600, 0xffffff, glowPhase, 20));
                            // Example: the corner at i = 5, j = 2 gives an outline at (51, 100) of
                            // 34 by 34, covering 8, 9, 11 and 12. Java division makes (j - 1) / 2
                            // zero for j = 0.
                            g.drawRect(18 + (i / 2) * 17 - 1, 100 + ((j - 1) / 2) * 17, 17, 51);
                            break;

                        case 13:
                            g.setColor(blendColor(0xff6600, 0xffffff, glowPhase, 20));
                            g.drawRect(18 + (i / 2) * 17 - 1, 100 + ((j - 1) / 2) * 17, 34, 51);
                            break;

                        case 14:
                            g.setColor(blendColor(0xff6600, 0xffffff, glowPhase, 20));
                            g.drawRect(18 + (i / 2) * 17 - 1, 100 + ((j - 1) / 2) * 17, 17, 17);
                            break;

                        case 15:
                            g.setColor(blendColor(0xff6600, 0xffffff, glowPhase, 20));
                            g.drawRect(18 + (i / 2) * 17 - 1, 100 + ((j - 1) / 2) * 17, (i % 2 != 0 ? 2 : 1) * 17, (i % 2 != 0 ? 1 : 2) * 17);
                            break;

                        case 12:
                            g.setColor(blendColor(0xff6600, 0xffffff, glowPhase, 20));
                            g.drawRect(18 + (i / 2) * 17 - 1, 100 + ((j - 1) / 2) * 17, 34, 34);
                            break;
                        }
                        // Grid points sit half a cell apart at x = 18 + (i + 1) * 17 / 2 and y =
                        // 100 + j * 17 / 2. Row 4, column 3 is (60, 125), and the cursor image is
                        // shifted 6 px left of it.
                        g.drawImage(resources.cursorImage, 18 + ((i + 1) * 17) / 2 - 6, 100 + (j * 17) / 2, 20);
                    }
                }

            }

            if(repaintNeeded)
                drawBets(g);
            // Outside spots have fixed cursor positions. Grid types match no case here.
            switch(currentCell.getType())
            {
            case 0:
                g.drawImage(resources.cursorImage, 3, 125, 20);
                break;

            case 7:
                g.drawImage(resources.cursorImage, 46, 159, 20);
                break;

            case 8:
                g.drawImage(resources.cursorImage, 114, 159, 20);
                break;

            case 9:
                g.drawImage(resources.cursorImage, 182, 159, 20);
                break;

            case 1:
                g.drawImage(resources.cursorImage, 29, 176, 20);
                break;

            case 3:
                g.drawImage(resources.cursorImage, 97, 176, 20);
                break;

            case 4:
                g.drawImage(resources.cursorImage, 131, 176, 20);
                break;

            case 5:
                g.drawImage(resources.cursorImage, 165, 176, 20);
                break;

            case 6:
                g.drawImage(resources.cursorImage, 63, 176, 20);
                break;

            case 2:
                g.drawImage(resources.cursorImage, 199, 176, 20);
                break;

            case 16:
                g.drawImage(resources.cursorImage, 224, 142, 20);
                break;

            case 17:
                g.drawImage(resources.cursorImage, 224, 125, 20);
                break;

            case 18:
                g.drawImage(resources.cursorImage, 224, 108, 20);
                break;
            }
            if(repaintNeeded)
                drawChips(g);
            repaintNeeded = false;
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 11:
        default:
            return;

        case 2:
            if(confirmOpen)
            {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, confirmIndex);
                break;
            }
            // The newest result sits at the front of spinHistory and picks the zero, red or black
            // number image.
            int k = ((Integer)spinHistory.firstElement()).intValue();
            clearScreen(g);
            g.drawImage(resources.headerImage, 0, 0, 20);
            resources.hudFont.drawString(g, "$" + startBet, 153, 70, false);
            resources.hudFont.drawString(g, "$" + credits, 64, 70, false);
            g.drawImage(resources.wheelPanelImage, 0, 98, 20);
            drawHistory(g);
            if(k == 0)
                g.drawImage(resources.zeroNumberImage, 127, 175, 20);
            else
            if(isRedNumber(k))
                g.drawImage(resources.redNumberImage, 127, 175, 20);
            else
                g.drawImage(resources.blackNumberImage, 127, 175, 20);
            resources.hudFont.drawString(g, "" + k, 180, 190, false);
            // The gain shown is floored at 0, so a loss or a break-even shows $0. The stake shown
            // is startBet.
            resources.hudFont.drawString(g, "$" + (winnings - startBet <= 0 ? 0 : winnings - startBet), 210, 70, false);
            System.out.println("paintSpun() winnings=" + winnings + ",startBet=" + startBet);
            g.drawImage(resources.buttonImage, centerX, 260, 17);
            resources.hudFont.drawString(g, "OK", centerX, 256 + (resources.buttonImage.getHeight() - resources.hudFont.getHeight()) / 2, false);
            break;

        case 3:
            if(confirmOpen)
            {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, confirmIndex);
                break;
            }
            int i1 = ((Integer)spinHistory.firstElement()).intValue();
            clearScreen(g);
            g.drawImage(resources.headerImage, 0, 0, 20);
            resources.hudFont.drawString(g, "$" + startBet, 153, 70, false);
            resources.hudFont.drawString(g, "$" + credits, 64, 70, false);
            g.drawImage(resources.wheelPanelImage, 0, 98, 20);
            drawHistory(g);
            if(i1 == 0)
                g.drawImage(resources.zeroNumberImage, 127, 175, 20);
            else
            if(isRedNumber(i1))
                g.drawImage(resources.redNumberImage, 127, 175, 20);
            else
                g.drawImage(resources.blackNumberImage, 127, 175, 20);
            resources.hudFont.drawString(g, "" + i1, 180, 190, false);
            // The gain shown grows with the count: a net gain of 30 at countFrame 10 of 20 shows
            // $15.
            resources.hudFont.drawString(g, "$" + (((winnings - startBet) * countFrame) / countTotal), 210, 70, false);
            break;

        case 13:
            if(confirmOpen)
            {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, confirmIndex);
                break;
            }
            g.drawImage(resources.tableImage, 0, 81, 20);
            g.drawImage(resources.controlBarImage, 0, 304, 36);
            // The highlight button for the selected option is drawn at a fixed x: Exit 5, Clear
            // 64, Same 123, Spin 182.
            if(menuItems.elementAt(menuIndex).equals(exitOption))
                g.drawImage(resources.buttonImage, 5, 266, 20);
            else
            if(menuItems.elementAt(menuIndex).equals(clearOption))
                g.drawImage(resources.buttonImage, 64, 266, 20);
            else
            if(menuItems.elementAt(menuIndex).equals(sameOption))
                g.drawImage(resources.buttonImage, 123, 266, 20);
            else
            if(menuItems.elementAt(menuIndex).equals(spinOption))
                g.drawImage(resources.buttonImage, 182, 266, 20);
            drawHud(g);
            drawBets(g);
            drawChips(g);
            resources.hudFont.drawString(g, "Exit", 32, 274, false);
            resources.hudFont.drawString(g, "Clear", 92, 270, false);
            resources.hudFont.drawString(g, "Bet", 92, 270 + resources.hudFont.getHeight() + 2, false);
            resources.hudFont.drawString(g, "Same", 149, 270, false);
            resources.hudFont.drawString(g, "Bet", 149, 270 + resources.hudFont.getHeight() + 2, false);
            resources.hudFont.drawString(g, "Spin", 208, 274, false);
            break;

        case 10:
            clearScreen(g);
            drawHud(g);
            resources.hudFont.drawString(g, "Game Over", centerX, centerY, false);
            g.drawImage(resources.controlBarImage, 0, 304, 36);
            g.drawImage(resources.buttonImage, 5, 266, 20);
            resources.hudFont.drawString(g, "Exit", 32, 274, false);
            resources.hudFont.drawString(g, "Clear", 92, 270, false);
            resources.hudFont.drawString(g, "Bet", 92, 270 + resources.hudFont.getHeight() + 2, false);
            resources.hudFont.drawString(g, "Same", 149, 270, false);
            resources.hudFont.drawString(g, "Bet", 149, 270 + resources.hudFont.getHeight() + 2, false);
            resources.hudFont.drawString(g, "Spin", 208, 274, false);
            break;

        case 1:
            if(confirmOpen)
            {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, confirmIndex);
                break;
            }
            clearScreen(g);
            drawHud(g);
            g.drawImage(resources.wheelPanelImage, 0, 98, 20);
            drawHistory(g);
            // The wheel alternates between two images on the parity of spinFrame.
            switch(spinFrame % 2)
            {
            case 0:
                g.drawImage(resources.wheelImage1, 127, 175, 20);
                break;

            case 1:
                g.drawImage(resources.wheelImage2, 127, 175, 20);
                break;
            }
            break;

        case 12:
            if(confirmOpen)
            {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, confirmIndex);
                break;
            }
            clearScreen(g);
            g.drawImage(resources.tableImage, 0, 81, 20);
            drawHud(g);
            drawControls(g);
            drawBets(g);
            drawChips(g);
            // The chip cursor x comes from the same positions drawChips uses, centred with the
            // size of chipButton5.
            g.drawImage(resources.cursorImage, (new int[] {
                15, 60, 105, 150, 195
            })[chipIndex] - 6 + resources.chipButton5.getWidth() / 2, 197 + resources.chipButton5.getHeight() / 2, 20);
            break;

        case 14:
        {
            // drawDialog returns the box bottom. The input field sits 20 px above it, inside the
            // trailing blank lines of the message.
            int l = drawDialog(g, "New High Score!", "You obtained a score of $" + credits + ".\n\nYour score has made it onto the High Score table!\n\nPlease enter your name using the keypad and press OK to submit.\n\n\n", 0x9199ab, null, 0);
            g.setColor(0xffff00);
            g.drawRect(60, l - 20, display.width - 120, 12);
            g.setColor(0x333388);
            g.fillRect(61, l - 19, display.width - 122, 10);
            resources.smallFont.drawString(g, nameInput.getText() + (nameCursor / 7 != 0 ? "" : "_"), 63, l - 18, true);
            break;
        }
        }
    }

    /**
     * Draws a centred box with the title, the wrapped text and optional option rows, and returns
     * its bottom y. The height is 27 px plus 10 per line, plus 13 per option and 4 more when
     * options exist: 5 lines and 2 options give 107. Three round rectangles form the coloured
     * border, a white ring and the dark fill.
     */
    private int drawDialog(Graphics g, String title, String text, int color, String options[], int selected)
    {
        g.setClip(0, 0, display.width, display.height);
        Vector lines = engine.GameCanvas.wrapText(text, resources.smallFont, display.width - 28);
        int k = 27 + lines.size() * 10;
        if(options != null && options.length > 0)
            k += options.length * 13 + 4;
        int l = (display.height - k) / 2;
        g.setColor(color);
        g.fillRoundRect(8, l - 2, (display.width - 20) + 5, k + 4, 15, 15);
        g.setColor(0xffffff);
        g.fillRoundRect(10, l, (display.width - 20) + 1, k, 15, 15);
        g.setColor(0x27385d);
        g.fillRoundRect(12, l + 2, (display.width - 20) - 3, k - 4, 15, 15);
        resources.dialogFont.drawString(g, title, display.width / 2, l + 6, false);
        display.drawWrappedText(lines, resources.smallFont, display.width - 28, 14, l + 20, false);
        for(int i1 = 0; options != null && i1 < options.length; i1++)
        {
            // Options stack up from the bottom of the box, the last one 29 px above it before the
            // font height is added. The selected row gets a yellow bar and selectedFont.
            int j1 = (l + k - 16 - (options.length - i1) * 13) + resources.smallFont.getHeight();
            if(i1 == selected)
            {
                g.setColor(0xfcca00);
                g.fillRect(14, j1 - 3, display.width - 28, 12);
            }
            (i1 != selected ? resources.dialogFont : resources.selectedFont).drawString(g, options[i1], display.width / 2, j1 - 2, false);
        }

        return l + k;
    }

    /**
     * Header showing the stake and the free balance credits - bet.
     */
    private void drawHud(Graphics g)
    {
        g.drawImage(resources.headerImage, 0, 0, 20);
        resources.hudFont.drawString(g, "$" + bet, 153, 70, false);
        resources.hudFont.drawString(g, "$" + (credits - bet), 64, 70, false);
    }

    private void drawControls(Graphics g)
    {
        g.drawImage(resources.controlBarImage, 0, 304, 36);
        resources.hudFont.drawString(g, "Exit", 32, 274, false);
        resources.hudFont.drawString(g, "Clear", 92, 270, false);
        resources.hudFont.drawString(g, "Bet", 92, 270 + resources.hudFont.getHeight() + 2, false);
        resources.hudFont.drawString(g, "Same", 149, 270, false);
        resources.hudFont.drawString(g, "Bet", 149, 270 + resources.hudFont.getHeight() + 2, false);
        resources.hudFont.drawString(g, "Spin", 208, 274, false);
    }

    /**
     * Returns the largest chip image whose threshold the amount reaches. Example: 35 gives chip25,
     * and every amount below 10 gives chip5.
     */
    private Image chipImage(int i)
    {
        if(i >= 100)
            return resources.chip100;
        if(i >= 50)
            return resources.chip50;
        if(i >= 25)
            return resources.chip25;
        if(i >= 10)
            return resources.chip10;
        else
            return resources.chip5;
    }

    /**
     * Grid chips are drawn only on a full redraw, centred on the grid point with anchor 3
     * (HCENTER|VCENTER). Outside chips are drawn every call.
     */
    private void drawBets(Graphics g)
    {
        for(int i = 0; i < 23; i++)
        {
            for(int j = 0; j < 6; j++)
                if(repaintNeeded && numberCells[i][j].getAmount() > 0)
                    g.drawImage(chipImage(numberCells[i][j].getAmount()), 18 + ((i + 1) * 17) / 2, 100 + (j * 17) / 2, 3);

        }

        if(zeroBet.getAmount() > 0)
            g.drawImage(chipImage(zeroBet.getAmount()), (18 - resources.chip5.getWidth()) / 2, 117, 20);
        if(firstDozen.getAmount() > 0)
            g.drawImage(chipImage(firstDozen.getAmount()), 43, 151, 20);
        if(secondDozen.getAmount() > 0)
            g.drawImage(chipImage(secondDozen.getAmount()), 111, 151, 20);
        if(thirdDozen.getAmount() > 0)
            g.drawImage(chipImage(thirdDozen.getAmount()), 179, 151, 20);
        if(oddBet.getAmount() > 0)
            g.drawImage(chipImage(oddBet.getAmount()), 162, 168, 20);
        if(evenBet.getAmount() > 0)
            g.drawImage(chipImage(evenBet.getAmount()), 60, 168, 20);
        if(lowBet.getAmount() > 0)
            g.drawImage(chipImage(lowBet.getAmount()), 26, 168, 20);
        if(highBet.getAmount() > 0)
            g.drawImage(chipImage(highBet.getAmount()), 196, 168, 20);
        if(redBet.getAmount() > 0)
            g.drawImage(chipImage(redBet.getAmount()), 94, 168, 20);
        if(blackBet.getAmount() > 0)
            g.drawImage(chipImage(blackBet.getAmount()), 128, 168, 20);
        if(firstColumnBet.getAmount() > 0)
            g.drawImage(chipImage(firstColumnBet.getAmount()), 222, 134, 20);
        if(secondColumnBet.getAmount() > 0)
            g.drawImage(chipImage(secondColumnBet.getAmount()), 222, 117, 20);
        if(thirdColumnBet.getAmount() > 0)
            g.drawImage(chipImage(thirdColumnBet.getAmount()), 222, 100, 20);
    }

    /**
     * Shows only the chip buttons the free balance can afford, lifting the selected one by 5 px. A
     * maxChipIndex of -1 draws none.
     */
    private void drawChips(Graphics g)
    {
        int i = maxChipIndex();
        if(i == 4)
            g.drawImage(resources.chipButton100, 195, 197 - (chipIndex != 4 ? 0 : 5), 20);
        if(i >= 3)
            g.drawImage(resources.chipButton50, 150, 197 - (chipIndex != 3 ? 0 : 5), 20);
        if(i >= 2)
            g.drawImage(resources.chipButton25, 105, 197 - (chipIndex != 2 ? 0 : 5), 20);
        if(i >= 1)
            g.drawImage(resources.chipButton10, 60, 197 - (chipIndex != 1 ? 0 : 5), 20);
        if(i >= 0)
            g.drawImage(resources.chipButton5, 15, 197 - (chipIndex != 0 ? 0 : 5), 20);
    }

    /**
     * Draws up to eight recent results. The newest is at x 205, and each older one is 28 px
     * further left: green for 0, red for red numbers, black for the rest.
     */
    private void drawHistory(Graphics g)
    {
        for(int i = 0; i < Math.min(8, spinHistory.size()); i++)
        {
            int j = ((Integer)spinHistory.elementAt(i)).intValue();
            g.setColor(j == 0 ? 0xff00 : isRedNumber(j) ? 0xff0000 : 0);
            g.fillRect(233 - (i + 1) * 28, 105, 27, 28);
            resources.hudFont.drawString(g, "" + j, 233 - (i + 1) * 28 + 14, 105 + (28 - resources.hudFont.getHeight()) / 2, false);
        }

    }

    /**
     * Advances animations. It returns true in states 0, 1, 3 and 14 unless the dialog is open, and
     * false in every other state.
     */
    public final boolean tick(int i)
    {
        switch(state)
        {
        case 0:
            if(confirmOpen)
            {
                return false;
            } else
            {
                // The first addition tests the bound; if it is crossed, the reversed second
                // addition undoes it. glowPhase starts at 0 and moves by two, so it runs 18, 20,
                // 20, 18 at the top and stays within 0..20.
                glowPhase += glowStep;
                if(glowPhase < 0 || glowPhase > 20)
                    glowStep = -glowStep;
                glowPhase += glowStep;
                return true;
            }

        case 1:
            if(confirmOpen)
            {
                return false;
            } else
            {
                // Pacing traced: with delay 0 or 1, spinFrame advances every tick; from frame 45
                // it advances every second tick, and from 53 every fifth tick.
                frameDelayCounter++;
                if(spinFrame == 35)
                {
                    frameDelay = 1;
                    System.out.println("delay at " + frameDelay);
                } else
                if(spinFrame == 45)
                {
                    frameDelay = 2;
                    System.out.println("delay at " + frameDelay);
                } else
                if(spinFrame == 53)
                {
                    frameDelay = 5;
                    System.out.println("delay at " + frameDelay);
                } else
                if(spinFrame == 55)
                {
                    // The result comes from random.nextInt() reduced modulo 37. It is inserted at
                    // the front of the history, and each spot's return is summed into winnings.
                    int j = Math.abs(random.nextInt()) % 37;
                    winnings = 0;
                    spinHistory.insertElementAt(new Integer(j), 0);
                    // Each term is a total return, stake included. The multiples are 36 for zero
                    // and straights, 18 for splits, 12 for streets, 9 for corners, 6 for six
                    // lines, 3 for dozens and columns, and 2 (shift by one) for even-money bets.
                    // Zero loses every even-money, dozen and column bet.
                    winnings += j != 0 ? 0 : zeroBet.getAmount() * 36;
                    winnings += !isRedNumber(j) ? 0 : redBet.getAmount() << 1;
                    winnings += isRedNumber(j) || j == 0 ? 0 : blackBet.getAmount() << 1;
                    winnings += j % 2 != 0 || j == 0 ? 0 : evenBet.getAmount() << 1;
                    winnings += j % 2 == 0 || j == 0 ? 0 : oddBet.getAmount() << 1;
                    winnings += j < 1 || j > 12 ? 0 : firstDozen.getAmount() * 3;
                    winnings += j < 13 || j > 24 ? 0 : secondDozen.getAmount() * 3;
                    winnings += j < 25 || j > 36 ? 0 : thirdDozen.getAmount() * 3;
                    winnings += j < 1 || j > 18 ? 0 : lowBet.getAmount() << 1;
                    winnings += j < 19 || j > 36 ? 0 : highBet.getAmount() << 1;
                    winnings += j % 3 != 0 || j == 0 ? 0 : thirdColumnBet.getAmount() * 3;
                    // (j - 2) % 3 is 0 for 2, 5 ... 35. Java keeps the sign of the remainder, so j
                    // = 0 gives -2 here and -1 on the next line, and both miss.
                    winnings += (j - 2) % 3 != 0 ? 0 : secondColumnBet.getAmount() * 3;
                    winnings += (j - 1) % 3 != 0 ? 0 : firstColumnBet.getAmount() * 3;
                    for(int i1 = 0; i1 < 23; i1++)
                    {
                        for(int l = 0; l < 6; l++)
                            switch(numberCells[i1][l].getType())
                            {
                            case 15:
                            {
                                // Example: row 0, column 2 covers 3 and 2. Row 1, column 1 covers
                                // 3 and 6, because odd rows add 3 for the number across.
                                int i2 = 3 * (i1 / 2) + 3 - (l - 1) / 2;
                                int l2 = 3 * (i1 / 2) + 3 - l / 2 + (i1 % 2 != 0 ? 3 : 0);
                                winnings += j != i2 && j != l2 ? 0 : numberCells[i1][l].getAmount() * 18;
                                break;
                            }

                            case 14:
                            {
                                // Example: row 4, column 3 pays on 8.
                                int j2 = 3 * (i1 / 2) + 3 - (l - 1) / 2;
                                winnings += j != j2 ? 0 : numberCells[i1][l].getAmount() * 36;
                                break;
                            }

                            case 10:
                            {
                                // Example: row 4 pays on 7 to 9.
                                int k2 = i1 / 2 + 1;
                                winnings += j < k2 * 3 - 2 || j > k2 * 3 ? 0 : numberCells[i1][l].getAmount() * 12;
                                break;
                            }

                            case 12:
                            {
                                // Example: row 5, column 2 pays on 9, 8, 12 and 11.
                                int j1 = 3 * (i1 / 2) + 3 - (l - 1) / 2;
                                int i3 = j1 + 3;
                                winnings += j != j1 && j != i3 && j != j1 - 1 && j != j1 - 1 + 3 ? 0 : numberCells[i1][l].getAmount() * 9;
                                break;
                            }

                            case 13:
                            {
                                // Example: row 1 pays on 1 to 6.
                                int k1 = i1 / 2 + 1;
                                int j3 = k1 + 1;
                                winnings += j < k1 * 3 - 2 || j > j3 * 3 ? 0 : numberCells[i1][l].getAmount() * 6;
                                break;
                            }
                            }
                    }

                    System.out.println("you won $" + (winnings - bet));
                    // A net of zero or less, including break-even or partial returns, is settled
                    // at once, stake included, and goes straight to the result. Example: 10 on red
                    // and 10 on black, red hits: winnings 20, bet 20, credits unchanged, bet 0.
                    // Only a net gain goes through the count-up in state 3.
                    if(winnings - bet <= 0)
                    {
                        credits += winnings - bet;
                        bet = 0;
                        setState(2);
                    } else
                    {
                        setState(3);
                    }
                }
                // The frame advance follows the result check. The frame 55 branch changes state,
                // so it runs only once.
                if(spinFrame <= 55 && frameDelayCounter >= frameDelay)
                {
                    frameDelayCounter = 0;
                    spinFrame++;
                }
                return true;
            }

        case 3:
            if(confirmOpen)
            {
                return false;
            } else
            {
                // Example: startScore 200, startBet 30 and winnings 60. At countFrame 10, credits
                // is 215 and bet is 15; at 20, credits is 230 and bet is 0, and the result screen
                // follows. Meanwhile the free balance rises from 170 to 230.
                countFrame++;
                credits = startScore + (((winnings - startBet) * countFrame) / countTotal);
                bet = startBet - ((startBet * countFrame) / countTotal);
                System.out.println("bet=" + bet);
                if(countFrame >= countTotal)
                    setState(2);
                return true;
            }

        case 14:
            nameCursor = (nameCursor + 1) % 14;
            return true;

        case 2:
        default:
            return false;
        }
    }

    /**
     * Switches state and prepares it. Case 2 delegates to finishSpin, which sets state itself.
     * Case 11 and unknown values leave state unchanged.
     */
    private void setState(int i)
    {
        switch(i)
        {
        case 0:
            System.out.println("toPlace");
            // Placing always starts from grid cell 0,0 for later grid moves, with a full redraw
            // and the glow moving upward.
            selectedRow = 0;
            selectedCol = 0;
            repaintNeeded = true;
            glowStep = 1;
            state = i;
            break;

        case 1:
            System.out.println("toSpin");
            state = i;
            // The snapshot must happen before tick changes credits or bet.
            startScore = credits;
            startBet = bet;
            frameDelay = 0;
            frameDelayCounter = 0;
            spinFrame = 0;
            break;

        case 2:
            finishSpin();
            break;

        case 3:
            System.out.println("toCount");
            countFrame = 0;
            countTotal = 20;
            state = i;
            break;

        case 10:
            System.out.println("toEnd");
            // The game-over menu holds only Exit.
            menuItems = new Vector();
            menuItems.addElement(exitOption);
            menuIndex = menuItems.indexOf(exitOption);
            state = i;
            break;

        case 11:
        default:
            return;

        case 12:
            System.out.println("toSelectChip");
            // Each entry to chip selection resets the chip to 5.
            chipIndex = 0;
            state = i;
            break;

        case 13:
            System.out.println("toChoose");
            menuItems = new Vector();
            menuItems.addElement(exitOption);
            menuItems.addElement(clearOption);
            // Same is offered only after at least one spin whose stake (startBet) the balance
            // still covers, and Spin only when something is staked. The default selection is Spin
            // when it exists, otherwise Exit. spinHistory is created only in start(), so start()
            // must run before this state is entered.
            if(spinHistory.size() >= 1 && startBet <= credits)
                menuItems.addElement(sameOption);
            if(bet > 0)
                menuItems.addElement(spinOption);
            if(bet > 0)
                menuIndex = menuItems.indexOf(spinOption);
            else
                menuIndex = menuItems.indexOf(exitOption);
            state = i;
            break;

        case 14:
            System.out.println("toNameEntry");
            state = i;
            break;
        }
    }

    /**
     * Records each spot's amount as lastAmount for Same Bet, saves the bankroll and shows the
     * result. Every caller settles credits first, so the saved value includes the spin's outcome.
     */
    private void finishSpin()
    {
        System.out.println("toSpun");
        for(int i = outsideBets.length - 1; i >= 0; i--)
            outsideBets[i].setLastAmount(outsideBets[i].getAmount());

        for(int j = 0; j < 23; j++)
        {
            for(int k = 0; k < 6; k++)
                numberCells[j][k].setLastAmount(numberCells[j][k].getAmount());

        }

        GameResources.saveCredits(credits);
        state = 2;
    }

    /**
     * Maps chip index 0..4 to 5, 10, 25, 50 and 100; any other index gives 0.
     */
    private static int chipValue(int i)
    {
        switch(i)
        {
        case 0:
            return 5;

        case 1:
            return 10;

        case 2:
            return 25;

        case 3:
            return 50;

        case 4:
            return 100;
        }
        return 0;
    }

    /**
     * Returns the highest chip index the free balance covers. Example: 40 gives 2, and 3 gives -1.
     */
    private int maxChipIndex()
    {
        if(credits - bet >= 100)
            return 4;
        if(credits - bet >= 50)
            return 3;
        if(credits - bet >= 25)
            return 2;
        if(credits - bet >= 10)
            return 1;
        return credits - bet < 5 ? -1 : 0;
    }

    // Mixes each RGB channel of the first colour toward the second by k/20
    private static int blendColor(int i, int j, int k, int l)
    {
        int i1 = 0;
        for(int j1 = 0; j1 < 3; j1++)
        {
            int k1 = 255 << j1 * 8;
            // Each channel is masked in place, so the products never spill into a neighbour.
            // Example: 0xff6600 blended toward 0xffffff at k = 10 gives 0xffb27f, k = 0 keeps the
            // first colour and k = 20 gives the second.
            i1 += ((i & k1) - ((i & k1) * k) / 20 + (k * (j & k1)) / 20) & k1;
        }

        return i1;
    }

    /**
     * Linear scan of the eighteen red numbers; 0 is never red.
     */
    private boolean isRedNumber(int i)
    {
        for(int j = redNumbers.length - 1; j >= 0; j--)
            if(i == redNumbers[j])
                return true;

        return false;
    }

    /**
     * Zeroes every spot's amount and the total stake. lastAmount is left as it is, so Same Bet
     * still restores the previous round.
     */
    private void clearBets()
    {
        for(int i = outsideBets.length - 1; i >= 0; i--)
            outsideBets[i].setAmount(0);

        for(int j = 0; j < 23; j++)
        {
            for(int k = 0; k < 6; k++)
                numberCells[j][k].setAmount(0);

        }

        bet = 0;
    }
}
