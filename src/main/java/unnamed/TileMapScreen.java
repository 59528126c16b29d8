/*
 * A full-screen component that builds a background layer and a forest layer of 29-pixel tiles from
 * /bg_game.gif. Each layer is filled from comma-separated cell text in an Element. Only the
 * background layer is added to the LayerManager, which paintGround draws; paintForest draws the
 * forest layer separately. Any failure while loading makes loadLayers return false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

import start.warzone.GameScreen;

public class TileMapScreen extends Component {
	protected GameScreen game;
    protected int cols, rows;
    private LayerManager layers;
    protected TiledLayer bgLayer;
    private Image tileImage;
    private TiledLayer forestLayer;

    public TileMapScreen(GameScreen game) {
        super(new Rect(0, 0, game.getWidth(), game.getHeight()));
        this.game = game;
        layers = new LayerManager();
    }
    public final boolean loadLayers(Element bgData, Element forestData) {
        boolean success = false;
        try{
            tileImage = Image.createImage("/bg_game.gif");            
            
            if ("bg".equals(bgData.tag)) {
            	rows = Integer.parseInt((String)bgData.attributes.get("rows"));
            	cols = Integer.parseInt((String)bgData.attributes.get("cols"));
                // TiledLayer takes columns first, so the layer is rows tiles wide and cols tiles
                // tall. With rows 8 and cols 10 it is 232 by 290 pixels, the area paintGround
                // clips to.
                bgLayer = new TiledLayer(rows, cols, tileImage, 29, 29);
                Element dataNode = (Element)bgData.children.item(0);
                int[] tilesData = ImageUtil.parseIntList(ImageUtil.replace(dataNode.text,'\t','\n'), ',');
                
                // Value i goes to row i % cols and column i / cols, so each run of cols values
                // fills one column from the top down.
                for (int i = 0; i< tilesData.length; ++i) { 
                    int x = i % cols;
                    int y = (i - x) / cols;
                    bgLayer.setCell(y, x, tilesData[i]);                                        
                }
            }
            // If the tag is not bg on a first load, bgLayer is null, append throws, and the catch
            // returns false.
            layers.append(bgLayer);        
            if ("forest".equals(forestData.tag)) {
                int forRows = Integer.parseInt((String)forestData.attributes.get("rows"));
                int forCols = Integer.parseInt((String)forestData.attributes.get("cols"));
                forestLayer = new TiledLayer(forRows, forCols, tileImage, 29, 29);
                Element dataNode = (Element)forestData.children.item(0);                
                int[] tilesForData = ImageUtil.parseIntList(ImageUtil.replace(dataNode.text,'\t','\n'), ',');
                
                for (int i = 0; i< tilesForData.length; ++i) {					 
                    int x = i % forCols;
                    int y = (i - x) / forCols;
                    forestLayer.setCell(y, x, tilesForData[i]);                                       
                }
                	
            } 
            success = true;
        } catch(Exception e){
        }

        return success;
    }

    /**
     * Sets a 2x2 square whose top-left cell is at the given column and row; a cell outside the
     * layer throws.
     */
    protected final void setBlock(int col, int row, int tileType) {                
        bgLayer.setCell(col, row, tileType);
        bgLayer.setCell(col+1, row, tileType);
        bgLayer.setCell(col, row+1, tileType);
        bgLayer.setCell(col+1, row+1, tileType);
    }
    public void run() {
    }    
    public void paintGround(Graphics g) {
        g.setClip(0, 0, rows*29, cols*29);
        layers.paint(g, 0, 0);
    }
    protected final void paintForest(Graphics g) {
        if (forestLayer != null) {
            forestLayer.paint(g);
        }
    }    
}
