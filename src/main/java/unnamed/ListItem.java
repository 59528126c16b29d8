/*
 * One row of a list: a label, a background colour and an optional icon region cut from a larger
 * image. paint and paintHighlighted fill the row with the background, then centre the icon and
 * label horizontally as one block and centre both vertically on the row's middle, so the two
 * methods draw the same way. handleKey answers false here, so ListView returns null for keys other
 * than UP, DOWN and FIRE unless a subclass overrides it. The fields are public because ListView
 * reads label, icon and iconBounds directly to draw unselected rows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ListItem {
    public String label;
    public Image icon;
    public Rect iconBounds;
    protected int background;

    public ListItem(final String label, final int background) {
        this(label, background, null, null);
    }
    
    private ListItem(final String label, final int background, final Image icon, final Rect iconBounds) {
        this.label = label;
        this.background = background;
        this.icon = icon;
        this.iconBounds = iconBounds;
    }
    
    public boolean handleKey(final int gameAction) {
        return false;
    }
    
    public void paint(final Graphics graphics, final BitmapFont font, final int x, final int y, final int width, final int height, final boolean drawBackground) {
        graphics.setColor(this.background);
        graphics.fillRect(x, y, width, height);
        final int cy = y + (height >> 1);
        int tx;
        if (this.icon == null) {
            // Shift binds looser than subtraction, so this is x + (width - labelWidth) / 2: width
            // 232 and a 100 px label put the text at x + 66.
            tx = x + (width - font.getStringWidth(this.label) >> 1);
        }
        else {
            final int iy = cy;
            // The icon and label are centred together with no gap between them: width 232, label
            // 100 and icon 32 give ix = x + 50 and the text at x + 82.
            final int ix = x + (width - font.getStringWidth(this.label) - this.iconBounds.getWidth() >> 1);
            // The icon's left edge is at ix and its middle is on cy.
            graphics.drawRegion(this.icon, this.iconBounds.left, this.iconBounds.top, this.iconBounds.getWidth(), this.iconBounds.getHeight(), Sprite.TRANS_NONE, ix, iy, Graphics.LEFT | Graphics.VCENTER);
            tx = ix + this.iconBounds.getWidth();
        }
        font.drawString(graphics, this.label, tx, cy, Graphics.LEFT | Graphics.VCENTER);
    }
    
    public final void paintHighlighted(final Graphics graphics, final BitmapFont font, final int x, final int y, final int width, final int height, final boolean drawBackground) {
        graphics.setColor(this.background);
        graphics.fillRect(x, y, width, height);
        final int cy = y + (height >> 1);
        int tx;
        if (this.icon == null) {
            tx = x + (width - font.getStringWidth(this.label) >> 1);
        }
        else {
            final int iy = cy;
            final int ix = x + (width - font.getStringWidth(this.label) - this.iconBounds.getWidth() >> 1);
            graphics.drawRegion(this.icon, this.iconBounds.left, this.iconBounds.top, this.iconBounds.getWidth(), this.iconBounds.getHeight(), Sprite.TRANS_NONE, ix, iy, Graphics.LEFT | Graphics.VCENTER);
            tx = ix + this.iconBounds.getWidth();
        }
        font.drawString(graphics, this.label, tx, cy, Graphics.LEFT | Graphics.VCENTER);
    }
}
