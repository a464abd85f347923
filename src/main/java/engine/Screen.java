package engine;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. The canvas hands it the keys as -80 LEFT, -81 DOWN, -82 FIRE, -83 RIGHT,
 * -84 UP and -85 for the soft keys, other codes as they are. keyPressed and tick return true when a
 * frame must be drawn.
 */
public interface Screen
{

    public void setCanvas(GameCanvas canvas);

    public void start();

    public void stop();

    public boolean keyPressed(int key);

    public void paint(Graphics g);

    public boolean tick(int millis);
}
