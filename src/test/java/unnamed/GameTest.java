/*
 * JUnit tests that each start the MIDlet through Emulator and drive it with key presses, then read
 * private fields to check the outcome. The record store survives from one start to the next within
 * a run. For that reason, tests that depend on saved values write them first, set the in-memory
 * table, or read the store back through a new GameResources. play, fixWheel and spinTenOnRed set
 * up a table with a known balance and a fixed wheel. States are compared as the numbers held in
 * the screen's state field.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Each job played from the start of the MIDlet, keys in through the emulator.
 */
public class GameTest
{

    // A fresh start of the MIDlet, Play, then the balance set to credits.
    static RouletteScreen play(int credits) throws Exception
    {
        start();
        press(FIRE);
        RouletteScreen r = (RouletteScreen)screen();
        synchronized(canvas())
        {
            // Set under the canvas lock, so the loop sees the change only between two passes.
            r.credits = credits;
        }
        return r;
    }

    /**
     * Replaces the screen's random with one whose no-argument nextInt returns pocket on every
     * call.
     */
    static void fixWheel(RouletteScreen r, final int pocket) throws Exception
    {
        set(r, "random", new Random() {
            public int nextInt()
            {
                return pocket;
            }
        });
    }

    static BetSpot spot(RouletteScreen r, String name)
    {
        return (BetSpot)get(r, name);
    }

    static int bet(RouletteScreen r)
    {
        return ((Integer)get(r, "bet")).intValue();
    }

    // From chip selection: 10 on red, to the action menu and Spin; returns once the result shows.
    static void spinTenOnRed(RouletteScreen r, int pocket) throws Exception
    {
        fixWheel(r, pocket);
        press(RIGHT, FIRE, FIRE, DOWN, DOWN, FIRE);
        // The last FIRE must have started the spin at once, which the test checks as state 1
        // before it waits for state 2.
        assertEquals(1, get(r, "state"));
        waitForState(2);
    }

    static GameResources resources(RouletteScreen r)
    {
        return (GameResources)get(r, "resources");
    }

    @Test
    public void startShowsTheMenuAndPlayOpensTheTableAt200() throws Exception
    {
        // The store outlives earlier tests, so a zero balance is saved first; the test then
        // expects the table to open with 200.
        GameResources.saveCredits(0);
        start();
        assertSame(canvas(), Display.getDisplay(app).getCurrent());
        assertTrue(screen() instanceof MainMenu);
        press(FIRE);
        assertTrue(screen() instanceof RouletteScreen);
        assertEquals(200, ((RouletteScreen)screen()).credits);
        assertEquals(12, get(screen(), "state"));
    }

    @Test
    public void chipSelectionCyclesTheAffordableChips() throws Exception
    {
        RouletteScreen r = play(30);
        // With 30 credits, chipIndex runs 0, 1, 2 and wraps to 0, so the test expects three chips
        // on offer.
        press(RIGHT, RIGHT);
        assertEquals(2, get(r, "chipIndex"));
        press(RIGHT);
        assertEquals(0, get(r, "chipIndex"));
        press(LEFT);
        assertEquals(2, get(r, "chipIndex"));
        press(DOWN);
        assertEquals(13, get(r, "state"));
        press(UP, FIRE);
        assertEquals(0, get(r, "state"));
        assertSame(spot(r, "redBet"), get(r, "currentCell"));
    }

    @Test
    public void placingReachesEveryBetAndClampsTheChip() throws Exception
    {
        RouletteScreen r = play(1000);
        press(FIRE);
        // Outside bets, then up into the grid, out to the column bets, zero and back in.
        press(FIRE, LEFT, FIRE, LEFT, FIRE, UP, FIRE, RIGHT, FIRE, RIGHT, FIRE, DOWN, FIRE, LEFT, FIRE, RIGHT, RIGHT, FIRE);
        press(UP, UP, FIRE, RIGHT, RIGHT, RIGHT, RIGHT, FIRE, UP, FIRE, UP, FIRE, RIGHT, FIRE);
        press(RIGHT, FIRE, RIGHT, FIRE, DOWN, FIRE, DOWN, FIRE, LEFT, DOWN, FIRE);
        BetSpot outside[] = (BetSpot[])get(r, "outsideBets");
        for(int i = 0; i < outside.length; i++)
            assertEquals("outside bet type " + outside[i].getType(), 5, outside[i].getAmount());
        BetSpot cells[][] = (BetSpot[][])get(r, "numberCells");
        int inside[][] = {{19, 5}, {0, 0}, {1, 0}, {1, 1}, {1, 2}, {0, 3}};
        for(int i = 0; i < inside.length; i++)
            assertEquals(5, cells[inside[i][0]][inside[i][1]].getAmount());
        // Nineteen spots at 5 each make 95, while credits stay 1000, so the test expects stakes to
        // be counted in bet and not taken from the balance while placing.
        assertEquals(5 * 19, bet(r));
        assertEquals(1000, r.credits);

        r = play(30);
        // 25 staked from 30 leaves 5, and the test expects chipIndex to fall back to 0; the next 5
        // uses up all 30 and moves on to state 13.
        press(RIGHT, RIGHT, FIRE, FIRE);
        assertEquals(25, bet(r));
        assertEquals(0, get(r, "chipIndex"));
        press(FIRE);
        assertEquals(30, bet(r));
        assertEquals(13, get(r, "state"));
    }

    @Test
    public void spinPaysShowsTheResultAndSavesTheBalance() throws Exception
    {
        RouletteScreen r = play(200);
        fixWheel(r, 7);
        press(RIGHT, FIRE, FIRE, DOWN, DOWN, FIRE);
        waitForState(3);
        waitForState(2);
        // 10 on red against pocket 7 takes 200 to 210 in this test's expectations.
        assertEquals(210, r.credits);
        assertEquals(0, bet(r));
        assertEquals(Integer.valueOf(7), ((Vector)get(r, "spinHistory")).firstElement());
        // A fresh GameResources reads record 1 again, since savedCredits is filled only at
        // construction.
        assertEquals(210, new GameResources().savedCredits);
        // The result tile is drawn in the colour of 7, red.
        Image screen = (Image)get(canvas(), "offscreenBuffer");
        int rgb[] = new int[1];
        // Reads pixel (130, 178) under the canvas lock for up to 5 seconds, so no pass is drawing
        // while it is sampled.
        for(long end = System.currentTimeMillis() + 5000; (rgb[0] & 0xffffff) != 0xd00000 && System.currentTimeMillis() < end;)
            synchronized(canvas())
            {
                screen.getRGB(rgb, 0, 1, 130, 178, 1, 1);
            }
        assertEquals(0xd00000, rgb[0] & 0xffffff);

        // A loss settles at once, with no count-up.
        fixWheel(r, 8);
        press(FIRE, RIGHT, FIRE, FIRE, DOWN, DOWN, FIRE);
        while(((Integer)get(r, "state")).intValue() == 1)
            Thread.sleep(1);
        assertEquals(2, get(r, "state"));
        assertEquals(200, r.credits);
    }

    @Test
    public void okClearsTheBetsAndReturnsToChipSelection() throws Exception
    {
        RouletteScreen r = play(200);
        spinTenOnRed(r, 7);
        press(FIRE);
        assertEquals(12, get(r, "state"));
        assertEquals(0, bet(r));
        assertEquals(0, spot(r, "redBet").getAmount());
    }

    @Test
    public void sameBetRestoresTheLastStakesAndClearBetRemovesThem() throws Exception
    {
        RouletteScreen r = play(200);
        spinTenOnRed(r, 8);
        press(FIRE, DOWN, RIGHT, RIGHT, FIRE);
        assertEquals(10, spot(r, "redBet").getAmount());
        assertEquals(10, bet(r));
        assertTrue(((Vector)get(r, "menuItems")).contains(get(r, "spinOption")));
        press(LEFT, FIRE);
        assertEquals(0, spot(r, "redBet").getAmount());
        assertEquals(0, bet(r));
        assertEquals(12, get(r, "state"));

        // A balance that no longer covers the last stake is not offered Same Bet.
        r = play(15);
        spinTenOnRed(r, 8);
        press(FIRE, DOWN);
        assertFalse(((Vector)get(r, "menuItems")).contains(get(r, "sameOption")));
    }

    @Test
    public void exitAsksAndGoesToNameEntryOnlyForAHighScore() throws Exception
    {
        RouletteScreen r = play(200);
        // Written straight into the resources the screen holds, so the threshold needs no saved
        // table.
        resources(r).highScores[4] = 199;
        press(SOFT1);
        assertEquals(Boolean.TRUE, get(r, "confirmOpen"));
        press(DOWN, FIRE);
        assertEquals(Boolean.FALSE, get(r, "confirmOpen"));
        assertEquals(12, get(r, "state"));
        // With 5 staked the free 195 does not beat 199: YES goes to the menu.
        press(FIRE, FIRE, '5', FIRE);
        assertTrue(screen() instanceof MainMenu);

        r = play(200);
        resources(r).highScores[4] = 199;
        // SOFT2 arrives as -85 just as SOFT1 does.
        press(FIRE, SOFT2, FIRE);
        assertEquals(14, get(r, "state"));

        // On the result of a loss the settled 190 beats 189: the lost stake is not taken twice.
        r = play(200);
        resources(r).highScores[4] = 189;
        spinTenOnRed(r, 8);
        press(SOFT1, FIRE);
        assertEquals(14, get(r, "state"));
    }

    @Test
    public void nameEntrySubmitsATypedNameOrSkipsAndSavesTheBalance() throws Exception
    {
        RouletteScreen r = play(345);
        GameResources resources = resources(r);
        // An all-zero table, so any positive balance beats the last entry.
        resources.highScores = new int[5];
        // Character literals such as '0' widen to their codes, 48 to 57, which pass the canvas
        // unchanged and are what TextInput reads as digits.
        press(SOFT1, FIRE, '0', FIRE);
        assertEquals(14, get(r, "state"));
        // The two presses of '2' are handled well within TextInput's one second, so the second
        // steps A on to B.
        press(CLEAR, '2', '2');
        assertEquals("B", ((engine.TextInput)get(r, "nameInput")).getText());
        press(FIRE);
        assertTrue(screen() instanceof MainMenu);
        assertEquals(345, resources.highScores[0]);
        assertEquals("B", resources.highScoreNames[0]);
        // A new GameResources loads record 2 back, showing that the entry was written.
        assertEquals(345, new GameResources().highScores[0]);

        r = play(678);
        resources(r).highScores = new int[5];
        press(SOFT1, FIRE, SOFT2);
        assertTrue(screen() instanceof MainMenu);
        // Skipping the name still saves the balance.
        assertEquals(678, new GameResources().savedCredits);
    }

    @Test
    public void gameOverReturnsToTheMenuAndTheNextPlayStartsAt200() throws Exception
    {
        RouletteScreen r = play(10);
        fixWheel(r, 7);
        press(RIGHT, FIRE, RIGHT, FIRE);
        assertEquals(13, get(r, "state"));
        press(FIRE);
        waitForState(2);
        press(FIRE);
        assertEquals(10, get(r, "state"));
        press(FIRE);
        assertTrue(screen() instanceof MainMenu);
        press(FIRE);
        // The menu reuses one RouletteScreen, so r is the table that Play just restarted.
        assertEquals(200, r.credits);
        assertEquals(12, get(r, "state"));
    }

    @Test
    public void theBalanceAndTheTableSurviveARestart() throws Exception
    {
        RouletteScreen r = play(300);
        spinTenOnRed(r, 7);
        GameResources resources = resources(r);
        resources.highScores = new int[5];
        press(SOFT1, FIRE, '8', FIRE);
        assertTrue(screen() instanceof MainMenu);
        // Restarts the MIDlet in the same emulator, so only what the store kept is carried over.
        start();
        press(FIRE);
        r = (RouletteScreen)screen();
        assertEquals(310, r.credits);
        assertEquals(310, resources(r).highScores[0]);
        // One press of '8' gives the first of TUV.
        assertEquals("T", resources(r).highScoreNames[0]);
    }

    @Test
    public void menuShowsTheHighScoresAndExitEndsTheMIDlet() throws Exception
    {
        start();
        MainMenu menu = (MainMenu)screen();
        GameResources resources = (GameResources)get(menu, "resources");
        // Only the first slot is positive, so the list has one line at y 80.
        resources.highScores = new int[] {900, 0, 0, 0, 0};
        press(DOWN, FIRE);
        assertEquals(Boolean.TRUE, get(menu, "showingScores"));
        // The first entry's line (y 80) is drawn over the plain background.
        Image screen = (Image)get(canvas(), "offscreenBuffer");
        // Twelve rows from y 80 across the full 240 px width of the device.
        int rgb[] = new int[240 * 12];
        boolean drawn = false;
        for(long end = System.currentTimeMillis() + 5000; !drawn && System.currentTimeMillis() < end;)
            synchronized(canvas())
            {
                screen.getRGB(rgb, 0, 240, 0, 80, 240, 12);
                for(int i = 0; i < rgb.length; i++)
                    drawn |= (rgb[i] & 0xffffff) != 0x27385d;
            }
        assertTrue(drawn);
        press(SOFT1);
        assertEquals(Boolean.FALSE, get(menu, "showingScores"));
        GameApp running = app;
        // DOWN moves from High Scores to Exit, and FIRE ends the MIDlet.
        press(DOWN, FIRE);
        // The emulator's current MIDlet changes once the old one has gone.
        for(long end = System.currentTimeMillis() + 5000; MIDletBridge.getCurrentMIDlet() == running && System.currentTimeMillis() < end;)
            Thread.sleep(5);
        assertNotSame(running, MIDletBridge.getCurrentMIDlet());
    }
}
