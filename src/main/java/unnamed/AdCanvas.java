/*
 * Shows an ad canvas for one session and lets the user follow its link or dismiss it. runSession
 * stores the MIDlet, resets the result vector, creates and starts an ImageUtil session, then
 * blocks on the shared lock until notifyLoader wakes it. It returns the results only for status 0
 * or 3. While the canvas is shown, paint pulls the session's current frame, stretches it to the
 * screen when it is taller than 100 px, and records the drawn rectangle, which pointerPressed uses
 * as the tap target. Commands, the fire key and taps on the image lead to openLink or cancel. run
 * either cycles the session's animation frames or repaints every 50 ms.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * Single shared canvas; getInstance creates a new one only if this field has been cleared.
     */
    private static AdCanvas instance = new AdCanvas();

    /**
     * Screen size is captured once in the constructor and used both to scale frames and to compute
     * the tap rectangle.
     */
    private static int screenWidth, screenHeight;
    protected static MIDlet midlet;
    private ImageUtil session;
    /**
     * Monitor shared by runSession, which waits on it, and notifyLoader, which wakes it.
     */
    private static Object lock = new Object();
    private int pointerX;
    private int pointerY;
    private Image frame;
    
    protected Vector results;
    /**
     * Size and top-left of the last painted frame, relative to the screen; pointerPressed tests
     * taps against this rectangle.
     */
    private int frameWidth;
    private int frameHeight;
    private int offsetX;
    private int offsetY;
    private static boolean waiting = false;
    /**
     * repaintOnly picks which loop run executes; exitRequested keeps the frame-cycling loop going
     * and is cleared by both openLink and cancel.
     */
    static boolean repaintOnly = false;
    static boolean exitRequested = false;
    /**
     * Last LEFT or RIGHT game action. It starts at 0, so FIRE before any direction dismisses the
     * ad.
     */
    private int lastKey;

    private AdCanvas() {
        screenWidth = getWidth();
        screenHeight = getHeight();
    }
    
    public static Vector runSession(MIDlet application) {
        // Negative, so the wait below takes the untimed branch and blocks until notifyLoader or an
        // interrupt.
        long timeout = -1L;
        try {
            midlet = application;
            getInstance().results = null;
            // A new two-slot vector each session, so results from an earlier run are never
            // returned.
            getInstance().results = new Vector(2);
            repaintOnly = false;

            getInstance().session = new ImageUtil(midlet, screenWidth, screenHeight);
            synchronized(lock) {
                // Started under the lock, so the loader's notifyLoader cannot come before the wait.
                getInstance().session.start(false);
                try {
                    if(timeout > 0) {
                        lock.wait(timeout);
                    }
                    else {
                        lock.wait();
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Status is read after the wait: 0 or 3 return the vector, any other status returns
            // null, and so does any exception during setup.
            if(getInstance().session.getStatus() == 0 || getInstance().session.getStatus() == 3) {
                return getInstance().results;
            }
            else {
                return null;
            }
        }
        catch(Exception e) {
            return null;
        }
    }

    static AdCanvas getInstance() {
        if(instance != null) {
            return instance;
        }
        instance = new AdCanvas();
        return instance;
    }

    public final void commandAction(Command cmd, Displayable d) {
        // OK follows the link and EXIT dismisses; other command types are ignored.
        if(cmd.getCommandType() == Command.OK) {
            openLink();
        }
        else if(cmd.getCommandType() == Command.EXIT) {
            cancel();
        }
    }
    
    private void openLink() {
        // Clearing the flag stops run's frame loop once it finishes its current pass.
        exitRequested = false;
        String url = session.getUrl();
        try {
            // platformRequest returns true when the MIDlet must exit before the request can be
            // served, so the app is destroyed in that case; in both cases the canvas is then
            // removed through clearDisplay.
            if(midlet.platformRequest(url)) {
                midlet.notifyDestroyed();
            }
            clearDisplay();
        }
        catch(ConnectionNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
    }

    private static void cancel() {
        exitRequested = false;
        // Sets no current displayable, which takes the canvas off the screen.
        Display.getDisplay(midlet).setCurrent(null);
    }
    
    protected static void notifyLoader() {
        synchronized(lock) {
            try {
                // Wakes the thread waiting in runSession; the loader calls this after loading and
                // also after a load error.
                lock.notify();
                waiting = false;
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    public final void paint(Graphics g) {
        Image shown, widened;
        Image img = null;
        // The caller's clip is saved because the method widens it to the whole canvas to clear it,
        // and restores it at the end.
        int[] clip = new int[] {
            g.getClipX(),
            g.getClipY(),
            g.getClipWidth(),
            g.getClipHeight()
        };
        
        g.setColor(0xf5f5f5);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());
        
        if(getInstance().session != null) {
            getInstance().frame = getInstance().session.getFrame();
            if(getInstance().frame != null) {
                frameWidth = getInstance().frame.getWidth();
                frameHeight = getInstance().frame.getHeight();
                // Frames taller than 100 px are stretched to fill the screen; smaller ones are
                // drawn at their own size, centred.
                if(frameHeight > 100) {
                    // scale the frame to the screen size, first by columns, then by rows
                    shown = getInstance().frame;
                    int width = shown.getWidth();
                    int height = shown.getHeight();
                    widened = Image.createImage(screenWidth, height);
                    Graphics g2 = widened.getGraphics();
                    // Step in 16.16 fixed point. Example: a 120 px frame on a 240 px screen gives
                    // xratio 32768 (0.5), and xpos starts at 16384, so source columns 0,0,1,1,2…
                    // are copied. Each copy clips to one destination column and shifts the image
                    // left so that the chosen source column lands in it.
                    int xratio = (width << 16) / screenWidth;
                    int xpos = xratio / 2;
                    for(int x = 0; x < screenWidth; ++x) {
                        g2.setClip(x, 0, 1, height);
                        g2.drawImage(shown, x - (xpos >> 16), 0, Graphics.LEFT | Graphics.TOP);
                        xpos += xratio;
                    }
                    img = Image.createImage(screenWidth, screenHeight);
                    g2 = img.getGraphics();
                    // The same nearest-neighbour pass vertically, copying one row of the widened
                    // image into each screen row.
                    int yratio = (height << 16) / screenHeight;
                    int ypos = yratio / 2;
                    for(int y = 0; y < screenHeight; ++y) {
                        g2.setClip(0, y, screenWidth, 1);
                        g2.drawImage(widened, 0, y - (ypos >> 16), Graphics.LEFT | Graphics.TOP);
                        ypos += yratio;
                    }
                    shown = img;
                    frameWidth = shown.getWidth();
                    frameHeight = shown.getHeight();
                }
                else {
                    shown = getInstance().frame;
                }
                // Top-left of the centred frame, kept for the tap test in pointerPressed.
                offsetX = (screenWidth - frameWidth) / 2;
                offsetY = (screenHeight - frameHeight) / 2;
                g.drawImage(shown, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
            else {
                // With no frame to show, the canvas is removed from the display.
                clearDisplay();
            }
        }
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    protected final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // Inclusive bounds test on the last painted frame; taps outside it only repaint.
        if(pointerX >= offsetX && pointerX <= offsetX + frameWidth && pointerY >= offsetY && pointerY <= offsetY + frameHeight) {
            openLink();
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    protected final void keyReleased(int x) {
    }

    protected final void keyPressed(int x) {
        // LEFT and RIGHT only record a direction; FIRE then opens the link if the last direction
        // was RIGHT and dismisses otherwise.
        switch(getGameAction(x)) {
            case Canvas.RIGHT:
                lastKey = Canvas.RIGHT;
                break;
            case Canvas.LEFT:
                lastKey = Canvas.LEFT;
                break;
            case Canvas.FIRE:
                if(lastKey == Canvas.RIGHT) {
                    openLink();
                }
                else {
                    cancel();
                }
                break;
            default:
                break;
        }
        repaint();
    }
    
    private static void clearDisplay() {
        Display.getDisplay(midlet).setCurrent(null);
    }

    public final void run() {
        // Animation mode runs while exitRequested holds: it sets each of the session's frames in
        // turn, paints it synchronously and sleeps for that frame's delay. The flag is rechecked
        // only after a full pass, and nothing runs if there is no session or frame.
        if(repaintOnly) {
            if(session != null && getInstance().session.getFrame() != null) {
                Image f;
                int len;
                while(exitRequested) {
                    len = session.frames.count();
                    for(int i = 0; i < len; ++i) {
                        f = session.frames.getFrame(i);
                        session.setFrame(f);
                        int d = session.frames.getDelay(i);
                        repaint();
                        serviceRepaints();
                        try {
                            Thread.sleep(d);
                        }
                        catch(Exception e) {
                        }
                    }
                }
            }
        }
        else {
            // Otherwise repaints about every 50 ms; this loop has no exit of its own.
            while(true) {
                try {
                    repaint();
                    synchronized(this) {
                        this.wait(50L);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
