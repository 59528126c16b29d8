/*
 * Runs the rules on level boards that GameShopScreen builds with their own waves removed, so each
 * test places the enemies it needs and drives run then paint itself into a 408 by 360 image.
 * Covers buying on free 2 by 2 ground and selling, the air strike, targeting and shot damage, the
 * plasma flash, star rating and saving scores. Keys go through keyPressed, and private state such
 * as the shots list is read through ScreensTest.get. GameScreen is shared by all tests, so level
 * and score state carries over unless reset.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import start.warzone.Emulator;
import start.warzone.GameScreen;

/** The rules, on a level built as GameScreen builds it but run tick by tick here (run, then paint). */
public class LevelRulesTest {
    static GameScreen game;
    static Image board;
    static Graphics gfx;

    @BeforeClass
    public static void phone() throws Exception {
        game = Emulator.start().screen;
        board = Image.createImage(408, 360);
        gfx = board.getGraphics();
    }

    /** The shots in flight. */
    static Vector shots(GameField g) {
        try {
            return (Vector) ScreensTest.get(g, GameField.class, "shots");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the last paint left the colour in the 58 px cell centred on (x, y). */
    static boolean shows(int x, int y, int rgb) {
        int[] px = new int[58 * 58];
        // The 58 by 58 square starts 29 px up and left of (x, y); a scanlength of 58 packs its
        // rows without gaps.
        board.getRGB(px, 0, 58, x - 29, y - 29, 58, 58);
        // Alpha is masked off so rgb is compared as 0xRRGGBB.
        for (int p : px) if ((p & 0xFFFFFF) == rgb) return true;
        return false;
    }

    static GameShopScreen level(int n) {
        game.selectedLevel = n;
        GameShopScreen g = new GameShopScreen(game, n);
        // With the round's waves gone, only enemies a test adds come onto the board.
        g.waves.removeAllElements();
        return g;
    }

    static void tick(GameShopScreen g, int n) {
        while (n-- > 0) {
            g.run();
            // Painting after each run matches the game loop; draw counts such as the plasma flash
            // advance in paint.
            g.paint(gfx);
        }
    }

    static void tickUntil(GameShopScreen g, BooleanSupplier done) {
        for (int n = 0; !done.getAsBoolean(); n++) {
            // The 500-tick cap fails a condition that never holds instead of hanging.
            assertTrue(n < 500);
            tick(g, 1);
        }
    }

    static Enemy enemy(GameShopScreen g, int profile, int x, int y) {
        g.waves.addElement(PlayLevelTest.wave(profile, 1, 4000, x, y));
        // find looks for the enemy at its start point, so it must not have moved during these two
        // ticks.
        tick(g, 2);
        return find(g, x, y);
    }

    static Enemy find(GameShopScreen g, int x, int y) {
        // There is no bound: an enemy not found ends in ArrayIndexOutOfBoundsException from
        // elementAt.
        for (int i = 0;; i++) {
            Enemy e = (Enemy) g.enemies.elementAt(i);
            if (e.getPosition().x == x && e.getPosition().y == y) return e;
        }
    }

    static void key(GameShopScreen g, int code) {
        // Only DOWN gets a game action; digits and other codes pass 0.
        g.keyPressed(code, code == -2 ? Canvas.DOWN : 0);
    }

    /** Buys the key's tower at (0, 2), centre (29, 87), with just its price. */
    static Tower buy(GameShopScreen g, char key, int price) {
        // Two DOWNs from the cursor's start at (0, 0) reach (0, 2); the tower covers cells 0 to 1
        // by 2 to 3, whose shared corner is (29, 87).
        key(g, -2);
        key(g, -2);
        g.money = price;
        key(g, key);
        return g.findTower(0, 2);
    }

    static void empty(GameShopScreen g, int x, int y, boolean empty) {
        // A free cell is 2 and a built one 0; i walks (x, y), (x + 1, y), (x, y + 1), (x + 1, y +
        // 1).
        for (int i = 0; i < 4; i++) assertEquals(empty ? 2 : 0, g.bgLayer.getCell(x + i % 2, y + i / 2));
    }

    @Test
    public void buyingNeedsFreeTwoByTwoGroundAndTheMoneySellingRefundsHalf() {
        GameShopScreen g = level(1);
        g.money = 1000;
        key(g, -2); // (0, 1): three of four cells free
        key(g, '1');
        assertNull(g.findTower(0, 1));
        key(g, -2);
        key(g, '1');
        // The gun costs 100, taking money from 1000 to 900.
        assertNotNull(g.findTower(0, 2));
        empty(g, 0, 2, false);
        assertEquals(900, g.money);
        key(g, -2); // (0, 3) overlaps the gun
        key(g, '2');
        assertNull(g.findTower(0, 3));
        key(g, -2);
        key(g, -2);
        g.money = 99;
        key(g, '1');
        // 99 is one short of the gun's 100, so nothing is built.
        assertNull(g.findTower(0, 5));
        g.money = 100;
        key(g, '1');
        assertEquals(0, g.money);
        // '9' sells the tower under the cursor for half of 100, and its four cells become free
        // again.
        key(g, '9');
        assertNull(g.findTower(0, 5));
        empty(g, 0, 5, true);
        assertEquals(50, g.money);
        // Selling again on empty ground pays nothing.
        key(g, '9');
        assertEquals(50, g.money);
    }

    @Test
    public void theAirStrikeCostsItsPriceAndPaysForEveryEnemyInItsRange() {
        GameShopScreen g = level(1);
        Enemy walker = enemy(g, 1, 14 + 193, 14); // cursor (0, 0) aims at (14, 14)
        Enemy flier = enemy(g, 10, 50, 50);
        Enemy far = enemy(g, 1, 14, 14 + 194);
        g.money = 1999;
        key(g, '7');
        // 1999 is one short of the strike's 2000, so nothing happens.
        assertEquals(3, g.enemies.size());
        assertEquals(1999, g.money);
        g.money = 2000;
        key(g, '7');
        assertFalse(g.enemies.contains(walker) || g.enemies.contains(flier));
        assertTrue(g.enemies.contains(far));
        // Money is 0 after paying for the strike; the walker pays 15, as a kill does further down,
        // and the flier pays 20.
        assertEquals(15 + 20, g.money);
    }

    @Test
    public void aTowerAimsAtTheNearestEnemyOfItsGroupInRangeAndItsShotsTakeTheirDamage() {
        GameShopScreen g = level(1);
        Tower cannon = buy(g, '2', 400); // cannon, range 127
        // 90 * sqrt 2 is about 127.3, just past the cannon's 127.
        enemy(g, 1, 29 + 90, 87 + 90); // 127.3 px away
        tick(g, 1);
        assertNull(cannon.getTarget());
        g.waves.addElement(PlayLevelTest.wave(10, 1, 4000, 29, 117));
        g.waves.addElement(PlayLevelTest.wave(1, 1, 4000, 29, 207));
        Enemy near = enemy(g, 1, 29, 187); // all three come in the same tick
        Enemy flier = find(g, 29, 117);
        // The flier at 30 px is nearer but not the cannon's group; of the two walkers at 100 and
        // 120 px the nearer is taken.
        assertSame(near, cannon.getTarget());
        // 5 after the tick that found the target and 90 after 17 more fit a turn of 5 a tick: 5 +
        // 17 * 5 = 90.
        assertEquals(5, cannon.getAngle());
        tick(g, 17);
        assertEquals(90, cannon.getAngle());
        tickUntil(g, () -> near.health != 9);
        assertEquals(6, near.health);
        // Both fall from 9 to 6, so the flier loses as much as the target does.
        assertEquals(6, flier.health);
        near.health = 1;
        tickUntil(g, () -> !g.enemies.contains(near));
        // Money was 0 after the purchase; one kill of profile 1 pays 15.
        assertEquals(15, g.money);
        enemy(g, 1, 29, 187);
        tickUntil(g, () -> !shots(g).isEmpty());
        g.money = 2000;
        key(g, '7'); // the strike kills what the shots in flight were aimed at
        int paid = g.money;
        tickUntil(g, () -> shots(g).isEmpty());
        // Shots landing on enemies the strike already killed pay nothing more.
        assertEquals(paid, g.money);
    }

    @Test
    public void aPlasmaTowersFlashReplacesItsTurretInTheThreeDrawsAfterAShotOnly() {
        GameShopScreen g = level(1);
        buy(g, '5', 1400); // plasma
        tick(g, 20);
        // Before any shot the turret's blue shows and the flash colour does not.
        assertTrue(shows(29, 87, 0x4080FF));
        assertFalse(shows(29, 87, 0xB0E0FF));
        enemy(g, 1, 29, 187);
        tickUntil(g, () -> !shots(g).isEmpty());
        for (int draw = 1; draw <= 3; draw++) {
            // Each of the three draws after the shot shows the flash in place of the turret.
            assertTrue("" + draw, shows(29, 87, 0xB0E0FF) && !shows(29, 87, 0x4080FF));
            tick(g, 1);
        }
        assertFalse(shows(29, 87, 0xB0E0FF));
    }

    @Test
    public void theBaseIsRatedThreeStarsWhenWholeThenAStarPer17Health() {
        GameShopScreen g = level(1);
        int[] health = {50, 49, 34, 33, 17, 16, 1};
        // 50 is whole; 49 down to 34 (2 * 17) earns two stars, 33 to 17 one, 16 and below none.
        int[] stars = {3, 2, 2, 1, 1, 0, 0};
        for (int i = 0; i < health.length; i++) {
            g.boss.health = health[i];
            assertEquals(stars[i], g.getStars());
        }
    }

    @Test
    public void aWinSavesTheScoreAndUnlocksTheNextLevelOnlyOnce() {
        game.resetLevels();
        game.saveLevelScore(1, 3);
        game.saveLevelScore(2, 3);
        GameShopScreen g = level(1);
        // Health 20 earns one star by the rating above, yet the arrays below keep a 3.
        g.boss.health = 20;
        tick(g, 50);
        assertArrayEquals(new int[] {1, 3}, game.getLevels());
        g = level(2);
        tick(g, 50);
        assertArrayEquals(new int[] {1, 3, 0}, game.getLevels());
        // GameScreen and its saved levels are shared by the other tests, so the levels are reset
        // again at the end.
        game.resetLevels();
    }
}
