package start.warzone;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts GameMidlet in-process as MicroEmulator's Headless launcher does (a 408 x 360 touch phone,
 * memory record stores), sends it keys and taps through the phone's DisplayAccess, and records
 * what the game asks of the phone: vibrations, platform requests and notifyDestroyed.
 */
public final class Emulator {
    public static final List<Integer> vibrations = Collections.synchronizedList(new ArrayList<Integer>());
    public static final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());
    public static final List<MIDlet> destroyed = Collections.synchronizedList(new ArrayList<MIDlet>());

    public static class RecordingDevice extends J2SEDevice {
        public boolean vibrate(int duration) {
            vibrations.add(Integer.valueOf(duration));
            return true;
        }
    }

    private static final EmulatorContext CONTEXT = new EmulatorContext() {
        private final DisplayComponent displayComponent = new NoUiDisplayComponent();
        private final InputMethod inputMethod = new J2SEInputMethod();
        private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
        private final FontManager fontManager = new J2SEFontManager();

        public DisplayComponent getDisplayComponent() { return displayComponent; }
        public InputMethod getDeviceInputMethod() { return inputMethod; }
        public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
        public FontManager getDeviceFontManager() { return fontManager; }
        public InputStream getResourceAsStream(String name) {
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        }
        public boolean platformRequest(String url) {
            platformRequests.add(url);
            return false;
        }
    };

    private static Common common;

    public final GameMidlet midlet;
    public GameScreen screen;

    private Emulator(GameMidlet midlet) throws Exception {
        this.midlet = midlet;
        waitFor(new Condition() {
            public boolean holds() { return Display.getDisplay(Emulator.this.midlet).getCurrent() != null; }
        });
        this.screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Starts a new GameMidlet: constructor, then startApp. extraArgs go to the emulator, such as
     * --propertiesjad FILE. Record stores live as long as the test JVM.
     */
    public static synchronized Emulator start(String... extraArgs) throws Exception {
        System.setProperty("java.awt.headless", "true");
        waitFor(new Condition() {
            public boolean holds() { return !destroyed.contains(MIDletBridge.getCurrentMIDlet()); }
        });
        if (common == null) {
            common = new Common(CONTEXT);
            MIDletBridge.setMicroEmulator(new MicroEmulator() {
                public RecordStoreManager getRecordStoreManager() { return common.getRecordStoreManager(); }
                public Launcher getLauncher() { return common.getLauncher(); }
                public String getAppProperty(String key) { return common.getAppProperty(key); }
                public InputStream getResourceAsStream(String name) { return common.getResourceAsStream(name); }
                public void notifyDestroyed(MIDletContext context) {
                    common.notifyDestroyed(context);
                    destroyed.add(context.getMIDlet());
                }
                public void destroyMIDletContext(MIDletContext context) { common.destroyMIDletContext(context); }
                public int checkPermission(String permission) { return common.checkPermission(permission); }
                public boolean platformRequest(String url) { return common.platformRequest(url); }
            });
        }
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory",
                "--resizableDevice", "408", "360", "--usesystemclassloader"));
        params.addAll(Arrays.asList(extraArgs));
        params.add(GameMidlet.class.getName());
        common.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), RecordingDevice.class);
        common.initMIDlet(true);
        return new Emulator((GameMidlet) MIDletBridge.getCurrentMIDlet());
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 20 s for the condition; fails the test if it never holds. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** The value of one of GameScreen's fields, private ones too. */
    public Object field(String name) throws Exception {
        return screenField(name).get(screen);
    }

    /** Sets a private field of GameScreen, as a test's setup needs. */
    public void setField(String name, Object value) throws Exception {
        screenField(name).set(screen, value);
    }

    private static Field screenField(String name) throws Exception {
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The scene GameScreen shows now. */
    public Object scene() throws Exception {
        return field("currentScene");
    }

    /** GameScreen's pass counter (0..359), which a pass of the game loop moves on as it starts. */
    public int tick() throws Exception {
        return ((Integer) field("tick")).intValue();
    }

    /** Waits until the game loop has finished the pass under way, if any, and n passes more. */
    public void passes(int n) throws Exception {
        final int start = tick(), more = n + 1;
        waitFor(new Condition() {
            public boolean holds() throws Exception { return (tick() - start + 360) % 360 >= more; }
        });
    }

    /** Waits until GameScreen shows a scene of the given class, and returns it. */
    public <T> T await(final Class<T> sceneClass) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception { return sceneClass.isInstance(scene()); }
        });
        return sceneClass.cast(scene());
    }

    public boolean isDestroyed() {
        return destroyed.contains(midlet);
    }

    private DisplayAccess displayAccess() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Runs r on the phone's event thread after every event sent so far, and waits for it. */
    private void settle(Display display, final Runnable r) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        display.callSerially(new Runnable() {
            public void run() { r.run(); done.countDown(); }
        });
        long end = System.currentTimeMillis() + 5000;
        while (!done.await(20, TimeUnit.MILLISECONDS) && !isDestroyed()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("event thread did not settle");
        }
    }

    /** A key press and release as the phone sends them (arrows -1..-4, FIRE -5, soft keys -6/-7, digits '0'..'9'). */
    public void key(int keyCode) throws Exception {
        Display display = Display.getDisplay(midlet);
        DisplayAccess da = displayAccess();
        da.keyPressed(keyCode);
        da.keyReleased(keyCode);
        settle(display, new Runnable() { public void run() { } });
    }

    /** A tap on the touch screen at screen coordinates. */
    public void tap(int x, int y) throws Exception {
        Display display = Display.getDisplay(midlet);
        DisplayAccess da = displayAccess();
        da.pointerPressed(x, y);
        da.pointerReleased(x, y);
        settle(display, new Runnable() { public void run() { } });
    }

    /** Runs r on the phone's event thread, where GameScreen's own events run. */
    public void onEventThread(Runnable r) throws Exception {
        settle(Display.getDisplay(midlet), r);
    }
}
