/*
 * Checks roulette payouts, how a result settles, cursor moves on the betting grid, the high-score
 * table, multi-tap text entry and text wrapping. Roulette tests get a screen from play, read and
 * write its fields by name with get, set and call, and step it by hand with tick(40). The helper
 * payout resets the bets, stakes 10 on one spot, pins the wheel to a pocket and ticks until state
 * 1 ends. Each other test calls start before it builds engine objects.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;
import static unnamed.GameTest.*;

import engine.GameCanvas;
import engine.GameFont;
import engine.TextInput;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * The rules the jobs rest on. The table is driven directly while the test holds the canvas, so the
 * game loop keeps out.
 */
public class RulesTest
{

    // Stakes 10 on the spot, spins to pocket and returns the gross winnings.
    static int payout(RouletteScreen r, BetSpot spot, int pocket) throws Exception
    {
        // Clearing first stops stakes left by an earlier call from adding to this one, and bet is
        // then set to the same 10 the spot holds.
        call(r, "clearBets");
        spot.setAmount(10);
        set(r, "bet", Integer.valueOf(10));
        fixWheel(r, pocket);
        call(r, "setState", 1);
        // Each tick advances 40 at a time, and winnings is read only once state is no longer 1.
        while(((Integer)get(r, "state")).intValue() == 1)
            r.tick(40);
        return ((Integer)get(r, "winnings")).intValue();
    }

    @Test
    public void everyBetTypePaysWhatTickComputes() throws Exception
    {
        RouletteScreen r = play(1000);
        BetSpot cells[][] = (BetSpot[][])get(r, "numberCells");
        synchronized(canvas())
        {
            // Gross winnings include the stake, so 360 is 36 times the 10 staked, 180 is 18, 120
            // is 12, 90 is 9, 60 is 6, 30 is 3 and 20 is 2. Several spots are also checked on a
            // nearby pocket they do not cover, where they pay 0.
            assertEquals("straight", 360, payout(r, cells[2][3], 5));
            assertEquals("straight, other number", 0, payout(r, cells[2][3], 6));
            assertEquals("vertical split", 180, payout(r, cells[0][2], 2));
            assertEquals("horizontal split", 180, payout(r, cells[1][1], 6));
            assertEquals("street", 120, payout(r, cells[4][0], 9));
            assertEquals("street, next trio", 0, payout(r, cells[4][0], 10));
            assertEquals("corner", 90, payout(r, cells[1][2], 5));
            assertEquals("corner, outside", 0, payout(r, cells[1][2], 4));
            assertEquals("six line", 60, payout(r, cells[1][0], 6));
            assertEquals("six line, outside", 0, payout(r, cells[1][0], 7));
            assertEquals("zero", 360, payout(r, spot(r, "zeroBet"), 0));
            assertEquals("first dozen", 30, payout(r, spot(r, "firstDozen"), 12));
            assertEquals("second dozen", 30, payout(r, spot(r, "secondDozen"), 13));
            assertEquals("third dozen", 30, payout(r, spot(r, "thirdDozen"), 36));
            assertEquals("first column", 30, payout(r, spot(r, "firstColumnBet"), 34));
            assertEquals("second column", 30, payout(r, spot(r, "secondColumnBet"), 35));
            assertEquals("third column", 30, payout(r, spot(r, "thirdColumnBet"), 36));
            // Zero pays nothing on the column, colour and even bets.
            assertEquals("third column on zero", 0, payout(r, spot(r, "thirdColumnBet"), 0));
            assertEquals("red", 20, payout(r, spot(r, "redBet"), 1));
            assertEquals("black", 20, payout(r, spot(r, "blackBet"), 2));
            assertEquals("red on 5", 20, payout(r, spot(r, "redBet"), 5));
            assertEquals("black on 6", 20, payout(r, spot(r, "blackBet"), 6));
            assertEquals("black on zero", 0, payout(r, spot(r, "blackBet"), 0));
            assertEquals("even", 20, payout(r, spot(r, "evenBet"), 2));
            assertEquals("even on zero", 0, payout(r, spot(r, "evenBet"), 0));
            assertEquals("odd", 20, payout(r, spot(r, "oddBet"), 1));
            assertEquals("low", 20, payout(r, spot(r, "lowBet"), 18));
            assertEquals("high", 20, payout(r, spot(r, "highBet"), 19));
            // 18 is the top of low, so high loses on it.
            assertEquals("high on 18", 0, payout(r, spot(r, "highBet"), 18));
        }
    }

    @Test
    public void aLossSettlesAtOnceAndAGainCountsUpOver20Ticks() throws Exception
    {
        RouletteScreen r = play(200);
        synchronized(canvas())
        {
            // Pocket 2 loses on red, so state goes straight to 2 and 10 of the 200 credits are
            // gone.
            payout(r, spot(r, "redBet"), 2);
            assertEquals(2, get(r, "state"));
            assertEquals(190, r.credits);
            // Pocket 1 wins: from 190 the stake of 10 goes and 20 comes back, giving 200. State 3
            // lasts through 19 ticks and drops to 2 on the 20th, with bet reset to 0.
            payout(r, spot(r, "redBet"), 1);
            assertEquals(3, get(r, "state"));
            for(int i = 0; i < 19; i++)
                r.tick(40);
            assertEquals(3, get(r, "state"));
            r.tick(40);
            assertEquals(2, get(r, "state"));
            assertEquals(200, r.credits);
            assertEquals(0, ((Integer)get(r, "bet")).intValue());
        }
    }

    /**
     * Writing row, column and currentCell together leaves all three in agreement, as if the cursor
     * had been moved there.
     */
    static void at(RouletteScreen r, int row, int col) throws Exception
    {
        set(r, "selectedRow", Integer.valueOf(row));
        set(r, "selectedCol", Integer.valueOf(col));
        set(r, "currentCell", ((BetSpot[][])get(r, "numberCells"))[row][col]);
    }

    /**
     * assertSame checks identity, so the cursor must hold the very cell object in the grid.
     */
    static void assertAt(RouletteScreen r, int row, int col)
    {
        assertSame("cell " + row + "," + col, ((BetSpot[][])get(r, "numberCells"))[row][col], get(r, "currentCell"));
    }

    @Test
    public void theGridEdgesLeadToTheOutsideBetsAndBack() throws Exception
    {
        RouletteScreen r = play(200);
        synchronized(canvas())
        {
            call(r, "setState", 0);
            // These are the first and last rows for each dozen. Key -81 from column 5 on either
            // row reaches that dozen's spot, and key -84 returns to row 3 + 8 * i (3, 11 or 19).
            int dozenRows[][] = {{0, 7}, {8, 15}, {16, 22}};
            String dozens[] = {"firstDozen", "secondDozen", "thirdDozen"};
            for(int i = 0; i < 3; i++)
            {
                for(int j = 0; j < 2; j++)
                {
                    at(r, dozenRows[i][j], 5);
                    r.keyPressed(-81);
                    assertSame(spot(r, dozens[i]), get(r, "currentCell"));
                }
                r.keyPressed(-84);
                assertAt(r, 3 + 8 * i, 5);
            }
            // Columns 0 and 1 lead to the third column bet, 2 and 3 to the second, and 4 and 5 to
            // the first.
            String columns[] = {"thirdColumnBet", "thirdColumnBet", "secondColumnBet", "secondColumnBet", "firstColumnBet", "firstColumnBet"};
            for(int j = 0; j < 6; j++)
            {
                at(r, 22, j);
                r.keyPressed(-83);
                assertSame(spot(r, columns[j]), get(r, "currentCell"));
                r.keyPressed(-80);
                // Coming back lands on the even column of the pair, so j = 3 gives column 2.
                assertAt(r, 22, j - j % 2);
            }
            // On the top row, -84 from (0,3) goes to (0,2) and -80 reaches zeroBet. -83 from zero
            // lands on (0,0), -84 there stays put, and -81 moves to (0,1).
            at(r, 0, 3);
            r.keyPressed(-84);
            assertAt(r, 0, 2);
            r.keyPressed(-80);
            assertSame(spot(r, "zeroBet"), get(r, "currentCell"));
            r.keyPressed(-83);
            assertAt(r, 0, 0);
            r.keyPressed(-84);
            assertAt(r, 0, 0);
            r.keyPressed(-81);
            assertAt(r, 0, 1);
        }
    }

    @Test
    public void aNewHighScoreTakesItsPlaceAndTheLastDrops() throws Exception
    {
        start();
        GameResources resources = new GameResources();
        resources.highScores = new int[] {500, 400, 300, 200, 100};
        resources.highScoreNames = new String[] {"A", "B", "C", "D", "E"};
        // 350 goes in between 400 and 300, and 100 with "E" falls off the end.
        resources.addHighScore(350, "X");
        // A second instance reads back what addHighScore stored, so the check also covers saving.
        GameResources saved = new GameResources();
        assertArrayEquals(new int[] {500, 400, 350, 300, 200}, saved.highScores);
        assertArrayEquals(new String[] {"A", "B", "X", "C", "D"}, saved.highScoreNames);
    }

    @Test
    public void multiTapTypesLettersAndClearDeletes() throws Exception
    {
        start();
        GameFont font = new GameFont(Font.getDefaultFont(), 0);
        // The field is 1000 wide, holds five characters and takes letters.
        TextInput input = new TextInput(font, 1000, 5, false);
        // Four presses of 2 cycle back round to A. Pressing 7 then commits the A, and two presses
        // of 7 give Q.
        press(input, '2', '2', '2', '2', '7', '7');
        assertEquals("AQ", input.getText());
        // Keys 1 and 0 add only one space here, and 3 starts a D.
        press(input, '1', '0', '3');
        assertEquals("AQ D", input.getText());
        // Waiting over a second ends the pending letter, so the next 3 starts a second D rather
        // than stepping to E. The 9 after it is dropped because the text already has five
        // characters.
        Thread.sleep(1100);
        press(input, '3', '9');
        assertEquals("AQ DD", input.getText());
        // -8 removes the last D, which leaves room for 9 to give W. Each -80 then removes one more
        // character.
        press(input, -8, '9');
        assertEquals("AQ DW", input.getText());
        press(input, -80, -80);
        assertEquals("AQ ", input.getText());

        // With a field only "WW" wide, 9 gives W and the two presses of 8 give T and then step it
        // to U.
        input = new TextInput(font, font.stringWidth("WW"), 20, false);
        press(input, '9', '8', '8');
        assertEquals("WU", input.getText());
        // In numeric mode each 2 adds a digit, and the fourth is dropped at the limit of 3.
        input = new TextInput(font, 1000, 3, true);
        press(input, '2', '2', '2', '2');
        assertEquals("222", input.getText());
    }

    /**
     * Char arguments widen to their code, so digit keys and negative key codes share one list.
     */
    static void press(TextInput input, int... keys)
    {
        for(int key : keys)
            input.keyPressed(key);
    }

    @Test
    public void wrapTextEndsALineAtEachNewlineAndAtTheWidth() throws Exception
    {
        start();
        GameFont font = new GameFont(Font.getDefaultFont(), 0);
        // Each newline ends a line, so the two trailing newlines add two empty lines, five lines
        // in all.
        Vector lines = GameCanvas.wrapText("ab cd\n\nef\n\n", font, 1000);
        assertEquals("[ab cd, , ef, , ]", lines.toString());
        String text = "one two three four five six seven eight";
        int width = font.stringWidth("three four");
        // Every line must fit the width, and the lines joined with single spaces must give back
        // the text, so breaks fall only at spaces and each uses up exactly one space.
        lines = GameCanvas.wrapText(text, font, width);
        StringBuffer joined = new StringBuffer();
        for(int i = 0; i < lines.size(); i++)
        {
            assertTrue(lines.elementAt(i) + " is too wide", font.stringWidth((String)lines.elementAt(i)) <= width);
            joined.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        assertEquals(text, joined.toString());
        assertTrue(lines.size() >= 4);
    }
}
