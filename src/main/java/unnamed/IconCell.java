/*
 * Draws one grid cell: a region of a shared image centred horizontally with one line of text
 * centred below it, or the text alone, centred, when no icon is set. drawSelected and
 * drawHighlighted both fill the cell with the background colour and then draw the same content, so
 * the two states look alike. The public constructor leaves icon and iconBounds null. A caller that
 * sets icon must set iconBounds too, since drawContent reads it whenever icon is non-null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class IconCell {
    private String text;
    public Image icon;
    public Rect iconBounds;
    private int background;
    
    public IconCell(final String text) {
        // The hex value is the background fill used by drawSelected and drawHighlighted.
        this(text, 0x45382A, null, null);
    }
    
    private IconCell(final String text, final int backgroundColor, final Image icon, final Rect rect) {
        this.text = text;
        this.background = backgroundColor;
        this.icon = icon;
        this.iconBounds = rect;
    }
    
    public final void drawContent(final Graphics graphics, final BitmapFont font, final int x, final int y, final int width, final int height) {
        final int cy = y + (height >> 1);
        final int cx = x + (width >> 1);
        int ty;
        if (this.icon != null) {
            final int iy = cy - (font.getLineHeight() >> 1);
            // The icon's centre lands on cx, iy.
            graphics.drawRegion(this.icon, this.iconBounds.left, this.iconBounds.top, this.iconBounds.getWidth(), this.iconBounds.getHeight(), Sprite.TRANS_NONE, cx, iy, Graphics.HCENTER | Graphics.VCENTER);
            // The text starts at the icon's bottom edge: y 0, height 50, line height 16 and icon
            // height 20 give cy 25, iy 17 and ty 27.
            ty = iy + (this.iconBounds.getHeight() >> 1);
        }
        else {
            ty = cy - (font.getLineHeight() >> 1);
        }
        final int tx = cx - (font.getStringWidth(this.text) >> 1);
        font.drawString(graphics, this.text, tx, ty);
    }
    
    public void drawSelected(final Graphics graphics, final BitmapFont font, final int x, final int y, final int width, final int height) {
        graphics.setColor(this.background);
        graphics.fillRect(x, y, width, height);
        this.drawContent(graphics, font, x, y, width, height);
    }
    
    public void drawHighlighted(final Graphics graphics, final BitmapFont font, final int x, final int y, final int width, final int height) {
        graphics.setColor(this.background);
        graphics.fillRect(x, y, width, height);
        this.drawContent(graphics, font, x, y, width, height);
    }
}
