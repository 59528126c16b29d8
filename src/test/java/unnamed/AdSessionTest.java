/*
 * Checks the ad flow against a server named in the Ad-Server line of a temporary JAD: the 120 px
 * banner on the menu, an AdsScreen shown before LevelCompleteScreen, the link opened through
 * platformRequest on FIRE or a tap but not on the right soft key, and the game running without ads
 * when the server answers badly or cannot be reached. Emulator records every opened link, and a
 * level is won by setting GameScreen's selectedLevel and mode directly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import start.warzone.Emulator;
import start.warzone.GameScreen;

public class AdSessionTest {
    static final String LINK = "http://ads.test/go";
    /**
     * The list lives as long as the test JVM, so the first test compares against a size taken at
     * its start, not against zero.
     */
    static final java.util.List<String> opened = Emulator.platformRequests;

    static Emulator start(String server) throws Exception {
        File jad = File.createTempFile("ads", ".jad");
        jad.deleteOnExit();
        // One JAD line; Emulator passes the file with --propertiesjad, so the game can read
        // Ad-Server as an application property.
        Files.write(jad.toPath(), ("Ad-Server: " + server + "\n").getBytes());
        Emulator phone = Emulator.start("--propertiesjad", jad.getPath());
        phone.await(StartMenuScreen.class);
        return phone;
    }

    /** Wins level 1 from the shop as GameShopScreen does; returns the scene the win leads to. */
    static Object win(Emulator phone) throws Exception {
        GameScreen s = phone.screen;
        s.selectedLevel = 1;
        // Mode 5 with selectedLevel 1 leads to GameShopScreen; the test then takes mode 7 as the
        // win and waits for the game to set mode back to 0 before reading the scene the win led
        // to.
        s.mode = 5;
        phone.await(GameShopScreen.class);
        s.mode = 7;
        Emulator.waitFor(() -> s.mode == 0);
        return phone.scene();
    }

    static int status() throws Exception {
        // The session is private in AdCanvas, so its status is read through reflection.
        return ((ImageUtil) ScreensTest.get(AdCanvas.getInstance(), AdCanvas.class, "session")).getStatus();
    }

    @Test
    public void theStandInsAdReachesTheMenuBannerAndTheAdScreenBeforeLevelComplete() throws Exception {
        // The stub server runs in its own JVM on port 0, serving the start image with LINK; the
        // first line it prints holds its URL.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "0",
                "src/main/resources/start.png", LINK).redirectErrorStream(true).start();
        try {
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            Emulator phone = start(line.substring(line.indexOf("http")));
            assertEquals(120, phone.screen.getAdImage().getWidth());
            int n = opened.size();
            assertTrue(win(phone) instanceof AdsScreen);
            // -7, the right soft key, leaves the ad without opening anything, as the unchanged
            // count below shows.
            phone.key(-7);
            phone.await(LevelCompleteScreen.class);
            assertEquals(n, opened.size());
            assertTrue(win(phone) instanceof AdsScreen);
            phone.key(-5);
            phone.await(LevelCompleteScreen.class);
            assertEquals(LINK, opened.get(n));
            // Clearing adShown makes the third win show the ad again; the fourth win, with the
            // flag as the third left it, goes straight to LevelCompleteScreen.
            phone.setField("adShown", false);
            assertTrue(win(phone) instanceof AdsScreen);
            phone.tap(60, 340);
            phone.await(LevelCompleteScreen.class);
            assertEquals(n + 2, opened.size());
            assertTrue(win(phone) instanceof LevelCompleteScreen);
            phone.screen.mode = 3;
            phone.await(MenuScreen.class);
            // Mode 3 leads to MenuScreen, where the tap at (204, 335) on the banner opens LINK a
            // third time.
            phone.tap(204, 335);
            assertEquals(n + 3, opened.size());
            assertEquals(LINK, opened.get(n + 2));
        } finally {
            server.destroy();
        }
    }

    @Test(timeout = 60000)
    public void aBadReplyOrARefusedConnectionLeavesTheGameWithoutAds() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int[] n = {0};
        // Replies in turn with 404 and a 4-byte body, then 200 with the non-image body oops, then
        // 204 with no body; every reply carries the link and a 3000 delay.
        server.createContext("/ad", x -> {
            int i = n[0]++;
            x.getResponseHeaders().set("X-Ad-Link", LINK);
            x.getResponseHeaders().set("X-Ad-Delay", "3000");
            x.sendResponseHeaders(i == 0 ? 404 : i == 1 ? 200 : 204, i < 2 ? 4 : -1);
            if (i < 2) x.getResponseBody().write("oops".getBytes());
            x.close();
        });
        server.start();
        Emulator phone = start("http://127.0.0.1:" + server.getAddress().getPort() + "/ad");
        // The assertions pair status -2 and a null result with the bad replies, 3 with the empty
        // list after 204, and -1 with null once the server is stopped.
        assertEquals(-2, status());
        assertNull(phone.screen.getAdImage());
        assertTrue(win(phone) instanceof LevelCompleteScreen);
        assertNull(AdCanvas.runSession(phone.midlet));
        assertEquals(-2, status());
        assertEquals(0, AdCanvas.runSession(phone.midlet).size());
        assertEquals(3, status());
        server.stop(0);
        assertNull(AdCanvas.runSession(phone.midlet));
        assertEquals(-1, status());
    }
}
