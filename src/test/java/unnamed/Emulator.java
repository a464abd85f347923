/*
 * Test helper that runs GameApp in MicroEmulator's headless mode on a 240x320 device and plays it
 * through the emulator's own key path. start launches or relaunches the MIDlet and waits until the
 * new app has a canvas showing a screen. press delivers codes one at a time, using settle after
 * each one. get, set and call reach private members by reflection. Every helper reads the static
 * app, so start must run before any of them.
 */
package unnamed;

import engine.GameCanvas;
import engine.Screen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs unnamed.GameApp in MicroEmulator's headless mode (records in memory) and plays it: keys go
 * in as the phone sends them and each press returns once the game loop has handled it.
 */
final class Emulator
{

    /**
     * Raw phone codes. GameCanvas turns -6 and -7 into -85 and sends the other negatives through
     * getGameAction, so CLEAR reaches TextInput as -8 only when the device maps it to none of the
     * five actions.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, CLEAR = -8;
    static GameApp app;

    // The first call starts the emulator, every later one starts the MIDlet again in it, so the
    // record store is kept.
    static GameApp start() throws Exception
    {
        GameApp old = app;
        if(old == null)
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "unnamed.GameApp"});
        else
            ((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // Gives the MIDlet 10 seconds to come up.
        long end = System.currentTimeMillis() + 10000;
        // Waits for a GameApp other than the previous one whose canvas has a screen; screen is set
        // in showScreen, which startApp calls before it starts the loop thread.
        while(!(MIDletBridge.getCurrentMIDlet() instanceof GameApp) || MIDletBridge.getCurrentMIDlet() == old
            || get(MIDletBridge.getCurrentMIDlet(), "canvas") == null
            || get(get(MIDletBridge.getCurrentMIDlet(), "canvas"), "screen") == null)
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("the MIDlet did not start");
            Thread.sleep(10);
        }
        app = (GameApp)MIDletBridge.getCurrentMIDlet();
        settle();
        return app;
    }

    static GameCanvas canvas()
    {
        return (GameCanvas)get(app, "canvas");
    }

    static Screen screen()
    {
        return (Screen)get(canvas(), "screen");
    }

    /**
     * Settling after each code means a later key always meets the state left by the one before it.
     */
    static void press(int... codes) throws Exception
    {
        for(int code : codes)
        {
            MIDletBridge.getMIDletAccess(app).getDisplayAccess().keyPressed(code);
            settle();
        }
    }

    // Returns once the emulator's events so far have reached the game and the loop has handled
    // every key.
    static void settle() throws Exception
    {
        // One-element array so the anonymous Runnable can set a flag that this method then reads.
        final boolean[] delivered = new boolean[1];
        // callSerially runs after the events queued before it, so once the flag is set, each
        // pressed key is already in the canvas queue.
        Display.getDisplay(app).callSerially(new Runnable() {
            public void run()
            {
                delivered[0] = true;
            }
        });
        java.util.Vector keys = (java.util.Vector)get(canvas(), "keys");
        while(!delivered[0] || !keys.isEmpty())
            Thread.sleep(2);
        // The loop removes a key inside its locked pass, so an empty queue can still mean a key is
        // being handled; taking the lock waits for that pass to finish.
        synchronized(canvas())
        {
        }
    }

    /**
     * Polls the screen's private state field for up to 20 seconds without taking the canvas lock.
     */
    static void waitForState(int state) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while(((Integer)get(screen(), "state")).intValue() != state)
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("state " + get(screen(), "state") + " never became " + state);
            Thread.sleep(5);
        }
    }

    static Object get(Object o, String name)
    {
        try
        {
            return field(o, name).get(o);
        }
        catch(IllegalAccessException e)
        {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) throws Exception
    {
        field(o, name).set(o, value);
    }

    /**
     * Invokes the first declared method with that name, with no overload matching and no search of
     * superclasses.
     */
    static Object call(Object o, String name, Object... args) throws Exception
    {
        Method methods[] = o.getClass().getDeclaredMethods();
        for(int i = 0; i < methods.length; i++)
            if(methods[i].getName().equals(name))
            {
                methods[i].setAccessible(true);
                return methods[i].invoke(o, args);
            }
        throw new AssertionError("no method " + name);
    }

    private static Field field(Object o, String name)
    {
        // Walks up the superclasses, so fields declared in the library canvas class are found as
        // well as the game's own.
        for(Class c = o.getClass(); c != null; c = c.getSuperclass())
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            }
            catch(NoSuchFieldException e)
            {
            }
        throw new AssertionError("no field " + name);
    }
}
