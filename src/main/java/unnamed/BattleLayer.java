/*
 * Runs the wave-and-enemy layer of a stage on top of BossStage. loadStage turns each "plan"
 * element of the map into a Wave. On every tick, run drops finished waves, builds the shared enemy
 * sprites when a wave starts, spawns enemies and moves each one; an enemy that reaches its last
 * path point costs the boss health. removeEnemy is how enemies leave the list in this code: it
 * adds an explosion, plays a sound and releases a variant's sprite once nothing uses it. The paint
 * methods draw enemies, explosions and wave markers from the same vectors that run changes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.warzone.GameScreen;
import start.warzone.WeaponTypes;

public class BattleLayer extends BossStage {   
    
	/**
	 * Waves still active. run removes each wave once isDone reports true, so the list shrinks over
	 * a round.
	 */
	public Vector waves;
    /**
     * Live enemies in spawn order. run, removeEnemy and GameField all read and change this list,
     * so any loop that may remove enemies walks it from the end.
     */
    public Vector enemies;
    private Image explosionImage;
    private Vector explosions;
    /**
     * Toggles between 0 and 1 on each paintExplosions call, so big explosions advance one frame
     * for every two paints.
     */
    private byte flickerFrame;
    private Image smallExplosionImage;
    private Vector smallExplosions;

   
    private Image wavepointImage;
    /**
     * Shared sprites keyed by "enemy"+variant and "enemyshadow"+variant, so every wave of one
     * variant draws with the same RotatingSprite object.
     */
    DrawableRegistry imageCache;
    
    public BattleLayer(GameScreen game) {
        super(game);
        flickerFrame = 0;
        waves = new Vector();
        enemies = new Vector();
    }
    
    /**
     * Returns true once every plan element has parsed, even if the superclass load returned false.
     * An exception stops parsing, keeps the waves added so far and returns the superclass result.
     * The starttime, profile, enemy and step attributes must be decimal integers, and profile
     * indexes WeaponTypes.enemySpawns.
     */
    public final boolean loadStage(Element mapNode) {
        boolean success = super.loadStage(mapNode);
        try {
            imageCache = new DrawableRegistry();
            explosionImage = Image.createImage("/explode.png");
            explosions = new Vector();
            this.smallExplosionImage = Image.createImage("/explode_small.gif");
            this.smallExplosions = new Vector();
            wavepointImage = Image.createImage("/wavepoint.png");

            NodeList elements = mapNode.children;
            for (int i = 0; i < elements.size(); i++) {
                Element planElement = (Element) elements.item(i);
                if ("plan".equals(planElement.tag)) {
                    int startTime = Integer.parseInt((String) planElement.attributes.get("starttime"));
                    int profile = Integer.parseInt((String) planElement.attributes.get("profile"));
                    int count = Integer.parseInt((String) planElement.attributes.get("enemy"));
                    int spawnEvery = Integer.parseInt((String) planElement.attributes.get("step"));
                    // Points come from the first child's text, separated by '|'. Each point is
                    // either "a,b" or a lone number, which becomes (a, 0).
                    Element pointsElement = (Element) planElement.children.item(0);
                    Vector points = ImageUtil.split(pointsElement.text, '|');
                    Point[] positions = new Point[points.size()];
                    for (int j = positions.length - 1; j >= 0; j--) {
                        String positionStr = (String) points.elementAt(j);
                        int loc = positionStr.indexOf(',');
                        Point position;
                        // loc <= 0 covers both a missing comma and a leading comma; with a leading
                        // comma, parseInt of the whole string throws and loading ends in the catch
                        // below.
                        if (loc <= 0) {
                            position = new Point(Integer.parseInt(positionStr), 0);
                        } else {
                            position = new Point(Integer.parseInt(positionStr.substring(0, loc)), Integer.parseInt(positionStr.substring(loc + 1)));
                        }
                        // swap the coordinate order and convert grid cells to pixels
                        int x = position.x;
                        // For "3,5" the point is (3,5), swapped to (5,3) and scaled to (145,87),
                        // so all later code compares wave points in pixels.
                        position.x = position.y;
                        position.y = x;
                        position.x *= 29;
                        position.y *= 29;
                        positions[j] = position;
                    }
                    Wave wave = new Wave(startTime, WeaponTypes.enemySpawns[profile], count, spawnEvery, positions);
                    waves.addElement(wave);
                }
            }
            return true;
        } catch (Exception e) {
        }
        return success;
    }
    
 
    
    /**
     * Setting health to 0 is what makes Tower.hasValidTarget drop this enemy. Returns the number
     * of enemies still alive.
     */
    public final int removeEnemy(Enemy enemy) {
        enemy.health = 0;
        Point position = enemy.getPosition();
        addExplosion(position.x, position.y);
        enemies.removeElement(enemy);
        // The sprite is released only after the wave has finished spawning and no remaining enemy
        // belongs to the same wave or holds the same sprite object. run shares one renderer per
        // variant, so a live enemy of another wave with that variant keeps it registered.
        if (enemy.wave.isDone()) {
            AngledDrawable drawable = enemy.wave.sprite;
            int total = enemies.size();
            for (int i = 0; i < total; ++i) {
                Enemy other = (Enemy) enemies.elementAt(i);
                if (enemy.wave == other.wave || enemy.wave.sprite == other.wave.sprite) {
                    drawable = null;
                    break;
                }
            }
            if (drawable != null) {
                imageCache.unregister(drawable);
            }
        }
        game.playBombSound();
        return enemies.size();
    }
    
    
    private void addExplosion(int x, int y) {
        // Frames are 58x58 pixels, two 29-pixel cells wide, and the -29 offsets centre the sprite
        // on (x, y); an enemy at (100,60) gets a sprite at (71,31).
        Sprite explosionAnim = new Sprite(explosionImage, 58, 58);
        explosionAnim.setPosition(x - 29, y - 29);
        explosionAnim.setFrame(0);
        explosions.addElement(explosionAnim);
    }
    
   
	public final void addSmallExplosion(Point position) {
        // Frames are 24x24 pixels, centred by the -12 offsets in the same way as the big
        // explosion.
        Sprite explosionAnim = new Sprite(smallExplosionImage, 24, 24);
        explosionAnim.setPosition(position.x - 12, position.y - 12);
        explosionAnim.setFrame(0);
        smallExplosions.addElement(explosionAnim);
    }
    
    public void run() {
        super.run();
        int total = waves.size();
        // Walks backwards so that removeElementAt(i) never shifts an unvisited wave into an index
        // the loop has already passed.
        for (int i = total - 1; i >= 0; --i) {
            Wave wave = (Wave) waves.elementAt(i);
            if (wave.isDone()) {
                waves.removeElementAt(i);
            } else {
                // Sprite setup and path sampling happen once, on the tick a wave starts. Any
                // exception in this block is swallowed and leaves wave.sprite and wave.path as
                // they were, but the wave still spawns below.
                if (wave.isJustStarted()) {
                    try {
                        // The sheet holds one 42-pixel cell per variant at x = 42 * variant, so
                        // variant 2 reads x 84..125. The sheet is loaded again each time a wave
                        // starts.
                        Image enemySheet = Image.createImage("/enemy.png");

                        RotatingSprite renderer = (RotatingSprite)imageCache.lookup("enemy" + wave.type.variant);
                        EnemyType enemyType = wave.type;
                        String id;
                        if(enemyType.group == 1)
                        {
                        	// Needs at least two wave points. Only the remainder modulo 90 is
                        	// kept, so a 135-degree heading gives 45.
                        	int angle = MathUtil.angleBetweenPoints(wave.points[0], wave.points[1]) % 90;
                            String spriteId = "enemy" + enemyType.variant;
                            String shadowId = "enemyshadow" + enemyType.variant;
                            // A new frame is built when the registry does not match this angle for
                            // the key or the sprite has no frame for it. Otherwise the renderer
                            // looked up above is used as it is.
                            if(!imageCache.matchesAngle(spriteId, angle) || !imageCache.lookup(spriteId).hasAngle(angle))
                            {
                            	 Image image = ImageUtil.cropRotated(enemySheet, 42 * enemyType.variant, 0, 42, 42, angle);
                            	 // The shadow is the rotated frame tinted with 0xcc000000 and kept
                            	 // under its own key; GameField.paintWorld draws it for group 1
                            	 // enemies.
                            	 Image shadow= ImageUtil.tint(image, 0xcc000000);
                            	 RotatingSprite shadowRenderer;
                            	 if(imageCache.isRegistered(spriteId)) {
                            		renderer = (RotatingSprite)imageCache.lookup(spriteId);
                                 	shadowRenderer = (RotatingSprite)imageCache.lookup(shadowId);
                            	 }
                            	
                            	else {
                            		renderer = new RotatingSprite();
                                    imageCache.register(spriteId, renderer);
                                    shadowRenderer= new RotatingSprite();
                                    imageCache.register(shadowId, shadowRenderer);
                            	}
                                // Existing sprites gain the new angle rather than being replaced,
                                // so one sprite collects a frame for each distinct heading across
                                // waves.
                                renderer.addFrame(image, angle);
                                shadowRenderer.addFrame(shadow, angle);

                            	
                            }
                        }

                        else
                        {
                        	// Other groups get two fixed frames, 0 and 45 degrees, each added only
                        	// if it is missing, so a cached sprite from an earlier wave is reused
                        	// without cropping the sheet again.
                        	id = "enemy" + enemyType.variant;
                            if (imageCache.isRegistered(id)) {
                                renderer = (RotatingSprite)imageCache.lookup(id);
                            } else {
                                renderer = new RotatingSprite();
                                imageCache.register(id, renderer);
                            }
                            if (!renderer.hasAngle(0)) {
                                Image frame0 = ImageUtil.cropImage(enemySheet, 42 * enemyType.variant, 0, 42, 42);
                                renderer.addFrame(frame0, 0);
                            }
                            if (!renderer.hasAngle(45)) {
                                Image frame45 = ImageUtil.cropRotated(enemySheet, 42 * enemyType.variant, 0, 42, 42, 45);
                                renderer.addFrame(frame45, 45);
                            }
                        }
                       
                        // In group 1, when frame building was skipped, this is the sprite found by
                        // the key lookup at the top of the block.
                        wave.sprite = renderer;
                        wave.path = new PathSampler();
                        // Path sampling takes the wave points and speed * 0.1; a speed of 20
                        // passes 2.0.
                        wave.path.generatePoints(wave.points, wave.type.speed * 0.1f);
                    } catch (Exception e) {
                    }
                }
                // A null from spawn adds nothing this tick.
                Enemy enemy = wave.spawn();
                if (enemy != null) {
                    enemies.addElement(enemy);
                }
            }
        }
        int enemyCount = enemies.size();
        // Backwards again because removeEnemy takes enemies out of the list during the loop.
        for (int j = enemyCount - 1; j >= 0; --j) {
            Enemy enemy = (Enemy) enemies.elementAt(j);
            enemy.advance();
            if (enemy.hasStarted()) {
                if (enemy.isAtLastPoint()) {
                    // The boss loses the damage of this enemy's type. Unlike kills in GameField,
                    // an arrival pays no reward.
                    boss.health-=enemy.getType().damage;
                    removeEnemy(enemy);
                    if (game.isVibrationEnabled()) {
                        game.vibrate(100);
                    }
                    if (boss.health<= 0) {
                        // The x comes from bossRow and the y from bossCol, each the centre of its
                        // 29-pixel cell (3 gives 101). This runs on every arrival while boss
                        // health stays at or below 0, so each arrival adds another explosion.
                        addExplosion(bossRow * 29 + 14, bossCol * 29 + 14);
                    }
                }
            }
        }
    }
    
    public void paintGround(Graphics g) {
        super.paintGround(g);
        // Group 0 enemies are drawn with the ground, so in GameField.paintWorld they sit beneath
        // the towers, shots and everything drawn after them.
        paintEnemies(g, 0);
    }
    
    protected final void paintEnemies(Graphics g, int group) {
        int total = enemies.size();
        // Drawing from the end means the earliest enemies in the list are painted last, on top.
        // Enemies that have not started are skipped.
        for (int i = total - 1; i >= 0; --i) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (enemy.getType().group == group) {
                String id = "enemy" + enemy.getType().variant;
                AngledDrawable drawable = imageCache.lookup(id);
                if (enemy.hasStarted()) {
                	enemy.drawFrame(g, drawable);
                }
            }
        }
    }
    
    protected final void paintUnits(Graphics g) {
        int enemyCount = enemies.size();
        for (int i = enemyCount - 1; i >= 0; --i) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (enemy.hasStarted()) {
                enemy.drawHealthBar(g);
            }
        }
    }
    
    protected final void paintExplosions(Graphics g) {
        // While the toggle is 1, explosions are drawn without advancing.
        flickerFrame = (byte) ((flickerFrame + 1) % 2);
        for (int i = 0; i < explosions.size(); ++i) {
            Sprite anim = (Sprite) explosions.elementAt(i);
            anim.paint(g);
            if (flickerFrame == 0) {
                anim.nextFrame();
                // Sprite.nextFrame wraps to frame 0 after the last frame, which marks the
                // animation as finished; i-- keeps the loop on the element that slid into this
                // index.
                if (anim.getFrame() == 0) {
                    explosions.removeElementAt(i--);
                }
            }
        }
    }
    
    protected final void paintSmallExplosions(Graphics g) {
        for (int i = 0; i < smallExplosions.size(); ++i) {
            Sprite anim = (Sprite) smallExplosions.elementAt(i);
            anim.paint(g);
            // Small explosions advance on every paint, twice as fast as big ones.
            anim.nextFrame();
            if (anim.getFrame() == 0) {
                smallExplosions.removeElementAt(i--);
            }
        }
    }
    
    /**
     * Blinks a marker at each wave's first point while elapsed is 1..99, showing on ticks where
     * time % 4 is 0 or 1. Group 0 uses sheet x 0..31 and other groups use 32..63. Within each
     * half, the left 16 px are edge markers and the right 16 px are corner markers.
     */
    protected final void paintWavepoints(Graphics g) {
        Point goal = getPosition();
        int goalX = goal.x;
        int goalY = goal.y;
        // colLimit is rows * 29 and is compared with x, while rowLimit is cols * 29 and is
        // compared with y.
        int colLimit = rows * 29;
        int rowLimit = cols * 29;
        int imageOffset = 0;
        int length = waves.size();
        for (int i = 0; i < length; ++i) {
            Wave wave = (Wave) waves.elementAt(i);
            int time = wave.getElapsed();
            if (time > 0 && time < 100 && time % 4 <= 1) {
                if (wave.type.group == 0) {
                    imageOffset = 0;
                } else {
                    imageOffset = 32;
                }
                Point position = wave.points[0];
                // An x at goalX or colLimit gives a corner marker when y is at goalY or rowLimit,
                // and an edge marker otherwise. Any other x gives an edge marker only when y is at
                // goalY or rowLimit, and nothing otherwise. With rows 10 and goalX not 290, a
                // point at (290, 87) whose y is neither value gets the edge marker rotated 180.
                if (position.x == goalX) {
                    if (position.y == goalY) {
                        g.drawRegion(wavepointImage, imageOffset + 16, 0, 16, 16, Sprite.TRANS_NONE, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (position.y == rowLimit) {
                        g.drawRegion(wavepointImage, imageOffset + 16, 0, 16, 16, Sprite.TRANS_ROT270, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        g.drawRegion(wavepointImage, imageOffset, 0, 16, 16, Sprite.TRANS_NONE, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                    }
                } else if (position.x == colLimit) {
                    if (position.y == goalY) {
                        g.drawRegion(wavepointImage, imageOffset + 16, 0, 16, 16, Sprite.TRANS_ROT90, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (position.y == rowLimit) {
                        g.drawRegion(wavepointImage, imageOffset + 16, 0, 16, 16, Sprite.TRANS_ROT180, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        g.drawRegion(wavepointImage, imageOffset, 0, 16, 16, Sprite.TRANS_ROT180, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                    }
                } else if (position.y == goalY) {
                    g.drawRegion(wavepointImage, imageOffset, 0, 16, 16, Sprite.TRANS_ROT90, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                } else if (position.y == rowLimit) {
                    g.drawRegion(wavepointImage, imageOffset, 0, 16, 16, Sprite.TRANS_ROT270, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }
}
