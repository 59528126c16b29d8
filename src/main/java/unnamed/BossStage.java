/*
 * Sets up a boss level on the tile map. loadStage reads the bg and forest layers and the money and
 * bossidx attributes. It then clears a 2x2 tile block at the boss index and creates the boss
 * health bar. paintGround draws the map and then the boss, and getStars reads the boss's health,
 * so both need a successful loadStage first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.warzone.GameScreen;

public class BossStage extends TileMapScreen {
    protected int money;
    int bossRow, bossCol;
    protected HealthBar boss;

    public BossStage(GameScreen game) {
        super(game);

    }
    public boolean loadStage(Element stageData) {
        boolean success = super.loadLayers(stageData.findChild("bg", new int[]{1}),
                stageData.findChild("forest", new int[]{1}));
        try{
            this.money = Integer.parseInt(stageData.attributes.get("money").toString());
            Vector bossPoint = ImageUtil.split(stageData.attributes.get("bossidx").toString(), ',');
            bossCol = (byte)Integer.parseInt((String)bossPoint.elementAt(0));
            bossRow = (byte)Integer.parseInt((String)bossPoint.elementAt(1));
            super.setBlock(bossRow, bossCol, 0);
            boss = new HealthBar(Image.createImage("/boss.gif"), 50, 29*bossRow, 29*bossCol);
            // Reached only when every attribute parsed, so a bad attribute leaves success as
            // loadLayers returned it.
            success = true;
        } catch(Exception e){
        }
        return success;
    }
    
    public final int getStars(){
        if(boss.health == 50)
            return 3;
        int up =  MathUtil.round(17.0F);
        // Only health of exactly 50 gives 3; any other value is integer-divided by the rounded
        // 17.0F.
        return boss.health/up;
    }

    public void run() {
    }


    public void paintGround(Graphics g) {
        super.paintGround(g);
        boss.paint(g);
    }

}
