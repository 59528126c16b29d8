/*
 * Runs the game as a MIDP application. The first startApp builds the display and the screen, then
 * starts a thread that calls the screen's run about every 20 ms while running is true. Pause and
 * resume only toggle the screen's visibility flag, which the screen's run checks.
 */
package start.warzone;

import javax.microedition.lcdui.Display;

import start.MidletBase;

/**
 * The loop thread started here runs until destroyApp, so resuming after pauseApp only marks the
 * screen visible.
 */
public class GameMidlet extends MidletBase implements Runnable {
    
    private Display display;
    private GameScreen screen;
    /**
     * Volatile so that the loop thread sees the false written by destroyApp without locking.
     */
    private volatile boolean running;
    private Thread loop;
    
    public GameMidlet() {}

    public final Display getDisplay() { return this.display; }
    
    protected void startApp() {
        if(this.screen == null) { 
            this.display = Display.getDisplay(this);
            this.screen = new GameScreen(this);
            this.display.setCurrent(this.screen);
            
            this.running = true;
            this.loop = new Thread(this);
            this.loop.start();
        } else this.screen.setVisible(true);
    }
    protected void destroyApp(boolean unconditional) {
        try {
            this.running = false;
            // An already hidden screen returns here before the interrupt, and the loop then ends
            // at its next check of running.
            if(this.screen.isVisible() == false) return;
            this.screen.setVisible(false);
            this.loop.interrupt();
        }
        catch(Exception e) {}
    }
    protected void pauseApp() { this.screen.setVisible(false); }
    
    public void run() {
        while(this.running) {
            this.screen.run();
            try { Thread.sleep(20L); } catch (InterruptedException ex) {}
        }
    }
}
