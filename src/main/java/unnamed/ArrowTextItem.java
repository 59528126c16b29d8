/*
 * List item that draws its label centred between two copies of /arrow.gif, the right one rotated
 * 180 degrees, and reports LEFT and RIGHT as handled keys.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ArrowTextItem extends ListItem {
    private Image arrow;
    
    public ArrowTextItem(String text) {
        this(text, 0x332211);
    }
    
    public ArrowTextItem(String text, int background) {
        super(text, background);
        try {
            // If loading fails, arrow stays null.
            arrow = Image.createImage("/arrow.gif");
        }
        catch(Exception ignore) {
        }
    }
    
    public final boolean handleKey(int action) {
        if(action == Canvas.LEFT || action == Canvas.RIGHT) {
            return true;
        }
        return false;
    }
    
    public final void paint(Graphics g, BitmapFont font, int x, int top, int width, int height, boolean selected) {
        g.setColor(background);
        g.fillRect(x, top, width, height);
        int midY = top + (height >> 1);
        int textWidth = font.getStringWidth(label);
        int arrowWidth = arrow.getWidth();
        final int padding = 6;
        // Shift binds looser than minus, so this adds (width - textWidth) / 2. For example, width
        // 200 and a text width of 80 start the text 60 px in.
        x += (width - textWidth >> 1);
        // The left arrow ends 6 px before the text; the right one starts 6 px after it.
        g.drawRegion(arrow, 0, 0, arrowWidth, arrow.getHeight(), Sprite.TRANS_NONE, x - (arrowWidth + padding), midY, Graphics.VCENTER | Graphics.LEFT);
        font.drawString(g, label, x, midY, Graphics.VCENTER | Graphics.LEFT);
        x += textWidth + padding;
        g.drawRegion(arrow, 0, 0, arrowWidth, arrow.getHeight(), Sprite.TRANS_ROT180, x, midY, Graphics.VCENTER | Graphics.LEFT);
    }
}
