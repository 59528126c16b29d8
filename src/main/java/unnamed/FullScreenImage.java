/*
 * Takes the image from the game once, at construction, and paints it centred over an optional
 * fill, clipped to the widget's bounds; touches do not check the position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.warzone.GameScreen;

/**
 * Widget that centres the ad image inside its bounds. Any tap opens the ad's link.
 */
public final class FullScreenImage extends Widget {
    private GameScreen game;
    private Image image;
    /**
     * Fill colour. 0xffffffff turns the fill off; the default 0x00000000 fills black, since
     * setColor uses only the low 24 bits.
     */
    private int color;
    
    public FullScreenImage(GameScreen game, Rect bounds) {
        this(game, bounds, 0x00000000);
    }
    
    public FullScreenImage(GameScreen game, Rect bounds, int color) {
        super(bounds);
        this.game = game;
        // Fetched once; if it is null, paint draws nothing at all.
        this.image = game.getAdImage();
        this.color = color;            
    }
    
    public final Widget findTouchTarget(int x, int y) {
        game.openAdLink();
        return this;
    }
    
    public final void paint(Graphics g) {
        if(image == null) {
            return;
        }
        if(color != 0xffffffff) {
            g.setColor(color);
            g.fillRect(bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight());
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // The clip is narrowed to the bounds so a larger image is cropped, and the caller's clip
        // is restored afterwards.
        g.setClip(bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight());
        Point c = bounds.getCenter();
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_NONE, c.x, c.y, Graphics.VCENTER | Graphics.HCENTER);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
