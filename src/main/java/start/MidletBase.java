package start;

import javax.microedition.midlet.MIDlet;

/**
 * MIDlet base that can end itself the MIDP way.
 */
public abstract class MidletBase extends MIDlet {

    protected abstract void destroyApp(boolean unconditional);

    /**
     * Runs the MIDlet's own destroyApp, then tells the phone it is destroyed.
     */
    public final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
