/*
 * Drives whole levels through the emulator. Each test reaches the shop screen by keys or taps, or
 * by setting the mode directly, then edits waves and money on the event thread so that towers,
 * enemies and the base give fixed numbers. hold replaces every queued wave so nothing arrives
 * unasked. wave builds enemies that wait at one spot, and add queues them. win uses hold with
 * empty waves to end a level at a chosen health, and the assertions check money, health, stars and
 * saved levels after each key or tap.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import start.warzone.Emulator;
import start.warzone.WeaponTypes;

public class PlayLevelTest {
    /**
     * The negative values are the emulator's key codes. SHOP is the x position used for every tap
     * on the shop column, with y choosing the entry.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, SHOP = 378;
    Emulator phone;

    /** A wave of n enemies of the profile that stand at (x, y) for len ticks, then reach the base. */
    static Wave wave(int profile, int n, int len, int x, int y) {
        Point[] p = new Point[len];
        // All len slots hold one shared Point, so the path has no step that moves.
        Arrays.fill(p, new Point(x, y));
        return new Wave(1, WeaponTypes.enemySpawns[profile], n, 1, p);
    }

    void add(GameShopScreen g, Wave w) throws Exception {
        // Runs on the event thread, like every other change these tests make to game state.
        phone.onEventThread(() -> g.waves.addElement(w));
    }

    GameShopScreen open(int level) throws Exception {
        // Setting the level and the mode skips the menus; await then blocks until the shop screen
        // is shown.
        phone.screen.selectedLevel = level;
        phone.screen.mode = 5;
        return phone.await(GameShopScreen.class);
    }

    /** Swaps the level's waves for ones that never start (or are spent), gives money. */
    void hold(GameShopScreen g, int count) throws Exception {
        phone.onEventThread(() -> {
            synchronized (g.waves) { // the loop removes spent waves
                for (int i = 0; i < g.waves.size(); i++)
                    g.waves.setElementAt(new Wave(1 << 30, WeaponTypes.enemySpawns[1], count, 1, null), i);
            }
            // A known balance of 5000 makes each price show up as an exact difference in the
            // assertions.
            g.money = 5000;
        });
    }

    static void until(Emulator.Condition c) throws Exception { Emulator.waitFor(c); }

    @Test
    public void aLevelPickedInTheLevelSelectIsPlayedByKeysAndTaps() throws Exception {
        phone = Emulator.start();
        phone.await(StartMenuScreen.class);
        phone.key(UP);
        phone.key(FIRE);
        phone.await(MenuScreen.class);
        phone.key(FIRE);
        phone.await(LevelSelectScreen.class);
        phone.key(FIRE);
        GameShopScreen g = phone.await(GameShopScreen.class);
        // FIRE on the grid's first cell picks level 1.
        assertEquals(1, phone.screen.selectedLevel);
        assertEquals(50, g.boss.health);
        assertFalse(g.waves.isEmpty());
        assertEquals(3, g.bgLayer.getCell(2, 1));
        hold(g, 1);
        phone.key(DOWN);
        phone.key(DOWN);
        // The two DOWN presses moved the cursor to (0, 2), and key '1' builds there; 5000 falls to
        // 4900.
        phone.key('1');
        assertNotNull(g.findTower(0, 2));
        assertEquals(0, g.bgLayer.getCell(1, 3));
        assertEquals(4900, g.money);
        phone.tap(SHOP, 300); // the gun's row sells the selected gun
        assertNull(g.findTower(0, 2));
        // A sale refunds half: 100 was paid and 50 comes back, so 4900 becomes 4950.
        assertEquals(4950, g.money);
        phone.tap(20, 12 + 5 * 29 + 20); // cursor to (0, 5)
        // The cannon costs 400, so 4950 drops to 4550; key '9' then sells it for 200, giving 4750.
        phone.tap(SHOP, 250);
        assertSame(WeaponTypes.cannon, g.findTower(0, 5).getType());
        assertEquals(4550, g.money);
        phone.key('9');
        assertNull(g.findTower(0, 5));
        assertEquals(4750, g.money);
        // A profile 1 enemy standing at (100, 159) for 4000 ticks stays on the field while keys
        // act on it.
        add(g, wave(1, 1, 4000, 100, 159));
        until(() -> g.enemies.size() == 1);
        // Key '7' must clear the enemy within the key press; the money check fixes the net effect
        // at 2765.
        phone.key('7');
        assertEquals(0, g.enemies.size());
        assertEquals(2765, g.money);
        add(g, wave(10, 1, 4000, 100, 159));
        until(() -> g.enemies.size() == 1);
        // A tap at the top of the shop column does the same to a profile 10 enemy, leaving 785.
        phone.tap(SHOP, 20);
        assertEquals(0, g.enemies.size());
        assertEquals(785, g.money);
        // Key '8' opens the game panel, FIRE closes it, and the tap at y 340 reopens it.
        phone.key('8');
        assertNotNull(g.getActivePanel());
        phone.key(FIRE);
        assertNull(g.getActivePanel());
        phone.tap(SHOP, 340);
        assertNotNull(g.getActivePanel());
    }

    @Test
    public void towersShootKillAndPayWithTheirSoundsOnlyWhileSoundIsOn() throws Exception {
        phone = Emulator.start();
        GameShopScreen g = open(1);
        hold(g, 1);
        phone.key(DOWN);
        phone.key(DOWN);
        phone.key('3'); // laser at (0, 2), centre (29, 87)
        // x 29 is the laser's centre column, so the enemy at y 160 is straight below, which the
        // test expects as angle 90.
        add(g, wave(1, 1, 4000, 29, 160));
        // The laser fires only once turned to the enemy; the kill pays, then plays the bomb sound.
        until(() -> phone.field("currentPlayer") == phone.field("laserSound") && g.findTower(0, 2).getAngle() == 90);
        // 4350 is 5000 less the laser's 650, and each kill then adds 15.
        until(() -> g.money == 4350 + 15 && phone.field("currentPlayer") == phone.field("bombSound"));
        phone.onEventThread(() -> phone.screen.setSoundEnabled(false));
        // With currentPlayer cleared, any later sound would show up as a non-null field.
        phone.setField("currentPlayer", null);
        add(g, wave(1, 1, 4000, 29, 160));
        until(() -> g.money == 4350 + 30);
        // One more pass after the second kill's pay gives a late sound time to start before the
        // check.
        phone.passes(1);
        assertNull(phone.field("currentPlayer"));
    }

    @Test
    public void enemiesAtTheBaseCostHealthVibrateWhenOnAndNoHealthEndsTheGame() throws Exception {
        phone = Emulator.start();
        GameShopScreen g = open(1);
        hold(g, 1);
        // Vibrations are counted from here because the list is static and keeps entries from
        // earlier starts.
        int v = Emulator.vibrations.size();
        // A two-tick path brings the enemy to the base almost at once; each arrival costs 9
        // health, taking 50 to 41 and then to 32.
        add(g, wave(1, 1, 2, 100, 100));
        until(() -> g.boss.health == 41);
        until(() -> Emulator.vibrations.size() == v + 1);
        phone.onEventThread(() -> phone.screen.setVibrationEnabled(false));
        add(g, wave(1, 1, 2, 100, 100));
        until(() -> g.boss.health == 32);
        // With 5 left, the next 9-point hit empties health, and the game over screen must follow.
        phone.onEventThread(() -> g.boss.health = 5);
        add(g, wave(1, 1, 2, 100, 100));
        phone.await(GameOverScreen.class);
        // Only the first arrival vibrated, since vibration was off for the other two.
        assertEquals(v + 1, Emulator.vibrations.size());
    }

    int stars() throws Exception {
        // earnedStars is private, so it is read by reflection once the level complete screen is
        // up.
        return ((Integer) ScreensTest.get(phone.await(LevelCompleteScreen.class), LevelCompleteScreen.class, "earnedStars")).intValue();
    }

    void win(GameShopScreen g, int health) throws Exception {
        phone.onEventThread(() -> g.boss.health = health);
        // Zero-count waves leave nothing to fight, so the level ends with the health just set.
        hold(g, 0);
    }

    @Test
    public void winningSavesTheStarsUnlocksTheNextLevelAndShowsThem() throws Exception {
        phone = Emulator.start();
        phone.onEventThread(() -> phone.screen.resetLevels());
        // Winning level 15 leads to the store prompt and saves nothing, so the levels stay {0}.
        win(open(15), 50);
        phone.await(StorePromptScreen.class);
        assertArrayEquals(new int[] {0}, phone.screen.getLevels());
        // Health 40 earns 2 stars, stored for level 1, and level 2 opens with 0.
        win(open(1), 40);
        assertEquals(2, stars());
        assertArrayEquals(new int[] {2, 0}, phone.screen.getLevels());
        phone.key(FIRE); // Next
        phone.await(GameShopScreen.class);
        assertEquals(2, phone.screen.selectedLevel);
    }

    @Test
    public void progressSurvivesARestartUntilSettingsResetIt() throws Exception {
        phone = Emulator.start();
        phone.onEventThread(() -> phone.screen.resetLevels());
        // Health 20 earns 1 star.
        win(open(1), 20);
        assertEquals(1, stars());
        // A second start reads the saved progress back.
        phone = Emulator.start();
        assertArrayEquals(new int[] {1, 0}, phone.screen.getLevels());
        phone.await(StartMenuScreen.class);
        phone.key(UP);
        phone.key(FIRE);
        phone.await(MenuScreen.class);
        phone.key(DOWN);
        phone.key(FIRE);
        phone.await(SettingsScreen.class);
        // Three DOWN presses reach the reset row; FIRE opens its dialog and the left soft key
        // confirms it.
        phone.key(DOWN);
        phone.key(DOWN);
        phone.key(DOWN);
        phone.key(FIRE);
        phone.key(LEFT_SOFT);
        // A fresh start shows only the first level again, which proves the reset was saved.
        phone = Emulator.start();
        assertArrayEquals(new int[] {0}, phone.screen.getLevels());
    }
}
