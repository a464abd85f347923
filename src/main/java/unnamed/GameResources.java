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
    int savedCredits;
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
        selectedFont = new GameFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), 0);
        highScores = new int[5];
        highScoreNames = (new String[] {
            "", "", "", "", ""
        });
        try
        {
            RecordStore recordstore = openStore();
            byte abyte0[] = recordstore.getRecord(1);
            if(abyte0 != null)
                savedCredits = (new DataInputStream(new ByteArrayInputStream(abyte0))).readInt();
            abyte0 = recordstore.getRecord(2);
            if(abyte0 != null)
            {
                DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(abyte0));
                for(int i = 0; i < highScores.length; i++)
                {
                    highScoreNames[i] = datainputstream.readUTF();
                    highScores[i] = datainputstream.readInt();
                }

            }
            recordstore.closeRecordStore();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private static Image loadImage(String s)
    {
        try
        {
            return Image.createImage("/" + s + ".png");
        }
        catch(IOException ioexception)
        {
            throw new RuntimeException(ioexception.toString());
        }
    }

    // A new store gets both records, empty, so saving only ever replaces one.
    private static RecordStore openStore() throws Exception
    {
        RecordStore recordstore = RecordStore.openRecordStore(STORE_NAME, true);
        if(recordstore.getNumRecords() == 0)
        {
            recordstore.addRecord(null, 0, 0);
            recordstore.addRecord(null, 0, 0);
        }
        return recordstore;
    }

    private static void saveRecord(int i, ByteArrayOutputStream bytearrayoutputstream) throws Exception
    {
        RecordStore recordstore = openStore();
        recordstore.setRecord(i, bytearrayoutputstream.toByteArray(), 0, bytearrayoutputstream.size());
        recordstore.closeRecordStore();
    }

    static void saveCredits(int i)
    {
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            (new DataOutputStream(bytearrayoutputstream)).writeInt(i);
            saveRecord(1, bytearrayoutputstream);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    // Callers pass only a score that beats the last entry. Lower entries move down one place and
    // the last drops out.
    final void addHighScore(int score, String name)
    {
        int i = highScores.length - 1;
        for(; i > 0 && score > highScores[i - 1]; i--)
        {
            highScores[i] = highScores[i - 1];
            highScoreNames[i] = highScoreNames[i - 1];
        }

        highScores[i] = score;
        highScoreNames[i] = name;
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            for(int j = 0; j < highScores.length; j++)
            {
                dataoutputstream.writeUTF(highScoreNames[j]);
                dataoutputstream.writeInt(highScores[j]);
            }

            saveRecord(2, bytearrayoutputstream);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
