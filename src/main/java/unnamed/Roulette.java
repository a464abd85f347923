/*
 * Runs a roulette table as a Screen: the player picks a chip value, moves a cursor over a 23×6
 * inside-bet grid and thirteen outside spots to stake chips, then spins, and the result is paid
 * out and counted into the balance. keyPressed, tick and paint each switch on the int state field,
 * and only changeState and finishSpin assign it, resetting the counters each state needs. score
 * holds the whole credit total, chips still on the table included, and bet the staked part, so
 * drawBalance shows score - bet as the free balance. A YES/NO exit dialog can overlay most states
 * through the confirming flag, and confirming it may lead to high-score name entry before control
 * returns to the menu screen.
 */
package unnamed;

import engine.GameCanvas;
import engine.Screen;
import engine.TextInput;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Roulette implements Screen {
    /**
     * Builds every bet spot once; they are reused for each game, since start() and clearBets only
     * zero their amounts. The four Integer choices are compared by equals against menuOptions
     * entries. score begins as the saved credits and start() later replaces a zero balance with
     * 200.
     */
    Roulette(GameCanvas canvas, GameResources resources, MainMenu menu) {
        clearChoice = new Integer(0);
        sameChoice = new Integer(1);
        spinChoice = new Integer(2);
        exitChoice = new Integer(3);
        centerX = canvas.width / 2;
        centerY = canvas.height / 2;
        display = canvas;
        this.resources = resources;
        nextScreen = menu;
        nameInput = new TextInput(resources.smallFont, 180, 20, false);
        random = new Random();
        score = resources.savedCredits;
        // The eighteen red numbers, read by isRedNumber for payouts, the result tile colour and
        // the history strip.
        redNumbers = (new int[] {
            1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 
            21, 23, 25, 27, 30, 32, 34, 36
        });
        // Each outside spot gets a type of its own (0–9, 16–18), distinct from the grid types 10
        // and 12–15, so keyPressed, paint and the payout step can tell which spot the cursor is on
        // from getType alone.
        zeroSpot = new BetSpot(0);
        lowSpot = new BetSpot(1);
        oddSpot = new BetSpot(5);
        redSpot = new BetSpot(3);
        blackSpot = new BetSpot(4);
        evenSpot = new BetSpot(6);
        highSpot = new BetSpot(2);
        dozen1Spot = new BetSpot(7);
        dozen2Spot = new BetSpot(8);
        dozen3Spot = new BetSpot(9);
        column1Spot = new BetSpot(16);
        column2Spot = new BetSpot(17);
        column3Spot = new BetSpot(18);
        // Groups all thirteen outside spots so clearBets, Same Bet and finishSpin can loop over
        // them together with the grid.
        outsideSpots = (new BetSpot[] {
            zeroSpot, lowSpot, highSpot, oddSpot, evenSpot, redSpot, blackSpot, dozen1Spot, dozen2Spot, dozen3Spot, 
            column1Spot, column2Spot, column3Spot
        });
        // Inside-bet grid: the spot type follows the parity of column and row
        spots = new BetSpot[23][6];
        // Grid indices run at half-cell resolution: even i is the middle of number column i/2 and
        // odd i the line between two columns, while odd j is a number row, even j a line between
        // rows and j = 0 the outer edge. With twelve columns this gives 23 values of i and 6 of j.
        for (int i = 0; i < 23; i++) {
            for (int j = 0; j < 6; j++) {
                int k;
                // On the outer edge, even i is a three-number street (paid ×12) and odd i a
                // six-number line across two columns (paid ×6).
                if (j == 0) {
                    if (i % 2 == 0) {
                        k = 10;
                    } else {
                        k = 13;
                    }
                } else if (j % 2 == 0) {
                    if (i % 2 != 0) {
                        k = 12;
                    } else {
                        k = 15;
                    }
                } else if (i % 2 == 0) {
                    k = 14;
                } else {
                    k = 15;
                }
                BetSpot betspot = new BetSpot(k);
                spots[i][j] = betspot;
            }

        }

        canvas.register(this, 40, 40);
        // The table opens on chip selection.
        changeState(12);
    }

    public void setCanvas(GameCanvas canvas) {
    }

    /**
     * Prepares a fresh visit: a zero balance is topped up to 200, the name field and all stakes
     * are cleared, and the result history is recreated. recentResults exists only after this call,
     * so start must run before a spin or the action menu reads it. lastAmounts are not cleared,
     * but Same Bet is offered only once recentResults holds a result.
     */
    public void start() {
        confirming = false;
        if (score == 0) score = 200;
        nameInput.setText("");
        clearBets();
        recentResults = new Vector();
        changeState(12);
    }

    /**
     * Handles a key for the current state and returns true on every path, handleMenuKey's
     * included. Codes 48–57 are the digit keys; with -85 they open the exit dialog in states 0, 1,
     * 2, 3 and 12.
     */
    public boolean keyPressed(int i) {
        switch (state) {
        case 0:
            if (confirming) {
                handleDialogKey(i);
                break;
            }
            // Opening the dialog preselects index 0, which is YES.
            if (i == -85 || i >= 48 && i <= 57) {
                dialogIndex = 0;
                confirming = true;
            } else if (currentSpot.getType() == 0) {
                // From zero, -83 enters the grid at cell (0,0), the street over the first number
                // column.
                if (i == -80) currentSpot = column2Spot; else if (i == -83) {
                    cursorCol = 0;
                    cursorRow = 0;
                    currentSpot = spots[0][0];
                } else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 7) {
                // Each dozen drops into the grid's bottom row j = 5 at a column inside its own
                // block of numbers: i = 3, 11 or 19.
                if (i == -81) currentSpot = lowSpot; else if (i == -84) {
                    cursorCol = 3;
                    cursorRow = 5;
                    currentSpot = spots[cursorCol][cursorRow];
                } else if (i == -83) currentSpot = dozen2Spot; else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 8) {
                if (i == -81) currentSpot = redSpot; else if (i == -84) {
                    cursorCol = 11;
                    cursorRow = 5;
                    currentSpot = spots[cursorCol][cursorRow];
                } else if (i == -80) currentSpot = dozen1Spot; else if (i == -83) currentSpot = dozen3Spot; else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 9) {
                if (i == -81) currentSpot = oddSpot; else if (i == -84) {
                    cursorCol = 19;
                    cursorRow = 5;
                    currentSpot = spots[cursorCol][cursorRow];
                } else if (i == -80) currentSpot = dozen2Spot; else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 5) {
                // From the even-money row at the bottom, -81 leaves placing and returns to chip
                // selection.
                if (i == -80) currentSpot = blackSpot; else if (i == -83) currentSpot = highSpot; else if (i == -84) currentSpot = dozen3Spot; else if (i == -81) changeState(12); else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 6) {
                if (i == -80) currentSpot = lowSpot; else if (i == -83) currentSpot = redSpot; else if (i == -84) currentSpot = dozen1Spot; else if (i == -81) changeState(12); else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 1) {
                if (i == -83) currentSpot = evenSpot; else if (i == -84) currentSpot = dozen1Spot; else if (i == -81) changeState(12); else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 2) {
                if (i == -80) currentSpot = oddSpot; else if (i == -84) currentSpot = dozen3Spot; else if (i == -81) changeState(12); else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 3) {
                if (i == -80) currentSpot = evenSpot; else if (i == -83) currentSpot = blackSpot; else if (i == -84) currentSpot = dozen2Spot; else if (i == -81) changeState(12); else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 4) {
                if (i == -80) currentSpot = redSpot; else if (i == -83) currentSpot = oddSpot; else if (i == -84) currentSpot = dozen2Spot; else if (i == -81) changeState(12); else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 16) {
                // Column spots enter the grid at the right edge, i = 22, at the row level of that
                // spot: column1 at j = 4, column2 at j = 2, column3 at j = 0.
                if (i == -80) {
                    cursorCol = 22;
                    cursorRow = 4;
                    currentSpot = spots[cursorCol][cursorRow];
                } else if (i == -83) currentSpot = zeroSpot; else if (i == -84) currentSpot = column2Spot; else if (i == -81) currentSpot = dozen3Spot; else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 17) {
                if (i == -80) {
                    cursorCol = 22;
                    cursorRow = 2;
                    currentSpot = spots[cursorCol][cursorRow];
                } else if (i == -83) currentSpot = zeroSpot; else if (i == -84) currentSpot = column3Spot; else if (i == -81) currentSpot = column1Spot; else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else if (currentSpot.getType() == 18) {
                if (i == -80) {
                    cursorCol = 22;
                    cursorRow = 0;
                    currentSpot = spots[cursorCol][cursorRow];
                } else if (i == -83) currentSpot = zeroSpot; else if (i == -81) currentSpot = column2Spot; else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
            } else {
                if (i == -81) {
                    // Leaving the bottom row picks the dozen under the cursor: i up to 7 covers
                    // number columns 0–3, numbers 1–12; i up to 15 covers 13–24; the rest 25–36.
                    if (cursorRow == 5) if (cursorCol <= 7) currentSpot = dozen1Spot; else if (cursorCol <= 15) currentSpot = dozen2Spot; else currentSpot = dozen3Spot; else {
                        cursorRow++;
                        currentSpot = spots[cursorCol][cursorRow];
                    }
                } else if (i == -84) {
                    if (cursorRow > 0) {
                        cursorRow--;
                        currentSpot = spots[cursorCol][cursorRow];
                    }
                } else if (i == -80) {
                    // Past the left edge lies the zero spot; cursorCol stays 0 so -83 from zero
                    // resumes here.
                    if (cursorCol == 0) currentSpot = zeroSpot; else {
                        cursorCol--;
                        currentSpot = spots[cursorCol][cursorRow];
                    }
                } else if (i == -83) {
                    // Past the right edge, rows 0–1 go to column3, whose top-row numbers are
                    // multiples of 3, rows 2–3 to column2 and rows 4–5 to column1.
                    if (cursorCol == 22) if (cursorRow <= 1) currentSpot = column3Spot; else if (cursorRow <= 3) currentSpot = column2Spot; else currentSpot = column1Spot; else {
                        cursorCol++;
                        currentSpot = spots[cursorCol][cursorRow];
                    }
                } else if (i == -82) {
                    bet += chipValue(chipIndex);
                    currentSpot.addAmount(chipValue(chipIndex));
                }
                System.out.println("inside pos=" + cursorCol + "," + cursorRow);
            }
            // Clamping after every key keeps the selected chip within the free balance for the
            // next press. E.g. score 110 with the 50 chip: one press leaves 60 free and index 3, a
            // second leaves 10 free and drops the index to 1 (10), a third leaves 0.
            chipIndex = Math.min(chipIndex, maxAffordableChip());
            // With nothing left to stake, control moves straight to the action menu.
            if (score - bet == 0) changeState(13);
            fullRedraw = true;
            break;

        case 1:
            // While spinning, only the exit dialog can be opened; tick pauses the spin while it is
            // shown.
            if (confirming) handleDialogKey(i); else if (i == -85 || i >= 48 && i <= 57) {
                dialogIndex = 0;
                confirming = true;
            }
            break;

        case 2:
            if (confirming) {
                handleDialogKey(i);
                break;
            }
            if (i == -85 || i >= 48 && i <= 57) {
                dialogIndex = 0;
                confirming = true;
                break;
            }
            // After a result, -82 clears the stakes (finishSpin has already copied them to
            // lastAmount for Same Bet) and ends the game when nothing is left.
            if (i == -82) {
                clearBets();
                if (score == 0) changeState(10); else changeState(12);
            }
            break;

        case 3:
            if (confirming) handleDialogKey(i); else if (i == -85 || i >= 48 && i <= 57) {
                dialogIndex = 0;
                confirming = true;
            }
            break;

        case 10:
            // From game over, -82 returns to the menu screen.
            if (i == -82) display.showScreen(nextScreen, false);
            break;

        case 12:
            if (confirming) handleDialogKey(i); else if (i == -85 || i >= 48 && i <= 57) {
                dialogIndex = 0;
                confirming = true;
            } else if (i == -80) chipIndex = chipIndex != 0 ? chipIndex - 1 : maxAffordableChip(); else if (i == -83) chipIndex = chipIndex != maxAffordableChip() ? chipIndex + 1 : 0; else if (i == -81) changeState(13); else if (i == -82) {
                // Placing always begins on the red spot; changeState(0) zeroes cursorCol and
                // cursorRow but leaves currentSpot as set here.
                currentSpot = redSpot;
                changeState(0);
            }
            break;

        case 13:
            return handleMenuKey(i);

        case 14:
            if (i == -82) {
                // A blank or all-space name is ignored, so the player stays on the entry screen.
                if (!nameInput.getText().trim().equals("")) {
                    resources.addHighScore(score, nameInput.getText().trim());
                    display.showScreen(nextScreen, false);
                }
            } else if (i == -85) {
                // -85 leaves name entry without adding a high score, but the balance is still
                // saved.
                GameResources.saveCredits(score);
                display.showScreen(nextScreen, false);
            } else {
                // Any other key goes to the text field as typed input.
                nameInput.keyPressed(i);
            }
            break;
        }
        return true;
    }

    private void handleDialogKey(int i) {
        // -81 and -84 move between YES (0) and NO (1), clamping at the ends rather than wrapping.
        if (i == -81) {
            dialogIndex = Math.min(dialogIndex + 1, 1);
            return;
        }
        if (i == -84) {
            dialogIndex = Math.max(dialogIndex - 1, 0);
            return;
        }
        if (i == -82) {
            // The dialog is closed before any state change, so the next paint shows the new state
            // instead of the dialog.
            confirming = false;
            fullRedraw = true;
            // The else pairs with the high-score test, so NO (index 1) only closes the dialog. YES
            // leads to name entry only when the unstaked balance strictly beats the last table
            // entry. A count-up still running is finished first, so the whole gain is settled and
            // saved.
            if (dialogIndex == 0 && state == 3) {
                score = startScore + winnings - startBet;
                bet = 0;
                changeState(2);
            }
            if (dialogIndex == 0) if (score - bet > resources.highScores[resources.highScores.length - 1]) {
                display.repaint();
                changeState(14);
            } else {
                display.showScreen(nextScreen, false);
            }
        }
    }

    /**
     * Moves the selection within menuOptions, whose entries changeState(13) rebuilds each time,
     * and acts on the selected option.
     */
    private boolean handleMenuKey(int i) {
        if (confirming) {
            handleDialogKey(i);
        } else if (i == -80) {
            // menuIndex is clamped to the current option count; with only Exit and Clear Bet the
            // index stays in 0–1.
            menuIndex = Math.max(0, menuIndex - 1);
        } else if (i == -83) {
            menuIndex = Math.min(menuOptions.size() - 1, menuIndex + 1);
        } else if (i == -84) {
            // Going back to chip selection is refused when nothing is free, since no chip could be
            // chosen.
            if (score - bet > 0) changeState(12);
        } else if (i == -82) {
            // Exit only opens the dialog; the following tests compare the same element, so none of
            // them also fires.
            if (menuOptions.elementAt(menuIndex).equals(exitChoice)) {
                dialogIndex = 0;
                confirming = true;
            }
            if (menuOptions.elementAt(menuIndex).equals(clearChoice)) {
                clearBets();
                fullRedraw = true;
                changeState(12);
            } else if (menuOptions.elementAt(menuIndex).equals(sameChoice)) {
                // Same Bet overwrites every spot with its lastAmount and replaces bet with their
                // sum, so existing stakes are dropped rather than added. E.g. a last spin of 50 on
                // red and 10 on a number gives bet 60 whatever was staked before.
                int i1 = 0;
                for (int j = outsideSpots.length - 1; j >= 0; j--) {
                    i1 += outsideSpots[j].getLastAmount();
                    outsideSpots[j].setAmount(outsideSpots[j].getLastAmount());
                }

                for (int k = 0; k < 23; k++)
                    for (int l = 0; l < 6; l++) {
                        i1 += spots[k][l].getLastAmount();
                        spots[k][l].setAmount(spots[k][l].getLastAmount());
                    }

                // Restaking makes Spin available in the current menu without rebuilding it.
                menuOptions.addElement(spinChoice);
                bet = i1;
                fullRedraw = true;
            } else if (menuOptions.elementAt(menuIndex).equals(spinChoice)) changeState(1);
        }
        return true;
    }

    public void stop() {
    }

    private void clearScreen(Graphics g) {
        // The clip is reset first because earlier drawing may have narrowed it, and the fill must
        // cover the whole canvas.
        g.setClip(0, 0, display.width, display.height);
        g.setColor(0);
        g.fillRect(0, 0, display.width, display.height);
    }

    /**
     * Draws the current state. Anchors follow MIDP Graphics: 20 is TOP|LEFT, 36 BOTTOM|LEFT and 3
     * HCENTER|VCENTER. State 0 can repaint only the pulsing highlight and cursor while fullRedraw
     * is clear; the other states redraw their whole content.
     */
    public void paint(Graphics g) {
        g.setClip(0, 0, display.width, display.height);
        switch (state) {
        case 0:
            // An open dialog is drawn instead of the state's own content, in this and every other
            // state that allows it.
            if (confirming) {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, dialogIndex);
                break;
            }
            if (fullRedraw) {
                g.drawImage(resources.tableImage, 0, 22, 20);
                drawBalance(g);
                drawButtons(g);
            }
            // Finds the current grid cell by comparing object identity against all 138 cells; no
            // cell matches while an outside spot is current.
            for (int i = 0; i < 23; i++) {
                for (int j = 0; j < 6; j++) if (currentSpot == spots[i][j]) {
                    switch (currentSpot.getType()) {
                    case 10:
                        // The highlight colour moves from orange at pulse 0 to white at pulse 20
                        // as tick advances pulse.
                        g.setColor(blendColor(0xff6600, 0xffffff, pulse, 20));
                        // For j = 0, Java's truncating division makes (j - 1) / 2 zero, so a
                        // street rectangle starts at the table top, y = 35, and spans three
                        // 17-pixel rows (51).
                        g.drawRect(16 + i / 2 * 12 - 1, 35 + (j - 1) / 2 * 17, 12, 51);
                        break;

                    case 12:
                        g.setColor(blendColor(0xff6600, 0xffffff, pulse, 20));
                        g.drawRect(16 + i / 2 * 12 - 1, 35 + (j - 1) / 2 * 17, 24, 34);
                        break;

                    case 13:
                        g.setColor(blendColor(0xff6600, 0xffffff, pulse, 20));
                        g.drawRect(16 + i / 2 * 12 - 1, 35 + (j - 1) / 2 * 17, 24, 51);
                        break;

                    case 14:
                        g.setColor(blendColor(0xff6600, 0xffffff, pulse, 20));
                        g.drawRect(16 + i / 2 * 12 - 1, 35 + (j - 1) / 2 * 17, 12, 17);
                        break;

                    case 15:
                        g.setColor(blendColor(0xff6600, 0xffffff, pulse, 20));
                        // Odd i gives a 24×17 box across two columns; even i a 12×34 box across
                        // two rows of one column.
                        g.drawRect(16 + i / 2 * 12 - 1, 35 + (j - 1) / 2 * 17, 12 * (i % 2 != 0 ? 2 : 1), 17 * (i % 2 != 0 ? 1 : 2));
                        break;
                    }
                    // The cursor lands at x = 16 + 6i and y = 35 + 17j/2 rounded down, e.g. cell
                    // (3,5) gives 34, 77.
                    g.drawImage(resources.cursorImage, 16 + (i + 1) * 12 / 2 - 6, 35 + j * 17 / 2, 20);
                }

            }

            // Chips are drawn after the highlight so they sit on top of it.
            if (fullRedraw) drawBets(g);
            // An outside spot has a fixed cursor position per type; the grid cursor is not drawn
            // then.
            switch (currentSpot.getType()) {
            case 0:
                g.drawImage(resources.cursorImage, 2, 60, 20);
                break;

            case 7:
                g.drawImage(resources.cursorImage, 34, 94, 20);
                break;

            case 8:
                g.drawImage(resources.cursorImage, 82, 94, 20);
                break;

            case 9:
                g.drawImage(resources.cursorImage, 130, 94, 20);
                break;

            case 5:
                g.drawImage(resources.cursorImage, 118, 111, 20);
                break;

            case 6:
                g.drawImage(resources.cursorImage, 46, 111, 20);
                break;

            case 1:
                g.drawImage(resources.cursorImage, 22, 111, 20);
                break;

            case 2:
                g.drawImage(resources.cursorImage, 142, 111, 20);
                break;

            case 3:
                g.drawImage(resources.cursorImage, 70, 111, 20);
                break;

            case 4:
                g.drawImage(resources.cursorImage, 94, 111, 20);
                break;

            case 16:
                g.drawImage(resources.cursorImage, 160, 77, 20);
                break;

            case 17:
                g.drawImage(resources.cursorImage, 160, 60, 20);
                break;

            case 18:
                g.drawImage(resources.cursorImage, 160, 43, 20);
                break;
            }
            if (fullRedraw) drawChipTray(g);
            // Cleared so the following pulse ticks redraw only the highlight and cursor until a
            // key sets it again.
            fullRedraw = false;
            break;

        case 1:
            if (confirming) {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, dialogIndex);
                break;
            }
            clearScreen(g);
            drawBalance(g);
            g.drawImage(resources.wheelPanelImage, 0, 25, 20);
            drawRecentResults(g);
            // Two wheel images alternate with each spinFrame step, so the spin's visible speed
            // follows tickDelay.
            switch (spinFrame % 2) {
            case 0:
                g.drawImage(resources.wheelImage1, 66, 104, 20);
                break;

            case 1:
                g.drawImage(resources.wheelImage2, 66, 104, 20);
                break;
            }
            break;

        case 2:
            if (confirming) {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, dialogIndex);
                break;
            }
            // index 0 holds the newest result because tick inserts each result at the front.
            int j1 = ((Integer)recentResults.firstElement()).intValue();
            clearScreen(g);
            g.drawImage(resources.headerImage, 0, 0, 20);
            resources.hudFont.drawString(g, "$" + startBet, 102, 12, false);
            resources.hudFont.drawString(g, "$" + score, 38, 12, false);
            g.drawImage(resources.wheelPanelImage, 0, 25, 20);
            drawRecentResults(g);
            if (j1 == 0) g.drawImage(resources.zeroNumberImage, 66, 104, 20); else if (isRedNumber(j1)) g.drawImage(resources.redNumberImage, 66, 104, 20); else g.drawImage(resources.blackNumberImage, 66, 104, 20);
            resources.hudFont.drawString(g, "" + j1, 119, 119, false);
            // Shows the net gain for the spin, clamped so a loss shows $0.
            resources.hudFont.drawString(g, "$" + (winnings - startBet <= 0 ? 0 : winnings - startBet), 150, 12, false);
            System.out.println("paintSpun() winnings=" + winnings + ",startBet=" + startBet);
            g.drawImage(resources.controlBarImage, 0, display.height, 36);
            g.drawImage(resources.buttonImage, 134, 181, 20);
            resources.hudFont.drawString(g, "OK", 152, 187, false);
            break;

        case 3:
            if (confirming) {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, dialogIndex);
                break;
            }
            int k1 = ((Integer)recentResults.firstElement()).intValue();
            clearScreen(g);
            g.drawImage(resources.headerImage, 0, 0, 20);
            resources.hudFont.drawString(g, "$" + startBet, 102, 12, false);
            resources.hudFont.drawString(g, "$" + score, 38, 12, false);
            g.drawImage(resources.wheelPanelImage, 0, 25, 20);
            drawRecentResults(g);
            if (k1 == 0) g.drawImage(resources.zeroNumberImage, 66, 104, 20); else if (isRedNumber(k1)) g.drawImage(resources.redNumberImage, 66, 104, 20); else g.drawImage(resources.blackNumberImage, 66, 104, 20);
            resources.hudFont.drawString(g, "" + k1, 119, 119, false);
            // Counts the gain up with countStep: a gain of 50 shows 25 at step 10 of 20.
            resources.hudFont.drawString(g, "$" + ((winnings - startBet) * countStep / countSteps), 150, 12, false);
            break;

        case 10:
            clearScreen(g);
            drawBalance(g);
            resources.hudFont.drawString(g, "Game Over", centerX, centerY, false);
            g.drawImage(resources.controlBarImage, 0, display.height, 36);
            g.drawImage(resources.buttonImage, 5, 181, 20);
            resources.hudFont.drawString(g, "Exit", 23, 187, false);
            break;

        case 12:
            if (confirming) {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, dialogIndex);
                break;
            }
            clearScreen(g);
            g.drawImage(resources.tableImage, 0, 22, 20);
            drawBalance(g);
            drawButtons(g);
            drawBets(g);
            drawChipTray(g);
            // The x values are the centres of the five chip buttons, indexed by chipIndex;
            // subtracting 6 centres the cursor over the chip.
            g.drawImage(resources.cursorImage, (new int[] {20, 54, 88, 122, 156})[chipIndex] - 6, 138 + resources.chipButton5.getHeight() / 2, 20);
            break;

        case 13:
            if (confirming) {
                drawDialog(g, "Confirm", "Are you sure you want to return to the main menu? If you have achieved a high score you will be prompted to save it.", 0, new String[] {
                    "YES", "NO"
                }, dialogIndex);
                break;
            }
            g.drawImage(resources.tableImage, 0, 22, 20);
            g.drawImage(resources.controlBarImage, 0, display.height, 36);
            // The button image behind the label marks the selected option, each at a fixed x.
            if (menuOptions.elementAt(menuIndex).equals(exitChoice)) g.drawImage(resources.buttonImage, 5, 181, 20); else if (menuOptions.elementAt(menuIndex).equals(clearChoice)) g.drawImage(resources.buttonImage, 48, 181, 20); else if (menuOptions.elementAt(menuIndex).equals(sameChoice)) g.drawImage(resources.buttonImage, 91, 181, 20); else if (menuOptions.elementAt(menuIndex).equals(spinChoice)) g.drawImage(resources.buttonImage, 134, 181, 20);
            drawBalance(g);
            drawBets(g);
            drawChipTray(g);
            resources.hudFont.drawString(g, "Exit", 23, 187, false);
            resources.hudFont.drawString(g, "Clear", 66, 184, false);
            resources.hudFont.drawString(g, "Bet", 66, 192, false);
            resources.hudFont.drawString(g, "Same", 109, 184, false);
            resources.hudFont.drawString(g, "Bet", 109, 192, false);
            resources.hudFont.drawString(g, "Spin", 152, 187, false);
            break;

        case 14:
            // drawDialog returns the box's bottom edge; the trailing blank lines in the text leave
            // room for the name field drawn 20 pixels above it.
            int l1 = drawDialog(g, "New High Score!", "You obtained a score of $" + score + ".\n\nYour score has made it onto the High Score table!\n\nPlease enter your name using the keypad and press OK to submit.\n\n\n", 0x9199ab, null, 0);
            g.setColor(0xffff00);
            g.drawRect(28, l1 - 20, display.width - 120, 12);
            g.setColor(0x333388);
            g.fillRect(29, l1 - 19, display.width - 120 - 2, 10);
            // caretBlink runs 0–13, so the underscore shows for values 0–6 and is hidden for 7–13,
            // half of each 14-tick cycle.
            resources.smallFont.drawString(g, nameInput.getText() + (caretBlink / 7 != 0 ? "" : "_"), 31, l1 - 18, true);
            break;
        }
    }

    /**
     * Draws a vertically centred box with wrapped text and optional stacked options, and returns
     * its bottom edge. Height is 27 plus 10 per line plus 13 per option and 4 when there are
     * options: five lines and two options give 27 + 50 + 30 = 107.
     */
    private int drawDialog(Graphics g, String title, String text, int color, String[] options, int selected) {
        g.setClip(0, 0, display.width, display.height);
        Vector lines = GameCanvas.wrapText(text, resources.smallFont, display.width - 28);
        int k = 10 + 17 + lines.size() * 10 + (options != null && options.length > 0 ? options.length * 13 + 4 : 0);
        // Centres the box vertically; a box taller than the screen gives a negative top.
        int l = (display.height - k) / 2;
        g.setColor(color);
        // Three nested rounded rectangles in the border colour, white and dark blue form a
        // two-pixel frame around the panel.
        g.fillRoundRect(8, l - 2, display.width - 20 + 5, k + 4, 15, 15);
        g.setColor(0xffffff);
        g.fillRoundRect(8 + 2, l, display.width - 20 + 1, k, 15, 15);
        g.setColor(0x27385d);
        g.fillRoundRect(8 + 2 + 2, l + 2, display.width - 20 - 3, k - 4, 15, 15);
        resources.dialogFont.drawString(g, title, display.width / 2, l + 10 - 4, false);
        display.drawWrappedText(lines, resources.smallFont, display.width - 28, 14, l + 10 + 10, false);
        for (int i1 = 0; options != null && i1 < options.length; i1++) {
            // Options are stacked upward from 16 pixels above the bottom, 13 pixels apart, so the
            // last option is lowest.
            int j1 = l + k - 16 - (options.length - i1) * 13 + resources.smallFont.getHeight();
            if (i1 == selected) {
                g.setColor(0xfcca00);
                g.fillRect(8 + 2 + 2 + 2, j1 - 3, display.width - 28, 12);
            }
            (i1 != selected ? resources.dialogFont : resources.selectedFont).drawString(g, options[i1], display.width / 2, j1 - 2, false);
        }

        return l + k;
    }

    /**
     * Shows the staked amount and the free balance, score - bet, in the header.
     */
    private void drawBalance(Graphics g) {
        g.drawImage(resources.headerImage, 0, 0, 20);
        resources.hudFont.drawString(g, "$" + bet, 102, 12, false);
        resources.hudFont.drawString(g, "$" + (score - bet), 38, 12, false);
    }

    /**
     * Draws only the bar and labels; the highlighted button image is added in state 13.
     */
    private void drawButtons(Graphics g) {
        g.drawImage(resources.controlBarImage, 0, display.height, 36);
        resources.hudFont.drawString(g, "Exit", 23, 187, false);
        resources.hudFont.drawString(g, "Clear", 66, 184, false);
        resources.hudFont.drawString(g, "Bet", 66, 192, false);
        resources.hudFont.drawString(g, "Same", 109, 184, false);
        resources.hudFont.drawString(g, "Bet", 109, 192, false);
        resources.hudFont.drawString(g, "Spin", 152, 187, false);
    }

    /**
     * Picks the largest chip image whose value does not exceed the amount: 35 gives chip25, 9
     * gives chip5 and 100 or more gives chip100.
     */
    private Image chipImage(int i) {
        return i < 100 ? i < 50 ? i < 25 ? i < 10 ? resources.chip5 : resources.chip10 : resources.chip25 : resources.chip50 : resources.chip100;
    }

    private void drawBets(Graphics g) {
        for (int i = 0; i < 23; i++) {
            // Grid chips are drawn only while fullRedraw is set, centred (anchor 3) on the same
            // half-cell points the cursor uses.
            for (int j = 0; j < 6; j++) if (fullRedraw && spots[i][j].getAmount() > 0) g.drawImage(chipImage(spots[i][j].getAmount()), 16 + (i + 1) * 12 / 2, 35 + 17 * j / 2, 3);

        }

        // The zero chip is centred in the 16-pixel strip left of the grid.
        if (zeroSpot.getAmount() > 0) g.drawImage(chipImage(zeroSpot.getAmount()), (16 - resources.chip5.getWidth()) / 2, 52, 20);
        if (dozen1Spot.getAmount() > 0) g.drawImage(chipImage(dozen1Spot.getAmount()), 34, 94, 20);
        if (dozen2Spot.getAmount() > 0) g.drawImage(chipImage(dozen2Spot.getAmount()), 82, 94, 20);
        if (dozen3Spot.getAmount() > 0) g.drawImage(chipImage(dozen3Spot.getAmount()), 130, 94, 20);
        if (oddSpot.getAmount() > 0) g.drawImage(chipImage(oddSpot.getAmount()), 118, 111, 20);
        if (evenSpot.getAmount() > 0) g.drawImage(chipImage(evenSpot.getAmount()), 46, 111, 20);
        if (lowSpot.getAmount() > 0) g.drawImage(chipImage(lowSpot.getAmount()), 22, 111, 20);
        if (highSpot.getAmount() > 0) g.drawImage(chipImage(highSpot.getAmount()), 142, 111, 20);
        if (redSpot.getAmount() > 0) g.drawImage(chipImage(redSpot.getAmount()), 70, 111, 20);
        if (blackSpot.getAmount() > 0) g.drawImage(chipImage(blackSpot.getAmount()), 94, 111, 20);
        if (column1Spot.getAmount() > 0) g.drawImage(chipImage(column1Spot.getAmount()), 160, 69, 20);
        if (column2Spot.getAmount() > 0) g.drawImage(chipImage(column2Spot.getAmount()), 160, 52, 20);
        if (column3Spot.getAmount() > 0) g.drawImage(chipImage(column3Spot.getAmount()), 160, 35, 20);
    }

    /**
     * Shows only chips up to maxAffordableChip, with the selected one raised 5 pixels. When
     * maxAffordableChip is -1, no chip is drawn.
     */
    private void drawChipTray(Graphics g) {
        int i = maxAffordableChip();
        if (i == 4) g.drawImage(resources.chipButton100, 140, 138 - (chipIndex != 4 ? 0 : 5), 20);
        if (i >= 3) g.drawImage(resources.chipButton50, 106, 138 - (chipIndex != 3 ? 0 : 5), 20);
        if (i >= 2) g.drawImage(resources.chipButton25, 72, 138 - (chipIndex != 2 ? 0 : 5), 20);
        if (i >= 1) g.drawImage(resources.chipButton10, 38, 138 - (chipIndex != 1 ? 0 : 5), 20);
        if (i >= 0) g.drawImage(resources.chipButton5, 4, 138 - (chipIndex != 0 ? 0 : 5), 20);
    }

    /**
     * Draws up to eight recent results, newest at x = 152 and each older one 21 pixels further
     * left; zero is green, red numbers red and the rest black.
     */
    private void drawRecentResults(Graphics g) {
        for (int i = 0; i < Math.min(8, recentResults.size()); i++) {
            int j = ((Integer)recentResults.elementAt(i)).intValue();
            g.setColor(j != 0 ? !isRedNumber(j) ? 0 : 0xff0000 : 0x00ff00);
            g.fillRect(173 - (i + 1) * 21, 32, 20, 28);
            resources.hudFont.drawString(g, "" + j, 173 - (i + 1) * 21 + 10, 32 + (28 - resources.hudFont.getHeight()) / 2, false);
        }

    }

    /**
     * Advances the animation of states 0, 1, 3 and 14 and returns true for them; it returns false
     * while the dialog is open, in state 2 and in any other state.
     */
    public boolean tick(int i) {
        switch (state) {
        case 0:
            if (confirming) return false;
            // pulse changes twice per tick and turns back when it passes 0 or 20: from 0 it runs
            // 2, 4, …, 20, holds 20 for one tick, then runs back down. It stays even and within
            // 0–20.
            pulse += pulseStep;
            if (pulse < 0 || pulse > 20) pulseStep = -pulseStep;
            pulse += pulseStep;
            return true;

        case 14:
            // caretBlink cycles 0–13, driving the caret blink in paint.
            caretBlink = (caretBlink + 1) % 14;
            return true;

        case 1:
            if (confirming) return false;
            // spinFrame advances once tickCount reaches tickDelay. Since tickCount is incremented
            // first, delays 0 and 1 both give a frame per tick, 2 a frame every second tick and 5
            // every fifth, so the wheel slows after frames 45 and 53.
            tickCount++;
            if (spinFrame == 35) {
                tickDelay = 1;
                System.out.println("delay at " + tickDelay);
            } else if (spinFrame == 45) {
                tickDelay = 2;
                System.out.println("delay at " + tickDelay);
            } else if (spinFrame == 53) {
                tickDelay = 5;
                System.out.println("delay at " + tickDelay);
            } else if (spinFrame == 55) {
                // The result is drawn once at frame 55; the state change below moves the screen
                // out of state 1, so later ticks never repeat this block.
                int j = Math.abs(random.nextInt()) % 37;
                winnings = 0;
                recentResults.insertElementAt(new Integer(j), 0);
                // winnings is the gross return, stake included: a straight hit on zero returns 36
                // times the stake, even-money spots 2 times, dozens and columns 3 times.
                winnings += j != 0 ? 0 : zeroSpot.getAmount() * 36;
                winnings += !isRedNumber(j) ? 0 : redSpot.getAmount() << 1;
                winnings += isRedNumber(j) || j == 0 ? 0 : blackSpot.getAmount() << 1;
                winnings += j % 2 != 0 || j == 0 ? 0 : evenSpot.getAmount() << 1;
                winnings += j % 2 == 0 || j == 0 ? 0 : oddSpot.getAmount() << 1;
                winnings += j < 1 || j > 12 ? 0 : dozen1Spot.getAmount() * 3;
                winnings += j < 13 || j > 24 ? 0 : dozen2Spot.getAmount() * 3;
                winnings += j < 25 || j > 36 ? 0 : dozen3Spot.getAmount() * 3;
                winnings += j < 1 || j > 18 ? 0 : lowSpot.getAmount() << 1;
                winnings += j < 19 || j > 36 ? 0 : highSpot.getAmount() << 1;
                // Zero is excluded here because 0 % 3 is 0; for the other two columns, Java's
                // remainder of -2 or -1 already keeps zero out.
                winnings += j % 3 != 0 || j == 0 ? 0 : column3Spot.getAmount() * 3;
                winnings += (j - 2) % 3 != 0 ? 0 : column2Spot.getAmount() * 3;
                winnings += (j - 1) % 3 != 0 ? 0 : column1Spot.getAmount() * 3;
                for (int i1 = 0; i1 < 23; i1++) {
                    for (int k = 0; k < 6; k++) switch (spots[i1][k].getType()) {
                    case 10:
                        int j2 = i1 / 2 + 1;
                        // A street covers the three numbers of column i/2: i = 4 gives j2 = 3 and
                        // numbers 7–9.
                        winnings += j < j2 * 3 - 2 || j > j2 * 3 ? 0 : spots[i1][k].getAmount() * 12;
                        break;

                    case 14:
                        // A single number: i = 0 gives 3 at row 1, 2 at row 3 and 1 at row 5.
                        int k2 = (3 * (i1 / 2) + 3) - (k - 1) / 2;
                        winnings += j != k2 ? 0 : spots[i1][k].getAmount() * 36;
                        break;

                    case 12:
                        // A four-number spot takes l2 and l2 - 1 in its column and the same two in
                        // the next: i = 1, k = 2 gives 3, 2, 6 and 5.
                        int l2 = (3 * (i1 / 2) + 3) - (k - 1) / 2;
                        int i3 = l2 + 3;
                        winnings += j != l2 && j != i3 && j != l2 - 1 && j != l2 - 1 + 3 ? 0 : spots[i1][k].getAmount() * 9;
                        break;

                    case 13:
                        int j3 = i1 / 2 + 1;
                        int k3 = j3 + 1;
                        // A six-number line covers columns j3 and k3: i = 1 gives numbers 1–6.
                        winnings += j < j3 * 3 - 2 || j > k3 * 3 ? 0 : spots[i1][k].getAmount() * 6;
                        break;

                    case 15:
                        int l3 = (3 * (i1 / 2) + 3) - (k - 1) / 2;
                        // A two-number spot: even i pairs numbers in one column (i = 0, k = 2
                        // gives 3 and 2); odd i pairs across columns (i = 1, k = 1 gives 3 and 6).
                        int i4 = (3 * (i1 / 2) + 3) - k / 2 + (i1 % 2 != 0 ? 3 : 0);
                        winnings += j != l3 && j != i4 ? 0 : spots[i1][k].getAmount() * 18;
                        break;
                    }

                }

                System.out.println("you won $" + (winnings - bet));
                // A loss or a break-even result is applied to score at once, stake included. A
                // gain is only counted up in state 3, and changeState(2) in either path saves the
                // balance through finishSpin.
                if (winnings - bet <= 0) {
                    score += winnings - bet;
                    bet = 0;
                    changeState(2);
                } else {
                    changeState(3);
                }
            }
            // spinFrame stops after passing 55 once, and tickCount restarts for the next frame's
            // delay.
            if (spinFrame <= 55 && tickCount >= tickDelay) {
                tickCount = 0;
                spinFrame++;
            }
            return true;

        case 2:
            // The result screen has no animation.
            return false;

        case 3:
            if (confirming) return false;
            // Moves score and bet in 20 equal steps. With startScore 200, startBet 50 and winnings
            // 100, step 1 gives score 202 and bet 48, and step 20 gives 250 and 0.
            countStep++;
            score = startScore + ((winnings - startBet) * countStep) / countSteps;
            bet = startBet - (startBet * countStep) / countSteps;
            System.out.println("bet=" + bet);
            // Reaching the last step saves the result through finishSpin.
            if (countStep >= countSteps) changeState(2);
            return true;
        }
        return false;
    }

    // States: 0 place bets, 1 spinning, 2 spun, 3 counting winnings,
    // 10 game over, 12 select chip, 13 choose action, 14 name entry
    private void changeState(int i) {
        switch (i) {
        case 0:
            System.out.println("toPlace");
            // The grid cursor is reset, but currentSpot is left to the caller.
            cursorCol = 0;
            cursorRow = 0;
            fullRedraw = true;
            pulseStep = 1;
            state = 0;
            break;

        case 1:
            System.out.println("toSpin");
            state = 1;
            // Snapshot used by the count-up and the result screen, since bet and score change
            // during counting.
            startScore = score;
            startBet = bet;
            // Starts the wheel at full speed with a frame each tick.
            tickDelay = 0;
            tickCount = 0;
            spinFrame = 0;
            break;

        case 2:
            finishSpin();
            break;

        case 3:
            System.out.println("toCount");
            countStep = 0;
            // The count-up always takes 20 ticks.
            countSteps = 20;
            state = 3;
            break;

        case 10:
            System.out.println("toEnd");
            // Game over offers only Exit.
            menuOptions = new Vector();
            menuOptions.addElement(exitChoice);
            menuIndex = menuOptions.indexOf(exitChoice);
            state = 10;
            break;

        case 12:
            System.out.println("toSelectChip");
            // Each visit to chip selection starts on the smallest chip.
            chipIndex = 0;
            state = 12;
            break;

        case 13:
            System.out.println("toChoose");
            menuOptions = new Vector();
            menuOptions.addElement(exitChoice);
            menuOptions.addElement(clearChoice);
            // Same Bet is offered only after a spin in this session whose stake (startBet) the
            // balance still covers, and Spin only when chips are staked. Spin is preselected when
            // offered.
            if (recentResults.size() >= 1 && startBet <= score) menuOptions.addElement(sameChoice);
            if (bet > 0) menuOptions.addElement(spinChoice);
            // Otherwise Exit, the first entry, is selected.
            if (bet > 0) menuIndex = menuOptions.indexOf(spinChoice); else menuIndex = menuOptions.indexOf(exitChoice);
            state = 13;
            break;

        case 14:
            System.out.println("toNameEntry");
            state = 14;
            break;
        }
    }

    /**
     * Records each spot's stake as lastAmount for Same Bet before clearBets can zero it, then
     * persists score and shows the result.
     */
    private void finishSpin() {
        System.out.println("toSpun");
        for (int i = outsideSpots.length - 1; i >= 0; i--)
            outsideSpots[i].setLastAmount(outsideSpots[i].getAmount());

        for (int j = 0; j < 23; j++) {
            for (int k = 0; k < 6; k++)
                spots[j][k].setLastAmount(spots[j][k].getAmount());

        }

        GameResources.saveCredits(score);
        state = 2;
    }

    /**
     * Maps a chip index 0–4 to 5, 10, 25, 50 or 100; any other index gives 0.
     */
    private static int chipValue(int i) {
        switch (i) {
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
     * Highest chip index the free balance covers: 30 free gives 2 (25), and under 5 free gives -1.
     */
    private int maxAffordableChip() {
        return score - bet >= 100 ? 4 : score - bet >= 50 ? 3 : score - bet >= 25 ? 2 : score - bet >= 10 ? 1 : score - bet >= 5 ? 0 : -1;
    }

    // Mixes two RGB colours channel by channel; k runs from 0 to 20
    private static int blendColor(int i, int j, int k, int l) {
        // Each pass handles one byte-wide channel, blue first, selected by the mask k1.
        int i1 = 0;
        for (int j1 = 0; j1 < 3; j1++) {
            int k1 = 255 << 8 * j1;
            // The whole sum is masked, so bits that integer division spills below the channel are
            // dropped. Orange to white at k = 10 gives green 0x6600 - 0x3300 + 0x7f80 = 0xb280,
            // masked to 0xb200.
            i1 += (i & k1) - ((i & k1) * k) / 20 + (k1 & j) * k / 20 & k1;
        }

        return i1;
    }

    /**
     * Linear scan of the eighteen red numbers; zero and any number not listed count as not red.
     */
    private boolean isRedNumber(int i) {
        for (int j = redNumbers.length - 1; j >= 0; j--)
            if (i == redNumbers[j]) return true;

        return false;
    }

    /**
     * Zeroes every stake and bet but keeps lastAmount, so Same Bet can still restore the previous
     * spin's stakes.
     */
    private void clearBets() {
        for (int i = outsideSpots.length - 1; i >= 0; i--)
            outsideSpots[i].setAmount(0);

        for (int j = 0; j < 23; j++) {
            for (int k = 0; k < 6; k++)
                spots[j][k].setAmount(0);

        }

        bet = 0;
    }

    /**
     * Option tokens held in menuOptions; menu code matches them with equals, and their position in
     * menuOptions gives menuIndex.
     */
    private Integer clearChoice;
    private Integer sameChoice;
    private Integer spinChoice;
    private Integer exitChoice;
    /**
     * When set, the exit dialog covers the current state, paint draws it instead, and tick pauses
     * states 0, 1 and 3.
     */
    private boolean confirming;
    /**
     * Asks the next state-0 paint to redraw the table, labels, bets and chip tray; paint clears it
     * afterwards.
     */
    private boolean fullRedraw;
    /**
     * Current state code, as listed above changeState.
     */
    private int state;
    /**
     * Grid cursor, cursorCol 0–22 and cursorRow 0–5 in half-cell indices; kept while an outside
     * spot is current.
     */
    private int cursorCol;
    private int cursorRow;
    private int menuIndex;
    /**
     * Dialog selection: 0 is YES, 1 is NO.
     */
    private int dialogIndex;
    private GameCanvas display;
    private GameResources resources;
    private MainMenu nextScreen;
    /**
     * Ticks since the last spin frame, compared with tickDelay to slow the wheel.
     */
    private int tickCount;
    private int tickDelay;
    /**
     * Spin animation frame, from 0 to 56; the result is drawn at 55.
     */
    private int spinFrame;
    /**
     * Index of the selected chip for chipValue, normally 0–4.
     */
    private int chipIndex;
    /**
     * Highlight blend amount, 0–20, moved by tick in state 0.
     */
    private int pulse;
    private int pulseStep;
    /**
     * Total credits including chips on the table; the free balance is score - bet.
     */
    int score;
    /**
     * Sum of all current stakes.
     */
    private int bet;
    /**
     * Gross return of the last spin, stakes included.
     */
    private int winnings;
    /**
     * Count-up progress, from 0 to countSteps.
     */
    private int countStep;
    private int countSteps;
    /**
     * score and bet as they were when the spin began.
     */
    private int startScore;
    private int startBet;
    /**
     * Caret blink counter, 0–13.
     */
    private int caretBlink;
    private Random random;
    /**
     * Inside-bet spots indexed [column][row] at half-cell resolution.
     */
    private BetSpot spots[][];
    private BetSpot outsideSpots[];
    /**
     * Spot under the cursor; either a grid cell or one of the outside spots.
     */
    private BetSpot currentSpot;
    private BetSpot dozen1Spot;
    private BetSpot dozen2Spot;
    private BetSpot dozen3Spot;
    private BetSpot zeroSpot;
    private BetSpot lowSpot;
    private BetSpot highSpot;
    private BetSpot oddSpot;
    private BetSpot evenSpot;
    private BetSpot redSpot;
    private BetSpot blackSpot;
    private BetSpot column1Spot;
    private BetSpot column2Spot;
    private BetSpot column3Spot;
    /**
     * Spin results as Integer, newest at index 0.
     */
    private Vector recentResults;
    private int redNumbers[];
    /**
     * Options of the current menu in display order; rebuilt on entering states 10 and 13.
     */
    private Vector menuOptions;
    private TextInput nameInput;
    private int centerX;
    private int centerY;
}
