/*
 * Walks each menu screen of the game through the emulator with key codes and screen taps. The
 * tests check which screen comes up, how labels change and what the platform is asked to open. get
 * reads private fields by reflection so tests can reach menus, scroll text and dialogs. s fetches
 * the expected label from the game's string table, so checks follow the current language. menu
 * reaches the main menu, open then picks a row counted from the top, and jump sets the mode
 * directly; the last test drives an IconGrid with no screen at all.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

import start.warzone.Emulator;
import start.warzone.GameScreen;

public class ScreensTest {
    /**
     * Key codes as the emulator takes them; LSK and RSK are the left and right soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;
    static final String SITE = "www.studio.example";
    /**
     * Each platform request is appended here, so tests record the size first and then check the
     * entry at that index.
     */
    static final List<String> REQ = Emulator.platformRequests;
    Emulator phone;
    GameScreen g;

    static Object get(Object o, Class<?> c, String name) throws Exception {
        // getDeclaredField looks only at fields declared by c itself, so callers name the
        // declaring class, such as GameCanvas for the offscreen buffer.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int offset(ScrollText t) throws Exception {
        return ((Integer) get(t, ScrollText.class, "offset")).intValue();
    }

    static void moves(final ScrollText t) throws Exception {
        final int o = offset(t);
        // Returns once the offset differs from the value read on entry, which proves the text
        // moves by itself.
        Emulator.waitFor(() -> offset(t) != o);
    }

    void showsPanelAt(int x, int y) throws Exception {
        int[] p = new int[1];
        Image buffer = (Image) get(g, GameCanvas.class, "offscreenBuffer");
        Emulator.waitFor(() -> {
            // getRGB writes into the one-element array. The alpha byte is masked off before
            // comparing with the colour the panel is expected to paint at (x, y).
            buffer.getRGB(p, 0, 1, x, y, 1, 1);
            return (p[0] & 0xffffff) == 0x333333;
        });
    }

    String s(String screen, String key) {
        // Labels are compared against the string table rather than fixed text, so the checks hold
        // whatever the language.
        return (String) g.strings.getScreen(screen).get(key);
    }

    MenuScreen menu() throws Exception {
        phone = Emulator.start();
        g = phone.screen;
        phone.await(StartMenuScreen.class);
        phone.key(UP);
        phone.key(FIRE);
        return phone.await(MenuScreen.class);
    }

    <T> T open(int row, Class<T> c) throws Exception {
        // Assumes the selection is on row 0; each DOWN moves one row.
        for (int i = 0; i < row; i++) phone.key(DOWN);
        phone.key(FIRE);
        return phone.await(c);
    }

    <T> T jump(int mode, Class<T> c) throws Exception {
        // Setting the mode skips the menus that would lead to that screen.
        g.mode = mode;
        return phone.await(c);
    }

    @Test
    public void startMenuRowsToggleAndRelabelAndStartOpensTheMainMenu() throws Exception {
        phone = Emulator.start();
        g = phone.screen;
        ListView m = (ListView) get(phone.await(StartMenuScreen.class), StartMenuScreen.class, "menu");
        // LEFT turns sound off and RIGHT turns it on; FIRE and a tap on the row each flip it.
        phone.key(LEFT);
        assertFalse(g.isSoundEnabled());
        assertEquals(s("warzone", "sound_off"), m.getItem(0).label);
        phone.key(RIGHT);
        assertTrue(g.isSoundEnabled());
        phone.key(FIRE);
        assertFalse(g.isSoundEnabled());
        // Rows sit 46 pixels apart: sound at y 217, vibration at 263 and start at 309.
        phone.tap(204, 217);
        assertTrue(g.isSoundEnabled());
        assertEquals(s("warzone", "sound_on"), m.getItem(0).label);
        phone.key(DOWN);
        phone.key(RIGHT);
        assertFalse(g.isVibrationEnabled());
        assertEquals(s("warzone", "vibrate_off"), m.getItem(1).label);
        phone.tap(204, 263);
        assertTrue(g.isVibrationEnabled());
        assertEquals(s("warzone", "vibrate_on"), m.getItem(1).label);
        phone.tap(204, 309);
        phone.await(MenuScreen.class);
    }

    @Test
    public void mainMenuEntriesOpenTheirScreensWhoseRightKeyGoesBack() throws Exception {
        MenuScreen m = menu();
        Class<?>[] screens = {LevelSelectScreen.class, SettingsScreen.class, InstructionScreen.class, AboutScreen.class};
        // open counts rows from the top, so this loop needs the menu to come back with row 0
        // selected after each RSK.
        for (int i = 0; i < 4; i++) {
            open(i, screens[i]);
            phone.key(RSK);
            m = phone.await(MenuScreen.class);
        }
        // A tap both selects and opens a row: y 88 is settings, and the tap at (380, 340) goes
        // back like RSK.
        phone.tap(204, 88);
        phone.await(SettingsScreen.class);
        phone.tap(380, 340);
        m = phone.await(MenuScreen.class);
        int n = REQ.size();
        // The fifth row only makes a platform request, and the main menu stays.
        open(4, MenuScreen.class);
        assertEquals(SITE, REQ.get(n));
        phone.tap(204, 272);
        // Row 5 at y 272 opens the exit dialog as the active panel.
        Dialog exit = (Dialog) m.getActivePanel();
        assertNotNull(exit);
        showsPanelAt(2, 180);
        // While the dialog is up, keys go to it: the selection stays on 5 and the dialog stays
        // open.
        phone.key(DOWN);
        phone.key(FIRE);
        assertSame(exit, m.getActivePanel());
        assertEquals(5, m.menuList.getSelected());
        // This tap dismisses the dialog without ending the application.
        phone.tap(380, 210);
        assertNull(m.getActivePanel());
        assertFalse(phone.isDestroyed());
        // The list wraps: DOWN from the last row gives 0, and UP from 0 gives 5.
        phone.key(DOWN);
        assertEquals(0, m.menuList.getSelected());
        phone.key(UP);
        assertEquals(5, m.menuList.getSelected());
    }

    @Test
    public void settingsRelabelToggleAndResetThroughTwoDialogs() throws Exception {
        menu();
        SettingsScreen st = open(1, SettingsScreen.class);
        // FIRE on the language row switches to vn; every row label then comes from the setting
        // strings.
        phone.key(FIRE);
        assertEquals("vn", g.strings.getLanguage());
        String[] keys = {"lang_vn", "sound_on", "vibrate_on", "reset"};
        for (int i = 0; i < 4; i++) assertEquals(s("setting", keys[i]), st.menuList.getItem(i).label);
        assertEquals(s("setting", "cmd_right"), ((TitleBar) get(st, SettingsScreen.class, "commandBar")).rightText);
        phone.key(DOWN);
        phone.key(RIGHT);
        assertFalse(g.isSoundEnabled());
        assertEquals(s("setting", "sound_off"), st.menuList.getItem(1).label);
        // The tap selects row 2 as well as toggling vibration, which the later DOWN to the reset
        // row relies on.
        phone.tap(204, 134);
        assertFalse(g.isVibrationEnabled());
        assertEquals(s("setting", "vibrate_off"), st.menuList.getItem(2).label);
        // A second saved level makes the length check after the reset meaningful.
        g.saveLevelScore(2, 0);
        phone.key(DOWN);
        // LSK on the reset row only asks; UP while the dialog is open must not move the selection.
        phone.key(LSK);
        Object confirm = get(st, SettingsScreen.class, "resetDialog");
        assertSame(confirm, st.getActivePanel());
        phone.key(UP);
        assertSame(confirm, st.getActivePanel());
        assertEquals(3, st.menuList.getSelected());
        // The second LSK confirms: one level remains, the done dialog replaces the question, and
        // FIRE closes it.
        phone.key(LSK);
        assertEquals(1, g.getLevels().length);
        assertSame(get(st, SettingsScreen.class, "resetDoneDialog"), st.getActivePanel());
        phone.key(FIRE);
        assertNull(st.getActivePanel());
    }

    @Test
    public void instructionsScrollByThemselvesFirePausesArrowsScrollWhileRunning() throws Exception {
        menu();
        ScrollText t = (ScrollText) get(open(2, InstructionScreen.class), ScrollNoteScreen.class, "note");
        moves(t);
        // FIRE pauses, and while paused the arrows leave the offset unchanged over five passes.
        phone.key(FIRE);
        assertTrue(t.isPaused());
        // One pass lets the pause settle before the offset is sampled.
        phone.passes(1);
        int o = offset(t);
        phone.key(UP);
        phone.passes(5);
        assertEquals(o, offset(t));
        phone.key(FIRE);
        assertFalse(t.isPaused());
        moves(t);
        o = offset(t);
        // While running, each arrow press jumps the text by more than 100: UP raises the offset
        // and DOWN lowers it.
        phone.key(UP);
        assertTrue(offset(t) > o + 100);
        o = offset(t);
        phone.key(DOWN);
        assertTrue(offset(t) < o - 100);
    }

    @Test
    public void aboutScrollsOpensTheSiteAndPausesWithTheCentreLabelFollowing() throws Exception {
        menu();
        AboutScreen a = open(3, AboutScreen.class);
        ScrollText t = (ScrollText) get(a, AboutScreen.class, "textBox");
        TitleBar bar = (TitleBar) get(a, AboutScreen.class, "commandBar");
        moves(t);
        int n = REQ.size();
        // LSK opens the site through a platform request.
        phone.key(LSK);
        assertEquals(SITE, REQ.get(n));
        // FIRE stops scrolling and the centre label then offers play. A tap on the text resumes
        // and shows pause, and a tap on the centre label at (204, 340) stops it again.
        phone.key(FIRE);
        assertFalse(t.isScrolling());
        assertEquals(s("about", "play"), bar.centerText);
        phone.tap(200, 150);
        assertTrue(t.isScrolling());
        assertEquals(s("about", "pause"), bar.centerText);
        phone.tap(204, 340);
        assertFalse(t.isScrolling());
        assertEquals(s("about", "play"), bar.centerText);
    }

    @Test
    public void levelSelectMovesStartsOnlyUnlockedLevelsAndTheGameMenuHoldsThePlay() throws Exception {
        menu();
        g.resetLevels();
        LevelSelectScreen l = open(0, LevelSelectScreen.class);
        IconGrid grid = (IconGrid) get(l, LevelSelectScreen.class, "levelGrid");
        // Key and expected selection come in pairs, five cells to a row. RIGHT goes 0 to 1 and
        // DOWN 1 to 6. LEFT at 0 wraps to 4 in the same row. UP at 0 wraps to 10 in the same
        // column of the last row, and DOWN wraps back to 0.
        int[] steps = {RIGHT, 1, DOWN, 6, UP, 1, LEFT, 0, LEFT, 4, RIGHT, 0, UP, 10, DOWN, 0, RIGHT, 1};
        for (int i = 0; i < steps.length; i += 2) {
            phone.key(steps[i]);
            assertEquals(steps[i + 1], grid.getSelected());
        }
        // After resetLevels only level 1 is open, so FIRE on the second cell keeps mode 0 and the
        // same scene.
        phone.key(FIRE);
        assertEquals(0, g.mode);
        assertSame(l, phone.scene());
        // Tapping the first cell starts level 1.
        phone.tap(57, 70);
        GameShopScreen gs = phone.await(GameShopScreen.class);
        assertEquals(1, g.selectedLevel);
        Wave w = (Wave) gs.waves.elementAt(0);
        // Key '8' opens the game menu panel; the first wave's elapsed count stays fixed over five
        // passes, so play is held while it shows.
        phone.key('8');
        MenuPanel p = (MenuPanel) gs.getActivePanel();
        assertNotNull(p);
        showsPanelAt(2, 190);
        int e = w.getElapsed();
        phone.passes(5);
        assertEquals(e, w.getElapsed());
        phone.key(FIRE);
        assertNull(gs.getActivePanel());
        // FIRE brings back the same panel; a tap at (204, 150) closes it and one at (378, 337)
        // reopens it.
        phone.key(FIRE);
        assertSame(p, gs.getActivePanel());
        phone.tap(204, 150);
        assertNull(gs.getActivePanel());
        phone.tap(378, 337);
        assertSame(p, gs.getActivePanel());
        // The panel's second row leads back to the main menu.
        phone.key(DOWN);
        assertEquals(1, p.getList().getSelected());
        phone.key(FIRE);
        phone.await(MenuScreen.class);
    }

    @Test
    public void gameOverLevelCompleteAndStorePromptEntries() throws Exception {
        menu();
        // Level 1 is set so the level complete screen's next entry has a level to advance from.
        g.selectedLevel = 1;
        jump(8, GameOverScreen.class);
        // On game over, FIRE replays into the shop, and the tap at y 133 goes to the main menu.
        phone.key(FIRE);
        phone.await(GameShopScreen.class);
        jump(8, GameOverScreen.class);
        phone.tap(204, 133);
        phone.await(MenuScreen.class);
        jump(7, LevelCompleteScreen.class);
        // FIRE on level complete advances to level 2; the tap at y 193, made with level 2 already
        // set, keeps it at 2.
        phone.key(FIRE);
        phone.await(GameShopScreen.class);
        assertEquals(2, g.selectedLevel);
        jump(7, LevelCompleteScreen.class);
        phone.tap(204, 193);
        phone.await(GameShopScreen.class);
        assertEquals(2, g.selectedLevel);
        jump(7, LevelCompleteScreen.class);
        // UP then FIRE picks the entry that returns to the main menu.
        phone.key(UP);
        phone.key(FIRE);
        phone.await(MenuScreen.class);
        jump(9, StorePromptScreen.class);
        int n = REQ.size();
        String store = "store.ovi.com/content/286527";
        // LSK and the tap at (60, 340) each add one store request, and RSK leaves for the main
        // menu.
        phone.key(LSK);
        assertEquals(store, REQ.get(n));
        phone.tap(60, 340);
        assertEquals(store, REQ.get(n + 1));
        phone.key(RSK);
        phone.await(MenuScreen.class);
    }

    @Test
    public void gridMovesIntoAShortLastRowClampToItsLastCell() {
        // 240 / 75 gives three columns, so the seven items fill rows 0 to 2 and 3 to 5, plus a
        // last row holding only item 6.
        IconGrid grid = new IconGrid(new Rect(0, 0, 240, 320), null);
        for (int i = 0; i < 7; i++) grid.addItem(new IconCell("" + i));
        grid.setLargeCells(75, 100);
        grid.onEnter();
        // LEFT from 0 wraps to 2 at the row's end and DOWN goes from 2 to 5. From 5, DOWN finds no
        // cell below in the short row and clamps to 6.
        int[] steps = {Canvas.LEFT, 2, Canvas.DOWN, 5, Canvas.DOWN, 6};
        for (int i = 0; i < steps.length; i += 2) {
            grid.findHandler(0, steps[i]);
            assertEquals(steps[i + 1], grid.getSelected());
        }
        IconGrid empty = new IconGrid(new Rect(0, 0, 240, 320), null);
        empty.setLargeCells(75, 100);
        empty.onEnter();
        empty.findHandler(0, Canvas.DOWN); // no rows to wrap through, and no exception
    }
}
