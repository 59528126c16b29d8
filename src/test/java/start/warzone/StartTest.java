/*
 * Runs the real GameMidlet in MicroEmulator and checks three paths: the splash reaching the start
 * menu with fonts and sounds loaded, a yes to the exit question destroying the MIDlet and ending
 * its loop thread, and the phone's pause, resume and destroy calls stopping, restarting and ending
 * that loop. Loop threads are found by a GameMidlet.run frame in live stack traces, taken before
 * and after start so that loops left by earlier tests are subtracted.
 */
package start.warzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.MenuScreen;
import unnamed.SplashScreen;
import unnamed.StartMenuScreen;

public class StartTest {
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @Test
    public void theSplashLeadsToTheStartMenuWithFontsAndSounds() throws Exception {
        Emulator phone = Emulator.start();
        assertTrue(phone.scene() instanceof SplashScreen);
        phone.await(StartMenuScreen.class);
        assertNotNull(phone.screen.smallFont);
        assertNotNull(phone.screen.boldFont);
        assertNotNull(phone.screen.largeFont);
        for (String name : new String[] {"bombSound", "gunSound", "laserSound", "flakkerSound", "reloadSound"}) {
            assertNotNull(name, phone.field(name));
        }
    }

    /** The threads running GameMidlet's loop. */
    static Set<Thread> loops() {
        // Every live thread with a GameMidlet.run frame counts, so a caller must remove the set
        // taken before starting to isolate one MIDlet's loop.
        Set<Thread> loops = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : t.getValue())
                if (frame.getClassName().equals(GameMidlet.class.getName()) && frame.getMethodName().equals("run"))
                    loops.add(t.getKey());
        return loops;
    }

    @Test
    public void exitAnsweredYesEndsTheMidletAndItsLoop() throws Exception {
        Set<Thread> others = loops();
        final Emulator phone = Emulator.start();
        phone.await(StartMenuScreen.class);
        Set<Thread> loop = loops();
        loop.removeAll(others);
        // UP then FIRE on the start menu leads to MenuScreen; the second UP and FIRE there open a
        // dialog panel, and LEFT_SOFT answers it yes.
        phone.key(UP);
        phone.key(FIRE);
        MenuScreen menu = phone.await(MenuScreen.class);
        phone.key(UP);
        phone.key(FIRE);
        assertNotNull(menu.getActivePanel());
        Graphics g = Image.createImage(408, 360).getGraphics();
        menu.paint(g); // the dialog is painted at its place and the origin put back
        // A zero sum shows paint put the translation back, as long as the two offsets do not
        // cancel.
        assertEquals(0, g.getTranslateX() + g.getTranslateY());
        phone.key(LEFT_SOFT);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() { return phone.isDestroyed(); }
        });
        // The iterator throws if no new loop was found; join waits at most 5 s so a loop left
        // running fails the test instead of hanging it.
        Thread thread = loop.iterator().next();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void thePhonePausingTheMidletStopsTheLoopsWorkResumingRestartsItAndDestroyingEndsIt() throws Exception {
        Set<Thread> others = loops();
        Emulator phone = Emulator.start();
        phone.await(StartMenuScreen.class);
        Set<Thread> loop = loops();
        loop.removeAll(others);
        assertEquals(1, loop.size());
        MIDletAccess access = MIDletBridge.getMIDletAccess(phone.midlet);
        access.pauseApp();
        Thread.sleep(100); // a pass under way ends
        // The tick is read only after the sleep, so a pass already under way when pauseApp was
        // called cannot change it later.
        int tick = phone.tick();
        Thread.sleep(300); // some 15 passes of the loop
        assertEquals(tick, phone.tick());
        access.startApp();
        // passes(1) waits for the tick to move again, which shows startApp restarted the loop.
        phone.passes(1);
        access.destroyApp(true);
        Thread thread = loop.iterator().next();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
