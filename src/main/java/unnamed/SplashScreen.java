/*
 * Splash screen that draws a logo above a thin progress bar and, while no loader is active, fills
 * the bar over 100 ticks before switching game.mode to 12.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import start.warzone.GameScreen;

public final class SplashScreen extends BackgroundScreen {
    private int progress;
    private int countdown;
    private Image logo;
    
    public SplashScreen(GameScreen game, Rect bounds) {
        super(game, bounds);
        countdown = 100;
        progress = 0;
        try {
            logo = Image.createImage("/start.png");
        }
        catch(Exception ignore) {
        }
    }
    
    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, bounds.getWidth(), bounds.getHeight());
        
        int centerX = bounds.getWidth() >> 1;
        int centerY = bounds.getHeight() >> 1;
        // The logo's bottom edge sits on the vertical centre; the 2 px bar starts 12 px below it
        // and is as wide as the logo.
        g.drawRegion(logo, 0, 0, logo.getWidth(), logo.getHeight(), Sprite.TRANS_NONE, centerX, centerY, Graphics.BOTTOM | Graphics.HCENTER);
        
        int pbY = centerY + 12;
        int pbWidth = logo.getWidth() >> 1;
        g.setColor(0x222222);
        g.fillRect(centerX - pbWidth, pbY, pbWidth << 1, 2);
        // Integer math. For example, a 120 px logo gives a 120 px track, and progress 25 fills 30
        // px of it.
        int pbProgressWidth = MathUtil.round((float)((pbWidth << 1) * progress / 100));
        g.setColor(0xffffff);
        g.fillRect(centerX - pbWidth, pbY, pbProgressWidth, 2);
    }
    
    public final void run() {
        if(getLoader() == null) {
            // The first tick shows 0; the hundredth shows 99 and sets mode 12.
            progress = 100 - countdown;
            countdown--;
            
            if(countdown == 0) {
                game.mode = 12;
            }
            
            advance();
        }
    }
}
