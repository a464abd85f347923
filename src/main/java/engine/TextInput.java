package engine;

/**
 * A text field typed on the phone keypad with multi-tap: 2 ABC to 9 WXYZ and 0 a space. The same
 * key again within a second steps the last letter on. The clear key (-8) and LEFT (-80) delete
 * the last character. Nothing is added past maxLength characters or maxWidth pixels.
 */
public final class TextInput
{

    private static final String KEY_LETTERS[] = {
        " ", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"
    };
    private GameFont font;
    private int maxWidth;
    private int maxLength;
    private boolean numeric;
    private String text;
    private int lastKey;
    private long lastKeyTime;
    private int letterIndex;

    public TextInput(GameFont font, int maxWidth, int maxLength, boolean numeric)
    {
        this.font = font;
        this.maxWidth = maxWidth;
        this.maxLength = maxLength;
        this.numeric = numeric;
        text = "";
    }

    public final void setText(String text)
    {
        this.text = text;
        lastKey = 0;
    }

    public final String getText()
    {
        return text;
    }

    public final void keyPressed(int key)
    {
        if(key == -8 || key == -80)
        {
            if(text.length() > 0)
                text = text.substring(0, text.length() - 1);
            lastKey = 0;
            return;
        }
        if(key < 48 || key > 57)
            return;
        long now = System.currentTimeMillis();
        String kept = text;
        char c;
        if(numeric)
        {
            c = (char)key;
        } else
        {
            String letters = KEY_LETTERS[key - 48];
            if(letters.length() == 0)
                return;
            if(key == lastKey && now - lastKeyTime < 1000)
            {
                kept = text.substring(0, text.length() - 1);
                letterIndex = (letterIndex + 1) % letters.length();
            } else
            {
                letterIndex = 0;
            }
            c = letters.charAt(letterIndex);
        }
        String typed = kept + c;
        if(typed.length() > maxLength || font.stringWidth(typed) > maxWidth)
            return;
        text = typed;
        lastKey = key;
        lastKeyTime = now;
    }
}
