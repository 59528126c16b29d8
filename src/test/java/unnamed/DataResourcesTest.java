/*
 * Checks the game's data through the classes that read it: every key a screen reads exists in
 * English and Vietnamese, with each letter drawn by three fonts; all 15 rounds open a 12 by 12
 * board with a 2 by 2 base and waves that end there; a font built from its image measures and
 * wraps text; and unknown names, missing files and malformed data give null, false or empty
 * results. One emulator start supplies the GameScreen for every test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import start.warzone.Emulator;
import start.warzone.GameScreen;

/** The game's data: both languages, the 15 rounds, the fonts, and the paths bad data takes. */
public class DataResourcesTest {
    /**
     * Each string is a screen name followed by the keys read from that screen's table.
     */
    static final String[] KEYS = {
        "warzone start sound_on sound_off vibrate_on vibrate_off",
        "menu play setting instruction about more_game exit question_exit yes_exit no_exit",
        "setting lang_en lang_vn sound_on sound_off vibrate_on vibrate_off reset cmd_left cmd_center cmd_right"
            + " confirm_reset reset_cmd_left reset_cmd_right msg_reseted reseted_cmd_center",
        "level cmd_left cmd_center cmd_right", "game continue back level sell",
        "gameover title retry exit", "wonlevel title next retry exit",
        "wongame title note cmd_left cmd_center cmd_right", "ads title note cmd_left cmd_center cmd_right",
        "about pause play website back", "instruction title content cmd_left cmd_center cmd_right"};
    static GameScreen game;

    @BeforeClass
    public static void phone() throws Exception {
        Emulator phone = Emulator.start();
        phone.await(StartMenuScreen.class);
        game = phone.screen;
    }

    static Element child(Element e, String tag) {
        return e.findChild(tag, new int[] {1});
    }

    @Test
    public void bothLanguagesHoldEveryKeyTheScreensReadInLettersTheFontsDraw() {
        BitmapFont[] fonts = {game.boldFont, game.largeFont, BitmapFont.load("/asii_vn._x15.png", -1)};
        LanguageLoader l = new LanguageLoader("en");
        for (String lang : new String[] {"en", "vn"}) {
            assertTrue(l.load(lang));
            for (String line : KEYS) {
                String[] k = line.split(" ");
                Hashtable h = l.getScreen(k[0]);
                for (int i = 1; i < k.length; i++) {
                    String s = (String) h.get(k[i]);
                    assertNotNull(lang + " " + line + " " + k[i], s);
                    // Newlines are left out of the width check.
                    for (char c : s.replace("\n", "").toCharArray())
                        for (BitmapFont f : fonts) assertTrue(lang + " " + c, f.getStringWidth("" + c) > 0);
                }
            }
        }
        // Vietnamese, loaded last, must not read the English Play.
        assertFalse(l.getScreen("menu").get("play").equals("Play"));
        assertTrue(l.load("split"));
        assertEquals("ệ", l.getScreen("s").get("t"));
    }

    @Test
    public void everyRoundOpensItsTwelveByTwelveBoardItsBaseAndWalkingAndFlyingWaves() {
        for (int n = 1; n <= 15; n++) {
            GameShopScreen g = new GameShopScreen(game, n);
            // The money must be positive and the base present in every round.
            assertTrue(g.rows == 12 && g.cols == 12 && g.money > 0 && g.boss != null);
            for (int c = 0; c < 144; c++) {
                // Cell c is column c % 12, row c / 12; the offsets mark the 2 by 2 block starting
                // at bossRow, bossCol, whose cells must be 0 while every other cell is not. With
                // bossRow 4 and bossCol 6, only columns 4 and 5 of rows 6 and 7 are 0.
                int x = c % 12 - g.bossRow, y = c / 12 - g.bossCol;
                boolean base = (x == 0 || x == 1) && (y == 0 || y == 1);
                assertEquals(n + " " + c, base, g.bgLayer.getCell(c % 12, c / 12) == 0);
            }
            int groups = 0;
            for (int i = 0; i < g.waves.size(); i++) {
                Wave w = (Wave) g.waves.elementAt(i);
                Point a = w.points[0], z = w.points[w.points.length - 1];
                // 348 is 12 cells of 29 px, so the first point lies on a board edge, at 0 or 348
                // on one axis.
                assertTrue(n + " " + i, a.x % 348 == 0 || a.y % 348 == 0);
                // The last point is the corner shared by the base's four cells; bossRow 4 gives x
                // = 29 * 5 = 145.
                assertEquals(29 * (g.bossRow + 1), z.x);
                assertEquals(29 * (g.bossCol + 1), z.y);
                // Each wave sets the bit of its group; 3 at the end means groups 0 and 1 both
                // appear and no other.
                groups |= 1 << w.type.group;
                for (int j = 1; w.type.group == 0 && j < w.points.length; j++) {
                    Point p = w.points[j - 1], q = w.points[j];
                    // Every leg of a group 0 path is horizontal or vertical.
                    assertTrue(p.x == q.x || p.y == q.y);
                    int dx = Integer.signum(q.x - p.x) * 29, dy = Integer.signum(q.y - p.y) * 29;
                    // Steps 29 px at a time from p through q inclusive; at each point the four
                    // cells meeting there, x / 29 and the one left of it by y / 29 and the one
                    // above, must not be 2 where they lie on the board.
                    for (int x = p.x, y = p.y; x != q.x + dx || y != q.y + dy; x += dx, y += dy)
                        for (int k = 0; k < 4; k++) {
                            int cx = x / 29 - k % 2, cy = y / 29 - k / 2;
                            assertTrue(n + " road", cx < 0 || cy < 0 || cx > 11 || cy > 11
                                    || g.bgLayer.getCell(cx, cy) != 2);
                        }
                }
            }
            assertEquals(3, groups);
        }
    }

    @Test
    public void aFontMadeFromItsImageMeasuresAndWrapsText() throws Exception {
        BitmapFont f = BitmapFont.create(Image.createImage("/asii_vn._x26.bold.gif"), -1);
        // Widths add, so a string's width is the sum of its letters.
        assertEquals(f.getStringWidth("a") + f.getStringWidth("ệ"), f.getStringWidth("aệ"));
        // A character the font lacks adds no width.
        assertEquals(f.getStringWidth("a"), f.getStringWidth("a€"));
        String text = "Xây tháp dọc đường để chặn quân địch trước khi chúng tới căn cứ";
        // A third of the full width forces at least four lines.
        int width = f.getStringWidth(text) / 3;
        Vector lines = f.wrapText(text, width);
        assertTrue(lines.size() > 3);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            // Every line stays strictly narrower than the width asked for.
            assertTrue(f.getStringWidth((String) lines.elementAt(i)) < width);
            joined.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        // Joining with single spaces rebuilds the text, so here the breaks fall on spaces and only
        // those spaces are dropped.
        assertEquals(text, joined.toString());
        // A newline always breaks the line.
        assertEquals(Arrays.asList("a", "b"), f.wrapText("a\nb", width));
        String word = "Xâytháp";
        lines = f.wrapText(word, f.getStringWidth(word) / 2);
        assertTrue(lines.size() > 1);
        assertEquals(word, String.join("", lines)); // a word wider than the line is cut, not cut short
    }

    @Test
    public void anUnknownScreenAMissingFileAndMalformedLinesTakeTheCodesPath() {
        LanguageLoader l = new LanguageLoader("en");
        assertNull(l.getScreen("nope"));
        assertFalse(l.load("xx"));
        // After a failed load no screen is available, not even menu.
        assertNull(l.getScreen("menu"));
        assertFalse(l.load("bad"));
        // Round 16 has no data: no background layer and no waves.
        GameField missing = new GameField(game, 16);
        assertNull(missing.bgLayer);
        assertEquals(0, missing.waves.size());
        String plan = "<plan starttime='1' profile='%s' enemy='1' step='1'>0,0|1,1</plan>";
        // The bg cells hold a non-number, so loadLayers reports failure; the three plans use
        // profiles 1, 99 and 1, of which loadStage keeps one wave.
        Element r = child(new LevelParser().parse("<round money='9' bossidx='0,0'><bg rows='2' cols='2'>1,x,2,2</bg>"
                + "<forest rows='2' cols='2'>0,0,0,0</forest>" + String.format(plan + plan + plan, 1, 99, 1)
                + "</round>"), "round");
        BattleLayer b = new BattleLayer(game);
        assertFalse(b.loadLayers(child(r, "bg"), child(r, "forest")));
        b.loadStage(r);
        assertEquals(1, b.waves.size());
        try {
            // Mismatched open and close tags make parse throw IllegalArgumentException.
            new LevelParser().parse("<a></b>");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
