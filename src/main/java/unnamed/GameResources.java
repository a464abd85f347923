/*
 * Loads the images from the JAR root by name, builds four fonts and reads the saved balance and
 * high-score table in the constructor. Record 1 holds one int, and record 2 holds five writeUTF
 * name and int pairs in table order. saveCredits and addHighScore each rewrite one record through
 * saveRecord, which opens the store with openStore so both records exist. A store failure during
 * the load is printed and ends the load where it happened, so values not yet read keep their
 * defaults: balance 0, scores 0 and empty names.
 */
package unnamed;

import engine.GameFont;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Images, fonts and the saved game: the balance (record 1) and the five-entry high-score table,
 * highest first (record 2), both in one record store. The images are blank placeholders.
 */
public final class GameResources
{

    private static final String STORE_NAME = "roulette";
    Image tableImage;
    Image cursorImage;
    Image headerImage;
    Image wheelPanelImage;
    Image zeroNumberImage;
    Image redNumberImage;
    Image blackNumberImage;
    Image buttonImage;
    Image controlBarImage;
    Image wheelImage1;
    Image wheelImage2;
    Image chip5;
    Image chip10;
    Image chip25;
    Image chip50;
    Image chip100;
    Image chipButton5;
    Image chipButton10;
    Image chipButton25;
    Image chipButton50;
    Image chipButton100;
    GameFont smallFont;
    GameFont hudFont;
    GameFont dialogFont;
    GameFont selectedFont;
    /**
     * Balance as read at construction; 0 when record 1 is empty. saveCredits writes only the
     * store, so a new value shows here only in a new GameResources.
     */
    int savedCredits;
    /**
     * Parallel to highScoreNames with index 0 highest; a score of 0 marks an unused slot, since
     * MainMenu lists entries only up to the first score that is not above 0.
     */
    int highScores[];
    String highScoreNames[];

    GameResources()
    {
        tableImage = loadImage("table");
        cursorImage = loadImage("cursor");
        headerImage = loadImage("header");
        wheelPanelImage = loadImage("wheelpanel");
        zeroNumberImage = loadImage("zero");
        redNumberImage = loadImage("red");
        blackNumberImage = loadImage("black");
        buttonImage = loadImage("button");
        controlBarImage = loadImage("controlbar");
        wheelImage1 = loadImage("wheel1");
        wheelImage2 = loadImage("wheel2");
        chip5 = loadImage("chip5");
        chip10 = loadImage("chip10");
        chip25 = loadImage("chip25");
        chip50 = loadImage("chip50");
        chip100 = loadImage("chip100");
        chipButton5 = loadImage("chipbutton5");
        chipButton10 = loadImage("chipbutton10");
        chipButton25 = loadImage("chipbutton25");
        chipButton50 = loadImage("chipbutton50");
        chipButton100 = loadImage("chipbutton100");
        smallFont = new GameFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
        hudFont = new GameFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffffff);
        dialogFont = new GameFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffffff);
        // Same face as dialogFont but black (0) instead of white, for the menu item drawn on the
        // highlight bar.
        selectedFont = new GameFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), 0);
        // The load loop reads as many pairs as this array has slots, and addHighScore writes the
        // same count, so the size fixes the layout of record 2.
        highScores = new int[5];
        highScoreNames = new String[] {
            "", "", "", "", ""
        };
        try
        {
            RecordStore store = openStore();
            byte record[] = store.getRecord(1);
            // A record added empty by openStore comes back as null here, which leaves the default.
            if(record != null)
                savedCredits = new DataInputStream(new ByteArrayInputStream(record)).readInt();
            record = store.getRecord(2);
            if(record != null)
            {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                // A record holding fewer pairs throws EOFException into the catch; slots read
                // before that keep their loaded values.
                for(int i = 0; i < highScores.length; i++)
                {
                    highScoreNames[i] = in.readUTF();
                    highScores[i] = in.readInt();
                }

            }
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads "/name.png" from the JAR; a missing image ends construction with a RuntimeException
     * that carries only the message text.
     */
    private static Image loadImage(String name)
    {
        try
        {
            return Image.createImage("/" + name + ".png");
        }
        catch(IOException e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    // A new store gets both records, empty, so saving only ever replaces one.
    private static RecordStore openStore() throws Exception
    {
        // true creates the store on first use.
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        if(store.getNumRecords() == 0)
        {
            store.addRecord(null, 0, 0);
            store.addRecord(null, 0, 0);
        }
        return store;
    }

    /**
     * Opens and closes the store on each save; id is 1 or 2, which openStore guarantees exist.
     */
    private static void saveRecord(int id, ByteArrayOutputStream bytes) throws Exception
    {
        RecordStore store = openStore();
        store.setRecord(id, bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    static void saveCredits(int credits)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // writeInt stores four bytes, the same form the constructor reads back with readInt.
            new DataOutputStream(bytes).writeInt(credits);
            saveRecord(1, bytes);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // Callers pass only a score that beats the last entry. Lower entries move down one place and
    // the last drops out.
    final void addHighScore(int score, String name)
    {
        int i = highScores.length - 1;
        // Shifts while the new score beats the one above. For {500, 400, 300, 200, 100} and 350, i
        // stops at 2 and the table becomes {500, 400, 350, 300, 200}; an equal score goes below
        // the existing entry because the test is strict.
        for(; i > 0 && score > highScores[i - 1]; i--)
        {
            highScores[i] = highScores[i - 1];
            highScoreNames[i] = highScoreNames[i - 1];
        }

        highScores[i] = score;
        highScoreNames[i] = name;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Writes all five pairs, so record 2 is replaced whole in the order the constructor
            // reads it.
            for(int j = 0; j < highScores.length; j++)
            {
                out.writeUTF(highScoreNames[j]);
                out.writeInt(highScores[j]);
            }

            saveRecord(2, bytes);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
