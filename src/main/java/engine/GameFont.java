package engine;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A system font drawn in one colour.
 */
public final class GameFont
{

    private Font font;
    private int color;

    public GameFont(Font font, int color)
    {
        this.font = font;
        this.color = color;
    }

    // y is the top of the text. left: x is the left edge, else x is the centre.
    public final void drawString(Graphics g, String s, int x, int y, boolean left)
    {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, left ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.HCENTER);
    }

    public final int getHeight()
    {
        return font.getHeight();
    }

    public final int stringWidth(String s)
    {
        return font.stringWidth(s);
    }
}
