/*
 * Adds towers, projectiles and round loading to the battle layer. The constructor reads the round
 * XML, passes its "round" node to BattleLayer.loadStage, then prepares turret and overlay images
 * for seven tower types. Each run tick first advances waves and enemies through the superclass.
 * Then every tower keeps or picks the nearest matching enemy in range, turns, and fires a
 * Projectile when ready; finished projectiles pay rewards and remove dead enemies. Towers are
 * keyed by their grid cell, placement updates map blocks through setBlock, and paintWorld layers
 * everything from the ground up to the health bars.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.warzone.GameScreen;
import start.warzone.WeaponTypes;

public class GameField extends BattleLayer {
  
    
    private Vector towers;
	private Vector shots;
    /**
     * Holds one image per tower type with a non-negative imageIndex, in type-list order;
     * placeTower reads it by imageIndex.
     */
    private Vector turretImages;
    /**
     * Holds exactly one entry per tower type, null when the type has no overlay, so positions line
     * up with the type list.
     */
    private Vector overlayImageSets;
    private Image towerBaseImage;

    
    
 
    public GameField(GameScreen game, int currentRound) {
        super(game);
        loadRound(currentRound);
        
    }
    /**
     * Returns false if any step throws, for example a missing image or malformed XML. Fields
     * assigned before the failure stay set.
     */
    private boolean loadRound(int currentRound) {
        boolean success = false;
        Element mapNode;
        try {
            towerBaseImage = Image.createImage("/gun_bg.gif");
            String xml = readRoundXml(currentRound);
            LevelParser mapParser = new LevelParser();
            mapNode = mapParser.parse(xml);
            // The node found under "round" goes to the stage loader, and its result becomes the
            // return value unless a later step throws.
            success = super.loadStage(mapNode.findChild("round", new int[] { 1 }));
            turretImages = new Vector();
            shots = new Vector();
            towers = new Vector();
            TowerType[] towerTypes = new TowerType[] { 
            		WeaponTypes.gun, WeaponTypes.cannon, WeaponTypes.laser, WeaponTypes.antiAir, 
                   WeaponTypes.plasma, WeaponTypes.flakker, WeaponTypes.bomb };
            for (int i = 0; i < 7; ++i) {
                byte imageIndex = towerTypes[i].imageIndex;
                if (imageIndex >= 0) {
                    // The resource name is the loop position i, while placeTower later indexes
                    // this vector by imageIndex.
                    turretImages.addElement(Image.createImage("/" + i));
                }
            }
            overlayImageSets = new Vector();
            Image overlaySheet = Image.createImage("/a");
            for (int j = 0; j < 7; ++j) {
                Image[] overlays = null;
                TowerType towerType = towerTypes[j];
                int towerFlags = towerType.flags;
                // Types with 0x200 in the 0xF00 bits get no overlay. For the others, bit 0x10
                // gives a 10-frame strip and bit 0x1 gives a single frame; both start at x =
                // imageIndex * 58, so imageIndex 3 starts at 174.
                if ((towerFlags & 0xF00) != 0x200) {
                    if ((towerFlags & 0x10) > 0) {
                        overlays = ImageUtil.cropFrames(overlaySheet, towerType.imageIndex * 58, 0, 58, 58, 10);
                    } else if ((towerFlags & 0x1) > 0) {
                        overlays = new Image[1];
                        overlays[0] = ImageUtil.cropImage(overlaySheet, towerType.imageIndex * 58, 0, 58, 58);
                    }
                }
                overlayImageSets.addElement(overlays);
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }
    /**
     * Rounds below 10 get a leading zero: round 7 reads /round/07.xml and round 12 reads
     * /round/12.xml. The file is read in 255-byte chunks, each turned into a String with the
     * platform default encoding. A failure while reading is swallowed and the text read so far is
     * returned.
     */
    private String readRoundXml(int currentRound) {
        String sceneFile;
        if (currentRound < 10) {
            sceneFile = "/round/0" + currentRound + ".xml";
        } else {
            sceneFile = "/round/" + String.valueOf(currentRound) + ".xml";
        }
        InputStream stream = getClass().getResourceAsStream(sceneFile);
        DataInputStream dataStream = new DataInputStream(stream);
        StringBuffer buffer = new StringBuffer();
        try {
            byte[] bytes = new byte[255];
            int total;
            while ((total = dataStream.read(bytes, 0, bytes.length)) != -1) {
                buffer.append(new String(bytes, 0, total));
            }
        } catch (Exception e) {
        } finally {
            try {
                dataStream.close();
            } catch (Exception closeError) {
            }
        }
       
        return buffer.toString();
    }
    
    
    
    /**
     * Matches only a tower's own gridX/gridY, not the other cells its 58-pixel image covers;
     * returns null when no tower matches.
     */
    public final Tower findTower(int x, int y) {
        int total = towers.size();
        for (int i = 0; i < total; ++i) {
            Tower tower = (Tower)towers.elementAt(i);
            if (tower.gridX == x && tower.gridY == y) {
                return tower;
            }
        }
        return null;
    }
    
    public final Tower placeTower(TowerType type, int x, int y) {
        Tower existingTower = findTower(x, y);
        if (existingTower == null) {
            // The pixel position is the centre of a two-cell square whose top-left cell is (x, y):
            // x = 2 gives 87, and the 58-pixel tower drawn there spans 58..116.
            Point position = new Point(x * 29 + 29, y * 29 + 29);
            Tower tower = new Tower(type, towerBaseImage, (Image)turretImages.elementAt(type.imageIndex), (Image[])overlayImageSets.elementAt(type.imageIndex), x, y, position);
            towers.addElement(tower);
            // Block value 0 on placement pairs with the 2 that removeTower writes back.
            setBlock(x, y, 0);
            return tower;
        }
        // null means the cell already had a tower and nothing changed.
        return null;
    }

    public final Tower removeTower(int x, int y) {
        int total = towers.size();
        for (int i = 0; i < total; ++i) {
            Tower tower = (Tower)towers.elementAt(i);
            if (tower.gridX == x && tower.gridY == y) {
                setBlock(x, y, 2);
                towers.removeElementAt(i);
                return tower;
            }
        }
        return null;
    }
    
	
    public final void airStrike(int x, int y) {
        // The strike centre is the middle of cell (x, y): cell 3 gives 101.
        int offsetX = x * 29 + 14;
        int offsetY = y * 29 + 14;
        
        TowerType airStrikeType = WeaponTypes.bomb;
        // With too little money the call does nothing. Otherwise the price is paid before any
        // enemy is checked, so a strike that hits nothing still costs money.
        if (money < airStrikeType.price) {
            return;
        }
        money -= airStrikeType.price;
        
        int squaredRange = MathUtil.square(airStrikeType.range);
        int squaredDistance;
        
        // Backwards because removeEnemy shrinks the list. Every enemy in range pays its reward,
        // started or not. Range 40 gives 1600, and an enemy 30 and 20 pixels away scores 1300, so
        // it is hit.
        for (int i = enemies.size() - 1; i >= 0; --i) {
            Enemy enemy = (Enemy)enemies.elementAt(i);
            squaredDistance = MathUtil.squaredDistance(offsetX, offsetY, enemy.getPosition().x, enemy.getPosition().y);
            if (squaredDistance <= squaredRange) {
                money += enemy.getType().reward;
                removeEnemy(enemy);
            }
        }
    }
    
    public void run() {
        // Waves and enemies move first, so towers aim at this tick's positions and enemies that
        // reached the boss are already gone.
        super.run();
        int enemyCount = enemies.size();
        int towerCount = towers.size();
        Enemy target = null;
        Point enemyPosition = null;
        for (int i = 0; i < towerCount; ++i) {
            Tower tower = (Tower)towers.elementAt(i);
            // A tower keeps its target while that target stays valid and searches only when it has
            // none.
            if (!tower.hasValidTarget()) {
                // Squared distances of 1000000 or more never win, because the comparison is
                // strictly less than.
                int shortestDistance = 1000000;
                target = null;
                int range = tower.getType().range;
                int minX = tower.position.x - range;
                int maxX = tower.position.x + range;
                int minY = tower.position.y - range;
                int maxY = tower.position.y + range;
                int squaredRange = MathUtil.square(range);
                for (int j = 0; j < enemyCount; ++j) {
                    Enemy enemy = (Enemy)enemies.elementAt(j);
                    enemyPosition = enemy.getPosition();
                    if (enemy.hasStarted()) {
                        if (enemy.getType().group == tower.getType().targetGroup) {
                            // The square box rejects far enemies cheaply before the
                            // squared-distance test. Its bounds are strict, so an enemy exactly
                            // range pixels away straight along x or y is not chosen.
                            if (minX < enemyPosition.x && enemyPosition.x < maxX && minY < enemyPosition.y && enemyPosition.y < maxY) {
                                int squaredDistance = MathUtil.pointSquaredDistance(tower.position, enemyPosition);
                                if (squaredRange >= squaredDistance && squaredDistance < shortestDistance) {
                                    shortestDistance = squaredDistance;
                                    target = enemy;
                                }
                            }
                        }
                    }
                }
                // Passing null clears the target when no enemy qualifies.
                tower.setTarget(target);
            }
            tower.rotate();
            target = tower.getTarget();
            // A shot needs the turret aligned and the cooldown full; resetCooldown restarts the
            // count that Tower.draw increments.
            if (tower.isReady() && target != null) {
                game.playWeaponSound(tower.getType());
                tower.resetCooldown();
                Projectile shot = new Projectile(tower, target);
                shots.addElement(shot);
            }
        }
        // A finished shot pays a reward and removes its enemy when that enemy's health is 0 or
        // less and it has not been removed already.
        for (int k = shots.size() - 1; k >= 0; --k) {
            Projectile shot = (Projectile)shots.elementAt(k);
            if (!shot.advance()) {
                if (shot.target.health <= 0 && enemies.contains(shot.target)) {
                    money += shot.target.getType().reward;
                    removeEnemy(shot.target);
                }
                shots.removeElementAt(k);
                // The small explosion marks where the shot ended, whether or not it killed.
                addSmallExplosion(shot.getCurrentPoint());
            }
        }
    }
    
    
    
    
    public final void paintWorld(Graphics g, int selectedX, int selectedY) {
        // Draw order sets the layering: towers, range circle, shots, forest, big explosions, group 1
        // shadows offset by 8,8, group 1 enemies, small explosions, markers, then bars.
        super.paintGround(g);
        int towerCount = towers.size();
        Tower selectedTower = null;
        Tower tower;
        for (int j = 0; j < towerCount; ++j) {
            tower = (Tower)towers.elementAt(j);
            tower.draw(g, 58);
            if (tower.gridX == selectedX && tower.gridY == selectedY) {
                selectedTower = tower;
            }
        }
        if (selectedTower != null) {
            tower = selectedTower;
            int radius = tower.getType().range;
            int left = tower.position.x - radius;
            int top = tower.position.y - radius;
            g.setColor(0x0088FF);
            // drawArc takes the circle's bounding box, so left and top are the centre minus the
            // radius and the width is the diameter; range 60 at (87,87) gives a 120-pixel box at
            // (27,27).
            g.drawArc(left, top, radius << 1, radius << 1, 0, 360);
        }
        int shotCount = shots.size();
        for (int i = 0; i < shotCount; ++i) {
            Projectile shot = (Projectile)shots.elementAt(i);
            shot.paint(g);
        }
        this.paintForest(g);
        this.paintExplosions(g);
        int enemyCount = enemies.size();
        for (int i = enemyCount - 1; i >= 0; --i) {
            Enemy enemy = (Enemy)enemies.elementAt(i);
            if (enemy.getType().group == 1) {
                String id = "enemyshadow" + enemy.getType().variant;
                AngledDrawable drawable = imageCache.lookup(id);
                if (enemy.hasStarted()) {
                	enemy.drawFrameOffset(g, drawable, 8, 8);
                }
            }
        }
        paintEnemies(g, 1);
        paintSmallExplosions(g);
        paintWavepoints(g);
        this.boss.paintHealthBar(g, 50);
        this.paintUnits(g);
    }
}
