package engine;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas and game loop. Each registered screen keeps its tick and frame periods. The
 * loop thread ticks the current screen, hands it the keys and draws its frames, so a screen is
 * never called from two threads at once.
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas
    implements Runnable
{

    public int width;
    public int height;
    private Graphics graphics;
    private Hashtable periods;
    private Vector keys;
    private Screen screen;
    private int tickMillis;
    private int frameMillis;
    private boolean frameNeeded;

    public GameCanvas()
    {
        super(false);
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        graphics = getGraphics();
        periods = new Hashtable();
        keys = new Vector();
    }

    public final void register(Screen screen, int tickMillis, int frameMillis)
    {
        screen.setCanvas(this);
        periods.put(screen, new int[] {
            tickMillis, frameMillis
        });
    }

    public final void showScreen(Screen next, boolean restart)
    {
        if(screen != null)
            screen.stop();
        screen = next;
        int screenPeriods[] = (int[])periods.get(next);
        tickMillis = screenPeriods[0];
        frameMillis = screenPeriods[1];
        if(restart)
            next.start();
        drawFrame();
    }

    // Keys arrive on the event thread and are queued for the loop. The soft keys become -85 and
    // the game actions of the other negative codes -80 to -84. Every other code passes as it is.
    protected final void keyPressed(int keyCode)
    {
        int key = keyCode;
        if(keyCode == -6 || keyCode == -7)
            key = -85;
        else
        if(keyCode < 0)
        {
            switch(getGameAction(keyCode))
            {
            case LEFT:
                key = -80;
                break;

            case DOWN:
                key = -81;
                break;

            case FIRE:
                key = -82;
                break;

            case RIGHT:
                key = -83;
                break;

            case UP:
                key = -84;
                break;
            }
        }
        keys.addElement(new Integer(key));
    }

    public final void run()
    {
        long nextTick = System.currentTimeMillis();
        long nextFrame = nextTick;
        while(true)
        {
            // A pass holds the canvas, so whoever holds it sees a screen between two passes.
            synchronized(this)
            {
                while(!keys.isEmpty())
                {
                    int key = ((Integer)keys.elementAt(0)).intValue();
                    keys.removeElementAt(0);
                    if(screen.keyPressed(key))
                        frameNeeded = true;
                }
                long now = System.currentTimeMillis();
                if(now >= nextTick)
                {
                    if(screen.tick(tickMillis))
                        frameNeeded = true;
                    nextTick += tickMillis;
                }
                if(frameNeeded && now >= nextFrame)
                {
                    drawFrame();
                    nextFrame = now + frameMillis;
                }
            }
            try
            {
                Thread.sleep(5);
            }
            catch(InterruptedException e) { }
        }
    }

    private void drawFrame()
    {
        frameNeeded = false;
        screen.paint(graphics);
        flushGraphics();
    }

    // Splits text into lines no wider than width. Every \n ends a line, so \n\n gives an empty
    // line and trailing \n's give trailing empty lines.
    public static Vector wrapText(String text, GameFont font, int width)
    {
        Vector lines = new Vector();
        int start = 0;
        while(true)
        {
            int end = text.indexOf('\n', start);
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            String line = "";
            for(int i = 0; i < part.length();)
            {
                int j = part.indexOf(' ', i);
                if(j < 0)
                    j = part.length();
                String word = part.substring(i, j);
                String joined = line.length() != 0 ? line + " " + word : word;
                if(line.length() != 0 && font.stringWidth(joined) > width)
                {
                    lines.addElement(line);
                    line = word;
                } else
                {
                    line = joined;
                }
                i = j + 1;
            }
            lines.addElement(line);
            if(end < 0)
                return lines;
            start = end + 1;
        }
    }

    // Line i is drawn at y + 10 * i, at x when left, else centred in x..x + width.
    public final void drawWrappedText(Vector lines, GameFont font, int width, int x, int y, boolean left)
    {
        for(int i = 0; i < lines.size(); i++)
            font.drawString(graphics, (String)lines.elementAt(i), left ? x : x + width / 2, y + 10 * i, left);

    }
}
