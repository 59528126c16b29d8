/*
 * Cell renderer that fills 0x332211 behind a selected cell and 0xa78a6b behind a highlighted one,
 * then draws the inherited content on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HighlightRenderer extends IconCell {
    public HighlightRenderer(String text) {
        super(text);
    }

    public final void drawSelected(Graphics g, BitmapFont font, int x, int y, int width, int height) {
        g.setColor(0x332211);
        g.fillRect(x, y, width, height);
        drawContent(g, font, x, y, width, height);
    }
    
    public final void drawHighlighted(Graphics g, BitmapFont font, int x, int y, int width, int height) {
        g.setColor(0xa78a6b);
        g.fillRect(x, y, width, height);
        drawContent(g, font, x, y, width, height);
    }
}
