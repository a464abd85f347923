/*
 * Menu screen with three items, registered for 100 ms ticks and frames, which owns the single
 * RouletteScreen that Play opens. keyPressed moves itemIndex between 0 and 2 on UP and DOWN and
 * acts on FIRE; while showingScores is set, only FIRE or a soft key does anything, and it closes
 * the list. paint draws either the score list or the items from the same two flags. start resets
 * both, and the canvas calls it when the menu is shown with restart.
 */
package unnamed;

import engine.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Main menu: Play opens the roulette table, High Scores shows the saved table until FIRE or the
 * soft key, Exit ends the MIDlet.
 */
public final class MainMenu
    implements engine.Screen
{

    private static final String ITEMS[] = {
        "Play", "High Scores", "Exit"
    };
    private GameCanvas display;
    private GameResources resources;
    private MIDlet midlet;
    private RouletteScreen roulette;
    private int itemIndex;
    private boolean showingScores;

    MainMenu(GameCanvas canvas, GameResources resources, MIDlet midlet)
    {
        this.resources = resources;
        this.midlet = midlet;
        // register calls setCanvas back, and that call is what sets display.
        canvas.register(this, 100, 100);
        // Built once here, so each Play shows the same RouletteScreen object; showScreen's restart
        // is what resets it.
        roulette = new RouletteScreen(canvas, resources, this);
    }

    public final void setCanvas(GameCanvas canvas)
    {
        display = canvas;
    }

    public final void start()
    {
        itemIndex = 0;
        showingScores = false;
    }

    public final void stop()
    {
    }

    public final boolean keyPressed(int key)
    {
        if(showingScores)
        {
            if(key == -82 || key == -85)
                showingScores = false;
        } else
        if(key == -84)
            itemIndex = Math.max(0, itemIndex - 1);
        else
        if(key == -81)
            itemIndex = Math.min(ITEMS.length - 1, itemIndex + 1);
        else
        if(key == -82)
        {
            // Index 0 hands the canvas to the table, and showScreen stops this menu first.
            if(itemIndex == 0)
                display.showScreen(roulette, true);
            else
            if(itemIndex == 1)
                showingScores = true;
            else
                midlet.notifyDestroyed();
        }
        // Every key asks for a frame, even one that changed nothing.
        return true;
    }

    public final void paint(Graphics g)
    {
        g.setClip(0, 0, display.width, display.height);
        g.setColor(0x27385d);
        g.fillRect(0, 0, display.width, display.height);
        int centerX = display.width / 2;
        if(showingScores)
        {
            resources.dialogFont.drawString(g, "High Scores", centerX, 40, false);
            // Stops at the first score that is not above 0, so a table of {900, 0, 0, 0, 0} shows
            // one line at y 80 and entries after a gap are never listed.
            for(int j = 0; j < resources.highScores.length && resources.highScores[j] > 0; j++)
                resources.smallFont.drawString(g, (j + 1) + ". " + resources.highScoreNames[j] + "  $" + resources.highScores[j], centerX, 80 + j * 20, false);

            return;
        }
        resources.dialogFont.drawString(g, "Roulette", centerX, 60, false);
        for(int k = 0; k < ITEMS.length; k++)
        {
            // Rows sit at y 130, 160 and 190. The bar behind the selected row starts 3 above the
            // text, is 20 tall and is inset 40 px on each side.
            int y = 130 + k * 30;
            if(k == itemIndex)
            {
                g.setColor(0xfcca00);
                g.fillRect(40, y - 3, display.width - 80, 20);
            }
            (k != itemIndex ? resources.dialogFont : resources.selectedFont).drawString(g, ITEMS[k], centerX, y, false);
        }

    }

    public final boolean tick(int millis)
    {
        return false;
    }
}
