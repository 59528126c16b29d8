/*
 * Draws a 58-pixel marker centred at margin + 29, using the first 58-pixel cell while health is
 * above 0 and the second once it is 0 or below, and can add a thin blue bar above it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HealthBar {    
    
   
    private Image image;
   
    public int health = 50;
    
  
    
    private int centerX;
    
    private int centerY;
    
  
    
    public HealthBar(Image healthSprite, int health, int leftMargin, int topMargin) {
        this.image = healthSprite;
        this.health = health;
        this.centerX = leftMargin + 29;
        this.centerY = topMargin + 29;
    }
    
	public final void paint(Graphics g) {
        if (health > 0) {
            g.drawRegion(image, 0, 0, 58, 58, Sprite.TRANS_NONE, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawRegion(image, 58, 0, 58, 58, Sprite.TRANS_NONE, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    
   
    public final void paintHealthBar(Graphics g, int maxHealth) {
        int barLeft = centerX - 26;
        // barTop sits 5 pixels above the marker's top edge.
        int barTop = centerY - 29 - 5;
        g.setColor(0xFFFFFF);
        g.fillRect(barLeft - 1, barTop - 1, 55, 3);
        if (health > 0) {
            // The bar scales against a fixed 50: health 50 gives 52 pixels and 25 gives 26.
            int barWidth = health * 52 / 50;
            g.setColor(0x0000FF);
            g.drawLine(barLeft, barTop, barLeft + barWidth, barTop);
        }
    }
}
