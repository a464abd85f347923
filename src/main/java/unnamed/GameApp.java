package unnamed;

import engine.GameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first start creates the canvas, the resources and the main menu, shows the menu
 * and starts the game loop.
 */
public final class GameApp extends MIDlet
{

    private GameCanvas canvas;

    protected final void startApp()
    {
        if(canvas != null)
            return;
        canvas = new GameCanvas();
        MainMenu menu = new MainMenu(canvas, new GameResources(), this);
        Display.getDisplay(this).setCurrent(canvas);
        canvas.showScreen(menu, true);
        (new Thread(canvas)).start();
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
    }
}
